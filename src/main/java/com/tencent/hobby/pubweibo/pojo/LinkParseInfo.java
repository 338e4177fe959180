/*
 * Response model for parsing a link: numeric code and ret, a message, and a nested LinkParse with
 * the page's title, content, cover, image list and publish time. String and array getters pass
 * their fields through StringUtils helpers, while the int getters and every setter touch the raw
 * fields.
 */
package com.tencent.hobby.pubweibo.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

public class LinkParseInfo implements Serializable {

    public static final long serialVersionUID = -2192470850056858220L;

    public int code;

    public LinkParse data;

    public String msg;

    public int ret;

    public int getCode() {
        return code;
    }

    public LinkParse getData() {
        return data;
    }

    public String getMsg() {
        return StringUtils.stringOrEmpty(msg);
    }

    public int getRet() {
        return ret;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(LinkParse data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        // toString reads the raw fields, not the getters, so a null msg prints as msg='null', and
        // data prints through LinkParse.toString or as null.
        return "LinkParseInfo{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", ret=" + ret +
                '}';
    }

    /**
     * Nested payload kept in data. It is Serializable too, because default Java serialization of
     * the outer object also writes this field and fails on a non-serializable value.
     */
    public static class LinkParse implements Serializable {
        public static final long serialVersionUID = 1827430090151249565L;

        public String content;

        public String cover;

        public String[] images;

        /**
         * Kept as a string; no date parsing happens here.
         */
        public String publish_time;

        public String title;

        public String getContent() {
            return StringUtils.stringOrEmpty(content);
        }

        public String getCover() {
            return StringUtils.stringOrEmpty(cover);
        }

        public String[] getImages() {
            // Goes through StringUtils.arrayOrEmpty, while setImages stores the given array
            // reference itself.
            return StringUtils.arrayOrEmpty(images);
        }

        public String getPublish_time() {
            return StringUtils.stringOrEmpty(publish_time);
        }

        public String getTitle() {
            return StringUtils.stringOrEmpty(title);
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

        @Override
        public String toString() {
            // Arrays.toString prints the image array's elements, or null when the array is null.
            return "LinkParse{" +
                    "content='" + content + '\'' +
                    ", cover='" + cover + '\'' +
                    ", images=" + Arrays.toString(images) +
                    ", publish_time='" + publish_time + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
