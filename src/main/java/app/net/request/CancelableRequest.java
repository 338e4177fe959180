package app.net.request;

/**
 * A request in flight that can be cancelled.
 */
public interface CancelableRequest {
    void cancel();
}
