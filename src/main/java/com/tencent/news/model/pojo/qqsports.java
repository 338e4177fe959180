/*
 * Serializable record of three string settings: category id, period type and data type.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class qqsports implements Serializable {

    public static final long serialVersionUID = 3870602807813014266L;

    public String cateId;
    public String periodType;
    public String dataType;
}
