/*
 * Keeps the app's red-dot badges and bottom-tab tips in step with server and local counts.
 * fetchRedDotData asks the server for subscription updates, using the stored rss and attention
 * check times, and uses this singleton as the callback. If the main account is unavailable it
 * clears the message-related slots instead. A successful reply with a positive count is turned
 * into a "hobby_message" tab config and posted on the sticky event bus. The private helpers share
 * one rule: a positive count is set on a RedDotManager slot and a zero or negative count refreshes
 * it. Sign tips are kept in static fields so other screens can read them.
 */
package app.manager;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.reddot.HobbyRedDotDataEntity;
import com.tencent.news.model.pojo.reddot.NewMsgUserInfo;
import com.tencent.news.model.pojo.reddot.RedDotDataSignTips;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.ChannelRedDotManager.RefreshEvent2;
import app.article.meta.RemoteConfigHelper;
import app.article.meta.RedDotManager;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.prefs.AppPreferences;
import app.prefs.RedDotMsgPrefs;
import app.rx.StickyEventBus;
import app.news.request.NewsRequestFactory;
import app.report2.ItemExposeReporter;
import app.tab.config.TabConfigStore;
import app.thread.TaskDispatcher;
import app.log.upload.UploadLog;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedDotDataFetcher implements HttpCallback {
    public static final String TAG = "RedDotDataFetcher";
    public static final String PROMPT_TYPE_1 = "1";
    public static final String PROMPT_TYPE_2 = "2";
    public static final String PROMPT_TYPE_3 = "3";
    /**
     * Created on first call to getInstance and never reset.
     */
    public static RedDotDataFetcher instance;

    /**
     * Holds the latest non-null sign tips written by setSignTips.
     */
    public static RedDotDataSignTips signTipsData;
    /**
     * The same sign tips under the name the user center reads them by.
     */
    public static RedDotDataSignTips lastSignTips;

    /**
     * The static synchronized method also locks the class object inside, so creation and read
     * happen under the same lock and concurrent callers get a single instance.
     */
    public static synchronized RedDotDataFetcher getInstance() {
        RedDotDataFetcher fetcher;
        synchronized (RedDotDataFetcher.class) {
            if (instance == null) {
                instance = new RedDotDataFetcher();
            }
            fetcher = instance;
        }
        return fetcher;
    }

    /**
     * Slot 30 reflects the hobby-shop tip. handleBottomTabConfig passes the tip state 1 or 0 here,
     * so 1 sets the count and 0 refreshes the slot.
     */
    private void setRedDot30(int count) {
        if (count > 0) {
            RedDotManager.getInstance().setCount(30, count);
        } else {
            RedDotManager.getInstance().refreshSlot(30);
        }
    }

    private void setRedDot32(int count) {
        if (count > 0) {
            RedDotManager.getInstance().setCount(32, count);
        } else {
            RedDotManager.getInstance().refreshSlot(32);
        }
    }

    private void setRedDot31(int count) {
        if (count > 0) {
            RedDotManager.getInstance().setCount(31, count);
        } else {
            RedDotManager.getInstance().refreshSlot(31);
        }
    }

    /**
     * Both slots get the same value; at zero or below both are refreshed, slot 34 before slot 33.
     */
    private void setRedDot33And34(int redDotValue) {
        if (redDotValue > 0) {
            RedDotManager.getInstance().setCount(34, redDotValue);
            RedDotManager.getInstance().setCount(33, redDotValue);
        } else {
            RedDotManager.getInstance().refreshSlot(34);
            RedDotManager.getInstance().refreshSlot(33);
        }
    }

    private void setRedDot35(int hobbyShopMsgCounts) {
        if (hobbyShopMsgCounts > 0) {
            RedDotManager.getInstance().setCount(35, hobbyShopMsgCounts);
        } else {
            RedDotManager.getInstance().refreshSlot(35);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Only replies to the subscribe-update request whose body is a HobbyRedDotDataEntity are
        // handled. Other tags, other types, a non-zero code or a count of zero leave the tab tips
        // unchanged.
        if (request != null && response != null && request.getTag().equals(HttpTagDispatch.HttpTag.CHECK_SUBSCRIBE_UPDATE) && (response instanceof HobbyRedDotDataEntity)) {
            HobbyRedDotDataEntity entity = (HobbyRedDotDataEntity) response;
            if (entity.getCode() == 0 && entity.getData() > 0) {
                BottomTabListConfig bottomTabListConfig = new BottomTabListConfig();
                // Tip type "2" with the count as label, for example data 5 gives label "5".
                bottomTabListConfig.setTipType("2");
                bottomTabListConfig.setLabel("" + entity.getData());
                Map<String, BottomTabListConfig> tabConfigList = new HashMap<>();
                tabConfigList.put("hobby_message", bottomTabListConfig);
                TabConfigStore tabConfigStore = new TabConfigStore();
                tabConfigStore.putAllConfigs(tabConfigList);
                StickyEventBus.getInstance().post(tabConfigStore);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errorMsg) {
    }

    /**
     * Requests are sent only for an available main account; otherwise slots 25, 26, 24, 17, 27 and
     * 30 are refreshed and no request is made.
     */
    public void fetchRedDotData() {
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            clearRedDots();
            return;
        }
        long rssCheckTime = AppPreferences.getRssCheckTime();
        long attentionCheckTime = AppPreferences.getAttentionCheckTime();
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildCheckSubscribeUpdate("", rssCheckTime, attentionCheckTime), this);
    }

    /**
     * Falls back to "1" when the remote config or its prompt type is missing.
     */
    private String getPromptType() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig == null || remoteConfig.getMsgPromptType() == null) {
            return "1";
        }
        return remoteConfig.getMsgPromptType();
    }

    private void clearRedDots() {
        RedDotManager.getInstance().refreshSlot(25);
        RedDotManager.getInstance().refreshSlot(26);
        RedDotManager.getInstance().refreshSlot(24);
        RedDotManager.getInstance().refreshSlot(17);
        RedDotManager.getInstance().refreshSlot(27);
        RedDotManager.getInstance().refreshSlot(30);
    }

    /**
     * Slot 17 gets the combined weibo total, slot 24 always follows the total, and slot 27 always
     * gets the my-message count. Prompt type "3" only refreshes slot 17 and skips the my-message
     * fallback. Type "1" shows the total only when it is positive. Example: type "1", slot25Count
     * 2, slot26Count 0 and weiboExtraCount 1 give a total of 3, so nodes 17 and 24 get 3 with the
     * flag false and the fallback does nothing.
     */
    private void refreshWeiboRedDots() {
        if (RedDotManager.slot25Count > 0) {
            RedDotManager.getInstance().setCount(25, RedDotManager.slot25Count);
        } else {
            RedDotManager.getInstance().refreshSlot(25);
        }
        if (RedDotManager.slot26Count > 0) {
            RedDotManager.getInstance().setCount(26, RedDotManager.slot26Count);
        } else {
            RedDotManager.getInstance().refreshSlot(26);
        }
        String type = CommonValuesHelper.getWeiboMsgPromptType();
        boolean handledPrompt = false;
        int totalNum = RedDotManager.slot26Count + RedDotManager.weiboExtraCount + RedDotManager.slot25Count;
        if ("3".equals(type)) {
            RedDotManager.getInstance().refreshSlot(17);
        } else if ("1".equals(type)) {
            if (totalNum > 0) {
                RedDotManager.getInstance().updateNode(17, totalNum, false);
                handledPrompt = true;
            }
        } else {
            // any other prompt type counts as handled, only "2" updates the node
            if ("2".equals(type)) {
                RedDotManager.getInstance().updateNode(17, totalNum, true);
            }
            handledPrompt = true;
        }
        if (totalNum > 0) {
            RedDotManager.getInstance().updateNode(24, totalNum, false);
        } else {
            RedDotManager.getInstance().refreshSlot(24);
        }
        int myMsgNotifyNum = RedDotManager.myMsgNotifyCount;
        // Under type "1" with a total of zero, handledPrompt is still false, so slot 17 shows the
        // my-message count with the flag true if it is positive, and is refreshed otherwise. Under
        // other types the fallback runs only when the total is zero.
        if (!"3".equals(type)) {
            if ((!handledPrompt || totalNum == 0) && myMsgNotifyNum > 0) {
                RedDotManager.getInstance().updateNode(17, myMsgNotifyNum, true);
            } else if (!handledPrompt) {
                RedDotManager.getInstance().refreshSlot(17);
            }
        }
        RedDotManager.getInstance().updateNode(27, myMsgNotifyNum, true);
    }

    /**
     * The refresh event is always posted. The "hobby_message" tip (type "1", empty label) is added
     * only when the current tab is not "hobby_square" and the hobby message count is positive.
     */
    private void showHobbyMessageDot() {
        StickyEventBus.getInstance().post(new RefreshEvent2());
        if (!ItemExposeReporter.getCurrentTab().equals("hobby_square") && RedDotManager.hobbyMessageCount > 0) {
            BottomTabListConfig bottomTabListConfig = new BottomTabListConfig();
            bottomTabListConfig.setTipType("1");
            bottomTabListConfig.setLabel("");
            Map<String, BottomTabListConfig> tabConfigList = new HashMap<>();
            tabConfigList.put("hobby_message", bottomTabListConfig);
            TabConfigStore tabConfigStore = new TabConfigStore();
            tabConfigStore.putAllConfigs(tabConfigList);
            StickyEventBus.getInstance().post(tabConfigStore);
        }
    }

    /**
     * Fills slots 21, 22, 23 and 29 from the four counts. Each count is set when positive and
     * refreshed otherwise, and only the notify count is logged.
     */
    public static void setMyMsgRedDots(int commentNum, int atNum, int myMsgNotifyNum, int fansNum) {
        if (commentNum > 0) {
            RedDotManager.getInstance().setCount(21, commentNum);
        } else {
            RedDotManager.getInstance().refreshSlot(21);
        }
        if (atNum > 0) {
            RedDotManager.getInstance().setCount(22, atNum);
        } else {
            RedDotManager.getInstance().refreshSlot(22);
        }
        if (myMsgNotifyNum > 0) {
            UploadLog.logDebug("mymsgreddot", "showRedDotGroup, myMsgNotifyNum=" + myMsgNotifyNum);
            RedDotManager.getInstance().setCount(23, myMsgNotifyNum);
        } else {
            RedDotManager.getInstance().refreshSlot(23);
        }
        if (fansNum > 0) {
            RedDotManager.getInstance().setCount(29, fansNum);
        } else {
            RedDotManager.getInstance().refreshSlot(29);
        }
    }

    /**
     * Without an encoded uin nothing is saved and the view is not told. The list is stored under
     * that uin, and then passed to the user center view if one is still alive.
     */
    private void saveNewMsgUserInfo(List<NewMsgUserInfo> newMsgUsers) {
        String userOpenId = UserInfoManager.getEncodedUin();
        if (StringUtils.isEmpty((CharSequence) userOpenId)) {
            return;
        }
        RedDotMsgPrefs.saveMsgList(newMsgUsers, userOpenId);
        logMyMsgInfo("[processNewMsgUserInfo]write to sp");
        WeakReference<UserCenterView> refView = UserCenterView.INSTANCE_REF;
        if (refView != null) {
            UserCenterView view = refView.get();
            if (view != null) {
                view.onNewMsgUsers(newMsgUsers);
            }
        }
    }

    public static void logMyMsgInfo(String log) {
        UploadLog.logInfoAlt("MyMsgUserInfo", log);
    }

    /**
     * Changes the map passed in. A "hobby_shop" tip of type "1" sets the shop tip state to 1 and
     * drops that entry when the user is already on that tab. Type "0" sets the state to 0, and
     * other tip types keep the previous state, which is then pushed to slot 30. The entry for the
     * current tab is always removed before posting, so the tab the user is on gets no tip.
     */
    private void handleBottomTabConfig(Map<String, BottomTabListConfig> bottomTabListConfig) {
        UploadLog.logInfoAlt(TAG, "BottomTabListConfig is " + (bottomTabListConfig == null ? "null" : bottomTabListConfig.toString()));
        if (bottomTabListConfig != null) {
            BottomTabListConfig hobbyTabListConfig = bottomTabListConfig.get("hobby_shop");
            if (hobbyTabListConfig != null) {
                if (hobbyTabListConfig.getTipType().equals("1")) {
                    RedDotManager.hobbyShopTipState = 1;
                    if (ItemExposeReporter.getCurrentTab().equals("hobby_shop")) {
                        bottomTabListConfig.remove("hobby_shop");
                    }
                } else if (hobbyTabListConfig.getTipType().equals("0")) {
                    RedDotManager.hobbyShopTipState = 0;
                }
                setRedDot30(RedDotManager.hobbyShopTipState);
            }
            String currentTab = ItemExposeReporter.getCurrentTab();
            if (!TextUtils.isEmpty(currentTab) && bottomTabListConfig.containsKey(currentTab)) {
                bottomTabListConfig.remove(currentTab);
            }
            TabConfigStore tabConfigStore = new TabConfigStore();
            tabConfigStore.putAllConfigs(bottomTabListConfig);
            StickyEventBus.getInstance().post(tabConfigStore);
        }
    }

    /**
     * Null tips are ignored, so an older value stays in both static fields.
     */
    private void setSignTips(RedDotDataSignTips signTips) {
        if (signTips != null) {
            signTipsData = signTips;
            lastSignTips = signTips;
            UploadLog.logInfoAlt("FlexEntryView", "->sNewsetSignTipsData ......");
            WeakReference<UserCenterView> refView = UserCenterView.INSTANCE_REF;
            if (refView != null) {
                UserCenterView view = refView.get();
            }
        }
    }
}
