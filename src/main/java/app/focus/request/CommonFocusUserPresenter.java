/*
 * Fetches a paged list of users from the common-focus endpoint for a target user id and parses the
 * JSON into HobbyFocusGuestInfo. It then reports the outcome to the callback inherited from
 * InteractUserLoader. The page number sent comes from the page2 field, not from the pageIndex
 * argument. page2 also decides whether a result counts as a first load or as a load-more.
 */
package app.focus.request;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.my.focusfans.focus.model.HobbyFocusGuestInfo;

import app.fans.list.InteractUserLoader;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

import rx.functions.Action1;

/**
 * 共同关注数据展示
 */
public class CommonFocusUserPresenter extends InteractUserLoader {

    /**
     * Next page to request. It starts at 1 and is advanced only after a response with code 0, so a
     * failed call leaves it unchanged and the next call asks for the same page again.
     */
    public int page2 = 1;
    public final String commonFocusUserUrl = "fentario/newsCenter/user/getCommonFocusUserList";

    public CommonFocusUserPresenter(InteractUserCallback callback) {
        super(callback);
    }

    @Override
    public void loadPage(String targetUid, int pageIndex) {
        new TnRequest.GetRequest<HobbyFocusGuestInfo>(NetGlobals.getHostProvider().getHost() + commonFocusUserUrl)
                .addUrlParams("userId", targetUid)
                .addUrlParams("num", "10")
                .addUrlParams("page", String.valueOf(page2))
                .setResultHandler(new ResponseParser<HobbyFocusGuestInfo>() {
                    @Override
                    public HobbyFocusGuestInfo parser(String responseString) throws Exception {
                        return GsonProvider.getFullGson().fromJson(responseString, HobbyFocusGuestInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<HobbyFocusGuestInfo>() {
                    @Override
                    public void call(HobbyFocusGuestInfo response) {
                        if (callback != null) {
                            int ret = response.code;
                            // Code 0 means success. With page2 equal to 1 the list goes to
                            // onLoadSuccess, and with any later page it goes to onLoadMoreSuccess.
                            // page2 is incremented only after that.
                            if (ret == 0) {
                                if (page2 == 1) {
                                    callback.onLoadSuccess(response.getGuestList());
                                } else {
                                    callback.onLoadMoreSuccess(response.getGuestList());
                                }
                                page2++;
                            } else {
                                // The boolean tells the callback whether the failed load was the
                                // first page, for example true when page2 is 1.
                                callback.onLoadFailed(page2 == 1);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Network and parsing errors take the same failure path as a nonzero
                            // response code.
                            callback.onLoadFailed(page2 == 1);
                        }
                    }
                });
    }

}
