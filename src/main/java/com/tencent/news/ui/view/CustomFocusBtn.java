/*
 * A follow toggle: a FrameLayout that inflates a layout holding a background view and a label,
 * then repaints both whenever setIsFocus is called. Each constructor stores the context and calls
 * initView, which inflates getLayoutId() into this view, so subclasses change the look by
 * overriding those two methods. The resource-id fields hold the look of the two states. The
 * setters only store ids, which show on the next setIsFocus call. The one- and two-argument
 * setIsFocus forms fill in default labels and delegate to the three-argument form, so a subclass
 * overriding that form changes all three.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.newslist.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class CustomFocusBtn extends FrameLayout {
    public Context context;
    public View focusBg;
    public TextView focusText;
    public boolean focused;

    /**
     * Background drawables for each state; setIsFocus treats an id of 0 or below as no background
     * and clears it.
     */
    public int focusedBgResId = R.drawable.blue_corner_bg_2;
    public int unfocusedBgResId = R.drawable.focus_gray_bg_2;

    public int focusedTextColor = R.color.color_b6bac3;
    public int unfocusedTextColor = R.color.color_ff2344;

    public int focusedLeftDrawable = 0;
    public int unfocusedLeftDrawable = R.drawable.add_white;

    /**
     * Passed with the left icon only when the label being shown is non-empty; otherwise 0 is
     * passed instead.
     */
    public int textFlags = 2;

    public ThemeManager themeSettingsHelper = ThemeManager.getInstance();

    public CustomFocusBtn(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Reports the stored follow state, not input focus, so any caller of View.isFocused on this
     * view gets this flag.
     */
    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the background is set to match parent (-1). The value is written
        // after super.onMeasure has measured the children, so it is used from a later measure
        // pass.
        if (widthMode == MeasureSpec.EXACTLY) {
            if (focusBg != null) {
                focusBg.getLayoutParams().width = -1;
            }
        }
    }

    public void setFocusBgResId(int unfocusedBgResId, int focusedBgResId) {
        this.unfocusedBgResId = unfocusedBgResId;
        this.focusedBgResId = focusedBgResId;
    }

    public void setFocusLeftDrawable(int unfocusedLeftDrawable, int focusedLeftDrawable) {
        this.unfocusedLeftDrawable = unfocusedLeftDrawable;
        this.focusedLeftDrawable = focusedLeftDrawable;
    }

    public void setFocusTextColor(int unfocusedTextColor, int focusedTextColor) {
        this.unfocusedTextColor = unfocusedTextColor;
        this.focusedTextColor = focusedTextColor;
    }


    public void setIsFocus(boolean isFocused) {
        setIsFocus(isFocused, "关注", "已关注");
    }

    public void setThemeSettingsHelper(ThemeManager themeSettingsHelper) {
        this.themeSettingsHelper = themeSettingsHelper;
    }

    public int getLayoutId() {
        return R.layout.view_custom_focus_btn;
    }

    /**
     * Runs from the base constructor, after this class's field initializers but before a subclass
     * constructor body; getLayoutId is virtual, so a subclass override decides which layout is
     * inflated.
     */
    public void initView() {
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        focusBg = root.findViewById(R.id.focus_bg);
        focusText = root.findViewById(R.id.focus_text);

    }

    public void setIsFocus(boolean isFocused, String unfocusText) {
        setIsFocus(isFocused, unfocusText, "已关注");
    }

    /**
     * Applies the state in a fixed order: flag, label, background, left icon, text color,
     * accessibility text. The accessibility text always uses the default labels, even when custom
     * ones are passed. Example: setIsFocus(false, "") shows an empty label, so flags stays 0 and
     * the unfocused icon is set without textFlags.
     */
    public void setIsFocus(boolean isFocused, String unfocusText, String focusedText) {
        this.focused = isFocused;

        String text = isFocused ? focusedText : unfocusText;
        ViewUtils.setText(focusText, text);

        int bgRes = isFocused ? focusedBgResId : unfocusedBgResId;
        // Ids of 0 or below take the else branch, which clears the background instead of calling
        // the theme helper.
        if (bgRes > 0) {
            themeSettingsHelper.setViewBackgroundResource(context, focusBg, bgRes);
        } else {
            focusBg.setBackgroundResource(0);
        }

        int flags = 0;
        if (isFocused ? !StringUtils.isEmpty(focusedText) : !StringUtils.isEmpty(unfocusText)) {
            flags = textFlags;
        }
        ViewUtils.setCompoundDrawablesWithProvider(themeSettingsHelper, focusText, isFocused ? focusedLeftDrawable : unfocusedLeftDrawable, 4096, flags);
        themeSettingsHelper.setTextColor(context, focusText, isFocused ? focusedTextColor : unfocusedTextColor);
        ViewUtils.setContentDescription(focusText, isFocused ? "已关注" : "关注");
    }
}
