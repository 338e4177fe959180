package app.video;

import android.app.Activity;

import g.p.e0.videopage.LikeHelper;

/**
 * What a video page leaves behind when it is destroyed.
 */
public class VideoActivityHelper {

    /**
     * Drops the like views and animations cached for the activity.
     */
    public static void onActivityDestroyed(Activity activity) {
        LikeHelper.clearCacheFor(activity);
    }
}
