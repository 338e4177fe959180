/*
 * Holds one interest tag as an id and a display name, and can be stored or passed as a serialized
 * Java object. Because hashCode and equals both work from the id, a HashSet or HashMap treats two
 * tags with the same id but different names as one entry.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class UserInterestTag implements Serializable {

    public static final long serialVersionUID = 1691786613089766036L;
    public String tagid;
    public String tagname;

    public UserInterestTag(){
        super();
    }

    public UserInterestTag(String tagid, String tagname){
        super();
        this.tagid = tagid;
        this.tagname = tagname;
    }

    public String getTagid() {
        return StringUtils.nullToEmpty(tagid);
    }

    public String getTagname() {
        return StringUtils.nullToEmpty(tagname);
    }


    /**
     * Hashes the same getTagid value that equals compares, so tags that are equal always land in
     * the same hash bucket.
     */
    @Override
    public int hashCode() {
        return getTagid().hashCode();
    }

    /**
     * Equality depends only on tagid, and tagname plays no part. Both tags' ids are read
     * through getTagid(), so a null id equals an empty one.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof UserInterestTag == false) {
            return false;
        } else {
            UserInterestTag item = (UserInterestTag) o;
            String tagID = item.getTagid();

            if ((this.tagid == null) && (tagID == null)) {
                return true;
            } else if (this.getTagid().equals(tagID)) {
                return true;
            } else {
                return false;
            }
        }

    }
}
