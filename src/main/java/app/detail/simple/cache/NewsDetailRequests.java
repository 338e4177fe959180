/*
 * Builds, without sending, the network requests behind an article detail page: the simple and full
 * article bodies, a sub-content block, news info, the related-news module and extra detail data.
 * Each static method composes a URL and attaches interceptors for channel, item, header, location
 * and bucket parameters. It also sets a ResponseParser that turns the response string into a
 * model, and registers the caller's ResponseCallback together with a user-data tag that lets
 * callbacks tell results apart. Callers execute the returned request themselves. Several builders
 * catch failures while composing the URL and then return null or a partly configured request, so
 * callers must check the result.
 */
package app.detail.simple.cache;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.welmemex.detail.model.ItemDetailInfo;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.DetailExtraModuleEntity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailRelateModule;
import com.tencent.news.ui.cp.model.CpInfo;

import androidx.annotation.NonNull;

import app.device.DeviceUtils2;
import app.log.upload.UploadLog;
import app.netutil.NetConfig;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.valtalio.AlveRexSdk;
import app.net.interceptor.BucketParamInterceptor;
import app.net.interceptor.ChannelParamsInterceptor;
import app.net.interceptor.HeaderParamsInterceptor;
import app.net.interceptor.ItemParamsInterceptor;
import app.net.interceptor.LocationParamsInterceptor;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.news.request.HomeChannelTabSource;
import app.news.request.NewsDetailParser;
import app.news.request.NewsRequestFactory;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class NewsDetailRequests implements HomeChannelTabSource {
    /**
     * Path suffixes joined to the base URLs below. detailExtraDataPath and
     * newsRelateModuleLitePath also serve as the user-data tags of their requests, so renaming
     * them changes how callbacks match those results.
     */
    public static final String bsideSimpleNewsPath = "taf/bsideGetSimpleNews";
    public static final String detailExtraDataPath = "getDetailExtraData";
    // 新闻详情完全页
    public static final String fullNewsPath = "getFullNews";
    public static final String qaReplyInfoPath = "getQAReplyInfo";
    public static final String subNewsContentPath = "getSubNewsContent";
    public static final String newsRelateModuleLitePath = "getNewsRelateModuleLite";
    // 新闻详情简版页
    public static final String simpleNewsPath = "getSimpleNews";

    /**
     * 获取代码块部分的数据
     * @param callback  请求回调
     * @param item      新闻
     * @param channelId             频道id
     */
    public static TnRequest.PostRequest<Object> getSubNewsContent(ResponseCallback<Object> callback, @NonNull Item item,
                                                                  String channelId) {

        String newsId = item.getId();
        CpInfo cpInfo = item.card;
        // A missing card still sends media_id, as an empty string.
        String mediaId = cpInfo != null ? cpInfo.getChlid() : "";

        // This URL has no path segments; id, media_id, chlid, expid and articletype are all added
        // as URL parameters.
        TnRequest.PostRequest<Object> postRequest = new TnRequest.PostRequest<Object>(NewsRequestFactory.RL_BASE_URL + subNewsContentPath);
        String articleType = item.getArticletype();
        String expid = item.getExpid();
        postRequest.addUrlParams("id", newsId)
                .setResultHandler(new ResponseParser<Object>() {
                    @Override
                    public Object parser(String response) throws Exception {
                        return NewsDetailParser.parseSimpleNews(response);
                    }
                }).addUrlParams("media_id", mediaId).addUrlParams("chlid", channelId)
                .setUserData(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT).addUrlParams("expid", expid)
                .addUrlParams("articletype", articleType);

        LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
        postRequest.addInterceptor(locationParamsInterceptor);
        ItemParamsInterceptor itemParamsInterceptor = new ItemParamsInterceptor(true, item);
        postRequest.addInterceptor(itemParamsInterceptor);
        postRequest.setResponseCallback(callback).setIgnoreCache(false);
        return postRequest;
    }

    public static BaseRequestBuilder<Object> getNewsInfo(ResponseCallback<Object> listener, @NonNull String newsId, @NonNull String newFrom, @NonNull String channelId, Map<String, String> extraParams) {
        UploadLog.logDebug("ElraVelMgr", "id : " + newsId + " from : "+newFrom+" chlid : "+channelId);
        // An empty id returns null after the debug log, so the caller has no request to execute.
        if (StringUtils.isEmpty(newsId)) {
            return null;
        }
        String url = NetConfig.getInstance().getBaseUrl() + "fentario/newsCenter/news/getNewsInfo";
        TnRequest.GetRequest<Object> request2 = new TnRequest.GetRequest<Object>(url);
        // The parser maps the whole response into ItemDetailInfo with the full Gson. This is the
        // only builder that uses GET and the only one that sets ignoreCache to true.
        request2.addUrlParams("newsId", newsId).putUrlParams(extraParams).setResultHandler(new ResponseParser<Object>() {
            @Override
            public ItemDetailInfo parser(String response) throws Exception {
                ItemDetailInfo result = GsonProvider.getFullGson().fromJson(response, ItemDetailInfo.class);
                return result;
            }
        }).setIgnoreCache(true).setResponseCallback(listener).setUserData(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT);
        return request2;
    }

    /**
     * The simple-news request of a detail page, under the names the image and show detail pages
     * use.
     */
    public static TnRequest.PostRequest<Object> create(ResponseCallback<Object> callback, @NonNull Item item,
                                                       @NonNull String channelId, String channelType, boolean isFromRelatedNews) {
        return getSimpleHtmlContent(callback, item, channelId, channelType, isFromRelatedNews);
    }

    /**
     * Same request as create; both only forward to getSimpleHtmlContent.
     */
    public static TnRequest.PostRequest<Object> createSimpleHtmlRequest(ResponseCallback<Object> callback, @NonNull Item item,
                                                                        @NonNull String channelId, String channelType, boolean isFromRelatedNews) {
        return getSimpleHtmlContent(callback, item, channelId, channelType, isFromRelatedNews);
    }

    public static TnRequest.PostRequest<Object> getSimpleHtmlContent(ResponseCallback<Object> callback, @NonNull Item item,
                                                           @NonNull String channelId, String channelType, boolean isFromRelatedNews) {

        String newsId = item.getId();
        TnRequest.PostRequest<Object> postRequest = null;
        try {
            // A null or empty channelType is treated as news, which also selects the path-style
            // URL below.
            if (StringUtils.isEmpty(channelType)) {
                channelType = "news";
            }
            // The request starts on the sub-news URL and only the news type replaces it. Any other
            // channelType therefore posts to the sub-news endpoint but still uses the simple-news
            // parser.
            postRequest = new TnRequest.PostRequest<Object>(NewsRequestFactory.RL_BASE_URL + subNewsContentPath);
            if ("news".equals(channelType)) {
                // Path segments in order: the encoded SDK version string, channelId, newsId, a
                // network word and the screen width. The network word is wifi when isRoaming() is
                // true and gsm otherwise. For channelId c1, newsId n9 and width 1080 when not
                // roaming, the URL ends in /c1/n9/gsm/1080.
                postRequest.setUrl(NewsRequestFactory.DEFAULT_RL_URL + simpleNewsPath + "/" + URLEncoder.encode(DeviceConfig.getSdkVersion()
                        + "_android_5.6.83", "UTF-8") + "/" + channelId + "/"
                        + newsId + "/" + (NetStatusUtils.isRoaming() ? "wifi" : "gsm") + "/" + DeviceConfig.getScreenWidth());
            }

            // The channel interceptor receives the defaulted channelType, not the raw value the
            // caller passed.
            ChannelParamsInterceptor channelParamsInterceptor = new ChannelParamsInterceptor(item, channelId, channelType, isFromRelatedNews);
            postRequest.addInterceptor(channelParamsInterceptor);
            ItemParamsInterceptor itemParamsInterceptor = new ItemParamsInterceptor(true, item);
            postRequest.addInterceptor(itemParamsInterceptor);
            HeaderParamsInterceptor headerParamsInterceptor = new HeaderParamsInterceptor(channelId, "detail", "relate_news");
            postRequest.addInterceptor(headerParamsInterceptor);
            LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
            postRequest.addInterceptor(locationParamsInterceptor);
            BucketParamInterceptor bucketParamInterceptor = new BucketParamInterceptor(channelId);
            postRequest.addInterceptor(bucketParamInterceptor);

            // loadResult is posted only when the item carries a non-empty value.
            if (!StringUtils.isEmpty(item.loadResult)) {
                postRequest.addParam("loadResult", item.loadResult);
            }

            postRequest.setResultHandler(new ResponseParser<Object>() {
                @Override
                public Object parser(String response) throws Exception {
                    return NewsDetailParser.parseSimpleNews(response);
                }
            }).setResponseCallback(callback).setIgnoreCache(false).setUserData(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to run.
            // If it did, the returned request would keep the sub-news URL and have no
            // interceptors, parser or callback.
            UploadLog.logWarning("TencentNews", "getSimpleHtmlContent", e);
        }
        return postRequest;
    }


    public static TnRequest.PostRequest<Object> getFullHtmlContent(ResponseCallback<Object> callback, @NonNull String newsId, @NonNull String newFrom,
                                                         @NonNull String channelId, Map<String, String> extraParams) {
        TnRequest.PostRequest<Object> request = null;
        try {
            // The URL carries both path segments and a query string. devid is the URL-encoded
            // IMEI, newFrom is appended unencoded twice (as newFrom and as eventfrom), and then
            // come mid and the installed flag.
            StringBuilder sb = new StringBuilder();
            sb.append(NewsRequestFactory.DEFAULT_RL_URL)
                    .append(fullNewsPath).append("/")
                    .append(URLEncoder.encode(DeviceConfig.getSdkVersion() + "_android_5.6.83", "UTF-8"))
                    .append("/")
                    .append(channelId).append("/")
                    .append(newsId).append("/")
                    .append(NetStatusUtils.isRoaming() ? "wifi" : "gsm").append("/")
                    .append(DeviceConfig.getScreenWidth())
                    .append("?devid=").append(URLEncoder.encode(DeviceUtils2.getImei(), "UTF-8"))
                    .append("&newFrom=").append(newFrom)
                    .append("&eventfrom=").append(newFrom)
                    .append("&mid=").append(AlveRexSdk.getInstance().getFallbackBizId())
                    .append("&kuaibaoInstalled=").append(DeviceConfig.getReadingInstalledFlag());

            // The request is created only after the whole URL is built, so an encoding failure
            // leaves request null and null is returned.
            request = new TnRequest.PostRequest<Object>(sb.toString());

            // Only header, location and bucket interceptors apply, because no Item is passed in.
            // The header interceptor gets an empty third argument here instead of relate_news.
            HeaderParamsInterceptor headerParamsInterceptor = new HeaderParamsInterceptor(channelId, "detail", "");
            request.addInterceptor(headerParamsInterceptor);
            LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
            request.addInterceptor(locationParamsInterceptor);
            BucketParamInterceptor bucketParamInterceptor = new BucketParamInterceptor(channelId);
            request.addInterceptor(bucketParamInterceptor);
            // Added as request params; PushDetailPageCache passes pushsystem, otherinfo and _pid
            // through this map.
            request.addParams(extraParams);

            request.setResultHandler(new ResponseParser<Object>() {
                @Override
                public Object parser(String response) throws Exception {
                    // Full-page bodies go through parseFullNews. The FULL_HTML_CONTENT tag is
                    // shared with getNewsInfo, so a callback cannot tell these two results apart
                    // by the tag alone.
                    return NewsDetailParser.parseFullNews(response);
                }
            }).setIgnoreCache(false).setResponseCallback(callback).setUserData(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            UploadLog.logWarning("TencentNews", "getQQNewsFullHtmlContent", e);
        }

        return request;
    }

    public static TnRequest.PostRequest<Object> getNewsDetailRelateModule(ResponseCallback<Object> callback, boolean isFullNews,
                                                                boolean isBackgroundExist, Item item, String channelId, String newFrom, String channelType,
                                                                boolean isFromRelatedNews, Map<String, String> extraParams) {
        String newsId = item.getId();
        TnRequest.PostRequest<Object> postRequest = null;
        try {
            // The defaulted channelType reaches only the channel interceptor; the URL is the same
            // for every type.
            if (StringUtils.isEmpty(channelType)) {
                channelType = "news";
            }
            // Same path layout as the simple-news URL, under the lite related-module path.
            StringBuilder sb = new StringBuilder(NewsRequestFactory.DEFAULT_RL_URL);
            sb.append(newsRelateModuleLitePath).append("/")
                    .append(URLEncoder.encode(DeviceConfig.getSdkVersion() + "_android_5.6.83", "UTF-8"))
                    .append("/").append(channelId).append("/").append(newsId).append("/")
                    .append(NetStatusUtils.isRoaming() ? "wifi" : "gsm").append("/")
                    .append(DeviceConfig.getScreenWidth());
            postRequest = new TnRequest.PostRequest<Object>(sb.toString());

            ChannelParamsInterceptor channelParamsInterceptor = new ChannelParamsInterceptor(item, channelId, channelType, isFromRelatedNews);
            postRequest.addInterceptor(channelParamsInterceptor);

            ItemParamsInterceptor itemParamsInterceptor = new ItemParamsInterceptor(true, item);
            postRequest.addInterceptor(itemParamsInterceptor);

            HeaderParamsInterceptor headerParamsInterceptor = new HeaderParamsInterceptor(channelId, "detail", "relate_news");
            postRequest.addInterceptor(headerParamsInterceptor);

            LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
            postRequest.addInterceptor(locationParamsInterceptor);

            BucketParamInterceptor bucketParamInterceptor = new BucketParamInterceptor(channelId);
            postRequest.addInterceptor(bucketParamInterceptor);

            // Full-page callers send the source twice plus a background flag; all other callers
            // send only isFromFullNews=0. For example, with isFullNews true, newFrom push and no
            // background, the params are newFrom=push, eventfrom=push, isFromFullNews=1 and
            // background=0.
            if (isFullNews) {
                postRequest.addParam("newFrom", newFrom);
                postRequest.addParam("eventfrom", newFrom);
                postRequest.addParam("isFromFullNews", "1");

                postRequest.addParam("background", isBackgroundExist ? "1" : "0");

            } else {
                postRequest.addParam("isFromFullNews", "0");
            }
            postRequest.addParams(extraParams);

            postRequest.setResultHandler(new ResponseParser<Object>() {
                @Override
                public Object parser(String response) {
                    // The whole body maps into NewsDetailRelateModule with the full Gson. The
                    // user-data tag set below is the path string, not an HttpTag.
                    NewsDetailRelateModule relateModule = GsonProvider.getFullGson().fromJson(response, NewsDetailRelateModule.class);
                    return relateModule;
                }
            }).setResponseCallback(callback).setIgnoreCache(false).setUserData(newsRelateModuleLitePath);

        } catch (UnsupportedEncodingException e) {
            UploadLog.logWarning("TencentNews", "getNewsDetailRelateModule", e);
        }
        return postRequest;
    }

    public static TnRequest.PostRequest<Object> getBsideSimpleHtmlContent(ResponseCallback<Object> callback, Item item,
                                                                @NonNull String channelId, String channelType, boolean isFromRelatedNews) {

        String newsId = item.getId();
        TnRequest.PostRequest<Object> postRequest = null;
        try {
            if (StringUtils.isEmpty(channelType)) {
                channelType = "news";
            }
            // Mirrors getSimpleHtmlContent with bsideSimpleNewsPath. Non-news types keep the base
            // URL on that path, while news gets the path-segment URL. No loadResult param is
            // added.
            postRequest = new TnRequest.PostRequest<Object>(NewsRequestFactory.RL_BASE_URL + bsideSimpleNewsPath);
            if ("news".equals(channelType)) {
                postRequest.setUrl(NewsRequestFactory.DEFAULT_RL_URL + bsideSimpleNewsPath + "/" + URLEncoder.encode(DeviceConfig.getSdkVersion()
                        + "_android_5.6.83", "UTF-8") + "/" + channelId + "/"
                        + newsId + "/" + (NetStatusUtils.isRoaming() ? "wifi" : "gsm") + "/" + DeviceConfig.getScreenWidth());
            }

            ChannelParamsInterceptor channelParamsInterceptor = new ChannelParamsInterceptor(item, channelId, channelType, isFromRelatedNews);
            postRequest.addInterceptor(channelParamsInterceptor);
            ItemParamsInterceptor itemParamsInterceptor = new ItemParamsInterceptor(true, item);
            postRequest.addInterceptor(itemParamsInterceptor);
            HeaderParamsInterceptor headerParamsInterceptor = new HeaderParamsInterceptor(channelId, "detail", "relate_news");
            postRequest.addInterceptor(headerParamsInterceptor);
            LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
            postRequest.addInterceptor(locationParamsInterceptor);
            BucketParamInterceptor bucketParamInterceptor = new BucketParamInterceptor(channelId);
            postRequest.addInterceptor(bucketParamInterceptor);

            postRequest.setResultHandler(new ResponseParser<Object>() {
                @Override
                public Object parser(String response) throws Exception {
                    return NewsDetailParser.parseSimpleNews(response);
                }
            }).setResponseCallback(callback).setIgnoreCache(false).setUserData(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT);
        } catch (Exception e) {
            // This builder catches any Exception, not only the encoding one, and logs under the
            // getSimpleHtmlContent name. A failure after construction still returns the partly
            // built request.
            UploadLog.logWarning("TencentNews", "getSimpleHtmlContent", e);
        }
        return postRequest;
    }


    public static TnRequest.PostRequest<Object> getDetailExtraModule(ResponseCallback<Object> callback, boolean isFullNews,
                                                           boolean isBackgroundExist, Item item, String channelId, String newFrom, String channelType,
                                                           boolean isFromRelatedNews, Map<String, String> extraParams) {
        item.getId();
        TnRequest.PostRequest<Object> postRequest = null;
        try {
            if (StringUtils.isEmpty(channelType)) {
                channelType = "news";
            }
            // No path segments here; item and channel data reach the request only through the
            // interceptors and params below.
            StringBuilder sb = new StringBuilder(NewsRequestFactory.DEFAULT_RL_URL);
            sb.append(detailExtraDataPath);
            postRequest = new TnRequest.PostRequest<Object>(sb.toString());

            ChannelParamsInterceptor channelParamsInterceptor = new ChannelParamsInterceptor(item, channelId, channelType, isFromRelatedNews);
            postRequest.addInterceptor(channelParamsInterceptor);

            ItemParamsInterceptor itemParamsInterceptor = new ItemParamsInterceptor(true, item);
            postRequest.addInterceptor(itemParamsInterceptor);

            HeaderParamsInterceptor headerParamsInterceptor = new HeaderParamsInterceptor(channelId, "detail", "relate_news");
            postRequest.addInterceptor(headerParamsInterceptor);

            LocationParamsInterceptor locationParamsInterceptor = new LocationParamsInterceptor();
            postRequest.addInterceptor(locationParamsInterceptor);

            BucketParamInterceptor bucketParamInterceptor = new BucketParamInterceptor(channelId);
            postRequest.addInterceptor(bucketParamInterceptor);

            if (isFullNews) {
                postRequest.addParam("newFrom", newFrom);
                postRequest.addParam("eventfrom", newFrom);
                postRequest.addParam("isFromFullNews", "1");

                postRequest.addParam("background", isBackgroundExist ? "1" : "0");

            } else {
                postRequest.addParam("isFromFullNews", "0");
            }
            postRequest.addParams(extraParams);

            postRequest.setResultHandler(new ResponseParser<Object>() {
                @Override
                public DetailExtraModuleEntity parser(String response) throws Exception {
                    // Only the data field of the JSON body is mapped. A body without data makes
                    // getString throw a JSONException out of the parser.
                    JSONObject jsonObject = new JSONObject(response);
                    DetailExtraModuleEntity modules = GsonProvider.getFullGson().fromJson(jsonObject.getString("data"), DetailExtraModuleEntity.class);
                    return modules;
                }
            }).setResponseCallback(callback).setIgnoreCache(false).setUserData(detailExtraDataPath);

        } catch (Throwable throwable) {
            // Throwable is caught, so any failure while building ends in a logged warning and a
            // null or partly configured request.
            UploadLog.logWarning("TencentNews", "getDetailExtraModule", throwable);
        }
        return postRequest;
    }
}
