/*
 * Ties a comment view to a pooled page for one detail screen. Construction acquires a
 * NEWS_DETAIL_PAGE ViewPool from ViewPoolManager, binds it to the activity, takes or builds a
 * CommentView and registers listener with CommentFacade. Events from CommentNotifyManager reach
 * listener, which passes each one to the comment list's own listener and reports load completion
 * to loadListener. destroy reverses this: it unregisters, detaches the view and returns it to the
 * pool, unbinds the activity and releases the page. Calling init() afterwards acquires them again.
 * The context must be an Activity, because initPage casts it.
 */
package app.comment.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;

import app.comment.manager.CommentFacade.CommentListener;
import app.comment.viewpool.ViewPool;
import app.comment.viewpool.ViewPoolManager;
import app.comment.viewpool.ViewTypeProvider;
import app.detail.comment.DetailPagerController;
import comment.detail.CommentViewPool2;
import comment.detail.RelatedItemParams;

public class CommentPageController {
    public static final CommentViewPool2 HELPER = new CommentViewPool2();
    /**
     * Set by destroy and cleared by init(). Being volatile, a write on one thread is seen by reads
     * on others.
     */
    public volatile boolean destroyed = false;

    public Context context;
    public RelatedItemParams dataProvider;
    public Item item;
    public String channelId;
    public CommentView commentView;
    public WritingCommentView writingView;

    public ViewPool commentPage;

    /**
     * When true, init leaves the list view uninitialised and resetView does not release or
     * deactivate it. The flag is also passed to each newly built CommentView.
     */
    public boolean reuse = false;

    public static interface LoadListener {
        public void onLoadFinished(boolean isRemote);
    }

    public LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public CommentPageController(Context context) {
        init(context);
    }

    public CommentPageController(Context context, boolean reuse) {
        this.reuse = reuse;
        init(context);
    }

    /**
     * The order matters: the page must exist before initCommentView runs, because
     * createCommentView takes its view from commentPage.
     */
    private void init(Context context) {
        this.context = context;
        initPage();
        initCommentView();
        CommentFacade.getInstance().addListener(listener);
        if (!reuse) {
            if (commentView != null) {
                commentView.getCommentListView().init();
            }
        }
    }

    private void initPage() {
        if (commentPage == null) {
            // Acquires only when no page is held. init() after destroy therefore gets a new page,
            // while repeated calls keep the current one.
            commentPage = ViewPoolManager.getInstance().acquire(getPageType());
            // Throws ClassCastException when context is not an Activity.
            commentPage.getActivity().bindActivity((Activity) context);
        }
    }

    public PageType getPageType() {
        return PageType.NEWS_DETAIL_PAGE;
    }

    private void initCommentView() {
        if (commentView == null) {
            commentView = createCommentView();
        }
    }

    /**
     * With reuse false, the list is released and deactivated before the view is marked reused and
     * refreshed.
     */
    public void resetView() {
        if (commentView != null) {
            if (!reuse) {
                commentView.getCommentListView().release();
                commentView.getCommentListView().setActive(false);
            }
            commentView.setReuse();
            commentView.refreshIfStateChanged();
        }
    }

    public CommentView getCommentView() {
        return commentView;
    }

    /**
     * A pooled CommentView is used as it is only if it has already requested its data. For
     * example, a pooled view that never loaded is reset and left out, and the page gets a newly
     * built view instead.
     */
    public CommentView createCommentView() {
        CommentView result = null;
        ViewTypeProvider view = commentPage.takeView(ViewType.COMMENT_VIEW);
        if (view != null) {
            if (view instanceof CommentView) {
                result = (CommentView) view;
                if (result.isDataLoadRequested()) {
                    return (CommentView) view;
                }
            } else {
                return (CommentView) view;
            }
        }
        // 新建评论视图，池中取出的旧视图需要重置
        view = new CommentView(commentPage.getActivity(), reuse);
        if (result != null)
            result.reset();
        return (CommentView) view;
    }

    public void setDataProvider(RelatedItemParams dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Stores item and channel even when there is no view. The load runs only when a view exists,
     * and it passes the data provider's comment or null.
     */
    public void setItem(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
        if (commentView == null) {
            return;
        }
        commentView.loadComment(channelId, item, dataProvider != null ? dataProvider.getComment() : null);
    }

    public void destroy() {
        // The listener is removed before the view is detached, so no dispatch reaches a view that
        // is being handed back.
        destroyed = true;
        CommentFacade.getInstance().removeListener(listener);
        // Must run while commentPage is still set, because detachViews adds the view back to it.
        detachViews();
        if (commentPage != null) {
            commentPage.getActivity().unbindActivity();
            ViewPoolManager.getInstance().release(getPageType(), commentPage);
            commentPage = null;
        }
        commentView = null;
    }

    /**
     * Drops the tool manager and writing view so a pooled view keeps no references to this page.
     * It then returns the view to the page's pool.
     * It takes the view out of the layout it is in first, so the next page can add it to its own.
     */
    public void detachViews() {
        if (commentView != null) {
            commentView.setToolManager(null);
            commentView.setWritingCommentView(null);
            commentView.stopListUpdates();
            commentView.reset();
        }
        if (commentView != null && commentPage != null) {
            if (commentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) commentView.getParent()).removeView(commentView);
            }
            commentPage.addView(commentView);
        }
    }

    /**
     * Acquires the page and the comment view again and registers the listener again if destroy
     * released them; otherwise nothing changes.
     */
    public void init() {
        initPage();
        initCommentView();
        if (destroyed) {
            destroyed = false;
            CommentFacade.getInstance().addListener(listener);
        }
    }

    public void setOfflineMode(boolean offline) {
        if (commentView != null) {
            commentView.setOffline(offline);
        }
    }

    /**
     * The picture page's name for setStatus: it calls setCommentType(309) after setOfflineMode(false), as the web
     * article and the detail pages call setStatus(309) (the list's loading) after onLoadFinished(false).
     */
    public void setCommentType(int type) {
        setStatus(type);
    }

    public void setToolManager(DetailPagerController manager) {
        if (commentView != null) {
            commentView.setToolManager(manager);
        }
    }

    public void setWritingCommentView(WritingCommentView writingView) {
        this.writingView = writingView;
        if (commentView != null) {
            commentView.setWritingCommentView(writingView);
        }
    }

    public void setStatus(int status) {
        if (commentView != null) {
            commentView.setStatus(status);
        }
    }

    public void onLoadFinished(boolean isRemote) {
        if (commentView != null) {
            commentView.setOffline(isRemote);
        }
    }

    /**
     * Every callback checks the view, the list and the list's listener for null each time, because
     * destroy sets commentView to null and init() can replace it.
     */
    public CommentListener listener = new CommentListener() {

        @Override
        public void onRefresh() {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onRefresh();
            }
        }

        @Override
        public void onReplyRemoved(String cmtId, String cmtReplyId) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onReplyRemoved(cmtId, cmtReplyId);
            }
        }

        @Override
        public void onReplyChanged(String cmtId, String cmtReplyId) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onReplyChanged(cmtId, cmtReplyId);
            }
        }

        @Override
        public void onReplyAdded(String articleId, String cmtId, String cmtReplyId) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onReplyAdded(articleId, cmtId, cmtReplyId);
            }
        }

        @Override
        public void onCommentsLoaded(Comment[] comments, boolean isRemote) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onCommentsLoaded(comments, isRemote);
            }
            // loadListener is told the load has finished even when no view is attached.
            if (loadListener != null) {
                loadListener.onLoadFinished(isRemote);
            }
        }

        @Override
        public void onCommentChanged(Comment comment, boolean needRequest) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                commentView.getCommentListView().getCommentListener().onCommentChanged(comment, needRequest);
            }
        }

        @Override
        public boolean isSameArticle(String articleId) {
            if (commentView != null && commentView.getCommentListView() != null
                    && commentView.getCommentListView().getCommentListener() != null) {
                return commentView.getCommentListView().getCommentListener().isSameArticle(articleId);
            } else return false;
        }

    };

    /**
     * Same as setToolManager.
     */
    public void setDetailConfig(DetailPagerController manager) {
        setToolManager(manager);
    }

    /**
     * Same as destroy.
     */
    public void release() {
        destroy();
    }
}
