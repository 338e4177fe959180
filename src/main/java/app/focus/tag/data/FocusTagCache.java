package app.focus.tag.data;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;

import app.focus.cache2.MyFocusCache;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.news.request.SubAndTopicApi;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Queue;

/**
 * 所有关注标签的缓存
 */
public class FocusTagCache extends AbsTopicTagCpCache<TagItem> {

    public static FocusTagCache instance = null;

    /**
     * Synchronized so concurrent first calls still create exactly one instance.
     */
    public static synchronized FocusTagCache getInstance() {
        if (instance == null) {
            instance = new FocusTagCache();
        }
        return instance;
    }

    @Override
    public HttpTagDispatch.HttpTag getHttpTag() {
        return HttpTagDispatch.HttpTag.SYNC_SUB_TAG;
    }

    @Override
    public void init() {

        // Set before super.init() runs. It also prefixes every log entry in this class.
        tag = "TagCache";

        super.init();

    }

    @Override
    public void onStateChanged() {
        // 同时更新MyFocusCache里的数据
        MyFocusData focusData = MyFocusCache.getInstance().buildFocusData();
        // The tag list is mirrored into MyFocusCache and written to disk. A new ArrayList gives
        // that data its own copy.
        focusData.setTagList(new ArrayList<>(getAllItems()));
        MyFocusCache.getInstance().writeCacheToDisk(focusData);
    }


    @Override
    public SubSimpleItem toSubSimpleItem(TagItem tagItem) {
        return null;
    }

    @Override
    public String getItemId(TagItem tagItem) {
        // The tag name serves as both id and value. A null tag maps to "".
        return (tagItem != null) ? tagItem.getTagname() : "";
    }

    @Override
    public String getItemValue(TagItem tagItem) {
        return (tagItem != null) ? tagItem.getTagname() : "";
    }

    @Override
    public TagItem createItem(String value) {
        return new TagItem(value);
    }

    @Override
    public Type getListType() {
        // TypeToken keeps the generic Queue<TagItem> type that Gson needs, which plain class
        // literals lose to erasure.
        return new TypeToken<Queue<TagItem>>() {
        }.getType();
    }

    @Override
    public void sendSubscriptionRequest(String reason, TagItem subItem, TagItem unSubItem) {
        // An absent side is sent as "", so one request can carry a subscribe, an unsubscribe, or
        // both.
        String subValue = "";
        String unSubValue = "";
        if (subItem != null) {
            subValue = subItem.getTagname();
        }
        if (unSubItem != null) {
            unSubValue = unSubItem.getTagname();
        }
        // This cache is the request's callback.
        TaskDispatcher.submitRequest(SubAndTopicApi.syncSubTag(reason, subValue, unSubValue), this);
        UploadLog.logInfoAlt(tag + "doSync", "subKeys:" + subValue
                + ", cancelSubKey:" + unSubValue);
    }

    @Override
    public void logSubscriptionState(String msg, String subValue, String unSubValue) {
        UploadLog.logInfoAlt(tag + "-sync-" + "OK", String.format(logFormat, msg, subValue,
                unSubValue));
    }

    @Override
    public void sendWriteBack(TagItem item, String subOrCanel) {

    }

    @Override
    public void setSubscribed(TagItem tagItem, boolean isSubscribed) {
        if (isSubscribed) {
            // 订阅上报
            UploadLog.logInfoAlt(tag + "-doSub", "subTagids:" + getItemId(tagItem));
        } else {
            // 取消订阅上报
            UploadLog.logInfoAlt(tag + "-doCancelSub", "cancelSubTagids:" + getItemId(tagItem));
        }
    }

    @Override
    public void handleRequestError(HttpRequest request, String httpRequestTag) {
        // A null request logs nothing. Otherwise the "add" and "del" parameters are logged.
        if (request != null) {
            UploadLog.logInfoAlt(tag + "-sync-" + httpRequestTag, "subtagids:"
                    + request.getUrlParams("add") + " canceltagids:"
                    + request.getUrlParams("del"));
        }
    }

    @Override
    public int getSubMode() {
        return 1;
    }

    @Override
    public void setLimit(int limit) {

    }

    @Override
    public String getSavePath() {
        // One file per user, e.g. cacheDirPath + "TagCache/" + safe user id + ".json".
        String str = StringUtils.getSafeFileName(UserInfoManager.getQqOrWxUserId());
        return cacheDirPath + "TagCache" + File.separator + str + ".json";
    }

    /**
     * Follows the tag (see addItem).
     */
    public void addTag(TagItem tag) {
        addItem(tag);
    }

    /**
     * Stops following the tag (see removeItem).
     */
    public void removeTag(TagItem tag) {
        removeItem(tag);
    }
}
