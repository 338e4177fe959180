/*
 * Serializable name and id pair, listed in RecommendSrcConfigItem.bucketlist.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;

public class RecommendAlgItem implements Serializable{
    public static final long serialVersionUID = -6131719061012736805L;
    public String name;
    public String id;
}
