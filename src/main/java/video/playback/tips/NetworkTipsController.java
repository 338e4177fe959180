/*
 * Decides how to warn the user before video plays over a mobile network, and holds the shared
 * state for that decision. A Builder, or the instance wrapper around one, collects the context,
 * play starter, listener and reporting fields; execute then routes by mode: inline tips go through
 * NetworkTipsDisplay, the free-flow toast through reportFreeFlow, and MODE_DIALOG through a modal
 * dialog. The static allowTips, dialogShowing and dialogRef are shared by every caller and by
 * NetworkTipsDisplay. Confirming play, in the dialog or through resetTipsState, clears allowTips
 * and records a mobile-network play in MobileNetworkPlayStore. getReminderMode picks the tips
 * style and which checks apply.
 */
package video.playback.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.video.view.BaseNetworkTipsView;

import androidx.annotation.NonNull;

import app.article.meta.RemoteConfigHelper;
import app.rx.StickyEventBus;
import app.jalmerex.JalmeRexManager;
import app.jalmerex.JalmeRexTips;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.player.tips.VideoReportHelper;
import app.video.model.PositionHolder;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import video.store.MobileNetworkPlayStore;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.lang.ref.WeakReference;

public class NetworkTipsController {
    public static final String TAG = "NetworkTipsController";

    public static final int MODE_PLAY = 1;
    public static final int MODE_TIPS = 2;
    public static final int MODE_LAYER = 3;
    public static final int MODE_DIALOG = 4;


    /**
     * Cleared once play on mobile data is confirmed. While it is false, a recent mobile-network
     * play skips the dialog, and can also hide the tips. NetworkTipsDisplay sets it back to true
     * when tips are shown from cache.
     */
    public static boolean allowTips = true;
    /**
     * Holds the open dialog weakly, so dismissDialog can close it without keeping it alive; the
     * dialog's dismiss listener sets it to null.
     */
    public static WeakReference<Dialog> dialogRef;
    /**
     * Stops a second dialog being stacked on the first; cleared by either button, by the dismiss
     * listener, or when building the dialog throws.
     */
    public static boolean dialogShowing;

    /**
     * show network tips
     */
    public static boolean showNetworkTips(Context context, PlayStarter playStarter, TipsListener2 listener, boolean fromCache, String source) {
        return delegateShowTips(context, playStarter, listener, fromCache, source);
    }

    public static boolean delegateShowTips(Context context, PlayStarter playStarter, TipsListener2 listener, boolean fromCache, String source) {
        return NetworkTipsDisplay.showNetworkTips(context, playStarter, listener, fromCache, source);
    }

    /**
     * In debug builds, the old-tips preference forces mode 0; otherwise remote config decides.
     * Mode 0 selects the player-overlay tips and the V0 view; any other value selects the timed
     * tips and the V1 view.
     */
    public static int getReminderMode() {
        if (DeviceConfig.isDebugMode() && AppPreferences.isNetworkTipsViewOld()) {
            return 0;
        }

        return RemoteConfigHelper.getInstance().getConfig().getVideoPlayReminderMode();
    }

    public static boolean isNotJalmeRex() {
        return !NetStatusUtils.isMobile();
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    @NonNull
    public static TipsProvider createJalmeRexTip() {
        return new JalmeRexTip();
    }

    public static void reportFreeFlow(boolean autoPlay, boolean fromCache, String source, long positionMs, long durationMs) {
        reportFreeFlowInternal(autoPlay, fromCache, source, positionMs, durationMs);
    }

    /**
     * The toast shows only when play is not automatic, isJalmeRex is true, the reminder mode is 0,
     * and either canShowToast is true or the call comes from cache. && binds tighter than ||, so
     * the middle test reads !canShowToast && !fromCache. Example: autoPlay false, isJalmeRex true,
     * canShowToast false, fromCache true, mode 0 → the toast is shown.
     */
    public static void reportFreeFlowInternal(boolean autoPlay, boolean fromCache, String source, long positionMs, long durationMs) {
        if (autoPlay || !JalmeRexManager.getInstance().isJalmeRex() || !JalmeRexManager.canShowToast() && !fromCache || getReminderMode() != 0) {
            return;
        }

        JalmeRexTips.getInstance().showTips2("正在使用联通王卡免流量播放");
        // Cached calls show the toast without marking it as shown.
        if (!fromCache) {
            JalmeRexManager.markToastShown();
        }
    }

    public static boolean setDialogShowing(boolean showing) {
        return dialogShowing = showing;
    }

    public static WeakReference setDialogRef(WeakReference reference) {
        return dialogRef = reference;
    }

    /**
     * Has the same effect as confirming play in the dialog, except that playback is not started:
     * clears allowTips, sets VideoReportHelper's mobile-play flag, and records a mobile-network
     * play so a later check sees it as recent.
     */
    public static void resetTipsState() {
        allowTips = false;
        VideoReportHelper.sMobilePlayAllowed = true;
        MobileNetworkPlayStore.recordMobileNetworkPlay();
    }

    /**
     * Does nothing when no dialog was opened or the dialog has already been collected.
     */
    public static void dismissDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
    }

    /**
     * True only when the remote reminder mode is 1 and the caller passes 1. execute returns it for
     * MODE_PLAY, and for MODE_LAYER when tips were shown.
     */
    public static boolean isReminderModeMatch(int mode) {
        return getReminderMode() == 1 && mode == 1;
    }

    /**
     * A null context or one that is not a NavActivity gives an empty string, so the result is
     * false; a NavActivity with a non-empty mSchemeFrom gives true.
     */
    public static boolean hasSchemeFrom(Context context) {
        return !TextUtils.isEmpty(context != null && context instanceof NavActivity ? ((NavActivity) context).mSchemeFrom : "");
    }

    /**
     * 显示网络提示对话框
     */
    public static void showNetworkDialog(final Context context, final PlayStarter playStarter, final String source) {
        // After a recent mobile-network play with allowTips cleared, no dialog is built and
        // playback starts with false.
        if (MobileNetworkPlayStore.isMobileNetworkPlayRecent() && !allowTips) {
            playStarter.startPlay(false);
        } else {
            // Returning here also skips the module-display report at the end, so while one dialog
            // is open it is reported only once.
            if (dialogShowing) {
                return;
            }

            try {
                // Set before building; the catch below resets it if building or showing throws, so
                // later calls are not blocked.
                dialogShowing = true;
                Dialog dialog = DialogUtils
                        .createDefaultDialogBuilder(context)
                        .setTitle(context.getResources().getString(R.string.video_net_status_tips))
                        .setMessage(context.getResources().getString(R.string.video_net_status_message))
                        .setNegativeButton(context.getResources().getString(R.string.video_stop_play), new DialogInterface.OnClickListener() {

                            // Stop dismisses the dialog and clears the mobile-play flag without
                            // recording a play or changing allowTips.
                            public void onClick(DialogInterface dialogInterface, int which) {
                                VideoEventReporter.reportClickSimple("networkStateLayer", "stopBtn", source, "", VideoPageState.getSubChannel());
                                dialogInterface.dismiss();
                                VideoReportHelper.sMobilePlayAllowed = false;
                                setDialogShowing(false);
                            }
                        }).setPositiveButton(context.getResources().getString(R.string.video_continue_play), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Dismisses only while the context is an Activity that is not
                                // finishing; the steps below run either way.
                                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                    dialogInterface.dismiss();
                                }

                                // Records the play and clears allowTips before playback starts, so
                                // a later call that still counts as recent starts playing without
                                // a dialog. PositionHolder(0) is posted on the sticky bus after
                                // startPlay.
                                MobileNetworkPlayStore.recordMobileNetworkPlay();
                                setDialogShowing(false);
                                allowTips = false;
                                VideoReportHelper.sMobilePlayAllowed = true;
                                playStarter.startPlay(true);
                                StickyEventBus.getInstance().post(new PositionHolder(0));
                                VideoEventReporter.reportClickSimple("networkStateLayer", "playBtn", source, "", VideoPageState.getSubChannel());
                            }
                        }).create();
                dialog.show();
                // Touches that reach the decor view are consumed here and go no further in that
                // view.
                dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                // Runs however the dialog closes, including through dismissDialog: it resets the
                // flag and drops the stored reference.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialogInterface) {
                        setDialogShowing(false);
                        setDialogRef((WeakReference<Dialog>) null);
                    }
                });
                // Assigned only after show and the listeners succeed; if any step throws,
                // dialogRef keeps its earlier value while dialogShowing is reset.
                dialogRef = new WeakReference<>(dialog);
            } catch (Exception e) {
                e.printStackTrace();
                dialogShowing = false;
            }
            // Reached both after success and after a caught exception.
            VideoEventReporter.reportModuleDisplay("networkStateLayer");
        }
    }

    public static void logDebug(String message, Object... args) {
    }

    /**
     * One free-flow offer shown alongside the tips: a type key, subtitle and action text, exposure
     * and action hooks, and whether it is active now.
     */
    public interface TipsProvider {
        String type();

        String getSubtitle();

        String getActionText();

        void onShow();

        void onFlowStart(Context context);

        boolean isJalmeRexActive();
    }

    /**
     * Fills TipsProvider from JalmeRexManager. Exposure, action and the active check call its
     * static methods; the type key and action text are fixed, and the subtitle is empty.
     */
    public static class JalmeRexTip implements TipsProvider {
        public void onShow() {
            JalmeRexManager.onCoverExposed();
        }

        public void onFlowStart(Context context) {
            JalmeRexManager.openJalmeRexUrl(context);
        }

        public boolean isJalmeRexActive() {
            return JalmeRexManager.canShowJalmeRexTips();
        }

        public String type() {
            return "king_card";
        }

        public String getSubtitle() {
            return "";
        }

        public String getActionText() {
            return "我要免流量";
        }
    }

    /**
     * Builder
     */
    public static class Builder {
        public String source;
        /**
         * Any value other than the four MODE_ constants falls through execute's switch and returns
         * false.
         */
        public int mode = MODE_PLAY;
        public boolean fromCache = false;
        public Context context;
        public PlayStarter playStarter;
        public long positionMs;
        public TipsListener2 listener;
        public boolean autoPlay = false;
        public long durationMs;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setPlayStarter(PlayStarter playStarter) {
            this.playStarter = playStarter;
            return this;
        }

        public Builder setPositionMs(long positionMs) {
            this.positionMs = positionMs;
            return this;
        }

        public Builder setListener(TipsListener2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /**
         * Roaming returns true before any mode runs: no tips, dialog or toast are shown, and
         * playStarter is not called.
         */
        public boolean execute() {
            if (NetStatusUtils.isRoaming()) {
                return true;
            }

            switch (mode) {
                case MODE_PLAY:
                    // Computed before the tips are shown; the boolean that showNetworkTips returns
                    // is ignored in this mode.
                    boolean matched = isReminderModeMatch(mode);
                    NetworkTipsController.showNetworkTips(context, playStarter, listener, fromCache, source);
                    return matched;
                case MODE_TIPS:
                    // Toast-only mode never shows tips or starts playback, and always returns
                    // false.
                    NetworkTipsController.reportFreeFlow(autoPlay, fromCache, source, positionMs, durationMs);
                    return false;
                case MODE_LAYER:
                    // When no tips are shown, the free-flow hint is tried and true is returned
                    if (!NetworkTipsController.showNetworkTips(context, playStarter, listener, fromCache, source)) {
                        NetworkTipsController.reportFreeFlow(autoPlay, fromCache, source, positionMs, durationMs);
                        return true;
                    }

                    // Example: with remote mode 0 and tips shown, this returns false.
                    return isReminderModeMatch(MODE_PLAY);
                case MODE_DIALOG:
                    // Falls out of the switch and returns false whether or not the dialog opened.
                    NetworkTipsController.showNetworkDialog(context, playStarter, source);
            }

            return false;
        }
    }

    /**
     * onPlayClick is handed the new tips view right after it is built. onDismiss2 gets that view
     * when the tips close, or null when none were shown. Both default methods forward to
     * onDismiss2.
     */
    public interface TipsListener2 {
        boolean onPlayClick(BaseNetworkTipsView v);

        boolean onDismiss2(BaseNetworkTipsView v);

        // The same call under the names some listeners handle it by.

        default boolean onDismiss(BaseNetworkTipsView v) {
            return onDismiss2(v);
        }

        default boolean onTipsDismiss(BaseNetworkTipsView v) {
            return onDismiss2(v);
        }
    }

    /**
     * Called with true after play is confirmed in the tips or the dialog, and with false when the
     * dialog or the mode-0 tips are skipped.
     */
    public interface PlayStarter {
        void startPlay(boolean play);
    }

    /**
     * The tips for one play, set up step by step and shown by execute (the same steps as Builder).
     */
    public Builder builder;

    /**
     * Leaves builder null; the setters and execute need builder assigned first, or they throw
     * NullPointerException.
     */
    public NetworkTipsController() {
    }

    /**
     * mode stays at its MODE_PLAY default unless builder is changed directly.
     */
    public NetworkTipsController(Context context) {
        this.builder = new Builder(context);
    }

    public NetworkTipsController setPlayStarter(PlayStarter playStarter) {
        builder.setPlayStarter(playStarter);
        return this;
    }

    public NetworkTipsController setListener(TipsListener2 listener) {
        builder.setListener(listener);
        return this;
    }

    public NetworkTipsController setSource(String source) {
        builder.setSource(source);
        return this;
    }

    public boolean execute() {
        return builder.execute();
    }

    /**
     * The tips listener as the short-video container and its player view bridge take it.
     */
    public interface TipsListener extends TipsListener2 {
    }

    /**
     * The tips listener as the dark-mode cells take it.
     */
    public interface DismissListener extends TipsListener2 {
    }
}
