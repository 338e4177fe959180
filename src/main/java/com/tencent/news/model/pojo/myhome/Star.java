/*
 * A Serializable value of three Strings, filled either all at once through the three-argument
 * constructor or one at a time through setters.
 */
package com.tencent.news.model.pojo.myhome;

import java.io.Serializable;

public class Star implements Serializable {
    public static final long serialVersionUID = 885746872257947181L;
    public String icon_small;
    public String name;
    public String name_china;

    /**
     * Leaves name, name_china and icon_small null until a setter or a direct field write fills
     * them.
     */
    public Star() {
    }

    /**
     * Arguments go in the order name, name_china, icon_small, which differs from the field
     * declaration order, so positional calls must follow this order.
     */
    public Star(String name, String name_china, String icon_small) {
        this.name = name;
        this.name_china = name_china;
        this.icon_small = icon_small;
    }

    public String getIcon_small() {
        return this.icon_small;
    }

    public String getName() {
        return this.name;
    }

    public String getName_china() {
        return this.name_china;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_china(String name_china) {
        this.name_china = name_china;
    }
}
