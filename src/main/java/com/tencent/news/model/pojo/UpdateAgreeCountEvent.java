/*
 * Event data for a reply's vote counts. The two-arg constructor fills the agree count, and the
 * three-arg one fills the down count and the isDown flag. Whichever count was not given stays
 * null.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class UpdateAgreeCountEvent implements Serializable {

    public static final long serialVersionUID = -5904286716131393504L;

    public String mReplyId;

    public String mAgreeCount;
    
    public String mDownCount;

    public boolean mIsDown;

    public String getAgreeCount() {
        return StringUtils.emptyIfNull(mAgreeCount);
    }
    
    /**
     * Converts the agree count string to an int through StringUtils.toIntOrDefault, passing 0 as
     * the default.
     */
    public int getAgreeCountInt() {
        return StringUtils.toIntOrDefault(mAgreeCount, 0);
    }
    
    public String getDownCount() {
        return StringUtils.emptyIfNull(mDownCount);
    }
    
    public int getDownCountInt() {
        return StringUtils.toIntOrDefault(mDownCount, 0);    
    }

    public String getReplyId() {
        return StringUtils.emptyIfNull(mReplyId);
    }
    
    public boolean isDown(){
        return mIsDown;
    }

    public void setAgreeCount(String mAgreeCount) {
        this.mAgreeCount = mAgreeCount;
    }

    public void setIsDown(boolean isDown){
        this.mIsDown = isDown;
    }

    public void setReplyId(String mReplyId) {
        this.mReplyId = mReplyId;
    }

    /**
     * Leaves mDownCount null and mIsDown false.
     */
    public UpdateAgreeCountEvent(String replyId, String agreeCount) {
        this.mAgreeCount = agreeCount;
        this.mReplyId = replyId;
    }
    
    /**
     * Leaves mAgreeCount null. There is no setter for mDownCount, so this constructor or direct
     * field access is the only way to set it.
     */
    public UpdateAgreeCountEvent(String replyId, String downCount, boolean isDown) {
        this.mReplyId = replyId;
        this.mDownCount = downCount;
        this.mIsDown = isDown;
    }

    public UpdateAgreeCountEvent() {
    }
}
