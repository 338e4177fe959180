/*
 * Gson model for the like list payload, shaped like the favor list but with a total count and a
 * "time" key instead of "actionTime". Both the outer object and each LikeItem are Serializable.
 */
package com.tencent.news.widget.dialog.like;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LikeListEntity implements Serializable {

    /**
     * A primitive int exposed as Integer: getCount boxes it and setCount unboxes its argument, so
     * setCount(null) throws NullPointerException.
     */
    @SerializedName("count")
    public int count;

    /**
     * Filled from its own key and not derived from count, so the two can differ, for example a
     * count of 120 with a list of 20 entries.
     */
    @SerializedName("list")
    public List<LikeItem> list;

    public Integer getCount() {
        return count;
    }

    public List<LikeItem> getList() {
        return list;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setList(List<LikeItem> list) {
        this.list = list;
    }

    public static class LikeItem implements Serializable {
        @SerializedName("headimg")
        public String headimg;

        @SerializedName("userId")
        public String userId;

        @SerializedName("hotValue")
        public int hotValue;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("time")
        public String time;

        public String getHeadimg() {
            return headimg;
        }

        public int getHotValue() {
            return hotValue;
        }

        public String getNickName() {
            return nickName;
        }

        public String getTime() {
            return time;
        }

        public String getUserId() {
            return userId;
        }

        public void setHeadimg(String avatar) {
            this.headimg = avatar;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setTime(String t) {
            this.time = t;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

    }
}
