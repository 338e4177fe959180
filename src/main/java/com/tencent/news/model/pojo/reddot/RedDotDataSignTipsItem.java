/*
 * Pairs an iconType string with a words string as public fields, with no methods.
 */
package com.tencent.news.model.pojo.reddot;

import java.io.Serializable;

public class RedDotDataSignTipsItem implements Serializable {
    public static final long serialVersionUID = -3397840399787347749L;
    public String iconType;
    public String words;
}
