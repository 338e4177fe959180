/*
 * Builds a POST to NewsRequestFactory.hobbyApiHost that publishes either a text-and-picture post
 * (articleType 3) or a video post (articleType 4) as a JSON body. The constructor clears body and
 * calls buildParams. Each add helper then writes every field twice: as a string into a map the
 * constructor ignores, and as JSON into the shared body field, which setBody sends. resetBody must
 * run before buildParams, because the helpers write straight into body. buildParams catches every
 * exception, so a failure part-way through leaves body holding only the fields written before it.
 */
package app.publish.weibo;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.PublishSelectedProduct;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.net.request.PostRequest;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表帖子接口
 */
public class PublishNewsRequest extends PostRequest {

    public static final String PATH = "fentario/newsCenter/news/publishNewsInfo";

    /**
     * Shared accumulator: every add helper writes into it, and the constructor hands it to
     * setBody.
     */
    public JSONObject body;

    public PublishNewsRequest(@NonNull AlveLiaItem item, String topicId, boolean convertToVideo, List<EasyModel> easyModelList) {
        setGzip(true);
        setNeedAuth(true);
        addUrlParams("from", "app");
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setTag(HttpTagDispatch.HttpTag.PUBLISH_WEIBO);
        setUrl(NewsRequestFactory.hobbyApiHost + PATH);
        // Without this call body is still null, and every helper's put would fail.
        resetBody();
        // 填充 body, 返回的参数表不使用
        buildParams(item, topicId, convertToVideo, easyModelList);

        // Runs after buildParams, so the request carries every field the helpers managed to write.
        setBody(body);
    }

    /**
     * 添加挂的商品
     */
    private void addProducts(HashMap<String, String> params, AlveLiaItem item) {

        // Products are read from the item, not from params.
        List<PublishSelectedProduct> publishSelectedProducts = item.publishSelectedProducts;

        // Returns without touching body when params is null or the product list is null or empty.
        if (params == null || publishSelectedProducts == null || publishSelectedProducts.size() == 0) {
            return;
        }

        try {
            JSONArray productArray = new JSONArray();

            for (int i = 0; i < publishSelectedProducts.size(); i++) {
                JSONObject itemObjec = new JSONObject();
                itemObjec.put("productId", publishSelectedProducts.get(i).productId);
                // productName becomes "" whenever StringUtils.isEmpty reports it empty; the other
                // three fields are copied as they are.
                itemObjec.put("productName", StringUtils.isEmpty(publishSelectedProducts.get(i).productName)?"":publishSelectedProducts.get(i).productName);
                itemObjec.put("image", publishSelectedProducts.get(i).image);
                itemObjec.put("cardType", publishSelectedProducts.get(i).cardType);
                productArray.put(itemObjec);
            }
            // The same array is stored as a string in params and as a nested array in body. On a
            // JSONException, only the stack trace is printed and "productList" is not written.
            params.put("productList",productArray.toString());
            body.put("productList", productArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces body with a new empty JSONObject; the constructor calls it before anything writes
     * to body.
     */
    public void resetBody() {
        body = new JSONObject();
    }

    /**
     * A TextPicWeibo that is not being converted takes the articleType 3 path. Every other item is
     * cast to VideoWeibo and takes the articleType 4 path. Products, tags and location follow in
     * that order. An exception at any step skips the steps after it.
     */
    private Map<String, String> buildParams(AlveLiaItem item, String topicId, boolean convertToVideo, List<EasyModel> easyModelList) {
        HashMap<String, String> params = new HashMap<>();
        if (item == null) {
            return params;
        }
        try {
            if (item instanceof TextPicWeibo && !convertToVideo) {
                TextPicWeibo picWeibo = (TextPicWeibo) item;
                addTextFields(params, picWeibo);
            } else {
                VideoWeibo videoWeibo = (VideoWeibo) item;
                addVideoFields(params, videoWeibo);
            }
            addProducts(params, item);

            addTags(params, topicId, easyModelList);

            addLocation(params, item);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 添加微博话题标签
     */
    private void addTags(HashMap<String, String> params, String topicId, List<EasyModel> easyModelList) {
        // Tags come only from easyModelList. Each becomes {"id", "type"}, with "" for an empty
        // type. Nothing is written for a null or empty list.
        if (params == null || easyModelList == null || easyModelList.size() == 0) {
            return;
        }
        try {
            JSONArray tagArray = new JSONArray();

            for (int i = 0; i < easyModelList.size(); i++) {
                JSONObject tagItem = new JSONObject();
                tagItem.put("id", easyModelList.get(i).id);
                tagItem.put("type", StringUtils.isEmpty(easyModelList.get(i).type) ? "" : easyModelList.get(i).type);
                tagArray.put(tagItem);
            }
            params.put("tags", tagArray.toString());
            body.put("tags", tagArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The cover is the image_id of the uploaded thumbnail, so mThumbnailUploadPicUrl must be set
     * before this runs. The video object is added last.
     */
    private void addVideoFields(HashMap<String, String> params, VideoWeibo videoWeibo) throws Exception {
        params.put("articleType", "4");
        params.put("title", videoWeibo.mTitle);
        params.put("abstracts", videoWeibo.mAbstract);
        params.put("cover", videoWeibo.mThumbnailUploadPicUrl.image_id);

        body.put("articleType", "4");
        body.put("title", videoWeibo.mTitle);
        body.put("abstracts", videoWeibo.mAbstract);
        body.put("cover", videoWeibo.mThumbnailUploadPicUrl.image_id);

        addVideo(params, videoWeibo);
    }

    /**
     * Parses locationJson into a new object with seven string keys read by optString, so a missing
     * key becomes "". The input key "county" is written as "country" and "province" as "provice".
     * A malformed locationJson throws JSONException out to buildParams.
     */
    private void addLocation(HashMap<String, String> params, AlveLiaItem item) throws JSONException {
        if (params != null && item != null && item.mLocationItem != null) {
            LocationItem locationItem = item.mLocationItem;
            if (locationItem != null && locationItem.isAvailable()) {
                JSONObject objectLocation = new JSONObject();

                JSONObject object = new JSONObject(locationItem.locationJson);

                String addressCode = object.optString("addressCode");
                String city = object.optString("city");
                String country = object.optString("county");
                String provice = object.optString("province");
                String latitude = object.optString("latitude");
                String longitude = object.optString("longitude");
                String address = object.optString("address");

                objectLocation.put("addressCode", addressCode);
                objectLocation.put("city", city);
                objectLocation.put("country", country);
                objectLocation.put("provice", provice);
                objectLocation.put("latitude", latitude);
                objectLocation.put("longitude", longitude);
                objectLocation.put("address", address);

                params.put("location", objectLocation.toString());
                body.put("location", objectLocation);
            }
        }
    }

    /**
     * The post text goes under "title" and mAbstract under "abstracts". The images are added
     * afterwards.
     */
    private void addTextFields(HashMap<String, String> params, TextPicWeibo textWeibo) throws Exception {
        params.put("articleType", "3");
        params.put("title", textWeibo.mText);
        params.put("abstracts", textWeibo.mAbstract);

        body.put("articleType", "3");
        body.put("title", textWeibo.mText);
        body.put("abstracts", textWeibo.mAbstract);

        addImages(params, textWeibo);
    }

    /**
     * 图片
     */
    private void addImages(HashMap<String, String> params, TextPicWeibo textWeibo) throws JSONException {
        // "imgs" is written even when the list is empty, as long as mPicLocalPaths exists. The
        // cover is set only when the first local picture has an upload entry. For example, with
        // paths [a, b] where only b has been uploaded, imgs is [{"id": b's image_id}] and no cover
        // is written.
        if (params != null && textWeibo != null && textWeibo.mPicLocalPaths != null) {
            JSONArray imgArray = new JSONArray();
            for (int i = 0; i < textWeibo.mPicLocalPaths.size(); i++) {
                UploadPicUrl uploadPicUrl = textWeibo.mPicUrlMap.get(textWeibo.mPicLocalPaths.get(i).getUrl());
                if (uploadPicUrl != null) {
                    JSONObject imgItem = new JSONObject();

                    if (i == 0) {
                        params.put("cover", uploadPicUrl.image_id);
                        body.put("cover", uploadPicUrl.image_id);
                    }

                    imgItem.put("id", uploadPicUrl.image_id);
                    imgArray.put(imgItem);
                }
            }
            params.put("imgs", imgArray.toString());
            body.put("imgs", imgArray);
        }
    }

    private void addVideo(HashMap<String, String> params, VideoWeibo videoWeibo) throws JSONException {


        // Builds a single video object from vid, height, width and duration. Body gets it as a
        // nested object and params as a string.
        JSONObject video = new JSONObject();
        video.put("vid", videoWeibo.mVid);
        video.put("height", videoWeibo.videoHeight);
        video.put("width", videoWeibo.videoWidth);
        video.put("duration", videoWeibo.mDuration);

        params.put("video", video.toString());
        body.put("video", video);

    }


    /**
     * Formats a duration in seconds as h:mm:ss when it is at least an hour, otherwise as mm:ss,
     * using the default locale. For example, 3725 gives "1:02:05" and 125 gives "02:05".
     */
    private String formatDuration(long duration) {
        StringBuilder sFormatBuilder = new StringBuilder();
        Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 3600);
        sFormatBuilder.setLength(0);
        if (hours > 0) {
            return sFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return sFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


}
