/*
 * Serializable bean of seven string fields (type, text, icon, h5url, name, lottie_key, skinType)
 * describing one entrance item, filled either directly through its public fields or through
 * setters. Each getter passes its field through StringUtils.emptyIfNull, so readers get an empty
 * string instead of null for any field that was never set.
 */
package com.tencent.news.ui.redpacket;

import app.netutil.StringUtils;

import java.io.Serializable;

public class HomeRightEntranceInfo implements Serializable {
    /**
     *   {
     *   "type": "gamecenter",
     *   "text": "游戏",
     *   "name": "游戏",
     *   },
     *
     */
    public String type;
    public String text;
    public String icon;
    public String h5url;
    public String name;
    public String lottie_key;
    public String skinType;

    /**
     * Returns an empty string rather than null, so an item built from the sample above still gives
     * "" from getIcon() and getH5url().
     */
    public String getType() {
        return StringUtils.emptyIfNull(type);
    }

    public String getText() {
        return StringUtils.emptyIfNull(text);
    }

    public String getIcon() {
        return StringUtils.emptyIfNull(icon);
    }

    public String getH5url() {
        return StringUtils.emptyIfNull(h5url);
    }

    public String getName() {
        return StringUtils.emptyIfNull(name);
    }

    public String getLottieKey() {
        return StringUtils.emptyIfNull(lottie_key);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLottieKey(String lottie_key) {
        this.lottie_key = lottie_key;
    }

    /**
     * Stored as-is; a null here is only turned into "" when read through getSkinType.
     */
    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getSkinType() {
        return StringUtils.emptyIfNull(this.skinType);
    }
}
