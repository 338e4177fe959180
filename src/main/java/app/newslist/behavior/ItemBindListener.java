package app.newslist.behavior;

import android.view.View;

/**
 * P is the type of the parameter handed to bind with each item view.
 */
public interface ItemBindListener<P> extends ListEventMarker {

    /**
     * 绑定事件回调
     */
    void bind(@m.e.a.e_2 View itemView, @m.e.a.e_2 P itemParam);
}
