package com.tencent.news.topic.toppop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.view.CustomFocusBtn;

/**
 * Title bar of the top-pop topic screen: back, the topic's icon and name, its focus button and
 * share. TopPopTitlePresenter binds the listeners and the topic.
 */
public class TopPopTitleView extends RelativeLayout {

    public ImageView backImg;
    public RoundedAsyncImageView topicIcon;
    public TextView topicTitle;
    public CustomFocusBtn focusBtn;
    public ImageView shareImg;

    public TopPopTitleView(Context context) {
        this(context, null);
    }

    public TopPopTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_pop_title_view, this, true);
        backImg = findViewById(R.id.top_pop_back);
        topicIcon = findViewById(R.id.top_pop_topic_icon);
        topicTitle = findViewById(R.id.top_pop_topic_title);
        focusBtn = findViewById(R.id.top_pop_focus_btn);
        shareImg = findViewById(R.id.top_pop_share);
    }

    public void setBackImgCliclListener(View.OnClickListener listener) {
        backImg.setOnClickListener(listener);
    }

    public void setShareImgClickListener(View.OnClickListener listener) {
        shareImg.setOnClickListener(listener);
    }

    /**
     * The share button, which the share list is anchored to.
     */
    public View getShareTitle() {
        return shareImg;
    }

    public void setTopicIconUrl(String url) {
        topicIcon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.default_avatar_square);
    }

    public void setTopicTitle(String title) {
        topicTitle.setText(title);
    }

    public CustomFocusBtn getFocusBtn() {
        return focusBtn;
    }
}
