/*
 * Serializable record of an outer link, with url, title, source and desc strings.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class OuterLinkItem implements Serializable {

    public static final long serialVersionUID = 3855119817672009639L;

    public String url;
    public String title;
    public String source;
    public String desc;
}
