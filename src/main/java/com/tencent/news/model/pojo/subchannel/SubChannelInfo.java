/*
 * Describes a sub-channel city entry by channel id, city name and city id, nesting child entries
 * of the same type in subList.
 */
package com.tencent.news.model.pojo.subchannel;

import java.io.Serializable;
import java.util.List;

public class SubChannelInfo implements Serializable {

    public static final long serialVersionUID = -1278581077499065103L;
    public String chlid;
    public String cityname;
    public String cityid;
    public List<SubChannelInfo> subList;

}
