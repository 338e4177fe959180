/*
 * Shows one cell of a nine-grid image list, made of a static image view, a GIF image view layered
 * with it, a tip label for GIF or long images, a progress bar and a lazily found "+N" mask.
 * setImage drives the work: it hides progress, picks the tip and updates the mask from the given
 * count. It then loads either a local file through Fresco or a remote static or GIF URL, using a
 * placeholder from the attached NineGridLayout when one is set. Call setNineGridLayout,
 * setForceSingleFitX and disableGif before setImage or applyTipsStyle, since those methods read
 * the fields they set.
 */
package com.tencent.news.questions.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.imagepipeline.animated.base.AnimatedDrawable;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.StringRes;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.comment.image.CommentImageHelper;
import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * <item>加载九宫格中一张图的<item/>
 */
public class NineGridItemView extends FrameLayout {
    public static final String TAG = "NineGridItemView";

    public static final int MAX_VISIBLE_IMAGES = 4;

    public View rootView = null;
    public RoundedAsyncImageView singleImageView; //单图
    public RoundedAsyncImageView gifImageView;
    public TextView tipsView; // "长图"
    public View moreMaskView;
    public TextView moreTextView;
    public Context context;
    /**
     * Set by disableGif and never cleared in this class; while true, setImage keeps the GIF view
     * gone.
     */
    public boolean gifDisabled;
    public ProgressBar progressBar;
    public NineGridLayout nineGridLayout;
    /**
     * Count last passed to setImage; updateMoreMask shows the "+N" mask only when it is 2 or more.
     */
    public int imageCount;
    public boolean forceSingleFitX;

    public NineGridItemView(Context context) {
        super(context);
        bindContext(context);
    }

    public NineGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public NineGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }

    public void setForceSingleFitX(boolean forceSingleFitX) {
        this.forceSingleFitX = forceSingleFitX;
    }

    /**
     * A null image returns at once with nothing changed. Otherwise image.url is overwritten with
     * the formatted URL, so the caller's Image object is modified.
     */
    public void setImage(Image image, int overlayColorRes, boolean isWrapCrop, int imageCount) {
        if (image == null) {
            return;
        }

        hideProgress();
        // 长宽取值
        int height = image.getIntHeight();
        int width = image.getIntWidth();

        // The GIF tip is checked before the long-image tip, so a long GIF still shows the GIF
        // label.
        if ("image/gif".equalsIgnoreCase(image.type)) {
            setTipText(R.string.gif_tip);
        } else if (CommentImageHelper.isLongImage(width, height, null)) {
            setTipText(R.string.long_img_tip);
        } else {
            hideTips();
        }

        this.imageCount = imageCount;
        updateMoreMask();
        // This call always passes false for the night flag.
        setOverlayColor(false, overlayColorRes);

        image.url = CommentImageHelper.formatUrl(image.getUrl());
        if (image.getUrl() != null && image.url.toLowerCase().startsWith("file://")) {
            gifImageView.setVisibility(INVISIBLE);
            String localImagePath = image.getUrl();
            loadImage(singleImageView, localImagePath, getResizeOptions());
        } else {
            //拿出图片url
            String checkedUrl = image.getCheckedStaticUrl();
            Bitmap defaultBmp = null;

            //美观（占位图）
            if (nineGridLayout == null) {
                // Without a grid, the placeholder is sized to this view's measured size, which is
                // zero before the first measure pass.
                defaultBmp = ListItemHelper.getInstance().getDefaultBitmap(false, getMeasuredWidth(), getMeasuredHeight());
            } else {
                defaultBmp = nineGridLayout.buildBitmap();
            }
            //针对动图，展示特殊样式
            if ("image/gif".equalsIgnoreCase(image.type)) {
                if (gifDisabled
                        || !NetStatusUtils.isRoaming()
                        || StringUtils.isEmpty(image.getUrl())) {
                    // When the GIF is not loaded, the GIF view is removed from layout and only the
                    // static frame below it is shown.
                    ViewUtils.setVisibility(gifImageView, View.GONE);
                } else {
                    gifImageView.setVisibility(VISIBLE);
                    gifImageView.setAlpha(1);
                    gifImageView.setTag(image.url);
                    //需要加载Gif
                    gifImageView.setUrl(image.url, false, ImageType.SMALL_IMAGE, defaultBmp, null, null);
                }
                //用static替换gif
                singleImageView.setTag(image.getCheckedStaticUrl());
                // The static frame is loaded in every GIF case, so a still image shows under the
                // GIF view, or alone when the GIF view is gone.
                singleImageView.setUrl(image.getCheckedStaticUrl(), ImageType.SMALL_IMAGE, defaultBmp);
            } else {
                gifImageView.setVisibility(INVISIBLE);
                gifImageView.clearAnimation();
                // Images at least 4096 pixels tall are decoded with height capped at 4000 and
                // width scaled by the aspect ratio. A 1000 by 8000 image gives 1000/8000*4000 =
                // 500, so it decodes at 500 by 4000. The width > 0 test keeps a missing width from
                // producing a zero-wide resize.
                if (height >= 4096 && width > 0) {
                    //超大长图的处理，上限一般使用标准的4000
                    ResizeOptions options = new ResizeOptions(
                            (int) ((width * 1.f / height) * 4000),
                            4000);

                    singleImageView.setUrl(checkedUrl, ImageType.SMALL_IMAGE, defaultBmp, new ColorDrawable(getContext().getResources().getColor(R.color.bg_block)), options, true);
                } else {
                    singleImageView.setUrl(checkedUrl, ImageType.SMALL_IMAGE, defaultBmp, new ColorDrawable(getContext().getResources().getColor(R.color.bg_block)), true);
                }
            }

        }

        // Stored under a resource-id key, so it is kept apart from the plain URL tag set above; it
        // is set on both the local and the remote path.
        singleImageView.setTag(R.id.imageview_tag_image, image);
    }

    public void setNineGridLayout(NineGridLayout layout) {
        this.nineGridLayout = layout;
    }

    public void setOverlayColor(boolean isNight, int overlayColor) {
        if (singleImageView != null) {
            singleImageView.setOverlayColor(isNight, overlayColor);
        }
    }

    public RoundedAsyncImageView getSingleImageView() {
        return singleImageView;
    }

    public RoundedAsyncImageView getGifImageView() {
        return gifImageView;
    }

    /**
     * Sets the flag and also hides the GIF view at once, so an already loaded GIF is hidden
     * without waiting for the next setImage.
     */
    public void disableGif() {
        gifDisabled = true;
        ViewUtils.setVisibility(gifImageView, View.GONE);
    }

    public void hideTips() {
        if (tipsView != null) {
            tipsView.setVisibility(INVISIBLE);
        }
    }

    /**
     * progressBar comes from the inflated layout's pb_loading view; setImage calls this first on
     * every bind.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    //将提示view隐藏
    public void reset() {
        hideTips();
        hideMoreMask();
        hideProgress();
    }

    /**
     * Shows the tip label unconditionally, with whatever text it last held, even if setImage had
     * hidden it.
     */
    public void refreshOverlay() {
        showTips();
        updateMoreMask();
    }

    private ResizeOptions getResizeOptions() {
        int screenWidth = DeviceConfig.getScreenWidth();
        // Local images decode to a square a quarter of the screen width on each side; for example
        // 1080 / 4 = 270 gives 270 by 270.
        int maxSize = screenWidth / 4;
        return new ResizeOptions(maxSize, maxSize);
    }


    private void bindContext(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The more-mask views are not looked up here; updateMoreMask finds them on first use.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.nine_grid_item_single_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        singleImageView = (RoundedAsyncImageView) findViewById(R.id.comment_pic);
        gifImageView = (RoundedAsyncImageView) findViewById(R.id.gif_pic);
        tipsView = (TextView) findViewById(R.id.img_tips);
    }

    public void applyTipsStyle() {
        // forceSingleFitX picks the S12, D9 and D3 resources instead of S10, D6 and D1 for the
        // text size and padding, so call setForceSingleFitX first for the choice to take effect.
        int tipsViewTextSize = forceSingleFitX ?
                R.dimen.S12 : R.dimen.S10;
        int tipsViewHPadding = forceSingleFitX ?
                R.dimen.D9 : R.dimen.D6;
        int tipsViewVPadding = forceSingleFitX ?
                R.dimen.D3 : R.dimen.D1;

        ViewUtils.setTextSize(tipsView, (float) DeviceConfig.getDimensionPixelSize(tipsViewTextSize));
        ViewUtils.setBackgroundResource(tipsView, R.drawable.tips_black_round_corner);

        if (tipsView != null) {
            int hPadding = DeviceConfig.getDimensionPixelSize(tipsViewHPadding);
            int vPadding = DeviceConfig.getDimensionPixelSize(tipsViewVPadding);
            tipsView.setPadding(hPadding, vPadding, hPadding, vPadding);
            tipsView.invalidate();
        }

    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Each step returns early if the GIF view, its controller or its animatable is missing. After
     * the animation stops, the tip label is made visible again.
     */
    public void stopAnimation() {
        if (gifImageView == null) {
            return;
        }
        DraweeController controller = gifImageView.getController();
        if (controller == null) {
            return;
        }

        AnimatedDrawable drawable = (AnimatedDrawable) controller.getAnimatable();
        if (drawable == null) {
            return;
        }
        drawable.stop();
        showTips();
    }


    /**
     * Also forces the label visible, so setting a text is enough to show it.
     */
    public void setTipText(@StringRes int resId) {
        if (tipsView != null) {
            tipsView.setText(resId);
            tipsView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a Fresco request from the parsed path with the given resize options. It passes the
     * view's current controller as the old one, so Fresco can reuse it instead of building a fresh
     * one.
     */
    public static void loadImage(AsyncImageView imageView, String imagePath, ResizeOptions resizeOptions) {
        // load local image
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                .setResizeOptions(resizeOptions)
                // 底层自动根据图的从相机相册中拍摄的方向,进行 rorate
                .setAutoRotateEnabled(true)
                .build();

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .build());
    }

    private void hideMoreMask() {
        ViewUtils.setVisibility(moreMaskView, View.INVISIBLE);
    }

    /**
     * Otherwise the mask views are found on first need and the count is shown as text; for
     * example, imageCount 5 gives "+5".
     */
    private void updateMoreMask() {
        if (imageCount < 2) {
            hideMoreMask();
            return;
        }

        // lazy init more view holder
        if (moreMaskView == null) {
            moreMaskView = rootView.findViewById(R.id.nine_grid_item_more_mask_root);
            moreTextView = (TextView) moreMaskView.findViewById(R.id.nine_grid_item_more_text);
        }

        ViewUtils.setVisibility(moreMaskView, View.VISIBLE);
        ViewUtils.setText(moreTextView, "+" + imageCount);
    }

    /**
     * Only ever shows the tips and never hides them; the more mask is refreshed in either case.
     */
    public void updateTipsVisibility(boolean isGif) {
        if (isGif) {
            showTips();
        }
        updateMoreMask();
    }

    public void showTips() {
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

}
