/*
 * Serializable response holding an int ret code, a secondary source config, a plugin entry, a
 * source array and the ExpConfig list.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;
import java.util.List;

public class Response4GetRecommendSrcConfig implements Serializable {

    public static final long serialVersionUID = 2124453194507729434L;

    public int ret;

    public RecommendSecSrcConfig secSrclist;
    
    public RecommendSrcConfigItem pluginList;

    public RecommendSrcConfigItem[] srclist;

    public List<ExpConfig> expIdInfo;
}
