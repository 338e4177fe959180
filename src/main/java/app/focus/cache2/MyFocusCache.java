/*
 * Keeps one shared copy of the logged-in user's followed topics and users. Creating the instance
 * loads a per-user JSON file, then fetches followed users and topic tags from two endpoints,
 * merges each into TopicCache or UserFocusCache, and writes the result back once both arrive. A
 * second path, requestFocusData through the onHttpRecv callbacks, fetches the full focus data,
 * merges it into the shared caches and saves it. Results go to weakly held FocusDataListeners.
 * Account event type 4 clears state; type 0 re-runs the load after 200 ms. Disk access locks on
 * cacheLock; listener lists and merges use the instance monitor.
 */
package app.focus.cache2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.NewTopics;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.focusfans.focus.model.HobbyFocusGuestInfo;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;
import com.tencent.news.ui.my.focusfans.focus.model.Response4MyFocusData;
import com.tencent.news.ui.my.focusfans.focus.model.SubId;
import com.tencent.news.ui.my.focusfans.newfocus.model.TagResultInfo;
import com.tencent.renews.network.base.command.HttpCode;

import app.cache.UserFocusCache;
import app.focus.tag.data.FocusTagCache;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.news.request.SubAndTopicApi;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import topic.cache.PushTopicCache;
import topic.cache.TopicCache;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MyFocusCache implements HttpCallback {
    /**
     * loadState holds these values, though the code assigns the literals 0 and 1 directly.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    /**
     * Same strings passed as the third listener argument: "0" after a successful load, "2" when
     * the server answers with code 2.
     */
    public static final String CODE_ALREADY = "2";
    public static final String CODE_SUCCESS = "0";
    public static final String TAG = "MyFocusCacheUtils";
    /**
     * Path segments appended to hobbyApiHost; fetchTopicTags and fetchFocusUsers build the same
     * URLs from their own literals.
     */
    public static final String TAGS_PATH = "fentario/newsCenter/follow/tags";
    public static final String USERS_PATH = "fentario/newsCenter/follow/user";
    /**
     * Base file name ending in content.json; getCacheFilePath inserts the user's safe name before
     * the extension, so each account gets its own file.
     */
    public String cacheFilePath;
    /**
     * Zero-length array used only as a monitor, so disk reads and queued writes never overlap.
     */
    public final byte[] cacheLock;
    /**
     * Created lazily by saveUsers or saveTopics and filled from the two fetch endpoints; this is
     * what trySaveWhenReady writes.
     */
    public MyFocusData focusData;
    /**
     * Weak references keep listeners collectable; cleared entries stay in the list and are skipped
     * on dispatch.
     */
    public List<WeakReference<FocusDataListener>> focusDataListeners;
    public static MyFocusCache instance;
    /**
     * Set to 1 while requestFocusData has a request in flight and reset to 0 by every onHttpRecv
     * callback, so a second call is ignored until a reply arrives.
     */
    public int loadState;
    public NewTopics newTopics;
    /**
     * Taken from the last subscription time in applyFocusData.
     */
    public String pageTag;
    /**
     * Changed by adjustQaCount and setQaCount and copied into each MyFocusData that buildFocusData
     * creates.
     */
    public int qaNum;
    /**
     * Holds "1" or "0" as a string; clearOnLogout resets it to "0".
     */
    public String hasMore;
    public List<TopicItem> topicList;
    /**
     * Both flags are cleared when their fetch starts and set by saveUsers or saveTopics;
     * trySaveWhenReady writes only when both are true.
     */
    public boolean usersLoaded;
    public boolean tagsLoaded;
    public List<WeakReference<SubCountListener>> subCountListeners;

    /**
     * Lazily creates the singleton under the class lock; the first call also starts the disk load
     * and both fetches through the constructor.
     */
    public static synchronized MyFocusCache getInstance() {
        if (MyFocusCache.instance == null) {
            MyFocusCache.instance = new MyFocusCache();
        }
        return MyFocusCache.instance;
    }

    // cache file path is specific to the logged-in user
    private String getCacheFilePath() {
        // Example: base path .../focus_head/content.json and safe name u1 give
        // .../focus_head/contentu1.json; every occurrence of .json is replaced.
        java.lang.String safeName = StringUtils.toSafeName(UserInfoManager.getQqOrWxUserId());
        return this.cacheFilePath.replace(".json", (((new StringBuilder().append(safeName)).append(".json")).toString()));
    }

    private void registerEventListeners() {
        // The initial load is queued before subscribing, so it runs even if no account event ever
        // arrives.
        this.scheduleInitLoad();
        StickyEventBus.getInstance().<AccountEvent>observe(AccountEvent.class).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(final AccountEvent event) {
                // Event type 4 clears user state, type 0 reloads for the new account, and other
                // types are ignored.
                if (event.eventType == 4) {
                    MyFocusCache.getInstance().clearOnLogout();
                    return;
                }
                if (event.eventType == 0) {
                    MyFocusCache.getInstance().reloadOnLogin();
                }
            }
        });
    }

    // writes the cache once both tags and users have been loaded
    private synchronized void trySaveWhenReady() {
        // Whichever of saveUsers or saveTopics finishes second triggers the write. If either fetch
        // errors, fails or returns an empty list, its flag stays false and nothing is written.
        if (this.tagsLoaded && this.usersLoaded) {
            this.writeCacheToDisk(this.focusData);
        }
    }

    @Override
    public void onHttpRecvCancelled(final HttpRequest httpRequest) {
        // A cancelled request returns to idle and reports failure with an empty code.
        this.loadState = 0;
        this.dispatchFocusData(null, false, "");
    }

    @Override
    public void onHttpRecvError(final HttpRequest httpRequest, final HttpCode code, final String s) {
        this.loadState = 0;
        // The error text from the network layer becomes the listener's third argument.
        this.dispatchFocusData(null, false, s);
    }

    @Override
    public void onHttpRecvOK(final HttpRequest httpRequest, final Object result) {
        this.loadState = 0;
        // Only responses tagged MY_FOCUS_DATA_LIST of type Response4MyFocusData are handled;
        // anything else falls through to the failure report below.
        if (httpRequest != null && HttpTagDispatch.HttpTag.MY_FOCUS_DATA_LIST.equals(httpRequest.getTag()) && result != null && result instanceof Response4MyFocusData) {
            final Response4MyFocusData response4MyFocusData = (Response4MyFocusData)result;
            if (response4MyFocusData.getCode() == 0) {
                // The can-subscribe flags are applied first, then the data is merged into the
                // shared caches, so the snapshot built next already holds the merged lists.
                this.handleNetData(response4MyFocusData.getData());
                this.applyFocusData(response4MyFocusData.getData());
                this.dispatchFocusData(this.buildFocusData(), true, "0");
                return;
            }
            // Code 2 reports success with the current cache contents without applying the response
            // data.
            if (response4MyFocusData.getCode() == 2) {
                this.dispatchFocusData(this.buildFocusData(), true, "2");
                return;
            }
        }
        // Reached for a mismatched request, a wrong result type or any code other than 0 and 2.
        this.dispatchFocusData(null, false, "");
    }

    /**
     * Builds a fresh snapshot from TopicCache, PushTopicCache and UserFocusCache plus this
     * instance's hot topics, newTopics, qaNum and hasMore; on an exception the partly filled
     * object is returned rather than null.
     */
    public MyFocusData buildFocusData() {
        final MyFocusData myFocusData = new MyFocusData();
        try {
            final List<TopicItem> topicItems = TopicCache.getInstance().getItems();
            final List<TopicItem> orderedTopicItems = PushTopicCache.getInstance().getItems();
            final List<GuestInfo> guestInfos = UserFocusCache.getInstance().getItems();
            myFocusData.setTopicList(topicItems);
            myFocusData.fillTopicIds(topicItems);
            myFocusData.setSubList(guestInfos);
            myFocusData.fillSubIds(guestInfos);
            myFocusData.fillTopicOrderIds(orderedTopicItems);
            if (this.newTopics != null) {
                myFocusData.setNewTopicInfo(this.newTopics);
            }
            myFocusData.setHotTopicList(this.topicList);
            myFocusData.qaNum = this.qaNum;
            myFocusData.hasMore = this.hasMore;
            return myFocusData;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return myFocusData;
        }
    }

    public void requestFocusData() {
        final String userId = UserInfoManager.getQqOrWxUserId();
        // First page size comes from remote configuration, defaulting to 15 items.
        final int firstScreenSize = RemoteValuesHelper.get("focus_first_screen_size", 15);
        // Without a user id from UserInfoManager no request is sent and loadState is left as it
        // is.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // A request already in flight (state 1) makes this call a no-op; from idle the state moves
        // to 1 before sending.
        final int state = this.loadState;
        if (state == 1) {
            return;
        }
        if (state == 0) {
            this.loadState = 1;
        }
        // This instance is the callback, so the reply arrives in one of the three onHttpRecv
        // methods.
        TaskDispatcher.sendRequest(SubAndTopicApi.createMyFocusRequest(userId, firstScreenSize), this);
    }

    public MyFocusCache() {
        this.loadState = 0;
        this.topicList = null;
        // No separator is inserted after userDataDir, so the path is userDataDir joined directly
        // to focus_head, then a separator and content.json.
        this.cacheFilePath = (((new StringBuilder().append(StoragePaths.userDataDir)).append("focus_head")).append(File.separator)).append("content.json").toString();
        this.cacheLock = new byte[0];
        this.subCountListeners = new ArrayList<WeakReference<SubCountListener>>();
        this.focusDataListeners = new ArrayList<WeakReference<FocusDataListener>>();
        this.tagsLoaded = false;
        this.usersLoaded = false;
        // Registering here means constructing the singleton immediately queues background work and
        // subscribes to account events.
        this.registerEventListeners();
    }

    private void scheduleInitLoad() {
        // Runs on the network pool: the disk cache is read synchronously first so the shared
        // caches hold the last saved lists, then both fetches start, and their replies can arrive
        // in either order.
        TaskDispatcher.runOnNetworkPool(new NamedTask("MyFocusCacheInitDate") {
            @Override
            public void run() {
                MyFocusCache.this.readCacheFromDisk();
                MyFocusCache.this.fetchFocusUsers();
                MyFocusCache.this.fetchTopicTags();
            }
        });
    }

    public void fetchTopicTags() {
        // Reset before the request so a stale true cannot let trySaveWhenReady write before the
        // new tags arrive.
        this.tagsLoaded = false;
        // Asks for up to 1000 tags and bypasses the request cache.
        new TnRequest.GetRequest<TagResultInfo>(NewsRequestFactory.hobbyApiHost+"fentario/newsCenter/follow/tags").addUrlParams("num", "1000").setResultHandler(new ResponseParser<TagResultInfo>() {
            @Override
            public TagResultInfo parser(final String json) throws Exception {
                return GsonProvider.getFullGson().fromJson(json, TagResultInfo.class);
            }
        }).setIgnoreCache(true).toObservable().subscribe(new rx.functions.Action1<TagResultInfo>() {
            @Override
            public void call(final TagResultInfo tagResultInfo) {
                // On code 0, non-empty tags are merged and saved; listeners are told of success
                // with a fresh snapshot even when the list is empty.
                if (tagResultInfo.code == 0) {
                    final List<TopicItem> topicList = tagResultInfo.getTopicList();
                    if (!CollectionUtils2.isEmpty((Collection) topicList)) {
                        MyFocusCache.saveTopicsTo(MyFocusCache.this, topicList);
                    }
                    MyFocusCache.notifyFocusListeners(MyFocusCache.this, MyFocusCache.this.buildFocusData(), true, "0");
                }
                else {
                    if (tagResultInfo.code == 2) {
                        MyFocusCache.notifyFocusListeners(MyFocusCache.this, MyFocusCache.this.buildFocusData(), true, "2");
                        return;
                    }
                    // Any code other than 0 or 2 reports failure with no data.
                    MyFocusCache.notifyFocusListeners(MyFocusCache.this, null, false, "");
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            // Errors are dropped: tagsLoaded stays false and no listener is told.
            @Override
            public void call(final Throwable t) {
            }
        });
    }

    public void fetchFocusUsers() {
        this.usersLoaded = false;
        new TnRequest.GetRequest<HobbyFocusGuestInfo>(NewsRequestFactory.hobbyApiHost+"fentario/newsCenter/follow/user").addUrlParams("num", "1000").setResultHandler(new ResponseParser<HobbyFocusGuestInfo>() {
            @Override
            public HobbyFocusGuestInfo parser(final String json) throws Exception {
                return GsonProvider.getFullGson().fromJson(json, HobbyFocusGuestInfo.class);
            }
        }).setIgnoreCache(true).toObservable().subscribe(new rx.functions.Action1<HobbyFocusGuestInfo>() {
            @Override
            public void call(final HobbyFocusGuestInfo guestInfo) {
                // Unlike the tags path, code 0 here merges the users but sends no listener update.
                if (guestInfo.code == 0) {
                    final List<GuestInfo> guestList = guestInfo.getGuestList();
                    if (!CollectionUtils2.isEmpty((Collection)guestList)) {
                        MyFocusCache.saveUsersTo(MyFocusCache.this, guestList);
                    }
                }
                else {
                    if (guestInfo.code == 2) {
                        MyFocusCache.notifyFocusListeners(MyFocusCache.this, MyFocusCache.this.buildFocusData(), true, "2");
                        return;
                    }
                    MyFocusCache.notifyFocusListeners(MyFocusCache.this, null, false, "");
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            // Errors are dropped, leaving usersLoaded false so the combined write is skipped.
            @Override
            public void call(final Throwable t) {
            }
        });
    }

    public void reloadOnLogin() {
        // The three caches switch to the new account first; the full load reruns after a 200 ms
        // delay.
        TopicCache.getInstance().onLogin();
        UserFocusCache.getInstance().onLogin();
        FocusTagCache.getInstance().onLogin();
        Application.getInstance().postTaskDelay(new Runnable() {
            @Override
            public void run() {
                MyFocusCache.runScheduledInit(MyFocusCache.this);
            }
        }, 200L);
    }

    public void clearOnLogout() {
        TopicCache.getInstance().onLogout();
        UserFocusCache.getInstance().onLogout();
        FocusTagCache.getInstance().onLogout();
        // Only in-memory fields are reset here; focusData and the file on disk are left as they
        // are.
        this.hasMore = "0";
        this.qaNum = 0;
        if (this.topicList != null) {
            this.topicList.clear();
        }
        this.newTopics = null;
    }

    /**
     * Shares the instance monitor with saveTopics, so the two merges and the flag check in
     * trySaveWhenReady do not interleave.
     */
    private synchronized void saveUsers(final List<GuestInfo> subList) {
        if (this.focusData == null) {
            this.focusData = new MyFocusData();
        }
        // Marked loaded before merging; the save at the end still needs tagsLoaded.
        this.usersLoaded = true;
        this.focusData.setSubList(subList);
        final ArrayList<SubId> list = new ArrayList<SubId>();
        for (int i = 0; i < subList.size(); ++i) {
            final GuestInfo guestInfo = subList.get(i);
            if (guestInfo != null) {
                // Each non-null guest becomes a SubId of type "0" with its user id; null entries
                // are skipped.
                list.add(new SubId("0", guestInfo.getUserId()));
            }
        }
        // UserFocusCache merges the ids with the received list, and focusData then takes the
        // merged items instead of the raw response.
        UserFocusCache.getInstance().refreshSubs(list, this.focusData.getSubList());
        this.focusData.setSubList(UserFocusCache.getInstance().getMergedItems());
        this.trySaveWhenReady();
    }

    /**
     * Static forwarders give the anonymous callbacks access to private members; each delegates
     * straight to the named member.
     */
    public static void saveUsersTo(final MyFocusCache myFocusCache, final List list) {
        myFocusCache.saveUsers(list);
    }

    public static void notifyFocusListeners(final MyFocusCache myFocusCache, final MyFocusData myFocusData, final boolean b, final String s) {
        myFocusCache.dispatchFocusData(myFocusData, b, s);
    }

    public static List getSubCountListeners(final MyFocusCache myFocusCache) {
        return myFocusCache.subCountListeners;
    }

    public static void runScheduledInit(final MyFocusCache myFocusCache) {
        myFocusCache.scheduleInitLoad();
    }

    public static void recordSubItem(final Class clazz, final SubSimpleItem item) {
    }

    public static void saveTopicsTo(final MyFocusCache myFocusCache, final List list) {
        myFocusCache.saveTopics(list);
    }

    /**
     * Mirrors saveUsers: marks tags loaded, collects each non-null topic's tpid, merges through
     * TopicCache, keeps the merged list and tries the combined save.
     */
    private synchronized void saveTopics(final List<TopicItem> topicList) {
        if (this.focusData == null) {
            this.focusData = new MyFocusData();
        }
        this.tagsLoaded = true;
        this.focusData.setTopicList(topicList);
        final ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < topicList.size(); ++i) {
            final TopicItem topicItem = topicList.get(i);
            if (topicItem != null) {
                list.add(topicItem.getTpid());
            }
        }
        TopicCache.getInstance().refreshTopics(list, this.focusData.getTopicList());
        this.focusData.setTopicList(TopicCache.getInstance().getMergedItems());
        this.trySaveWhenReady();
    }

    /**
     * Copies the header fields into this instance, merges ids and lists into TopicCache,
     * PushTopicCache and UserFocusCache, then replaces the given object's lists with the merged
     * ones and writes that object, not focusData, to disk. A null argument changes nothing.
     */
    public synchronized void applyFocusData(final MyFocusData focusData) {
        if (focusData == null) {
            return;
        }
        this.newTopics = focusData.getNewTopicInfo();
        this.topicList = focusData.getHotTopicList();
        this.pageTag = focusData.getLastSubTime();
        this.qaNum = focusData.qaNum;
        this.hasMore = focusData.hasMore;
        this.logDebug("processSubList-" + focusData.toString2());
        TopicCache.getInstance().refreshTopics(focusData.getTopicIds(), focusData.getTopicList());
        // PushTopicCache receives the topic order ids together with the same topic list.
        PushTopicCache.getInstance().refreshOrder(focusData.getTopicOrderIds(), focusData.getTopicList());
        UserFocusCache.getInstance().refreshSubs(focusData.getSubIds(), focusData.getSubList());
        focusData.setTopicList(TopicCache.getInstance().getMergedItems());
        focusData.setSubList(UserFocusCache.getInstance().getMergedItems());
        this.writeCacheToDisk(focusData);
    }

    /**
     * Only the can-subscribe flags are taken here; a null response is logged and skipped.
     */
    private void handleNetData(final MyFocusData myFocusData) {
        if (myFocusData != null) {
            this.applyCanSubFlags(myFocusData.getCanUserSub(), myFocusData.getCanTopicSub());
            return;
        }
        UploadLog.logInfoAlt("MyFocusCacheUtils", "loadNetData ret data is null");
    }

    /**
     * Queues the write on the IO pool and returns at once; a null argument writes nothing.
     */
    public void writeCacheToDisk(final MyFocusData data) {
        if (data == null) {
            return;
        }
        // Skipped only when the base path is empty; the user-specific path is built next.
        if (TextUtils.isEmpty(this.cacheFilePath)) {
            return;
        }
        final String path = getCachePathOf(MyFocusCache.this);
        TaskDispatcher.runOnIoPool(new NamedTask("MyFocusCache#writeCache2DiskAsync") {
            @Override
            public void run() {
                // The path is resolved when the write is queued, so the file follows the user
                // logged in at that moment. Serialization happens when the task runs, so any
                // change to data before then is included.
                synchronized (getCacheLock(MyFocusCache.this)) {
                    try {
                        // Serialized with a plain Gson; an empty result is not written, and any
                        // failure is printed and swallowed.
                        final String json = new Gson().toJson(data);
                        if (json != null && json.length() > 0) {
                            FileUtils2.writeFile(path, json, false);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    public static byte[] getCacheLock(final MyFocusCache myFocusCache) {
        return myFocusCache.cacheLock;
    }

    public static String getCachePathOf(final MyFocusCache myFocusCache) {
        return myFocusCache.getCacheFilePath();
    }

    /**
     * Reads the current user's file synchronously under cacheLock and seeds TopicCache and
     * UserFocusCache with setItems, replacing their contents rather than merging. It sets
     * newTopics and topicList but not focusData, qaNum or hasMore, and returns null when the
     * content is empty or cannot be parsed.
     */
    public MyFocusData readCacheFromDisk() {
        if (TextUtils.isEmpty(this.getCacheFilePath())) {
            return null;
        }
        MyFocusData myFocusData = null;
        synchronized (this.cacheLock) {
            try {
                final String json = FileUtils2.readFile(this.getCacheFilePath());
                if (json != null && json.length() > 0) {
                    myFocusData = new Gson().fromJson(json, new TypeToken<MyFocusData>() {}.getType());
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
                this.logCacheStatus("get cache from disk EXCEPTION");
            }
        }
        if (myFocusData == null) {
            this.logCacheStatus("get cache from disk NULL");
        }
        else {
            this.logCacheStatus("get cache from disk NOT NULL");
        }
        // Only a parsed result touches the caches; on null they keep whatever they already held.
        if (myFocusData != null) {
            this.newTopics = myFocusData.getNewTopicInfo();
            this.topicList = myFocusData.getHotTopicList();
            TopicCache.getInstance().setItems(myFocusData.getTopicList());
            UserFocusCache.getInstance().setItems(myFocusData.getSubList());
        }
        return myFocusData;
    }

    /**
     * Null is ignored; adding the same listener twice keeps two entries, so it is notified twice.
     */
    public synchronized void addFocusDataListener(final FocusDataListener focusDataListener) {
        if (focusDataListener != null) {
            this.focusDataListeners.add(new WeakReference<FocusDataListener>(focusDataListener));
        }
    }

    public synchronized void removeFocusDataListener(final FocusDataListener o) {
        if (o == null) {
            return;
        }
        final Iterator<WeakReference<FocusDataListener>> iterator = this.focusDataListeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<FocusDataListener> weakReference;
            // Compared by identity, so every entry for this listener is removed, duplicates
            // included.
            if ((weakReference = iterator.next()) != null && o == weakReference.get()) {
                iterator.remove();
            }
        }
    }

    private void dispatchFocusData(final MyFocusData myFocusData, final boolean b, final String s) {
        final List<WeakReference<FocusDataListener>> listeners;
        synchronized (this) {
            // The list is copied under the monitor and callbacks run outside it, so a listener may
            // add or remove listeners while being notified.
            listeners = new ArrayList<WeakReference<FocusDataListener>>(this.focusDataListeners);
        }
        for (final WeakReference<FocusDataListener> weakReference : listeners) {
            if (weakReference != null) {
                final FocusDataListener o = weakReference.get();
                if (o == null) {
                    continue;
                }
                // Called on the thread that delivered the result; the second argument is the
                // success flag and the third the code or error text.
                o.onFocusDataUpdated(myFocusData, b, s);
            }
        }
    }

    /**
     * Stores the flag in the same "1"/"0" string form that clearOnLogout uses.
     */
    public void setHasMore(final boolean hasMoreData) {
        String hasMore;
        if (hasMoreData) {
            hasMore = "1";
        }
        else {
            hasMore = "0";
        }
        this.hasMore = hasMore;
    }

    /**
     * n of 1 decrements and n of 0 increments; any other value leaves qaNum unchanged. Example:
     * with qaNum 3, adjustQaCount(1) gives 2. There is no lower bound.
     */
    public void adjustQaCount(final int n) {
        if (n == 1) {
            --this.qaNum;
            return;
        }
        if (n == 0) {
            ++this.qaNum;
        }
    }

    /**
     * Same rules as addFocusDataListener: null is ignored and duplicates are kept.
     */
    public synchronized void addSubCountListener(final SubCountListener subCountListener) {
        if (subCountListener != null) {
            this.subCountListeners.add(new WeakReference<SubCountListener>(subCountListener));
        }
    }

    public synchronized void removeSubCountListener(final SubCountListener o) {
        if (o == null) {
            return;
        }
        final Iterator<WeakReference<SubCountListener>> iterator = this.subCountListeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<SubCountListener> weakReference;
            // An identity match removes every entry for this listener.
            if ((weakReference = iterator.next()) != null && o == weakReference.get()) {
                iterator.remove();
            }
        }
    }

    /**
     * For each non-null item of type 0, posts a join-count write-back event with its id and count;
     * then, on the UI thread, hands the whole list, all types included, to every live
     * SubCountListener. A null or empty list posts no events but is still passed to listeners.
     */
    public void notifySubCountChanged(final List<SubSimpleItem> list) {
        if (!CollectionUtils2.isEmpty((Collection) list)) {
            for (final SubSimpleItem subSimpleItem : list) {
                if (subSimpleItem != null && subSimpleItem.getType() == 0) {
                    ListWriteBackEvent.create(ListWriteBackEvent.ActionType.joinCount).withTextAndCount(subSimpleItem.getId(), subSimpleItem.getTpJoinCount()).post();
                }
            }
        }
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Iterates the live list under the instance monitor, not a copy as
                // dispatchFocusData does.
                synchronized (MyFocusCache.this) {
                    for (final WeakReference<SubCountListener> weakReference : (List<WeakReference<SubCountListener>>) getSubCountListeners(MyFocusCache.this)) {
                        if (weakReference != null) {
                            final SubCountListener subCountListener = weakReference.get();
                            if (subCountListener == null) {
                                continue;
                            }
                            subCountListener.syncSubCount(list);
                        }
                    }
                }
            }
        });
    }

    public void setQaCount(final int qaNum) {
        this.qaNum = qaNum;
    }

    public void logCacheStatus(final String s) {
    }

    /**
     * Uploaded through UploadLog under the class's log tag.
     */
    public void logDebug(final String msg) {
        UploadLog.logInfoAlt("MyFocusCacheUtils", msg);
    }

    private void applyCanSubFlags(final int canUserSub, final int canTopicSub) {
        // The argument order matters: canTopicSub goes to TopicCache and canUserSub to
        // UserFocusCache.
        TopicCache.getInstance().setCanSub(canTopicSub);
        UserFocusCache.getInstance().setCanSub(canUserSub);
        UploadLog.logInfoAlt("MyFocusCacheUtils", "loadNetData canUserSub: " + canUserSub + " canTopicSub:" + canTopicSub);
    }

    /**
     * Receives the built data (null on failure), whether the load succeeded, and "0", "2", an
     * error text or an empty string.
     */
    public interface FocusDataListener
    {
        void onFocusDataUpdated(final MyFocusData p0, final boolean p1, final String p2);
    }

    /**
     * Receives, on the UI thread, the full list passed to notifySubCountChanged.
     */
    public interface SubCountListener
    {
        void syncSubCount(final List<SubSimpleItem> p0);
    }

    /**
     * 订阅数同步的监听, 与SubCountListener收到相同的同步
     */
    public interface SubCountSyncListener extends SubCountListener
    {
    }

    /**
     * Adds to the same list as addSubCountListener, so such listeners get exactly the same
     * updates.
     */
    public void registerListener(final SubCountSyncListener listener) {
        addSubCountListener(listener);
    }
}
