/*
 * Serializable response with a code string and an InnerData block; getCode passes code through
 * StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class Response4SyncSub<T> implements Serializable {
    public static final long serialVersionUID = 505483231892464655L;
    public String code;
    public InnerData data;

    public String getCode() {
        return StringUtils.nullToEmpty(code);
    }

    public InnerData getData() {
        return data;
    }

    public void setData(InnerData data) {
        this.data = data;
    }

    /**
     * Both ints start at 1, so a block built here, or parsed without those fields, reports 1 for
     * each.
     */
    public static class InnerData implements Serializable {
        public static final long serialVersionUID = 6942204476913398949L;
        public int canUserSub = 1;
        public int canTopicSub = 1;

        public int getCanUserSub() {
            return canUserSub;
        }

        public int getCanTopicSub() {
            return canTopicSub;
        }

        public void setCanUserSub(int canUserSub) {
            this.canUserSub = canUserSub;
        }

        public void setCanTopicSub(int canTopicSub) {
            this.canTopicSub = canTopicSub;
        }
    }
}
