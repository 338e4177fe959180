/*
 * Forwards messages to AppLog under the current tag, but only while enabled is true; otherwise
 * each level method does nothing.
 */
package app.net.download.log;

import app.util.AppLog;

public class TagLogger {
    /**
     * Off by default, so a new instance stays silent until setEnabled(true); both setters return
     * this so they can be chained.
     */
    public boolean enabled = false;
    public String tag = "";

    public TagLogger setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    public void debug(String message) {
        if (enabled) {
            AppLog.error(tag, message);
        }
    }

    public void info(String message) {
        if (enabled) {
            AppLog.info(tag, message);
        }
    }

    public TagLogger setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void warn(String message) {
        if (enabled) {
            AppLog.verbose(tag, message);
        }
    }

    public void error(String message) {
        if (enabled) {
            AppLog.warn(tag, message);
        }
    }

    public void verbose(String message) {
        if (enabled) {
            AppLog.debug(tag, message);
        }
    }
}
