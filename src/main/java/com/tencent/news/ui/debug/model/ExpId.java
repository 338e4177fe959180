/*
 * Serializable id and name pair, the leaf element of an ExpIdInfo list.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;

public class ExpId implements Serializable {
    public static final long serialVersionUID = -137973914498330962L;
    public String id;
    public String name;
}
