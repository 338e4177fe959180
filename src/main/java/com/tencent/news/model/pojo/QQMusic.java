/*
 * Wraps a song whose details are packed into one "|"-separated data string, plus an album picture
 * url, a play url and a guide play url. getDatas splits data once and caches the pieces in a
 * transient array. The song name, singer, song id and duration getters each pick a fixed position
 * from that array. Only the four strings are parcelled, so the split cache is rebuilt after either
 * parcel or Java deserialization.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.netutil.StringUtils;

import java.io.Serializable;

public class QQMusic implements Parcelable, Serializable {
    
    /**
     * data: 以"|"分隔的歌曲信息
     * albumpic: 专辑图片url
     * murl: 服务器返回的音乐播放地址
     */

    public static final long serialVersionUID = 9129596681563811186L;
    public String data;
    public String albumpic;
    public String murl;
    public String webPlayUrl;   // 引导播放地址

    public transient String[] datas;
    
    public String getData() {
        return StringUtils.nonNull(data);
    }
    
    public String getAlbumpic() {
        return StringUtils.nonNull(albumpic);
    }
    
    public String getMurl() {
        return StringUtils.nonNull(murl);
    }
    
    /**
     * The cache is checked first, so if data changes after the first split it is not re-read until
     * datas is set back to null. The pipe is escaped because split takes a regular expression.
     */
    private String[] getDatas() {
        if (datas != null && datas.length > 0) {
            return datas;
        }
        if (!StringUtils.isEmpty(data)) {
            datas = data.split("\\|");
            if (datas != null && datas.length > 0) {
                return datas;
            }
        }
        datas = null;
        return datas;
    }
    
    public String getSongName() {
        String[] tmpDatas = getDatas();
        // Field 1 needs at least two pieces. For example, "7|Song|x|Singer" gives "Song" here, and
        // getSingerName gives field 3, "Singer".
        return StringUtils.nonNull((tmpDatas != null && tmpDatas.length >= 2) ? tmpDatas[1] : "");
    }
    
    public String getSingerName() {
        String[] tmpDatas = getDatas();
        return StringUtils.nonNull((tmpDatas != null && tmpDatas.length >= 4) ? tmpDatas[3] : "");
    }
    
    public String getSongId() {
        String[] tmpDatas = getDatas();
        return StringUtils.nonNull((tmpDatas != null && tmpDatas.length >= 4) ? tmpDatas[0] : "");
    }
    
    /**
     * 引导进入QQ音乐播放的地址
     * 
     * @return
     */
    public String getWebPlayUrl() {
        return StringUtils.nonNull(webPlayUrl);
    }
    
    public String getSongTime(){
        String songTime = "";
        String[] datas = getDatas();
        if(datas != null && datas.length >= 8){
           try {
               // Field 7 is read as seconds and scaled to milliseconds before formatting, so "245"
               // becomes 245000; a non-numeric value leaves the result "".
               int ms = Integer.valueOf(datas[7])*1000;
               songTime = StringUtils.formatTime(ms);
           } catch (NumberFormatException e) {
               // songTime stays ""
           }
        }
        return StringUtils.nonNull(songTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeString(this.albumpic);
        dest.writeString(this.murl);
        dest.writeString(this.webPlayUrl);
    }

    public QQMusic() {
    }

    public QQMusic(Parcel in) {
        this.data = in.readString();
        this.albumpic = in.readString();
        this.murl = in.readString();
        this.webPlayUrl = in.readString();
    }

    public static final Parcelable.Creator<QQMusic> CREATOR = new Parcelable.Creator<QQMusic>() {

        public QQMusic createFromParcel(Parcel source) {
            return new QQMusic(source);
        }

        public QQMusic[] newArray(int size) {
            return new QQMusic[size];
        }
    };
}
