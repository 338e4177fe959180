/*
 * Plain data holders and int codes for the logo feature: a parsed logo response, time-bounded
 * groups and batches of logo info, and per-view display and placement state. The classes carry no
 * logic, and every field is public and mutable, so whoever fills them sets the values.
 */
package app.logo.model;

import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoImageView;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKDynamicsLogoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import java.util.ArrayList;

public class LogoData {
    public static final int DISPLAY_MODE_NONE = 0;
    public static final int DISPLAY_MODE_STATIC = 1;
    public static final int DISPLAY_MODE_DYNAMIC = 2;

    /**
     * These event codes start at 2001, a range apart from the plugin's 1001-1013 handler message
     * codes, so the two sets cannot collide.
     */
    public static final int EVENT_LOGO_INFO_READY = 2001;
    public static final int EVENT_LOGO_VIEW_READY = 2002;
    public static final int EVENT_DYNAMIC_LOGO_READY = 2003;
    public static final int EVENT_LOGO_CLICK = 2004;
    public static final int EVENT_LOGO_SHOW = 2005;
    public static final int EVENT_LOGO_HIDE = 2006;

    /**
     * Result type of LogoInfoParser.parse; the plugin hands it to the renderer's setLogoInfo even
     * when it is null.
     */
    public static class LogoResponse {
        public TVKDynamicsLogoInfo dynamicInfo;
        public ArrayList<TVKLogoInfo> logoInfos;
        public String cacheKey;
        public String signature;
        public String url;
        public int width;
        public int height;
    }

    public static class LogoGroupArray {
        public LogoGroup[] groups;
    }

    public static class LogoGroup {
        public long startTime;
        public long endTime;
        public String[] urls;
        public int count;
        public LogoInfoBatch[] batches;
        public int currentIndex = 0;
        public int width;
        public int height;
    }

    public static class LogoInfoBatch {
        public long startTime;
        public long endTime;
        public long duration;
        public long interval;
        public TVKLogoInfo[] logoInfos;
    }

    public static class LogoPlaylist {
        public String id;
        public ArrayList<LogoViewItem> views;
        public int width;
        public int height;
    }

    /**
     * The defaults leave a view visible at alpha 100 and position 0,0, but with scaleX and scaleY
     * of 0 until a caller sets them.
     */
    public static class LogoViewState {
        public TVKLogoImageView imageView;
        public float x = 0;
        public float y = 0;
        public float scaleX = 0;
        public float scaleY = 0;
        public int alpha = 100;
        public boolean visible = true;
    }

    public static class LogoViewItem {
        public TVKLogoImageView imageView;
        public TVKLogoInfo logoInfo;
    }

    public static class LogoDisplayGroup {
        public long groupStartTime;
        public long groupEndTime;
        public int currentIndex = 0;
        public int width;
        public int height;
        public ArrayList<LogoDisplayItem> items;
    }

    /**
     * Holds showTimeMs/hideTimeMs and startTime/endTime as separate longs, and pairs one image
     * view with one logo info.
     */
    public static class LogoDisplayItem {
        public long showTimeMs;
        public long hideTimeMs;
        public long startTime;
        public long endTime;
        public TVKLogoImageView imageView;
        public TVKLogoInfo logoInfo;
    }
}
