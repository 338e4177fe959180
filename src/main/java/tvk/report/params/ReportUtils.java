/*
 * Turns an HLS #EXT-X-PROGRAM-DATE-TIME tag into a delay. The tag's timestamp is parsed by
 * FileUtils2.parseDateTime and subtracted from a current time built from SystemClock and two
 * config values, and 0 is returned whenever the tag cannot be used.
 */
package tvk.report.params;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.download.config.FileUtils2;
import app.download.config.Logger2;

public class ReportUtils {

    public static final String TAG = "TVKPlayer[TVKReportUtils]";

    public static final String PROGRAM_DATE_TAG = "#EXT-X-PROGRAM-DATE-TIME:";

    /**
     * 计算 #EXT-X-PROGRAM-DATE-TIME 标签时间与当前时间的差值
     */
    public static long getProgramDateDelay(final String tag) {

        // Every failed check returns 0, the same value as a real zero delay, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(tag)) {
            Logger2.info(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , tag is null");
            return 0;
        } else if (!tag.startsWith(PROGRAM_DATE_TAG)) {
            Logger2.info(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , tag is not start with #EXT-X-PROGRAM-DATE-TIME:");
            return 0;
        } else {
            // 跳过标签前缀
            String dataTime = tag.substring(25);
            // Without a '+' offset, 0 is returned. The offset after '+' is dropped, so
            // "yyyy-MM-ddTHH:mm:ss+hh:mm" becomes "yyyy-MM-dd HH:mm:ss".
            final int offsetIndex = dataTime.indexOf('+');
            // PROGRAM_DATE_TAG is exactly 25 characters long, which is why substring(25) drops
            // just the prefix. A timestamp ending in 'Z' or a '-' offset has no '+' and yields 0.
            if (offsetIndex < 0) {
                Logger2.info(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , dataTime has no '+' offset ");
                return 0;
            }
            dataTime = dataTime.substring(0, offsetIndex);
            dataTime = dataTime.replace('T', ' ');

            // This catches a '+' right after the prefix: "#EXT-X-PROGRAM-DATE-TIME:+08:00" leaves
            // an empty string here and returns 0.
            if (TextUtils.isEmpty(dataTime)) {
                Logger2.info(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , dataTime is null ");
                return 0;
            }

            final long time = FileUtils2.parseDateTime(dataTime);
            final long sysCurrentTime = SystemClock.elapsedRealtime() - TVKMediaPlayerConfig.a.ʼ + TVKMediaPlayerConfig.a.ʻ * 1000L;
            // The delay is positive when the computed current time is past the tag's time, and
            // negative when the tag lies ahead of it.
            final long delay = sysCurrentTime - time;
            Logger2.info(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , sysCurTime: " + sysCurrentTime + ", time:" + time + ", delay:" + delay);
            return delay;
        }
    }
}
