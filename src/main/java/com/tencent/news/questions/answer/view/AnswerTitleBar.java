/*
 * Builds the answer editor's title bar by inflating a layout of cancel, title and submit text
 * views plus a divider into this RelativeLayout. It then exposes setters for the click listeners,
 * the title text and the submit button's color. Each constructor chains to the three-argument one,
 * which stores the context and inflates before anything else, so every setter can rely on the
 * child views existing.
 */
package com.tencent.news.questions.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

/**
 * 回答编辑器的标题栏
 */

public class AnswerTitleBar extends RelativeLayout {
    public TextView cancelView;
    public TextView submitView;
    public TextView titleView;
    public View rootView;
    public View dividerView;
    public Context context;

    public AnswerTitleBar(Context context) {
        this(context, null);
    }

    public AnswerTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true returns this view itself, so rootView is the title bar
        // and its background is what applyTheme colors.
        rootView = LayoutInflater.from(context).inflate(R.layout.answer_title_bar, this, true);
        cancelView = (TextView) rootView.findViewById(R.id.cancel);
        submitView = (TextView) rootView.findViewById(R.id.submit);
        titleView = (TextView) rootView.findViewById(R.id.title);
        dividerView = rootView.findViewById(R.id.divider);

        applyTheme();
    }

    /**
     * Only recolors the submit text and leaves its click listener active, so the submit listener
     * still fires while the not-submittable color shows; that color is the same resource
     * applyTheme gives the cancel button.
     */
    public void setCanSubmit(boolean canSubmit) {
        if (canSubmit) {
            ThemeManager.getInstance().setTextColor(getContext(), submitView, R.color.text_color_1479d7);
        } else {
            ThemeManager.getInstance().setTextColor(getContext(), submitView, R.color.text_color_666666);
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelView.setOnClickListener(cancelListener);
    }

    public void setSubmitListener(View.OnClickListener submitListener) {
        submitView.setOnClickListener(submitListener);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Does nothing unless ThemeManager reports a current theme tag for this view. When it runs it
     * resets the submit color to the not-submittable one, so call setCanSubmit again afterwards to
     * keep an enabled look.
     */
    public void applyTheme() {
        if (!ThemeManager.getInstance().hasCurrentThemeTag(this)) {
            return;
        }
        ThemeManager.getInstance().setViewBackgroundColor(context, rootView, R.color.answer_title_bottom_bg);
        ThemeManager.getInstance().setTextColor(getContext(), titleView, R.color.text_color_111111);
        ThemeManager.getInstance().setTextColor(getContext(), submitView, R.color.text_color_666666);
        ThemeManager.getInstance().setTextColor(getContext(), cancelView, R.color.text_color_666666);
        ThemeManager.getInstance().setViewBackgroundColor(getContext(), dividerView, R.color.color_e3e3e3);
    }
}
