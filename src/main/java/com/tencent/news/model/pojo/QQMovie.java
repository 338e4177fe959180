/*
 * Describes a movie card: title, vid list, year, updated episode count, area, director, actors,
 * publish time, cover image and an OpenApp target. String getters pass their fields through
 * StringUtils.nonNull, while getOpenApp returns its field as stored, which may be null. Only the
 * title has a setter; other fields are set directly or by deserialization.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class QQMovie implements Serializable{
    
    public static final long serialVersionUID = 1402779274002918135L;
    
    public String title;    //电影片名
    /**
     * One string holding the vid list, not a parsed collection.
     */
    public String vids;    //vid 列表
    public String year;    //年份
    public String upd;    //更新集数
    public String area;    //地区
    public String director;    //导演
    public String actor;    //主演
    public String publishdata;    //发布时间
    public String cover_hpic; //电影封面
    public OpenApp openApp;//打开appid
    
    public String getTitle() {
        return StringUtils.nonNull(title);
    }
    public String getVids() {
        return StringUtils.nonNull(vids);
    }
    public String getYear() {
        return StringUtils.nonNull(year);
    }
    public String getUpd() {
        return StringUtils.nonNull(upd);
    }
    public String getArea() {
        return StringUtils.nonNull(area);
    }
    public String getDirector() {
        return StringUtils.nonNull(director);
    }
    public String getActor() {
        return StringUtils.nonNull(actor);
    }
    public String getPublishdata() {
        return StringUtils.nonNull(publishdata);
    }
    public String getCover_hpic() {
        return StringUtils.nonNull(cover_hpic);
    }
    public OpenApp getOpenApp() {
        return openApp;
    }
    public void setTitle(String title) {
        this.title = title;
    }
   
    
    
}
