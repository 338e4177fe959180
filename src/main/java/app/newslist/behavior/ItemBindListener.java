/*
 * Callback that binds an item view to a parameter of type P; either may be null.
 */
package app.newslist.behavior;

import android.view.View;

public interface ItemBindListener<P> extends ListEventMarker {

    /**
     * 绑定事件回调
     */
    void bind(@org.jetbrains.annotations.Nullable View itemView, @org.jetbrains.annotations.Nullable P itemParam);
}
