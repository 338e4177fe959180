/*
 * Keeps one process-wide snapshot of network state and tells registered listeners when it changes.
 * Platform callbacks (a default-network callback on API 24+, a connectivity broadcast below that)
 * call scheduleRefresh, which submits RefreshTask through MainThread. RefreshTask rebuilds a
 * NetStatusInfo from ConnectivityManager plus a chosen list of NetInfoCallback providers. When the
 * result differs, it moves the old snapshot into currentInfo and posts NetworkChangedTask to the
 * main thread, which passes the (previous, new) pair to each NetStatusListener2. Both tasks extend
 * SingleRunTask, whose atomic flag stops scheduleRefresh and refreshAndIsConnected from submitting
 * a second RefreshTask while one is outstanding.
 */
package g.p.l0.a.netstatus;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import net.braretro.MainThread;
import net.braretro.NetSystem;
import g.p.l0.a.i.listener.ListenerRegistry;
import app.netutil.NetLog;
import app.netutil.NetworkUtils2;

public class NetStatusMonitor {


    /**
     * Created lazily by getInstance; volatile so that the double-checked read outside the lock
     * sees a fully built monitor.
     */
    public static volatile NetStatusMonitor instance;
    /**
     * Latest snapshot. It starts as a disconnected status and is replaced only by RefreshTask when
     * a rebuilt snapshot differs.
     */
    public NetStatusInfo statusInfo;
    public ListenerRegistry<NetStatusListener2> listeners = new ListenerRegistry<>(5);
    public List<NetworkListener> networkListeners = new ArrayList<>();
    /**
     * Snapshot that statusInfo replaced at the last change; null until the first change.
     * NetworkChangedTask reads this field and statusInfo when it runs, not when it was posted.
     */
    public NetStatusInfo currentInfo;
    /**
     * Providers that buildStatusInfo consults when Wi-Fi is connected: WifiInfoProvider followed
     * by any NetSystem providers.
     */
    public List<NetInfoCallback> mobileProviders = new ArrayList<>();
    /**
     * Providers consulted for a connected network other than Wi-Fi: the dual-SIM subscriber if one
     * exists, then SignalStrengthProvider, then NetSystem providers.
     */
    public List<NetInfoCallback> defaultProviders = new ArrayList<>();
    public SingleRunTask networkChangedTask = new NetworkChangedTask();
    public SingleRunTask refreshTask = new RefreshTask();
    /**
     * Future of the most recently submitted RefreshTask. refreshAndIsConnected waits on it, so a
     * caller that could not acquire the task waits for the run already in flight.
     */
    public Future pendingRefresh;

    /**
     * Order matters here. statusInfo must be non-null before any refresh compares against it, and
     * providers must exist before registerListeners schedules the first refresh. The final call
     * waits on a refresh, so getInstance returns a status that has already been measured.
     */
    public NetStatusMonitor() {
        statusInfo = new NetStatusInfo.NetStatusInfoBuilder().setDisconnected().build();
        initLibrary();
        initProviders();
        registerListeners();
        refreshAndIsConnected();
    }

    /**
     * List order sets the order of registration and of fillInfo calls. NetSystem providers are
     * appended to both provider lists, so they run for Wi-Fi and for other connected networks
     * alike, but not when disconnected.
     */
    private void initProviders() {
        NetworkListener listenerSwitch = new ListenerSwitch();
        networkListeners.add(listenerSwitch);
        NetworkListener simListener = DualSimHelper.createSimListener(this);
        if (simListener != null) {
            networkListeners.add(simListener);
        }
        NetInfoCallback subscriber = DualSimHelper.createSubscriber(this);
        if (subscriber != null) {
            defaultProviders.add(subscriber);
        }

        WifiInfoProvider wifiProvider = new WifiInfoProvider();
        mobileProviders.add(wifiProvider);

        SignalStrengthProvider strengthProvider = new SignalStrengthProvider();

        defaultProviders.add(strengthProvider);
        List<NetInfoCallback> providers = NetSystem.getNetworkListeners();
        if (providers != null && providers.size() > 0) {
            mobileProviders.addAll(providers);
            defaultProviders.addAll(providers);
        }
    }

    /**
     * Coalesces notifications. If a NetworkChangedTask is already acquired, its pending post is
     * removed and its flag cleared, so a fresh task is posted behind the newest state. Because the
     * task reads the fields at run time, two quick changes A→B→C give one callback (B, C).
     */
    private void refreshStatusIfNeeded() {
        if (networkChangedTask.tryAcquire()) {
            MainThread.postToMain(networkChangedTask);
        } else {
            MainThread.removeFromMain(networkChangedTask);
            networkChangedTask.reset();
            if (networkChangedTask.tryAcquire()) {
                MainThread.postToMain(networkChangedTask);
            }
        }
    }

    /**
     * Main-thread notifier. execute logs the transition and hands itself to the registry, whose
     * callbacks arrive in invoke with the previous and current snapshots.
     */
    public class NetworkChangedTask extends SingleRunTask implements ListenerRegistry.Callback<NetStatusListener2> {
        @Override
        public void execute() {
            NetLog.log(Log.INFO, "NetStatus", "network changed form %s to %s", currentInfo, statusInfo);
            listeners.dispatch(this);
        }

        @Override
        public void invoke(NetStatusListener2 listener) {
            listener.OnNetStatusChanged(currentInfo, statusInfo);
        }
    }


    /**
     * Reusable Runnable guarded by an atomic flag. tryAcquire flips the flag from false to true,
     * and only the winner may submit. run clears the flag in finally, even when execute throws, so
     * a failed run does not block later submissions.
     */
    public abstract class SingleRunTask implements Runnable {
        public AtomicBoolean running = new AtomicBoolean(false);


        @Override
        public final void run() {
            try {
                execute();
            } finally {
                reset();
            }
        }

        public abstract void execute();

        private void reset() {
            running.set(false);
        }

        public final boolean tryAcquire() {
            return running.compareAndSet(false, true);
        }
    }

    /**
     * Classifies the connection with Wi-Fi first: a connected or connecting Wi-Fi network wins
     * even when another network is active. Disconnected means either no active network with
     * neither Wi-Fi nor mobile up, or an active network that is not connecting.
     */
    private NetStatusInfo buildStatusInfo() {
        NetStatusInfo.NetStatusInfoBuilder statusInfoBuilder = new NetStatusInfo.NetStatusInfoBuilder();

        Context context = NetSystem.getContext();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        boolean mobileConnected = mobileNetwork != null
                && mobileNetwork.isConnectedOrConnecting();
        boolean wifiConnected = wifiNetwork != null
                && wifiNetwork.isConnectedOrConnecting();

        boolean disconnected = activeNetwork == null && !mobileConnected && !wifiConnected;

        if (null != activeNetwork) {
            disconnected = disconnected || !activeNetwork.isConnectedOrConnecting();
        }

        List<NetInfoCallback> providers = null;

        if (wifiConnected) {
            statusInfoBuilder.setWifi();
            providers = mobileProviders;
        } else if (disconnected) {
            statusInfoBuilder.setDisconnected();
            providers = null;
        } else {
            // A null activeNetwork reaches this branch only when mobile is connected, so
            // mobileNetwork is non-null here.
            statusInfoBuilder.setFromNetworkInfo(activeNetwork != null ? activeNetwork : mobileNetwork);
            providers = defaultProviders;
        }

        // A failing provider is logged and skipped, so it stops neither the others nor the build.
        // When disconnected, providers is null and no provider runs.
        if (providers != null) {
            for (NetInfoCallback provider : providers) {
                try {
                    provider.fillInfo(statusInfoBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetLog.log(Log.WARN, "NetStatus", "NetStatusInfo builder with exception %s", e);
                }
            }
        }
        return statusInfoBuilder.build();
    }

    /**
     * Chooses the mechanism at register time: API 24+ gets a default-network callback, older
     * releases get the connectivity broadcast. Each register call builds a new delegate, and
     * unregister reaches only the latest one.
     */
    public class ListenerSwitch implements NetworkListener {

        public NetworkListener delegate;

        @Override
        public void register() {
            if (Build.VERSION.SDK_INT >= 24) {
                delegate = new NetworkCallbackListener();
            } else {
                delegate = new ConnectivityReceiver();
            }
            delegate.register();

        }

        @Override
        public void unregister() {
            if (delegate != null) {
                delegate.unregister();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.N)
    public class NetworkCallbackListener extends ConnectivityManager.NetworkCallback implements NetworkListener {
        @Override
        public void onAvailable(Network network) {
            scheduleRefresh();
        }

        @Override
        public void onLost(Network network) {
            scheduleRefresh();
        }

        @Override
        public void register() {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    NetSystem.getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerDefaultNetworkCallback(this);
            }
        }

        @Override
        public void unregister() {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    NetSystem.getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
            }
        }
    }

    /**
     * Every CONNECTIVITY_ACTION broadcast schedules a refresh. The intent's contents are ignored
     * because buildStatusInfo reads state afresh.
     */
    public class ConnectivityReceiver extends BroadcastReceiver implements NetworkListener {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleRefresh();
        }

        @Override
        public void register() {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            NetSystem.getContext().registerReceiver(this, filter);
        }

        @Override
        public void unregister() {
            // unregisterReceiver throws if this receiver is not registered; unregisterListeners
            // catches and logs that.
            NetSystem.getContext().unregisterReceiver(this);
        }
    }

    public static void initLibrary() {
        if (NetSystem.getTaskHook() != null) {
            NetSystem.getTaskHook().initialize();
        }
    }

    /**
     * A listener that throws on register is logged and skipped, so the rest still register. The
     * closing scheduleRefresh captures the state that existed before any callback arrived.
     */
    private void registerListeners() {
        for (NetworkListener l : networkListeners) {
            try {
                l.register();
            } catch (Exception e) {
                NetLog.log(Log.WARN, "NetStatus", "listener %s regist fail because %s", l, e);
            }
        }
        scheduleRefresh();
    }

    /**
     * Double-checked locking: the unlocked read is the fast path, and the second check inside the
     * lock stops two threads from both constructing.
     */
    public static NetStatusMonitor getInstance() {
        if (instance == null) {
            synchronized (NetStatusMonitor.class) {
                if (instance == null) {
                    instance = new NetStatusMonitor();
                }
            }
        }
        return instance;
    }

    public NetStatusInfo getStatusInfo() {
        return statusInfo;
    }


    /**
     * Submits a refresh if none is outstanding, then blocks on the latest future either way, so
     * the answer reflects a completed rebuild. If the wait is interrupted or the task fails, the
     * error is printed and the existing snapshot is returned.
     */
    public boolean refreshAndIsConnected() {

        if (refreshTask.tryAcquire()) {
            pendingRefresh = MainThread.submitTask(refreshTask, 13);
        }
        try {
            if (pendingRefresh != null) {
                pendingRefresh.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return getStatusInfo().isConnected();
    }


    /**
     * A null on either side counts as a change; otherwise NetStatusInfo.equals decides.
     */
    private boolean isStatusChanged(NetStatusInfo last, NetStatusInfo now) {
        return last == null || now == null || !last.equals(now);
    }

    public void unregisterListeners() {
        for (NetworkListener l : networkListeners) {
            try {
                l.unregister();
            } catch (Exception e) {
                NetLog.log(Log.WARN, "NetStatus", "listener %s regist fail because %s", l, e);
            }
        }
    }


    public void removeStatusListener(NetStatusListener2 listener) {
        if (listener == null) {
            return;
        }
        listeners.unregister(listener);
    }

    public void addStatusListener(NetStatusListener2 listener) {
        if (listener == null) {
            return;
        }
        listeners.register(listener);
    }

    /**
     * Registers the listener for network changes (addStatusListener).
     */
    public void addStatusListener2(NetStatusListener2 listener) {
        addStatusListener(listener);
    }

    /**
     * Non-blocking counterpart of refreshAndIsConnected. If a RefreshTask is still outstanding,
     * the call is dropped rather than queued.
     */
    public void scheduleRefresh() {
        if (refreshTask.tryAcquire()) {
            pendingRefresh = MainThread.submitTask(refreshTask, 14);
        }
    }

    /**
     * GSM reports an ASU directly, and CDMA dBm is turned into one by (dBm + 113) / 2, e.g. −75
     * dBm → 19. The ASU is scaled by 100/31 and clamped to 0–100, so ASU 19 → 61 and ASU 15 → 48.
     */
    public static long getSignalLevel(SignalStrength signal) {
        long level;
        int asu;
        if (signal.isGsm()) {
            asu = signal.getGsmSignalStrength();
        } else {
            asu = (signal.getCdmaDbm() + 113) / 2;
        }

        if (signal.isGsm() && asu == 99) {
            level = 0;   // 99 = unknown and means not detectable
        } else {
            level = (long) ((100.0f / 31.0f) * asu);

            if (level > 100) {
                level = 100;
            } else if (level < 0) {
                level = 0;
            }
        }
        return level;
    }

    /**
     * Rebuilds the snapshot and, only when it differs, shifts the old one into currentInfo before
     * publishing the new one. It then asks for a listener notification.
     */
    public class RefreshTask extends SingleRunTask {

        @Override
        public void execute() {
            NetStatusInfo next = buildStatusInfo();
            //保证获取最新的statusInfo
            if (isStatusChanged(next, getStatusInfo())) {
                currentInfo = statusInfo;
                statusInfo = next;
                refreshStatusIfNeeded();
            }
        }
    }

    /**
     * toString reports the live value, so a provider stored as a builder extra shows the value
     * current when it is printed, not when it was stored.
     */
    public abstract class InfoProvider {
        public abstract Object getValue();

        @Override
        public String toString() {
            return String.valueOf(getValue());
        }
    }

    /**
     * Fills the SSID, passes the BSSID to setOperator and stores itself as the strength extra. Any
     * exception, including a missing Wi-Fi service, is swallowed.
     */
    public class WifiInfoProvider extends InfoProvider implements NetInfoCallback {

        @Override
        public void fillInfo(NetStatusInfo.NetStatusInfoBuilder builder) {
            try {
                WifiManager wifiManager = (WifiManager) NetSystem.getContext()
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo == null) {
                    return;
                }
                builder.setSsid(wifiInfo.getSSID()).setOperator(wifiInfo.getBSSID());
                //signalLevel
                {
                    builder.putExtra("strength", this);
                }


            } catch (Exception e) {

            }

        }

        /**
         * Maps the RSSI onto 10 buckets with calculateSignalLevel and clamps the result to 0–10.
         * Missing connection info or any exception yields 0.
         */
        @Override
        public Object getValue() {
            try {
                WifiManager wifiManager = (WifiManager) NetSystem.getContext()
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    int rssi = wifiInfo.getRssi();
                    int level = WifiManager.calculateSignalLevel(rssi,
                            10);
                    if (level > 10) {
                        level = 10;
                    }
                    if (level < 0) {
                        level = 0;
                    }
                    return level;
                }
            } catch (Exception e) {

            }
            return 0;
        }
    }

    /**
     * Keeps strength current from a PhoneStateListener registered in the constructor; strength
     * stays 0 until the first callback. fillInfo writes the proxy, the metered flag and the
     * strength extra only when a Java proxy is configured. The metered flag comes from whether the
     * proxy's host address passes isProxyHostAddress.
     */
    public class SignalStrengthProvider extends InfoProvider implements NetInfoCallback {


        public long strength;

        public SignalStrengthProvider() {
            TelephonyManager tm = (TelephonyManager) NetSystem.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    strength = getSignalLevel(signalStrength);
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }


        @Override
        public void fillInfo(NetStatusInfo.NetStatusInfoBuilder builder) {
            //proxy
            {
                Proxy proxy = NetworkUtils2.getJavaProxy(NetSystem.getContext());
                if (proxy != null) {
                    InetSocketAddress address = (InetSocketAddress) proxy.address();
                    boolean proxyHostAddress = NetworkUtils2.isProxyHostAddress(
                            NetworkUtils2.getInetHostAddress(address));
                    builder.setProxy(proxy)
                            .setMetered(proxyHostAddress);

                    //signalLevel
                    builder.putExtra("strength", this);

                }
            }

        }

        @Override
        public Object getValue() {
            return strength;
        }
    }

    public static long signalLevelOf(SignalStrength signalStrength) {
        return getSignalLevel(signalStrength);
    }

    /**
     * Start/stop contract for a change source. registerListeners and unregisterListeners call each
     * implementation in list order and log failures.
     */
    public interface NetworkListener {
        void register();

        void unregister();
    }
}
