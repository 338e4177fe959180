/*
 * Serializable entry giving an article id with its comment and read counts as ints.
 */
package com.tencent.news.ui.tag.model;

import java.io.Serializable;

public class TagIds implements Serializable {
    public static final long serialVersionUID = -2589390063064526715L;
    public int comments;
    public String id;
    public int readCount;
}
