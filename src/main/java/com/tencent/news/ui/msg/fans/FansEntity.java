/*
 * Maps one Gson-parsed page of fans messages: a list of messages, each with a raw action time, a
 * relation code, a status code and a user's avatar, nick name and id. The constants give names to
 * relation and read-state values; the class only stores data.
 */
package com.tencent.news.ui.msg.fans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansEntity implements Serializable {

    public static final long serialVersionUID = 8567991177787977066L;

    /**
     * RELATION_MUTUAL, 3, equals RELATION_HAS_FOLLOWED | RELATION_BE_FOLLOWED, that is 1 | 2.
     */
    public static final int RELATION_NONE = 0;
    public static final int RELATION_HAS_FOLLOWED = 1;
    public static final int RELATION_BE_FOLLOWED = 2;
    public static final int RELATION_MUTUAL = 3;

    public static final int READ_STATE_UN_READ = 0;
    public static final int READ_STATE_HAS_READ = 1;

    /**
     * Gson leaves this null when the reply has no "messageList" key, so readers must handle null
     * as well as empty.
     */
    @SerializedName("messageList")
    public List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public static class Message {

        /**
         * Kept as the raw text from the reply; no parsing happens here.
         */
        @SerializedName("actionTime")
        public String actionTime;

        /**
         * A missing key leaves the primitive at 0, the RELATION_NONE value.
         */
        @SerializedName("relation")
        public int relation;

        /**
         * Likewise 0 when absent, which equals READ_STATE_UN_READ.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("user")
        public User user;

        public String getActionTime() {
            return actionTime;
        }

        public int getRelation() {
            return relation;
        }

        public int getStatus() {
            return status;
        }

        public User getUser() {
            return user;
        }

        public void setActionTime(String actionTime) {
            this.actionTime = actionTime;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Nested user record; all three fields stay null if their keys are absent.
         */
        public static class User {

            @SerializedName("headimg")
            public String headimg;

            @SerializedName("nickName")
            public String nickName;

            @SerializedName("userId")
            public String userId;

            public String getHeadimg() {
                return headimg;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserId() {
                return userId;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

    }


}
