/*
 * Maps integer mode codes to new play logic instances. createPlayLogic covers the list, vertical,
 * full-screen, splash, immersive and album modes, and createDarkModePlayLogic covers modes 100,
 * 101 and 113. An unknown code yields no instance: debug builds throw a NullPointerException
 * naming the mode, while other builds log a warning and return null, so callers must handle null.
 * getPlayLogic and create both delegate to createPlayLogic.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.core.lib.util.DeviceConfig;
import app.log.upload.UploadLog;
import app.player.detail.anim.ChannelIndexProvider;
import album.detail.pager.AlbumVideoPlayerLayer;

/**
 * 负责创建PlayLogic
 */
public class PlayLogicFactory {

    /**
     * Tag that both factory methods use when they log a warning for an unknown mode.
     */
    public static final String TAG = "m";

    /**
     * Mode codes. Each case in the two factory switches picks one class from a code, and several
     * play logics return their own code from getControllerType.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;
    public static final int MODE_13 = 13;
    public static final int MODE_100 = 100;
    public static final int MODE_110 = 110;
    public static final int MODE_101 = 101;
    public static final int MODE_111 = 111;
    public static final int MODE_112 = 112;
    public static final int MODE_113 = 113;
    public static final int MODE_114 = 114;
    public static final int MODE_115 = 115;

    /**
     * The channel list modes whose player sits under the list's top offset and channel bar.
     */
    public static boolean isListMode(int mode) {
        return mode == MODE_1 || mode == MODE_2 || mode == MODE_112;
    }

    /**
     * 创建暗黑模式下的播放控制器
     */
    public static DetailVideoController createDarkModePlayLogic(int mode, PlayerHost playContext,
                                                                VideoPlayerViewContainer container) {
        DetailVideoController playLogic = null;
        // Only modes 100, 101 and 113 are handled here. Any other code, including the list modes,
        // leaves playLogic null.
        switch (mode) {
            case MODE_100:
                playLogic = new DetailVideoController(playContext, container);
                break;
            case MODE_101:
                playLogic = new DarkDetailPlayLogic(playContext, container);
                break;
            case MODE_113:
                playLogic = new DarkDetailVideoController(playContext, container);
                break;
        }

        // Debug builds fail fast. Other builds only log, and the caller receives null.
        if (playLogic == null) {
            if (DeviceConfig.isDebugMode()) {
                throw new NullPointerException("PlayLogicManager createDarkModePlayLogic: playLogic = null!!!,  mode = " + mode);
            } else {
                UploadLog.logWarning(TAG, "PlayLogicManager createDarkModePlayLogic: playLogic = null!!!,  mode = " + mode);
            }
        }

        return playLogic;
    }

    public static VideoPlayLogic createPlayLogic(int mode, PlayerHost playContext,
                                                 VideoPlayerViewContainer container) {
        VideoPlayLogic playLogic = null;
        // Modes 1, 2, 7, 111, 112, 114 and 115 cast the host to ChannelIndexProvider, so a host of
        // another type throws ClassCastException for those modes.
        switch (mode) {
            case MODE_1:
                playLogic = new FloatingVideoController((ChannelIndexProvider) playContext, container);
                break;
            case MODE_2:
                playLogic = new PicShowPlayLogic((ChannelIndexProvider) playContext, container);
                break;
            case MODE_3:
                playLogic = new TopVideoPlayLogic(playContext, container);
                break;
            case MODE_7:
                playLogic = new FullScreenPlayerController((ChannelIndexProvider) playContext, container);
                break;
            case MODE_8:
                playLogic = new VerticalVideoPlayLogic(playContext, container);
                break;
            case MODE_9:
                playLogic = new VerticalVideoController(playContext, container);
                break;
            case MODE_10:
                playLogic = new VerticalVideoController2(playContext, container);
                break;
            case MODE_11:
                playLogic = new FullScreenPlayLogic(playContext, container);
                break;
            case MODE_12:
                playLogic = new SplashPlayLogic(playContext, container);
                break;
            case MODE_13:
                playLogic = new ImmersivePlayLogic(playContext, container);
                break;

            case MODE_110:
                playLogic = new ListVideoController(playContext, container);
                break;
            case MODE_112:
                playLogic = new FullscreenVideoController((ChannelIndexProvider) playContext, container);
                break;
            case MODE_111:
                playLogic = new DarkListVideoController((ChannelIndexProvider) playContext, container);
                break;
            case MODE_114:
                playLogic = new DarkFeedFullScreenPlayLogic((ChannelIndexProvider) playContext, container);
                break;
            case MODE_115:
                playLogic = new AlbumVideoPlayerLayer((ChannelIndexProvider) playContext, container);
                break;
        }
        // The same null handling as the dark mode factory: debug builds throw, other builds log a
        // warning and return null.
        if (playLogic == null) {
            if (DeviceConfig.isDebugMode()) {
                throw new NullPointerException("PlayLogicManager createPlayLogic: playLogic = null!!!,  mode = " + mode);
            } else {
                UploadLog.logWarning(TAG, "PlayLogicManager createPlayLogic: playLogic = null!!!,  mode = " + mode);
            }
        }

        return playLogic;
    }

    /**
     * Matches the same codes as isListMode, plus MODE_13, which createPlayLogic maps to the
     * immersive logic.
     */
    public static boolean isSpecialMode(int mode) {
        return MODE_1 == mode
                || MODE_2 == mode
                || MODE_112 == mode
                || MODE_13 == mode;
    }

    /**
     * Both aliases build a new instance on each call; nothing is cached.
     */
    public static VideoPlayLogic getPlayLogic(int mode, PlayerHost playContext,
                                              VideoPlayerViewContainer container) {
        return createPlayLogic(mode, playContext, container);
    }

    public static VideoPlayLogic create(int mode, PlayerHost playContext, VideoPlayerViewContainer container) {
        return createPlayLogic(mode, playContext, container);
    }
}
