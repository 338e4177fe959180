/*
 * Keeps the set of users and creators the signed-in account follows, as a process-wide singleton
 * built on AbsTopicTagCpCache. It fills in the per-type pieces that base class asks for: the key
 * of each item (its focus id), the Gson list type, the per-account save path, the sync request and
 * the log lines. Public follow and unfollow calls take CpInfo and turn it into GuestInfo before
 * handing it to the base class. refreshSubs rebuilds itemMap from a server id list. onStateChanged
 * copies every item into MyFocusCache and writes that to disk. setPushOpen keeps the push flag in
 * step across subQueue, pendingSub and itemMap.
 */
package app.cache;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;
import com.tencent.news.ui.my.focusfans.focus.model.SubId;
import com.tencent.news.webview.utils.HtmlHelper;

import app.focus.cache2.MyFocusCache;
import app.list.item.GuestUtils;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.news.request.SubAndTopicApi;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

/**
 * 关注缓存
 * 用户Cp关注
 */
public class UserFocusCache extends AbsTopicTagCpCache<GuestInfo> {


    /**
     * Creates the shared instance lazily; the method is synchronized on the class, so concurrent
     * first calls through it create just one.
     */
    public static synchronized UserFocusCache getInstance() {
        if (instance == null) {
            instance = new UserFocusCache();
        }
        return instance;
    }

    public static UserFocusCache instance;

    /**
     * 值为1时isSyncAllowed返回true
     */
    public int syncLimit = 1;

    public boolean isSyncAllowed() {
        return syncLimit == 1;
    }

    @Override
    public HttpTagDispatch.HttpTag getHttpTag() {
        return HttpTagDispatch.HttpTag.SYNC_SUB_CP;
    }

    @Override
    public String getKey(GuestInfo item) {
        if (item != null) {
        return item.getFocusId();
        } else {
            return "";
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can rebuild the
        // saved Queue with GuestInfo elements.
        return new TypeToken<Queue<GuestInfo>>() {
        }.getType();
    }

    @Override
    public GuestInfo createItem(String userId) {
        return new GuestInfo(userId);
    }

    @Override
    public void setFansNum(GuestInfo in, String fansNum) {
        // The 0 passed to parseInt is the fallback value for fansNum.
        in.fansnum = StringUtils.parseInt(fansNum, 0);
    }

    @Override
    public int getSubMode() {
        // The same value 4 that toSimpleItem sets as the item type.
        return 4;
    }

    @Override
    public String getDisplayName(GuestInfo item) {
        return item.getNick();
    }

    @Override
    public void init() {
        // tag prefixes every log key written by this class; it is assigned before super.init()
        // runs.
        tag = "UserFocusCache";
        super.init();
    }

    @Override
    public String getSavePath() {
        // Each QQ or WeChat account gets its own file, cacheDirPath + "UserFocusCache" + separator
        // + encoded user id + ".json".
        String fileName = StringUtils.encodeFileName(UserInfoManager.getQqOrWxUserId());
        return cacheDirPath + "UserFocusCache" + File.separator
                + fileName + ".json";
    }

    /**
     * 用给定的订阅列表重建缓存，列表中已有的条目优先使用
     */
    public synchronized void refreshSubs(List<SubId> subIds, List<GuestInfo> items) {
        // An empty or missing id list clears all follows. Otherwise an item already in items is
        // reused, keeping its counts and flags, and any other id gets a bare GuestInfo from
        // toGuestInfo.
        if(CollectionUtils2.isEmpty(subIds)) {
            itemMap.clear();
        }else {
            // LinkedHashMap keeps the server's order, and a repeated id stays at its first
            // position. The map is built first, so itemMap is cleared only after every entry
            // exists.
            HashMap<String, GuestInfo> tmpMap = new LinkedHashMap<>();
            for (SubId subId : subIds) {
                if (containsKey(items, subId.id)) {
                    tmpMap.put(subId.id, findInList(items, subId.id));
                } else {
                    tmpMap.put(subId.id, toGuestInfo(subId));
                }
            }
            itemMap.clear();
            itemMap.putAll(tmpMap);
        }
        // Both branches end here, after itemMap holds its new contents.
        refreshWriteBack();
    }

    private GuestInfo toGuestInfo(SubId in) {
        if(in == null) {
            return null;
        }
        GuestInfo out = new GuestInfo();
        // Media ids go into mediaid; any other id is stored as uin.
        if(in.isMediaId()) {
            out.mediaid = in.id;
        }else {
            out.uin = in.id;
        }
        return out;
    }

    @Override
    public void onStateChanged() {
        MyFocusData myFocusData = MyFocusCache.getInstance().buildFocusData();
        // The items are copied into a new list, so MyFocusData does not share the cache's own
        // collection.
        myFocusData.setSubList(new ArrayList<>(getAllItems()));
        MyFocusCache.getInstance().writeCacheToDisk(myFocusData);
    }

    @Override
    public void logSubscriptionState(String t, String format1, String format2) {
        // logFormat comes from the base class and is filled with t, format1 and format2 in that
        // order.
        UploadLog.logInfoAlt(tag + "-sync-OK", String.format(logFormat, t, format1, format2));
    }

    public synchronized void addSub(CpInfo item) {
        super.addItem(GuestUtils.cpInfoToGuest(item));
    }

    public synchronized void addSub(CpInfo item, String reportAlsoModId) {
        super.addItemWithText(GuestUtils.cpInfoToGuest(item), reportAlsoModId);
    }

    public synchronized void cancelSub(CpInfo item) {
        // The overloads chain down: no report module id becomes null, and no key prefix becomes 0.
        cancelSub(item, null);
    }

    public synchronized void cancelSub(CpInfo item, String reportAlsoModId) {
        cancelSub(item, reportAlsoModId, 0);
    }

    public synchronized void cancelSub(CpInfo item, String reportAlsoModId, int reportKeyPrefix) {
        super.unsubscribeItem(GuestUtils.cpInfoToGuest(item), reportAlsoModId, reportKeyPrefix);
    }

    public synchronized void setPushOpen(String cpId, String isOpend) {

        // Items are matched by media id, not focus id. Every holder is checked so the flag agrees
        // wherever the same creator sits.
        for (GuestInfo item : subQueue) {
            if (item != null) {
                if (item.getMediaid().equals(cpId)) {
                    item.setOpenPush(isOpend);
                }
            }
        }

        if(pendingSub != null){
            if(pendingSub.getMediaid().equals(cpId)){
                pendingSub.setOpenPush(isOpend);
            }
        }

        for (String itemId : itemMap.keySet()) {
            GuestInfo guestInfo = itemMap.get(itemId);
            if (guestInfo != null) {
                if (guestInfo.getMediaid().equals(cpId)) {
                    guestInfo.setOpenPush(isOpend);
                }
            }
        }

    }

    /**
     * 将订阅条目转换为SubSimpleItem
     */
    @Override
    public SubSimpleItem toSimpleItem(GuestInfo item) {
        SubSimpleItem simpleItem = new SubSimpleItem();
        simpleItem.setId(item.getFocusId());
        // The same fansnum goes in twice: as text for the sub count and as a number for the join
        // count.
        simpleItem.setSubCount("" + item.fansnum);
        simpleItem.setTpJoinCount(item.fansnum);
        simpleItem.setType(4);
        return simpleItem;
    }

    public boolean isPushOpen(String mediaId) {
        if (StringUtils.isEmpty(mediaId)) {
            return false;
        }

        // Returns the flag of the first merged item with this media id; an empty id or no match
        // gives false.
        for (GuestInfo guestInfo : getMergedItems()) {
            if (guestInfo != null) {
                if (guestInfo.getMediaid().equals(mediaId)) {
                    return guestInfo.isOpenPush();
                }
            }
        }
        return false;
    }

    @Override
    public void setLimit(int limit) {
        syncLimit = limit;
    }

    @Override
    public void doSync(String lastCacheId, GuestInfo subItem, GuestInfo cancelSubItem) {

        String subUids = "";
        String cancelSubUid = "";
        String userType = "";
        FocusReportExtraInfo reportExtraInfo = null;
        // A subscribe takes precedence over a cancel. If both are null, empty ids, an empty user
        // type and null extra info are sent.
        if (subItem != null) {
            subUids = subItem.getFocusId();
            userType = subItem.getSubType();
            reportExtraInfo = subItem.reportExtraInfo;
        } else if (cancelSubItem != null) {
            cancelSubUid = cancelSubItem.getFocusId();
            userType = cancelSubItem.getSubType();
            reportExtraInfo = cancelSubItem.reportExtraInfo;
        }

        // This cache is passed to submitRequest along with the request, so its callbacks, such as
        // handleRequestError, receive the reply.
        TaskDispatcher.submitRequest(SubAndTopicApi.syncSubCp(lastCacheId, subUids, cancelSubUid, userType, reportExtraInfo), this);
        UploadLog.logInfoAlt(tag + "-doSync", "subKeys:" + subUids + ", cancelSubKey:" + cancelSubUid);
    }

    @Override
    public void logSubChange(GuestInfo item, boolean isSub) {
        if (isSub) {
            UploadLog.logInfoAlt(tag + "-doSub", "subUserids:" + getKey(item));
        } else {
            UploadLog.logInfoAlt(tag + "-doCancelSub", "cancelSubUserids:" + getKey(item));
        }
    }

    @Override
    public void handleRequestError(HttpRequest request, String errorType) {
        // Logs the add and del parameters of the failed request under the error type; a null
        // request logs nothing.
        if (request != null) {
            UploadLog.logInfoAlt(tag + "-sync-" + errorType,
                    "subKeys:" + request.getUrlParams("add")
                            + " cancelSubKeys:" + request.getUrlParams("del"));
        }
    }

    /**
     * The page section that shows the media with the id (its card as HTML).
     */
    public String buildMediaHtml(String focusId) {
        return HtmlHelper.buildMediaHtml(focusId);
    }

    /**
     * Whether follows are synced with the server one by one (a sync limit of 1).
     */
    public boolean isSyncMode() {
        return isSyncAllowed();
    }

    /**
     * The user followed the item: it joins the follows with its count of interactions.
     */
    public void logSubChange(GuestInfo item, String subValue) {
        // Unlike the boolean overload, this one changes the cache instead of only logging.
        addItemWithSubCount(item, subValue);
    }

    /**
     * The user stopped following the item.
     */
    public void logUnsubChange(GuestInfo item, String subValue) {
        removeItemWithSubCount(item, subValue);
    }

    /**
     * Stores the users the account follows.
     */
    public void cacheGuests(List<GuestInfo> guests) {
        putItems(guests);
    }

    public boolean isFocused(String key) {
        return isSubscribed(key);
    }

    public void addChannelChangeListener(ChannelChangeListener listener) {
        addListener(listener);
    }

    public void addFocus(CpInfo item) {
        addSub(item);
    }

    public void cancelFocus(CpInfo item) {
        cancelSub(item);
    }

    @Override
    public void sendWriteBack(GuestInfo in, String fansNum) {
        // Only the item's fansnum is updated, parsed from fansNum.
        setFansNum(in, fansNum);
    }

    @Override
    public SubSimpleItem toSubSimpleItem(GuestInfo item) {
        return toSimpleItem(item);
    }
}
