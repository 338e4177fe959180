/*
 * A frame layout that inflates its guidance layout into itself and keeps two child views, a
 * go-to-settings target and a close button, for callers to attach click listeners to.
 */
package com.tencent.news.push.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;

public class PushBadgeGuidView extends FrameLayout {

    public View gotoSettingView;
    public View closeButton;

    public PushBadgeGuidView(Context context) {
        super(context);
        initViews();
    }

    public PushBadgeGuidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PushBadgeGuidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor calls this after super, so both child views are looked up as soon as the
     * view is built. Passing true attaches the inflated layout directly under this frame.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.push_badge_guidance_view, this, true);
        gotoSettingView = findViewById(R.id.goto_setting);
        closeButton = findViewById(R.id.close_btn);
    }

    public void setGotoSettingClickListener(View.OnClickListener onClickListener) {
        // findViewById gives null when the inflated layout lacks the id. In that case the setter
        // does nothing instead of throwing.
        if (gotoSettingView == null) {
            return;
        }
        gotoSettingView.setOnClickListener(onClickListener);
    }

    public void setCloseClickListener(View.OnClickListener onClickListener) {
        if (closeButton == null) {
            return;
        }
        closeButton.setOnClickListener(onClickListener);
    }
}
