/*
 * Runs an article delete or dislike request and routes its result to a loading view. requestAction
 * shows loading and hands the id and type to an ArticleDeleter built with this controller as its
 * listener. The deleter calls back onDislike on success or onDelete on failure. Success drops each
 * listed id from the favorites cache, posts a sticky ActionParams event and resets the view, while
 * failure shows the message as a debug tip. Both paths hide loading and dismiss the dialog.
 */
package app.news.articleoperation;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.mine.delete.contract.ActionParams;
import app.mine.delete.contract.DeleteContract;
import app.news.deletearticle.ArticleDeleter;
import app.rx.StickyEventBus;
import tips.toast.TipsToast2;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

/**
 * 负责文章删除（不感兴趣）,Toast展示,结果回调
 *
 */
public class ArticleDeleteController implements DeleteContract.ActionRequester, DeleteContract.ActionListener {

    public DeleteContract.LoadingView view;

    //请求获取数据
    public ArticleDeleter deleter;

    public ArticleDeleteController(DeleteContract.LoadingView view) {
        this.view = view;
        // The deleter keeps this controller as its listener, so every server answer comes back
        // through onDislike or onDelete below.
        deleter = new ArticleDeleter(this);
    }

    @Override
    public void requestAction(String newsId, String type) {
        if (deleter != null) {
            view.showLoading();
            //去请求不喜欢操作
            deleter.deleteNewsInfo(newsId, type);
        }
    }

    @Override
    public void onDislike(String newsId, String type) {
        // Cache entries are removed before the sticky event is posted, so subscribers see the
        // favorites cache already updated.
        removeFavoriteIds(newsId);
        StickyEventBus.getInstance().post(new ActionParams(newsId, type));
        view.hideLoading();
        view.dismissDialog();
        view.onReset();
    }

    @Override
    public void onDelete(String newsId, String type, String toastTips) {
        TipsToast2.getInstance().showDebugTips(toastTips);
        view.hideLoading();
        view.dismissDialog();
    }

    /**
     * Splits a comma-separated id list, for example "a,,b" gives "a", "" and "b". The empty entry
     * is skipped, and each id found in the cache is removed under its own tpid. Ids with no cache
     * item are ignored.
     */
    private void removeFavoriteIds(String ids) {
        if (StringUtils.isEmpty((CharSequence) ids)) {
            return;
        }
        String[] newsIds = ids.split(",");
        if (CollectionUtils2.isArrayEmpty(newsIds)) {
            return;
        }
        for (String id : newsIds) {
            if (StringUtils.isEmpty((CharSequence) id)) {
                continue;
            }
            AlbumCacheItem cacheItem = FavorCacheManager.getInstance().getCacheItem(id);
            if (cacheItem != null) {
                FavorCacheManager.getInstance().removeCacheItem(cacheItem.getTpid(), id);
            }
        }
    }

}
