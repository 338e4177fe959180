/*
 * Reports channel refresh quality: send() adds the first-packet, rendering and initial times to
 * the common fields and posts them as the cgi_news_app_quality event.
 */
package com.tencent.news.report.monitor.module;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.io.Serializable;

public class ChannelRefreshReport extends BaseReport implements Serializable {
    public static final long serialVersionUID = 298407790966041767L;
    public static final String TAG = "ChannelRefreshReport";

    /**
     * Defaults to 0, so it is sent as 0 when never set.
     */
    public long mRenderingTime = 0;

    public ChannelRefreshReport(String probability, String imageSampleRate) {
        super(probability, imageSampleRate);
    }

    @Override
    public String toString() {
        return super.toString() + " ChannelRefreshReport{mInitialTime=" + mInitialTime + ", mNetTime=" + mNetTime +
                '}';
    }

    @Override
    public void send() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        putCommonFields(properties);
        properties.put("firstPacketTime", mFirstPackageTime);
        properties.put("renderingTime", mRenderingTime);
        properties.put("initialTime", mInitialTime);
        CommonParams.reportEventForced(Application.getInstance(), "cgi_news_app_quality", properties);

    }

    @Override
    public boolean isValid() {
        // Replaces the base check. DNS, TCP, TLS and transfer times may stay unknown, but the net
        // time must be positive, the initial time must be set (not -100) and a return code must be
        // present.
        return mNetTime > 0 && mInitialTime != -100 && !StringUtils.isEmpty(mRetCode);
    }
}
