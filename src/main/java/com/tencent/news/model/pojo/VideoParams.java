/*
 * Bundles the values a video player needs to start and show one video: ids, title, counters,
 * format list, and switches for danmu, recommendations, ads and VR. Callers usually fill it
 * through the nested Builder, whose setters write straight into one VideoParams instance and
 * return the builder for chaining; create returns that same instance. Before they are stored, the
 * danmu switch is checked against remote config, and both danmu and recommendations against local
 * preferences in debug mode. After creation, the update methods change a field and, when
 * setUpdateListener has attached a PlayerControlView, pass the new text to it at once.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import com.tencent.news.model.pojo.kk.VideoFormat;
import com.tencent.news.ui.cp.model.CpInfo;

import app.prefs.AppPreferences;
import app.article.meta.RemoteConfigHelper;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import video.playback.tips.PlayerControlView;

import java.io.Serializable;
import java.util.List;

public class VideoParams implements Serializable{

    public static final long serialVersionUID = 3053106894879590548L;
    /**
     * Source news item for the video, set through either setItem and returned unchanged by
     * getItem.
     */
    public Item item;
    // 视频Id
    public String vid;
    // 播放列表 id
    public String cid;
    // 频道id
    public String channelId;
    // 视频标题
    public String title;
    // 视频总时长
    public String totalTime;
    // 赞数
    public String zanCount;
    // 比赛id
    public String matchId;
    // 下方的提示文案，例如夏冠夺冠
    public String matchInfo;
    // 视频分p数
    public String videoNum;
    //pid
    public String pid;

    // PV信息
    public String pvCount;
    // 播放数
    public String playCount;
    // 视频创建者信息
    public CpInfo cpInfo;
    // 清晰度列表
    public List<VideoFormat> formatList;
    // 是否未审核的视频微博
    public boolean isUnAuditVideoWeiBo;
    // 是否开启弹幕
    public boolean allowDanmu = false;
    // 是否开启相关推荐
    public boolean allowRecommend = false;
    //是否是vr视频
    public boolean supportVR = false;
    // 自定义固定的清晰度
    public String fixedDefinition = "";
    //视频方向:普通为0,竖屏视频为1
    public int screenType = -1;
    /**
     * 是否为正在直播视频
     */
    public boolean isLive;
    /**
     * 是否为看回看
     */
    public boolean lookBack = false;
    /**
     * 视频展示类型
     */
    public int showType = 0;
    /**
     *  前置是否请求广告
     */
    public boolean isAdOn = true;

    /**
     * Set through setUpdateListener; while it is null, the update methods only change their field.
     */
    public PlayerControlView mCallback;
    /**
     * 设置播放器的一些参数
     */
    public static class Builder {
        /**
         * The instance being filled: every setter writes into it directly, so it is shared with
         * whoever passed it to createBuilder or called create.
         */
        public VideoParams params;

        public Builder() {
            // A default VideoParams starts with ads on, danmu and recommendations off, screenType
            // -1 and an empty fixedDefinition.
            params = new VideoParams();
        }

        public Builder createBuilder(VideoParams ps) {
            // The caller's object is adopted as is, not copied, so later setter calls on this
            // builder change that same object.
            params = ps;
            // 仅做校验，结果未使用
            if (!StringUtils.isEmpty(params.vid)) {
                StringUtils.isEmpty(params.cid);
            }
            return this;
        }

        public Builder setAdOn(boolean isAdOn) {
            params.isAdOn = isAdOn;
            return this;
        }

        /**
         * 设置比赛id
         *
         * @param matchId
         * @return
         */
        public Builder setMatchId(String matchId) {
            params.matchId = matchId;
            return this;
        }

        /**
         * 设置下方的提示文案，例如夏冠夺冠
         *
         * @param matchInfo
         * @return
         */
        public Builder setMatchInfo(String matchInfo) {
            params.matchInfo = matchInfo;
            return this;
        }

        /**
         * 设置视频Id
         *
         * @param vid
         * @return
         */
        public Builder setVid(String vid) {
            params.vid = vid;
            return this;
        }

        public Builder setPid(String pid) {
            params.pid = pid;
            return this;
        }

        /**
         * 设置播放列表Id
         * @param cid
         */
        public Builder setCid(String cid) {
            params.cid = cid;
            return this;
        }

        /**
         * 设置频道id
         *
         * @param channelId
         * @return
         */
        public Builder setChannel(String channelId) {
            params.channelId = channelId;
            return this;
        }
        /**
         * 设置视频标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * 设置PV数据
         *
         * @param pvCount
         * @return
         */
        public Builder setPvCount(String pvCount) {
            params.pvCount = pvCount;
            return this;
        }

        /**
         * 设置是否开启弹幕
         *
         * @param allowDanmu
         * @return
         */
        public Builder setAllowDanmu(boolean allowDanmu) {
            //1. 看配置信息 2.看开关
            RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
            if (remoteConfig != null) {
                // Danmu stays on only if requested and the remote config, when one is loaded, has
                // closeVideoDanmu equal to 0; a true request with closeVideoDanmu 1 ends up false.
                // With no config the remote check is skipped.
                allowDanmu = allowDanmu && remoteConfig.closeVideoDanmu == 0;
            }
            if (DeviceConfig.isDebugMode()) {
                // Only debug builds consult the local preference, and it can only switch danmu
                // off, never on.
                allowDanmu = allowDanmu && !AppPreferences.isVideoCloseFullDanmu();
            }
            params.allowDanmu = allowDanmu;
            return this;
        }

        /**
         * 设置是否开启相关推荐
         *
         * @param allowRecommend
         * @return
         */
        public Builder setAllowRecommend(boolean allowRecommend) {
            // Recommendations have no remote switch; in debug builds the local preference can turn
            // a true request into false.
            if (DeviceConfig.isDebugMode()) {
                allowRecommend = allowRecommend && !AppPreferences.isVideoCloseRecommend();
            }
            params.allowRecommend = allowRecommend;
            return this;
        }

        /**
         * 设置视频分p数
         *
         * @param videoNum
         * @return
         */
        public Builder setVideoNum(String videoNum) {
            params.videoNum = videoNum;
            return this;
        }

        public Builder setSupportVR(boolean supportVR) {
            params.supportVR = supportVR;
            return this;
        }

        public Builder setFormatList(List<VideoFormat> formatlist) {
            params.formatList = formatlist;
            return this;
        }

        /**
         * 固定清晰度
         */
        public Builder setFixedDefinition(String fixedDefinition) {
            params.fixedDefinition = fixedDefinition;
            return this;
        }

        /**
         * 设置视频展示类型
         */
        public Builder setShowType(int showType) {
            params.showType = showType;
            return this;
        }

        /**
         * 设置视频方向
         */
        public Builder setScreenType(int screenType) {
            params.screenType = screenType;
            return this;
        }

        /**
         * 设置是否为看回看
         * @param lookBack
         * @return
         */
        public Builder setLookBack(boolean lookBack) {
            params.lookBack = lookBack;
            return this;
        }

        /**
         * 设置购买Vip的地址
         * @param buyVipUrl
         * @return
         */
        public Builder setBuyVipUrl(String buyVipUrl) {
            // buyVipUrl is declared at the end of the class; this setter and setBuyVipUrl on
            // VideoParams write the same field.
            params.buyVipUrl = buyVipUrl;
            return this;
        }
        /**
         * 设置底层显示的播放数和时长
         * @param playCount
         * @param totalTime
         * @return
         */
        public Builder setBottomLayerInfo(String playCount, String totalTime) {
            // Sets both bottom-layer values, unlike updateBottomLayer, which changes only
            // playCount.
            params.playCount = playCount;
            params.totalTime = totalTime;
            return this;
        }
        public Builder setVideoType(boolean isLive) {
            params.isLive = isLive;
            return this;
        }

        //赞
        public Builder setZanCount(String zanCount) {
            params.zanCount = zanCount;
            return this;
        }

        public Builder setVid(String vid, String pid, boolean isLive, String title) {
            // The second argument goes through setCid, so it lands in cid, not in the pid field;
            // pid keeps whatever setPid stored.
            return setVid(vid).setCid(pid).setVideoType(isLive).setTitle(title);
        }

        //设置视频创建者信息
        public Builder setCpInfo(CpInfo mCpInfo) {
            params.cpInfo = mCpInfo;
            return this;
        }
        //是否未审核的视频微博
        public Builder setIsUnAuditVideoWeiBo(boolean isUnAuditVideoWeiBo) {
            params.isUnAuditVideoWeiBo = isUnAuditVideoWeiBo;
            return this;
        }

        public Builder setItem(Item item) {
            params.item = item;
            return this;
        }

        public VideoParams create() {
            // params is a public field, so it can be null here; a fresh default object is returned
            // in that case.
            if(params == null ){
                params = new VideoParams();
            }
            // 仅做校验，结果未使用
            if (!StringUtils.isEmpty(params.vid)) {
                StringUtils.isEmpty(params.cid);
            }
            // The instance the builder has been filling is returned, so calling create twice
            // yields the same object, and setters used after create still change it.
            return params;
        }
    }

    public void setUpdateListener(PlayerControlView updateListener) {
        this.mCallback = updateListener;
    }

    /**
     * 更新视频参数,如果设置了回调会回调一下更新
     * @param titile 视频标题
     */
    public void updateTitle(String titile){
        // The field is always updated; the listener receives the new title through setErrorText.
        title = titile;
        if(mCallback!= null){
            mCallback.setErrorText(titile);
        }
    }

    public void updateBottomLayer(String playCount) {
        // Only playCount changes; totalTime keeps its earlier value. The text goes to the
        // listener's setDurationText.
        this.playCount = playCount;
        if (mCallback != null) {
            mCallback.setDurationText(playCount);
        }
    }

    public void updatePvCount(String pvCount) {
        // The new value is passed to the listener's setImageUrl.
        this.pvCount = pvCount;
        if (mCallback != null) {
            mCallback.setImageUrl(pvCount);
        }
    }

    public void updateMatchInfo(String matchInfo) {
        // The new value is passed to the listener's setTipText.
        this.matchInfo = matchInfo;
        if (mCallback != null) {
            mCallback.setTipText(matchInfo);
        }
    }

    public String getCid() {
        return cid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getVid() {
        return vid;
    }

    public void setAllowDanmuDirect(boolean allowDanmu) {
        // Stores the value without the remote config and debug preference checks that the
        // Builder's setAllowDanmu applies; setAllowDanmuLogic can apply them afterwards.
        this.allowDanmu = allowDanmu;
    }

    /**
     * 设置弹幕开关
     * <p/>
     */
    public void setAllowDanmuLogic() {
        //1. 看配置信息 2.看开关
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        // Works on the value already in allowDanmu, so it can only turn danmu off: when allowDanmu
        // is false it stays false. The checks match those in the Builder's setAllowDanmu.
        if (remoteConfig != null) {
            this.allowDanmu = this.allowDanmu && remoteConfig.closeVideoDanmu == 0;
        }
        if (DeviceConfig.isDebugMode()) {
            this.allowDanmu = this.allowDanmu && !AppPreferences.isVideoCloseFullDanmu();
        }
    }

    /**
     * 设置vid，为空时设为空串
     * @param vid
     */
    public void setItem(Item item) {
        this.item = item;
    }

    public void setVid(String vid){
        // TextUtils.isEmpty treats null and "" alike, so a null vid is stored as "", while the
        // Builder's setVid stores null as given.
        this.vid = TextUtils.isEmpty(vid) ? "" : vid;
    }

    public String getPid() {
        return pid;
    }

    public boolean getSupportVR() {
        return supportVR;
    }

    public void setSupportVR(boolean supportVR) {
        this.supportVR = supportVR;
    }
    public String getFixedDefinition() {
        return fixedDefinition;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isLookBack() {
        return lookBack;
    }

    public void setLookBack(boolean lookBack) {
        this.lookBack = lookBack;
    }

    public String getBuyVipUrl() {
        // May be null, since buyVipUrl has no initial value.
        return buyVipUrl;
    }

    public void setBuyVipUrl(String buyVipUrl) {
        this.buyVipUrl = buyVipUrl;
    }

    public boolean getIsAdOn() {
        return isAdOn;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getPvCount() {
        return pvCount;
    }

    public String getZanCount() {
        return zanCount;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public String getTitle() {
        return title;
    }

    public boolean getAllowRecommend(){
        return allowRecommend;
    }

    public boolean getAllowDanmu() {
        return allowDanmu;
    }

    public Item getItem() {
        return item;
    }

    /**
     * 返回清晰度列表
     * @return
     */
    public List<VideoFormat> getFormatList() {
        // Returned as stored, without a copy: it is null when no list was set, and changes made by
        // the caller show up in these params.
        return formatList;
    }

    public void setFormatList(List<VideoFormat> formatList) {
        this.formatList = formatList;
    }

    public int getScreenType() {
        // Stays -1 unless a screen type was set through the Builder.
        return screenType;
    }

    public boolean isUnAuditVideoWeiBo() {
        return isUnAuditVideoWeiBo;
    }

    public CpInfo getCpInfo() {
        return cpInfo;
    }

    // 购买Vip链接
    public String buyVipUrl;
}
