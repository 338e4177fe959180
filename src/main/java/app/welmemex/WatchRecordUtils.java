/*
 * Saves and reads per-vid playback positions through WatchRecordModel. recordWatchProgress derives
 * the position from a player's state, saveWatchTime stores a given value, and getWatchTime reads
 * one back. getWatchTime returns 0 for an empty vid, a missing record or a non-positive time. A
 * NoClassDefFoundError while saving is caught and printed instead of propagating.
 */
package app.welmemex;

import android.text.TextUtils;

import com.tencent.news.model.pojo.kk.KkWatchRecord;

import app.video.player.VideoPlayer;
import app.watchrecord.WatchRecordModel;

public class WatchRecordUtils {
    /**
     * Static switch shared by all callers; off by default.
     */
    public static boolean trimEnabled = false;

    public static void recordWatchProgress(boolean finished, VideoPlayer videoPlayer, String vid) {
        if (videoPlayer == null || TextUtils.isEmpty(vid)) {
            return;
        }
        KkWatchRecord record = new KkWatchRecord();
        record.setVid(vid);

        if (finished) {
            // A finished video is stored with position 0.
            record.setStrTime(0);
        } else {
            int cuurentStatus = videoPlayer.getPlayerStatus();
            // Status 3 or 2 saves nothing, and status 6 or 5 saves nothing while the position is
            // 0.
            if (cuurentStatus == 3 || cuurentStatus == 2) {
                return;
            }
            if (cuurentStatus == 6 || cuurentStatus == 5) {
                if (videoPlayer.getCurrentPosition() == 0) {
                    return;
                }
            }
            long currentPosition = videoPlayer.getCurrentPosition();
            if (trimEnabled) {
                // 剩余不足5秒时，记录为结束前5秒的位置
                long duration = videoPlayer.getDuration();
                // Example: duration 60000 and position 57000 leave 3000, so 55000 is stored; a
                // duration of 4000 stores 0 through Math.max.
                currentPosition = duration - videoPlayer.getCurrentPosition() <= 5 * 1000 ? Math.max(0, duration - (5 * 1000)) : videoPlayer.getCurrentPosition();

            }
            record.setStrTime(currentPosition);
        }
        try {
            WatchRecordModel.getInstance().saveRecord(record);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    public static void saveWatchTime(long watchTime, String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        KkWatchRecord record = new KkWatchRecord();
        record.setVid(vid);
        record.setStrTime(watchTime);
        try {
            WatchRecordModel.getInstance().saveRecord(record);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    public static long getWatchTime(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            KkWatchRecord record = null;
            try {
                // Any exception during the lookup is printed and treated as no record.
                record = WatchRecordModel.getInstance().getRecord("", vid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return record != null && record.strTime > 0 ? record.getStrTime() : 0;
        }
        return 0;
    }

}
