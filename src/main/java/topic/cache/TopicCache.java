/*
 * Keeps the user's followed topics in one lazily created cache built on the generic topic/tag
 * cache base. It supplies that base's hooks: bare topic ids, the Gson queue type, a per-user JSON
 * file, and a follow request that can carry one follow id and one unfollow id together. The cache
 * clears itself when an account event of type 4 arrives. Each state change copies all cached items
 * into the shared focus data and writes it to disk. Thin public wrappers expose subscribing,
 * caching, listener registration and the joined check by topic id.
 */
package topic.cache;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;

import app.net.request.HttpRequest;
import app.log.upload.UploadLog;
import app.news.request.TopicRequests;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.thread.TaskDispatcher;
import app.focus.cache2.MyFocusCache;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * 话题关注缓存
 */
public class TopicCache extends AbsTopicTagCpCache<TopicItem> {

	public static TopicCache instance;

	// 同步模式 1(同步)
	public int mode = 1; // 默认同步模式

	/**
	 * Every constructed instance registers its own account-event subscription; the callback clears
	 * whatever getInstance returns at that moment, not necessarily this object.
	 */
	public TopicCache() {

		StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent event) {
                // 账号事件类型为 4 时清空缓存
                if (event.eventType == 4) {
                    // Event type 4 empties the whole cache; other event types are ignored.
                    TopicCache.getInstance().clearAll();
                }
            }
        });
	}

	public synchronized static TopicCache getInstance() {
		if (instance == null) {
			instance = new TopicCache();
		}
		return instance;
	}

	@Override
	public void init() {
		// The tag is assigned before super.init() runs, so the name is already set during base
		// initialization and for the log tags this class builds from it.
		tag = "TopicCache";
		super.init();
	}

	@Override
	public void setLimit(int subLimit) {
		mode = subLimit;
	}

	/**
	 * True only while mode equals 1, the default until setLimit changes it.
	 */
	public boolean isSyncMode() {
		return mode == 1;
	}

	@Override
	public HttpTagDispatch.HttpTag getHttpTag() {
		return HttpTagDispatch.HttpTag.SYNC_SUB_TOPIC;
	}

	@Override
	public void onStateChanged() {
		// 关注信息更新时，顺道更新关注缓存
		MyFocusData myFocusData = MyFocusCache.getInstance().buildFocusData();
		// Copies all current items into a new list for the focus data, then saves it through
		// MyFocusCache.
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>(this.getAllItems());
		myFocusData.setTopicList(topicList);
		MyFocusCache.getInstance().writeCacheToDisk(myFocusData);
	}

	@Override
	public TopicItem createItem(String itemKey) {
		return new TopicItem(itemKey);
	}

	@Override
	public String getItemId(TopicItem item) {
		// Uses the bare tpid with no suffix, so the ids passed to isSubscribed via isTopicJoined
		// are plain topic ids.
		return item != null ? item.getTpid() : "";
	}

	@Override
	public String getItemValue(TopicItem item) {
		return item != null ? item.getTpname() : "";
	}

	@Override
	public Type getListType() {
		return new TypeToken<Queue<TopicItem>>() {
		}.getType();
	}

	@Override
	public SubSimpleItem toSubSimpleItem(TopicItem item) {
		return item != null ? item.convert2SubSimItem() : null;
	}

	@Override
	public synchronized void unsubscribeItem(final TopicItem item, final String pageId, final int limit) {
		super.unsubscribeItem(item, pageId, limit);
	}

	@Override
	public synchronized void subscribeItem(final TopicItem item, final String pageId, final int limit) {
		super.subscribeItem(item, pageId, limit);
	}

	@Override
	public void sendSubscriptionRequest(String pageId, TopicItem subItem, TopicItem cancelItem) {
		// An empty map is passed as the extra parameters.
		HashMap<String, String> parameter = new HashMap<String, String>();
		// A missing item becomes "", so a follow of "12" with no cancel is sent as subIds "12" and
		// cancelIds "".
		String subIds = subItem != null ? subItem.getTpid() : "";
		String cancelIds = cancelItem != null ? cancelItem.getTpid() : "";
		TaskDispatcher.submitRequest(TopicRequests.followRequest(pageId, subIds, cancelIds, parameter), this);
		UploadLog.logInfoAlt(tag + "doSync", "subKeys:" + subIds + ", cancelSubKey:" + cancelIds);
	}

	@Override
	public void sendWriteBack(TopicItem item, String subCount) {
		if (item != null) {
			item.setSubCount(subCount);
		}
	}

	@Override
	public void setSubscribed(TopicItem item, boolean isSub) {
		if (isSub) {
            UploadLog.logInfoAlt(tag + "-doSub", "subtpids:" + getItemId(item));
        } else {
        	UploadLog.logInfoAlt(tag + "-doCancelSub", "cancelSubtpids:" + getItemId(item));
        }
	}

	@Override
	public void logSubscriptionState(String subItemIdsStr, String cancelIdsStr, String topicList) {
		UploadLog.logInfoAlt(tag + "-sync-OK", String.format(LOG_FORMAT, subItemIdsStr, cancelIdsStr, topicList));
	
	}

	@Override
	public void handleRequestError(HttpRequest request, String opStr) {
		if (request != null) {
            UploadLog.logInfoAlt(tag + "-sync-" + opStr, "subtpids:" + request.getUrlParams("subtpids") + " canceltpids:" + request.getUrlParams("canceltpids"));
        }
	}

	@Override
	public int getSubMode() {
		// The follow cache reports sub mode 0, whereas PushTopicCache uses 6.
		return 0;
	}

	@Override
	public String getSavePath() {
		// The file is per user: cacheDirPath + "TopicCache/" + encoded user id + ".json".
		String uid = StringUtils.encodeId(UserInfoManager.getQqOrWxUserId());
		return cacheDirPath + "TopicCache" + File.separator
				+ uid + ".json";
	}

	public void subscribeTopic(TopicItem item, String pageId, int limit) {
		subscribeItem(item, pageId, limit);
	}

	public void unsubscribeTopic(TopicItem item, String pageId, int limit) {
		unsubscribeItem(item, pageId, limit);
	}

	/**
	 * Goes through the inherited putItems, which this class does not override as synchronized,
	 * unlike PushTopicCache.
	 */
	public void cacheTopics(List<TopicItem> topics) {
		putItems(topics);
	}

	public void register(ChannelChangeListener listener) {
		addListener(listener);
	}

	public void unregister(ChannelChangeListener listener) {
		removeListener(listener);
	}

	/**
	 * Whether the user has joined the topic with this id.
	 */
	public boolean isTopicJoined(String topicId) {
		// Passes the raw topic id to isSubscribed, which matches this cache's item ids because
		// getItemId adds no suffix.
		return isSubscribed(topicId);
	}
}
