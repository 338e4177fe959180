/*
 * Gson-serialized root record of one draft, holding its id, its last update time and its video
 * project data.
 */
package com.tencent.tavcam.draft.protocol.model;

import com.google.gson.annotations.SerializedName;

public class DraftData {
    /**
     * 草稿ID（默认为毫秒级时间戳）
     */
    @SerializedName("draftId")
    public String draftId;

    /**
     * 时间更新
     */
    @SerializedName("updateTime")
    public long updateTime;

    /**
     * 视频工程数据
     */
    @SerializedName("videoData")
    public DraftVideoBaseData videoData;

    /**
     * The id and update time both come from the clock, so a reading of 123456 gives the id
     * "123456", and two drafts built in the same millisecond get equal ids. Gson also calls this
     * constructor before filling fields from JSON.
     */
    public DraftData() {
        draftId = String.valueOf(System.currentTimeMillis());
        updateTime = System.currentTimeMillis();
        videoData = new DraftVideoBaseData();
    }

    public String getDraftId() {
        return draftId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public DraftVideoBaseData getVideoData() {
        return videoData;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoData(DraftVideoBaseData videoData) {
        this.videoData = videoData;
    }
}
