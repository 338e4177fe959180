/*
 * Builds POST requests that report user actions on news items, such as read count, delete, video
 * and audio play, favor, praise, stick and dislike, to the reportInterest endpoint. Every builder
 * starts from newReportRequest, which sets the shared request options and the item's common body
 * fields. It then adds a "type" value and action-specific fields through getOrCreateBodyParams. A
 * few builders put type and ids into URL parameters instead of the body. playVideoRequest also
 * schedules a catch-up exposure report and records the play with UserOperationRecorder, but the
 * report requests themselves are only built and returned, not executed.
 */
package app.report2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.article.meta.ActionNameConstants;
import app.common.utils.StackTraceUtils;
import app.list.item.ItemReportParams;
import app.location.LocationRequestHelper;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.valtalio.BossReportBuilder;
import app.valtalio.ParamsMapBuilder;
import app.news.request.HomeChannelTabSource;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.video.detail.darkmode.BossReporter;
import debug.exp.store.DebugExpStore;
import tips.toast.TipsToast2;
import rx.functions.Action0;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件描述：新闻上报requestBuilder
 */
public class ItemReporter implements HomeChannelTabSource {
    public static final String reportInterestAction = "reportInterest";
    public static final String reportBatchInterestAction = "reportBatchInterest";
    public static final String likeAction = "like";
    public static final String dislikeAction = "dislike";
    /**
     * Endpoint prefix; newReportRequest appends "reportInterest" to it for every request built in
     * this class.
     */
    public static final String reportBaseUrl = NewsRequestFactory.WL_BASE_URL;

    /**
     * Common base for every report. Item fields go in first, so the "format" and "chlid" puts that
     * follow override any same-named keys from ItemReportParams. A null channel becomes "" in the
     * body, while the raw channel is handed to DebugExpStore.collectValues for extra URL
     * parameters. Location fields are added last.
     */
    @NonNull
    public static PostRequest newReportRequest(@Nullable final Item item, @Nullable final String channel) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("POST");
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.REPORT_INTEREST);
        request.setUrl(reportBaseUrl + "reportInterest");
        getOrCreateBodyParams(request).putAll(ItemReportParams.getFullReportParams(item));
        getOrCreateBodyParams(request).put("format", "json");
        getOrCreateBodyParams(request).put("chlid", StringUtils.nullToEmpty(channel));
        request.addUrlParams(DebugExpStore.collectValues(channel));
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    public static PostRequest readCountRequest(Item item, String channel) {
        PostRequest request = newReportRequest(item, channel);
        getOrCreateBodyParams(request).put("type", "readcount");
        return request;
    }

    /**
     * When the item carries selected dislike options, they are serialized whole with the full Gson
     * instance as "dislikeReason". Otherwise no reason key is set at all, unlike dislikeRequest,
     * which always sets one.
     */
    public static PostRequest deleteRequest(Item item, String channel) {
        PostRequest request = newReportRequest(item, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", "delete");
        // 用户对不喜欢原因的反馈
        if (item != null && !CollectionUtils2.isEmpty(item.getSelectedDislikeOption())) {
            params.put("dislikeReason", GsonProvider.getFullGson().toJson(item.getSelectedDislikeOption()));
        }
        return request;
    }

    /**
     * If the item is not yet marked exposed, an immediate exposure request is posted to the UI
     * thread after 300 ms. Only when that request succeeds does it show a debug toast, log a
     * warning and send the news_expose_from_video_play event. The play report itself is built
     * right away and returned either way.
     */
    public static PostRequest playVideoRequest(@ActionNameConstants final String actionName, final Item item, final String channel, final boolean isAutoPlay) {
        if (item != null && !item.hasExposed()) {
            final String channelName = channel;
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channelName, 0).onSuccess(new Action0() {
                        @Override
                        public void call() {
                            if (MobileUtil.isDebugMode() && MobileUtil.isDebugBuild()) {
                                TipsToast2.getInstance().showTips("警告：视频播放时没上报曝光");
                            }
                            // A stack trace is captured only in debug mode; otherwise the suffix
                            // is empty.
                            String stacktrace = !MobileUtil.isDebugMode() ? "" :
                                    "\n" + StackTraceUtils.getStackTraceString(new Throwable());
                            UploadLog.logWarning("DataValidate", "警告：视频播放时没上报曝光：" + Item.getDebugStr(item) + stacktrace);

                            new BossReportBuilder("news_expose_from_video_play")
                                    .putItem(item)
                                    .put2("channel", channelName)
                                    .put2("isAutoPlay", isAutoPlay ? 1 : 0)
                                    .log("播放时，补充文章曝光：%s", Item.getDebugStr(item))
                                    .send();
                        }
                    }).execute();
                }
            }, 300);
        }
        // Plays in news_video_child_recommend are reported under news_video_top, and every other
        // channel passes through unchanged; a null channel later becomes "".
        PostRequest request = newReportRequest(item, "news_video_child_recommend".equals(channel) ? "news_video_top" : channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", actionName);
        params.put("isAutoPlay", isAutoPlay ? "1" : "0");
        // A null item yields an empty media_id.
        params.put("media_id", item != null ? item.getMedia_id() : "");
        // Also records the play as a playVideo operation. playType is "channel" when actionName is
        // "video_play" and "detail" for any other action name.
        UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo() {
            @Override
            public Item getOperationArticle() {
                return item;
            }

            @Override
            public Map<String, String> getOperationExtraData() {
                return new ParamsMapBuilder()
                        .put3("articleType", Item.safeGetArticleType(item))
                        .put3("isAuto", isAutoPlay ? "1" : "0")
                        .put3("playType", "video_play".equals(actionName) ? "channel" : "detail")
                        .getParams();
            }
        }, UserOperationRecorder.ActionType.playVideo);
        return request;
    }

    public static PostRequest favorRequest(boolean isFavor, Item item, String channel) {
        PostRequest request = newReportRequest(item, channel);
        getOrCreateBodyParams(request).put("type", isFavor ? "add_favor" : "del_favor");
        return request;
    }

    /**
     * undo is sent as "1" or "0"; stickRequest and praiseRequest build on this, so they carry type
     * and undo too.
     */
    public static PostRequest undoRequest(@ActionNameConstants String actionName, Item item, String channel, boolean undo) {
        PostRequest request = newReportRequest(item, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", actionName);
        params.put("undo", undo ? "1" : "0");
        return request;
    }

    /**
     * is_double_click is passed through as given, without null-to-empty conversion.
     */
    public static PostRequest doubleClickRequest(@ActionNameConstants String actionName, Item item, String channel, String is_double_click) {
        PostRequest request = newReportRequest(item, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", actionName);
        params.put("is_double_click", is_double_click);
        return request;
    }

    /**
     * Each selected option becomes a JSON object with id, type and name; two options give a
     * two-element array string. That string is sent both as the dislikeReason body value and to
     * BossReporter.reportDislike. With no options, both get "".
     */
    public static PostRequest dislikeRequest(@ActionNameConstants String actionName, Item item, String channel, List<DislikeOption> selectedOptions, String pagePosition) {
        PostRequest postRequest = newReportRequest(item, channel);
        Map<String, String> params = getOrCreateBodyParams(postRequest);
        params.put("type", actionName);
        try {
            if (selectedOptions != null && selectedOptions.size() > 0) {
                JSONArray dislikeReasonList = new JSONArray();
                for (int i = 0; i < selectedOptions.size(); i++) {
                    JSONObject dislikeReasonMap = new JSONObject();
                    dislikeReasonMap.put("id", selectedOptions.get(i).getId());
                    dislikeReasonMap.put("type", selectedOptions.get(i).getType());
                    dislikeReasonMap.put("name", selectedOptions.get(i).getName());
                    dislikeReasonList.put(dislikeReasonMap);
                }
                params.put("dislikeReason", dislikeReasonList.toString());
                BossReporter.reportDislike(pagePosition, channel, item, null, dislikeReasonList.toString());
            } else {
                params.put("dislikeReason", "");
                BossReporter.reportDislike(pagePosition, channel, item, null, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            params.put("dislikeReason", "");
        }
        return postRequest;
    }

    /**
     * stick comes from the item, or "0" for a null item; reasonid, tagname and option become ""
     * when null.
     */
    public static PostRequest stickRequest(@ActionNameConstants String actionName, Item item, String channel, boolean undo, String option, String reasonid, String tagName) {
        PostRequest postRequest = undoRequest(actionName, item, channel, undo);
        Map<String, String> params = getOrCreateBodyParams(postRequest);
        params.put("stick", item != null ? item.stick : "0");
        params.put("reasonid", StringUtils.nullToEmpty(reasonid));
        params.put("tagname", StringUtils.nullToEmpty(tagName));
        params.put("option", StringUtils.nullToEmpty(option));
        return postRequest;
    }

    public static PostRequest praiseRequest(@ActionNameConstants String actionName, Item item, String channel, String praiseType, boolean undo) {
        PostRequest postRequest = undoRequest(actionName, item, channel, undo);
        Map<String, String> params = getOrCreateBodyParams(postRequest);
        params.put("praise_type", praiseType);
        return postRequest;
    }

    /**
     * item must be non-null here, because its own channel is read to build the request.
     */
    public static HttpRequest typeRequest(@ActionNameConstants String type, Item item) {
        PostRequest request = newReportRequest(item, item.getChannel());
        getOrCreateBodyParams(request).put("type", type);
        return request;
    }

    /**
     * Type and id go into the URL query, not the body; newReportRequest still fills the body with
     * no item and an empty channel.
     */
    public static HttpRequest urlTypeRequest(String type, String id) {
        PostRequest request = newReportRequest((Item) null, "");
        request.addUrlParams("type", type);
        request.addUrlParams("id", id);
        return request;
    }

    public static PostRequest audioPlayRequest(Item item, String channel, boolean autoPlay, int speed) {
        PostRequest request = newReportRequest(item, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", "audio_play");
        params.put("play_type", autoPlay ? "auto" : "click");
        params.put("speed", speed + "");
        return request;
    }

    /**
     * Like urlTypeRequest, all picshot fields go into the URL as given.
     */
    public static HttpRequest picshotRequest(String channel, String article_id, String ext_info, String action) {
        PostRequest request = newReportRequest((Item) null, channel);
        request.addUrlParams("type", "picshot");
        request.addUrlParams("article_id", article_id);
        request.addUrlParams("ext_info", ext_info);
        request.addUrlParams("act_name", action);
        return request;
    }

    @NonNull
    public static Map<String, String> getOrCreateBodyParams(@NonNull PostRequest request) {
        Map<String, String> params = request.getBodyParams();
        if (params == null) {
            params = new HashMap<>();
        }

        request.setBodyParams(params);
        return params;
    }

    public static PostRequest typedRequest(final Item item, final String channel, final String type) {
        PostRequest request = newReportRequest(item, channel);
        getOrCreateBodyParams(request).put("type", type);
        return request;
    }

    public static PostRequest circleClickRequest(final String channel, final TopicItem circleItem) {
        PostRequest request = newReportRequest((Item) null, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", "circle_click");
        params.put("topicName", circleItem.getTpname());
        return request;
    }

    /**
     * guestInfo must be non-null; its nick is sent as both mediaName and userName.
     */
    public static PostRequest avatarClickRequest(final String channel, final GuestInfo guestInfo) {
        PostRequest request = newReportRequest((Item) null, channel);
        Map<String, String> params = getOrCreateBodyParams(request);
        params.put("type", "avatar_click");
        params.put("mediaName", guestInfo.getNick());
        params.put("userName", guestInfo.getNick());
        return request;
    }

    public static PostRequest noRequest(Item item, String channel) {
        return null;
    }

    /**
     * The type report of a topic: type and the topic's id go into the URL (urlTypeRequest).
     */
    public static HttpRequest typeRequest(String type, TopicItem topicItem) {
        return urlTypeRequest(type, topicItem.getTpid());
    }

    public static PostRequest createPraiseRequest(@ActionNameConstants String actionName, Item item, String channel, String praiseType, boolean undo) {
        return praiseRequest(actionName, item, channel, praiseType, undo);
    }
}
