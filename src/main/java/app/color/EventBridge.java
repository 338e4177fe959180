/*
 * Relays begin and end events to a single globally registered Callback and does nothing while none
 * is set.
 */
package app.color;

/**
 * 将事件转发给外部注册的回调接口；未注册回调时不做任何处理。
 */
public class EventBridge {

    /**
     * 事件回调接口。
     */
    public interface Callback {
        void onBegin(String tag, String event, boolean status);
        void onEnd(String tag, String event, boolean status);
    }

    /**
     * 外部注册的事件回调。
     */
    public static Callback eventCallback = null;

    /**
     * 设置事件回调。
     */
    public static void setCallback(Callback callback) {
        eventCallback = callback;
    }

    /**
     * 若回调存在则转发给 onBegin。
     */
    public static void begin(String tag, String event) {
        // Reading the field once into a local means a concurrent setCallback(null) between the
        // check and the call cannot cause a NullPointerException.
        Callback callback = eventCallback;
        if (callback != null) {
            // This class always passes true as the status.
            callback.onBegin(tag, event, true);
        }
    }

    /**
     * 若回调存在则转发给 onEnd。
     */
    public static void end(String tag, String event) {
        Callback callback = eventCallback;
        if (callback != null) {
            callback.onEnd(tag, event, true);
        }
    }
}
