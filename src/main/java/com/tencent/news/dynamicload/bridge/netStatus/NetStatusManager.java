/*
 * Connects a shared network-status monitor to a local list of listeners. A single
 * NetStatusListener2 is registered with NetStatusMonitor whenever a listener is added, and
 * unregistered once the list becomes empty. Each change the monitor reports is posted to the UI
 * thread and passed to every listener in the list. The remaining methods are direct queries that
 * delegate to NetStatusUtils, NetStatusHelper and NetworkUtils2.
 */
package com.tencent.news.dynamicload.bridge.netStatus;

import com.tencent.news.system.Application;

import app.netutil.NetworkUtils2;
import g.p.l0.a.netstatus.NetStatusHelper;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;

/**
 * 网络状态管理类
 *
 */
public class NetStatusManager {
    public static NetStatusManager sInstance;

    public ArrayList<NetStatusListener> listeners = new ArrayList<NetStatusListener>();
    public NetStatusListener2 statusListener = new NetStatusListener2() {
        @Override
        public void OnNetStatusChanged(final NetStatusInfo curStatus, NetStatusInfo preStatus) {
            // The callback is re-posted to the UI thread, so listeners are notified there rather
            // than on the thread the monitor calls from.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for(NetStatusListener listener : listeners) {
                        // The first type comes from the reported status and the second is queried
                        // again when the runnable runs, so the two can differ if the network
                        // changed again in between.
                        listener.onStatusChanged(NetStatusHelper.getNetType(curStatus), NetStatusHelper.getCurrentNetType(),
                                NetStatusHelper.getMobileType(curStatus), NetStatusHelper.getCurrentMobileType());
                    }
                }

            });
        }
    };

    /**
     * The 2G, 3G and 4G constants carry their generation number as their value, and 0 stands for
     * unknown.
     */
    public static final int NETWORK_SUBTYPE_UNKNOWN = 0;
    //2G网络
    public static final int NETWORK_SUBTYPE_2G = 2;
    //3G网络
    public static final int NETWORK_SUBTYPE_3G = 3;
    //4G网络
    public static final int NETWORK_SUBTYPE_4G = 4;

    public NetStatusManager()
	{
        NetStatusMonitor.getInstance().removeStatusListener(statusListener);
	}

    /**
     * 获取当前的网络接入点类型
     */
    public static String getActivityApnType() {
        return NetworkUtils2.getApnName(Application.getInstance());
    }

    public static NetStatusManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new NetStatusManager();
        }
        return sInstance;
    }

    /**
     * 获取当前移动网络的子类型
     */
    public int getMobileSubType()
    {
        int netType = NetStatusHelper.getCurrentMobileType();
        return netType;
    }

    /**
     * 网络是否已联接
     *
     */
    public boolean isAvailable()
    {
        return NetStatusUtils.isConnected();
    }

    /**
     * 是否连接在移动网络
     *
     */
    public boolean isMobile()
    {
        return NetStatusUtils.isMobile();
    }

    /**
     * 是否连接在Wifi网络
     *
     */
    public boolean isWifi()
    {
        return NetStatusUtils.isRoaming();
    }

    /**
     * 移除网络状态改变监听
     */
    public void removeOnNetStatusChangeListener(NetStatusListener listener)
    {
        listeners.remove(listener);
        // The shared bridge is unregistered only when no listener is left, so the monitor keeps
        // delivering while anyone is still registered.
        if (listeners.size() == 0 && statusListener != null) {
            NetStatusMonitor.getInstance().removeStatusListener(statusListener);
        }
    }

    /**
     * 设置网络状态改变的监听器
     */
    public void setOnNetStatusChangeListener(NetStatusListener listener)
    {
        // The contains check keeps the list free of duplicates, so each listener is called once
        // per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (statusListener != null) {
            // The shared bridge is handed to the monitor on every call, not only when the first
            // listener is added.
            NetStatusMonitor.getInstance().addStatusListener(statusListener);
        }
    }

}
