/*
 * Tab item that owns a page fragment, with hooks for theme, intent, low memory, menu clicks and
 * page id.
 */
package app.tab.item;

import android.content.Context;
import android.content.Intent;

import app.news.channel.page.ChannelTabFragment;

import androidx.annotation.Nullable;

public interface FragmentTabItem extends TabItem {
    void applyTheme();

    @Nullable
    ChannelTabFragment getFragmentOnCreate();

    ChannelTabFragment getFragmentOnAttach(Context context);

    Intent getIntent();

    ChannelTabFragment onLowMemory();

    void onMenuClick();

    String getPageId();

    void setPageId(String str);

    String getPageName();

    /**
     * Menu key presses act like menu clicks unless an implementation overrides this.
     */
    default void onMenuKeyClick() {
        onMenuClick();
    }
}
