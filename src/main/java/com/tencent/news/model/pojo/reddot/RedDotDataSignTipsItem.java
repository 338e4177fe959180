package com.tencent.news.model.pojo.reddot;

public class RedDotDataSignTipsItem {
    /**
     * This class is not Serializable, so this serialVersionUID has no effect on Java serialization
     * of it.
     */
    public static final long serialVersionUID = -3397840399787347749L;
    public String iconType;
    public String words;
}
