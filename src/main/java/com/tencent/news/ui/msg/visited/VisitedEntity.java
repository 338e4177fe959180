package com.tencent.news.ui.msg.visited;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped page of "who visited me" messages: each message names the visitor and when the visit
 * happened. A null or empty messageList is an empty page.
 */
public class VisitedEntity implements Serializable {
    public static final long serialVersionUID = 4620183395227165903L;

    @SerializedName("messageList")
    public List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public static class Message implements Serializable {
        public static final long serialVersionUID = -2309712630318437719L;

        @SerializedName("actionTime")
        public String actionTime;
        /**
         * 0 while the visit is unread.
         */
        @SerializedName("status")
        public int status;
        @SerializedName("user")
        public User user;

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(String actionTime) {
            this.actionTime = actionTime;
        }

        public int getStatus() {
            return status;
        }

        public User getUser() {
            return user;
        }

        public static class User implements Serializable {
            public static final long serialVersionUID = 7791024835166530842L;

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
        }
    }
}
