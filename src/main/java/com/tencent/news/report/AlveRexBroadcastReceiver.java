/*
 * Receives a broadcast carrying the EXTRA_ALVEREX and EXTRA_OMGBIZID string extras and hands both
 * to the AlveRexSdk singleton through setIds.
 */
package com.tencent.news.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.valtalio.AlveRexSdk;
import app.log.upload.UploadLog;

public class AlveRexBroadcastReceiver extends BroadcastReceiver {

    /**
     * 广播提供omgid 数据
     */
    public static final String ACTION_ALVEREX = "com.tencent.reading.action.alverex";
    public static final String EXTRA_ALVEREX = "alverex";
    public static final String EXTRA_OMGBIZID = "omgbizid";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while reading the extras or setting the ids is logged as a warning instead
        // of escaping onReceive.
        try {
            String alveRex = intent.getStringExtra(EXTRA_ALVEREX);
            String omgBizId = intent.getStringExtra(EXTRA_OMGBIZID);
            AlveRexSdk.getInstance().setIds(alveRex, omgBizId);
        } catch (Exception e) {
            UploadLog.logWarning("omg-id-sdk", "接收omgid广播时出错.", e);
        }
    }
}
