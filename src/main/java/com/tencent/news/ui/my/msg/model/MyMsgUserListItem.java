/*
 * Public-field user entry with nick, uin, head_url and coral_uid plus the vip_* display values, of
 * which only vip_type is an int.
 */
package com.tencent.news.ui.my.msg.model;

import java.io.Serializable;

public class MyMsgUserListItem implements Serializable {
  public static final long serialVersionUID = 6108646753231827168L;
  public String nick;
  public String uin;
  public String head_url;
  public String vip_desc;
  public String coral_uid;

    public String vip_place;
    public String vip_icon;
    public String vip_icon_night;
    public int vip_type;
}
