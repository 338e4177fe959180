/*
 * A list row that shows an expand label with an arrow icon. Binding fills the label from a detail
 * item's extra title and attaches one shared click listener to both views. A click asks the list
 * callback to refresh its items when that callback supports it, then reports the click.
 * canClickRootView returns false for this row.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;

import app.list.adapter.FavoritesAdapterCallback;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

// 列表中的展开项，点击文字或图标时通知列表回调
public class ExtraExpandCard extends BaseListItemView {

    // 展开文字
    public TextView expandTextView;
    // 展开图标
    public ImageView iconView;

    public ExtraExpandCard(Context context) {
        super(context);
        expandTextView = (TextView) rootLayout.findViewById(R.id.expand_tv);
        iconView = (ImageView) rootLayout.findViewById(com.tencent.R.id.icon);
    }

    //绑定数据
    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // 有额外标题时显示该标题，并为文字和图标设置点击监听
        if (currentItem != null && currentItem instanceof NewsDetailItem) {
            NewsDetailItem newsDetailItem = (NewsDetailItem) currentItem;
            if (!TextUtils.isEmpty(newsDetailItem.mNewsExtraTitle)) {
                // When the extra title is empty, the label keeps whatever text it already had.
                ViewUtils.setText(expandTextView, (CharSequence) newsDetailItem.mNewsExtraTitle);
            }
        }

        // Listeners are set again on every bind, so a reused row always points at this same
        // listener.
        ViewUtils.setClickListener(expandTextView, onClickListener);
        ViewUtils.setClickListener(iconView, onClickListener);

        // Text size is refreshed on each bind so the label picks up the S14 size.
        CustomTextView.refreshTextSize(context, expandTextView, com.tencent.R.dimen.S14);
    }

    //根布局不可点击
    @Override
    public boolean canClickRootView() {
        return false;
    }

    //刷新主题
    @Override
    public void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setTextColorForMode(expandTextView, R.color.timeline_list_item_title_color, R.color.timeline_list_item_title_color);
        themeManager.setImageDrawable(context, iconView, R.drawable.icon_line_pull_down_arrow);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The refresh runs only when the item listener is a FavoritesAdapterCallback; with any
            // other listener, or null, only the click report runs.
            if (getItemListener() instanceof FavoritesAdapterCallback) {
                ((FavoritesAdapterCallback) getItemListener()).refreshItems();
            }
            ClickReporter.getInstance().report(v);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_expand;
    }

}
