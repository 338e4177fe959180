/*
 * Builds an authenticated, gzip-compressed POST that publishes an uploaded video as form fields to
 * NewsRequestFactory.wlBaseUrl. The constructor stores the post in weibo before calling
 * buildParams, which reads that field rather than taking the post as an argument. The fields cover
 * the video id, text, cover image id, duration, a width-to-height ratio from aspectRatio, the
 * topic, the source page, an SDK flag and the optional location. buildVideoJson builds a separate
 * JSON form of the same video.
 */
package app.publish.weibo;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import app.news.request.NewsRequestFactory;
import app.gallator.GallaTorUtil;
import app.net.request.PostRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWeiboRequest extends PostRequest {

    public static final String PATH = "taf/bsideAddVideo";

    public VideoWeibo weibo;

    /**
     * The field has to be assigned before setBodyParams, because buildParams reads weibo instead
     * of the argument.
     */
    public VideoWeiboRequest(VideoWeibo videoWeibo, String topicId) {
        this.weibo = videoWeibo;
        setGzip(true);
        setNeedAuth(true);
        addUrlParams("from", "app");
        setIsDataProcessOnUIThread(false);
        setSort("POST");
        setTag(HttpTagDispatch.HttpTag.PUBLISH_WEIBO);
        setUrl(NewsRequestFactory.wlBaseUrl + PATH);
        setBodyParams(buildParams(topicId));
    }

    private Map<String, String> buildParams(String topicId) {
        HashMap<String, String> params = new HashMap<>();
        // Returns an empty map when no post was given.
        if (weibo == null) {
            return params;
        }
        params.put("chl_from", "user_post");

        LocationItem locationItem = weibo.mLocationItem;
        if (locationItem != null && locationItem.isAvailable()) {//支持定位
            params.put("loc_name", locationItem.getLocationname());
            params.put("loc_addr", locationItem.getAddress());
            params.put("loc_lat", locationItem.getLat());
            params.put("loc_lng", locationItem.getLng());
            params.put("location", locationItem.locationJson);
        }
        params.put("vid", weibo.mVid);
        params.put("content", weibo.mTitle);
        // Dereferences the thumbnail upload, so the cover must be uploaded before this request is
        // built.
        params.put("cover", weibo.mThumbnailUploadPicUrl.image_id);
        params.put("duration", String.valueOf(weibo.mDuration));
        // Both dimensions are passed as strings and must be numeric, with a non-zero height, for
        // aspectRatio to succeed.
        params.put("aspect", aspectRatio(weibo.videoWidth, weibo.videoHeight));
        // The title is reused as the content, the video title and the video description.
        params.put("v_title", weibo.mTitle);
        params.put("v_desc", weibo.mTitle);
        params.put("topic_id", topicId);
        params.put("client_from", GallaTorUtil.mapPageToSource(weibo.pubFromPosition));
        // "1" only when mVideoFrom equals the string "2"; "0" otherwise, including when it is
        // null.
        params.put("open_micro_vision_sdk", String.valueOf(2).equals(weibo.mVideoFrom)?"1":"0");

        return params;
    }

    /**
     * 拼接视频JSON
     */
    private String buildVideoJson(VideoWeibo videoWeibo) throws JSONException {
        // Returns "" for a null post. Otherwise returns {"video":[item]} with exactly one item.
        // The thumbnail fields and each dimension are added only when present.
        String videoJson = "";
        if (videoWeibo != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray videoArray = new JSONArray();
            JSONObject videoItem = new JSONObject();
            videoItem.put("vid", videoWeibo.mVid);
            videoItem.put("duration", videoWeibo.mDuration);
            videoItem.put("title", videoWeibo.mTitle);

            UploadPicUrl uploadPicUrl = videoWeibo.mThumbnailUploadPicUrl;
            if (uploadPicUrl != null) {
                videoItem.put("imgUrl", videoWeibo.mThumbnailUploadPicUrl.url);
                videoItem.put("imgHeight", videoWeibo.mThumbnailUploadPicUrl.height);
                videoItem.put("imgWidth", videoWeibo.mThumbnailUploadPicUrl.width);
            }

            if (videoWeibo.videoWidth != null) {
                videoItem.put("videoWidth", videoWeibo.videoWidth);
            }
            if (videoWeibo.videoHeight != null) {
                videoItem.put("videoHeight", videoWeibo.videoHeight);
            }

            videoArray.put(videoItem);

            jsonObject.put("video", videoArray);

            videoJson = jsonObject.toString();
        }
        return videoJson;
    }

    /**
     * 视频宽高比例
     *
     * @param videoWidth 视频宽度
     * @param videoHigh  视频高度
     */
    private String aspectRatio(String videoWidth, String videoHigh) {
        // Parses both strings as decimals and divides width by height, rounded half-up to two
        // places. For example, 1920 and 1080 give 1.78, and 720 and 1280 give 0.56. A non-numeric
        // string throws NumberFormatException, and a zero height throws ArithmeticException.
        BigDecimal vw = new BigDecimal(videoWidth);
        BigDecimal vh = new BigDecimal(videoHigh);
        String aspectRatio = vw.divide(vh, 2, BigDecimal.ROUND_HALF_UP).toString();
        return aspectRatio;
    }
}
