/*
 * Extends the bottom label span so that one span shows the label word, then an optional remote
 * image, then a description text. setLabel reads the image size from the label and lets the parent
 * set up the paints and the width. It then starts loading the image. A bitmap returned at once is
 * applied directly. A bitmap delivered later through the callback replaces the drawable and
 * invalidates the host view so that it redraws. Until a bitmap arrives, draw uses a shared
 * placeholder drawable.
 */
package app.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.module.ImageLoadCallback;
import app.channel.module.ModuleHolder;
import app.util.AppLog;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.newslist.R;

public class ImageLabelSpan extends LeftBottomLabelSpan {
    public static final int PADDING_DP2 = MobileUtil.dpToPx(4);
    public static final int IMAGE_GAP_DP = MobileUtil.dpToPx(7);
    public static final int TEXT_GAP_DP = MobileUtil.dpToPx(2);
    public static final int STROKE_DP = MobileUtil.dpToPxFloat(0.5f);
    public static final int PADDING_LEFT_DP = MobileUtil.dpToPx(1);
    public static final int PADDING_RIGHT_DP = MobileUtil.dpToPx(11);
    public static final int TEXT_SIZE_DIMEN = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_title_view_tag_text_size);
    public static final int BORDER_DP = MobileUtil.dpToPx(1);

    public String imageUrl;
    public Drawable drawable;
    public int imageWidth;
    public int imageHeight;
    public View view;
    public Context context;
    public ImageLabelSpan(View view) {
        this.view = view;
        context = this.view.getContext();
    }

    @Override public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int left = (int) x + PADDING_LEFT_DP;
        if (hasBackground) {
            // Unlike the parent's background, this one is a pill whose corner radius is half the
            // total height. The text then starts after the stroke plus IMAGE_GAP_DP.
            int radius = totalHeight / 2;
            bgRect.set(left, top - getVerticalOffset(), left + labelWidth, top + totalHeight - getVerticalOffset());
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
            left += STROKE_DP + IMAGE_GAP_DP;
        }

        String word = label.getWord();
        if (StringUtils.isEmpty((CharSequence) word)) word = text.subSequence(start, end).toString();
        // When ellipsizing is on and the label would run past the canvas, non-debug builds with
        // clipping on drop the word entirely. Otherwise the word is cut to the remaining width
        // with an ending ellipsis.
        if (enableEllipsize && canvas.getWidth() > 0 && left + labelWidth > canvas.getWidth()) {
            int limitWidth = canvas.getWidth() - left;
            if (!MobileUtil.isDebugMode() && clipEllipsize) {
                word = "";
            } else {
                word = (String) TextUtils.ellipsize(word, textPaint, limitWidth, TextUtils.TruncateAt.END);
            }
        }

        float drawY = y;
        canvas.drawText(word, left, drawY, textPaint);
        // The image and the description are placed after the measured word and a TEXT_GAP_DP gap.
        left += measureTextWidth(word) + TEXT_GAP_DP;

        if (hasImage()) {
            // center the image vertically within the line
            int tempBottom = bottom- (bottom -top -imageHeight)/2;
            Drawable drawable =  getDrawableOrDefault();
            drawable.setBounds(left, tempBottom - imageHeight, left +imageWidth , tempBottom);
            drawable.draw(canvas);
        }

        // This changes the shared textPaint colour, and the previous colour is restored after this draw.
        int textColor = textPaint.getColor();
        textPaint.setColor(label.getDescColorInt());
        // imageWidth and a gap are added here whether or not an image was drawn.
        canvas.drawText(label.descWord, left + imageWidth + TEXT_GAP_DP, y, textPaint);
        textPaint.setColor(textColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // labelWidth comes from this class's measureWidth, so it already includes the image and
        // the description.
        return PADDING_LEFT_DP + labelWidth + PADDING_RIGHT_DP;
    }

    public static void setBitmap(ImageLabelSpan span, Bitmap bitmap){
        // The load callback uses this to apply a delivered bitmap to the span.
        span.applyBitmap(bitmap);
    }

    private void applyBitmap(Bitmap bitmap) {
        // Building the drawable with the view's resources lets it scale for the screen density.
        // The invalidate makes the next draw show the bitmap instead of the placeholder.
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        view.invalidate();
    }

    @Override
    public void setLabel(ListItemLeftBottomLabel label) {
        this.label = label;
        // The image size must be set before super.setLabel, because the parent then calls the
        // overridden measureWidth, which adds imageWidth.
        if (hasImage()){
            imageWidth = MobileUtil.dpToPx(label.getImgWidth());
            imageHeight = MobileUtil.dpToPx(label.getImgHeight());
        }
        super.setLabel(label);
        imageUrl = label.getImgUrl();
        loadImage();
    }

    private Drawable getDrawableOrDefault() {
        return drawable != null ? drawable : LeftBottomLabelSpan2.dayPlaceholder;
    }

    private boolean hasImage() {
        if (label == null) {
            return false;
        }
        // An image counts only when the URL is non-empty and both its width and height are
        // positive.
        return !StringUtils.isEmpty((CharSequence) label.getImgUrl()) && label.getImgWidth() > 0 && label.getImgHeight() > 0;
    }

    private void loadImage(){
        // A bitmap returned here is applied at once, and one passed to onSuccess is applied
        // through setBitmap. A failure leaves the placeholder in place.
        Bitmap bitmap = ModuleHolder.getInstance().loadBitmap(view.getContext(), imageUrl, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    setBitmap(ImageLabelSpan.this, bitmap);
                }
            }

            @Override
            public void onFailure() {
            }
        });
        if (bitmap != null) {
            applyBitmap(bitmap);
        }
    }

    @Override
    public int measureWidth() {
        if (label == null) {
            return 0;
        }
        String text = label.getWord();
        int width;
        // Example: a word of 40, a stroke of 1 and a gap of 14 give 70. An image of 24 with two
        // gaps of 2 brings this to 98, and the description width is then added on top.
        if (hasBackground) {
            width = measureTextWidth(text) + (STROKE_DP + IMAGE_GAP_DP) * 2;
        } else {
            width = measureTextWidth(text);
        }
        AppLog.verbose("labelspan-draw","word width:"+width);
        width +=imageWidth +TEXT_GAP_DP*2;
        AppLog.verbose("labelspan-draw","img width:"+width);
        width+=measureTextWidth(label.descWord);
        AppLog.verbose("labelspan-draw","desc width:"+width);
        return width;
    }

    /**
     * Unlike the parent's helper, this one adds no padding; empty text measures 0.
     */
    private int measureTextWidth(String text) {
        if (text.length() < 1) {
            return 0;
        } else {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            return textBounds.width();
        }
    }
}
