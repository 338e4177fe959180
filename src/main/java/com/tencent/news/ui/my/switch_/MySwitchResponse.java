/*
 * Serializable switch reply that pairs the ret and info strings with a MySwitchData payload.
 */
package com.tencent.news.ui.my.switch_;

import java.io.Serializable;

/**
 * 个人中心-我的-开关应答
 */
public class MySwitchResponse implements Serializable {
    public static final long serialVersionUID = -5516962012435921779L;
    public String ret;
    public String info;
    public MySwitchData data;

    /**
     * Success requires ret to be exactly "0"; a null ret, or any other text such as " 0", gives
     * false.
     */
    public boolean isSuccess() {
        return "0".equals(ret);
    }

}
