/*
 * Extends Item with an int positionFlag that defaults to 0; LAST_IN_SUBLIST holds 1 as the value
 * to compare against or set.
 */
package com.tencent.news.ui.search.model;

import com.tencent.news.model.pojo.Item;

/**
 * 热搜item,扩充positionFlag.
 */

public class NewsSearchResultTagsInfoItem extends Item {
    public static final long serialVersionUID = -5759221343426645902L;
    public int positionFlag = 0;
    public static int LAST_IN_SUBLIST = 1;

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

}
