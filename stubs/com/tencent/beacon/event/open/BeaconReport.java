// Stand-in for the Beacon analytics SDK: BeaconReport. Events are accepted and dropped; no device
// id is ever issued, so the Qimei is empty and the async listener is not called.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;

import java.util.Map;

public final class BeaconReport {

    private static final BeaconReport INSTANCE = new BeaconReport();

    private long nextEventId;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String appKey, Object config) {
    }

    public synchronized EventResult report(BeaconEvent event) {
        return new EventResult(0, ++nextEventId, "");
    }

    public Qimei getQimei() {
        return new Qimei("", "");
    }

    public void getQimei(IAsyncQimeiListener listener) {
    }

    public String getOAID() {
        return "";
    }

    public void setChannelID(String channelId) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void setUserID(String userId) {
    }

    public void setAlveRex(String alveRex) {
    }

    public void setAdditionalParams(Map<String, String> params) {
    }
}
