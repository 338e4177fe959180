/*
 * Renders a hotspot list header: a themed background image, a title image chosen by channel, and
 * an update-time line. bindItem records the channel, copies the two image URLs and the time from
 * an Item, then reruns applyTheme. applyTheme picks the title drawable from the stored channel and
 * reloads the background. Image resizing in updateAspectRatio happens only when a remote setting
 * enables it.
 */
package app.newslist.header;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.newslist.R;

import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class HotspotHeader extends HeaderBase
{
    /**
     * bindItem sets this even when the item is null, and applyTheme reads it to choose the title
     * image.
     */
    public String channel;
    public AsyncImageView headerBg;
    public View maskView;
    public String nightUrl;
    public TextView timeView;
    public ImageView titleImage;
    public String url;
    
    public HotspotHeader(final Context context) {
        super(context);
        this.headerBg = (AsyncImageView)this.rootLayout.findViewById(R.id.news_list_item_hotspot_bg);
        this.titleImage = (ImageView)this.rootLayout.findViewById(R.id.news_list_item_hotspot_title);
        this.timeView = (TextView)this.rootLayout.findViewById(R.id.news_list_item_hotspot_time);
        this.maskView = this.rootLayout.findViewById(R.id.hotspot_header_mask_view);
        // At construction the channel is still null, so the generic title drawable is used until
        // bindItem runs.
        this.applyTheme();
    }
    
    @Override
    public void applyTheme() {
        // The mask is recolored only when it carries a current theme tag, as in the other headers.
        if (ThemeManager.hasCurrentThemeTag(this.maskView)) {
            this.themeManager.setViewBackgroundColor(this.context, this.maskView, R.color.text_color_ffffff_dark);
        }
        this.themeManager.setTextColor(this.context, this.timeView, R.color.text_color_222222);
        // The video hotspot channel uses its own title image
        if ("news_video_top".equals(this.channel)) {
            this.themeManager.setImageDrawable(this.context, this.titleImage, R.drawable.hotspot_video_title);
        }
        else {
            this.themeManager.setImageDrawable(this.context, this.titleImage, R.drawable.hotspot_title);
        }
        // The load-failure drawable is a flat fill in the themed list-item background color.
        final ColorDrawable errorDrawable = new ColorDrawable(this.themeManager.getColor(this.context, R.color.global_list_item_background_color));
        String s = this.nightUrl;
        if (this.themeManager.isNightMode()) {
            s = this.url;
        }
        this.headerBg.setUrl(s, ImageType.LARGE_IMAGE, null, errorDrawable);
    }
    
    @Override
    public void bindItem(final Item item, final String channel, final int n) {
        // The channel is stored before the null check, but a null item does not rerun applyTheme,
        // so the title image changes only on the next theme pass.
        this.channel = channel;
        if (item == null) {
            return;
        }
        this.url = item.url;
        this.nightUrl = item.night;
        // The time line is a fixed prefix plus the timestamp formatted by StringUtils.formatTime.
        // The item's title is not read, since the title is shown as an image.
        final String s = "\u5b9e\u65f6\u66f4\u65b0\u4e8e " + StringUtils.formatTime(item.getTimestamp());
        if (!StringUtils.isEmpty((CharSequence)s)) {
            this.timeView.setText(s);
        }
        this.applyTheme();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.hotspot_header;
    }
    
    @Override
    public boolean needsExtraPadding() {
        return true;
    }
    
    @Override
    public void setMaskAlpha(final float n) {
        ViewUtils.setViewAlpha(this.maskView, n);
    }
    
    @Override
    public void setTextAlpha(final float alpha) {
        // The title is an image, so it fades through ImageView alpha together with the time text.
        this.titleImage.setAlpha(alpha);
        this.timeView.setAlpha(alpha);
    }
    
    @Override
    public void updateAspectRatio(final int n, final int n2) {
        // When the remote flag is off, the image keeps its existing aspect ratio and the given
        // sizes are ignored.
        if (!RemoteValuesHelper.useRemoteHotSpotHeaderHeight()) {
            return;
        }
        if (n != 0 && n2 != 0) {
            // For example, 1080 by 360 gives a ratio of 3.0; a zero side skips the update.
            this.headerBg.setAspectRatio(1.0f * n / n2);
        }
    }
}
