/*
 * Serializable holder for red-packet counts and wording, with two default wording constants.
 * sWordingDefault4None is read from app resources during class initialisation, so
 * Application.getInstance() must already exist before this class is first used.
 */
package com.tencent.news.ui.redpacket;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import java.io.Serializable;

public class RedpacketUpdateInfo implements Serializable {

    public static final String sWordingDefault             = "个红包";
    public static final String sWordingDefault4None = Application.getInstance().getResources()
            .getString(R.string.user_center_red_packet_right_default_desc);
    public static final long serialVersionUID = -3790385216889571593L;
    public String openid;
    public String noPacketWording;
    public String wording;
    public int packetCount;
    public int cardCount;



}
