/*
 * Sets up a remote toggle client at startup. configureToggles first fills the shared CacheConfig
 * singleton with cache options, a device id and the guest user id. initialize then builds a
 * RequestConfig with fixed identifiers and initialises CacheClient with it. It registers a
 * callback that logs the fetched map or a failure. It also subscribes to account events so the
 * cache directory follows the current guest user id.
 */
package app.proxy;

import android.content.Context;

import java.util.HashMap;

import app.net.CacheClient;
import app.net.CacheConfig;
import app.net.RequestConfig;
import app.net.ResultCallback;
import app.valtalio.BeaconManager;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.user.session.UserInfoManager;

public class ConfigManager {
    public static final String TAG = "ConfigManager";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String CHANNEL = "hobby";
    public static final String PRODUCT_ID = "288";

    /**
     * 初始化ToggleManager
     */
    public static final void initialize(Context context) {
        configureToggles();

        // Name, scope and type carry APP_ID, PRODUCT_ID and CHANNEL; the same name and scope key
        // the callback registration and the map lookup in onSuccess.
        RequestConfig config = new RequestConfig.RequestConfigBuilder()
                .setName(APP_ID)
                .setScope(PRODUCT_ID)
                .setType(CHANNEL)
                .setToken("1006")
                .setValue("1.3.21")
                .setHeaders(new HashMap())
                .build();

        CacheClient.init(context, config);

        // 设置回调监听器
        CacheClient.registerCallback(
                new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Logs the whole map fetched for this name and scope.
                        UploadLog.logInfoAlt(TAG, "ToggleLog onSuccess. " + CacheClient.getMap(config.getName(), config.getScope()).toString());
                    }

                    @Override
                    public void onFailure() {
                        UploadLog.logInfoAlt(TAG, "ToggleLog onFail. ");
                    }
                }, APP_ID, PRODUCT_ID);

        // Each account event points the cache directory at the current guest user id and logs it.
        StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent event) {
                CacheConfig.getInstance().setCacheDir(UserInfoManager.getGuestUserId());
                UploadLog.logInfoAlt(TAG, "userId:" + UserInfoManager.getGuestUserId());
            }
        });
    }

    /**
     * 配置开关参数
     */
    public static void configureToggles() {
        // Turns disk caching off and memory caching on before the client is initialised.
        CacheConfig.getInstance().setDiskCache(false);
        CacheConfig.getInstance().setTimeout(120L);
        CacheConfig.getInstance().setMemoryCache(true);

        CacheConfig.getInstance().setCacheName(BeaconManager.getInstance().getNewQimei());
        // Keyed by the guest user id at startup; the account subscriber in initialize updates it
        // later.
        CacheConfig.getInstance().setCacheDir(UserInfoManager.getGuestUserId());
        CacheConfig.getInstance().setFlags(15);

        UploadLog.logInfoAlt(TAG, "ToggleLog qimei:" + BeaconManager.getInstance().getNewQimei() + ", userId:" + UserInfoManager.getGuestUserId());
    }
}
