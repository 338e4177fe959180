package app.media.player;

import android.view.MotionEvent;

/**
 * A node in a touch tree that knows its parent, its index in that parent and a current node.
 */
public interface TouchNode {

    /**
     * -1, which lies outside any valid child index.
     */
    int INVALID_INDEX = -1;

    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return 是否接受触摸事件
     */
    boolean onTouch2(MotionEvent event);

    /**
     * 分发事件
     * @param event 触摸事件
     */
    boolean dispatchTouch(MotionEvent event);

    void setCurrentView(TouchNode node);

    /**
     * 父视图中的嵌套 view index
     *
     * @param indexInParent index
     */
    void setIndexInParent(int indexInParent);

    /**
     * 获取的 index
     * @return index
     */
    int getIndexInParent();

    /**
     * 获取父节点
     * @return node
     */
    TouchNode getParentNode();
}
