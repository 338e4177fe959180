/*
 * Draws a remote image in place of the spanned text, with a theme-dependent placeholder shown
 * until the bitmap arrives. bindLabel converts the label's dp size to pixels, stores the URL and
 * starts the load. A bitmap returned from cache is applied at once; otherwise the callback applies
 * it later. Either path replaces bitmapDrawable and invalidates the host view, so the next draw
 * shows the image.
 */
package app.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.IntRange;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;

import app.channel.module.ImageLoadCallback;
import app.channel.module.ModuleHolder;

public class LeftBottomLabelSpan2 extends ReplacementSpan {

    private static final Drawable nightPlaceholder = ViewUtils.getDrawable(R.drawable.daren_zhanwei_ic_big);
    public static final Drawable dayPlaceholder = ViewUtils.getDrawable(R.drawable.daren_zhanwei_ic_big);

    /**
     * Pixel sizes, zero until bindLabel runs, so an unbound span reserves only the padding in
     * getSize.
     */
    public int imageWidth;
    public int imageHeight;

    private static final int horizontalPadding = DeviceConfig.dpToPx(4);
    private static final int verticalOffset = DeviceConfig.dpToPx(1);

    public String imageUrl;
    public Drawable bitmapDrawable;

    public View hostView;
    public Context context;

    public LeftBottomLabelSpan2(View hostView) {
        this.hostView = hostView;
        this.context = hostView.getContext();
    }

    private void loadImage() {
        // A non-null return is a bitmap available right away. The callback covers the asynchronous
        // case, and a failure leaves the placeholder in place.
        Bitmap cached = ModuleHolder.getInstance().loadBitmap(hostView.getContext(), imageUrl, new ImageLoadCallback() {
            @Override public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    setBitmapDrawable(bitmap);
                }
            }

            @Override public void onFailure() {
            }
        });

        if (cached != null) {
            setBitmapDrawable(cached);
        }
    }

    @Override public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int baseline, int bottom, @NonNull Paint paint) {
        Drawable drawable = resolveDrawable();
        int l = (int) x;
        // Worked example at 3 px per dp: bottom 100, top 40 and imageHeight 30 give b = 97, then
        // 97 - 15 = 82 and t = 52. The image is centred in the line and raised by the one-dp
        // offset. When imageHeight exceeds the line height, the halved difference is negative and
        // b moves down.
        int b = bottom - verticalOffset;
        b -= (bottom - top - imageHeight) / 2;
        int t = b - imageHeight;
        int r = l + imageWidth;
        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }

    @Override public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the line height comes from the text and draw
        // fits the image inside it.
        return imageWidth + horizontalPadding;
    }

    public void bindLabel(ListItemLeftBottomLabel label) {
        imageWidth = DeviceConfig.dpToPx(label.getImgWidth());
        imageHeight = DeviceConfig.dpToPx(label.getImgHeight());
        imageUrl = label.getImgUrl();

        loadImage();
    }

    private Drawable resolveDrawable() {
        Drawable drawable = bitmapDrawable;
        if (drawable == null) {
            drawable = ThemeManager.getInstance().isNightMode() ? nightPlaceholder : dayPlaceholder;
        }
        return drawable;
    }

    private void setBitmapDrawable(Bitmap bitmap) {
        bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // The span cannot redraw itself; invalidating the host makes it call draw again with the
        // new drawable.
        hostView.invalidate();
    }
}
