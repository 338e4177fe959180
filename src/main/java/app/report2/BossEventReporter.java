/*
 * Reports collect clicks and video-play clicks as analytics events through
 * CommonParams.reportEventForced, and passes any other event on to CommonParams.reportEvent. Both
 * click reporters build the same base properties: the video id, sequence number, first page and
 * current page taken from PageNames. They also add a pageInfo taken from PageNames.pageStack on
 * aggregate or V-plus pages, or from the caller's argument on the detail page, and leave it out on
 * other pages.
 */
package app.report2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class BossEventReporter {

    public static void reportCollectClick(Context context, boolean selected, Item item,
            String pageInfo) {
        // A null item reports nothing.
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // The vid is an empty string when the item has no video channel or no video.
        properties.put("vid", item.video_channel != null
                && item.video_channel.getVideo() != null ? item.video_channel.getVideo().getVid() :
                "");
        properties.put("seq_num", item.seq_no);
        properties.put("channelId", PageNames.pageFirst);
        properties.put("pageId", PageNames.getCurrentPage());
        // The current page is read again for each comparison, so pageInfo follows whatever
        // PageNames reports at that moment.
        if (TextUtils.equals(PageNames.getCurrentPage(), "PAGE_AGGREGATE") || TextUtils
                .equals(PageNames.getCurrentPage(), "PAGE_VPLUS")) {
            properties.put("pageInfo", PageNames.pageStack);
        } else if (TextUtils.equals(PageNames.getCurrentPage(), "PAGE_DETAIL")) {
            properties.put("pageInfo", pageInfo);
        }
        properties.put("event", "collect");
        // The event name is shared with like clicks, so "event" and "state" tell which action it
        // was and whether it is now on or off.
        properties.put("state", selected ? "selected" : "unselected");
        CommonParams.reportEventForced(context, "BOSS_LIKE_OR_COLLECT_CLICK",
                properties);
    }

    public static void reportVideoPlayClick(Context context, Item item, String pageInfo, String fromID) {
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("vid", item.video_channel != null
                && item.video_channel.getVideo() != null ? item.video_channel.getVideo().getVid() :
                "");
        properties.put("seq_num", item.seq_no);
        properties.put("channelId", PageNames.pageFirst);
        properties.put("pageId", PageNames.getCurrentPage());
        if (TextUtils.equals(PageNames.getCurrentPage(), "PAGE_AGGREGATE") || TextUtils
                .equals(PageNames.getCurrentPage(), "PAGE_VPLUS")) {
            properties.put("pageInfo", PageNames.pageStack);
        } else if (TextUtils.equals(PageNames.getCurrentPage(), "PAGE_DETAIL")) {
            properties.put("pageInfo", pageInfo);
        }
        // fromID is stored as given, with no null check.
        properties.put("fromID", fromID);
        CommonParams.reportEventForced(context, "BOSS_VIDEO_PLAY_CLICK",
                properties);
    }

    /**
     * Unlike the two click reporters, this goes through the non-forced CommonParams.reportEvent.
     */
    public static void reportEvent(Context context, String eventID, java.util.Properties keyValueList) {
        CommonParams.reportEvent(context, eventID, keyValueList);
    }
}
