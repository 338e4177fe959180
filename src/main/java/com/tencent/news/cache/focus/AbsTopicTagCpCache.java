/*
 * Keeps the account's followed items in memory together with queues of follows and unfollows the
 * server has not yet confirmed, and syncs them with one request at a time. subscribeItem and
 * unsubscribeItem update the queues, save them to a JSON file, post a list write-back event,
 * notify listeners on the UI thread, and then call processNext. processNext moves one queued item
 * into pendingSub or pendingCancel and sends the request. A success response commits that item
 * into itemMap; any other outcome puts it back on its queue, and both paths keep draining while
 * pendingCount is positive. The instance monitor guards the map, queues and state, while lock
 * guards only the file. Many public members only forward to one another in loops, so each loop
 * ends only at a member a subclass overrides.
 */
package com.tencent.news.cache.focus;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.Response4SyncSub;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.focusfans.focus.model.SubId;
import com.tencent.renews.network.base.command.HttpCode;

import app.cache.UserFocusCache;
import app.focus.cache2.MyFocusCache;
import app.focus.tag.data.FocusTagCache;
import topic.cache.TopicCache;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.rx.scheduler.NewsSchedulers;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.storage.StoragePaths;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * AbsTopicTagCpCache.java
 * 关注模块，"用户关注"、"话题关注"、"标签关注"模块公共的UI缓存cache
 */
public abstract class AbsTopicTagCpCache<T> implements HttpCallback {
    /**
     * Format with three %s slots, filled in the order follow keys, cancel keys, limit text.
     */
    public static String logFormat = "subKeys:%s cancelKeys:%s  subLimitInfo:%s";
    /**
     * The user data directory, then focus_head, then doSubAndCancelSubList, ending in a separator;
     * the file itself is read and written at getSavePath().
     */
    public String cacheDirPath = StoragePaths.USER_DATA_DIR + "focus_head" + File.separator + "doSubAndCancelSubList" + File.separator;
    /**
     * Sync states: IDLE means no request is out. processNext moves IDLE to PENDING and sends a
     * request. A further call while PENDING moves it to RUNNING and sends nothing. commitPending
     * and onRequestFinished set it back to IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;
    public String tag;
    //保存数据的hashMap
    public HashMap<String, T> itemMap = new LinkedHashMap<>();
    //需要订阅操作的队列
    public LinkedList<T> subQueue = new LinkedList<>();
    //需要取消订阅操作的队列
    public LinkedList<T> cancelQueue = new LinkedList<>();
    //检查同步状态
    public volatile int state = STATE_IDLE;
    // 正在同步中的订阅项
    public T pendingSub;
    //正在同步中的取消订阅项
    public T pendingCancel;
    //同步完了之后还要检查的数量
    public int pendingCount;
    /**
     * A zero-length array used only as a monitor, so that reading the saved file and writing it
     * from the IO pool never overlap.
     */
    public final byte[] lock = new byte[0];
    //关注状态变更时通知到相应的页面
    public List<WeakReference<ChannelChangeListener>> listeners = new ArrayList<>();

    /**
     * init starts an asynchronous reload of the saved queues, so they are still empty when the
     * constructor returns.
     */
    public AbsTopicTagCpCache() {
        init();
    }

    /**
     * Resolves through getItemId and then getKey back to here, so a subclass overrides one of the
     * three to end the loop. The key found here is what every queue search, map key and
     * isSubscribed check compares.
     */
    public String getSubKeyByItem(T item) {
        return getItemId(item);
    }

    public String getSubValueByItem(T item) {
        return getItemValue(item);
    }

    /**
     * 保存订阅上限
     */
    public abstract void setLimit(int limit);

    /**
     * 获取缓存地址
     */
    public abstract String getSavePath();

    /**
     * 获取类型
     */
    public abstract Type getListType();

    /**
     * 收到的 请求失败响应,错误处理
     */
    public void requestError(HttpRequest httpRequest, String errorMsg) {
        // Forwards to handleRequestError, which calls back into this method, so a subclass
        // overrides one of the pair.
        handleRequestError(httpRequest, errorMsg);
    }

    /**
     * 发送轮询订阅请求
     */
    public void loopGetSubRequest(String qqOpenId, T currentPendingSub, T currentPendingCancel) {
        // Reaches doSync through sendSubscriptionRequest, and doSync returns here, so the request
        // is sent only by whichever of them a subclass overrides.
        sendSubscriptionRequest(qqOpenId, currentPendingSub, currentPendingCancel);
    }


    /**
     * logSubInfo
     */
    public void logSubInfo(String subKeys, String cancelKeys, String subLimitInfo) {
        logSubscriptionState(subKeys, cancelKeys, subLimitInfo);
    }

    /**
     * 生成一个新的item
     */
    public abstract T createItem(String key);

    /**
     * 订阅/取消 发起请求HttpTag
     */
    public abstract HttpTagDispatch.HttpTag getHttpTag();

    /**
     * @param item
     * @param subValue
     */
    public abstract void sendWriteBack(T item, String subValue);

    /**
     * 设置item的订阅状态
     *
     * @param isSubscribe true:订阅 false:取消订阅
     */
    public void setItemSubscribe(T item, boolean isSubscribe) {
        setSubscribed(item, isSubscribe);
    }


    /**
     * @param item 转成SubSimpleItem对象
     * @return
     */
    public abstract SubSimpleItem toSubSimpleItem(T item);

    /**
     * @return 订阅数量同步更新的接口type
     */
    public int getSubSimpleItemType() {
        // Loops with getSubMode. The value becomes the type of each SubSimpleItem that
        // buildWriteBackItems creates.
        return getSubMode();
    }

    /**
     * 同步成功并提交状态后回调
     */
    public void onLoadFinished() {
        onStateChanged();
    }

    /**
     * 订阅/取消订阅数据回写
     *
     * @param item 需要回写的item，为null时只刷新列表
     */
    public synchronized void sendWriteBackEvent(T item) {
        // The event's media type comes from the concrete subclass, and its text is the item's key.
        // Listeners are notified after the post in both branches.
        ListWriteBackEvent writeBackEvent = buildWriteBackEvent();
        if (item != null) {
            writeBackEvent.withText(getSubKeyByItem(item)).post();
        } else {
            writeBackEvent.post();
        }
        notifyChannelChange();
    }

    /**
     * 从文件读取待同步的订阅/取消订阅列表
     */
    private synchronized DoSubAndCancelSubList loadSavedList() {
        // Without a signed-in account or a save path, nothing is read and the queues stay as they
        // are.
        if (StringUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {
            return null;
        }
        if (TextUtils.isEmpty(getSavePath())) {
            return null;
        }
        DoSubAndCancelSubList savedList = null;
        synchronized (lock) {
            String json;
            try {
                // The read happens inside lock, so it cannot interleave with a write that
                // saveListToFile has queued on the IO pool.
                json = FileUtils2.readFile(getSavePath());
                if (json == null || json.length() <= 0) {
                    return savedList;
                }
                // The first parse only yields the holder. Because T is erased, its two queues are
                // parsed again below with getListType so that the elements get the concrete item
                // type.
                savedList = new Gson().fromJson(json, DoSubAndCancelSubList.class);
            } catch (Throwable th) {
                th.printStackTrace();
                return savedList;
            }
            //队列元素按具体类型重新解析
            try {
                // A failure in this second pass discards the whole result, even though the first
                // parse succeeded.
                JSONObject object = new JSONObject(json);
                if (object.has("mDoSubListToFile")) {
                    String subListJson = object.getString("mDoSubListToFile");
                    if (!StringUtils.isEmpty(subListJson)) {
                        savedList.mDoSubListToFile = new Gson().fromJson(subListJson, getListType());
                    }
                }
                if (object.has("mDoCancelSubListToFile")) {
                    String cancelListJson = object.getString("mDoCancelSubListToFile");
                    if (!StringUtils.isEmpty(cancelListJson)) {
                        savedList.mDoCancelSubListToFile = new Gson().fromJson(cancelListJson, getListType());
                        return savedList;
                    }
                }
                // A key that is missing or empty in the JSON leaves that queue as the first parse
                // produced it.
                return savedList;
            } catch (Throwable th) {
                th.printStackTrace();
                savedList = null;
            }
            return savedList;
        }
    }

    /**
     * @return 得到itemMap中的数据
     */
    public synchronized List<T> getAllItems() {
        // A snapshot copy in the map's insertion order, so changing it does not change the cache.
        return new ArrayList<>(itemMap.values());
    }

    /**
     * 初始化获取数据
     */
    public void init() {
        //确保MyFocusCache已初始化
        MyFocusCache.getInstance();
        // Returns at once. The queues are filled later on the main thread, which then refreshes
        // the lists and may start a sync.
        loadInitialData();
    }

    public synchronized void refreshWriteBack() {
        //1、通知内容数据列表刷新
        sendWriteBackEvent(null);
    }

    public void resetCache() {
        clearAll();
    }

    /**
     * 清缓存
     */
    public void clearCache() {
        clearAll();
    }


    /**
     * 清除缓存
     */
    public synchronized void clearAll() {
        // Only the data is dropped. state, pendingCount, listeners and the saved file are left as
        // they are.
        itemMap.clear();
        subQueue.clear();
        cancelQueue.clear();
        pendingCancel = null;
        pendingSub = null;
    }

    /**
     * 处理下一条订阅
     */
    public synchronized void processNext() {
        // Returns without changing state when there is no signed-in account or when both queues
        // are empty.
        final String qqOpenID = UserInfoManager.getQqOrWxUserId();
        //订阅队列和取消订阅队列均为空,表示没有需要同步/取消的操作
        if ((subQueue.size() == 0 && cancelQueue.size() == 0) || StringUtils.isEmpty(qqOpenID)) {
            return;
        }
        // From IDLE the call goes on to send a request. A call that arrives while one is out only
        // moves PENDING to RUNNING and returns below.
        if (state == STATE_IDLE) {
            state = STATE_PENDING;
        } else if (state == STATE_PENDING) {
            state = STATE_RUNNING;
        }
        if (state == STATE_RUNNING) {
            return;
        }

        //1、先执行订阅
        if (subQueue.size() > 0) {
            // Follows drain before any unfollow. The other pending slot is not touched here;
            // commitPending and onRequestFinished clear both.
            pendingSub = subQueue.poll();
        } else {//2、订阅队列为空时执行取消订阅
            pendingCancel = cancelQueue.poll();
        }
        // The subclass sends the request and later answers through the HttpCallback methods of
        // this class.
        loopGetSubRequest(qqOpenID, pendingSub, pendingCancel);

    }

    /**
     * 同步成功后把pendingSub放到itemMap首位，并从itemMap中移除pendingCancel
     */
    private synchronized void commitPending() {
        if (pendingSub != null) {
            // Builds a fresh map with the confirmed item first, so the newest follow leads the
            // list. If its key was already in itemMap, putAll keeps that first slot but puts back
            // the map's existing item.
            LinkedHashMap<String, T> tempItemMap = new LinkedHashMap<>();
            tempItemMap.put(getSubKeyByItem(pendingSub), pendingSub);
            tempItemMap.putAll(itemMap);
            itemMap.clear();
            itemMap.putAll(tempItemMap);
        }
        pendingSub = null;
        // A confirmed unfollow is removed from the map by its key. An empty key is skipped.
        if (pendingCancel != null && !StringUtils.isEmpty(getSubKeyByItem(pendingCancel))) {
            itemMap.remove(getSubKeyByItem(pendingCancel));
        }
        pendingCancel = null;
        // Saved after both pending slots are cleared, so the file keeps only work that is still
        // queued.
        saveListToFile();
        onLoadFinished();
        state = STATE_IDLE;
        // Each confirmed or failed request uses up one of the follow-up runs counted in
        // subscribeItem or unsubscribeItem. state is IDLE again here, so processNext can send the
        // next request.
        if (pendingCount > 0) {
            processNext();
            pendingCount--;
        }
    }

    public synchronized void addItem(T item) {
        // An increase of -1 means no join count, so subscribeItem sends a count update only when a
        // count text is given.
        subscribeItem(item, null, -1);
    }

    public synchronized void addItemWithSubCount(T item, String subValue) {
        subscribeItem(item, subValue, -1);
    }

    public synchronized void reportSubItems(List<T> items) {
        // Items whose conversion gives null are dropped. findItem may then return null, and that
        // null is passed on to sendWriteBack.
        List<SubSimpleItem> listItems = toSubSimpleItems(items);

        for (SubSimpleItem itemTmp: listItems) {
            T itemInner = findItem(itemTmp.getId());

            // Looks in the map, the follow queue and pendingSub, in that order, for the stored
            // instance with this id.
            sendWriteBack(itemInner, itemTmp.getSubCount());
        }

        MyFocusCache.getInstance().notifySubCountChanged(listItems);
    }

    private List<SubSimpleItem> toSubSimpleItems(List<T> items) {
        List<SubSimpleItem> listItems = new ArrayList<>();
        // A null list gives an empty result.
        if (items != null) {
            for (T item : items) {
                SubSimpleItem subItem = toSubSimpleItem(item);
                if (subItem != null) {
                    listItems.add(subItem);
                }
            }
        }
        return listItems;
    }

    public interface ChannelChangeListener {
        /**
         * 订阅状态变化处理
         */
        void onChannelChange();
    }

    /**
     * A listener of this cache's follow changes, under the name some pages implement.
     */
    public interface OnCacheChangeListener extends ChannelChangeListener {
    }

    /**
     * 添加事件监听
     */
    public synchronized void addListener(ChannelChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are found by object identity, not equals. References whose listener has been
        // collected stay in the list.
        boolean exist = false;
        for (WeakReference<ChannelChangeListener> listenerItem : listeners) {
            if (listenerItem != null && listener == listenerItem.get()) {
                exist = true;
            }
        }
        if (!exist) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * 反注册
     */
    public synchronized void removeListener(ChannelChangeListener listener) {
        Iterator<WeakReference<ChannelChangeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ChannelChangeListener> listenerItem = iterator.next();
            if (listenerItem != null && listener == listenerItem.get()) {
                iterator.remove();
            }
        }
    }

    /**
     * 状态改变 在UI线程通知监听者更新显示
     */
    private void notifyChannelChange() {
        // Posted to the UI thread, so listeners run after this method returns. They are called
        // while the cache's monitor is held.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Taking the same monitor as addListener and removeListener keeps the list from
                // changing mid-loop on another thread.
                synchronized (AbsTopicTagCpCache.this) {
                    for (WeakReference<ChannelChangeListener> listenerItem : listeners) {
                        if (listenerItem != null) {
                            ChannelChangeListener listener = listenerItem.get();
                            if (listener != null) {
                                listener.onChannelChange();
                            }
                        }
                    }
                }
            }
        });
    }

    public synchronized void subscribeItem(T item, String subValue, int increase) {
        // Despite its name, this holds the item's key. That key is used for the queue checks and
        // as the id in the count update.
        String subValueStr = getSubKeyByItem(item);
        if (StringUtils.isEmpty(subValueStr) || isSubscribed(subValueStr)) {
            return;
        }
        String qqOpenId = UserInfoManager.getQqOrWxUserId();
        if (StringUtils.isEmpty(qqOpenId)) {
            return;
        }
        setItemSubscribe(item, true);
        // Following again an item whose unfollow is still queued only drops that unfollow, so the
        // two cancel out and no request is made.
        if (containsKey(cancelQueue, subValueStr)) {
            removeFromCollection(cancelQueue, subValueStr);
        } else {
            subQueue.offer(item);
        }

        saveListToFile();

        //1、通知关注列表刷新
        if (!StringUtils.isEmpty(subValue)) {
            // The shown count is raised by one. Text that is not a number counts as 0, so it
            // becomes "1"; for example "12" becomes "13".
            int subValueTemp = StringUtils.toInt(subValue, 0);
            subValue = (subValueTemp + 1) + "";
        }
        // -1 marks that no join count was given and stays -1. Any other value, 0 and up, is raised
        // by one, so 0 becomes 1.
        if (increase >= 0) {
            increase = increase + 1;
        }

        // With no count text and increase still -1, no count update is sent; only the write-back
        // event below is posted.
        if (!StringUtils.isEmpty(subValue) || increase >= 0) {
            List<SubSimpleItem> listItems = buildWriteBackItems(subValueStr, subValue, increase);
            MyFocusCache.getInstance().notifySubCountChanged(listItems);
        }

        //触发一次订阅/取消订阅刷新
        sendWriteBackEvent(item);

        // Counts the follow-up runs still owed. From IDLE the call below sends one, e.g. one item
        // already queued plus this one gives 2 + 0 - 1 = 1; while a request is out nothing is
        // sent now, so every queued item needs its own follow-up (2 + 0 = 2).
        pendingCount = subQueue.size() + cancelQueue.size() - (state == STATE_IDLE ? 1 : 0);
        processNext();
    }

    public synchronized void unsubscribeItem(T item, String subValue, int increase) {
        String subValueStr = getSubKeyByItem(item);
        // Items that are neither queued, in flight nor in the map are ignored. This check comes
        // before the account check.
        if (!isSubscribed(subValueStr)) {
            return;
        }
        String qqOpenID = UserInfoManager.getQqOrWxUserId();
        if (StringUtils.isEmpty(subValueStr) || StringUtils.isEmpty(qqOpenID)) {
            return;
        }
        setItemSubscribe(item, false);
        // Unfollowing an item whose follow is still queued only drops that follow, so no request
        // is made for either.
        if (containsKey(subQueue, subValueStr)) {
            removeFromCollection(subQueue, subValueStr);
        } else {
            cancelQueue.add(item);
        }

        saveListToFile();

        //1、通知关注列表刷新
        if (!StringUtils.isEmpty(subValue)) {
            // Lowers the shown count by one. Text that is not a number is read as 1, giving "0";
            // for example "5" becomes "4".
            int TmpValue = StringUtils.toInt(subValue, 1);
            subValue = (TmpValue - 1) + "";
        }
        //大于0的时候才会减一
        if (increase > 0) {
            // A join count of 0 stays 0, so removeItem, which passes 0, never lowers it below
            // zero.
            increase = increase - 1;
        }

        // When increase is 0, a count update goes out only if count text was given.
        if (!StringUtils.isEmpty(subValue) || increase > 0) {
            List<SubSimpleItem> listSubItems = buildWriteBackItems(subValueStr, subValue, increase);
            MyFocusCache.getInstance().notifySubCountChanged(listSubItems);
        }

        //触发一次订阅/取消订阅刷新
        sendWriteBackEvent(item);

        // Counted in the same way as in subscribeItem.
        pendingCount = subQueue.size() + cancelQueue.size() - (state == STATE_IDLE ? 1 : 0);
        processNext();
    }

    /**
     * 根据关注key找到关注列表中的key
     */
    private T findItem(String key) {
        // Not synchronized itself; it is called from the synchronized reportSubItems. The unfollow
        // queue is not searched.
        for (T item : itemMap.values()) {
            if (getSubKeyByItem(item).equals(key)) {
                return item;
            }
        }
        for (T item : subQueue) {
            if (getSubKeyByItem(item).equals(key)) {
                return item;
            }
        }
        // Checked last, so an item that is both in the map and in flight comes from the map.
        if (pendingSub != null && getSubKeyByItem(pendingSub).equals(key)) {
            return pendingSub;
        }
        return null;
    }

    public synchronized void removeItem(T item) {
        unsubscribeItem(item, null, 0);
    }

    public synchronized void removeItemWithSubCount(T item, String subValue) {
        unsubscribeItem(item, subValue, 0);
    }

    /**
     * 判断是否已经订阅
     */
    public synchronized boolean isSubscribed(String key) {
        // Without a signed-in account, no key counts as followed.
        String qqOpenID = UserInfoManager.getQqOrWxUserId();
        if (StringUtils.isEmpty(qqOpenID)) {
            return false;
        }

        // The order of these checks makes the newest intent win: a queued follow or unfollow beats
        // the one in flight, and both beat the confirmed map.
        if (subQueue.size() > 0 && containsKey(subQueue, key)) {
            return true;
        }

        // A queued unfollow answers false before pendingSub or the map is consulted.
        if (cancelQueue.size() > 0) {
            for (T item : cancelQueue) {
                if (getSubKeyByItem(item).equals(key)) {
                    return false;
                }
            }
        }

        // An item in flight counts as followed until its response arrives.
        if (pendingSub != null && (getSubKeyByItem(pendingSub).equals(key))) {
            return true;
        }

        if (pendingCancel != null && (getSubKeyByItem(pendingCancel).equals(key))) {
            return false;
        }

        // Reached only when no queue or pending slot mentions the key.
        if (itemMap.size() > 0) {
            for (String keyInner : itemMap.keySet()) {
                if (keyInner != null && keyInner.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void putItems(List<T> itemsSource) {
        if (CollectionUtils2.isEmpty(itemsSource)) {
            return;
        }
        for (T item : itemsSource) {
            // Items are added or replaced by key. Existing keys keep their position, and items not
            // in the list are kept.
            itemMap.put(getSubKeyByItem(item), item);
        }
    }

    /**
     * 根据SubId列表重构整个列表和缓存，key为id加"_push"
     */
    public synchronized void rebuildFromSubIds(List<SubId> subIds, List<T> newItems) {
        if (CollectionUtils2.isEmpty(subIds)) {
            itemMap.clear();
        } else {
            LinkedHashMap<String, T> tempItemMap = new LinkedHashMap<>();
            for (SubId subId : subIds) {
                // Map keys get the _push suffix, but the ids in newItems are compared without it.
                String key = subId.id + "_push";
                // A matching new item is used when there is one. Otherwise createItem builds one
                // from the bare id, so every id in subIds gets an entry.
                if (containsKey(newItems, subId.id)) {
                    tempItemMap.put(key, findInList(newItems, subId.id));
                    continue;
                }
                tempItemMap.put(key, createItem(subId.id));
            }
            itemMap.clear();
            itemMap.putAll(tempItemMap);
        }
        // Refreshes in both cases, including when the map was just emptied.
        refreshWriteBack();
    }

    /**
     * 根据所有的key重构整个列表和缓存(用于&列表排序本地缓存id列表重构)
     */
    public synchronized void rebuildFromKeys(List<String> subIds, List<T> newItems) {
        //1、列表关注key为null时清除所有数据
        if (CollectionUtils2.isEmpty(subIds)) {
            itemMap.clear();
        } else {
            //2、依次创建Item并插入
            LinkedHashMap<String, T> tempItemMap = new LinkedHashMap<>();
            for (String key : subIds) {
                // Keys come in the order of subIds. Keys with no matching item in newItems get an
                // item from createItem.
                if (containsKey(newItems, key)) {
                    tempItemMap.put(key, findInList(newItems, key));
                } else {
                    tempItemMap.put(key, createItem(key));
                }
            }
            itemMap.clear();
            itemMap.putAll(tempItemMap);
        }
        //刷新itemList并回写
        refreshWriteBack();
    }

    private void logSubList(String subKeys, String cancelKeys) {
        UploadLog.logInfoAlt(tag + "-writeDoSubAndCancelSubListToFile-", "doSubList:" + subKeys + " doCancelSubList:" + cancelKeys);
    }

    public synchronized void updateItems(List<T> newItems) {
        String qqOpenId = UserInfoManager.getQqOrWxUserId();
        // An empty list returns as well, and no item in the cache is replaced.
        if (newItems == null || StringUtils.isEmpty(qqOpenId)) {
            return;
        }
        if (CollectionUtils2.isEmpty(newItems)) {
            return;
        }
        for (T item : newItems) {
            String subKeyStr = getSubKeyByItem(item);

            //更新订阅列表中订阅的属性
            for (int i = 0; i < subQueue.size(); i++) {
                // Each follow-queue entry with the same key is swapped for the new instance, so
                // later requests send its updated fields.
                T itemTemp = subQueue.get(i);
                String subKeyByItem = getSubKeyByItem(itemTemp);
                if (subKeyByItem.equals(subKeyStr)) {
                    subQueue.set(i, item);
                }
            }
            //更新pendingSub中的
            if (pendingSub != null && getSubKeyByItem(pendingSub).equals(subKeyStr)) {
                // Keeps the in-flight item's fields current as well. The unfollow side is not
                // updated.
                pendingSub = item;
            }
            //更新缓存
            if (itemMap.containsKey(subKeyStr)) {
                // Only keys already in the map are replaced; new keys are never added here.
                itemMap.put(subKeyStr, item);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Handled like an error: the pending item goes back to its queue and the next sync may
        // start.
        requestError(httpRequest, "CANCEL");
        onRequestFinished(httpRequest);
    }

    /**
     * httpRequest error
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode errCode, String errMsg) {
        requestError(httpRequest, "ERROR");
        onRequestFinished(httpRequest);
    }


    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        // Responses with another tag only set the state back to IDLE; a sync response with no
        // body is handled like a failed request.
        if (httpRequest == null || response == null || !(getHttpTag().equals(httpRequest.getTag()))) {
            if (httpRequest != null && getHttpTag().equals(httpRequest.getTag())) {
                onRequestFinished(httpRequest);
                return;
            }
            state = STATE_IDLE;
            return;
        }
        synchronized (AbsTopicTagCpCache.this) {
            Response4SyncSub syncSubResponse = (Response4SyncSub) response;
            // Only the code "0" counts as success. Any other code goes the failure path, which
            // queues the pending item again.
            if (syncSubResponse.getCode().equals("0")) {
                int canUserSub = -1;
                int canTopicSub = -1;
                if (syncSubResponse.getData() != null) {
                    //用户、话题、标签
                    canUserSub = syncSubResponse.getData().getCanUserSub();
                    // Both limits are stored in TopicCache and UserFocusCache, whichever subclass
                    // received the response.
                    canTopicSub = syncSubResponse.getData().getCanTopicSub();
                    saveCounts(canUserSub, canTopicSub);
                }

                //打印轮询日志
                logSubInfo(getSubKeyByItem(pendingSub), getSubKeyByItem(pendingCancel), "canUserSub:" + canUserSub + "  canTopicSub:" + canTopicSub);

                //只有ret == 0的时候才是订阅成功，并保存状态
                commitPending();
            } else {
                // The code is included in the message, for example "ret:1".
                String errorMsg = "ret:" + syncSubResponse.getCode();
                requestError(httpRequest, errorMsg);
                onRequestFinished(httpRequest);
            }
        }
    }

    private void saveCounts(int canUserSub, int canTopicSub) {
        // Called only when the response carries data, so the -1 defaults reach the log line but
        // never these caches.
        TopicCache.getInstance().setLimit(canTopicSub);
        UserFocusCache.getInstance().setLimit(canUserSub);
    }

    private List<SubSimpleItem> buildWriteBackItems(String subValueStr, String subValue, int increase) {
        // Always returns a single item: the key as id, the count text and the join count.
        List<SubSimpleItem> listItems = new ArrayList<>();
        SubSimpleItem subItem = new SubSimpleItem();
        subItem.setId(subValueStr);
        subItem.setSubCount(subValue);
        // Gets the join count, which may still be -1 when none was given.
        subItem.setTpJoinCount(increase);
        subItem.setType(getSubSimpleItemType());
        listItems.add(subItem);
        return listItems;
    }

    /**
     * 请求结束后把当前正在执行的 pendingSub 分别移到对应列表,再次读取
     * pendingCount中的值，检查
     */
    private synchronized void onRequestFinished(HttpRequest httpRequest) {
        // A failed follow goes back on the follow queue, unless it is already queued. If an
        // unfollow for the same key was queued while the request was out, that unfollow is dropped
        // instead, since the two cancel out.
        if (pendingSub != null) {
            String subKey = getSubKeyByItem(pendingSub);
            if (containsKey(cancelQueue, subKey)) {
                removeFromCollection(cancelQueue, subKey);
            } else if (!containsKey(subQueue, subKey)) {
                subQueue.offer(pendingSub);
            }
            pendingSub = null;
        }
        // Handled in the same way as a failed follow: it is queued again, or a follow of the same
        // key that was queued meanwhile is removed.
        if (pendingCancel != null && !StringUtils.isEmpty(getSubKeyByItem(pendingCancel))) {
            if (containsKey(subQueue, getSubKeyByItem(pendingCancel))) {
                removeFromCollection(subQueue, getSubKeyByItem(pendingCancel));
            } else {
                cancelQueue.add(pendingCancel);
            }
            pendingCancel = null;
        }

        saveListToFile();
        // IDLE is set before processNext, because processNext sends nothing while state is
        // RUNNING.
        state = STATE_IDLE;
        if (pendingCount > 0) {
            processNext();
            pendingCount--;
        }
    }

    /**
     * 将整个列表替换修改为指定的新列表(编辑页排序)
     */
    public synchronized void replaceItems(List<T> newItems) {
        String qqOpenId = UserInfoManager.getQqOrWxUserId();
        if (newItems == null || StringUtils.isEmpty(qqOpenId)) {
            return;
        }

        // The map then follows the order of newItems. When keys repeat, the later item keeps the
        // first slot.
        itemMap.clear();
        for (T item : newItems) {
            itemMap.put(getSubKeyByItem(item), item);
        }
        //列表刷新 只需要刷新一次就够了
        refreshWriteBack();
    }

    private void removeFromCollection(Collection<T> listSource, String key) {
        //安全检查
        if (CollectionUtils2.isEmpty(listSource) || StringUtils.isEmpty(key)) {
            return;
        }
        // Removes every entry with this key, not only the first one.
        Iterator<T> iterator = listSource.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (key.equals(getSubKeyByItem(item))) {
                iterator.remove();
            }
        }
    }

    public boolean containsKey(Collection<T> listSource, String key) {
        // Empty collections and empty keys never match.
        if (CollectionUtils2.isEmpty(listSource) || StringUtils.isEmpty(key)) {
            return false;
        }
        for (T item : listSource) {
            if (key.equals(getSubKeyByItem(item))) {
                return true;
            }
        }
        return false;
    }

    private HashMap<String, T> toKeyedMap(Collection<T> listSource) {
        // A LinkedHashMap keeps queue order. When two items share a key, the later one replaces
        // the earlier value.
        HashMap<String, T> resultMap = new LinkedHashMap<>();
        if (CollectionUtils2.isEmpty(listSource)) {
            return resultMap;
        }
        for (T item : listSource) {
            resultMap.put(getSubKeyByItem(item), item);
        }
        return resultMap;
    }

    public T findInList(List<T> listSource, String key) {
        // Returns the first item whose key matches, or null.
        if (CollectionUtils2.isEmpty(listSource) || StringUtils.isEmpty(key)) {
            return null;
        }
        for (T item : listSource) {
            if (key.equals(getSubKeyByItem(item))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 合并subQueue、pendingSub与itemMap，并去除cancelQueue和pendingCancel中的项
     */
    public synchronized List<T> getMergedMap() {
        /**
         * 构造Subscribe中的订阅列表
         */
        HashMap<String, T> mergedMap = new LinkedHashMap<>();
        // Queued follows come first, then the in-flight follow, then the confirmed items. The
        // confirmed items replace values with the same key but leave them in their earlier
        // positions.
        mergedMap.putAll(toKeyedMap(subQueue));
        if (pendingSub != null) {
            mergedMap.put(getSubKeyByItem(pendingSub), pendingSub);
        }


        //内存中关注列表
        mergedMap.putAll(itemMap);

        /**
         * 去除cancelQueue
         */
        for (T item : cancelQueue) {
            // Every key with a queued unfollow is removed from the result.
            if (mergedMap.containsKey(getSubKeyByItem(item))) {
                mergedMap.remove(getSubKeyByItem(item));
            }
        }

        /**
         * pendingCancel不在订阅队列中时从结果中移除
         */
        if (pendingCancel != null && mergedMap.containsKey(getSubKeyByItem(pendingCancel))
                && !containsKey(subQueue, getSubKeyByItem(pendingCancel))) {
            // An in-flight unfollow is removed only if no follow for that key was queued after it.
            mergedMap.remove(getSubKeyByItem(pendingCancel));
        }

        // A new list, so callers may change it without touching the cache.
        return new ArrayList<>(mergedMap.values());
    }

    /**
     * 保存本地数据，进程退出后再次打开缓存仍然有效
     * 从Json文件获取订阅/取消订阅列表
     */
    private void loadInitialData() {

        // The file is read on a heavy background scheduler, and the result is applied on the main
        // thread.
        Observable.fromCallable(new Callable<DoSubAndCancelSubList>() {
            @Override
            public DoSubAndCancelSubList call() throws Exception {
                return loadSavedList();
            }
        }).subscribeOn(NewsSchedulers.createHeavy("AbsTopicTagCpCache-initDate")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoSubAndCancelSubList>() {
                    @Override
                    public void call(DoSubAndCancelSubList savedResult) {
                        // A null result, meaning no account, no file or a parse failure, leaves
                        // the queues and the state as they are.
                        if (savedResult != null) {
                            synchronized (AbsTopicTagCpCache.this) {
                                subQueue.clear();
                                cancelQueue.clear();
                                subQueue.addAll(savedResult.mDoSubListToFile);
                                cancelQueue.addAll(savedResult.mDoCancelSubListToFile);
                            }
                            refreshWriteBack();
                            // Sync resumes only if the network is up. Otherwise the queues wait
                            // for the next follow or unfollow to call processNext.
                            if (NetStatusUtils.isConnected()) {
                                processNext();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the reload are swallowed, and the queues stay as they were.
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    private ListWriteBackEvent buildWriteBackEvent() {
        // om is the fallback for any subclass that is neither TopicCache nor FocusTagCache.
        ListWriteBackEvent.MediaType type = ListWriteBackEvent.MediaType.om;
        if (this instanceof TopicCache) {
            type = ListWriteBackEvent.MediaType.topic;
        } else if (this instanceof FocusTagCache) {
            type = ListWriteBackEvent.MediaType.tag;
        }

        return ListWriteBackEvent
                .create(ListWriteBackEvent.ActionType.focusMedia)
                .withMediaType(type);
    }

    public class DoSubAndCancelSubList implements Serializable {
        public static final long serialVersionUID = 6802382434862096114L;
        /**
         * Generic queues of T; loadSavedList parses them again with getListType when reading.
         */
        public Queue<T> mDoSubListToFile;
        public Queue<T> mDoCancelSubListToFile;

        /**
         * Built from the outer cache's current state, so one instance is a snapshot of everything
         * that still has to be sent.
         */
        public DoSubAndCancelSubList() {
            mDoSubListToFile = new LinkedList<>();
            mDoCancelSubListToFile = new LinkedList<>();
            //pending订阅项
            if (pendingSub != null) {
                // The in-flight item goes first in each list, so after a restart it is sent again
                // before the rest of its queue.
                mDoSubListToFile.offer(pendingSub);
            }
            //正常订阅项
            mDoSubListToFile.addAll(subQueue);

            //正常取消订阅项
            if (pendingCancel != null) {
                mDoCancelSubListToFile.offer(pendingCancel);
            }
            mDoCancelSubListToFile.addAll(cancelQueue);

            //有可能cancelQueue中的值意外的又添加到 mDoSubList 这里需要做一下移除操作
            for (T item : cancelQueue) {
                // A key that sits in both lists is kept only on the side of its queue. For
                // example, if a key is in cancelQueue while it is also pendingSub, only the
                // unfollow is saved.
                if (containsKey(mDoSubListToFile, getSubKeyByItem(item))) {
                    removeFromCollection(mDoSubListToFile, getSubKeyByItem(item));
                }
            }
            for (T item : subQueue) {
                if (containsKey(mDoCancelSubListToFile, getSubKeyByItem(item))) {
                    removeFromCollection(mDoCancelSubListToFile, getSubKeyByItem(item));
                }
            }
        }
    }

    /**
     * 将待同步订阅列表和待取消订阅列表写入文件保存
     * 未登录时只打印日志不写文件
     */
    private synchronized void saveListToFile() {
        // Called while the monitor is held, so the snapshot cannot change while it is being taken.
        DoSubAndCancelSubList subInfo = new DoSubAndCancelSubList();

        logSubList(describeList(new ArrayList<T>(subInfo.mDoSubListToFile)), describeList(new ArrayList<T>(subInfo.mDoCancelSubListToFile)));
        // The log line is written even without a signed-in account; only the file write is
        // skipped.
        if (StringUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {
            return;
        }
        // Serialized on the calling thread, so the file content is fixed at this moment even
        // though the write happens later.
        String save2JsonStr = new Gson().toJson(subInfo, DoSubAndCancelSubList.class);
        // The write runs on the IO pool, so the caller does not wait for the disk.
        TaskDispatcher.runOnIoPool(new NamedTask("doSubAndCancelSubListCache") {
            @Override
            public void run() {
                // Holds lock while writing, so loadSavedList never reads a half-written file.
                synchronized (lock) {
                    try {
                        if (save2JsonStr != null && save2JsonStr.length() > 0) {
                            FileUtils2.writeFile(getSavePath(), save2JsonStr, false);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        });
    }

    private String describeList(List<T> listSource) {
        // Gives "1.k1:v1,2.k2:v2". A null or empty list gives "".
        StringBuilder additionInfo = new StringBuilder("");
        if (listSource != null) {
            String splitChar = ":";
            int listSize = listSource.size();
            for (int i = 0; i < listSize; i++) {
                // Each entry is its 1-based position, the item's key and its value from
                // getSubValueByItem.
                additionInfo.append(i + 1).append(".").append(getSubKeyByItem(listSource.get(i))).append(splitChar).append(getSubValueByItem(listSource.get(i)));
                if (i != (listSize - 1)) {
                    additionInfo.append(",");
                }
            }
        }
        return additionInfo.toString();
    }

    public void addSubscription(T item, String subValue) {
        // Goes through subscribeItem with an increase of -1, so only the count text is updated.
        addItemWithSubCount(item, subValue);
    }

    public void removeSubscription(T item, String subValue) {
        removeItemWithSubCount(item, subValue);
    }

    // The subclasses of this cache implement one name of each chain below: the topic, push topic
    // and tag caches the names of this block (getItemId and so on), the user cache getKey,
    // getDisplayName, doSync and logSubChange further down; the members declared above
    // (getSubKeyByItem and so on) hand on to them.

    public String getItemId(T item) {
        // Forwards to getKey, the user cache's name; a subclass that overrides neither getKey nor
        // getItemId ends up back at getSubKeyByItem.
        return getKey(item);
    }

    public String getItemValue(T item) {
        return getDisplayName(item);
    }

    public void handleRequestError(HttpRequest httpRequest, String errorMsg) {
        // Forwards back into requestError; the pair works only where a subclass overrides one of
        // them.
        requestError(httpRequest, errorMsg);
    }

    public void sendSubscriptionRequest(String qqOpenId, T currentPendingSub, T currentPendingCancel) {
        // Passes the user id and both pending slots unchanged; one of them is normally null, since
        // processNext fills only one slot.
        doSync(qqOpenId, currentPendingSub, currentPendingCancel);
    }

    public void logSubscriptionState(String subKeys, String cancelKeys, String subLimitInfo) {
        logSubInfo(subKeys, cancelKeys, subLimitInfo);
    }

    public void setSubscribed(T item, boolean isSubscribe) {
        logSubChange(item, isSubscribe);
    }

    public int getSubMode() {
        // Loops with getSubSimpleItemType; one of the two is overridden in the subclass.
        return getSubSimpleItemType();
    }

    public void onStateChanged() {
        // Called once per confirmed request, from commitPending through onLoadFinished.
        onLoadFinished();
    }

    /**
     * The format of the sync log line: the subscribed keys, the cancelled keys and the limits.
     */
    public static final String LOG_FORMAT = logFormat;

    /**
     * The followed items, in no particular order.
     */
    public List<T> getItems() {
        // Returns a copy that follows the map's insertion order.
        return getAllItems();
    }

    public void setItems(List<T> itemsSource) {
        // Adds or replaces items by key and never removes any.
        putItems(itemsSource);
    }

    /**
     * The followed items merged with the pending follows and cancels.
     */
    public List<T> getMergedItems() {
        // Includes unconfirmed follows and leaves out unconfirmed unfollows, so the screen shows
        // the user's latest intent.
        return getMergedMap();
    }

    public void refreshTopics(List<String> subIds, List<T> newItems) {
        // Replaces the whole map, using the keys as they are.
        rebuildFromKeys(subIds, newItems);
    }

    public void refreshOrder(List<SubId> subIds, List<T> newItems) {
        // Replaces the whole map, with keys that carry the _push suffix.
        rebuildFromSubIds(subIds, newItems);
    }

    /**
     * Stores how many items the account may follow.
     */
    public void setCanSub(int limit) {
        // setLimit is abstract, so where the limit is stored depends on the subclass.
        setLimit(limit);
    }

    /**
     * Another account signed in: the follows of the last one are dropped until they are loaded.
     */
    public void onLogin() {
        // Clears the map, the queues and the pending slots. The saved file is kept, so a later
        // reload can bring the queues back.
        resetCache();
    }

    /**
     * The account signed out: its follows are dropped.
     */
    public void onLogout() {
        // Clears the same data as onLogin.
        resetCache();
    }

    public void registerListener(ChannelChangeListener listener) {
        // Identity-based, so the same listener is never registered twice.
        addListener(listener);
    }

    public void unregisterListener(ChannelChangeListener listener) {
        removeListener(listener);
    }

    // The user cache's names of an item's key and value: getItemId and getItemValue reach them
    // (each cache implements one name of each chain, as above).

    public String getKey(T item) {
        // Forwards to getSubKeyByItem, the other end of the key loop started in getItemId.
        return getSubKeyByItem(item);
    }

    public String getDisplayName(T item) {
        // Forwards to getSubValueByItem, which calls getItemValue and then comes back here.
        return getSubValueByItem(item);
    }

    /**
     * Follows the item with its count text (addItemWithSubCount).
     */
    public synchronized void addItemWithText(T item, String subValue) {
        // Same as addItemWithSubCount, so the count text is raised by one before it is shown.
        addItemWithSubCount(item, subValue);
    }

    /**
     * The user cache's name of sendWriteBack: the item's new count of followers.
     */
    public void setFansNum(T item, String fansNum) {
        // Passes the count text to the abstract sendWriteBack unchanged.
        sendWriteBack(item, fansNum);
    }

    /**
     * The user cache's name of toSubSimpleItem.
     */
    public SubSimpleItem toSimpleItem(T item) {
        // A null result is dropped by toSubSimpleItems.
        return toSubSimpleItem(item);
    }

    /**
     * The user cache's name of the sync request (sendSubscriptionRequest reaches it).
     */
    public void doSync(String qqOpenId, T currentPendingSub, T currentPendingCancel) {
        // Part of the request loop that runs through loopGetSubRequest and
        // sendSubscriptionRequest.
        loopGetSubRequest(qqOpenId, currentPendingSub, currentPendingCancel);
    }

    /**
     * The user cache's name of setting an item's follow state (setSubscribed reaches it).
     */
    public void logSubChange(T item, boolean isSubscribe) {
        // Part of the follow-state loop through setItemSubscribe and setSubscribed, which
        // subscribeItem and unsubscribeItem use before they touch the queues.
        setItemSubscribe(item, isSubscribe);
    }
}
