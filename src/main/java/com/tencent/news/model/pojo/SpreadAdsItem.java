/*
 * Promotion entry with image fields, title, URL, position, display window, and share and new-user
 * flags. isLegal allows the entry only when it has a non-negative position, a title, a URL, an
 * image that suits its picShowType, and both given times inside the window.
 */
package com.tencent.news.model.pojo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class SpreadAdsItem implements Serializable {
    public static final long serialVersionUID = 3608722632882966976L;
    public long end_time;
    public String halfBigImage;
    public String id;
    public String image;
    public List<String> multiImages;
    public int needShare;
    public int onlyForNewUser = 1;
    public int pos;
    public int picShowType = -1;
    public String source;
    public long start_time;
    public String title;
    public String url;

    public boolean isLegal(long begin, long now) {
        boolean hasImage;
        boolean hasTitle;
        boolean hasTime;
        // Image rules by picShowType: 1000002 needs at least three multiImages, 100 needs
        // halfBigImage, 1000001 needs no image, and any other value, including the default -1,
        // needs image.
        if (this.picShowType == 1000002) {
            if (CollectionUtils2.sizeOf((Collection) this.multiImages) >= 3) {
                hasImage = true;
            } else {
                hasImage = false;
            }
        } else if (this.picShowType == 100) {
            if (!StringUtils.isEmpty(this.halfBigImage)) {
                hasImage = true;
            } else {
                hasImage = false;
            }
        } else if (this.picShowType == 1000001) {
            hasImage = true;
        } else if (!StringUtils.isEmpty(this.image)) {
            hasImage = true;
        } else {
            hasImage = false;
        }
        if (!StringUtils.isEmpty(this.title)) {
            hasTitle = true;
        } else {
            hasTitle = false;
        }
        // The window includes start_time and excludes end_time. With start 100 and end 200, begin
        // 150 and now 199 pass, but now 200 fails.
        if (begin < this.start_time || begin >= this.end_time || now < this.start_time || now >= this.end_time) {
            hasTime = false;
        } else {
            hasTime = true;
        }
        // A pos of 0 passes; only negative positions fail.
        if (this.pos < 0 || !hasTitle || !hasImage || StringUtils.isEmpty(this.url) || !hasTime) {
            return false;
        }
        return true;
    }

    public String toString() {
        // Both times are multiplied by 1000 before StringUtils.formatTime formats them.
        return "SpreadAdsItem{id='" + this.id + '\'' + ", pos=" + this.pos + ", url='" + this.url + '\'' + ", title='" + this.title + '\'' + ", image='" + this.image + '\'' + ", halfBigImage='" + this.halfBigImage + '\'' + ", multiImages='" + this.multiImages + '\'' + ", picShowType='" + this.picShowType + '\'' + ", source='" + this.source + '\'' + ", start_time=" + StringUtils.formatTime(this.start_time * 1000) + ", end_time=" + StringUtils.formatTime(this.end_time * 1000) + ", needShare=" + this.needShare + ", onlyForNewUser=" + this.onlyForNewUser + '}';
    }
}
