/*
 * Draws a short text inside a rounded, coloured badge, as a replacement span within a title line.
 * Every size is worked out once, at construction. The text size is the title size (or a given
 * size) times ICON_SCALE, and the badge height follows from it. The padding depends on the text
 * length and the density, and the width comes from the measured text bounds. initPaints then
 * builds the fill and text paints. draw centres the badge on the host line and the text inside the
 * badge. getSize usually reports the host paint's width of the same text. With empty text the
 * constructors return before setting anything, so draw does nothing.
 */
package app.media.player;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.utils.CommonUtils2;
import app.util.GreyModeUtil;
import app.util.MobileUtil;
import com.tencent.news.ui.listitem.ListItemHelper;
import tips.toast.TipsToast2;

public class IconTextSpan extends ReplacementSpan {
    public static final String TAG = "IconTextSpan";
    public static final float ICON_SCALE = 0.7058824f;
    public static final float TEXT_SIZE_SCALE = 1.3333334f;
    public static final float CORNER_SCALE = 2.0f;
    public static final float PADDING_SCALE_BASE = 3.0f;
    public Paint mTextPaint;
    public String mText;
    public float mTextSize;
    public int mTextColorId;
    public float mWidth;
    public float mHeight;
    public float mCornerRadius;
    public Paint mBgPaint;
    public int mIconColorId;
    public float mPaddingLeft;
    public float mPaddingRight;
    /**
     * These padding scales are in dp, before density is applied; updatePaddingScale overwrites
     * them for texts longer than two characters.
     */
    public float mPaddingScale = 0.0f;
    public float mPaddingScaleMax = 5.0f;

    /**
     * A non-positive textSize falls back to the title text size. The given size replaces the one
     * initWithText computed, and the height and width are then recomputed from it.
     */
    public IconTextSpan(@androidx.annotation.ColorInt int bgColor, @androidx.annotation.ColorInt int textColor, String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            initWithSize(bgColor, text, textColor, textSize);
        }

        initPaints();
    }

    public IconTextSpan(@androidx.annotation.ColorInt int bgColor, @androidx.annotation.ColorInt int textColor, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            initWithText(bgColor, text, textColor);
        }

        initPaints();
    }

    private void initPaints() {
        mBgPaint = new Paint();
        mBgPaint.setColor(GreyModeUtil.applyGreyColor(mIconColorId));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(GreyModeUtil.applyGreyColor(mTextColorId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initWithSize(int bgColor, String text, int textColor, float textSize) {
        initWithText(bgColor, text, textColor);
        // Example: a given size of 17 gives a text size of about 12 and a badge height of about
        // 16.
        mTextSize = (textSize > 0 ? textSize : ListItemHelper.TITLE_TEXT_SIZE) * ICON_SCALE;
        mHeight = mTextSize * TEXT_SIZE_SCALE;
        mWidth = this.measureTextWidth(text, PADDING_SCALE_BASE * CommonUtils2.getConfig().getDensity());
    }

    private void initWithText(int bgColor, String text, int textCOlor) {
        float density = CommonUtils2.getConfig().getDensity();
        float textSize = ListItemHelper.TITLE_TEXT_SIZE * ICON_SCALE;
        float height = textSize * TEXT_SIZE_SCALE;
        // Texts of up to two characters keep the field defaults of 0 and 5.
        if (isValidText(text)) {
            updatePaddingScale(text);
        }

        // Both scales are multiplied by density here and then passed through dpToPxFloat. The left
        // padding shifts the badge in draw; the right padding only adds space in getSize.
        float paddingScale = mPaddingScale * density;
        float mPaddingScaleMax = this.mPaddingScaleMax * density;
        mText = text;
        mTextSize = textSize;
        mTextColorId = textCOlor;
        mIconColorId = bgColor;
        mHeight = height;
        mPaddingLeft = (float) MobileUtil.dpToPxFloat(paddingScale);
        mPaddingRight = (float) MobileUtil.dpToPxFloat(mPaddingScaleMax);
        mCornerRadius = (float) MobileUtil.dpToPxFloat(CORNER_SCALE * density);
        // This runs after mTextSize and mHeight are assigned, because measureTextWidth reads both
        // fields.
        mWidth = this.measureTextWidth(text, PADDING_SCALE_BASE * density);
    }

    private boolean isValidText(String text) {
        return text != null && text.length() > 2;
    }

    private float measureTextWidth(String text, float textPadding) {
        // A one-character text gives a square badge, as wide as it is tall. Longer text gets its
        // bounds width plus padding on both sides plus 4 pixels; for example, bounds of 30 and
        // padding of 6 give 46.
        if (text.length() <= 1) {
            return mHeight;
        } else {
            Rect textBounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(this.mTextSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float padding = MobileUtil.dpToPxFloat(textPadding);
            return textBounds.width() + padding * 2 + 4;
        }
    }

    private void updatePaddingScale(String text) {
        if (text != null) {
            // Three characters give scales 2 and 6, four give 3 and 8, and any other length gives
            // 4 and 10. Only lengths above two reach this switch.
            switch (text.length()) {
                case 3:
                    mPaddingScale = 2.0F;
                    mPaddingScaleMax = 6.0F;
                    return;
                case 4:
                    mPaddingScale = 3.0F;
                    mPaddingScaleMax = 8.0F;
                    return;
                default:
                    mPaddingScale = 4.0F;
                    mPaddingScaleMax = 10.0F;
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (TextUtils.isEmpty(this.mText) || this.mBgPaint == null || this.mTextPaint == null) {
            return;
        }
        float left = x + this.mPaddingLeft;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // This is the midpoint between the host line's ascent and descent around baseline y.
        // Example: y 100, ascent -30 and descent 8 give (108 + 70) / 2 = 89.
        float centerY = ((float) y + metrics.descent + (float) y + metrics.ascent) / 2.0f;
        float iconTop = centerY - this.mHeight / 2.0f;
        RectF bgRect = new RectF(left, iconTop, left + this.mWidth, iconTop + this.mHeight);
        canvas.drawRoundRect(bgRect, this.mCornerRadius, this.mCornerRadius, this.mBgPaint);
        Paint.FontMetrics iconMetrics = this.mTextPaint.getFontMetrics();
        // The badge text's full top-to-bottom box is centred within the badge height, and
        // subtracting the negative top turns that offset into a baseline. Example: height 16, top
        // -13 and bottom 3 give a baseline at iconTop + 13.
        float baseline = iconTop + ((this.mHeight - (iconMetrics.bottom - iconMetrics.top)) / 2.0f - iconMetrics.top);
        // The text paint is centre-aligned, so x is the badge's horizontal middle.
        canvas.drawText(this.mText, left + this.mWidth / 2.0f, baseline, this.mTextPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, @Nullable Paint.FontMetricsInt fm) {
        // size is the badge width plus both paddings. If size exceeds the host-paint width of
        // mText, and that width does not even cover the badge plus its left padding, an error is
        // logged and size is used. Otherwise the host width is kept. Example: badge 46 with
        // paddings 4 and 10 gives 60; a host width of 55 stays 55, while 45 becomes 60.
        float size = this.mWidth + this.mPaddingLeft + this.mPaddingRight;
        float titleTextWidth = this.getTitleTextWidth(paint);
        if (size > titleTextWidth) {
            if (!(titleTextWidth > this.mWidth + this.mPaddingLeft)) {
                CommonUtils2.getErrorHandler().log(true, TAG, "should not be here, size=%f mTitleTextWidth=%f text=%s", new Object[]{size, titleTextWidth, text});
                titleTextWidth = size;
            }
        } else if (size < titleTextWidth) {
            CommonUtils2.getErrorHandler().debug(TAG, "need longer, mTitleTextWidth=" + titleTextWidth + " text=" + text);
        } else {
            titleTextWidth = size;
        }

        return (int) titleTextWidth;
    }

    private float getTitleTextWidth(Paint paint) {
        // With no paint or no text this returns 0, logs an error and, in debug mode, also shows a
        // toast.
        if (paint == null || TextUtils.isEmpty(this.mText)) {
            if (MobileUtil.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("getTitleTextWidth failed!");
            }

            CommonUtils2.getErrorHandler().error(TAG, "getTitleTextWidth failed! mTitlePaint=" + paint + " mText=" + this.mText);
            return 0.0f;
        } else {
            return paint.measureText(this.mText);
        }
    }
}
