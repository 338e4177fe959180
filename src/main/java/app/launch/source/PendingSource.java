/*
 * Holds a one-shot source string. Setting a non-empty source marks it pending, and consumeSource
 * hands it out once, then returns "" until something marks it pending again.
 */
package app.launch.source;

import android.text.TextUtils;

/**
 * 仅仅挂起一次，被消费后清除挂起状态
 */
public class PendingSource {
    public static String otherSource = "other";
    public static boolean pending = false;

    /**
     * 设置source 并设置为pending
     *
     * @param v source
     */
    public static void setSource(String v) {
        // A null or empty v still replaces otherSource but leaves pending unchanged, so if a
        // source was already pending, the next consume returns that empty value.
        otherSource = v;
        updatePending();
    }

    /**
     * 仅在未挂起时设置source 并设置为pending
     *
     * @param v source
     */
    public static void setSourceIfPending(String v) {
        if(!pending){
            otherSource = v;
            updatePending();
        }
    }

    public static void clearPending(){
        pending = false;
    }

    public static void updatePending() {
        if (!TextUtils.isEmpty(otherSource)) {
            pending = true;
        }
    }

    /**
     * Reads without consuming: pending stays as it was.
     */
    public static String getSource() {
        return otherSource;
    }

    /**
     * 获取挂起的source 值并清除挂起状态
     *
     * @return 挂起的source值，未挂起时为空串
     */
    public static String consumeSource() {
        if (pending) {
            clearPending();
            return otherSource;
        }
        return "";
    }
}
