package g.p.e0.r2.callback;

/**
 * 用于统一改变面板显示，音量，屏亮的回调
 */

public interface ChangeListener {
    /**
     * 滑动开始或者结束
     *
     * @param start true 滑动开始，false 滑动结束
     */
    void onChanged(boolean start);
}
