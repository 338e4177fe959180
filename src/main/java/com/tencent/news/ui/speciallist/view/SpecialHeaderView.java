/*
 * Header of a special-report list showing the title, an optional intro, a topic participation
 * count with a topic area and focus button, and an optional thumbnail, all filled from a
 * SpecialReport by bindReport. A mask view layered over the header is faded in through
 * setMaskAlpha while the title, intro and count fade out by the same amount. Colors come from
 * ThemeManager in refreshTheme, and title and intro sizes are reapplied in refreshTitleFonts.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.SpecialReportImage;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.view.CustomFocusBtn;

import topic.cache.TopicCache;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.Locale;

public class SpecialHeaderView extends FrameLayout {
    public View rootView;
    public TextView titleView;
    public TextView abstractView;
    public TextView countView;

    public LinearLayout topicContentView;
    public CustomFocusBtn focusButton;
    public View dividerLine;
    public View maskView;
    public View middleMaskView;
    public AsyncImageView headerImage;

    public Context context;

    /**
     * The mask starts fully transparent, so the header text is fully visible until setMaskAlpha is
     * first called.
     */
    private void findViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.special_list_header_view, this, true);
        titleView = (TextView) findViewById(R.id.title);
        abstractView = (TextView) findViewById(R.id.abstract_content);
        countView = (TextView) findViewById(R.id.count_content);
        topicContentView = (LinearLayout) findViewById(R.id.topic_content);
        maskView = findViewById(R.id.mask);
        maskView.setAlpha(0);
        middleMaskView = findViewById(R.id.middle_mask);
        focusButton = (CustomFocusBtn) findViewById(R.id.btnFocus);
        headerImage = (AsyncImageView) findViewById(R.id.header_img);
        dividerLine = findViewById(R.id.line);
    }

    public float getMaskAlpha() {
        return maskView.getAlpha();
    }

    /**
     * Cross-fades the mask and the text. For example, alpha 0.3 gives the mask 0.3 and the title,
     * intro and count 0.7 each; at 1 the text is fully hidden.
     */
    public void setMaskAlpha(float alpha) {
        maskView.setAlpha(alpha);
        abstractView.setAlpha(1 - alpha);
        titleView.setAlpha(1 - alpha);
        countView.setAlpha(1 - alpha);
    }

    /**
     * Null check keeps this a no-op if the layout has no topic_content view.
     */
    public void setTopicContentClickListener(View.OnClickListener listener) {
        if (topicContentView != null) {
            topicContentView.setOnClickListener(listener);
        }
    }

    public CustomFocusBtn getFocusButton() {
        return focusButton;
    }

    public SpecialHeaderView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public SpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public SpecialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    /**
     * findViews must come first because refreshTheme colors the views it assigns.
     */
    private void initViews() {
        findViews();
        refreshTheme();
    }

    /**
     * The title is set directly; the intro, topic count and thumbnail each decide their own
     * visibility.
     */
    public void bindReport(SpecialReport report) {
        if (report == null) {
            return;
        }

        titleView.setText(report.getOrigtitle());

        bindIntro(report);
        bindTopic(report);
        bindThumbnail(report);
    }

    private void bindIntro(SpecialReport report) {
        if (StringUtils.isEmpty((CharSequence) report.getIntro())) {
            abstractView.setVisibility(View.GONE);
        } else {
            abstractView.setText(StringUtils.formatText(report.getIntro()));
            abstractView.setVisibility(View.VISIBLE);
        }
    }

    public void bindTopic(SpecialReport report) {
        TopicItem topic = report.getTopic();
        if (topic != null) {
            topicContentView.setVisibility(View.VISIBLE);
            boolean isFocused = TopicCache.getInstance().isTopicJoined(topic.getTpid());
            int actualFocused = isFocused ? 1 : 0;
            // Shows at least 1 when the user has joined the topic. For example, joined with a
            // tpjoincount of 0 gives max(1, 0) = 1, and not joined with 0 stays 0; the formatted
            // count is followed by a fixed suffix.
            countView.setText(String.format(Locale.CHINA, "%s参与", StringUtils.formatCount(Math.max(actualFocused, topic.getTpjoincount()))));
        } else {
            topicContentView.setVisibility(View.GONE);
        }
    }

    private void bindThumbnail(SpecialReport report) {
        SpecialReportImage thumbnails = report.getThumbnails();
        // The image is hidden when there is no thumbnail object or its URL is empty. Otherwise the
        // placeholder is the theme's night-aware variant of event_place_holder.
        if (thumbnails == null || StringUtils.isEmpty((CharSequence) thumbnails.getUrl())) {
            headerImage.setVisibility(GONE);
        } else {
            headerImage.setVisibility(VISIBLE);
            headerImage.setUrl(thumbnails.getUrl(), ImageType.SMALL_IMAGE,
                    ThemeManager.getInstance().getNightResourceId(context, R.drawable.event_place_holder));
        }
    }

    /**
     * The mask gets the same background color as the root view, so at full mask alpha the header
     * blends into that color.
     */
    public void refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundColor(context, rootView, R.color.title_bar_color);
        ThemeManager.getInstance().setViewBackgroundColor(context, maskView, R.color.title_bar_color);
        ThemeManager.getInstance().setTextColor(context, titleView, R.color.color_2d3445);
        ThemeManager.getInstance().setTextColor(context, countView, R.color.color_2d3445);
        ThemeManager.getInstance().setTextColor(context, abstractView, R.color.color_848e98);
        ThemeManager.getInstance().setViewBackgroundColor(context, dividerLine, R.color.special_normal_divider);
    }

    /**
     * Only the title and intro follow the text-size setting; the count keeps its size.
     */
    public void refreshTitleFonts() {
        CustomTextView.refreshTextSize(context, titleView);
        CustomTextView.refreshTextSize(context, abstractView);
    }
}
