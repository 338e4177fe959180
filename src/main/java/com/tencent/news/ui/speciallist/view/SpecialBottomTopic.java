/*
 * A bottom strip that shows a single topic as styled text and opens that topic when tapped. The
 * constructors inflate the layout and theme the text view. setTopic stores the topic, builds its
 * text through SpecialReportHelper and installs a click listener. On a tap, the listener navigates
 * to the topic, reports the click with the news and topic ids, and notifies ClickReporter.
 * applyTheme rebuilds the text from the stored topic so its styling follows a theme change.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.news.special.list.SpecialReportHelper;
import app.news.special.list.SpecialReportReporter;
import app.topic.report2.TopicNavigator;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class SpecialBottomTopic extends FrameLayout {

    public Context context;
    public View rootView;
    public TextView topicText;
    public TopicItem topic;

    public SpecialBottomTopic(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SpecialBottomTopic(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SpecialBottomTopic(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.special_bottom_topic, this, true);
        topicText = (TextView) findViewById(R.id.topic_text);
        applyTheme();
    }

    public void setTopic(final String newsId, final TopicItem topic, final String channelId) {
        // A null topic leaves the previous topic, text and click listener in place instead of
        // clearing them.
        if (topic == null) {
            return ;
        }

        this.topic = topic;

        topicText.setText(SpecialReportHelper.buildTopicSpannable(topic, topicText));
        // The listener captures the newsId, topic and channelId of this call, and a later setTopic
        // replaces it, so a tap always uses the latest values.
        topicText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TopicNavigator.openTopic(topic, context, channelId, "");
                SpecialReportReporter.reportTopicClick(newsId, topic.getTpid());
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }

    public void applyTheme() {
        ThemeManager.getInstance().setViewBackgroundResource(context, (View) topicText, R.drawable.special_bottom_topic_bg );
        // During the constructor no topic is stored yet, so only the background is set until
        // setTopic has run.
        if (topic != null) {
            topicText.setText(SpecialReportHelper.buildTopicSpannable(topic, topicText));
        }
    }
}
