package com.tencent.news.ui.my.focusfans.focus.cache;

import com.tencent.news.cache.JsonCache.JsonCacheObject;
import com.tencent.news.ui.cp.model.CpCategoryInfo;

import java.util.List;

/**
 * Cached interest categories of the add-focus page, stored through JsonCacheObject.
 */
public class AddFocusCacheObject extends JsonCacheObject {

    public static final long serialVersionUID = 2374152468890531427L;

    public List<CpCategoryInfo> data;
}
