/*
 * Declares an Item bindability check and a root-View binding step.
 */
package news.listitem.image.callback;

import android.view.View;

import com.tencent.news.model.pojo.Item;

public interface ItemViewBinder {
    boolean isItemBindable(Item item);
    void bindView(View rootView);
}
