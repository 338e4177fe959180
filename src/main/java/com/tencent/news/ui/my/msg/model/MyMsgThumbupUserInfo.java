/*
 * Public-field record for one user in thumb-up lists. It covers nick and head, the vip_* display
 * values, the upnum, fansnum and pubnum counts, the mb_* fields, pub_time, and the isMyFans and
 * isMyFollow ints. It has no methods.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;

public class MyMsgThumbupUserInfo implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
    public String nick;
    public String char_name;
    public String coral_uid;
    public int sex;
    public String head;
    public int vip_type;
    public String vip_desc;
    public String vip_place;
    public String vip_icon;
    public String vip_icon_night;
    public String uin;
    public int uin_type;
    public int upnum;
    public int fansnum;
    public int pubnum;
    public String mb_nick_name;
    public String mb_head_url;
    public String mb_usr_desc;
    public String mb_usr_desc_detail;
    public int mb_isvip;
    public int mb_isgroupvip;
    public String mediaid;
    public int isOpenMb;

    public String pub_time;

    public int isMyFans;
    public int isMyFollow;
}
