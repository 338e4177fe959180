/*
 * Describes a skin as two lists, picture entries and color entries, with each entry identified by
 * its key. SkinPic holds normal, selected, loading and refresh strings for day and night, each
 * with a matching md5 field. SkinColor holds the four normal/selected, day/night values. No logic
 * lives here.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class ExtensionSkinInfo implements Serializable {
    public static final long serialVersionUID = -8029949187336647283L;
    public List<SkinPic> picList;
    public List<SkinColor> colorList;

    public static class SkinPic implements Serializable {
        public static final long serialVersionUID = -2414443324518413737L;
        /**
         * Key values that callers can match against an entry's key field.
         */
        public static final String TOP_NAV_LOGO = "top_nav_logo";
        public static final String BOTTOM_BAR_BG = "bottom_bar_bg";
        public String key;
        public String normal;
        public String normal_night;
        public String selected;
        public String selected_night;

        public String normal_md5;
        public String normal_night_md5;
        public String selected_md5;
        public String selected_night_md5;

        public String loading;
        public String loading_night;
        public String refresh;
        public String refresh_night;

        public String loading_md5;
        public String loading_night_md5;
        public String refresh_md5;
        public String refresh_night_md5;

    }

    public static class SkinColor implements Serializable {
        public static final long serialVersionUID = 496778570146699500L;
        public static final String NEW_TIMES_COLOR = "new_times_color";
        public String key;
        public String normal;
        public String normal_night;
        public String selected;
        public String selected_night;
    }
}
