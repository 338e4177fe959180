/*
 * Prefetches list-item images into the image manager's cache before they are shown. It handles
 * single or three-image covers chosen by the item's display mode, module and topic images for
 * nested lists, and comment avatars. The lazily created shared instance holds the decode options,
 * a grid cell size computed from the screen width, and the flags that isPreloadEnabled combines.
 * Low-data mode is read from settings at construction and refreshed through updateSetting; while
 * it is on, preloadByType fetches nothing. recentUrls is a small access-ordered map of tags,
 * guarded by synchronizing on the map itself.
 */
package com.tencent.news.ui.listitem;

import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.module.comment.pojo.Comment;

import app.image.manager.ImageManager;
import app.image.manager.decode.DecodeOption;
import app.setting.cache.SettingManager;
import app.setting.listener.SettingListener;
import app.list.item.ModuleNestHelper;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.SdkCheck;
import app.util.ThemeManager;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载新闻列表后立即加载封面图和预加载图片的选项
 */
public class ListItemImagePreLoader implements SettingListener {
	public static final int PRELOAD_COUNT = 2;
	public static final int THUMBNAIL_COUNT = 6;

	public volatile static ListItemImagePreLoader instance;

	public int itemHeight;
	public int itemWidth;
	public DecodeOption decodeOptions;
	public DecodeOption multiImageOptions;
	public DecodeOption normalImageOptions;
	public boolean lowDataMode;
	public boolean enabled = true;
	public boolean supported = SdkCheck.isAtLeastApi11() && !DeviceConfig.isLowMemory();
	public int cacheSize = 10;

	/**
	 * Access-ordered (third argument true) and given an eviction hook, so it acts as a bounded
	 * least-recently-used set of tags; callers synchronize on this map.
	 */
	public LinkedHashMap<String, Boolean> recentUrls = new LinkedHashMap<String, Boolean>(0, 0.75f, true) {
		public static final long serialVersionUID = 1;

		@Override
		public boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
			// Evicts the least recently accessed tag once an insert pushes the size past
			// cacheSize; with cacheSize 10, the eleventh distinct tag drops the oldest.
			return this.size() > cacheSize;
		}
	};

	public ListItemImagePreLoader() {
		final SettingInfo localInfo = SettingManager.getInstance().getModel();
		if (localInfo != null) {
			lowDataMode = localInfo.isIfTextMode();
		}
		this.decodeOptions = new DecodeOption();
		decodeOptions.rotate = true;
		decodeOptions.prefix = "decode_round";

		if (DeviceConfig.getScreenWidth() >= 720) {
			updateItemSize(true);
		} else {
			updateItemSize(false);
		}

	}

	private void loadSingleImage(final String tag, final Item item, final DecodeOption options) {
		final String oid = item.getSingleImageUrl();
		ImageManager.getInstance().prefetch(oid, oid, tag, ImageType.LIST_IMAGE, options, "");
	}

	private void loadThreeImages(final String tag, final Item item, final DecodeOption options) {
		// Starts at index 1, so the first thumbnail is not prefetched here: a four-entry array
		// fetches indices 1 to 3, a three-entry array only 1 and 2.
		for (int i = 1; i < 4; i++) {
			if (item.getThumbnails_qqnews() != null && i < item.getThumbnails_qqnews().length) {
				// A null or empty thumbnail entry is still submitted, with an empty string as both
				// key and URL.
				String oid = "";
				if (item.getThumbnails_qqnews()[i] != null && item.getThumbnails_qqnews()[i].length() > 0) {
					oid = item.getThumbnails_qqnews()[i];
				}
				ImageManager.getInstance().prefetch(oid, oid, tag, ImageType.LIST_THREE_IMAGE, options, "");
			}
		}
	}

	private void loadModuleImages(final String tag, final Item item, final DecodeOption options) {
		NewsModule newsModule = item.getNewsModule();
		if (newsModule != null) {
			List<Item> newslist = ModuleNestHelper.expandNestedModules(newsModule.getNewslist());
			if (!CollectionUtils2.isEmpty(newslist)) {
				// Example: seven expanded items give count 2, so only the first two list images
				// are fetched before the module's own image.
				int count = Math.min(newslist.size(), PRELOAD_COUNT);
				for (int i = 0; i < count; i++) {
					final String oid = ListItemHelper.getListImageUrl(newslist.get(i));
					ImageManager.getInstance().prefetch(oid, oid, tag, ImageType.LIST_IMAGE, options, "");
				}

				// The module header image is chosen by theme (day URL or night URL) and is fetched
				// only when the expanded list is non-empty.
				boolean dayMode = ThemeManager.getInstance().isDayMode();
				Image tpid = newsModule.getModuleImage();
				String oid = dayMode ? tpid.getUrl() : tpid.getUrlNight();
				ImageManager.getInstance().prefetch(oid, oid, tag, ImageType.LIST_IMAGE, options, "");
			}
		}
	}

	private void loadTopicImages(final String tag, final Item item, final DecodeOption options) {
		NewsModule newsModule = item.getNewsModule();
		if (newsModule != null) {
			List<Item> newslist = ModuleNestHelper.expandNestedModules(newsModule.getNewslist());
			if (!CollectionUtils2.isEmpty(newslist)) {
				int count = newslist.size();
				for (int i = 0; i < count; i++) {
					final String oid = ListItemHelper.getListImageUrl(newslist.get(i));
					ImageManager.getInstance().prefetch(oid, oid, tag, ImageType.LIST_IMAGE, options, "");
				}
			}
		}
	}

	public void preloadComment(Comment comment) {
        // The mobile head URL wins whenever it is non-empty; otherwise the generic head URL is
        // used.
        String oid = comment.getMb_head_url().length()>0?comment.getMb_head_url():comment.getHeadUrl();

        if (oid == null || "".equals(oid)) {
            return;
        }
        ImageManager.getInstance().prefetch(oid, oid, "tag_comment_list", ImageType.LIST_ICON_IMAGE, this.decodeOptions, "");

    }

	public void preloadComments(Comment[] comments) {
		if (comments != null && comments.length > 0) {
			// Only the last element of the array is preloaded.
			Comment oldestComment = comments[comments.length - 1];
			preloadComment(oldestComment);
		}
	}

	public void cancelPreload(String url) {
		ImageManager.getInstance().cancel(url);
	}

	public void clearRecent() {
		synchronized (recentUrls) {
			recentUrls.clear();
		}
	}

	public DecodeOption getDecodeOptions() {
		return this.decodeOptions;
	}

	/**
	 * Double-checked locking: the outer check avoids locking once the instance exists, and the
	 * inner check stops two threads from both constructing it.
	 */
	public static ListItemImagePreLoader getInstance() {
		if (instance == null) {
			synchronized (ListItemImagePreLoader.class) {
				if (instance == null) {
					instance = new ListItemImagePreLoader();
				}
			}
		}
		return instance;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public DecodeOption getMultiImageOptions() {
		return multiImageOptions;
	}

	public DecodeOption getNormalImageOptions() {
		return normalImageOptions;
	}

	/**
	 * 判断是否进行预加载
	 */
	public boolean isPreloadEnabled() {
		// All four must hold: not disabled, device supported, low-data mode off, and a Wi-Fi
		// connection, which is checked again on every call.
		return enabled && supported && !lowDataMode && NetStatusUtils.isWifi();
	}

	public void markPreloaded(String tag) {
		synchronized (recentUrls) {
			// 处理Key已存在的情况
			if (!recentUrls.containsKey(tag)) {
				recentUrls.put(tag, true);
			}
		}
	}

	public void preload(final String tag, final Item item, boolean preview) {
		if (item == null) {
			return;
		}

		DecodeOption options = preview ? this.normalImageOptions : null;
		// Only hot-spot and topic-recommend items have extra images; any other item does nothing
		// here.
		if (item.isHotSpotV1()) {
			loadModuleImages(tag, item, options);
		} else if (item.isTopicRecommendItem()) {
			loadTopicImages(tag, item, options);
		}
	}

	public void preloadByType(final String tag, final Item item, boolean preview) {
		if (item == null) {
			return;
		}

		switch (getImageMode(item)) {
		case 3: // 多图
			loadThreeImages(tag, item, preview ? this.multiImageOptions : null);
			break;
		case 1: // 单图
			loadSingleImage(tag, item, preview ? this.normalImageOptions : null);
			break;
		default:
			break;

		}
	}

	@Override
	public void updateSetting(SettingInfo model) {
		this.lowDataMode = model.isIfTextMode();
	}

	// 0: 无图, 3: 多图, 1: 单图
	private int getImageMode(Item item) {
		// Low-data mode overrides the item's flag; a null item yields single-image mode.
		return this.lowDataMode ? 0 : (item != null && item.isShowMultiImageMode() ? 3 : 1);
	}

	private void updateItemSize(boolean large) {
		// Three cells share the screen width after 32dp of padding, and the height is 70% of the
		// width, truncated; e.g. 1080px with 32dp = 96px gives (1080 - 96) / 3 = 328 wide and 229
		// high.
		itemWidth = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(32)) / 3;
		itemHeight = (int) (itemWidth * 0.7);
	}

	public DecodeOption getDecodeOption() {
		return this.decodeOptions;
	}

	public boolean isEnabled() {
		return isPreloadEnabled();
	}

	public void preload(Comment[] comments) {
		preloadComments(comments);
	}

	public void preload(Comment comment) {
		// Wrapped in a one-element array, so preloadComments takes this comment as the last
		// element.
		preloadComments(new Comment[]{comment});
	}

	public void preloadListImage(final String tag, final Item item, boolean preview) {
		preloadByType(tag, item, preview);
	}

	public void preloadExtraImage(final String tag, final Item item, boolean preview) {
		preload(tag, item, preview);
	}
}
