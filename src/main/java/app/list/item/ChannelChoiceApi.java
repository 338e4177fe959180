/*
 * Contract for a list cell that shows a module item: callers set the host callback and listeners,
 * bind an item or cell data, and read the cell's root view. Both default view accessors return
 * that view through getView2.
 */
package app.list.item;

import android.view.View;

import com.tencent.news.model.pojo.Item;

import app.newslist.behavior.ListEventListener;
import app.list.cell.CellDataHolder;

import java.util.List;

public interface ChannelChoiceApi extends ItemProvider{

    /**
     * The view of the cell.
     */
    default View getItemView() {
        return getView2();
    }
     void applyTheme();
     int getLayoutId();
     void bindItem(Item item, String source, int position);
     void setListContext(ItemActionCallback listContext);
     void bindData(CellDataHolder data);
     void setChannels(List<ListEventListener> channels);
     /**
      * Supplies the cell's root view; getItemView and getView both delegate here, so an
      * implementer only needs to provide this one.
      */
     View getView2();
     boolean canShow(Item item);

    /**
     * The view of the cell (getView2).
     */
    default View getView() {
        return getView2();
    }
}
