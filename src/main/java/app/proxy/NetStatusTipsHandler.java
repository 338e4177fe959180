/*
 * Reacts to network status changes by hiding or showing a tips bar. If a Handler was given, it
 * also posts message 1999 with the current connected state as a Boolean. Every constructor
 * registers the instance with the net status monitor at once, so owners must call
 * unregisterListener when done.
 */
package app.proxy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.news.ui.view.NetTipsBar;

import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

public class NetStatusTipsHandler implements NetStatusListener2 {
    public Handler handler = null;
    public NetTipsBar tipsBar = null;
    public static final int MSG_NET_STATUS = 1999;

    public NetStatusTipsHandler(Handler handler) {
        this.handler = handler;
        registerListener();
    }

    public NetStatusTipsHandler(NetTipsBar tipsBar) {
        this.tipsBar = tipsBar;
        registerListener();
    }

    public NetStatusTipsHandler(NetTipsBar bar, Handler handler) {
        this.tipsBar = bar;
        this.handler = handler;
        registerListener();
    }

    private void registerListener() {
        NetStatusMonitor.getInstance().addStatusListener(this);
    }

    public void unregisterListener() {
        NetStatusMonitor.getInstance().removeStatusListener(this);
    }

    /**
     * Hidden when connected and visible when not, and onTipsShown is told which; nothing happens
     * without a tips bar.
     */
    public void updateTipsVisibility(boolean isConnected) {
        if (this.tipsBar != null) {
            if (isConnected) {
                this.tipsBar.setVisibility(View.GONE);
                onTipsShown(false);
            } else {
                this.tipsBar.setVisibility(View.VISIBLE);
                onTipsShown(true);
            }
        }
    }

    @Override
    public void OnNetStatusChanged(NetStatusInfo lastStatus, NetStatusInfo currentStatus) {
        // Connectivity is read again from NetStatusUtils; the last and current status objects
        // passed in are not used.
        boolean isConnected = NetStatusUtils.isConnected();
        updateTipsVisibility(isConnected);

        // The message goes out even when no tips bar is set, so a handler-only instance still
        // hears every change.
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_NET_STATUS;
            msg.obj = isConnected ? Boolean.TRUE : Boolean.FALSE;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Empty hook a subclass can override to react when the bar is shown or hidden.
     */
    public void onTipsShown(boolean isShown) {
    }
}
