/*
 * Contract for a bottom tab: its config, name and type, key handling, selection state and
 * callbacks, and whether it is interactive.
 */
package app.tab.item;

import android.view.KeyEvent;

import com.tencent.news.model.pojo.BottomTabListConfig;

import androidx.annotation.NonNull;

public interface TabItem {
    BottomTabListConfig getConfig();

    String getName();

    String getType();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean isSelected();

    void onDeselect(boolean z);

    void onSelect(boolean z);

    void setConfig(@NonNull BottomTabListConfig bottomTabListConfig);

    boolean isInteractive();
}
