package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One answer a survey question offers.
 */
public class Option implements Serializable {
    public static final long serialVersionUID = -5232208812573702917L;
}
