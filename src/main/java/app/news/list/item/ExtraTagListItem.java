/*
 * Shows extra channel or tag information for a news detail entry, using one of two alternative
 * views. bindItem first hides both views so a rebound entry loses its previous state. For a
 * NewsDetailItem it then fills the tag view when mNewsExtraShowTag is set, or else the channel
 * view when mNewsExtraShowChannel is set, and reapplies the theme. canShow always returns false
 * and the root view is not clickable.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.util.ThemeManager;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.view.NewsListBottomChannelView;
import com.tencent.news.ui.view.NewsListChannelAndTagView;

public class ExtraTagListItem extends BaseListItemView {
    public NewsListChannelAndTagView channelTagView;
    public NewsListBottomChannelView bottomChannelView;

    public ExtraTagListItem(Context context) {
        super(context);
        this.channelTagView = (NewsListChannelAndTagView) rootLayout.findViewById(R.id.new_list_channel_tag);
        this.bottomChannelView = (NewsListBottomChannelView) rootLayout.findViewById(R.id.new_list_channel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_tag;
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

    @Override
    public boolean canShow(Item item) {
        return false;
    }

    @Override
    public void applyTheme() {
        // Themes nothing unless ThemeManager.hasCurrentThemeTag(rootLayout) returns true. Then
        // only one of the two views is themed: the tag view when it is visible, otherwise the
        // channel view if that one is visible.
        if (ThemeManager.hasCurrentThemeTag(rootLayout)) {
            themeManager.setViewBackgroundColor(context, rootLayout, R.color.webview_list_item_background_color);
            // 0 is View.VISIBLE.
            if (channelTagView.getVisibility() == 0) {
                channelTagView.applyTheme();
            } else {
                if (bottomChannelView.getVisibility() == 0) {
                    bottomChannelView.applyTheme();
                }
            }
        }
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
        // Both views are reset before the type check, so even a null or non-detail item leaves
        // them hidden.
        if (this.bottomChannelView.getVisibility() == 0) {
            this.bottomChannelView.setVisibility(View.GONE);
        }
        if (this.channelTagView.getVisibility() == 0) {
            this.channelTagView.setVisibility(View.GONE);
        }
        // For any other item type, or null, both views stay hidden and the theme is not reapplied.
        if (item != null && (item instanceof NewsDetailItem)) {
            NewsDetailItem detailItem = (NewsDetailItem) item;
            // When both flags are set the tag view wins. When neither is set, both views stay
            // hidden.
            if (detailItem.mNewsExtraShowTag) {
                channelTagView.setData(detailItem);
                bottomChannelView.setVisibility(View.GONE);
            } else if (detailItem.mNewsExtraShowChannel) {
                bottomChannelView.setData(detailItem);
                channelTagView.setVisibility(View.GONE);
            }
            applyTheme();
        }
    }
}
