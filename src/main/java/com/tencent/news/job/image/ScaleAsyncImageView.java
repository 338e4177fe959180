/*
 * An image view that, once its image has loaded and it is shown, enabled and attached, loops a
 * slow zoom: it grows to 1.14x over five seconds, holds for two seconds, shrinks back over five
 * seconds, holds, and repeats. Lifecycle callbacks and setters never animate directly. Each one
 * cancels the pending start and stop runnables and posts a new one, so the latest event wins.
 * startAnimAction checks every gate flag through tryStartAnimation, and toggleAnimAction
 * alternates the two animations by animState. Each animation's end listener re-posts the toggle,
 * and isCanceledAnim is the shared flag that every step checks to stop the loop.
 */
package com.tencent.news.job.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.Nullable;

import app.util.AppLog;

public class ScaleAsyncImageView extends AsyncImageView {
    public static final String TAG = "ScaleAsyncImageView";
    /**
     * Set true only by imageLoadListener when the final image arrives, and reset to false by
     * updateImageUrl when a different non-empty URL is set.
     */
    public boolean isLoadedImg = false;
    public boolean scaleAnimation = true;
    public String imgUrl = "";
    public boolean enableAnimation = true;
    public boolean isHide = true;
    /**
     * True means no loop is running. startAnimAction acts only while this is true, so a start
     * posted while the loop is already running is ignored.
     */
    public boolean isCanceledAnim = true;
    public boolean isAttachedToWindow = false;

    // 0: the next step scales up, 1: the next step scales down
    public int animState = 0;
    public final Runnable startAnimAction = new Runnable() {
        @Override
        public void run() {
            AppLog.info(TAG, "------------mStartAnimAction------------------ mCanceledAnim:" + isCanceledAnim + " code:" + ScaleAsyncImageView.this.hashCode());
            // Skipping when a loop is active avoids restarting it from 1.0x in the middle of a
            // cycle.
            if (isCanceledAnim) {
                tryStartAnimation();
            }
        }
    };
    public final Runnable stopAnimAction = new Runnable() {
        @Override
        public void run() {
            AppLog.info(TAG, "------------mStopAnimAction------------------ mCanceledAnim:" + isCanceledAnim + " code:" + ScaleAsyncImageView.this.hashCode());
            // The queued toggle must be removed before clearing; otherwise a pending two-second
            // re-post would restart the zoom after the stop.
            ScaleAsyncImageView.this.removeCallbacks(toggleAnimAction);
            isCanceledAnim = true;
            ScaleAsyncImageView.this.clearAnimation();
        }
    };

    public final Runnable toggleAnimAction = new Runnable() {

        @Override
        public void run() {
            // Drops any other queued copy so that at most one toggle is pending at a time.
            ScaleAsyncImageView.this.removeCallbacks(toggleAnimAction);
            if(animState == 0) {
                scaleUp();
            }else {
                scaleDown();
            }
        }

    };

    public ScaleAsyncImageView(Context context) {
        super(context);
    }

    public ScaleAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void tryStartAnimation() {
        if (scaleAnimation && isLoadedImg && enableAnimation && !isHide && isAttachedToWindow) {
            AppLog.info(TAG, "startAnimation --- clearAnimation");
            clearAnimation();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A width of 0 means the view has not been measured yet. The method returns with
            // isCanceledAnim still true, so a later start trigger can retry.
            if (width == 0) {
                return;
            }
            isCanceledAnim = false;
            animState = 0;
            // Posting through the message queue, even with a 1 ms delay, lets the clearAnimation
            // above take effect before the first scale-up starts.
            this.postDelayed(toggleAnimAction, 1);
            AppLog.info(TAG, "--startAnimation-- ::: " + hashCode());
        } else {
            AppLog.info(TAG, "--startAnimation-- ::: " + hashCode() + " scaleAnimation:" + scaleAnimation
                    + " isLoadedImg:" + isLoadedImg + " mEnableAnimation:" + enableAnimation + " isHide:" + isHide + " mAttachedToWindow:" + isAttachedToWindow);
        }
    }

    private void scaleUp() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0) {
            return;
        }
        if (isCanceledAnim) {
            return;
        }
        float ratio = 1.14f;
        // The pivot is the centre in pixels, found by integer division. For a 200x100 view, the
        // pivot is (100, 50) and the view appears to grow to about 228x114 around it.
        ScaleAnimation animation = new ScaleAnimation(1.0f, ratio, 1.0f, ratio, width / 2, height / 2);
        animation.setDuration(5 * 1000L);
        // fillAfter keeps the 1.14x scale during the two-second pause, so scaleDown starts from
        // the same size without a jump.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                AppLog.info(TAG, "--toBiggerAnimation-->onAnimationStart-- ::: " + ScaleAsyncImageView.this.hashCode());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                AppLog.info(TAG, "--toBiggerAnimation-->onAnimationRepeat-- ::: " + ScaleAsyncImageView.this.hashCode());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the next toggle to scale down.
                animState = 1;
                AppLog.info(TAG, "--toBiggerAnimation-->onAnimationEnd-- ::: " + ScaleAsyncImageView.this.hashCode());
                // A stop may have happened during the five seconds; without this check the loop
                // would schedule itself again.
                if (!isCanceledAnim) {
                    postDelayed(toggleAnimAction, 2000);
                }
            }
        });
        startAnimation(animation);
    }

    private void scaleDown() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0) {
            return;
        }
        if (isCanceledAnim) {
            return;
        }

        float ratio = 1.14f;
        // The mirror of scaleUp: same pivot and duration, going from 1.14x back to 1.0x.
        ScaleAnimation animation = new ScaleAnimation(ratio, 1.0f, ratio, 1.0f, width / 2, height / 2);
        animation.setDuration(5 * 1000L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                AppLog.info(TAG, "--toSmallerAnimation-->onAnimationStart-- ::: " + ScaleAsyncImageView.this.hashCode());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                AppLog.info(TAG, "--toSmallerAnimation-->onAnimationRepeat-- ::: " + ScaleAsyncImageView.this.hashCode());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the next toggle to scale up again, which closes the cycle.
                animState = 0;
                AppLog.info(TAG, "--toSmallerAnimation-->onAnimationEnd-- ::: " + ScaleAsyncImageView.this.hashCode());
                if (!isCanceledAnim) {
                    postDelayed(toggleAnimAction, 2000);
                }
            }
        });
        startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        // Clearing also drops a pending start, so a clear from stopAnimAction cannot be followed
        // by a start that was queued earlier.
        removeCallbacks(startAnimAction);
        super.clearAnimation();
        AppLog.info(TAG, "clearAnimation ::: " + hashCode());
    }

    @Override
    public void onAttachedToWindow() {
        AppLog.info(TAG, "------------onAttachedToWindow------------------ mImgUrl:" + imgUrl + " code:" + hashCode());
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        removeCallbacks(startAnimAction);
        removeCallbacks(stopAnimAction);
        // Waits one second after attach before trying to start, and the start still needs the
        // other flags to hold at that time.
        postDelayed(startAnimAction, 1000L);
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is set synchronously here, before the posted stop runs, so any end listener or
        // scale step that fires in between already sees the loop as cancelled.
        isCanceledAnim = true;
        isAttachedToWindow = false;
        AppLog.info(TAG, "onDetachedFromWindow ---clearAnimation mImgUrl:" + imgUrl + " code:" + hashCode());
        removeCallbacks(startAnimAction);
        removeCallbacks(stopAnimAction);
        post(stopAnimAction);
        super.onDetachedFromWindow();
    }

    /**
     * Acts only on a real change. Enabling schedules a start after one second, and disabling posts
     * a stop.
     */
    public void setEnableAnimation(boolean enabled) {
        if (enableAnimation != enabled) {
            AppLog.info(TAG, "setEnableAnimation(" + enableAnimation + ") ::: " + hashCode());
            enableAnimation = enabled;
            removeCallbacks(startAnimAction);
            removeCallbacks(stopAnimAction);
            if (!enableAnimation) {
                post(stopAnimAction);
            } else {
                AppLog.info(TAG, "setmEnableAnimation post  mStartAnimAction");
                postDelayed(startAnimAction, 1000L);
            }
        }
    }

    /**
     * Same scheduling as setEnableAnimation: showing schedules a start after one second, and
     * hiding posts a stop.
     */
    public void setHide(boolean isHide) {
        if (this.isHide != isHide) {
            this.isHide = isHide;
            AppLog.info(TAG, "setHide(" + isHide + ") ::: " + hashCode());
            removeCallbacks(startAnimAction);
            removeCallbacks(stopAnimAction);
            if (this.isHide) {
                post(stopAnimAction);
            } else {
                AppLog.info(TAG, "setHide post  mStartAnimAction");
                postDelayed(startAnimAction, 1000L);
            }
        }
    }

    /**
     * Turning this on posts nothing. The zoom begins only at the next start trigger, such as
     * attach, image load, setHide or setEnableAnimation.
     */
    public void setScaleAnimation(boolean scaleAnimation) {
        if (this.scaleAnimation != scaleAnimation) {
            this.scaleAnimation = scaleAnimation;
            if (!this.scaleAnimation) {
                AppLog.info(TAG, "setScaleAnimation(" + scaleAnimation + ") ---clearAnimation code:" + hashCode());
                removeCallbacks(startAnimAction);
                removeCallbacks(stopAnimAction);
                post(stopAnimAction);
            } else {
                AppLog.info(TAG, "setScaleAnimation(" + scaleAnimation + ") ");
            }
        }
    }

    @Override
    public void setUrl(String url, ImageType type, Bitmap errorBitmap) {
        // The URL is recorded before loading so that isLoadedImg is false until this URL's final
        // image arrives.
        updateImageUrl(url);
        setUrl(url, type, errorBitmap, imageLoadListener);
    }

    @Override
    public void setUrl(String url, ImageType type, Bitmap errorBitmap, FaceDimen dimensHolder) {
        updateImageUrl(url);
        setUrl(url, type, errorBitmap, dimensHolder, imageLoadListener);
    }

    /**
     * Passed to the underlying load by both setUrl overrides, so each load started through them
     * restarts the start countdown when its final image arrives.
     */
    public AsyncImageView.ImageCallback imageLoadListener = new AsyncImageView.ImageCallback() {


        @Override
        public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            isLoadedImg = true;
            removeCallbacks(startAnimAction);
            removeCallbacks(stopAnimAction);
            AppLog.info(TAG, "onFinalImageSet post  mStartAnimAction" + " code:" + ScaleAsyncImageView.this.hashCode());
            postDelayed(startAnimAction, 1000L);
        }

        @Override
        public void onProgressUpdate(String id, float progress, int w, int h) {

        }
    };

    private void updateImageUrl(String url) {
        // An empty URL, or the same URL set again, leaves isLoadedImg and imgUrl unchanged, so
        // re-binding the same image does not stop the zoom from restarting.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(imgUrl)) {
            return;
        }
        isLoadedImg = false;
        AppLog.info(TAG, "setUrl ---clearAnimation url:" + url + " code:" + hashCode());
        imgUrl = url;
    }
}
