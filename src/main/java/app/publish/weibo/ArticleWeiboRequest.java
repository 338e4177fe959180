/*
 * Builds an authenticated, gzip-compressed POST that publishes a text-and-picture post as form
 * fields. The constructor stores the post, configures the request, and then passes the map from
 * buildParams to setBodyParams. buildParams chooses the channel tag by asking the publisher
 * singleton whether the post comes from a comment. It then copies the text, the optional location,
 * the relation JSON and the topic fields, and adds an image-id string from buildImgIds. Pictures
 * are matched to their uploads through mPicUrlMap, keyed by each local image URL, so only pictures
 * that already have an upload entry contribute.
 */
package app.publish.weibo;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;

import androidx.annotation.NonNull;

import app.news.request.NewsRequestFactory;
import app.gallator.GallaTorUtil;
import app.cache.publish.TextPicWeiboPublisher;
import app.net.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文
 */

public class ArticleWeiboRequest extends PostRequest {

    /**
     * Relative path, appended to NewsRequestFactory.wlBaseUrl in the constructor.
     */
    public static final String PATH = "taf/bsideAddArticle";

    /**
     * The same post object that the constructor passes to buildParams.
     */
    public TextPicWeibo weibo;

    /**
     * Body values are read from the post once, here, as strings, so changes to the post's fields
     * after construction do not alter the map that was sent to setBodyParams.
     */
    public ArticleWeiboRequest(@NonNull TextPicWeibo textPicWeibo, String topicId) {
        this.weibo = textPicWeibo;
        setGzip(true);
        setNeedAuth(true);
        addUrlParams("from", "app");
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setTag(HttpTagDispatch.HttpTag.PUBLISH_WEIBO);
        setUrl(NewsRequestFactory.wlBaseUrl + PATH);
        setBodyParams(buildParams(weibo, topicId));
    }

    /**
     * Returns an empty map for a null post. HashMap accepts null values, so a null topicId or text
     * is stored under its key rather than skipped.
     */
    private Map<String, String> buildParams(TextPicWeibo textPicWeibo, String topicId) {
        HashMap<String, String> params = new HashMap<>();
        if (textPicWeibo == null) {
            return params;
        }
        // The post is passed as an AlveLiaItem. The tag becomes "comment_trans" when the publisher
        // reports a comment scene and "user_post" in every other case.
        if (TextPicWeiboPublisher.getInstance().isCommentScene((AlveLiaItem) textPicWeibo)) {//评论发帖
            params.put("chl_from", "comment_trans");
        }else {
            params.put("chl_from", "user_post");
        }

        // The same text is sent under both "content" and "text".
        params.put("content", textPicWeibo.mText);
        params.put("text", textPicWeibo.mText);

        LocationItem locationItem = textPicWeibo.mLocationItem;
        // All five location keys are added together, and only when the item exists and reports
        // itself available. The raw locationJson goes under "location".
        if (locationItem != null && locationItem.isAvailable()) {//支持定位
            params.put("loc_name", locationItem.getLocationname());
            params.put("loc_addr", locationItem.getAddress());
            params.put("loc_lat", locationItem.getLat());
            params.put("loc_lng", locationItem.getLng());
            params.put("location", locationItem.locationJson);
        }

        // The relation object is serialized to a JSON string with a new default Gson instance.
        if (textPicWeibo.relation != null) {
            Gson gson = new Gson();
            params.put("relation", gson.toJson(textPicWeibo.relation));
        }

        params.put("tpid", textPicWeibo.getTpid());
        params.put("topic_id", topicId);
        // GallaTorUtil.mapPageToSource converts the page the post was started from into the
        // "client_from" value.
        params.put("client_from", GallaTorUtil.mapPageToSource(textPicWeibo.pubFromPosition));

        // "images" is always present; it holds an empty string when no uploaded picture or GIF is
        // found.
        params.put("images", buildImgIds(textPicWeibo));

        return params;
    }

    /**
     * 拼接图片ID字符串
     */
    private String buildImgIds(TextPicWeibo textPicWeibo) {
        // Starts as an empty string, which is returned for a null post.
        String imgIds = "";
        if (textPicWeibo != null) {
            StringBuilder imgIdsBuilder = new StringBuilder();
            // The GIF loop sits inside this check, so GIFs are also left out when mPicLocalPaths
            // is null.
            if (textPicWeibo.mPicLocalPaths != null) {
                //拼接图片
                for (int i = 0; i < textPicWeibo.mPicLocalPaths.size(); i++) {
                    Image localImage = textPicWeibo.mPicLocalPaths.get(i);
                    // A picture whose local URL has no upload entry is skipped. The separator
                    // check then keeps the string free of empty slots.
                    UploadPicUrl uploadPicUrl = textPicWeibo.mPicUrlMap.get(localImage.getUrl());
                    if (uploadPicUrl != null) {
                        // A comma separates consecutive entries.
                        // Example: ids 11, 12, 13 give "11,12,13".
                        if (imgIdsBuilder.length() > 0) {
                            imgIdsBuilder.append(",");
                        }
                        imgIdsBuilder.append(uploadPicUrl.image_id);
                    }
                }

                // GIFs come after all picture ids and contribute their url rather than an id. For
                // example, ids 11 and 12 plus one GIF with url U give "11,12,U".
                List<CommentGif> gifs = textPicWeibo.gifs;
                if (gifs != null && gifs.size() > 0) {
                    //拼接GIF图片
                    for (int i = 0; i < textPicWeibo.gifs.size(); i++) {
                        CommentGif gifInfo = textPicWeibo.gifs.get(i);
                        if (gifInfo != null) {
                            if (imgIdsBuilder.length() > 0) {
                                imgIdsBuilder.append(",");
                            }
                            imgIdsBuilder.append(gifInfo.url);
                        }
                    }
                }
            }
            imgIds = imgIdsBuilder.toString();
        }
        return imgIds;
    }

    /**
     * 拼接图片JSON
     */
    private String buildImgJson(TextPicWeibo textPicWeibo) throws JSONException {
        // Returns "" for a null post; otherwise returns {"img":[...]}. Uploaded pictures come
        // first, then non-null GIFs. Any JSONException from put propagates to the caller.
        String imgJson = "";
        if (textPicWeibo != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray imgArray = new JSONArray();

            List<Image> images = textPicWeibo.mPicLocalPaths;
            if (images != null) {
                for (Image localImage : images) {
                    UploadPicUrl uploadPicUrl = textPicWeibo.mPicUrlMap.get(localImage.getUrl());
                    if (uploadPicUrl != null) {
                        JSONObject imgItem = new JSONObject();
                        imgItem.put("url", uploadPicUrl.url);
                        imgItem.put("height", uploadPicUrl.height);
                        imgItem.put("width", uploadPicUrl.width);
                        // Every uploaded picture is labelled "image/jpeg"; GIF entries carry their
                        // own type instead.
                        imgItem.put("type", "image/jpeg");
                        imgArray.put(imgItem);
                    }
                }


                //拼接GIF图片
                List<CommentGif> gifs = textPicWeibo.gifs;
                if (gifs != null && gifs.size() > 0) {
                    for (CommentGif gifInfo : textPicWeibo.gifs) {
                        if (gifInfo != null) {
                            JSONObject gifItem = new JSONObject();
                            gifItem.put("url", gifInfo.url);
                            gifItem.put("height", gifInfo.height);
                            gifItem.put("width", gifInfo.width);
                            gifItem.put("type", gifInfo.type);
                            imgArray.put(gifItem);
                        }
                    }
                }
            }
            jsonObject.put("img", imgArray);
            imgJson = jsonObject.toString();
        }
        return imgJson;
    }
}
