/*
 * Builds an off-screen share image from a capture and saves it as a JPEG. setData puts the capture
 * into the inflated layout and sets the QR area's visibility. It then measures and lays out the
 * view at the capture's width plus horizontal padding, draws it into a bitmap and writes
 * StoragePaths.dooImageFile. The view is never attached to a window, so the measure and layout
 * step is what gives it a size to draw at.
 */
package com.tencent.news.share.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.storage.StoragePaths;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图分享视图
 */
public class ScreenCaptureShareView extends LinearLayout {
    public static final String TAG = "ScreenCaptureShareView";

    public static final int BOTTOM_AREA_HEIGHT = DeviceConfig.dpToPx(60);
    public TextView titleView;
    public TextView descriptionView;
    public ImageView captureImage;
    public ImageView qrCodeImage;

    public int captureWidth = 0;

    public ScreenCaptureShareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_screen_capture_share, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        captureImage = (ImageView) findViewById(R.id.capture);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        // The 15 dp left and right padding is the 30 dp that measureAndLayout adds to the capture
        // width.
        setPadding(DeviceConfig.dpToPx(15), DeviceConfig.dpToPx(15),
                DeviceConfig.dpToPx(15), DeviceConfig.dpToPx(10));
        //取消裁剪view以外的View
        setClipChildren(false);
    }

    public void setData(Bitmap capture, String qrUrl, String qrTitle, String qrDesc) {
        // capture must not be null; its width decides the whole view's width.
        captureWidth = capture.getWidth();
        captureImage.setImageBitmap(capture);
        // Both branches leave title, description and QR image GONE; the second also sets the texts
        // and resets a file in StoragePaths.tempDir named with the current time.
        if (TextUtils.isEmpty(qrTitle) || TextUtils.isEmpty(qrDesc) || TextUtils.isEmpty(qrUrl)) {
            titleView.setVisibility(GONE);
            descriptionView.setVisibility(GONE);
            qrCodeImage.setVisibility(GONE);
        } else {
            titleView.setText(qrTitle);
            descriptionView.setText(qrDesc);
            String qrImagePath = StoragePaths.tempDir + "qr_" + System.currentTimeMillis() + ".jpg";
            //二维码区域不显示
            titleView.setVisibility(GONE);
            descriptionView.setVisibility(GONE);
            qrCodeImage.setVisibility(GONE);
            FileUtil.resetFile(new File(qrImagePath), false);
        }
        // Measuring must come before saveToFile, which sizes its bitmap from the measured width
        // and height.
        measureAndLayout();
        saveToFile();
    }

    private void measureAndLayout() {
        // Width is exact; for example, a 687 px capture plus 30 dp taken as 90 px gives 777.
        // Height is unspecified, so the children take the height they need.
        int widthSpec = MeasureSpec.makeMeasureSpec(captureWidth + DeviceConfig.dpToPx(30),
                MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private void saveToFile() {
        FileOutputStream out = null;
        try {
            // The old file is removed first, and any Throwable, including an OutOfMemoryError from
            // createBitmap, is only logged.
            FileUtil.deleteFile(StoragePaths.dooImageFile);
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);

            out = new FileOutputStream(StoragePaths.dooImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The bitmap is recycled right after compression; nothing else in this class keeps it.
            bitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
