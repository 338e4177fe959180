/*
 * Serializable experiment group holding an id, a name, an int multiChoice value and its ExpIdInfo
 * entries.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;
import java.util.List;

public class ExpConfig implements Serializable{
    public static final long serialVersionUID = -2889496559057432120L;
    public String id;
    public int multiChoice;
    public String name;
    public List<ExpIdInfo> data;

}
