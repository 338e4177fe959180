/*
 * Remembers, in a static set, video ids marked as square by local logic and copies that judgement
 * onto items, all gated by a remote switch that defaults to on (value 1).
 */
package app.player.tips;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import java.util.HashSet;
import java.util.Set;

public class SquareVideoJudge {
    private static Set<String> localVideoIds = new HashSet<>();

    public static boolean isLocalJudgeEnabled() {
        return RemoteValuesHelper.get("android_judge_square_video_by_local", 1) == 1;
    }

    /**
     * Ids are recorded only while the switch is on; nothing here removes them.
     */
    public static void addLocalVideo(String videoId) {
        if (isLocalJudgeEnabled() && !TextUtils.isEmpty(videoId)) {
            localVideoIds.add(videoId);
        }
    }

    /**
     * The lookup ignores the switch, so ids added earlier still match after it is turned off.
     */
    public static boolean isLocalVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        return localVideoIds.contains(videoId);
    }

    public static void updateVerticalVideoLocal(Item item) {
        // When the switch is off the item's flag is left untouched rather than set to false.
        if (item != null && isLocalJudgeEnabled()) {
            boolean squareByLocal = isLocalVideo(item.getVideoVid());
            item.setVerticalVideoLocal(squareByLocal);
        }
    }
}
