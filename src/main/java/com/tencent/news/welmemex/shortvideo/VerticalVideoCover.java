/*
 * Shows the cover image of a vertical video and picks its scale type once the image has decoded.
 * setCoverImage first applies a default FIT_X scale and a placeholder, then loadCoverImage
 * requests the image again with a callback. The callback compares the image's height at screen
 * width with playHeight and switches between FIT_X and CENTER_CROP. setPlayHeight must be called
 * before setCoverImage, and setCutThreshold and setRealArea before it too, or the adaptive step is
 * skipped or uses stale values.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.video.view.coverview.CoverView;

import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;

public class VerticalVideoCover extends CoverView {
    /**
     * Height in pixels of the playing area; -1 means unset, and loadCoverImage does nothing while
     * it is zero or negative.
     */
    public int playHeight;
    /**
     * Optional sub-rectangle of the image in unit coordinates; it is only used when isValidArea
     * accepts it.
     */
    public RectF realArea;
    /**
     * Both thresholds default to 1.0, which gives FIT_X for ratios up to 1.0 and CENTER_CROP above
     * it.
     */
    public float cutThresholdMax;
    public float cutThresholdMin;

    public VerticalVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.playHeight = -1;
        this.cutThresholdMin = 1.0f;
        this.cutThresholdMax = 1.0f;
    }

    public VerticalVideoCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.playHeight = -1;
        this.cutThresholdMin = 1.0f;
        this.cutThresholdMax = 1.0f;
    }

    public VerticalVideoCover(Context context) {
        super(context);
        this.playHeight = -1;
        this.cutThresholdMin = 1.0f;
        this.cutThresholdMax = 1.0f;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_COVER_VERTICAL;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
    }

    @Override
    public void setCoverImage(String imageUrl) {
        if (this.coverImage != null) {
            this.coverImage.setActualScaleType(ScalingUtils.ScaleType.FIT_X);
            this.coverImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (this.coverImage != null) {
                this.coverImage.setUrl(imageUrl, ImageType.SMALL_IMAGE, R.drawable.vertical_video_default_logo);
                loadCoverImage(imageUrl, this.cutThresholdMin, this.cutThresholdMax);
                this.coverImage.setBackgroundResource(R.color.vertical_video_background);
            }
        }
    }

    public void setCutThreshold(float min, float max) {
        this.cutThresholdMin = min;
        this.cutThresholdMax = max;
    }

    public void setPlayHeight(int playHeight) {
        this.playHeight = playHeight;
    }

    @Override
    public void setProgressBarState(boolean show) {
        // The argument is ignored and false is always passed, so this cover never shows the
        // progress bar.
        super.setProgressBarState(false);
    }

    public void setRealArea(RectF area) {
        this.realArea = area;
    }

    // Checks that the rect lies inside the unit square and has a positive size.
    public static boolean isValidArea(RectF rect) {
        // Returns false for null; left and top must lie in [0, 1), right and bottom in (0, 1], and
        // each far edge must exceed its near edge.
        return rect != null && !(rect.left < 0.0f) && !(rect.left >= 1.0f) && !(rect.right <= 0.0f) && !(rect.right > 1.0f) && !(rect.right <= rect.left) && !(rect.top < 0.0f) && !(rect.top >= 1.0f) && !(rect.bottom <= 0.0f) && !(rect.bottom > 1.0f) && !(rect.bottom <= rect.top);
    }

    /**
     * The thresholds are passed in and captured as finals, so a later setCutThreshold does not
     * affect a request already in flight.
     */
    private void loadCoverImage(String imageUrl, final float cutThresholdMin, final float cutThresholdMax) {
        if (this.playHeight <= 0) {
            return;
        }
        // The decode options ask only for the first frame; the callback needs just the decoded
        // width and height.
        this.coverImage.setUrl(imageUrl, false, ImageType.SMALL_IMAGE, true, null, R.drawable.vertical_video_default_logo, null, false, false, new AsyncImageView.ImageCallback() {
            @Override // com.tencent.news.job.image.AsyncImageView.ImageCallback
            public void onProgressUpdate(String url, float progress, int total_len, int cur_len) {
            }

            @Override // com.tencent.news.job.image.AsyncImageView.ImageCallback
            public void onFinalImage(String url, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info the scale type set in setCoverImage stays.
                if (imageInfo == null) {
                    return;
                }
                int imageWidth = imageInfo.getWidth();
                int imageHeight = imageInfo.getHeight();
                // Read when the image arrives, not when it was requested, so a setPlayHeight in
                // between is used here.
                int playHeight = VerticalVideoCover.this.playHeight;
                // Height the image would have when scaled to screen width, using integer math: a
                // 720x1280 image on a 1080-pixel-wide screen gives 1920.
                int adjustImageHeight = (DeviceConfig.getScreenWidth() * imageHeight) / imageWidth;
                if (VerticalVideoCover.isValidArea(VerticalVideoCover.this.realArea)) {
                    // Scales by the area's height-to-width fraction; an area half as wide as the
                    // image and full height doubles the value, 1920 to 3840, truncated to int.
                    adjustImageHeight = (int) ((adjustImageHeight * (VerticalVideoCover.this.realArea.bottom - VerticalVideoCover.this.realArea.top)) / (VerticalVideoCover.this.realArea.right - VerticalVideoCover.this.realArea.left));
                }
                // Example with thresholds 0.8 and 1.2: ratio 0.96 crops, 1.1 fits, 1.3 crops, 0.7
                // fits; a ratio of exactly 1.0 matches no branch and keeps the current scale type.
                double imageRatio = (adjustImageHeight * 1.0d) / playHeight;
                if (imageRatio > cutThresholdMin && imageRatio < 1.0d) {
                    VerticalVideoCover.this.coverImage.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                } else if (imageRatio <= cutThresholdMin) {
                    VerticalVideoCover.this.coverImage.setActualScaleType(ScalingUtils.ScaleType.FIT_X);
                } else if (imageRatio > 1.0d && imageRatio < cutThresholdMax) {
                    VerticalVideoCover.this.coverImage.setActualScaleType(ScalingUtils.ScaleType.FIT_X);
                } else if (imageRatio >= cutThresholdMax) {
                    VerticalVideoCover.this.coverImage.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            }
        }, "", ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
    }
}
