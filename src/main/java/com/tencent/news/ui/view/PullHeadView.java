/*
 * Implements a pull-to-refresh header view. The hosting list sets its visible height step by step
 * through setHeaderHeight, and the view changes labels, vibration and animations as that height
 * crosses a trigger height. A refresh starts with startUpdate, which animates the height toward
 * the trigger and moves updateState from idle through pulling to updating. It ends with reset or
 * resetHolding, which animate the height back to primaryHeight and return the state to idle. Both
 * animations use the inner HeightAnimTimer, a CountDownTimer that reads the shared fields
 * initHeight, distance and extraHeight and eases with a cubic curve. The graphic is either a GIF
 * view or a rotating-earth view with frame animations, chosen per channel by applyHeaderTag from
 * PullRefreshPicManager, and a finished refresh may open a full-screen flower picture.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IHeader;
import com.tencent.news.ui.flower.FlowerView2;
import com.tencent.news.ui.view.PullHeader.PullHeaderAnimView;

import app.common.utils.CommonUtils2;
import app.task.handler.HandlerRegistry;
import app.fullscreen.FullScreenPicManager;
import app.fullscreen.PullRefreshPicManager;
import app.media.player.ChannelMarker;
import app.flower.egg.FlowerEggManager;
import app.util.AppLog;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

public class PullHeadView extends ViewGroup implements PullRefreshGifView.GifFinishListener, IHeader {
    public static final String TAG = "PullRefreshListView";
    public static final boolean DEBUG = false;
    /**
     * Cubic ease-out used by every HeightAnimTimer tick; it is built in the static block near the
     * end of the class.
     */
    public static final Interpolator DECELERATE_INTERPOLATOR;

    /**
     * Height the header rests at after a close; onFinish snaps to it, and a nonzero value also
     * counts as the idle height in setHeaderHeight.
     */
    public int primaryHeight = 0;
    /**
     * Start height of the running animation; each tick sets initHeight minus distance times the
     * eased fraction.
     */
    public int initHeight;
    /**
     * Upper bound for setHeaderHeight: larger heights are dropped without any change. It starts at
     * INIT_HEIGHT, 200 dp in pixels.
     */
    public int maxHeight = INIT_HEIGHT;

    public static final int INIT_HEIGHT = MobileUtil.dpToPx(200);
    public static final int DEFAULT_HEIGHT_UNUSED_MARK = 350;

    /**
     * 60 dp in pixels, used as the trigger height when no override is set.
     */
    public static final int DEFAULT_HEIGHT = MobileUtil.dpToPx(60);

    public static final int STATE_UNSET = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int NO_VALUE = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int FULL_CIRCLE_DEGREES = 360;
    public static final long ONE_SECOND_MS = 1000L;
    public static final String SP_NAME_UPDATE_TIME = "pull_list_update_time";
    public static final long FLOWER_EGG_INTERVAL_MS = 15000L;

    public Context context;
    public LinearLayout root;
    public ThemeManager themeHelper;
    public TextView titleText;
    public TextView timeText;
    public RelativeLayout pullLayout;
    public RotationEarth earthView;
    public ImageView earthImage;
    public ImageView meteorImage;

    public PullRefreshGifView gifView;
    public boolean isGifHeader;
    public boolean gifFlagOnPull;
    public boolean gifFlagOnRelease;

    public AnimationDrawable earthAnim;
    public AnimationDrawable meteorAnim;
    public View shadowView;
    public PullHeaderAnimView animView;

    public String pullLabel;
    public String releaseLabel;
    public String refreshingLabel;

    public String timeTag;

    public int headerHeight;
    /**
     * Graphic type built by applyHeaderTag, 1 for GIF and 0 for earth; the starting STATE_UNSET
     * makes the first earth pick build its views.
     */
    public int headerType = STATE_UNSET;
    /**
     * Span the running animation covers; set by animateClose and startUpdate and read on every
     * tick.
     */
    public int distance = 0;
    /**
     * Edge flag for the trigger crossing, so the pull and release labels and the vibration change
     * once per crossing instead of on every height step.
     */
    public boolean reachedTrigger;

    /**
     * Starts at DEFAULT_HEIGHT: this initializer runs before updateTriggerOverride gets its own
     * value, so the override still reads 0 here and getDefaultTriggerHeight falls back.
     */
    public int triggerHeight = getDefaultTriggerHeight();
    /**
     * Refresh state: STATE_IDLE, then STATE_PULLING after startUpdate, STATE_UPDATING after the
     * next height step, and STATE_RESETTING after reset; it returns to idle when the height
     * reaches 0 or a nonzero primaryHeight.
     */
    public int updateState = STATE_IDLE;

    /**
     * Wall-clock time of the last flower picture attempt; because it starts at 0, the first
     * 15-second check passes.
     */
    public long lastUpdateTime;

    public boolean enableFlower = true;
    public boolean isChannelSupportFlower;
    public boolean isStopAnimation;
    public boolean isJustStopEggAnimation;

    public FlowerEggListener flowerEggListener;

    public PullHeadView(Context context) {
        super(context);

        init(context);
    }

    public PullHeadView(Context context, boolean isRoseStyle) {
        super(context);

        // Assigned after super() and after the field initializers, which set isRoseStyle to false,
        // and before init, so initViews and the theme read the passed value.
        this.isRoseStyle = isRoseStyle;
        init(context);
    }

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PullHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Keeps the context for inflation, strings and preferences, then builds the views; every
     * constructor ends here.
     */
    private void init(Context context) {
        this.context = context;
        themeHelper = ThemeManager.getInstance();
        initViews();
    }

    public boolean isRoseStyle = false;
    public boolean hasHeightListener = false;
    /**
     * Marks the view as listener-driven, which makes onMeasure report zero height, and registers
     * the listener for height callbacks.
     */
    public void bindHeightChangeListener(HeightChangeListener listener) {
        hasHeightListener = true;
        setOnHeightChangeListener(listener);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view, so the layout root becomes the single child that
        // getContentView, onMeasure and onLayout rely on.
        inflater.inflate(R.layout.view_layout_list_head, this, true);
        root = (LinearLayout) findViewById(R.id.root);
        titleText = (TextView) findViewById(R.id.tv_pull_to_refresh_text);
        timeText = (TextView) findViewById(R.id.tv_pull_to_refresh_time);
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.release_to_refresh_pull_label);
        refreshingLabel = context.getString(R.string.string_refreshing);
        pullLayout = (RelativeLayout) findViewById(R.id.pull);

        earthImage = (ImageView) findViewById(R.id.earth);
        meteorImage = (ImageView) findViewById(R.id.meteor_frame_image);
        shadowView = findViewById(R.id.shadow);
        // Follows the style passed to the constructor, but setIsNeedShadow(false) at the end of
        // this method then hides the shadow in both styles.
        shadowView.setVisibility(isRoseStyle ? View.GONE : View.VISIBLE);
        animView = (PullHeaderAnimView) findViewById(R.id.pull_anim_view);

        // Clears the header tag so that applyHeaderTag runs in full. Here isSupportAdGif is still
        // false and headerType is unset, so this always builds the earth header.
        selectHeader(true);

        applyPullHeadViewTheme();
        setIsNeedShadow(false);
    }

    @Override
    public void applyPullHeadViewTheme() {
        if (themeHelper.isNightMode()) {

            root.setBackgroundColor(ViewUtils.getColor(isRoseStyle ? R.color.rose_list_cell_slideshow_root_bg_color : R.color.timeline_home_bg_color));
            titleText.setTextColor(ViewUtils.getColor(R.color.pull_to_refresh_time_color));
            timeText.setTextColor(ViewUtils.getColor(R.color.pull_to_refresh_time_color));

            if (earthImage != null) {
                setEarthBackground(true);
                // The AnimationDrawable has to be read again after every setBackgroundResource,
                // because start and stop in the state methods act on this reference.
                earthAnim = (AnimationDrawable) earthImage.getBackground();
            }

            if (meteorImage != null) {
                meteorImage.setBackgroundResource(R.drawable.meteor_anim_list);
                meteorAnim = (AnimationDrawable) meteorImage.getBackground();
            }

        } else {

            root.setBackgroundColor(ViewUtils.getColor(isRoseStyle ? R.color.rose_list_cell_slideshow_root_bg_color : R.color.timeline_home_bg_color));
            titleText.setTextColor(ViewUtils.getColor(R.color.pull_to_refresh_time_color));
            timeText.setTextColor(ViewUtils.getColor(R.color.pull_to_refresh_time_color));

            if (earthImage != null) {
                setEarthBackground(false);
                earthAnim = (AnimationDrawable) earthImage.getBackground();
            }
            if (meteorImage != null) {
                meteorImage.setBackgroundResource(R.drawable.meteor_anim_list);
                meteorAnim = (AnimationDrawable) meteorImage.getBackground();
            }
        }

        applyHeaderBgColor();

        if (isGifHeader) {
            gifView.resetToDefault();
        } else {
            playEarthAnimation();
        }
    }

    /**
     * Any exception from loading the drawable is swallowed and the earlier background stays; both
     * branches use the same resource.
     */
    private void setEarthBackground(boolean isNightMode) {
        try {
            if (isNightMode) {
                earthImage.setBackgroundResource(R.drawable.earth_anim_list);
            } else {
                earthImage.setBackgroundResource(R.drawable.earth_anim_list);
            }
        } catch (Exception e) {

        }
    }

    private void applyHeaderBgColor() {
        // 0 means no custom color, so the theme color set earlier stays in place.
        if (headerBgColor != 0) {
            themeHelper.setViewBackgroundColor(context, root, headerBgColor);
        }
    }

    private void playEarthAnimation() {
        // Rose style refreshes the earth through updateTheme, other styles through resetTheme;
        // nothing happens while the GIF header is active, because earthView is null then.
        if (earthView != null) {
            if (isRoseStyle) {
                earthView.updateTheme();
            } else {
                earthView.resetTheme();
            }
        }
    }

    public void showLastTime() {
        // Reads the formatted last refresh time; getLastTimeText falls back to a fixed label when
        // no time tag is set or reading fails.
        String lastTime = getLastTimeText();
        AppLog.verbose(TAG, "lastTime:" + lastTime);
        if (lastTime != null) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(lastTime);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }
    
    public void showPullState() {
        // Called from setHeaderHeight when an idle pull drops back below the trigger after having
        // reached it.
        AppLog.verbose(TAG, "showPullState: earth.fadeOut()");
        if (!isGifHeader) {
            if (earthView != null) {
                earthView.recycle();
            }
        }
        titleText.setText(pullLabel);
    }

    public void showReleaseState() {
        // Called once each time an idle pull reaches the trigger; it also vibrates for 50 ms.
        AppLog.verbose(TAG, "showReleaseState: earth.fadeIn()");
        if (!isGifHeader) {
            if (earthView != null) {
                earthView.release();
            }
        }
        titleText.setText(releaseLabel);

        vibrate2();
    }

    public void showInitState() {
        // Returns the graphic to rest by stopping and hiding the frame animations and showing the
        // static earth, or by resetting the GIF. Runs whenever the height lands on 0 or on a
        // nonzero primaryHeight.
        AppLog.verbose(TAG, "showInitState: earth.reset()");
        if (isGifHeader) {
            gifView.setDefault();
        } else {
            if (earthView != null) {
                earthView.clearAnimations();
                earthView.showEarth();
            }

            if (earthAnim != null) {
                earthAnim.stop();
            }
            earthImage.setVisibility(View.GONE);

            if (meteorAnim != null) {
                meteorAnim.stop();
            }
            meteorImage.setVisibility(View.GONE);
        }
        titleText.setText(pullLabel);
    }

    public void showRefreshingState() {
        // Entered on the first height step after startUpdate: the static earth is hidden and the
        // earth and meteor frame animations start, or the GIF playback is stopped.
        AppLog.verbose(TAG, "showRefreshingState: earth.start()");
        if (isGifHeader) {
            gifView.stopPlayback();
        } else {
            if (earthView != null) {
                earthView.setStaticEarthVisibility(View.GONE);
                earthView.hideRoundViews();
            }
            earthImage.setVisibility(View.VISIBLE);
            if (earthAnim != null) {
                earthAnim.start();
            }
            meteorImage.setVisibility(View.VISIBLE);
            if (meteorAnim != null) {
                meteorAnim.start();
            }
        }
        titleText.setText(refreshingLabel);
    }

    @Override
    public void onAttachedToWindow() {
        // Restarts the loop animation when the view is attached again while a refresh is still
        // running.
        super.onAttachedToWindow();
        if (animView != null && updateState == STATE_UPDATING) {
            animView.startLoopAnimation();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pins the single child to the bottom edge, so a short header shows the child's lower
        // part; with a measured height of 60 and a child of 120, the child spans from -60 to 60.
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        int contentW = contentView.getMeasuredWidth();
        int contentH = contentView.getMeasuredHeight();

        int height = getMeasuredHeight();
        contentView.layout(0, height - contentH, contentW, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from headerHeight, not from the spec. It is clamped to at least 0 and
        // is 0 whenever a listener was bound through bindHeightChangeListener. The child is
        // measured with the parent's specs so onLayout knows its size.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (headerHeight < 0) {
            headerHeight = 0;
        }
        setMeasuredDimension(width, !hasHeightListener ? headerHeight : 0);

        View contentView = getContentView();
        if (contentView != null) {
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public int getPrimaryHeight() {
        return primaryHeight;
    }

    @Override
    public boolean isUpdateNeeded() {
        // One-shot: a pending moveToUpdateHeight request is consumed and answers true once.
        // Otherwise a refresh is due when the header is at or past the trigger, for example 60
        // against a trigger of 60.
        if (needUpdate) {
            needUpdate = false;
            logDebug("isUpdateNeeded1 = true");
            return true;
        } else {
            boolean isUpdateNeeded = (headerHeight - triggerHeight >= 0);
            logDebug("isUpdateNeeded2 = " + isUpdateNeeded);
            return isUpdateNeeded;
        }
    }

    @Override
    public void moveToUpdateHeight() {
        // Refreshes the graphic choice and the time label, then flags the next isUpdateNeeded call
        // to return true.
        pickOutHeader();
        showLastTime();
        needUpdate = true;
    }

    public void setCurrentChannel(ChannelProvider channelProvider) {
        this.channelProvider = channelProvider;
    }

    @Override
    public void pickOutHeader() {
        selectHeader(false);
    }

    public void selectHeader(boolean clearTag) {
        // With clearTag false and a tag already set, applyHeaderTag(null) returns early, so
        // pickOutHeader changes the graphic only the first time or after a clear.
        if (clearTag) {
            currentHeaderTag = null;
        }
        applyHeaderTag(null);
    }

    @Override
    public void onReset() {
        // Called by the GIF view when its result GIF ends; this is where the close deferred by
        // reset starts.
        animateClose(3, "GifOnReset");
    }

    public void setStateListener(ResetListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void cancelResetTimer() {
        if (this.resetTimer != null) {
            this.resetTimer.cancel();
            this.resetTimer = null;
        }
    }

    @Override
    public void reset(int resetMode, final boolean isUpdate) {
        // Ends a refresh. While updating, it sets isUpdating, which later enables the flower check
        // and extra-height mode, and closes after 0 ms online or 500 ms offline. If a result GIF
        // exists it plays that GIF first, and the GIF's finish calls onReset. In any other state
        // it closes at once.
        mResetMode = resetMode;
        if (updateState == STATE_UPDATING) {
            isUpdating = true;
            updateState = STATE_RESETTING;

            long delayTime = 0;
            if (!NetStatusUtils.isConnected()) {
                delayTime = 500;
            }

            // isUpdate true picks the success GIF flag and false the failure flag; see getGifFlag.
            if (isGifHeader && getGifFlag(isUpdate)) {
                HandlerRegistry.getInstance().runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Old GIF resources are released before loading so only the result GIF
                        // plays, and this view becomes the listener so onReset closes the header.
                        gifView.releaseResources();
                        gifView.setGifFinishListerer(PullHeadView.this);
                        gifView.loadGif(isUpdate);
                    }

                }, delayTime);

            } else {
                HandlerRegistry.getInstance().runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateClose(3, "reset");
                    }

                }, delayTime);

            }
        } else {
            animateClose(3, "reset");
        }

        if (animView != null) {
            animView.resetPlaying(isUpdate);
        }
    }

    @Override
    public void resetHolding(int resetMode, boolean keepAnimation) {
        // Works like reset but always closes at once with timer state 1 and plays no result GIF;
        // keepAnimation is passed on to animView.
        mResetMode = resetMode;
        if (updateState == STATE_UPDATING) {
            isUpdating = true;
            updateState = STATE_RESETTING;
            animateClose(1, "resetHolding");
        } else {
            animateClose(1, "resetHolding");
        }

        if (animView != null) {
            animView.resetPlaying(keepAnimation);
        }
    }

    private void animateClose(int timerState, String tag) {
        // Builds the close animation from the current height to primaryHeight. In extra-height
        // mode the path starts extraHeight higher and lasts distance times 1.2 ms, with no cap.
        // Otherwise it lasts distance times 4 ms, capped at 350: 60 px takes 240 ms and 200 px
        // takes 350 ms.
        isExtraHeightActive = false;
        if (isGifHeader) {
            gifView.releaseResources();
        }

        if (heightNotifyListener != null) {

            AppLog.debug(TAG, "close isUpdating:" + isUpdating + " needNotify:" + heightNotifyListener.shouldNotify());

            // Extra-height mode needs both a close that follows a running refresh and a listener
            // that asks for notifications.
            isExtraHeightActive = isUpdating && heightNotifyListener.shouldNotify();
        }

        int time = 0;
        if (isExtraHeightActive) {
            extraHeight = heightNotifyListener.getExtraHeight();
            // Example: header 150, extra 100 and primary 0 give an initHeight of 250, a distance
            // of 250 and a duration of 300 ms.
            initHeight = headerHeight + extraHeight;

            distance = initHeight - primaryHeight;
            time = (int) (distance * 1.2);

        } else {
            initHeight = headerHeight;

            distance = initHeight - primaryHeight;
            time = distance * 4;
            if (time > 350) {
                time = 350;
            }
        }
        // Both timers are cancelled so only one animation drives the height; a cancelled timer
        // gets no onFinish.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (resetTimer != null) {
            resetTimer.cancel();
        }

        logDebug("PullHeadView.close... tag=" + tag + " mDistance=" + distance + " duration:" + time);

        resetTimer = new HeightAnimTimer(time);
        resetTimer.tag = tag;
        resetTimer.state = timerState;
        resetTimer.startTimer();
    }

    /**
     * Extra height supplied by the notify listener for the current close; ticks subtract it so the
     * header itself still starts at headerHeight.
     */
    public int extraHeight = 0;

    /**
     * Timer started by startUpdate, which moves the header toward the trigger.
     */
    public HeightAnimTimer updateTimer;
    /**
     * Timer started by animateClose, which moves the header to primaryHeight.
     */
    public HeightAnimTimer resetTimer;
    public ResetListener stateListener;

    //pull down anim time
    public class HeightAnimTimer extends CountDownTimer {
        /**
         * Timer roles: STATE_UPDATE skips onFinish and uses the absolute height, while STATE_CLOSE
         * and STATE_RESET behave the same in both onTick and onFinish.
         */
        public static final int STATE_CLOSE = 1;
        public static final int STATE_UPDATE = 2;
        public static final int STATE_RESET = 3;


        /**
         * Requested tick spacing, about 66 ticks per second.
         */
        public static final int TICK_INTERVAL_MS = 15;

        /**
         * Animation-clock start set by startTimer; ticks measure elapsed time from it, not from
         * millisUntilFinished.
         */
        public long startTime;
        /**
         * Reciprocal of the duration, turning elapsed ms into a fraction: 100 ms into a 300 ms run
         * gives an x of about 0.33.
         */
        public float scale;
        public String tag = null;
        /**
         * Lets the extra-height branch pin the header to primaryHeight once, on the first tick
         * below it, instead of on every tick.
         */
        public boolean firstTick = true;

        public int state;

        public HeightAnimTimer(long millisInFuture) {
            // A negative duration is used as its absolute value for both the timer and scale.
            super(Math.abs(millisInFuture), TICK_INTERVAL_MS);
            millisInFuture = Math.abs(millisInFuture);
            scale = 1.0f / millisInFuture;

            logInfo("millisInFuture = " + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long nowTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

            // A late tick can push x a little past 1; for close timers, onFinish then sets the
            // exact end height.
            float x = nowTime * scale;
            float h = DECELERATE_INTERPOLATOR.getInterpolation(x);
            if (state != STATE_UPDATE && isExtraHeightActive) {
                // Header part of the path: it runs from headerHeight down to primaryHeight minus
                // extraHeight, so the header reaches its rest before the animation ends.
                int height1 = (int) (initHeight - distance * h) - extraHeight;
                if (height1 >= primaryHeight) {
                    logInfo("tag=" + tag + " height1=" + height1);

                    setHeaderHeight(height1);
                } else {
                    if (firstTick) {
                        firstTick = false;

                        logInfo("tag=" + tag + " height2=" + primaryHeight);

                        setHeaderHeight(primaryHeight);
                    }
                    if (heightNotifyListener != null) {
                        // Reports the remaining extra part, counting down from extraHeight to 0:
                        // with primary 0 and extra 100, a height1 of -40 reports 60.
                        heightNotifyListener.onHeightNotify(height1 - primaryHeight + extraHeight);
                    }
                }
            } else {
                // Runs from initHeight to initHeight minus distance, which is primaryHeight for
                // closes; an update from 200 toward a trigger of 60 runs from 200 to 60.
                int height2 = (int) (initHeight - distance * h);
                if (state == STATE_UPDATE) {
                    // Update heights are taken as absolute values, so they never go negative.
                    height2 = Math.abs(height2);
                }

                logInfo("tag=" + tag + " isUpdate=" + (state == STATE_UPDATE) + " height3=" + height2 + " mDistance=" + distance + " mInitHeight=" + initHeight + " x=" + h);

                setHeaderHeight(height2);
            }
        }

        @Override
        public void onFinish() {

            // Update timers stop here: the header stays where the last tick left it and the
            // refresh keeps running.
            if (state == STATE_UPDATE) {
                return;
            }
            // mResetMode is set by reset and resetHolding and cleared here, so the callbacks below
            // run once per reset call.
            if (mResetMode != STATE_UNSET) {
                mResetMode = STATE_UNSET;
                if (stateListener != null) {
                    stateListener.onReset();
                }
                // Only a close that followed a running refresh checks for the flower picture.
                if (isUpdating) {
                    isUpdating = false;
                    checkFlowerEgg();
                }
            }

            // Snaps to the exact end, primaryHeight, because the last tick can stop short of it.
            setHeaderHeight(initHeight - distance);

            if (heightChangeListener != null) {
                heightChangeListener.onHeightStep(initHeight - distance);
            }

            // Leaves extra-height mode and tells the listener the notifications are over.
            if (isExtraHeightActive) {
                heightNotifyListener.onNotifyEnd();
                isExtraHeightActive = false;
            }
        }

        public void startTimer() {
            // startTime has to be set before start so the first tick measures from this moment.
            startTime = AnimationUtils.currentAnimationTimeMillis();
            FlowerEggManager.eggLocked = false;
            start();
        }

        /**
         * Shows the full-screen flower egg after a refresh, when it is allowed.
         */
        private void checkFlowerEgg() {
            if (!enableFlower) {
                return;
            }

            if (!isChannelSupportFlower) {
                return;
            }

            if (isStopAnimation) {
                return;
            }

            if (isJustStopEggAnimation) {
                return;
            }

            // 花束间隔不得少于15s
            if (System.currentTimeMillis() - lastUpdateTime < 15 * ONE_SECOND_MS) {
                return;
            }

            // When the listener reports that the egg can be shown, the time is stamped and the
            // full-screen pictures are skipped, which also restarts the 15-second interval.
            if (flowerEggListener != null) {
                if (flowerEggListener.canShowEgg()) {
                    lastUpdateTime = System.currentTimeMillis();
                    return;
                }
            }
            // Both pictures are checked again before use; the link picture wins when both are
            // ready, and the time is stamped only when one is shown.
            FullScreenPicManager.getInstance(FullScreenPicManager.picKey).reCheck();
            FullScreenPicManager.getInstance(FullScreenPicManager.linkPicKey).reCheck();

            Intent intent = new Intent();

            if (FullScreenPicManager.getInstance(FullScreenPicManager.linkPicKey).isOk()) {
                lastUpdateTime = System.currentTimeMillis();
                intent.putExtra("instanceName", FullScreenPicManager.linkPicKey);
                startFlowerActivity(intent);
            } else if (FullScreenPicManager.getInstance(FullScreenPicManager.picKey).isOk()) {
                lastUpdateTime = System.currentTimeMillis();
                intent.putExtra("instanceName", FullScreenPicManager.picKey);
                startFlowerActivity(intent);
            }
        }

        private void startFlowerActivity(final Intent intent) {
            // A new FlowerView2 is created for each showing, on this view's context.
            FlowerView2 flowerView = new FlowerView2(context);
            flowerView.startFlower(intent);
        }

    }

    static {
        // Cubic ease-out f(x) = (x - 1)^3 + 1 gives 0 at 0, 1 at 1 and 0.875 at 0.5, so most of
        // the height change happens early.
        DECELERATE_INTERPOLATOR = new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                float result;
                result = (input - 1.0f);
                result = result * result * result + 1.0f;
                return result;
            }
        };
    }

    /**
     * Set by moveToUpdateHeight and consumed by the next isUpdateNeeded call.
     */
    public boolean needUpdate;

    @Override
    public void startUpdate() {
        // Starts a refresh. The state becomes STATE_PULLING, so the first tick's setHeaderHeight
        // moves it to updating. The header animates across the gap to the trigger at 3 ms per
        // pixel, capped at 350 ms: 140 px gives 350 ms and 60 px gives 180 ms.
        updateState = STATE_PULLING;

        initHeight = headerHeight;
        distance = triggerHeight - initHeight;
        // Only the size of the gap is kept, so a header below the trigger still gets a positive
        // distance.
        if (distance < 0) {
            distance = -distance;
        }

        int time = distance * 3;
        if (time > 350) {
            time = 350;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
        }

        logDebug("PullHeadView.startUpdate...");

        updateTimer = new HeightAnimTimer(time);
        updateTimer.state = HeightAnimTimer.STATE_UPDATE;
        updateTimer.tag = "mUpdateTimer";
        updateTimer.startTimer();

        if (animView != null) {
            animView.startLoopAnimation();
        }
    }

    private View getContentView() {
        // Exactly one child is expected, the inflated layout root; any other count makes measure
        // and layout skip the child.
        if (getChildCount() != 1) {
            return null;
        }
        return getChildAt(0);
    }

    @Override
    public void setTimeTag(String tag) {
        timeTag = tag;
    }

    @Override
    public void updateLastTimeLable() {

        // Stores the current time under timeTag in the pull_list_update_time preferences; without
        // a tag nothing is saved.
        if (!StringUtils.isEmpty(timeTag)) {
            long now = System.currentTimeMillis();
            context.getSharedPreferences(SP_NAME_UPDATE_TIME, Context.MODE_PRIVATE).edit().putLong(timeTag, now)
                    .apply();
        }
    }

    private String getLastTimeText() {
        // Reads the stored time for timeTag, 0 if it was never saved, and formats it into the
        // update-time string. Without a tag, or on any exception, it returns the fixed fallback
        // label, so it never returns null.
        if (!StringUtils.isEmpty(timeTag)) {
            try {
                long lastTime = context.getSharedPreferences(SP_NAME_UPDATE_TIME, Context.MODE_PRIVATE).getLong(timeTag, 0);
                return context.getString(R.string.string_update_time, StringUtils.formatTime(lastTime));
            } catch (Exception e) {
                return "最后更新：刚刚";
            }
        }

        return "最后更新：刚刚";
    }

    @Override
    public void setHeaderHeight(int height) {
        // resting on the primary height: refresh the time label and the header
        if (headerHeight == height && height == primaryHeight) {
            showLastTime();
            if (channelProvider != null) {
                applyHeaderTag(channelProvider.getChannel());
            }
            return;
        }

        // Heights above maxHeight are ignored entirely: no state change, layout pass or listener
        // call.
        if (height > maxHeight) {
            return;
        }

        this.headerHeight = height;

        if (animView != null) {
            // Progress stops at the trigger: a header of 30 with a trigger of 60 gives 0.5, and
            // anything at or above 60 gives 1.
            float progress = Math.min(headerHeight, triggerHeight) / Float.valueOf(triggerHeight);
            animView.updateProgress(progress);
        }

        switch (updateState) {
            case STATE_IDLE:
                if (!isGifHeader) {
                    if (earthView != null) {
                        earthView.animateRoundViews(height, triggerHeight);
                    }
                }
                // Labels flip only on a crossing: dropping below the trigger after reaching it
                // shows the pull label, and rising to it shows the release label.
                if (height < triggerHeight && reachedTrigger) {
                    showPullState();
                    reachedTrigger = false;
                } else if (height >= triggerHeight && !reachedTrigger) {
                    showReleaseState();
                    reachedTrigger = true;
                }
                break;
            case STATE_PULLING:
                // The first height step after startUpdate moves the state to updating and shows
                // the refreshing graphic.
                updateState = STATE_UPDATING;
                showRefreshingState();
                break;
        }

        // The measured height comes from headerHeight, so a new layout pass is needed for the
        // change to show.
        requestLayout();

        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(height);
        }

        // Reaching 0, or a nonzero primaryHeight, ends the cycle: the state returns to idle and
        // the graphic to rest.
        if (height == 0) {
            updateState = STATE_IDLE;
            reachedTrigger = false;

            showInitState();
        }

        if (primaryHeight != 0 && height == primaryHeight) {
            updateState = STATE_IDLE;
            reachedTrigger = false;

            showInitState();
        }
    }

    @Override
    public void setPrimaryHeight(int height) {
        primaryHeight = height;
    }

    public void resetPrimaryHeight() {
        primaryHeight = 0;
    }

    @Override
    public void setExtraUpdateHeight(int height) {
        // Changes only the current trigger; resetUpdateHeight restores the default or the
        // override.
        triggerHeight = height;
    }

    @Override
    public void resetUpdateHeight() {
        triggerHeight = getDefaultTriggerHeight();
    }

    public int updateTriggerOverride = NO_VALUE;

    public void setUpdateTriggerHeight(int triggerHeight) {
        // Sets both the override, which later resets keep, and the current trigger.
        updateTriggerOverride = triggerHeight;
        this.triggerHeight = triggerHeight;
    }

    private int getDefaultTriggerHeight() {
        // Only a positive override counts; NO_VALUE or 0 gives DEFAULT_HEIGHT.
        if (updateTriggerOverride > 0) {
            return updateTriggerOverride;
        } else {
            return DEFAULT_HEIGHT;
        }
    }

    /**
     * onHeightChanged receives every accepted height from setHeaderHeight; onHeightStep receives
     * the end height when a close finishes.
     */
    public interface HeightChangeListener {

        void onHeightChanged(int height);

        void onHeightStep(int height);
    }

    public interface ResetListener {
        void onReset();
    }

    /**
     * Drives extra-height mode during closes: shouldNotify enables it, getExtraHeight sizes it,
     * onHeightNotify receives the remaining part on each tick and onNotifyEnd ends it.
     */
    public interface HeightNotifyListener {

        public void onHeightNotify(int height);

        public boolean shouldNotify();

        public void onNotifyEnd();

        public int getExtraHeight();

        /**
         * Puts the listener's header state back once the height notifications have ended.
         */
        default void resetHeaderState() {
            onNotifyEnd();
        }
    }

    private void layoutGifView() {
        // Places the GIF at 40 by 50 dp left of the text, centered vertically with a 10 dp gap; -1
        // is RelativeLayout.TRUE.
        if (gifView == null) {
            return;
        }

        int width = MobileUtil.dpToPx(40);
        int height = MobileUtil.dpToPx(50);

        RelativeLayout.LayoutParams gifLayoutParams = new RelativeLayout.LayoutParams(width, height);
        gifLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.text);
        gifLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        gifLayoutParams.rightMargin = MobileUtil.dpToPx(10);
        gifView.setLayoutParams(gifLayoutParams);
    }

    private void layoutEarthViews() {

        // Returns unless all three earth views exist; then the earth view goes full height and the
        // frame image goes vertically centered, both 13 dp left of the text, and the meteor image
        // goes left of the text.
        if (earthView == null || earthImage == null || meteorImage == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.text);
        params.rightMargin = MobileUtil.dpToPx(13);
        earthView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.text);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.rightMargin = MobileUtil.dpToPx(13);
        earthImage.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.text);
        meteorImage.setLayoutParams(params);
    }

    public boolean getGifFlag(boolean isUpdate) {
        // true selects the success GIF flag and false the failure flag; both are captured in
        // applyHeaderTag.
        if (isUpdate) {
            return gifFlagOnPull;
        } else {
            return gifFlagOnRelease;
        }
    }

    /**
     * STATE_UNSET means no reset is waiting for its onFinish callbacks.
     */
    public int mResetMode = STATE_UNSET;
    /**
     * Set when reset interrupts a running refresh and cleared by the close's onFinish.
     */
    public boolean isUpdating;
    public HeightChangeListener heightChangeListener;
    public HeightNotifyListener heightNotifyListener;

    /**
     * True while a close animation runs in extra-height mode.
     */
    public boolean isExtraHeightActive = false;

    /**
     * 0 means none; any other value replaces the theme background of the root.
     */
    public int headerBgColor = 0;

    public ChannelProvider channelProvider;

    public static final int MODE_EARTH = 0x1;
    public static final int STATE_UPDATING = 2;
    public static final int STATE_RESETTING = 3;

    public interface ChannelProvider {
        public String getChannel();
    }

    public void setOnChannelPerformFlowerEggListener(FlowerEggListener listener) {
        this.flowerEggListener = listener;
    }

    public interface FlowerEggListener {
        public boolean canShowEgg();
    }

    private void vibrate2() {
        // Any failure from the service lookup or the vibrate call is swallowed.
        try {
            Vibrator vibrator = (Vibrator) CommonUtils2.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setEnableFlower(boolean enableFlower) {
        this.enableFlower = enableFlower;
    }

    @Override
    public void setIsChannelSupportFlower(boolean isChannelSupportFlower) {
        this.isChannelSupportFlower = isChannelSupportFlower;
    }

    @Override
    public void setIsStopAnimation(boolean isStopAnimation) {
        this.isStopAnimation = isStopAnimation;
    }

    @Override
    public void setIsJustStopEggAnimation(boolean isJustStopEggAnimation) {
        this.isJustStopEggAnimation = isJustStopEggAnimation;
    }

    public void setHeightNotifyListener(HeightNotifyListener heightNotifyListener) {
        this.heightNotifyListener = heightNotifyListener;
    }

    public void setOnHeightChangeListener(HeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    @Override
    public void setIsSupportAdGif(boolean isSupport) {
        isSupportAdGif = isSupport;
    }

    @Override
    public void setIsNeedShadow(boolean isNeedShadow) {
        if (shadowView != null) {
            shadowView.setVisibility(isNeedShadow ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isSupportAdGif = false;
    public String currentHeaderTag;

    public void applyHeaderTag(String channel) {
        // Chooses and builds the header graphic for a channel. It returns early when a tag is
        // already set and the channel is empty or unchanged. Otherwise it looks for a channel
        // picture, falls back to the default one, and uses the GIF header only when a picture
        // exists, the context is a ChannelMarker and ad GIFs are allowed.
        if (!TextUtils.isEmpty(currentHeaderTag)
                && (TextUtils.isEmpty(currentHeaderTag) || currentHeaderTag.equals(channel) || TextUtils.isEmpty(channel))) {
            return;
        }
        // The tag is recorded before the picture checks, so a later call for the same channel is
        // skipped even if no channel picture was found.
        currentHeaderTag = channel;

        String imageTag;
        int newHeaderType;
        if (TextUtils.isEmpty(channel)) {
            imageTag = "default";
        } else {
            imageTag = channel;
        }

        AppLog.debug("pickOutHeader", currentHeaderTag + "-check " + imageTag);
        PullRefreshPicManager.getInstance(imageTag).reCheck();
        boolean isHaveImage = PullRefreshPicManager.getInstance(imageTag).isOk();

        if (!isHaveImage) {
            imageTag = "default";
            PullRefreshPicManager.getInstance(imageTag).reCheck();
            isHaveImage = PullRefreshPicManager.getInstance(imageTag).isOk();
        }

        AppLog.debug("pickOutHeader", currentHeaderTag + "-double check " + imageTag);

        if (isHaveImage && context instanceof ChannelMarker && isSupportAdGif) {
            newHeaderType = 1;
        } else {
            newHeaderType = 0;
        }

        AppLog.debug("pickOutHeader", currentHeaderTag + "-newHeaderType " + newHeaderType);

        if (newHeaderType == 1) {
            isGifHeader = true;

            // The success and failure GIF flags are read now and later used by reset through
            // getGifFlag.
            gifFlagOnPull = PullRefreshPicManager.getInstance(imageTag).hasSucceedGif();
            gifFlagOnRelease = PullRefreshPicManager.getInstance(imageTag).hasFailGif();

            // Any existing graphic is removed first; the GIF header is rebuilt on every GIF pick.
            if (earthView != null) {
                pullLayout.removeView(earthView);
                earthView = null;
            }

            if (gifView != null) {
                pullLayout.removeView(gifView);
                gifView = null;
            }

            gifView = new PullRefreshGifView(context, imageTag);
            // Inserted at index 0 of pullLayout, ahead of the views inflated there.
            pullLayout.addView(gifView, 0);
            headerType = newHeaderType;

            layoutGifView();
            gifView.resetToDefault();

        } else if (newHeaderType == 0 && headerType != 0) {
            // The earth header is built only when switching from another type or from the unset
            // start, so repeated earth picks keep the current views.
            isGifHeader = false;

            if (gifView != null) {
                pullLayout.removeView(gifView);
                gifView = null;
            }

            earthView = new RotationEarth(context);
            earthView.setVisibility(View.GONE);
            playEarthAnimation();

            pullLayout.addView(earthView, 0);

            // The frame drawables are reloaded in day mode for the rebuilt header, and their
            // references are refreshed for the start and stop calls.
            setEarthBackground(false);
            earthAnim = (AnimationDrawable) earthImage.getBackground();
            meteorImage.setBackgroundResource(R.drawable.meteor_anim_list);
            meteorAnim = (AnimationDrawable) meteorImage.getBackground();

            headerType = newHeaderType;
            layoutEarthViews();
            playEarthAnimation();

        }
    }

    @Override
    public void setHeaderBgColor(int headerBgColor) {
        // Passes the color to the earth mask when the earth exists; the root is recolored only for
        // nonzero values.
        this.headerBgColor = headerBgColor;

        if (earthView != null) {
            earthView.setMaskBgColor(headerBgColor);
        }
        applyHeaderBgColor();
    }

    /**
     * Discards the message; only the string building at the call sites costs anything.
     */
    private void logDebug(String message) {
    }

    private void logInfo(String message) {
    }
}
