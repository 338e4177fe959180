/*
 * Declares what a comment list adapter must supply on top of ItemOperatorHandlerImpl: listeners
 * for row gestures and the seek bar, the reply being shown with its type, page index and hot
 * state, and helper objects the rows draw from. Only the constructor and getImageDecodeOptions
 * have bodies, so every other member must be implemented by a subclass. bindReply is the one
 * member that passes data in, a reply title and ReplyCommentList.
 */
package g.p.e0.reply.presenter.list;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;

import album.detail.pager.ItemOperatorHandlerImpl;
import app.broadcast.pager.CommentActionListener;
import app.comment.image.CommentAdapterHelper;
import app.util.ThemeManager;
import app.image.manager.decode.DecodeOption;

/**
 * 评论列表适配器
 */

public abstract class CommentListAdapter extends ItemOperatorHandlerImpl {

    /**
     * Passes context and channel straight to the base class; nothing is stored here.
     */
    public CommentListAdapter(Context context, String newsChannel) {
        super(context, newsChannel);
    }

    public abstract View.OnTouchListener getTouchListener();

    public abstract View.OnClickListener getClickListener2();

    public abstract void bindReply(String replyTitle, ReplyCommentList replyCommentList);

    public abstract SeekBar.OnSeekBarChangeListener getSeekBarListener();

    public abstract Item getReplyItem();

    public abstract int getReplyType();

    public abstract CommentAdapterHelper getReplyDelegate();

    public abstract View.OnLongClickListener getLongClickListener();

    public abstract DecodeOption getAdCallback();

    public abstract String getReplyTitle();

    public abstract CommentActionListener getAdHolder();

    public abstract String getReplyId();

    public abstract Comment getReplyComment();

    public abstract ThemeManager getBottomBar();

    public abstract View.OnClickListener getDeleteListener();

    public abstract View.OnClickListener getHotListener();

    public abstract boolean isHotReply();

    public abstract int getPageIndex();

    /**
     * How the list decodes its avatars and pictures.
     */
    public DecodeOption getImageDecodeOptions() {
        // Returns whatever getAdCallback returns, so one subclass override sets both, and a null
        // from it comes through unchanged.
        return getAdCallback();
    }
}
