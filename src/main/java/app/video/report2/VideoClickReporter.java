/*
 * Reports video click events to analytics: a tap to play is reported later with a tag chosen from
 * the video's algorithm info, and a pull-to-refresh sends a fixed event. The two remaining entry
 * points only forward to other reporters. Each play report carries the video id from item's video
 * channel, or an empty string when any link of that chain is null.
 */
package app.video.report2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import java.util.Map;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkAlginfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;

/**
 * 点击上报
 */

public class VideoClickReporter {
    /**
     * 点击播放视频上报
     */
    public static void reportClickPlay(final Context context, final Item item, final KkVideosEntity vid_info) {
        // The work is queued on the network pool, so this method returns at once and the report is
        // sent later; the task reads item and vid_info when it runs.
        TaskDispatcher.runOnNetworkPool(new NamedTask("reportClickPlayVideo") {
            @Override
            public void run() {
                String alginfo = "";
                // Algorithm info is taken from vid_info first, and item is consulted only when
                // that gives nothing; alginfo stays empty when both are missing.
                if (vid_info != null && vid_info.getAlginfo() != null) {
                    alginfo = vid_info.getAlginfo();
                }
                if (TextUtils.isEmpty(alginfo) && item != null) {
                    alginfo = Item.safeGetAlgInfo(item);
                }
                try {
                    Gson gson = new Gson();
                    KkAlginfo kkAlginfo = gson.fromJson(alginfo, KkAlginfo.class);
                    if (kkAlginfo == null) {
                        kkAlginfo = new KkAlginfo();
                    }
                    // The algid picks the tag: "1020" sends "like", "1016" sends "watch_half", and
                    // any other value sends the untagged report with the current sub-channel. An
                    // empty alginfo parses to null in Gson and is replaced by a blank KkAlginfo
                    // before this check.
                    if (kkAlginfo.getAlgid().equals("1020")) {
                        VideoEventReporter.reportClickTagged("videoBigCard", "videoPlay", "like",
                                item != null && item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null ? item.getVideoChannel().getVideo().vid : "",
                                alginfo, "", "");
                    } else if (kkAlginfo.getAlgid().equals("1016")) {
                        VideoEventReporter.reportClickTagged("videoBigCard", "videoPlay", "watch_half",
                                item != null && item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null ? item.getVideoChannel().getVideo().vid : "",
                                alginfo, "", "");
                    } else {
                        VideoEventReporter.reportClickSimple("videoBigCard", "videoPlay",
                                item != null && item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null ? item.getVideoChannel().getVideo().vid : "",
                                alginfo, VideoPageState.getSubChannel());
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the algid check, such as malformed JSON,
                    // ends here and sends the same untagged report as the last branch, so the
                    // click is still reported.
                    VideoEventReporter.reportClickSimple("videoBigCard", "videoPlay",
                            item != null && item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null ? item.getVideoChannel().getVideo().vid : "",
                            alginfo, VideoPageState.getSubChannel());
                }
            }
        });
    }


    /**
     * 刷新上报
     */
    public static void reportRefreshDown() {
        // Sends a fixed refresh event tagged "new" with empty ids, called directly rather than
        // through the network pool.
        VideoEventReporter.reportClickTagged("refreshModule", "down", "new", "", "", "", "");
    }

    public static void report(Context context, Item item, KkVideosEntity vid_info) {
        reportClickPlay(context, item, vid_info);
    }

    /**
     * A like (type "2") or other click on a video item, reported with the detail page's like event.
     */
    public static void reportClick(String type, String channel, Item item, Map<String, String> eventMap, String alreadyLike) {
        app.video.detail.darkmode.BossReporter.reportClick(type, channel, item, eventMap, alreadyLike);
    }
}
