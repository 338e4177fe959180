/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): the ad manager. It serves no ads: for each video it is told of, it reports on the main thread that there is no pre-roll ad, and it never starts one. */
package com.tencent.qqlive.playerinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class QAdManager {

    /** Ad type of a pre-roll ad. */
    private static final int AD_TYPE_PRE = 1;
    /** Error code told with "no ad". */
    private static final int CODE_NO_AD = 0;
    /** Player stage: idle. */
    private static final int STATUS_IDLE = 0;

    private static IQAdMediaPlayerCreator mediaPlayerCreator;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup playerView;
    private ViewGroup frameAdViewGroup;
    private IQAdMgrListener listener;
    private QAdCommonInfo configInfo;
    private QAdUserInfo userInfo;
    private QAdVideoInfo videoInfo;
    private String definition = "";
    private boolean enableClick = true;
    private boolean outputMute;
    private float audioGainRatio = 1.0f;

    public QAdManager(Context context, ViewGroup playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    public static void setQAdMediaPlayerCreator(IQAdMediaPlayerCreator creator) {
        mediaPlayerCreator = creator;
    }

    public void setQAdMgrListener(IQAdMgrListener listener) {
        this.listener = listener;
    }

    public void setConfigInfo(QAdCommonInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void updateUserInfo(QAdUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Takes the video to play; the answer, always "no pre-roll ad", comes through the listener. */
    public void updateVideoInfo(QAdVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                IQAdMgrListener current = listener;
                if (current != null) {
                    current.ʻ(AD_TYPE_PRE, 0, CODE_NO_AD, new QAdErrorInfo("no ad", 0L, true));
                }
            }
        });
    }

    public void updateDefinition(String definition) {
        this.definition = definition == null ? "" : definition;
    }

    public void updatePlayerView(ViewGroup playerView) {
        this.playerView = playerView;
    }

    public void updateFrameAdViewGroup(ViewGroup viewGroup) {
        this.frameAdViewGroup = viewGroup;
    }

    public void updateHLSAdList(List<?> adList) {
    }

    public void setRealTimeStrategy(Map<String, Object> params) {
    }

    public void onPlayerEvent(int event, int what, int code, String text, Object payload) {
    }

    public QAdStatus getAdStatus() {
        return new QAdStatus(0, STATUS_IDLE);
    }

    /** No ad is ever ready, so none starts. */
    public boolean startAd() {
        return false;
    }

    public boolean pauseAd() {
        return false;
    }

    public boolean skipAd(int adFormat) {
        return false;
    }

    public void closeAd(int mode) {
        handler.removeCallbacksAndMessages(null);
    }

    public long getAdCurrentPosition() {
        return 0L;
    }

    public long getRemainTime() {
        return 0L;
    }

    public boolean isContinuePlaying() {
        return false;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        return false;
    }

    public void setEnableClick(boolean enable) {
        this.enableClick = enable;
    }

    public void setOutputMute(boolean mute) {
        this.outputMute = mute;
    }

    public void setAudioGainRatio(float ratio) {
        this.audioGainRatio = ratio;
    }
}
