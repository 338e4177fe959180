package app.common.api;

/**
 * ClassName:   CrashListener
 * Description: crash 监听
 */

@SuppressWarnings("unused")
public interface CrashListener {

    /**
     * 出错时
     */
    void onError(Throwable throwable);

}
