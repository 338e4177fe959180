package com.tencent.news.ui.view.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch of the setting rows: a rounded track with a round thumb that sits right when
 * checked. Track and thumb colours come from colour resources, which may be state lists keyed on
 * the checked state. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    public static final int DEFAULT_WIDTH_DP = 44;
    public static final int DEFAULT_HEIGHT_DP = 26;

    public ColorStateList backColor = ColorStateList.valueOf(Color.parseColor("#FFDDDDDD"));
    public ColorStateList thumbColor = ColorStateList.valueOf(Color.WHITE);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public void setBackColorRes(int colorRes) {
        backColor = getResources().getColorStateList(colorRes);
        invalidate();
    }

    public void setThumbColorRes(int colorRes) {
        thumbColor = getResources().getColorStateList(colorRes);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int[] state = getDrawableState();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        rect.set(left, top, right, bottom);
        paint.setColor(backColor.getColorForState(state, backColor.getDefaultColor()));
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float radius = height / 2 - height / 10;
        float cx = isChecked() ? right - height / 2 : left + height / 2;
        paint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }
}
