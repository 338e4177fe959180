package app.news.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.BucketTrace;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.report.monitor.module.ReportTag;
import app.article.meta.ListTypeConstants;
import app.article.meta.RemoteConfigHelper;
import app.feed.holder.FeedItemUtils;
import app.image.util.ImageUtils2;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.NetworkResponse;
import app.net.request.PostRequest;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.prefs.RecommendSrcPrefs;
import app.settings.stub.PlaceholderInfo;
import app.user.session.UserInfoManager;
import com.news.app.util.DeviceConfig;
import app.util.ImageUtil;
import app.util.StringUtils;
import debug.exp.store.DebugExpStore;
import g.p.l0.a.netstatus.NetStatusUtils;
import search.dailyhot.SearchDailyHotDataProvider;
import e.b.h0;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import org.json.JSONObject;

public class NewsRequestFactory {

    public static final String HTTP_PREFIX = "http://";
    public static final String PINS_NEWS_ACTION = "getPinsNews";
    public static String hobbyTHost = "http://topic.example/";
    public static String hobbyApiHost = "http://interest.example/";
    public static String RL_BASE_URL = "http://reading.example/";
    public static String FL_BASE_URL = "http://feedlist.example/";
    public static String UPLOAD_BASE_URL = "https://files.example/";
    public static String UP_BASE_URL = "http://sync.example/";
    public static final String UPLOAD_BASE_URL_ALT = "https://files.example/";
    public static final String MULTI_FOLLOW_PATH = "taf/user/multiFollow";
    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";

    /**
     * 获取特殊（专题）的视频列表
     *
     * @param item      关系Item
     * @param channelId 频道
     * @return 请求
     */
    public HttpRequest buildSpecialVideoListRequest(Item item, String channelId) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.SPECIAL_VIDEO_LIST);
        request.setUrl(RL_BASE_URL + "getSpecialVideoListItems");

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("chlid", channelId);
        // With a null item, the body carries only chlid and pluginBucket.
        if (item != null) {
            body.put("id", item.getId());
            final String moduleType = ReportParams.getModuleType(item);
            if (!TextUtils.isEmpty(moduleType)) {
                body.put("moduleType", moduleType);
            }
            // Report parameters are added after id and moduleType, so any matching key in them
            // replaces those values.
            body.putAll(ReportParams.getFullReportParams(item));
            ReportParams.appendOriginPageType(item, body);
        }

        // Debug experiment values for the channel are added to the URL, not the body.
        request.addUrlParams(DebugExpStore.collectValues(channelId));

        FeedItemUtils.setNewsChannel(request, channelId);
        ModuleNestHelper.setIdentifyItem(request, item);
        body.put("pluginBucket", RecommendSrcPrefs.getNewsPlugin());

        return request;
    }

    public HttpRequest buildVideoNewsMoreRequest(Item item, String id, String vid,
            String chlid, BucketTrace bucketTrace, int type, int source,
            String timeline, int reqNum, int version, String sourceId,
            String sourceType, String pageContext, int page) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_NEWS_MORE);
        request.setUrl(RL_BASE_URL + "getVideoNewsMore");

        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("page", String.valueOf(page));

        // Only version 3 marks the request as a video album.
        if (version == 3) {
            markVideoAlbum(request);
        }

        // JSONObject.put with a null value removes the key, so null string arguments are simply
        // left out of kankaninfo.
        JSONObject kankaninfo = new JSONObject();
        try {
            kankaninfo.put("id", vid);
            kankaninfo.put("type", type);
            kankaninfo.put("source", source);
            kankaninfo.put("bucket", RecommendSrcPrefs.getVideoBucket());
            kankaninfo.put("reqNum", reqNum);
            kankaninfo.put("version", version);
            kankaninfo.put("sourceId", sourceId);
            kankaninfo.put("sourceType", sourceType);
            kankaninfo.put("pageContext", pageContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole JSON object travels as one URL parameter.
        request.addUrlParams("kankaninfo", kankaninfo.toString());

        // The relate-video bucket is sent only in debug mode.
        if (DeviceConfig.isDebugMode()) {
            request.addUrlParams("relateVideoBucket",
                    RecommendSrcPrefs.getVideoDetailPageBucket());
        }

        ModuleNestHelper.setIdentifyItem(request, item);

        return request;
    }

    public HttpRequest buildWordSearchMoreRequest(String word_id, String query,
            String type, String secId,
            int page, String id, String timeline, String versionid, String transparam) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_WORD_SEARCH_RESULT_FROM_NET);
        request.setUrl(RL_BASE_URL + "wordsearchMore");

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        // word_id goes in the URL, while every other field goes in the body.
        request.addUrlParams("word_id", word_id);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        // versionid is encoded before sending. The other search requests apply the same encoding.
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);

        return request;
    }

    /**
     * 获取关键字搜索列表
     *
     * @param url        请求路径
     * @param query      关键字
     * @param searchType 搜索类别，字符串
     * @param cpType     cp_type 参数
     * @return 请求
     */
    public HttpRequest buildSearchResultRequest(String url, String searchType, String query,
            int cpType,
            @h0 String cacheKey,
            @ListTypeConstants int channelShowType) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET);
        request.setUrl(RL_BASE_URL + url);
        request.addUrlParams("search_type", searchType);
        request.addUrlParams("query", query);
        request.addUrlParams("cp_type", String.valueOf(cpType));
        request.addUrlParams("channelShowType", channelShowType + "");

        // An empty cacheKey leaves the request without a context type tag.
        if (!TextUtils.isEmpty(cacheKey)) {
            ModuleNestHelper.setContextTypeTag(request, cacheKey);
        }
        // searchWords is sent only when the daily-hot provider has words for this query.
        final String specialWords =
                SearchDailyHotDataProvider.getInstance().getSearchWords(query);
        if (!TextUtils.isEmpty(specialWords)) {
            request.addUrlParams("searchWords", specialWords);
        }

        // Both search result requests finish by adding the bucket parameter.
        addBucketParam(request);
        return request;
    }

    /**
     * 获取关键字搜索列表
     */
    public HttpRequest buildSearchResultPagedRequest(String url, String searchType, String query,
            String type, String secId, int page, String id,
            String timeline, String versionid, String transparam,
            int cpType,
            @h0 String cacheKey,
            @ListTypeConstants int channelShowType) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET);
        request.setUrl(RL_BASE_URL + url);
        if (!TextUtils.isEmpty(cacheKey)) {
            ModuleNestHelper.setContextTypeTag(request, cacheKey);
        }

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("search_type", searchType);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);
        request.addUrlParams("channelShowType", channelShowType + "");
        request.addUrlParams("cp_type", String.valueOf(cpType));

        addBucketParam(request);

        return request;
    }

    public HttpRequest buildSearchMoreRequest(String query, String type, String secId,
            int page, String id, String timeline, String versionid, String transparam) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_MORE_LIST);
        request.setUrl(RL_BASE_URL + "searchMore");

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);

        return request;
    }

    /**
     * 取消关注
     */
    public HttpRequest buildUnFollowVideoRequest(String vid, Item item, String vidType,
            String androidId) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.UN_FOLLOW_VIDEO_INFO);
        request.setUrl(RL_BASE_URL + "unFollowVideo");

        // uin is sent only when the main account is available.
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            request.addUrlParams("uin", UserInfoManager.getUserInfo().getQQUin());
        }

        request.addUrlParams("vid", vid);
        request.addUrlParams("vidType", vidType);
        // Unlike the special video list, item is dereferenced here and must not be null.
        request.addUrlParams("newsId", item.getId());
        request.addUrlParams("chlid", item.getChlid());
        request.addUrlParams("android_id", androidId);
        // The report parameters become the whole body.
        request.setBodyParams(ReportParams.getFullReportParams(item));

        return request;
    }


    /**
     * 上传图片，附带上传参数
     */
    public <T> TnRequest<T> buildUploadFormRequest(final String path, final String name, final String filename,
                                                   final String sinaId,
                                                   final String cnt,
                                                   final String iDraw,
                                                   final String openId,
                                                   final String aid,
                                                   final String faceInfo,
                                                   final int width, final int height) {
        // picType 1 sends the picture to the comment upload endpoint. The form fields below are
        // added as URL parameters on the same request.
        TnRequest uploadRequest = buildPicUploadRequest(path, name, filename, 1);

        uploadRequest.getOptions().addUrlParams("uploadtype", "2")
                .addUrlParams("sina_id", sinaId)
                .addUrlParams("cnt", cnt)
                .addUrlParams("iDraw", iDraw)
                .addUrlParams("openid", openId)
                .addUrlParams("aid", aid)
                .addUrlParams("faceInfo", faceInfo)
                .addUrlParams("weight", "" + width)
                .addUrlParams("height", "" + height);
        return uploadRequest;
    }

    /**
     * 上传图片，超过尺寸或大小限制时先压缩
     */
    public <T> TnRequest<T> buildPicUploadRequest(final String path, final String name, final String filename, final int picType) {
        boolean gif = ImageUtils2.isGifFile(path, ImageFormat.GIF);
        boolean jpeg = ImageUtils2.isGifFile(path, ImageFormat.JPEG);

        String finalPath = path;

        // A GIF uploads only its first frame, re-saved as JPEG at quality 85. Other non-JPEG files
        // are decoded at screen size and also saved as JPEG. JPEG files keep their original path.
        if (gif) {
            Bitmap gifFirstFrame = ImageUtils2.decodeFirstFrame(path);
            finalPath = ImageUtils2.buildSavePath(path, false);
            ImageUtil.saveJpeg(gifFirstFrame, finalPath, 85);
        } else if (!jpeg) {
            Bitmap bitmap = ImageUtil.loadBitmapFixed(path, DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight());
            finalPath = ImageUtils2.buildSavePath(path, false);
            ImageUtil.saveJpeg(bitmap, finalPath, 85);
        }

        // Final copies so the anonymous interceptor can capture them.
        final String targetPath = finalPath;
        // Defaults of 1000 px and 100 KB apply when no remote config is available.
        int maxWidth = 1000,
                maxKbSize = 100;

        final RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            // In debug mode while charging, the limits come from PlaceholderInfo instead of the
            // remote config.
            if (DeviceConfig.isDebugMode() && PlaceholderInfo.isCharging()) {
                maxWidth = PlaceholderInfo.getSignalStrength();
                maxKbSize = PlaceholderInfo.getNetworkType();
            } else {
                // Roaming uses the config's "InWifi" limits. A non-mobile network uses the fixed
                // 1000/100 pair, and a mobile network uses the "InGsm" limits.
                if (NetStatusUtils.isRoaming()) {
                    maxWidth = remoteConfig.getUploadPicSizeInWifi();
                    maxKbSize = remoteConfig.getUploadPicKNumInWifi();
                } else {
                    if (!NetStatusUtils.isMobile()) {
                        // 非移动网络
                        maxWidth = 1000;
                        maxKbSize = 100;
                    } else {
                        // 移动网络
                        maxWidth = remoteConfig.getUploadPicSizeInGsm();
                        maxKbSize = remoteConfig.getUploadPicKNumInGsm();
                    }
                }
            }
        }
        final int finalMaxWidth = maxWidth;
        final int finalMaxKbSize = maxKbSize;

        final MediaType mediaType = MediaType.parse("image/jpeg");

        // picType 2 maps to UPLOAD_BASE_URL, 1 to the comment endpoint on FL_BASE_URL, and 3 to
        // hobbyApiHost. Any other value goes to FL_BASE_URL + "uploadPic".
        TnRequest.MultipartRequest uploadRequest = TnRequest.multipart(
                picType == 2 ? (UPLOAD_BASE_URL + "hobby/upload/uploadImage") :
                        (picType == 1 ? (FL_BASE_URL + "taf/comment/uploadPic") :
                                picType == 3 ? hobbyApiHost + "hobby/upload/uploadImage" : FL_BASE_URL + "uploadPic"));
        // Resizing runs inside the interceptor, so the file is read when the request executes, not
        // when it is built.
        uploadRequest.addInterceptor(new Interceptor2() {
            @Override
            public <T> NetworkResponse<T> intercept(Chain<T> chain) {
                File file = new File(targetPath);
                TnRequest<T> request = chain.request();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // Reads only the width and height. With inJustDecodeBounds set, no pixel memory is
                // allocated.
                BitmapFactory.decodeFile(targetPath, options);
                TnRequest.MultipartRequest multi = (TnRequest.MultipartRequest) request.getOptions();
                // The size limit is in decimal kilobytes, so 100 means 100000 bytes. A file within
                // both limits is streamed as is, without decoding.
                if (options.outWidth <= finalMaxWidth && file.length() <= finalMaxKbSize * 1000) {
                    multi.addPart(
                            MultipartBody.Part.createFormData(
                                    name,
                                    filename,
                                    RequestBody.create(mediaType, file)));
                } else {
                    // 超过限制时缩放并压缩，失败则上传原文件
                    ByteArrayOutputStream stream = null;
                    Bitmap bitmap = null;

                    try {
                        // Worked example: a 3000 px wide, 400000-byte file with limits of 1000 px
                        // and 100 gives min(3, 4000) = 3. BitmapFactory treats values below 1 as 1
                        // and rounds others down to a power of two. A zero limit throws here and
                        // falls through to the catch, which uploads the original file.
                        int inSampleSize =
                                (int) Math.min((options.outWidth / finalMaxWidth), file.length() / finalMaxKbSize);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        // Keeps the aspect ratio at the target width. For example, a 3000x2000
                        // image with a 1000 px limit gives 2000 * 1000 / 3000 = 666.
                        final int outHeight = options.outHeight * finalMaxWidth / options.outWidth;

                        bitmap = BitmapFactory.decodeFile(targetPath, options);
                        if (bitmap.getWidth() > finalMaxWidth) {
                            Bitmap exact = ImageUtil.scaleBitmapExact(bitmap, finalMaxWidth, outHeight);
                            ImageUtil.recycleBitmap(bitmap);
                            bitmap = exact;
                        }

                        int quality = 100;
                        stream = new ByteArrayOutputStream();

                        boolean compressed = ImageUtil.canCompressJpeg(bitmap);
                        // Each pass re-encodes from scratch. Compressible bitmaps lose 10 quality
                        // points per pass, and others are shrunk to 90% per side. The loop ends
                        // only when the output fits or something throws.
                        while (true) {
                            writeBitmapToStream(bitmap, stream, compressed, quality);
                            final long sizeInBytes = stream.toByteArray().length;
                            if (sizeInBytes < finalMaxKbSize * 1000) {
                                // EXIF rotation is applied only after the size check passes. The
                                // rotated bitmap is re-encoded at the same quality, and that
                                // result is not measured again.
                                Bitmap rotated = ImageUtil.rotateBitmapByExif(bitmap, targetPath);

                                writeBitmapToStream(rotated, stream, compressed, quality);
                                byte[] finalData = stream.toByteArray();

                                ImageUtil.recycleBitmap(bitmap);
                                ImageUtil.recycleBitmap(rotated);
                                multi.addPart(
                                        MultipartBody.Part.createFormData(
                                                name,
                                                filename,
                                                RequestBody.create(mediaType, finalData)));

                                break;
                            }

                            if (compressed) {
                                quality -= 10;
                            } else {
                                Bitmap buffer = ImageUtil.scaleBitmapSafely(bitmap,
                                        (int) (bitmap.getWidth() * 0.9f),
                                        (int) (bitmap.getHeight() * 0.9f));

                                ImageUtil.recycleBitmap(bitmap);
                                bitmap = buffer;
                            }
                        }
                    } catch (Throwable throwable) {
                        UploadLog.logWarning("uploadPic", "error = " + throwable.getMessage());

                        multi.addPart(MultipartBody.Part.createFormData(name, filename, RequestBody.create(mediaType, file)));
                    } finally {
                        // Runs on both success and failure. The stream may still be null if the
                        // exception came before it was created.
                        Util.closeQuietly(stream);
                    }
                }
                return chain.proceed(multi.bindToHandler());
            }
        }).setTag(new ReportTag(ReportTag.RequestType.UPLOAD_PIC));

        return uploadRequest.bindToHandler();
    }

    private void writeBitmapToStream(Bitmap bitmap, ByteArrayOutputStream stream, boolean compressed, int quality) {
        // Clears earlier attempts so the caller's byte count covers only this encoding.
        stream.reset();
        if (compressed) {
            ImageUtil.compressJpegOrPng(bitmap, quality, stream);
        } else {
            ImageUtil.compressPng(bitmap, quality, stream);
        }
    }

    /**
     * 微信支付接口，拿回 order 相关数据
     *
     * @param out_trade_no       商户订单号
     * @param transport_fee      运费
     * @param attach             附加参数
     * @param time_start         交易起始时间
     * @param time_expire        交易结束时间
     */
    public HttpRequest buildWeixinPayOrderRequest(String pay_type, String body,
            String out_trade_no, String total_fee, String fee_type, String transport_fee,
            String product_fee, String attach, String goods_tag, String time_start,
            String time_expire) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_WEIXIN_PAY_ORDER);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.addUrlParams("format", "json");
        request.addUrlParams("pay_type", pay_type);
        request.addUrlParams("body", body);
        request.addUrlParams("out_trade_no", out_trade_no);
        request.addUrlParams("total_fee", total_fee);
        // Optional fields are dropped when null or whitespace only. The required fields before
        // this point are always sent, even when null.
        if (fee_type != null && fee_type.trim().length() > 0) {
            request.addUrlParams("fee_type", fee_type);
        }
        if (product_fee != null && product_fee.trim().length() > 0) {
            request.addUrlParams("product_fee", product_fee);
        }
        if (transport_fee != null && transport_fee.trim().length() > 0) {
            request.addUrlParams("transport_fee", transport_fee);
        }
        if (attach != null && attach.trim().length() > 0) {
            request.addUrlParams("attach", attach);
        }
        if (time_start != null && time_start.trim().length() > 0) {
            request.addUrlParams("time_start", time_start);
        }
        if (time_expire != null && time_expire.trim().length() > 0) {
            request.addUrlParams("time_expire", time_expire);
        }
        if (goods_tag != null && goods_tag.trim().length() > 0) {
            request.addUrlParams("goods_tag", goods_tag);
        }
        request.setUrl(RL_BASE_URL + "getWeixinPayOrder");

        return request;
    }


    /**
     * 关键词分析
     */
    @Deprecated
    public HttpRequest buildFingerSearchRequest(String sGuid, String sUrl, String sIp, String sTitle,
            String sText, String iIndex, String iTagNewLineBefore, String iTagNewLineAfter,
            String sTextSub, String iIndexSub, String iTagNewLineBeforeSub,
            String iTagNewLineAfterSub) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_FINGURE_SEARCH_WORDS);
        request.setSort("GET");
        request.setUrl(FINGER_SEARCH_URL);
        // A null sGuid is sent as an empty string. The other values are passed through unchanged.
        request.addUrlParams("sGuid", (sGuid == null) ? "" : sGuid);
        request.addUrlParams("sUrl", sUrl);
        request.addUrlParams("sIp", sIp);
        request.addUrlParams("sTitle", sTitle);
        request.addUrlParams("sText", sText);
        request.addUrlParams("iIndex", iIndex);
        request.addUrlParams("iTagNewLineBefore", iTagNewLineBefore);
        request.addUrlParams("iTagNewLineAfter", iTagNewLineAfter);
        request.addUrlParams("sTextSub", sTextSub);
        request.addUrlParams("iIndexSub", iIndexSub);
        request.addUrlParams("iTagNewLineBeforeSub", iTagNewLineBeforeSub);
        request.addUrlParams("iTagNewLineAfterSub", iTagNewLineAfterSub);

        return request;
    }

    /**
     * 获取附近的地点
     */
    public HttpRequest buildRoundPoiListRequest(double lng, double lat, int pageIndex) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        // Page 1 uses the first-page tag, and every other page uses the "more" tag.
        if (pageIndex == 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_ROUND_POI_LIST);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_ROUND_POI_LIST_MORE);
        }
        request.setUrl(RL_BASE_URL + "roundSearch");
        request.addUrlParams("key", DeviceConfig.getMapKey());
        request.addUrlParams("lat", String.valueOf(lat));
        // Longitude is sent under the key "lon".
        request.addUrlParams("lon", String.valueOf(lng));
        request.addUrlParams("page", String.valueOf(pageIndex));

        return request;
    }

    /**
     * 购买商品，米大师平台
     *
     * @param type       购买商品的类型
     * @param id         购买商品的id
     * @param goodNum    购买商品的数量
     * @param payType    支付类型
     */
    public HttpRequest buildMidasBuyGoodsRequest(String type, String id, String goodNum,
            String payType, String roseId, String newsId, String starUid) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_MIDAS_BUY_GOODS);
        request.setNeedAuth(true);
        request.setSort("GET");

        // Every field is optional here. Only null or empty values are dropped, so whitespace-only
        // values are still sent.
        if (type != null && type.length() > 0) {
            request.addUrlParams("type", type);
        }
        if (id != null && id.length() > 0) {
            request.addUrlParams("id", id);
        }
        if (goodNum != null && goodNum.length() > 0) {
            request.addUrlParams("goodnum", goodNum);
        }
        if (payType != null && payType.length() > 0) {
            request.addUrlParams("paytype", payType);
        }
        if (roseId != null && roseId.length() > 0) {
            request.addUrlParams("roseid", roseId);
        }
        if (newsId != null && newsId.length() > 0) {
            request.addUrlParams("newsid", newsId);
        }
        if (starUid != null && starUid.length() > 0) {
            request.addUrlParams("star_uid", starUid);
        }
        request.setUrl(RL_BASE_URL + "buyGoods");

        return request;
    }
}
