/*
 * Keeps a process-wide map from string keys to TRIGGERED_STATUS values, shared by all callers
 * through static methods.
 */
package app.color;

import com.tencent.ttpic.trigger.TRIGGERED_STATUS;

import java.util.HashMap;

/**
 * 按字符串键存储、获取和清空触发状态。
 */
public class TriggerStatusRegistry {

    public static HashMap<String, TRIGGERED_STATUS> statusMap = new HashMap<>();

    /**
     * 设置指定键的触发状态，键为 null 时忽略。
     */
    public static void setStatus(String key, TRIGGERED_STATUS status) {
        if (key != null) {
            // A repeated key replaces its previous status.
            statusMap.put(key, status);
        }
    }

    /**
     * 根据指定键获取对应的触发状态，键为 null 时返回 NOT_TRIGGERED。
     */
    public static TRIGGERED_STATUS getStatus(String key) {
        if (key != null) {
            // An unknown non-null key yields null rather than NOT_TRIGGERED; only a null key gets
            // NOT_TRIGGERED.
            return statusMap.get(key);
        }
        return TRIGGERED_STATUS.NOT_TRIGGERED;
    }

    /**
     * 清空当前所有触发状态记录。
     */
    public static void clear() {
        if (statusMap != null) {
            statusMap.clear();
        }
    }
}
