/*
 * Builds and sends the network requests behind the video detail page. buildDetailRequest assembles
 * a POST whose URL path carries client, channel, news id, network and screen-width segments, and
 * whose body carries a JSON "kankaninfo" block plus report parameters. buildRelateNewsRequest
 * builds a GET for related news. Both only return the request, tagged for the detail page. The two
 * like-more methods send their request at once and pass the Gson-parsed WelmeMexLikeMore to the
 * given callback.
 */
package app.welmemex;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexLikeMore;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.feed.holder.DislikeHelper;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.net.request.BaseRequestBuilder;
import app.net.request.HttpPostRequest;
import app.net.request.HttpRequest;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.prefs.RecommendSrcPrefs;
import app.core.lib.util.DeviceConfig;
import app.videoutil.VideoDetailUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelmeMexRequests {
    public static final String VIDEO_LIKE_MORE_METHOD = "getVideoLikeMore";

    public static HttpRequest buildDetailRequest(final Item item, final String chlid,  //
            final int jump, final int from, final String firstframe, final int num,
            final int iscache, final String expids, final String jumpPageId, final String jumpPageType, //
            final String direction, final String sourceId, final String sourceType) {

        // This is the same request with isPl false, so the "getSimpleNews" API is used.
        return buildDetailRequest(item, chlid, jump, from, firstframe, num, iscache, expids, jumpPageId, jumpPageType, //
                direction, sourceId, sourceType, false);
    }

    public static HttpRequest buildDetailRequest(final Item item, final String chlid,  //
            final int jump, final int from, final String firstframe, final int num,
            final int iscache, final String expids, final String jumpPageId, final String jumpPageType, //
            final String direction, final String sourceId, final String sourceType, boolean isPl) {

        final String newId = Item.safeGetId(item);
        final String vid = VideoDetailUtils.getVideoId(item, null);
        // For a null item the expid is sent as an empty string.
        String expId = item != null ? item.getExpid() : "";
        final String articletype = Item.safeGetArticleType(item);

        // Any exception inside the try is printed and the request built so far is returned, so a
        // caller may get a partly filled request. It stays null only if the constructor itself
        // throws.
        HttpPostRequest httpRequest = null;
        try {
            httpRequest = new HttpPostRequest();
            httpRequest.setSort("POST");
            httpRequest.setGzip(true);
            httpRequest.setNeedAuth(true);
            httpRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_NEWS_DETAIL);
            Map<String, String> postParams = UrlParamHelper.ensureBodyParams(httpRequest);

            String rlApi = "getSimpleNews";

            if (isPl) {
                rlApi = "pl_getSimpleNews";
            }
            //URL格式 ,新闻项目中正常新闻用这个地址
            StringBuilder url = new StringBuilder(115);
            url.append(NewsRequestFactory.DEFAULT_RL_URL + rlApi);
            // URLEncoder.encode declares UnsupportedEncodingException, which the outer catch
            // covers. The full URL reads base +
            // "getSimpleNews/<sdk>_android_<channel>/<chlid>/<newId>/<network>/<width>".
            url.append("/" + URLEncoder.encode(DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel(), "UTF-8"));
            url.append("/" + chlid);
            url.append("/" + newId);
            // The segment is "wifi" when NetStatusUtils.isRoaming() returns true, and "gsm"
            // otherwise.
            url.append("/" + (NetStatusUtils.isRoaming() ? "wifi" : "gsm"));
            url.append("/" + DeviceConfig.getScreenWidth());
            httpRequest.setUrl(url.toString());

            postParams.put("articalType", articletype);
            postParams.put("expid", expId);
            postParams.put("kuaibaoInstalled", DeviceConfig.getReadingInstalledFlag());

            // org.json removes a key whose value is put as null, so a null vid, sourceId,
            // sourceType or direction is left out of the block. An error here is printed, and the
            // block is sent with the fields put so far.
            JSONObject kankanInfo = new JSONObject();
            try {
                kankanInfo.put("id", vid);
                kankanInfo.put("type", jump);
                kankanInfo.put("source", from);
                kankanInfo.put("bucket", RecommendSrcPrefs.getVideoBucket());
                kankanInfo.put("reqNum", num);
                kankanInfo.put("version", iscache);
                kankanInfo.put("sourceId", sourceId);
                kankanInfo.put("sourceType", sourceType);
                kankanInfo.put("pageContext", direction);
            } catch (Exception e) {
                e.printStackTrace();
            }

            postParams.put("kankaninfo", kankanInfo.toString());

            // The bucket overrides are sent only in debug builds.
            if (DeviceConfig.isDebugMode()) {
                postParams.put("relateVideoBucket", RecommendSrcPrefs.getVideoDetailPageBucket());
                postParams.put("pluginBucket", RecommendSrcPrefs.getNewsPlugin());
            }

            // putAll runs after the fixed fields, so a report parameter with the same name
            // replaces one of them.
            postParams.putAll(ReportParams.getFullReportParams(item));
            ReportParams.appendOriginPageType(item, postParams);

            // These calls attach the item, the page type "detail" and the channel to the request
            // itself.
            ModuleNestHelper.setIdentifyItem(httpRequest, item);
            ModuleNestHelper.setPageTypeTag(httpRequest, "detail");
            DislikeHelper.setChannel(httpRequest, chlid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpRequest;
    }

    /**
     * This always returns a new empty map; the item isn't read.
     */
    public static Map<String, String> getExtraParams(Item item) {
        return new HashMap<>();
    }


    /**
     * Builds and sends the request immediately. The parsed WelmeMexLikeMore, or the failure, goes
     * to feedDataCallback.
     */
    public static void requestVideoLikeMore(ResponseCallback<WelmeMexLikeMore> feedDataCallback, //
            final int jump, final int num, final int from, final KkVideosEntity itemPojo, //
            final String chlid, final String webscene) {

        TnRequest.PostRequest<WelmeMexLikeMore> httpRequest = new TnRequest.PostRequest<>(
                NewsRequestFactory.RL_BASE_URL + "getVideoLikeMore");

        httpRequest.setResultHandler(new ResponseParser<WelmeMexLikeMore>() {
            @Override
            public WelmeMexLikeMore parser(String responseString) throws Exception {
                return GsonProvider.getFullGson().fromJson(responseString, WelmeMexLikeMore.class);
            }
        }).setResponseCallback(feedDataCallback).setSilent(false);

        JSONObject kankanInfo = new JSONObject();
        try {
            kankanInfo.put("type", jump);
            kankanInfo.put("num", num);

            kankanInfo.put("from", from);
            // With no entity, only type, num and from (plus the debug bucket) are sent. If alginfo
            // isn't valid JSON, the JSONObject constructor throws and the catch below prints it.
            // The block then keeps type, num, from and id, but not the debug bucket.
            if (itemPojo != null) {
                String id = itemPojo.getId();
                kankanInfo.put("id", id == null ? "" : id);
                if (itemPojo.getAlginfo() != null) {
                    JSONObject algInfoObj = new JSONObject(itemPojo.getAlginfo());
                    String algid = algInfoObj.optString("algid");
                    String reasontype = algInfoObj.optString("reasontype");
                    String reason = algInfoObj.optString("reason");

                    algid = algid == null ? "" : algid;
                    reasontype = reasontype == null ? "" : reasontype;
                    reason = reason == null ? "" : reason;

                    kankanInfo.put("algid", algid);
                    kankanInfo.put("reasontype", reasontype);
                    kankanInfo.put("reason", reason);
                    kankanInfo.put("alginfo", itemPojo.getAlginfo());
                }
            }

            if (DeviceConfig.isDebugMode()) {
                kankanInfo.put("bucket", RecommendSrcPrefs.getVideoBucket());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "news_video_child_recommend" channel is sent as "news_video_top"; any other value,
        // null included, is sent unchanged.
        String chid = "news_video_child_recommend".equals(chlid) ? "news_video_top" : chlid;
        // kankaninfo goes through addParam, while chlid and web_scene go through addUrlParams.
        // execute sends the request right away.
        httpRequest.addParam("kankaninfo", kankanInfo.toString())//
                .addUrlParams("chlid", chid)//
                .addUrlParams("web_scene", webscene)//
                .newRequest().execute();

    }

    public static void requestVideoLikeMoreById(String vid, ResponseCallback<WelmeMexLikeMore> feedDataCallback) {

        // This is a GET to the same endpoint carrying only the id, parsed the same way as the POST
        // version.
        BaseRequestBuilder<WelmeMexLikeMore> httpRequest = new TnRequest.GetRequest<>(
                NewsRequestFactory.RL_BASE_URL + "getVideoLikeMore");

        httpRequest.setResultHandler(new ResponseParser<WelmeMexLikeMore>() {
            @Override
            public WelmeMexLikeMore parser(String responseString) throws Exception {
                return GsonProvider.getFullGson().fromJson(responseString, WelmeMexLikeMore.class);
            }
        }).setResponseCallback(feedDataCallback).setSilent(false);

        httpRequest.addUrlParams("id", vid)//
                .newRequest().execute();
    }

    @SuppressWarnings("unused")
    public static HttpRequest buildRelateNewsRequest(Item item, final String chlid) {
        // A null item returns null. Unlike the detail request, this one is also tagged with
        // context type "relate_news".
        if (item == null) {
            return null;
        }

        HttpRequest httpRequest = null;

        try {
            String newsId = item.getId();
            httpRequest = new HttpRequest();
            httpRequest.setSort("GET");
            httpRequest.setGzip(true);
            httpRequest.setNeedAuth(true);
            httpRequest.setTag(HttpTagDispatch.HttpTag.KK_VIDEO_NEWS_DETAIL);

            httpRequest.setUrl(NewsRequestFactory.RL_BASE_URL + "taf/getXSPRelateNews");
            httpRequest.addUrlParams("relate_id", newsId);
            httpRequest.addUrlParams("articletype", item.getArticletype());

            ModuleNestHelper.setIdentifyItem(httpRequest, item);
            ModuleNestHelper.setPageTypeTag(httpRequest, "detail");
            ModuleNestHelper.setContextTypeTag(httpRequest, "relate_news");
            DislikeHelper.setChannel(httpRequest, chlid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpRequest;
    }
}
