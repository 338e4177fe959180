/*
 * Holds one record's text fields (names, time, description, icons, comments, comment id) as public
 * Strings that a deserializer or caller fills in. The getters pass each field through
 * StringUtils.emptyIfNull instead of returning it raw. name and icon_small have no getters and are
 * read from the fields directly.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class StarSignInfo implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized copies readable across builds. Changing it makes
     * Java deserialization of stored objects fail with InvalidClassException.
     */
    public static final long serialVersionUID = 3324201443630171919L;
    
    /** 名字  */
    public String name;
    
    /** 中文名字  */
    public String name_china;
    
    /** 时间  */
    public String time;
    
    /** 描述  */
    public String desc;
    
    /** 图标 */
    public String icon;
    
    /** 评论  */
    public String comments;
    
    /** 评论id  */
    public String commentid;
    
    /** 小图标 */
    public String icon_small;

    /**
     * @return 中文名字
     */
    public String getNameChina() {
        return StringUtils.emptyIfNull(name_china);
    }

    /**
     * @return 时间
     */
    public String getTime() {
        return StringUtils.emptyIfNull(time);
    }

    /**
     * @return 描述
     */
    public String getDesc() {
        return StringUtils.emptyIfNull(desc);
    }

    /**
     * @return 图标
     */
    public String getIcon() {
        return StringUtils.emptyIfNull(icon);
    }

    /**
     * @return 评论
     */
    public String getComments() {
        return StringUtils.emptyIfNull(comments);
    }

    /**
     * @return 评论id
     */
    public String getCommentId() {
        return StringUtils.emptyIfNull(commentid);
    }
}
