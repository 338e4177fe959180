/*
 * Holds the network timing and request fields shared by the quality reports and turns them into
 * common event properties. A caller fills the public fields, then calls report(), which checks
 * isValid() and only then calls the subclass's send(). Each send() builds a PropertiesSafeWrapper,
 * starts it with putCommonFields and adds its own keys. Timing fields start at -100 to mean
 * unknown, and isValid() here requires all four phase times plus the length, return code and
 * domain strings. Instances are Serializable, so the field layout and the UID matter to stored
 * data.
 */
package com.tencent.news.report.monitor.module;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.Serializable;

/**
 * serialVersionUID must stay the same, otherwise deserialization
 * => java.io.InvalidClassException when load cache data
 */

public abstract class BaseReport implements Serializable {
    public static final long serialVersionUID = 5533802087555932140L;
    public static final int INVALID_VALUE = -100;
    public int isSample;//是否Sample

    public String mId;
    public long mDevType;
    public String mTermType;
    public String mNetType;

    public final int BOSS_NET_UNKNOWN = 0;
    public final int BOSS_NET_WIFI = 1;
    public final int BOSS_NET_2G = 2;
    public final int BOSS_NET_3G = 3;
    public final int BOSS_NET_4G = 4;

    /**
     * Probes NetStatusUtils in a fixed order and returns the constant of the first check that
     * passes, so a connection matching several checks gets the earliest one. If none pass it
     * returns BOSS_NET_UNKNOWN (0). putCommonFields sends this result as nettype.
     */
    private int getBossNetType(){
        if (NetStatusUtils.isRoaming()) return BOSS_NET_WIFI;
        if (NetStatusUtils.isEthernet())return BOSS_NET_2G;
        if (NetStatusUtils.isVpn())return BOSS_NET_3G;
        if (NetStatusUtils.isMetered())return BOSS_NET_4G;
        return BOSS_NET_UNKNOWN;
    }

    public String mServer_ip = "";

    /**
     * 域名
     */
    public String mDomain = "";

    public String mCgi = "0";

    /**
     * DNS 解析请求时间（未知时为 -100）
     */
    public long mDnsTime = -100;

    /**
     * TCP 连接时间（未知时为 -100）
     */
    public long mTcpTime = -100;

    /**
     * TLS 握手时间（未知时为 -100）
     */
    public long mTlsTime = -100;

    /**
     * 传输时间（未知时为 -100）
     */
    public long mTransferTime = -100;
    public final int DEVTYPE_ANDROID = 2;
    public final int DEVTYPE_ANDROID_PAD = 5;
    public String probability;
    public String imageSampleRate;

    /**
     * 总耗时
     */
    public long mTotalTime = 0;
    /**
     * 网络耗时
     */
    public long mNetTime = 0;
    /**
     * 数据解析时间
     */
    public long mDataParseTime = 0;
    public String mData_len = "0";
    /**
     * Starts non-empty, so the return-code check in isValid passes unless a caller clears it.
     */
    public String mRetCode = "1003";
    public String mMsg = "";
    public String mSvrIp;

    public String mVersion = "";
    public String mSample_rate = "";
    public String mServer_code = "";
    public long mInitialTime = -100;

    /**
     * 收到第一个包的时间
     */
    public long mFirstPackageTime = -100;


    public BaseReport(String probability, String imageSampleRate) {
        this.probability = probability;
        this.imageSampleRate = imageSampleRate;
    }

    public int mReportCode=0;

    @Override
    public String toString() {
        return "BaseReport{" +
                "mId='" + mId + '\'' +
                ", mDevType=" + mDevType +
                ", mTermType='" + mTermType + '\'' +
                ", mNetType='" + mNetType + '\'' +
                ", mDomain='" + mDomain + '\'' +
                ", mCgi='" + mCgi + '\'' +
                ", mNetTime='" + mNetTime + '\'' +
                ", mDataParseTime='" + mDataParseTime + '\'' +
                ", mTotalTime='" + mTotalTime + '\'' +
                ", mDnsTime=" + mDnsTime +
                ", mTcpTime=" + mTcpTime +
                ", mTlsTime=" + mTlsTime +
                ", mTransferTime=" + mTransferTime +
                ", mData_len='" + mData_len + '\'' +
                ", mRetCode='" + mRetCode + '\'' +
                ", mMsg='" + mMsg + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mSample_rate='" + mSample_rate + '\'' +
                '}';
    }

    /**
     * Subclasses replace isValid() and send(). A report that fails the check is dropped with no
     * retry or error.
     */
    public void report() {
        if (isValid()) {
            send();
        }
    }

    public abstract void send();

    public boolean isValid() {
        // Compares against the literal -100 sentinel, so a phase time of 0 counts as measured. For
        // example, mDnsTime = 0 with the other fields set passes, but mTlsTime = -100 fails.
        return mDnsTime != -100 && mTcpTime != -100 && mTlsTime != -100 && mTransferTime != -100
                && !StringUtils.isEmpty(mData_len) && !StringUtils.isEmpty(mRetCode)
                && !StringUtils.isEmpty(mDomain);
    }

    public void putCommonFields(PropertiesSafeWrapper properties) {

        // The screen width converted to dp picks the device type: 600 dp or less gives
        // DEVTYPE_ANDROID (2), and 601 dp or more gives DEVTYPE_ANDROID_PAD (5).
        int devType = (DeviceConfig.pxToDpInt(DeviceConfig.getScreenWidth()) <= 600 ?
                DEVTYPE_ANDROID : DEVTYPE_ANDROID_PAD);
        properties.put("devtype", devType);
        properties.put("termtype", DeviceConfig.getManufacturer());
        properties.put("nettype", getBossNetType());
        properties.put("sample_rate", probability);
        properties.put("image_sample_rate", imageSampleRate);
        properties.put("domain", this.mDomain);
        // DNS, TCP and TLS times at zero or below, including the -100 sentinel, are sent as 0.
        // transferTime below is sent unclamped.
        properties.put("dnsTime", this.mDnsTime > 0 ? this.mDnsTime : 0);
        properties.put("tcpTime", this.mTcpTime > 0 ? this.mTcpTime : 0);
        properties.put("tlsTime", this.mTlsTime > 0 ? this.mTlsTime : 0);
        properties.put("transferTime", this.mTransferTime);
        properties.put("retcode", this.mRetCode);
        properties.put("data_len", this.mData_len);
        properties.put("server_ip", this.mServer_ip);
        properties.put("server_code", this.mServer_code);
        properties.put("cgi", this.mCgi);
        properties.put("totalTime", this.mTotalTime);
        properties.put("dataParseTime", this.mDataParseTime);
        properties.put("netTime", this.mNetTime);
        // A null message becomes an empty string, while mSvrIp below is put as it stands.
        properties.put("msg", this.mMsg == null ? "" : this.mMsg);
        properties.put("svr_ip", mSvrIp);
        properties.put("isSample",isSample);
    }
}
