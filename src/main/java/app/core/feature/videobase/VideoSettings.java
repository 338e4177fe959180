package app.core.feature.videobase;

import g.p.e0.videopage.VideoSwitchHelper;

/**
 * The user's video settings as the playback code reads them.
 */
public class VideoSettings {

    /**
     * Whether videos may start by themselves on the current network: the auto-play mode of the
     * settings (never, Wi-Fi only, or Wi-Fi and mobile data).
     */
    public static boolean isAutoPlayAllowed() {
        return VideoSwitchHelper.isAutoPlayAllowed();
    }
}
