/*
 * Serializable holder for two integer flags, read straight from public fields.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ShowSportGift implements Serializable {
    public static final long serialVersionUID = -4791242281271782479L;
    public int show_sport_gift_entry;
    public int show_sport_gift_rank;
}
