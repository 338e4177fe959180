/*
 * Builds an authenticated, gzip-compressed POST that publishes a shared external link. The
 * constructor configures the request against NewsRequestFactory.rlBaseUrl and sets the form map
 * returned by buildParams as the body. That map carries the link URL, topic, title, content,
 * publish time and cover, plus the images as JSON when present and the location when available.
 */
package app.publish.weibo;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.alvelia.pojo.LinkWeibo;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.net.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部链接
 */

public class LinkWeiboRequest extends PostRequest {

    public static final String PATH = "taf/bsideAddLink";

    public LinkWeibo weibo;

    /**
     * The link is passed to buildParams directly, and the same object is kept in the public weibo
     * field.
     */
    public LinkWeiboRequest(@NonNull LinkWeibo linkWeibo, String topicId) {
        weibo = linkWeibo;
        setGzip(true);
        setNeedAuth(true);
        addUrlParams("from", "app");
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setTag(HttpTagDispatch.HttpTag.PUBLISH_WEIBO);
        setUrl(NewsRequestFactory.rlBaseUrl + PATH);
        setBodyParams(buildParams(linkWeibo, topicId));
    }

    /**
     * Returns an empty map for a null link. Null getter results are stored as null values.
     */
    private Map<String, String> buildParams(LinkWeibo weibo, String topicId) {
        HashMap<String, String> params = new HashMap<>();
        if (weibo == null) {
            return params;
        }

        params.put("link_url", weibo.getUrl());
        params.put("topic_id", topicId);
        params.put("title", weibo.getTitle());
        params.put("content", weibo.getContent());
        params.put("publish_time", weibo.getPublishTime());
        params.put("cover", weibo.getCover());
        final Gson gson = GsonProvider.getFullGson();
        // GsonProvider's full Gson serializes the image list. A null list becomes the text null,
        // which is non-empty, so it still passes the check below.
        String images = gson.toJson(weibo.getImages());
        if (!StringUtils.isEmpty(images)) {
            params.put("images", images);
        }

        LocationItem locationItem = weibo.mLocationItem;
        // Adds the same five location keys as the other publish requests, and only for an
        // available location.
        if (locationItem != null && locationItem.isAvailable()) {//支持定位
            params.put("loc_name", locationItem.getLocationname());
            params.put("loc_addr", locationItem.getAddress());
            params.put("loc_lat", locationItem.getLat());
            params.put("loc_lng", locationItem.getLng());
            params.put("location", locationItem.locationJson);
        }

        return params;
    }
}
