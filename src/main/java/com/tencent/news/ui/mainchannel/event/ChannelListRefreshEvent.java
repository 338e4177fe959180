/*
 * Serializable event carrying a query type, a query index and a channel name, each copied straight
 * from the constructor arguments into public fields.
 */
package com.tencent.news.ui.mainchannel.event;

import java.io.Serializable;

public class ChannelListRefreshEvent implements Serializable {

    public static final long serialVersionUID = -595190688858434080L;

    public String mQueryType;

    public int mQueryIndex;

    public String mChannel;

    public ChannelListRefreshEvent(String eventType, int queryIndex, String channel) {
        mQueryType = eventType;
        mQueryIndex = queryIndex;
        mChannel = channel;
    }
}
