/*
 * Fetches and maintains the full-screen picture configuration as a subclass of a generic
 * remote-config manager typed on FullScreenData. createRequest builds a GET request whose parser
 * turns the JSON response into FullScreenData, and getVersion reports the version of the cached
 * copy. After a load, onConfigLoaded walks the cached config and passes every image URL to
 * evictImageCache. prepareImages walks the inherited config field and passes each URL with its MD5
 * to addRemoteUrl. Both methods visit the same four picture groups in the same order, so a new
 * group in FullScreenData has to be walked in both to keep them in step.
 */
package app.fullscreen;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.FullScreenData;
import com.tencent.news.model.pojo.FullScreenInfo;
import com.tencent.news.model.pojo.FullScreenLinkPicInfo;

import androidx.annotation.NonNull;

import app.core.lib.util.DeviceConfig;
import app.common.utils.CommonUtils2;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏页配置文件下载管理类
 */
public class FullScreenPicLoader extends AbsRemoteConfigMgr<FullScreenData> {

    /**
     * The file name goes to the base class unchanged and is not used anywhere else in this class.
     */
    public FullScreenPicLoader(String fileName) {
        super(fileName);
    }

    @Override
    public String getVersion() {
        // Each call reads the cached config through loadCachedConfig. Before anything is cached
        // this returns null rather than an empty string, so callers must handle a missing version.
        FullScreenData data = loadCachedConfig();
        if (data != null) {
            return data.getVersion();
        }
        return null;
    }

    @NonNull
    @Override
    public BaseRequestBuilder<FullScreenData> createRequest() {
        // The endpoint path is appended directly to the host URL, and no separator is added here.
        String url = NetGlobals.getHostProvider().getHostUrl() + "getFullScreenPicAndroid";
        // The returned builder carries the anonymous parser, which is the only place the raw
        // response text becomes a FullScreenData object.
        return TnRequest.get(url).setResultHandler(new ResponseParser<FullScreenData>() {
            @Override
            public FullScreenData parser(String response) throws Exception {
                // 调试模式下打开开关时使用内置的测试数据
                boolean enable = DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_enable_flower_egg", false);
                // Both conditions must hold for the swap. The preference defaults to false when it
                // was never written, so real server data is used unless the switch was set
                // explicitly. When the swap happens, the server text is thrown away entirely
                // rather than merged.
                if (enable) {
                    response = test_data;
                }
                // Gson returns null for an empty response and throws on malformed JSON. The parser
                // declares throws Exception, so that failure goes back to the request machinery
                // instead of being caught here.
                return GsonProvider.getFullGson().fromJson(response, FullScreenData.class);
            }
        });
    }

    @Override
    public void onConfigLoaded() {
        // The cached copy is read here rather than the config field that prepareImages uses. With
        // no cached config there is nothing to evict, so the method exits early.
        FullScreenData data = loadCachedConfig();
        if (data == null) {
            return;
        }

        // 分类开屏图
        HashMap<String, FullScreenInfo[]> mCategoryPics = data.getCategoryPics();
        // The category map is keyed by category name, and each value holds that category's
        // pictures. Only the full image URL of each non-null entry is evicted.
        if (mCategoryPics != null) {
            // URLs are not de-duplicated. In the embedded test data, "sports" and
            // "news_news_sports" each hold one picture with the same URL, so that URL is passed to
            // evictImageCache twice.
            for (Map.Entry<String, FullScreenInfo[]> entry : data.getCategoryPics().entrySet()) {
                FullScreenInfo[] pics = entry.getValue();
                for (int i = 0; i < pics.length; i++) {
                    FullScreenInfo pic = pics[i];
                    if (pic != null) {
                        evictImageCache(pic.getFull());
                    }
                }
            }
        }

        // 分类开屏带链接的图片
        if (data.getCategoryLinkPic() != null) {
            // Link pictures carry two images each, the full one and the noLogin one, and both are
            // evicted.
            for (Map.Entry<String, FullScreenLinkPicInfo[]> entry : data.getCategoryLinkPic().entrySet()) {
                FullScreenLinkPicInfo[] picInfos = entry.getValue();
                // A category whose array is null is skipped, so only its entries are ignored and
                // the other categories are still processed.
                if (picInfos != null) {
                    for (int i = 0; i < picInfos.length; i++) {
                        FullScreenLinkPicInfo linkPicInfo = picInfos[i];
                        if (linkPicInfo != null) {
                            evictImageCache(linkPicInfo.getFull());
                            evictImageCache(linkPicInfo.getNoLogin());
                        }
                    }
                }
            }
        }

        // 默认开屏页
        if (data.getPics() != null) {
            // The default picture array is fetched again through getPics on every iteration and
            // indexed directly. Null slots are skipped.
            for (int i = 0; i < data.getPics().length; i++) {
                FullScreenInfo pic = data.getPics()[i];
                if (pic != null) {
                    evictImageCache(pic.getFull());
                }
            }
        }

        // 开屏带链接的图片
        if (data.getLinkPic() != null) {
            // The top-level link pictures get the same two-URL treatment as the per-category ones
            // above.
            for (int i = 0; i < data.getLinkPic().length; i++) {
                FullScreenLinkPicInfo pic = data.getLinkPic()[i];
                if (pic != null) {
                    evictImageCache(pic.getFull());
                    evictImageCache(pic.getNoLogin());
                }
            }
        }
    }

    @Override
    public void prepareImages() {
        // This method reads the inherited config field, not the cache. When the field is null, no
        // URLs are registered at all.
        if (config == null) {
            return;
        }

        // 分类开屏图
        HashMap<String, FullScreenInfo[]> mCategoryPics = config.getCategoryPics();
        if (mCategoryPics != null) {
            for (Map.Entry<String, FullScreenInfo[]> entry : config.getCategoryPics().entrySet()) {
                FullScreenInfo[] pics = entry.getValue();
                for (int i = 0; i < pics.length; i++) {
                    FullScreenInfo pic = pics[i];
                    if (pic != null) {
                        // The URL and the checksum come from the same entry, full with fullMd5, so
                        // each URL is registered with its own checksum.
                        addRemoteUrl(pic.getFull(), pic.getFullMd5());
                    }
                }
            }
        }

        // 分类开屏带链接的图片
        if (config.getCategoryLinkPic() != null) {
            for (Map.Entry<String, FullScreenLinkPicInfo[]> entry : config.getCategoryLinkPic().entrySet()) {
                FullScreenLinkPicInfo[] picInfos = entry.getValue();
                // The null check sits in the loop condition, so a null array simply gives zero
                // iterations.
                for (int i = 0; picInfos != null && i < picInfos.length; i++) {
                    FullScreenLinkPicInfo linkPicInfo = picInfos[i];
                    if (linkPicInfo != null) {
                        // Each pair stays matched, full with fullMd5 and noLogin with noLoginMd5.
                        // In the test data the two URLs and checksums are identical, so the same
                        // pair is registered twice for each entry.
                        addRemoteUrl(linkPicInfo.getFull(), linkPicInfo.getFullMd5());
                        addRemoteUrl(linkPicInfo.getNoLogin(), linkPicInfo.getNoLoginMd5());
                    }
                }
            }
        }

        // 默认开屏页
        if (config.getPics() != null) {
            // Default pictures register only their full image and its checksum, because
            // FullScreenInfo entries are read here for getFull and getFullMd5 alone.
            for (int i = 0; i < config.getPics().length; i++) {
                FullScreenInfo pic = config.getPics()[i];
                if (pic != null) {
                    addRemoteUrl(pic.getFull(), pic.getFullMd5());
                }
            }
        }

        // 开屏带链接的图片
        if (config.getLinkPic() != null) {
            // The top-level link pictures are handled last and register both their full image and
            // their noLogin image, each with its own checksum.
            for (int i = 0; i < config.getLinkPic().length; i++) {
                FullScreenLinkPicInfo pic = config.getLinkPic()[i];
                if (pic != null) {
                    addRemoteUrl(pic.getFull(), pic.getFullMd5());
                    addRemoteUrl(pic.getNoLogin(), pic.getNoLoginMd5());
                }
            }
        }
    }

    /**
     * This is embedded JSON with the same top-level shape the parser expects from the server: ret,
     * version, pics, categoryPics, categoryLinkPic and linkPic. It is parsed only on the debug
     * path in createRequest. Gson maps its keys onto FullScreenData and by default ignores any key
     * with no matching field, so a renamed field in the model would silently drop data from this
     * sample. It has five default pictures, two category lists, one category link list and three
     * top-level link pictures, so all four loops in each method get exercised.
     */
    private static final String test_data = "{\n" +
            "    \"ret\": 0,\n" +
            "    \"version\": \"5.5\",\n" +
            "    \"pics\": [\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/d2bdfa7f052bc6adccf1b575f91e5534/0\",\n" +
            "            \"fullMd5\": \"d2bdfa7f052bc6adccf1b575f91e5534\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485475200,\n" +
            "            \"end\": 1485525600\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/3e192ff67d97f581d00e59d6d0d9feed/0\",\n" +
            "            \"fullMd5\": \"3e192ff67d97f581d00e59d6d0d9feed\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485532800,\n" +
            "            \"end\": 1485619200\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"https://img-host.example/newsapp_ls/0/253ed7b8d5b687f49d509da96fc29239/0\",\n" +
            "            \"fullMd5\": \"253ed7b8d5b687f49d509da96fc29239\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1495728000,\n" +
            "            \"end\": 1495814400\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"https://img-host.example/newsapp_ls/0/683636715bba82f78d6f347edc268b66/0\",\n" +
            "            \"fullMd5\": \"683636715bba82f78d6f347edc268b66\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1499270400,\n" +
            "            \"end\": 1499356800\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/781d9a6ef47083b2fda5a1717292aa20/0\",\n" +
            "            \"fullMd5\": \"781d9a6ef47083b2fda5a1717292aa20\",\n" +
            "            \"scalewidth\": 100,\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1512057600,\n" +
            "            \"end\": 1852140400\n" +
            "        }\n" +
            "    ],\n" +
            "    \"categoryPics\": {\n" +
            "        \"sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://media-host.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n" +
            "                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n" +
            "                \"scalewidth\": 100,\n" +
            "                \"count\": 2147483645,\n" +
            "                \"start\": 1402502400,\n" +
            "                \"end\": 1805353600\n" +
            "            }\n" +
            "        ],\n" +
            "        \"news_news_sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://media-host.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n" +
            "                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n" +
            "                \"scalewidth\": 100,\n" +
            "                \"count\": 5,\n" +
            "                \"start\": 1402502400,\n" +
            "                \"end\": 1805353600\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"categoryLinkPic\": {\n" +
            "        \"news_news_sports\": [\n" +
            "            {\n" +
            "                \"full\": \"http://img-host.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "                \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "                \"noLogin\": \"http://img-host.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "                \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "                \"count\": 2,\n" +
            "                \"start\": 1485475200,\n" +
            "                \"end\": 1885525600,\n" +
            "                \"linkUrl\": \"http://brand-a.example/\",\n" +
            "                \"login\": 0,\n" +
            "                \"textType\": 2,\n" +
            "                \"wording\": \"\",\n" +
            "                \"duration\": 3,\n" +
            "                \"cache\": 0,\n" +
            "                \"share\": {\n" +
            "                    \"title\": \"品牌甲 - android\",\n" +
            "                    \"longTitle\": \"品牌甲\",\n" +
            "                    \"abstract\": \"品牌甲 - 摘要\",\n" +
            "                    \"thumbnails_qqnews\": \"http://media-host.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n" +
            "                    \"url\": \"http://brand-a.example/\"\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"linkPic\": [\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n" +
            "            \"fullMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n" +
            "            \"noLogin\": \"http://img-host.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n" +
            "            \"noLoginMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n" +
            "            \"count\": 5,\n" +
            "            \"start\": 1484841600,\n" +
            "            \"end\": 1852140400,\n" +
            "            \"linkUrl\": \"qqnews://article_9527?nm=RSS2017122200640000\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"商城乙年货节，春节不打烊\",\n" +
            "                \"longTitle\": \"商城乙年货节，春节不打烊\",\n" +
            "                \"abstract\": \"跨过千山万水，把商城乙带回家，只为一份心意的交付。\",\n" +
            "                \"thumbnails_qqnews\": \"http://img-host.example/newsapp_ls/0/0589c5846c0381ef906bada7488275f7/0\",\n" +
            "                \"url\": \"https://shop-c.example/dev/qqm4hw8zMjZjspYuimTBaFt7QYk/index.html\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "            \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "            \"noLogin\": \"http://img-host.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n" +
            "            \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485475200,\n" +
            "            \"end\": 1485525600,\n" +
            "            \"linkUrl\": \"http://brand-a.example/\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"品牌甲 - android\",\n" +
            "                \"longTitle\": \"品牌甲\",\n" +
            "                \"abstract\": \"品牌甲 - 摘要\",\n" +
            "                \"thumbnails_qqnews\": \"http://media-host.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n" +
            "                \"url\": \"http://brand-a.example/\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"full\": \"http://img-host.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n" +
            "            \"fullMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n" +
            "            \"noLogin\": \"http://img-host.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n" +
            "            \"noLoginMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n" +
            "            \"count\": 2,\n" +
            "            \"start\": 1485532800,\n" +
            "            \"end\": 1485619200,\n" +
            "            \"linkUrl\": \"http://brand-b.example/\",\n" +
            "            \"login\": 0,\n" +
            "            \"textType\": 2,\n" +
            "            \"wording\": \"\",\n" +
            "            \"duration\": 3,\n" +
            "            \"cache\": 0,\n" +
            "            \"share\": {\n" +
            "                \"title\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n" +
            "                \"longTitle\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n" +
            "                \"abstract\": \"一部片子告诉你：鸡会，永远只留给有准备的人！\",\n" +
            "                \"thumbnails_qqnews\": \"http://img-host.example/newsapp_ls/0/4397052c67d6a48185cbaaac97e15bc8/0\",\n" +
            "                \"url\": \"http://brand-b.example/\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
