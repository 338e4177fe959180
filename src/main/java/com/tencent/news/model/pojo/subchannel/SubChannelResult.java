/*
 * Pairs a result code with a map from string keys to the SubChannelList for each key.
 */
package com.tencent.news.model.pojo.subchannel;

import java.io.Serializable;
import java.util.HashMap;

public class SubChannelResult implements Serializable{

    public static final long serialVersionUID = -1614347852864261235L;
    public int ret;
    public HashMap<String, SubChannelList> data;
}
