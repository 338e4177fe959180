/*
 * Describes one album entry with its play count, duration and VideoValue.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class VideoAlbumItem implements Serializable {


    public static final long serialVersionUID = -9132030652641159810L;


    public String playcount;
    public String timelen;
    public VideoValue video;

    public String getPlaycount() {
        return StringUtils.nullToDefault(playcount);
    }



    public String getTimelen() {
        return StringUtils.nullToEmpty(timelen);
    }



    public VideoValue getVideo() {
        if(video==null){
            video=new VideoValue();
        }
        return video;
    }


    /**
     * Never meets a null video, because getVideo first stores a fresh VideoValue. The item counts
     * as available only when that video's vid has at least one character.
     */
    public boolean isAvailable() {
        return getVideo().getVid().length()>0;
    }


}
