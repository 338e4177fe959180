package app.news.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.model.pojo.Item;

import app.list.item.ItemActionCallback;
import app.list.item.NoopListItemListener;
import app.util.ThemeManager;

import androidx.annotation.Nullable;

public abstract class BaseListItemView extends NoopListItemListener {
    public Item currentItem;
    public String channel;
    public Context context;
    public ViewGroup rootLayout;                //根view

    public ThemeManager themeManager;          //主题切换的业务对象
    public ItemActionCallback itemListener;

    public BaseListItemView(Context context, View itemView) {
        this.context = context;
        // itemView must be a ViewGroup, otherwise this cast throws ClassCastException.
        rootLayout = (ViewGroup) itemView;
        themeManager = ThemeManager.getInstance();
    }

    //根据布局id自行inflate根view
    public BaseListItemView(Context context) {
        this.context = context;
        // getLayoutId() and needsExtraPadding() run inside the constructor, before subclass fields
        // are set, so overrides must not read them. The FrameLayout supplies layout params; when
        // needsExtraPadding() is true the inflated view is attached to it and rootLayout becomes
        // that FrameLayout wrapper.
        rootLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(getLayoutId(), new FrameLayout(context), needsExtraPadding());
        themeManager = ThemeManager.getInstance();
    }

    public BaseListItemView(Context context, ItemActionCallback listener) {
        // Chains to the inflating constructor, so the listener is set after rootLayout exists.
        this(context);
        this.itemListener = listener;
    }

    public String getChannelTag() {
        return "";
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public boolean canShow(Item item) {
        return item != null;
    }

    @Override
    public void bindItem(Item item, String channel, int index) {
        currentItem = item;
        this.channel = channel;
    }

    @Override
    public Item getItem() {
        return currentItem;
    }

    @Override
    public void setListContext(ItemActionCallback listener) {
        this.itemListener = listener;
    }

    public void setSelectAble(boolean selectable) {
    }

    public boolean isSelectable(boolean selectable) {
        return false;
    }

    /**
     * The bound item's data changed in place; item views that show such data redraw it.
     */
    public void refreshContent(Item item) {
    }

    /**
     * Whether the item stands highlighted in its list; item views that mark it override this.
     */
    public void setHighlighted(boolean highlighted) {
    }


    @Override
    public void applyTheme() {
    }

    @Override
    public View getView2() {
        return rootLayout;
    }

    public boolean needsExtraPadding() {
        return false;
    }

    public Context getHostContext() {
        return context;
    }

    @Nullable
    public ItemActionCallback getItemListener() {
        return itemListener;
    }

    public ItemActionCallback getActionCallback() {
        return getItemListener();
    }

    /**
     * 获取根布局: the item's root view (getView2).
     */
    public View 获取根布局() {
        return getView2();
    }

    /**
     * Keeps the item and channel being bound, as bindItem does; views that bind in onBind call it
     * from their bindItem.
     */
    public void onBind(Item item, String channel, int position) {
        currentItem = item;
        this.channel = channel;
    }

    /**
     * Keeps the list's callback; rows that pass it on to their parts override this.
     */
    public void setItemListener(ItemActionCallback listener) {
        this.itemListener = listener;
    }
}
