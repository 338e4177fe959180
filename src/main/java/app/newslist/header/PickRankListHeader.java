/*
 * Renders a header made only of a themed background image and a mask, with no text. bindItem
 * copies the two image URLs from an Item and reruns applyTheme to load them. Fading affects the
 * mask alone. Resizing follows the same remote switch as the hotspot header.
 */
package app.newslist.header;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class PickRankListHeader extends HeaderBase
{
    public String url;
    public AsyncImageView headerBg;
    public String nightUrl;
    public View maskView;
    public String channel;
    
    public PickRankListHeader(final Context context) {
        super(context);
        // The view ids match the hotspot header's, but they are looked up in this class's own
        // layout from getLayoutId.
        this.headerBg = (AsyncImageView)this.rootLayout.findViewById(R.id.news_list_item_hotspot_bg);
        this.maskView = this.rootLayout.findViewById(R.id.hotspot_header_mask_view);
        this.applyTheme();
    }

    @Override
    public void applyTheme() {
        if (ThemeManager.hasCurrentThemeTag(this.maskView)) {
            this.themeManager.setViewBackgroundColor(this.context, this.maskView, R.color.text_color_ffffff_dark);
        }
        final int color = this.themeManager.getColor(this.context, R.color.global_list_item_background_color);
        final ColorDrawable errorDrawable = new ColorDrawable(color);
        String s = this.nightUrl;
        if (this.themeManager.isNightMode()) {
            s = this.url;
        }
        this.headerBg.setUrl(s, ImageType.LARGE_IMAGE, null, errorDrawable);
    }
    
    @Override
    public void bindItem(final Item item, final String channel, final int n) {
        this.channel = channel;
        // A null item still updates channel but leaves the URLs and image as they were.
        if (item == null) {
            return;
        }
        this.url = item.url;
        this.nightUrl = item.night;
        this.applyTheme();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.pick_rank_list_header;
    }
    
    @Override
    public boolean needsExtraPadding() {
        return true;
    }
    
    @Override
    public void setMaskAlpha(final float n) {
        ViewUtils.setViewAlpha(this.maskView, n);
    }
    
    /**
     * This header has no text views, so text alpha has nothing to change.
     */
    @Override
    public void setTextAlpha(final float n) {
    }
    
    @Override
    public void updateAspectRatio(final int n, final int n2) {
        // This uses the same remote flag as HotspotHeader; when it is off, the ratio is left
        // unchanged. Otherwise 900 by 300 gives 3.0, and a zero side skips the update.
        if (!RemoteValuesHelper.useRemoteHotSpotHeaderHeight()) {
            return;
        }
        if (n != 0 && n2 != 0) {
            this.headerBg.setAspectRatio(1.0f * n / n2);
        }
    }
}
