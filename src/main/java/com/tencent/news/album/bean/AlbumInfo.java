/*
 * Response holder with ret, code, msg and a data part wrapping a single AlbumCacheItem topic.
 */
package com.tencent.news.album.bean;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.netutil.StringUtils;

import java.io.Serializable;

public class AlbumInfo implements Serializable {

    public static final long serialVersionUID = 8456300058612164504L;
    public int ret;
    public String msg;
    public int code;
    public Album data;

    public int getCode() {
        return code;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        // A null msg is returned as an empty string.
        return StringUtils.nullToEmpty(msg);
    }

    public int getRet() {
        return ret;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Album getData() {
        // Unlike getMsg, no default is filled in, so this returns null when no data was set.
        return data;
    }

    public void setData(Album data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A non-static inner class, so it holds a reference to its outer AlbumInfo.
     */
    public class Album implements Serializable {
        public static final long serialVersionUID = -2867382858476641243L;
        public AlbumCacheItem topic;
        public AlbumCacheItem getTopic() {
            return topic;
        }

        public void setTopic(AlbumCacheItem topic) {
            this.topic = topic;
        }

        /**
         * The album (topic) this answer describes.
         */
        public AlbumCacheItem getItem() {
            // Returns the same field as getTopic.
            return topic;
        }
    }
}
