package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * The favourites list: ret "0" (or "-2", nothing changed) with the favourite ids in index, the
 * items, and the ids whose articles no longer exist.
 */
public class FavorItemsByRefresh implements Serializable {
    public static final long serialVersionUID = 7314027565121823618L;

    public String ret;
    public FavorId[] index;
    public Item[] listitems;
    public String[] listitems_lost;

    public String getRet() {
        return ret == null ? "" : ret;
    }

    public FavorId[] getIndex() {
        return index;
    }

    public Item[] getListitems() {
        return listitems;
    }

    public String[] getListitems_lost() {
        return listitems_lost;
    }
}
