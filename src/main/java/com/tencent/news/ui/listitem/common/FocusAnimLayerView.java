/*
 * Plays a fly-to-bar effect for a list image. loadGifImage copies the source image's size and
 * pictures onto a focus image and an optional corner icon and records the source view; the base
 * show() then attaches the layer and calls onShow. onShow reads the screen positions of the source
 * and of the polymerize view in the my-focus bar. It then runs one animator set that pops the copy
 * up in scale, holds it, and moves and shrinks it onto that bar; when the set ends, dismiss() is
 * scheduled after a further pause. When overlayView is set, a second set fades that view out while
 * sliding the polymerize view sideways. Animators are built once and read the position fields on
 * every frame, so each onShow only has to refresh those fields.
 */
package com.tencent.news.ui.listitem.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.animation.pulse.AnimatorEndListener;
import app.list.item.MediaDataHelper;
import news.listitem.image.callback.GifImageCallback;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.MyFocusIconPolymerizeView;

/**
 * Full-screen layer that zooms an image from its list position and moves it into the my-focus bar.
 */
public class FocusAnimLayerView extends BaseFullScreenLayerView implements GifImageCallback {

    /**
     * Pause between the zoom pop and the move. Also reused as the delay before dismiss and, added
     * to DURATION_SLIDE_MS, as the touch-block time.
     */
    public static final long DURATION_HOLD_MS = 300;
    public static final long DURATION_SLIDE_MS = 333;

    public static final long DURATION_ALPHA_MS = 333;

    /**
     * Pixel size of R.dimen.D30, resolved once at class load. Used both to pull the end X further
     * left and as the distance the polymerize view slides.
     */
    public static final int ICON_OFFSET_PX = DeviceConfig.getDimensionPixelSize2(R.dimen.D30);

    public View focusImageContainer;
    public AsyncImageView focusImageView;
    public AsyncImageView focusIconView;
    public View myFocusBar;
    public TextView headerText;
    public MyFocusIconPolymerizeView polymerizeView;
    public ImageView rightArrowIcon;
    public View bottomDivider;

    /**
     * Must be set by loadGifImage before onShow reads its screen location.
     */
    public AsyncImageView sourceImage;

    /**
     * Final scale of the focus image; the move animates from 1.2 to this value in step with the
     * animator's fraction.
     */
    public float scale;

    /**
     * Screen positions in pixels, refreshed by each onShow and read live by the move listener.
     */
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;

    /**
     * Optional; when null, onShow skips both resetting and starting the overlay fade and the icon
     * slide.
     */
    public View overlayView;

    public FocusAnimLayerView(Context context) {
        super(context);
    }

    public FocusAnimLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAnimLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.focus_anim_layer_view;
    }

    private <T extends View> T findViewByIdTyped(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        focusImageContainer = findViewByIdTyped(R.id.focus_image_container);
        focusImageView = findViewByIdTyped(R.id.focus_image_view);
        focusIconView = findViewByIdTyped(R.id.focus_icon_view);
        myFocusBar = findViewByIdTyped(R.id.my_focus_bar);
        headerText = findViewByIdTyped(R.id.header_text);
        polymerizeView = findViewByIdTyped(R.id.myfocus_icon_polymerize_view);
        rightArrowIcon = findViewByIdTyped(R.id.right_arrow_icon);
        bottomDivider = findViewByIdTyped(R.id.focus_bottom_divider);
    }

    @Override
    public void onShow() {
        // Undoes the offset and transparency left on these views by the previous run of
        // hideAnimatorSet.
        if (overlayView != null) {
            ViewUtils.setTranslationX(polymerizeView, 0);
            ViewUtils.setAlpha2(overlayView, 1.0f);
        }

        int[] startPos = new int[2];
        sourceImage.getLocationOnScreen(startPos);
        startX = startPos[0];
        startY = startPos[1];

        polymerizeView.getLocationOnScreen(startPos);
        // Pulls the end left and up by half the size lost to scaling, using focusImageView's
        // current laid-out size. For example, width 100 and scale 0.6 give (1 - 0.6) * 100 / 2 =
        // 20, so endX is the bar's X minus 20.
        endX = (int)(startPos[0] - (1.0f - scale) * FocusAnimLayerView.this.focusImageView.getWidth() / 2.0f);
        endY = (int)(startPos[1] - (1.0f - scale) * FocusAnimLayerView.this.focusImageView.getHeight() / 2.0f);
        // When the polymerize view has fewer than three children, the target moves a further
        // ICON_OFFSET_PX left, the same distance hideAnimatorSet slides that view.
        if (polymerizeView.getChildCount() < 3) {
            endX -= ICON_OFFSET_PX;
        }

        // Places the container over the source before the sets start, so the first drawn frame
        // already shows it there.
        focusImageContainer.setTranslationX(startX);
        focusImageContainer.setTranslationY(startY);

        // Does nothing after the first call; the listeners read startX, endX and scale on each
        // frame, so new values still take effect.
        buildAnimators();

        bindTheme();

        showAnimatorSet.start();

        if (overlayView != null) {
            hideAnimatorSet.start();
        }

        // Touches are blocked for DURATION_HOLD_MS + DURATION_SLIDE_MS = 633 ms from here, then
        // let through.
        setInterceptTouchEvent(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setInterceptTouchEvent(false);
            }
        }, (DURATION_HOLD_MS + DURATION_SLIDE_MS));
    }

    @Override
    public void onHide() {
    }

    /**
     * Styles the copied my-focus bar row on each onShow; every call passes the same resource for
     * both mode arguments.
     */
    private void bindTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundColorForMode(myFocusBar, R.color.global_list_item_background_color, R.color.global_list_item_background_color);
        themeManager.setTextColorForMode(headerText, R.color.text_color_111111, R.color.text_color_111111);
        themeManager.setImageDrawable(context, rightArrowIcon, R.drawable.list_icon_more_normal);
        themeManager.setViewBackgroundColorForMode(bottomDivider, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
    }

    private void buildAnimators() {
        if (showAnimatorSet != null) {
            return;
        }

        showAnimatorSet = new AnimatorSet();

        // The show set plays these one after another: scale 1 to 1.3 (166 ms), 1.3 to 1.2 (166
        // ms), a 300 ms hold, then the 333 ms move, 965 ms in all.
        ValueAnimator zoomValueAnimator1 = ValueAnimator.ofFloat(1, 1.3f).setDuration(166);
        zoomValueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewUtils.setScale(focusImageContainer, (Float) animation.getAnimatedValue());
            }
        });
        zoomValueAnimator1.setInterpolator(PathInterpolatorCompat.create(0.333f, 0, 0.667f, 1));

        ValueAnimator zoomValueAnimator2 = ValueAnimator.ofFloat(1.3f, 1.2f).setDuration(166);
        zoomValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewUtils.setScale(focusImageContainer, (Float) animation.getAnimatedValue());
            }
        });
        zoomValueAnimator2.setInterpolator(PathInterpolatorCompat.create(0.167f, 0, 0.833f, 1));

        // Has no listener; it only spends DURATION_HOLD_MS in the sequence while the image stays
        // still.
        final ValueAnimator holdPosAnimator = ValueAnimator.ofInt(0, 1).setDuration(DURATION_HOLD_MS);

        final ValueAnimator moveValueAnimator = ValueAnimator.ofInt(0, 1).setDuration(DURATION_SLIDE_MS);
        final Interpolator interpolator = new AccelerateInterpolator();
        moveValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Y follows this fraction directly, while X also goes through the
                // AccelerateInterpolator (t squared). At fraction 0.5, Y has covered half its
                // distance and X only a quarter, which curves the path.
                final float percentage = animation.getAnimatedFraction();
                // Scale starts at 1.2, where zoomValueAnimator2 left it, and ends at scale.
                ViewUtils.setScale(focusImageContainer, (scale - 1.2f) * percentage + 1.2f);
                ViewUtils.setTranslationX(focusImageContainer, startX + ((endX - startX) * interpolator.getInterpolation(percentage)));
                ViewUtils.setTranslationY(focusImageContainer, startY + ((endY - startY) * percentage));
            }
        });

        showAnimatorSet.playSequentially(zoomValueAnimator1, zoomValueAnimator2, holdPosAnimator, moveValueAnimator);
        // After the sequence ends, the layer waits another DURATION_HOLD_MS, then dismiss() starts
        // the base fade-out that detaches it.
        showAnimatorSet.addListener(new AnimatorEndListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        FocusAnimLayerView.this.dismiss();
                    }
                }, DURATION_HOLD_MS);
            }
        });

        hideAnimatorSet = new AnimatorSet();
        // Holds back the icon slide and the overlay fade until 925 ms after onShow starts both
        // sets.
        final ValueAnimator delayAnimator = ValueAnimator.ofInt(0, 1).setDuration(925);

        ValueAnimator iconValueAnimator = ValueAnimator.ofInt(0, ICON_OFFSET_PX).setDuration(DURATION_SLIDE_MS);
        iconValueAnimator.setInterpolator(PathInterpolatorCompat.create(0.167f, 0.167f, 0.2f, 1));
        iconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt.
                ViewUtils.setTranslationX(polymerizeView, (float)(Integer)animation.getAnimatedValue());
            }
        });

        ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(1.0f, 0).setDuration(300);
        alphaValueAnimator.setInterpolator(PathInterpolatorCompat.create(0.333f, 0, 0.667f, 1));
        alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewUtils.setAlpha2(overlayView, (Float)animation.getAnimatedValue());
            }
        });

        // The delay runs first; the 333 ms slide and the 300 ms fade then start together.
        hideAnimatorSet.play(delayAnimator).before(iconValueAnimator);
        hideAnimatorSet.play(iconValueAnimator).with(alphaValueAnimator);
    }

    /**
     * Returns this so calls can be chained; does nothing when the view is missing.
     */
    private FocusAnimLayerView resetPolymerize() {
        if (polymerizeView != null) {
            polymerizeView.reset();
        }
        return this;
    }

    @Override
    public void loadGifImage(AsyncImageView imageView, String url, boolean isSelected, @Nullable final ImageView linearImageView, String heightResolution) {
        // Runs before the isShowing check, so the polymerize view is reset even when a layer is
        // already on screen.
        resetPolymerize();

        if (isShowing) {
            return;
        }

        // This only prepares the layer: it checks the container, detaches, hides, pauses the
        // polymerize view, records the source and binds the focus image and icon. It does not
        // attach the layer or start show().
        parentContainer = ViewUtils.getDecorView3(context);
        if (parentContainer == null || imageView == null) {
            return;
        }

        resetParent();

        setVisibility(View.INVISIBLE);
        polymerizeView.setPaused(true);
        sourceImage = imageView;
        // isSelected decides round treatment for the focus image, and heightResolution is used as
        // the icon's image URL.
        bindFocusImage(imageView, url, isSelected);
        bindIconImage(linearImageView, heightResolution);
    }

    private void bindFocusImage(View imageView, String imgUrl, boolean isRound) {
        if (imageView == null || this.focusImageView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = this.focusImageView.getLayoutParams();
        if (layoutParams != null) {
            // Copies the source's current laid-out size so the copy starts the zoom at the same
            // size; a source not yet laid out gives 0.
            layoutParams.width = imageView.getWidth();
            layoutParams.height = imageView.getHeight();
            this.focusImageView.setLayoutParams(layoutParams);
        }

        MediaDataHelper.loadAvatar(this.focusImageView, imgUrl, isRound);
        MediaDataHelper.setIconCorner(this.focusImageView, isRound);
    }

    private void bindIconImage(@Nullable View imageView, String imgUrl) {
        if (this.focusIconView == null) {
            return;
        }

        // Without a linear view or with an empty URL, the corner icon is hidden, so no icon from
        // an earlier bind stays visible.
        if (imageView == null || StringUtils.isEmpty(imgUrl)) {
            ViewUtils.setVisibility(this.focusIconView, View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.focusIconView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = imageView.getWidth();
                layoutParams.height = imageView.getHeight();
                this.focusIconView.setLayoutParams(layoutParams);
            }

            ViewUtils.setVisibility(this.focusIconView, View.VISIBLE);
            MediaDataHelper.loadIcon(focusIconView, imgUrl);
        }
    }
}
