/*
 * Holds one serializable entry (an id, a type, an icon id, a name, a sub-name and a divider flag)
 * with plain getters and setters. The five-argument constructor hands off to the six-argument one,
 * and updateFrom refreshes an existing entry in place from another entry.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class MyHomeItem implements Serializable {

    public static final long serialVersionUID = 8910692299014646159L;
    public int id;
    public int type;
    public int iconId;
    public String name;
    public String subName;
    public boolean showDivider;

    public MyHomeItem() {

    }

    /**
     * Chains to the full constructor with showDivider set to false, so an entry built this way
     * draws no divider until setShowDivider(true) is called.
     */
    public MyHomeItem(int id, int type, int iconId, String name, String subName) {
        this(id, type, iconId, name, subName, false);
    }

    public MyHomeItem(int id, int type, int iconId, String name, String subName, boolean showDivider) {
        this.id = id;
        this.type = type;
        this.iconId = iconId;
        this.name = name;
        this.subName = subName;
        this.showDivider = showDivider;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies id, type, icon id, name and sub-name from the given item but keeps this item's own
     * showDivider; a null argument leaves every field unchanged.
     */
    public void updateFrom(MyHomeItem myHomeItem) {
        if (myHomeItem != null) {
            this.id = myHomeItem.getId();
            this.type = myHomeItem.getType();
            this.iconId = myHomeItem.getIconId();
            this.name = myHomeItem.getName();
            this.subName = myHomeItem.getSubName();
        }
    }
}
