/*
 * Constants for the sliding code. Most are literals. DRAG_DISTANCE_PX, MASK_ALPHA_RATIO, MARGIN_PX
 * and STATUS_BAR_HEIGHT are computed from device metrics once, when the interface is first
 * initialized, and are not updated later. For example, DRAG_DISTANCE_PX is 400 times the display
 * density, so it is 1200 px at density 3.
 */
package app.slide.core;

import android.content.res.Resources;

import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;

/**
 * 侧滑配置数据
 */
public interface SlidingConfig {

    /**
     * 侧滑配置改变的广播 Action
     */
    String CONFIG_CHANGE_ACTION = "com.tencent.reading.slidingconfigchange";

    /**
     * 开始侧滑的偏移比例
     */
    float SLIDE_START_RATIO = (float) 0.3f;

    /**
     * 侧滑结束的偏移比例
     */
    float SLIDE_END_RATIO = (float) 0.6f;

    /**
     * 侧滑处理动画的执行时长/毫秒
     */
    int ANIMATION_DURATION_MS = 500;

    /**
     * 提示显示时长/毫秒
     */
    int TIP_DURATION_MS = 3000;

    /**
     * 最小偏移比例
     */
    float MIN_OFFSET_RATIO = (float) 0.1f;

    /**
     * 快速滑动的偏移比例
     */
    float FLING_RATIO = (float) 0.6f;

    /**
     * 无偏移量
     */
    float NO_OFFSET = 0;

    /**
     * 完整偏移量
     */
    float FULL_OFFSET = 1;

    /**
     * 初始索引
     */
    int INITIAL_INDEX = 0;

    /**
     * 确认为 fling 时的速度阀值
     */
    int FLING_VELOCITY = 100;

    /**
     * 允许滑动的边缘区域的比例，为屏幕宽度的比例
     */
    float EDGE_RATIO = 0.2f;

    /**
     * 最大缩放比例
     */
    float MAX_SCALE = 2.0f;

    /**
     * 侧滑范围
     */
    int DRAG_DISTANCE_PX = (int) (400F * DeviceConfig.getDisplayDensity());

    /**
     * 联动蒙层透明度比例
     */
    float MASK_ALPHA_RATIO = DeviceConfig.dpToPx(90) * 1.0f / DeviceConfig.getScreenWidth();

    /**
     * 联动播放边距
     */
    int MARGIN_PX = DeviceConfig.dpToPx(15);

    /**
     * The status bar height is looked up by resource name in the system resources, through
     * ImmersiveHelper.
     */
    int STATUS_BAR_HEIGHT = ImmersiveHelper.getDimensionByName(
            Resources.getSystem(), ImmersiveHelper.STATUS_BAR_HEIGHT_RES);
}
