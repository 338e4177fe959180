/*
 * Holds the title, url and picture for one button, plus the separate title, abstract and picture
 * used when it is shared, as plain fields with matching getters and setters.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class Buttons implements Serializable {
    public static final long serialVersionUID = 8941159507512743932L;
    public String title;       //按钮标题
    public String shareTitle;  //按钮分享标题
    public String shareAbstract;   //按钮分享简介
    public String url;     //按钮url
    public String pic;     //按钮的图片
    public String sharePic;    //按钮分享时的图片

    /**
     * Unlike most of these model classes, the getters here return fields as stored with no null
     * mapping, so callers must handle null themselves.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareAbstract() {
        return shareAbstract;
    }

    public String getPic() {
        return pic;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShareAbstract(String shareAbstract) {
        this.shareAbstract = shareAbstract;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
