/*
 * Tracks connectivity for downloads. register stores the context, derives an operator label from
 * the subscriber id, subscribes to CONNECTIVITY_CHANGE broadcasts and primes networkType. Each
 * broadcast rechecks connectivity, which updates networkType as a side effect, and passes the
 * connected flag to the weakly held listeners. The listener list is only changed or walked while
 * holding lock. unregister and a real isNetworkAvailable check depend on register having run
 * first.
 */
package com.tencent.news.download.filedownload.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadNetworkState
extends BroadcastReceiver {
    /**
     * The NETWORK_* values are what updateNetworkType and isNetworkConnected store in networkType.
     */
    public static final int NETWORK_MOBILE = 3;
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_OTHER = 2;
    public static final int NETWORK_WIFI = 1;
    /**
     * Created on the first getInstance call, which does not synchronize.
     */
    public static DownloadNetworkState instance = null;
    /**
     * Set by register. While it is null, isNetworkAvailable reports true without checking.
     */
    public Context context = null;
    /**
     * An empty array used only as the monitor that guards listeners.
     */
    public final byte[] lock = new byte[0];
    /**
     * Listeners are held weakly. Entries whose listener has been collected are skipped on notify
     * but stay in the list until removeListener or nothing removes them.
     */
    public List<WeakReference<NetworkStateListener>> listeners = new ArrayList<WeakReference<NetworkStateListener>>();
    /**
     * Stays null until register sets it.
     */
    public String operatorName = null;
    public int networkType = 0;

    public static DownloadNetworkState getInstance() {
        if (instance == null) {
            instance = new DownloadNetworkState();
        }
        return instance;
    }

    /**
     * Matches by identity, not equals. Callers hold lock.
     */
    private boolean hasListener(NetworkStateListener networkStateListener) {
        int size = this.listeners.size();
        for (int i = 0; i < size; ++i) {
            WeakReference<NetworkStateListener> weakReference = this.listeners.get(i);
            if (weakReference == null || weakReference.get() != networkStateListener) continue;
            return true;
        }
        return false;
    }

    /**
     * Reports true when there is no ConnectivityManager. Otherwise the first network that is
     * connected or connecting sets networkType and yields true. If none is found, networkType
     * becomes NETWORK_NONE.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; ++i) {
                if (!allNetworkInfo[i].isConnectedOrConnecting()) continue;
                this.updateNetworkType(allNetworkInfo[i]);
                return true;
            }
        }
        this.networkType = 0;
        return false;
    }

    private void notifyListeners(boolean connected) {
        synchronized (this.lock) {
            // The copy lets a callback re-enter addListener or removeListener on the same thread,
            // since the lock is reentrant, without breaking this iteration. Callbacks run while
            // the lock is held.
            List<WeakReference<NetworkStateListener>> snapshot =
                    new ArrayList<WeakReference<NetworkStateListener>>(this.listeners);
            for (WeakReference<NetworkStateListener> reference : snapshot) {
                if (reference == null) continue;
                NetworkStateListener networkStateListener = reference.get();
                if (networkStateListener == null) continue;
                networkStateListener.onNetworkStateChanged(connected);
            }
        }
    }

    /**
     * Type 1 (wifi) gives NETWORK_WIFI, and any type other than 0 or 1 gives NETWORK_NONE. For
     * type 0 (mobile), subtype 0 gives NONE; subtypes 1, 2, 4, 7 and 11 give MOBILE; any other
     * subtype gives OTHER, so subtype 13 yields 2.
     */
    private int updateNetworkType(NetworkInfo networkInfo) {
        switch (networkInfo.getType()) {
            default: {
                this.networkType = 0;
                return this.networkType;
            }
            case 0: {
                switch (networkInfo.getSubtype()) {
                    default: {
                        this.networkType = 2;
                        return this.networkType;
                    }
                    case 0: {
                        this.networkType = 0;
                        return this.networkType;
                    }
                    case 7: 
                    case 11: {
                        this.networkType = 3;
                        return this.networkType;
                    }
                    // These empty cases leave the inner switch and reach the MOBILE assignment
                    // below.
                    case 1: 
                    case 2: 
                    case 4: 
                }
                this.networkType = 3;
                return this.networkType;
            }
            // Case 1 leaves the switch and reaches the WIFI assignment below.
            case 1: 
        }
        this.networkType = 1;
        return this.networkType;
    }

    /**
     * A null listener is ignored, and so is one already present by identity, so each listener is
     * notified once per change.
     */
    public void addListener(NetworkStateListener networkStateListener) {
        if (networkStateListener == null) {
            return;
        }
        synchronized (this.lock) {
            if (this.hasListener(networkStateListener)) {
                return;
            }
            this.listeners.add(new WeakReference<NetworkStateListener>(networkStateListener));
        }
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public boolean isNetworkAvailable() {
        if (this.context == null) {
            return true;
        }
        return this.isNetworkConnected(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A compareTo result of 0 means the action string equals the connectivity-change action
        // exactly.
        if (intent.getAction().compareTo("android.net.conn.CONNECTIVITY_CHANGE") == 0) {
            this.notifyListeners(this.isNetworkConnected(context));
        }
    }

    public void register(Context context) {
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        String subscriberId = "";
        // Any exception from getSubscriberId leaves the id empty, which gets the fallback label.
        // This includes a missing telephony service.
        try {
            subscriberId = telephonyManager.getSubscriberId();
        }
        catch (Exception exception) {}
        if (subscriberId != null && !"".equals(subscriberId)) {
            // Ids starting with 46000 or 46002 share one label, and 46001 and 46003 each get their
            // own. Any other prefix, a null id or an empty id gets the fallback label.
            if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")) {
                if (subscriberId.startsWith("46001")) {
                    this.operatorName = "\u4e2d\u56fd\u8054\u901a";
                } else if (subscriberId.startsWith("46003")) {
                    this.operatorName = "\u4e2d\u56fd\u7535\u4fe1";
                } else {
                    this.operatorName = "\u672a\u77e5";
                }
            } else {
                this.operatorName = "\u4e2d\u56fd\u79fb\u52a8";
            }
        } else {
            this.operatorName = "\u672a\u77e5";
        }
        // Registering for connectivity broadcasts makes onReceive keep networkType and the
        // listeners current from now on.
        context.registerReceiver(this, new IntentFilter(new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")));
        // Primes networkType right away. The connected result is discarded and no listener is
        // notified.
        this.isNetworkConnected(context);
    }

    public void removeListener(NetworkStateListener networkStateListener) {
        if (networkStateListener == null) {
            return;
        }
        synchronized (this.lock) {
            // iterate backwards so removals do not shift unvisited entries
            for (int i = this.listeners.size() - 1; i >= 0; --i) {
                WeakReference<NetworkStateListener> reference = this.listeners.get(i);
                if (reference != null && reference.get() == networkStateListener) {
                    this.listeners.remove(i);
                }
            }
        }
    }

    public void unregister() {
        // Uses the context saved by register. Before register it is null and this call throws.
        this.context.unregisterReceiver(this);
    }

    /**
     * Gets the result of isNetworkConnected each time a connectivity broadcast arrives.
     */
    public static interface NetworkStateListener {
        public void onNetworkStateChanged(boolean connected);
    }
}
