/*
 * Describes a fixed slot for an item in a list: its id, two fixed positions and a stick value,
 * with -1 as the default position when none is set.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ItemPosition implements Serializable {

    public static final long serialVersionUID = -8856995210418194970L;

    public String id;
    public int fixed_pos = -1;
    public int fixed_pos_2 = -1;
    public String stick;

    @Override
    public String toString() {
        return "ItemPosition{" +
                "id='" + id + '\'' +
                ", fixed_pos=" + fixed_pos +
                ", fixed_pos_2=" + fixed_pos_2 +
                ", stick='" + stick + '\'' +
                '}';
    }
}
