package app.melsavex;

import android.view.ViewGroup;

/**
 * A single logo placed over the video. Video size, view size and scale mode together decide where
 * it sits and how large it is.
 */
public interface LogoOverlay {
    /**
     * 移除Logo
     */
    void removeLogo();

    /**
     * 添加Logo
     */
    void addLogo();

    /**
     * 绘制Logo到父容器
     * @param parentView 父容器
     */
    void attachTo(ViewGroup parentView);

    /**
     * 更新屏幕宽高
     * @param viewW 屏幕宽度
     * @param viewH 屏幕高度
     */
    void updateViewSize(int viewW, int viewH);

    /**
     * 准备加载logo
     * @throws IllegalStateException IllegalStateException
     */
    void prepare() throws IllegalStateException;

    /**
     * 更新视频尺寸
     * @param videoW 视频显示宽度
     * @param videoH 视频显示高度
     */
    void updateVideoSize(int videoW, int videoH);

    /**
     * 更新视频比例
     * @param scaleMode 视频比例
     */
    void updateScaleMode(int scaleMode);
}
