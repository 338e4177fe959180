/*
 * Renders a list header with a themed background image, a title and an update-time line. A
 * scrolling container can fade its mask and text and resize the image through it. bindItem copies
 * the two image URLs and the texts from an Item, then reruns applyTheme, which recolors the views
 * and reloads the background. The constructor also runs applyTheme once, before any URL is bound.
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
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;

import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class ChannelChoiceHeader extends HeaderBase
{
    /**
     * Both URLs are filled only by bindItem and read by applyTheme to pick the background image.
     */
    public String url;
    public String nightUrl;
    public AsyncImageView headerBg;
    public TextView titleView;
    public TextView timeView;
    public ImageView leftLine;
    public ImageView rightLine;
    public View maskView;
    
    public ChannelChoiceHeader(final Context context) {
        super(context);
        // These lookups read rootLayout, which the superclass provides, so the ids must exist in
        // the channel_choice_header layout returned by getLayoutId.
        this.headerBg = (AsyncImageView)this.rootLayout.findViewById(R.id.channel_choice_header_bg);
        this.titleView = (TextView)this.rootLayout.findViewById(R.id.channel_choice_header_title);
        this.timeView = (TextView)this.rootLayout.findViewById(R.id.channel_choice_header_time);
        this.leftLine = (ImageView)this.rootLayout.findViewById(R.id.left_line);
        this.rightLine = (ImageView)this.rootLayout.findViewById(R.id.right_line);
        this.maskView = this.rootLayout.findViewById(R.id.channel_choice_header_mask_view);
        this.applyTheme();
    }
    
    @Override
    public void applyTheme() {
        // The mask gets its background color only when ThemeManager reports a current theme tag on
        // it; otherwise its existing background stays.
        if (ThemeManager.hasCurrentThemeTag(this.maskView)) {
            this.themeManager.setViewBackgroundColor(this.context, this.maskView, R.color.text_color_ffffff_dark);
        }
        this.themeManager.setTextColor(this.context, this.timeView, R.color.text_color_282828);
        this.themeManager.setTextColor(this.context, this.titleView, R.color.text_color_282828);
        this.themeManager.setImageDrawable(this.context, this.leftLine, R.drawable.channel_choice_line);
        this.themeManager.setImageDrawable(this.context, this.rightLine, R.drawable.channel_choice_line);
        // The background image URL depends on the current theme
        String url = this.nightUrl;
        if (this.themeManager.isNightMode()) {
            url = this.url;
        }
        // The load-failure drawable is a flat fill in the themed list-item background color, built
        // on each call so it follows the current theme.
        final int color = this.themeManager.getColor(this.context, R.color.global_list_item_background_color);
        final ColorDrawable errorDrawable = new ColorDrawable(color);
        this.headerBg.setUrl(url, ImageType.LARGE_IMAGE, null, errorDrawable);
    }
    
    @Override
    public void bindItem(final Item item, final String s, final int n) {
        // A null item leaves the URLs, texts and theme untouched.
        if (item == null) {
            return;
        }
        this.url = item.url;
        this.nightUrl = item.night;
        final String title = item.getTitle();
        // The time line is a fixed prefix followed by the item's timestamp as formatted by
        // StringUtils.formatTime.
        final String s2 = "\u5b9e\u65f6\u66f4\u65b0\u4e8e " + StringUtils.formatTime(item.getTimestamp());
        // An empty title keeps whatever text the title view already shows.
        if (!StringUtils.isEmpty((CharSequence)title)) {
            this.titleView.setText(title);
        }
        if (!StringUtils.isEmpty((CharSequence)s2)) {
            this.timeView.setText(s2);
        }
        // Rerunning the theme here is what loads the newly bound URLs into the background image.
        this.applyTheme();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.channel_choice_header;
    }
    
    @Override
    public boolean needsExtraPadding() {
        return true;
    }
    
    @Override
    public void setMaskAlpha(final float n) {
        // Fading is delegated to ViewUtils and touches only the mask view; text fades separately
        // through setTextAlpha.
        ViewUtils.setViewAlpha(this.maskView, n);
    }
    
    @Override
    public void setTextAlpha(final float alpha) {
        this.titleView.setAlpha(alpha);
        this.timeView.setAlpha(alpha);
    }
    
    @Override
    public void updateAspectRatio(final int n, final int n2) {
        // The ratio is width over height, so 750 and 300 give 2.5. When either value is zero the
        // call is skipped, so no zero or infinite ratio reaches the image view.
        if (n != 0 && n2 != 0) {
            this.headerBg.setAspectRatio(1.0f * n / n2);
        }
    }
    
    @Override
    public void updateTextSize() {
        // Title and time sizes come from the S18 and S10 dimensions through CustomTextView.
        CustomTextView.refreshTextSize(this.context, this.titleView, R.dimen.S18);
        CustomTextView.refreshTextSize(this.context, this.timeView, R.dimen.S10);
    }
}
