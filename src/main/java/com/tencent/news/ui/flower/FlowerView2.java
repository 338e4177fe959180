package com.tencent.news.ui.flower;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.news.model.pojo.CloseEggViewEvent;
import com.tencent.news.model.pojo.FullScreenInfo;
import com.tencent.news.model.pojo.StartFlowerEvent;
import com.tencent.news.newslist.R;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.fullscreen.FullScreenPicManager;
import app.util.BossStat;
import app.util.AppLog;
import app.util.ImageUtil;
import app.core.lib.util.DeviceConfig;
import app.device.BroadcastUtil;
import app.flower.egg.FlowerEggManager;
import app.rx.StickyEventBus;
import g.p.e0.o2.immersive.ImmersiveHelper;

import java.lang.ref.WeakReference;
import java.util.Properties;
import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Renders the confetti-style "flower egg" celebration inside its own window.
 * Each flower is a bitmap frame cut from a sprite-sheet bitmap; 48 flowers are
 * spawned in six groups of eight and animated toward the bottom of the screen
 * along a slightly tilted vertical drop.
 */
public class FlowerView2 extends FrameLayout {

    public static final int   ANGLE_JITTER       = 8;     // extra degrees added to the random drift range
    public static final int   FLOWERS_PER_GROUP  = 8;
    public static final int   SLOW_ANIMATION_DURATION = 2500;
    public static final int   ANIMATION_DURATION = 3000;
    public static final long  START_DELAY_MS     = 1100L; // delay before the egg starts once all flowers are moving
    public static final int   ROUND_COUNT        = 6;     // one group of eight flowers per round
    public static final int   DEFAULT_MARGIN_Y   = -100;  // how far above the screen flowers begin
    public static final int   MIN_SPAWN_Y        = -400;  // spawn offset is never lower than this
    public static final int   HANDLER_DELAY      = 250;   // ms between successive flower groups
    public static final int   INITIAL_STATE      = 1;
    public static final float INTERPOLATOR_FACTOR = 1.1f;
    public static final String EXTRA_INSTANCE_NAME = "instanceName";
    public static final String TAG = "FlowerEgg";

    public Context context;
    public FrameLayout flowerLayout;
    public Random random;
    public Bitmap[] frames;

    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public int screenWidth;
    public int screenHeight;
    public int animationTicks = 0;   // number of flower animations that have finished
    public int startedCount = 0;     // number of flower animations that have started
    public int marginY;
    public int spawnY;
    public int groupIndex = 0;
    public int flowerSize;           // effective bounding size of one flower

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public boolean isAttached;
    public float scale = 1.0f;
    public AccelerateInterpolator interpolator =
            new AccelerateInterpolator(INTERPOLATOR_FACTOR);

    public Animation currentRotateAnimation;
    public Animation rotateAnimation1;
    public Animation rotateAnimation2;

    public Handler handler = new FlowerHandler(this);

    public String instanceName = FullScreenPicManager.picKey;
    public ActivityStartReceiver activityStartReceiver;
    public Subscription eventSubscription;

    public boolean stopRequested;
    public boolean animationStarted;

    public Runnable startEggRunnable = new Runnable() {

        public void run() {
            FlowerView2.this.startEggAnimation();
        }
    };

    public FlowerView2(Context context) {
        super(context);
        initViews(context);
    }

    public FlowerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FlowerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Starts the egg animation once, unless a close event has arrived.
     */
    private void startEggAnimation() {
        CommonUtils2.getErrorHandler().d(TAG, "startEggAnimation " + instanceName);

        // Both the delayed runnable and the end of the last flower call this. animationStarted
        // makes the second call a no-op, and a close event received before the first call keeps
        // the egg from showing at all.
        if (!stopRequested && !animationStarted) {
            FlowerEggManager.showEgg(context, instanceName);
            animationStarted = true;
        }
    }

    /**
     * Listens for the close event that keeps the egg from being shown.
     */
    private void subscribeCloseEvent() {
        this.eventSubscription = StickyEventBus.getInstance()
                .observe(CloseEggViewEvent.class)
                .subscribe(new Action1<CloseEggViewEvent>() {

                    public void call(CloseEggViewEvent paramAnonymousCloseEggViewEvent) {
                        AppLog.info("egg Flower stopShowEggEvent");
                        FlowerView2.this.stopRequested = true;
                    }
                });
    }

    /**
     * Reports that the flower animation was shown.
     */
    private void trackFlowerShown() {
        Properties bossProperties = new PropertiesSafeWrapper();
        bossProperties.put("channel", FlowerEggManager.lastEggKey);
        bossProperties.put("from", instanceName);
        BossStat.trackEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_flower");
    }

    private void unsubscribeCloseEvent() {
        if ((this.eventSubscription != null) && (!this.eventSubscription.isUnsubscribed())) {
            AppLog.info("egg Flower unsubscribe");
            this.eventSubscription.unsubscribe();
        }
    }

    private boolean stopIfFlagged() {
        if (FlowerEggManager.eggLocked) {
            stopFlower();
            return true;
        }
        return false;
    }

    /**
     * Compute the tilt angle of a flower from a straight vertical drop: measure the
     * horizontal distance the flower may shift versus the vertical distance left
     * to the bottom of the screen. Flowers on the left use their distance to the
     * left edge, flowers on the right their distance to the right edge.
     */
    private void computeAngle(FlowerView2.FlowerPosition flowerInfo) {
        int x = flowerInfo.posX;
        int y = flowerInfo.posY;

        if (flowerInfo.isLeftSide) {
            // y is the spawn offset and is negative, so the divisor exceeds screenHeight and is
            // never zero. With screenHeight 1280, y -400 and x 200 this gives atan(200 / 1680),
            // about 6.8 degrees, truncated to 6.
            flowerInfo.angleDegrees = (int) Math.toDegrees(Math.atan(
                    x * 1.0 / (screenHeight - y)));
        } else {
            flowerInfo.angleDegrees = (int) Math.toDegrees(Math.atan(
                    (screenWidth - x) * 1.0 / (screenHeight - y)));
        }
    }

    /**
     * Decide whether the flower lies on the left half of the screen; this controls
     * which side of the screen it drifts towards.
     */
    private void computeSide(FlowerView2.FlowerPosition flowerInfo) {
        if (flowerInfo.posX < screenWidth / 2) {
            flowerInfo.isLeftSide = true;
        } else {
            flowerInfo.isLeftSide = false;
        }
    }

    /**
     * Inflates the flower layout, loads the rotations and prepares the overlay
     * window parameters.
     */
    private void initViews(Context context) {
        this.context = context;

        this.flowerLayout = (FrameLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.flower, null, false);
        addView(this.flowerLayout);

        rotateAnimation1 = AnimationUtils.loadAnimation(this.context, R.anim.rotate1);
        rotateAnimation1.setInterpolator(new AccelerateInterpolator());
        rotateAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.rotate2);
        rotateAnimation2.setInterpolator(new AccelerateInterpolator());

        this.layoutParams = new WindowManager.LayoutParams();
        // The overlay takes neither focus nor touches and keeps the screen on.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (ImmersiveHelper.isTransparentImmersive(this.context)) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE
                this.flowerLayout.setSystemUiVisibility(0x2000 | 0x400 | 0x100);
            }
        }

        // -3 is PixelFormat.TRANSLUCENT, so the window shows through around the flowers.
        this.layoutParams.format = -3;
        this.layoutParams.windowAnimations = 0;
        this.windowManager = ((WindowManager) this.context.getSystemService("window"));
        this.isAttached = false;

        FlowerEggManager.setEggRequested(false);

        this.activityStartReceiver = new FlowerView2.ActivityStartReceiver();
        IntentFilter filter = new IntentFilter("activity_start_action");
        this.context.registerReceiver(this.activityStartReceiver, filter);
    }

    /**
     * Shows the overlay window and starts the flower animation.
     */
    public void startFlower(Intent intent) {
        try {
            // Announce that the flower animation has started.
            Intent i = new Intent();
            i.setAction("activity_flower_action");
            i.putExtra("intent_key_flower_start", true);
            BroadcastUtil.sendPermissionBroadcast(this.context, i);

            if ((this.context != null) && (this.context instanceof Activity)
                    && ((Activity) this.context).isFinishing()) {
                stopFlower();
                return;
            }

            StickyEventBus.getInstance().post(new StartFlowerEvent());
            subscribeCloseEvent();

            this.windowManager.addView(this, this.layoutParams);
            this.isAttached = true;

            // Mark the egg as running.
            FlowerEggManager.setEggRequested(true);

            if (intent != null) {
                this.instanceName = (intent.getStringExtra(EXTRA_INSTANCE_NAME) != null
                        ? intent.getStringExtra(EXTRA_INSTANCE_NAME) : FullScreenPicManager.picKey);
                CommonUtils2.getErrorHandler().d(TAG, "startFlower " + this.instanceName);
            }

            loadFlowerBitmaps();

            // Stop right away if the egg is locked.
            stopIfFlagged();
            trackFlowerShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the flower sprite sheet, cut it into frames, scale them up on wide
     * screens and start the handler that sends the flowers out eight at a time.
     * Without a sprite sheet the egg animation starts right away.
     */
    private void loadFlowerBitmaps() {
        try {
            FullScreenInfo si = null;
            Bitmap flowerBitmap = null;

            // For the link key, the picture and its info are taken from the picKey instance.
            if (FullScreenPicManager.linkPicKey.equals(this.instanceName)) {
                si = FullScreenPicManager.getInstance(FullScreenPicManager.picKey).getCurrentInfo();
                flowerBitmap = FullScreenPicManager.getInstance(FullScreenPicManager.picKey).getShowBitmap();
            } else {
                si = FullScreenPicManager.getInstance(this.instanceName).getCurrentInfo();
                flowerBitmap = FullScreenPicManager.getInstance(this.instanceName).getShowBitmap();
            }

            if ((si == null) || (flowerBitmap == null)) {
                startEggAnimation(); // still start the egg
                stopFlower();
                return;
            } else {
                if (FullScreenPicManager.linkPicKey.equals(this.instanceName)) {
                    FullScreenPicManager.getInstance(FullScreenPicManager.picKey).onShown();
                } else {
                    FullScreenPicManager.getInstance(this.instanceName).onShown();
                }
            }

            // A non-numeric scale width throws NumberFormatException, which the catch below turns
            // into stopFlower.
            this.frameWidth = Integer.parseInt(si.getScalewidth());
            this.frameHeight = flowerBitmap.getHeight();
            computeBounds();

            // Integer division drops any partial frame at the right of the sheet. A 600 px sheet
            // with 120 px frames gives 5 frames, and the 48 views reuse them in turn. A frameWidth
            // of 0, or a sheet narrower than one frame, throws; the catch below turns that into
            // stopFlower.
            this.frameCount = (flowerBitmap.getWidth() / this.frameWidth);
            this.frames = new Bitmap[this.frameCount];

            for (int i = 0; i < this.frameCount; i++) {
                this.frames[i] = Bitmap.createBitmap(
                        flowerBitmap, this.frameWidth * i, 0, this.frameWidth, this.frameHeight);
            }

            float screenWidth = DeviceConfig.getScreenWidth();
            // Frames are scaled relative to a 720 px wide screen. On a 1080 px screen scale is 1.5
            // and a 120x120 frame becomes 180x180. Narrower screens keep the original size.
            if (screenWidth > 720.0f) {
                this.scale = screenWidth / 720.0f;
                for (int i = 0; i < this.frameCount; i++) {
                    if (this.frames[i] != null) {
                        this.frames[i] = ImageUtil.scaleBitmapSafely(this.frames[i],
                                (int) (this.frames[i].getWidth() * this.scale),
                                (int) (this.frames[i].getHeight() * this.scale));
                    }
                }
            }

            initScreenState();
            addFlowerViews();

            // Deliver the first message to start the flower animation.
            this.handler.sendEmptyMessageDelayed(0, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            stopFlower();
        }
    }

    private void initScreenState() {
        this.animationTicks = 0;
        this.startedCount = 0;
        // Seeded with the current time, so each run lays the flowers out differently.
        this.random = new Random(System.currentTimeMillis());
        this.screenWidth = DeviceConfig.getScreenWidth();
        this.screenHeight = DeviceConfig.getDisplayHeight();
    }

    private void addFlowerViews() {
        for (int i = 0; i < FLOWERS_PER_GROUP * ROUND_COUNT; i++) {
            ImageView flowerView = createFlowerView(i);

            // Create a random flower and record its starting position on the view.
            FlowerPosition flower = createRandomFlower();

            placeView(flowerView, flower);
            flowerView.setTag(flower);
            flowerView.setVisibility(View.GONE);
            this.flowerLayout.addView(flowerView);
        }
    }

    private FlowerPosition createRandomFlower() {
        int x = randomScreenWidth();
        randomScreenHeight(); // drawn but not used
        int y = spawnY;
        boolean left = x < screenWidth / 2;
        return new FlowerPosition(x, y, left);
    }

    private void computeBounds() {
        // This runs before scale is computed in loadFlowerBitmaps, so scale is normally 1.0 here
        // and flowerSize is max(w, h) + w. A 60x80 frame gives 140, so marginY becomes -140.
        this.flowerSize = Math.max(this.frameWidth, this.frameHeight) + (int) (this.scale * this.frameWidth);
        if (flowerSize > 100) {
            this.marginY = -flowerSize;
        } else {
            this.marginY = DEFAULT_MARGIN_Y;
        }

        // Spawn no lower than MIN_SPAWN_Y.
        if (marginY > MIN_SPAWN_Y) {
            this.spawnY = MIN_SPAWN_Y;
        } else {
            this.spawnY = marginY;
        }
    }

    private int randomScreenWidth() {
        return this.random.nextInt(this.screenWidth);
    }

    private int randomScreenHeight() {
        return this.random.nextInt(this.screenHeight);
    }

    private ImageView createFlowerView(int index) {
        ImageView flower = new ImageView(this.context);
        flower.setImageBitmap(this.frames[index % this.frameCount]);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        flower.setLayoutParams(params);
        return flower;
    }

    /**
     * Pick a random drift angle within the flower's angle plus ANGLE_JITTER in
     * either direction and compute where the flower reaches the bottom of the
     * screen along that angle.
     */
    private FlowerPosition computeTarget(FlowerView2.FlowerPosition from) {
        int maxAngle = from.angleDegrees + ANGLE_JITTER;
        // maxAngle is always at least ANGLE_JITTER because angleDegrees is never negative, so
        // nextInt always gets a positive bound. The result lies in [-maxAngle, maxAngle - 1]; an
        // angle of 6 gives maxAngle 14 and a drift from -14 to 13 degrees.
        int angle = random.nextInt(maxAngle * 2) - maxAngle;
        FlowerPosition to = new FlowerPosition(angle, from.isLeftSide);

        to.posY = screenHeight;

        // A positive angle moves left-side flowers further left and right-side flowers further
        // right, towards their nearer edge. With x 200, a drop of 1680 and an angle of 10 degrees,
        // the target is 200 - 1680 * 0.176, about -96.
        if (from.isLeftSide) {
            to.posX = (int) (from.posX - (screenHeight - from.posY)
                    * Math.tan(Math.toRadians(angle)));
        } else {
            to.posX = (int) (from.posX + (screenHeight - from.posY)
                    * Math.tan(Math.toRadians(angle)));
        }

        clampToBounds(from, to);
        return to;
    }

    /**
     * If the target lies beyond the left or right edge, move it onto that edge
     * and shorten the drop along the same angle.
     */
    private void clampToBounds(FlowerView2.FlowerPosition from, FlowerView2.FlowerPosition to) {
        // The branches below run only when the target is off screen. That needs a nonzero angle,
        // because from.posX lies in [0, screenWidth), so tanAngle is never zero there.
        double tanAngle = Math.tan(Math.toRadians(to.angleDegrees));

        // Past the left edge.
        if (to.posX < -flowerSize) {
            int posX = Math.abs(to.posX);
            // The overshoot past the edge divided by the tangent is the vertical distance saved by
            // stopping at the edge; posY moves up by that much.
            to.posY = screenHeight - (int) Math.abs((posX - flowerSize) / tanAngle);
            to.posX = -flowerSize;
        } else if (to.posX > screenWidth + flowerSize) {
            to.posY = (int) (screenHeight - Math.abs(
                    (to.posX - screenWidth - flowerSize) / tanAngle));
            to.posX = screenWidth + flowerSize;
        }
    }

    private void placeView(ImageView view, FlowerView2.FlowerPosition initialInfo) {
        view.setLeft(initialInfo.posX);
        view.setTop(initialInfo.posY);
        computeSide(initialInfo);
        computeAngle(initialInfo);
    }

    private AnimationSet buildAnimation(FlowerView2.FlowerPosition from) {
        FlowerPosition to = computeTarget(from);
        // TranslateAnimation treats these values as offsets from the view's own position. The end
        // Y lies half a screen past the computed target.
        TranslateAnimation motion = new TranslateAnimation(from.posX, to.posX, from.posY, to.posY + screenHeight / 2);
        Animation rotation = null;

        motion.setAnimationListener(this.animationListener);
        motion.setInterpolator(new AccelerateInterpolator());

        AnimationSet animation = new AnimationSet(false);
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);

        // Pick one of the two rotations at random.
        if (randomScreenWidth() > screenWidth / 2) {
            rotation = AnimationUtils.loadAnimation(this.context, R.anim.rotate1);
        } else {
            rotation = AnimationUtils.loadAnimation(this.context, R.anim.rotate2);
        }
        rotation.setInterpolator(new AccelerateInterpolator());

        currentRotateAnimation = rotation;

        // Each flower gets its own rotation instance.
        animation.addAnimation(rotation);
        animation.addAnimation(motion);
        return animation;
    }

    private void animateFlowerGroup(int state) {
        // Animate one round of flowers. Every flower is animated individually:
        // take it from the layout, build its motion, start it and let the
        // AnimationListener take care of the rest.
        for (int i = 0; i < FLOWERS_PER_GROUP; i++) {
            // Children 0 to 47 are taken in group order. groupIndex, not state, selects them; the
            // handler passes the same value for both.
            ImageView flower = (ImageView) this.flowerLayout.getChildAt(this.groupIndex * FLOWERS_PER_GROUP + i);
            flower.setVisibility(View.VISIBLE);
            FlowerPosition targetInfo = (FlowerPosition) flower.getTag();
            AnimationSet animation = buildAnimation(targetInfo);
            // Only the last group, state 5, runs 2500 ms instead of 3000, so its flowers land
            // before those of the fifth group, which starts at about the same time.
            if (state == ROUND_COUNT - 1) {
                animation.setDuration(SLOW_ANIMATION_DURATION);
            }
            flower.startAnimation(animation);
        }
    }

    public void stopFlower() {
        try {
            // Pending group messages are dropped first so no new group starts once the window is
            // gone.
            if (this.handler != null) {
                this.handler.removeMessages(0);
                this.handler.removeCallbacksAndMessages(null);
            }

            // isAttached keeps removeView from running for a view that was never added, and makes
            // repeated calls skip it.
            if (this.isAttached) {
                this.windowManager.removeView(this);
                this.isAttached = false;
            }

            // Cancelling the delayed start means a stop before it fires keeps the egg from
            // showing.
            removeCallbacks(startEggRunnable);

            // Mark the egg as no longer running.
            FlowerEggManager.setEggRequested(false);

            unsubscribeCloseEvent();

            // Announce that the flower animation has ended.
            Intent i = new Intent();
            i.setAction("activity_flower_action");
            i.putExtra("intent_key_flower_start", false);
            BroadcastUtil.sendPermissionBroadcast(this.context, i);

            if (this.activityStartReceiver != null) {
                this.context.unregisterReceiver(this.activityStartReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FlowerHandler extends Handler {

        public FlowerView2 view;
        public WeakReference<FlowerView2> viewRef;

        public FlowerHandler(FlowerView2 view) {
            if (view != null) {
                this.viewRef = new WeakReference<FlowerView2>(view);
                this.view = this.viewRef.get();
            }
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (this.view == null) {
                return;
            }

            // When the egg is locked, stopIfFlagged has already torn the view down, so no further
            // group is scheduled.
            if (FlowerView2.isStopFlagged(this.view)) {
                return;
            }

            // The group index is read before it is incremented, so the group run here is 0 to 5.
            // After the increment, an index of 1 to 4 schedules the next group 250 ms later, and 5
            // sends the last one at once. Groups therefore start at about 0, 250, 500, 750, 1000
            // and 1000 ms. After group 5 the index is 6 and no further message is sent.
            FlowerView2.runFlowerGroup(this.view, FlowerView2.getGroupIndex(this.view));
            FlowerView2.incrementGroupIndex(this.view);
            if (FlowerView2.getGroupIndex(this.view) < ROUND_COUNT - 1) {
                // Not all flowers have been sent yet: schedule the next group.
                sendEmptyMessageDelayed(0, HANDLER_DELAY);
            } else if (FlowerView2.getGroupIndex(this.view) == ROUND_COUNT - 1) {
                // Send the last group right away. No more messages follow it.
                sendEmptyMessage(0);
            }
        }
    }

    public class FlowerPosition {

        public int  posX;        // X coordinate
        public int  posY;        // Y coordinate
        public int  angleDegrees; // drift angle from the vertical, in degrees
        public boolean isLeftSide; // true if the flower lies on the left side

        public FlowerPosition(int angleDegrees, boolean isLeftSide) {
            this.angleDegrees = angleDegrees;
            this.isLeftSide = isLeftSide;
        }

        public FlowerPosition(int posX, int posY, boolean isLeftSide) {
            this.posX = posX;
            this.posY = posY;
            this.isLeftSide = isLeftSide;
        }
    }

    public class ActivityStartReceiver extends BroadcastReceiver {

        public ActivityStartReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any activity start tears the overlay down.
            if ("activity_start_action".equals(action)) {
                stopFlower();
            }
        }
    }

    /**
     * Animation listener that paces the start of the egg and tears the window down
     * once every flower has finished its journey.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            FlowerView2.this.animationTicks++;
            // Counts ends of the translate part only, since the listener is set on the motion and
            // not on the set or the rotation. Once all 48 have ended, the egg starts (the guard
            // skips it if the delayed runnable already did) and the window is torn down.
            if (FlowerView2.this.animationTicks >= FLOWERS_PER_GROUP * ROUND_COUNT) {
                startEggAnimation();
                stopFlower();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            FlowerView2.this.startedCount++;
            if (FlowerView2.this.startedCount >= FLOWERS_PER_GROUP * ROUND_COUNT) {
                // Fires when the 48th flower starts, so the egg starts 1100 ms after that unless
                // the end of the last flower starts it first.
                postDelayed(FlowerView2.this.startEggRunnable, START_DELAY_MS);
            }
        }
    };

    /*-----------------------------------------------------------------------------
     * Access methods
     *-----------------------------------------------------------------------------*/

    public static void triggerEggAnimation(FlowerView2 instance) {
        instance.startEggAnimation();
    }

    public static int getStartedCount(FlowerView2 instance) {
        return instance.startedCount;
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementStartedCount(FlowerView2 instance) {
        return instance.startedCount++;
    }

    public static Runnable getStartEggRunnable(FlowerView2 instance) {
        return instance.startEggRunnable;
    }

    public static int getAnimationTicks(FlowerView2 instance) {
        return instance.animationTicks;
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementAnimationTicks(FlowerView2 instance) {
        return instance.animationTicks++;
    }

    public static boolean isStopFlagged(FlowerView2 instance) {
        return instance.stopIfFlagged();
    }

    public static int getGroupIndex(FlowerView2 instance) {
        return instance.groupIndex;
    }

    /**
     * Returns the index before the increment.
     */
    public static int incrementGroupIndex(FlowerView2 instance) {
        return instance.groupIndex++;
    }

    public static void runFlowerGroup(FlowerView2 instance, int state) {
        instance.animateFlowerGroup(state);
    }
}
