/*
 * Drives logo drawing from player events on a dedicated handler thread. onEvent maps player event
 * IDs to MSG_ codes and posts them, and LogoEventHandler runs each one on that thread, calling the
 * renderer (LogoManager) for setup, size, container, position and info changes. Most of those
 * steps end by posting MSG_REFRESH, which schedules one delayed MSG_DRAW. A draw checks whether
 * the renderer is ready and, if not, refreshes again up to MAX_RETRY_COUNT times. realTimeValue,
 * set by real-time info changes, picks the draw delay, and MSG_RELEASE tears down the handler and
 * renderer.
 */
package app.logo.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import app.logo.model.LogoData;
import app.logo.plugin.loader.LogoInfoParser;
import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;

public class LogoPlugin implements EventListener {
    /**
     * These are handler message codes. MSG_REFRESH and MSG_DRAW are only posted internally and are
     * never mapped from a player event.
     */
    public static final int MSG_START = 1001;
    public static final int MSG_UPDATE_INFO = 1002;
    public static final int MSG_REFRESH = 1003;
    public static final int MSG_DRAW = 1004;
    public static final int MSG_RESET = 1005;
    public static final int MSG_SET_DISPLAY_MODE = 1006;
    public static final int MSG_VIDEO_SIZE_CHANGE = 1007;
    public static final int MSG_UPDATE_VIEW = 1008;
    public static final int MSG_INFO_CHANGE = 1009;
    public static final int MSG_VIEW_SIZE_CHANGE = 1010;
    public static final int MSG_RESET_REALTIME = 1011;
    public static final int MSG_PLAYBACK_TIME = 1012;
    public static final int MSG_RELEASE = 1013;

    /**
     * This is static and not final, so a change applies to every instance, while retryCount is per
     * instance.
     */
    public static int MAX_RETRY_COUNT = 5;
    public static String LOG_TAG = "TVKPlayer";
    public static String LOG_PREFIX = "[TVKLogoPlugin.java]";

    public HandlerThread handlerThread = null;
    public LogoEventHandler eventHandler = null;
    public LogoManager renderer = null;
    public int realTimeValue = 0;
    /**
     * Counts the refreshes drawWithRetry issues while the renderer is not ready; it is reset to 0
     * only when a draw finds the renderer ready.
     */
    public int retryCount = 0;

    public LogoPlugin(Context context, ViewGroup container) {
        // An OutOfMemoryError while obtaining the thread is logged and leaves handlerThread null,
        // which is handled just below.
        try {
            this.handlerThread = HandlerThreadManager2.getInstance().obtainThread("TVK-LogoThread");
        } catch (OutOfMemoryError e) {
            Logger2.i(LOG_TAG, e.toString());
        }

        if (this.handlerThread == null) {
            Logger2.i(LOG_TAG, LOG_PREFIX + "create HandlerThread Failed!");
            // Returning here leaves eventHandler and renderer null, and onEvent then drops every
            // event because it checks eventHandler.
            return;
        }
        this.eventHandler = new LogoEventHandler(this.handlerThread.getLooper());
        this.renderer = new LogoManager(context, container);
    }

    private void release() {
        // Queued messages are removed before the thread is recycled, so none of them run against
        // the cleared fields. Nulling eventHandler makes later onEvent calls no-ops.
        this.eventHandler.removeCallbacksAndMessages(null);
        HandlerThreadManager2.getInstance().recycle(this.handlerThread, this.eventHandler);
        this.eventHandler = null;
        this.renderer = null;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    // Keeps requesting refreshes until the logo is ready, at most MAX_RETRY_COUNT times.
    private void drawWithRetry() {
        if (this.renderer.isReady()) {
            this.retryCount = 0;
            return;
        } else {
            // Once retryCount reaches MAX_RETRY_COUNT, later draws post nothing until one finds
            // the renderer ready. Example with realTimeValue 0: the first draw fails and five
            // refreshes follow, each drawing about 300 ms later, so the retries stop roughly 1.5 s
            // after the first draw.
            if (this.retryCount < MAX_RETRY_COUNT) {
                this.retryCount++;
                this.eventHandler.sendEmptyMessage(MSG_REFRESH);
                return;
            } else {
                return;
            }
        }
    }

    private void scheduleDraw() {
        // Removing any pending draw first collapses a burst of refreshes into one draw, timed from
        // the latest refresh.
        this.eventHandler.removeMessages(MSG_DRAW);
        // A realTimeValue of 1 draws after 10 ms; any other value, including the initial 0, waits
        // 300 ms.
        if (this.realTimeValue == 1) {
            this.eventHandler.sendEmptyMessageDelayed(MSG_DRAW, 10);
        } else {
            this.eventHandler.sendEmptyMessageDelayed(MSG_DRAW, 300);
        }
    }

    private void resetRenderer() {
        // Releases the renderer but keeps the reference and posts no refresh, unlike most other
        // handlers here.
        if (this.renderer != null) {
            this.renderer.release();
        }
    }

    private void prepareLogo() {
        // Pauses the renderer, then requests a refresh so that a draw is scheduled afterwards.
        this.renderer.pause();
        this.eventHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onEvent(int eventID, int param1, int param2, String descp, Object obj) {
        // param1, param2 and obj are copied through unchanged, and each handler decides how to
        // read them.
        Message msg = Message.obtain();

        switch (eventID) {
            case 10103:
                msg.what = MSG_START;
                break;
            case 10110:
                msg.what = MSG_RESET_REALTIME;
                break;
            case 16550:
                msg.what = MSG_INFO_CHANGE;
                break;
            case 12001:
                msg.what = MSG_RESET;
                break;
            // Events 10110, 10701 and 10901 all lead to the same pause-and-refresh step.
            case 10701:
            case 10901:
                msg.what = MSG_RESET_REALTIME;
                break;
            case 10201:
                msg.what = MSG_UPDATE_INFO;
                break;
            case 11000:
                msg.what = MSG_RELEASE;
                break;
            case 13003:
                msg.what = MSG_VIDEO_SIZE_CHANGE;
                break;
            case 13002:
                msg.what = MSG_UPDATE_VIEW;
                break;
            case 13001:
                msg.what = MSG_SET_DISPLAY_MODE;
                break;
            case 13000:
                msg.what = MSG_VIEW_SIZE_CHANGE;
                break;
            case 16000:
                msg.what = MSG_PLAYBACK_TIME;
                break;
            default:
                // Unmapped events are still posted with what 0, which the handler ignores.
                break;
        }
        msg.arg1 = param1;
        msg.arg2 = param2;
        msg.obj = obj;
        // eventHandler is null if thread creation failed or after release, and in that case the
        // event is dropped.
        if (this.eventHandler != null) {
            this.eventHandler.sendMessage(msg);
        }
    }

    private void setDisplayMode(int mode) {
        // mode is the event's param1, passed through as a raw int.
        this.renderer.setVisibility(mode);
        this.eventHandler.sendEmptyMessage(MSG_REFRESH);
    }

    private void setViewSize(int width, int height) {
        this.renderer.onSizeChanged(width, height);
        this.eventHandler.sendEmptyMessage(MSG_REFRESH);
    }

    private void updateView(Object obj) {
        // A ViewGroup replaces the container and refreshes. A null clears the container without a
        // refresh, and any other object is ignored.
        if (obj != null && (obj instanceof ViewGroup)) {
            this.renderer.setContainer((ViewGroup) obj);
            this.eventHandler.sendEmptyMessage(MSG_REFRESH);
        } else if (obj == null) {
            this.renderer.setContainer((ViewGroup) null);
        }
    }

    private void onInfoChange(Object obj, int status) {
        Logger2.i(LOG_TAG, LOG_PREFIX + "PLAYER_STATE_REAL_TIME_INFO_CHANGE:" + status);
        // status is the event's param1. Only status 8 with an Integer obj updates realTimeValue,
        // which both sets the renderer type and chooses the draw delay in scheduleDraw.
        if (status == 8 && obj != null) {
            try {
                if (obj instanceof Integer) {
                    this.realTimeValue = Integer.valueOf(((Integer) obj).intValue()).intValue();
                    Logger2.i(LOG_TAG, "LogoScene:" + this.realTimeValue);
                    this.renderer.setType(this.realTimeValue);
                }
            } catch (Exception e) {
                Logger2.e(LOG_TAG, "real time info change:" + e.toString());
            }
        }
    }

    private void onDownload(PlayerData.VideoInfoHolder holder) {
        // holder must be non-null, because its field is read before any check; only a null
        // netVideoInfo is handled.
        TVKNetVideoInfo videoInfo = ((PlayerData.VideoInfoHolder) holder).netVideoInfo;
        if (videoInfo == null) {
            Logger2.i(LOG_TAG, LOG_PREFIX + "onDownload obj is null");
            return;
        }
        try {
            LogoData.LogoResponse logoResp = LogoInfoParser.parse(videoInfo);
            if (logoResp == null) {
                Logger2.i(LOG_TAG, LOG_PREFIX + "onDownload no logo info");
            }
            // This is called even when parse returns null, so the renderer receives the null
            // result. Parse or renderer exceptions are logged and not rethrown.
            this.renderer.setLogoInfo(logoResp);
        } catch (Exception e) {
            Logger2.i(LOG_TAG, LOG_PREFIX + "onDownload " + e.toString());
        }
    }

    private void onStart(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof PlayerData.FlagInfo) {
            // Only a FlagInfo marked finished initialises the logo; an unfinished flag, null or
            // any other type does nothing.
            if (!((PlayerData.FlagInfo) obj).finished) {
                Logger2.i(LOG_TAG, LOG_PREFIX + "onStart return direct,no first!");
                return;
            }

            this.renderer.initLogo();
            this.eventHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    private void updateTime(long time) {
        // Unlike most handlers here, this one checks renderer for null before using it.
        if (this.renderer != null) {
            this.renderer.setPosition(time);
        }
    }

    private void setVideoSize(int nWidth, int nHeight) {
        // nWidth and nHeight are the event's param1 and param2.
        this.renderer.setLogoSize(nWidth, nHeight);
        this.eventHandler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * The handler is bound to handlerThread's looper, so every renderer call it triggers runs on
     * that one thread, in queue order.
     */
    public class LogoEventHandler extends Handler {
        public static final String TAG = "[TVKLogoEventHandler]";

        public LogoEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_START:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_START");
                    LogoPlugin.this.onStart(msg.obj);
                    break;

                case MSG_DRAW:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_DRAW");
                    LogoPlugin.this.drawWithRetry();
                    break;

                case MSG_REFRESH:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_REFRESH");
                    LogoPlugin.this.scheduleDraw();
                    break;

                case MSG_RESET:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_RESET");
                    LogoPlugin.this.resetRenderer();
                    break;

                case MSG_UPDATE_INFO:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_UPDATE_INFO");
                    LogoPlugin.this.onDownload((PlayerData.VideoInfoHolder) msg.obj);
                    break;

                case MSG_VIDEO_SIZE_CHANGE:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_VIDEO_SIZE_CHANGE");
                    LogoPlugin.this.setVideoSize(msg.arg1, msg.arg2);
                    break;

                case MSG_UPDATE_VIEW:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_UPDATE_VIEW");
                    LogoPlugin.this.updateView(msg.obj);
                    break;

                case MSG_INFO_CHANGE:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_INFO_CHANGE");
                    LogoPlugin.this.onInfoChange(msg.obj, msg.arg1);
                    break;

                case MSG_SET_DISPLAY_MODE:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_SET_DISPLAY_MODE");
                    LogoPlugin.this.setDisplayMode(msg.arg1);
                    break;

                case MSG_VIEW_SIZE_CHANGE:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_VIEW_SIZE_CHANGE");
                    LogoPlugin.this.setViewSize(msg.arg1, msg.arg2);
                    break;

                case MSG_RESET_REALTIME:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_RESET_REALTIME");
                    LogoPlugin.this.prepareLogo();
                    break;

                case MSG_PLAYBACK_TIME:
                    // obj must be a Long for event 16000 because it is unboxed here, and unlike
                    // the other cases this one logs nothing.
                    LogoPlugin.this.updateTime(((Long) msg.obj));
                    break;

                case MSG_RELEASE:
                    Logger2.i(LogoPlugin.getLogTag(), "[TVKLogoEventHandler]LOGO_RELASE");
                    LogoPlugin.this.release();
                    break;
            }
        }

    }

}
