package g.p.e0.r2.callback;

/**
 * 控制面板的显示隐藏的回调
 */
public interface VisibilityListener {

    /**
     * 控制面板显示
     */
    void onShow();

    /**
     * 控制面板隐藏
     */
    void onHide();
}
