/*
 * Carries a barrage reply with its comment batch and settings.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class BarrageResult implements Serializable {
    public static final long serialVersionUID = -6844712639280938746L;
    public int forbid_barrage; // 是否在播放即禁止弹幕，0不禁止，1禁止
    public int ret;

    public BarrageCommentList comments;

    public int update_interval; //需要request新的弹幕接口, 时间间隔，单位秒

    public String default_barrage; //服务端默认弹幕，json字符串，原样返回即可

    public boolean isForbidBarrage() {
        // Only the exact value 1 means forbidden; 0, 2 or any other number reads as allowed.
        return forbid_barrage == 1;
    }
}
