/*
 * Post describing a shared link; it extends AlveLiaItem, which lets it be stored in
 * AlveLiaSessionManager under its key. It carries the same page fields as LinkParseInfo.LinkParse
 * plus the link url and a location, and its string and array getters pass the fields through
 * StringUtils helpers.
 */
package com.tencent.hobby.pubweibo.pojo;

import com.tencent.news.model.pojo.LocationItem;

import app.netutil.StringUtils;

import java.util.Arrays;

public class LinkWeibo extends AlveLiaItem {
    public static final long serialVersionUID = 2102654833119267230L;
    public String url;
    public String title;
    public String cover;
    public String[] images;
    public String publish_time;
    public String content;

    /**
     * Public field with no getter or setter here, and it is left out of toString.
     */
    public LocationItem mLocationItem;

    public String getContent() {
        return StringUtils.stringOrEmpty(content);
    }

    public String getCover() {
        return StringUtils.stringOrEmpty(cover);
    }

    public String[] getImages() {
        return StringUtils.arrayOrEmpty(images);
    }

    public String getPublish_time() {
        return StringUtils.stringOrEmpty(publish_time);
    }

    public String getTitle() {
        return StringUtils.stringOrEmpty(title);
    }

    public String getUrl() {
        return StringUtils.stringOrEmpty(url);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so a null title prints as title='null'.
        // Nothing inherited from AlveLiaItem appears.
        return "LinkWeibo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", images=" + Arrays.toString(images) +
                ", publish_time='" + publish_time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
