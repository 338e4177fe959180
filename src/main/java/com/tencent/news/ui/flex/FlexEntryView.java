/*
 * A sign-in entry view that shows a Lottie icon over a themed background, with a label under it,
 * and picks the animation and label from sign tips data. When built while visible, or when shown,
 * it uses tips data held in memory if there is any; otherwise it plays the gold animation with the
 * default label and asks RedDotDataFetcher to fetch data. An end listener replays the animation
 * 100 ms after each finish until MAX_PLAY_COUNT plays have ended, then clears the SignPrefs flag.
 * A main-looper handler holds those pending replays, and the paused flag, set by onPause and
 * onResume, stops playback from starting or repeating.
 */
package com.tencent.news.ui.flex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.model.pojo.reddot.RedDotDataSignTips;

import app.log.upload.UploadLog;
import app.manager.RedDotDataFetcher;
import app.prefs.RedPacketPrefs;
import app.sign.SignEntranceTracker;
import app.sign.SignPrefs;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.Random;

public class FlexEntryView extends RelativeLayout {

    /**
     * Number of finished plays after which the end listener stops scheduling replays and clears
     * the SignPrefs today flag.
     */
    public static final int MAX_PLAY_COUNT = 3;
    /**
     * Asset paths given to setAnimation; applySignTips maps icon types "bonus", "gift" and "point"
     * to these and falls back to gold.
     */
    public static final String GOLD_ANIMATION_PATH = "animation/sign_gold.json";
    public static final String GIFT_ANIMATION_PATH = "animation/sign_gift.json";
    public static final String REDPACKET_ANIMATION_PATH = "animation/sign_redpacket.json";
    public static final String LOG_TAG = "FlexEntryView";
    /**
     * Default label, shown with the gold animation while no tips data is in memory.
     */
    public static final String SIGN_TIP = "签到";

    private float offsetX;
    private float offsetY;
    private float offsetScale;
    private long frameDelay = 500;
    private AnimatorSet animatorSet;
    private ViewGroup bgView;
    private Context context;
    private LottieAnimationView lottieView;
    private TextView nameView;
    /**
     * Finished plays in the current run; pause, resume, a stopping start and an end while paused
     * all reset it to zero.
     */
    private int playCount = 0;
    /**
     * Main-looper handler for delayed replays; removeCallbacksAndMessages(null) drops every
     * pending replay at once.
     */
    private Handler handler;

    private long lastPlayTime = 0;

    private String lastPlayAnimation = "";

    /**
     * Set by onPause and cleared by onResume; while set, playOnInit returns early and an animation
     * end neither counts nor replays.
     */
    private boolean paused = false;

    public FlexEntryView(Context context) {
        super(context);
        initView(context);
    }

    public FlexEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FlexEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlexEntryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void clearViews() {
    }

    public void applyBackground() {
        ThemeManager.getInstance().usesAlternateTheme();
        ThemeManager.getInstance().setViewPaddedBackground(bgView, getResources().getDrawable(R.drawable.bg_flex_entry));
    }

    private void initView(Context context) {
        this.context = context;
        // Bound to the main looper so posted replays run on the UI thread whoever triggers the
        // end.
        handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(this.context).inflate(R.layout.flex_entry_view, this, true);
        lottieView = (LottieAnimationView) findViewById(R.id.flexIcon);
        nameView = (TextView) findViewById(R.id.name);
        bgView = (ViewGroup) findViewById(R.id.bg);
        clearViews();
        // If the inflated layout has no flexIcon view, no listener is added and nothing plays at
        // construction.
        if (lottieView != null) {
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    UploadLog.logInfoAlt(LOG_TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    UploadLog.logInfoAlt(LOG_TAG, "[onAnimationEnd]");
                    // An end while paused resets the count and schedules nothing, so the next run
                    // counts from zero.
                    if (paused) {
                        playCount = 0;
                        UploadLog.logInfoAlt(LOG_TAG, "[onAnimationEnd] onPuase");
                        return;
                    }
                    // With MAX_PLAY_COUNT 3, the first and second ends post a replay 100 ms later;
                    // the third sets playCount to 3, clears the flag and drops pending posts.
                    playCount++;
                    if (playCount >= MAX_PLAY_COUNT) {
                        UploadLog.logInfoAlt(LOG_TAG, "[onAnimationEnd] count >= " + MAX_PLAY_COUNT);
                        SignPrefs.setTodayAnimShown(false);
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }
                    UploadLog.logInfoAlt(LOG_TAG, "[onAnimationEnd] count < " + MAX_PLAY_COUNT + ", will again");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lottieView.playAnimation();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    writeLog("onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    writeLog("onAnimationRepeat");
                }
            });
            // Animation is show here
            if (getVisibility() == VISIBLE) {
                // A view built while hidden plays nothing until show() is called.
                playOnInit();
            }
        }
    }

    private void playOnInit() {
        // Runs from construction and from show(); it does nothing while paused, so onResume must
        // come before show() for playback to start.
        if (paused) {
            UploadLog.logInfoAlt(LOG_TAG, "[init]isOnPause");
            return;
        }
        // 在内存中找到response data就直接使用
        if (RedDotDataFetcher.signTipsData != null) {
            UploadLog.logInfoAlt(LOG_TAG, "[init]find data in memory!");
            applySignTips(RedDotDataFetcher.signTipsData);
            return;
        }

        UploadLog.logInfoAlt(LOG_TAG, "[init]no data in memory!");
        // 首次呈现默认样式(金币)
        lottieView.post(new Runnable() {
            @Override
            public void run() {
                // isStop is false here, so a run already playing is left alone rather than
                // restarted.
                startLottieAnimation2(GOLD_ANIMATION_PATH, false, SIGN_TIP);
                RedDotDataFetcher.getInstance().fetchRedDotData();
            }
        });

    }

    public void onPause() {
        // Pausing stops the animation on its last frame and drops queued replays, so nothing
        // restarts until the view is shown again.
        paused = true;
        stopLottieAnimation2();
        playCount = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        // Resuming only clears state and starts no animation; show() or another start call has to
        // follow.
        playCount = 0;
        paused = false;
    }

    public void hide() {
        setVisibility(INVISIBLE);
        cancelAnimatorSet();
    }

    /**
     * Visibility is set first so the exposure is tracked and playback starts on a visible view.
     */
    public void show() {
        setVisibility(VISIBLE);
        SignEntranceTracker.exposeSignEntrance();
        playOnInit();
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimatorSet();
    }

    /**
     * This use lottie graph
     *
     * @param jsonName Just the name of the animation json file
     */
    public void startLottieAnimation2(final String jsonName, boolean isStop, String tvName) {
        // Empty names are ignored. When isStop is false a running animation is kept; when true the
        // current run is cancelled, rewound, its count reset and pending replays dropped. The rest
        // runs later on the view's queue.
        UploadLog.logInfoAlt(LOG_TAG, "[startLottieAnimation()]" + " jsonName:" + ((jsonName == null) ? "null" : jsonName) + "/isStop:" + isStop + "/tip:" + ((tvName == null) ? "" : tvName));
        if (StringUtils.isEmpty(jsonName)) {
            return;
        }

        if (lottieView.isAnimating() && !isStop) {
            UploadLog.logInfoAlt(LOG_TAG, "[startLottieAnimation()] isAnimating and !stop will return.");
            return;
        }

        if (isStop) {
            lottieView.cancelAnimation();
            lottieView.setProgress(0);
            playCount = 0;
            handler.removeCallbacksAndMessages(null);
        }

        lottieView.post(new Runnable() {
            @Override
            public void run() {
                lottieView.setAnimation(jsonName);
                // Flag set: play from frame 0 and remember the name. Flag clear: jump to the last
                // frame and show it still.
                if (SignPrefs.isTodayAnimShown()) {
                    UploadLog.logInfoAlt(LOG_TAG, "不够三次，继续执行");
                    lottieView.setProgress(0);
                    lottieView.playAnimation();
                    lastPlayAnimation = jsonName;
                    UploadLog.logInfoAlt(LOG_TAG, "play success:name:" + jsonName);
                } else {
                    UploadLog.logInfoAlt(LOG_TAG, "已执行三次，不再执行");
                    lottieView.setProgress(1);
                }

                // 传进来的提示文字不为空时更新菜单名
                if (nameView != null && !StringUtils.isEmpty(tvName)) {
                    nameView.setText(tvName);
                }
            }
        });
    }

    public void playGoldAnimation() {
        if (lottieView != null) {
            // Passing isStop true restarts gold even when another animation is running.
            startLottieAnimation2(GOLD_ANIMATION_PATH, true, SIGN_TIP);
        }
    }

    public void stopLottieAnimation2() {
        // Leaves the view on its last frame; the count and pending replays are left for onPause to
        // reset.
        if (lottieView != null) {
            writeLog("stopLottieAnimation()" + " ising:" + lottieView.isAnimating());
            lottieView.cancelAnimation();
            lottieView.setProgress(1);
        }
    }

    public static void writeLog(String message) {
        // No-op.
    }

    /**
     * Signed users (signed == 1) get the tomorrow entry, others the today entry; a missing entry
     * gives empty text and icon. Example: signed 0, today iconType "gift", words "abc" gives
     * GIFT_ANIMATION_PATH and label "abc". It always restarts playback because isStop is true.
     */
    public void applySignTips(RedDotDataSignTips signTips) {
        if (signTips == null) {
            return;
        }
        String wordsToday = "";
        String iconTypeToday = "";

        if (signTips.today != null) {
            wordsToday = signTips.today.words == null ? "" : signTips.today.words;
            iconTypeToday = signTips.today.iconType == null ? "" : signTips.today.iconType;
        }

        String wordsTomorrow = "";
        String iconTypeTomorrow = "";

        if (signTips.tomorrow != null) {
            wordsTomorrow = signTips.tomorrow.words == null ? "" : signTips.tomorrow.words;
            iconTypeTomorrow = signTips.tomorrow.iconType == null ? "" : signTips.tomorrow.iconType;
        }

        UploadLog.logInfoAlt(LOG_TAG, "[applyRedDotDataSignTips()]" + " signed:" + signTips.signed + "/today.words:" + wordsToday + "/today.iconType:" + iconTypeToday + "/tomorrow.words:" + wordsTomorrow + "/tomorrow.iconType:" + iconTypeTomorrow);

        String showWords = "";
        String iconType = "";
        // 签到或者没签到
        if (signTips.signed == 1) {
            if (signTips.tomorrow == null) {
                showWords = "";
                iconType = "";
            } else {
                showWords = StringUtils.isEmpty(signTips.tomorrow.words) ? "" : signTips.tomorrow.words;
                iconType = StringUtils.isEmpty(signTips.tomorrow.iconType) ? "" : signTips.tomorrow.iconType;
            }
        } else {
            if (signTips.today == null) {
                showWords = "";
                iconType = "";
            } else {
                showWords = StringUtils.isEmpty(signTips.today.words) ? "" : signTips.today.words;
                iconType = StringUtils.isEmpty(signTips.today.iconType) ? "" : signTips.today.iconType;
            }
        }

        // debug mode的时候随机显示三种中的一种
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            String[] arrs = new String[]{"bonus", "gift", "point"};
            int random = new Random().nextInt(3);
            iconType = arrs[random];
            showWords = "[" + random + "]" + iconType;
        }

        // 如果换行符是“\n“，则把这两个字符转换成换行
        if (showWords != null) {
            // Turns the two characters backslash and n in server text into a real line break.
            showWords = showWords.replace("\\n", "\n");
        }

        UploadLog.logInfoAlt(LOG_TAG, "Selected Result: iconType:" + ((iconType == null) ? "null" : iconType) + "/words:" + ((showWords == null) ? "null" : showWords));

        String animationName = "";
        if ("bonus".equals(iconType)) {
            animationName = REDPACKET_ANIMATION_PATH;
        }
        if ("gift".equals(iconType)) {
            animationName = GIFT_ANIMATION_PATH;
        }
        if ("point".equals(iconType)) {
            animationName = GOLD_ANIMATION_PATH;
        }
        // Unknown or empty icon types end up with the gold animation, so animationName is never
        // empty below.
        if (StringUtils.isBlankString(animationName)) {
            animationName = GOLD_ANIMATION_PATH;
        }

        UploadLog.logInfoAlt(LOG_TAG, "animationName:" + animationName + "/mLastPlayAnimation:" + ((lastPlayAnimation == null) ? "" : lastPlayAnimation));
        if (!StringUtils.isEmpty(animationName)) {
            startLottieAnimation2(animationName, true, showWords);
        }
    }

    /**
     * Hiding through this path pauses fully; onShow only resumes and starts no playback.
     */
    public void onHide() {
        onPause();
    }

    public void onShow() {
        onResume();
    }
}
