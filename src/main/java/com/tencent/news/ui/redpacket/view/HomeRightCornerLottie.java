/*
 * Right-corner entry that plays a Lottie animation only when no play has been recorded today under
 * the entry's key. setEntranceInfo stores the entry and key and loads the animation file on the IO
 * pool. showEntrance schedules playRunnable three seconds later when the day check passes, and
 * applies text and colors on every call. playRunnable records the time before playing, and
 * onDetached cancels a pending play.
 */
package com.tencent.news.ui.redpacket.view;

import com.tencent.news.ui.view.LottieFileHelper;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.redpacket.HomeRightEntranceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lottie.config.LottieConfigManager;
import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import java.util.HashMap;

public class HomeRightCornerLottie extends BaseHomeRightCornerView {
    public HomeRightEntranceInfo entranceInfo;

    public LottieAnimationView lottieView;

    public String shownKey = "";

    public HomeRightCornerLottie(@NonNull Context context) {
        super(context);
    }

    public HomeRightCornerLottie(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRightCornerLottie(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_home_right_corner_lottie;
    }

    public void setEntranceInfo(HomeRightEntranceInfo info, String path) {
        if (info == null) {
            return;
        }
        this.entranceInfo = info;
        // Preference key holding the last play time; it must be set before showEntrance reads it.
        this.shownKey = info.getLottieKey();
        loadFromFile(lottieView, path);
    }


    @Override
    public void inflateLayout() {
        super.inflateLayout();
        lottieView = contentView.findViewById(R.id.lucky_money_entry);
    }

    @Override
    public void onDetached() {
        Application.getInstance().cancelRunnableOnUIThread(playRunnable);
    }

    public void showEntrance(){
        if (isNotShownToday()) {
            // Cancelling first keeps repeated showEntrance calls from queuing more than one
            // pending play.
            Application.getInstance().cancelRunnableOnUIThread(playRunnable);
            Application.getInstance().runOnUIThreadDelay(playRunnable, 3000L);
        }
        applyTextAndColors(lottieView, entranceInfo);
    }

    private boolean isNotShownToday() {
        // Reads the stored millisecond timestamp for shownKey and checks whether it falls on the
        // current day.
        return !DateUtils.isToday(AppPreferences.getLongPreference(shownKey));
    }

    private void recordShownTime(){
        AppPreferences.setLongPreference(shownKey, System.currentTimeMillis());
    }

    public Runnable playRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (lottieView != null)
            {
                // Recording before playing means a later showEntrance on the same day finds
                // today's time and skips scheduling.
                recordShownTime();
                // A repeat count of 2 plays the animation three times in total.
                lottieView.setRepeatCount(2);
                lottieView.playAnimation();
            }
        }
    };

    private void loadFromFile(final LottieAnimationView view, final String path) {
        // The file is loaded on the IO pool rather than the main thread, so it may finish after
        // showEntrance runs.
        TaskDispatcher.runOnIoPool(new NamedTask(){
            @Override
            public void run() {
                LottieFileHelper.setFromFilePath(view, context, path);
            }
        });
    }

    private void applyTextAndColors(LottieAnimationView lottieView, HomeRightEntranceInfo
            entranceInfo) {
        if (lottieView == null || entranceInfo == null){
            return;
        }
        TextDelegate delegate = new TextDelegate(lottieView);
        delegate.setText("TEXT", entranceInfo.getText());
        lottieView.setTextDelegate(delegate);
        HashMap<String,String> colors = LottieConfigManager.findExtraData(entranceInfo.getLottieKey(), false);
        // Colors come from the Lottie config extra data for the entry key and are applied only
        // when that map is non-empty.
        if (colors != null && colors.size() > 0){
            LottieFileHelper.setColors(lottieView, colors);
        }
    }
}
