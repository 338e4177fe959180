/*
 * Extends Item with a red-dot flag that starts false at construction and is read or changed
 * through its accessor pair.
 */
package com.tencent.news.model.pojo.trace;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;

public class NewsListItem extends Item implements Serializable {

    public static final long serialVersionUID = 7572951568084631870L;

    public NewsListItem() {
        hasRedDot = false;
    }

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public void setHasRedDot(boolean flag) {
        hasRedDot = flag;
    }

    public boolean hasRedDot;
}
