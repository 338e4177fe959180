/*
 * Binds a list of ChannelInfo to pager pages through CachedFragmentPagerAdapter, with fragments
 * drawn from a ChannelPageCacheManager. setData keeps only channels that have an id and records
 * each id's position in channelIndexMap. getItemPosition matches a page to that map through the id
 * extra that buildIntent stores. reloadChannel and reloadAllChannels queue ids in reloadChannels,
 * which makes their pages report as gone on the next notifyDataSetChanged until onPrepareItem
 * clears them. Showing a page schedules one delayed report task for the current channel, replacing
 * any earlier one.
 */
package app.news.channel.page;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;

import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import app.channel2.ChannelCellHelper;
import androidx.fragment.app.FragmentManager;
import app.valtalio.stay.DelayedReportTask;
import app.download.config.TaskScheduler;
import app.netutil.StringUtils;
import channel.page.cache.ChannelPageCacheManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainChannelPagerAdapter extends CachedFragmentPagerAdapter<ChannelInfo> {
    public static final String TAG = "MainPagerAdapter-FragmentCache";
    /**
     * Handle of the pending report task, kept so the next page show can cancel it.
     */
    public String pendingTaskToken;
    /**
     * Maps channel id to its index in items; written by setData and read by getItemPosition, both
     * holding the items lock.
     */
    public HashMap<String, Integer> channelIndexMap = new HashMap<>(32);
    public ChannelTabFragment pageListener;
    /**
     * Ids awaiting a rebuild; an id stays here until onPrepareItem sees its position prepared
     * again.
     */
    public Set<String> reloadChannels = new HashSet<>();

    public MainChannelPagerAdapter(Context context, FragmentManager fm, ChannelTabFragment pageListener) {
        super(context, fm, new ChannelPageCacheManager(fm));
        this.pageListener = pageListener;
    }

    @Override // CachedFragmentPagerAdapter
    public CacheItem createItem(ChannelInfo channel) {
        return recycleCache.obtainItem(channel, pageListener);
    }

    @Override
    public int getItemPosition(Object object) {
        Intent intent = ((BasePageFragment) object).getIntent();
        // -2 equals PagerAdapter.POSITION_NONE; a page without an intent cannot be matched and is
        // treated as removed.
        if (intent == null) {
            return -2;
        }
        synchronized (items) {
            String channelId = intent.getStringExtra("news_chlid_channel");
            // Empty ids, ids queued for reload and ids dropped by the last setData all fall
            // through to -2. For example, after setData([x, y]) an "x" page returns 0 unless "x"
            // is queued.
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
        // Clears the base class's cached fragments, saved states and current fragment first, so it
        // holds nothing from before the change.
        fragments.clear();
        savedStates.clear();
        currentFragment = null;
        super.notifyDataSetChanged();
    }

    @Override
    public void setData(List<ChannelInfo> list) {
        synchronized (items) {
            items.clear();
            channelIndexMap.clear();
            // With a null list the adapter stays empty and no change notification is sent.
            if (list == null) {
                return;
            }
            for (ChannelInfo channelInfo : list) {
                // Only ids that are not empty are kept, and indexes follow the kept order: [x "1",
                // y "", z "2"] maps "1" to 0 and "2" to 1. A repeated id keeps both entries and
                // maps to the later one.
                if (!StringUtils.isEmpty(channelInfo.getChannelId())) {
                    items.add(channelInfo);
                    channelIndexMap.put(channelInfo.getChannelId(), items.size() - 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    public String getDebugInfo() {
        return "plugin: " + ChannelCellHelper.getCollapseKey() + " | cached: " + recycleCache.getPoolSummary();
    }

    public void reloadAllChannels() {
        // Resetting the set and emptying the recycle cache first means the reload set afterwards
        // names exactly the content views still held.
        reloadChannels.clear();
        recycleCache.clear();
        MainChannelUtils.logDebug(TAG, "realod all channel: " + fragments.size());
        for (Fragment fragment : fragments) {
            if (fragment != null && (fragment instanceof AbsChannelContentView)) {
                AbsChannelContentView channelView = (AbsChannelContentView) fragment;
                reloadChannels.add(channelView.getChannelIdFinal());
                channelView.markDirty();
            }
        }
        // No notification when no held fragment was a content view.
        if (reloadChannels.size() > 0) {
            MainChannelUtils.logDebug(TAG, "realod all channel " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    public void flushPageCache() {
        // The constructor hands a ChannelPageCacheManager to the base class; clearing happens only
        // when recycleCache is of that type.
        if (recycleCache != null && (recycleCache instanceof ChannelPageCacheManager)) {
            ((ChannelPageCacheManager) recycleCache).clearCache();
        }
    }

    @Override // CachedFragmentPagerAdapter
    public void notifyPageShow(ViewGroup container, int position, Object object) {
        super.notifyPageShow(container, position, object);
        // Looks up the channel at currentPosition, not at the position argument, and skips
        // everything when that index is past the list.
        if (items != null && currentPosition < items.size()) {
            ChannelInfo item = items.get(currentPosition);
            String chlid = item.getChannelId();
            MainChannelUtils.logDebug(TAG, "setPrimaryItem: position= " + position + " | channel= " + chlid);
            // Cancelling the earlier task before scheduling keeps only one report pending, so a
            // channel passed over within the 1000 delay is not reported.
            if (pendingTaskToken != null) {
                TaskScheduler.getInstance().cancel(pendingTaskToken);
                pendingTaskToken = null;
            }
            pendingTaskToken = TaskScheduler.getInstance().schedule(new DelayedReportTask(chlid, item.getType()), 1000L);
        }
    }

    @Override // CachedFragmentPagerAdapter
    public boolean isManagedFragment(Fragment fragment) {
        return fragment instanceof AbsChannelContentView && ((AbsChannelContentView) fragment).getDirty();
    }

    @Override // CachedFragmentPagerAdapter
    public void onPrepareItem(int position) {
        ChannelInfo channel;
        // Taking the id off the set here lets getItemPosition return the real index again on the
        // next data change.
        if (items != null && (channel = items.get(position)) != null && reloadChannels.size() > 0 && reloadChannels.contains(channel.getChannelId())) {
            reloadChannels.remove(channel.getChannelId());
            MainChannelUtils.logDebug(TAG, "instantiateItem: remove channel from reloadChannels: " + channel.getChannelId() + " | mReloadChannels= " + reloadChannels);
        }
    }

    @Override
    public Intent createIntent(ChannelInfo channel, int position) {
        return buildIntent(channel, position);
    }

    @Override // CachedFragmentPagerAdapter
    public Intent buildIntent(ChannelInfo channel, int position) {
        Intent intent = new Intent();
        // getItemPosition relies on the "news_chlid_channel" extra, so its key must stay in step
        // there.
        intent.putExtra("channel_model_parcel_key", channel);
        intent.putExtra("news_chlid_channel", channel.getChannelId());
        intent.putExtra("news_channel_name", channel.getChannelName());
        intent.putExtra("news_channel_type", channel.getSubType());
        intent.putExtra("news_refresh_type", channel.getRefresh());
        intent.putExtra("news_channel_show_type", channel.getChannelShowType());
        AbstractChannel pojo = channel.getAbstractChannel();
        // Falls back to 1 when the channel has no AbstractChannel.
        intent.putExtra("news_recycle_times", pojo != null ? pojo.getRecycleTimes() : 1);
        intent.putExtra("news_channel_focus", channel.getFocusMode());
        intent.putExtra("is_from_viewpager", true);
        // Only position 0 is marked as the start channel; current_channel is set when the position
        // equals currentPosition.
        intent.putExtra("isStartChannel", position == 0);
        intent.putExtra("current_channel", currentPosition == position);
        intent.putExtra("news_channel_url", channel.getUrl());
        return intent;
    }

    public void reloadChannel(String id) {
        if (!reloadChannels.contains(id)) {
            reloadChannels.add(id);
            MainChannelUtils.logDebug(TAG, "realod one channel " + id + " | " + reloadChannels);
            notifyDataSetChanged();
        }
    }

    @Override // CachedFragmentPagerAdapter
    public String describeChannel(ChannelInfo channel) {
        StringBuilder msg = new StringBuilder();
        if (channel != null) {
            msg.append("MainTab channelId:");
            msg.append(channel.getChannelId());
            msg.append("MainTab channelName:");
            msg.append(channel.getChannelName());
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
