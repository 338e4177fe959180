package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Tab entry with a resource id, a label and an optional tip. Inside TagLinkInfo the simple name
 * TabItem means that class's nested type, not this one.
 */
public class TabItem implements Serializable {

    public static final long serialVersionUID = -6492648216748336642L;

    public int resId;

    public String text;
    
    public boolean isShowTips;  //是否显示提示

    public int tipsId;
    
    public String tips;    //提示信息

    /**
     * @return resId
     */
    public int getResId() {
        return resId;
    }

    /**
     * @return text
     */
    public String getText() {
        // Returns text as stored rather than through emptyIfNull, so it may be null.
        return text;
    }
    
    public TabItem(){
        
    }

    /**
     * @param resId
     * @param text 
     * @param isShowTips 是否显示提示
     * @param tipsId 
     * @param tips 提示信息
     */
    public TabItem(int resId, String text,
            boolean isShowTips, int tipsId, String tips) {
        this.resId = resId;
        this.text = text;
        this.isShowTips = isShowTips;
        this.tipsId = tipsId;
        this.tips = tips;
    }
}
