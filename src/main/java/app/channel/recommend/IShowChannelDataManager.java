/*
 * Process-wide singleton holding the home channel list. loadChannelsFromCache fills the list from
 * the local cache, or resets it to a single follow channel when the read fails. updateChannels
 * replaces it when a different version arrives. Each fill posts a sticky IShowStub event and sets
 * isDefaultLoaded. Writes and copyChannels hold channelsLock, and lookups iterate a copy, so they
 * never walk the list while it is being replaced.
 */
package app.channel.recommend;

import android.text.TextUtils;

import com.tencent.news.model.pojo.channel.Channel;

import app.ishow.stub.IShowStub;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import ishow.channel.LocalChannelDataFetcher;
import ishow.channel.NetChannelDataFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理首页channel列表数据的类.
 *
 */
public class IShowChannelDataManager {

    /**
     * Set by publishChannelEvent after any fill and read through hasDefaultChannels. It is
     * volatile so the value written on the subscriber's thread is visible to other threads.
     */
    public volatile boolean isDefaultLoaded = false;
    public List<Channel> channels = new ArrayList<>();
    private final Object channelsLock = new Object();
    public LocalChannelDataFetcher channelCache = new LocalChannelDataFetcher();
    public static final String TAG = "IShowChannelDataManager";
    /**
     * Cached by getPrimaryChannel on the first match and returned on later calls without
     * rescanning.
     */
    public Channel currentChannel;

    public static class SingletonHolder {
        public static final IShowChannelDataManager INSTANCE = new IShowChannelDataManager();

        public static IShowChannelDataManager instance() {
            return INSTANCE;
        }
    }

    public static IShowChannelDataManager getInstance() {
        return IShowChannelDataManager.SingletonHolder.instance();
    }


    public void loadChannelsFromCache() {
        NetChannelDataFetcher.getInstance().release();
        // takeLast(1) uses only the final ready value, so the list is filled once, when the ready
        // stream completes. On error, the single default channel is installed instead.
        channelCache.observeReady().takeLast(1).subscribe(new rx.functions.Action1<Boolean>() {

            @Override
            public void call(Boolean ready) {

                synchronized (channelsLock) {
                    channels.clear();
                    channels.addAll(channelCache.getChannels());
                }
                UploadLog.logInfoAlt(TAG, "local ishow channel list is: " + copyChannels().toString());
                publishChannelEvent();
            }
        }, new rx.functions.Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                resetToDefaultChannels();
                publishChannelEvent();
                UploadLog.logInfoAlt(TAG, "default ishow channel list is: " + copyChannels().toString());
            }
        });
    }

    /**
     * Installs one follow channel with show type 42, which IShowFragmentCacheManager maps to
     * HomeAttentionContentView.
     */
    private void resetToDefaultChannels() {
        Channel channel = new Channel();
        channel.setChlid("news_news_follow");
        channel.setChannelShowType(42);
        channel.setRefresh(4);
        channel.setChlname("关注");
        synchronized (channelsLock) {
            channels.clear();
            channels.add(channel);
        }
    }


    private void publishChannelEvent() {
        StickyEventBus.getInstance().postSticky(new IShowStub());
        isDefaultLoaded = true;
    }

    public boolean hasDefaultChannels() {
        return isDefaultLoaded;
    }

    public void updateChannels(String version, List<Channel> newChannelList) {
        // The update is skipped when the version equals the cached one. A null list is treated as
        // empty and so clears the channels. Memory is updated and published before the data and
        // version are written to the local cache.
        if (getCacheKey().equals(version))
            return;
        if (newChannelList == null) {
            newChannelList = new ArrayList<>();
        }
        synchronized (channelsLock) {
            channels.clear();
            channels.addAll(newChannelList);
        }
        publishChannelEvent();
        channelCache.setChannelData(version, newChannelList);
    }


    public List<Channel> getChannels() {
        // Returns the live list, not a snapshot, and reading it does not take channelsLock.
        // copyChannels gives a snapshot instead.
        return channels;
    }


    public Channel getPrimaryChannel() {
        if (currentChannel != null) return currentChannel;

        List<Channel> list = copyChannels();
        for (Channel chl : list) {
            if (chl != null) {
                if (chl.getIsPrimaryChannel() == 1) {
                    currentChannel = chl;
                    return chl;
                }
            }
        }
        // Falls back to the channel with id "news_show_recommend" when none has
        // getIsPrimaryChannel equal to 1. This fallback is not cached, so a later list with a
        // flagged primary channel can still be found.
        return findChannelById("news_show_recommend");
    }


    public String getCacheKey() {
        return channelCache.getVersion();
    }

    /**
     * Returns the first channel whose id matches exactly, or null for an empty id or no match.
     */
    public Channel findChannelById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        List<Channel> list = copyChannels();
        for (Channel c : list) {
            if (c != null && c.getChlid().equals(id)) {
                return c;
            }
        }

        return null;
    }


    public List<Channel> copyChannels() {
        List<Channel> copy = new ArrayList<>();
        if (channels != null) {
            synchronized (channelsLock) {
                copy.addAll(channels);
            }
        }
        return copy;
    }

}
