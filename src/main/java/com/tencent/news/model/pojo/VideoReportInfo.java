/*
 * Collects the fields reported for a video view: article identity from an Item, the channel and
 * page it was shown in, and launch-source data. The three-argument constructor does all the
 * filling; the no-argument one leaves fields at their declared defaults, apart from
 * coldBootChannel, which is computed for every instance. Values are copied when the object is
 * built, so later changes to the item or the launch state do not show up here.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.Nullable;

import app.valtalio.CommonParams;
import app.channel.data.ChannelDataManager;
import app.startchannel.StartChannelHelper;
import app.launch.source.IconSource;
import app.launch.source.LaunchState;
import app.launch.source.PendingSource;
import app.list.item.ItemReportParams;
import app.list.item.ReportParams;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import java.io.Serializable;
import java.util.Map;

public class VideoReportInfo implements Serializable{
    public static final String TAG = "VideoReportInfo";
    public static final long serialVersionUID = 7771462458369564723L;

    /**
     * Copied from LaunchState.getStartTime() by the three-argument constructor; 0 otherwise.
     */
    public long startTimestamp;
    // 视频来源
    public String startFrom = "icon";
    // 新闻的类型
    public String articleType;
    // 新闻ID
    public String newsId;
    // 专题ID
    public String specialID;
    // 列表顺序
    public String seq_num;
    // 第几页(在频道里的页数)
    public int firstPage;
    // 频道ID
    public String channelId;
    // 内容类型  图 文 视频
    public String contextType;

    public String pageContextType;

    public String page_type;

    /**
     * 视频分类
     */
    public String video_category;

    /**
     * 封面样式
     */
    public int coverType;

    /**
     * 视频vid
     */
    public String vid;

    public String page_id;
    public String channel_id;

    // 视频ABTest参数
    public String videoABTest;
    public String tagID;
    public String delayGlobalInfo  = "";
    // 视频来源
    public String playSpecialVideoFrom;
    public String IMEI;
    public String cookie;
    public String uin;
    public String alverex;
    public String appVersion;
    public String detailPageType;
    public String reasonInfo;
    public String startMethod ;
    public String pagestartfrom = "icon";
    public String activefrom = "icon";
    public PropertiesSafeWrapper report_item_params;
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null; it is also
     * null when the constructor got a null item.
     */
    @Nullable
    public transient Map<String,Object> dtItemParams;
    public String qimei;
    public String alginfo;
    public int live_video_type; //直播视频类型
    public String startarticleid;
    public String startarticletype;
    /**
     * Evaluated for each instance as it is created, by either constructor.
     */
    public String coldBootChannel = StartChannelHelper.getStartChannel();
    /**是否全屏*/
    public int isFullScreen;
    /** 视频是否自动播放*/
    public int isAutoPlay;
    /**是否连续播放*/
    public int continuePlay;
    /**大数据推荐算法版本号*/
    public String alg_version;

    //渠道号
    public String marketId;
    //来自前端埋点的参数部分信息（全局的）
    public String globalInfo  = "";
    //来自前端埋点的参数部分信息（全局的,跨app上报需要的参数）
    public String globalinfo_lite  = "";
    //曝光来源
    public String expose_from = "";
    //当前的顶部tab id
    public String currentTabId = "";
    //登录信息
    public String OpenId;
    //来源页面id
    public String ref_page_id;

    public VideoReportInfo() {}
    public void setDetailPageType(String detailPageType) {
        this.detailPageType = detailPageType;
    }
    public void setStartFrom(String startFrom){
        // Null or empty input is ignored and the earlier value, initially "icon", is kept.
        if(TextUtils.isEmpty(startFrom)){
            return;
        }
        this.startFrom = startFrom;
    }

    public VideoReportInfo(Item item, String channelId, String page_id) {
        if (item != null) {
            // An empty article type, id or special id becomes "-"; seq_num, vid and the other item
            // fields are copied as returned.
            articleType = TextUtils.isEmpty(item.getArticletype()) ? "-" : item.getArticletype();
            newsId = TextUtils.isEmpty(item.getId()) ? "-" : item.getId();
            specialID = TextUtils.isEmpty(item.getSpecialID()) ? "-" : item.getSpecialID();
            seq_num = item.getSeq_no();
            vid = item.getVideoVid();
            firstPage = item.firstPage ;
            contextType = item.getContextType();
            pageContextType = item.getPageContextType();
            page_type = item.getPageType();
            video_category = item.video_category;
            coverType = item.getCoverType();
            report_item_params = new PropertiesSafeWrapper();
            // The common parameters go in first, and the item's full report parameters are added
            // after them.
            CommonParams.putCommonParams(report_item_params);
            dtItemParams = ItemReportParams.buildReportMap(item);
            report_item_params.putAll(ReportParams.getFullReportParams(item));
        } else {
            // With no item, the same fields get "-" and firstPage 0, while vid, report_item_params
            // and dtItemParams stay null.
            articleType = "-";
            newsId = "-";
            specialID = "-";
            seq_num = "-";
            firstPage = 0;
        }
        if(DeviceConfig.isDebugMode() && TextUtils.isEmpty(channelId)){
            // This debug warning checks the channel as passed in, before the remap below.
            TipsToast2.getInstance().showTips("warming: video channelId is empty!!!");
        }
        if("news_video_child_recommend".equals(channelId)){
            // The remap runs before the empty check, so "news_video_child_recommend" is stored as
            // "news_video_top" in both channel fields.
            channelId = "news_video_top";
        }
        // An empty or null channel falls back to the default recommend channel id; channelId and
        // channel_id always get the same value.
        this.channelId = TextUtils.isEmpty(channelId) ? ChannelDataManager.getInstance().getDefaultRecommendId() : channelId;
        this.channel_id = TextUtils.isEmpty(channelId) ? ChannelDataManager.getInstance().getDefaultRecommendId() : channelId;
        this.page_id = page_id ;
        playSpecialVideoFrom = PendingSource.getSource();
        // These calls replace the "icon" defaults of pagestartfrom and activefrom with whatever
        // the launch-source helpers return.
        pagestartfrom = IconSource.getSource();
        activefrom = LaunchState.getEntrySource();
        startarticleid = LaunchState.getFromPage();
        startarticletype = LaunchState.getReferrer();
        startTimestamp = LaunchState.getStartTime();
    }
}
