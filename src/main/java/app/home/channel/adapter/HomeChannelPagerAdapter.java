/*
 * Pager adapter that turns a list of channels into channel page fragments, taking them from an
 * IShowFragmentCacheManager built on the same FragmentManager. setData fills items and a
 * channel-id-to-index map. createIntent packs each channel into the Intent its fragment reads, and
 * getItemPosition uses the channel id from that Intent to tell the pager whether a page can stay
 * or must be rebuilt. reloadChannel and reloadAllChannels queue ids in reloadChannels, and
 * onPrepareItem removes each id once its page is set up again.
 */
package app.home.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.model.pojo.channel.Channel;

import androidx.fragment.app.FragmentManager;

import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import channel.page.cache.ChannelPageCacheManager;
import app.channel2.ChannelCellHelper;
import app.valtalio.stay.DelayedReportTask;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.news.channel.page.ChannelTabFragment;
import app.channel.recommend.IShowFragmentCacheManager;
import app.download.config.TaskScheduler;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责频道页面的加载
 *
 */
public class HomeChannelPagerAdapter extends CachedFragmentPagerAdapter<Channel> {

    public static final String TAG = "HomeIShowRecyclerFragmentStatePagerAdapter";
    /**
     * Id that TaskScheduler returned for the page-show report still waiting to run; it is
     * cancelled if another page is shown first.
     */
    public String pendingTaskId;
    /**
     * Maps each channel id to its index in items; setData rebuilds it.
     */
    public HashMap<String, Integer> channelIndexMap = new HashMap<>(32);
    /**
     * Ids of channels whose page must be recreated. getItemPosition answers POSITION_NONE for them
     * until onPrepareItem removes them.
     */
    public Set<String> reloadChannels = new HashSet<>();
    /**
     * Handed to recycleCache.obtainItem for every page it creates.
     */
    public ChannelTabFragment itemListener; /* 主要用于封装页面回调 */

    /**
     * 需要构建一个内存缓存
     *
     * @param fm
     */
    public HomeChannelPagerAdapter(Context context, FragmentManager fm, ChannelTabFragment itemListener) {
        super(context, fm, new IShowFragmentCacheManager(fm));
        this.itemListener = itemListener;
    }

    /**
     * fragment的显示和切换
     */
    @Override
    public int getItemPosition(Object object) {
        BasePageFragment recyclerFragment = ((BasePageFragment) object);
        Intent intent = recyclerFragment.getIntent();
        if (intent == null) {
            // A fragment without an Intent cannot be matched to a channel, so the pager is told to
            // drop it.
            return -2; // PagerAdapter.POSITION_NONE
        }
        synchronized (items) {
            String channelKey = intent.getStringExtra("news_chlid_channel");
            // Example: with channel "a" mapped to index 3 and not pending reload, 3 is returned
            // and the page is kept. After reloadChannel("a"), the same call falls through to
            // POSITION_NONE and the page is recreated.
            if (channelKey != null && channelKey.length() > 0 && !reloadChannels.contains(channelKey)) {
                Integer pos = channelIndexMap.get(channelKey);
                if (pos != null) {
                    return pos;
                }
            }
            MainChannelUtils.logDebug(TAG, "channel need reload: " + channelKey);
        }
        return -2; // PagerAdapter.POSITION_NONE
    }

    @Override
    public void notifyDataSetChanged() {
        // Emptying the fragment and saved-state caches first makes the pager build its pages
        // afresh instead of reusing old ones.
        fragments.clear();
        savedStates.clear();
        currentFragment = null;
        super.notifyDataSetChanged();
    }

    /**
     * 设置频道，注意valid
     *
     * @param channels
     */
    @Override
    public void setData(List<Channel> channels) {
        synchronized (items) {
            items.clear();
            channelIndexMap.clear();
            if (channels == null) {
                // A null list leaves the adapter empty and returns before notifyDataSetChanged is
                // called.
                return;
            }
            for (Channel channel : channels) {
                // Channels with an empty id are skipped, so indices count only kept channels. For
                // [A, empty, B], A maps to 0 and B maps to 1.
                if (!StringUtils.isEmpty((CharSequence) channel.getChlid())) {
                    items.add(channel);
                    channelIndexMap.put(channel.getChlid(), items.size() - 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    public String getDebugInfo() {
        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append("plugin: " + ChannelCellHelper.getCollapseKey());
        debugInfo.append(" | ");
        debugInfo.append("cached: " + recycleCache.getPoolSummary());
        return debugInfo.toString();
    }

    public void reloadAllChannels() {
        // 重置
        reloadChannels.clear();
        // The reload set is rebuilt from scratch, using only the fragments held right now.
        recycleCache.clear();
        MainChannelUtils.logDebug(TAG, "realod all channel: " + fragments.size());
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof AbsChannelContentView) {
                reloadChannels.add(((AbsChannelContentView) fragment).getChannelIdFinal());
                ((AbsChannelContentView) fragment).markDirty();
            }
        }
        // When no content-view fragment is held, nothing is refreshed.
        if (reloadChannels.size() > 0) {
            MainChannelUtils.logDebug(TAG, "realod all channel " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    public void refreshCache() {
        if (this.recycleCache != null && this.recycleCache instanceof ChannelPageCacheManager) {
            ((ChannelPageCacheManager) recycleCache).clearCache();
        }
    }

    @Override
    public CacheItem createItem(Channel item) {
        return createItemHolder(item);
    }

    @Override
    public CacheItem createItemHolder(Channel item) {
        // Every page comes from the recycle cache; createItem and createItemHolder return the same
        // result.
        return recycleCache.obtainItem(item, itemListener);
    }

    @Override
    public Intent createIntent(Channel channel, int index) {
        Intent intent = new Intent();
        // BaseChannelFragment.readIntentExtras reads back KEY_DATA and is_from_viewpager, and
        // getItemPosition reads news_chlid_channel.
        intent.putExtra("KEY_DATA", (Serializable) channel);
        intent.putExtra("news_chlid_channel", channel.getChlid());
        intent.putExtra("news_channel_name", channel.getChlname());
        intent.putExtra("news_channel_type", channel.getType());
        intent.putExtra("news_refresh_type", channel.getRefresh());
        intent.putExtra("news_recycle_times", channel.getRecycleTimes());
        intent.putExtra("news_channel_show_type", channel.getChannelShowType());
        intent.putExtra("news_channel_focus", channel.getChannelExperienceMode());
        intent.putExtra("is_from_viewpager", true);
        // isStartChannel marks the first channel; current_channel marks the one at currentPosition
        // when the Intent is built.
        intent.putExtra("isStartChannel", index == 0);
        intent.putExtra("current_channel", currentPosition == index);
        intent.putExtra("news_channel_url", channel.getUrl());
        return intent;
    }

    @Override
    public boolean isManagedFragment(Fragment fragment) {
        // True only for channel content views that markDirty has flagged.
        boolean dirty = (fragment instanceof AbsChannelContentView) && ((AbsChannelContentView) fragment).getDirty();
        return dirty;
    }

    @Override
    public void onPrepareItem(int position) {
        if (items != null) {
            Channel item = (Channel) items.get(position);
            if (item != null) {
                // A channel leaves the reload set once its page is prepared, so getItemPosition
                // returns its index again afterwards.
                if (reloadChannels.size() > 0 && reloadChannels.contains(item.getChlid())) {
                    reloadChannels.remove(item.getChlid());
                    MainChannelUtils.logDebug(TAG, "instantiateItem: remove channel from " +
                            "reloadChannels: " + item.getChlid() + " | mReloadChannels= " + reloadChannels);
                }
            }
        }
    }

    @Override
    public void notifyPageShow(ViewGroup container, int position, Object object) {
        super.notifyPageShow(container, position, object);
        // This uses currentPosition, not the position argument. An index past the end of items
        // skips the report.
        if (items == null || currentPosition >= items.size()) {
            return;
        }
        Channel currentChannel = items.get(currentPosition);
        String channelId = currentChannel.getChlid();
        MainChannelUtils.logDebug(TAG, "setPrimaryItem: position= " + position + " | channel= " + channelId);
        // Each page change cancels the previous report. A channel is therefore reported only if no
        // other page is shown within 1000 ms.
        if (pendingTaskId != null) {
            TaskScheduler.getInstance().cancelTask(pendingTaskId);
            pendingTaskId = null;
        }
        pendingTaskId = TaskScheduler.getInstance().schedule(new DelayedReportTask(channelId, currentChannel.getType()), 1000L);
    }

    /**
     * 重新加载指定频道
     *
     * @param channelId
     */
    public void reloadChannel(String channelId) {
        // Duplicate ids are ignored, so repeated calls do not cause extra refreshes.
        if (!reloadChannels.contains(channelId)) {
            reloadChannels.add(channelId);
            MainChannelUtils.logDebug(TAG, "realod one channel " + channelId + " | " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    @Override
    public String describeChannel(Channel channel) {
        StringBuilder builder = new StringBuilder();
        if (null != channel) {
            // Labels are appended without separators, for example "MainTab channelId:xMainTab
            // channelName:y". A null channel gives an empty string.
            builder.append("MainTab channelId:");
            builder.append(channel.getChlid());

            builder.append("MainTab channelName:");
            builder.append(channel.getChlname());
        }
        return builder.toString();
    }

    @Override
    public String getChannelName(Fragment fragment) {
        StringBuilder builder = new StringBuilder();
        if ((null != fragment) && (fragment instanceof AbsChannelContentView)) {
            builder.append("MainTab channel:");
            builder.append(((AbsChannelContentView) fragment).getChannel());

            builder.append("MainTab channelName:");
            builder.append(((AbsChannelContentView) fragment).getChannelNameForReport());

            builder.append("MainTab fragment:");
            builder.append(fragment);
        }

        return builder.toString();
    }
}
