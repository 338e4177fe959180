/*
 * Holds the selected filter id and strength, using sentinels for "no filter" and "strength not
 * set"; clearFilter puts both sentinels back together.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import android.text.TextUtils;

/**
 * 美颜Model
 */
public class BeautyModel {
    /**
     * Sentinel -1 meaning no strength has been set yet.
     */
    public static final float FILTER_ADJUST_VALUE_NOT_SET = -1f;
    public static final String IS_NOT_FILTER = "-1";

    /*滤镜ID*/
    public String filterId = IS_NOT_FILTER;
    /*滤镜强度*/
    public float filterValue = FILTER_ADJUST_VALUE_NOT_SET;
    /*滤镜默认强度*/
    public float defaultAdjustValue;

    public String getFilterId() {
        return filterId;
    }

    public float getFilterValue() {
        return filterValue;
    }

    /**
     * 设置滤镜强度
     */
    public void setFilterValue(float filterValue) {
        this.filterValue = filterValue;
    }

    public float getDefaultAdjustValue() {
        return defaultAdjustValue;
    }

    public void setDefaultAdjustValue(float defaultAdjustValue) {
        this.defaultAdjustValue = defaultAdjustValue;
    }

    /**
     * Changes only the id; the old filterValue stays until setFilterValue or clearFilter replaces
     * it.
     */
    public final void setFilter(String id) {
        this.filterId = id;
    }

    /**
     * TextUtils.equals is null-safe, so a null filterId gives false here: only the exact id "-1"
     * counts as no filter.
     */
    public final boolean isNoFilter() {
        return TextUtils.equals(filterId, IS_NOT_FILTER);
    }

    public final void clearFilter() {
        filterId = IS_NOT_FILTER;
        filterValue = FILTER_ADJUST_VALUE_NOT_SET;
    }


}
