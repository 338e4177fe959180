/*
 * Serializable model of the up_info block of a live detail. Its getters hide nulls by returning
 * empty strings, or a LiveUpIcons that is created lazily and then stored.
 */
package com.tencent.news.ui.videopage.livevideo.model;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LiveUpData implements Serializable {

    public static final long serialVersionUID = 8705011657311854763L;
    public String type;
    public LiveUpIcons icons;
    public String show_up;

    public String getType() {
        return StringUtils.nullToEmpty(this.type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public LiveUpIcons getIcons() {
        if (icons == null) {
            icons = new LiveUpIcons();
        }
        return icons;
    }

    public void setIcons(LiveUpIcons icons) {
        this.icons = icons;
    }

    public String getShowUp() {
        return StringUtils.nullToEmpty(this.show_up);
    }

    public void setShowUp(String show_up) {
        this.show_up = show_up;
    }

    /**
     * True only for the exact string "1"; null or any other value, "true" included, gives false.
     */
    public boolean isShowUp() {
        return "1".equals(show_up);
    }
}
