/*
 * Runs on the UI thread once a recommendation response has been checked. It places the recommended
 * item in the channel list at the callback's index, right after the item it was fetched for. It
 * then marks the source video as recommended and reports the display and a success.
 */
package app.video.channel.list;

import com.tencent.news.model.pojo.Item;

import app.log.upload.UploadLog;
import app.valtalio.CommonErrorReporter;
import app.welmemex.WelmeMexSession;
import app.player.detail.anim.VideoDetailAnim;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.report2.VideoEventReporter;

public class RecommendInsertTask implements Runnable{
    public final RecommendRequestCallback callback;
    public final Item newItem;

    public RecommendInsertTask(RecommendRequestCallback callback, Item newItem) {
        this.callback = callback;
        this.newItem = newItem;
    }

    @Override
    public void run() {
        // Nothing is inserted or reported when there is no item or no list adapter.
        if (newItem == null || callback.owner.findPlayerData() == null) {
            return;
        }
        VideoDetailAnim anim = callback.owner.adapter.getAnimController().getDetailAnim();
        if (callback.owner.findPlayerData() instanceof DarkModeDetailAdapter
                && ((DarkModeDetailAdapter) callback.owner.findPlayerData()).detailVisible) {
            newItem.showMask = true;
        }
        // While the detail enter or exit animation runs, the item is added straight into the list
        // with a full refresh; otherwise the adapter's onItemUpdated places it at the index.
        if (anim != null && (anim.isExiting() || anim.isEntering())) {
            callback.owner.findPlayerData().add(callback.index, newItem);
            callback.owner.findPlayerData().notifyDataSetChanged();
            callback.owner.recommendCount++;
            UploadLog.dFormat(VideoRecommendController.TAG, "  插入推荐文章（无动画）：[%d] %s", callback.index, Item.getSimpleDebugStr(newItem));
        } else {
            callback.owner.findPlayerData().onItemUpdated(callback.index, callback.item, newItem);
            callback.owner.recommendCount++;
            UploadLog.dFormat(VideoRecommendController.TAG, "  插入推荐文章（有动画）：[%d] %s", callback.index, Item.getSimpleDebugStr(newItem));
        }
        // Index 1 means the source was at play index 0; remembering its vid lets the trigger skip
        // that video at index 0 later.
        if (callback.index == 1) {
            WelmeMexSession.getInstance().addVid(callback.info.getVid());
        }
        // The trigger checks this flag, so the same source video is not sent another request.
        callback.info.setHasRecommended(true);
        VideoEventReporter.reportBigCardDisplay(newItem, newItem.getKkVideosEntity());
        new CommonErrorReporter(1).reportSuccess(callback.owner.getReportParams(callback.item));
    }
}
