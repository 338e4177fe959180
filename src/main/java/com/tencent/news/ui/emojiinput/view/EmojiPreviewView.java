/*
 * Draws a bordered preview box with a small arrow under it and shows one enlarged emoji inside.
 * onDraw strokes a rounded square of PREVIEW_SIZE, paints a white stroke over part of its bottom
 * edge, and draws two grey strokes that form the arrow at arrowPosition. setEmojiItem replaces the
 * child with a new TextView holding the emoji. releaseEmoji turns that view's emoji spans off
 * again.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import emoji.network.EmojiTextHelper;
import app.util.ThemeManager;

/**
 * 输入框 Emoji 预览视图，在点击时候显示选中的Emoji效果
 */

public class EmojiPreviewView extends FrameLayout {

    // 预览图尺寸
    public static final int PREVIEW_SIZE = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D70);
    /**
     * Like the other sizes here, it is read from dimension resources when the class loads, which
     * needs the Application instance to exist by then.
     */
    public static final int PREVIEW_HEIGHT = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D80);

    /**
     * Used as both the width and height of the emoji text view and as the size passed to the emoji
     * text helper.
     */
    public static final int EMOJI_SIZE = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D50);

    // 圆角半径
    public static final int CORNER_RADIUS = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D6);

    // 箭头尖部的位置
    public int arrowPosition = PREVIEW_SIZE / 2;

    // 箭头底边宽度
    public static final int ARROW_STROKE_WIDTH = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D5);

    /**
     * Shared by every stroke in onDraw; its color is switched to white and back while the arrow is
     * drawn.
     */
    public Paint paint;
    /**
     * Fixed at a PREVIEW_SIZE square from the origin, so the border does not follow the view's
     * measured size.
     */
    public RectF bounds;

    public TextView emojiTextView;

    public Context context;

    public boolean isBlack;

    public EmojiPreviewView(@NonNull Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public EmojiPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public EmojiPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // FrameLayout skips onDraw by default, so without this the border and arrow would not be
        // drawn.
        setWillNotDraw(false);
        setBackgroundColor(getResources().getColor(R.color.white));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.color_e7e7e7));
        paint.setStrokeWidth(2);

        bounds = new RectF(0, 0, PREVIEW_SIZE, PREVIEW_SIZE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制边框
        canvas.drawRoundRect(bounds, CORNER_RADIUS, CORNER_RADIUS, paint);

        // 绘制底部箭头
        paint.setColor(getResources().getColor(R.color.white));
        // A white stroke over the box's bottom edge between the arrow's ends opens a gap, and two
        // grey strokes then meet at a tip half the arrow width below. Example: arrowPosition 100
        // and width 10 give a gap from 95 to 105 and a tip at (100, PREVIEW_SIZE + 5).
        canvas.drawLine(arrowPosition - ARROW_STROKE_WIDTH / 2, PREVIEW_SIZE, arrowPosition + ARROW_STROKE_WIDTH / 2, PREVIEW_SIZE, paint);
        // Restores the border color so the next draw starts grey again.
        paint.setColor(getResources().getColor(R.color.color_e7e7e7));
        canvas.drawLine(arrowPosition - ARROW_STROKE_WIDTH / 2, PREVIEW_SIZE, arrowPosition, PREVIEW_SIZE + ARROW_STROKE_WIDTH / 2, paint);
        canvas.drawLine(arrowPosition, PREVIEW_SIZE + ARROW_STROKE_WIDTH / 2, arrowPosition + ARROW_STROKE_WIDTH / 2, PREVIEW_SIZE, paint);
    }

    /**
     * 设置箭头位置
     */
    public void setArrowPosition(int position) {
        // Takes effect on the next draw; no invalidate is requested here.
        this.arrowPosition = position;
    }

    /**
     * 设置 Emoji 表情
     */
    public void setEmojiItem(EmojiItem emojiItem) {
        // A null item is ignored and the current emoji stays shown.
        if (emojiItem == null) return;

        // Drops the previous emoji view so only one child exists.
        removeAllViews();
        emojiTextView = new TextView(context);
        FrameLayout.LayoutParams params = new LayoutParams(EMOJI_SIZE, EMOJI_SIZE);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Centres the emoji vertically in the box: a 70 px box and a 50 px emoji give a 10 px top
        // margin.
        params.topMargin = (PREVIEW_SIZE - EMOJI_SIZE) / 2;
        emojiTextView.setLayoutParams(params);
        addView(emojiTextView);

        emojiTextView.setText(emojiItem.getDisplayName());
        EmojiTextHelper.setEmojiTextSized(emojiTextView, true, 0, EMOJI_SIZE, EMOJI_SIZE, context);
        EmojiTextHelper.enableEmojiSpans(emojiTextView);
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        paint.setColor(getResources().getColor(R.color.color_e7e7e7));
        // The background takes the night color when the alternate theme is active or isBlack is
        // true; the border color is the same in every branch.
        if (!ThemeManager.getInstance().usesAlternateTheme() && !isBlack) {
            paint.setColor(getResources().getColor(R.color.color_e7e7e7));
            setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(getResources().getColor(R.color.color_e7e7e7));
            setBackgroundColor(getResources().getColor(R.color.text_color_ffffff_night));
        }
    }

    /**
     * 释放 Emoji 相关资源
     */
    public void releaseEmoji() {
        EmojiTextHelper.disableEmojiSpans(emojiTextView);
    }

    /**
     * The same sizes under the names the emoji page reads.
     */
    public static final int previewSize = PREVIEW_SIZE;
    public static final int previewHeight = PREVIEW_HEIGHT;
}
