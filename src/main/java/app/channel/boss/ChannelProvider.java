/*
 * Declares the operations a channel data source must supply. They pick a channel key from a
 * channel map given the local-city flag and a district, and load such a map by tag, guest state
 * and key. They also filter a ChannelList by key and apply merged channel changes whose output
 * goes into the caller-supplied sorted result list.
 */
package app.channel.boss;

import android.util.Pair;

import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.pojo.channel.AbstractChannel;

import androidx.annotation.NonNull;

import app.channel.pair.ChannelPair;
import app.util.SortedList;

import java.util.List;
import java.util.Map;

public interface ChannelProvider {
    String resolveChannelKey(@NonNull Map<String, AbstractChannel> map, boolean isLocalCity, @NonNull String district);

    Map<String, AbstractChannel> loadChannelMap(@NonNull String tag, boolean isGuest, @NonNull String key);

    void applyChannelChanges(@NonNull List<AbstractChannel> selectedChannels, @NonNull String channelKey, @NonNull List<AbstractChannel> linkedChannels, @NonNull List<AbstractChannel> mergeResult, @NonNull List<ChannelPair> sameChannels, boolean refreshPag, @NonNull SortedList<Pair<String, Integer>> result);

    List<AbstractChannel> filterChannels(final @NonNull ChannelList extraInfo, final @NonNull String key);
}
