/*
 * Draws a short status label centred over a ProgressBar, for download-style states such as
 * waiting, downloading, install, open, resume and update. Each show method sets the label and
 * picks a text colour from ThemeManager's night mode; some also set the progress value. setText
 * and setTextColor request a redraw, and onDraw paints the bar first and then the label on top.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class TextProgressBar extends ProgressBar {
    public String text="";
    public Paint paint;
    public int textColor;
    /**
     * Converted from 14 dp when the view is created; setTextSize replaces it with a raw pixel
     * value.
     */
    public float textSize = DeviceConfig.dpToPx(14);

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenteredText(canvas);
    }

    /**
     * Paint colour, size and anti-alias are set again on each draw, so later field changes take
     * effect on the next redraw. Centering uses the measured glyph bounds: with width 200 and a
     * bounds centerX of 30, x is 100 - 30 = 70. For y, bounds with top -14 and bottom 2 give
     * centerY -6, so with height 40 the baseline is 20 + 6 = 26.
     */
    private void drawCenteredText(Canvas canvas) {
        Rect aRect = new Rect();
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), aRect);
            int x = this.getWidth() / 2 - aRect.centerX();
            int y = this.getHeight() / 2 - aRect.centerY();
            canvas.drawText(text, x, y, paint);
        }
    }
    public synchronized void setText(String text) {
        this.text=text;
        invalidate();
    }

    public synchronized void setTextColor(int color) {
        this.textColor=color;
        invalidate();
    }

    /**
     * Does not call invalidate, so the new size shows only when something else redraws the bar.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void showWaiting(){
        setText("等待");
        applyTextColor();
    }

    public void showDownloading(){
        setText("下载");
        applyTextColor();
    }

    public void showInstall(){
        setText("安装");
        applyTextColor();
    }

    /**
     * Uses its own grey shades for day and night instead of applyTextColor.
     */
    public void showOpen(){
        setText("启动");
        if (ThemeManager.getInstance().isNightMode()) {
            setTextColor(Color.parseColor("#ffb0b5b8"));
        } else {
            setTextColor(Color.rgb(0x88, 0x88, 0x88));
        }
    }

    public void showResume(int progress) {
        setProgress(progress);
        setText("继续");
        applyTextColor();
    }

    public void showResumeAt(int progress) {
        setProgress(progress);
        setText("继续");
        applyTextColor();
    }


    /**
     * Uses its own blue shades for day and night instead of applyTextColor.
     */
    public void showUpdate(){
        setText("更新");
        if (ThemeManager.getInstance().isNightMode()) {
            setTextColor(Color.parseColor("#ff5fabf1"));
        } else {
            setTextColor(Color.rgb(0x07, 0x62, 0xa7 ));
        }
    }

    public void setTextAndProgress(String text,int progress) {
        setProgress(progress);
        setText(text);
        applyTextColor();
    }

    /**
     * Writes textColor directly without invalidate, so the colour change appears at the next
     * redraw; the same progress drawable is set for both modes.
     */
    public void applyProgressStyle(){
        if (ThemeManager.getInstance().isNightMode()) {
            textColor = Color.parseColor("#fff0f4f8");
            setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_style));
        }else {
            textColor = Color.parseColor("#ff444444");
            setProgressDrawable(getContext().getResources().getDrawable(R.drawable.progress_style));
        }
    }

    public void applyTextColor(){
        if (ThemeManager.getInstance().isNightMode()) {
            setTextColor(Color.parseColor("#fff0f4f8"));
        }else {
            setTextColor(Color.parseColor("#ff444444"));
        }
    }
}
