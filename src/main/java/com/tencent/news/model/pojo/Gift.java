package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * A gift picture of an article body, kept in the body's attribute map under its key.
 */
public class Gift implements Serializable {
    public static final long serialVersionUID = 1062374871004932719L;
}
