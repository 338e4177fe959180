/*
 * Renders a non-clickable list row for a NewsDetailItem's extra title. bindItem sets the title in
 * bold, then styles the color bar, the divider and the text and background colors, in that order.
 * The views are looked up in the base class's rootLayout, and getLayoutId names the layout for
 * this row.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.ThemeManager;
import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;

public class ExtraTitleItem extends BaseListItemView {

    public TextView titleView;
    public View colorBar;
    public View moduleDivider;

    public ExtraTitleItem(Context context) {
        super(context);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.title);
        this.colorBar = this.rootLayout.findViewById(com.tencent.news.R.id.color_bar);
        this.moduleDivider = this.rootLayout.findViewById(com.tencent.news.R.id.module_divider);
    }

    @Override
    public void applyTheme() {
        // Colors change only when a theme manager exists and the root view carries the current
        // theme tag; otherwise the row keeps its present colors.
        if (this.themeManager != null && ThemeManager.hasCurrentThemeTag(this.rootLayout)) {
            this.themeManager.setTextColor(this.context, this.titleView, R.color.text_color_222222);
            this.themeManager.setViewBackgroundColor(this.context, this.rootLayout, com.tencent.news.R.color.webview_list_item_background_color);
        }
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
        // Bold is synthesized on the paint, so it works with whatever font the view currently
        // uses.
        this.titleView.getPaint().setFakeBoldText(true);
    }

    public void applyDividerTheme(NewsDetailItem detailItem) {
        // A null item or a false divider flag gives a transparent divider, so nothing is drawn.
        // Each call passes the same color for both modes, so the divider looks the same in either
        // theme.
        if (detailItem == null || !detailItem.mNewsExtraTitleHasDivider) {
            this.themeManager.setViewBackgroundColorForMode(this.moduleDivider,
                    R.color.transparent,
                    R.color.transparent);
        } else {
            this.themeManager.setViewBackgroundColorForMode(this.moduleDivider,
                    R.color.color_f4f6f8,
                    R.color.color_f4f6f8);
        }
    }

    @Override
    public void bindItem(Item item, String channel, int commentCount) {
        super.bindItem(item, channel, commentCount);
        // Items of any other type get only the base class binding and none of this title styling.
        if (item != null && (item instanceof NewsDetailItem)) {
            NewsDetailItem s = (NewsDetailItem) item;
            setTitleText(s.mNewsExtraTitle);
            applyColorBarTheme(s);
            applyDividerTheme(s);
            applyTheme();
        }
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_extra_main_title;
    }

    public void applyColorBarTheme(NewsDetailItem detailItem) {
        if (detailItem == null) {
            return;
        }

        // Both modes use the same drawable. A null item leaves the bar's background as it was.
        this.themeManager.setViewBackgroundForMode(this.colorBar,
                com.tencent.news.R.drawable.special_child_head_title,
                com.tencent.news.R.drawable.special_child_head_title);
    }
}
