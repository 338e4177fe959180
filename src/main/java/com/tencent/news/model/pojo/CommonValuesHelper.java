/*
 * Reads remote configuration values by key and turns them into typed settings with defaults. Every
 * getter funnels into the string get, which looks the key up in the map from
 * Config.getConfig().getAll() and uses the default when the key is missing, empty or equal to
 * INVALID_VALUE. The int, long and double overloads parse that string and fall back to the default
 * on any parse error. Boolean switches come from comparing an int value with 0 or 1, while
 * getObject and the list getters build richer values from the string form. No state is kept
 * between calls, so each call sees the current map.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.common.Config;
import app.common.log.Log2;
import app.util.AppLog;
import app.netutil.StringUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommonValuesHelper {

    public static final String KEY_SWITCH_RECOMMEND_VIDEO = "recommend_video_detail_switch";
    public static final String KEY_FOLLOW_TIP_SHOW_MIN_PLAY_PROGRESS = "follow_tip_show_min_play_progress";
    public static final String KEY_FOLLOW_TIP_SHOW_TIME = "follow_tip_time_seconds";
    public static final String KEY_SWITCH_SHARE_ICON_PROGRESS = "share_icon_change_play_progress";
    public static final String TAG = "CommonValuesHelper";
    /**
     * Values returned by getNewsDetailToCommentMode; the vertical mode (2) is what callers get
     * when the key is unset or not an integer.
     */
    public static int VERTICAL_COMMENT_MODE = 2;
    public static int HORIZON_COMMENT_MODE = 1;

    public static int getSearchDailyHotCountLimit() {
        return get("searchDailyHotCountLimit", 10);
    }

    public static String getWalletSportsVip() {
        return get("wallet_sports_vip", "");
    }

    /**
     * The literal 10800 is an int, so the int overload of get runs and its result is widened to
     * long.
     */
    public static long getTimelineTimeDisplayThreshold() {
        return get("timeline_time_display_threshold", 10800);
    }

    /**
     * 获取详情页转评模式
     */
    public static int getNewsDetailToCommentMode(){
        return get("newsDetailToComment", VERTICAL_COMMENT_MODE);
    }

    /**
     * 获取新闻详情页尾部相关新闻广告最大显示数目
     */
    public static int getNewsDetailAdMaxShowCount(){
        return get("newsDetailRelateAdMaxShowCount", -1);
    }

    /**
     * 获取新闻详情页相关新闻折叠时,最后一位显示的新闻项的位置
     */
    public static int getNewsDetailExtraRelateNewsLastNum() {
        return get("news_detail_relate_fold_last_num", 2);
    }

    public static int getUnloginMaxCount(){
        return get("unloginHistoryCount", 20);
    }

    public static int getLoginMaxCount(){
        return get("loginHistoryCount",50);
    }

    public static int getReuseMaxCount() {
        return get("android_channel_color_normal_night",1000);
    }

    public static int getReuseReportCount() {
        return get("android_channel_color_normal_night",100);
    }

    public static List<String> getSchemeWhiteUrlHost() {
        // The value is a comma-separated host list. Pieces are not trimmed, so "a, b" yields the
        // entries "a" and " b".
        String whiteUrlHost = get("scheme_url_white_host", "h5.qzone.qq.com");
        AppLog.warn( ":"+whiteUrlHost);
        if (!TextUtils.isEmpty(whiteUrlHost)) {
            // A non-empty value becomes a fixed-size list backed by the split array, so callers
            // cannot add to it. An empty value falls through to a new ArrayList.
            String [] items = whiteUrlHost.split(",");
            if (items != null) {return Arrays.asList(items);}
        }
        return new ArrayList<String>();
    }

    public static String getHotDetailHeaderUrl(){
        return get("hotDetailHeaderUrl","http://images.example/newsapp_ls/0/f0c965ad136a69622b343f0278032e52/0");
    }

    public static int getListCommentNumThreshold() {
        return get("commentShowConditionNumberTL", 10);
    }

    public static int getListReadCountThreshold() {
        return get("readShowConditionNumberTL", 100);
    }

    public static boolean getShowHot24HourTextMode() {
        // Only an exact 1 turns the switch on. A value of 0, 2 or non-numeric text gives false,
        // and the later 1 == and == 1 checks behave the same way.
        return 1 == get("stickHotEventsEntrance", 0);
    }

    public static int getHot24AnimDuration() {
        return get("hotEventsAnimDuration", 600);
    }


    /**获取24热点滚动时长**/
    public static int getHot24LoopDuration() {
        return get("hotEventsLoopDuration", 2500);
    }

    public static boolean getEnableHot24AutoLoop() {
        return 1 == get("enableHotEventsAutoLoop", 0);
    }

    public static boolean enableZhiYinDownload() {
        return get("enable_zhiyin_download", 0) == 1;
    }

    public static int getDailyHotLoopCount(){
        return get("dailyHotLoopCount", 3);
    }

    public static String getQishuFormatStr() {
        return get("exclusive_qishu_format_str", "%s期");
    }
    public static String getPastContentTitle() {
        return get("exclusive_past_content_title", "往期内容");
    }

    // 频道菜单标签颜色
    public static String getChannelColorNormal() {
        return get("android_channel_color_normal", "#A55456");
    }

    public static String getChannelColorSelect() {
        return get("android_channel_color_select", "#D71428");
    }

    public static String getChannelColorNormalNight() {
        return get("android_channel_color_normal_night", "#7A4A51");
    }

    public static String getChannelColorSelectNight() {
        return get("android_channel_color_select_night", "#D12A41");
    }

    // 允许从视频落地页跳回高光时刻视差滚动
    public static boolean isAllowVideoLandingPageJumpBackToVision(){
        return get("jumpToWorldCupChannel",1) == 1;
    }

    public static String getWeiboMsgPromptType() {
        return get("squareTabMsgRemindType","2");
    }

    public static boolean disableMyLikeList(){
        return 1 == get("disableMyLikeList",0);
    }

    /**
     * 是否将热点话题放在顶部
     */
    public static boolean getHotTopicsInTop() {
        return 1 == get("hot_topics_in_top", 0);
    }

    public static String getPushFeedbackConfig() {
        return get("push_dislike_feedback","");
    }

    public static String getPushInterestManagerUrl() {
        return get("push_interest_manage_url","");
    }

    public static int getX5DisableMediaPlaybackRequiresUserGesture() {
        return get("x5DisableMediaPlaybackRequiresUserGesture", 0);
    }

    public static boolean getDisableUCCardEntry() {
        return 1 == get("user_center_card_entry", 0);
    }

    // 推荐频道过期时间配置
    public static int getRecommendChannelsExpireTime(){
        return get("recommendChannelsExpireTime", 7);
    }

    public static int getDownLineTimeIntervalOfLocalChannel(){
        return get("downlineTimeIntervalOfLocalChannel", 20);
    }

    public static boolean getEnableChannelColorChange(){
        // Unlike the == 1 checks elsewhere, any non-zero value, for example 2, enables this
        // switch.
        return get("android_enable_channel_color_change", 0) != 0;
    }

    public static boolean getEnableOpenWordLink() {
        // Inverted flag: the feature is on only when the disable key is 0, so a configured 2 turns
        // it off.
        return get("disable_open_word_link", 0) == 0;
    }

    /**
     * 详情页是否展示微信分享按钮
     */
    public static boolean getEnableDetailWeiXinShareBtn() {
        // Inverted with a different test: only 1 disables the button, so a configured 2 leaves it
        // enabled, unlike getEnableOpenWordLink.
        return get("disable_detail_weixin_sharebutton", 0) != 1;
    }

    public static boolean getDisableMyBuySportsGuess() {
        return get("disable_my_buy_sports_guess_tab", 0) == 1;
    }

    public static boolean getDisableMyBuyDedaoTab() {
        return get("disable_my_buy_dedao_tab", 0) == 1;
    }

    public static boolean isDisableQaEditorToolbar() {
        return get("disable_qa_edit_toolbar", 0) == 1;
    }

    public static int getDisableShareToSinaWeibo() {
        return get("disableShareToSinaWeibo", 0);
    }

    public static boolean isDisableShareToSinaWeibo() {
        // Only a raw value of exactly 1 counts as disabled, and the result is logged on every
        // call.
        boolean disable = (1 == getDisableShareToSinaWeibo());
        AppLog.warn("isDisableShareToSinaWeibo:" + disable);
        return disable;
    }


    public static boolean isUsingOptimizedPushGuide() {
        return get("pushGuideOptimised", 1) == 1;
    }

    public static boolean isSupportShareToMiniProgram() {
        return get("supportShareToMiniProgram", 0) == 1;
    }

    public static boolean isEnableCommentGifRelate() {
        return get("gifRelatedSwitch", 0) == 1;
    }

    public static boolean getIsCommentGifAutoPlay() {
        return get("comment_gif_auto_play", 1) == 1;
    }

    public static boolean getEnableCommentGifEnable() {
        return get("comment_gif_enable", 1) == 1;
    }

    public static int getFirstTimeShowVideoCount() {
        return get("showRelateNewsNum", 8);
    }

    public static int getShowBottomCommentNum() {
        return get("showBottomCommentNum", 4);
    }

    public static int getNewsNotEnoughSlop() {
        return get("newsNotEnoughSlop", 5);
    }

    public static boolean getUseLocalTimeWhenUnset() {
        return get("use_local_time_when_unset", 1) == 1;
    }

    public static int getChannelNoVisitTime() {
        return get("channelNoVisitTime", 7);
    }

    public static int getChannelTipsTime() {
        return get("channelTipsTime", 14);
    }

    /**
     * 竖屏视频播放到该时间阈值时开始展示进度信息.
     */
    public static long getTimeThresholdForVerticalVideoShowProcess() {
        // The int literal selects the int overload of get, so the value is parsed as an int and
        // widened to long.
        return get("time_threshold_vertical_video_process", 60);
    }

    /**
     * 判断是否允许T+L动画
     */
    public static  boolean tLAnimSwitchOn(){
        return get("shouldPerformAnimation", 1) == 1;
    }

    //点赞动画积分档
    public static List<Integer> getCoinPointsList(){

        // The default string parses to the list 100, 200, 300.
        String hitExt = get("hit_ext", "100,200,300");
        List<Integer> pointsList = null;

        try {
            // Items are not trimmed, so "100, 200" fails on " 200". Any failing item throws
            // NumberFormatException, which drops the partial list and goes to the fixed fallback
            // below.
            String points[] = hitExt.split(",");
            // A configured "," splits into an empty array, so it also skips this branch and gets
            // the fallback.
            if(points.length > 0){
                pointsList = new ArrayList<>();
                for(String item:points){
                    pointsList.add(Integer.valueOf(item));
                }

                return pointsList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback equals the parsed default, so a bad value gives the same three points as an
        // unset one.
        pointsList = new ArrayList<>();
        pointsList.add(100);
        pointsList.add(200);
        pointsList.add(300);
        return pointsList;
    }

    /**
     * 获取搜索字数上限
     */
    public static int getSearchLengthLimit() {
        return get("searchLengthLimit", 30);
    }

    /**
     * 每日热点的跳转类型
     */
    public static int getDailyHotJumpType() {
        return get("dailyHotJumpType", 0);
    }

    public static int getBoutiqueRowCountDown() {
        int countDown = get("ywTVLiveDuration", 60);
        AppLog.info(TAG, "getBoutiqueRowCountDown result:" + countDown);
        return countDown;
    }

    /**
     * 根据key 获取配置的字符串
     *
     * @param key           key
     * @param defaultValue  默认值
     */
    @NonNull
    public static String get(String key, String defaultValue) {
        // The whole map is fetched on each call, and a null map is treated like a missing key.
        Map<String,String> map = Config.getConfig().getAll();
        // A missing key is mapped to the INVALID_VALUE sentinel, so the single check below handles
        // both an absent key and a stored sentinel.
        String value = (map != null && map.containsKey(key)) ? map.get(key) : INVALID_VALUE;

        // Missing, empty and sentinel values all give defaultValue. A stored value equal to
        // INVALID_VALUE cannot be told apart from no entry.
        if (StringUtils.isEmpty(value) || INVALID_VALUE.equals(value)) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * The default is passed in as a string, so an absent key hands it back and it parses cleanly.
     * For a configured "abc", parseInt throws and the catch returns defaultValue, so get("x", 10)
     * gives 10.
     */
    public static int get(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignore) {}

        return defaultValue;
    }

    /**
     * Same scheme as the int overload, using Long.parseLong. Callers must pass a long argument,
     * for example 60L, to reach this overload.
     */
    public static long get(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignore) {}

        return defaultValue;
    }

    /**
     * Same scheme using Double.parseDouble. String.valueOf(1.0) gives "1.0", which parses back to
     * the same default.
     */
    public static double get(String key, double defaultValue) {
        try {
            return Double.parseDouble(get(key, String.valueOf(defaultValue)));
        } catch (Throwable ignore) {}

        return defaultValue;
    }

    /**
     * An empty or absent value returns null without calling Gson. Malformed JSON is swallowed and
     * also returns null, so callers must handle null.
     */
    public static <T> T getObject(String key, Class<T> tClass) {
        String json = get(key, "");
        if (!StringUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, tClass);
            } catch (Throwable ignore) {}
        }
        return null;
    }

    /**
     * Sentinel tested by get(String, String). As a compile-time constant it can be used there even
     * though it is declared further down.
     */
    public static final String INVALID_VALUE = "_invalid_common_value";

    public static long getGlobalSessionInterval() {
        // The configured value is in seconds and is converted to milliseconds. The default of 20 *
        // 60 = 1200 seconds gives 1,200,000 ms, which is logged as "20.0 minute".
        long globalSessionInterval = CommonValuesHelper.get("globalSessionInterval", 20 * 60) * 1000;
        Log2.i2("globalsession", "globalSessionInterval=" + globalSessionInterval * 1.0 / 60000 + " minute");
        return globalSessionInterval;
    }
}
