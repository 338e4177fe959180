/*
 * Records one viewing of a video, with record id, cid, vid, a start time, a date value and the
 * play source, and supports Java serialization. toString renders four of the fields as a JSON
 * string.
 */
package com.tencent.news.model.pojo.kk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KkWatchRecord implements Serializable {

    /**
     * The string fields start empty and strTime starts at 0, so toString still emits every key; a
     * setter given null would make JSONObject.put drop that key.
     */
    public String recordId = "";
    public String cid = "";
    public String vid = "";
    public long strTime = 0;
    public long uiDate;
    public int playFrom; // 视频播放来源

    public KkWatchRecord() {
        super();
    }

    public String getCid() {
        return cid;
    }

    public int getPlayFrom() {
        return playFrom;
    }

    public long getStrTime() {
        return strTime;
    }

    public long getUiDate() {
        return uiDate;
    }

    public String getVid() {
        return vid;
    }


    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPlayFrom(int playFrom) {
        this.playFrom = playFrom;
    }


    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }

    public void setUiDate(long uiDate) {
        this.uiDate = uiDate;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Only cid, vid, strTime and recordId go into the JSON; uiDate and playFrom are left out.
        // If put throws, the exception is printed and the object built so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("vid", vid);
            jsonObject.put("strTime", strTime);
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
