/*
 * Holds an item's view and its two handlers, reports the view's vertical bounds and forwards item
 * actions to the listener. dispatchItemAction forwards only while NetStatusUtils.isRoaming()
 * returns true and a listener has been set through setHandlers.
 */
package g.p.e0.videopage;

import android.view.View;

import app.list.item.ItemExtraController;
import app.video.channel.list.DetailPageView;
import g.p.l0.a.netstatus.NetStatusUtils;

import com.tencent.news.model.pojo.Item;

public class ItemViewHolder {

    public View itemView;

    public DetailPageView callback;

    public ItemExtraController listener;

    public int getViewBottom() {
        // With no view attached, both getViewBottom and getViewTop return 0.
        return null == itemView ? 0 : itemView.getBottom();
    }

    public int getViewTop() {
        return null == itemView ? 0 : itemView.getTop();
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setHandlers(DetailPageView callback, ItemExtraController listener) {
        this.callback = callback;
        this.listener = listener;
    }

    public void dispatchItemAction(Item item, int actionCode, boolean successful) {
        // When isRoaming() is false the method returns before touching the listener; otherwise it
        // passes true as the fourth argument together with the caller's success flag.
        if (!NetStatusUtils.isRoaming()) {
            return;
        }
        if (null != listener) {
            listener.onItemAction(callback, item, actionCode, true, successful);
        }

    }
}
