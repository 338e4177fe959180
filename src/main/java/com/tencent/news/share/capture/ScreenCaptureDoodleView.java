/*
 * Hosts a doodle canvas over a screen capture and turns the edited result into a share image.
 * setBitmap first sizes the inner DoodleView to fit the screen at the bitmap's aspect ratio, then
 * passes the bitmap over as its background. shareCapturedImage asks the DoodleView to save, reads
 * the saved image back from StoragePaths.dooImageFile, and hands it to a new
 * ScreenCaptureShareView, which composes the final picture and writes it to that same path. reset
 * clears the drawing.
 */
package com.tencent.news.share.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.doodle.DoodleView;
import com.tencent.news.model.pojo.ShareResouce;

import app.article.meta.RemoteConfigHelper;
import app.storage.StoragePaths;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import androidx.annotation.Nullable;

/**
 * 截图分享涂鸦编辑
 */
public class ScreenCaptureDoodleView extends LinearLayout {

    public DoodleView doodleView;
    public Context context;

    public ScreenCaptureDoodleView(Context context) {
        this(context, null);
    }

    public ScreenCaptureDoodleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenCaptureDoodleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setOrientation(LinearLayout.HORIZONTAL);
        inflateAndBind();
    }

    private void inflateAndBind() {
        LayoutInflater.from(context).inflate(R.layout.view_screen_capture_doodle, this);
        doodleView = (DoodleView) findViewById(R.id.doodle_view);
    }

    public void setBitmap(Bitmap bitmap) {
        // Resizing runs before the background is set; a null bitmap skips the resize but is still
        // passed to setBackgroundBitmap.
        resizeDoodleView(bitmap);
        doodleView.setBackgroundBitmap(bitmap);
    }

    private void resizeDoodleView(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        // Height is the display's long side minus the status bar and 150 dp, and width follows the
        // bitmap's height-to-width ratio. For example, a 2000 px side, a 60 px bar and 450 px for
        // 150 dp give 1490, and a 1080x2340 bitmap (ratio about 2.167) then gives a width of 687.
        int maxHeight = DeviceConfig.getMaxDisplaySide() - DeviceConfig.getStatusBarHeight(context) - DeviceConfig.dpToPx(150);
        float bmpRatio = bmp.getHeight() / (bmp.getWidth() * 1.0f);
        int maxWidth = (int) (maxHeight * 1.0f / bmpRatio);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) doodleView.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        doodleView.setLayoutParams(layoutParams);
    }

    /**
     * 分享截图
     */
    public void shareCapturedImage() {
        doodleView.saveDoodle();
        Bitmap shareBmp = null;
        try {
            // decodeFile yields null when the file cannot be read, and a caught OutOfMemoryError
            // also leaves null, so both cases end in the failure toast.
            shareBmp = BitmapFactory.decodeFile(StoragePaths.dooImageFile);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (shareBmp == null) {
            TipsToast2.getInstance().showToast("生成分享截图失败，请稍后重试。", 0);
        } else {
            ScreenCaptureShareView shareView = new ScreenCaptureShareView(getContext());
            ShareResouce shareResouce = RemoteConfigHelper.getInstance().getConfig().shareResouce;
            if (shareResouce != null) {
                shareView.setData(shareBmp, shareResouce.qrcode_url, shareResouce.qrcode_title, shareResouce.qrcode_desc);
            } else {
                shareView.setData(shareBmp, "", "", "");
            }
        }

    }

    /**
     * Drops what was drawn over the capture.
     */
    public void reset() {
        doodleView.release();
    }
}
