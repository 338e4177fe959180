/*
 * Turns the Intent that opens an article detail page into a RelatedItemParams and, where possible,
 * into a prefetched BaseNewsDetailPresenter. resolvePushIntent reads push launches from a URI,
 * from an OPPO JSON extra or from plain extras; resolveDetailIntent reads in-app launches from
 * extras. Both first look up DetailPrefetcher.takeRequest with the article key. On a hit the
 * presenter's own params are used; otherwise a new RelatedItemParams is built from the intent.
 * Each path stores its outcome in dataManager, params and resolved, and returns the same boolean
 * it stores in resolved; the getters at the end read these fields back.
 */
package comment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.channel.data.ChannelDataManager;
import app.detail.simple.cache.DetailPrefetcher;
import app.log.upload.UploadLog;
import app.valtalio.ErrorReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import news.detail.content.BaseNewsDetailPresenter;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentResolver {

    /**
     * Holds the presenter taken from DetailPrefetcher, or null when the last lookup found none.
     */
    public BaseNewsDetailPresenter dataManager;
    public RelatedItemParams params;
    /**
     * Mirrors the return value of the last resolve call; it stays false until a resolve succeeds.
     */
    public boolean resolved = false;

    /**
     * Returns an empty string for a null intent or when reading the extras throws, for example
     * when the intent has no extras and readPageJumpType receives a null bundle.
     */
    public static String getPageJumpType(Intent intent) {
        if (intent == null) {
            return "";
        }
        String pageJumpType = "";
        try {
            pageJumpType = readPageJumpType(intent.getExtras());
        } catch (Exception e) {
            UploadLog.logWarning("IntentResolver", "bundle数据解析异常", e);
        }
        return pageJumpType;
    }

    /**
     * Requires a non-null bundle; returns an empty string when the key is absent.
     */
    public static String readPageJumpType(Bundle bundle) {
        if (bundle.containsKey("pageJumpType")) {
            return bundle.getString("pageJumpType");
        }
        return "";
    }

    public BaseNewsDetailPresenter getDataManager() {
        return dataManager;
    }

    public RelatedItemParams getParams() {
        return params;
    }

    /**
     * Returns null for a missing key, an explicit JSON null or a JSONException; otherwise it
     * returns the value as a string, so with Android's org.json a number stored as {"i":123}
     * yields "123".
     */
    public static String getJsonString(String key, JSONObject jsonObject) {
        try {
            if (jsonObject.has(key)) {
                if (jsonObject.isNull(key)) {
                    return null;
                }
                return jsonObject.getString(key);
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the is_related_news extra, false when absent, into the builder's loaded flag; a null
     * intent leaves the builder unchanged.
     */
    private void fillRelatedFlag(Intent intent, RelatedItemParams.Builder builder) {
        if (intent != null) {
            builder.withLoaded(intent.getBooleanExtra("is_related_news", false));
        }
    }

    /**
     * 解析推送打开的 Intent
     */
    public boolean resolvePushIntent(Intent intent) {
        if (intent == null) {
            resolved = false;
            return false;
        }

        // These defaults are used wherever a branch does not set a value; pushSystem stays
        // unknown_scheme for a URI whose host matches none of the three hosts checked below.
        boolean isAssistFrom = false;
        boolean hasPic = false;
        String newsId = "";
        String channelId = "";
        String newFrom = "";
        String pushSystem = "unknown_scheme";
        String otherInfo = "";
        String seqNum = "";
        String assistApp = "";
        String assistId = "";
        String path = "";

        try {
            RelatedItemParams.Builder builder = new RelatedItemParams.Builder();
            // Recorded as background when the application reports no visible activity, so the
            // params tell whether the push opened the app from the background.
            String fromPage = Application.getInstance().isActivityNotVisable() ? "background" : "foreground";


            // A URI push carries its payload in the data path; an intent without a scheme falls
            // through to the extras branch below.
            String scheme = intent.getScheme();
            if (scheme != null) {
                String host = intent.getData().getHost();
                // A URI without a host cannot be resolved, so the call fails before any payload is
                // read.
                if (TextUtils.isEmpty(host)) {
                    UploadLog.logInfoAlt("PushDetailActivity", "Wrong host in scheme.");
                    resolved = false;
                    return false;
                }

                if ("otherpush_9000".equalsIgnoreCase(host)) {
                    String fromApp = intent.getStringExtra("fromApp");
                    // A missing fromApp extra still yields a value, because string concatenation
                    // turns null into otherapp_null.
                    pushSystem = "otherapp_" + fromApp;
                }
                if ("huaweipush_9020".equalsIgnoreCase(host)) {
                    pushSystem = "huaweipush";
                }

                if ("vivopush_9030".equalsIgnoreCase(host)) {
                    pushSystem = "vivopush";
                }
                UploadLog.logInfoAlt("PushDetailActivity", pushSystem + " get a PUSH msg:" + intent.getDataString());

                // The path holds a JSON object after its leading slash. For /{"s":"c1","i":"n1"}
                // the slash is stripped, s gives channelId c1 and i gives newsId n1.
                path = intent.getData().getPath();
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                try {
                    JSONObject jSONObject = new JSONObject(path);
                    channelId = getJsonString("s", jSONObject);
                    newsId = getJsonString("i", jSONObject);
                    // A prefetched presenter for the news id takes precedence: its host params are
                    // used as they are, and the method returns without building new params.
                    dataManager = DetailPrefetcher.getInstance().takeRequest(newsId);
                    if (dataManager != null) {
                        params = dataManager.getHost();
                        resolved = true;
                        return true;
                    }
                    seqNum = getJsonString("pid", jSONObject);
                    getJsonString("a", jSONObject);
                    getJsonString("t", jSONObject);
                    // path is reused to hold the startextras value, which ends up in the params'
                    // comment uid slot; it is null when the key is missing.
                    path = getJsonString("startextras", jSONObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UploadLog.logWarning("PushDetailActivity", "push msg get error:" + path);
                    resolved = false;
                    return false;
                }

                // An empty or missing news id does not fail the call. It is logged and reported
                // with the push system and the full URI, and params are still built below.
                if (!TextUtils.isEmpty(newsId)) {
                    String log = "Click and Show Push News! ChannelID: " + channelId + ", NewsID: " + newsId + ", Push From:[" + pushSystem + "]";
                    UploadLog.logInfoAlt("Push", log);
                } else {
                    String warning = pushSystem + "msg get empty id:" + intent.getDataString();
                    UploadLog.logWarning("PushDetailActivity", warning);
                    //上报一下线上推送请求失败的情况
                    Properties properties = new PropertiesSafeWrapper();
                    properties.put("pushSystem", pushSystem);
                    properties.put("scheme", intent.getData().toString());
                    ErrorReporter.reportError(null, properties);
                }

            } else if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                String oppo_push_intent = bundle.getString("oppo_intent_key");
                // An OPPO push wraps the same s, i and pid keys in a JSON string under
                // oppo_intent_key. It is parsed like the URI payload but labelled oppopush.
                if (!TextUtils.isEmpty(oppo_push_intent)) {
                    try {
                        JSONObject jSONObject = new JSONObject(oppo_push_intent);
                        channelId = getJsonString("s", jSONObject);
                        newsId = getJsonString("i", jSONObject);
                        dataManager = DetailPrefetcher.getInstance().takeRequest(newsId);
                        if (dataManager != null) {
                            params = dataManager.getHost();
                            resolved = true;
                            return true;
                        }

                        seqNum = getJsonString("pid", jSONObject);
                        getJsonString("a", jSONObject);
                        getJsonString("t", jSONObject);
                        pushSystem = "oppopush";
                    } catch (JSONException e) {
                        UploadLog.logWarning("PushDetailActivity", "OPPO Push Msg Parse Error:" + oppo_push_intent, e);
                        resolved = false;
                        return false;
                    }
                } else {
                    // Plain extras: a missing channel falls back to the default recommend channel,
                    // and a missing news id becomes an empty string before the prefetch lookup.
                    channelId = bundle.getString("com.tencent_news_detail_chlid");
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = ChannelDataManager.getInstance().getDefaultRecommendId();
                    }
                    newsId = bundle.getString("pushserviceid");
                    newsId = newsId == null? "": newsId;
                    dataManager = DetailPrefetcher.getInstance().takeRequest(newsId);
                    if (dataManager != null) {
                        params = dataManager.getHost();
                        resolved = true;
                        return true;
                    }
                    newFrom = bundle.getString("newFrom");
                    newFrom = newFrom == null? "": newFrom;
                    pushSystem = bundle.getString("pushsystem");
                    // A missing push system defaults to normal in this branch, unlike the
                    // unknown_scheme default kept by the URI branch.
                    pushSystem = pushSystem == null? "normal": pushSystem;
                    otherInfo = bundle.getString("otherinfo");
                    otherInfo = otherInfo == null ? "" : otherInfo;
                    seqNum = bundle.getString("push_seq_num");
                    seqNum = seqNum == null? "" : seqNum;
                    hasPic = bundle.getBoolean("has_pic", false);
                    assistApp = bundle.getString("assist_app", "");
                    assistId = bundle.getString("assist_id", "");
                    isAssistFrom = bundle.getBoolean("assist_start_process", false);
                    path = bundle.getString("startextras");
                }
                String log = "Click and Show Normal Push News! ChannelID: " + channelId + ", NewsID: "
                        + newsId + ", Seq:" + seqNum + ", Push From:[" + pushSystem + "], IsHasPic:" + hasPic
                        + ", AssistApp:" + assistApp + ", AssistStartProc:" + isAssistFrom;
                UploadLog.logInfoAlt("Push", log);
            }

            // Runs for every branch, so the loaded flag comes from is_related_news even for URI
            // pushes. An intent with neither a scheme nor extras reaches this point with all
            // defaults, builds params with an empty news id and still returns true.
            fillRelatedFlag(intent, builder);

            // The push values go into builder slots under other names, so any reader of params
            // must use the same mapping: newFrom to legacy tag, otherInfo to subtitle, seqNum to
            // module name, pushSystem to list type, channelId to session id, hasPic to recommend,
            // assistApp to extra info, assistId to page name, isAssistFrom to advertised, and
            // startextras to comment uid. The page index is fixed at 1, the source url at push,
            // and the channel at a single space.
            params = builder.withPageIndex(1).withArticleId(newsId).withLegacyTag(newFrom).withSubtitle(otherInfo)
                    .withModuleName(seqNum).withListType(pushSystem).withSourceUrl("push")
                    .withFromPage(fromPage).withSessionId(channelId).withChannel(" ")
                    .withRecommend(hasPic).withExtraInfo(assistApp).withPageName(assistId)
                    .withAdvertised(isAssistFrom).withCommentUid(path).build();

            // Debug builds show the detected push system in a toast for five seconds.
            if (DeviceConfig.isDebugMode()) {
                TipsToast.getInstance().showTipsIfEnabled("push system: " + pushSystem + "\n该版本为非正式版本！", 5 * 1000);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resolved = false;
            return false;
        }

        resolved = true;
        return true;
    }

    public boolean resolveDetailIntent(Intent intent) {
        // This initial value survives only if reading activity_open_from throws; an absent key
        // makes getString return null, so the tag becomes null.
        String tag = "activity_open_from";
        if (intent == null) {
            resolved = false;
            return false;
        }

        RelatedItemParams.Builder builder = new RelatedItemParams.Builder();

        try {
            fillRelatedFlag(intent, builder);

            // A null extras bundle makes the next read throw, and the catch below turns that into
            // a failure with an error toast.
            Bundle bundle = intent.getExtras();
            Item item = bundle.getParcelable("com.tencent.news.detail");
            String pageJumpType = readPageJumpType(bundle);

            String maybeNewsId = bundle.getString("news_id");
            Comment firstComment = bundle.getParcelable("news_qa_last_comment_id");
            boolean isHot = bundle.getBoolean("is_video_playing");
            boolean isStick = bundle.getBoolean("is_from_sliding_next");
            // Either a parcelled Item or a non-empty news_id is required to identify the article.
            if (item == null && StringUtils.isEmpty(maybeNewsId)) {
                resolved = false;
                return false;
            }
            try {
                tag = bundle.getString("activity_open_from");
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isFocusAction = bundle.getBoolean("is_hot_event_key", false);

            String uid;
            if (item != null) {
                // The item's page type is changed to detail before the item is used for the key or
                // stored in the params.
                item.changePageType("detail");
                uid = item.getUid();
                // An answer item opened without an explicit comment uses its own answer comment,
                // and that comment then affects the prefetch key.
                if (item.isAnswer() && firstComment == null) {
                    firstComment = item.getAnswerComment();
                }
            } else {
                StringUtils.isEmpty(maybeNewsId);
                uid = maybeNewsId;
            }

            String key;
            // The prefetch key is the article uid alone, or the uid joined with the reply id when
            // the first comment has one, so a page opened on a reply looks up a separate prefetch
            // entry.
            if (firstComment != null && !StringUtils.isEmpty(firstComment.getReplyId())) {
                key = RelatedItemParams.joinKey(uid, firstComment.getReplyId());
            } else {
                key = uid;
            }
            dataManager = DetailPrefetcher.getInstance().takeRequest(key);
            // On a prefetch hit the presenter's params object is updated in place with this
            // intent's values, so only the fields set here change.
            if (dataManager != null) {
                params = dataManager.getHost();
                params.setTag(tag);
                params.setItem(item);
                params.setPageKey(pageJumpType);
                params.setPageSize(bundle.getInt("is_comment", 0));
                params.setTotalCount(bundle.getInt("is_bottom_comment", 0));
                params.setFollowed(isFocusAction);
                params.setHot(isHot);
                params.setSticky(isStick);
            } else {
                // Without a prefetched presenter, every value is read from extras. Some keys go
                // into slots under other names, for example reply_id_key to page title, xtraceid
                // to item title and op to module. is_video_playing is read again here for the hot
                // flag.
                builder.withItem(item).withPageKey(pageJumpType).withArticleId(maybeNewsId).withPageIndex(bundle.getInt("detail_page_type", 0))
                        .withDeleted(item != null && item.isDeleteArticle()).withSessionId(bundle.getString("com.tencent_news_detail_chlid"))
                        .withChannel(bundle.getString("com.tencent.news.newsdetail")).withPageSize(bundle.getInt("is_comment", 0))
                        .withPageTitle(bundle.getString("reply_id_key")).withTotalCount(bundle.getInt("is_bottom_comment", 0))
                        .withSourceName(bundle.getString("com.tencent_news_list_item")).withHasMore(bundle.getBoolean("is_special"))
                        .withHeader(bundle.getBoolean("com.tencent.news.newsdetail.fromOffline")).withShowTitle(bundle.getBoolean("com.tencent.news.newsdetail.fromOffline.5.items"))
                        .withShowAvatar(bundle.getBoolean("com.tencent.news.newsdetail.finger.tips")).withSourceUrl(bundle.getString("scheme_from"))
                        .withVideo(bundle.getBoolean("isFromRssRecommend")).withLoaded(bundle.getBoolean("is_related_news"))
                        .withItemTitle(bundle.getString("xtraceid")).withComeFrom(bundle.getString("xtraceinfo")).withModule(bundle.getString("op"))
                        .withComment(firstComment).withSticky(isStick).withQueryString(bundle.getString("scheme_param")).withHot(bundle.getBoolean("is_video_playing"));

                builder.withTag(tag);
                params = builder.build();
            }
        } catch (Exception e) {
            TipsToast.getInstance().showGatedDefaultTips("数据异常\n加载文章失败");
            UploadLog.logWarning("NewsDetailActivity", "bundle数据解析异常", e);
            resolved = false;
            return false;
        }
        resolved = true;
        return true;
    }

    /**
     * This getter and the two after it are aliases for getDataManager and getParams, and they
     * return the fields set by the last resolve call.
     */
    public BaseNewsDetailPresenter getCachedDataManager() {
        return getDataManager();
    }

    public RelatedItemParams getItemParams() {
        return getParams();
    }

    public BaseNewsDetailPresenter getDetailPresenter() {
        return getDataManager();
    }
}
