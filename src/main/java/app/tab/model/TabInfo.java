/*
 * Describes one tab by name and URL and hands out a per-tab lock object that is created on first
 * request.
 */
package app.tab.model;

import android.text.TextUtils;

public class TabInfo {
    public final static String PEOPLE_SAY_TAB = "people_say";
    public final static String MULTI_VIDEO_TAB = "multi_video";
    public final static String ABOUT_TAB = "about";

    public Object lock;
    public String name = PEOPLE_SAY_TAB;
    public String url = "";

    /**
     * A null or empty name becomes "". url is stored as given, even null, and getUrl maps that to
     * "".
     */
    public TabInfo(String name, String url) {
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        } else {
            this.name = name;
        }
        this.url = url;
    }

    public String getName() {
        if (TextUtils.isEmpty(this.name)) {
            return "";
        }
        return this.name;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        return this.url;
    }

    /**
     * Synchronized, so concurrent first calls receive the same lock object. setLock can replace it
     * afterwards.
     */
    public synchronized Object getLock() {
        if (this.lock == null) {
            this.lock = new Object();
        }
        return this.lock;
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }
    }

    public void setLock(Object lock) {
        this.lock = lock;
    }
}
