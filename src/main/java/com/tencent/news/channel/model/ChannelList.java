/*
 * Holds a channel-list response: the main, local and non-removable channel lists, recommendation
 * id lists, location and version. fillSubChannels attaches sub-channel lists from a separate JSON
 * object onto the channels already parsed.
 */
package com.tencent.news.channel.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChannelList implements Serializable {
    public static final long serialVersionUID = -8405807497858620517L;
    public String ret;
    public String local_unset_time;
    public List<LocalChannel> local_chllist;
    public String location;
    public List<Channel> channellist;
    public List<String> select_recommned_chilist;
    @Deprecated
    public List<String> choose_recommned_chilist;
    public List<Channel> un_removable_chilist;
    public String version;

    public static void fillSubChannels(List<Channel> channelList, JSONObject jsonObject) throws Exception {
        // A null or empty list returns without reading the JSON at all.
        if (channelList != null && channelList.size() > 0) {
            Iterator<Channel> iterator = channelList.iterator();

            while (iterator.hasNext()) {
                AbstractChannel channel = iterator.next();
                // Only channels whose chlid is a key in jsonObject get a sub-list, which is parsed
                // with the full Gson from that key's string value. Other channels keep whatever
                // sub-list they had. A parse or JSON error stops the loop, leaving the earlier
                // channels already filled.
                if (jsonObject.has(channel.getChlid())) {
                    channel.setSubChannelList((List) GsonProvider.getFullGson().fromJson(jsonObject.getString(channel.getChlid()), (new TypeToken<List<Channel>>() {
                    }).getType()));
                }
            }

        }
    }
}
