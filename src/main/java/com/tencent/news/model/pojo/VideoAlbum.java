/*
 * Holds a video album response made of a ret string and an array of VideoAlbumItem entries.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class VideoAlbum implements Serializable {


    public static final long serialVersionUID = -9132030652641159810L;

    public String ret;
    public VideoAlbumItem[] videolist;


    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Replaces a null array with a stored zero-length one, so a loop over the result runs zero
     * times instead of failing.
     */
    public VideoAlbumItem[] getVideolist() {
        if(videolist==null){
            videolist=new VideoAlbumItem[0];
        }
        return videolist;
    }

    public void setVideolist(VideoAlbumItem[] videolist) {
        this.videolist = videolist;
    }
}
