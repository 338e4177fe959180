/*
 * Ties an article's comment list to its writing bar and keeps the comment count in sync. init
 * builds a CommentPageController and takes its comment view; setupCommentView then installs a
 * loaded-comments callback, which copies the count into the writing bar, broadcasts it and may
 * disable input, and registers a RefreshCommentNumBroadcastReceiver on the given Context. bind
 * swaps in new views and re-registers the receiver, onItemUpdated points the existing views at
 * another item, and release must be given the same Context that registered the receiver so it can
 * be unregistered.
 */
package app.album.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.comment.manager.CommentPageController;
import app.device.BroadcastUtil;
import comment.callback.CommentTitleBarView;
import g.p.e0.reply.presenter.list.ReplyContentPresenter;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;

import java.util.List;

public class DetailCommentManager {
    /**
     * Set when setupCommentView registers it and cleared only after a successful unregister.
     */
    public RefreshCommentNumBroadcastReceiver mCommentNumberBroadcastReceiver;
    public CommentView commentView;
    public WritingCommentView writingCommentView;
    public CommentPageController mCommentManager;
    public CommentTitleBarView titleBarController;
    public String channelId;
    /**
     * Set once the empty-list input lock has been applied; no shown code sets it back to false.
     */
    public boolean hasShownEmptyTip;
    public int commentListType;
    public boolean isEnabled = false;
    public Item currentItem;
    public Item boundItem;
    /**
     * Read only by isItemChanged, where true reports a change whatever the items are.
     */
    public boolean forceRefresh;
    /**
     * Kept so a receiver created later by setupCommentView gets the same listener.
     */
    private RefreshCommentNumBroadcastReceiver.CommentCountListener mCountListener;

    /**
     * Leaves every view null and registers nothing; the views arrive later through bind or
     * bindViews.
     */
    public DetailCommentManager() {

    }

    private void setupCommentView(Context context) {
        if (commentView == null) {
            return;
        }
        commentView.setOnDataReceivedListener(new ReplyContentPresenter.Callback() {
            @Override
            public void onCommentsLoaded(List<Comment[]> comments) {
                CommentView commentView = getCommentViewOf(DetailCommentManager.this);
                if (commentView != null && getWritingViewOf(DetailCommentManager.this) != null) {
                    // The writing bar shows commentView.getListPosition() as its comment count.
                    getWritingViewOf(DetailCommentManager.this).setCommentNum(commentView.getListPosition());
                    // Only for list type 2: when the list is at zero and the presenter is not
                    // ready, input is disabled once per manager, guarded by the empty-tip flag.
                    if (commentView.getListPosition() == 0 && !commentView.isPresenterReady() && getListTypeOf(DetailCommentManager.this) == 2 && !isEmptyTipShown(DetailCommentManager.this)) {
                        setEmptyTipShown(DetailCommentManager.this, true);
                        getWritingViewOf(DetailCommentManager.this).setInputEnabled(false);
                    }
                }
                Intent intent = new Intent();
                intent.setAction("action_short_video_refresh_comment_count");
                if (commentView != null) {
                    // currentItem must be non-null here whenever a comment view exists, since its
                    // comment id is read directly.
                    intent.putExtra("action_short_video_comment_intent_id", currentItem.getCommentid());
                    intent.putExtra("action_short_video_comment_count", commentView.getListPosition());
                }
                // The broadcast goes out even without a comment view, then carrying no extras.
                BroadcastUtil.sendPermissionBroadcast(context, intent);
            }
        });

        // Registered only while the field is empty. release and bind clear the field after
        // unregistering, so a later setup registers again.
        if (mCommentNumberBroadcastReceiver == null) {
            // The receiver is keyed to the current item's id, or null when there is no item.
            mCommentNumberBroadcastReceiver = new RefreshCommentNumBroadcastReceiver(currentItem != null ? currentItem.id : null, null, null,
                    writingCommentView);
            context.registerReceiver(mCommentNumberBroadcastReceiver, new IntentFilter("refresh.comment.number.action"));
            if (mCountListener != null) {
                mCommentNumberBroadcastReceiver.setCountListener(mCountListener);
            }
        }
    }

    /**
     * These static accessors let the anonymous callback read and write this manager's fields;
     * setEmptyTipShown returns the value it stored.
     */
    public static CommentView getCommentViewOf(DetailCommentManager DetailCommentManager) {
        return DetailCommentManager.commentView;
    }

    public static boolean isEmptyTipShown(DetailCommentManager DetailCommentManager) {
        return DetailCommentManager.hasShownEmptyTip;
    }

    public static int getListTypeOf(DetailCommentManager DetailCommentManager) {
        return DetailCommentManager.commentListType;
    }

    public static WritingCommentView getWritingViewOf(DetailCommentManager DetailCommentManager) {
        return DetailCommentManager.writingCommentView;
    }

    public static boolean setEmptyTipShown(DetailCommentManager DetailCommentManager, boolean hasShownEmptyTip) {
        return DetailCommentManager.hasShownEmptyTip = hasShownEmptyTip;
    }

    public void setForceRefresh(boolean refresh) {
        this.forceRefresh = refresh;
    }

    public void clearItem() {
        boundItem = null;
    }

    public DetailCommentManager(Context context, Item item, String channelId, int listType,
                                WritingCommentView writingCommentView) {
        this.currentItem = item;
        this.channelId = channelId;
        this.commentListType = listType;
        this.writingCommentView = writingCommentView;
        init(context);
    }

    public void release(Context context) {
        if (mCommentNumberBroadcastReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered on this Context; the
            // exception is printed and the field stays set.
            try {
                context.unregisterReceiver(mCommentNumberBroadcastReceiver);
                mCommentNumberBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (mCommentManager != null) {
            // The page controller and the comment view are torn down even if unregistering failed.
            mCommentManager.destroy();
        }

        if (commentView != null) {
            commentView.setWritingCommentView(null);
            commentView.stopListUpdates();
            commentView.reset();
        }
    }

    /**
     * writingCommentView and view must not be null. The view replaces the one from init, and an
     * already registered receiver is registered again for the new item and writing view.
     */
    public void bind(Context context, Item item, String channelId, int listType, WritingCommentView writingCommentView, CommentView view) {
        this.currentItem = item;
        this.channelId = channelId;
        this.commentListType = listType;
        this.writingCommentView = writingCommentView;
        // The writing bar is re-enabled and pointed at the new item before the comment view is
        // swapped in.
        writingCommentView.setEnabled(true);
        writingCommentView.setItem(channelId, item);
        this.commentView = view;
        commentView.getCommentListView().resetScroll();
        if (mCommentNumberBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(mCommentNumberBroadcastReceiver);
                mCommentNumberBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setupCommentView also installs the loaded-comments callback on the new view.
        setupCommentView(context);
    }

    private boolean isItemChanged(Item oldItem, Item newItem) {
        // Example: forceRefresh false, old id a1 with comment id c1, new id a1 with comment id c2
        // gives true; only matching non-empty ids and comment ids with forceRefresh false give
        // false.
        return forceRefresh || oldItem == null || newItem == null || TextUtils.isEmpty(oldItem.getId()) || TextUtils.isEmpty(oldItem.getCommentid())
                || !oldItem.getId().equals(newItem.getId()) || !oldItem.getCommentid().equals(newItem.getCommentid());
    }

    public void refreshTitleBar() {
        if (commentView == null) {
            return;
        }
        if (titleBarController != null) {
            // An active presenter drives the title from its source, id, channel and status;
            // otherwise resumeTitleBar restores the title bar.
            if (commentView.isPresenterActive()) {
                titleBarController.changeTitle(commentView.getPresenterSource(), commentView.getPresenterId(), commentView.getPresenterChannel(),
                        commentView.getPresenterStatus());
            } else {
                titleBarController.resumeTitleBar();
            }
        }
    }

    public void init(Context context) {
        mCommentManager = new CommentPageController(context);
        mCommentManager.resetView();

        mCommentManager.setWritingCommentView(writingCommentView);
        commentView = mCommentManager.getCommentView();
        setupCommentView(context);
    }

    public void onItemUpdated(Object data) {
        // Anything other than an Item leaves the manager unchanged.
        if (data instanceof Item) {
            this.currentItem = (Item) data;
        } else {
            return;
        }

        if (commentView != null) {
            final CommentView CommentView = commentView;
            CommentPageController controller = this.mCommentManager;
            if (controller != null) {
                // The controller, when present, takes the new item; without one the view loads
                // comments itself.
                controller.setItem(currentItem, channelId);
            } else {
                CommentView.loadComment(channelId, currentItem);
            }
            if (CommentView.getCommentListView() != null) {
                CommentView.getCommentListView().stopListUpdates();
            }
            // Clears the image and presenter left from the previous item before recording the
            // bound item.
            CommentView.setImg("");
            CommentView.destroyPresenter();
            boundItem = currentItem;
        }

        if (this.writingCommentView != null) {
            writingCommentView.setItem(channelId, currentItem);
            writingCommentView.setEnabled(true);
        }

        if (mCommentNumberBroadcastReceiver != null && currentItem != null) {
            // An existing receiver is moved to the new item's id instead of being registered
            // again.
            mCommentNumberBroadcastReceiver.setCommentItemId(currentItem.id);
        }
    }

    public CommentView getCommentView() {
        return commentView;
    }

    public void setCommentNumListener(RefreshCommentNumBroadcastReceiver.CommentCountListener listener) {
        // Ignored when no receiver is registered, so the listener is not stored for later either.
        if (mCommentNumberBroadcastReceiver != null) {
            mCountListener = listener;
            mCommentNumberBroadcastReceiver.setCountListener(listener);
        }
    }

    /**
     * Binds the article's comment list to its writing bar and list view.
     */
    public void bindViews(Context context, Item item, String channelId, int listType, WritingCommentView writingCommentView, CommentView view) {
        bind(context, item, channelId, listType, writingCommentView, view);
    }
}
