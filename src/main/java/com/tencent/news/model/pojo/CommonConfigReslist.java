/*
 * Serializable config lists: one raw string of ad buttons and two lists of string entries, fields
 * only.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class CommonConfigReslist implements Serializable {
    public static final long serialVersionUID = -7389568105284733363L;
    public String ad_button_list_str;
    public List<String> cell_not_hide;
    public List<String> open_wx_wlist;
}
