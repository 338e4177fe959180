package app.melsavex;

import android.view.ViewGroup;

import app.logo.model.LogoData;

/**
 * Drives logo display from playback. Position, video size and scale mode come in through the
 * setters, and release frees what it holds.
 */
public interface LogoController {

    /**
     * 绘制Logo到父容器
     * @param parentView 父容器
     */
    void attachTo(ViewGroup parentView);

    /**
     * 初始化
     */
    void init();

    /**
     * 更新视频播放进度
     * @param currentTime 视频当前播放进度
     */
    void setPosition(long currentTime);

    /**
     * 更新视频尺寸
     * @param videoW 视频显示宽度
     * @param videoH 视频显示高度
     */
    void setVideoSize(int videoW, int videoH);

    /**
     * 更新视频比例
     * @param scaleMode 视频比例
     */
    void setScaleMode(int scaleMode);

    /**
     * 释放资源
     */
    void release();



    void setLogoData(LogoData.LogoResponse logoData);
    void setLogoUrl(String url);
    boolean isAvailable();
    void start();
    void reset();
}
