/*
 * Holds a QQ user-profile response: Gson fills each public field from the JSON key with the same
 * name, so renaming a field stops it from being read. parseJson is the only logic and builds an
 * instance from a JSON string.
 */
package com.tencent.news.oauth.qq.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * QQ用户信息.
 */
public class QQAccountInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = -6989093256889035254L;

    /**
     * 返回码.
     */
    public int ret;

    /**
     * 返回信息.
     */
    public String msg;

    /**
     * User nick name.
     */
    public String nickname;

    public String year;

    /**
     * 是否Vip.
     */
    public String vip;

    /**
     * 性别.
     */
    public String gender;

    /**
     * 所在省份.
     */
    public String province;

    /**
     * 所在地市.
     */
    public String city;

    /**
     * 是否黄钻.
     */
    public String is_yellow_vip;

    /**
     * 是否年费黄钻.
     */
    public String is_yellow_year_vip;

    /**
     * Unlike the string flags, is_lost is an int, so a missing key leaves it at 0.
     */
    public int is_lost;

    /**
     * 黄钻等级.
     */
    public String yellow_vip_level;

    /**
     * QQ用户头像.
     */
    public String figureurl_qq_1;

    /**
     * QQ用户头像.
     */
    public String figureurl_qq_2;

    /**
     * QQ用户头像.
     */
    public String figureurl;

    /**
     * QQ用户头像.
     */
    public String figureurl_2;

    /**
     * QQ用户头像.
     */
    public String figureurl_1;

    /**
     * 等级.
     */
    public String level;

    /**
     * parse json.
     *
     * @param jsonString Json
     * @return 解析信息
     */
    public static QQAccountInfo parseJson(String jsonString) {
        // A new Gson per call; null or empty input gives null, and malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(jsonString, QQAccountInfo.class);
    }
}
