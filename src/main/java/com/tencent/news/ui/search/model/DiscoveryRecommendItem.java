/*
 * Holds one discovery recommendation as a plain serializable record: a category name and id, its
 * linked CpInfo and two boolean flags. Every member is a bare getter or setter, so the fields stay
 * null or false until they are set.
 */
package com.tencent.news.ui.search.model;

import com.tencent.news.ui.cp.model.CpInfo;

import java.io.Serializable;

/**
 * 发现推荐Item
 */
public class DiscoveryRecommendItem implements Serializable {

    /**
     * Keep this value fixed when fields change, because a different value makes Java reject
     * instances that were serialized earlier, with InvalidClassException.
     */
    public static final long serialVersionUID = 2111982740059431915L;

    /**
     * 频道名称
     */
    public String mCategoryName;

    /**
     * 频道的id
     */
    public String mCategoryId;

    /**
     * 关联的Cp对象
     */
    public CpInfo mCpInfo;

    public boolean needAnimation;

    public boolean needRefreshUpdateWeekTip;

    public void setCpInfo(CpInfo cpInfo) {
        this.mCpInfo = cpInfo;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public CpInfo getCpInfo() {
        return mCpInfo;
    }

    public boolean isNeedAnimation() {
        return needAnimation;
    }

    public boolean isNeedRefreshUpdateWeekTip() {
        return needRefreshUpdateWeekTip;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what reaches the
     * field; without it the parameter would be assigned to itself.
     */
    public void setCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setNeedRefreshUpdateWeekTip(boolean needRefreshUpdateWeekTip) {
        this.needRefreshUpdateWeekTip = needRefreshUpdateWeekTip;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }
}
