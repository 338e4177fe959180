/*
 * Holds a tag id and a tag name. Equality and hashing both use getTagid(), so two items with the
 * same id are equal whatever their names. Sets and list lookups therefore treat such items as
 * duplicates.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 焦点
 * @ClassName: SyncFocusItem 
 */
public class SyncFocusItem implements Serializable {

    public static final long serialVersionUID = 2171369089703686666L;

    /** tagid */
    public String tagid;
    
    /** 名字  */
    public String tagname;

    
    public SyncFocusItem() {
        
    }
    
    /** 
     * 按tagid比较
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if(!(o instanceof SyncFocusItem)) {
            return false;
        }
        // Comparing getTagid() values rather than the raw fields keeps equals consistent with
        // hashCode, which hashes the same getter.
        return getTagid().equals(((SyncFocusItem) o).getTagid());
    }

    @Override
    public int hashCode() {
        return getTagid().hashCode();
    }

    /**
     * @return  tagid
     */
    public String getTagid() {
        return StringUtils.emptyIfNull(tagid);
    }

    /**
     * @return tagname
     */
    public String getTagname() {
        return StringUtils.emptyIfNull(tagname);
    }

    /**
     * @param tagid 
     * @param tagname 
     */
    public SyncFocusItem(String tagid, String tagname) {
        this.tagid = tagid;
        this.tagname = tagname;
    }
    
}
