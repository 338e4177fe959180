package com.tencent.news.alvelia.pojo;

import app.netutil.StringUtils;

import java.util.Arrays;

/**
 * Link post built on the shared item fields, adding url, title, cover, an image array, a publish
 * time string and body content. Setters store values as given, and getters return them through
 * StringUtils.safeString or safeArray.
 */
public class LinkWeibo extends AlveLiaItem {

    /**
     * Fixed serial id for Java serialization; PubLinkWeiBoDBItem stores instances in a blob
     * through FileUtil and casts them back to LinkWeibo when reading.
     */
    public static final long serialVersionUID = 2102654833119267230L;

    public String url;
    public String title;
    public String cover;
    public String[] images;
    public String publish_time;
    public String content;

    @Override
    public String toString() {
        // Lists only the link fields, so inherited ones such as id and mUin do not appear; images
        // is printed element by element, or as "null" for a null array.
        return "LinkWeibo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", images=" + Arrays.toString(images) +
                ", publish_time='" + publish_time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPublishTime(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return StringUtils.safeString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return StringUtils.safeString(cover);
    }

    public String[] getImages() {
        return StringUtils.safeArray(images);
    }

    public String getPublishTime() {
        return StringUtils.safeString(publish_time);
    }

    public String getTitle() {
        return StringUtils.safeString(title);
    }

    public String getUrl() {
        return StringUtils.safeString(url);
    }
}
