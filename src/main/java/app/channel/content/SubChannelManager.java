/*
 * Tracks which channel ids have sub-channels and caches each channel's sub-channel list. The
 * constructor clears the two id sets and refills them from AppPreferences on the network pool, and
 * seeds the cache from SubChannelStore. getSubChannelList answers from the cache at once, or
 * submits a request with this object as the HTTP callback. The HTTP callbacks fill the cache,
 * persist it and notify the caller's SubChannelCallback. addCurCityToCellUrl rewrites a URL's
 * cur_city parameter using the city of the sub-channel chosen for the channel.
 */
package app.channel.content;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.SubChannelConfigItem;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelList;
import com.tencent.news.model.pojo.subchannel.SubChannelResult;
import com.tencent.renews.network.base.command.HttpCode;

import app.exclusive.data.EmptyHolder;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.prefs.SubChannelStore;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubChannelManager implements HttpCallback {

    public static final String COUNTRY_KEY = "country";
    public static SubChannelManager instance;
    /**
     * Ids whose config hasSubChl is 1. The set is filled off the caller thread, so it stays empty
     * until loadSupportChannels' task runs.
     */
    public Set<String> supportSubChannels = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Ids whose config hasSubChl is 0; isAnySubChannelSupported counts them but
     * isSupportSubChannel does not.
     */
    public Set<String> justShowSubEntranceChannels = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Maps a channel id to its last good sub-channel list, taken from SubChannelStore at start and
     * from successful responses. Entries are replaced here but never removed.
     */
    public HashMap<String, SubChannelList> subChannelLists = new HashMap<>();

    public SubChannelManager() {
        loadSupportChannels(false);
        loadLocalSubChannelLists();
    }

    public synchronized static SubChannelManager getInstance() {
        if (null == instance) {
            instance = new SubChannelManager();
        }

        return instance;
    }

    private void loadLocalSubChannelLists() {
        HashMap<String, SubChannelList> subChannels = SubChannelStore.readSubChannels();
        subChannelLists.putAll(subChannels);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Only single-channel requests get a callback; a cancelled all-channel request is dropped
        // silently.
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SUB_LOCAL_CAHNNEL)) {
            SubChannelRequest subChannelRequest = (SubChannelRequest) httpRequest.getExtraInfo();
            if (subChannelRequest != null && null != subChannelRequest.callback) {
                subChannelRequest.callback.onSubChannelLoadFailed("request canceled");
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SUB_LOCAL_CAHNNEL)) {
            SubChannelRequest subChannelRequest = (SubChannelRequest) httpRequest.getExtraInfo();
            if (subChannelRequest != null && null != subChannelRequest.callback) {
                subChannelRequest.callback.onSubChannelLoadFailed(s);
            }
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SUB_LOCAL_CAHNNEL)) {
            SubChannelResult subChannelResult = (SubChannelResult) o;
            // The request object travels as extra info, set in getSubChannelList, so the response
            // can find its channel id and callback.
            SubChannelRequest subChannelRequest = (SubChannelRequest) httpRequest.getExtraInfo();
            if (subChannelRequest != null && null != subChannelRequest.callback) {
                // Fails with "empty" when the id is empty, ret is nonzero or data has no entries.
                // A null callback skips all handling, including caching.
                if (StringUtils.isEmpty(subChannelRequest.channelId) || subChannelResult.ret != 0 || null == subChannelResult.data || subChannelResult.data.isEmpty()) {
                    subChannelRequest.callback.onSubChannelLoadFailed("empty");
                    return;
                }

                SubChannelList subChannelList = subChannelResult.data.get(subChannelRequest.channelId);

                MainChannelUtils.logDebugObjects("submgr", "GET_SUB_LOCAL_CAHNNEL: " + subChannelRequest.channelId, subChannelResult);

                if (null != subChannelList && subChannelList.ret == 0) {
                    // Cached before the callback runs, so a callback that calls getSubChannelList
                    // for the same id gets the list back; the list is saved to the store
                    // afterwards.
                    subChannelLists.put(subChannelRequest.channelId, subChannelList);
                    subChannelRequest.callback.onSubChannelListLoaded(subChannelList);
                    SubChannelStore.saveSubChannels(subChannelRequest.channelId, subChannelList);
                } else {
                    // Also taken when data lacks this id or the entry's ret is nonzero.
                    subChannelRequest.callback.onSubChannelLoadFailed("empty");
                }
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SUB_LOCAL_CAHNNEL_ALL)) {
            // All-channel responses have no callback. Each entry with ret 0 is cached and saved
            // and the rest are skipped; a cast or other error is only logged.
            try {
                SubChannelResult subChannelResult = (SubChannelResult) o;
                if (subChannelResult.ret == 0 && null != subChannelResult.data && !subChannelResult.data.isEmpty()) {
                    MainChannelUtils.logDebugObjects("submgr", "GET_SUB_LOCAL_CAHNNEL_ALL: ", subChannelResult);
                    for (String key : subChannelResult.data.keySet()) {
                        SubChannelList subChannelList = subChannelResult.data.get(key);
                        if (null != subChannelList && subChannelList.ret == 0) {
                            subChannelLists.put(key, subChannelList);
                            SubChannelStore.saveSubChannels(key, subChannelList);
                        }
                    }
                }
            } catch (Exception e) {
                UploadLog.logWarning("MainSubChannelManager", e.getMessage());
            }
        }
    }

    public boolean isAnySubChannelSupported(String channelId) {
        return supportSubChannels.contains(channelId) || justShowSubEntranceChannels.contains(channelId);
    }

    public void loadSupportChannels(final boolean toUpdateEvent) {
        // Cleared synchronously and refilled asynchronously, so until the task finishes
        // isAnySubChannelSupported returns false for every id.
        supportSubChannels.clear();
        justShowSubEntranceChannels.clear();
        TaskDispatcher.runOnNetworkPool(new NamedTask("MainSubChannelManager-loadSupportChannels-log") {
            @Override
            public void run() {
                List<SubChannelConfigItem> configItems = null;
                try {
                    configItems = AppPreferences.getSubChannelConfigItems();
                    if (configItems != null) {
                        for (SubChannelConfigItem item : configItems) {
                            if (item == null || StringUtils.isEmpty(item.chlid)) {
                                continue;
                            }
                            // Values other than 1 and 0 put the id in neither set.
                            switch (item.hasSubChl) {
                                case 1:
                                    supportSubChannels.add(item.chlid);
                                    break;
                                case 0:
                                    justShowSubEntranceChannels.add(item.chlid);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On error the sets keep what was added so far, and the log and the optional
                    // event still run.
                    e.printStackTrace();
                }

                MainChannelUtils.logDebugObjects("submgr",
                        "loadSupportChannels list, mJustShowSubEntraceChannels, mSupportSubChannels ",
                        configItems, justShowSubEntranceChannels, supportSubChannels);

                if (toUpdateEvent) {
                    // Posted after both sets are filled, so subscribers read the new state.
                    StickyEventBus.getInstance().post(new EmptyHolder());
                }
            }
        });

    }

    public boolean isSupportSubChannel(String channelId) {
        return supportSubChannels.contains(channelId);
    }

    public boolean hasCachedSubChannelList(String channelId) {
        SubChannelList subChannelList = subChannelLists.get(channelId);
        // True only for a supported id that has a non-empty cached list.
        return isAnySubChannelSupported(channelId) && null != subChannelList && !subChannelList.isEmpty();
    }

    public SubChannelList getSubChannelList(String channelId, SubChannelCallback callback) {
        SubChannelRequest subChannelRequest = new SubChannelRequest();
        subChannelRequest.callback = callback;
        subChannelRequest.channelId = channelId;
        // An empty id sends a request built with an empty string and returns null. The result
        // arrives only through the HTTP callbacks; if it carries the single-channel tag, the empty
        // id makes it fail with "empty".
        if (StringUtils.isEmpty(channelId)) {
            HttpRequest request = NewsRequestFactory.getInstance().buildSubLocalChannels("");
            request.setExtraInfo(subChannelRequest);
            TaskDispatcher.submitRequest(request, this);
            return null;
        }
        SubChannelList subChannelList = subChannelLists.get(channelId);
        // A cached non-empty list returns synchronously, with no request and no callback.
        // Otherwise the method returns null and sends a request only for supported ids, so an
        // unsupported id never gets a callback.
        if (null != subChannelList && !subChannelList.isEmpty()) {
            return subChannelList;
        } else {
            if (isAnySubChannelSupported(channelId)) {

                HttpRequest request = NewsRequestFactory.getInstance()
                        .buildSubLocalChannels(channelId);
                request.setExtraInfo(subChannelRequest);

                TaskDispatcher.submitRequest(request, SubChannelManager.this);
            }
            return null;
        }
    }


    public String addCurCityToCellUrl(String channelId, String url) {
        String returnUrl = url;
        if (StringUtils.isEmpty(url)) {
            return returnUrl;
        }
        // 先去掉url中已有的cur_city参数
        if (url.contains("cur_city=") ) {
            // Strips an existing cur_city value together with its trailing "&":
            // "a?x=1&cur_city=12&y=2" becomes "a?x=1&y=2". When it is the last parameter the URL
            // is cut at it, so "a?x=1&cur_city=12" becomes "a?x=1&".
            int index = url.indexOf("cur_city=");
            String curCityAndNext = url.substring(index + "cur_city=".length());
            int indexEnd = curCityAndNext.indexOf("&");
            if (indexEnd >= 0) {
                String curCity = curCityAndNext.substring(0, indexEnd + 1);//city_id含&
                returnUrl = returnUrl.replace("cur_city=" + curCity, "");
            } else {
                returnUrl = url.substring(0, index);
            }
        }
        SubChannelInfo choosedSubChannel = SubChannelStore.getChoosedSubChannel(channelId);
        if (null != choosedSubChannel && !StringUtils.isEmpty(choosedSubChannel.cityid)) {
            // Chooses the joiner for city 34: "a?x=1&" gives "a?x=1&cur_city=34", "a?x=1&y=2"
            // gives "a?x=1&y=2&cur_city=34", and "a" gives "a?cur_city=34". With no chosen city
            // the stripped URL is returned as is.
            if (returnUrl.contains("?")) {
                if (returnUrl.endsWith("&")) {
                    returnUrl += "cur_city=" + choosedSubChannel.cityid;
                } else {
                    returnUrl += "&cur_city=" + choosedSubChannel.cityid;
                }
            } else {
                returnUrl += "?cur_city=" + choosedSubChannel.cityid;
            }
        }

        MainChannelUtils.logDebug("submgr", "addCurCityToCellUrl: "+ channelId + " | orgUrl= "+url + " | url= "+ returnUrl);
        return returnUrl;
    }

    public void release() {

    }

    /**
     * Non-static inner class carried as a request's extra info, pairing the requested channel id
     * with the caller's callback.
     */
    public class SubChannelRequest {
        public String channelId;
        public SubChannelCallback callback;
    }

    /**
     * Gives the same result as addCurCityToCellUrl.
     */
    public String urlAddCurCity(String channelId, String url) {
        return addCurCityToCellUrl(channelId, url);
    }
}
