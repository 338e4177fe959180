/*
 * A FrameLayout button whose background and label reflect one of four follow states, held in
 * status. The constructors chain to the three-argument one, which fetches the theme manager before
 * initView inflates getLayoutId(). A subclass can therefore supply another layout, as long as it
 * contains focus_bg and focus_text. setFocusStatus records the status and sets a style and label;
 * applyFocusState derives the style from status alone, so it can restyle the button without
 * touching the text.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

public class GuestFocusBtn extends FrameLayout {

    /**
     * The four status values, 0 to 3. status starts at 0, which is STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FOCUSED = 1;
    public static final int STATUS_BACK_FOCUS = 2;
    public static final int STATUS_INTER_FOCUSED = 3;

    /**
     * Can be replaced through setThemeSettingsHelper. Every style method dereferences it, so it
     * must not be null when a status is applied.
     */
    public ThemeManager themeHelper;
    public Context context;
    public View focusBg;
    public TextView focusText;
    public int status = 0;

    /**
     * This annotation declares no allowed values, so it marks intent only and does not restrict
     * which ints callers pass.
     */
    public @interface FocusStatus {
    }

    public GuestFocusBtn(@NonNull Context context) {
        this(context, null);
    }

    public GuestFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeHelper = ThemeManager.getInstance();
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(this.context);
        // getLayoutId is called while the constructor is still running, so a subclass override
        // runs before the subclass's own fields are initialized and must not depend on them.
        View rootView = mLayoutInflater.inflate(getLayoutId(), this, true);
        focusBg = rootView.findViewById(R.id.focus_bg);
        focusText = (TextView) rootView.findViewById(R.id.focus_text);
    }

    public int getLayoutId() {
        return R.layout.view_fans_focus_btn;
    }

    /**
     * Passes only three strings, so the back-focus state shows the normal label.
     */
    public void setFocusStatus(@FocusStatus int status) {
        setFocusStatus(status, context.getResources().getString(R.string.fans_focused)
                , context.getResources().getString(R.string.fans_normal)
                , context.getResources().getString(R.string.fans_inter_focused));
    }

    public void setFocusStatus(@FocusStatus int status, String StrFocused, String StrNormal, String StrInterFocused) {
        this.status = status;
        switch (this.status) {
            case STATUS_NORMAL:
                applyGrayStyle();
                focusText.setText(StrNormal);
                break;
            case STATUS_FOCUSED:
                applyFocusedStyle();
                focusText.setText(StrFocused);
                break;
            // Back-focus uses the gray style and the normal label, so here it looks the same as
            // the normal state.
            case STATUS_BACK_FOCUS:
                applyGrayStyle();
                focusText.setText(StrNormal);
                break;
            case STATUS_INTER_FOCUSED:
                applyInterFocusedStyle();
                focusText.setText(StrInterFocused);
        }
        applyFocusState();
    }

    public void setThemeSettingsHelper(ThemeManager helper) {
        themeHelper = helper;
    }

    /**
     * The three style methods all set white text and clear the compound drawables. They differ
     * only in background: focused and inter-focused use blue_corner_bg, and gray uses
     * focus_gray_bg.
     */
    public void applyFocusedStyle() {
        themeHelper.setTextColor(getContext(), focusText, R.color.text_color_ffffff);
        themeHelper.setViewBackgroundResource(context, focusBg, R.drawable.blue_corner_bg);
        focusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void applyInterFocusedStyle() {
        themeHelper.setTextColor(getContext(), focusText, R.color.text_color_ffffff);
        themeHelper.setViewBackgroundResource(context, focusBg, R.drawable.blue_corner_bg);
        focusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void applyGrayStyle() {
        themeHelper.setTextColor(getContext(), focusText, R.color.text_color_ffffff);
        themeHelper.setViewBackgroundResource(context, focusBg, R.drawable.focus_gray_bg);
        focusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * A status outside 0 to 3 matches no case and leaves the current style in place.
     */
    public void applyFocusState() {
        switch (status) {
            case STATUS_NORMAL:
            case STATUS_BACK_FOCUS:
                applyGrayStyle();
                break;
            case STATUS_FOCUSED:
                applyFocusedStyle();
                break;
            case STATUS_INTER_FOCUSED:
                applyInterFocusedStyle();
                break;
        }
    }
}
