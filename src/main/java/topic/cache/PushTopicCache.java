/*
 * Keeps the user's push-subscribed topics in one lazily created cache, filling in the
 * topic-specific hooks declared by the generic topic/tag cache base class. Those hooks cover how
 * ids and names are taken from a TopicItem, the Gson type of the saved queue, the per-user save
 * file, the push order request and the log lines. When state changes, every cached item is copied
 * into the shared focus data, which is then written to disk.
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
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.focus.cache2.MyFocusCache;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 推送话题缓存
 */
public class PushTopicCache extends AbsTopicTagCpCache<TopicItem> {

	/**
	 * Holds the single instance that getInstance creates on first use.
	 */
	public static PushTopicCache instance;

	// 同步模式 1(同步)
	public int mode = 1; // 默认同步模式

	/**
	 * Synchronized so that two threads racing past the null check cannot each build a separate
	 * cache.
	 */
	public synchronized static PushTopicCache getInstance() {
		if (instance == null) {
			instance = new PushTopicCache();
		}
		return instance;
	}

	@Override
	public void onHttpRecvOK(HttpRequest request, Object result) {
		super.onHttpRecvOK(request, result);
	}
	
	/**
	 * 设置同步模式
	 */
	@Override
	public void setLimit(int subLimit) {
		// The limit argument is stored as the mode, so setLimit(1) turns sync mode on and any
		// other value turns it off.
		mode = subLimit;
	}

	/**
	 * 是否同步模式
	 */
	public boolean isSyncMode() {
		return mode == 1;
	}

	@Override
	public HttpTagDispatch.HttpTag getHttpTag() {
		return HttpTagDispatch.HttpTag.ORDER_PUSH;
	}

	/**
	 * 关注信息更新时，顺道更新关注缓存
	 */
	@Override
	public void onStateChanged() {
		MyFocusData myFocusData = MyFocusCache.getInstance().buildFocusData();
		// The items are copied into a new ArrayList before being handed to the focus data.
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>(getAllItems());
		myFocusData.setTopicList(topicList);
		MyFocusCache.getInstance().writeCacheToDisk(myFocusData);
	}

	@Override
	public TopicItem createItem(String itemKey) {
		return new TopicItem(itemKey);
	}

	@Override
	public String getItemId(TopicItem item) {
		// Appends "_push" to the topic id, so "123" becomes "123_push", which keeps these ids
		// apart from TopicCache's bare ids; a null item gives "".
		return item != null ? item.getTpid() + "_push" : "";
	}

	@Override
	public String getItemValue(TopicItem item) {
		return item != null ? item.getTpname() : "";
	}

	@Override
	public Type getListType() {
		// The anonymous TypeToken subclass captures the generic type Queue<TopicItem>, which a
		// plain class literal cannot carry.
		return new TypeToken<Queue<TopicItem>>() {}.getType();
	}

	@Override
	public SubSimpleItem toSubSimpleItem(TopicItem item) {
		return item != null ? item.convert2SubSimItem() : null;
	}

	@Override
	public synchronized void putItems(List<TopicItem> items) {
		super.putItems(items);
	}

	@Override
	public void sendSubscriptionRequest(String pageId, TopicItem subItem, TopicItem cancelItem) {
		// If both items are given, only subItem is sent, as "order", and cancelItem is ignored; if
		// both are null, nothing is sent or logged.
		TopicItem topicItem = (subItem != null) ? subItem : cancelItem;
		if (topicItem != null) {
			String opType = null;
			if (subItem == null) {
				opType = "disorder";
			} else {
				opType = "order";
			}
			TaskDispatcher.submitRequest(NewsRequestFactory.orderPushRequest("topic", topicItem.getTpid(), "", opType), this);
			UploadLog.logInfoAlt(tag + "doSync", "order type :topictopicid:" + topicItem.getTpid() + " op type : " + opType);
		}
	}

	@Override
	public int getSubMode() {
		// Push topics report sub mode 6, whereas TopicCache reports 0.
		return 6;
	}

	@Override
	public String getSavePath() {
		// Builds cacheDirPath + "TopicCache/" + encoded user id + ".json", the same directory and
		// file name that TopicCache.getSavePath produces.
		String uid = StringUtils.encodeId(UserInfoManager.getQqOrWxUserId());
		return cacheDirPath + "TopicCache" + File.separator
				+ uid + ".json";
	}

	@Override
	public void sendWriteBack(TopicItem item, String subCount) {
		if (item != null) {
			// Only updates the in-memory item; the count stays the string that was passed in.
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
            // Logs the "subtpids" and "canceltpids" URL parameters of the failed request under a
            // tag that ends with the operation string.
            UploadLog.logInfoAlt(tag + "-sync-" + opStr, "subtpids:" + request.getUrlParams("subtpids") + " canceltpids:" + request.getUrlParams("canceltpids"));
        }
	}

	public void subscribeTopic(TopicItem item, String pageId, int limit) {
		subscribeItem(item, pageId, limit);
	}

	public void unsubscribeTopic(TopicItem item, String pageId, int limit) {
		unsubscribeItem(item, pageId, limit);
	}
}
