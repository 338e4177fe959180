/*
 * Reports H5 page load quality as the news_app_h5_quality event, adding the first-packet and
 * rendering times to the common fields.
 */
package com.tencent.news.report.monitor.module;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.io.Serializable;

public class H5Report extends BaseReport implements Serializable {
    public static final long serialVersionUID = -3509946997644428201L;
    public static final String TAG = "NewsDetailReport";


    /**
     * 渲染完成时间
     */
    public long mRenderingTime = 0;

    /**
     * 收到第一个包的时间，置为-100，表示无效
     */
    public long mFirstPackageTime = -100;

    public H5Report(String probability, String imageSampleRate) {
        super(probability, imageSampleRate);
    }

    @Override
    public String toString() {
        return super.toString() + " H5Report{" +
                "mRenderingTime=" + mRenderingTime +
                ",, mFirstPacketTime=" + mFirstPackageTime +
                '}';
    }

    @Override
    public void send() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        putCommonFields(properties);
        // totalTime is put a second time after putCommonFields, with mRenderingTime in place of
        // mTotalTime.
        properties.put("totalTime",mRenderingTime);
        properties.put("firstPacketTime", mFirstPackageTime);
        properties.put("renderingTime", mRenderingTime);
        CommonParams.reportEventForced(Application.getInstance(), "news_app_h5_quality", properties);
    }

    @Override
    public boolean isValid() {
        // Requires all four phase times, the first-packet time and the domain, and rejects
        // transfer times of 20,000 or more. For example, 19,999 passes and 20,000 fails.
        return mDnsTime != -100 && mTcpTime != -100 && mTlsTime != -100 && mTransferTime != -100
                && mFirstPackageTime != -100 && !StringUtils.isEmpty(mDomain)
                && mTransferTime < 20 * 1000;
    }
}
