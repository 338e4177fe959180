package com.tencent.news.ui.my.focusfans.fans;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.focusfans.focus.model.HobbyFocusGuestInfo;

import app.fans.list.InteractUserLoader;
import app.fans.list.InteractUserPresenter;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import net.braretro.NetGlobals;

import rx.functions.Action1;

/**
 * Loads, page by page, the users who marked an article as worth a look, and shows them on the
 * page like the other guest lists: the first page replaces the rows, later pages are appended and
 * an empty later page ends the paging.
 */
public class ZanFansPresenter extends InteractUserPresenter {

    public static final String LIKE_USER_URL = "fentario/newsCenter/user/getLikeUserList";

    public Item item;
    public String channel;

    public ZanFansPresenter(Item item, ZanFansContract.IView view, String channel) {
        super("", false, view);
        this.item = item;
        this.channel = channel;
        ((LikeUserLoader) loader).setArticle(item, channel);
    }

    @Override
    public void createLoader() {
        loader = new LikeUserLoader(this);
    }

    /**
     * Loads the next page; the arguments are those of the page's retry and footer clicks and are
     * not needed, because the loader keeps its own page number.
     */
    public void loadData(String cursor, int pageSize) {
        loader.loadPage(cursor, pageSize);
    }

    /**
     * Requests the users who liked one article, ten per page.
     */
    public static class LikeUserLoader extends InteractUserLoader {
        public String articleId = "";
        public String channel = "";

        public LikeUserLoader(InteractUserCallback callback) {
            super(callback);
        }

        public void setArticle(Item item, String channel) {
            this.articleId = item != null && item.getId() != null ? item.getId() : "";
            this.channel = channel != null ? channel : "";
        }

        @Override
        public void loadPage(String cursor, int pageSize) {
            new TnRequest.GetRequest<HobbyFocusGuestInfo>(NetGlobals.getHostProvider().getBaseUrl()
                    + LIKE_USER_URL)
                    .addUrlParams("id", articleId)
                    .addUrlParams("chlid", channel)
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
                        public void call(HobbyFocusGuestInfo result) {
                            if (callback == null) {
                                return;
                            }
                            if (result != null && result.code == 0) {
                                if (page == 1) {
                                    callback.onLoadSuccess(result.getGuestList());
                                } else {
                                    callback.onLoadMoreSuccess(result.getGuestList());
                                }
                                page++;
                            } else {
                                callback.onLoadFailed(page == 1);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (callback != null) {
                                callback.onLoadFailed(page == 1);
                            }
                        }
                    });
        }
    }
}
