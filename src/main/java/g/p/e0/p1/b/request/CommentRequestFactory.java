/*
 * Builds the HTTP requests of the comment module: loading an article's comment list, publishing,
 * replying to and updating comments, replying on reposted articles, share reports and comment GIF
 * search. Most publishing builders start from createArticleReplyRequest or
 * createCommentReplyRequest. These set gzip, auth, POST, a tag and a Host-based URL, add
 * experiment URL params, and put report params plus chlid into the body map from ensureBodyParams.
 * Each builder then fills its own body fields. Some add to that same map, while
 * createPublishReplyRequest, createUpdateCommentRequest and createQqWeiboShareRequest hand a fresh
 * map to setBodyParams instead. The list and GIF builders stand alone.
 */
package g.p.e0.p1.b.request;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import debug.exp.store.DebugExpStore;
import app.list.item.ReportParams;
import app.log.upload.UploadLog;
import app.net.Host;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.news.request.HomeChannelTabSource;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.prefs.WeixinSp;
import app.report2.ShareType;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import location.LocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论模块的请求
 */
public class CommentRequestFactory implements HomeChannelTabSource {
    /**
     * Used only to label the debug log line in createCommentListRequest.
     */
    public static final String QQNEWS_COMMENT_METHOD = "getQQNewsComment";

    /**
     * Relative paths: the GIF and publish paths are appended to NewsRequestFactory base URLs, the
     * other three to Host's base URL.
     */
    public static final String COMMENT_GIF_PATH = "i/getCommentGif";
    public static final String ARTICLE_REPLY_PATH = "fentario/newsCenter/interactive/article/reply";
    public static final String COMMENT_REPLY_PATH = "fentario/newsCenter/interactive/comment/reply";
    public static final String PUBLISH_COMMENT_PATH = "taf/publishComment";
    public static final String ARTICLE_COMMENTS_PATH = "fentario/newsCenter/interactive/article/comments";

    /**
     * Shared base for most publish and share builders: an authenticated gzip POST to the article
     * reply path, tagged PUBLISH_QQNEWS_MULTI. Experiment values for the channel go into the URL,
     * and the item's report params plus the channel id go into the body. Callers may override the
     * URL, tag or body map afterwards.
     */
    public static PostRequest createArticleReplyRequest(@Nullable Item item, String channel) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.setUrl(Host.getInstance().getBaseUrl() + ARTICLE_REPLY_PATH);

        request.addUrlParams(DebugExpStore.collectValues(channel));
        // Report params go in before chlid, so the chlid derived from the channel replaces any
        // chlid the report map held.
        ensureBodyParams(request).putAll(ReportParams.getFullReportParams(item));
        ensureBodyParams(request).put("chlid", StringUtils.getChannelId(channel));
        return request;
    }

    /**
     * 回复评论
     */
    public static PostRequest createCommentReplyRequest(@Nullable Item item, String channel) {
        // Same setup as createArticleReplyRequest, but aimed at the comment reply path.
        // createTransCommentRequest builds on it and retags it.
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);
        request.setUrl(Host.getInstance().getBaseUrl() + COMMENT_REPLY_PATH);

        request.addUrlParams(DebugExpStore.collectValues(channel));
        ensureBodyParams(request).putAll(ReportParams.getFullReportParams(item));
        ensureBodyParams(request).put("chlid", StringUtils.getChannelId(channel));
        return request;
    }


    /**
     * 评论列表请求
     */
    public static HttpRequest createCommentListRequest(int byAid, String requestId, String chlid, @NonNull Item item, Comment last,
                                                        Comment commentquestion, int source, int page) {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTraceId(requestId);
        // Pages above 1 get the load-more tag; page 1 or below gets the first-load tag.
        if (page > 1) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT);
        }
        request.setSort("GET");
        request.setUrl(Host.getInstance().getBaseUrl() + ARTICLE_COMMENTS_PATH);
        String articleId = "";
        String commentId = "";
        String url = "";
        String cFrom = "";
        // A null item, despite the annotation, leaves article id, comment id, url and c_from empty
        // rather than failing.
        if (null != item) {
            articleId = item.getId();
            commentId = item.getCommentid();
            url = item.getUrl();
            cFrom = item.getCommentFrom();
        }
        String replyId = "";
        String pubId = "";
        String tipsTime = "";
        String cuseor = "";
        String coralScore = "";
        // Paging state comes from the last comment shown, and its reply id is sent as both cursor
        // and reply_id. For example, page 2 after a comment with reply id r9 sends cursor=r9,
        // reply_id=r9 and page=2 with the load-more tag. With no last comment, none of cursor,
        // reply_id or pub_time is sent.
        if (null != last) {
            replyId = last.getReplyId();
            pubId = last.getPubTime();
            tipsTime = last.getTipsTime();
            cuseor = last.getReplyId();
            coralScore = last.getCoralScore();
        }
        if (!StringUtils.isEmpty((CharSequence) cuseor)) {
            request.addUrlParams("cursor", cuseor);
        }

        if (!StringUtils.isEmpty((CharSequence) replyId)) {
            request.addUrlParams("reply_id", replyId);
        }

        if (!StringUtils.isEmpty((CharSequence) pubId)) {
            request.addUrlParams("pub_time", pubId);
        }

        // byaid goes out only with a non-null article id. A null id from the item is sent as an
        // empty articleId.
        if (null != articleId) {
            request.addUrlParams("articleId", articleId);
            request.addUrlParams("byaid", String.valueOf(byAid));
        } else {
            request.addUrlParams("articleId", "");
        }
        request.addUrlParams("comment_id", commentId);
        request.addUrlParams("oriRepNum", "3");
        request.addUrlParams("c_from", cFrom);
        request.addUrlParams("chlid", chlid);
        request.addUrlParams("url", url);
        request.addUrlParams("page", page + "");
        request.addUrlParams("coral_score", coralScore);

        // Location is read only once app init has succeeded, and it is sent only when available.
        if (Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationHelper.getInstance().getLocation();
            if (location != null && location.isAvailable()) {
                request.addUrlParams("lng", String.valueOf(location.getLongitude()));
                request.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }

        UrlParamHelper.addCommentBucketId(request);

        // The full parameter summary is logged only in debug mode.
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt("CommentlistView_" + QQNEWS_COMMENT_METHOD, " requestId:" + requestId + " article_id:" + articleId
                    + " comment_id:" + commentId + " channelId:" + chlid + " url:" + url + " replyID:"
                    + replyId + " pubTime:" + pubId + " coral_score:" + coralScore + " page:" + page);
        }
        // Exactly one mode is added, checked in order. A question comment (qacomments, with its
        // reply id as orig_id) wins over a question item (qa, with tipstime and source as rank).
        // Otherwise showType=orig is sent.
        if (null != commentquestion) {
            request.addUrlParams("c_type", "qacomments");
            request.addUrlParams("comment_id", commentId);
            request.addUrlParams("article_id", articleId);
            request.addUrlParams("chlid", chlid);
            request.addUrlParams("orig_id", commentquestion.getReplyId());
        } else if (null != item && item.isQuestion()) {
            request.addUrlParams("c_type", "qa");
            request.addUrlParams("tipstime", tipsTime);
            request.addUrlParams("rank", String.valueOf(source));
        } else {
            request.addUrlParams("showType", "orig");
        }
        return request;
    }


    public static HttpRequest createCommentGifRequest(String word) {
        // A null word is sent as empty. The word is URL-encoded into the query, and unlike the
        // other requests this one needs no auth.
        if (word == null) {
            word = "";
        }
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        // Uses NewsRequestFactory's RL base rather than Host, so this request does not follow
        // Host's base URL.
        request.setUrl(NewsRequestFactory.RL_BASE_URL + COMMENT_GIF_PATH + "?word="
                + StringUtils.toQueryValue(word));
        request.setTag(HttpTagDispatch.HttpTag.GET_COMMENT_GIF);
        return request;
    }

    /**
     * Publishes a top-level comment. It starts from the article reply request, keeping its tag,
     * auth, experiment URL params and report body params. It then points the request at the
     * publish path on the WL base URL and adds the comment fields to the same body map.
     */
    public static HttpRequest createPublishCommentRequest(String aType, String shareType, String chlid,
                    String articleId, String url, String title, String summary, String commentId, String rid, String content, String content_qqweibo, String img, String vid,
                    String graphicLiveID, String graphicLiveChlid, String specialID,String cattr, LocationItem locationItem, String picture, String audioPath, String seq,
                    String sinaNews_accesstoken, Item item, Comment comment, String attributejson) {
        PostRequest request = createArticleReplyRequest(item, chlid);
        request.setUrl(NewsRequestFactory.WL_BASE_URL + PUBLISH_COMMENT_PATH);

        Map<String, String> param = ensureBodyParams(request);
        // shareType must be non-null, since its length is read. An empty string adds no shareType,
        // and the Sina token is sent only when shareType is sina.
        if (shareType.length() > 0) {
            param.put("shareType", shareType);
            if ("sina".equals(shareType)) {
                param.put("sinaNews_accesstoken", sinaNews_accesstoken);
            }
        }
        param.put("seq_str", seq);
        param.put("aType", aType);
        // chlid is put again here, replacing the base's StringUtils.getChannelId value with the
        // raw channel string.
        param.put("chlid", chlid);
        param.put("comment_id", commentId);
        if(!StringUtils.isEmpty((CharSequence) rid)){
            param.put("rid", rid);
        }
        param.put("article_id", articleId);
        param.put("content", content);
        param.put("url", url);
        param.put("title", title);
        param.put("summary", summary);
        // openWeibo is yes only when the main account is available and QQ open microblog is on.
        param.put("openWeibo", UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getUserInfo().isQQOpenMBlog() ? "yes" : "no");

        // An item of type articletype_topic_publish supplies topicid from its tpid. Otherwise the
        // comment's topic info is used if present; with neither, no topicid is sent.
        if ((item != null) && "articletype_topic_publish".equals(item.getArticletype())) {
            param.put("topicid", item.tpid);
        } else {
            if ((comment != null) && (comment.getTopicInfo() != null)) {
                param.put("topicid", comment.getTopicInfo().getTpid());
            }
        }

        param.put("type", "0");
        param.put("pid", "");
        param.put("img", img);
        param.put("vid", vid);
        param.put("content_qqweibo", content_qqweibo);

        // Blank ids (null or whitespace only) are omitted. graphicLiveChlid is sent only together
        // with a non-blank graphicLiveID.
        if (null != specialID && specialID.trim().length() > 0) {
            param.put("specialID", specialID);
        }
        if (null != graphicLiveID && graphicLiveID.trim().length() > 0) {
            param.put("graphicLiveID", graphicLiveID);
            param.put("graphicLiveChlid", graphicLiveChlid);
        }
        // cattr is always present, with null sent as empty.
        if (cattr == null) {
            param.put("cattr", "");
        } else {
            param.put("cattr", cattr);
        }
        if (null != locationItem && locationItem.isAvailable()) {
            param.put("locationname", locationItem.getLocationname());
            param.put("locationaddress", locationItem.getAddress());
            param.put("lat", String.valueOf(locationItem.getLatitude()));
            param.put("lng", String.valueOf(locationItem.getLongitude()));
        }
        if (picture != null && picture.length() > 0) {
            param.put("picture", picture);
        }
        // The audio path is sent under the key radio.
        if (audioPath != null && audioPath.length() > 0) {
            param.put("radio", audioPath);
        }

        // This runs after shareType was set, so a non-empty attribute JSON replaces it with gif.
        // For example, shareType sina plus an attribute sends shareType=gif, while
        // sinaNews_accesstoken stays in the body.
        if (!StringUtils.isEmpty((CharSequence) attributejson)) {
            param.put("shareType", "gif");
            param.put("attribute", attributejson);
        }
        request.setBodyParams(param);
        return request;
    }

    /**
     * 新闻评论回复评论
     */
    public static HttpRequest createPublishReplyRequest(String aType, String shareType, String chlid, String articleId, String url, String title, String summary, String commentId,
                                                        String content, String content_qqweibo, String img, String vid, String graphicLiveID, String graphicLiveChlid, String specialID, String cattr,
                                                        LocationItem locationItem, String vid_comment, String seq, String expid, Item item) {
        // Keeps the article reply path and tag. The body fields go into a new map passed to
        // setBodyParams, not the map holding the base builder's report params. Keys here are
        // camelCase commentId and articleId.
        PostRequest request = createArticleReplyRequest(item, chlid);
        Map<String, String> param = new HashMap<String, String>();
        if (shareType.length() > 0) {
            param.put("shareType", shareType);
        }
        param.put("seq_str", seq);
        param.put("aType", aType);
        param.put("chlid", chlid);
        param.put("commentId", commentId);
        param.put("articleId", articleId);
        param.put("content", content);
        param.put("url", url);
        param.put("title", title);
        param.put("summary", summary);
        param.put("openWeibo", UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getUserInfo().isQQOpenMBlog() ? "yes" : "no");
        // topicid comes only from a topic-publish item; a comment's topic info is not consulted
        // here.
        if ((item != null) && "articletype_topic_publish".equals(item.getArticletype())) {
            param.put("topicid", item.tpid);
        }
        param.put("type", "0");
        param.put("pid", "");
        param.put("img", img);
        param.put("vid", vid);
        param.put("content_qqweibo", content_qqweibo);

        if (null != specialID && specialID.trim().length() > 0) {
            param.put("specialID", specialID);
        }
        if (null != graphicLiveID && graphicLiveID.trim().length() > 0) {
            param.put("graphicLiveID", graphicLiveID);
            param.put("graphicLiveChlid", graphicLiveChlid);
        }
        if (cattr == null) {
            param.put("cattr", "");
        } else {
            param.put("cattr", cattr);
        }
        if (null != locationItem && locationItem.isAvailable()) {
            param.put("locationname", locationItem.getLocationname());
            param.put("locationaddress", locationItem.getAddress());
            param.put("lat", String.valueOf(locationItem.getLatitude()));
            param.put("lng", String.valueOf(locationItem.getLongitude()));
        }
        // comment_vid is added only when non-empty, while expid is always put, even when null.
        if (vid_comment != null && vid_comment.length() > 0) {
            param.put("comment_vid", vid_comment);
        }
        param.put("expid", expid);
        request.setBodyParams(param);
        return request;
    }

    /**
     * Like the reply builder, but with snake_case comment_id and article_id, no topicid and a new
     * body map. A non-empty attribute JSON is sent without changing shareType.
     */
    public static HttpRequest createUpdateCommentRequest(String aType, String shareType, String chlid, String articleId, String url, String title, String summary, String commentId,
                                                         String content, String content_qqweibo, String img, String vid, String graphicLiveID, String graphicLiveChlid, String specialID,
                                                         String cattr, LocationItem locationItem, String vid_comment, String seq, String expid, Item item, String attributejson,int isupdate,String rid) {
        PostRequest request = createArticleReplyRequest(item, chlid);
        Map<String, String> param = new HashMap<String, String>();
        if (shareType.length() > 0) {
            param.put("shareType", shareType);
        }
        param.put("seq_str", seq);
        param.put("aType", aType);
        param.put("chlid", chlid);
        param.put("comment_id", commentId);
        param.put("article_id", articleId);
        param.put("content", content);
        param.put("url", url);
        param.put("title", title);
        param.put("summary", summary);
        param.put("openWeibo", UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getUserInfo().isQQOpenMBlog() ? "yes" : "no");
        param.put("type", "0");
        param.put("pid", "");
        param.put("img", img);
        param.put("vid", vid);
        param.put("content_qqweibo", content_qqweibo);

        if (null != specialID && specialID.trim().length() > 0) {
            param.put("specialID", specialID);
        }
        if (null != graphicLiveID && graphicLiveID.trim().length() > 0) {
            param.put("graphicLiveID", graphicLiveID);
            param.put("graphicLiveChlid", graphicLiveChlid);
        }
        if (cattr == null) {
            param.put("cattr", "");
        } else {
            param.put("cattr", cattr);
        }
        if (null != locationItem && locationItem.isAvailable()) {
            param.put("locationname", locationItem.getLocationname());
            param.put("locationaddress", locationItem.getAddress());
            param.put("lat", String.valueOf(locationItem.getLatitude()));
            param.put("lng", String.valueOf(locationItem.getLongitude()));
        }
        if (vid_comment != null && vid_comment.length() > 0) {
            param.put("comment_vid", vid_comment);
        }
        param.put("expid", expid);

        if (!StringUtils.isEmpty((CharSequence) attributejson)) {
            param.put("attribute", attributejson);
        }

        // Only isupdate 1 marks an edit, adding isUpdate=1 and rid. Any other value sends neither.
        if(1 == isupdate){
            param.put("isUpdate","1");
            param.put("rid",rid);
        }

        request.setBodyParams(param);
        return request;
    }

    /**
     * 转载文章回复
     */
    public static HttpRequest createTransCommentRequest(
            String aType, String shareType,
            String chlid, String articleId, String url, String title,
            String summary, String extra, String commentId, String content, String content_qqweibo,
            String img, String vid, String graphicLiveID,
            String graphicLiveChlid, String specialID, String cattr,
            LocationItem mLocationItem, String seq, String expid,Item item,Comment comment) {
        // Starts from the comment reply path, then switches the tag to
        // PUBLISH_TRANS_COMMENT_MULTI. It adds to the body map returned by ensureBodyParams rather
        // than starting a new one.
        PostRequest request = createCommentReplyRequest(item, chlid);
        request.setTag(HttpTagDispatch.HttpTag.PUBLISH_TRANS_COMMENT_MULTI);
        Map<String, String> param = ensureBodyParams(request);
        if (shareType.length() > 0) {
            param.put("shareType", shareType);
        }
        param.put("seq_str", seq);
        param.put("aType", aType);
        param.put("chlid", chlid);
        param.put("commentId", commentId);
        param.put("article_id", articleId);
        param.put("content", content);
        param.put("url", url);
        param.put("title", title);
        param.put("summary", summary);
        param.put("openWeibo", UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getUserInfo().isQQOpenMBlog() ? "yes" : "no");
        // topicid needs a non-null item, even though its value comes only from the comment's topic
        // info.
        if ((item != null) && (comment != null) && (comment.getTopicInfo() != null)) {
            param.put("topicid", comment.getTopicInfo().getTpid());
        }

        param.put("type", "0");
        param.put("pid", "");
        param.put("img", img);
        param.put("vid", vid);
        param.put("content_qqweibo", content_qqweibo);
        if (cattr == null) {
            param.put("cattr", "");
        } else {
            param.put("cattr", cattr);
        }
        if (null != mLocationItem && mLocationItem.isAvailable()) {
            param.put("locationname", mLocationItem.getLocationname());
            param.put("locationaddress", mLocationItem.getAddress());
            param.put("lat", String.valueOf(mLocationItem.getLatitude()));
            param.put("lng", String.valueOf(mLocationItem.getLongitude()));
        }
        if (null != specialID && specialID.trim().length() > 0) {
            param.put("specialID", specialID);
        }
        if (null != graphicLiveID && graphicLiveID.trim().length() > 0) {
            param.put("graphicLiveID", graphicLiveID);
            param.put("graphicLiveChlid", graphicLiveChlid);
        }
        param.put("expid", expid);
        request.setBodyParams(param);
        return request;
    }

    /**
     * Reports a QQ Weibo share under the fixed channel news_news_mb, used both for the base
     * request and as the body chlid. type and pid come from the caller, and img and vid are sent
     * empty.
     */
    public static HttpRequest createQqWeiboShareRequest(String type, String pid, String content, String expid, Item item) {
        PostRequest request = createArticleReplyRequest(item, "news_news_mb");
        Map<String, String> param = new HashMap<>();
        param.put("shareType", "qqweibo");
        param.put("openWeibo", UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getUserInfo().isQQOpenMBlog() ? "yes" : "no");
        param.put("type", type);
        param.put("pid", pid);
        param.put("img", "");
        param.put("vid", "");
        param.put("content_qqweibo", content);
        param.put("chlid", "news_news_mb");
        param.put("expid", expid);
        request.setBodyParams(param);
        return request;
    }

    /**
     * 微信分享统计
     */
    public static HttpRequest createWeixinShareRequest(@ShareType String shareType, Item item, String channel, String img, String vid,
                                                       boolean isWeixinShared) {
        // item must be non-null, since its fields are read directly. The request is marked
        // onlyReport=yes. succeed carries isWeixinShared as yes or no, and aType is dingyue for
        // RSS items, else empty.
        PostRequest request = createArticleReplyRequest(item, channel);
        Map<String, String> param = ensureBodyParams(request);
        param.put("article_id", item.getArticleId());
        param.put("onlyReport", "yes");
        param.put("shareType", shareType);
        param.put("aType", item.getIsRss() ? "dingyue" : "");
        param.put("chlid", channel);
        param.put("weixin_nick", WeixinSp.getUserInfo().getNickname());
        param.put("weixin_openid", WeixinSp.getOauth().getOpenid());
        param.put("img", img);
        param.put("vid", vid);
        param.put("succeed", isWeixinShared ? "yes" : "no");
        param.put("specialID", item.getSpecialID());
        param.put("graphicLiveID", item.getGraphicLiveID());
        // There is no final setBodyParams call; the entries went into the map that
        // ensureBodyParams had already set on the request.
        return request;
    }

    /**
     * Gets the request's body map, or a new empty HashMap when it has none. It sets that map back
     * on the request either way and returns it for callers to add entries to, so it never returns
     * null.
     */
    @NonNull
    public static Map<String, String> ensureBodyParams(@NonNull PostRequest request) {
        Map<String, String> param = request.getBodyParams();
        if (null == param) {
            param = new HashMap<String, String>();
        }
        request.setBodyParams(param);
        return param;
    }
}
