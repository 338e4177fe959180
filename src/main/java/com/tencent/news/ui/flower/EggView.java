/*
 * A banner that slides a holiday egg image up into view, opens a full-screen picture when the
 * image is tapped, and slides back out on close, timeout or bus event. setData must run first: it
 * sizes the views from the bitmap and sets hasImage, and show does nothing until hasImage is true.
 * show slides the background layout in, schedules a slide-out after the timeout and reports the
 * display. Every exit path ends in startAnimationOut, whose end callback removes the view from its
 * parent through the handler. While the view is attached, two event bus subscriptions also trigger
 * the slide-out, and reportEvent sends each action with the shared picture and link fields.
 */
package com.tencent.news.ui.flower;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.model.pojo.CloseEggViewEvent;
import com.tencent.news.model.pojo.FullScreenLinkPicInfo;
import com.tencent.news.model.pojo.StartFlowerEvent;
import com.tencent.news.newslist.R;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.rx.StickyEventBus;
import app.task.handler.HandlerRegistry;
import app.fullscreen.FullScreenPicManager;
import app.flower.egg.FlowerEggManager;
import app.util.BossStat;
import app.util.AppLog;
import app.util.ThemeManager;
import app.util.MobileUtil;
import app.common.utils.CommonUtils2;
import report.api.click.ClickReporter;

import java.util.Properties;

import rx.Subscription;
import rx.functions.Action1;

public class EggView extends RelativeLayout {
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_CLOSE = 2;
    public static final int SHOW_AUTO = 3;
    public static final int HIDE_EVENT = 4;
    /**
     * Timeout in milliseconds that show falls back to when duration is not positive.
     */
    public static final int DEFAULT_DURATION = 3000;
    public static final int ACTION_DISMISS = 5;

    /**
     * Extra height in dp added below the image to get layoutHeight.
     */
    public static final int EXTRA_HEIGHT = 70;

    public ImageView eggImage;

    public ImageView closeButton;

    public View flagAd;

    public TextView rightText;

    public View eggBgLayout;

    public float imageHeight;

    /**
     * Used as the slide distance for both animations, so it stays 0 until setData receives a
     * bitmap.
     */
    public float layoutHeight;

    /**
     * Display time in milliseconds, converted by setData from a value given in seconds.
     */
    public int duration;

    public boolean hasImage;

    public Subscription closeEventSubscription;

    public Subscription flowerEventSubscription;

    /**
     * Set by the first ACTION_OPEN report; afterwards HIDE_EVENT reports are skipped.
     */
    public boolean opened = false;

    /**
     * Stops showWithTimeout from running twice; only removeSelf resets it.
     */
    public boolean shown;

    public String from = FullScreenPicManager.linkPicKey;

    public EggView(Context context, String from) {

        super(context);
        this.from = from;
        initViews();
    }

    /**
     * The removal is posted to the registry handler, so it runs after the calling animation
     * callback returns. setEggShown(false) is only called when a parent existed, and any exception
     * from the removal is logged instead of thrown.
     */
    private void removeSelf() {

        HandlerRegistry.getInstance().post(new Runnable() {

            @Override
            public void run() {

                try {
                    shown = false;
                    setVisibility(View.GONE);
                    ViewParent parent = getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(EggView.this);
                        FlowerEggManager.setEggShown(false);
                        AppLog.info("egg toast clickable remove view");
                    }
                } catch (Exception e) {
                    CommonUtils2.getErrorHandler().i("EggView", "egg remove view exception");
                }

            }
        });

    }

    /**
     * Slides the background up from layoutHeight below its resting place to 0 over 500 ms.
     */
    private void startAnimationIn() {
        TranslateAnimation animation =
                        new TranslateAnimation(0, 0, layoutHeight, 0);
        animation.setDuration(500);
        eggBgLayout.startAnimation(animation);
    }

    /**
     * Timeout, close button and both bus events can each start this; every run replaces the
     * current animation on eggBgLayout, and its end triggers removeSelf.
     */
    private void startAnimationOut() {
        AppLog.info("egg startAnimationOut");
        TranslateAnimation animation =
                        new TranslateAnimation(0, 0, 0, layoutHeight);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                removeSelf();
            }
        });

        eggBgLayout.startAnimation(animation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        AppLog.info("egg subscribe");
        // Both subscriptions react the same way: slide out, then report HIDE_EVENT, which
        // reportEvent drops once the egg has been opened.
        closeEventSubscription = StickyEventBus.getInstance().observe(CloseEggViewEvent.class)
                        .subscribe(new Action1<CloseEggViewEvent>() {
                            @Override
                            public void call(CloseEggViewEvent closeEggViewEvent) {
                                startAnimationOut();
                                reportEvent(HIDE_EVENT);
                            }
                        });
        flowerEventSubscription = StickyEventBus.getInstance().observe(StartFlowerEvent.class)
                        .subscribe(new Action1<StartFlowerEvent>() {
                            @Override
                            public void call(StartFlowerEvent startFlowerEvent) {
                                startAnimationOut();
                                reportEvent(HIDE_EVENT);
                            }
                        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Both subscriptions are released here, so bus events stop reaching this view after it
        // leaves the window.
        if (closeEventSubscription != null && !closeEventSubscription.isUnsubscribed()) {
            AppLog.info("egg unsubscribe");
            closeEventSubscription.unsubscribe();
        }
        if (flowerEventSubscription != null && !flowerEventSubscription.isUnsubscribed()) {
            AppLog.info("egg start flower unsubscribe");
            flowerEventSubscription.unsubscribe();
        }

    }

    /**
     * A null bitmap removes the view and leaves hasImage false, so a later show does nothing. The
     * rightText parameter hides the field, so the field is reached through this.
     */
    public void setData(Bitmap bitmap, boolean showAdFlag, String rightText, int duration) {
        if (bitmap == null) {
            removeSelf();
            return;
        }
        if (eggImage != null) {
            updateSize(bitmap);
            eggImage.setImageBitmap(bitmap);
            hasImage = true;
        }

        if (flagAd != null) {
            flagAd.setVisibility(showAdFlag ? View.VISIBLE : View.GONE);
        }

        if (this.rightText != null) {
            if (!TextUtils.isEmpty(rightText)) {
                this.rightText.setText(rightText);
                this.rightText.setVisibility(View.VISIBLE);
            } else {
                this.rightText.setVisibility(View.GONE);
            }
        }

        // Seconds to milliseconds, for example 5 becomes 5000. A value of 0 or below makes show
        // use DEFAULT_DURATION.
        this.duration = duration * 1000;

    }

    private void reportEvent(int action) {

        // Every report carries pic_url, link_url, channel and from. When there is no link info,
        // the literal string "null" is stored in its place.
        Properties properties = new PropertiesSafeWrapper();
        FullScreenLinkPicInfo linkPicInfo = FullScreenPicManager.getInstance(from).getLinkPicInfo();
        properties.put("pic_url", linkPicInfo == null ? "null" : linkPicInfo.getFull());
        properties.put("link_url", linkPicInfo != null ? linkPicInfo.getLinkUrl() : "null");
        properties.put("channel", FlowerEggManager.lastEggKey);
        properties.put("from", from);
        // The automatic show goes to its own event name with no opt_type. The other three actions
        // share one event name and differ only by opt_type.
        if (action == SHOW_AUTO) {
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_egg", properties);
        } else if (action == HIDE_EVENT) {
            // no passive-dismiss report once the egg has been opened
            if (opened)
                return;
            properties.put("opt_type", "btn_null");
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_eggoperations", properties);
        } else if (action == ACTION_OPEN) {
            // Set before the report, so any later HIDE_EVENT from a timeout or bus event is not
            // counted as a passive dismiss.
            opened = true;
            properties.put("opt_type", "btn_open");
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_eggoperations", properties);
        } else if (action == ACTION_CLOSE) {
            properties.put("opt_type", "btn_close");
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_eggoperations", properties);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.egg_view_layout, this, true);
        eggImage = (ImageView) findViewById(R.id.egg_image);
        closeButton = (ImageView) findViewById(R.id.close);
        flagAd = findViewById(R.id.flag_ad);
        rightText = (TextView) findViewById(R.id.right_text);
        eggBgLayout = findViewById(R.id.egg_bg_layout);

        // A tap opens the full-screen picture only when the context is an Activity. In every case
        // the banner slides out 500 ms later and the open is reported.
        eggImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FullScreenPicManager fullManager = FullScreenPicManager.getInstance(from);

                if (fullManager != null && getContext() != null && getContext() instanceof Activity) {
                    fullManager.showFullScreen((Activity) getContext());
                }

                hideAfterDelay(500);

                reportEvent(ACTION_OPEN);
                ClickReporter.getInstance().report(v);

            }
        });

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startAnimationOut();

                reportEvent(ACTION_CLOSE);
                ClickReporter.getInstance().report(v);
            }
        });

        updateBackground();
    }

    public void show() {
        // For example, if setData received 0 seconds, duration is 0 and the banner stays for 3000
        // ms.
        showWithTimeout(duration > 0 ? duration : DEFAULT_DURATION);
    }

    private void showWithTimeout(int timeout) {
        // Nothing happens if the banner is already showing or no bitmap was set.
        if (shown || !hasImage)
            return;
        shown = true;
        startAnimationIn();
        closeButton.setVisibility(View.VISIBLE);

        // The delayed hide is scheduled before the show is reported; if the egg is tapped first, a
        // second slide-out is posted as well.
        hideAfterDelay(timeout);
        reportEvent(SHOW_AUTO);
        CommonUtils2.getErrorHandler().d("FlowerEgg", "real showEgg " + from);
        FullScreenPicManager fullManager = FullScreenPicManager.getInstance(from);
        fullManager.onShown();
    }

    /**
     * Uses View.postDelayed, so the runnable runs on the UI thread through this view's handler.
     */
    public void hideAfterDelay(int milisecond) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                startAnimationOut();
            }

        }, milisecond);
    }

    private void updateSize(Bitmap aBitmap) {
        if (aBitmap == null) {
            return;
        }

        // image keeps a 620:140 aspect ratio across the screen width
        imageHeight =
                        (MobileUtil.getScreenWidth() - MobileUtil.dpToPx(10))
                                        * (140 * 1f / 620);
        // Example on a 1080 px wide screen where 10 dp is 30 px: (1080 − 30) × 140 / 620 ≈ 237.1
        // px for the image. Adding 70 dp (210 px) gives a layoutHeight of ≈ 447.1 px.
        layoutHeight = imageHeight + MobileUtil.dpToPx(EXTRA_HEIGHT);
        if (eggImage != null) {
            ViewGroup.LayoutParams params = eggImage.getLayoutParams();
            AppLog.info("egg imageViewHeight" + imageHeight);
            // The casts drop the fraction, so the views get heights of 237 and 447 px in that
            // example.
            params.height = (int) imageHeight;
        }
        if (eggBgLayout != null) {
            ViewGroup.LayoutParams params = eggBgLayout.getLayoutParams();
            AppLog.info("egg layoutHeight" + layoutHeight);
            params.height = (int) layoutHeight;
        }
    }

    /**
     * Applies the themed close icon and background from ThemeManager. initViews calls it, and
     * because it is public, callers can apply it again later.
     */
    public void updateBackground() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (closeButton != null) {
            themeManager.setImageDrawable(getContext(), closeButton, R.drawable.icon_ad_xiala_delete);
        }
        if (eggBgLayout != null) {
            themeManager.setViewBackgroundResource(getContext(), eggBgLayout, R.drawable.egg_view_bg);
        }
    }
}
