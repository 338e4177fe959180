/*
 * Writes each log call through android.util.Log.println, printing the text "(null)" in place of
 * null content.
 */
package app.cloudconfig;

import android.util.Log;

/**
 * 通过android.util.Log实现的一个logger
 */
public class AndroidLogger extends BaseLogger {

    @Override
    public void log(int level, String tag, String content) {
        // 级别10按DEBUG(3)输出
    	Log.println(level == 10 ? 3 : level, tag, content == null ? "(null)" : content);
    }
}
