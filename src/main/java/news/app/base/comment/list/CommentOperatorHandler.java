package news.app.base.comment.list;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;

import app.broadcast.pager.CommentActionListener;
import app.comment.image.CommentAdapterHelper;
import app.comment.list.CommentListAdapter;
import app.image.manager.decode.DecodeOption;
import app.util.ThemeManager;
import news.app.base.audio.AudioPlayingListener;
import news.app.base.comment.list.helper.CommentPlayState;

/**
 * What a comment row asks of the list it sits in: channel, article, listeners, play state and
 * theme. The list view builds one per adapter, answering from the adapter at call time. It is the
 * list's operator handler, so the comment holders hand it to their row binders as the rows' parent
 * (the reply-list adapter type they ask for), whose getters answer from the same adapter.
 */
public abstract class CommentOperatorHandler extends g.p.e0.reply.presenter.list.CommentListAdapter {

    public CommentOperatorHandler(Context context, String channelId) {
        super(context, channelId);
        this.channelId = channelId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAdapter(CommentListAdapter adapter) {
        setListener(adapter);
    }

    public CommentListAdapter getAdapter() {
        return (CommentListAdapter) adapter;
    }

    public abstract String getChannel();

    public abstract void onReplyListUpdated(String replyId, ReplyCommentList list);

    public abstract Item getNewsItem();

    public abstract CommentPlayState getPlayState();

    public abstract View.OnTouchListener getOnTouchListener();

    public abstract String getPlayingId();

    public abstract SeekBar.OnSeekBarChangeListener getSeekBarChangeListener();

    public abstract Comment getReplyComment();

    public abstract int getCommentListType();

    public abstract View.OnLongClickListener getOnLongClickListener();

    public abstract View.OnClickListener getItemClickListener();

    public abstract View.OnClickListener getReplyClickListener();

    public abstract View.OnClickListener getUserClickListener();

    public abstract ThemeManager getThemeManager();

    public abstract boolean isSofaLonely();

    public abstract int getMaxReplyCount();

    public abstract AudioPlayingListener getAudioPlayingListener();

    public abstract DecodeOption getDecodeOption();

    @Override
    public View.OnTouchListener getTouchListener() {
        return getOnTouchListener();
    }

    /**
     * Taps on the replies under a comment.
     */
    @Override
    public View.OnClickListener getClickListener2() {
        return getReplyClickListener();
    }

    @Override
    public void bindReply(String replyId, ReplyCommentList replyCommentList) {
        onReplyListUpdated(replyId, replyCommentList);
    }

    @Override
    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return getSeekBarChangeListener();
    }

    @Override
    public Item getReplyItem() {
        return getNewsItem();
    }

    /**
     * The side padding of the map section rows.
     */
    @Override
    public int getReplyType() {
        return getAdapter().getHorizontalPadding();
    }

    @Override
    public CommentAdapterHelper getReplyDelegate() {
        return getAdapter().getCommentHelper();
    }

    @Override
    public View.OnLongClickListener getLongClickListener() {
        return getOnLongClickListener();
    }

    @Override
    public DecodeOption getAdCallback() {
        return getDecodeOption();
    }

    @Override
    public String getReplyTitle() {
        Item item = getNewsItem();
        return item == null ? "" : item.getTitle();
    }

    /**
     * The comment list gives its rows no action listener; nothing asks for one.
     */
    @Override
    public CommentActionListener getAdHolder() {
        return null;
    }

    @Override
    public String getReplyId() {
        Comment comment = getReplyComment();
        return comment == null ? "" : comment.getReplyId();
    }

    @Override
    public ThemeManager getBottomBar() {
        return getThemeManager();
    }

    /**
     * The state row's sofa: the list's item click, which opens the comment writer.
     */
    @Override
    public View.OnClickListener getDeleteListener() {
        return getItemClickListener();
    }

    /**
     * The state row's retry: the list's foot click, which the list sets to its own retry.
     */
    @Override
    public View.OnClickListener getHotListener() {
        return getUserClickListener();
    }

    @Override
    public boolean isHotReply() {
        return getAdapter().isHot();
    }

    /**
     * The widest a commenter's name is drawn: half the screen.
     */
    @Override
    public int getPageIndex() {
        return getAdapter().getHalfScreenWidth();
    }
}
