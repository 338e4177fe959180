/*
 * Record of one push: id, channel, a long time value and title.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class PushRecord implements Serializable {

    public static final long serialVersionUID = -8039868178466734169L;
    
    public String id;
    public String channel;
    public long time;
    public String title;

}
