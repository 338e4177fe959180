/*
 * Contract for list items that supply a collapse view and accept a view to bind.
 */
package app.list.item;

import android.view.View;

import com.tencent.news.ui.listitem.common.ListItemCollapseView;

public interface CollapseBinder {
    /**
     * 列表项的折叠视图
     */
    ListItemCollapseView getCollapseView();

    /**
     * 绑定视图
     */
    void bindView(View data);
}
