/*
 * Shows one downloaded image that the user can drag, fling, pinch and double-tap to zoom, and,
 * when GlobalFlag is enabled, pans wide images sideways on its own and then tells a listener.
 * setImageBitmap caps the bitmap at the screen width and ten screen widths of height; if the
 * result is taller than one screen width, it cuts it into strips one screen width high, which
 * onDraw stacks using imageMatrix, and shorter images go through the ImageView matrix. Every
 * gesture, fit and animation edits the shared imageMatrix, with currentScale as the zoom relative
 * to the fitted base, and clampedTranslate keeps the image within its limits. The touch listener
 * set up in initTouchHandling schedules taps and long presses through TaskScheduler into
 * TapHandler, while AnimationHandler messages 0, 1 and 2 chain the pan, the listener callback and
 * the clearing of a finished animation.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tencent.news.system.Application;

import ui.animation.ImageFadeAnimation;
import ui.animation.ImageTranslateAnimation;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import app.download.config.TaskScheduler;
import app.slide.core.ISlideController;
import app.media.player.MotionEventWrapper;
import app.media.player.TouchNode;
import app.core.lib.util.DeviceConfig;
import app.util.GlobalFlag;
import app.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * TouchImageView 支持滑动，移动，放大缩小
 */

@SuppressLint({"NewApi"})
public class TouchImageView extends SelfDownloadImageView implements TouchNode, ImageLoadListener {

    // Raised while dragging a long image that is not zoomed, when the finger pulls down with the
    // image top at least 1 px below the view top, or pushes up with the image scrolled past its
    // bottom alignment.
    public interface OverScrollListener {
        void onOverScroll();
    }

    // When two taps have their ups at most this many milliseconds apart, the second starts the
    // zoom instead of scheduling a click.
    public static final long DOUBLE_TAP_TIMEOUT = 600L;// 600ms
    // onDraw multiplies the fling velocity by this each frame; from 2 px/ms it drops below the
    // 0.01 stop threshold after about 51 frames, since 2 × 0.9^51 ≈ 0.009.
    public static final float FLING_FRICTION = 0.9f;
    // Delay after ACTION_DOWN before TapHandler gets message 1 (long press), unless an up, a
    // cancel or a move past TOUCH_SLOP cancels it first.
    public static final long LONG_PRESS_TIMEOUT = 500L;// 500ms
    // Delay between a tap's ACTION_UP and its click message, leaving time for a second down to
    // cancel it.
    public static final long TAP_DELAY = 300L;// 300ms
    // Values of mode: ACTION_DOWN sets MODE_DRAG; MODE_ZOOM is set when two fingers start more
    // than 10 px apart or the scale detector begins; an up or a second pointer lifting returns to
    // MODE_IDLE.
    public static final int MODE_IDLE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG = 1;
    public static final int STATE_ZOOM = 2;
    public static final int FIT_NONE = 0;
    public static final int MIN_TILE_SIZE = 100;
    // Equal to modeFitWidth; the pan's end listener compares fitMode with it and waits 700 ms
    // instead of 2500 ms before the callback.
    public static final int FIT_WIDTH = 1;
    public static final int SWIPE_THRESHOLD = 10;
    // Slack in pixels used by updateEdgeFlags for the top and bottom edge flags.
    public static final int EDGE_TOLERANCE = 5;
    // Compared with the image width: images this wide or narrower keep scale 1, and they count as
    // long only when taller than the display height.
    public static final int LONG_IMAGE_MIN_HEIGHT = 150;
    // Filled from ViewConfiguration in initTouchHandling; a move beyond it on either axis ends a
    // tap and cancels the pending long press.
    public static int TOUCH_SLOP;
    // Values stored in fitMode by setInitialBitmapPosition and computeFitScale; animateToFit runs
    // the animated refit only for modeFitWidth and modeFitBoth.
    public final int modeNone = 0;
    public final int modeFitWidth = 1;
    public final int modeFitHeight = 2;
    public final int modeFitBoth = 3;
    public final int modeOriginal = 4;
    // If width over height is below this, each orientation takes its first branch: a 1000×1000
    // image (ratio 1.0) is below it, a 1300×1000 image (1.3) is not.
    public final float longImageRatio = 1.2f;//判断为长图时的宽高比界限
    //propertys
    public boolean zoomingIn;
    // True while animateToFit's zoom-in fade runs; during that time setInitialBitmapPosition and
    // clampedTranslate do nothing and ACTION_DOWN leaves the pan running.
    public boolean zoomAnimating = false;
    public String logTag;
    public int indexInParent = -1;
    // True while the bitmap is the small default logo, and before any bitmap arrives; ImageView
    // then draws the image centred, and pinch zoom, tiling and the pan are skipped.
    public boolean singleTile = true;
    public Bitmap bitmap = null;
    // Strips of the bitmap, each one screen width high, that onDraw draws one below the other;
    // null when the image fits in one strip.
    public Bitmap[] tiles = null;
    // Maps bitmap pixels to view pixels; only its scale and translation entries are written, and
    // onDraw positions tiles using its x scale and translation.
    public Matrix imageMatrix = new Matrix();//图像绝对位置矩阵
    public Matrix scratchMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    // Lets onTouch2 and dispatchTouch compute the edge flags once before they first use them.
    public boolean hasSavedState = false;
    // When false, the next setInitialBitmapPosition rebuilds the matrix; it is cleared when the
    // view height, the view size or the image size changes, and set once the matrix is built.
    public boolean matrixDirty = false;
    public int mode;//拖动模式ID
    public float imageWidth;//实际图片宽度
    public float imageHeight;//实际图片的高度
    public float viewWidth;//图片容器宽度
    public float viewHeight;//图片容器高度
    // Sizes recorded at the last check by hasImageSizeChanged and hasViewSizeChanged, so that a
    // new image or a new layout can be detected.
    public float lastViewWidth;
    public float lastViewHeight;
    public float lastImageWidth;
    public float lastImageHeight;
    public PointF lastTouch;
    public PointF lastMidpoint;
    public PointF startPoint;//开始点
    public long lastTime;//最后移动时间
    // Zoom relative to the fitted matrix: 1 means as fitted, kept between minScale and maxScale (1
    // and 3 from the constructors).
    public float currentScale;
    // Base scale from the last fit; computeFitScale divides the new base by it so currentScale
    // keeps the zoom, and updateFlingRange measures the pan width with it.
    public float fitScale;
    public float minScale;
    public float maxScale;
    // Distance between the first two pointers at the last accepted manual pinch step.
    public float lastSpacing;
    public PointF dragDelta;//拖动的偏移
    // Pixels per millisecond, read from the VelocityTracker with a limit of 20.
    public float flingVelocityX;//放开后动画移动时,x轴上的每毫秒移动速度
    public float flingVelocityY;//放开后动画移动时,y轴上的每毫秒移动速度
    // ACTION_UP time of the last single tap; it is reset to 0 after a double tap, so a third tap
    // starts a new pair.
    public long lastTapTime;//最后一次点击时间
    public boolean isLongImage;//判断是否是长图
    public boolean atLeftEdge;//在左边缘
    public boolean atTopEdge;//在上部边缘
    public boolean atRightEdge;//在右边缘
    public boolean atBottomEdge;//在下部边缘
    // Fade animations used by animateToFit (zoom-in, 800 ms) and by the zoom-out refit (500 ms);
    // each is given imageMatrix through setMatrix.
    public ImageFadeAnimation zoomInAnimation;
    public ImageFadeAnimation zoomOutAnimation;
    // Set on ACTION_UP and cleared on down, on move, or when the velocity has decayed; onDraw
    // keeps invalidating while it is set.
    public boolean isFlinging;
    public TapHandler tapHandler;//click/longclick的处理
    // hasPendingRequest and pendingUrl hold the id that TaskScheduler returned for the scheduled
    // tap or long press, so that cancelPendingRequest can cancel it.
    public boolean hasPendingRequest;
    public String pendingUrl;
    // Set when a long press fires: the rest of that touch then gives no click and, with
    // GlobalFlag, no pan; the next down clears it.
    public boolean doubleTapPending;
    // Posts zoomRunnable ticks on the thread that built the view.
    public Handler handler;
    public OverScrollListener overScrollListener;//滚动到顶或到底的事件监听
    // True from ACTION_DOWN until up or cancel; read through isPendingLongPress.
    public boolean pendingLongPress;
    // Rectangles reused for tile drawing, so onDraw allocates nothing per tile.
    public Rect srcRect;
    public Rect dstRect;
    public float initialScale;
    // Scratch array for loadTranslation, allocated in initTouchHandling; transX and transY hold
    // the translation it read last.
    public float[] matrixValues;
    public float transX;
    public float transY;
    // Horizontal distance still to pan before the image's right edge reaches the view's right
    // edge; see updateFlingRange.
    public float flingRangeX;
    // Image size at the fitted scale; multiplying by currentScale gives the displayed size.
    public float scaledWidth;
    public float scaledHeight;
    // Half of the free space around the fitted image; it is negative for an image larger than the
    // view, and only a positive offsetX is applied to the matrix.
    public float offsetY;
    public float offsetX;//适应屏幕，偏移居中
    public float reservedX;
    public float reservedY;
    public float[] matrixBuffer;
    // One of modeNone to modeOriginal.
    public int fitMode;
    public float horizontalOverflow;//水平方向图片两端，放大后超出屏幕的部分
    public float verticalOverflow;//竖直方向图片两端，放大后超出屏幕的部分
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    // Held as Object and cast where it is used; it stays null for the logo and below API level 8,
    // and the touch listener then uses its manual pinch path.
    public Object scaleDetector;
    public Runnable zoomRunnable;
    // Change of currentScale per zoomRunnable tick; while it is non-zero, touches are ignored and
    // onDraw skips the fling step for an image without tiles.
    public float zoomStep;
    // Runs steps 0, 1 and 2 of the pan sequence, holding the view through a weak reference.
    public AnimationHandler animationHandler;
    // Told to disable sliding when a zoomed image is dragged away from its left edge, and to
    // enable it again once the left edge is reached.
    public ISlideController slidingView;
    public VelocityTracker velocityTracker;
    public boolean zoomToOriginalSize;
    // Screen width read at construction; it caps bitmap width and sets the height of each tile.
    public final int screenWidth;
    // Ten screen widths: the greatest bitmap height kept, so there are at most ten tiles, e.g.
    // 10800 px on a 1080 px screen.
    public final int maxTileHeight;
    /**
     * Set by cancelPendingCallbacks; the slide pan and its tap callback then do nothing more.
     */
    public boolean stopped;
    /**
     * A bounds check (message 0 of animationHandler) is queued and not yet run.
     */
    public boolean callbackScheduled;
    /**
     * A bounds check was asked for while the default logo showed; it runs when the real bitmap
     * arrives.
     */
    public boolean pendingRefit;
    /**
     * The configuration orientation the image was last fitted for.
     */
    public int orientation2 = Configuration.ORIENTATION_UNDEFINED;



    // Both constructors set the same state; initTouchHandling runs last because it writes
    // imageMatrix and reads the fields set before it.
    public TouchImageView(Context paramContext)
    {
        super(paramContext);
        this.logTag = "TouchImageView";
        this.zoomingIn = false;
        this.zoomAnimating = false;
        this.mode = 0;
        this.imageWidth = 0.0F;
        this.imageHeight = 0.0F;
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.lastViewWidth = 0.0F;
        this.lastViewHeight = 0.0F;
        this.lastImageWidth = 0.0F;
        this.lastImageHeight = 0.0F;
        this.lastTouch = new PointF();
        this.lastMidpoint = new PointF();
        this.startPoint = new PointF();
        this.lastTime = 0L;
        this.currentScale = 1.0F;
        this.fitScale = 1.0F;
        this.minScale = 1.0F;
        this.maxScale = 3.0F;
        this.lastSpacing = 1.0F;
        this.dragDelta = new PointF(0.0F, 0.0F);
        this.flingVelocityX = 0.0F;
        this.flingVelocityY = 0.0F;
        this.lastTapTime = 0L;
        this.fitMode = 0;
        this.isLongImage = false;
        this.isFlinging = false;
        this.tapHandler = null;
        this.hasPendingRequest = false;
        this.doubleTapPending = false;
        this.handler = new Handler();
        this.zoomStep = 0.0F;
        this.overScrollListener = null;
        this.pendingLongPress = false;
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.matrixBuffer = new float[9];
        this.zoomToOriginalSize = false;
        this.screenWidth = DeviceConfig.getScreenWidth();
        this.maxTileHeight = (this.screenWidth * 10);
        // One step of the double-tap zoom, reposted every 10 ms until a scale limit is reached.
        this.zoomRunnable = new Runnable()
        {
            @Override
            public void run() {
                float newScale = currentScale + zoomStep;
                boolean reachedLimit = false;

                // The limit is reached only when a sum crosses it: from 1 toward 3 with zoomStep
                // 0.2 this takes ten or eleven ticks, depending on float rounding, and the last
                // tick clamps to exactly 3.
                if (newScale < minScale) {
                    newScale = minScale;
                    reachedLimit = true;
                } else if (newScale > maxScale) {
                    newScale = maxScale;
                    reachedLimit = true;
                }
                // Zooming in grows around the last touch-down point and zooming out shrinks around
                // the view centre; the factor newScale/currentScale turns the target scale into a
                // relative postScale, e.g. 1.4/1.2.
                if (zoomStep > 0.0F) {
                    imageMatrix.postScale(newScale / currentScale, newScale / currentScale, startPoint.x, startPoint.y);
                    currentScale = newScale;
                } else {
                    imageMatrix.postScale(newScale / currentScale, newScale / currentScale, viewWidth / 2.0F, viewHeight / 2.0F);
                    currentScale = newScale;
                }
                // Overflow is recomputed before clampedTranslate so the image is kept in bounds at
                // every step.
                updateOverflow();
                clampedTranslate(0.0F, 0.0F);
                setImageMatrix(imageMatrix);
                invalidate();

                if (!reachedLimit)
                    handler.postDelayed(zoomRunnable, 10L);
                else
                    zoomStep = 0.0F;
            }
        };
        this.animationHandler = new AnimationHandler(this);

        // Made clickable so the view receives the whole touch stream, even though its listener
        // returns false.
        super.setClickable(true);
        initTouchHandling();
    }

    // Same setup as the one-argument constructor, for views inflated from layout XML.
    public TouchImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.logTag = "TouchImageView";
        this.zoomingIn = false;
        this.zoomAnimating = false;
        this.mode = 0;
        this.imageWidth = 0.0F;
        this.imageHeight = 0.0F;
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.lastViewWidth = 0.0F;
        this.lastViewHeight = 0.0F;
        this.lastImageWidth = 0.0F;
        this.lastImageHeight = 0.0F;
        this.lastTouch = new PointF();
        this.lastMidpoint = new PointF();
        this.startPoint = new PointF();
        this.lastTime = 0L;
        this.currentScale = 1.0F;
        this.fitScale = 1.0F;
        this.minScale = 1.0F;
        this.maxScale = 3.0F;
        this.lastSpacing = 1.0F;
        this.dragDelta = new PointF(0.0F, 0.0F);
        this.flingVelocityX = 0.0F;
        this.flingVelocityY = 0.0F;
        this.lastTapTime = 0L;
        this.fitMode = 0;
        this.isLongImage = false;
        this.isFlinging = false;
        this.tapHandler = null;
        this.hasPendingRequest = false;
        this.doubleTapPending = false;
        this.handler = new Handler();
        this.zoomStep = 0.0F;
        this.overScrollListener = null;
        this.pendingLongPress = false;
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.matrixBuffer = new float[9];
        this.zoomToOriginalSize = false;
        this.screenWidth = DeviceConfig.getScreenWidth();
        this.maxTileHeight = (this.screenWidth * 10);
        this.zoomRunnable = new Runnable()
        {
            @Override
            public void run() {
                float newScale = currentScale + zoomStep;
                boolean reachedLimit = false;

                if (newScale < minScale) {
                    newScale = minScale;
                    reachedLimit = true;
                } else if (newScale > maxScale) {
                    newScale = maxScale;
                    reachedLimit = true;
                }
                if (zoomStep > 0.0F) {
                    imageMatrix.postScale(newScale / currentScale, newScale / currentScale, startPoint.x, startPoint.y);
                    currentScale = newScale;
                } else {
                    imageMatrix.postScale(newScale / currentScale, newScale / currentScale, viewWidth / 2.0F, viewHeight / 2.0F);
                    currentScale = newScale;
                }
                updateOverflow();
                clampedTranslate(0.0F, 0.0F);
                setImageMatrix(imageMatrix);
                invalidate();

                if (!reachedLimit)
                    handler.postDelayed(zoomRunnable, 10L);
                else
                    zoomStep = 0.0F;
            }
        };
        this.animationHandler = new AnimationHandler(this);
        super.setClickable(true);
        initTouchHandling();
    }

    private void loadTranslation()
    {
        // Needs matrixValues from initTouchHandling; callers run this before reading transX or
        // transY, which otherwise keep the values from the previous read.
        this.imageMatrix.getValues(this.matrixValues);
        this.transX = this.matrixValues[2];
        this.transY = this.matrixValues[5];
    }

    // Step 0 of the GlobalFlag pan: moves the image left by flingRangeX at 278 px per second, then
    // queues step 1 unless stopped. Example: a 2000×1000 image in a 1080×1920 portrait view fits
    // by height at 1.92, so range = 3840 - 1080 + 0 = 2760 and the duration is about 9928 ms. A
    // range of zero or less gives no movement and zero duration, so the callback delay starts at
    // once.
    private void startScrollAnimation()
    {
        // Clears any earlier stop so this pan's end listener can go on to the callback.
        stopped = false;
        updateFlingRange();
        float f;
        if (this.flingRangeX > 0.0F) {
            f = this.flingRangeX;
        } else {
            f = 0.0F;
        }
        // The animation is built once with its listener, then reused with new parameters on later
        // calls.
        if (matrixAnimation != null) {
            Matrix matrix = imageMatrix;
            this.matrixAnimation.setParams(matrix, 0, 0 - (int)f);
            Animation animation = this.matrixAnimation;
            long durationMills;
            if (this.flingRangeX > 0.0F) {
                durationMills = (long)(this.flingRangeX / 278.0F * 1000.0F);
            } else {
                durationMills = 0L;
            }
            animation.setDuration(durationMills);
        } else {
            this.matrixAnimation = new ImageTranslateAnimation(this, imageMatrix, 0, 0 - (int)f);
            this.matrixAnimation.setFillAfter(true);
            Animation animation = this.matrixAnimation;
            long durationMills;
            if (this.flingRangeX > 0.0F) {
                durationMills = (long)(this.flingRangeX / 278.0F * 1000.0F);
            } else {
                durationMills = 0L;
            }
            animation.setDuration(durationMills);
            this.matrixAnimation.setInterpolator(new LinearInterpolator());
            this.matrixAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim) {
                    // A stop between start and end, such as a touch down or the page leaving,
                    // keeps the callback from being queued; fitMode 1 waits 700 ms, every other
                    // mode 2500 ms.
                    if (!stopped) {
                        if (fitMode == FIT_WIDTH){
                            animationHandler.sendEmptyMessageDelayed(1, 700);
                        } else{
                            animationHandler.sendEmptyMessageDelayed(1, 2500);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation anim)
                {
                }

                @Override
                public void onAnimationStart(Animation anim)
                {
                }
            });
        }
        startAnimation(this.matrixAnimation);
        // A zoom-out fade that is still set is cancelled once the pan starts.
        if (this.zoomOutAnimation != null) {
            this.zoomOutAnimation.cancel();
        }
    }

    private void dispatchTapCallback()
    {
        // Step 1: reports mainUrl to the inherited slidePlayingListener when useFirstAction is
        // set, and url otherwise; after a stop it does nothing. Clearing callbackScheduled lets a
        // later scheduleBoundsCheck queue the next pan.
        if ((this.slidePlayingListener != null) && (!this.stopped)) {
            this.callbackScheduled = false;
            if (this.useFirstAction) {
                this.slidePlayingListener.onSlidePlaying(this.mainUrl);
            } else {
                this.slidePlayingListener.onSlidePlaying(this.url);
            }
        }
    }

    private void releaseVelocityTracker()
    {
        // Called on detach so the tracker goes back to its pool; trackVelocity obtains a new one
        // on the next touch.
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    private void cancelPendingRequest()
    {
        // Cancels the task scheduled for the tap or the long press; the flag makes any later call
        // before the next schedule do nothing.
        if ((this.hasPendingRequest) && (!TextUtils.isEmpty(this.pendingUrl))) {
            TaskScheduler.getInstance().cancel(this.pendingUrl);
            this.hasPendingRequest = false;
            this.pendingUrl = "";
        }
    }

    // 图片居中
    private void centerImage()
    {
        // Moves the image so that transX becomes -horizontalOverflow/2 and transY becomes
        // -verticalOverflow/2, leaving equal overflow on both sides; it uses transX and transY as
        // last loaded. Example: overflow 200 and transX -50 give a shift of -50, to -100.
        // Differences of 0.5 px or less are left as they are.
        float f = this.transX;
        float x = this.horizontalOverflow / 2.0F;
        if (Math.abs(f + x) > 0.5F) {
            this.imageMatrix.postTranslate(-(f + x), 0.0F);
        }
        float y = this.transY;
        f = this.verticalOverflow / 2.0F;
        if (Math.abs(y + f) > 0.5F) {
            this.imageMatrix.postTranslate(0.0F, -(y + f));
        }
    }

    private void setInitialBitmapPosition()
    {
        // Builds the fitted matrix for the current image and view: picks the base scale and
        // fitMode from GlobalFlag, orientation2 and the aspect ratio, then, if needed, resets zoom
        // to 1 and places the image centred, or top-aligned when it is long. Called from
        // onMeasure, onSizeChanged and refreshInitialPosition.
        logDebug("setInitBmpPosition()");
        // An animated refit keeps control of the matrix until it ends.
        if(zoomAnimating){
            return;
        }
        float scale;
        // Images 150 px wide or narrower are shown unscaled.
        if (this.imageWidth <= LONG_IMAGE_MIN_HEIGHT){
            fitScale = 1.0F;
            scale = 1.0F;
        }else{
            scale = this.viewWidth / this.imageWidth;
            float scaleH = this.viewHeight / this.imageHeight;
            float ratio = this.imageWidth / this.imageHeight;
            // With GlobalFlag in portrait, ratio below 1.2 keeps the width-fit scale, while wider
            // images fit the view height so their width overflows and can be panned; in landscape,
            // ratio below 1.2 fits height and the rest fit width. With GlobalFlag off, or in
            // neither orientation, the width-fit scale is used and fitScale stays as it was.
            if (GlobalFlag.isEnabled() && this.orientation2 == Configuration.ORIENTATION_PORTRAIT){
                if (ratio < longImageRatio) {
                    fitMode = modeFitHeight;
                    fitScale = scale;
                }else{
                    fitMode = modeFitWidth;
                    fitScale = scaleH;
                    scale = scaleH;
                }
            }else if (!GlobalFlag.isEnabled() || this.orientation2 != Configuration.ORIENTATION_LANDSCAPE){
                fitMode = modeNone;
            }else if (!(ratio < longImageRatio)){
                fitMode = modeFitBoth;
                fitScale = scale;
            }else{
                fitMode = modeOriginal;
                fitScale = scaleH;
                scale = scaleH;
            }
        }

        // The matrix is rebuilt unless a pan is queued and the sizes are unchanged; because of
        // short-circuiting, hasViewSizeChanged is called, and its record updated, only when a pan
        // is queued.
        if(!callbackScheduled || hasViewSizeChanged()){
            // Inside that, it rebuilds when the matrix is stale, when the image size changed
            // (hasImageSizeChanged then records the new sizes), or when GlobalFlag is on.
            if ((!this.matrixDirty) || (hasImageSizeChanged()) || (GlobalFlag.isEnabled())){
                this.minScale = 1.0F;
                this.currentScale = 1.0F;
                this.imageMatrix.reset();
                this.matrixDirty = true;
                this.imageMatrix.setScale(scale, scale);
                // The offsets centre the scaled image: a 1080×3000 image at scale 1 in a 1080×1920
                // view gives offsetY = -540 and offsetX = 0.
                this.offsetY = (this.viewHeight - this.imageHeight * scale);
                this.offsetX = (this.viewWidth - this.imageWidth * scale);
                this.offsetY /= 2.0F;
                this.offsetX /= 2.0F;
                // Long images start at their top: that 1080×3000 image is long, since 3000/1080 ≈
                // 2.78 exceeds 1920/1080 ≈ 1.78, so offsetY becomes 0; for images wider than 150
                // px offsetX is dropped as well.
                if (checkIsLongImage2()){
                    if (this.imageWidth > LONG_IMAGE_MIN_HEIGHT){
                        this.offsetY = 0.0F;
                        this.offsetX = 0.0F;
                    }else{
                        this.offsetY = 0.0F;
                    }
                }
                // A negative offsetX, from an image wider than the view, becomes 0, so the image
                // starts at its left edge.
                this.imageMatrix.postTranslate(this.offsetX > 0.0F ? this.offsetX : 0.0F, this.offsetY);
                // Base size that later zoom levels multiply.
                this.scaledWidth = (this.imageWidth * scale);
                this.scaledHeight = (this.imageHeight * scale);
                logDebug("orgW:" + this.scaledWidth + "/orgH" + this.scaledHeight);
                // updateOverflow runs after currentScale is reset to 1, so the overflow matches
                // the new fit.
                updateOverflow();
                setImageMatrix(this.imageMatrix);
                this.initialScale = scale;
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Queued pan steps and the pan animation stop when the view leaves the window, and the
        // velocity tracker is released.
        super.onDetachedFromWindow();
        cancelPendingCallbacks();
        releaseVelocityTracker();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Errors thrown by the ImageView draw are caught and printed, so tile drawing and the
        // fling step still run.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // While a double-tap zoom runs on an image without tiles, only the ImageView draw happens.
        if(this.zoomStep != 0.0F && (this.tiles == null || this.tiles.length == 0)){
            return;
        }
        if ((!this.singleTile) && (this.tiles != null) && (this.tiles.length >  0)){
            // Tiles are drawn using imageMatrix's x scale for both axes, plus its translation,
            // each one below the previous. Example: 1080 px tiles, scale 1, transY -1500: tile 0
            // spans -1500..-420 and is skipped, tile 1 spans -420..660 and is drawn.
            this.imageMatrix.getValues(this.matrixBuffer);
            //  MSCALE_X  0 0 MTRANS_X
            //  0 MSCALE_Y MTRANS_Y
            //  0   0   MSCALE_PERSP
            float matrixTransX = this.matrixBuffer[2];
            float matrixTransY = this.matrixBuffer[5];
            float da = this.matrixBuffer[0];
            int transYInt = (int)matrixTransY;
            for(int j = 0;j < this.tiles.length;j++){
                if ((this.tiles[j] != null) && (!this.tiles[j].isRecycled())) {
                    int w = this.tiles[j].getWidth();
                    int h = this.tiles[j].getHeight();
                    this.srcRect.left = 0;
                    this.srcRect.top = 0;
                    this.srcRect.right = w;
                    this.srcRect.bottom = h;
                    this.dstRect.left = (int)matrixTransX;
                    this.dstRect.top = transYInt;
                    this.dstRect.right = (int)(w * da + matrixTransX);
                    this.dstRect.bottom = (int)(transYInt + h * da);
                    // The running bottom becomes the next tile's top, so the skip test compares
                    // this tile's bottom with 0.
                    transYInt = this.dstRect.bottom;
                    if ((this.dstRect.top > this.viewHeight) || (transYInt < 0))
                        continue;
                    canvas.drawBitmap(this.tiles[j], this.srcRect, this.dstRect, null);
                }
            }
        }
        // The fling step runs only with GlobalFlag off and outside an animated refit; the offset
        // is velocity times milliseconds since the previous frame, e.g. 2 px/ms over 16 ms moves
        // 32 px.
        if(!(GlobalFlag.isEnabled()) && !this.zoomAnimating){
            if (!isFlinging){
                return;
            }
            long thisFrameTime = System.currentTimeMillis();
            float velX = this.flingVelocityX * (thisFrameTime - this.lastTime);
            float velY = this.flingVelocityY * (thisFrameTime - this.lastTime);
            this.lastTime = thisFrameTime;
            // A step larger than the view in x or in y, as after a long gap between frames, is
            // dropped without moving or redrawing.
            if (velX > this.viewWidth || velY > this.viewHeight){
                return;
            }
            // Velocity decays by FLING_FRICTION each frame; the step just computed still uses the
            // value from before the decay.
            this.flingVelocityX *= FLING_FRICTION;
            this.flingVelocityY *= FLING_FRICTION;
            if ((Math.abs(this.flingVelocityX) < 0.01d) && (Math.abs(this.flingVelocityY) < 0.01d)){
                this.isFlinging = false;
                return;
            }
            // clampedTranslate keeps the flung image within its limits.
            clampedTranslate(velX, velY);
            setImageMatrix(this.imageMatrix);
            if (isFlinging)
                invalidate();
        }
    }

    @Override
    public void onError(ImageManager.ImageContainer container)
    {
        super.onError(container);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A change in measured height marks the matrix stale so setInitialBitmapPosition refits;
        // orientation is read first because the fit branches on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        float lastViewHeight = this.viewHeight;
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (lastViewHeight != this.viewHeight){
            this.matrixDirty = false;
        }
        this.orientation2 = getResources().getConfiguration().orientation;
        setInitialBitmapPosition();
        logDebug("@onMeasure, w:" + this.viewWidth + "/h:" + this.viewHeight);
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer container, int paramInt1, int paramInt2)
    {
        super.onReceiving(container, paramInt1, paramInt2);
    }

    @Override
    public void onResponse(ImageManager.ImageContainer container)
    {
        // With GIF support the superclass handles the response; otherwise the bitmap is shown only
        // if the container's tag equals this view's tag, so a response for another request is
        // dropped.
        if(isSupportGif()){
            super.onResponse(container);
        }else{
            Object viewTag = getTag();
            if ((viewTag != null) && (viewTag.equals(container.getTag())))
                setImageBitmap(container.getBitmap());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old size 0) is left to onMeasure; a later real change of size forces a
        // refit.
        if ((oldw <= 0) || (oldh <= 0)) return;
        if ((w != oldw) || (h != oldh)) {
            logDebug("@onSizeChanged, w: " + w + "/h:" + h);
            this.matrixDirty = false;
            this.viewWidth = w;
            this.viewHeight = h;
            setInitialBitmapPosition();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the current image stays.
        if ((bitmap == null) || (bitmap.isRecycled()))
            return;
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        // The long-image flag is first set from the bitmap's own size; setInitialBitmapPosition
        // checks again after scaling.
        checkIsLongImage2();
        // 先处理大图切割
        if (this.imageWidth > this.screenWidth){
            this.imageWidth = this.screenWidth;
            this.imageHeight = ((int)(bitmap.getHeight() * ((float) this.screenWidth / bitmap.getWidth()) + 0.5D));
            if (this.imageHeight > this.maxTileHeight){
                this.imageWidth = ((int)(this.imageWidth * this.maxTileHeight / this.imageHeight));
                this.imageHeight = this.maxTileHeight;
            }
            bitmap = ImageUtil.scaleBitmapSafely(bitmap, (int)this.imageWidth, (int)this.imageHeight);
            // If scaling fails, the previous image stays in place.
            if(bitmap == null){
                return;
            }
            // Sizes are read again from the scaled bitmap.
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
        }else if(this.imageHeight > maxTileHeight){
            this.imageWidth = ((int)(this.imageWidth * this.maxTileHeight / this.imageHeight));
            this.imageHeight = this.maxTileHeight;
            bitmap = ImageUtil.scaleBitmapSafely(bitmap, (int)this.imageWidth, (int)this.imageHeight);
            if(bitmap == null){
                return;
            }
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
        }

        if(bitmap == null || bitmap.isRecycled()){
            return ;
        }
        this.bitmap = bitmap;
        // The default logo counts as singleTile; any other bitmap is treated as a real image.
        this.singleTile = ((this.bitmap != null) && (this.bitmap.equals(DefaultBitmaps.getSmallLogoAlt())));
        // The scale detector is created once, for the first real image.
        if(this.scaleDetector == null && !this.singleTile){
            if(Build.VERSION.SDK_INT >= 8){
                this.scaleDetector = new ScaleGestureDetector(this.context, new ScaleListener());
            }
        }
        if(this.bitmap != null && !this.bitmap.isRecycled()){
            if (this.singleTile){
                super.setImageBitmap(this.bitmap);
                setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }else{
                // Tile count is the height divided by the screen width, rounded up: 2500 px on a
                // 1080 screen gives (2500 + 1079) / 1080 = 3 tiles of 1080, 1080 and 340 px.
                int cnt = ((int) this.imageHeight + this.screenWidth - 1) / this.screenWidth;
                // With a single strip, ImageView draws the whole bitmap through imageMatrix.
                if (cnt <= 1){
                    this.tiles = null;
                    super.setImageBitmap(this.bitmap);
                }else{
                    // With several tiles ImageView gets no bitmap, so only onDraw's tiles are
                    // shown.
                    super.setImageBitmap(null);
                    if((bitmap == null || bitmap.isRecycled())){
                        return;
                    }
                    this.tiles = new Bitmap[cnt];
                    int i = 0;
                    while (i < cnt) {
                        try {
                            // The last tile takes whatever height remains.
                            float height = this.imageHeight - this.screenWidth * i > this.screenWidth ? this.screenWidth : this.imageHeight - this.screenWidth * i;
                            this.tiles[i] = Bitmap.createBitmap(bitmap, 0, this.screenWidth * i, (int)this.imageWidth, (int)height);
                            i++;
                        } catch (OutOfMemoryError oom) {
                            // 内存不足时回收已切好的分片
                            if (this.tiles != null){
                                for (Bitmap tile : this.tiles) {
                                    if ((tile != null) && (!tile.isRecycled())) {
                                        try {
                                            tile.recycle();
                                        } catch (Throwable t) {
                                        }
                                    }
                                }
                            }
                            // Recycled entries and null slots stay in the array; onDraw's checks
                            // skip them, so no part of this image is drawn.
                            break;
                        }
                    }

                }
                // Matrix scale type, so imageMatrix positions the image.
                setScaleType(ImageView.ScaleType.MATRIX);
                // A bounds check requested while the logo was showing now runs with the real
                // image.
                if (this.pendingRefit){
                    this.pendingRefit = false;
                    scheduleBoundsCheck();
                }
            }
        }
    }

    @Override
    public void setIndexInParent(int index)
    {
        this.indexInParent = index;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        // Stored here rather than passed to View; TapHandler calls it after performClick.
        this.clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
        this.longClickListener = listener;
    }

    public void setOverScrolledListener(OverScrollListener listener)
    {
        // Once a listener is set, later calls change nothing.
        if (this.overScrollListener == null){
            this.overScrollListener = listener;
        }
    }

    public void setSlidingView(ISlideController controller)
    {
        this.slidingView = controller;
    }
    public void setZoomToOriginalSize(boolean zoomToOriginal) {
        this.zoomToOriginalSize = zoomToOriginal;
    }

    private boolean checkIsLongImage2()
    {
        // Caches the result in isLongImage; images 150 px wide or narrower count as long when
        // taller than the display height, all others when isTallImage finds their shape taller
        // than the display's.
        boolean isLong = isTallImage();
        // 宽度不超过界限值时，按高度是否超过屏幕高度判断
        if (!(this.imageWidth > LONG_IMAGE_MIN_HEIGHT)) {
            isLong = this.imageHeight > DeviceConfig.getDisplayHeight();
        }
        logDebug("@checkIsLongImage():" + isLong);
        this.isLongImage = isLong;
        return isLong;
    }

    // 检测图片是否在边界上
    private void updateEdgeFlags()
    {
        // Recomputes the four edge flags from the current translation and displayed size. Example:
        // view height 1920, displayed height 3000 and transY -1080 give -1080 - 1920 + 3000 = 0 ≤
        // 5, so the bottom edge is reached. Reaching the left edge also enables sliding again.
        this.loadTranslation();
        float scaledW = Math.round(this.scaledWidth * this.currentScale);
        float scaledH = Math.round(this.scaledHeight * this.currentScale);
        this.atBottomEdge = false;
        this.atTopEdge = false;
        this.atRightEdge = false;
        this.atLeftEdge = false;
        if (this.transX >= 0.0F){
            this.atLeftEdge = true;
            setSlideDisabled(false);
        }
        if (this.transX - this.viewWidth + scaledW<= 0.0F){
            this.atRightEdge = true;
        }
        // For the top flag the image must be pulled down by at least 5 px; the bottom flag allows
        // the image bottom to stay within 5 px of the view bottom.
        if (this.transY >= EDGE_TOLERANCE){
            this.atTopEdge = true;
        }
        if (this.transY - this.viewHeight + scaledH<= EDGE_TOLERANCE){
            this.atBottomEdge = true;
        }
    }

    private boolean computeFitScale()
    {
        // Refits like setInitialBitmapPosition but always rebuilds, keeping zoom relative:
        // currentScale becomes the new scale over the previous fitScale, e.g. old 0.5 and new 1.0
        // give 2. Returns false without touching the matrix when a dimension is 0 on the
        // wider-than-150 path; animateToFit then falls back to refreshInitialPosition. baseScale
        // is read before the branches change fitScale.
        final float baseScale = this.fitScale;
        float scale;
        if (this.imageWidth > LONG_IMAGE_MIN_HEIGHT){
            if(this.imageWidth == 0 || this.imageHeight == 0){
                return false;
            }
            float fit_s = this.viewWidth / this.imageWidth;
            scale = this.viewHeight / this.imageHeight;
            float ratio = this.imageWidth / this.imageHeight;
            if (GlobalFlag.isEnabled() && this.orientation2 == Configuration.ORIENTATION_PORTRAIT){
                if (ratio < longImageRatio) {
                    fitMode = modeFitHeight;
                    fitScale = fit_s;
                    scale = fit_s;
                } else{
                    fitMode = modeFitWidth;
                    fitScale = scale;
                }
            }else if (!GlobalFlag.isEnabled() || this.orientation2 != Configuration.ORIENTATION_LANDSCAPE){
                // With GlobalFlag off, the width-fit scale is used except in landscape, where the
                // height-fit scale stays; this branch leaves fitScale unchanged.
                if (this.orientation2 != Configuration.ORIENTATION_LANDSCAPE) {
                    scale = fit_s;
                }
                fitMode = modeNone;
            }else if (!(ratio < longImageRatio)){
                fitMode = modeFitBoth;
                fitScale = fit_s;
                scale = fit_s;
            }else{
                fitMode = modeOriginal;
                fitScale = scale;
            }
        } else {
            scale = 1.0F;
        }
        // With a fitScale of 0, currentScale keeps its previous value.
        if (baseScale != 0.0F){
            this.currentScale = scale / baseScale;
        }
        if (this.imageMatrix == null){
            this.imageMatrix = new Matrix();
        }
        this.imageMatrix.reset();
        this.imageMatrix.setScale(scale, scale);
        this.offsetY = (this.viewHeight - this.imageHeight * scale);
        this.offsetX = (this.viewWidth - scale * this.imageWidth);
        this.offsetY /= 2.0F;
        this.offsetX /= 2.0F;
        Matrix matrix = this.imageMatrix;
        float translateX;
        // Only a positive x offset is applied, so a wide image starts at its left edge; y is
        // centred even when its offset is negative, since this path has no top alignment for long
        // images.
        if (this.offsetX > 0.0F){
            translateX = this.offsetX;
        }else{
            translateX = 0.0F;
        }
        matrix.postTranslate(translateX, this.offsetY);
        return true;
    }

    private void dumpMatrix2()
    {
        if (DeviceConfig.isDebugMode()) {
            if (this.imageMatrix != null) {
                float[] values = new float[9];
                this.imageMatrix.getValues(values);
                logDebug("@dumpMatrix(), tranxY:" + values[5] + "/orgHeight:" + this.scaledHeight);
            } else {
                logDebug("@dumpMatrix(), matrix == null");
            }
        }
    }

    private void startZoomAnimation()
    {
        // Double-tap action. With GlobalFlag there is no zoom, and unless a long press fired or
        // the logo is shown the pan is queued at once. Otherwise, at scale 1 it zooms toward
        // maxScale and from any other scale back to minScale, in tenths of the gap: 1 to 3 gives
        // zoomStep 0.2, 2.2 to 1 gives -0.12.
        if (GlobalFlag.isEnabled()) {
            if (!this.doubleTapPending){
                if(!this.singleTile){
                    // Marking the pan as queued stops scheduleBoundsCheck from queuing a second
                    // one and makes clampedTranslate lock vertical movement meanwhile.
                    this.callbackScheduled = true;
                    this.animationHandler.sendEmptyMessage(0);
                }
            }
            return;
        }
        if (this.currentScale == 1.0F){
            this.zoomingIn = true;
            this.zoomStep = ((this.maxScale - this.currentScale) / 10.0F);
        }else{
            this.zoomStep = ((this.minScale - this.currentScale) / 10.0F);
        }
        this.handler.postDelayed(this.zoomRunnable, 10L);
    }

    private void startFadeAnimation()
    {
        // Only builds the 800 ms zoom-in fade, which animateToFit starts; its end clears
        // zoomAnimating and, 20 ms later, sends message 2. updateFlingRange here needs
        // matrixValues, which initTouchHandling allocates before this call.
        this.updateFlingRange();
        this.zoomInAnimation = new ImageFadeAnimation(this, 1.0F, 0.0F, 0);
        this.zoomInAnimation.setFillAfter(true);
        this.zoomInAnimation.setDuration(800L);
        this.zoomInAnimation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation)
            {
                zoomAnimating = false;
                animationHandler.sendEmptyMessageDelayed(2, 20);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }
        });
    }

    // 高瘦型图片(长图)判断：图片高宽比大于屏幕高宽比
    private boolean isTallImage()
    {
        // Compares height/width with display height/screen width: a 1080×3000 image (2.78) on a
        // display 1920 high and 1080 wide (1.78) is tall. A size of zero gives false.
        boolean ret = false;
        if (this.imageHeight > 0 && this.imageWidth > 0 && (this.imageHeight / this.imageWidth > (float) ((float) DeviceConfig.getDisplayHeight() / (float) DeviceConfig.getScreenWidth())) ){
            ret = true;
        }else {
            ret = false;
        }
        return ret;
    }

    private boolean hasImageSizeChanged()
    {
        // Besides answering, it records the new image size and the current view size and marks the
        // matrix stale.
        boolean isChanged = ((this.lastImageWidth != this.imageWidth) || (this.lastImageHeight != this.imageHeight));
        if (isChanged){
            this.lastImageWidth = this.imageWidth;
            this.lastImageHeight = this.imageHeight;
            this.matrixDirty = false;
            this.lastViewWidth = this.viewWidth;
            this.lastViewHeight = this.viewHeight;
        }
        return isChanged;
    }

    private boolean hasViewSizeChanged()
    {
        // Also true when only the image size differs, but only the view record is updated here.
        boolean sizeChanged = (this.lastImageWidth != this.imageWidth) || (this.lastImageHeight != this.imageHeight) || (this.lastViewWidth != this.viewWidth) || (this.lastViewHeight != this.viewHeight);
        if (sizeChanged){
            this.lastViewWidth = this.viewWidth;
            this.lastViewHeight = this.viewHeight;
        }
        return sizeChanged;
    }

    private boolean isAtBottom()
    {
        // True when the image is scrolled further than its bottom alignment to the display: with a
        // base height of 3000 and a display height of 1920 the limit is 1081, so transY -1085
        // counts. It uses scaledHeight without zoom and the display height, not the view height.
        boolean ret = false;
        float[] tmp = new float[9];
        if (this.imageMatrix != null ){
            this.imageMatrix.getValues(tmp);
            float top = Math.abs(tmp[Matrix.MTRANS_Y]);
            float bottom = this.scaledHeight - DeviceConfig.getDisplayHeight() + 1;
            if (top > bottom){
                ret = true;
            }
        }

        return ret;
    }

    private boolean isAtTop()
    {
        // True when the image top is at least 1 px below the view top.
        boolean ret = false;
        float[] tmp = new float[9];
        if (this.imageMatrix != null ){
            this.imageMatrix.getValues(tmp);
            if (tmp[Matrix.MTRANS_Y] >= 1.0F){
                ret = true;
            }
        }
        return ret;
    }

    private void cancelAnimations() {
        // Step 2, after an animated refit: clears the view animation if a zoom-in fade exists,
        // then tells the inherited slidePlayModeListener.
        if (this.zoomInAnimation != null) {
            clearAnimation();
        }
        if (this.slidePlayModeListener != null)
            this.slidePlayModeListener.onSlideModeChanged();
    }

    private void startZoomOutAnimation() {
        // Refit with a 500 ms fade that is built once; when it ends, the animation is cleared
        // after 50 ms and a bounds check is queued, which for a real image starts the pan 200 ms
        // later.
        if (this.zoomOutAnimation == null) {
            this.zoomOutAnimation = new ImageFadeAnimation(this, 1.0F, 0.0F, 0);
            this.zoomOutAnimation.setFillAfter(true);
            this.zoomOutAnimation.setDuration(500L);
            this.zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animationHandler.sendEmptyMessageDelayed(2, 50);
                    TouchImageView.this.scheduleBoundsCheck();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        // The current matrix is passed in on every call, since computeFitScale has just rebuilt
        // it.
        this.zoomOutAnimation.setMatrix(this.imageMatrix);
        startAnimation(this.zoomOutAnimation);
    }

    // Handles DelayedMessageTask messages on the thread that created it: 0 means click, 1 means
    // long press. It holds the view through a weak reference and drops messages once the view is
    // gone.
    public static class TapHandler extends Handler {
        public final WeakReference<TouchImageView> viewRef;

        public TapHandler(TouchImageView view) {
            this.viewRef = new WeakReference<TouchImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TouchImageView view = this.viewRef.get();
            if (view == null)
                return;
            switch (msg.what) {
                case 0:
                    // A click goes both through performClick and to the listener kept by
                    // setOnClickListener, since that override does not register the listener with
                    // View.
                    view.performClick();
                    if (view.clickListener != null)
                        view.clickListener.onClick(view);
                    break;
                case 1:
                    // 长按后不再触发单击
                    view.doubleTapPending = true;
                    // Clearing callbackScheduled lets a later bounds check queue a pan again;
                    // doubleTapPending blocks the click and the pan when this touch ends.
                    view.callbackScheduled = false;
                    view.performLongClick();
                    if (view.longClickListener != null)
                        view.longClickListener.onLongClick(view);
                    break;
                default:
                    break;
            }
        }
    }

    // Run by TaskScheduler after its delay; it only forwards its message code to tapHandler, so
    // the click or long press is handled on tapHandler's thread.
    public class DelayedMessageTask extends TimerTask
    {
        public int what = 0;

        public DelayedMessageTask(int messageWhat)
        {
            this.what = messageWhat;
        }

        @Override
        public void run()
        {
            TouchImageView.this.tapHandler.sendEmptyMessage(this.what);
        }
    }

    // Sequences the pan: 0 starts the pan animation, whose end posts 1 (the callback); 2 clears
    // the animation after a refit. removeCallbacksAndMessages(null) in cancelPendingCallbacks and
    // stopAnimations drops all three together.
    public static class AnimationHandler extends Handler{
        public WeakReference<TouchImageView> viewRef;
        public AnimationHandler (TouchImageView imageView){
            if(imageView != null) {
                this.viewRef = new WeakReference<TouchImageView>(imageView);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg == null) return;
            TouchImageView view = viewRef == null ? null : viewRef.get();
            if (view == null)
                return;
            switch (msg.what) {
                case 0:
                    view.startScrollAnimation();
                    break;
                case 1:
                    view.dispatchTapCallback();
                    break;
                case 2:
                    view.cancelAnimations();
                    break;
                default:
                    break;
            }
        }
    }

    // Pinch zoom from ScaleGestureDetector when one exists; with GlobalFlag it consumes the
    // gesture without zooming.
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

        public ScaleListener(){
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(GlobalFlag.isEnabled()){
                return true;
            }
            // The factor is clamped along with the scale: at 2.8 a factor of 1.2 would give 3.36,
            // so currentScale becomes 3 and the factor becomes 3/2.8 ≈ 1.071.
            float scaleFactor = detector.getScaleFactor();
            float before = currentScale;
            currentScale = currentScale * scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / before;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / before;
            }
            horizontalOverflow = viewWidth * currentScale - viewWidth - offsetX * 2.0F * currentScale;
            verticalOverflow = viewHeight * currentScale - viewHeight - offsetY * 2.0F * currentScale;
            // While the zoomed image still fits the view on either axis it scales about the view
            // centre; once it is larger on both axes it scales about the fingers' focus.
            if ((scaledWidth * currentScale <= viewWidth)
                    || (scaledHeight * currentScale <= viewHeight)) {
                imageMatrix.postScale(scaleFactor, scaleFactor,
                        viewWidth / 2.0f,
                        viewHeight / 2.0f);
                // When shrinking, translation is pulled back: if the image is narrower than the
                // view, vertically to within half a view height beyond the overflow; otherwise
                // horizontally into 0..-horizontalOverflow.
                if (scaleFactor < 1.0f) {
                    imageMatrix.getValues(matrixValues);
                    float tx = matrixValues[Matrix.MTRANS_X];
                    float ty = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1.0f) {
                        if (Math.round(scaledWidth * currentScale) < viewWidth) {
                            if (ty < -verticalOverflow
                                    - (viewHeight / 2.0f)) {
                                // 缩放后TransY是否越界
                                imageMatrix.postTranslate(
                                        0.0f,
                                        -(ty
                                                + verticalOverflow
                                                + (viewHeight / 2.0f)));
                            } else if (ty > viewHeight / 2.0f) {
                                imageMatrix.postTranslate(0,
                                        (-ty + viewHeight / 2.0f));
                            }
                        } else {
                            if (tx < -horizontalOverflow) {
                                imageMatrix.postTranslate(
                                        -(tx + horizontalOverflow), 0);
                            } else if (tx > 0) {
                                imageMatrix.postTranslate(-tx, 0);
                            }
                        }
                    }
                }
            } else {
                imageMatrix.postScale(scaleFactor, scaleFactor,
                        detector.getFocusX(), detector.getFocusY());
                imageMatrix.getValues(matrixValues);
                float tx = matrixValues[Matrix.MTRANS_X];
                float ty = matrixValues[Matrix.MTRANS_Y];
                // When shrinking about the focus, x is brought back into 0..-horizontalOverflow,
                // and y into the range from half a view height above the overflow to half a view
                // height below the top.
                if (scaleFactor < 1.0f) {
                    if (tx < -horizontalOverflow) {
                        imageMatrix.postTranslate(
                                -(tx + horizontalOverflow), 0);
                    } else if (tx > 0) {
                        imageMatrix.postTranslate(-tx, 0);
                    }
                    if (ty < -verticalOverflow - viewHeight / 2.0f) {
                        imageMatrix.postTranslate(0,
                                -(ty + verticalOverflow + viewHeight / 2.0f));
                    } else if (ty > viewHeight / 2.0f) {
                        imageMatrix.postTranslate(0, -ty + viewHeight / 2.0f);
                    }
                }
            }
            // clampedTranslate then applies the general limits and centring; the edge flags are
            // refreshed afterwards.
            clampedTranslate(0.0F, 0.0F);
            updateEdgeFlags();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // zoomingIn stays true afterwards, so a later drag away from the left edge disables
            // sliding.
            zoomingIn = true;
            mode = MODE_ZOOM;
            return true;
        }
    }

    @Override
    public int getIndexInParent() {
        return this.indexInParent;
    }

    public void initTouchHandling() {
        // Sets up the tap handler, the starting matrix and the touch listener that handles drag,
        // taps, long press and the manual pinch; each constructor calls it once, at its end.
        this.tapHandler = new TapHandler(this);
        this.imageMatrix.setTranslate(1.0F, 1.0F);
        // Allocated before startFadeAnimation, because its updateFlingRange reads the matrix into
        // this array.
        this.matrixValues = new float[9];
        setImageMatrix(this.imageMatrix);
        startFadeAnimation();
        if(this.singleTile){
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            setScaleType(ImageView.ScaleType.MATRIX);
        }
        TOUCH_SLOP = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // While a double-tap zoom runs, every touch is consumed without action.
                if (zoomStep != 0.0F){
                    return true;
                }
                // Each event is added to the tracker before velocity is read; a 1 ms unit gives
                // the pixels per millisecond that onDraw multiplies by elapsed milliseconds.
                trackVelocity(motionEvent);
                // 单位为1毫秒，最大速度为20
                velocityTracker.computeCurrentVelocity(1, 20.0F);
                //unit:pixels per unit
                flingVelocityX = velocityTracker.getXVelocity();
                flingVelocityY = velocityTracker.getYVelocity();
                MotionEventWrapper event = MotionEventWrapper.wrap(motionEvent);
                try {
                    // Errors from the detector are swallowed, so the rest of the handling still
                    // runs for that event.
                    if(scaleDetector != null){
                       ((ScaleGestureDetector)scaleDetector).onTouchEvent(motionEvent);
                    }
                } catch (Exception e) {
                }
                // Translation is loaded once here for the branches below.
                TouchImageView.this.loadTranslation();
                PointF curPoint = new PointF(event.getX(), event.getY());
                switch (event.getAction() & 0xff) {
                    // On down a new long press is scheduled and the pan stopped, unless an
                    // animated refit is running; doubleTapPending is cleared so this touch can
                    // click. cancelPendingRequest also cancels a click still waiting from a first
                    // tap, so a second down within TAP_DELAY keeps the double tap from also
                    // clicking.
                    case MotionEvent.ACTION_DOWN:
                        cancelPendingRequest();
                        pendingLongPress = true;
                        pendingUrl = TaskScheduler.getInstance().schedule(new DelayedMessageTask(1), LONG_PRESS_TIMEOUT);
                        hasPendingRequest = true;
                        doubleTapPending = false;
                        isFlinging = false;
                        savedMatrix.set(imageMatrix);
                        lastTouch.set(event.getX(), event.getY());
                        startPoint.set(lastTouch);
                        mode = MODE_DRAG;
                        if (animationHandler != null) {
                            if (!zoomAnimating) {
                                TouchImageView.this.stopAnimations();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlinging = false;
                        // Drag moves by the change since the last event, through clampedTranslate;
                        // leaving TOUCH_SLOP of the start point cancels the long press and tells
                        // the inherited dismissListener.
                        if (mode == MODE_DRAG) {
                            logDebug("_MOVE, mode=DRAG");
                            dumpMatrix2();
                            //zooming、touch点的X坐标不在左边界上就禁止图片页的滑动事件
                            if (zoomingIn && (!atLeftEdge)) {
                                setSlideDisabled(true);
                            }
                            // 长图溢出事件
                            if (TouchImageView.this.isLongImage()) {
                                if(!TouchImageView.this.isZoomed()) {
                                    if (overScrollListener != null) {
                                        if (curPoint.y > startPoint.y && isAtTop()) {
                                            overScrollListener.onOverScroll();
                                        }
                                        if (curPoint.y < startPoint.y && isAtBottom()) {
                                            overScrollListener.onOverScroll();
                                        }
                                    }
                                }
                            }
                            if (Math.abs(curPoint.x - startPoint.x) > TOUCH_SLOP
                                    || Math.abs(curPoint.y - startPoint.y) > TOUCH_SLOP) {
                                if(dismissListener != null){
                                    dismissListener.onDismissOnLongClick();
                                }
                                cancelPendingRequest();
                            }
                            float dx = curPoint.x - lastTouch.x;
                            float dy = curPoint.y - lastTouch.y;
                            clampedTranslate(dx, dy);
                            dragDelta.set(dx, dy);
                            lastTouch.set(curPoint.x, curPoint.y);
                        } else if (scaleDetector == null && mode == MODE_ZOOM) {
                            if(!singleTile){
                                float newSpacing = spacingOf(event);
                                // 支持多触点
                                if (motionEvent.getPointerCount() >= 2
                                        && !(10.0F > Math.abs(lastSpacing - newSpacing))
                                        && !(Math.abs(lastSpacing - newSpacing) > 50f)) {
                                    float scale = newSpacing / lastSpacing;
                                    lastSpacing = newSpacing;
                                    float origScale = currentScale;
                                    currentScale = currentScale * scale;
                                    if (currentScale > maxScale) {
                                        currentScale = maxScale;
                                        scale = maxScale / origScale;
                                    } else if (currentScale < minScale) {
                                        currentScale = minScale;
                                        scale = minScale / origScale;
                                    }
                                    TouchImageView.this.updateOverflow();
                                    // 放大缩小的操作
                                    if (scaledWidth * currentScale <= viewWidth
                                            || scaledHeight * currentScale <= viewHeight) {
                                        imageMatrix.postScale(scale, scale, viewWidth / 2.0f, viewHeight / 2.0f);
                                        if (scale < 1.0f) {
                                            loadTranslation();
                                            if (scale < 1.0f) {
                                                centerImage();
                                            }
                                        }
                                    } else {
                                        PointF mpoint = midpointOf(event);
                                        imageMatrix.postScale(scale, scale, mpoint.x, mpoint.y);
                                        loadTranslation();
                                        if (scale < 1.0f) {
                                            if (transX < (-horizontalOverflow)) {
                                                imageMatrix.postTranslate(-(transX + horizontalOverflow), 0f);
                                            } else if (transX > 0.0f) {
                                                imageMatrix.postTranslate(-(transX), 0f);
                                            }
                                            if (transY < (-verticalOverflow)) {
                                                imageMatrix.postTranslate(0f, -(transY + verticalOverflow));
                                            } else if (transY > 0.0f) {
                                                imageMatrix.postTranslate(0f, -(transY));
                                            }
                                        }
                                    }
                                    // 设置触屏时缩放的边缘状态
                                    updateEdgeFlags();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On up the fling starts from the tracked velocity; a move under
                        // TOUCH_SLOP on both axes counts as a tap.
                        cancelPendingRequest();
                        pendingLongPress = false;
                        isFlinging = true;
                        lastTime = System.currentTimeMillis();
                        mode = MODE_IDLE;
                        int distanceX = (int) Math.abs(event.getX() - startPoint.x);
                        int distanceY = (int) Math.abs(event.getY() - startPoint.y);
                        if (distanceX < TOUCH_SLOP && distanceY < TOUCH_SLOP) {
                            long currentTime = System.currentTimeMillis();
                            // A second tap whose up comes within 600 ms of the first's up zooms:
                            // ups at t=0 and t=450 ms zoom, and the click queued for t=300 is
                            // cancelled only if the second down came before it ran. A first tap
                            // schedules a click after 300 ms unless a long press fired.
                            if (currentTime - lastTapTime <= DOUBLE_TAP_TIMEOUT) {
                                cancelPendingRequest();
                                startZoomAnimation();
                                lastTapTime = 0L;
                            } else if(!doubleTapPending){
                                lastTapTime = currentTime;
                                cancelPendingRequest();
                                pendingUrl = TaskScheduler.getInstance().schedule(new DelayedMessageTask(0), TAP_DELAY);
                                hasPendingRequest = true;
                            }
                        }else if(GlobalFlag.isEnabled() && !doubleTapPending && !singleTile){
                            TouchImageView.this.callbackScheduled = true;
                            animationHandler.sendEmptyMessage(0);
                        }
                        TouchImageView.this.invalidate();//强制重画视图
                        break;
                    // With a second finger, a pinch starts if the fingers are more than 10 px
                    // apart and no pan is queued.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        cancelPendingRequest();
                        if (!callbackScheduled) {
                            cancelPendingRequest();
                            lastSpacing = spacingOf(event);
                            if (lastSpacing > 10.0f) {
                                savedMatrix.set(imageMatrix);
                                computeMidpoint(lastMidpoint, event);
                                mode = MODE_ZOOM;
                            }
                        }
                        break;
                    // Lifting one finger ends the pinch; mode returns to idle, so the remaining
                    // finger does not drag until the next down.
                    case MotionEvent.ACTION_POINTER_UP:
                        cancelPendingRequest();
                        if (!callbackScheduled) {
                            flingVelocityX = 0.0f;
                            flingVelocityY = 0.0f;
                            mode = MODE_IDLE;
                            savedMatrix.set(imageMatrix);
                            lastSpacing = spacingOf(event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingRequest();
                        pendingLongPress = false;
                        break;
                    default:
                        break;
                }
                // The matrix is applied again and the view redrawn after every event.
                setImageMatrix(imageMatrix);
                TouchImageView.this.invalidate();
                return false; // 没有消费掉事件.传递下去。
            }
        });
    }

    private void logDebug(String log) {
    }

    public boolean isLongImage() {
        return this.isLongImage;
    }

    private void trackVelocity(MotionEvent event)
    {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    private float spacingOf(MotionEventWrapper event){
        // Distance between pointers 0 and 1, which must both exist; (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    private PointF midpointOf(MotionEventWrapper event){
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2.0f, y / 2.0f);
    }

    private void computeMidpoint(PointF point, MotionEventWrapper event)
    {
        // Same midpoint as midpointOf, written into the given point without allocating.
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }


    @Override
    public boolean onTouch2(MotionEvent event)
    {
        // TouchNode check: returns false, letting go, when the move from the down point is mostly
        // horizontal (|dy/dx| < 1), the image is at its right edge, no pinch runs and zoom is not
        // at its initial value; dispatchTouch does the same for the left edge. A purely vertical
        // move (dx 0) gives an infinite or NaN ratio, which fails the test, so true is returned;
        // with GlobalFlag it is always true.
        if(GlobalFlag.isEnabled()){
            return true;
        }
        if (!hasSavedState) {
            updateEdgeFlags();
            hasSavedState = true;
        }
        if (Math.abs((event.getY() - startPoint.y) / (event.getX() - startPoint.x)) < 1.0F && atRightEdge && mode != MODE_ZOOM && !isAtInitialZoom()){
            cancelPendingRequest();
            return false;
        }
        return true;
    }

    public boolean isAtInitialZoom()
    {
        // True only in MODE_IDLE with currentScale exactly equal to minScale.
        if (this.mode != 0){
            return false;
        }else{
            return this.currentScale == this.minScale ? true : false;
        }
    }

    // 最大最小范围，左右到边时，切换图片
    private void clampedTranslate(float dx, float dy)
    {
        // Moves the image by dx and clamps it: x keeps the image covering the view horizontally, y
        // becomes an absolute position with a small allowance past the ends, and an image no
        // larger than the view on both axes is centred. Example: displayed width 2160, view 1080,
        // transX -1000 and dx -200 would leave the right edge at 960, so dx becomes -80 and transX
        // -1080.
        if(zoomAnimating){
            return;
        }
        // While a pan is queued, only horizontal moves apply.
        if (callbackScheduled){
            dy = 0.0F;
        }
        float scaledWidth = Math.round(this.scaledWidth * this.currentScale);
        float scaledHeight = Math.round(this.scaledHeight * this.currentScale);
        this.loadTranslation();
        if (scaledWidth < this.viewWidth)
        {
            dx = 0.0F;
        }else if (this.transX + dx > 0.0F) {
            dx = -this.transX;
        } else if (this.transX + dx - this.viewWidth < -scaledWidth) {
            dx = -(scaledWidth - this.viewWidth + this.transX);
        }
        // From here on, dy is the target transY rather than a delta.
        dy += this.transY;
        float bottomLimit = -(scaledHeight - this.viewHeight);//图高度超出屏幕高度的差值
        // Zoomed images may go half a display height past the top or bottom; unzoomed ones only 5
        // px, so a 3000 px image in a 1920 view stays within -1085..5.
        if (isZoomed()) {
            if (!(scaledHeight < this.viewHeight)) {
                if (dy > DeviceConfig.getDisplayHeight() / 2)
                    dy = DeviceConfig.getDisplayHeight() / 2;
                if (dy < bottomLimit - DeviceConfig.getDisplayHeight() / 2) {
                    dy = bottomLimit - DeviceConfig.getDisplayHeight() / 2;
                }
            }
        }else if (!(scaledHeight < this.viewHeight)) {
            if (dy > 0.0F) {
                if (dy > 5.0F)
                    dy = 5.0F;
            } else if (dy < bottomLimit) {
                if (dy < bottomLimit - 5.0F)
                    dy = bottomLimit - 5.0F;
            }

        }
        this.imageMatrix.postTranslate(dx, 0.0F);
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        // transY is written directly rather than posted, since dy is already absolute.
        values[5] = dy;
        this.imageMatrix.setValues(values);
        // An image no larger than the view on both axes is centred, e.g. 800×600 in a 1080×1920
        // view is placed at (140, 660).
        if ((scaledWidth <= this.viewWidth) && (scaledHeight <= this.viewHeight)) {
            this.loadTranslation();
            if (scaledWidth <= this.viewWidth)
                dx = (this.viewWidth - scaledWidth) / 2.0F - this.transX;
            else{
                dx = 0.0F;
            }
            if(scaledHeight <= this.viewHeight){
                dy = (this.viewHeight - scaledHeight) / 2.0F - this.transY;
            }else{
                dy = 0.0F;
            }
            this.imageMatrix.postTranslate(dx, dy);
        }
        // Edge flags are refreshed after every move, which also enables sliding again at the left
        // edge.
        updateEdgeFlags();
    }

    private void setSlideDisabled(boolean disabled){
        // Does nothing when no slidingView is set.
        if (this.slidingView != null){
            this.slidingView.disableSlide(disabled);
        }
    }

    @Override
    public void setCurrentView(TouchNode node)
    {
    }

    private void updateOverflow()
    {
         // Overflow on each axis at currentScale: view size times scale, minus the view size,
         // minus the scaled centring margins. Example: view width 1080, offsetX 0 and scale 2 give
         // 1080; at scale 1 with margins it is negative.
         this.horizontalOverflow = (this.viewWidth * this.currentScale - this.viewWidth - this.offsetX * 2.0F * this.currentScale);//超出图像的宽度
         this.verticalOverflow = (this.viewHeight * this.currentScale - this.viewHeight - this.offsetY * 2.0F * this.currentScale);//超出图像的高度

    }

    private void updateFlingRange(){
        // Width left to pan: fitted image width minus view width plus transX; it uses imageWidth ×
        // fitScale, so zoom beyond the fit does not count.
        this.imageMatrix.getValues(this.matrixValues);
        float transX = this.matrixValues[Matrix.MTRANS_X];
        this.flingRangeX = (imageWidth * fitScale - viewWidth + transX);
    }

    public void animateToFit(boolean isOriginalSize){
        // false: stops the pan; for fitMode width or both it animates to the recomputed fit with
        // the zoom-in fade, which blocks refits until it ends, and other modes refit at once and
        // clear the animation. true: recomputes the fit and plays the zoom-out fade, whose end
        // queues a bounds check.
        if(!isOriginalSize){
            this.zoomAnimating = true;
            this.cancelPendingCallbacks();
            if(this.zoomInAnimation != null && (this.fitMode == this.modeFitWidth || this.fitMode == this.modeFitBoth)){
                if(this.computeFitScale()){
                    this.zoomInAnimation.setMatrix(this.imageMatrix);
                    startAnimation(this.zoomInAnimation);
                }else{
                    this.zoomAnimating = false;
                    refreshInitialPosition();
                }

            }else{
                this.zoomAnimating = false;
                refreshInitialPosition();
                if(this.animationHandler != null){
                    this.animationHandler.sendEmptyMessage(2);
                }
            }
        } else if (computeFitScale()) {
            startZoomOutAnimation();
        } else {
            refreshInitialPosition();
        }
    }

    public void resetToMinScale(){
        // Scales about the view centre by minScale/currentScale, e.g. from 3 back to 1 by a factor
        // of 1/3, then clamps and centres; called when the page leaves and when the GIF stops.
        loadTranslation();
        imageMatrix.postScale(minScale / currentScale, minScale / currentScale, viewWidth / 2.0f, viewHeight / 2.0f);
        this.currentScale = minScale;
        updateOverflow();
        clampedTranslate(0, 0);
        centerImage();
        setImageMatrix(imageMatrix);
        invalidate();
    }

    public void resetAtBottom2()
    {
        // Aligns the image bottom with the display bottom by setting transY to -(scaledHeight -
        // displayHeight), e.g. -1080 for 3000 on 1920; scaledHeight here does not include zoom.
        if (this.imageMatrix != null)
        {
            try
            {
                float[] values = new float[9];
                this.imageMatrix.getValues(values);
                float transYBefore = values[5];
                float transYAfter = -(this.scaledHeight - DeviceConfig.getDisplayHeight());
                values[5] = transYAfter;
                this.imageMatrix.setValues(values);
                setImageMatrix(this.imageMatrix);
                invalidate();
                logDebug("@resetAtBottom() transY(before:" + transYBefore + "/after:" + transYAfter + ")");
            }
            catch (Exception e){
            }
        }
    }

    public void resetAtTop2() {
        // Puts the image top at the view top by setting transY to 0.
        if (imageMatrix != null) {
            try {
                float[] matrixValues = new float[9];
                imageMatrix.getValues(matrixValues);
                float before = matrixValues[Matrix.MTRANS_Y];
                matrixValues[Matrix.MTRANS_Y] = 0.0F;
                this.imageMatrix.setValues(matrixValues);
                setImageMatrix(this.imageMatrix);
                invalidate();
                logDebug("@resetAtTop() transY(before:" + before + "/after:0)");
            } catch (Exception e) {
            }
        }
    }

    public void snapToEdges()
    {
        // Only for long images: pulls an over-scrolled image back to its top or bottom;
        // checkIsLongImage2 also refreshes isLongImage.
        if (!this.checkIsLongImage2()){
            return;
        }
        if (isAtTop()){
            resetAtTop2();
        }
        if (isAtBottom()){
            resetAtBottom2();
        }
    }

    public void refreshInitialPosition() {
        // The logo keeps its centred ImageView layout and is never refitted.
        if(!this.singleTile){
            this.setInitialBitmapPosition();
        }
    }

    public void cancelPendingCallbacks() {
        // Stops the pan sequence: stopped blocks the end listener and the callback, all handler
        // messages are removed, the animation is cleared, and clearing callbackScheduled lets a
        // new bounds check be queued.
        this.stopped = true;
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.matrixAnimation != null) {
            this.matrixAnimation.cancel();
            this.clearAnimation();
        }
        this.callbackScheduled = false;
    }

    @Override
    public void stopGifIfSupported()
    {
        super.stopGifIfSupported();
        resetToMinScale();
        setSlideDisabled(false);
    }

    // 非默认图时延迟启动滚动动画，默认图时记录待刷新
    public void scheduleBoundsCheck() {
        // The pan starts 200 ms later through message 0; while one is queued, further calls are
        // ignored.
        if (!this.singleTile) {
            if(!this.callbackScheduled){
                this.callbackScheduled = true;
                this.animationHandler.sendEmptyMessageDelayed(0, 200);
            }
        }else
        {
            this.pendingRefit = true;
        }
    }

    /**
     * The gallery page holding this image came on screen: the image is fitted again.
     */
    public void onPageSelected() {
        refreshInitialPosition();
    }

    /**
     * The page came on screen during slide play (told with a delay): the image is fitted and, for
     * images wider than the view, the pan starts.
     */
    public void onPageSelectedDelayed() {
        // stopped is cleared so that the pan's callback can run.
        this.stopped = false;
        refreshInitialPosition();
        scheduleBoundsCheck();
    }

    /**
     * The page left the screen: pending pans and callbacks stop and the zoom is reset.
     */
    public void onPageUnselected() {
        cancelPendingCallbacks();
        resetToMinScale();
    }

    public void stopAnimations() {
        // Like cancelPendingCallbacks, but callbackScheduled keeps its value, so
        // clampedTranslate's vertical lock and the no-pinch rule for a second finger still apply.
        this.stopped = true;
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.matrixAnimation != null) {
            this.matrixAnimation.cancel();
            this.clearAnimation();
        }
    }

    public boolean isZoomed() {
        // Exact test against 1, the value setInitialBitmapPosition resets to.
        return this.currentScale != 1.0F;
    }

    public boolean isInZoomMode() {
        return this.mode == MODE_ZOOM;
    }

    public Bitmap getBitmap(){
        return this.bitmap;
    }

    @Override
    public TouchNode getParentNode()
    {
        return null;
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // Mirror of onTouch2 using the left edge: it lets go of a mostly horizontal move at the
        // left edge when zoomed and not pinching.
        if(GlobalFlag.isEnabled()){
            return true;
        }
        if (!hasSavedState) {
            updateEdgeFlags();
            hasSavedState = true;
        }
        if (Math.abs((event.getY() - startPoint.y) / (event.getX() - startPoint.x)) < 1.0F && atLeftEdge && mode != MODE_ZOOM && !isAtInitialZoom()){
            cancelPendingRequest();
            return false;
        }
        return true;
    }

    public boolean hasOverScrollListener() {
        return this.overScrollListener != null;
    }

    public boolean isZoomToOriginalSize() {
        return this.zoomToOriginalSize;
    }

    public boolean isSingleTile() {
        return this.singleTile;
    }

    public boolean isPendingLongPress() {
        return this.pendingLongPress;
    }

    /**
     * The over-scroll listener under the name the live image preview uses.
     */
    public interface OverScrolledListener extends OverScrollListener {
        /**
         * The default method forwards onOverScroll to onOverScrolled, so an implementation can be
         * passed to setOverScrolledListener.
         */
        void onOverScrolled();

        @Override
        default void onOverScroll() {
            onOverScrolled();
        }
    }
}
