/*
 * Base tab item that keeps its config, an optional view holder and an optional state listener, and
 * tracks whether it is selected. Selecting or deselecting updates the holder's look, sets the flag
 * and notifies the listener. getName and getType read straight from the config, so they need a
 * non-null config.
 */
package app.tab.item;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.news.model.pojo.BottomTabListConfig;

import androidx.annotation.NonNull;

public abstract class BaseTabItem implements TabItem {
    protected BottomTabListConfig config;
    protected final TabItemViewHolder holder;
    protected TabStateListener listener;
    protected boolean selected;

    public BaseTabItem(BottomTabListConfig bottomTabListConfig, TabItemViewHolder tabItemViewHolder, TabStateListener tabStateListener) {
        config = bottomTabListConfig;
        holder = tabItemViewHolder;
        listener = tabStateListener;
    }

    @Override
    public String getName() {
        return config.name;
    }

    @Override
    public void onDeselect(boolean z) {
        // The flag is cleared before the listener runs, so the listener sees isSelected() as
        // false.
        selected = false;
        if (holder != null) {
            holder.showDeselected(z);
        }
        if (listener != null) {
            listener.onTabDeselected();
        }
    }

    public void onAttach(View view) {
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public BottomTabListConfig getConfig() {
        return config;
    }

    @Override
    public String getType() {
        return config.type;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public TabItemViewHolder getHolder() {
        return holder;
    }

    @Override
    public void onSelect(boolean z) {
        if (holder != null) {
            holder.showSelected(z);
        }
        // The flag is set before the listener runs, so the listener sees isSelected() as true.
        selected = true;
        if (listener != null) {
            listener.onTabSelected();
        }
    }

    @Override
    public void setConfig(@NonNull BottomTabListConfig bottomTabListConfig) {
        config = bottomTabListConfig;
        // Keeps the holder's config in step, so its show methods read the new config.
        if (holder != null) {
            holder.setConfig(config);
        }
    }
}
