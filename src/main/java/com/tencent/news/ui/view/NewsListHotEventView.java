/*
 * Shows the header bar of a hot-event module. On the left it shows either the module's bar image
 * or a title text, and a marquee scrolls through the module's news list. setData fills the shared
 * fields newsItems, currentItem and channel. The click listener set up in initViews reads those
 * fields, so taps do nothing until setData has run with a non-empty list. A tap opens the detail
 * page for currentItem and sends a cell-click report built from a clone of it.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.report2.BossReporter;
import report.api.click.ClickReporter;

import java.util.HashMap;
import java.util.List;

public class NewsListHotEventView extends LinearLayout {


    public Context context;
    public ThemeManager themeManager;
    public LinearLayout hotEventRoot;
    public TextView titleText;

    public AsyncImageView hotEventImage;

    public ImageView dividerImage;
    public TextMarqueeView marqueeView;

    /**
     * Holds the list handed to the marquee; the click handler checks it for emptiness.
     */
    public List<Item> newsItems;
    /**
     * The item that a click opens and reports; for a NewsDetailItem this is its extra item, not
     * the item passed to setData.
     */
    public Item currentItem;
    public String itemId;

    public String channel;

    public NewsListHotEventView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewsListHotEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewsListHotEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setData(Item item, String channel) {

        // A null item, a missing module or an empty news list returns early, so the view keeps
        // whatever a previous call showed.
        if (item == null || item.getNewsModule() == null || CollectionUtils2.isEmpty(item.getNewsModule().getNewslist())) {
            return;
        }
        if (item instanceof NewsDetailItem) {
            currentItem = ((NewsDetailItem) item).mNewsExtraItem;
        } else {
            currentItem = item;
        }
        // itemId comes from the outer item even when currentItem is the nested extra item.
        itemId = item.id;
        this.channel = channel;

        Image image = item.getNewsModule().getModuleBarImage();
        // The image branch is taken only when the module has a bar image; the title text is then
        // hidden, so the two never show together.
        if (hotEventImage != null && image != null) {
            ViewUtils.setVisibility(hotEventImage, VISIBLE);
            ViewUtils.setVisibility(titleText, GONE);
            boolean isDayMode = ThemeManager.getInstance().isDayMode();
            // The night URL is used whenever the theme is not day mode.
            String url = isDayMode ? image.getUrl() : image.getUrlNight();
            hotEventImage.setUrl(url, ImageType.SMALL_IMAGE,
                    ListItemHelper.getInstance().getAvatarBitmap());

            ViewGroup.LayoutParams layoutParams = hotEventImage.getLayoutParams();
            // Width and height are taken in dp from the image, with 40 as the fallback value given
            // to StringUtils.getOrDefault, then converted to pixels.
            layoutParams.width = DeviceConfig.dpToPx(StringUtils.getOrDefault(image.getWidth(), 40));
            layoutParams.height = DeviceConfig.dpToPx(StringUtils.getOrDefault(image.getHeight(), 40));
            hotEventImage.setLayoutParams(layoutParams);

        } else {
            ViewUtils.setVisibility(hotEventImage, GONE);
            ViewUtils.setVisibility(titleText, VISIBLE);
            String usedText = item.getNewsModule().getTitle();

            // An empty or null module title falls back to the default string resource.
            if (TextUtils.isEmpty(usedText)) {
                usedText = ViewUtils.getString2(R.string.default_hot_24hour_text);
            }
            titleText.setText(usedText);
        }
        newsItems = item.getNewsModule().getNewslist();
        if (marqueeView != null) {
            marqueeView.setItems(newsItems);
        }

    }


    /**
     * Only called from the click handler after currentItem was checked non-null. The location is
     * "list" when the host context is SplashActivity and "detail" otherwise.
     */
    private void reportCellClick() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("location", getContext() instanceof SplashActivity ? "list" : "detail");
        // The article type is set on the clone rather than on currentItem itself.
        Item item = currentItem.clone();
        item.setArticletype("528");
        BossReporter.reportItemEvent("qqnews_cell_click", channel, item, properties, null);
    }

    private void initViews() {
        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        inflate(context, R.layout.layout_hot_event_view, this);
        hotEventRoot = (LinearLayout) findViewById(R.id.hot_event_view_root);
        // In the layout editor themeManager stays null, which makes applyTheme do nothing there.
        if (!isInEditMode()) {
            themeManager = ThemeManager.getInstance();
        }
        titleText = (TextView) findViewById(R.id.tv_left);
        hotEventImage = (AsyncImageView) findViewById(R.id.hot_event_image);
        dividerImage = (ImageView) findViewById(R.id.iv_line);
        marqueeView = (TextMarqueeView) findViewById(R.id.text_marquee);
        hotEventRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CollectionUtils2.isEmpty(newsItems) && currentItem != null) {
                    // The empty string and 0 are passed as fixed arguments to
                    // ListItemHelper.createDetailIntent.
                    Intent intent = ListItemHelper.createDetailIntent(context, currentItem, channel, "", 0);
                    ListItemHelper.startActivitySafely(context, intent);
                    reportCellClick();
                }

                // The generic click report is sent on every tap, even when nothing was opened.
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void applyTheme() {
        // Re-theming is skipped unless the root carries the current theme tag, and also skipped
        // when themeManager is null.
        if (!ThemeManager.hasCurrentThemeTag(hotEventRoot)) return;
        if (themeManager != null) {
            themeManager.setViewBackgroundResource(hotEventRoot, R.drawable.hot_event_item_bg, R.drawable.hot_event_item_bg);
            themeManager.setImageColorFilter((View) dividerImage, R.color.text_color_e9eeef, R.color.text_color_e9eeef);
            themeManager.setTextColor(context, titleText, R.color.list_title_color);

            if (marqueeView != null) {
                marqueeView.applyTheme();
            }
        }
    }
}
