/*
 * Holds a ret string and a list of tag ids. getRet returns the raw field, which may be null.
 * getTagidList stores an empty ArrayList in place of null, so callers always get a list they can
 * add to.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * “是否可以添加”标签
 * @ClassName: TagAddable 
 */
public class TagAddable implements Serializable {
    
    public static final long serialVersionUID = 2613925856676681716L;

    public String ret;
    
    /** tagid 列表 */
    public List<String> tagidList;

    /**
     * @return ret
     */
    public String getRet() {
        return ret;
    }

    /**
     * @return tagidList
     */
    public List<String> getTagidList() {
        if(tagidList == null){
            tagidList = new ArrayList<String>();
        }
        return tagidList;
    }

}
