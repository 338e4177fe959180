package g.p.e0.r2.callback;

import android.graphics.Bitmap;

import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;

/**
 * Combines progress and playback callbacks, so one implementation serves both parent interfaces.
 * 0x50 is 80 and 0xCC is 204.
 */
public interface VideoPlayerListener extends ProgressListener, PlayerEventListener {
    int DEFAULT_OPACITY = 0x50;
    int NO_VALUE = -1;
    int OPACITY_LIGHT = 0xCC;
    int STATE_IDLE = 0;

    /**
     * 播发器准备完成，起播前
     *
     * @param ctrl 播发器控制器
     */
    boolean onPlayerReady(VideoPlayer ctrl);

    /**
     * 视频开始
     */
    @Override
    void onStart();

    /**
     * Declared only here, not in PlayerEventListener, so only implementers of this type receive
     * it.
     */
    void onStop();

    /**
     * 播发出错
     */
    @Override
    void onError(int videoError, int playerError, String errMessage);

    /**
     * 视频播放暂停
     */
    @Override
    void onPause2();

    /**
     * 视频结束
     */
    @Override
    void onCompletion(boolean error);

    /**
     * 弹幕准备完成
     *
     * @param config 弹幕UI布局
     */
    void onDanmuReady(ViewConfig config);

    // The same two calls under the names some listeners implement them by.

    default void onConfigChanged(ViewConfig config) {
        onDanmuReady(config);
    }

    default void onViewConfigChanged(ViewConfig config) {
        onDanmuReady(config);
    }

    default boolean onDanmuReady(VideoPlayer ctrl) {
        return onPlayerReady(ctrl);
    }

    default boolean onInterceptPlay(VideoPlayer ctrl) {
        return onPlayerReady(ctrl);
    }

    default boolean shouldIntercept(VideoPlayer ctrl) {
        return onPlayerReady(ctrl);
    }

    /**
     * 封面加载
     *
     * @param bitmap 封面
     */
    void onCoverLoaded(Bitmap bitmap);

    /**
     * The pause as the player manager reports it: the same event as onPause2.
     */
    default void onPause() {
        onPause2();
    }

    default void onResume() {
    }
}
