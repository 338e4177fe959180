/*
 * Shows a topic header under a news list item. It reuses FocusTopicView's fields and focus-button
 * handling, but uses its own layout and icon. setData stores the topic, fills the name, intro,
 * category, counts and time, then picks a focus presenter based on the topic's original data type.
 * Type 0 binds a topic focus button. Type 2 binds a media-account focus holder to a converted copy
 * of the topic. For any other type the presenter is neither replaced nor rebound.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.topic.view.FocusTopicView;

import app.topic.focus.TopicFocusButton;
import app.topic.focus.TopicFocusPresenter;
import app.cp.focus.CpFocusViewHolder;
import app.topic.report2.TopicBossReporter;
import app.util.ThemeManager;

/**
 * 新闻列表 - 话题类型的extra展示。他们共享了话题焦点下的关注按钮。
 */
public class NewsListItemExtraTopicHeadView extends FocusTopicView {

    public NewsListItemExtraTopicHeadView(Context context) {
        super(context);
    }

    public NewsListItemExtraTopicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsListItemExtraTopicHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_list_item_extra_focus_topic_head;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // This runs after super.applyTheme, so this icon drawable overrides whatever the parent
        // set on iconView.
        ThemeManager.getInstance().setImageDrawable(getContext(), iconView, R.drawable.news_extra_topic_icon);

    }


    @Override
    public void setData(final TopicItem topicItem) {
        // The field must be set first because updateSubCount, updateFocusBtn and the focus
        // runnable read topicItem rather than the parameter.
        this.topicItem = topicItem;
        nameView.setText(topicItem.getTpname());
        CustomTextView.refreshTextSize(nameView);
        introView.setText(topicItem.getDesc());
        setCategory(topicItem.getCatName());
        updateSubCount();

        updateReleaseTime();
        setQieHao(topicItem.getOriginalDataType());
        setIconCornerStyle(iconView, true);

        updateFocusBtn();
        refreshFocusPresenter();
        // Theming runs last, after every view has its content.
        applyTheme();
    }

    @Override
    public void updateFocusBtn() {
        if (topicItem == null) return;
        if (topicItem.getOriginalDataType() == 0) {
            // A new presenter is created only when the current one is not a TopicFocusPresenter;
            // otherwise the existing one is reused and only rebound.
            if (!(focusPresenter instanceof TopicFocusPresenter)) {
                focusPresenter = new TopicFocusButton(getContext(), null, focusBtn);
                ((TopicFocusButton) focusPresenter).beforeFocusAction = new Runnable() {
                    @Override
                    public void run() {
                        // The report runs before each focus action and reads the fields at that
                        // moment; empty strings stand in when newsDetail or topicItem is null.
                        TopicBossReporter.reportTopicEntryFocus(topicTag, newsDetail == null ? "" : newsDetail.id, topicItem == null ? "" : topicItem.getTpid());
                    }
                };
                focusBtn.setOnClickListener(focusPresenter);
            }
            focusPresenter.rebind(topicItem);
        }
        else if (2 == topicItem.getOriginalDataType()) {
            // Switching from a topic to a media-account topic replaces the presenter and the
            // button's click listener.
            if (!(focusPresenter instanceof CpFocusViewHolder)) {
                focusPresenter = new CpFocusViewHolder(getContext(), null, focusBtn);
                focusBtn.setOnClickListener(focusPresenter);
            }
            focusPresenter.rebind(MediaModelConverter.topicItem2CpInfo(topicItem));
        }
    }
}
