/*
 * Header variant of the event progress card. It reuses the parent's inflate-and-bind flow but
 * swaps in its own layout, a height-to-width image ratio of 9:16 and two extra views: a mask and a
 * small image on the left. Callers fade the header in two parts: setPicAlpha sets the mask's alpha
 * and setTextAlpha sets the alpha of the three text views.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class EventTimeLineHeaderItem extends EventTimeLineModuleView {

    public View maskView;

    public ImageView leftAboveImage;

    public EventTimeLineHeaderItem(@NonNull Context context) {
        super(context);
    }

    public EventTimeLineHeaderItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventTimeLineHeaderItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPicAlpha(float alpha) {
        ViewUtils.setAlpha2(maskView, alpha);
    }

    public void setTextAlpha(float alpha) {
        titleText.setAlpha(alpha);
        descText.setAlpha(alpha);
        lastTimeText.setAlpha(alpha);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemeManager.getInstance().setViewBackgroundColor(context, leftAboveImage, R.color.color_d8d8d8);
        ThemeManager.getInstance().setViewBackgroundColor(context, maskView, R.color.titlebar_background);
        // Removes the arrow that super.applyTheme puts on the time text, so the header shows the
        // time without it. This must come after the super call, or the arrow would be set again.
        lastTimeText.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void initViews() {
        // The parent constructor reaches this method before this class's constructor body runs.
        // The fields assigned here survive because they have no initializers that could reset
        // them.
        super.initViews();
        maskView = rootView.findViewById(R.id.event_timeline_header_mask_view);
        leftAboveImage = rootView.findViewById(R.id.iv_time_left_above);
        // The applyTheme call inside super.initViews runs before maskView and leftAboveImage are
        // assigned, so the theme is applied again once both are found.
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_event_timeline_header;
    }

    @Override
    public float getAspectRatio() {
        return 0.5625f;
    }
}
