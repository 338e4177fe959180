/*
 * Presenter for a detail page of an article that may have been deleted: it loads data through a
 * SimpleDetailPageCache. After the base shown-handling, a deleted article gets a logged warning
 * and two sticky events on the shared bus.
 */
package news.detail.content;

import app.detail.simple.cache.AbsDetailLoader;
import app.detail.simple.cache.SimpleDetailPageCache;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.comment.model.CommentHolders;
import comment.detail.RelatedItemParams;

/**
 * 删帖页面
 */
public class DeletedArticleDetailManager extends BaseNewsDetailPresenter {

    public DeletedArticleDetailManager(RelatedItemParams intentResolver, StickyEventBus eventBus) {
        super(intentResolver, eventBus);
    }

    @Override
    public AbsDetailLoader createDataLoader(StickyEventBus eventBus) {
        return new SimpleDetailPageCache(host, this, eventBus);
    }

    @Override
    public void onDetailShown() {
        super.onDetailShown();
        if (RelatedItemParams.isDeletedArticle(host)) {
            UploadLog.logWarning("webview", "news detail article is delete" + host.getArticleId());
            // Both events are sticky, so subscribers that register later still receive them.
            eventBus.postSticky(new AbsContentManager.WebViewUiReadyEvent());
            eventBus.postSticky(new CommentHolders.ReplyItemHolder());
        }
    }

}
