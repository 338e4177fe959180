/*
 * Receives the outcome of a sub-channel list request from SubChannelManager: either the loaded
 * list or a failure message.
 */
package app.channel.content;

import com.tencent.news.model.pojo.subchannel.SubChannelList;

public interface SubChannelCallback {
    void onSubChannelListLoaded(SubChannelList subChannelList);
    void onSubChannelLoadFailed(String msg);
}
