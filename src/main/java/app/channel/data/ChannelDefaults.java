package app.channel.data;

import java.util.ArrayList;
import java.util.List;

public class ChannelDefaults {
    public static List<String> defaultChannelIds = new ArrayList<>();

    static {
        defaultChannelIds.add("news_news_reading");
        defaultChannelIds.add("news_news_audio");
        defaultChannelIds.add("news_news_doco");
        defaultChannelIds.add("news_news_ac");
    }


    public static List<String> getDefaultChannelIds() {
        // Changes the shared list itself: from the first call on, "news_news_reading" is no longer
        // returned.
        defaultChannelIds.remove("news_news_reading");
        return defaultChannelIds;
    }


}
