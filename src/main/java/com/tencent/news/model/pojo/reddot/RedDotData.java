/*
 * Holds counts and flags deserialized into public fields. Most String getters read from the
 * CheckSubscribeAt held in num and fall back to "0" when num is null, so a missing num reads as
 * every count being zero rather than absent. getMsgUserInfo and getTabTips create and store an
 * empty collection when their field is null. getChannelRedDots and getRdinfo return their fields
 * as is. signTips, redPacket, ret, systemMailNum and updateFlag have no accessors and are read
 * directly.
 */
package com.tencent.news.model.pojo.reddot;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.CheckSubscribeAt;
import com.tencent.news.model.pojo.ReaderReddotInfo;
import com.tencent.news.ui.redpacket.RedpacketUpdateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedDotData implements Serializable {
    public static final long serialVersionUID = -625704888080624882L;
    /**
     * Gson maps the JSON key "chlidRed" onto this field. The field can be renamed for Gson, but
     * the annotation string must keep matching the incoming key exactly.
     */
    @SerializedName("chlidRed")
    public HashMap<String, Long> channelRedDots;
    public List<NewMsgUserInfo> newMsgUserInfo;
    public CheckSubscribeAt num;
    public ReaderReddotInfo rdinfo;
    public RedpacketUpdateInfo redPacket;
    public String ret;
    public RedDotDataSignTips signTips;
    public String subTopicUpdate;
    public int systemMailNum;
    public Map<String, BottomTabListConfig> tabTips;
    public String updateFlag;

    public String getAt() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getAt();
        }
        // This is the fallback when num is null. When num is present, the result is whatever
        // CheckSubscribeAt.getAt returns, passed through with no null check of its own.
        return "0";
    }

    public String getBook() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getBook();
        }
        return "0";
    }

    public HashMap<String, Long> getChannelRedDots() {
        return this.channelRedDots;
    }

    public String getFansMsg() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getFansMsg();
        }
        return "0";
    }

    public String getHomeAttentionNum() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getHomeAttentionNum();
        }
        return "0";
    }

    public String getIShowAttentionNum() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getIShowAttentionNum();
        }
        return "0";
    }

    public String getLiteMedalNum() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getLite_medal_num();
        }
        return "0";
    }

    public String getMail() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getMail();
        }
        return "0";
    }

    public String getMsgThumbup() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            // Reads the public field up directly rather than through a getter, unlike the other
            // count accessors here.
            return checkSubscribeAt.up;
        }
        return "0";
    }

    public List<NewMsgUserInfo> getMsgUserInfo() {
        // Lazily replaces a null list with an empty one and keeps it. Later calls return the same
        // list, so elements a caller adds to it stay in this object.
        if (this.newMsgUserInfo == null) {
            this.newMsgUserInfo = new ArrayList();
        }
        return this.newMsgUserInfo;
    }

    public String getMyMsgNotifyNum() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getMyMsgNotifyNum();
        }
        return "0";
    }

    public String getPoint() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getPoint();
        }
        return "0";
    }

    public ReaderReddotInfo getRdinfo() {
        return this.rdinfo;
    }

    public String getRedHappy() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        return checkSubscribeAt != null ? checkSubscribeAt.getRed_happy() : "0";
    }

    public String getReply() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getReply();
        }
        return "0";
    }

    public String getSubTopicUpdate() {
        return this.subTopicUpdate;
    }

    public Map<String, BottomTabListConfig> getTabTips() {
        // Uses the same lazy fill as getMsgUserInfo, so getTabTips never returns null. After
        // setTabTips(null), the next call stores a fresh empty HashMap.
        if (this.tabTips == null) {
            this.tabTips = new HashMap();
        }
        return this.tabTips;
    }

    public String getTreeWaterOrRed() {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            return checkSubscribeAt.getRed_tree();
        }
        return "0";
    }

    /**
     * Writes only when num exists. With num null the call does nothing, so setBook("5") followed
     * by getBook() still returns "0".
     */
    public void setBook(String num) {
        CheckSubscribeAt checkSubscribeAt = this.num;
        if (checkSubscribeAt != null) {
            checkSubscribeAt.setBook(num);
        }
    }

    public void setChannelRedDots(HashMap<String, Long> channelRedDots) {
        this.channelRedDots = channelRedDots;
    }

    public void setRdinfo(ReaderReddotInfo rdinfo) {
        this.rdinfo = rdinfo;
    }

    public void setSubTopicUpdate(String subTopicUpdate) {
        this.subTopicUpdate = subTopicUpdate;
    }

    public void setTabTips(Map<String, BottomTabListConfig> tabTips) {
        this.tabTips = tabTips;
    }
}
