/*
 * Decides whether an item's video detail counts as white-listed. A jump type of "208" on the item
 * is enough; otherwise the stored preference "sp_video_detail_white" decides, defaulting to false.
 * isJumped gives the same answer.
 */
package app.welmemex;

import com.tencent.news.model.pojo.Item;

import app.prefs.AppPreferences;
import app.netutil.StringUtils;

public class VideoJumpChecker {
    public static boolean isVideoDetailWhite(Item item) {
        if (StringUtils.isEqual(item != null ? StringUtils.safeString(item.videoPageJumpType) : "", "208")) {
            return true;
        }
        return AppPreferences.getBooleanPreference("sp_video_detail_white", false);
    }

    public static boolean isJumped(Item item) {
        return isVideoDetailWhite(item);
    }
}
