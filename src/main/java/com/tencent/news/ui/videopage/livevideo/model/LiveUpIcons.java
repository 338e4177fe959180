/*
 * Serializable holder of the icon and styling strings for the up_info block, with plain accessors
 * that return each field exactly as stored, null included.
 */
package com.tencent.news.ui.videopage.livevideo.model;

import java.io.Serializable;

public class LiveUpIcons implements Serializable {
    public static final long serialVersionUID = 6490970680647320300L;

    public String bg;
    public String icon;
    public String spark;
    public String spark_font_color;
    public String[] ext;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSpark() {
        return spark;
    }

    public void setSpark(String spark) {
        this.spark = spark;
    }

    public String getSparkFontColor() {
        return spark_font_color;
    }

    public void setSparkFontColor(String spark_font_color) {
        this.spark_font_color = spark_font_color;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to its elements also shows up
     * in this object.
     */
    public String[] getExt() {
        return ext;
    }

    public void setExt(String[] ext) {
        this.ext = ext;
    }

}
