/*
 * Feeds Channel objects to a pager through CachedFragmentPagerAdapter, with pages obtained from a
 * ShowFragmentCacheManager that recycles fragments by show type. setData filters the list and
 * builds channelIndexMap. buildIntent writes each channel's id under the same extra key that
 * getItemPosition later reads back to find where the page now belongs. A page whose id is in
 * reloadChannels, or no longer in the map, is reported as gone, and onPrepareItem clears the id
 * once that position is built again. notifyPageShow schedules a delayed report for the channel now
 * shown.
 */
package app.news.channel.page;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.model.pojo.channel.Channel;

import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import app.channel2.ChannelCellHelper;
import androidx.fragment.app.FragmentManager;
import app.valtalio.stay.DelayedReportTask;
import app.download.config.TaskScheduler;
import app.netutil.StringUtils;
import channel.page.cache.ChannelPageCacheManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeChannelPagerAdapter extends CachedFragmentPagerAdapter<Channel> {
    public static final String TAG = "HomeIShowRecyclerFragmentStatePagerAdapter";
    /**
     * Token of the last report task handed to TaskScheduler; notifyPageShow cancels it before
     * scheduling the next one.
     */
    public String pendingTaskToken;
    /**
     * Chlid to position in items, rebuilt by setData and read by getItemPosition under the items
     * lock.
     */
    public HashMap<String, Integer> channelIndexMap = new HashMap<>(32);
    public ChannelTabFragment pageListener;
    /**
     * Chlids whose pages must be rebuilt; filled by reloadChannel and reloadAllChannels, drained
     * by onPrepareItem.
     */
    public Set<String> reloadChannels = new HashSet<>();

    public HomeChannelPagerAdapter(Context context, FragmentManager fm, ChannelTabFragment pageListener) {
        super(context, fm, new ShowFragmentCacheManager(fm));
        this.pageListener = pageListener;
    }

    @Override // CachedFragmentPagerAdapter
    public CacheItem createItem(Channel channel) {
        return recycleCache.obtainItem(channel, pageListener);
    }

    @Override
    public int getItemPosition(Object object) {
        Intent intent = ((BasePageFragment) object).getIntent();
        if (intent == null) {
            // -2 is PagerAdapter.POSITION_NONE: with no intent there is no id to match, so the
            // page counts as gone.
            return -2;
        }
        synchronized (items) {
            String channelId = intent.getStringExtra("news_chlid_channel");
            // Example: after setData built {a:0, c:1}, a page with id "a" returns 0, unless "a"
            // sits in reloadChannels, in which case it falls through to -2.
            if (channelId != null && channelId.length() > 0 && !reloadChannels.contains(channelId)) {
                Integer it = channelIndexMap.get(channelId);
                if (it != null) {
                    return it;
                }
            }
            MainChannelUtils.logDebug(TAG, "channel need reload: " + channelId);
            return -2;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Drops the base class's fragment list, saved states and current fragment before
        // notifying, so none of them from before the change are kept.
        fragments.clear();
        savedStates.clear();
        currentFragment = null;
        super.notifyDataSetChanged();
    }

    @Override
    public void setData(List<Channel> list) {
        synchronized (items) {
            items.clear();
            channelIndexMap.clear();
            if (list == null) {
                // A null list leaves the adapter empty and returns before notifyDataSetChanged
                // runs.
                return;
            }
            for (Channel channel : list) {
                // Channels with an empty id are skipped, so positions count only kept channels: [A
                // "a", B "", C "c"] gives items [A, C] and map {a:0, c:1}. A repeated id keeps
                // both items but maps to the later position.
                if (!StringUtils.isEmpty(channel.getChlid())) {
                    items.add(channel);
                    channelIndexMap.put(channel.getChlid(), items.size() - 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    public String getDebugInfo() {
        return "plugin: " + ChannelCellHelper.getCollapseKey() + " | cached: " + recycleCache.getPoolSummary();
    }

    public void reloadAllChannels() {
        // Starting from an empty reload set and an emptied recycle cache means the set ends up
        // naming exactly the content views held right now.
        reloadChannels.clear();
        recycleCache.clear();
        MainChannelUtils.logDebug(TAG, "realod all channel: " + fragments.size());
        for (Fragment f : fragments) {
            if (f != null && (f instanceof AbsChannelContentView)) {
                AbsChannelContentView contentView = (AbsChannelContentView) f;
                reloadChannels.add(contentView.getChannelIdFinal());
                contentView.markDirty();
            }
        }
        // Notifies only when at least one content view was marked.
        if (reloadChannels.size() > 0) {
            MainChannelUtils.logDebug(TAG, "realod all channel " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    public void flushPageCache() {
        if (recycleCache != null && (recycleCache instanceof ChannelPageCacheManager)) {
            ((ChannelPageCacheManager) recycleCache).clearCache();
        }
    }

    @Override
    public Intent createIntent(Channel channel, int position) {
        return buildIntent(channel, position);
    }

    @Override // CachedFragmentPagerAdapter
    public Intent buildIntent(Channel channel, int position) {
        Intent intent = new Intent();
        // These extras are what the page receives; getItemPosition reads "news_chlid_channel"
        // back, so that key must match there.
        intent.putExtra("KEY_DATA", (Serializable) channel);
        intent.putExtra("news_chlid_channel", channel.getChlid());
        intent.putExtra("news_channel_name", channel.getChlname());
        intent.putExtra("news_channel_type", channel.getType());
        intent.putExtra("news_refresh_type", channel.getRefresh());
        intent.putExtra("news_recycle_times", channel.getRecycleTimes());
        intent.putExtra("news_channel_show_type", channel.getChannelShowType());
        intent.putExtra("news_channel_focus", channel.getChannelExperienceMode());
        intent.putExtra("is_from_viewpager", true);
        // Position 0 is flagged as the start channel, and current_channel is true only when the
        // page is built at the pager's current position.
        intent.putExtra("isStartChannel", position == 0);
        intent.putExtra("current_channel", currentPosition == position);
        intent.putExtra("news_channel_url", channel.getUrl());
        return intent;
    }

    @Override // CachedFragmentPagerAdapter
    public boolean isManagedFragment(Fragment fragment) {
        // True only for content views marked dirty, such as those flagged by reloadAllChannels.
        return fragment instanceof AbsChannelContentView && ((AbsChannelContentView) fragment).getDirty();
    }

    @Override // CachedFragmentPagerAdapter
    public void onPrepareItem(int position) {
        Channel channel;
        // Once a position is prepared again its channel leaves reloadChannels, so getItemPosition
        // returns its real index on the next change.
        if (items != null && (channel = (Channel) items.get(position)) != null && reloadChannels.size() > 0 && reloadChannels.contains(channel.getChlid())) {
            reloadChannels.remove(channel.getChlid());
            MainChannelUtils.logDebug(TAG, "instantiateItem: remove channel from reloadChannels: " + channel.getChlid() + " | mReloadChannels= " + reloadChannels);
        }
    }

    @Override // CachedFragmentPagerAdapter
    public void notifyPageShow(ViewGroup container, int position, Object object) {
        super.notifyPageShow(container, position, object);
        // Reads the item at currentPosition rather than the position argument; the bound check
        // skips the report when currentPosition is past the list.
        if (items != null && currentPosition < items.size()) {
            Channel item = (Channel) items.get(currentPosition);
            String chlid = item.getChlid();
            MainChannelUtils.logDebug(TAG, "setPrimaryItem: position= " + position + " | channel= " + chlid);
            // Cancelling the previous task first keeps at most one report scheduled from this
            // adapter, so quick swipes leave only the latest channel pending for the 1000 delay.
            if (pendingTaskToken != null) {
                TaskScheduler.getInstance().cancel(pendingTaskToken);
                pendingTaskToken = null;
            }
            pendingTaskToken = TaskScheduler.getInstance().schedule(new DelayedReportTask(chlid, item.getType()), 1000L);
        }
    }

    public void reloadChannel(String id) {
        // An id already pending triggers no second rebuild.
        if (!reloadChannels.contains(id)) {
            reloadChannels.add(id);
            MainChannelUtils.logDebug(TAG, "realod one channel " + id + " | " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    @Override // CachedFragmentPagerAdapter
    public String describeChannel(Channel channel) {
        StringBuilder msg = new StringBuilder();
        if (channel != null) {
            msg.append("MainTab channelId:");
            msg.append(channel.getChlid());
            msg.append("MainTab channelName:");
            msg.append(channel.getChlname());
        }
        return msg.toString();
    }

    @Override // CachedFragmentPagerAdapter
    public String getChannelName(Fragment fragment) {
        StringBuilder msg = new StringBuilder();
        if (fragment != null && (fragment instanceof AbsChannelContentView)) {
            AbsChannelContentView ac = (AbsChannelContentView) fragment;
            msg.append("MainTab channel:");
            msg.append(ac.getChannel());
            msg.append("MainTab channelName:");
            msg.append(ac.getChannelNameForReport());
            msg.append("MainTab fragment:");
            msg.append(fragment);
        }
        return msg.toString();
    }
}
