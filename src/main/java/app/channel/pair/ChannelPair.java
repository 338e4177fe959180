/*
 * Holds two AbstractChannel references in public, reassignable fields with no null checks; of is a
 * shorthand for the constructor.
 */
package app.channel.pair;

import com.tencent.news.model.pojo.channel.AbstractChannel;

/**
 * 频道对
 */
public class ChannelPair {
    public AbstractChannel first;
    public AbstractChannel second;

    public ChannelPair(AbstractChannel first, AbstractChannel second) {
        this.first = first;
        this.second = second;
    }

    public static ChannelPair of(AbstractChannel a1, AbstractChannel a2) {
        return new ChannelPair(a1, a2);
    }
}
