/*
 * Shows a hot-event module inside a detail-list item. The constructor looks up the hot-event view
 * once the superclass has built the root. bindItem runs the parent bind, records the source name,
 * then either hides the module when there is nothing to list, or shows it, passes it the item and
 * source name, and restyles it.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.NewsListHotEventView;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class HotEventItem extends NewsDetailListItem {
    public NewsListHotEventView hotEventView;
    public String sourceName;

    public HotEventItem(Context context) {
        super(context);
        initHotEventView();
    }

    private void initHotEventView() {
        if (rootLayout != null) {
            hotEventView = (NewsListHotEventView)rootLayout.findViewById(R.id.hot_event_view);
        }
    }

    @Override
    public void applyTheme() {
        // Unless the root carries the current theme tag, the method returns at once and neither
        // the background nor the inner view is restyled.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) return;

        // The same color resource is passed for both modes, so the background color does not
        // change between modes.
        themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color,
                R.color.webview_list_item_background_color);
        if (hotEventView != null) {
            hotEventView.applyTheme();
        }
    }

    @Override
    public void bindItem(Item item, String sourceName, int cacheItemType) {
        super.bindItem(item, sourceName, cacheItemType);
        this.sourceName = sourceName;

        // A null item, a missing news module or an empty news list all hide the view and return
        // before applyTheme is reached.
        if (item == null || item.getNewsModule() == null || CollectionUtils2.isEmpty(item.getNewsModule().getNewslist())) {
            ViewUtils.setVisibility(hotEventView, View.GONE);
            return;
        }

        ViewUtils.setVisibility(hotEventView, View.VISIBLE);
        if (hotEventView != null) {
            hotEventView.setData(item, sourceName);
        }
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_event_news_detail_item;
    }
}
