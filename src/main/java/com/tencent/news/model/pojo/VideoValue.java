/*
 * Data model for a video_value node: ids, play URLs, images, sizes, broadcast data and display
 * flags, all held in public fields. Getters either pass strings through StringUtils helpers or
 * return raw values; for broadcast, ext_broadcast and openApp they create and store an empty
 * object on first access. Integer flags are read through small checks such as isMultiVideo,
 * isVerticalVideo and supportVR, and initScreenType derives screenType from videoWidth and
 * videoHeight. VideoInfo extends this class and parcels most of these fields.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.kk.VideoFormat;
import com.tencent.news.model.pojo.video.VideoSize;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专门放video_value这个节点的数据
 */
public class VideoValue implements Serializable {
    public static final long serialVersionUID = -9132030652641159810L;

    public String id;// 新闻或直播id(文章id)
    public VideoSize video_size;
    public OpenApp openApp; // 直播时开的app
    public String desc; // 文字描述，可以为空

    public String duration; // 视频时长
    public String playmode;
    public String playurl;
    public String title;
    public String width;
    public String height;
    public String img;//视频缩略图地址
    public String bigimg;//视频大缩略图地址
    public String vid;//视频vid
    public String videosourcetype;//视频源
    public String pid;//播放列表id
    public List<BroadCast> ext_broadcast;
    public List<VideoFormat> formatlist;
    public String videoWidth;
    public String videoHeight;
    public float aspect;
    public String isCharge;// 是否收费
    /**
     * Instance constant that isMultiVideo compares against is_multi_streams.
     */
    public final int MULTI_VIDEO_VALUE = 1;
    /**是否为多视频（0 单视频  1 多视频）默认 0*/
    public int is_multi_streams = 0;

    /**
     * -1 means unknown; isVerticalVideo treats only 1 as vertical, so -1 and 0 both count as not
     * vertical. initScreenType overwrites this value.
     */
    public int screenType = -1;//初始化-1
    //代表当前视频是VR视频
    public int supportVR = 0;

    public String match_id ;
    // 展示类型，默认0
    public int showType = 0;
    public VideoBlackBorder black_border;
    public String coverUrl;

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public String getBigimg() {
        return StringUtils.nonNullString(bigimg);
    }

    public BroadCast getBroadCast() {
        // The new BroadCast is stored in the field, so even a plain read leaves broadcast non-null
        // afterwards.
        if (this.broadcast == null) {
            broadcast = new BroadCast();
        }
        return this.broadcast;
    }

    public String getCoverUrl() {
        return StringUtils.nonNullString(coverUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return StringUtils.nonNullString(desc);
    }

    public List<BroadCast> getExt_broadcast() {
        // Same lazy pattern: callers may add to the returned list, and the changes stay on this
        // object.
        if (this.ext_broadcast == null) {
            ext_broadcast = new ArrayList<BroadCast>();
        }
        return this.ext_broadcast;
    }

    public List<VideoFormat> getFormatList() {
        // Unlike the lazy getters, this returns formatlist as stored, which may be null.
        return formatlist;
    }

    public String getHeight() {
        return StringUtils.nonNullString(height);
    }

    public String getImg() {
        return StringUtils.nonNullString(img);
    }

    public String getIsCharge() {
        return StringUtils.nonNullText(isCharge);
    }

    public int getIs_multi_streams() {
        return is_multi_streams;
    }

    public void setIs_multi_streams(int is_multi_streams) {
        this.is_multi_streams = is_multi_streams;
    }

    public String getMatchId() {
        return match_id;
    }

    /**
     * 获取直播时点击可以打开APP的内容
     */
    public OpenApp getOpenApp() {
        // The created OpenApp is kept in the field, so later calls return the same object.
        if (this.openApp == null) {
            openApp = new OpenApp();
        }
        return this.openApp;
    }

    public String getPid() {
        return StringUtils.nonNullText(pid);
    }

    public String getPlayMode() {
        return StringUtils.nonNullString(playmode);
    }

    public String getPlayUrl() {
        return StringUtils.nonNullString(playurl);
    }

    public int getScreenType() {
        return screenType;
    }

    public String getVid() {
        return StringUtils.nonNullString(vid);
    }

    public VideoSize getVideoSize() {
        return this.video_size;
    }

    public String getVideoSourceType() {
        return StringUtils.nonNullString(videosourcetype);
    }

    public String getWidth() {
        return StringUtils.nonNullText(width);
    }

    public boolean isHasRecommended() {
        return hasRecommended;
    }

    public void setHasRecommended(boolean hasRecommended) {
        this.hasRecommended = hasRecommended;
    }

    public boolean isMultiVideo() {
        // True only for exactly 1; the default 0 and any other value mean a single video.
        return MULTI_VIDEO_VALUE == is_multi_streams;
    }


    /**
     * 是否为竖屏视频
     *
     * @return
     */
    public boolean isVerticalVideo() {
        return this.screenType == 1;
    }

    public void setExt_broadcast(List<BroadCast> ext_broadcast) {
        this.ext_broadcast = ext_broadcast;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlayMode(String playmode) {
        this.playmode = playmode;
    }

    public void setPlayUrl(String playurl) {
        this.playurl = playurl;
    }


    public void setVid(String vid) {
        this.vid = vid;
    }


    /**
     * 是否为VR视频
     */
    public boolean supportVR() {
        // Only the value 1 counts as VR; the default 0 and any other number do not.
        return 1 == supportVR;
    }

    public boolean isBlackBorder() {
        // A missing black_border counts as no black border.
        if (black_border != null && black_border.isBlackBorder()) {
            return true;
        }
        return false;
    }

    public void initScreenType() {
        //根据videoWidth和videoHeight计算视频方向
        int width = StringUtils.parseIntOrZero(videoWidth);
        int height = StringUtils.parseIntOrZero(videoHeight);
        // Only a strictly taller frame counts as vertical: 720 by 1280 gives 1, 1920 by 1080 gives
        // 0, and equal sides such as 1080 by 1080 also give 0.
        if (height > width) {
            screenType = 1;
        } else {
            screenType = 0;
        }
    }

    /**
     * Starts as "0"; VideoInfo's Parcel constructor replaces it with the parcelled value.
     */
    public String playcount = "0";

    public BroadCast broadcast = null;

    /**
     * Not carried by VideoInfo's Parcel form, so it resets to 0 there.
     */
    public int videoAlbumIndex = 0; // 视频在播放集合列表中的顺序，默认0

    //是否已经请求过关联推荐
    public boolean hasRecommended = false;

}
