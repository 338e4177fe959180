/*
 * Registers each topic tag view of the inherited topic view as an exposure-enabled element,
 * carrying the topic's id and name.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.common.tllisttopic.ListItemTopicView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.report.ElementReporter;

public class ContentListItemTopicView extends ListItemTopicView {
    public ContentListItemTopicView(@NonNull Context context) {
        super(context);
    }

    public ContentListItemTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListItemTopicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTagElementInfo(View tagView, TopicItem topicData) {
        // topicData is dereferenced directly, so it must not be null. Unlike the bottom bar
        // buttons, no unique id is set here.
        new ElementReporter.ElementReporterBuilder()
                .setElement(tagView, "em_huo_tag")
                .putParam("tag_id", topicData.getTpid())
                .putParam("tag_name", topicData.getTpname())
                .setEnableExposure(true)
                .report();
    }
}
