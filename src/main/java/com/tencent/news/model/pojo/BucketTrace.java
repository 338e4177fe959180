/*
 * Holds three trace strings whose getters turn null into "", and toString joins them into one
 * slash-separated line.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class BucketTrace implements Serializable {
    public static final long serialVersionUID = 6940282922026299211L;
    /**
     * 算法版本号
     */
    public String algVersion;

    /**
     * 序列号
     */
    public String seqNo;

    /**
     * 原因
     */
    public String reasonInfo;

    public BucketTrace() {
    }

    /**
     * Stores the three arguments as given; nulls are kept and are hidden only later by the
     * getters.
     */
    public BucketTrace(String algVersion, String seqNo, String reasonInfo) {
        this.algVersion = algVersion;
        this.seqNo = seqNo;
        this.reasonInfo = reasonInfo;
    }

    public String getAlgVersion() {
        return algVersion == null ? "" : algVersion;
    }

    public void setAlgVersion(String algVersion) {
        this.algVersion = algVersion;
    }

    public String getSeqNo() {
        return seqNo == null ? "" : seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getReasonInfo() {
        return reasonInfo == null ? "" : reasonInfo;
    }

    public void setReasonInfo(String reasonInfo) {
        this.reasonInfo = reasonInfo;
    }

    @Override
    public String toString() {
        // Goes through the getters, so nulls print as nothing: algVersion "v2", seqNo null and
        // reasonInfo "hot" give algVersion:v2/seqNo:/reasonInfo:hot.
        return "algVersion:" + getAlgVersion() + "/seqNo:" + getSeqNo() + "/reasonInfo:" + getReasonInfo();
    }
}
