/*
 * Loads one user's interaction list one page at a time. load sends a GET with userId, interactId,
 * num=10, page and type, parses the JSON into HobbyFocusGuestInfo and passes the guest list to the
 * Callback. A response with code 0 goes to onRefreshed when page is 1 and to onMoreLoaded
 * otherwise, and only then is page incremented. A non-zero code or a thrown error calls onError
 * with its message and with whether page is still 1.
 */
package g.p.e0.n2.m0.e.c.network;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.focusfans.focus.model.HobbyFocusGuestInfo;

import app.news.request.NewsRequestFactory;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import rx.functions.Action1;

import java.util.List;

public class GuestListRequest {
    public static final String INTERACT_USERS_PATH = "fentario/newsCenter/user/getInteractUserList";
    public Callback callback;
    public int interactId;
    /**
     * Sent as the type URL parameter; GuestListPresenter passes the page's tab id here.
     */
    public String type;
    public String userId;
    /**
     * One-based and raised only after a success, so after an error on page 3 the next load
     * requests page 3 again.
     */
    public int page = 1;

    public interface Callback {
        void onError(String errorMsg, boolean firstPage);

        void onMoreLoaded(List<GuestInfo> list);

        void onRefreshed(List<GuestInfo> list);
    }

    public GuestListRequest(Callback callback, String uid, String listType, int interactionId) {
        this.callback = callback;
        this.userId = uid;
        this.type = listType;
        this.interactId = interactionId;
    }

    public void load() {
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + INTERACT_USERS_PATH).addUrlParams("userId", this.userId).addUrlParams("interactId", String.valueOf(this.interactId)).addUrlParams("num", "10").addUrlParams("page", String.valueOf(this.page)).addUrlParams("type", this.type).setResultHandler(new ResponseParser<HobbyFocusGuestInfo>() {
            @Override
            public HobbyFocusGuestInfo parser(String json) throws Exception {
                return GsonProvider.getFullGson().fromJson(json, HobbyFocusGuestInfo.class);
            }
        }).setIgnoreCache(true).toObservable().subscribe(new Action1<HobbyFocusGuestInfo>() {
            @Override
            public void call(HobbyFocusGuestInfo hobbyFocusGuestInfo) {
                // Without a callback the result, good or bad, is dropped.
                if (GuestListRequest.this.callback != null) {
                    if (hobbyFocusGuestInfo.code == 0) {
                        if (GuestListRequest.this.page == 1) {
                            GuestListRequest.this.callback.onRefreshed(hobbyFocusGuestInfo.getGuestList());
                        } else {
                            GuestListRequest.this.callback.onMoreLoaded(hobbyFocusGuestInfo.getGuestList());
                        }
                        GuestListRequest.this.page++;
                        return;
                    }
                    Callback callback = GuestListRequest.this.callback;
                    String msg = hobbyFocusGuestInfo.getMsg();
                    // firstPage is true only while page is 1, which lets the presenter tell a
                    // failed first load apart from a failed load-more.
                    boolean firstPage = true;
                    if (GuestListRequest.this.page != 1) {
                        firstPage = false;
                    }
                    callback.onError(msg, firstPage);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (GuestListRequest.this.callback != null) {
                    GuestListRequest.this.callback.onError(throwable.getMessage(), GuestListRequest.this.page == 1);
                }
            }
        });
    }
}
