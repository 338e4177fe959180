/*
 * Serializable source entry with English and Chinese names, nesting an array of
 * RecommendSrcConfigItem buckets.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;

public class RecommendSecSrcConfig implements Serializable {

    public static final long serialVersionUID = -48294220049368864L;

    public String enname;

    public String chname;

    public RecommendSrcConfigItem[] bucketlist;

}
