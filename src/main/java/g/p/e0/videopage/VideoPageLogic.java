package g.p.e0.videopage;

import android.view.KeyEvent;

/**
 * 视频详情页: 具有用户操作
 *  1. 逻辑控制 {@link #release3()}, {@link #isPlaying()}
 *  2. 返回-跳转事件 {@link #handleBackPress()}
 *  3. 屏幕旋转{@link #isFullScreen()}
 *  4. 按键操作{@link #onKeyDown(int, KeyEvent)}, {@link #onKeyUp(int, KeyEvent)}
 */
public interface VideoPageLogic {

    void release3();

    boolean handleBackPress();

    /**
     * These mirror the Activity key callbacks, so a host can forward the key code and event
     * unchanged and return the result.
     */
    boolean onKeyDown(int keyCode, KeyEvent e);

    boolean onKeyUp(int keyCode, KeyEvent e);

    boolean isFullScreen();

    boolean isPlaying();
}
