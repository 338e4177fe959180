/*
 * Gson maps a JSON reply on whether the user's profile may be changed onto this class: a top-level
 * code and msg, plus a nested CheckedResult holding an int flag, the user id and a description
 * text. Because code is a boxed Integer, it stays null when the reply omits it. The nested
 * isCanUpdate is a primitive int, so a missing value reads as 0.
 */
package com.tencent.news.ui.my.edit.module;

import com.google.gson.annotations.SerializedName;

/**
 *
 *  检查是否可修改用户信息的返回结果，使用 gson 解析
 */
public class CheckCanUpdateUserInfoEntity{
    @SerializedName("code")
    public Integer code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public CheckedResult data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CheckedResult getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(CheckedResult data) {
        this.data = data;
    }

    public static class CheckedResult {
        @SerializedName("isCanUpdate")
        public int isCanUpdate;

        @SerializedName("userId")
        public String userId;

        @SerializedName("updateDesc")
        public String updateDesc;

        public int getIsCanUpdate() {
            return isCanUpdate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setIsCanUpdate(int isCanUpdate) {
            this.isCanUpdate = isCanUpdate;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }
    }
}
