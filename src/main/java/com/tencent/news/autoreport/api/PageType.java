/*
 * Page categories, each carrying the Chinese label passed to its constructor and returned by
 * getNavName.
 */
package com.tencent.news.autoreport.api;

import org.jetbrains.annotations.NotNull;

/**
 * page.type
 */
public enum PageType {
    /**
     * 不自动设置
     */
    NONE("不自动设置"),
    /**
     * 二级频道
     */
    NORMAL_CHANNEL("二级频道"),
    /**
     * 二级频道父容器
     */
    NAV_CHANNEL("二级频道父容器"),
    /**
     * 底层页子Tab
     */
    SUB_TAB("底层页子Tab"),
    /**
     * 底层页子Tab父容器
     */
    NAV_TAB("底层页子Tab父容器");

@NotNull
public final String navName;

@NotNull
    public final String getNavName() {
        return this.navName;
    }

   private PageType(String name) {
        this.navName = name;
    }
}
