/*
 * Two-method callback that signals an operation either completed or was cancelled.
 */
package callback;

public interface Callback {
    void onComplete();
    void onCancel();
}
