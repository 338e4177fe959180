/*
 * Turns an image's real pixel width and height into a display size for the comment list, sizes an
 * AsyncImageView to it, places an optional overlay placeholder view, and starts the image load.
 * Each image is sorted as wide (width at least height) or tall, then by whether its long side
 * exceeds ratioLimit times its short side. Moderate images are scaled down to the max bounds,
 * while very long ones are clamped into a fixed box: cropWidth/cropHeight for wide and
 * minWidth/minHeight for tall. computeSizeWithConfig, loadCommentImage and isOversized each repeat
 * this same branching, so a change to one must be copied to the others. ImageSizeConfig supplies
 * every bound, and a null config is replaced by a default instance.
 */
package app.comment.image;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.annotation.Size;

import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

/**
 * 评论区图片尺寸处理
 */
public class CommentImageHelper {

    /**
     * Bounds for the sizing rules, all in pixels, converted from dp when each instance is built.
     * The crop fields only bound wide images past ratioLimit, and the min fields only bound tall
     * images past it. The fallback fields are read only when enforceSize is set, and they then act
     * as the minimum passed to enforceMinSize.
     */
    public static class ImageSizeConfig {
        public int fallbackWidth = MobileUtil.dpToPx(200);
        public int fallbackHeight = MobileUtil.dpToPx(240);
        public int maxWidth = MobileUtil.dpToPx(200);
        public int maxHeight = MobileUtil.dpToPx(240);
        public int minWidth = MobileUtil.dpToPx(200);
        public int minHeight = MobileUtil.dpToPx(240);
        public int cropWidth = MobileUtil.dpToPx(200);
        public int cropHeight = MobileUtil.dpToPx(100);
        public float ratioLimit = 2.6f;

        /**
         * 强制最小尺寸 {@link #enforceMinSize(int[], int[])}
         */
        public boolean enforceSize;

        /**
         * Bitmap shown while loading in loadCommentImage; when set, it takes precedence over the
         * defaultBitmap argument, unless useGeneratedBitmap is on.
         */
        public Bitmap defaultBitmap;
        /**
         * When true, loadCommentImage draws a logo bitmap at the computed view size and ignores
         * both supplied bitmaps.
         */
        public boolean useGeneratedBitmap;

        public ImageSizeConfig() {
        }

        /**
         * Sets only the four width fields, so every height and ratioLimit keep their defaults.
         */
        public ImageSizeConfig(int actualSize) {
            fallbackWidth = actualSize;
            maxWidth = actualSize;
            minWidth = actualSize;
            cropWidth = actualSize;
        }

        /**
         * Leaves fallbackWidth, fallbackHeight, ratioLimit, enforceSize and the bitmap fields at
         * their defaults.
         */
        public ImageSizeConfig(int maxWidth, int maxHeight, int minWidth, int minHeight, int cropWidth, int cropHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
        }
    }

    public static final int DEFAULT_WIDTH = MobileUtil.dpToPx(173);
    public static final int DEFAULT_HEIGHT = MobileUtil.dpToPx(230);

    /**
     * Same as computeSizeWithConfig with a fresh default ImageSizeConfig.
     */
    public static int[] computeSize(int width, int height) {
        return computeSizeWithConfig(width, height, null);
    }

    /**
     * Returns a new {width, height} array and never touches the view; a zero or negative side
     * returns the input pair unchanged. Integer division truncates scaled sides.
     */
    public static int[] computeSizeWithConfig(int width, int height, ImageSizeConfig config) {
        int[] imageSize = new int[]{width, height};
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            return imageSize;
        }

        if (config == null) {
            config = new ImageSizeConfig();
        }

        int maxWidth = config.maxWidth;
        int maxHeight = config.maxHeight;
        int minWidth = config.minWidth;
        int minHeight = config.minHeight;
        int cropWidth = config.cropWidth;
        int cropHeight = config.cropHeight;
        float ratioLimit = config.ratioLimit;

        //图片为完整显示默认的框架
        if (imageSize[0] >= imageSize[1]) {
            // Long-side test, e.g. with ratioLimit 2.6 a 1000x300 image fails (1000 > 780) and
            // takes the fixed-box branch.
            if (imageSize[0] <= ratioLimit * imageSize[1]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) { //超出最大限制
                    // Width is pinned to maxWidth and height follows the ratio: with maxWidth 400,
                    // 800x600 becomes 400 x (600*400/800) = 400x300. Height is not checked again
                    // against maxHeight here.
                    imageSize[1] = (imageSize[1] * maxWidth) / imageSize[0];
                    imageSize[0] = maxWidth;
                }
            } else { //使用固定框
                // Each side is clamped on its own, so the aspect ratio is not kept: with a 400x200
                // box, 1000x300 becomes 400x200, 1000x100 becomes 400x100, and 300x50 stays as is.
                if (imageSize[0] >= cropWidth && imageSize[1] >= cropHeight) {
                    imageSize[0] = cropWidth;
                    imageSize[1] = cropHeight;
                } else if (imageSize[0] >= cropWidth && imageSize[1] < cropHeight) {
                    imageSize[0] = cropWidth;
                } else if (imageSize[0] < cropWidth && imageSize[1] >= cropHeight) {
                    imageSize[1] = cropHeight;
                }
            }
        } else {
            if (imageSize[1] <= ratioLimit * imageSize[0]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) { //超出最大限制
                    // Height is fitted first, then width is checked and, if still too wide,
                    // refitted: with max 400x480, 600x900 becomes (600*480/900)=320 x 480, which
                    // already fits, so the second step is skipped.
                    imageSize[0] = (imageSize[0] * maxHeight) / imageSize[1];
                    imageSize[1] = maxHeight;
                    if (imageSize[0] > maxWidth) {
                        imageSize[1] = (imageSize[1] * maxWidth) / imageSize[0];
                        imageSize[0] = maxWidth;
                    }
                }
            } else { //使用固定框
                // Tall images clamp against minWidth/minHeight rather than the crop fields: with
                // 400x480, 300x1000 becomes 300x480.
                if (imageSize[0] >= minWidth && imageSize[1] >= minHeight) {
                    imageSize[0] = minWidth;
                    imageSize[1] = minHeight;
                } else if (imageSize[0] >= minWidth && imageSize[1] < minHeight) {
                    imageSize[0] = minWidth;
                } else if (imageSize[0] < minWidth && imageSize[1] >= minHeight) {
                    imageSize[1] = minHeight;
                }
            }
        }
        return imageSize;
    }

    /**
     * 将图片转换成本地格式
     */
    public static String toLocalUrl(String url) {
        if (!StringUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("file://")) {
            url = "file://" + url;
        }
        return url;
    }

    /**
     * 加载评论图片
     *
     * @param actualWidth      从图片原数据里获取实际长宽（非压缩后的）
     * @param placeHolderView  如果单独提供placeHolder
     */
    public static void loadCommentImage(String url, AsyncImageView asyncImageView, int actualWidth, int actualHeight, ImageView placeHolderView, boolean hasTags, boolean needDefaultImage) {
        // Passes no default bitmap and no config, so defaults apply.
        loadCommentImage(url, asyncImageView, actualWidth, actualHeight, placeHolderView,
                hasTags, needDefaultImage, null);
    }

    /**
     * Passes a null config, so the default ImageSizeConfig is used.
     */
    public static void loadCommentImage(String url, AsyncImageView asyncImageView, int actualWidth, int actualHeight, ImageView placeHolderView, boolean hasTags, boolean needDefaultImage, Bitmap defaultBitmap) {
        loadCommentImage(url, asyncImageView, actualWidth, actualHeight, placeHolderView, hasTags, needDefaultImage, defaultBitmap, null);
    }

    /**
     * The view's layout params are cast to RelativeLayout.LayoutParams, so both views must sit in
     * a RelativeLayout. Returns without touching any view when a side is not positive, the view is
     * null or the url is empty, leaving whatever size the view had before.
     */
    public static void loadCommentImage(String url, AsyncImageView asyncImageView, int actualWidth, int actualHeight, ImageView placeHolderView, boolean hasTags, boolean needDefaultImage, Bitmap defaultBitmap, ImageSizeConfig config) {
        // Height threshold for pinning the placeholder to the image bottom instead of its top.
        final int placeHolderShowSize = Application.getInstance().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D14) + MobileUtil.dpToPx(4);
        // Width threshold for pinning the placeholder to the image right edge instead of its left.
        final int placeHolderShowSize2 = Application.getInstance().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D34) + MobileUtil.dpToPx(4);

        final int placeHolderMargin = MobileUtil.dpToPx(4);

        final int[] imageSize = new int[]{actualWidth, actualHeight};
        if (imageSize[0] <= 0 || imageSize[1] <= 0 || asyncImageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (config == null) {
            config = new ImageSizeConfig();
        }

        int maxWidth = config.maxWidth;
        int maxHeight = config.maxHeight;
        int minWidth = config.minWidth;
        int minHeight = config.minHeight;
        int cropWidth = config.cropWidth;
        int cropHeight = config.cropHeight;
        float ratioLimit = config.ratioLimit;

        // Enlarges very small images before sizing, using the fallback dimensions as the minimum,
        // so even tiny images get a visible frame.
        if (config.enforceSize) {
            enforceMinSize(imageSize, new int[]{config.fallbackWidth, config.fallbackHeight});
        }

        // When the view has no params yet, a new object is made; every sizing branch below passes
        // it to setLayoutParams, so it becomes attached.
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) asyncImageView.getLayoutParams();
        if (vLayoutParams == null) {
            vLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Without a placeholder view, a detached params object lets the code below run unchanged;
        // it is only edited when the placeholder is visible.
        RelativeLayout.LayoutParams phLayoutParams = null;
        if (placeHolderView != null) {
            phLayoutParams = (RelativeLayout.LayoutParams) placeHolderView.getLayoutParams();
        }
        if (phLayoutParams == null) {
            phLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Passing 0 clears each alignment rule left by an earlier call on the same views, so old
        // and new rules cannot combine.
        phLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
        phLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        phLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        phLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);

        // Hidden by default; only the fixed-box branches that actually clamp a side make it
        // visible again.
        if (placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
        }

        //图片为完整显示默认的框架
        if (imageSize[0] >= imageSize[1]) {
            // Same sizing as computeSizeWithConfig, with the result also written to the view's
            // params and CENTER_CROP set.
            if (imageSize[0] <= ratioLimit * imageSize[1]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) {  //超出最大限制
                    imageSize[1] = (imageSize[1] * maxWidth) / imageSize[0];
                    imageSize[0] = maxWidth;

                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);

                } else { //完整显示
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                }
            } else { //使用固定框
                // Clamped sides mean part of the image is cut off by CENTER_CROP, so these three
                // cases show the placeholder.
                if (imageSize[0] >= cropWidth && imageSize[1] >= cropHeight) {
                    imageSize[0] = cropWidth;
                    imageSize[1] = cropHeight;

                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else if (imageSize[0] >= cropWidth && imageSize[1] < cropHeight) {
                    imageSize[0] = cropWidth;
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else if (imageSize[0] < cropWidth && imageSize[1] >= cropHeight) {
                    imageSize[1] = cropHeight;
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else {
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                }
            }
        } else {
            // Tall branch, matching computeSizeWithConfig: height is fitted to maxHeight first,
            // then width to maxWidth if still too wide.
            if (imageSize[1] <= ratioLimit * imageSize[0]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) { //超出最大限制
                    imageSize[0] = (imageSize[0] * maxHeight) / imageSize[1];
                    imageSize[1] = maxHeight;
                    if (imageSize[0] > maxWidth) {
                        imageSize[1] = (imageSize[1] * maxWidth) / imageSize[0];
                        imageSize[0] = maxWidth;
                    }

                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                } else { //完整显示
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                }
            } else { //使用固定框
                // Tall fixed box uses minWidth/minHeight; each clamped case shows the placeholder,
                // matching when isOversized returns true.
                if (imageSize[0] >= minWidth && imageSize[1] >= minHeight) {
                    imageSize[0] = minWidth;
                    imageSize[1] = minHeight;

                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else if (imageSize[0] >= minWidth && imageSize[1] < minHeight) {
                    imageSize[0] = minWidth;
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else if (imageSize[0] < minWidth && imageSize[1] >= minHeight) {
                    imageSize[1] = minHeight;
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                    if (placeHolderView != null) {
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                } else {
                    vLayoutParams.width = imageSize[0];
                    vLayoutParams.height = imageSize[1];
                    asyncImageView.setLayoutParams(vLayoutParams);
                    asyncImageView.setScaleType(ScaleType.CENTER_CROP);
                }
            }
        }

        // The placeholder is aligned to the comment_pic view: right edge if the final width
        // reaches placeHolderShowSize2, else left, then bottom if the height reaches
        // placeHolderShowSize, else top. The second setMargins keeps the horizontal margin set by
        // the first. These rules change the params object the placeholder already holds.
        if (placeHolderView != null && placeHolderView.getVisibility() == View.VISIBLE) {

            if (imageSize[0] >= placeHolderShowSize2) {
                phLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.comment_pic);
                phLayoutParams.setMargins(0, 0, placeHolderMargin, 0);
            } else {
                phLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.comment_pic);
                phLayoutParams.setMargins(placeHolderMargin, 0, 0, 0);
            }

            if (imageSize[1] >= placeHolderShowSize) {
                phLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.comment_pic);
                phLayoutParams.setMargins(phLayoutParams.leftMargin, 0, phLayoutParams.rightMargin, placeHolderMargin);
            } else {
                phLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.comment_pic);
                phLayoutParams.setMargins(phLayoutParams.leftMargin, placeHolderMargin, phLayoutParams.rightMargin, 0);
            }
        }
        // A raw 50 px, not dp. A narrower image gets right padding so the view is 50 px wide while
        // the image keeps its own width, e.g. width 30 gives padding 20 and view width 50. The
        // params object was already attached, so setting its width here changes the same object.
        final int tagsContentMinWidth = 50;
        if (imageSize[0] < tagsContentMinWidth) {
            asyncImageView.setPadding(0, 0, tagsContentMinWidth - imageSize[0], 0);
            imageSize[0] = tagsContentMinWidth;
            vLayoutParams.width = imageSize[0];
        } else {
            asyncImageView.setPadding(0, 0, 0, 0);
        }

        // Theme colour drawable, resolved through the night-mode resource id, used as the fallback
        // image.
        asyncImageView.setDefaultImageScaleType(ScaleType.CENTER_CROP);

        Drawable defaultImg = new ColorDrawable(Application.getInstance().getResources().getColor(ThemeManager.getInstance().getNightResourceId(Application.getInstance(), R.color.comment_img_default_color)));

        // Only the hasTags path below depends on this result; the other path calls setUrl
        // regardless.
        boolean setUrl = AsyncImageView.updateUrlTag(asyncImageView, url);

        Bitmap imageBitmap;
        // Bitmap precedence: a generated logo at the final view size, then config.defaultBitmap,
        // then the defaultBitmap argument, which may still be null.
        if (config.useGeneratedBitmap) {
            imageBitmap = ListItemHelper.createDefaultLogoBitmap(true, vLayoutParams.width, vLayoutParams.height);
        } else {
            imageBitmap = config.defaultBitmap != null ? config.defaultBitmap : defaultBitmap;
        }

        // Here needDefaultImage is passed through to setUrl, and the colour drawable stands in
        // when no bitmap is available.
        if (hasTags) {
            if (setUrl) {
                if (imageBitmap == null) {
                    asyncImageView.setUrl(url, ImageType.SMALL_IMAGE, defaultImg, needDefaultImage);
                } else {
                    asyncImageView.setUrl(url, ImageType.SMALL_IMAGE, imageBitmap, needDefaultImage);
                }
            }
        } else {
            // 超高图片按比例缩小请求尺寸
            if (actualHeight >= 4096 && actualWidth > 0) {
                float ratio = actualWidth * 1.0F / actualHeight;
                ResizeOptions requestSize = new ResizeOptions((int) (ratio * 4000), 4000);
                asyncImageView.setUrl(url, ImageType.SMALL_IMAGE, imageBitmap, defaultImg, requestSize, false);
            } else {
                asyncImageView.setUrl(url, ImageType.SMALL_IMAGE, imageBitmap, defaultImg, false);
            }
        }
    }

    /**
     * 强制设置不要图片太小了
     *
     * @param imageSize    实际大小
     * @param minImageSize 最小的尺寸限定
     */
    public static void enforceMinSize(@Size(2) int[] imageSize, @Size(2) int[] minImageSize) {
        // Enlarges only when both sides are below the minimum (defaults 200x120 raw pixels when
        // minImageSize is null), keeping the aspect ratio. The side nearer its minimum is scaled
        // to it, so the other side stays below its own minimum.
        if (imageSize == null) return;

        float minWidth = 200;
        float minHeight = 120;

        if (minImageSize != null) {
            minWidth = minImageSize[0];
            minHeight = minImageSize[1];
        }

        // 过小，放大
        if (imageSize[0] < minWidth && imageSize[1] < minHeight) {
            // With minimum 200x120 and image 100x30: wr=0.5 and hr=0.25, so wr wins and the result
            // is 200 x (30/0.5) = 200x60.
            float wr = imageSize[0] / minWidth;
            float hr = imageSize[1] / minHeight;
            if (wr > hr) {
                imageSize[0] = (int) minWidth;
                imageSize[1] = (int) (imageSize[1] / wr);
            } else {
                imageSize[0] = (int) (imageSize[0] / hr);
                imageSize[1] = (int) minHeight;
            }
        }
    }

    /**
     * 以宽度为基准，强制设置不要图片太小了
     *
     * @param imageSize    实际大小
     * @param minImageSize 最小的尺寸限定
     */
    public static void enforceMinWidth(@Size(2) int[] imageSize, @Size(2) int[] minImageSize) {
        // Scales so width reaches the minimum (default 200 dp) and height grows by the same
        // factor; a min height in minImageSize is read but has no effect on the result. With
        // minimum 400, 100x150 gives wr 0.25 and becomes 400x600; widths already at or above the
        // minimum are left alone.
        if (imageSize == null) return;

        float minWidth = MobileUtil.dpToPx(200);

        if (minImageSize != null) {
            minWidth = minImageSize[0];
            int minHeight = minImageSize[1];
        }

        // 过小，放大
        if (imageSize[0] < minWidth) {
            float wr = imageSize[0] / minWidth;
            imageSize[0] = (int) minWidth;
            imageSize[1] = (int) (imageSize[1] / wr);
        }
    }

    /**
     * Fixes the view's aspect ratio from picType: 408 gives 1:1, 409 gives 3:4, and 407 or any
     * other value gives 4:3. The view's size comes from that ratio, not from the image's real
     * dimensions. A null or empty url returns before anything on the view changes.
     */
    public static void loadAspectImage(final int picType, final String url, final AsyncImageView imageView, boolean needDefaultImage, boolean hasTags,
                                       Bitmap defaultBitmap) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        float aspectRation = 4.0f / 3.0f;       //默认是宽高比例是4:3
        if (picType == 407) { //4:3,默认就是不用变化的
            aspectRation = 4.0f / 3.0f;
            imageView.setAspectRatio(aspectRation);
        } else if (picType == 408) { //1:1
            aspectRation = 1.0f;
            imageView.setAspectRatio(aspectRation);
        } else if (picType == 409) { //3:4
            aspectRation = 3.0f / 4.0f;
            imageView.setAspectRatio(aspectRation);
        } else {
            aspectRation = 4.0f / 3.0f;
            imageView.setAspectRatio(aspectRation);
        }

        imageView.setDefaultImageScaleType(ScaleType.CENTER_CROP);
        // Same night-aware colour fallback as in loadCommentImage.
        Drawable defaultImg = new ColorDrawable(Application.getInstance().getResources().getColor(ThemeManager.getInstance().getNightResourceId(Application.getInstance(), R.color.comment_img_default_color)));

        boolean setUrl = AsyncImageView.updateUrlTag(imageView, url);

        Bitmap imageBitmap;
        imageBitmap = defaultBitmap;
        // With no bitmap supplied, a logo bitmap is drawn at the configured single-image width and
        // the matching height for the chosen ratio.
        if (defaultBitmap == null) {
            int imgW = MobileUtil.getDimensionPixelSize2(R.dimen.recommend_focus_single_image_width);
            // The width is divided by the ratio, so for 4:3 a 300-wide default bitmap is 225 tall.
            int imgH = (int) (imgW / aspectRation);
            imageBitmap = ListItemHelper.createDefaultLogoBitmap(true, imgW, imgH);
        }

        // Without a default image the load is always started. Otherwise it starts only when
        // updateUrlTag returns true, and the boolean passed to setUrl is hasTags, not
        // needDefaultImage.
        if (!needDefaultImage) {
            imageView.setUrl(url, ImageType.SMALL_IMAGE, imageBitmap, defaultImg, false);
        } else {
            if (setUrl) {
                if (imageBitmap == null) {

                    imageView.setUrl(url, ImageType.SMALL_IMAGE, defaultImg, hasTags);
                } else {
                    imageView.setUrl(url, ImageType.SMALL_IMAGE, imageBitmap, hasTags);
                }
            }
        }
    }


    /**
     * 判断竖图是否需要使用固定框裁剪
     */
    public static boolean isOversized(int actualWidth, int actualHeight, ImageSizeConfig config) {
        // Returns true only for tall images past ratioLimit where at least one side reaches
        // minWidth or minHeight, the same cases in which loadCommentImage clamps a tall image and
        // shows the placeholder. The wide crop cases always return false. With ratioLimit 2.6 and
        // min 400x480: 300x1000 is true (1000 > 780 and 1000 >= 480), and 300x600 is false (600 <=
        // 780).
        final int[] imageSize = new int[]{actualWidth, actualHeight};
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            return false;
        }

        if (config == null) {
            config = new ImageSizeConfig();
        }

        int maxWidth = config.maxWidth;
        int maxHeight = config.maxHeight;
        int minWidth = config.minWidth;
        int minHeight = config.minHeight;
        int cropWidth = config.cropWidth;
        int cropHeight = config.cropHeight;
        float ratioLimit = config.ratioLimit;

        boolean oversized = false;
        //图片为完整显示默认的框架
        if (imageSize[0] >= imageSize[1]) {
            if (imageSize[0] <= ratioLimit * imageSize[1]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) {  //超出最大限制
                } else {
                    //完整显示
                }
            } else {
                //使用固定框
                if (imageSize[0] >= cropWidth && imageSize[1] >= cropHeight) {
                } else if (imageSize[0] >= cropWidth && imageSize[1] < cropHeight) {
                } else if (imageSize[0] < cropWidth && imageSize[1] >= cropHeight) {
                } else {
                }
            }
        } else {
            if (imageSize[1] <= ratioLimit * imageSize[0]) {
                if (imageSize[0] > maxWidth || imageSize[1] > maxHeight) { //超出最大限制
                } else {
                    //完整显示
                }
            } else { //使用固定框
                if (imageSize[0] >= minWidth && imageSize[1] >= minHeight) {
                    oversized = true;
                } else if (imageSize[0] >= minWidth && imageSize[1] < minHeight) {
                    oversized = true;
                } else if (imageSize[0] < minWidth && imageSize[1] >= minHeight) {
                    oversized = true;
                } else {
                }
            }
        }

        return oversized;
    }

    /**
     * Requests the small-size image at high priority; a null or empty url is skipped.
     */
    public static void preloadImage(String url) {
        if (url != null && url.length() > 0) {
            ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.SMALL, null, null, false, "", PriorityLevels.HIGH);
        }
    }

    /**
     * Same result as isOversized for the same arguments.
     */
    public static boolean isLongImage(int actualWidth, int actualHeight, ImageSizeConfig config) {
        return isOversized(actualWidth, actualHeight, config);
    }

    /**
     * Same as toLocalUrl.
     */
    public static String formatUrl(String url) {
        return toLocalUrl(url);
    }

    /**
     * Same as computeSize, with the default config.
     */
    public static int[] calculateSize(int width, int height) {
        return computeSize(width, height);
    }
}
