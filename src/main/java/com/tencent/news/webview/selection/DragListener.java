/*
 * Callbacks for the start, movement and end of a drag.
 */
package com.tencent.news.webview.selection;

public interface DragListener {
    void onDragEnd();

    void onDragMove();

    void onDragStart(DragSource dragSource, Object dragInfo, DragController.DragBehavior dragBehavior);
}
