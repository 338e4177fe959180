/*
 * Base for list cells that host their own nested RecyclerView and keep its scroll position across
 * recycling. The nested list's hierarchy state goes into one static map whenever the list goes
 * idle, the cell detaches or the outer list hides. The map is keyed by a hash of exposureKeyPrefix
 * plus the item's exposure key, and restoreScrollState later reapplies that state or resets the
 * list to the top. Saving and restoring go through findRecyclerView, while the idle listener,
 * channel reporting and write-back dispatch go through getRecyclerView, so a subclass needs both.
 */
package app.list.item;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;

import app.channel.module.ModuleHolder;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListScrollListener.ChannelReporter;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import news.listitem.image.behavior.RendererUtils;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.WidthAwareTitleRenderer;

public abstract class AbstractListItemView extends NoopListItemListener {
    public Context context;

    public Item item;
    public String exposureKeyPrefix;

    /**
     * Shared by every instance and kept until clearScrollStates, so a state saved by one recycled
     * cell can be restored by whichever cell later shows the same item under the same prefix.
     */
    public static final SparseArray<SparseArray<Parcelable>> scrollStates = new SparseArray<>();

    /**
     * Set once any state is saved; restoreScrollState uses it to tell a cell that never saved from
     * one whose saved state is gone.
     */
    public boolean needsScrollRestore = false;

    public AbstractListItemView(Context context) {
        this.context = context;
        // init runs before the list is looked up, so a subclass must create its list there for the
        // idle listener to be attached.
        init(context);
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Saving only on idle stores one state per scroll rather than one per frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onScrollIdle(AbstractListItemView.this);
                    }
                }
            });
        }
    }

    public static void onScrollIdle(AbstractListItemView view) {
        view.saveScrollState();
    }

    /**
     * findRecyclerView returns null in this class, so nothing is saved unless a subclass overrides
     * it; a new save replaces the earlier one for the same key.
     */
    private void saveScrollState() {
        if (findRecyclerView() == null) {
            return;
        }
        final SparseArray<Parcelable> states = new SparseArray<>();
        findRecyclerView().saveHierarchyState(states);
        scrollStates.put(getStateKey(), states);
        needsScrollRestore = true;
    }

    public static void clearScrollStates() {
        scrollStates.clear();
    }


    private int getStateKey() {
        return (exposureKeyPrefix + Item.getExposureKey(item)).hashCode();
    }

    private boolean isScrolling() {
        return findRecyclerView() != null && findRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        saveScrollState();
    }

    @Override
    public void onListDestroy(RecyclerView listView, String channel) {
        super.onListDestroy(listView, channel);
        ChannelReporter.reportDestroy(getRecyclerView(), channel);
    }

    @Override
    public void onListHide(RecyclerView listView, String channel) {
        super.onListHide(listView, channel);
        ChannelReporter.reportHide(getRecyclerView(), channel);
        saveScrollState();
    }

    @Override
    public void onListShow(RecyclerView listView, String channel) {
        super.onListShow(listView, channel);
        ChannelReporter.reportShow(getRecyclerView(), channel);
    }

    /**
     * Subclasses that override must call super so the event still reaches the holders of the
     * cell's own list.
     */
    @CallSuper
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        BaseViewHolder.dispatchListWriteBackEvent(getRecyclerView(), event);
    }

    public Context getContext() {
        return context;
    }

    public abstract void init(Context context);

    @Nullable
    public abstract RecyclerView getRecyclerView();

    @NonNull
    public final TextRenderer<Item> createItemFactory() {
        return RendererUtils.selectTitleRenderer(exposureKeyPrefix, ModuleHolder.getInstance().getRenderer(item), createDefaultItemFactory());
    }

    @NonNull
    public TextRenderer<Item> createDefaultItemFactory() {
        return new WidthAwareTitleRenderer();
    }

    public RecyclerView findRecyclerView() {
        return null;
    }

    /**
     * Returns false when there is no list or after a reset, true otherwise. Example: state was
     * saved for item A, then the cell is rebound to item B; B's key has no entry while
     * needsScrollRestore is true, so the list scrolls to position 0, the flag clears and false is
     * returned.
     */
    public boolean restoreScrollState() {
        if (findRecyclerView() == null) {
            return false;
        }
        // Restoring mid-scroll would override the user's motion, so it is skipped and reported as
        // handled.
        if (isScrolling()) {
            return true;
        }
        final SparseArray<Parcelable> states = scrollStates.get(getStateKey());
        if (states != null) {
            // try to restore last state
            findRecyclerView().restoreHierarchyState(states);
        } else if (!needsScrollRestore) {
            // do nothing
            return true;
        } else {
            // reset states
            needsScrollRestore = false;
            if (findRecyclerView() != null) {
                final RecyclerView.LayoutManager lm = findRecyclerView().getLayoutManager();
                if (lm != null) {
                    lm.scrollToPosition(0);
                }
            }
            return false;
        }
        // has last state
        return true;
    }

    /**
     * The item's inner list (findRecyclerView).
     */
    public RecyclerView getNestedRecyclerView() {
        return findRecyclerView();
    }

    public Context getHostContext() {
        return getContext();
    }
}
