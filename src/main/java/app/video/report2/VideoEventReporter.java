/*
 * Builds and sends the video analytics events. Most report methods are thin wrappers that fix
 * module, target or id values and end in reportClickEvent, reportDisplayEvent or reportEventArray.
 * Each event starts from buildCommonProperties and adds the caller's key-value pairs, dropping any
 * with an empty key or value. The result goes to CommonParams.reportEventWithFlag. Click and
 * display reports pass through isReportEnabled, which reads VideoPageState, so page state must be
 * set before reporting. Two static timestamps throttle repeated full-screen, refresh and
 * small-window reports.
 */
package app.video.report2;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.launch.source.LaunchState;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.report2.BossReport;
import app.report2.PageTypeTracker;
import app.startchannel.StartChannelHelper;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.videoutil.VideoDetailUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public class VideoEventReporter {

      /**
       * Time of the last accepted full-screen or refresh-up report; reportFullScreenClick,
       * reportFullScreenWithMap and reportRefreshUp share it, so any one of them can hold back
       * another.
       */
      public static long lastEventTime = 0;
      /**
       * Time of the last accepted small-window report, shared by reportSmallWindowPlayTime and
       * reportVideoPlayClick.
       */
      public static long lastSmallWindowTime = 0;


      public static void reportFullScreenClick(Item item) {
            // Requires more than one second since the last throttled report and a non-empty vid.
            // The timestamp moves only when a report goes out, so with lastEventTime 10000 a call
            // at 10800 is dropped and one at 11001 is sent.
            if(System.currentTimeMillis() - lastEventTime > 1000 && !TextUtils.isEmpty(VideoDetailUtils.getVid(item))){
                  lastEventTime = System.currentTimeMillis();
                  reportClickSimple(VideoEventConstants.PLAYER_FULL_SCREEN,VideoEventConstants.FULL_SCREEN_BTN,
                          VideoDetailUtils.getVid(item),"","");
            }
      }

      public static void reportSmallWindowPlayTime(String time) {
            // Exactly one second is enough here because 1000 is not less than 1000, whereas the
            // full-screen check needs more than 1000.
            if(System.currentTimeMillis() - lastSmallWindowTime < 1000) return;
            lastSmallWindowTime = System.currentTimeMillis();
            reportPlayEvent(VideoEventConstants.VIDEO_SMALL_WINDOW, VideoEventConstants.PLAY_TIME,
                    VideoPageState.getSubChannel(),time);
      }

      /**
       * state, type and extends stay empty, and empty values are left out of the event.
       */
      public static void reportClickSimple(String module,String action,String vid,String alginfo,String tagID){
            reportClickEvent(module,action,vid,"","",alginfo,tagID,"");
      }

      public static void reportModuleDisplay(String module) {
            reportDisplayEvent("",module,"","","","",null);
      }

      /**
       * Sends the same display event as reportModuleDisplay, with only module set and no item.
       */
      public static void reportExposure(String module) {
            reportDisplayEvent("",module,"","","","",null);
      }

      public static void reportRefreshUp(){
            // Uses a 1.5 second window on the full-screen timestamp. A full-screen click at t=0
            // blocks a refresh-up until after 1500 ms, while a refresh-up at t=0 blocks a
            // full-screen click only until after 1000 ms.
            if(System.currentTimeMillis() - lastEventTime > 1500){
                  lastEventTime = System.currentTimeMillis();
                  // LOCAL goes into the type property, and the empty vid, alginfo, tagID and
                  // extends are left out.
                  reportClickTagged(VideoEventConstants.REFRESH_MODULE,VideoEventConstants.UP,VideoEventConstants.
                          LOCAL,"","","","");
            }
      }

      public static void reportSubChannelExposure(String channelName){
            // Sent through reportEventArray directly, so it is not subject to isReportEnabled.
            reportEventArray(VideoEventConstants.SUBCHANNEL_EXPOSURE_EVENT,VideoEventConstants.
                    SUB_CHANNEL_NAME,channelName);
      }

      public static void reportNewsVisited(String newsID,String fromPushType,String artType){
            // Each argument is paired with a fixed key; a null or empty argument drops only its
            // own pair.
            reportEventArray(VideoEventConstants.BOSS_PUSH_NEWS_VISITED,"newsID",newsID,"fromApp",fromPushType,
                    "articleType",artType);
      }

      public static void reportDisplayWithItem(String pageId,String module,String vid,String alginfo,
              String tagID,Item item){
            // The type property stays empty for this wrapper.
            reportDisplayEvent(pageId,module,"",vid,alginfo,tagID,item);
      }

      public static void reportDisplayEvent(String pageId,String module,String type,String vid,String alginfo,
              String tagID,Item item) {
            // Display events go out only if isReportEnabled holds, except for the kuaishouDetail
            // module, which passes this check regardless.
            if (!isReportEnabled() && !VideoEventConstants.KUAISHOU_DETAIL.equals(module)) return;
            reportEventArray(VideoEventConstants.DISPLAY_EVENT, "page_id", pageId, "module", module, "video_id",
                    vid, "type", type, "alginfo", alginfo, "tagID", tagID,
                    "coldBootChannel", StartChannelHelper.getStartChannel());

            // An item whose card has an H5 url adds a second exposure through BossReport after the
            // display event.
            if(item != null){
                  if(item.card != null && item.card.hasH5Url()){   //世界杯活动曝光上报
                        BossReport.reportCpClick("boss_word_cup_om_exposure",item.card,"video_detail");
                  }

            }
      }

      public static void reportCollect(Item item,KkVideosEntity info,String type,String tagId) {
            // On the immersive video detail page, the caller's tagId is replaced by the video id.
            if(TextUtils.equals(VideoPageState.getCurrentPage(),VideoEventConstants.IMMERSE_VIDEO_DETAIL_PAGE)){
                  tagId = getVideoId(item);
            }
            reportClickWithType(VideoEventConstants.MORE_TOOLS_LAYER,VideoEventConstants.COLLECT_BTN,
                    type, getVideoId(item),getAlgInfo(info),tagId);
      }

      public static void reportVideoPlayClick(Item item) {
            // Shares the small-window timestamp, so a play click within one second after a
            // play-time report is dropped, and the other way round.
            if(System.currentTimeMillis() - lastSmallWindowTime < 1000) return;
            lastSmallWindowTime = System.currentTimeMillis();
            // The item's sequence number goes into alginfo; a null item leaves both vid and
            // alginfo empty, so both are dropped.
            reportClickSimple(VideoEventConstants.VIDEO_SMALL_WINDOW,VideoEventConstants.VIDEO_PLAY, getVideoId(item),
                    item != null ? item.getSeq_no() : "","");
      }


      public static void reportFullScreenWithMap(String click, Map<String, String> map) {
            // Unlike reportFullScreenClick there is no vid check here, and the click argument is
            // sent in the video_id property.
            if(System.currentTimeMillis() - lastEventTime > 1000){
                  lastEventTime = System.currentTimeMillis();
                  reportClickWithMap(VideoEventConstants.PLAYER_FULL_SCREEN,VideoEventConstants.
                          FULL_SCREEN_BTN,click,"","",map);
            }
      }

      public static void reportMuteEvent(String subChannel, String click, boolean mute) {
            // subChannel becomes the module, the mute flag becomes the type (mute or empty), and
            // tagID comes from VideoPageState rather than from the caller.
            reportClickEvent(subChannel,click,"","",mute ? "mute" : "","",VideoPageState.getSubChannel(),"");
      }

      public static void reportInterestArea(String click,Item vItem,KkVideosEntity info,String type) {
            // The video id fills both video_id and tagID.
            reportClickWithType(VideoEventConstants.INTEREST_INFO_AREA,click,type,getVideoId(vItem),getAlgInfo(info),getVideoId(vItem));
      }

      public static void reportMoreTools(String click,Item vItem,KkVideosEntity info,String type,String tag) {
            reportClickWithType(VideoEventConstants.MORE_TOOLS_LAYER,click,type,getVideoId(vItem),getAlgInfo(info),tag);
      }

      public static void reportClickWithType(String module,String event,String type,String vid,String alginfo,String tagID) {
            // The type argument is sent under the state property, and the type property stays
            // empty; reportClickTagged and reportClickSixArgs put it under type instead.
            reportClickEvent(module,event,vid,type,"",alginfo,tagID,"");
      }

      public static void reportUninterest(String subChannel, Item vItem, KkVideosEntity info) {
            // The caller's sub channel is the module, so the module varies with the channel.
            reportClickSimple(subChannel,VideoEventConstants.UNINTEREST_BTN,getVideoId(vItem),getAlgInfo(info),"");
      }

      public static void reportBossPageExposureDuration(String time) {
            // Shares its event name with reportBossPageName; only the property key differs.
            reportEventArray(VideoEventConstants.BOSS_PAGE_EXPOSURE,"exposureDuration",time);
      }

      public static void reportBossPageName(String pageName) {
            reportEventArray(VideoEventConstants.BOSS_PAGE_EXPOSURE,VideoEventConstants.PAGE_NAME,pageName);
      }

      public static String getAlgInfo(KkVideosEntity info) {
            // A null entity gives an empty alginfo, which is then left out of the event.
            return info != null ? info.getAlginfo() : "";
      }

      public static String getVideoId(Item vItem) {
            // A missing item, video channel or video gives an empty string, which
            // reportEventWithParams drops.
            return vItem != null && vItem.getVideoChannel() != null && vItem.getVideoChannel().getVideo() != null ?
                    vItem.getVideoChannel().getVideo().vid : "";
      }


      public static void reportEventWithPage(String event, String moduleOrLabelOrCard) {
            // event becomes the module and moduleOrLabelOrCard the target, with the current sub
            // channel as tagID.
            reportClickEvent(event,moduleOrLabelOrCard,"","","","",VideoPageState.getSubChannel(),"");
      }

      public static void reportBigCardDisplay(Item item, KkVideosEntity info) {
            reportDisplayWithItem("", VideoEventConstants.VIDEO_BIG_CARD,getVideoId(item),getAlgInfo(info),"",item);
      }

      public static void reportVideoPreload(String vid, String title, String definition, String time,
                                            String articleType) {
            reportEventArray(VideoEventConstants.VIDEO_PRELOAD_REPORT,"vid",vid,
                    "title","","definition",definition,"preload_time",time, "articleType",articleType);
      }


      public static void reportPreloadCheck(String vid,String title,String definition,String cacheType,String articleType) {
            reportEventArray(VideoEventConstants.VIDEO_PRELOAD_CHECK,"vid",vid,
                    "title","","definition",definition,"cacheType",cacheType, "articleType",articleType);
      }


      public static void reportSubChannelModuleExposure(String page,String time) {
            // Uses the same event name as reportSubChannelExposure, but with module and
            // exposureDuration in place of subChannelName.
            reportEventArray(VideoEventConstants.SUBCHANNEL_EXPOSURE_EVENT,"module",page,"exposureDuration",time);
      }

      public static void reportClickWithMap(String module,String event,String vid,String alginfo,String tagID,Map<String, String> map) {
            // The map is passed along and merged in after the fixed fields.
            reportClickEventWithMap(module,event,vid,"","",alginfo,tagID,"",map);
      }

      public static void reportClickTagged(String module,String event,String type,String vid,String algInfo,
                                           String tagId,String extra) {
            // Unlike reportClickWithType, type goes into the type property and state stays empty;
            // extra is sent as extends.
            reportClickEvent(module,event,vid,"",type,algInfo,tagId,extra);
      }

      public static void reportClickSixArgs(String module,String event,String type,String vid,String algInfo,
                                            String tagId) {
            reportClickEvent(module,event,vid,"",type,algInfo,tagId,"");
      }


      public static void reportPlayEvent(String module, String event, String tagId, String value) {
            // value is sent as extends, tagId as tagID, and every other field stays empty.
            reportClickEvent(module,event,"","","","",tagId,value);
      }

      public static void reportClickEvent(String module,String target,String vid,String state,String type,
                                          String alginfo,String tagID,String extra) {
            // Same check as display events: nothing is sent unless reporting is enabled or the
            // module is kuaishouDetail.
            if (!isReportEnabled() && !VideoEventConstants.KUAISHOU_DETAIL.equals(module)) return;
            reportEventArray(VideoEventConstants.CLICK_EVENT, "module", module, "target", target, "video_id", vid,
                    "state", state, "type", type, "alginfo", alginfo, "tagID", tagID, "extends", extra);
      }

      public static void reportClickEventWithMap(String module,String target,String vid,String state,String type,
                                                 String alginfo,String tagID,String extra,Map<String, String> map) {
            if (!isReportEnabled() && !VideoEventConstants.KUAISHOU_DETAIL.equals(module)) return;
            reportEventWithParams(VideoEventConstants.CLICK_EVENT, map, "module", module, "target", target,
                    "video_id", vid, "state", state, "type", type, "alginfo", alginfo, "tagID", tagID,
                    "extends", extra);
      }

      /**
       * Synchronized on the class, like reportEventWithParams, so the nested call reenters the
       * same monitor. Callers that come straight here, such as the exposure, news-visited and
       * preload reports, skip isReportEnabled.
       */
      public static synchronized void reportEventArray(String eventName, String... eventPropertyArray) {
            reportEventWithParams(eventName, null, eventPropertyArray);
      }

      public static synchronized void reportEventWithParams(String eventName, Map<String, String> paramsMap, String... eventPropertyArray) {
            try {
                  Properties properties = buildCommonProperties();
                  if (eventPropertyArray != null && eventPropertyArray.length >= 2) {
                        // 按 key、value 成对读取，末尾落单的参数忽略
                        for (int i = 0; i < (eventPropertyArray.length / 2) * 2; i += 2) {
                              // With five entries the loop bound is (5/2)*2 = 4, so i is 0 and
                              // then 2, and index 4 is never read. A pair with an empty key or
                              // value is skipped, which keeps any common property of the same key.
                              String key = eventPropertyArray[i];
                              String value = eventPropertyArray[i + 1];
                              if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    properties.setProperty(key, value);
                              }
                        }
                  }
                  // Map entries are applied after the pairs, so a map key that repeats a pair key
                  // or a common property wins; for example, a map holding page_id replaces the
                  // page from VideoPageState.
                  if(paramsMap != null && !paramsMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                              if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils
                                      .isEmpty(entry.getValue())) {
                                    properties.put(entry.getKey(), entry.getValue());
                              }
                        }
                  }
                  // An Exception while building or sending is printed and not rethrown, so a
                  // failed report never reaches the caller.
                  CommonParams.reportEventWithFlag(Application.getInstance().getApplicationContext(), eventName, properties,
                          false);
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }

      /**
       * Works like reportEventArray on a list of alternating keys and values, with no extra map.
       */
      public static synchronized void reportEventList(String eventName, ArrayList<String> eventPropertyList) {
            try {
                  Properties properties = buildCommonProperties();
                  if (eventPropertyList != null && eventPropertyList.size() >= 2) {
                        for (int i = 0; i < (eventPropertyList.size() / 2) * 2; i += 2) {
                              String key = eventPropertyList.get(i);
                              String value = eventPropertyList.get(i + 1);
                              if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    properties.setProperty(key, value);
                              }
                        }
                  }
                  CommonParams.reportEventWithFlag(Application.getInstance().getApplicationContext(), eventName, properties,
                          false);
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }

      public static Properties buildCommonProperties(){
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            // Every event reads page type, network, page ids, channel, versions, login and device
            // fields anew, so it reflects the state at send time.
            prop.setProperty("page_type", PageTypeTracker.getPageType());
            prop.setProperty("networkState", NetStatusUtils.getNetworkName());
            prop.setProperty("page_id",VideoPageState.getCurrentPage());
            prop.setProperty("ref_page_id",VideoPageState.getPreviousPage());
            // The news_video_child_recommend channel is reported with news_video_top as its
            // channel_id.
            if(TextUtils.equals(VideoPageState.getChannel(),"news_video_child_recommend")){
                  prop.setProperty("channel_id",VideoEventConstants.NEWS_VIDEO_TOP);
            }else {
                  prop.setProperty("channel_id",VideoPageState.getChannel());
            }
            prop.setProperty("os_ver", CommonParams.OS_VERSION);
            prop.setProperty("app_ver", CommonParams.APP_VERSION);
            prop.setProperty("alverex", AlveRexSdk.getInstance().getAlveRex());
            prop.setProperty("omgbizid", AlveRexSdk.getInstance().getOmgBizId());
            prop.setProperty("is_auto", "1");
            prop.put("call_type", LaunchState.getEntrySource());
            UserInfo user = UserInfoManager.getUserInfo();
            // vuid is added only for a user whose main account is available.
            if(user != null && user.isMainAvailable()){
                  prop.setProperty("vuid", user.getEncodeUinOrOpenid());
            }
            // A WeChat openid sets login_type 2 and wins when a QQ id also exists; only a QQ id
            // gives 1; neither gives 3.
            if(!StringUtils.isEmpty(CommonParams.getWxOpenid())){
                  prop.setProperty("login_type", "2");
                  prop.setProperty("wx_openid", CommonParams.getWxOpenid());
            }else if(!StringUtils.isEmpty(CommonParams.getQqUserId())){
                  prop.setProperty("login_type", "1");
                  prop.setProperty("qq", CommonParams.getQqUserId());
            }else{
                  prop.setProperty("login_type", "3");
            }
            prop.setProperty("imei", DeviceUtils2.getImei());
            return prop;
      }


      public static boolean isReportEnabled() {
            // True when the current page is non-empty and not other, or when it is other while the
            // install channel is news_video_top. For example, page other on any other install
            // channel turns click and display reports off.
            return !TextUtils.isEmpty(VideoPageState.getCurrentPage()) && (!TextUtils
                    .equals(VideoPageState.getCurrentPage(),VideoEventConstants.OTHER_PAGE) || TextUtils.equals
                    (NewsInstallChannelUtil.getChannel(),VideoEventConstants.NEWS_VIDEO_TOP) );
      }

      public static void report(String eventName, String module, String pageId) {
            // module is used as a property key and pageId as its value, added to the common
            // properties without the isReportEnabled check.
            reportEventArray(eventName, module, pageId);
      }

      /**
       * The comment page event of a video detail (module, action and type), filed as the dark-mode
       * detail files it.
       */
      public static void reportCommentPage(String module, String action, String type, String channel, Item item, Map<String, String> eventMap) {
            app.video.detail.darkmode.BossReporter.reportCommentPage(module, action, type, channel, item, eventMap);
      }

      /**
       * A button of the more-tools layer (share panel) of a video was clicked.
       */
      public static void reportButtonClick(String click, Item vItem, KkVideosEntity info, String type, String tag) {
            reportMoreTools(click, vItem, info, type, tag);
      }

      public static void reportSelect(String module,String event,String type,String vid,String algInfo,
                                      String tagId) {
            // type goes into the type property, with state empty.
            reportClickSixArgs(module,event,type,vid,algInfo,tagId);
      }

      /**
       * These report overloads pick their event by argument count: one argument is a module
       * display, two a page event, three a raw key-value event, five a simple click and seven a
       * tagged click.
       */
      public static void report(String event, String moduleOrLabelOrCard) {
            reportEventWithPage(event, moduleOrLabelOrCard);
      }

      public static void report(String module) {
            reportModuleDisplay(module);
      }

      public static void report(String module,String action,String vid,String alginfo,String tagID) {
            reportClickSimple(module,action,vid,alginfo,tagID);
      }

      public static void report(String module,String event,String type,String vid,String algInfo,
                                String tagId,String extra) {
            reportClickTagged(module,event,type,vid,algInfo,tagId,extra);
      }
}
