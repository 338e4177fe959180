/*
 * Implements the public upload acceleration API as a thin facade: each method delegates to a
 * shared singleton or static helper, and the methods keep no state of their own. init sets up the
 * logger and the SdkContext held by SdkBaseInfo, then starts ScheduleManager, and the other
 * methods read the state it sets up.
 */
package upload.access;

import android.content.Context;

import upload.access.core.SdkBaseInfo;
import net.jalvovia.direct.Uploader;
import upload.access.core.service.ScheduleManager;
import upload.access.core.util.SdkLogger;
import upload.access.model.ScheduledEndpoint;
import upload.access.schedule.AccessIPMgr;
import upload.access.schedule.ConfigReader;
import upload.access.schedule.NetworkStateManager;

import java.util.List;
import java.util.Map;

public class UploadAccessImpl implements UploadAccess {

    public static final String TAG = "UploadHLAccImpl";

    /**
     * 单例
     */
    public static UploadAccessImpl INSTANCE = new UploadAccessImpl();


    /**
     * 单例
     */
    public static UploadAccessImpl getInstance() {
        return INSTANCE;
    }

    /**
     * 等待调度完成
     */
    @Override
    public boolean waitForSchedule(String _domain) {
        // Returns true at once when the domain is cached, otherwise blocks up to the configured
        // timeout inside AccessIPMgr.
        return AccessIPMgr.getInstance().waitForSchedule(_domain);
    }

    /**
     * 刷新调度配置
     */
    @Override
    public void refreshConfig() {
        ScheduleManager.getInstance().refreshSchedule();
    }

    /**
     * 获取APN
     */
    @Override
    public String getApnName() {
        String ret = NetworkStateManager.getApnName();
        SdkLogger.debug(TAG, "-->getApnName:" + ret);
        return ret;
    }

    /**
     * 获取APP名字
     */
    @Override
    public String getAppName() {
        // Empty until the worker task posted by SdkBaseInfo.init has read the package info, and
        // stays empty if that read fails.
        return SdkBaseInfo.appLabel;
    }

    /**
     * 判断当前网络是否连接
     */
    @Override
    public boolean isNetworkConnected() {
        return NetworkStateManager.isConnected();
    }

    /**
     * 更新APN
     */
    @Override
    public void updateApn() {
        SdkLogger.debug(TAG, "-->updateApn");
        NetworkStateManager.updateApn();
    }

    /**
     * 获得网络类型
     */
    @Override
    public int getNetworkType() {
        return NetworkStateManager.getNetworkType();
    }

    /**
     * 获得网络子类型
     */
    @Override
    public int getNetworkSubType() {
        return NetworkStateManager.getNetworkSubType();
    }

    /**
     * SDK初始化
     */
    @Override
    public boolean init(final Context _app, SdkContext _sdkContext, Logger2 _logger) {
        // 检查输入合法性
        if (_sdkContext == null || _app == null) {
            // Only the two context arguments are checked; on false no shared state has been
            // touched.
            return false;
        }

        SdkLogger.init(_logger);
        // Must precede any use of SdkBaseInfo's delegating getters, which dereference the stored
        // SdkContext.
        SdkBaseInfo.init(_sdkContext);

        ScheduleManager.getInstance().start();

        return true;
    }


    /**
     * 获取指定域名的调度信息集合
     */
    @Override
    public List<ScheduledEndpoint> getAccessIPs(String _domain) {
        // Returns a copy, or null rather than an empty list when the domain has no endpoints.
        return AccessIPMgr.getInstance().getAccessIPs(_domain);
    }

    /**
     * 上传方法，加速功能
     */
    @Override
    public boolean upload(String url, boolean enableBodyEmpty, Map<String, String> headerMap, boolean isAsync) {
        return Uploader.upload(url, enableBodyEmpty, headerMap, isAsync, true);
    }

    /**
     * 查询指定key的配置项的值
     */
    @Override
    public int getIntSetting(String _key, int _min, int _max, int _default) {
        return ConfigReader.getIntSetting(_key, _min, _max, _default);
    }

    /**
     * 注册APN变化监听器
     */
    @Override
    public boolean registerApnListener(String _tag, ApnChangeListener _listener) {
        SdkLogger.debug(TAG, "registerIApnChanged:" + _tag);
        // The listener is wrapped so NetworkStateManager receives a NetworkSwitchListener; the
        // result is always true.
        NetworkStateManager.registerListener(_tag, new ApnChangeAdapter(_listener));
        return true;
    }

}
