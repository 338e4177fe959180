/*
 * Shows inline network tips for mobile-data playback in one of two styles, picked by the remote
 * reminder mode. Both paths first ask shouldShowTips, then build the V0 or V1 view and pass it to
 * the caller's listener through onPlayClick. Mode 0 waits for the view's play button to start
 * playback and reset the tips state. Other modes reset the state at once when a listener is
 * present, and call onDismiss2 after four seconds. When tips are not shown, the listener gets
 * onDismiss2(null), and the mode-0 path also starts playback with false. The result is true
 * whenever shouldShowTips passed.
 */
package video.playback.tips;

import android.content.Context;

import com.tencent.news.system.Application;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.BaseNetworkTipsView.DismissListener;
import com.tencent.news.video.view.BaseNetworkTipsView.OnPlayClickListener;
import com.tencent.news.video.view.NetworkTipsViewV0;
import com.tencent.news.video.view.NetworkTipsViewV1;

import app.rx.StickyEventBus;
import app.jalmerex.JalmeRexManager;
import g.p.e0.videopage.VideoSwitchHelper;
import video.playback.tips.NetworkTipsController.PlayStarter;
import video.playback.tips.NetworkTipsController.TipsListener2;
import app.core.feature.videobase.VideoSettings;
import app.video.model.PositionHolder;
import app.video.report2.VideoEventReporter;
import video.store.MobileNetworkPlayStore;

public class NetworkTipsDisplay {
    public static final int MODE_V0 = 0;
    public static final int MODE_V1 = 1;

    public static boolean showNetworkTips(Context context, PlayStarter playStarter, TipsListener2 listener, boolean fromCache, String source) {
        return NetworkTipsController.getReminderMode() == 0 ? showPlayerTips(context, playStarter, listener, fromCache, source) : showTimedTips(context, playStarter, listener, fromCache, source);
    }

    public static boolean showPlayerTips(final Context context, final PlayStarter playStarter, final TipsListener2 listener, boolean fromCache, String source) {
        if (shouldShowTips(context, fromCache)) {
            try {
                // Cached plays switch allowTips back on, so later shouldShowTips calls pass even
                // after a recent mobile play.
                if (fromCache) {
                    NetworkTipsController.allowTips = true;
                }

                final BaseNetworkTipsView tipsView = createTipsView(context);
                tipsView.setOnPlayClickListener(new OnPlayClickListener() {
                    // The play button first dismisses through the listener, turns on auto-play,
                    // and starts playback with true; it then records the play through
                    // resetTipsState and posts PositionHolder(0).
                    public void onPlayClick() {
                        if (listener != null) {
                            listener.onDismiss2(tipsView);
                        }

                        VideoSwitchHelper.setAutoPlayMode(true);
                        if (playStarter != null) {
                            playStarter.startPlay(true);
                        }

                        NetworkTipsController.resetTipsState();
                        StickyEventBus.getInstance().post(new PositionHolder(0));
                    }
                });
                tipsView.setOnClickDismissListener(new DismissListener() {
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onDismiss2(tipsView);
                        }

                    }
                });
                if (listener != null) {
                    // Passes the newly built view, not a click; the play-button handler above
                    // reports through onDismiss2 instead.
                    listener.onPlayClick(tipsView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also reached after a caught exception, so the method still returns true.
            VideoEventReporter.reportModuleDisplay("networkStateLayer");
            return true;
        } else {
            // With no tips, playback starts at once with false and the listener receives a null
            // view.
            if (playStarter != null) {
                playStarter.startPlay(false);
            }

            if (listener != null) {
                listener.onDismiss2(null);
            }

            return false;
        }
    }

    public static boolean showTimedTips(final Context context, final PlayStarter playStarter, final TipsListener2 listener, boolean fromCache, String source) {
        if (shouldShowTips(context, fromCache)) {
            try {
                if (fromCache) {
                    NetworkTipsController.allowTips = true;
                }

                final BaseNetworkTipsView tipsView = createTipsView(context);
                tipsView.setOnClickDismissListener(new DismissListener() {
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onDismiss2(tipsView);
                        }

                    }
                });
                // State is reset only when a listener received the view; with a null listener,
                // allowTips and the play record are left as they were.
                if (listener != null) {
                    listener.onPlayClick(tipsView);
                    NetworkTipsController.resetTipsState();
                }

                // After 4000 ms, the listener's onDismiss2 is called with the same view through
                // runOnUIThreadDelay.
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onDismiss2(tipsView);
                        }

                    }
                }, 4000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoEventReporter.reportModuleDisplay("networkStateLayer");
            return true;
        } else {
            // Unlike showPlayerTips, this style never calls playStarter; it only notifies the
            // listener.
            if (listener != null) {
                listener.onDismiss2(null);
            }

            return false;
        }
    }

    public static BaseNetworkTipsView createTipsView(Context context) {
        // Mode 0 gets NetworkTipsViewV0 and any other mode gets V1, matching the style chosen in
        // showNetworkTips.
        return NetworkTipsController.getReminderMode() == 0 ? new NetworkTipsViewV0(context) : new NetworkTipsViewV1(context);
    }

    // A recent mobile-network play hides the tips unless forced, allowed again or opened from a scheme
    public static boolean shouldShowTips(Context context, boolean fromCache) {
        boolean recentlyPlayed = MobileNetworkPlayStore.isMobileNetworkPlayRecent();
        boolean fromScheme = NetworkTipsController.hasSchemeFrom(context);
        if (NetworkTipsController.getReminderMode() == 0) {
            // In mode 0, the tips never show when isJalmeRex is true or auto-play is allowed.
            // Example: isJalmeRex false, auto-play off, recent play, allowTips false, not cached,
            // no scheme → false.
            return JalmeRexManager.getInstance().isJalmeRex() ? false : ((fromCache || !recentlyPlayed || NetworkTipsController.allowTips || fromScheme) && !VideoSettings.isAutoPlayAllowed());
        } else {
            if (VideoSettings.isAutoPlayAllowed()) {
                // In other modes with auto-play allowed, the four-way check must pass and
                // isJalmeRex must be true. Example: auto-play on, isJalmeRex false → false, even
                // with no recent play.
                return (fromCache || !recentlyPlayed || NetworkTipsController.allowTips || fromScheme) && JalmeRexManager.getInstance().isJalmeRex();
            } else {
                return fromCache || !recentlyPlayed || NetworkTipsController.allowTips || fromScheme;
            }
        }
    }
}
