/*
 * Handles a like tap on an item. It toggles the vote in VoteCache, sends the matching request if
 * the network is up, writes the new count into the TextView, and can post a list write-back event
 * so other lists update.
 */
package app.device;

import android.widget.TextView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;

import g.p.l0.a.netstatus.NetStatusUtils;
import app.report2.ArticleInteractionApi;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import app.vote.VoteCache;
import tips.toast.TipsToast2;

public class ItemLikeHandleHelper {
    public static final String TAG = "ItemLikeHandleHelper";

    /**
     * 点赞事件处理
     */
    public static void handleLikeClick(Item item, TextView likeCount, String channel, boolean hasAnimation) {
        if (item == null) return;
        try {
            // 更新本地状态并通知服务器
            if (VoteCache.isUpVoted(item)) {
                VoteCache.clearVote(item);
                sendThumbUpRequest(item, channel, true);
            } else {
                VoteCache.voteUp(item);
                sendThumbUpRequest(item, channel, false);
            }

            // The count is read after the toggle, so it shows the local change even when no
            // request was sent.
            int v = VoteCache.getVoteUpCount(item);
            setLikeCountText(likeCount, v);

            // The write-back event is posted only when hasAnimation is true.
            if (hasAnimation) {
                notifyLikeStateChanged(item.id, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendThumbUpRequest(Item item, String channel, boolean thumbUpType) {
        // When offline, a toast is shown and no request is sent. The caller's local vote change
        // remains.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips("无法连接到网络\n请稍后再试");
            return;
        }
        // The null callback means the response is not handled here.
        TaskDispatcher.submitRequest(ArticleInteractionApi.buildUpRequest(item, channel, thumbUpType), null);
    }

    public static void setLikeCountText(TextView likeCount, int v) {
        // Zero or a negative count clears the text. A positive count is formatted by
        // StringUtils.formatCount.
        if (v > 0) {
            likeCount.setText(StringUtils.formatCount(v + ""));
        } else {
            likeCount.setText("");
        }
    }

    /**
     * Tells the lists showing the item that its like went through, with its count now.
     */
    public static void onLikeSucceeded(Item item) {
        if (item != null) {
            notifyLikeStateChanged(item.id, VoteCache.getVoteUpCount(item));
        }
    }

    /**
     * Builds a thumbUpState write-back event carrying the item id and count. It is posted as a
     * normal event, not a sticky one.
     */
    public static void notifyLikeStateChanged(String id, int v) {
        ListWriteBackEvent writeBackEvent;
        writeBackEvent = ListWriteBackEvent.create(ListWriteBackEvent.ActionType.thumbUpState);
        writeBackEvent.withTextAndCount(id, v);
        StickyEventBus.getInstance().post(writeBackEvent);
    }
}
