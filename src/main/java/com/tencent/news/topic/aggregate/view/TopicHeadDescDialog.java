/*
 * A dialog showing the topic's icon and description with a close button. initView inflates and
 * sets the content and initListener adds the close action, both called from the base constructor.
 * The dialog then shows itself at the end of construction when the host activity is alive, so
 * bindData usually runs while it is already visible.
 */
package com.tencent.news.topic.aggregate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.TopicItem;

import report.api.click.ClickReporter;

/**
 * 专题简介弹窗
 **/

public class TopicHeadDescDialog extends BaseDisplayDialog {
    public RoundedAsyncImageView headIcon;
    public TextView titleView,introView;
    public FrameLayout closeBtn;

    public TopicHeadDescDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet);
    }

    @Override
    public void initListener() {
        // By now initView has set contentView, so the base listener makes any tap on the content
        // dismiss the dialog, just as the close button does.
        super.initListener();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && isShowing()) {
                    dismiss();
                }
                ClickReporter.getInstance().report(view);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_topic_desc, null);
        headIcon = contentView.findViewById(R.id.topic_icon);
        titleView = contentView.findViewById(R.id.topic_title);
        introView = contentView.findViewById(R.id.topic_introduce);
        closeBtn = contentView.findViewById(R.id.close);
        setContentView(contentView);
    }

    /**
     * Only description and icon are bound; titleView is never filled here.
     */
    public void bindData(TopicItem topicItem) {
        if (topicItem == null) {
            return;
        }
        introView.setText(topicItem.getDesc());
        headIcon.setUrl(topicItem.getTopicHeadIcon(), ImageType.SMALL_IMAGE, R.drawable.album_place_icon);
    }

    @Override
    public void onInitDone() {
        // Runs from the base constructor, so a new instance shows itself at once unless its
        // activity is finishing.
        if (isActivityAlive() && !isShowing()) {
            show();
        }
    }
}
