package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * The QQ user's profile as the user-info request answers it. The stat fields are "1" when the
 * service is open.
 */
public class UserInfoFromServerJsonFormat implements Serializable {
    public static final long serialVersionUID = 3127553097301866714L;

    public String name;
    public String nick;
    public String head;
    public String qqhead;
    public String mediaid;
    public String enuin;
    public String mb_stat;
    public String qzone_stat;
    public String weixin_stat;

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getQQHead() {
        return qqhead;
    }

    public String getMediaID() {
        return mediaid;
    }

    public String getEnUin() {
        return enuin;
    }

    public String getMBStat() {
        return mb_stat;
    }

    public String getQZoneStat() {
        return qzone_stat;
    }

    public String getWeiXinStat() {
        return weixin_stat;
    }
}
