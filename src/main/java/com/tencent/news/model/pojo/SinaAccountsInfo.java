package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * The Sina Weibo account bound for sharing, kept serialized in the preferences.
 */
public class SinaAccountsInfo implements Serializable {
    public static final long serialVersionUID = -8107463902016386514L;
}
