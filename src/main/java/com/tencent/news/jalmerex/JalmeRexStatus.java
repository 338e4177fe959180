/*
 * Serializable pair of ret and type; isJalmeRex also needs ret to be 0, so any nonzero ret gives
 * false.
 */
package com.tencent.news.jalmerex;

import java.io.Serializable;

public class JalmeRexStatus implements Serializable {

    public static final long serialVersionUID = -860393964394318059L;
    public int ret;
    public int type;

    /**
     * 是否王卡：type 为 2 或 3 都算开通了王卡
     *
     * @return 是否王卡
     */
    public boolean isJalmeRex() {
        return ret == 0 && (type == 2 || type == 3);
    }
}
