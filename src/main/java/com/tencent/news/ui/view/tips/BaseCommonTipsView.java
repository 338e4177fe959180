/*
 * A full-screen tip overlay base that closes itself when touched outside its content and passes
 * content clicks to an optional label listener before reporting them. setupListeners installs both
 * handlers, and they read touchDisappear and labelClickListener when each event arrives, so the
 * setters can still be called after listeners are set up. updateBackgroundColor uses
 * transportBackground to pick a transparent background or a night or day tint, and only for views
 * that carry a theme tag.
 */
package com.tencent.news.ui.view.tips;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.listitem.common.BaseFullScreenDislikeView;

import app.util.ThemeManager;
import report.api.click.ClickReporter;

public abstract class BaseCommonTipsView extends BaseFullScreenDislikeView {

    public LabelClickListener labelClickListener;
    /**
     * Read on every touch, so changing it later affects an overlay that is already showing.
     */
    public boolean touchDisappear = true;// 是否允许点击蒙版消失，默认true
    /**
     * When true, updateBackgroundColor uses the transparent colour instead of the night or day
     * tint.
     */
    public boolean transportBackground = false;
    public BaseCommonTipsView(Context context) {
        this(context, null);
    }

    public BaseCommonTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCommonTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface LabelClickListener {
        void onLabelClicked(View labelView);
    }

    public void setOnLabelClickedListener(LabelClickListener listener) {
        labelClickListener = listener;
    }

    public void setTouchDisappear(boolean touchDisappear) {
        this.touchDisappear = touchDisappear;
    }

    public void setTransportBackground(boolean isSetTransport) {
        this.transportBackground = isSetTransport;
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch reported for the content view is left unconsumed, so the content's own
                // click handling still runs.
                if (v.equals(contentView)) {
                    return false;
                } else {
                    // Returning true after hiding consumes the touch, so nothing under the overlay
                    // reacts to it; with touchDisappear false the event passes on.
                    if (touchDisappear) {
                        hideAndUnsubscribe();
                        return true;
                    }
                    return false;
                }
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label listener is optional and may be null, but the click is still reported
                // below.
                if (null != labelClickListener) {
                    labelClickListener.onLabelClicked(v);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void updateBackgroundColor() {
        // Views without a current theme tag keep whatever background they already have.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }

        ThemeManager theme = ThemeManager.getInstance();
        // The night or day colour is chosen only when the background is not meant to be
        // transparent.
        if(!transportBackground) {
            setBackgroundColor(Color.parseColor(theme.isNightMode() ? "#33000000" : "#1affffff"));
        }else{
            setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
