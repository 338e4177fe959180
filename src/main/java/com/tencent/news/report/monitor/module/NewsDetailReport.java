/*
 * Reports news detail quality as the push_news_app_quality event, adding the push mark and the
 * first-packet, rendering and initial times to the common fields.
 */
package com.tencent.news.report.monitor.module;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.io.Serializable;

public class NewsDetailReport extends BaseReport implements Serializable {
    public static final long serialVersionUID = -8663634926833353961L;
    public static final String TAG = "NewsDetailReport";

    public int mPushMark = 0;

    public long mClientStartTime = -1;


    /**
     * 渲染完成时间
     */
    public long mRenderingTime = 0;


    public NewsDetailReport(String probability, String imageSampleRate) {
        super(probability, imageSampleRate);
    }


    @Override
    public String toString() {
        return super.toString() + " NewsDetailReport{" +
                "mPushMark=" + mPushMark +
                ", mClientStartTime=" + mClientStartTime +
                '}';
    }

    @Override
    public void send() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        putCommonFields(properties);
        properties.put("pushMark", mPushMark);
        // Reads the inherited mFirstPackageTime, which defaults to -100 and is not checked by
        // isValid, so -100 may be sent.
        properties.put("firstPacketTime", mFirstPackageTime);
        properties.put("renderingTime", mRenderingTime);
        properties.put("initialTime", mInitialTime);
        properties.put("clientStartTime",0);
        CommonParams.reportEventForced(Application.getInstance(), "push_news_app_quality", properties);
    }

    @Override
    public boolean isValid() {
        // Only a positive net time is required. Unknown phase times of -100 still pass; DNS, TCP
        // and TLS are then sent as 0, while transferTime goes out as -100.
        return mNetTime > 0;
    }
}
