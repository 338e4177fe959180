/*
 * Implements every method of the list-cell and list-event interfaces with empty bodies or fixed
 * defaults, so a subclass overrides only the callbacks it needs. The defaults are no layout id
 * (0), a clickable root view, no item or view (null), and canShow false.
 */
package app.list.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.IListViewClickable;

import java.util.List;

import app.list.cell.CellDataHolder;
import app.list.cell.ListScrollListener;
import app.list.cell.ViewHolderWindowListener;
import app.list.cell.WriteBackListener;
import app.newslist.behavior.ListEventListener;

public class NoopListItemListener implements ChannelChoiceApi, WriteBackListener, ListScrollListener,
        ViewHolderWindowListener, IListViewClickable {

    @Override
    public void bindItem(Item item, String channel, int position) {

    }

    @Override
    public int getLayoutId() {
        // Returns 0, not a layout resource, until a subclass overrides it.
        return 0;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    /**
     * Empty, so AbstractListItemView's super call here adds nothing before it saves its scroll
     * state.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onStableAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onStableDetachedFromWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean canClickRootView() {
        // Root-view clicks are allowed by default; override to return false when the cell handles
        // its own taps.
        return true;
    }

    @Override
    public Item getItem() {
        return null;
    }

    @Override
    public void setListContext(ItemActionCallback listContext) {

    }

    @Override
    public void bindData(CellDataHolder dataHolder) {

    }

    @Override
    public void setChannels(List<ListEventListener> listeners) {

    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {

    }

    @Override
    public boolean canShow(Item item) {
        // Declines every item until overridden.
        return false;
    }

    @Override
    public View getView2() {
        return null;
    }

    @Override
    public void onListScrollStateIdle(RecyclerView listView, String channel) {

    }

    @Override
    public void onListScrollStateChanged(RecyclerView listView, String channel, int newState) {

    }

    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int firstVisibleVerticalItemPos, int lastVisibleVerticalItemPos, int firstFullyVisibleVerticalItemPos, int
            lastFullyVisibleVerticalItemPos) {

    }

    @Override
    public void onListScrolled(RecyclerView listView, String channel, int dx, int dy) {

    }

    @Override
    public void onListHeaderHeightChange(RecyclerView listView, String channel, int height) {

    }

    /**
     * Empty like show and destroy, so subclasses that call super here run only their own
     * reporting.
     */
    @Override
    public void onListHide(RecyclerView listView, String channel) {

    }

    @Override
    public void onListShow(RecyclerView listView, String channel) {

    }

    @Override
    public void onListDestroy(RecyclerView listView, String channel) {

    }

    /**
     * The content view of the cell (getView2).
     */
    public View getContentView() {
        // Delegates to getView2, so overriding getView2 changes both.
        return getView2();
    }
}
