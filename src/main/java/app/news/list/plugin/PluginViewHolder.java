/*
 * Hosts a plugin cell inside the FrameLayout built by PluginRegistry's factory and layers over it
 * a full-size mask view whose alpha tracks the bound item's showMask flag. onBindData stores the
 * item, channel and position and assembles a transmission map from the raw item data. The drawer
 * callbacks rebuild a smaller map from whichever item is currently bound. setMaskVisible animates
 * the mask and writes the flag back into the item, so a later rebind restores the same alpha.
 */
package app.news.list.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.PluginCellConfig;

import ad.communicator.AdCommunicatorBase;
import ad.listener.DrawerListener;
import ad.listener.DrawerListenerRegistry;
import app.list.cell.BaseViewHolder;
import app.newslist.behavior.ListEventListener;
import app.util.ThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginViewHolder extends BaseViewHolder<PluginCellData> implements DrawerListener {

    public static final String TAG = "PluginViewHolder";

    /**
     * 插件蒙层View
     */
    public View maskView;

    public Item item;
    public Object pluginData;
    public AdCommunicatorBase communicator;

    public String channel;

    public FrameLayout rootLayout;

    private void initConfig(int viewType, PluginCellConfig config) {
    }

    public PluginViewHolder(View view, int originalId, PluginCellConfig config) {
        super(view);
        // The view must be a FrameLayout, and rootLayout has to be set before ensureMaskView adds
        // the mask into it.
        rootLayout = (FrameLayout) view;
        initConfig(originalId, config);
        ensureMaskView();
        getDataHolder();
    }

    private void ensureMaskView() {
        if (maskView == null) {
            maskView = new View(getContext());
            // Full width and height, so the mask covers the whole cell.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            maskView.setLayoutParams(layoutParams);
            maskView.setBackgroundColor(getContext().getResources().getColor(R.color.video_details_list_item_background_color));
            rootLayout.addView(maskView);
        }
        // Reset to transparent every time, so a freshly built holder shows no mask until data is
        // bound.
        maskView.setAlpha(0);
    }

    /**
     * Reads item.showMask, so it must run after item is assigned: alpha is 0.75 when the mask is
     * wanted and 0 otherwise.
     */
    private void updateMaskAlpha() {
        if (maskView != null) {
            if (!item.showMask) {
                maskView.setAlpha(0.0f);
            } else {
                maskView.setAlpha(0.75f);
            }
        }
    }

    private void registerCommunicator(String communicatorKey) {
    }

    private void unregisterCommunicator(String communicatorKey) {
    }

    private HashMap<String, Object> buildTransmissionData() {
        // A null item yields an empty string, so the map always holds its single key.
        String rawData = item == null ? "" : item.getRawDataString();
        HashMap<String, Object> transmissionData = new HashMap<>();
        transmissionData.put("transmission_data", rawData);
        return transmissionData;
    }

    @Override
    public void onDrawerClose() {
        buildTransmissionData();
    }

    @Override
    public void onDrawerOpen() {
        buildTransmissionData();
    }

    @Override
    public void onRegisterLifecycleBehavior(List<ListEventListener> listeners) {
        // The base listeners are registered first and this one is appended after them.
        super.onRegisterLifecycleBehavior(listeners);
        listeners.add(new ListEventListener() {
            @Override
            public void onFullIdleInScreen(RecyclerView.ViewHolder viewHolder, String channel, int pos, int idShowRatio, int topTop, int bottomGap) {
            }

            @Override
            public void onStableAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onStableDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onListShow(RecyclerView recyclerView, String channel) {
            }

            @Override
            public void onListHide(RecyclerView recyclerView, String channel) {
            }

            @Override
            public void onListDestroy(RecyclerView recyclerView, String channel) {
            }

            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, String channel, int newState) {
            }

            @Override
            public void onListScrolled(RecyclerView recyclerView, String channel, int dx, int dy) {

            }

            @Override
            public void onListScrollStateIdle(RecyclerView recyclerView, String channel) {

            }

            @Override
            public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int headerHeight) {

            }
        });
    }

    @Override
    public void onBindData(PluginCellData itemData) {
        // Item is assigned before updateMaskAlpha because that method dereferences it.
        item = itemData.getPluginItem();
        updateMaskAlpha();
        channel = itemData.getChannel();
        int dataPosition = itemData.getPosition();
        String pluginData = item.getRawDataString();
        // The keys are raw item data, channel, cell position and a fixed isBlack flag of true.
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("transmission_data", pluginData);
        objectMap.put("transmission_channel", channel);
        objectMap.put("transmission_cell_position", dataPosition);
        objectMap.put("isBlack", true);
    }

    /**
     * Registration needs a non-empty map that contains the listener_detail_drawer key and a host
     * context implementing DrawerListenerRegistry; otherwise nothing happens.
     */
    private void registerDrawerListener(Map<String, Object> objectMap) {
        if (objectMap == null || objectMap.size() <= 0) {
            return;
        }
        if (!objectMap.containsKey("listener_detail_drawer")) {
            return;
        }
        if (getContext() instanceof DrawerListenerRegistry) {
            ((DrawerListenerRegistry) getContext()).setDrawerListener(PluginViewHolder.this);
        }
    }

    /**
     * Skips a null item; the key comes from the item itself, while registerConfigCommunicator
     * below takes it from the cell config after the same null check.
     */
    private void registerItemCommunicator(Item item) {
        if (item == null) {
            return;
        }
        String communicatorKey = item.getCommunicatorKey();
        registerCommunicator(communicatorKey);
    }

    private void registerConfigCommunicator(PluginCellConfig config) {
        if (config == null) {
            return;
        }
        String communicatorKey = config.getCommunicatorKey();
        registerCommunicator(communicatorKey);
    }

    @Override
    public void onApplyTheme(Context context, PluginCellData itemData, ThemeManager themeManager) {

    }

    /**
     * Requires a bound item, since the flag is written into it. When show is false the mask fades
     * to 0.75 and showMask is stored as true; when show is true it fades to 0 and false is stored,
     * matching what updateMaskAlpha applies on rebind.
     */
    public void setMaskVisible(boolean show, int duration) {
        if (maskView == null) {
            return;
        }
        if (!show) {
            maskView.animate().alpha(0.75f).setDuration(duration);
            item.showMask = true;
        } else {
            maskView.animate().alpha(0f).setDuration(duration);
            item.showMask = false;
        }
    }
}
