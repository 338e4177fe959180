/*
 * Describes one bottom tab as a set of strings: identity (type, name, recommendStyle), label and
 * tip type, urls, icon urls, a lottie key, and a login label and tip type. The three-, seven- and
 * eleven-argument constructors fill growing subsets of these fields, and copy() rebuilds an object
 * through the seven-argument one. getType, getName, getRecommendStyle and getTipsUrl return the
 * raw field, while every other getter routes null through StringUtils.nullToEmpty. equals compares
 * eleven fields and hashCode hashes three of them.
 */
package com.tencent.news.model.pojo;

import app.common.utils.ObjectUtils;
import app.netutil.StringUtils;

import java.io.Serializable;

public class BottomTabListConfig implements Serializable {
    public static final long serialVersionUID = 2278883678401667148L;

    public String type;
    public String name;
    public String recommendStyle;
    public String version;
    public String label;
    public String tipType;
    public String url;
    public String iconUrl;
    public String iconSelectUrl;
    public String lottieKey;
    /**
     * tipsUrl is the only field with an initializer, so it starts as "", but the eleven-argument
     * constructor or setTipsUrl overwrites it with whatever is passed, including null.
     */
    public String tipsUrl = "";

    public String loginLabel;
    public String loginTipType;

    public BottomTabListConfig() {
    }

    public BottomTabListConfig(String type, String name, String recommendStyle) {
        this.type = type;
        this.name = name;
        this.recommendStyle = recommendStyle;
    }

    /**
     * The copy keeps only the seven fields the seven-argument constructor takes. iconUrl,
     * iconSelectUrl, lottieKey and the login fields come out null and tipsUrl comes out "", so a
     * copy and its source can differ in fields that equals compares.
     */
    public BottomTabListConfig copy() {
        return new BottomTabListConfig(this.type, this.name, this.recommendStyle, this.version, this.label, this.tipType, this.url);
    }

    public BottomTabListConfig(String type, String name, String recommendStyle, String version, String label, String tipType, String url) {
        this.type = type;
        this.name = name;
        this.recommendStyle = recommendStyle;
        this.version = version;
        this.label = label;
        this.tipType = tipType;
        this.url = url;
    }

    public BottomTabListConfig(String type, String name, String recommendStyle, String version, String label, String tipType, String url,
                               String iconUrl, String iconSelectUrl, String lottieKey, String tipsUrl) {
        this.type = type;
        this.name = name;
        this.recommendStyle = recommendStyle;
        this.version = version;
        this.label = label;
        this.tipType = tipType;
        this.url = url;
        this.iconUrl = iconUrl;
        this.iconSelectUrl = iconSelectUrl;
        this.lottieKey = lottieKey;
        this.tipsUrl = tipsUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommendStyle() {
        return recommendStyle;
    }

    public void setRecommendStyle(String recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLabel() {
        return StringUtils.nullToEmpty(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTipType() {
        return StringUtils.nullToEmpty(tipType);
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return StringUtils.nullToEmpty(iconUrl);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconSelectUrl() {
        return StringUtils.nullToEmpty(iconSelectUrl);
    }

    public void setIconSelectUrl(String iconSelectUrl) {
        this.iconSelectUrl = iconSelectUrl;
    }

    public String getLottieKey() {
        return StringUtils.nullToEmpty(lottieKey);
    }

    public void setLottieKey(String lottieKey) {
        this.lottieKey = lottieKey;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public String getLoginLabel() {
        return StringUtils.nullToEmpty(loginLabel);
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public String getLoginTipType() {
        return StringUtils.nullToEmpty(loginTipType);
    }

    public void setLoginTipType(String loginTipType) {
        this.loginTipType = loginTipType;
    }

    @Override
    public String toString() {
        // tipsUrl and the two login fields are left out; type, name and recommendStyle print raw
        // and may show null, while the rest print through their null-mapping getters.
        return "{" + "type=" + getType() + ", name='" + getName() + ", recommendStyle='" + getRecommendStyle() + ", version=" + getVersion() + ", url='" + getUrl() + ", label='" + getLabel() + ", tipType=" +
                getTipType() + ", iconUrl=" + getIconUrl() + ", iconSelectUrl=" + getIconSelectUrl() + ", lottieKey=" + getLottieKey() + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain BottomTabListConfig.
        if (o == null || BottomTabListConfig.class != o.getClass()) return false;
        BottomTabListConfig config = (BottomTabListConfig) o;
        // Compares the raw fields rather than the getters, so null and empty strings match only as
        // StringUtils.isEqual treats them; loginLabel and loginTipType take no part.
        return StringUtils.isEqual(type, config.type) && StringUtils.isEqual(name, config.name) && StringUtils.isEqual(recommendStyle,
                config.recommendStyle) && StringUtils.isEqual(version, config.version) && StringUtils.isEqual(url, config.url) && StringUtils
                .isEqual(tipType, config.tipType)
                && StringUtils.isEqual(label, config.label) && StringUtils.isEqual(iconUrl, config.iconUrl) && StringUtils.isEqual(iconSelectUrl,
                config.iconSelectUrl) && StringUtils.isEqual
                (lottieKey, config.lottieKey) && StringUtils.isEqual(tipsUrl, config.tipsUrl);
    }

    @Override
    public int hashCode() {
        // Hashes only type, name and recommendStyle, three of the fields equals compares; configs
        // that differ only in other fields, such as url or label, get the same hash.
        return ObjectUtils.hash(type, name, recommendStyle);
    }
}
