/*
 * Card for one topic in a horizontal list: it inflates news_list_topic_item into itself, and
 * setData fills the title, recommendation reason, participant count and background image. A null
 * item skips all binding and leaves the old contents, but onBindComplete, an empty hook for
 * subclasses, still runs.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import image.cache.DefaultBitmaps;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class TopicListItem extends RelativeLayout {
    public AsyncImageView backgroundImage;
    public ViewGroup containerView;
    public TextView descView;
    public TextView followCountView;
    /**
     * Item size is read from the application's resources when each instance is created; it is used
     * only to size the default bitmap.
     */
    public final int itemHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.horizontal_list_topic_item_height);
    public final int itemWidth = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.horizontal_list_topic_item_width);
    public TextView titleView;

    public void onBindComplete() {
    }

    public TopicListItem(Context context) {
        super(context);
        init();
    }

    public TopicListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TopicListItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        inflateViews();
    }

    private void inflateViews() {
        // -2 is WRAP_CONTENT in both directions; a parent may replace these params when it adds
        // the view.
        setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        LayoutInflater.from(getContext()).inflate(R.layout.news_list_topic_item, this, true);
        this.containerView = (ViewGroup) findViewById(R.id.layout_container);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.followCountView = (TextView) findViewById(R.id.follow_count);
        this.backgroundImage = (AsyncImageView) findViewById(R.id.background);
    }

    public void setData(TopicItem topicItem) {
        if (topicItem != null) {
            bindTitle(topicItem);
            bindRecReason(topicItem);
            bindFollowCount(topicItem);
            loadIcon(topicItem);
        }
        onBindComplete();
    }

    private void bindRecReason(TopicItem topicItem) {
        // An empty or missing reason hides the description instead of leaving earlier text in it.
        if (topicItem == null || TextUtils.isEmpty(topicItem.recReason)) {
            this.descView.setVisibility(View.GONE);
            return;
        }
        this.descView.setVisibility(View.VISIBLE);
        this.descView.setText(topicItem.recReason);
    }

    private void loadIcon(TopicItem topicItem) {
        if (topicItem != null) {
            // The third argument is the default bitmap from getDefaultIcon, sized to the item.
            this.backgroundImage.setUrl(topicItem.getIcon(), ImageType.SMALL_IMAGE, getDefaultIcon());
        }
    }

    private Bitmap getDefaultIcon() {
        ThemeManager.getInstance().isNightMode();
        return DefaultBitmaps.getOrCreate(R.drawable.default_small_logo, this.itemWidth, this.itemHeight);
    }

    private void bindTitle(TopicItem topicItem) {
        this.titleView.setText(getTopicName(topicItem));
    }

    private String getTopicName(TopicItem topicItem) {
        return topicItem != null ? topicItem.getTpname() : "";
    }

    private void bindFollowCount(TopicItem topicItem) {
        // Visibility is decided by the subscription count, while the label shows the join count
        // formatted by StringUtils.formatCount with "人参与" after it.
        if (topicItem == null || topicItem.getSubCountInt() <= 0) {
            this.followCountView.setVisibility(View.GONE);
            return;
        }
        this.followCountView.setVisibility(View.VISIBLE);
        this.followCountView.setText(StringUtils.formatCount(topicItem.getTpjoincount()) + "人参与");
    }
}
