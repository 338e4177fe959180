/*
 * Keeps a mutable static list of four default channel ids, filled once when the class loads, and
 * hands out copies of it without the reading channel.
 */
package app.channel.data;

import java.util.ArrayList;
import java.util.List;

public class ChannelDefaults {
    /**
     * This is public and mutable, so any change to it shows up in every later copy from
     * getDefaultChannelIds.
     */
    public static List<String> defaultChannelIds = new ArrayList<>();

    static {
        defaultChannelIds.add("news_news_reading");
        defaultChannelIds.add("news_news_audio");
        defaultChannelIds.add("news_news_doco");
        defaultChannelIds.add("news_news_ac");
    }


    public static List<String> getDefaultChannelIds() {
        // A copy without "news_news_reading"; the shared list itself keeps every default id.
        List<String> channelIds = new ArrayList<>(defaultChannelIds);
        channelIds.remove("news_news_reading");
        return channelIds;
    }


}
