/*
 * Keeps a process-wide flag for whether the boutique playlist row is active, asks the main home
 * screen's video player container whether it is playing, and checks that a boutique module item
 * carries a non-empty news list before it is used. The flag is a plain static field, so any caller
 * on any thread reads and writes the same value, and there is no synchronization.
 */
package app.list.item;

import android.content.Context;

import app.log.upload.UploadLog;
import app.util.CollectionUtils2;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.ui.MainHomeMgr;

/**
 * 精品排播行相关操作
 */
public class BoutiqueRowUtils {

    public static final String TAG = "BoutiqueRowUtils";

    /**
     * 标识是否排播仍在活动中
     */
    public static boolean playing = false;

    /**
     * 排播是否在活动中
     */
    public static boolean isPlaying() {
        return playing;
    }

    /**
     * 标识排播是否在活动中
     */
    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /**
     * 判断短视频或者自动播放是否正在播放
     */
    public static boolean isShortVideoPlaying(Context context) {
        // Only a SplashActivity context can report playback; any other Context, or a null
        // MainHomeMgr, yields false.
        boolean isTabCast = false;
        if (context instanceof SplashActivity) {
            MainHomeMgr mainHomeMgr = ((SplashActivity)context).getMainHomeMgr();
            if (mainHomeMgr != null) {
                isTabCast = mainHomeMgr.getVideoPlayerContainer().isPlaying();
            }
        }
        UploadLog.logDebug(TAG,  "isShortVideoPlaying is playing: " + isTabCast);
        return isTabCast;
    }

    /**
     * 排播item结构是否合法
     * @return 是否合法
     */
    public static boolean isValidBoutiqueItem(Item item) {
        // A null item and any item that is not a boutique module both count as valid, so only
        // boutique modules are ever rejected.
        if (null == item) {
            return true;
        }
        if (!ModuleNestHelper.isBoutiqueModule(item)) { // 不是精品排播则返回true
            return true;
        }
        NewsModule newsModule = item.getNewsModule();
        // A boutique module is rejected when its module is missing or its news list is empty, with
        // a separate warning for each case.
        if (null == newsModule) {
            UploadLog.logWarning(TAG, "精品排播Item不合法，news module is null");
            return false;
        }
        if (CollectionUtils2.isEmpty(newsModule.getNewslist())) {
            UploadLog.logWarning(TAG, "精品排播Item不合法，news list is null");
            return false;
        }
        return true;
    }

}
