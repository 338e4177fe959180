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
}
