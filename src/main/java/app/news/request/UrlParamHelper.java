/*
 * Static helpers that put the comment bucket id from BucketDialogHelper into a request's URL
 * parameters or into a PropertiesSafeWrapper. Another helper makes sure a POST request has a body
 * map. The bucket helpers do nothing when the target is null.
 */
package app.news.request;

import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.debug.bucket.BucketDialogHelper;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类
 * 主要提供向请求中添加各种参数的方法
 */
public class UrlParamHelper {

    public static final String HELPER_NAME = "UrlParamHelper";

    public static final String FEEDBACK_NEWS_ID_KEY = "feedbackNewsId";

    public static final String FEEDBACK_MODULE_POS_KEY = "feedbackModulePos";

    public static final String FEEDBACK_CUR_KEY = "feedbackCur";

    /**
     * Holds the same text as the literal key that addCommentBucketId and putCommentBucketId write.
     */
    public static final String COMMENT_BUCKET_ID_KEY = "commentBucketId";

    /**
     * 向url参数中添加commentBucketId，用于评论回复分流
     */
    public static void addCommentBucketId(HttpRequest wrapper) {
        if (wrapper != null) {
            wrapper.addUrlParams("commentBucketId", BucketDialogHelper.getCommentBucketId());
        }
    }

    /**
     * 向pids中添加commentBucketId，用于评论回复分流
     */
    public static void putCommentBucketId(PropertiesSafeWrapper pids) {
        if (pids != null) {
            pids.put("commentBucketId", BucketDialogHelper.getCommentBucketId());
        }
    }

    /**
     * Reuses the request's existing body map or creates an empty HashMap, sets it on the request
     * either way, and returns it. topicItemRequest and followRequest put their body fields into
     * the returned map.
     */
    public static Map<String, String> ensureBodyParams(@NonNull PostRequest request) {
        Map<String, String> bodyParams = request.getBodyParams();
        if (null == bodyParams) {
            bodyParams = new HashMap<>();
        }
        request.setBodyParams(bodyParams);
        return bodyParams;
    }

    /**
     * Its only step is putCommentBucketId, so a null pids is skipped.
     */
    public static void addCommonParams(PropertiesSafeWrapper pids) {
        putCommentBucketId(pids);
    }
}
