/*
 * User-center configuration: string switches, version numbers, grouped entry lists in entry, and a
 * switchElement map from which getEntry looks up single entries by key.
 */
package com.tencent.news.ui.my.model;

import android.text.TextUtils;

import app.usercenter.nav.UserCenterConfigHelper;

import java.io.Serializable;
import java.util.HashMap;

public class UserCenterConfig implements Serializable {
    public static final long serialVersionUID = 5975306434142842230L;
    public String commentTalentSwitch;// 评论达人草稿入口开关
    public int commentTalentVer;// 评论达人版本号
    public String dwkSwitch;
    /**
     * Values are held as Object, and getEntry casts them to UserCenterEntry, so any other type
     * stored under a looked-up key makes that call throw ClassCastException.
     */
    public HashMap<String, Object> switchElement;
    public UserCenterEntrys entry;
    public String errInfo;
    public String gameSwitch;
    public int gameUpVer;
    public String gongyiSwitch;
    public String lotterySwitch;
    public String newsTraceSwitch;// 我订阅的新闻开关
    public String recommendSwitch;// 推荐开关
    public String redPacketSwitch;
    public String ret;
    public String tucaoSwitch ="1";// 吐槽圈开关，默认是1开启
    public String videoReserveSwitch;// 预约观影开关
    /**
     * These four switches start from UserCenterConfigHelper constants instead of null: ONE_VALUE
     * for sync assistant and purchases, ZERO_VALUE for wallet and wise honour.
     */
    public String syncAssistantSwitch = UserCenterConfigHelper.ONE_VALUE;
    public String myWalletSwitch = UserCenterConfigHelper.ZERO_VALUE;
    public String userPurchasedSwitch = UserCenterConfigHelper.ONE_VALUE;
    public String wiseHonourSwitch = UserCenterConfigHelper.ZERO_VALUE;

    public void setSwitchElement(HashMap<String, Object> switchElement) {
        this.switchElement = switchElement;
    }

    public int getCommentTalentVer() {
        return commentTalentVer;
    }

    public String getGameSwitch() {
        return gameSwitch;
    }

    public int getGameUpVer() {
        return gameUpVer;
    }

    public String getLotterySwitch() {
        return lotterySwitch;
    }

    /**
     * Returns null for an empty or null key, when switchElement is unset, or when the key is
     * missing from the map.
     */
    public UserCenterEntry getEntry(String realEntry) {
        if (!TextUtils.isEmpty(realEntry) && switchElement != null) {
            return (UserCenterEntry) switchElement.get(realEntry);
        }
        return null;
    }

    public String getCommentTalentSwitch() {
        return commentTalentSwitch;
    }
}
