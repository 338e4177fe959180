/*
 * Decides which fragment class backs each album channel and pools released fragments by show type
 * for later reuse. A channel's show type comes from its model, or from channelShowTypes when the
 * model reports -1, with 1 as the default. Type 1001 gets a web view fragment and every other type
 * gets an album fragment. isReusable files a released fragment under its type until that type's
 * limit in typeLimits is reached, and removes it from the manager otherwise.
 */
package album.detail.pager;

import androidx.fragment.app.Fragment;

import app.album.AlbumFragment;
import app.channel3.ChannelModel;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.FragmentRecycleCache;
import app.news.channel.page.WebViewChannelFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelPagerAdapter extends FragmentRecycleCache<ChannelModel> {
	/**
	 * Fallback show types keyed by channel id, used when a model or fragment reports -1.
	 */
	public final HashMap<String, Integer> channelShowTypes = new HashMap<>();

	public ChannelPagerAdapter(androidx.fragment.app.FragmentManager manager) {
		super(manager);
		initChannelIds();
		initChannelTypes();
	}

	private int resolveShowType(ChannelModel model) {
		int showType = model == null ? -1 : model.getChannelShowType();
		// For example, a model reporting -1 for channel local_album_detail_channel resolves to 44,
		// while any unlisted channel resolves to 1.
		return showType == -1 ? lookupShowType(model.getChannel()) : showType;
	}

	private void initChannelTypes() {
		// Pool capacities per type: types 1 and 44 keep up to three fragments each, and 1001 keeps
		// up to two.
		typeLimits.put(1, 3);
		typeLimits.put(1001, 2);
		typeLimits.put(44, 3);
	}

	private void initChannelIds() {
		channelShowTypes.put("local_album_detail_channel", 44);
	}

	@Override
	public void initFragment(BasePageFragment fragment, Fragment realFragment) {
	}

	@Override
	public BasePageFragment createFragment(ChannelModel item) {
		if (item == null) {
			return null;
		}
		return resolveShowType(item) != 1001 ? new AlbumFragment() : new WebViewChannelFragment();
	}

	@Override
	public String getPageId(ChannelModel item) {
		// The page id is the channel name, not the channel id; a null model gives an empty string.
		return item == null ? "" : item.getChannelName();
	}

	@Override
	public int getPageType(ChannelModel item) {
		if (item == null) {
			return -1;
		}
		return resolveShowType(item);
	}

	@Override
	public boolean isReusable(BasePageFragment fragment) {
		// Nothing is pooled while the manager is null or destroyed.
		if (fragmentManager == null || fragmentManager.isDestroyed()) {
			return false;
		}
		final String channel = fragment.getPageId();
		if (fragment != null) {
			// Images are released before the pooling decision, so fragments that end up removed
			// also have theirs recycled.
			fragment.recycleAllImage();
		}
		//当前页面所属的 showType
		int showType = fragment.getChannelShowType();
		if (showType == -1) {
			showType = lookupShowType(channel);
		}
		if (showType == -1) {
			removeFragment((Fragment) fragment);
			return false;
		}
		// Pools are keyed by the show type as a string and are created the first time that type is
		// seen.
		String key = String.valueOf(showType);
		if (!fragmentPools.containsKey(key)) {
			fragmentPools.put(key, new ArrayList<BasePageFragment>());
		}
		List<BasePageFragment> fragments = fragmentPools.get(key);
		// For example, with three type-1 fragments already pooled, a fourth is removed from the
		// manager and false is returned.
		if (fragments != null && fragments.size() < getTypeLimit(showType)) {
			fragments.add(fragment);
			logPoolSize();
			return true;
		} else {
			removeFragment((Fragment) fragment);
			return false;
		}
	}

	private int lookupShowType(String channel) {
		Integer value = channelShowTypes.get(channel);
		if (value != null) {
			return value;
		}
		return 1;
	}
}
