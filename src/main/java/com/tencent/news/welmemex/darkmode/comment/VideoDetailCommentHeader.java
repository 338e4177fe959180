/*
 * A header for the comment panel that inflates its own layout in every constructor. The title,
 * close button and divider are therefore ready as soon as the view exists. setTitle and
 * setCloseCallback write straight into those children, and applyTheme sets their colours and icon
 * from resources.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Header with title, close button and divider. WelmeMexDetailDarkModeCommentView finds it by id to
 * set the count title.
 */
public class VideoDetailCommentHeader extends FrameLayout {
    public VideoDetailCommentHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailCommentHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailCommentHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View divider;
    public TextView titleView;
    public ImageView closeButton;

    private void initView(Context context) {
        // The layout is inflated with this view as its root, so its children attach directly to
        // this view; the lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.video_detail_comment_header_view, this);
        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.btn_hide_comment);
        divider = findViewById(R.id.divider);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCloseCallback(OnClickListener callback) {
        // The click listener goes on the close button only, so taps elsewhere on the header do
        // nothing.
        closeButton.setOnClickListener(callback);
    }

    public void applyTheme() {
        // The title colour is resolved through DeviceConfig.getColor3, not read straight from
        // resources.
        ViewUtils.setTextColor(titleView, DeviceConfig.getColor3(R.color.text_color_222222));
        ViewUtils.setImageResource(closeButton, R.drawable.ic_video_details_close);
        ViewUtils.setBackgroundColorFromRes(divider, R.color.color_dddddd);
    }

}
