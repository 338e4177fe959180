/*
 * Keeps one process-wide launch source string that starts as "icon"; setSource ignores null or
 * empty values, and resetSource restores "icon".
 */
package app.launch.source;

import android.text.TextUtils;

/**
 * 记录启动来源，默认值为 icon，可通过 resetSource 重置
 */
public class IconSource {
    public static String source = "icon";

    public static String getSource() {
        return source;
    }

    public static void resetSource() {
        source = "icon";
    }

    public static void setSource(String v){
        if(TextUtils.isEmpty(v)) return;
        source = v;
    }
}
