package app.player.event;

/**
 * 事件监听
 */
public interface EventListener {
    /**
     * 接收所有事件通知
     * @param what    事件ID
     * @param extra1  事件参数
     * @param extra2  事件参数
     * @param info    事件信息
     * @param obj     其他数据
     */
    void onEvent(int what, int extra1, int extra2, String info, Object obj);
}
