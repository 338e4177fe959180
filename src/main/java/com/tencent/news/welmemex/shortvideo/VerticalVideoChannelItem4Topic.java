/*
 * Topic variant of the vertical video cell, with its own layout showing a cover, a topic title
 * with a trailing sharp, a join count and an optional tag. The base constructor calls initView,
 * which dispatches to the override here, and this class's constructors call it again, so initView
 * checks for its own root view and inflates only once. setData replaces the base binding entirely:
 * it binds the cover, then fills the title, join count and tag from the item's topic module. The
 * mask is always visible in this variant, whatever the theme.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;

import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * Reuses the base cell's sizing and cover binding, but none of its publisher, like or play views.
 */
public class VerticalVideoChannelItem4Topic extends VerticalVideoChannelItem {
    public static final String LOG_TAG = "VerticalVideoChannelItem4Topic";

    public ViewGroup joinCountLayout;

    public TextView iconTextView;

    public TextView sharpLeftView;

    public TextView sharpRightView;

    public View maskView2;

    public TextView countView;

    public TextView titleView2;

    /**
     * Does not call super, so base views such as the publisher icon and like count are never bound
     * here; a null item leaves the cell unchanged.
     */
    @Override
    public void setData(Item item, String channel) {
        if (item != null) {
            this.item = item;
            this.channel = channel;
            bindItem(item);
            if (item.getNewsModule() != null) {
                NewsModule.TopicModuleItem topicItem = item.getNewsModule().getTopicItem();
                if (topicItem != null) {
                    if (!StringUtils.isBlank(topicItem.getTpname())) {
                        TextView textView = this.titleView2;
                        if (textView != null) {
                            // Trailing spaces are added before measuring, so the ellipsis check
                            // below runs against the padded text.
                            ViewUtils.setText(textView, (CharSequence) (topicItem.getTpname() + "   "));
                            // Posted so that it runs after layout, when getLayout is available; if
                            // the layout is still null, the padded title stays as it is.
                            this.titleView2.post(new Runnable() {

                                @Override
                                public void run() {
                                    Layout layout = VerticalVideoChannelItem4Topic.this.titleView2.getLayout();
                                    if (layout != null) {
                                        int lineCount = layout.getLineCount();
                                        // Title already ellipsized: show the trailing sharp as a separate view
                                        if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                                            ViewUtils.setVisibility(VerticalVideoChannelItem4Topic.this.sharpRightView, View.VISIBLE);
                                            return;
                                        }
                                        // INVISIBLE keeps the separate sharp's space in the layout
                                        // while the title text itself receives the trimmed name
                                        // plus a coloured " #" suffix.
                                        ViewUtils.setVisibility(VerticalVideoChannelItem4Topic.this.sharpRightView, View.INVISIBLE);
                                        ViewUtils.setText(VerticalVideoChannelItem4Topic.this.titleView2, StringUtils.buildColoredSuffix(topicItem.getTpname().trim(), " #", Color.parseColor("#ffdc00")));
                                    }
                                }
                            });
                        }
                    }
                    updateJoinCount(topicItem.tpjoincount);
                    if (!StringUtils.isBlank(item.icon_text)) {
                        ViewUtils.setVisibility(this.iconTextView, View.VISIBLE);
                        ViewUtils.setText(this.iconTextView, (CharSequence) item.icon_text);
                    } else {
                        ViewUtils.setVisibility(this.iconTextView, View.GONE);
                    }
                }
            }
            setMaskVisible(ThemeManager.getInstance().usesAlternateTheme());
        }
    }

    public VerticalVideoChannelItem4Topic(Context context) {
        super(context);
        initView();
    }

    public VerticalVideoChannelItem4Topic(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Once a view with the topic root id exists, later calls do nothing; this stops the second
     * call from the constructor from inflating the layout twice.
     */
    @Override
    public void initView() {
        if (findViewById(R.id.root__vertical_video_channel_item_4_topic) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.vertical_video_channel_item_4_topic, this);
            this.coverView = (AsyncImageView) findViewById(R.id.video_cover);
            this.titleView2 = (TextView) findViewById(R.id.tvTitle);
            this.countView = (TextView) findViewById(R.id.tvCount);
            this.joinCountLayout = (ViewGroup) findViewById(R.id.layoutJoinCount);
            this.sharpLeftView = (TextView) findViewById(R.id.sharpLeft);
            this.sharpRightView = (TextView) findViewById(R.id.sharpRight);
            this.iconTextView = (TextView) findViewById(R.id.verticalVideoTopicTag);
            this.maskView2 = findViewById(R.id.mask);
            // Sizes the cell before giving the mask the same width and height.
            resizeLayout();
            View view = this.maskView2;
            if (view != null) {
                view.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight));
            }
            setMaskVisible(ThemeManager.getInstance().usesAlternateTheme());
        }
    }

    /**
     * Hides the join-count row for zero or negative counts; otherwise shows the formatted count
     * followed by a participants suffix.
     */
    private void updateJoinCount(int joinCount) {
        if (joinCount <= 0) {
            ViewUtils.setVisibility(this.joinCountLayout, View.GONE);
            return;
        }
        ViewUtils.setVisibility(this.joinCountLayout, View.VISIBLE);
        ViewUtils.setText(this.countView, (CharSequence) (StringUtils.formatDisplayCount(String.valueOf(joinCount)) + "人参与"));
    }

    public void setJoinCount(int joinCount) {
        updateJoinCount(joinCount);
    }

    /**
     * Ignores the argument and always shows this layout's own mask; the base maskView is never
     * assigned in this variant, so it is not touched.
     */
    @Override
    public void setMaskVisible(boolean visible) {
        ViewUtils.setVisibility(this.maskView2, View.VISIBLE);
    }

    public VerticalVideoChannelItem4Topic(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }
}
