/*
 * Video variant of the boutique card that also serves as a list video item. It hands its view,
 * position and visibility to an ItemViewHolder helper and answers item, id and margin queries from
 * the bound wrapper and that helper. Several player hooks are empty or return null.
 */
package boutique.item.view;

import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.video.TNVideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemExtraController;
import app.util.ViewUtils;
import g.p.e0.videopage.ItemViewHolder;
import app.video.channel.list.DetailPageView;

public class BoutiqueVideoItemHolder extends BoutiqueItemHolder implements CardLayoutCallback, DetailPageView {
    public ItemViewHolder videoHelper = new ItemViewHolder();

    public BoutiqueVideoItemHolder(View view) {
        super(view);
        // The helper gets the item view once, here; all later margin and action calls go through
        // it.
        this.videoHelper.setItemView(view);
    }

    @Override
    public Item getItem() {
        // Reads boundData, so it is only valid after onBindData has run.
        return this.boundData.getItem();
    }

    @Override
    public String getNewsId() {
        return Item.safeGetId(this.boundData.getItem());
    }

    @Override
    public int getRelativeBottomMargin() {
        return this.videoHelper.getViewBottom();
    }

    @Override
    public int getRelativeTopMargin() {
        return this.videoHelper.getViewTop();
    }

    @Override
    @Nullable
    public TNVideoView getVideoView() {
        return null;
    }

    @Override
    public void bindVideoLabel(@NonNull Item item) {
        // Unlike the base version, this never updates the play icon. A video item's title is cut
        // to one line; other items get two.
        boolean isHobbyVideoItem = ListItemHelper.isHobbyVideoItem(item);
        ViewUtils.setVisibility(this.videoLabel, isHobbyVideoItem ? View.VISIBLE : View.GONE);
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setMaxLines(isHobbyVideoItem ? 1 : 2);
        }
    }

    @Override
    @Nullable
    public Object getExtraInfo(String str) {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public void setCallback(ItemActionListener listener) {
        // A null listener, or one that already is an ItemExtraController, is passed through as is.
        // Any other listener is adapted through a method reference to its onItemAction.
        ItemExtraController controller = listener == null || listener instanceof ItemExtraController
                ? (ItemExtraController) listener : listener::onItemAction;
        this.videoHelper.setHandlers(this, controller);
    }

    @Override
    public void setEnablePlayBtn(boolean z) {
    }

    @Override
    public void setScale(float f) {
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Passes the bound item, its position and the new visibility to the helper.
        this.videoHelper.dispatchItemAction(this.boundData.getItem(), this.boundData.getPosition(), visible);
    }
}
