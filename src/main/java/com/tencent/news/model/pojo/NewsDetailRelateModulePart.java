/*
 * Names one section of the related area together with its header title and line color; isAccept is
 * false when the module name is null or empty.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class NewsDetailRelateModulePart implements Serializable {
    public static final long serialVersionUID = -2634727586212413030L;
    public String modulename;
    public String headertitle;
    public String linecolor;

    public NewsDetailRelateModulePart(String modulename, String headertitle, String linecolor) {
        this.modulename = modulename;
        this.headertitle = headertitle;
        this.linecolor = linecolor;
    }

    public boolean isAccept() {
        return !TextUtils.isEmpty(modulename);
    }
}
