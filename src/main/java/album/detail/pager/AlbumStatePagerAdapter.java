/*
 * Supplies channel pages for an album detail pager on top of a cached fragment adapter, with a
 * ChannelPagerAdapter as its fragment recycle pool. setChannels rebuilds the channel list and a
 * channel-to-index map, then notifies, which drops cached fragments and saved states so every page
 * is rebuilt. createIntent packs each channel together with the album item and ids held here into
 * the page's arguments. notifyPageShow schedules a delayed report for the channel being shown.
 */
package album.detail.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.channel2.ChannelCellHelper;
import app.channel3.ChannelModel;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import app.valtalio.stay.DelayedReportTask;
import app.download.config.TaskScheduler;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumStatePagerAdapter extends CachedFragmentPagerAdapter<ChannelModel> {
	public static final String TAG = "AlbumFragmentStatePager";
	/**
	 * The item, detail channel and ids are read only in createIntent, so changing them affects
	 * only pages built afterwards.
	 */
	public Item item;
	public String detailChlid;
	public String topicId;
	public String articleId;
	/**
	 * Handle of the last scheduled report task, kept so that the next page show can cancel it
	 * first.
	 */
	public String pendingTask;
	/**
	 * Maps a channel id to its index in items and is rebuilt by setChannels.
	 */
	public HashMap<String, Integer> channelIndexMap = new HashMap<>(32);
	public Set<String> seenChannels = new HashSet<>();

	/**
	 * Leaves the item and ids null; of these, only item can be set later through setItem.
	 */
	public AlbumStatePagerAdapter(Context context, androidx.fragment.app.FragmentManager fm) {
		super(context, fm, new ChannelPagerAdapter(fm));
	}

	public AlbumStatePagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, Item item, String detailChlid,
			String topicId, String articleId) {
		super(context, fm, new ChannelPagerAdapter(fm));
		this.item = item;
		this.detailChlid = detailChlid;
		this.topicId = topicId;
		this.articleId = articleId;
	}

	/**
	 * Debug text that combines the collapse key with the recycle pool summary.
	 */
	public String describeCache() {
		return "plugin: " + ChannelCellHelper.getCollapseKey() + " | cached: " + recycleCache.getPoolSummary();
	}

	@Override
	public void notifyDataSetChanged() {
		fragments.clear();
		savedStates.clear();
		currentFragment = null;
		super.notifyDataSetChanged();
	}

	@Override
	public CacheItem createItem(ChannelModel data) {
		return recycleCache.obtainItem(data, null);
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public boolean isManagedFragment(Fragment fragment) {
		return (fragment instanceof AbsChannelContentView) && ((AbsChannelContentView) fragment).getDirty();
	}

	@Override
	public Intent createIntent(ChannelModel channelModel, int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("news_channel_data", (Serializable) channelModel);
		bundle.putSerializable("com.tencent.news.detail", item);
		bundle.putString("tabid", channelModel.getChannel());
		bundle.putString("news_chlid_channel", channelModel.getChannel());
		bundle.putString("com.tencent_news_detail_chlid", detailChlid);
		bundle.putString("topic_id", topicId);
		bundle.putString("article_id", articleId);
		intent.putExtra("news_channel_url", channelModel.getUrl());
		intent.putExtras(bundle);
		return intent;
	}

	public void setChannels(List<? extends ChannelModel> list) {
		// Holds the items lock while the list is cleared and refilled; notifyDataSetChanged runs
		// after the lock is released.
		synchronized (this.items) {
			this.items.clear();
			channelIndexMap.clear();
			// A null list leaves the adapter empty and returns before notifyDataSetChanged is
			// reached.
			if (list == null) {
				return;
			}
			for (ChannelModel model : list) {
				// Channels with an empty id are skipped, so indices count only the kept models.
				// For example, ids a, empty, b map a to 0 and b to 1, and a repeated id keeps its
				// last index.
				if (!StringUtils.isEmpty(model.getChannel())) {
					this.items.add(model);
					channelIndexMap.put(model.getChannel(), items.size() - 1);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyPageShow(ViewGroup container, int position, Object object) {
		super.notifyPageShow(container, position, object);
		// currentPosition comes from the base class; when it lies past the end of the list, as
		// after the list shrinks, no report is made.
		if (items == null || currentPosition >= items.size()) {
			return;
		}
		final String currentChannel = items.get(currentPosition).getChannel();
		MainChannelUtils.logDebug(TAG, "setPrimaryItem: position= " + position + " | channel= " + currentChannel);
		// Cancelling the earlier task means a channel is reported only if it stays shown for the
		// full 1000 ms before the next page show.
		if (pendingTask != null) {
			TaskScheduler.getInstance().cancel(pendingTask);
			pendingTask = null;
		}
		pendingTask = TaskScheduler.getInstance().schedule(new DelayedReportTask(currentChannel, ""), 1000L);
	}

	@Override
	public String describeChannel(ChannelModel item) {
		StringBuilder builder = new StringBuilder();
		if (item != null) {
			builder.append("channelId:").append(item.getChannel()).append("channelName:").append(item.getChannelName());
		}
		return builder.toString();
	}

	@Override
	public String getChannelName(Fragment fragment) {
		StringBuilder builder = new StringBuilder();
		if (fragment != null) {
			builder.append("detail channel:");
			final BasePageFragment pageFragment = (BasePageFragment)fragment;
			builder.append(pageFragment.getPageId());
			builder.append("channelName:");
			builder.append(pageFragment.getPageName());
			builder.append("fragment:");
			builder.append(fragment);
		}
		return builder.toString();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
