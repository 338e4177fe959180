package com.tencent.news.webview.selection;

import android.view.View;

/**
 * Where a drag started; told when the dragged view was dropped.
 */
public interface DragSource {
    void onDropCompleted(View target, boolean success);
}
