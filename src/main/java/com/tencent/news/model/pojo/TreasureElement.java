/*
 * Display element settings. display defaults to 1, width and height default to 0, and the
 * remaining strings stay null until set.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class TreasureElement implements Serializable {

    public static final long serialVersionUID = -952647060500231085L;
    
    /** 是否显示 */
    public int display = 1;
    
    /** 点击操作 */
    public String onClick;
    
    public String id;
    
    public int width = 0;
    public int height = 0;
    
    public String text;
    public String url;
    

}
