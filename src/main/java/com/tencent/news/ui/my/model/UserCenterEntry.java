/*
 * One configurable user-center entry: an id, title, icons, description, schedule window and H5
 * link settings. It has value equality, so entries can be compared or used as map keys and set
 * members.
 */
package com.tencent.news.ui.my.model;

import java.io.Serializable;
import java.util.Arrays;

public class UserCenterEntry implements Serializable {
    public static final long serialVersionUID = -6369715798905124999L;

    public String bannerType;
    public int switchType;// 是否有小红点
    public String switchTitle;
    public String switchIconDay;
    public String switchIconNight;
    public String switchDesc;// 右侧提示说明

    public String id;// 业务与实际入口id的映射
    public String start; // 排期开始
    public String end;// 排期结束

    public int upVer;// 小版本升级开关
    /**
     * This field, defaultIconFont and h5JumpType take no part in equals or hashCode, so two
     * entries that differ only in them are still equal.
     */
    public int defaultIconDay = 0;
    public String defaultIconFont = "";
    public String h5Url;
    public int h5SupportShare;// h5支持分享
    public int h5JumpType = 0;// h5跳转类型
    public int h5NeedLogin;// h5需要登录
    public String switchTips;// 红点右侧提示
    public String switchTipsColor;// 红点右侧提示色值

    public UserCenterEntry(String id, int switchType, String switchTitle, String switchDesc) {
        this.id = id;
        this.switchType = switchType;
        this.switchTitle = switchTitle;
        this.switchDesc = switchDesc;
    }

    /**
     * Leaves every field at its declared default: strings are null except defaultIconFont, and
     * ints are 0.
     */
    public UserCenterEntry() {
    }

    public UserCenterEntry(String id, int switchType, String switchTitle, String switchIcon, String h5Url, int h5SupportShare, int h5NeedLogin, int openMode, int versionCodeOpen) {
        this.id = id;
        this.switchType = switchType;
        this.switchTitle = switchTitle;
        this.switchDesc = switchIcon;

        this.h5Url = h5Url;
        this.h5SupportShare = h5SupportShare;
        this.h5NeedLogin = h5NeedLogin;

        this.defaultIconDay = openMode;
    }

    /**
     * Compares 15 fields, four ints and eleven strings, using null-safe string checks. The
     * exact-class test means a subclass instance never equals a plain UserCenterEntry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || UserCenterEntry.class != obj.getClass()) {
            return false;
        }
        UserCenterEntry that = (UserCenterEntry) obj;
        return this.switchType == that.switchType &&
                this.upVer == that.upVer &&
                this.h5SupportShare == that.h5SupportShare &&
                this.h5NeedLogin == that.h5NeedLogin &&
                objectEquals(this.id, that.id) &&
                objectEquals(this.switchTitle, that.switchTitle) &&
                objectEquals(this.switchIconDay, that.switchIconDay) &&
                objectEquals(this.switchIconNight, that.switchIconNight) &&
                objectEquals(this.switchDesc, that.switchDesc) &&
                objectEquals(this.start, that.start) &&
                objectEquals(this.end, that.end) &&
                objectEquals(this.h5Url, that.h5Url)&&
                objectEquals(this.bannerType, that.bannerType)&&
                objectEquals(this.switchTips, that.switchTips)&&
                objectEquals(this.switchTipsColor, that.switchTipsColor);
    }

    @Override
    public int hashCode() {
        // Hashes the same 15 fields that equals compares, so equal entries always produce equal
        // hashes; the varargs call boxes the ints.
        return hashValues(id, this.switchType, switchTitle, switchIconDay, switchIconNight, switchDesc, this.upVer,
                start, end, h5Url, this.h5SupportShare, this.h5NeedLogin, bannerType, switchTips, switchTipsColor);
    }

    public static boolean objectEquals(Object a, Object b) {
        // Null-safe comparison: (null, null) gives true, while (null, "a") gives false.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashValues(Object... values) {
        // Delegates to Arrays.hashCode, which combines element hashes as 31 * result + hash and
        // uses 0 for null elements.
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "id="+this.id + " bannerType=" + bannerType + " switchType" + switchType;
    }
}
