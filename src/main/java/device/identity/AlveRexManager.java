/*
 * Keeps one process-wide manager that tracks, in an atomic state number, whether a device id is
 * being loaded from storage, is missing, is being fetched for the first time, or is due, not due
 * or being checked today. The constructor queues local loading on the single-thread executor.
 * initAlveRex then either queues a re-run of the decision behind that work or calls doGetAlverex
 * directly, which may deliver the stored ids to the callback and submit an AlveRexFetcher.
 * StateListener is passed to each fetcher and forwards its result to onResult, which moves the
 * state, records the success time and may schedule a retry on the main looper. A separate path
 * tracks a sensor-based remote fetch with remoteState and requesting and posts
 * LocationSensorRequest events.
 */
package device.identity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.omgid.exception.IllegalParamException;

import device.identity.callback.ErrorCallback;
import device.identity.model.OmgIdEntry;
import device.identity.result.OmgIdResult;
import app.alverex.report.ErrorEvent;
import app.alverex.report.EventBus;
import app.alverex.report.LocationSensorRequest;
import app.alverex.report.AlveRexFetcher;
import app.alverex.report.ResultListener;
import app.alverex.report.SensorCollector;
import device.identity.storage.OmgidStorage;
import app.download.config.Logger2;
import device.identity.util.NetworkInfo2;
import app.device2.SystemUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AlveRexManager {

    /**
     * Volatile so the double-checked locking in createInstance publishes a fully built manager;
     * getInstance returns null until createInstance has run.
     */
    public static volatile AlveRexManager instance;
    /**
     * These static fields are shared by every instance and overwritten by each construction; the
     * getters below turn an unset value into an empty string.
     */
    public static Context appContext;
    public static String imei, macAddress, androidId, guid, appId, serialNumber;
    /**
     * Only a non-null argument to initAlveRex replaces it, and clearCallback empties it;
     * notifyCallback reads it once so a concurrent clear cannot null it between the check and the
     * call.
     */
    public volatile AlveRexCallback callback;
    /**
     * A single worker thread runs local loading, queued GetAlverexTask runs and fetcher submissions
     * in submission order. Once 512 tasks are queued, further submits are rejected with
     * RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L,
            TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(512));
    /**
     * Wall-clock millis of the last successful fetch, reloaded from storage by GetLocalAlverexTask
     * and set by onResult; isCheckDue compares it with today through SystemUtil.isToday.
     */
    public AtomicLong lastTime = new AtomicLong(0);
    /**
     * Future of the re-run last queued by initAlveRex, read and replaced only inside
     * synchronized(this).
     */
    public RunnableFuture initFuture;
    /**
     * The same task object is submitted each time; submit wraps it in a new future, which
     * initFuture keeps.
     */
    public GetAlverexTask localTask = new GetAlverexTask(this);
    /**
     * Counts failed first fetches; shown code never resets it, so the retry delay keeps growing
     * across failures.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    public OmgidStorage storage;
    /**
     * Flow between states: GETTING_LOCAL goes to NO_LOCAL, NEED_CHECK or NO_NEED_CHECK; NO_LOCAL
     * to FIRST_GET; NEED_CHECK and a stale NO_NEED_CHECK to CHECKING; a successful fetch ends in
     * NO_NEED_CHECK, and a failed one returns to NO_LOCAL or NEED_CHECK.
     */
    static final int STATE_NONE = 0;
    static final int STATE_GETTING_LOCAL_ALVEREX = 1;
    static final int STATE_NO_LOCAL_ALVEREX = 2;
    static final int STATE_FIRST_GET_OMGIDING = 3;
    static final int STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY = 4;
    static final int STATE_LOCAL_ALVEREX_CHECKING = 5;
    static final int STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY = 6;
    public AtomicInteger state = new AtomicInteger(STATE_NONE);
    /**
     * Set by handleAlverexReady when no other id is known yet; the next successful check delivers
     * the ids and clears it.
     */
    public boolean pendingNotify = false;
    /**
     * Once true it blocks onAlverexUpdated from sending again; no shown code sets it back to
     * false.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);

    public static AlveRexManager getInstance() {
        return instance;
    }

    /**
     * The state must be GETTING_LOCAL before the task is submitted, because every state move in
     * GetLocalAlverexTask is a compareAndSet from that value.
     */
    public AlveRexManager(Context ctx, String appid, String guid) {
        appContext = ctx.getApplicationContext();
        AlveRexManager.appId = appid;
        AlveRexManager.guid = guid;
        storage = OmgidStorage.getInstance(appContext);
        state.set(STATE_GETTING_LOCAL_ALVEREX);
        executor.submit(new GetLocalAlverexTask(this));
        Logger2.info("init complete, sdk version = 2.1.8 appid = " + appid + " guid = " + guid);
    }

    /**
     * These static accessors let the task and listener classes in this package reach the manager's
     * state.
     */
    public static AtomicInteger getState(AlveRexManager mgr) {
        return mgr.state;
    }

    public static OmgidStorage getStorage(AlveRexManager mgr) {
        return mgr.storage;
    }

    public static AtomicInteger getRemoteState(AlveRexManager mgr) {
        return mgr.remoteState;
    }

    public static String getAlverexOf(AlveRexManager mgr) {
        return mgr.alverex;
    }

    public static AtomicBoolean getRequesting(AlveRexManager mgr) {
        return mgr.requesting;
    }

    public static AtomicLong setLastTime(AlveRexManager mgr, AtomicLong time) {
        mgr.lastTime = time;
        return time;
    }

    public static boolean isCheckDueOf(AlveRexManager mgr) {
        return mgr.isCheckDue();
    }

    public static void notifyReady(AlveRexManager mgr, boolean ready) {
        mgr.handleAlverexReady(ready);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * On success the time is saved in memory and in storage, a first fetch always notifies and a
     * check notifies only when pendingNotify is set. On failure, retry delays are count times 5000
     * ms: the first three failed first fetches wait 5000, 10000 and 15000 ms, and the fourth
     * returns when getAndIncrement gives 3.
     */
    private void onResult(boolean result) {
        Log.i("ALVEREX", "get alverex " + (result ? "successful" : "failed"));
        Logger2.warn("onResult " + result + " state = " + stateName(state.get()));
        if (result) {
            long now = System.currentTimeMillis();
            lastTime.set(now);
            storage.saveLastTime(now);
            // The callback is notified even if the compareAndSet loses to a concurrent change.
            if (state.get() == STATE_FIRST_GET_OMGIDING) {
                state.compareAndSet(STATE_FIRST_GET_OMGIDING, AlveRexManager.STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY);
                notifyCallback();
            } else if (state.compareAndSet(AlveRexManager.STATE_LOCAL_ALVEREX_CHECKING, AlveRexManager.STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY)) {
                if (pendingNotify) {
                    notifyCallback();
                    pendingNotify = false;
                }
            }
        } else {
            if (state.compareAndSet(STATE_FIRST_GET_OMGIDING, STATE_NO_LOCAL_ALVEREX)) {
                int count = retryCount.getAndIncrement();
                if (count == 3) {//最多重试3次
                    return;
                }
                // Without network no retry is scheduled. State stays NO_LOCAL, so the next
                // initAlveRex starts a fresh first fetch.
                if (!NetworkInfo2.isNetworkAvailable(appContext)) {
                    return;
                }
                // The retry runs on the main thread after the delay and acts only if the state is
                // still NO_LOCAL.
                new Handler(appContext.getMainLooper())
                        .postDelayed(new RetryGetAlverexTask(this), (retryCount.get() * 5000));
            } else {
                // A failed daily check returns to NEED_CHECK_TODAY, so the next initAlveRex tries it
                // again.
                state.compareAndSet(AlveRexManager.STATE_LOCAL_ALVEREX_CHECKING, AlveRexManager.STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY);
            }
        }
    }

    /**
     * Delivers the stored ids. Nothing is sent without a result or with an empty alverex; a missing
     * other id is sent as an empty string.
     */
    private void notifyCallback() {
        AlveRexCallback callback = this.callback;
        // The static result holder is read once; without it nothing can be delivered.
        OmgIdResult item = OmgIdResult.current;
        if (item == null) {
            Logger2.error("notifyCallBackLocal mAlverexHolder is null, mState = " + stateName(state.get()));
            return;
        }

        if (callback != null) {
            OmgIdEntry alverexItem = item.alverexEntry;
            if (alverexItem == null) {
                Logger2.warn("notifyCallBackLocal alverexItem is null");
                return;
            }

            String alverex = alverexItem.alverex;
            String otherid = "";
            OmgIdEntry otheridItem = item.otherIdEntry;
            if (otheridItem == null) {
                Logger2.warn("notifyCallBackLocal otheridItem is null");
            } else {
                otherid = otheridItem.alverex;
            }

            if (TextUtils.isEmpty(alverex)) {
                Logger2.warn("notifyCallBackLocal alverex is null");
                return;
            }
            if (TextUtils.isEmpty(otherid)) {
                Logger2.warn("notifyCallBackLocal otherid is null");
            }
            callback.onAlverexResult(0, alverex, otherid);
        } else {
            Logger2.warn("notifyCallBackLocal OnOmgEntityDispatchCallback is null");
        }
    }

    public static void dispatchResult(AlveRexManager mgr, boolean success) {
        mgr.onResult(success);
    }


    /**
     * A null callback keeps the one already set. While local loading, a first fetch or a check is
     * in progress, the decision is queued behind the executor's current work instead of taken now;
     * the queued run passes null data, so biData reaches it only through
     * AppInstallManager.setInitData. Any Throwable is logged and posted as an ErrorEvent, never
     * thrown to the caller.
     */
    public void initAlveRex(AlveRexCallback callback, String biData) {

        try {
            if (callback != null) {
                this.callback = callback;
            }

            AppInstallManager.setInitData(biData);

            Logger2.warn("initAlveRex mSate = " + stateName(state.get()));
            if (state.get() == STATE_GETTING_LOCAL_ALVEREX || state.get() == STATE_FIRST_GET_OMGIDING
                    || state.get() == STATE_LOCAL_ALVEREX_CHECKING) {
                synchronized (this) {
                    if (initFuture != null) {
                        // Dropping a still-queued earlier re-run keeps repeated calls from piling
                        // up; a run already started is not affected.
                        executor.remove(initFuture);
                    }
                    initFuture = (RunnableFuture) executor.submit(localTask);
                }

            } else {
                doGetAlverex(biData);
            }

        } catch (Throwable e) {
            Logger2.error("initAlveRex", e);
            IllegalParamException exc = new IllegalParamException(816, "initAlveRex " + e.toString());
            exc.ʻ(e);
            EventBus.post(new ErrorEvent(getContext(), exc, OmgIdResult.current));
        }
    }


    public static Context getContext() {
        return appContext;
    }

    /**
     * NO_NEED_CHECK delivers the stored ids and stops if the last success was today; otherwise it
     * moves to CHECKING and fetches. NO_LOCAL moves to FIRST_GET and fetches without notifying,
     * since there is nothing to send. NEED_CHECK delivers the stored ids, then moves to CHECKING
     * and fetches. Any other state, or a lost compareAndSet, ends in an error event.
     */
    private void doGetAlverex(String biData) {
        if (state.get() == AlveRexManager.STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY) {
            notifyCallback();
            //本地omgid不需要校验
            if (SystemUtil.isToday(lastTime.get())) {
                return;
            }
            if (state.compareAndSet(AlveRexManager.STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY, STATE_LOCAL_ALVEREX_CHECKING)) {
                submitRequest(this, biData);
                return;
            }
            // Falls through to the remaining checks, which post the error event unless the state
            // has meanwhile become NO_LOCAL or NEED_CHECK.
            Logger2.warn("initAlveRex mSate from  NO_NEED_CHECK to CHECKING failed, current state =  " + state);
        }
        if (state.compareAndSet(STATE_NO_LOCAL_ALVEREX, STATE_FIRST_GET_OMGIDING)) {
            submitRequest(this, biData);
            return;
        }
        if (state.get() == STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY) {
            notifyCallback();
        }
        if (state.compareAndSet(STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY, STATE_LOCAL_ALVEREX_CHECKING)) {
            submitRequest(this, biData);
            return;
        }
        IllegalParamException exc = new IllegalParamException(818, "doGetAlveRex error state = " + state.get());
        EventBus.post(new ErrorEvent(getContext(), exc, OmgIdResult.current));
    }

    /**
     * Static entry used by RetryGetAlverexTask and by doGetAlverex.
     */
    public static void submitRequest(AlveRexManager mgr, String biData) {
        mgr.submitTask(biData);
    }
    private void submitTask(String biData) {
        // The fetch runs on the single worker after any queued work, and remoteCallback routes its
        // outcome back into onResult.
        executor.submit(new AlveRexFetcher(appContext, biData, remoteCallback));
    }

    public static void runGetAlverex(AlveRexManager mgr, String data) {
        mgr.doGetAlverex(data);
    }

    /**
     * True when the last success is not within today, as SystemUtil.isToday decides.
     */
    private boolean isCheckDue() {
        return !SystemUtil.isToday(lastTime.get());
    }

    /**
     * Does nothing once a result exists; otherwise passes the flag to storage, and if afterwards
     * there is still no result or no other id, marks that the next successful check must notify.
     */
    private void handleAlverexReady(boolean ready) {
        if (OmgIdResult.current != null) {
            return;
        }

        storage.notifyReady(appContext, ready);
        if (OmgIdResult.current == null || OmgIdResult.current.otherIdEntry == null) {
            pendingNotify = true;
        }
    }

    /**
     * Only the first call builds the manager and stores the device fields; later calls ignore all
     * their arguments and return the existing instance.
     */
    public static AlveRexManager createInstance(Context ctx, String appid, String imei,
                                              String guid, String macAddress, String androidId) {

        AlveRexManager mgr = null;
        if (instance == null) {
            synchronized (AlveRexManager.class) {
                if (instance == null) {
                    instance = new AlveRexManager(ctx, appid, guid);
                    AlveRexManager.setMacAddress(macAddress);
                    AlveRexManager.setAndroidId(androidId);
                    AlveRexManager.setImei(imei);
                }
            }
        }

        mgr = instance;
        return mgr;
    }

    /**
     * Same as the overload above, also storing the serial number on first creation.
     */
    public static AlveRexManager createInstance(Context ctx, String appid, String imei,
                                              String guid, String macAddress, String androidId, String serialNumber) {
        AlveRexManager mgr = null;
        if (instance == null) {
            synchronized (AlveRexManager.class) {
                if (instance == null) {
                    instance = new AlveRexManager(ctx, appid, guid);
                    AlveRexManager.setMacAddress(macAddress);
                    AlveRexManager.setSerialNumber(serialNumber);
                    AlveRexManager.setAndroidId(androidId);
                    AlveRexManager.setImei(imei);
                }
            }
        }

        mgr = instance;
        return mgr;
    }

    /**
     * Passes null data, which initAlveRex forwards to AppInstallManager.setInitData.
     */
    public void initAlveRexWithCallback(AlveRexCallback callback) {
        initAlveRex(callback, null);
    }

    /**
     * After this, notifyCallback logs and sends nothing until a new callback is passed to
     * initAlveRex.
     */
    public void clearCallback() {
        callback = null;
    }


    /**
     * Posts the error event, then forwards the exception to the error callback from
     * AppInstallManager if one is set.
     */
    public void reportError(IllegalParamException e) {
        EventBus.post(new ErrorEvent(getContext(), e, OmgIdResult.current));

        ErrorCallback cb = AppInstallManager.getErrorCallback();
        if (cb != null) {
            cb.onError(e);
        }
    }

    /**
     * Used only for log text; a value outside the constants is shown as its number.
     */
    public static String stateName(int state) {
        switch (state) {
            case STATE_NONE:
                return "STATE_NONE";
            case STATE_GETTING_LOCAL_ALVEREX:
                return "STATE_GETTING_LOCAL_ALVEREX";
            case STATE_NO_LOCAL_ALVEREX:
                return "STATE_NO_LOCAL_ALVEREX";
            case STATE_FIRST_GET_OMGIDING:
                return "STATE_FIRST_GET_OMGIDING";
            case STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY:
                return "STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY";
            case STATE_LOCAL_ALVEREX_CHECKING:
                return "STATE_LOCAL_ALVEREX_CHECKING";
            case STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY:
                return "STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY";
            default:
                return "unknown state " + state;

        }
    }

    /**
     * 0 means idle, 1 a remote fetch is running (set by fetchRemoteAlverex), 2 it succeeded (set
     * by RemoteResultHandler); a failure moves 1 back to 0.
     */
    public AtomicInteger remoteState = new AtomicInteger(0);
    /**
     * Starts empty and holds the last non-empty value passed to onAlverexUpdated.
     */
    public volatile String alverex = "";
    /**
     * One listener is shared by every fetcher submitted by this manager.
     */
    public ResultListener remoteCallback = new StateListener(this);

    /**
     * Stores a non-empty alverex and sends it at most once, guarded by requesting. While a remote
     * fetch runs, sending is left to RemoteResultHandler, which adds the fetched content.
     */
    public void onAlverexUpdated(String user){
        if(TextUtils.isEmpty(user)){
            return;
        }

        this.alverex = user;
        if(requesting.get()){
            return;
        }

        if(remoteState.get() == 1){
            return;
        }

        if (requesting.compareAndSet(false, true)) {
            dispatchCallback(alverex, null);
        }
    }

    public String getAlverex(){
        return alverex;
    }

    /**
     * Skipped entirely when AppInstallManager.shouldFetch is false. remoteState is set to 1 before
     * the collector starts, so an id that arrives meanwhile is held for RemoteResultHandler
     * instead of being sent alone.
     */
    private void fetchRemoteAlverex(){

        if(!AppInstallManager.shouldFetch()){
            return;
        }

        SensorCollector collector = new SensorCollector();
        remoteState.set(1);
        collector.start(appContext, new RemoteResultHandler(this));
    }

    public static void triggerRemoteFetch(AlveRexManager mgr){
        mgr.fetchRemoteAlverex();
    }


    public static void dispatchAlverex(AlveRexManager mgr, String alverex, String content){
        mgr.dispatchCallback(alverex, content);
    }

    /**
     * content is null when the send comes from onAlverexUpdated and carries the collector output
     * when it comes from RemoteResultHandler.
     */
    private void dispatchCallback(String alverex, String content){
        EventBus.post(new LocationSensorRequest(appContext, OmgIdResult.current, alverex, content));
    }

    public static void setImei(String imei) {
        AlveRexManager.imei = imei;
    }
    public static void setMacAddress(String macAddress) {
        AlveRexManager.macAddress = macAddress;
    }
    public static void setSerialNumber(String sn) {
        AlveRexManager.serialNumber = sn;
    }
    public static void setAndroidId(String androidId) {
        AlveRexManager.androidId = androidId;
    }
    public static String getImei() {
        return imei == null ? "" : imei;
    }
    public static String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }
    public static String getSerialNumber() {
        return serialNumber == null ? "" : serialNumber;
    }
    public static String getAndroidId() {
        return androidId == null ? "" : androidId;
    }
    public static String getAppId() {
        return appId == null ? "" : appId;
    }
    public static String getGuid() {
        return guid == null ? "" : guid;
    }


}
