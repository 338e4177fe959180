/*
 * Follows several recommended users and topics with one network request. requestBatchFocus sorts
 * the items into user uins, media ids and topic ids and sends them as three url parameters. On ret
 * "0" it stores the followed items in the user and topic caches and saves the subscribe limits
 * from the response; on "-1201" it logs the current user out. The callback then gets the parsed
 * result, or a failure result when nothing was parsed or the request failed. The class is a lazily
 * created singleton.
 */
package app.focus.batch;

import android.text.TextUtils;

import com.tencent.news.cache.focus.BatchFocusResult;
import com.tencent.news.cache.focus.BatchFocusResultData;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.RecommendItem;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.cache.UserFocusCache;
import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.user.session.LogoutHelper;
import app.util.CollectionUtils2;
import topic.cache.TopicCache;

import java.util.ArrayList;
import java.util.List;

public class BatchFocusUserController implements BatchFocusService {
    public static final String TAG = "BatchFocusUserController";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile BatchFocusUserController INSTANCE;

    public static BatchFocusUserController getInstance() {
        if (INSTANCE == null) {
            synchronized (BatchFocusUserController.class) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new BatchFocusUserController();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void requestBatchFocus(List<RecommendItem> recommendItems, rx.functions.Action1<BatchFocusResult> callback) {
        // With no callback, nothing is sent, since no one could receive the result.
        if (callback == null) {
            return;
        }
        // A null or empty list succeeds at once, without a request.
        if (CollectionUtils2.isEmpty(recommendItems)) {
            callback.call(BatchFocusResult.success());
            return;
        }
        List<String> uids = new ArrayList<String>();
        List<String> oids = new ArrayList<String>();
        List<String> topicids = new ArrayList<String>();
        // Null items and types other than "user" and "topic" are skipped.
        for (int i = 0; i < recommendItems.size(); i++) {
            RecommendItem recommendItem = recommendItems.get(i);
            if (recommendItem != null) {
                String type = recommendItem.getType();
                if ("user".equals(type)) {
                    GuestInfo guest = recommendItem.getUser();
                    // Only available guests count. An OM guest goes in by media id, any other
                    // guest by uin.
                    if(guest != null && guest.isAvaliable()) {
                        if(guest.isOM()){
                            oids.add(guest.getMediaid());
                        }else{
                            uids.add(guest.getUin());
                        }
                    }
                } else if ("topic".equals(type)) {
                    TopicItem topicItem = recommendItem.getTopic();
                    // Topics without a tpid are skipped.
                    if (topicItem != null && !TextUtils.isEmpty(topicItem.getTpid())) {
                        topicids.add(topicItem.getTpid());
                    }
                }
            }
        }
        // The request goes out even when all three id lists are empty, for example when every item
        // had an unknown type. setIgnoreCache(true) makes each call reach the server.
        new TnRequest.GetRequest<BatchFocusResult>(NewsRequestFactory.RL_BASE_URL + "taf/user/multiFollow")
                .addUrlParams("ids", CollectionUtils2.join(uids))
                .addUrlParams("oids", CollectionUtils2.join(oids))
                .addUrlParams("topicids", CollectionUtils2.join(topicids))
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<BatchFocusResult>() {
                    @Override
                    public BatchFocusResult parser(String s) {
                        // Parses the whole body with the shared full Gson; a parse that yields
                        // null ends as a failure result below.
                        return GsonProvider.getFullGson().fromJson(s, BatchFocusResult.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<BatchFocusResult>() {
                    @Override
                    public void onSuccess(TnRequest<BatchFocusResult> request, NetworkResponse<BatchFocusResult> response) {
                        BatchFocusResult result = response.getData();
                        // Followed items are cached before the limits are saved and before the
                        // callback runs, so the callback sees the updated caches.
                        if (result != null && "0".equals(result.ret)) {
                            cacheSucceededFocus(recommendItems, result.data);

                            if (result.data != null) {
                                // The response's canUserSub and canTopicSub become the follow
                                // limits of the user and topic caches.
                                int maxUserSubscribeCnt = result.data.getCanUserSub();
                                int maxTopicSubscribeCnt = result.data.getCanTopicSub();
                                saveSubscribeFlags(maxUserSubscribeCnt, maxTopicSubscribeCnt);
                            } else {
                                UploadLog.logInfoAlt(TAG, "loadNetData ret data is null");
                            }
                        } else if (result != null && "-1201".equals(result.ret)) {
                            // "-1201" logs the current user out; the callback below still receives
                            // this result.
                            LogoutHelper.logoutCurrent();
                            UploadLog.logWarning(TAG, "登录态失效");
                        }

                        if (result != null) {
                            UploadLog.logInfoAlt(TAG, "loadNetData ret is " + result.ret);
                        }

                        // Any parsed result is passed on as it is, even one whose ret is neither
                        // "0" nor "-1201".
                        callback.call(result != null ? result : BatchFocusResult.failure());
                    }

                    @Override
                    public void onError(TnRequest<BatchFocusResult> request, NetworkResponse<BatchFocusResult> response) {
                        // A null response skips only the log; the failure callback runs either
                        // way.
                        if (response != null) {
                            UploadLog.logWarning(TAG, "loadNetData onError tips:" + response.getLegacyInfo() + " response:" + response.getException());
                        }
                        callback.call(BatchFocusResult.failure());
                    }

                    // A cancelled request never calls the callback.
                    @Override
                    public void onCanceled(TnRequest<BatchFocusResult> request, NetworkResponse<BatchFocusResult> response) {
                    }
                })
                .newRequest().execute();
    }


    private void saveSubscribeFlags(int maxUserSubscribeCnt, int maxTopicSubscribeCnt) {
        // The topic limit goes to TopicCache and the user limit to UserFocusCache.
        TopicCache.getInstance().setLimit(maxTopicSubscribeCnt);
        UserFocusCache.getInstance().setLimit(maxUserSubscribeCnt);
        UploadLog.logInfoAlt(TAG, "loadNetData canUserSub: " + maxUserSubscribeCnt + " canTopicSub:" + maxTopicSubscribeCnt);
    }

    private void cacheSucceededFocus(List<RecommendItem> recommendItems, BatchFocusResultData batchFocusResultData) {
        // Nothing is cached without items, data or a success list.
        if (CollectionUtils2.isEmpty(recommendItems) || batchFocusResultData == null || !batchFocusResultData.hasSucList()) {
            return;
        }
        List<GuestInfo> guests = new ArrayList<>();
        List<TopicItem> subTopics = new ArrayList<>();
        List<String> sucList = batchFocusResultData.suc_list;
        for (RecommendItem recommendItem : recommendItems) {
            if (recommendItem == null) {
                continue ;
            }
            String type = recommendItem.getType();
            if ("user".equals(type)) {
                GuestInfo user = recommendItem.getUser();
                // A user counts as followed when its focus id is in suc_list; a topic counts when
                // its tpid is.
                if (user != null && sucList.contains(user.getFocusId())) {
                    guests.add(user);
                }
            } else if ("topic".equals(type)) {
                TopicItem topicItem = recommendItem.getTopic();
                if(topicItem != null && !TextUtils.isEmpty(topicItem.getTpid()) && sucList.contains(topicItem.getTpid())) {
                    subTopics.add(topicItem);
                }
            }
        }
        // Both caches are called even when their list is empty.
        UserFocusCache.getInstance().cacheGuests(guests);
        TopicCache.getInstance().cacheTopics(subTopics);
    }
}
