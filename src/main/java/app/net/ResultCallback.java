package app.net;

/**
 * 注册接口  取开关的结果回调
 */
public interface ResultCallback {

    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 请求失败
     */
    void onFailure();
}
