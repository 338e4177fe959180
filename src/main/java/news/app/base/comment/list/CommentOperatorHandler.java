package news.app.base.comment.list;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;

import app.comment.list.CommentListAdapter;
import app.image.manager.decode.DecodeOption;
import app.list.item.NullItemCallbacks;
import app.util.ThemeManager;
import news.app.base.audio.AudioPlayingListener;
import news.app.base.comment.list.helper.CommentPlayState;

/**
 * What a comment row asks of the list it sits in: channel, article, listeners, play state and
 * theme. The list view builds one per adapter, answering from the adapter at call time. Feed
 * cells in a comment list get the no-op item callbacks.
 */
public abstract class CommentOperatorHandler extends NullItemCallbacks {
    public Context context;
    public String channelId;
    public CommentListAdapter adapter;

    public CommentOperatorHandler(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAdapter(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    public CommentListAdapter getAdapter() {
        return adapter;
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
}
