/*
 * Renders a bold section title with a top divider, taking the title from a detail item's extra
 * title. Binding sets the title, runs the bindExtra hook for subclasses and then reapplies theme
 * colours. Highlighting toggles the divider.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;

import app.util.ThemeManager;

// 相关阅读标题项
public class RelatedReadingTitleCard extends BaseListItemView {

    public TextView titleView;
    public View dividerView;

    public RelatedReadingTitleCard(Context context) {
        super(context);
        titleView = (TextView) rootLayout.findViewById(R.id.title);
        dividerView = rootLayout.findViewById(com.tencent.news.R.id.module_item_head_top_divider);
    }
//主题管理器设置标题与分割线颜色
    @Override
    public void applyTheme() {
        // Colours are set only when a theme manager exists and rootLayout carries the current
        // theme tag; otherwise the call does nothing.
        if (themeManager != null && ThemeManager.hasCurrentThemeTag(rootLayout)) {
            themeManager.setTextColor(context, titleView, com.tencent.news.R.color.list_title_color);
            themeManager.setViewBackgroundColor(context, dividerView, com.tencent.news.R.color.list_divider_backgroud_color);
        }
    }
//设置标题设置加粗模式
    public void setTitle(String title) {
        titleView.setText(title);
        // Fake bold is applied on the text paint, so the text appears bold without a bold
        // typeface.
        titleView.getPaint().setFakeBoldText(true);
    }

//显示或隐藏顶部分割线
    @Override
    public void setHighlighted(boolean hightlighted) {
        if (dividerView != null) {
            dividerView.setVisibility(hightlighted ? View.VISIBLE : View.GONE);
        }
    }

//绑定相关阅读的标题
    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Items that are null or not a NewsDetailItem leave the title, extra binding and theme
        // untouched.
        if (item != null && item instanceof NewsDetailItem) {
            NewsDetailItem newsDetailItem = (NewsDetailItem) item;
            setTitle(newsDetailItem.mNewsExtraTitle);
            bindExtra(newsDetailItem);
            applyTheme();
        }

    }
//由子类实现
    public void bindExtra(NewsDetailItem newsDetailItem) {
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_related_reading_title;
    }
}
