/*
 * Passes a vertical video list and page events between screens through holders shared by key.
 * getInstance returns the holder for a key and creates and stores one on first use. One side
 * stores the items and an index and registers a presenter and an item callback. selectIndex then
 * reports the chosen page to the presenter and empties the holder, keeping only its key and index.
 */
package app.shortvideo.vertical;

import com.tencent.news.model.pojo.Item;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 竖频数据传递桥
 */
public class VerticalDataHolder {
    public static final String TAG = "VerticalVideoDataBridge";

    /**
     * Holders stay for the life of the process; nothing in this class removes an entry.
     */
    public static HashMap<String, VerticalDataHolder> sInstances = new HashMap<>();

    public static synchronized VerticalDataHolder getInstance(String key) {
        VerticalDataHolder bridge = sInstances.get(key);
        if (bridge == null) {
            bridge = new VerticalDataHolder(key);
            sInstances.put(key, bridge);
        }
        return bridge;
    }

    public final String key;
    public PageListener presenter;
    /**
     * Held softly, so once the callback is collected, setItems notifies no one.
     */
    public SoftReference<ItemListCallback> listenerRef;
    public List<Item> items;
    public int index;  // 竖频在列表中的位置

    public VerticalDataHolder(String key) {
        this.key = key;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * 返回当前视频的位置
     */
    public int getIndex() {
        return index;
    }

    /**
     * 删除所有
     */
    public synchronized void clear() {
        items = null;
        presenter = null;
        listenerRef = null;
    }

    /**
     * 刷新
     */
    public void requestRefresh() {
        if (presenter != null) presenter.onPageHidden();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void release() {
    }

    public void setPresenter(PageListener presenter) {
        this.presenter = presenter;
    }

    public void setListener(ItemListCallback listener) {
        this.listenerRef = new SoftReference<>(listener);
    }

    public void setItems(List<Item> items) {
        this.items = items;
        // Items are stored before the callback runs, so getItems already returns them inside
        // onItemsLoaded.
        ItemListCallback listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onItemsLoaded(items);
        }
    }

    public void selectIndex(int index) {
        if (presenter != null) {
            // onPageSelected fires only on a change: with a stored index of 3, selectIndex(5)
            // reports 5 and then onPageShown, while selectIndex(3) reports only onPageShown.
            // Without a presenter, neither is called.
            if (index != this.index) {
                presenter.onPageSelected(index);
            }

            presenter.onPageShown();
        }
        // Clearing happens even without a presenter, so items, presenter and callback must be set
        // again before the next hand-off; the index is kept.
        clear();
    }

    public static List<Item> toList(Item item) {
        List<Item> list = new ArrayList<>();
        list.add(item);
        return list;
    }
}
