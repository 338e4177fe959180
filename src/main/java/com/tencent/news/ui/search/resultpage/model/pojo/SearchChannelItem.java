/*
 * Holds a channel's id, name and description as a plain serializable value object without
 * behaviour.
 */
package com.tencent.news.ui.search.resultpage.model.pojo;

import java.io.Serializable;

/**
 * 简单频道的信息数据类
 */
public class SearchChannelItem implements Serializable {
    public static final long serialVersionUID = -7318349336655822169L;

    public String chlDesc;
    public String chlid;
    public String chlname;
}
