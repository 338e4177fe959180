package tl.video.recommend;

import com.tencent.news.model.pojo.Item;

import app.valtalio.BossReportBuilder;

/**
 * Static helpers that each build one named report event carrying the channel and the item, then
 * send it at once. The share-dialog exposure also records that the dialog appeared at video play
 * completion.
 */
public class TLVideoReplayReporter {

    public static void reportShareDialogExposure(Item item, String channelId) {
        new BossReportBuilder("boss_share_dialog_exposure").log("channel", channelId)
                .log("boss_share_dialog_click_position", "tl_video_play_complete").putItem(item).send();
    }

    public static void reportReplayExposure(Item item, String channelId) {
        new BossReportBuilder("boss_tl_video_replay_exposure").log("channel", channelId).putItem(item).send();
    }

    public static void reportReplayClick(Item item, String channel) {
        new BossReportBuilder("boss_tl_video_replay_click").log("channel", channel).putItem(item).send();
    }

}
