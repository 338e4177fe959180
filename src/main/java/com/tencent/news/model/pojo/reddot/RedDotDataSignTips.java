/*
 * Holds a signed int, a long total and RedDotDataSignTipsItem entries for today and tomorrow as
 * public fields.
 */
package com.tencent.news.model.pojo.reddot;

import java.io.Serializable;

public class RedDotDataSignTips implements Serializable {
    public static final long serialVersionUID = -3397840399787347749L;
    public int signed;
    public RedDotDataSignTipsItem today;
    public RedDotDataSignTipsItem tomorrow;
    public long total;
}
