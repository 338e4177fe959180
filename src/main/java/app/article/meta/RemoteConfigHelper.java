/*
 * Fetches the remote config from the server, merges it with the config held in memory and on disk,
 * and broadcasts the outcome on StickyEventBus. refreshConfig snapshots the current config into
 * the config field and sends the request. ConfigResponseListener.onSuccess then writes
 * preferences. When the version rose, it posts an upgrade event; otherwise it copies the new
 * fields onto the snapshot and saves it. It then posts ConfigEvent, starts the tag, common-config
 * and dialog fetches, and reloads the static sConfig from storage. sConfig is shared by all
 * callers; the synchronized methods replace it, and getConfig falls back first to the stored copy,
 * then to the bundled asset config.
 */
package app.article.meta;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.adrequest.JsonUtil;
import app.cache.CacheFileUtil;
import app.channel2.ChannelCellHelper;
import app.cleanup.util.AdSdkInit;
import app.fullscreen.FullScreenPicManager;
import app.fullscreen.PullRefreshPicManager;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.decode.DecodeOption;
import app.launch.source.PendingSource;
import app.log.upload.UploadLog;
import app.manager.AssetsManager;
import app.manager.FeatureSwitchManager;
import app.net.interceptor.LocationParamsInterceptor;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.valtalio.CommonParams;
import app.news.request.JsonParser;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.prefs.KeepConfigStore;
import app.prefs.RecommendSrcPrefs;
import app.prefs.SettingStore;
import app.prefs.WxOpenWhiteListSp;
import app.rx.StickyEventBus;
import app.setup.config.AppUpdateDialogHelper;
import app.sign.SignPayload;
import app.startchannel.ChannelUtils;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import g.p.e0.videopage.VideoSwitchHelper;
import channel.bar.skin.ChannelBarSkinPicMgr;
import com.tencent.news.dynamicload.Lib.DLPluginManager;
import com.tencent.news.model.AppDialogResult;
import com.tencent.news.model.pojo.CommonConfig;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SpecialUserInfo;
import com.tencent.news.model.pojo.TagAddable;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.webview.utils.UrlFilter;
import com.tencent.news.webview.utils.WebViewResUpdateHelper;
import push.prompt.PushRemoteConfigHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Reached through getInstance, and also listens for image loads so it can count completed splash
 * downloads and drop finished extended images.
 */
public class RemoteConfigHelper implements ImageLoadListener {
    public static final String TAG = "NewsRemoteConfigHelper";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_SUBSCRIBE = "subscribe";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_VIDEO = "video";
    /**
     * Static, so every instance shares it; getConfig fills it lazily, while loadDefaultConfig,
     * reloadFromCache and enterSafeMode replace it under the instance lock.
     */
    public static RemoteConfig sConfig;
    /**
     * Starts at 0, so the first refreshConfig call always passes its 2 s check; refresh(true) sets
     * it 3 s into the past so that check passes as well.
     */
    public long lastRefreshTime = 0;
    /**
     * Emptied at the start of every refresh; onResponse removes the tag of each extended image
     * that finishes loading.
     */
    public List<String> extendedImages = new ArrayList<String>();
    /**
     * Incremented on every splash image response; once it reaches the size of imagePaths, the
     * splash cleanup is scheduled.
     */
    public int splashImageCount = 0;
    /**
     * Not assigned in this class; addImagePath, onResponse and deleteOldSplashImage all
     * dereference it, so it must be set before any of them runs.
     */
    public Set<String> imagePaths;
    /**
     * Snapshot taken by refreshConfig from getConfig, so it is the same object as sConfig at that
     * moment; merging into it in the response listener also changes sConfig until sConfig is
     * replaced.
     */
    public RemoteConfig config;
    public DecodeOption downloader;
    /**
     * Remote common-config version remembered by fetchCommonConfig; it reaches preferences only
     * when the common-config request succeeds.
     */
    public float commonConfigVer;
    /**
     * True while the remote common-config version is greater than the stored one, as worked out in
     * fetchCommonConfig.
     */
    public boolean commonConfigUpdating;
    /**
     * Remote pop timestamp remembered by fetchAppDialogConfig; it is saved to preferences only
     * after the dialog config has been fetched successfully.
     */
    public long popTimeStamp = 0;
    /**
     * Asks the server for the remote config: location and channel parameters in the body, the
     * request extras in the URL. ConfigResponseListener applies the answer.
     */
    private void onConfigApplied() {
        // buildRequestParams consumes the pending launch source, so that source goes out with this
        // one request only. The parser's RemoteConfig comes back to the callback through
        // response.getData().
        new TnRequest.PostRequest<RemoteConfig>(NewsRequestFactory.RL_BASE_URL + NewsRequestFactory.REMOTE_CONFIG_ANDROID_LITE_PATH)
                .addBodyParams(buildConfigMap())
                .addAllUrlParams(buildRequestParams())
                .setParser(new ResponseParser<RemoteConfig>() {
                    @Override
                    public RemoteConfig parser(String respImplString) throws Exception {
                        return JsonParser.parseRemoteConfig(respImplString);
                    }
                })
                .setCallback(new ConfigResponseListener())
                .newRequest()
                .execute();
    }

    /**
     * Posted with a plain post (not sticky) after every response that is not ignored; its config
     * is the freshly parsed data, not the merged snapshot.
     */
    public static class ConfigEvent
    {
        public RemoteConfig config;
    }

    /**
     * Posted instead of applying anything when the response arrives inside the KeepConfigStore
     * forbid window.
     */
    public static class IgnoredConfigEvent
    {
        public RemoteConfig config;
    }

    /**
     * The instance is built when this holder class is first initialised, which the JVM does once.
     * The public constructor still allows other instances, but all of them share the static
     * sConfig.
     */
    public static class SingletonHolder {
        public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();
        public static RemoteConfigHelper getInstance() {
            return INSTANCE;
        }
    }
    /**
     * All static helpers in this class go through this accessor, so they share one set of instance
     * fields.
     */
    public static RemoteConfigHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Posted sticky when the remote version is greater than the local one, so subscribers that
     * register later still receive it; minVersion carries the old version.
     */
    public static class ConfigUpgradeEvent {
        public float minVersion;
        public float remoteVersion;
        public RemoteConfig config;
    }

    /**
     * Returns a new empty set when no config is available, so callers never get null from this
     * method.
     */
    public static Set<String> getRefer() {
        RemoteConfig config = getInstance().getConfig();
        if (config != null) {
            return config.getRefer();
        } else {
            return new HashSet<String>();
        }
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer imageContainer, int current, int total) {

    }

    @Override
    public void onResponse(ImageManager.ImageContainer container) {
        final ImageType imageType = container.getImageType();
        Object tag = container.getTag();
        switch (imageType) {
            case SPLASH_IMAGE:
                splashImageCount++;
                if (splashImageCount >= imagePaths.size()) {
                    deleteOldSplashImage();
                }
                break;
            case EXTENDED_IMAGE:
                // Removal is by equals on the container tag, so a tag that is not in the list
                // leaves it unchanged.
                extendedImages.remove(tag);
                break;
            default:
                break;
        }
        container.release();
    }

    @Override
    public void onError(ImageManager.ImageContainer container) {
        container.getImageType();
    }

    /**
     * Runs on the network pool rather than the calling thread; any exception is logged as a
     * warning and not rethrown.
     */
    private void deleteOldSplashImage() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsRemoteConfigHelper#deleteOldSplashImage") {
            @Override
            public void run() {
                try {
                    List<File> fileList = new ArrayList<File>();
                    Set<String> splashImgSet = new HashSet<String>();
                    Set<String> saveImgSet = new HashSet<String>();

                    // only clean up once every splash image is present in the cache
                    boolean splashExistsFlag = true;
                    // Stops at the first splash path with no cached file; cleanup then does
                    // nothing for this round.
                    for (String imgPath : imagePaths) {
                        File splashFile = new File(CacheFileUtil.getCachePath(imgPath));
                        if (!splashFile.exists()) {
                            splashExistsFlag = false;
                            break;
                        }
                    }

                    if (splashExistsFlag) {
                        // Deletes each non-null file whose name is non-empty and not in
                        // saveImgSet.
                        for (int i = 0; i < fileList.size(); i++) {
                            File file = fileList.get(i);
                            if (file != null) {
                                if (!"".equals(file.getName()) && !(saveImgSet.contains(file.getName()))) {
                                    FileUtils2.deleteFile(file, true);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    UploadLog.logWarning(TAG, "process splash data and img error", ex);
                }
            }
        });
    }

    public RemoteConfigHelper() {
    }

    /**
     * Replaces the shared config with the bundled asset config and persists it, so a later
     * loadRemoteConfig returns these defaults too.
     */
    public synchronized void loadDefaultConfig() {
        sConfig = AssetsManager.getInstance().getRemoteConfig(Application.getInstance());
        sConfig.setVersion(sConfig.getVersion());
        ExposureHelper.saveRemoteConfig(sConfig);
        UploadLog.logInfo(TAG, "remoteconfig设置成为默认数据");
    }

    public void refresh(boolean poll) {
        // Polling moves the timestamp 3000 ms back, which is more than the 2000 ms window checked
        // in refreshConfig.
        if (poll) {
            lastRefreshTime = System.currentTimeMillis() - 3000;
        }
        refreshConfig();
    }

    public void refreshConfig() {
        // Calls less than 2000 ms after lastRefreshTime return without sending a request.
        if ((System.currentTimeMillis() - lastRefreshTime) < 2 * 1000) {
            return;
        }

        // The snapshot has to be taken before the request, because ConfigResponseListener compares
        // the response against it and merges into it.
        config = getConfig();

        // The news version is seeded from the config only when none is stored yet; a response
        // later overwrites it unconditionally.
        if (ExposureHelper.getNewsVersion() == null) {
            if (config != null && config.getNewsVersion() != null) {
                ExposureHelper.setNewsVersion(config.getNewsVersion());
            }
        }

        // The field is public and could have been nulled from outside, so it is recreated before
        // clearing.
        if (extendedImages == null) {
            extendedImages = new ArrayList<String>();
        }
        extendedImages.clear();
        onConfigApplied();
    }

    @NonNull
    private HashMap<String, String> buildConfigMap() {
        HashMap<String,String> map = new HashMap<String, String>();

        Map<String, String> locationParams = LocationParamsInterceptor.getLocationParams();
        if (!CollectionUtils2.isEmpty(locationParams)) {
            map.putAll(locationParams);
        }

        HashMap<String, String> channelParams = ChannelUtils.getChannelParams();
        if (!CollectionUtils2.isEmpty(channelParams)) {
            map.putAll(channelParams);
        }
        return map;
    }

    @NonNull
    private HashMap<String, String> buildRequestParams() {
        // The target SDK is sent as a decimal string; for example, 28 becomes "28".
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("targetsdk", "" + MobileUtil.getTargetSdkVersion());
        // newFrom is added only when consumeSource returns non-empty text.
        String newFrom = PendingSource.consumeSource();
        if (!TextUtils.isEmpty(newFrom)) {
            extras.put("newFrom", newFrom);
        }
        // Bucket overrides from RecommendSrcPrefs are sent only in debug mode.
        if (MobileUtil.isDebugMode()) {
            extras.put("bucket", RecommendSrcPrefs.getNewsBucket());
            extras.put("push_bucket", RecommendSrcPrefs.getNewsPush());
            extras.put("video_bucket", RecommendSrcPrefs.getVideoBucket());
        }
        // Channel extras are added last, so they replace any earlier key with the same name,
        // including targetsdk.
        extras.putAll(ChannelUtils.getChannelExtras());
        return extras;
    }

    /**
     * Alias of getConfig with the same lazy fallback.
     */
    public @NonNull RemoteConfig getRemoteConfig() {
        return getConfig();
    }

    public synchronized @NonNull RemoteConfig getConfig() {
        // Lookup order is the in-memory config, then the stored copy from ExposureHelper, then the
        // bundled assets; the first one found is cached in sConfig. The lock is this instance, so
        // another instance would not exclude this one.
        if (sConfig == null) {
            sConfig = ExposureHelper.loadRemoteConfig();
            if (sConfig == null) {
                sConfig = AssetsManager.getInstance().getRemoteConfig(Application.getInstance());
            }
        }
        return sConfig;
    }

    public synchronized void reloadFromCache() {
        // Overwrites the in-memory config with the stored copy. If that load returns null, sConfig
        // becomes null and the next getConfig refills it through the fallback chain.
        sConfig = ExposureHelper.loadRemoteConfig();
    }

    /**
     * Inner (non-static) class, so it reads and mutates the outer config snapshot taken in
     * refreshConfig.
     */
    public class ConfigResponseListener implements ResponseCallback {
        @Override
        public void onSuccess(TnRequest request, NetworkResponse response) {
            // Reports the load timing plus a result of "0"; onError reports the same events with
            // "1".
            CommonParams.reportEventNoPropsQuiet(Application.getInstance(), "itil_load_remote_config_time");
            Properties properties = new PropertiesSafeWrapper();
            properties.put("result", "0");
            CommonParams.reportEventForced(Application.getInstance(), "itil_load_remote_config_time_result", properties);

            // oldVersion stays 0 when there is no old config, so any positive remote version
            // counts as newer. Versions compare as floats, so "5.10" parses to 5.1 and ranks below
            // "5.9".
            float oldVersion = 0;
            RemoteConfig data = (RemoteConfig) response.getData();
            // getConfig returns the current sConfig, which is usually the snapshot object unless
            // something replaced sConfig after refreshConfig ran.
            RemoteConfig oldConfig = getInstance().getConfig();
            float newVersion = Float.valueOf(data.getVersion());
            if (oldConfig != null) {
                oldVersion = Float.valueOf(oldConfig.getVersion());
            }
            // The special user info is saved before the forbid-window check, so it is stored even
            // for an ignored response.
            SpecialUserInfo.save(data);
            // Inside the window, only the ignored event is posted. No preferences are written, no
            // ConfigEvent is sent, and no follow-up fetches or reload happen.
            if (KeepConfigStore.isWithinForbidWindow()) {
                UploadLog.logDebug("Remote", "ignore remoteconfig upt");
                IgnoredConfigEvent ev = new IgnoredConfigEvent();
                ev.config = data;
                StickyEventBus.getInstance().post(ev);
                return;
            }

            // Outside the window the store is cleared, so one response after the window ends is
            // enough to leave it.
            KeepConfigStore.clear();

            ExposureHelper.setNewsVersion(data.getNewsVersion());
            // The full-screen flag is reset on every accepted response, before the image managers
            // below check their versions.
            MobileUtil.setFullScreenFlag(false);

            // These preference writes happen for every accepted response, whichever version branch
            // runs below, so ad limits and switches take effect even without an upgrade.
            AppPreferences.setStringPreference("auto_applist_version", data.getAutoDownList());
            AppPreferences.setBooleanPreference("auto_applist_clear_flag", data.getCleanAutoDown());

            AppPreferences.setBooleanPreference("use_advert_sdk", data.getUseAdSdk());
            AppPreferences.setIntPreference("advert_show_times", data.getPicShowNum());
            AppPreferences.setIntPreference("advert_comment_times", data.getCommentShowNum());
            AppPreferences.setIntPreference("advert_text_times", data.getTextShowNum());
            AppPreferences.setIntPreference("advert_photo_times", data.getPhotoShowNum());
            AppPreferences.setIntPreference("advert_point_show_times", data.getPointShowNum());
            AppPreferences.setIntPreference("advert_gdt_text_show_times", data.getGdtTextShowNum());
            AppPreferences.setBooleanPreference("ad_blacklist_enable", data.getEnableBlacklist());
            AppPreferences.setBooleanPreference("schema_whitelist_enable", data.getEnableSchemaList());
            AppPreferences.setOemAutoUpdateDays(data.OEMOpenAutoUpdateDays);
            AppPreferences.setBooleanPreference("video_pre_load", data.getMonitorVideoPreload());
            AppPreferences.setBooleanPreference("video_data_pre_load", data.getMonitorVideoDetailDataPreload());
            AppPreferences.setPushEnableBadger(data.getEnableBadger());
            SettingStore.setSlidePlay(data.getPhotoChannelSlideShow());
            AppPreferences.setReportRate(data.reportRate);
            AppPreferences.setReportSwitch(data.openQuality);

            AppPreferences.setImageReportRate(data.imageReportRate);

            StringUtils.ensureVersion(AppPreferences.getRssChannelVersion());

            data.getAutoUpLogs();
            data.getUpLogsUrl();
            // Each picture manager receives its remote version and checks it itself.
            PullRefreshPicManager.getDefaultInstance().checkVersion(data.getPullDownVer());
            FullScreenPicManager.getInstance("").checkVersion(data.getFullScreenVer());
            ChannelBarSkinPicMgr.getInstance().checkVersion(data.getChannelBarSKinVer());
            PushRemoteConfigHandler.refreshRemoteConfig(data);

            // Runs before the tag check; it swallows its own exceptions, so a bad patch version
            // does not stop the rest of this method.
            checkHotPatchVersion(data);
            // With no snapshot the tag list is always requested. Otherwise it is requested only
            // when the tag versions differ.
            if (config == null) {
                loadTagAddable();
            } else {
                if (!TextUtils.equals(data.getTagAddableVersion(), config.getTagAddableVersion())) {
                    loadTagAddable();
                }
            }

            // Checks the web view CSS resources on every accepted response, independent of the
            // version comparison.
            WebViewResUpdateHelper.getInstance().checkAndUpdateAllMobCss();

            // Without a snapshot, neither the upgrade event nor the merge happens; only the later
            // events and fetches run.
            if (config != null) {
                config.getAutoUpLogs();

                // For example, old "5.0" and new "5.2" take this branch. The snapshot is left
                // untouched, and subscribers to the sticky upgrade event decide what to apply.
                if (oldVersion < newVersion) {
                    // The ad SDK state is reset only when the clean id also changed along with the
                    // version.
                    if (!data.getCleanId().equals(config.getCleanId())) {
                        AdSdkInit.resetState();
                    }
                    ConfigUpgradeEvent ev = new ConfigUpgradeEvent();
                    ev.config = data;
                    ev.minVersion = oldVersion;
                    ev.remoteVersion = newVersion;
                    StickyEventBus.getInstance().postSticky(ev);
                } else {
                    // Same or lower version: fields are copied from the response onto the
                    // snapshot, which keeps any snapshot values this list does not cover, and the
                    // result is saved below.
                    config.integralConfig = data.integralConfig;

                    config.setRecommendTipActionChannelList(data.getRecommendTipActionChannelList());
                    config.setOpenUpLogs(data.getOpenUpLogs());
                    config.setUpLogsUrl(data.getUpLogsUrl());

                    config.setAutoUpLogs(data.getAutoUpLogs());
                    config.setMustReport(data.getMustReport());
                    config.setEnableUpPic(data.getEnableUpPic());
                    config.setReportLineLog(data.getReportLineLog());
                    config.setClosePushLog(data.getClosePushLog());
                    config.setOpenSso(data.getOpenSso());
                    config.setWebpHosts(data.getWebpHosts());
                    config.setRefer(data.getRefer());
                    config.setUploadPicKNumInGsm(data.getUploadPicKNumInGsm());
                    config.setUploadPicSizeInGsm(data.getUploadPicSizeInGsm());
                    config.setUploadPicKNumInWifi(data.getUploadPicKNumInWifi());
                    config.setUploadPicSizeInWifi(data.getUploadPicSizeInWifi());

                    config.setWebBrowserDownloadList(data.getWebBrowserDownloadList());
                    config.setEnableDNS(data.getEnableDNS());
                    config.setOpenQQConnect(data.getOpenQQConnect());
                    config.setEnableTagRecomm(data.getEnableTagRecomm());

                    config.setBarBackgroundType(data.getBarBackgroundType());

                    config.setBuglySwitch(data.getBuglySwitch());


                    config.dislikeTips = data.dislikeTips;
                    config.dismissInviteBtn = data.dismissInviteBtn;
                    config.closeBreakLine = data.closeBreakLine;

                    config.closeIconBreakLine = data.closeIconBreakLine;
                    config.closeJalmeRexSdk = data.closeJalmeRexSdk;
                    config.disableLogSwitch = data.disableLogSwitch;
                    config.setImageTracking(data.getImageTracking());
                    config.setImageTrackingHosts(data.getImageTrackingHosts());
                    config.setShowBox(data.getShowBox("0"));
                    config.setShowBoxTime(data.getShowBoxTime());
                    config.setEnableSafeMode(data.getEnableSafeMode());
                    config.setNeedRestart(data.getNeedRestart());
                    config.setOpenMMA(data.getOpenMMA());

                    // The ad display counts were written to preferences above; these lines bring
                    // the in-memory snapshot in line with them.
                    config.setCommentShowNum(data.getCommentShowNum());
                    config.setPhotoShowNum(data.getPhotoShowNum());
                    config.setTextShowNum(data.getTextShowNum());
                    config.setPointShowNum(data.getPointShowNum());
                    config.setGdtTextShowNum(data.getGdtTextShowNum());

                    config.setGuestMsgEntry(data.getGuestMsgEntry());
                    config.setTicketState(data.getTicketState());
                    config.setTicketUrl(data.getTicketUrl());

                    // common_config_ver copied here is the snapshot's value; fetchCommonConfig
                    // reads the version from the response itself, not from the snapshot.
                    config.setFixJs(data.getFixJs());
                    config.setRes_list(data.getRes_list());
                    config.setCommon_config_ver(data.getCommon_config_ver());

                    config.setDeepClearSwitch(data.getDeepClearSwitch());
                    config.setMsgPromptType(data.getMsgPromptType());
                    config.setUseVideoSdkAds(data.getUseVideoSdkAds());
                    config.setIcareBlueInterval(data.getIcareBlueInterval());
                    config.setWeixinJsUrl(data.getWeixinJsUrl());
                    config.setWeixinJsSwitch(data.getWeixinJsSwitch());
                    config.setWeixinJsMd5(data.getWeixinJsMd5());
                    config.setWeixinJsOtherUrl(data.getWeixinJsOtherUrl());
                    config.setWeixinOtherJsSwitch(data.getWeixinOtherJsSwitch());
                    config.setWeixinOtherJsMd5(data.getWeixinOtherJsMd5());
                    config.setWxArtUrlOpen(data.getWxArtUrlOpen());

                    config.setSubRefreshAllTime(data.getSubRefreshAllTime());
                    config.setNologinForbidenTime(data.getNologinForbidenTime());
                    config.setActivity(data.getActivity());
                    config.setOpenBigFlow(data.getOpenBigFlow());
                    config.setCgiAccessQualityProbability(data.getCgiAccessQualityProbability());
                    config.setCloseSupport(data.getCloseSupport());
                    config.setNewsMarkMsg(data.getNewsMarkMsg());
                    config.setLikeMarkMsg(data.getLikeMarkMsg());
                    config.setBannerVer(data.getBannerVer());
                    config.setOpenBanner(data.getOpenBanner());
                    config.closeApk = data.closeApk;
                    config.setOpenTagSubChl(data.getOpenTagSubChl());

                    config.setClientOpenUrlVersion(data.getClientOpenUrlVersion());
                    config.closeVideoRecommend = data.closeVideoRecommend;
                    config.closeVideoDanmu = data.closeVideoDanmu;
                    config.subMenuAutoRefreshTime = data.subMenuAutoRefreshTime;
                    config.autoClearCacheTime = data.autoClearCacheTime;
                    config.setExternalOEMChannel(data.getExternalOEMChannel());
                    config.autoPlayAudio = data.autoPlayAudio;
                    config.setCloseAllDownloadApkPortal(data.getCloseAllDownloadApkPortal());
                    config.setCloseAllPayPortal(data.getCloseAllPayPortal());
                    config.setUsingPhoneMarketDownload(data.getUsingPhoneMarketDownload());
                    config.supportSubChl = data.supportSubChl;
                    config.itemExposeSize = data.itemExposeSize;
                    config.itemExposeMaxNum = data.itemExposeMaxNum;
                    config.liveTabAutoPlay = data.liveTabAutoPlay;
                    config.showLiveTab = data.showLiveTab;
                    config.forbidCommentWording = data.forbidCommentWording;
                    config.setEnableUPush(data.getEnableUPush());

                    config.setEnableBadger(data.getEnableBadger());
                    config.setPhotoChannelSlideShow(data.getPhotoChannelSlideShow());
                    config.iResearchSwitch = data.iResearchSwitch;
                    config.openGlobalSearch = data.openGlobalSearch;
                    config.setSharpPHosts(data.getSharpPHosts());
                    config.setUserAppListSwitch(data.getUserAppListSwitch());
                    config.enableReportClientOS = data.enableReportClientOS;
                    config.setPatchVersion(data.getPatchVersion());
                    config.setTinkerPatchVersion(data.getTinkerPatchVersion());
                    config.setOpenAppWall(data.getOpenAppWall());

                    config.closeHardWareAccInDetail = data.closeHardWareAccInDetail;
                    config.setVoteJsUrl(data.getVoteJsUrl());

                    // Web view kernel settings are copied together so the snapshot never mixes the
                    // old kernel switch with new version limits.
                    config.setEnableX5WebView(data.getEnableX5WebView());
                    config.setEnableFromX5CoreVersion(data.getEnableFromX5CoreVersion());
                    config.setAllowDownloadX5Kernel(data.getAllowDownloadX5Kernel());

                    config.setMinQAReplyWords(data.getMinQAReplyWords());
                    config.setMaxQAReplyWords(data.getMaxQAReplyWords());
                    config.setMaxQAReplyImages(data.getMaxQAReplyImages());
                    config.setDisableQAReplyEdit(data.getDisableQAReplyEdit());
                    config.setEnableSpecialMediaArticleType(data.getEnableSpecialMediaArticleType());
                    config.setDisableCommentViewCachePool(data.getDisableCommentViewCachePool());
                    config.OEMOpenAutoUpdateDays = data.OEMOpenAutoUpdateDays;
                    config.setOpenTestUrl(data.getOpenTestUrl());
                    config.setValidateDex(data.getValidateDex());
                    config.setShowInvalidateDexDialog(data.getShowInvalidateDexDialog());


                    config.setIsInBlackListForHardwareDec(data.getIsInBlackListForHardwardDec());
                    config.useNativeVideoScreenType = data.useNativeVideoScreenType;
                    config.maxSplashTime = data.maxSplashTime;
                    config.setDisableOkhttp(data.getDisableOkhttp());
                    config.setDisableMobTag(data.getDisableMobTag());
                    config.setDisableMobHtml(data.getDisableMobHtml());
                    config.setLocalChannel(data.getLocalChannel());

                    config.setMob_css(data.getMob_css());
                    config.setMob_js(data.getMob_js());

                    config.setSearchTabInfoList(data.getSearchTabInfoList());

                    config.reportProcTimes = data.reportProcTimes;

                    config.redPacketSwitch = data.redPacketSwitch;
                    config.redpacketRuleUrl = data.redpacketRuleUrl;
                    config.redpacketH5Url = data.redpacketH5Url;

                    config.openSportsVIP = data.openSportsVIP;

                    config.reportProcTimes = data.reportProcTimes;

                    config.setOpenNativeCrashReport(data.getOpenNativeCrashReport());
                    config.setOpenBuglyNativeCrashReport(data.getOpenBuglyNativeCrashReport());

                    config.setPrivilegeSwitch(data.getPrivilegeSwitch());
                    config.setPrivilegeH5Url(data.getPrivilegeH5Url());

                    config.reportRate = data.reportRate;

                    config.openQuality = data.openQuality;

                    config.imageReportRate = data.imageReportRate;


                    // Push-related fields are copied by PushRemoteConfigHandler rather than one by
                    // one here.
                    PushRemoteConfigHandler.copyPushSettings(config, data);

                    config.snapScreenEnable = data.snapScreenEnable;
                    config.commentShareEnable = data.commentShareEnable;
                    config.commentUpNoNeedLogin = data.commentUpNoNeedLogin;
                    config.shareMode = data.shareMode;

                    config.setEnableUploadUserSubIcon(data.getEnableUploadUserSubIcon());
                    config.setUploadUserSubIconInterval(data.getUploadUserSubIconInterval());
                    config.setForceUploadUserSubIconCooldown(data.getForceUploadUserSubIconCooldown());
                    config.setUploadUserSubIconPathPrefix(data.getUploadUserSubIconPathPrefix());
                    config.setUploadUserSubIconPathSuffix(data.getUploadUserSubIconPathSuffix());

                    config.qqKCardGuideFlowUrl = data.qqKCardGuideFlowUrl;
                    config.qqKCardGuideFlowSwitch = data.qqKCardGuideFlowSwitch;
                    config.qqKCardGuideFlowShowNum = data.qqKCardGuideFlowShowNum;



                    config.speedExpiredTime = data.speedExpiredTime;
                    config.speedDetectSwitch = data.speedDetectSwitch;
                    // DNS and network detection settings are taken from the response as a group.
                    config.setEnableDnsJava(data.getEnableDnsJava());
                    config.setDnsTimeOut(data.getDnsTimeOut());
                    config.setDnsServer(data.getDnsServer());
                    config.setBgpSwitcherValue(data.getBgpSwitcherValue());
                    config.setVariableDomainList(data.getVariableDomainList());
                    config.setEnableNetDetect(data.getEnableNetDetect());
                    config.setEnableBgpWhenStart(data.getEnableBgpWhenStart());
                    config.setEnableDualSimUseDirectIp(data.getEnableDualSimUseDirectIp());
                    config.setEnablePrefetch(data.getEnablePrefetch());
                    config.setSwitchBoss(data.getSwitchBoss());

                    config.commentDetailShareEnable = data.commentDetailShareEnable;

                    config.disableReportScreenCapture = data.disableReportScreenCapture;
                    config.topNewsRefreshRemindInterval = data.topNewsRefreshRemindInterval;
                    config.iShowRefreshRemindInterval = data.iShowRefreshRemindInterval;
                    config.recNewsRefreshRemindInterval = data.recNewsRefreshRemindInterval;
                    config.weibo = data.weibo;

                    config.setCommonValues(data.getCommonValues());
                    config.setSchemeFromValues(data.getSchemeFromValues());

                    config.setCommentBucketId(data.getCommentBucketId());

                    config.shareResouce = data.shareResouce;
                    config.imagePlaceholderUrl = data.imagePlaceholderUrl;
                    config.setRemoteValues(data.getRemoteValues());
                    config.setCloseVoiceInput(data.getCloseVoiceInput());
                    config.setHotModuleTimeStyle(data.getHotModuleTimeStyle());
                    config.setVideoChannelRecoRefreshCount(data.getVideoChannelRecoRefreshCount());
                    config.setVideoChannelRecoPlayCount(data.getVideoChannelRecoPlayCount());
                    config.setCommentPush(data.getCommentPush());
                    config.setTopicPush(data.getTopicPush());
                    config.setMediaPush(data.getMediaPush());
                    config.setEmojiGlobalSwitch(data.getEmojiGlobalSwitch());
                    config.setHotSpotConfig(data.getHotSpotConfig());
                    config.setEnableListReadCountLogic(data.getEnableListReadCountLogic());
                    config.setNewsTriggerFoldNum(data.getNewsTriggerFoldNum());
                    config.setNewsFoldNum(data.getNewsFoldNum());
                    config.setNewsFoldDisableTimes(data.getNewsFoldDisableTimes());
                    config.setEnableHotSpotReadCountLogic(data.getEnableHotSpotReadCountLogic());
                    config.setEnableSearchBoxResident(data.getEnableSearchBoxResident());
                    config.setEnableListBottomRefreshTips(data.getEnableListBottomRefreshTips());

                    // Copied to the snapshot; fetchAppDialogConfig compares the response's own
                    // timestamp with the stored one.
                    config.setQQNewsPopTimeStamp(data.getQQNewsPopTimeStamp());

                    config.setForbidAutoPlayChannelList(data.getForbidAutoPlayChannelList());
                    config.setAllowAutoPlayChannelList(data.getAllowAutoPlayChannelList());
                    config.setHotSpotForbidAutoPlayList(data.getHotSpotForbidAutoPlayList());
                    config.setOpenFullScreenVideoLikeMore(data.getOpenFullScreenVideoLikeMore());
                    config.setVideoChannelAutoPlayList(data.getVideoChannelAutoPlayList());
                    config.setVideoDetailAutoPlayNext(data.getVideoDetailAutoPlayNext());
                    config.setVideoPlayButtonNewStyle(data.getVideoPlayButtonNewStyle());
                    config.setBigVideoAutoPlayAreaOtherChannel(data.getBigVideoAutoPlayAreaOtherChannel());
                    config.setBigVideoAutoPlayAreaRecommend(data.getBigVideoAutoPlayAreaRecommend());

                    config.setCommentSyncWeibo(data.getCommentSyncWeibo());
                    config.setQQnewsHornSwitch(data.getQQnewsHornSwitch());

                    config.setTopicHornSwitch(data.getTopicHornSwitch());
                    config.setHornIntervalLength(data.getHornIntervalLength());

                    config.setTingTingShareEnabled(data.getTingTingShareEnabled());
                    config.immersivePageLightShadeSwitch = data.immersivePageLightShadeSwitch;
                    config.narrowScreenChlidList = data.narrowScreenChlidList;
                    config.openVideoSpecialFeatureMovie = data.openVideoSpecialFeatureMovie;
                    config.openVideoSpecialFeatureMoviePush = data.openVideoSpecialFeatureMoviePush;
                    config.openVideoSpecialFeatureMoviePlugin = data.openVideoSpecialFeatureMoviePlugin;

                    config.picArticleAbTest = data.picArticleAbTest;

                    config.setTingtingEntryPromptStartdate(data.getTingtingEntryPromptStartdate());
                    config.setTingtingEntryPromptDays(data.getTingtingEntryPromptDays());
                    config.setTingtingEntryPromptTimes(data.getTingtingEntryPromptTimes());
                    config.newsPermissionPrivacySetting = data.newsPermissionPrivacySetting;
                    config.setSecretUrl(data.getSecretUrl());

                    config.videoPlayReminderMode = data.videoPlayReminderMode;
                    // Persists the merged snapshot; applyBlacklistConfig later saves the raw
                    // response, which is the copy the background reload picks up if that save
                    // succeeds.
                    ExposureHelper.saveRemoteConfig(config);

                    DLPluginManager.getInstance().updateCloseApk(data);
                    RemoteValuesHelper.get("hotpatch_startiter", 0L);

                }
            } else {
                // Reached with a null snapshot or with a non-newer version; only the null case
                // logs.
                if (config == null) {
                    UploadLog.logInfo(TAG, "频道变动:老版本数据不可用");
                }
            }
            // The key is absent by default ("0"), so a SignPayload is posted only when the common
            // value is "1" in any letter case.
            if ("1".equalsIgnoreCase(CommonValuesHelper.get("signSwitch", "0"))) {
                StickyEventBus.getInstance().post(new SignPayload(1));
            }
            // Sent for every accepted response, after the upgrade or merge branch, and carries the
            // raw response data.
            ConfigEvent ev = new ConfigEvent();
            ev.config = data;
            StickyEventBus.getInstance().post(ev);


            // Lets video views pick up the play-button style copied above.
            VideoSwitchHelper.notifyPlayButtonStyleChanged();
            // Also persists the response, which is why it must run after the snapshot save in the
            // merge branch.
            applyBlacklistConfig(data);

            DLPluginManager.getInstance().updateCloseApk(data);
            // The user app-list status is true only when the switch equals 1; any other value
            // turns it off.
            AppPreferences.setUserAppListStatus(data.getUserAppListSwitch() == 1);
            // Each follow-up fetch compares its own remote version with the stored one and
            // requests only when the remote one is newer.
            fetchCommonConfig(data);
            fetchAppDialogConfig(data);

            // The reload runs on the network pool, so sConfig keeps the old (possibly merged)
            // object until the task runs, then takes whatever was persisted last.
            TaskDispatcher.runOnNetworkPool(new NamedTask("NewsRemoteConfigHelper#onHttpRecvOK") {
                @Override
                public void run() {
                    RemoteConfigHelper.this.reloadFromCache();
                }
            });
        }

        @Override
        public void onError(TnRequest request, NetworkResponse response) {
            CommonParams.reportEventNoPropsQuiet(Application.getInstance(), "itil_load_remote_config_time");
            Properties properties = new PropertiesSafeWrapper();
            properties.put("result", "1");
            CommonParams.reportEventForced(Application.getInstance(), "itil_load_remote_config_time_result", properties);
        }

        @Override
        public void onCanceled(TnRequest request, NetworkResponse response) {
        }
    }

    /**
     * A null response returns at once. Any exception from reading the installed patch version or
     * parsing the remote one as an integer is caught and ignored.
     */
    private void checkHotPatchVersion(RemoteConfig data) {
        if (data == null) {
            return;
        }
        try {
            Application.getInstance().getHotPatchVer();
            Integer.valueOf(data.getPatchVersion()).intValue();
        } catch (Exception e) {

        }
    }

    /**
     * Null and empty paths are skipped. Because imagePaths is a Set, duplicates collapse, which
     * lowers the splash count that onResponse waits for.
     */
    private void addImagePath(String imagePath) {
        if (imagePath != null && !"".equals(imagePath)) {
            imagePaths.add(imagePath);
        }
    }

    /**
     * The URL filter checks its version only for non-null data; RenderContext.applyConfig and the
     * save are still called with null. Exceptions are printed and not rethrown, so the caller
     * continues.
     */
    private void applyBlacklistConfig(RemoteConfig data) {
        try {
            if (data != null) {
                UrlFilter.getInstance().checkVersion(data.getAdBlacklistVer());
            }
            RenderContext.applyConfig(data);

            ExposureHelper.saveRemoteConfig(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current version number but replaces every other value with the bundled defaults.
     * Keeping the version means a later response compares against the same number.
     */
    public synchronized void enterSafeMode() {
        String version = getConfig().getVersion();
        sConfig = AssetsManager.getInstance().getRemoteConfig(Application.getInstance());
        sConfig.setVersion(version);
        ExposureHelper.saveRemoteConfig(sConfig);
        UploadLog.logError("Remote", "remoteconfig进入安全模式");
        // Records the version with KeepConfigStore, which the response listener consults through
        // isWithinForbidWindow and clears outside the window.
        KeepConfigStore.saveForbidVersion(version);
    }

    private void loadTagAddable() {
        // Sent without auth; the base URL is the same as the config request's.
        new TnRequest.GetRequest<TagAddable>(NewsRequestFactory.RL_BASE_URL + "getTagAddable")
                .setNeedAuth(false)
                .setParser(new ResponseParser<TagAddable>() {
                    @Override
                    public TagAddable parser(String respImplString) throws Exception {
                        TagAddable addable = JsonParser.parseTagAddable(respImplString);
                        return addable;
                    }
                })
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(TnRequest request, NetworkResponse response) {
                        // A null result ends the callback, and so does any ret other than "0"; in
                        // both cases the stored tag switches stay as they were.
                        TagAddable resData = (TagAddable) response.getData();
                        if (resData == null)
                            return;
                        if ("0".equals(resData.getRet())) {
                            // Each non-empty tag id becomes a switch set to "1"; for example, ids
                            // ["a", "", "b"] give {a=1, b=1}. The map is saved before it is handed
                            // to FeatureSwitchManager.
                            int len = resData.getTagidList().size();
                            HashMap<String, String> featureSwitchs = new HashMap<>();
                            for (int i = 0; i < len; i++) {
                                String tagid = (String) resData.getTagidList().get(i);
                                if (!StringUtils.isEmpty(tagid)) {
                                    featureSwitchs.put(tagid, "1");
                                }
                            }
                            ExposureHelper.saveTagIds(featureSwitchs);
                            FeatureSwitchManager.getInstance().replaceSwitches(featureSwitchs);
                        }
                    }

                    @Override
                    public void onCanceled(TnRequest request, NetworkResponse response) {
                    }

                    @Override
                    public void onError(TnRequest request, NetworkResponse response) {
                    }
                })
                .newRequest()
                .execute();
    }

    private void fetchCommonConfig(RemoteConfig remote) {
        if (remote == null) {
            return;
        }
        // For example, remote 3.0 against a stored 2.5 starts a request, while 2.5 against 2.5
        // returns early. The comparison uses whatever getFloatPreference returns for a missing
        // key.
        commonConfigVer = remote.getCommon_config_ver();
        float localVer = AppPreferences.getFloatPreference("common_config_ver");
        commonConfigUpdating = commonConfigVer > localVer;
        if (!commonConfigUpdating) {
            return;
        }

        // res_all=1 is sent as a URL parameter on this request.
        new TnRequest.GetRequest<CommonConfig>(NewsRequestFactory.RL_BASE_URL + "getCommonConfig")
                .addUrlParams("res_all", "1")
                .setNeedAuth(false)
                .setParser(new ResponseParser<CommonConfig>() {
                    @Override
                    public CommonConfig parser(String respImplString) throws Exception {
                        return JsonParser.parseCommonConfig(respImplString);
                    }
                })
                .setCallback(new ResponseCallback<CommonConfig>() {
                    @Override
                    public void onSuccess(TnRequest<CommonConfig> request, NetworkResponse<CommonConfig> response) {
                        CommonConfig resData = response.getData();
                        if (resData == null) {
                            return;
                        }
                        // The version is stored only when ret is 0 and res_list exists, so a
                        // failed or empty answer leaves the stored version lower and the next
                        // accepted response fetches again.
                        if (resData.ret == 0 && resData.res_list != null) {
                            // Writes the field value at callback time; if another response changed
                            // commonConfigVer meanwhile, that newer value is stored.
                            AppPreferences.setFloatPreference("common_config_ver", commonConfigVer);

                            // The ad button list, the open whitelist and the channel cells that
                            // must stay visible are all saved from the same res_list.
                            JsonUtil.saveAdButtonList(resData.res_list.ad_button_list_str);

                            WxOpenWhiteListSp.getInstance().setWhiteList(resData.res_list.open_wx_wlist);

                            ChannelCellHelper.saveDisabledChannels(resData.res_list.cell_not_hide);
                        }
                    }

                    @Override
                    public void onCanceled(TnRequest<CommonConfig> request, NetworkResponse<CommonConfig> response) {

                    }

                    @Override
                    public void onError(TnRequest<CommonConfig> request, NetworkResponse<CommonConfig> response) {

                    }
                })
                .newRequest()
                .execute();
    }

    private void fetchAppDialogConfig(RemoteConfig data) {
        if (data == null) {
            return;
        }
        // The remote timestamp is kept in the field so the success callback can store the same
        // value later.
        popTimeStamp = data.getQQNewsPopTimeStamp();
        long qqNewsPopTimeStamp = AppPreferences.getQqNewsPopTimestamp();
        // only request the dialog config when the remote timestamp is newer than the stored one
        if (popTimeStamp > qqNewsPopTimeStamp) {
            new TnRequest.GetRequest<AppDialogResult>(NewsRequestFactory.RL_BASE_URL + "getAppDialogConfig")
                    .setNeedAuth(false)
                    .setParser(new ResponseParser<AppDialogResult>() {
                        @Override
                        public AppDialogResult parser(String respImplString) throws Exception {
                            AppDialogResult dialogResult = JsonParser.parseAppDialogResult(respImplString);
                            return dialogResult;
                        }
                    })
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void onSuccess(TnRequest request, NetworkResponse response) {
                            // instanceof is also false for null data, so a missing result logs an
                            // error and skips the save.
                            if (response.getData() instanceof AppDialogResult && "0".equals(((AppDialogResult) response.getData()).getRet())){
                                AppPreferences.setAppDialogResult((AppDialogResult) response.getData());
                                // Storing the timestamp only on success means a failed fetch is
                                // retried the next time a response arrives.
                                AppPreferences.setQqNewsPopTimestamp(popTimeStamp);
                                // On this path the dialog helper is initialised only after a
                                // successful fetch; a failure, cancel or error leaves it
                                // untouched.
                                AppUpdateDialogHelper.initialized = true;
                                AppUpdateDialogHelper.postAppStartEvent();
                                UploadLog.logDebug(TAG, "GET_APP_DIALOG_CONFIG data success");
                            } else  {
                                UploadLog.logWarning(TAG,"GET_APP_DIALOG_CONFIG data error");
                            }
                        }
                        @Override
                        public void onCanceled(TnRequest request, NetworkResponse response) {
                        }
                        @Override
                        public void onError(TnRequest request, NetworkResponse response) {
                        }
                    })
                    .newRequest()
                    .execute();
            // Logged right after execute, so it is written before the response arrives.
            UploadLog.logDebug(TAG,String.format("getAppDialogConfig current version:%s, remote version:%s", qqNewsPopTimeStamp, popTimeStamp));
        } else {
            // Without a newer timestamp, the helper is initialised at once from the dialog result
            // already stored.
            AppUpdateDialogHelper.initialized = true;
            AppUpdateDialogHelper.postAppStartEvent();
        }

    }

    /**
     * A config update as the right-corner entrances take it; config holds the new remote config.
     */
    public static class EntranceConfigUpdateEvent extends ConfigEvent {
    }
}
