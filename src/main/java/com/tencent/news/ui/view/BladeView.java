/*
 * A vertical letter index bar that draws a list of letters spaced evenly between top and bottom
 * padding and reports the letter under the finger. setLetters sets the letters and their count;
 * onDraw lays them out and records usableHeight, which dispatchTouchEvent then uses to turn a
 * touch y into a letter index. A touch down or move that lands on a new index calls the listener,
 * and a finger lift clears the selection and hides the dialog view.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

import java.util.List;

/**
 * 字母选择条
 */
public class BladeView extends View {

    /**
     * 选择监听接口
     *
     */
    public interface LetterSelectListener {
        /** 字母选择监听事件 */
        void onLetterSelected(String letter);
    }

    public Context appContext;
    /**
     * Index of the letter under the finger, or -1 when no touch is under way.
     */
    public int selectedIndex = -1;
    public Paint paint;
    public LetterSelectListener letterListener;
    public TextView dialogView;
    public List<String> letters;
    public int textColor;
    public float scaledDensity;
    /**
     * Top and bottom margin of the letter column, 18 density-independent pixels turned into
     * pixels.
     */
    public int verticalPadding;
    /**
     * Kept in step with letters by setLetters; zero makes both drawing and touch handling do
     * nothing.
     */
    public int letterCount = 0;
    public int itemHeight;
    /**
     * Letter column height without the padding; onDraw sets it, and dispatchTouchEvent divides by
     * it.
     */
    public int usableHeight;
    public int viewWidth;
    public ThemeManager themeManager;

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BladeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.appContext = context;
        this.themeManager = ThemeManager.getInstance();
        this.textColor = Color.parseColor("#ff168eff");
        scaledDensity = this.appContext.getResources().getDisplayMetrics().scaledDensity;
        this.verticalPadding = (int) (this.appContext.getResources().getDisplayMetrics().density * 18f);
        usableHeight = getHeight();
        paint = new Paint();
        // The letter size is 13dp turned into pixels for this display.
        float scaledSizeInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        paint.setTextSize(scaledSizeInPixels);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (themeManager.usesAlternateTheme()) {
            this.textColor = getResources().getColor(R.color.car_city_tab_color);
        } else {
            this.textColor = getResources().getColor(R.color.car_city_tab_color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no letters every event is consumed without any effect.
        if (letterCount <= 0) {
            return true;
        }
        final int action = ev.getAction();
        final float y = ev.getY();
        final float paddingY = y - verticalPadding;
        final float relativeY = paddingY > 0 ? paddingY : 0;
        final int oldSelectedIndex = selectedIndex;
        // With usableHeight 520, 26 letters and a padding of 36, a touch at y 100 gives 64 / 520 *
        // 26 = 3.2, so index 3; touches above the padding count as 0, and those below are clamped
        // to the last letter.
        final int targetSelectedIndex = (int) (relativeY / usableHeight * letterCount);
        final int newSelectedIndex = Math.min(letterCount - 1, targetSelectedIndex);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The listener is called only when the index changes, so a drag within one
                // letter's band does not repeat it.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letterCount) {
                        notifyLetterSelected(newSelectedIndex);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letterCount) {
                        notifyLetterSelected(newSelectedIndex);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.parseColor("#01000000"));
                // Clearing the index means the next touch down reports its letter even if it is
                // the same as before.
                selectedIndex = -1;
                if (dialogView != null) {
                    dialogView.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
        }
        // Every event is consumed, so a parent never receives this bar's touches.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letterCount <= 0) {
            return;
        }
        // Recomputed on each draw so that touch mapping follows the current size of the view.
        usableHeight = getHeight() - 2 * verticalPadding;
        viewWidth = getWidth();
        // Integer division, so with usableHeight 520 and 26 letters each band is 20 pixels, and
        // any remainder is left below the last letter.
        itemHeight = usableHeight / letterCount;
        for (int i = 0; i < letterCount; i++) {
            paint.setColor(textColor);
            // Centres each letter: in a 60 pixel wide view a letter 10 pixels wide starts at 30 -
            // 5 = 25.
            float xPos = viewWidth / 2 - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of each letter's band, so letter i is drawn at
            // verticalPadding + itemHeight * (i + 1).
            float yPos = verticalPadding + itemHeight * (i + 1);
            canvas.drawText(letters.get(i), xPos, yPos, paint);
        }
    }

    private void notifyLetterSelected(int index) {
        if (letterListener != null && letterCount > 0) {
            letterListener.onLetterSelected(letters.get(index));
        }
    }

    public void setDialog(TextView dialog) {
        dialogView = dialog;
    }

    /**
     * Stores the list itself, not a copy; letterCount is recorded only here, so later changes to
     * the list's size are not seen until setLetters is called again.
     */
    public void setLetters(List<String> strings) {
        this.letters = strings;
        if (letters != null && letters.size() > 0) {
            letterCount = letters.size();
        } else {
            letterCount = 0;
        }
    }

    public void setOnItemClickListener(LetterSelectListener listener) {
        letterListener = listener;

    }
}
