package upload.access;

import android.content.Context;

import upload.access.model.ScheduledEndpoint;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc   : 上传加速SDK定义
 * </pre>
 */
public interface UploadAccess {
    /**
     * 刷新调度配置
     */
    public void refreshConfig();

    /**
     * 获取APN
     */
    public String getApnName();

    /**
     * 获取APP名字
     */
    public String getAppName();

    /**
     * 判断当前网络是否连接
     */
    public boolean isNetworkConnected();

    /**
     * 更新APN
     */
    void updateApn();

    /**
     * 获得网络类型
     */
    public int getNetworkType();

    /**
     * 获得网络子类型
     */
    public int getNetworkSubType();

    /**
     * SDK初始化
     */
    public boolean init(final Context _app, SdkContext _sdkContext, Logger2 _logger);

    /**
     * 获取指定域名的调度信息集合
     */
    List<ScheduledEndpoint> getAccessIPs(String _domain);

    /**
     * 上传方法，加速功能
     *
     * @param url             上传地址
     * @param enableBodyEmpty 是否允许Body为空的情况
     * @param headerMap       请求头
     * @param isAsync         是否异步
     * @return 是否上传成功
     */
    public boolean upload(String url, boolean enableBodyEmpty, Map<String, String> headerMap, boolean isAsync);

    /**
     * 查询指定key的配置项的值
     */
    int getIntSetting(String _key, int _min, int _max, int _default);


    /**
     * 等待调度结果，同步函数
     *
     * @param _domain 查询域名
     * @return 是否获取到结果
     */
    boolean waitForSchedule(String _domain);

    /**
     * 注册APN变化监听器
     */
    public boolean registerApnListener(String _tag, ApnChangeListener _listener);
}
