/*
 * Keeps the default recommended channel at the front of the navigation. filterChannels picks that
 * single channel out of the server's channel list. Given exactly that one channel,
 * applyChannelChanges inserts a weight of 0 for it when ChannelDataManager reports it at another
 * index. The key and map methods return null.
 */
package app.channel.boss;

import android.util.Pair;

import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;

import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelLogger;
import app.channel.pair.ChannelPair;
import app.util.SortedList;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopChannelProcessor implements ChannelProvider {

    public static final String TAG = "NewsTopChannelProcessor";

    @Override
    public String resolveChannelKey(@NonNull Map<String, AbstractChannel> localChannels, boolean isUseLocal, @NonNull String detailName) {
        return null;
    }

    @Override
    public void applyChannelChanges(@NonNull List<AbstractChannel> newChannels, @NonNull String key, @NonNull List<AbstractChannel> selectedChannels, @NonNull List<AbstractChannel> unselectedChannels, @NonNull List<ChannelPair> pairs, boolean isUseLocal, @NonNull SortedList<Pair<String, Integer>> weights) {
        // Any other list size, or a channel that is not the default recommend id, leaves weights
        // unchanged. For example, a channel at index 3 gets (id, 0), while one already at index 0
        // adds nothing.
        if (newChannels.size() == 1) {
            AbstractChannel news_top_channel = newChannels.get(0);
            if (!ChannelDataManager.getInstance().getDefaultRecommendId().equals(news_top_channel.getChlid())) {
                return;
            }
            int index = ChannelDataManager.getInstance().getChannelIndex(news_top_channel.getChlid());
            if (index != 0) {
                ChannelLogger.log("Recommend", "NewsTopChannelProcessor bring news_news_top to front");
                weights.insertSorted(new Pair<>(news_top_channel.getChlid(), 0));
            }
        }
    }

    @Override
    public Map<String, AbstractChannel> loadChannelMap(@NonNull String requestParams, boolean netResponse, @NonNull String detailName) {
        return null;
    }

    /**
     * The search stops at the first entry whose id matches the default recommend id, so the result
     * has at most one channel. A null or empty list gives an empty result.
     */
    @Override
    public List<AbstractChannel> filterChannels(@NonNull ChannelList channellist, @NonNull String detailName) {
        ArrayList<AbstractChannel> channels = new ArrayList<>();
        List<Channel> chlist = channellist.channellist;
        if (chlist != null && chlist.size() > 0) {
            for (Channel item : chlist) {
                if (ChannelDataManager.getInstance().getDefaultRecommendId().equals(item.getChlid())) {
                    channels.add(item);
                    break;
                }
            }
        }
        return channels;
    }

}
