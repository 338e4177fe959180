/*
 * Holds one bound-account row as two display strings and an icon id. Rows are built either field
 * by field through the no-argument constructor and setters, or in one call through the
 * three-argument constructor, and are Serializable so they can be passed between components.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 绑定账号信息
 */
public class AccountBindingItemData implements Serializable {
    public static final long serialVersionUID = 72697844678910621L;

    /**
     * 账号统一格式：昵称：xxx
     */
    public String leftName;
    /**
     * 当前错名右侧灰色提示语.
     */
    public String rightName;

    /**
     * 账号对应图标id.
     */
    public int iconId;

    public AccountBindingItemData() {
    }

    public int getIconId() {
        return iconId;
    }

    public String getLeftName() {
        return leftName;
    }

    public String getRightName() {
        return rightName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }


    /**
     * Sets all three fields in one call; nothing is checked, so null names are stored as given.
     */
    public AccountBindingItemData(String leftName, String rightName, int iconId) {
        this.leftName = leftName;
        this.rightName = rightName;
        this.iconId = iconId;
    }
}
