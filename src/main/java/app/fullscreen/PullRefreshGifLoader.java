/*
 * Fetches the remote pull-to-refresh image config, parses it with Gson and turns its image URLs
 * into cache work by overriding hooks of AbsRemoteConfigMgr. The config holds a map of category
 * arrays (getCategoryPics) and a top-level default array (getPics). Each GifInfo carries eight
 * URLs, a day and night variant of begin, update, succeed and fail, each paired with an MD5.
 * onConfigLoaded walks the config loaded from cache and hands every URL to evictImageCache.
 * prepareImages walks the inherited config field and registers every URL with its MD5 through
 * addRemoteUrl.
 */
package app.fullscreen;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GifInfo;
import com.tencent.news.model.pojo.PullRefreshGifData;

import androidx.annotation.NonNull;

import app.core.lib.util.DeviceConfig;
import app.common.utils.CommonUtils2;
import net.braretro.NetGlobals;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import java.util.HashMap;
import java.util.Map;

public class PullRefreshGifLoader extends AbsRemoteConfigMgr<PullRefreshGifData> {
    public PullRefreshGifLoader(String tag) {
        super(tag);
    }

    
    /**
     * Passes all eight URLs of one entry to evictImageCache in a fixed order. A null entry returns
     * at once, so null slots in the config arrays are skipped rather than throwing.
     */
    private void prepareGifUrls(GifInfo gifInfo) {
        if (gifInfo == null) {
            return;
        }
        evictImageCache(gifInfo.getBegin());
        evictImageCache(gifInfo.getBeginNight());
        evictImageCache(gifInfo.getUpdate());
        evictImageCache(gifInfo.getUpdateNight());
        evictImageCache(gifInfo.getSucceed());
        evictImageCache(gifInfo.getSucceedNight());
        evictImageCache(gifInfo.getFail());
        evictImageCache(gifInfo.getFailNight());
    }

    /**
     * Registers the same eight URL slots as prepareGifUrls, each with its matching MD5, so a URL
     * and its checksum always travel together. A null entry is skipped.
     */
    private void prepareGifFiles(GifInfo gifInfo) {
        if (gifInfo == null) {
            return;
        }
        addRemoteUrl(gifInfo.getBegin(), gifInfo.getBeginMd5());
        addRemoteUrl(gifInfo.getBeginNight(), gifInfo.getBeginNightMd5());
        addRemoteUrl(gifInfo.getUpdate(), gifInfo.getUpdateMd5());
        addRemoteUrl(gifInfo.getUpdateNight(), gifInfo.getUpdateNightMd5());
        addRemoteUrl(gifInfo.getSucceed(), gifInfo.getSucceedMd5());
        addRemoteUrl(gifInfo.getSucceedNight(), gifInfo.getSucceedNightMd5());
        addRemoteUrl(gifInfo.getFail(), gifInfo.getFailMd5());
        addRemoteUrl(gifInfo.getFailNight(), gifInfo.getFailNightMd5());
    }

    /**
     * Builds a GET request to the host provider's base URL with the endpoint name appended. The
     * response body goes through the parser below, and any exception the parser throws propagates
     * out of parser.
     */
    @NonNull
    @Override
    public BaseRequestBuilder<PullRefreshGifData> createRequest() {
        return TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + "getPullDownPicAndroid").setResultHandler(new ResponseParser<PullRefreshGifData>() {
            @Override public PullRefreshGifData parser(String content) throws Exception {
                // In debug builds the switch replaces the response with a fixed test config
                if (DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_enable_flower_egg", false)) {
                    content = "{\"ret\":0,\"version\":\"5.1\",\"pics\":[{\"begin\":\"http://images.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"beginMd5\":\"8f40e61b42da798615547bb732783c2a\",\"update\":\"http://images.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"updateMd5\":\"8f40e61b42da798615547bb732783c2a\",\"succeed\":\"http://images.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"succeedMd5\":\"8f40e61b42da798615547bb732783c2a\",\"fail\":\"http://images.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"failMd5\":\"8f40e61b42da798615547bb732783c2a\",\"beginNight\":\"http://images.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"beginNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"updateNight\":\"http://images.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"updateNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"succeedNight\":\"http://images.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"succeedNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"failNight\":\"http://images.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"failNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"start\":1279312000,\"end\":2479398400}]}";
                }
                // Live and debug content both go through the same Gson parse, so the test config
                // is handled exactly like a server response.
                return GsonProvider.getFullGson().fromJson(content, PullRefreshGifData.class);
            }
        });
    }

    /**
     * Reads from loadCachedConfig rather than from the config field. Null data, a null category
     * map and null arrays all skip their part, so an empty or partial cache does nothing.
     */
    @Override
    public void onConfigLoaded() {
        PullRefreshGifData data = loadCachedConfig();
        if (data != null) {
            HashMap<String, GifInfo[]> tempMap = data.getCategoryPics();
            if (tempMap != null) {
                for (Map.Entry<String, GifInfo[]> entry : tempMap.entrySet()) {
                    GifInfo[] temp = entry.getValue();
                    if (temp != null) {
                        for (int i = 0; i < temp.length; i++) {
                            prepareGifUrls(temp[i]);
                        }
                    }
                }
            }
        }
        // The top-level default array is handled after the categories; a null array is skipped.
        if (data != null && data.getPics() != null) {
            for (int i = 0; i < data.getPics().length; i++) {
                prepareGifUrls(data.getPics()[i]);
            }
        }
    }

    /**
     * Uses the inherited config field, not the cache. If config is null, no URL is registered.
     */
    @Override public void prepareImages() {
        HashMap<String, GifInfo[]> tempMap = (config != null ? config.getCategoryPics() : null);
        if (tempMap != null) {
            for (Map.Entry<String, GifInfo[]> entry : tempMap.entrySet()) {
                GifInfo[] temp = entry.getValue();
                if (temp != null) {
                    for (int i = 0; i < temp.length; i++) {
                        prepareGifFiles(temp[i]);
                    }
                }
            }
        }

        if (config != null && config.getPics() != null) {
            for (int i = 0; i < config.getPics().length; i++) {
                prepareGifFiles(config.getPics()[i]);
            }
        }
    }

    /**
     * Reports the version of the cached config, or null when nothing is cached.
     */
    @Override public String getVersion() {
        PullRefreshGifData data = loadCachedConfig();
        if (data != null) {
            return data.getVersion();
        }
        return null;
    }

}
