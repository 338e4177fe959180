/*
 * Loads pages of users who interacted with a given user and reports them through
 * InteractUserCallback, which both presenters in this package implement. The request runs as an
 * RxJava Observable: the first action handles a parsed HobbyFocusGuestInfo and the second handles
 * any error. The page field decides whether a result is reported as the first page or as more. It
 * grows only on success and is never reset, so starting over needs a new loader.
 */
package app.fans.list;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.focusfans.focus.model.HobbyFocusGuestInfo;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import net.braretro.NetGlobals;

import rx.functions.Action1;

import java.util.List;

public class InteractUserLoader {

    public static final String INTERACT_USER_URL = "fentario/newsCenter/user/getInteractUserList";
    public InteractUserCallback callback;
    /**
     * For example, the first successful call goes to onLoadSuccess and leaves page at 2, and the
     * next success goes to onLoadMoreSuccess. A failure keeps the value, so a retry asks for the
     * same page.
     */
    public int page = 1;

    public InteractUserLoader(InteractUserCallback callback) {
        this.callback = callback;
    }

    public void loadPage(String cursor, int pageSize) {
        new TnRequest.GetRequest<HobbyFocusGuestInfo>(NetGlobals.getHostProvider().getBaseUrl()
                + INTERACT_USER_URL)
                .addUrlParams("userId", cursor)
                .addUrlParams("interactId", String.valueOf(pageSize))
                .addUrlParams("num", "10")
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(new ResponseParser<HobbyFocusGuestInfo>() {
                    @Override
                    public HobbyFocusGuestInfo parser(String s) throws Exception {
                        return GsonProvider.getFullGson().fromJson(s, HobbyFocusGuestInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<HobbyFocusGuestInfo>() {
                                       @Override
                                       public void call(HobbyFocusGuestInfo hobbyFocusGuestInfo) {

                                           if (callback != null) {
                                               if (hobbyFocusGuestInfo.code == 0) {
                                                   if (page == 1) {
                                                       callback.onLoadSuccess(hobbyFocusGuestInfo.getGuestList());
                                                   } else {
                                                       callback.onLoadMoreSuccess(hobbyFocusGuestInfo.getGuestList());
                                                   }
                                                   page++;
                                               } else {
                                                   // This is true only while no page has loaded yet, so
                                                   // the view shows the full error only when it has no
                                                   // list to keep.
                                                   callback.onLoadFailed(page == 1);
                                               }

                                           }
                                       }
                                   }
                , new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           if (callback != null) {
                                               callback.onLoadFailed(page == 1);
                                           }
                                       }
                                   }
                );
    }

    public interface InteractUserCallback {
        void onLoadSuccess(List<GuestInfo> guestInfoList);

        void onLoadFailed(boolean shouldShowError);

        void onLoadMoreSuccess(List<GuestInfo> guestInfoList);
    }
}
