/*
 * Gson model for the favor list payload: a list of User records, each with head image, user id,
 * hot value, nick name and action time, read and written through plain getters and setters.
 */
package com.tencent.news.widget.dialog.favor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavorListEntity {

    /**
     * Null when the "users" key is absent from the JSON, since Gson fills only the keys it finds.
     */
    @SerializedName("users")
    public List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public static class User {
        @SerializedName("headimg")
        public String headimg;

        @SerializedName("userId")
        public String userId;

        /**
         * A primitive int, so a missing or null "hotValue" reads as 0 rather than null.
         */
        @SerializedName("hotValue")
        public int hotValue;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("actionTime")
        public String actionTime;


        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setNickName(String nickName){
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setHeadimg(String avatar) {
            this.headimg = avatar;
        }


        public int getHotValue() {
            return hotValue;
        }

        public String getNickName() {
            return nickName;
        }

        public void setActionTime(String actionTime) {
            this.actionTime = actionTime;
        }
    }
}
