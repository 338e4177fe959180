/*
 * Decides when to fetch the channel tab list again and passes the result to ChannelDataManager.
 * The constructor subscribes to two sticky bus streams, each of which can call requestTabList:
 * remote config events, debounced by 10 seconds, and location results, throttled to the first one
 * in each 10 seconds. Loaded tabs clear the initialized flag and update the channels on the
 * network pool, while cancel and error clear the stored request. The Holder instance is created
 * with its subscriptions when Holder is first loaded.
 */
package app.startchannel;

import android.text.TextUtils;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.article.meta.RemoteConfigHelper;
import app.channel.data.ChannelDataManager;
import app.channel.data.UnsetChannelUtil;
import app.debug.bucket.BucketDialogHelper;
import app.location.LbsLocationManager;
import app.log.upload.ChannelLogger;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.news.request.HomeChannelTabRequestHelper;
import app.prefs.CityChannelStore;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoteChannelFetcher implements HomeChannelTabRequestHelper.TabListCallback {
    public static final String TAG = "RemoteChannelFetcher";
    public static String FIRST_REQUEST_KEY = "IS_CHANNEL_FIRST_REQUEST";
    public static RemoteChannelFetcher instance;
    /**
     * The ad code used by the last location-triggered fetch; it starts as null.
     */
    public String lastCityCode;
    public HttpRequest request;

    public static RemoteChannelFetcher getInstance() {
        return Holder.get();
    }

    @Override
    public void onCanceled(TnRequest request, NetworkResponse response) {
        this.request = null;
        app.channel.data.ChannelLogger.log(TAG, "频道拉取取消");
    }

    @Override
    public void onError(TnRequest request, NetworkResponse response) {
        this.request = null;
        // Error details are logged only when a response exists.
        if (response != null) {
            app.channel.data.ChannelLogger.log(TAG, "频道拉取失败，code：%d，msg：%s", response.getHttpCode(), response.getMessage());
        }
    }

    public static class Holder {
        public static final RemoteChannelFetcher INSTANCE = new RemoteChannelFetcher();

        public static RemoteChannelFetcher get() {
            return INSTANCE;
        }
    }

    public RemoteChannelFetcher() {
        // debounce passes a config on only after 10 quiet seconds, so a burst of events leads to
        // one check with the last config.
        StickyEventBus.getInstance().observe(RemoteConfigHelper.ConfigEvent.class)
                .debounce(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent event) {
                        RemoteConfig config = event.config;

                        final ChannelDataManager channelDataManager = ChannelDataManager.getInstance();
                        // True only for a non-null config whose sub menu version differs from the
                        // stored channel version, for example stored "5" and config "6".
                        boolean isDataValid = config != null && !TextUtils.equals(channelDataManager.getChannelVersion(), config.getSubMenuVersion());
                        boolean hasUnsetChannel = UnsetChannelUtil.hasPendingForce();
                        boolean hasForceUnsetChannel = UnsetChannelUtil.hasPendingUnset();
                        boolean isDBInited = channelDataManager.isInitialized();
                        boolean debugLog = ListItemHelper.isLogPrintEnabled();

                        String cityCode = BucketDialogHelper.getLocationAdCode();
                        // This check comes first: without a location ad code there is no fetch,
                        // whatever the other conditions are.
                        if (StringUtils.isEmpty(cityCode)) {
                            app.channel.data.ChannelLogger.log("ChannelFetcher", "收到RemoteConfig后，不拉取频道列表，原因[cityCode:%s]", cityCode);
                            return;
                        }
                        // Any single condition is enough to fetch: a version change, a pending
                        // force or unset, an initialized channel database, or enabled list-item
                        // logging.
                        if (isDataValid || hasUnsetChannel || hasForceUnsetChannel || isDBInited || debugLog) {
                            app.channel.data.ChannelLogger.log("ChannelFetcher", "收到RemoteConfig后，拉取频道列表，原因[版本:%b, unset:%b, forceUnset:%b, coldBoot:%b, debug:%b, cityCode:%s]",
                                    isDataValid, hasUnsetChannel, hasForceUnsetChannel, isDBInited, debugLog, cityCode);
                            requestTabList();
                        } else {
                            app.channel.data.ChannelLogger.log("ChannelFetcher", "收到RemoteConfig，无配置变化，不拉取频道列表");
                        }
                    }
                });

        // 首次定位或城市变化时，清除强推记录
        StickyEventBus.getInstance().observe(LbsLocationManager.LocationResult.class)
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LbsLocationManager.LocationResult>() {
                    @Override
                    public void call(LbsLocationManager.LocationResult result) {
                        String reason = "";
                        boolean changed = false;
                        // The first location result ever handled, recorded through
                        // CityChannelStore, forces one fetch.
                        if (!CityChannelStore.hasHandledLocation()) {
                            CityChannelStore.markLocationHandled();
                            changed = true;
                            reason = "首次定位结束，重新拉取频道";
                        }
                        String cityCode = BucketDialogHelper.getLocationAdCode();
                        // A null code counts as a change every time, so a failed location fetches
                        // again on each result that passes the throttle. When both conditions
                        // hold, this reason replaces the first one.
                        if (!TextUtils.equals(cityCode, lastCityCode) || cityCode == null) {
                            changed = true;
                            reason = "地理位置发生变化 || 地理位置错误";
                        }
                        if (changed) {
                            ChannelLogger.addVerboseLog("ChannelFetcher", "fetch by location, adCode:" + cityCode);
                            // Strong-recommend records are cleared before the fetch. lastCityCode
                            // is updated so that the same city does not trigger another fetch.
                            CityChannelStore.clearStrongRecommend();
                            app.channel.data.ChannelLogger.log("RecommendCity", reason + "，cityCode：%s->%s，清除强推记录，重新拉取频道数据", lastCityCode, cityCode);
                            lastCityCode = cityCode;
                            requestTabList();
                        }
                    }
                });
    }

    public void requestTabList() {
        UploadLog.logInfoAlt(TAG, "requestForTabList: 开始请求");
        HomeChannelTabRequestHelper.requestTabList(this);
    }

    @Override
    public void onTabsLoaded(final List<ChannelInfo> channelInfos) {
        // Cleared on the callback thread before the queued update runs, so config events handled
        // from now on no longer count isDBInited toward a fetch.
        ChannelDataManager.getInstance().setInitialized(false);
        TaskDispatcher.runOnNetworkPool(new NamedTask("RemoteChannelFetcher#onHttpRecvOK") {
            @Override
            public void run() {
                UploadLog.logInfoAlt(TAG, "onSuccess");
                // A null list is still passed to updateChannels; only the size log is skipped.
                if (channelInfos != null) {
                    app.channel.data.ChannelLogger.log(TAG, "channelInfos size = " + channelInfos.size());
                }
                ChannelDataManager.getInstance().updateChannels(channelInfos);
            }
        });
    }
}
