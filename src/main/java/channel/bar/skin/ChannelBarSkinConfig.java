/*
 * Manages the remote channel-bar skin config. checkVersion2 compares the cached version with a
 * remote one; when they differ it evicts the old config's pictures from the image cache and then
 * requests a new config. That request goes through only when the bar background type is 3.
 * createRequest builds the GET call and parses the JSON with Gson, with debug-only substitute
 * responses. prepareImages registers each picture URL of the current config together with its md5
 * through addRemoteUrl.
 */
package channel.bar.skin;

import android.net.Uri;

import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ChannelBarPicInfo;
import com.tencent.news.model.pojo.ChannelBarSkinData;
import com.tencent.news.model.pojo.ExtensionSkinInfo;

import androidx.annotation.NonNull;

import app.channel.module.ChannelPrefs;
import app.common.utils.CommonUtils2;
import app.fullscreen.AbsRemoteConfigMgr;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import net.braretro.NetGlobals;

import java.util.Collection;
import java.util.List;

/**
 * 频道栏皮肤配置
 */

public class ChannelBarSkinConfig extends AbsRemoteConfigMgr<ChannelBarSkinData> {

    public static final String CHANNEL_BAR_SKIN_TAG = "ChannelBarSkinConfigMgr";

    public ChannelBarSkinConfig(String versionKey) {
        super(versionKey);
    }

    @Override
    public void checkVersion2(String newVersion) {
        // The version comes from the cached config, so null means either nothing is cached or the
        // cached config has no version.
        String oldVer = getVersion();
        if (oldVer == null) {
            AppLog.warn(CHANNEL_BAR_SKIN_TAG, "checkVersion() oldVersion=null, so getRemoteConfig()");
            // With no cached version there is nothing to evict, so the fetch runs directly.
            getRemoteConfig2();
        } else if (newVersion != null) {
            // Versions are compared as floats, not as strings. "1.10" and "1.1" both parse to 1.1,
            // so they count as unchanged. A non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            float oldVersion = Float.valueOf(oldVer);
            float remoteVersion = Float.valueOf(newVersion);
            if (oldVersion != remoteVersion) {
                AppLog.warn(CHANNEL_BAR_SKIN_TAG, "checkVersion() oldVer=" + oldVersion + " remoteVersion=" + remoteVersion);
                // Eviction runs before the new config is requested, so it still reads the picture
                // URLs of the config that is cached now.
                onConfigLoaded();
                getRemoteConfig2();
            } else {
                AppLog.warn(CHANNEL_BAR_SKIN_TAG, "remoteVersion=" + remoteVersion + " 未变更，无需下载皮肤");
            }
        } else {
            // A cached version with a null remote version leaves everything as is; nothing is
            // evicted or fetched.
            CommonUtils2.getErrorHandler().e(CHANNEL_BAR_SKIN_TAG, "checkVersion() newVersion=null");
        }
    }

    @Override
    public String getVersion() {
        ChannelBarSkinData configData = loadCachedConfig();
        if (configData != null) {
            return configData.getVersion();
        } else {
            return null;
        }
    }

    @Override
    public synchronized void getRemoteConfig2() {
        if (ChannelBarSkinPicMgr.getBarBackgroundType() == 3) {
            super.getRemoteConfig2();
        } else {
            AppLog.warn(CHANNEL_BAR_SKIN_TAG, "barBackgroundType != show 不拉取皮肤");
        }
    }

    @NonNull
    @Override
    public BaseRequestBuilder<ChannelBarSkinData> createRequest() {
        // The URL is the host provider's base URL with the endpoint name appended directly, so the
        // base URL must already end with a separator.
        BaseRequestBuilder<ChannelBarSkinData> result = TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + "getBarSkinAndroid").setResultHandler(new ResponseParser<ChannelBarSkinData>() {
            @Override
            public ChannelBarSkinData parser(String response) throws Exception {
                // Only in debug mode does a preference flag replace the server response with
                // built-in debug data. The year flag is checked first and wins when both flags are
                // on.
                if (DeviceConfig.isDebugMode() && ChannelPrefs.isChannelBarSkinYearEnabled()) {
                    response = app.flower.egg.ChannelBarSkinDebugData.getSkinChannelBarYearPath();
                } else if (DeviceConfig.isDebugMode() && ChannelPrefs.isChannelBarSkinEnabled()) {
                    response = app.flower.egg.ChannelBarSkinDebugData.getSkinChannelBarPath();
                }
                return GsonProvider.getFullGson().fromJson(response, ChannelBarSkinData.class);
            }
        });
        return result;
    }

    @Override
    public void onConfigLoaded() {
        deletePictureCache();
    }

    private void deletePictureCache() {
        AppLog.warn(CHANNEL_BAR_SKIN_TAG, "删除旧图片");

        // This reads the cached config rather than the config field, so it evicts the URLs of what
        // was stored before the refresh.
        ChannelBarSkinData data = loadCachedConfig();
        if (data != null) {
            ChannelBarPicInfo info = data.getPicInfo();
            if (info != null) {
                // Each URL is evicted separately. A null or unparsable URL only throws inside
                // evictImageCache2 and is swallowed there, so the remaining URLs are still
                // evicted.
                evictImageCache2(info.bg);
                evictImageCache2(info.bg_night);
                evictImageCache2(info.bg_small);
                evictImageCache2(info.bg_small_night);
                evictImageCache2(info.bg_default_user_icon);
                evictImageCache2(info.bg_tab_bar);
                evictImageCache2(info.bg_default_home_search_icon);
                evictImageCache2(info.bg_default_home_message_icon);
            }

            ExtensionSkinInfo extensionSkinInfo = data.getExtensionSkinInfo();
            // This early return only skips the extension pictures; the main picture-info URLs
            // above are already evicted by then.
            if (extensionSkinInfo == null || CollectionUtils2.isEmpty((Collection) extensionSkinInfo.picList)) {
                return;
            }

            for (ExtensionSkinInfo.SkinPic s : extensionSkinInfo.picList) {
                // Null entries in the picture list are skipped instead of failing the whole loop.
                if (s == null) {
                    continue;
                }
                evictImageCache2(s.normal);
                evictImageCache2(s.normal_night);
                evictImageCache2(s.loading);
                evictImageCache2(s.loading_night);
                evictImageCache2(s.refresh);
                evictImageCache2(s.refresh_night);
                evictImageCache2(s.selected);
                evictImageCache2(s.selected_night);
            }
        }
    }

    @Override
    public void prepareImages() {
        // The field is read once into a local, so the null checks and the later reads all see the
        // same config object.
        ChannelBarSkinData config = this.config;
        ChannelBarPicInfo info = config == null ? null : config.getPicInfo();
        if (info != null) {
            // Each URL is passed with its own md5 field, so that pairing has to be kept when a
            // picture field is added.
            addRemoteUrl(info.bg, info.bg_md5);
            addRemoteUrl(info.bg_night, info.bg_night_md5);
            addRemoteUrl(info.bg_small, info.bg_small_md5);
            addRemoteUrl(info.bg_small_night, info.bg_small_night_md5);
            addRemoteUrl(info.bg_default_user_icon, info.bg_default_user_icon_md5);
            addRemoteUrl(info.bg_tab_bar, info.bg_tab_bar_md5);
            addRemoteUrl(info.bg_default_home_search_icon, info.bg_default_home_search_icon_md5);
            addRemoteUrl(info.bg_default_home_message_icon, info.bg_default_home_message_icon_md5);
        }

        /**
         * 将需要从网络下载并展示的资源写到这里
         */
        ExtensionSkinInfo extensionSkinInfo = config == null ? null : config.getExtensionSkinInfo();
        if (extensionSkinInfo == null) {
            return;
        }

        List<ExtensionSkinInfo.SkinPic> list = extensionSkinInfo.picList;
        if (CollectionUtils2.isEmpty((Collection) list)) {
            return;
        }

        // Every extension picture registers the same eight states as in eviction (normal,
        // selected, loading and refresh, each with a night variant), but in a different order.
        for (ExtensionSkinInfo.SkinPic s : list) {
            if (s == null) {
                continue;
            }
            addRemoteUrl(s.normal, s.normal_md5);
            addRemoteUrl(s.normal_night, s.normal_night_md5);
            addRemoteUrl(s.selected, s.selected_md5);
            addRemoteUrl(s.selected_night, s.selected_night_md5);
            addRemoteUrl(s.loading, s.loading_md5);
            addRemoteUrl(s.loading_night, s.loading_night_md5);
            addRemoteUrl(s.refresh, s.refresh_md5);
            addRemoteUrl(s.refresh_night, s.refresh_night_md5);
        }

    }

    /**
     * Any exception, including the one for a null URL, is ignored, so one bad entry cannot abort
     * the eviction lists above.
     */
    private void evictImageCache2(String remoteUrl) {
        try {
            //删除图片缓存
            ImagePipelineFactory.getInstance().getImagePipeline().evictFromCache(Uri.parse(remoteUrl));
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Fetches the skin config; its pictures are downloaded with it.
     */
    public void download() {
        // This calls fetchRemoteConfig directly rather than the overridden getRemoteConfig2, so
        // the background-type check in that override is not applied on this path.
        fetchRemoteConfig();
    }
}
