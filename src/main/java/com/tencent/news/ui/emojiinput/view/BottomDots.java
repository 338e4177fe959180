/*
 * A page indicator made of a row of normal dots and one separate focus dot, both from the inflated
 * view_bottom_dots layout. The focus dot is moved by translation over the row rather than by
 * changing dot backgrounds. setDotCount grows or shrinks the row to the requested count, resets
 * the focus to the first dot, and hides the whole view when there is at most one dot.
 * setSelectedDot moves to a whole index, while setOffset accepts a fractional position so the
 * focus dot can sit between two dots.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.news.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

/**
 * 表情包的底部dot
 * */
public class BottomDots extends FrameLayout {

    /**
     * Static fields, so the initViews of each new instance overwrites these shared values from
     * resources.
     */
    public static int dotSize;
    public static int dotSpacing;

    public Context context;

    public LinearLayout dotContainer;
    public View focusDot;

    public int selectedIndex;
    public int dotCount;

    public boolean isBlack;

    public BottomDots(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BottomDots(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BottomDots(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        if (ThemeManager.getInstance().usesAlternateTheme() || isBlack) {
            focusDot.setBackgroundResource(R.drawable.dot_focused);
        } else {
            focusDot.setBackgroundResource(R.drawable.dot_focused);
        }
    }

    private void initViews() {
        dotSize = getResources().getDimensionPixelOffset(R.dimen.D6);
        dotSpacing = getResources().getDimensionPixelOffset(R.dimen.D10);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_dots, this, true);
        dotContainer = (LinearLayout) findViewById(R.id.dot_wrapper);
        focusDot = findViewById(R.id.focus_dot);
    }

    private View createDot(boolean isFirst) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // Only the first dot has no left margin, so dot i starts at i × (dotSize + dotSpacing),
        // the step used by setSelectedDot and setOffset.
        if (!isFirst) {
            layoutParams.setMargins(dotSpacing, 0, 0, 0);
        }
        view.setLayoutParams(layoutParams);
        if (ThemeManager.getInstance().usesAlternateTheme() || isBlack) {
            view.setBackgroundResource(R.drawable.dot_normal);
        } else {
            view.setBackgroundResource(R.drawable.dot_normal);
        }
        return view;
    }

    public void setSelectedDot(int index) {
        // Indexes at or above dotCount are ignored and negative ones are not checked; e.g. with
        // dotSize 6 and dotSpacing 10, index 2 moves the focus dot 2 × 16 = 32 pixels.
        if (index >= dotCount) {
            return;
        }

        float translationX = index * (dotSize + dotSpacing);
        focusDot.setTranslationX(translationX);
        this.selectedIndex = index;
    }

    private void removeLastDot() {
        int childCount = dotContainer.getChildCount();
        if (childCount <= 0) {
            return;
        }
        View childView = dotContainer.getChildAt(childCount - 1);
        dotContainer.removeView(childView);
    }

    public void setDotCount(int dotCount) {
        // An unchanged count returns early and keeps the current selection.
        if (dotCount == this.dotCount) {
            return;
        }

        if (1 >= dotCount) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        focusDot.setX(0);
        selectedIndex = 0;

        int diff = dotCount - this.dotCount;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                // isFirst is true only for the dot that becomes index 0, which happens only when
                // growing from zero dots.
                boolean isFirst = (this.dotCount + i) == 0;
                dotContainer.addView(createDot(isFirst));
            }
        } else {
            // Shrinking removes dots from the end, so earlier dots keep their positions.
            for (int i = 0; i < -diff; i++) {
                removeLastDot();
            }
        }

        this.dotCount = dotCount;
    }

    public void setOffset(int position, float offset) {
        // E.g. position 1 with offset 0.5 and the sizes above puts the focus dot at 1.5 × 16 = 24
        // pixels, halfway between dots 1 and 2; unlike setSelectedDot it neither checks bounds nor
        // updates selectedIndex.
        focusDot.setTranslationX((position + offset) * (dotSize + dotSpacing));
    }
}
