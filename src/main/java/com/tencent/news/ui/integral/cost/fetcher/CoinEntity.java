/*
 * Holds a coin-spend result: a code, a message and the remaining coin balance, with toString
 * giving a one-line summary.
 */
package com.tencent.news.ui.integral.cost.fetcher;

import java.io.Serializable;

public class CoinEntity implements Serializable {

    public static final long serialVersionUID = 2753416398861968517L;

    public int ret;

    // 文案
    public String msg;


    /**
     * Stays -1 unless it is set.
     */
    public int new_points = -1;// 剩余金币数


    @Override
    public String toString() {
        // ret 0, msg "ok" and new_points 20 print as "ret:0;msg:ok;new_points:20".
        String str = "";

        str += "ret:" + ret + ";";

        str += "msg:" + msg + ";";

        str += "new_points:" + new_points;

        return str;
    }
}
