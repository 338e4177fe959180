/*
 * Refreshes the ishow channel list from the network when remote configuration reports a version
 * that differs from the channel manager's cache key. Its single shared instance subscribes, in its
 * instance initializer, to configuration events on the sticky event bus, debounced by ten seconds.
 * A changed version triggers fetchChannels, which cancels any in-flight request and submits a new
 * one with this object as the callback. A successful response with return code 0 goes to
 * IShowChannelDataManager.updateChannels, while the cancel and error callbacks only clear the
 * request field and log.
 */
package ishow.channel;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.ishow.model.ChannelListInfo;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.RemoteConfigHelper;
import app.channel.recommend.IShowChannelDataManager;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  爱秀频道 版本管理
 *  1. 是否刷新爱秀频道版本
 *  2. 触发HttpRequest
 */
public class NetChannelDataFetcher implements HttpCallback {
    public static final String TAG = "IShowNetChannelDataFetcher";

    public NetChannelDataFetcher() {}

    /**
     * The in-flight request, which is set back to null by a cancel or error callback.
     */
    public HttpRequest request;

    /**
     * The instance is created when the holder class is first used, and through the initializer
     * block that also starts the config subscription.
     */
    public static class InstanceHolder {
        public static final NetChannelDataFetcher INSTANCE = new NetChannelDataFetcher();

        public static NetChannelDataFetcher getInstance() {
            return INSTANCE;
        }
    }

    public static NetChannelDataFetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    private void fetchChannels() {
        // Only one request is kept: a new fetch cancels the previous request rather than waiting
        // for it.
        if (request != null) {
            request.setCancelled(true);
            UploadLog.logInfoAlt(TAG, "正在拉取频道数据。。。取消旧请求，重新拉取");
        }
        request = NewsRequestFactory.getInstance().subChannelsBsideRequest();
        TaskDispatcher.submitRequest(request, this);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        request = null;
        UploadLog.logWarning(TAG, "频道拉取取消");
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errorMsg) {
        request = null;
        UploadLog.logWarning(TAG, "拉取爱秀ishow 频道数据失败-->code:" + httpCode + "-->msg:" + errorMsg);
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object responseData) {
        // Only responses with the sub-channel tag are handled; any other tag is ignored.
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ISHOW_SUB_CHANNELS)) {
            ChannelListInfo result = (ChannelListInfo) responseData;
            // A null result or a non-zero ret leaves the current channels unchanged.
            if (result == null || result.getRet() != 0) {
                UploadLog.logWarning(TAG, "ishow channel data get failed channelList==null");
                return;
            }

            UploadLog.logInfoAlt(TAG, "channel list net data return :" + result.toString());

            IShowChannelDataManager instance = IShowChannelDataManager.getInstance();
            instance.updateChannels(result.getVersion(), result.getChannelList());
        }
    }

    {
        // This block runs as part of construction, so the single instance subscribes once.
        // debounce keeps only the last event of a burst; for example, events at 0 s and 4 s yield
        // one check at about 14 s, using the second event.
        StickyEventBus.getInstance()
                .observe(RemoteConfigHelper.ConfigEvent.class)
                .debounce(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        RemoteConfig config = configEvent.config;//可以为null
                        IShowChannelDataManager instance = IShowChannelDataManager.getInstance();
                        // A null config never triggers a refresh. Otherwise a refresh happens when
                        // the cache key and the config version differ, and TextUtils.equals treats
                        // two nulls as equal.
                        boolean needRefresh = config != null && !TextUtils.equals(instance.getCacheKey(),
                                config.getSubIShowVersion());

                        if (needRefresh) {
                            UploadLog.logInfoAlt(TAG, "收到RemoteConfig后，拉取ishow频道列表");
                            fetchChannels();
                        } else {
                            UploadLog.logInfoAlt(TAG, "收到RemoteConfig，无配置变化，不拉取频道ishow列表");
                        }
                    }
                });
    }

    public void release() {

    }
}
