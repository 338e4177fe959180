/*
 * Reports image download quality as the img_news_app_quality event. send() first derives mDomain
 * from mUrl, then adds the common fields, the URL, this class's own first-packet time and clamped
 * phase times.
 */
package com.tencent.news.report.monitor.module;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.io.Serializable;

public class NewsImageReport extends BaseReport implements Serializable {
    public static final long serialVersionUID = -906273596971184597L;
    public static final String TAG = "NewsImageReport";
    public String mUrl;
    public long mFirstPacketTime;

    public NewsImageReport(String probability, String imageSampleRate) {
        super(probability, imageSampleRate);
    }

    private void parseDomain() {
        String domain = mUrl;
        try {
            domain = mUrl.replaceAll("http://", "").replaceAll("https://", "");
            int tempCmdEnd = domain.length();
            int cmdEnd = domain.contains("?") ? domain.indexOf("?") : tempCmdEnd;
            domain = domain.substring(0, cmdEnd);
            if (domain.contains("/")) {
                cmdEnd = domain.indexOf("/");
                domain = domain.substring(0, cmdEnd);
            }
            this.mDomain = domain;
        }catch (Throwable e){
            this.mDomain = mUrl;
        }
    }

    @Override
    public void send() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // Must run before putCommonFields so that the domain key carries the parsed host.
        parseDomain();
        putCommonFields(properties);
        properties.put("firstPacketTime", mFirstPacketTime);
        properties.put("uri", mUrl);
        properties.put("dnsTime", mDnsTime < 0 ? 0 : mDnsTime);
        properties.put("tcpTime", mTcpTime < 0 ? 0 : mTcpTime);
        properties.put("tlsTime", mTlsTime < 0 ? 0 : mTlsTime);
        CommonParams.reportEventForced(Application.getInstance(), "img_news_app_quality", properties);
    }

    @Override
    public boolean isValid() {
        // Only a measured transfer time and a non-empty URL are needed. mDomain is not checked
        // because send() derives it.
        return  mTransferTime != -100 && !StringUtils.isEmpty(mUrl);
    }

}
