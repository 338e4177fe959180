/*
 * Builds and sends the app's analytics events as static helpers: each method turns one user action
 * or exposure into a set of named properties and passes it to CommonParams, BossReportBuilder,
 * BossReporter or ItemExposeReporter. Most methods take the Application instance as the context
 * and copy fields from an Item, Comment, CpInfo or OpenApp argument under fixed key names, so
 * those key strings and event ids are what the receiving side depends on. The class keeps no
 * mutable state, and callers may use the methods in any order without setup. A few methods branch
 * on their input: reportOpenAppDetail fans out to three reporters, and
 * reportUserCenterH5EntryExposure picks banner and web-cell groups by parity. Several thin aliases
 * at the end forward to the methods above them.
 */
package app.report2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Keywords;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.model.UserCenterEntrys;
import com.tencent.news.ui.tag.TagActivity;

import app.cp.focus.CpFocusBtnHolder;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.news.request.UrlParamHelper;
import app.setting.cache.SettingManager;
import app.manager.AppUsedTimeManager;
import app.usercenter.nav.UserCenterConfigHelper;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Every member is static and every field is a final string constant, so nothing here needs an
 * instance and no call changes state seen by a later one.
 */
public class BossReport {
	public static final String TAG = "BossReportUtils";
	public static final String SHARE_FROM_TITLEBAR = "share_from_titlebar";
	public static final String SHARE_FROM_BOTTOM = "share_from_bottom";
	public static final String CELL_EXPAND = "cell_expand";
	public static final String CELL_COLLAPSE = "cell_collapse";
	public static final String COMMENT = "comment";
	public static final String WEIBO = "weibo";

	/**
	 * 点击添加关注
	 */
	public static void reportAddFocus(){
		// Sends only the event id, with no property set. reportEvent further down does the same
		// for an id the caller supplies.
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_add_focus");
	}
	
	/**
	 * qa 图文暴露
	 * @param channelId
	 * @param item	
	 * @param id
	 */
	public static void reportQaWidgetExposure(String from, String channelId, Item item, String id) {
		Properties properties = new PropertiesSafeWrapper();
		properties.put("from", from);
		// newsId and channelId are written together and only when an item is given, so a null item
		// also drops the channel id even if channelId was passed.
		if(item != null) {
			properties.put("newsId", item.getId());
			properties.put("channelId", channelId);
		}
		// id is optional. When it is null the key is left out rather than written.
		if(id != null) {
			properties.put("id", id);
		}
		// reportChannelNewsEvent builds the same keys under the same null rules but sends them
		// under BossEventIds.QA_WIDGET_ID_EXPOSURE instead of this literal id.
		CommonParams.reportEventForced(Application.getInstance(), "qqnews_article_qa_widget_explosure", properties);
	}
	
	/**
	 * 详情页底部点评论
	 */
	public static void reportGoToCommentClick() {
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_detail_bottom_gotocomment_click");
	}
	
	/**
	 * 搜索入口点击事件
	 * @param entranceFrom
	 * @param searchChannelId
	 */
	public static void reportSearchEntrance(String entranceFrom, String searchChannelId) {
		// Both values are put exactly as passed; there is no null check or fallback, unlike the
		// item-guarded reporters.
		Properties properties = new PropertiesSafeWrapper();
		properties.put("entrance_from", entranceFrom);
		properties.put("search_channel_id", searchChannelId);
		CommonParams.reportEventForced(Application.getInstance(), "qqnews_search_entrance", properties);
	}
	
	/**
	 * 推荐频道搜索事件
	 */
	public static void reportRecmdTabSearch() {
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_recmd_tab_search");
	}
	
	/**
	 * 底部相关稿曝光事件
	 */
	public static void reportBottomSpecialNewsExposure() {
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_exposure_bottom_special_news");
	}
	
	/**
	 * 底部主题模块曝光事件
	 */
	public static void reportBottomTopicModuleExposure() {
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_exposure_bottom_topic_module");
	}
	
	/**
	 * 图集内容页点击量
	 */
	public static void reportDetailPhotoClick(String detailPage){
		Properties properties = new PropertiesSafeWrapper();
		// detail_page is the only property. The matching exposure method below differs only in its
		// event id.
		properties.put("detail_page", detailPage);
		CommonParams.reportEventForced(Application.getInstance(), "boss_detail_photo_click", properties);
	}

	/**
	 * 图集内容页曝光量
	 */
	public static void reportDetailPhotoExposure(String detailPage){
		Properties properties = new PropertiesSafeWrapper();
		properties.put("detail_page", detailPage);
		CommonParams.reportEventForced(Application.getInstance(), "boss_detail_photo_exposure", properties);
	}
	
	/**
	 * 频道气泡提示上报
	 * @param tabId 频道ID
	 */
	public static void reportTabRefreshTipsShown(String tabId) {
		// A null tabId sends nothing. The shown and hidden methods share one event id and are told
		// apart only by action, "1" here and "0" in reportTabRefreshTipsHidden.
		if(tabId != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("tabID", tabId);
			properties.put("action", "1");
			CommonParams.reportEventForced(Application.getInstance(), "boss_tab_refresh_tips_report", properties);
		}
	}
	
	/**
	 * 频道气泡提示上报
	 * @param tabId 频道ID
	 */
	public static void reportTabRefreshTipsHidden(String tabId) {
		// Mirror of reportTabRefreshTipsShown with action "0"; if the event id or the tabID key
		// changes, change both methods together.
		if(tabId != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("tabID", tabId);
			properties.put("action", "0");
			CommonParams.reportEventForced(Application.getInstance(), "boss_tab_refresh_tips_report", properties);
		}
	}
	
	/**
	 * 进入评论输入框的事件，分别上报到不同的boss事件id里面
	 * @param commentType 为 0 时上报详情页评论框点击，其他值上报写评论视图的输入按钮点击
	 */
	public static void reportCommentEntryClick(int commentType) {
		
		// Only exactly 0 takes the first branch. Any other value, including negatives, is counted
		// as the writing-view button.
		if(commentType == 0) {
			CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_detail_comment_edit_click");
		} else {
			CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_writing_view_btn_input");
		}
	}
	
	/**
	 * 有关知乎问题的曝光事件上报
	 * @param from 来源
	 */
	public static void reportZhihuQuestionExposure(String from, String channelId,
			Item item, String jumpUrl) {
		Properties properties = new PropertiesSafeWrapper();
		properties.put("from", from);
		// Same shape as reportQaWidgetExposure: the news id and channel id depend on a non-null
		// item, and the optional last value is stored under jumpUrl instead of id.
		if(item != null) {
			properties.put("newsId", item.getId());
			properties.put("channelId", channelId);
		}
		if(jumpUrl != null) {
			properties.put("jumpUrl", jumpUrl);		
		}
		CommonParams.reportEventForced(Application.getInstance(), "news_detail_zhihu_question_exposure", properties);
	}
	
	/**
	 * 统一事件上报方法
	 * @param tag 事件ID
	 */
	public static void reportEvent(final String tag) {
		// Generic entry for events without properties. The caller supplies the full event id.
		CommonParams.reportEventNoPropsForced(Application.getInstance(), tag);
	}
	
	/**
	 * 表情评论气泡点击量
	 */
	public static void reportEmojiClick(String detailPage){
		Properties properties = new PropertiesSafeWrapper();
		properties.put("detail_page", detailPage);
		CommonParams.reportEventForced(Application.getInstance(), "boss_detail_emoji_click", properties);
	}

	/**
	 * 表情评论气泡曝光量
	 */
	public static void reportEmojiExposure(String detailPage){
		Properties properties = new PropertiesSafeWrapper();
		properties.put("detail_page", detailPage);
		CommonParams.reportEventForced(Application.getInstance(), "boss_detail_emoji_exposure", properties);
	}

	/**
	 * 天气预报上报
	 */
	public static void reportWeatherDetailFailure(String chlid, String chlidName){
		Properties properties = new PropertiesSafeWrapper();
		// Only the channel id and name are reported. reportWeatherGetFailure also carries adcode.
		properties.put("chlid", chlid);
		properties.put("chlidName",chlidName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_weather_detail_failure", properties);
	}

	/**
	 * 上报媒体信息相关事件
	 *
	 * 上报的字段包括媒体名称、媒体id和分类id
	 */
	public static void reportCpInfoEvent(final String key, final CpInfo cpInfo) {
		// A null cpInfo sends nothing. The caller's key becomes the event id, so one method serves
		// several media events with the same three fields.
		if(cpInfo != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

			properties.put("chlname", cpInfo.chlname);
			properties.put("chlid", cpInfo.chlid);
			properties.put("catId", cpInfo.catId);
			CommonParams.reportEventForced(Application.getInstance(), key, properties);
		}
	}

	/**
	 * Same fields as reportCpInfoEvent, plus the page the event came from.
	 */
	public static void reportCpClick(final String key, final CpInfo cpInfo, final String from) {
		// Same three media fields as reportCpInfoEvent, plus from. A null cpInfo again suppresses
		// the whole event.
		if (cpInfo != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("chlname", cpInfo.chlname);
			properties.put("chlid", cpInfo.chlid);
			properties.put("catId", cpInfo.catId);
			properties.put("from", from);
			CommonParams.reportEventForced(Application.getInstance(), key, properties);
		}
	}

	/**
	 * 点击最近搜索
	 *
	 * @param searchword 点击的该词
	 */
	public static void reportClickHistory(String searchword) {
		Properties properties = new PropertiesSafeWrapper();
		// Records the clicked history word under search_word, the same key reportSearchButtonClick
		// uses for a typed search.
		properties.put("search_word", searchword);
		CommonParams.reportEventForced(Application.getInstance(), "qqnews_click_history", properties);
	}

	/**
	 * 点击评论列表item
	 *
	 * @param commentData 评论实体
	 */
	public static void reportMsgNotifyItemClick(final Comment commentData) {
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		// Unlike the null-guarded reporters, this one still sends the event when commentData is
		// null, just without any comment keys. reportMsgUpItemClick, reportAtCommentClick,
		// reportCommentUpClick and reportCommentButtonClick use the same four keys and the same
		// rule.
		if (commentData != null) {
			properties.put("article_id", commentData.getArticleID());
			properties.put("commentid", commentData.getCommentID());
			properties.put("reply_id", commentData.getReplyId());
			properties.put("mediaid", commentData.getMediaID());
		}
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_notify_item_click", properties);
	}

	/**
	 * 点击点赞列表项的点击事件
	 *
	 * @param commentData 评论数据
	 */
	public static void reportMsgUpItemClick(final Comment commentData) {
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		// Same four comment keys as reportMsgNotifyItemClick; only the event id differs.
		if (commentData != null) {
			properties.put("article_id", commentData.getArticleID());
			properties.put("commentid", commentData.getCommentID());
			properties.put("reply_id", commentData.getReplyId());
			properties.put("mediaid", commentData.getMediaID());
		}
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_up_item_click", properties);
	}

	/**
	 * 曝光
	 *
	 * tags 相关上报
	 */
	public static void reportTagViewExposure(final String newsId, final String originalChannel, final Item item) {

		// newsID and originalChannel are always written, whatever the item is.
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.put("newsID", newsId);
		properties.put("originalChannel", originalChannel);

		// Tag fields are added only for a NewsDetailItem with a non-empty keyword list. Any other
		// Item, or null, reports just the two keys above.
		if (item instanceof NewsDetailItem) {
			NewsDetailItem detailItem = (NewsDetailItem) item;
			if (!CollectionUtils2.isEmpty(detailItem.mNewsExtraKeyWordsList)) {

				String tagItemsName = "";
				String tagItemsId = "";

				// Null keywords are skipped. Each remaining keyword appends its name and id
				// followed by a comma, so both strings list the same keywords in the same order.
				// Example: keywords A with id 1 and B with id 2 build "A," then "A,B," and "1,2,".
				for (Keywords key : detailItem.mNewsExtraKeyWordsList) {
					if (key == null) {
						continue;
					}

					tagItemsName += key.getTagname() + ",";
					tagItemsId += key.getTagid() + ",";
				}

				// Cuts the trailing comma, turning "A,B," into "A,B". The length checks stop
				// substring from being called on an empty string when every keyword was null. The
				// catch lets the event still be sent if trimming fails.
				try {
					if (tagItemsName.length() > 0) {
						tagItemsName = tagItemsName.substring(0, tagItemsName.length() - 1);
					}

					if (tagItemsId.length() > 0) {
						tagItemsId = tagItemsId.substring(0, tagItemsId.length() - 1);
					}
				} catch (Exception e) {
				}

				// When every keyword was null, both keys are still written, as empty strings.
				properties.put("tagItemsName", tagItemsName);
				properties.put("tagItemsId", tagItemsId);
			}
		}

		CommonParams.reportEventForced(Application.getInstance(), "boss_tag_view_exposure", properties);
	}

	/**
	 * 点击@的评论列表
	 *
	 * @param commentData 评论实体
	 */
	public static void reportAtCommentClick(final Comment commentData) {
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		if (commentData != null) {
			properties.put("article_id", commentData.getArticleID());
			properties.put("commentid", commentData.getCommentID());
			properties.put("reply_id", commentData.getReplyId());
			properties.put("mediaid", commentData.getMediaID());
		}
		CommonParams.reportEventForced(Application.getInstance(), "boss_at_comment_click_item", properties);
	}

	/**
	 * 上报OpenAppDetailInfo的相关数据
	 * @param schemeFrom 是详情页跳转(detail)还是push跳转(push)
	 * @param chlid 频道ID
	 * @param item
	 */
	public static void reportOpenAppDetail(String schemeFrom, String chlid , Item item){
		// All three reports fire only for a NewsDetailItem whose OpenApp passes both its own
		// availability check and its Android availability check. Otherwise nothing is sent.
		if(item != null && item instanceof NewsDetailItem) {
			OpenApp mOpenApp = ((NewsDetailItem) item).mOpenApp;
			if(mOpenApp != null && mOpenApp.isAvailable() && mOpenApp.getAndroid().isAvailable()) {
				// Order is the open-app exposure event, then the app as a relate-news exposure,
				// then GameBossReporter's recommend exposure, all for the same app.
				reportOpenAppExposure(schemeFrom, chlid, item, mOpenApp);
				reportRelateElraVel(schemeFrom, chlid, mOpenApp);
				GameBossReporter.reportRecommendExposure(mOpenApp);
			}
		}
	}

	/**
	 * 以关联稿的形式上报OpenApp的曝光
	 * @param schemeFrom 非空时按是否为push决定上报的频道
	 * @param chlid 频道ID
	 * @param app OpenApp
	 */
	public static void reportRelateElraVel(String schemeFrom, String chlid, OpenApp app) {
		if (app != null) {
			// Wraps the app in a new Item so it can go through the item exposure pipeline. The app
			// id becomes the item id and the download intro becomes the title.
			Item item = new Item();
			item.id = app.appid;
			// A non-empty schemeFrom overrides the caller's channel: "push" gives news_push, and
			// any other value gives news_jump. Only a null or empty schemeFrom keeps chlid.
			// Example: ("detail", "c1") is reported on channel news_jump.
			if (!StringUtils.isEmpty((CharSequence) schemeFrom)) {
				if ("push".equals(schemeFrom)) {
					chlid = "news_push";
				} else {
					chlid = "news_jump";
				}
			}
			item.chlid = chlid;
			item.title = app.dlIntro;
			item.setReportShowType(6);
			// Passes position 0 under relate_news, and setChannel receives the same chlid written
			// into the item, so the two agree.
			ItemExposeReporter.getInstance().createExposure(item, "relate_news", 0).setChannel(chlid).report();
		}
	}

	/**
	 * 通用应用的打开或下载点击上报
	 * @param clickType 为 771 时表示打开，否则表示下载
	 * @param chlid 频道ID
	 * @param app OpenApp
	 */
	public static void reportGenericAppClick(int clickType, String chlid, OpenApp app) {
		// Only an app that passes both availability checks is reported. Otherwise neither this
		// event nor GameBossReporter's click is sent.
		if (app != null && app.isAvailable() && app.getAndroid().isAvailable()) {
			String appid = app.getAppid();
			String packName = app.getAndroid().getPackName();
			String appName = app.getAndroid().getAppName();
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.setProperty("appID", appid);
			properties.setProperty("packageName", packName);
			properties.setProperty("appName", appName);
			properties.put("chlid", chlid);
			// Only exactly 771 is recorded as "open"; every other value, including 0 or negatives,
			// is recorded as "download".
			if (clickType == 771) {
				properties.setProperty("clickType", "open");
			} else {
				properties.setProperty("clickType", "download");
			}
			CommonParams.reportEventForced(Application.getInstance(), "boss_generic_app_click", properties);
			// The recommend click goes out after the generic click and under the same gate, so the
			// two stay in step.
			GameBossReporter.reportRecommendClick(app);
		}
	}

	/**
	 * 上报收私信点击事件
	 *
	 * @param id 用户ID
	 * @param nickName 用户昵称
	 */
	public static void reportPrivateLetterClick(final String id, final String nickName) {

		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		// Both values are sent as given, with no null guard, under the uin and nick keys.
		properties.put("uin", id);
		properties.put("nick", nickName);

		CommonParams.reportEventForced(
				Application.getInstance(), "boss_my_msg_private_letter_item_click", properties);
	}

	/**
	 * 点击提醒和点赞后面的头像或者item上报
	 *
	 * @param uid Coral的用户ID
	 * @param uin 用户的unionCode
	 * @param vType 用户的认证类型
	 */
	public static void reportMsgUpHeadClick(String uid, String uin, int vType){

		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.put("coral_uid", uid);
		properties.put("uin", uin);
		// vType goes in as an int, while the two ids go in as strings.
		properties.put("userVipType", vType);

		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_up_head_click", properties);
	}

	/**
	 * 推送状态的上报
	 */
	public static void reportPushState() {
		Properties properties = new PropertiesSafeWrapper();
		// Reads the push setting at call time and encodes it as "1" or "0", so the event reflects
		// the state when it is sent.
		properties.put("pushState", SettingManager.getInstance().getModel().isPushEnabled() ? "1" : "0");
		CommonParams.reportEventForced(Application.getInstance(), "boss_push_state", properties);
	}

	/**
	 * OM相关上报
	 * @param schemeFrom schemeFrom
	 * @param type  点击类型
	 * @param item       item
	 * @param cpInfo     CpInfo，上报媒体名称和媒体id
	 */
	public static void reportOmClick(String schemeFrom, Item item, String type, CpInfo cpInfo) {
        Properties properties = new PropertiesSafeWrapper();
        // type and schemeFrom are always written. The item and cpInfo fields are each added only
        // when that argument is non-null, so either argument may be null on its own.
        properties.put("type", type);
        properties.put("schemeFrom", schemeFrom);
        if(item != null) {
            properties.put("newsId", item.getId());
            properties.put("articleType", item.getArticletype());

        }
        if(cpInfo != null) {
            // Media name and id come from the CpInfo channel fields chlname and chlid.
            properties.put("mediaName", cpInfo.chlname);
            properties.put("mediaId", cpInfo.chlid);
        }
        CommonParams.reportEventForced(Application.getInstance(), "news_detail_om_click", properties);
	}

	/**
	 * 天气预警上报
	 */
	public static void reportWeatherValidTime(String adcode, String chlid, String chlidName){
		Properties properties = new PropertiesSafeWrapper();
		// Same channel pair as the other weather events, plus adcode.
		properties.put("adcode", adcode);
		properties.put("chlid",chlid);
		properties.put("chlidName",chlidName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_local_channel_weather_valid_time", properties);
	}
	
	/**
	 * 频道主题模块item点击上报
	 * @param tabId
	 * @param item 点击的新闻的item
	 */
	public static void reportModuleItemBodyClick(final String tabId, Item item) {
		// Only items that report themselves as module item bodies are sent. Any other item, or
		// null, produces no event.
		if(item != null && item.isModuleItemBody()) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			
			properties.put("id", item.id);
			properties.put("title", item.title);
			properties.put("url", item.url);
			properties.put("articletype", item.articletype);
			/**
			 * moduleType 上报规则
			 * 0：频道主题模块
			 * 1：底部主题模块
			 * 2：其他主题模块
			 */
			properties.put("moduleType", item.isChannelModuleItemBody() ? "0"
						: item.isTopicModuleItemBody() ? "1" : "2");
			// The moduleType above tests channel module before topic module, so an item matching
			// both reports "0". channelId comes from the caller's tabId, not from the item.
			properties.put("channelId", tabId);
			properties.put("moduleId", item.getModuleId());
			
			CommonParams.reportEventForced(Application.getInstance(), "boss_module_item_body_click", properties);
		}
	}
/**
	 * 点击我tab映射页面顶部的登录连接或公益入口
	 * @param whichImg 被点击的图片的代码：-1 公益，0 QQ，1 微信，3 魅族，4 华为
	 */
	public static void reportUpperLoginClick(int whichImg) {
		// Any code outside the listed cases, such as 2, leaves clickFrom as the empty string; the
		// event is still sent.
		String text = "";
		switch (whichImg) {
		case -1:
			text = "CLICK_GONG_YI";
			break;
		case 3:
			text = "LOGIN_TYPE_MEIZU";
			break;
		case 1:
			text = "LOGIN_TYPE_WEIXIN";
			break;
		case 0:
			text = "LOGIN_TYPE_QQ";
			break;
		case 4:
			text = "LOGIN_TYPE_HUAWEI";
			break;
		}

		// 上报有两个，一个是登陆的类型，一个是阅读时长
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.put("clickFrom", text);
		// readTime is today's usage time, read from AppUsedTimeManager at the moment of the click.
		properties.put("readTime", AppUsedTimeManager.getTodayUsedTime());
		CommonParams.reportEventForced(Application.getInstance(), "boss_tab_me_upper_login_click",
				properties);
	}

	/**
	 * 跳转Open应用详情页，该事件曝光
	 * @param schemeFrom 是详情页跳转(detail)还是push跳转(push)
	 * @param chlid 频道ID
	 * @param item item
	 * @param openAppInfo OpenApp
	 */
	public static void reportOpenAppExposure(String schemeFrom, String chlid, Item item, OpenApp openAppInfo) {
		Properties properties = new PropertiesSafeWrapper();
		// schemeFrom and chlid are always written. newsId, appId and appTitle appear only when
		// their object is present. The three-argument overload passes a null app, so its calls
		// carry no app fields.
		properties.put("schemeFrom", schemeFrom);
		if(item != null) {
			properties.put("newsId", item.getId());
		}
		properties.put("chlid", chlid);
		if(openAppInfo != null) {
			properties.put("appId", openAppInfo.appid);
			properties.put("appTitle", openAppInfo.articleTitle);
		}
		CommonParams.reportEventForced(Application.getInstance(), "news_detail_open_app_exposure",
				properties);
	}

	/**
	 * 新版评论区点赞事件
	 * @param commentData 评论数据
	 */
	public static void reportCommentUpClick(final Comment commentData) {
		// Same four comment keys and null behavior as the message reporters above.
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		if (commentData != null) {
			properties.put("article_id", commentData.getArticleID());
			properties.put("commentid", commentData.getCommentID());
			properties.put("reply_id", commentData.getReplyId());
			properties.put("mediaid", commentData.getMediaID());
		}
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_comment_up_click", properties);
	}

	/**
	 * 打点cell的收缩和扩展事件
	 * @param channel 频道ID
	 * @param type type
	 */
	public static void reportCellExpandOrCollapse(String channel, String type) {
		Properties properties = new PropertiesSafeWrapper();
		// type is passed through unchanged; reportChannelAction forwards here with the same two
		// arguments.
		properties.put("channel", channel);
		properties.put("type", type);
		CommonParams.reportEventForced(Application.getInstance(), "boss_cell_expand_or_collapse", properties);
	}

	/**
	 * qa 组件带 id 的曝光上报
	 * @param id id
	 * @param schemeFrom schemeFrom
	 */
	public static void reportChannelNewsEvent(String schemeFrom, String
			channelId, Item item, String id) {
		// Same keys and null rules as reportQaWidgetExposure. The event id is taken from
		// BossEventIds instead of a literal.
		Properties properties = new PropertiesSafeWrapper();
		properties.put("from", schemeFrom);
		if(item != null) {
			properties.put("newsId", item.getId());
			properties.put("channelId", channelId);
		}
		if(id != null) {
			properties.put("id", id);
		}
		CommonParams.reportEventForced(Application.getInstance(), BossEventIds.QA_WIDGET_ID_EXPOSURE, properties);
	}

	/**
	 * 点击热门分类
	 */
	public static void reportHotCatClick() {
		// Sends only the event id, with no properties.
		CommonParams.reportEventNoPropsForced(Application.getInstance(), "qqnews_click_hot_cat");
	}

	/**
	 * 发生搜索事件
	 * @param keyword
	 */
	public static void reportSearchButtonClick(String keyword) {
		Properties properties = new PropertiesSafeWrapper();
		// The typed keyword goes under search_word, matching reportClickHistory.
		properties.put("search_word", keyword);
		CommonParams.reportEventForced(Application.getInstance(), "qqnews_click_search_btn", properties);
	}

	/**
	 * 邀请回答提醒曝光
	 * @param comment
	 */
	public static void reportQaInviteNotifyExposure(Comment comment) {
		// A null comment sends nothing. The key here is commentId, while the message reporters
		// above write commentid.
		if(comment != null) {
			Properties properties = new PropertiesSafeWrapper();
			properties.put("reply_id", comment.getReplyId());
			properties.put("commentId", comment.getCommentID());
			properties.put("article_id", comment.getArticleID());
			CommonParams.reportEventForced(Application.getInstance(), "boss_qa_invite_notify_exposure", properties);
		}
	}

	/**
	 * 热评曝光
	 *
	 * @param detail SimpleNewsDetail
	 */
	public static void reportHotCommentsExposure(final SimpleNewsDetail detail) {
		// The set is created before the null check so that the bucket id below is added, and the
		// event sent, in every case.
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		//仅在 topComments 不为空时上报详情
		if (detail != null &&
		    detail.topComments != null) {

			// The title is mapped to commentTitleType. A null or empty title gives 0 with
			// commentTitle "". The two fixed titles compared below give 1 and 2. Any other text
			// gives 3, with the text itself recorded.
			final String commentTitle = detail.commentTitle;

			int type = 0;
			if (TextUtils.isEmpty(commentTitle)) {
				properties.put("commentTitle", "");
			} else {
				if ("精选评论".equals(commentTitle)) {
					type = 1;
				} else if ("用户热评".equals(commentTitle)) {
					type = 2;
				} else {
					type = 3;
				}
				properties.put("commentTitle", commentTitle);
			}

			// count is the size of topComments and is 0 for an empty list; the event is still
			// sent.
			properties.put("count", detail.topComments.size());
			properties.put("id", detail.id);
			properties.put("commentTitleType", type);
		}

		// Runs even when detail or topComments is null, in which case the bucket id may be the
		// only property sent.
		UrlParamHelper.putCommentBucketId(properties);

		CommonParams.reportEventForced(Application.getInstance(), "boss_exposure_bottom_hot_comments", properties);
	}

	/**
	 * 天气预报上报
	 */
	public static void reportWeatherGetFailure(String adcode, String chlid, String chlidName){
		Properties properties = new PropertiesSafeWrapper();
		// Same fields as reportWeatherValidTime under a failure event id.
		properties.put("chlid", chlid);
		properties.put("adcode", adcode);
		properties.put("chlidName",chlidName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_local_channel_weather_get_failure", properties);
	}

	/**
	 * 点击分享
	 *
	 * @param item    新闻实体
	 * @param actName 分享箭头
	 * @param share2Other 分享通道名称
	 */
	public static void reportReplyListShareClick(final Item item,
                                                 final String actName, final String share2Other) {
		// A null item sends nothing. Otherwise the share arrow, news id, article type and target
		// channel are recorded.
		if (item != null) {
			Properties properties = new PropertiesSafeWrapper();

			properties.put("type", actName);
			properties.put("newsId", item.getId());
			properties.put("articleType", item.getArticletype());
			properties.put("shareTo", share2Other);
			CommonParams.reportEventForced(Application.getInstance(), "boss_reply_content_list_share_click", properties);
		}
	}


	/**
	 * 切换不同的消息的入口, 则发送数据上去
	 *
	 * @param entrance 入口类型
	 */
	public static void reportMsgEntranceClick(final int entrance) {
		// Codes 21, 22 and 23 map to up, fans and notify. Every other value is still sent, as
		// "unknown".
		String pageName = "unknown";
		switch (entrance) {
			case 21:
				pageName = "up";
				break;
			case 22:
				pageName = "fans";
				break;
			case 23:
				pageName = "notify";
				break;
			default:
				break;
		}

		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.put("clickFrom", pageName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_entrance_click", properties);

	}

	/**
	 * 点击消息, 也就是回复按钮, 弹出框
	 *
	 * @param commentData 要回复的评论
	 */
	public static void reportCommentButtonClick(final Comment commentData
	) {
		// Same four comment keys and null behavior as reportMsgNotifyItemClick.
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		if (commentData != null) {
			properties.put("article_id", commentData.getArticleID());
			properties.put("commentid", commentData.getCommentID());
			properties.put("reply_id", commentData.getReplyId());
			properties.put("mediaid", commentData.getMediaID());
		}
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_comment_btn_click",
				properties);
	}

	/**
	 * 图文专家在QA互动流中点击邀请回答
	 * coralUid 被邀请者的coral uid
	 * articalId 文章的id
	 */
	public static void reportQaUserListInviteClick(String coralUid, Item item) {
		// A null item sends nothing. The invited user's id is written as given, without a null
		// check.
		if(item != null) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("articalId", item.getId());
            properties.put("coralUid ", coralUid);
            CommonParams.reportEventForced(Application.getInstance(), "boss_qa_user_list_invite_click ", properties);
        }
	}

	/**
	 * 以qq,微信,朋友圈等渠道分享。
	 *
	 * @param item        本条新闻
	 * @param action      由哪个点击事件触发
	 * @param share2Other 分享到何处
	 */
	@Deprecated
	public static void reportNewsShare(final Context context, final Item item, String action,
									   String share2Other, String activityName, String fromWhereStr) {
		// A null item sends nothing. This uses BossReportBuilder with the caller's context rather
		// than CommonParams. It passes the whole item, adds the last channel known to
		// ItemExposeReporter, and adds the share details as separate keys.
		if (item != null) {
			new BossReportBuilder("news_detail_share")
					.setContext(context)
					.putItem(item)
					.put2("channel", ItemExposeReporter.getLastChannel())
					.put2("type", action)
					.put2("newsId", item.getId())
					.put2("articleType", item.getArticletype())
					.put2("shareTo", share2Other)
					.put2("activityName", activityName)
					.put2("fromWhereStr", fromWhereStr)
					.send();
		}
	}

	/**
	 * 上报版本信息
	 * @param tag
	 * @param newsVersion
	 */
	public static void reportVersionChangeEvent(String tag, NewsVersion newsVersion) {
		// Only the version string is taken from newsVersion. A null newsVersion sends nothing.
		if(newsVersion != null) {
			reportVersionUpdate(tag, newsVersion.getVersion());
		}
	}

	/**
	 * 上报因版本更新引起的事件
	 * @param tag
	 */

	public static void reportVersionUpdate(String tag, String version) {
		Properties properties = new PropertiesSafeWrapper();
		// new_version is the caller's string, and old_version is whatever MobileUtil.getAppChannel
		// returns at call time. The tag becomes the event id.
		properties.put("old_version", MobileUtil.getAppChannel());
		properties.put("new_version", version);
		CommonParams.reportEventForced(Application.getInstance(), tag, properties);
	}

	@Deprecated
	public static void reportQaAnswerShareClick(final Item item, final String action, final String share2Other) {
		// A null item sends nothing. Same fields as reportReplyListShareClick under a different
		// event id.
		if(item != null) {
			Properties properties = new PropertiesSafeWrapper();
			properties.put("type", action);
			properties.put("newsId", item.getId());
			properties.put("articleType", item.getArticletype());
			properties.put("shareTo", share2Other);
			CommonParams.reportEventForced(Application.getInstance(), "boss_qa_answer_detail_share_click", properties);
		}
	}

	/**
	 * 邀请回答提醒点击
	 * @param comment
	 */
	public static void reportQaInviteNotifyClick(Comment comment) {
		// A null comment sends nothing. Same three keys as reportQaInviteNotifyExposure.
		if(comment != null) {
			Properties properties = new PropertiesSafeWrapper();
			properties.put("reply_id", comment.getReplyId());
			properties.put("commentId", comment.getCommentID());
			properties.put("article_id", comment.getArticleID());

			CommonParams.reportEventForced(Application.getInstance(), "boss_qa_invite_notify_clicked", properties);
		}
	}

	/**
	 * 图文专家在QA页面作答流中点击邀请回答
	 * articalId 文章的id
	 */
	public static void reportQaAnswerListInviteClick(Item item) {
		// A null item sends nothing. Only the item id is recorded.
		if(item != null) {
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("articalId", item.getId());
			CommonParams.reportEventForced(Application.getInstance(), "boss_qa_answer_list_invite_click ", properties);
		}
	}

	/**
	 * 获取 context 对象对应的来源 id
	 *
	 * @param context 上下文
	 * @return 来源 id，无法识别时返回空串
	 */
	public static String resolveSourceId(final Context context) {
		// Starts as "" so that a null context, or a context that is none of the three activity
		// types, returns the empty string. The instanceof checks run in order, so a context
		// matching more than one type takes the first branch. Detail activities yield their item
		// id through Item.safeGetId.
		String ret = "";
		if (null != context) {
			if (context instanceof CpActivity) {
				ret = ((CpActivity) context).getChannelId();
			} else if (context instanceof TagActivity) {
				ret = ((TagActivity) context).getOperationExtraId();
			} else if (context instanceof AbsDetailActivity) {
				ret = Item.safeGetId(((AbsDetailActivity) context).getItem());
			}
		}
		return ret;
	}


	/**
	 * 天气预警上报
	 */
	public static void reportWeatherClick(String chlid, String chlidName, String weatherChname){
		Properties properties = new PropertiesSafeWrapper();
		// Same channel fields as reportWeatherExposure under a click event id.
		properties.put("chlid", chlid);
		properties.put("chlidName",chlidName);
		properties.put("weatherChname", weatherChname);
		CommonParams.reportEventForced(Application.getInstance(), "boss_local_channel_weather_click", properties);
	}

	/**
	 * 返回其他应用入口点击事件
	 */
	public static void reportBackOtherAppClick(String appName){
		Properties properties = new PropertiesSafeWrapper();
		// Only the app name is recorded; reportBackOtherAppExposure sends the same key under its
		// exposure id.
		properties.put("appName",appName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_back_other_app_click", properties);
	}

	/**
	 * 评论列表中回复按钮点击
	 *
	 * @param commentType 列表类型
	 */
	public static void reportCommentReplyButtonClick(final int commentType) {
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		// listType is stored as the int the caller passes; no mapping is applied.
		properties.put("listType", commentType);
		CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_comment_reply_btn_click", properties);
	}

	/**
     * 搜索按钮左侧logo点击事件
     *
	 * @param whichIsShowing 是否正在展示
     */
	public static void reportSearchLeftLogoClick(final boolean whichIsShowing) {
		Properties properties = new PropertiesSafeWrapper();

		// The boolean is stored as passed under shown.
		properties.put("shown", whichIsShowing);

        CommonParams.reportEventForced(Application.getInstance(), "boss_key_search_left_logo_click", properties);
    }

	/**
	 * Always sends eventId. With a null cpInfo the set is empty. focus, recorded as the text
	 * "true" or "false", is added only when both cpInfo and the holder are present.
	 */
	public static void reportCpFocusEvent(String eventId, CpInfo cpInfo, CpFocusBtnHolder cpFocusBtnHolder) {
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		if(cpInfo != null) {
			properties.put("chlid", cpInfo.getChlid());
			properties.put("chlname", cpInfo.getChlname());
			if(cpFocusBtnHolder != null) {
				properties.put("focus", cpFocusBtnHolder.isFocused() + "");
			}
		}
		CommonParams.reportEventForced(Application.getInstance(), eventId, properties);
	}

	/**
	 * 相关稿模块曝光
	 * @param item 相关稿所属的item
	 */
	public static void reportRelateNewsExposure(String channel, Item item, int relateNewsExposeCount, int relateNewsTotalCount) {
		// The two counts are written into a clone rather than into the item passed in, then sent
		// through putItem together with the channel.
		Item itemClone = item.clone();
		itemClone.relateNewsExposeCount = relateNewsExposeCount;
		itemClone.relateNewsTotalCount = relateNewsTotalCount;
		new BossReportBuilder("boss_exposure_relate_news_module")
				.put2("channel", channel)
				.putItem(itemClone)
				.send();
	}

	/**
	 * 天气预报上报
	 */
	public static void reportWeatherExposure(String chlid, String chlidName, String weatherChname){
		Properties properties = new PropertiesSafeWrapper();
		// Same fields as reportWeatherClick under an exposure event id.
		properties.put("chlid", chlid);
		properties.put("chlidName",chlidName);
		properties.put("weatherChname", weatherChname);
		CommonParams.reportEventForced(Application.getInstance(), "boss_local_channel_weather_exposure", properties);
	}

	/**
	 * 上报媒体信息相关事件
	 *
	 * @param eventId event 事件ID
	 * @param cpInfo 实体信息
	 * @param from event params
	 */

	public static void reportPushDetailPlaceholder(final String eventId, final CpInfo cpInfo,
			final String from) {
		// Returns early for a null cpInfo. Otherwise it reports chlid, chlname, h5Url, uin and
		// from under the caller's event id, a wider field set than reportCpClick.
		if (cpInfo == null) {
			return;
		}
		PropertiesSafeWrapper params = new PropertiesSafeWrapper();
		params.put("chlid", cpInfo.chlid);
		params.put("chlname", cpInfo.chlname);
		params.put("h5Url", cpInfo.h5Url);
		params.put("uin", cpInfo.uin);
		params.put("from", from);

		CommonParams.reportEventForced(Application.getInstance(), eventId, params);
	}

	/**
	 * 返回其他应用入口曝光
	 */
	public static void reportBackOtherAppExposure(String appName){
		Properties properties = new PropertiesSafeWrapper();
		// Only the app name is recorded.
		properties.put("appName",appName);
		CommonParams.reportEventForced(Application.getInstance(), "boss_back_other_app_exposure", properties);
	}

	/**
	 * Sends one exposure event per H5 entry in the user center config. Top cell entries always
	 * count. For banner and web-cell groups, isOdd false takes group 0 and isOdd true takes group
	 * 1, and any further groups are ignored. Example: with two banner groups and isOdd true, only
	 * bannerEntry.get(1) is added. A null config or null entry set sends nothing.
	 */
	public static void reportUserCenterH5EntryExposure(boolean isOdd) {
		UserCenterConfig config = UserCenterConfigHelper.getInstance().getOrCreateConfig();
		if (config != null) {
			UserCenterEntrys entrys = config.entry;
			if (entrys != null) {
				List<UserCenterEntry> topCellEntry = entrys.topCellEntry;
				List<List<UserCenterEntry>> bannerEntry = entrys.bannerEntry;
				List<List<UserCenterEntry>> webCellEntry = entrys.webCellEntry;

				List<UserCenterEntry> reportList = new ArrayList<>();

				//添加顶部用户中心-H5入口
				if (topCellEntry != null) {
					reportList.addAll(topCellEntry);
				}
				//添加banner中的-H5入口
				if (bannerEntry != null) {
					// The size checks keep get(0) and get(1) in range when a list has fewer than
					// two groups; an empty list adds nothing.
					int bannerLength = bannerEntry.size();
					if (bannerLength > 0) {
						List<UserCenterEntry> banner1Entry = (List<UserCenterEntry>) bannerEntry.get(0);
						if (!isOdd) {
							reportList.addAll(banner1Entry);
						}
					}
					if (bannerLength > 1) {
						List<UserCenterEntry> banner2Entry = (List<UserCenterEntry>) bannerEntry.get(1);
						if (isOdd) {
							reportList.addAll(banner2Entry);
						}
					}
				}

				//添加用户中心中间-H5入口
				if (webCellEntry != null) {
					// Same parity rule as the banner groups: an even call takes web group 0 and an
					// odd call takes group 1.
					int webCellLength = webCellEntry.size();
					if(webCellLength > 0) {
						List<UserCenterEntry> web1CellEntry = (List<UserCenterEntry>) webCellEntry.get(0);
						if (!isOdd) {
							reportList.addAll(web1CellEntry);
						}
					}
					if(webCellLength > 1) {
						List<UserCenterEntry> web2CellEntry = (List<UserCenterEntry>) webCellEntry.get(1);
						if (isOdd) {
							reportList.addAll(web2CellEntry);
						}
					}
				}

				//遍历上报
				for (UserCenterEntry entry : reportList) {
					// Null entries and any switchType other than 1 are skipped. Each kept entry
					// gets its own event, so an entry listed in two selected groups is reported
					// twice.
					if (entry != null && 1 == entry.switchType) {
						new BossReportBuilder("user_center_view_h5_entry_exposure")
								.put2("id", entry.id)
								.put2("switchTitle", entry.switchTitle)
								.put2("h5Url", entry.h5Url)
								.put2("upVer", entry.upVer)
								.send();
					}
				}
			}
		}
	}

	/**
	 * Returns early for a null item. newsId comes from the item, while detailNewsId comes from the
	 * separate id argument.
	 */
	public static void reportOpenTopicNewsClick(final Item item, final String tabId, final String id, final String tpid) {
		if(item == null) {
			return;
		}
		Properties properties = new PropertiesSafeWrapper();
		properties.put("newsId", item.id);
		properties.put("channelId", tabId);
		properties.put("detailNewsId", id);
		properties.put("tpid", tpid);
		CommonParams.reportEventForced(Application.getInstance(), "boss_open_topic_news_click_in_newsdetail", properties);
	}

	/**
	 * Returns early for a null item. Only the item id and the caller's tab id are recorded.
	 */
	public static void reportBottomSpecialNewsClick(final Item item, final String tabId) {
		if(item == null) {
			return;
		}
		Properties properties = new PropertiesSafeWrapper();
		properties.put("newsId", item.id);
		properties.put("channelId", tabId);
		CommonParams.reportEventForced(Application.getInstance(), "boss_click_bottom_special_news", properties);
	}

	/**
	 * With a non-empty id, the click goes under BossEventIds.QA_WIDGET_ID_CLICK with that id. A
	 * null or empty id falls back to a separate event with no properties. Both paths use the
	 * caller's context.
	 */
	public static void reportQaWidgetClick(final Context context, final String id) {
		if (!TextUtils.isEmpty(id)) {
			Properties properties = new PropertiesSafeWrapper();
			properties.put("id", id);
			CommonParams.reportEventForced(context, BossEventIds.QA_WIDGET_ID_CLICK, properties);
		} else {
			CommonParams.reportEventNoPropsForced(context, "qqnews_article_qa_widget_clicked");
		}
	}

	/**
	 * Sends two events for one tap: first the focus click with the tag id and name through
	 * Application, then the keyword click through the caller's context with the news id, channel,
	 * scheme source and the same tag. If either argument is null, neither event is sent.
	 */
	public static void reportKeywordFocusClick(Context context, NewsDetailItem newsDetailItem, Keywords keyWord) {
		if (newsDetailItem == null || keyWord == null) {
			return;
		}
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.setProperty("tagId", keyWord.getTagid());
		properties.setProperty("tagName", keyWord.getTagname());
		CommonParams.reportEventForced(Application.getInstance(), "boss_detail_focus_click", properties);

		PropertiesSafeWrapper p2 = new PropertiesSafeWrapper();
		p2.put("newsId", newsDetailItem.id);
		p2.put("channelId", newsDetailItem.mNewsExtraChlid);
		p2.put("from", newsDetailItem.mNewsExtraSchemeFrom);
		p2.put("boss_key_word_name", keyWord.getTagname());
		p2.put("boss_key_word_id", keyWord.getTagid());
		CommonParams.reportEventForced(context, "boss_key_word_click", p2);
	}

	/**
	 * Returns early for a null item. The channel and scheme source are read from the detail item's
	 * extra fields, not passed in.
	 */
	public static void reportKeywordChannelPreviewClick(Context context, NewsDetailItem newsDetailItem) {
		if(newsDetailItem == null) {
			return;
		}
		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		properties.put("newsId", newsDetailItem.id);
		properties.put("channelId", newsDetailItem.mNewsExtraChlid);
		properties.put("from", newsDetailItem.mNewsExtraSchemeFrom);
		CommonParams.reportEventForced(context, "boss_key_channel_preview_click", properties);
	}

	public static void reportRelatedNewsClick(final Context context, final String schemeFrom, final String tabId, final Item detailNewsItem) {
		// A null item returns before anything is sent, including the push detail view report
		// below.
		if(detailNewsItem == null) {
			return;
		}
		// 点击相关稿上报push
		PushDetailReporter.reportDetailView(context, "goToDeeperLevel");

		PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
		// The item's parameters are copied in first, so the explicit newsId, channelId and from
		// put afterwards replace any values under the same keys.
		CommonParams.putItemParams(properties, detailNewsItem);
		// Unlike reportRelateElraVel, a null or empty schemeFrom falls through to "news_jump"
		// here. Only the exact value "push" maps to "news_push".
		String from = ("push".equals(schemeFrom)) ? "news_push" : "news_jump";
		properties.put("newsId", detailNewsItem.id);
		properties.put("channelId", tabId);
		properties.put("from", from);
		CommonParams.reportEventForced(context, "boss_related_news_click", properties);
    }

	/**
	 * 大图视频item点击上报
	 * @param tabId 频道ID
	 * @param subType 子类
	 * @param item 点击的新闻的item
	 */
	public static void reportBigVideoItemClick(final String tabId, final String subType, final Item item){
		// A null item sends nothing. Same fields as reportPushNormalItemClick, plus sub_type.
		if (item != null)
		{
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("chlid", tabId);
			properties.put("id", item.id);
			properties.put("algVer", item.alg_version);
			properties.put("title", item.title);
			properties.put("url", item.url);
			properties.put("sub_type", subType);
			CommonParams.reportEventForced(Application.getInstance(), "boss_big_video_item_click", properties);
		}
	}

	/**
	 *
	 * 普通推送item点击上报
	 * @param tabId 频道ID
	 * @param item 点击的新闻的item
	 */
	public static void reportPushNormalItemClick(final String tabId, final Item item){

		// A null item sends nothing. The channel comes from tabId, and the rest comes from the
		// item.
		if (item != null)
		{
			PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
			properties.put("chlid", tabId);
			properties.put("id", item.id);
			properties.put("algVer", item.alg_version);
			properties.put("title", item.title);
			properties.put("url", item.url);

			CommonParams.reportEventForced(Application.getInstance(), "boss_push_normal_item_click", properties);
		}
	}

	/**
	 * Alias that forwards to reportCellExpandOrCollapse, so the event id is
	 * boss_cell_expand_or_collapse.
	 */
	public static void reportChannelAction(String channel, String type) {
		reportCellExpandOrCollapse(channel, type);
	}

	/**
	 * Goes through BossReporter with a plain HashMap instead of a PropertiesSafeWrapper. The
	 * channel is the only property, and event is the event id.
	 */
	public static void reportChannelEvent(String channel, String event) {
		HashMap<String, String> props = new HashMap<>();
		props.put("chlid", channel);
		BossReporter.reportEvent(event, props);
	}

	/**
	 * Alias for reportHotCommentsExposure with identical behavior, including on null.
	 */
	public static void reportHotCommentExposure(final SimpleNewsDetail detail) {
		reportHotCommentsExposure(detail);
	}

	/**
	 * Alias that sends the bottom special news exposure event.
	 */
	public static void reportSpecialModuleExposure() {
		reportBottomSpecialNewsExposure();
	}

	/**
	 * Alias that sends the bottom topic module exposure event.
	 */
	public static void reportTopicModuleExposure() {
		reportBottomTopicModuleExposure();
	}

	/**
	 * Overload with no app, so appId and appTitle are never written.
	 */
	public static void reportOpenAppExposure(String schemeFrom, String chlid, Item item) {
		reportOpenAppExposure(schemeFrom, chlid, item, null);
	}

	/**
	 * Alias for reportTagViewExposure with the same arguments.
	 */
	public static void reportChannelTagExposure(final String newsId, final String originalChannel, final Item item) {
		reportTagViewExposure(newsId, originalChannel, item);
	}

	/**
	 * Pass-through that keeps the caller's context instead of the Application instance.
	 */
	public static void reportEventForced(Context context, String eventId, Properties props) {
		CommonParams.reportEventForced(context, eventId, props);
	}

	/**
	 * Pass-through for events without properties, using the caller's context.
	 */
	public static void reportEventNoPropsForced(Context context, String eventId) {
		CommonParams.reportEventNoPropsForced(context, eventId);
	}

	/**
	 * The only method here that calls the CommonParams variant without Forced in its name.
	 */
	public static void report(Context context, String eventId) {
		CommonParams.reportEventNoProps(context, eventId);
	}
}
