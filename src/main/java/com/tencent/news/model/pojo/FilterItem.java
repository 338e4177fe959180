/*
 * Holds one rule: an include string, a position string and a list of FilterExcludeItem exceptions.
 * The list getter creates and stores an empty list when the field is null; the string getters pass
 * through StringUtils.orEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItem implements Serializable {

    public static final long serialVersionUID = 5895056814744443733L;
    public List<FilterExcludeItem> exclude = null;
    public String include;
    public String position;

    public List<FilterExcludeItem> getExclude() {
        if (this.exclude == null) {
            this.exclude = new ArrayList<FilterExcludeItem>();
        }
        return this.exclude;
    }

    public String getInclude() {
        return StringUtils.orEmpty(this.include);
    }

    public String getPosition() {
        return StringUtils.orEmpty(this.position);
    }
}
