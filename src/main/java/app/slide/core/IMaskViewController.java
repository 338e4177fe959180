package app.slide.core;

/**
 * 定义遮罩界面控制器，用于控制遮罩 View 的 offset 动画
 */
public interface IMaskViewController {

    /**
     * 绑定遮罩 View
     */
    void bindWithMaskView(boolean bindWithMaskView);

    /**
     * 禁用/启用滑动
     */
    void disableHorizontalSlide(boolean disableHorizontalSlide);

    /**
     * 设置遮罩 View 的拖动偏移量
     */
    void setMaskViewDragOffset(float offset);

    /**
     * 刷新遮罩 View 偏移量
     */
    void refreshMaskViewDragOffset();
}
