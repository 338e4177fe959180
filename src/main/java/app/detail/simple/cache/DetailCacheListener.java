package app.detail.simple.cache;

/**
 * Callbacks for one detail data load. PushDetailPageCache calls onStart before scheduling its
 * request.
 */
public interface DetailCacheListener {

    void onStart();

    void onFinish();

    void onResult(int code, Object result);

    void onError(int code, Object error);

    void onProgress(int code,Object progress);

    /**
     * A detail arrived; it goes to onResult.
     */
    default void onSuccess(int code, Object result) {
        onResult(code, result);
    }

    /**
     * The related module arrived; it is reported as progress, as a failed related-module request is.
     */
    default void onRelateModuleLoaded() {
        onProgress(0, null);
    }
}
