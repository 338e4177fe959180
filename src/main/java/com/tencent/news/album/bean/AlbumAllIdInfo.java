/*
 * Response holder with ret, code, msg and a data part that wraps a list of AlbumCacheItem topics.
 * Its getters hand back empty values in place of null.
 */
package com.tencent.news.album.bean;

import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumAllIdInfo implements Serializable {
    public static final long serialVersionUID = -7023000121790536406L;
    public int code;
    public int ret;
    public String msg;
    public AlbumAllId data;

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

    public AlbumAllId getData() {
        // Creates and stores an empty AlbumAllId when none is set, so this getter never returns
        // null and later calls return that same object.
        if (null == data) {
            data = new AlbumAllId();
        }
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(AlbumAllId data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its outer AlbumAllIdInfo,
     * which is also serialized with it.
     */
    public class AlbumAllId implements Serializable {
        public static final long serialVersionUID = 8905735368031064440L;

        public List<AlbumCacheItem> topic_list;

        public List<AlbumCacheItem> getTopicList() {
            // A missing list is replaced by a stored empty list, so callers can iterate without a
            // null check.
            if(null == topic_list){
                topic_list = new ArrayList<>();
            }
            return topic_list;
        }

        public void setTopicList(List<AlbumCacheItem> topic_list) {
            this.topic_list = topic_list;
        }
    }
}
