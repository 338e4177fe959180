/*
 * Gson model of a user-profile update response: a numeric code, a message, and a ProfileStatus
 * payload, each filled from the JSON key named in its annotation. Plain getters and setters expose
 * every field.
 */
package com.tencent.news.ui.my.edit;

import com.google.gson.annotations.SerializedName;

public class UserUpdateEntity {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public ProfileStatus data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ProfileStatus getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ProfileStatus data) {
        this.data = data;
    }

    /**
     * Payload holding the user id and review state. auditStatus is a boxed Integer, so it stays
     * null rather than 0 when the JSON omits it.
     */
    public static class ProfileStatus {

        // 审核状态
        @SerializedName("auditStatus")
        public Integer auditStatus;
        public void setAuditStatus(Integer auditStatus) {
            this.auditStatus = auditStatus;
        }

        @SerializedName("userId")
        public String userId;
        public void setUserId(String userId) {
            this.userId = userId;
        }

        // 审核说明
        @SerializedName("auditDesc")
        public String auditDesc;

        public String getUserId() {
            return userId;
        }

        public String getAuditDesc() {
            return auditDesc;
        }

        public Integer getAuditStatus() {
            return auditStatus;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }
    }
}
