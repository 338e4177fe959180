/*
 * Serializable source entry with English and Chinese names, holding an array of RecommendAlgItem
 * buckets.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;

public class RecommendSrcConfigItem implements Serializable {

    public static final long serialVersionUID = 3459460737192338140L;

    public String enname;

    public String chname;

    public RecommendAlgItem[] bucketlist;

}
