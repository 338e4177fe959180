/*
 * Pairs a SubChannelInfo with a tag string. Both are set by the constructor and stay public
 * fields.
 */
package app.exclusive.data;

import com.tencent.news.model.pojo.subchannel.SubChannelInfo;

public class SubChannelTag {
    public SubChannelInfo subChannel;
    public String tag;

    public SubChannelTag(SubChannelInfo subChannel, String tag) {
        this.subChannel = subChannel;
        this.tag = tag;
    }
}
