/*
 * Subtitle text view that draws an outline behind its text by keeping a second TextView, never
 * added to any layout, whose paint is set to a one-pixel black stroke at half opacity. onDraw
 * paints that copy first and the normal fill over it, while onMeasure and onLayout give the copy
 * the same text, specs and bounds. Each setter override forwards the value to the copy before
 * applying it here, so both stay aligned.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TVKStrokeTextView extends AppCompatTextView
{

    /**
     * If the superclass constructor invokes an overridden setter, that setter runs while this
     * field is still null, which is why every override checks it before forwarding.
     */
    public TextView textView = null;

    public TVKStrokeTextView(Context context)
    {
        super(context);
        textView = new TextView(context);
        init();
    }

    public TVKStrokeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        textView = new TextView(context, attrs);
        init();
    }

    public TVKStrokeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        textView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        if (textView != null)
        {
            // 描边
            TextPaint tp = textView.getPaint();
            // Stroke width 1 is in pixels; STROKE style makes the copy draw only glyph outlines,
            // and the fill drawn later covers their inner half.
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.STROKE); // 描边模式
            textView.setAlpha(0.5f); // 描边透明度
            textView.setTextColor(Color.BLACK); // 描边颜色
            // Gravity is copied once here; later changes reach the copy through the setGravity
            // override.
            textView.setGravity(getGravity());
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (textView != null)
        {
            // Order matters: drawing the copy after super.onDraw would put the outline on top of
            // the fill.
            textView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (textView != null)
        {
            textView.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (textView != null)
        {
            CharSequence text = textView.getText();
            // Plain setText is not overridden, so text set that way only reaches the copy here;
            // postInvalidate schedules a redraw with the updated outline.
            if (text == null || !text.equals(getText()))
            {
                textView.setText(getText());
                postInvalidate();
            }
            textView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEllipsize(TextUtils.TruncateAt where)
    {
        if (null != textView)
        {
            textView.setEllipsize(where);
        }
        super.setEllipsize(where);
    }

    public void setGravity(int gravity)
    {
        if (null != textView)
        {
            textView.setGravity(gravity);
        }
        super.setGravity(gravity);
    }

    /**
     * 设置布局
     */
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params)
    {
        if (null != textView)
        {
            textView.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    /**
     * 设置行间距
     *
     * @param add
     *            增加倍数（像素）
     * @param mult
     *            间距倍数
     */
    public void setLineSpacing(int add, int mult)
    {
        // Both arguments are ints widened to float, so only whole multipliers such as 1 or 2 can
        // be passed.
        if (null != textView)
        {
            textView.setLineSpacing(add, mult);
        }
        super.setLineSpacing(add, mult);
    }

    /**
     * 指定行数
     */
    public void setLines(int line)
    {
        if (null != textView)
        {
            textView.setLines(line);
        }
        super.setLines(line);
    }

    public void setTextSize(int unit, float size)
    {
        if (null != textView)
        {
            textView.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    /**
     * 设置字体
     */
    public void setTypeface(Typeface tf)
    {
        if (null != textView)
        {
            textView.setTypeface(tf);
        }
        super.setTypeface(tf);
    }

    /**
     * 设置文字内容
     */
    public void setViewText(CharSequence text)
    {
        // Unlike plain setText, this updates the copy immediately instead of waiting for the next
        // measure pass.
        if (null != textView)
        {
            textView.setText(text);
        }
        super.setText(text);
    }

    /**
     * 设置文字内容
     */
    public void setViewText(char[] text, int start, int len)
    {
        if (null != textView)
        {
            textView.setText(text, start, len);
        }
        super.setText(text, start, len);
    }
}
