/*
 * Inserts the channels from the response's un_removable_chilist at the front of the ordering.
 * filterChannels keeps the accepted entries of that list. applyChannelChanges gives each of them
 * position 0 and shifts every non-negative position already in the shared SortedList down by their
 * count, leaving negative positions as they are. resolveChannelKey and loadChannelMap convert
 * channel maps to and from strings through FileUtils2 or Gson, chosen by the boolean flag.
 */
package app.channel.boss;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;

import androidx.annotation.NonNull;

import app.channel.pair.ChannelPair;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.util.SortedList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 强插频道处理
 */
public class UnRemovableChannelProcessor implements ChannelProvider {
    @Override
    public String resolveChannelKey(@NonNull Map<String, AbstractChannel> newItems, boolean isCache, @NonNull String formatTime) {
        // A true flag serializes through FileUtils2; a false flag produces Gson JSON that
        // loadChannelMap can parse back with the same flag.
        return isCache ? FileUtils2.serialize(newItems) : GsonProvider.getGson().toJson(newItems);
    }

    @Override
    public Map<String, AbstractChannel> loadChannelMap(@NonNull String cache, boolean fromCache, @NonNull String formatTime) {
        // Any exception from file deserialization is swallowed and leads to null; the JSON path
        // parses values as concrete Channel objects.
        if (fromCache) {
            try {
                return (Map<String, AbstractChannel>) FileUtils2.deserialize(cache);
            } catch (Exception ignore) {
            }
        } else {
            Type type = new TypeToken<Map<String, Channel>>() {
            }.getType();
            return GsonProvider.getGson().fromJson(cache, type);
        }

        return null;
    }

    @Override
    public void applyChannelChanges(@NonNull List<AbstractChannel> newFilterChannel, @NonNull String formatTime, @NonNull List<AbstractChannel> uploadChannels, @NonNull List<AbstractChannel> delChannels, @NonNull List<ChannelPair> updateChannels, boolean upgradeFirst, SortedList<Pair<String, Integer>> result) {
        // When CollectionUtils2 reports the list empty, result is left unchanged and nothing is
        // shifted.
        if (CollectionUtils2.isEmpty(newFilterChannel)) {
            return;
        }


        List<Pair<String, Integer>> tmp = new ArrayList<>();
        // Walks from the last channel to the first, so tmp holds the ids in reverse list order,
        // each with position 0.
        for (int i = newFilterChannel.size() - 1; i > -1; i--) {
            AbstractChannel newChannel = newFilterChannel.get(i);
            tmp.add(new Pair<>(newChannel.getChlid(), 0));
        }
        // The shift equals the number of inserted channels; e.g. 3 inserted channels move an
        // existing entry at position 2 to position 5.
        int offset = newFilterChannel.size();

        // 已有位置的频道整体后移
        List<Pair<String, Integer>> oldIdxData = new ArrayList<>(result.getItems());
        if (oldIdxData.size() > 0) {
            result.clear();
            for (Pair<String, Integer> item : oldIdxData) {
                // Negative positions, such as -1, are re-added unchanged rather than shifted.
                if (item.second >= 0) {
                    // 增加下推 ， 也就是强插之后 ，后续的频道 向下移动
                    result.add(new Pair<>(item.first, item.second + offset));
                } else {
                    result.add(item);
                }
            }
        }

        // 增加强插频道
        result.addAll(tmp);
    }

    @Override
    public List<AbstractChannel> filterChannels(@NonNull ChannelList response, @NonNull String formatTime) {
        // Keeps, in order, only the un_removable_chilist entries that AbstractChannel.isAccept
        // allows; a null list gives an empty list.
        List<AbstractChannel> filterChannels = new ArrayList<>();
        if (response.un_removable_chilist != null) {
            for (AbstractChannel channel : response.un_removable_chilist) {
                if (AbstractChannel.isAccept(channel)) {
                    filterChannels.add(channel);
                }
            }
        }
        return filterChannels;
    }
}
