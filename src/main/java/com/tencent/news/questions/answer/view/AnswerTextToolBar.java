/*
 * A horizontal toolbar of three toggle image buttons for bold, bullet list and divider line. A
 * click calls that button's listener, then flips the button's selected state and redraws its icon,
 * and it is reported in every case. Without a listener the click is only reported and the state
 * stays as it was. Icons and background come from ThemeManager, and applyBackground redraws all of
 * them.
 */
package com.tencent.news.questions.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;

import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * 文字工具栏
 */

public class AnswerTextToolBar extends LinearLayout {

    /**
     * Each button's selected state is the only toggle state kept; the refresh methods read it to
     * pick the icon.
     */
    public ImageView boldButton;
    public ImageView ulButton;
    public ImageView lineButton;

    public View rootView;

    /**
     * Left null, a button's click is reported but neither forwarded nor toggled.
     */
    public OnClickListener boldListener;
    public OnClickListener ulListener;
    public OnClickListener lineListener;

    public AnswerTextToolBar(Context context) {
        super(context);
        initView();
    }

    public AnswerTextToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswerTextToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflateViews();
        bindClicks();
    }

    private void bindClicks() {
        boldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boldListener != null) {
                    boldListener.onClick(v);
                    // The listener runs before the toggle, so it sees the old state: an unselected
                    // bold button reports false, then turns selected.
                    setBoldSelected(!v.isSelected());
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        ulButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ulListener != null) {
                    ulListener.onClick(v);
                    setUlSelected(!v.isSelected());
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        lineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineListener != null) {
                    lineListener.onClick(v);
                    setLineSelected(!v.isSelected());
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

    }

    /**
     * Skipped for views without a current theme tag; otherwise the background and all three icons
     * are redrawn.
     */
    public void applyBackground() {
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        ThemeManager.getInstance().setViewBackgroundResource(getContext(), this, R.drawable.round_rectangle_shape);
        refreshBoldButton();
        refreshUlButton();
        refreshLineButton();
    }

    private void inflateViews() {

        // With attachToRoot true, inflate returns this layout, so rootView is the toolbar itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.answer_text_tool_bar, this, true);
        boldButton = (ImageView) rootView.findViewById(R.id.bold);
        ulButton = (ImageView) rootView.findViewById(R.id.ul);
        lineButton = (ImageView) rootView.findViewById(R.id.line_btn);
        setOrientation(HORIZONTAL);
        // Runs during construction, after the buttons are found and before clicks are bound.
        applyBackground();
    }

    public boolean isUlSelected() {
        return ulButton.isSelected();
    }

    public void refreshBoldButton() {
        // The null check covers calls made before inflation has found the button.
        if (boldButton != null) {
            if (boldButton.isSelected()) {
                ThemeManager.getInstance().setImageDrawable(getContext(), boldButton, R.drawable.bold_selected_btn);
            } else {
                ThemeManager.getInstance().setImageDrawable(getContext(), boldButton, R.drawable.bold_btn);
            }
        }
    }

    public void refreshLineButton() {
        if (lineButton != null) {
            if (lineButton.isSelected()) {
                ThemeManager.getInstance().setImageDrawable(getContext(), lineButton, R.drawable.line_selected_btn);
            } else {
                ThemeManager.getInstance().setImageDrawable(getContext(), lineButton, R.drawable.line_btn);
            }
        }
    }

    public void refreshUlButton() {
        if (ulButton != null) {
            if (ulButton.isSelected()) {
                ThemeManager.getInstance().setImageDrawable(getContext(), ulButton, R.drawable.ul_selected_btn);
            } else {
                ThemeManager.getInstance().setImageDrawable(getContext(), ulButton, R.drawable.ul_btn);
            }
        }
    }

    public void setBoldListener(OnClickListener listener) {
        boldListener = listener;
    }

    /**
     * Used by the click handler and by callers that sync the button with the editor's reported
     * state.
     */
    public void setBoldSelected(boolean selected) {
        boldButton.setSelected(selected);
        refreshBoldButton();
    }

    public void setLineListener(OnClickListener listener) {
        lineListener = listener;
    }

    public void setLineSelected(boolean selected) {
        lineButton.setSelected(selected);
        refreshLineButton();
    }

    public void setUlListener(OnClickListener listener) {
        ulListener = listener;
    }

    public void setUlSelected(boolean selected) {
        ulButton.setSelected(selected);
        refreshUlButton();
    }


}
