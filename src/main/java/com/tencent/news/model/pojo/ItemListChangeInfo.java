/*
 * Carries two arrays of change info for a dynamic list. Each getter replaces a null array with an
 * empty one and stores it on the field, so callers can iterate without null checks and later calls
 * get that same array.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 文件名：ItemListChangeInfo<br></br>
 * 摘要：
 * <pre>
 * 动态内容变化信息
 * </pre>
 */
public class ItemListChangeInfo implements Serializable {
    public static final long serialVersionUID = 7672870132305467810L;
    public PhotoChangeInfo[] photolist;
    public FocusRelationRecommentList[] relationRecommlist;

    public PhotoChangeInfo[] getPhotolist() {
        if (photolist == null) {
            photolist = new PhotoChangeInfo[0];
        }
        return photolist;
    }

    public FocusRelationRecommentList[] getRelationRecommlist() {
        if (relationRecommlist == null) {
            relationRecommlist = new FocusRelationRecommentList[0];
        }
        return relationRecommlist;
    }
}
