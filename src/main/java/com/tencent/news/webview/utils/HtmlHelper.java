/*
 * Static helpers that build HTML fragments for a news detail page shown in a WebView, plus a few
 * methods that open related screens. Most append methods write markup straight into a
 * StringBuilder the caller owns and return without writing when a required input is missing; the
 * get methods return a new String instead. Templates with images take ids and rewritten URLs from
 * a shared NewsContentBuilder, so the order of template calls decides which id each image gets.
 * Several templates read process-wide state (remote config switches, the theme, the follow cache,
 * saved trace flags, debug prefs), so the same input can render differently. The start methods
 * build Intents or Bundles and open activities or a dialog from the given Activity.
 */
package com.tencent.news.webview.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.ChannelHtmlCard;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.GroupPic;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.MobCssItem;
import com.tencent.news.model.pojo.MobJsItem;
import com.tencent.news.model.pojo.MtwcCopyright;
import com.tencent.news.model.pojo.OrderParagraph;
import com.tencent.news.model.pojo.RelCardItem;
import com.tencent.news.model.pojo.RemarkInfo;
import com.tencent.news.model.pojo.SearchWord;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.Voice;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.model.pojo.WxLinkData;
import com.tencent.news.model.pojo.ZhihuItem;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.model.pojo.trace.TraceItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.RssNewsFriendInfo;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;
import com.tencent.news.ui.view.RssWXDialog;

import app.cache.UserFocusCache;
import app.article.meta.ActivityRouter;
import app.article.meta.RemoteConfigHelper;
import app.gallery.GalleryPhotoUtil;
import answer.detail.webview.NewsContentBuilder;
import app.prefs.DataSp;
import app.news.core.prefs.DebugPrefs;
import app.prefs.InterestReportStore;
import app.report2.BossReport;
import app.setting.cache.SettingManager;
import app.valtalio.CommonParams;
import app.guest.focus.CommentPublishDialog;
import app.log.NewsDetailUtil;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import pushback.PushBackHelper;
import app.related.view.WordLinkReporter;
import app.user.session.UserInfoManager;
import app.util.MobileUtil;
import app.util.SdkVersion;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.weibo.util.WeiboUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HtmlHelper {
	/**
	 * Action addresses placed in generated markup as link targets; within this class
	 * GET_VOICE_PLAY is used by the voice template and the trace pair by getTraceTpl, with query
	 * parameters added after the fixed path.
	 */
	public static final String COPY_WECHAT = "https://internal.portal.example/copyWechat";
	public static final String LIKE = "https://internal.portal.example/like";
	public static final String DIS_LIKE = "https://internal.portal.example/dislike";
	public static final String HIDE_LOADING = "https://internal.portal.example/hideLoading";
	public static final String GET_VOICE_PLAY = "https://internal.portal.example/getVoicePlay";


	public static final String ONLINE_ASSETS_URL = "https://static.portal.example/www/newsapp/img/android/";
	
	public static final String OPEN_PUBLISH_VIEW = "https://internal.portal.example/openPublishView";
	public static final String GUEST_HOME_PAGE = "https://internal.portal.example/gotoGuestHomePage";
	public static final String VIEW_PIC = "https://internal.portal.example/viewpic";
	
	public static final String SET_TRACE_NEWS = "https://internal.portal.example/setTraceNews";
	public static final String UN_SET_TRACE_NEWS = "https://internal.portal.example/unSetTraceNews";
	
	/**
	 * Plain int tags with no use in this class, so callers give their meaning.
	 */
	public static final int TYPE_FOR_COMMON = 0;
	public static final int TYPE_FOR_H5_INSPECT = 1;
	
	/**
	 * Pixel heights of the blank space above and below the deleted-answer notice;
	 * appendDeleteUiContent writes them with a "px" suffix.
	 */
	public static final int DELETE_ANSWER_MARGIN_TOP_HEIGHT = 100;
	public static final int DELETE_ANSWER_MARGIN_BOTTOM_HEIGHT = 100;

	/**
	 * Builds a property set from the three values and sends it through the forced report path
	 * under a fixed event name, using the application instance as context. Any value may be passed
	 * through as given, null included, since nothing here checks them.
	 */
	public static void reportFormatterExceptionEvent(String tagId, String tagName, String errorMsg) {
		PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
		propertiesSafeWrapper.put("tagId", tagId);
		propertiesSafeWrapper.put("tagName", tagName);
		propertiesSafeWrapper.put("errorMsg", errorMsg);
		CommonParams.reportEventForced(Application.getInstance(), "Boss_String_Formatter_Exception", propertiesSafeWrapper);
	}

	/**
	 * Height for a 16:9 banner in dp: the screen width is turned into dp first and then scaled.
	 * For example, a screen 360 dp wide gives 360 * 9 / 16 = 202.5, which the int cast cuts to
	 * 202.
	 */
	public static int getBannerHeightDp() {
		return (int) (MobileUtil.pxToDpInt(MobileUtil.getScreenWidth()) * 9 / 16.0f);
	}

	/**
	 * The same 16:9 height in raw pixels: a 1080 px wide screen gives 1080 * 9 / 16 = 607.5, cut
	 * to 607. Dividing by 16.0f makes the math float, so the fraction is only dropped at the cast.
	 */
	public static int getBannerHeightPx() {
		return (int) (MobileUtil.getScreenWidth() * 9 / 16.0f);
	}

	/**
	 * Banner width is the full screen width, in dp here and in raw pixels in getBannerWidthPx
	 * below.
	 */
	public static int getBannerWidthDp() {
		return MobileUtil.pxToDpInt(MobileUtil.getScreenWidth());
	}

	public static int getBannerWidthPx() {
		return MobileUtil.getScreenWidth();
	}
	/**
	 * 复制微信
	 * @param context
	 * @param contentString
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyWeixin(Activity context, String contentString) {
		// A null activity or empty text shows the failure toast and stops, so nothing is copied
		// and no dialog opens.
		if (context == null || contentString == null || contentString.length() <= 0) {
			TipsToast2.getInstance().showGatedDefaultTips("复制失败");
			return ;
		}
		// API 11 and above use the content ClipboardManager with a plain-text ClipData; older
		// levels fall back to the deprecated text ClipboardManager. Both take the same system
		// service name.
		if (SdkVersion.isAtLeastApi11()){
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cp = ClipData.newPlainText(null, contentString);
			clipboard.setPrimaryClip(cp);
		}else{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(contentString);
		}

		// Scans every installed package for one fixed package name. When it is found a themed
		// dialog is shown; otherwise a success toast built from a string resource is shown, so the
		// text is copied in both cases.
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		boolean isWxInstalled = false;
		for (PackageInfo pi : pkgs) {
			if ("com.tencent.mm".equals(pi.packageName)){
				isWxInstalled = true;
				break;
			}
		}
		if (isWxInstalled){
			RssWXDialog wxdialog = new RssWXDialog(context, R.style.MMTheme_DataSheet);
			wxdialog.applyTheme();
			wxdialog.show();
		}else{
			TipsToast2.getInstance().showLegacyTips(context.getResources().getString(R.string.rss_copy_wx_success));
		}
	}
	/**
	 * 获取banner图的链接
	 * @return
	 */
	public static String getBannerImageUrl(SimpleNewsDetail newsDetail) {
		// Returns topPic only when it is non-empty; null details or an empty topPic both give
		// null, which hasBannerImage treats as no banner.
		if (newsDetail != null && !TextUtils.isEmpty(newsDetail.topPic)) {
			return newsDetail.topPic;
		}
		return null;
	}

	/**
	 * 判断是否有大图
	 * @param newsDetail
	 * @return
	 */
	public static boolean hasBannerImage(SimpleNewsDetail newsDetail) {
		return !TextUtils.isEmpty(getBannerImageUrl(newsDetail));
	}

	/** 获取审核状态 */
	public static int getCheckStatus(SimpleNewsDetail newsDetail) {
		// Returns the constant 1 whatever the detail holds, so getCheckStatusStr below always
		// falls through to its empty-string case.
		return 1;
	}

	public static int getCheckWeiboStatus(SimpleNewsDetail newsDetail) {
		// Starts from the AUDITED enum value and overwrites it only when the detail carries a
		// parseable integer string. A value that fails to parse is swallowed and the default is
		// kept.
		int status = WeiBoStatus.AUDITED.getValue();
		if (newsDetail != null && !TextUtils.isEmpty(newsDetail.getWeiboStatus())) {
			try {
				status = Integer.valueOf(newsDetail.getWeiboStatus()).intValue();
			} catch (Exception e) {
			}
		}
		return status;
	}

	public static int getCheckWeiboInteraction(SimpleNewsDetail newsDetail) {
		// Same pattern as the status above with a default of 1: a missing or non-numeric
		// interaction string leaves 1.
		int weiboInteraction = 1;
		if (newsDetail != null && !TextUtils.isEmpty(newsDetail.getWeiboInteraction())) {
			try {
				weiboInteraction = Integer.valueOf(newsDetail.getWeiboInteraction()).intValue();
			} catch (Exception e) {
			}
		}
		return weiboInteraction;
	}

	public static String getCheckStatusStr(SimpleNewsDetail newsDetail) {
		// Maps status 0 and 2 to their fixed labels and every other value to an empty string,
		// which the question-answer title bar prints as is.
		final int status = getCheckStatus(newsDetail);
		if (status == 0) {
			return "审核中";
		} else if (status == 2) {
			return "未采纳";
		}
		return "";
	}

	public static void startPublishView(Activity context, Item item, String channel, String vid, String img, Comment comment) {
		// Packs the extras into an Intent only to collect them as a Bundle for the dialog; no
		// activity is started with this Intent. item and comment are cast to Parcelable, so both
		// must implement it or the cast throws ClassCastException.
		Intent intent = new Intent();
		intent.putExtra("com.tencent.news.write", (Parcelable) item);
		intent.putExtra("com.tencent.news.write.channel", channel);
		intent.putExtra("com.tencent.news.write.vid", vid);
		intent.putExtra("com.tencent.news.write.img", img);
		intent.putExtra("com.tencent.news.write.tran", (Parcelable) comment);
		CommentPublishDialog.showDialog(context, intent.getExtras());
	}

	public static String getDividerTemplate() {
		return "<div class=\"common-divider\"></div>";
	}

	public static String getDividerTemplate(String dividerId) {
		// The id is inserted without quotes, so it has to be a single token with no spaces or
		// quote characters to stay one attribute.
		return "<div class=\"common-divider\"  id=" + dividerId + "></div>";
	}

	public static String getSeperationTemplate() {
		return "<div id=\"seperation\"></div>";
	}

	/** 分隔线的HTML模板 */
	public static void appendSplitLineTpl(StringBuilder stringBuilder) {
		// A null builder is ignored, which lets callers pass an optional builder without checking
		// it first.
		if (stringBuilder == null) {
			return;
		}
		stringBuilder.append("<div class=\"common-divider split-line\"></div>");
	}

	/** 回答之间的分隔线 */
	public static void appendAnswerLine(StringBuilder stringBuilder) {
		if (stringBuilder == null) {
			return;
		}
		stringBuilder.append("<div class=\"answer-divider\"></div>");
	}

	/**
	 * 判断是否有相关卡片
	 * @param newsDetail
	 * @return
	 */
	public static boolean hasRelCard(SimpleNewsDetail newsDetail) {
		// Only checks that rel_card is present; the card's own HTML may still be empty.
		return newsDetail != null && newsDetail.rel_card != null;
	}

	/**
	 * 判断是否有体育聚合标签(体育垂直频道入口)
	 * @param newsDetail
	 * @return
	 */
	public static boolean hasSportAggregation(SimpleNewsDetail newsDetail) {
		if (newsDetail != null) {
			TagLinkInfo aggregation = newsDetail.h5Tag;
			// A remote switch set to 1 turns the sports aggregation entry off even when the detail
			// has an h5Tag; any other value leaves it on.
			boolean disableMobTag = (1 == RemoteConfigHelper.getInstance().getConfig().getDisableMobTag());
			if (aggregation != null && !disableMobTag) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到体育球赛卡片的html
	 * @param newsDetail
	 */
	public static String getSportGameCardHtml(SimpleNewsDetail newsDetail) {
		// Emits the rel card HTML, then a divider only when an aggregation entry will follow, so
		// there is no trailing divider when the card stands alone.
		StringBuilder card = new StringBuilder();
		if (newsDetail != null) {
			RelCardItem relCard = newsDetail.rel_card;
			if (relCard != null) {
				card.append(relCard.getHtml());
				if (hasSportAggregation(newsDetail)) {
					card.append(getDividerTemplate());
				}
			}
		}
		return card.toString();
	}

	/**
	 * 拼装球赛卡片和体育聚合标签这两个模块的展示
	 * 
	 * @param newsDetail
	 * @return
	 */
	public static String getSportGameModuleHtml(SimpleNewsDetail newsDetail) {
		if (newsDetail == null) {
			return "";
		}
		// Wraps the card in its own container and then appends the aggregation entry after it.
		// hasRelCard is passed on so the entry can add its no-game class when no card sits above
		// it.
		StringBuilder content = new StringBuilder();
		boolean hasRelCard = hasRelCard(newsDetail);
		if (hasRelCard) {
			content.append("<div id=\"sportGameContainer\">");
			content.append(getSportGameCardHtml(newsDetail));
			content.append("</div>");
		}
		boolean hasSportAggregation = hasSportAggregation(newsDetail);
		if (hasSportAggregation) {
			appendTagAggregationTpl(newsDetail.h5Tag, hasRelCard, content);
		}
		return content.toString();
	}

	/**
	 * 标签聚合的HTML模板
	 * 
	 * @param tagInfo
	 * @param hasGameCard
	 * @param strBuilder
	 */
	public static void appendTagAggregationTpl(TagLinkInfo tagInfo, boolean hasGameCard, StringBuilder strBuilder) {
		// Both tag name and id are required; if either is empty nothing is written, even when the
		// caller already decided an aggregation exists.
		if (tagInfo == null || TextUtils.isEmpty(tagInfo.getTagname()) || TextUtils.isEmpty(tagInfo.getTagid())) { // 标签为空不展示
			return;
		}
		// With no game card the container gets an extra " no-game" class, giving
		// class="vertical-channel no-game" instead of plain "vertical-channel".
		String noGame = hasGameCard ? "" : " no-game";
		if (strBuilder != null) {
			strBuilder.append("<div id=\"verticalSportEntrance\" class=\"vertical-channel").append(noGame).append("\">");
			// The tag id goes into the link query after is_full_screen=true; name and extra
			// wording are written as raw text with no escaping.
			strBuilder.append("<a href='").append("https://portal.example/openTagLink").append("?is_full_screen=true&id=")
					.append(tagInfo.getTagid()).append("'>").append("<span class=\"channel\"> ").
					append(tagInfo.getTagname()).append("</span><span>").append(tagInfo.getExtWording())
					.append("</span>  <span class=\"right\"></span></a>");
			strBuilder.append("</div>");
		}
	}

	/**
	 * 生成语音模版
	 */
	public static void appendVoiceTpl(Voice voiceInfo, StringBuilder strBuilder) {
		// voiceInfo has no null check; only a null builder returns early.
		if (strBuilder == null) {
			return;
		}
		strBuilder.append("<div class=\"voice-tag\">");
		strBuilder.append("<div class=\"voice-tag-top\">");
		strBuilder.append("<div class=\"voice-tag-icon\">");
		// The avatar starts as a bundled default image; the real URL sits in data-url and the
		// element id is derived from that URL, presumably so page script can swap it in later.
		strBuilder.append(" <img id=\"").append(StringUtils.toHtmlId(voiceInfo.getHead()))
				.append("\" data-url=\"").append(voiceInfo.getHead())
				.append("\" class=\"small-icon\" src=\"./images/default_comment_user_man_icon.png\" />");
		strBuilder.append("</div>");
		strBuilder.append("<div class='voice-title'>").append(voiceInfo.getIntro()).append("</div>");
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"voice-tag-content\">");
		strBuilder.append("<div class=\"voice-tag-control\">");
		strBuilder.append("<div class=\"voice-tag-play-button-cell\">");
		// The play link carries the voice id and opt=start; the progress bar below uses the same
		// id as its element id, tying the two together on the page.
		strBuilder.append("<a href=\"").append(GET_VOICE_PLAY).append("?id=").append(voiceInfo.getId())
				.append("&opt=start\" class=\"voice-tag-play-button need-height-light\">&nbsp;</a>");
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"voice-tag-play-progress-cell\">");
		strBuilder.append("<div class=\"voice-tag-play-value\"><div class=\"voice-tag-play-progress-value\" id=\"").append(voiceInfo.getId()).append("\"></div></div>");
		strBuilder.append("</div>");
		// Duration is parsed as whole seconds, and a non-numeric value throws
		// NumberFormatException out of this method. For example, 125 gives minute 2 and second 5,
		// shown as 2'05”; 45 gives minute 0 and shows only 45”, with the seconds always padded to
		// two digits.
		int duration = Integer.valueOf(voiceInfo.getDuration());
		int minute = duration / 60;
		int second = duration % 60;
		String min_second = String.format("%02d", second);
		String minutesStr = "";
		if (minute > 0) {
			minutesStr = "" + minute + "'" + min_second + "”";
		} else {
			minutesStr = min_second + "”";
		}
		strBuilder.append("<div class=\"voice-tag-play-time-cell\"><div class=\"voice-tag-play-time\"><span>").append(minutesStr).append("</span></div></div>");
		strBuilder.append("</div>");
		strBuilder.append("</div>");
		strBuilder.append("</div>");
	}

	/**
	 * 体育球赛模块的HTML模板
	 * @param strBuilder
	 */
	public static void appendSportGameModuleTpl(final SimpleNewsDetail newsDetail, StringBuilder strBuilder) {
		// Writes the outer module wrapper only when a rel card or an aggregation entry exists, so
		// a detail with neither adds no empty container.
		if (newsDetail == null || strBuilder == null) {
			return;
		}
		final boolean hasRelCard = hasRelCard(newsDetail);
		final boolean hasSportAggregation = hasSportAggregation(newsDetail);
		if (hasRelCard || hasSportAggregation) {
			strBuilder.append("<div id=\"tnSportGameModule\" class=\"tn-sport-game-module\">");
			strBuilder.append(getSportGameModuleHtml(newsDetail));
			strBuilder.append("</div>");
		}
	}

	public static void appendEventTimelineTpl(final SimpleNewsDetail newsDetail, final StringBuilder strBuilder, final NewsContentBuilder newsContentBuilder) {
		// When a timeline exists, newsContentBuilder must be non-null because an image id is taken
		// from it. A timeline with no image writes nothing at all.
		if (NewsDetailUtil.hasTimeLine(newsDetail) && strBuilder != null) {
			final EventTimeLineModule eventTimeLineTpl = NewsDetailUtil.getTimeLine(newsDetail);
			if (eventTimeLineTpl.image == null) {return;}
			// An image id is taken before the URL is built, so this template uses one id from the
			// shared builder even when the URL comes back empty.
			final String timeLineImageBgIdForWebView = newsContentBuilder.nextImageId();
			final String timeLineImageUrl = newsContentBuilder.buildCoverUrl(timeLineImageBgIdForWebView, eventTimeLineTpl.image.getMatchImageUrl());

			// 0.5625 is 9/16, the same 16:9 ratio as the banner: a 360 dp wide screen gives a 202
			// px tall module.
			final int timeLineHeightDp = (int) (MobileUtil.pxToDpInt(MobileUtil.getScreenWidth())
					* 0.5625);
			final String abstractText = eventTimeLineTpl.getLastDesc();
			// Negative side margins of 15px pull the module out to the screen edges, past the 15px
			// page padding the group pic template also offsets.
			final StringBuilder styleStringBuilder = new StringBuilder("style =\"margin-left:-15px;margin-right:-15px;");
			String defaultImgStyleStr = "";
			// With a URL the image becomes the CSS background; without one the default-image class
			// is added instead, and the height is set in both cases.
			if (!TextUtils.isEmpty(timeLineImageUrl)) {
				styleStringBuilder.append("background-image: url(" + timeLineImageUrl + ");");
			} else {									// 获取不到图时使用默认图
				defaultImgStyleStr = "default-image";
			}
			styleStringBuilder.append("height:" + timeLineHeightDp + "px;\"");

			// The whole module is one link, so a tap anywhere opens the timeline detail; title,
			// summary, count and time are inserted as raw HTML.
			strBuilder.append("<a class=\"event-timeline\" href=\"").append("https://portal.example/openEventTimelineDetail").append("\">");
			strBuilder.append("<div class=\"event-timeline-module " + defaultImgStyleStr + "\"").append(styleStringBuilder).append(">");
			strBuilder.append("<div class=\"event-timeline-content\">");
			// 主标题
			strBuilder.append("<div class=\"main-title\">" + eventTimeLineTpl.getTitle() + "</div>");
			// 摘要标题
			strBuilder.append("<div class=\"abstract-title\">" + abstractText + "</div>");
			// 动态信息
			strBuilder.append("<div class=\"bottom-bar\">").append("<span class=\"event-count\">" + eventTimeLineTpl.getDataCount() + "进展</span>").append("<span class=\"time\">" + eventTimeLineTpl.getLastTime() + "</span>").append("<span class=\"arrow-icon\"></span>").append("</div>");

			strBuilder.append("</div>");
			strBuilder.append("</div>");
			strBuilder.append("</a>");
		}
	}

	/**
	 * 生成上下折叠的真相模块
	 * 
	 * @param newsDetail
	 * @param strBuilder
	 * @return void
	 */
	public static void appendCollapseTruthTpl(final SimpleNewsDetail newsDetail, final StringBuilder strBuilder) {
		// Writes the content twice: a truncated abstract that is shown, and the full text in a
		// hidden body. The container's onclick calls unfold in page script, which is expected to
		// swap them.
		if (NewsDetailUtil.hasTruthPlusContent(newsDetail) && strBuilder != null) {
			final String truthPlusContent = NewsDetailUtil.getTruthPlusContent(newsDetail);
			final String collapseTruthAbstractText = StringUtils.truncateText(truthPlusContent);	// 内容截断
			strBuilder.append("<div class=\"collapseTruthContainer module-card-container\" onclick=\"collapseTruthModule.unfold()\">");
			strBuilder.append("<div class=\"color-bar\" style=\"left: 15px; margin-top: 0.3125em;\"></div>");
			strBuilder.append("<div class=\"truthHeader\">");
			strBuilder.append("<div class=\"truthTitle\"></div>");
			strBuilder.append("</div>");
			strBuilder.append("<div id=\"collapseTruthAbstract\" class=\"truthBody abstract\"><p>");
			strBuilder.append(collapseTruthAbstractText);
			strBuilder.append("</p></div>");
			strBuilder.append("<div id=\"collapseTruthBody\" class=\"truthBody hide\">");
			strBuilder.append(truthPlusContent);
			strBuilder.append("</div>");
			strBuilder.append("<div id=\"collapseTruthBottomBar\" class=\"bottom-bar\">");
			strBuilder.append("<div class=\"common-divider split-line\"></div>");
			strBuilder.append("<div class=\"more\"><span>了解更多</span><div class=\"arrow-icon\"></div></div>");
			strBuilder.append("</div>");
			strBuilder.append("</div>");
		}
	}

	/**
	 * 真相包 HTML模板
	 * @param strBuilder
	 */
	public static void appendTruthTpl(final SimpleNewsDetail newsDetail, final StringBuilder strBuilder) {
		// Opens the card, header and body divs but closes only the header, so the caller is
		// expected to append the body content and close the remaining divs.
		if (strBuilder == null) {
			return;
		}
		strBuilder.append("<div class=\"truthContainer module-card-container\">");
		strBuilder.append("<div class=\"color-bar\" style=\"left: 15px; margin-top: 0.3125em;\"></div>");
		strBuilder.append("<div class=\"truthHeader\">");
		strBuilder.append("<div class=\"truthTitle\"></div>");
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"truthBody\">");
	}

	public static void appendSummaryTpl(String title, String summary, StringBuilder strBuilder) {
		if (strBuilder == null) {
			return;
		}

		// Uses the same quotation-mark layout as appendRemarksTpl; summary is written as raw HTML.
		strBuilder.append("<div class=\"summary\">");
		strBuilder.append("<div class=\"start-quotation-mark\"></div>");
		strBuilder.append(summary);
		strBuilder.append("<div class=\"end-quotation-mark\"></div><div class=\"end-quotation-mark-placeholder\"></div>");
		strBuilder.append("</div>");
	}

	public static void appendRemarksTpl(RemarkInfo info, StringBuilder strBuilder) {
		// Name and description are read only when info exists; an empty description returns before
		// anything is written, so a remark with only a name renders nothing.
		String name = null;
		String desc = null;
		if (info != null) {
			name = info.getName();
			desc = info.getDesc();
		}
		if (strBuilder == null || TextUtils.isEmpty(desc)) {
			return;
		}
		strBuilder.append("<div class=\"summary\">");
		strBuilder.append("<div class=\"start-quotation-mark\"></div>");
		strBuilder.append(desc);
		strBuilder.append("<div class=\"end-quotation-mark\"></div><div class=\"end-quotation-mark-placeholder\"></div>");
		strBuilder.append("</div>");
	}

	/**
	 * 频道卡片的HTML模板
	 * @param card
	 * @param referString
	 * @param strBuilder
	 */
	public static void appendChannelHtmlCardTpl(ChannelHtmlCard card, String referString, StringBuilder strBuilder) {
		if (card == null || strBuilder == null) {
			return;
		}
		// The remote switch value 1 hides channel card HTML; the card is also skipped when its
		// HTML is empty, so an empty mob-card wrapper is never written.
		boolean disableMobHtml = (1 == RemoteConfigHelper.getInstance().getConfig().getDisableMobHtml());
		if (!disableMobHtml && !TextUtils.isEmpty(card.getHtml())) {
			strBuilder.append("<div class=\"mob-card\">");
			strBuilder.append(card.getHtml());
			strBuilder.append("</div>");
		}
	}

	/**
	 * 回答被删除时的HTML模板
	 */
	public static void appendDeleteUiContent(NewsContentBuilder contentBuilder, StringBuilder strBuilder, SimpleNewsDetail newsDetail, Item item) {
		// All four inputs must be non-null even though only the builder is written to; missing any
		// of them renders no notice.
		if (contentBuilder == null || strBuilder == null || newsDetail == null || item == null) {
			return;
		}
		strBuilder.append("<div class=\"delete-answer-icon-div\" style=\"margin-top:");
		strBuilder.append(DELETE_ANSWER_MARGIN_TOP_HEIGHT);
		strBuilder.append("px\">");
		strBuilder.append("</div>");
		// The notice text comes from a string resource through the application instance, so it
		// follows the app locale.
		String deletedText = Application.getInstance().getResources().getString(R.string.answer_deleted);
		strBuilder.append("<div class=\"delete-answer-text-div\">");
		strBuilder.append(deletedText);
		strBuilder.append("</div>");
		strBuilder.append("<div style=\"height:");
		strBuilder.append(DELETE_ANSWER_MARGIN_BOTTOM_HEIGHT);
		strBuilder.append("px;width:100%\">");
		strBuilder.append("</div>");
	}

	/**
	 * 组图的HTML模板
	 */
	public static void appendGroupPicTpl(GroupPic groupPic, StringBuilder strBuilder, NewsContentBuilder contentBuilder) {
		// A missing pic returns before anything is written. pic width and height must be numeric
		// strings, because the later parse calls throw NumberFormatException otherwise.
		if (groupPic == null || strBuilder == null || contentBuilder == null) {
			return;
		}
		Image pic = groupPic.getPic();
		String width;
		String height;
		if (pic != null) {
			width = pic.getWidth();
			height = pic.getHeight();
		} else {
			return;
		}
		int boxWidth;
		// Inside a card the box is the screen width in dp minus 48, that is 30 of side padding
		// plus 18; outside a card it is the full width. For example, 360 dp gives 312 inside a
		// card.
		if (contentBuilder.isInsideCard()) {
			boxWidth = MobileUtil.pxToDpInt(MobileUtil.getScreenWidth()) - 30 - 18;
		} else {
			boxWidth = MobileUtil.pxToDpInt(MobileUtil.getScreenWidth());
		}
		String heightStyle = "height:100%";
		int boxHeight = 20;
		String widthStyle;
		// Sizing by natural width against boxWidth 360: width 30 makes a 20x20 box; width 200
		// keeps the natural height and no width style; width 720 with height 480 scales to 480 *
		// (360 / 720) = 240 and fills 100% width.
		if (Integer.parseInt(width) <= 40) {
			widthStyle = "width:20px;";
			boxWidth = 20;
		} else if (Integer.parseInt(width) > 40 && Integer.parseInt(width) < boxWidth) {
			boxHeight = Integer.parseInt(height);
			widthStyle = "";
		} else if (Integer.parseInt(width) >= boxWidth) {
			boxHeight = (int) (Integer.parseInt(height) * (boxWidth / Float.parseFloat(width)));
			widthStyle = "width:100%;";
			heightStyle = "";
		} else {
			widthStyle = "";
			heightStyle = "";
			boxWidth = 0;
			boxHeight = 0;
		}
		String url = pic.getUrl();
		// Metadata goes into custom attributes for page script; title and desc are HTML-escaped
		// here, while id, cid, chlid and link are not.
		strBuilder.append("<div class=\"grouppic-tag\" id=\"").append(groupPic.getId());
		strBuilder.append("\" cid=\"").append(groupPic.getCid());
		strBuilder.append("\" chlid=\"").append(groupPic.getChlid());
		strBuilder.append("\" title=\"").append(htmlText(groupPic.getTitle()));
		strBuilder.append("\" img=\"").append(url == null ? "" : url);
		strBuilder.append("\" url=\"").append(groupPic.getLink());
		strBuilder.append("\" desc=\"").append(htmlText(groupPic.getDesc()));
		strBuilder.append("\"");
		strBuilder.append(" style=\"");
		strBuilder.append("width:").append(boxWidth);
		strBuilder.append("px;height:").append(boxHeight);
		// Outside a card the box shifts left by 15px to offset the page padding and reach the
		// screen edge.
		if (contentBuilder.isInsideCard()) {
			strBuilder.append("px;\">");
		} else {
			strBuilder.append("px;margin-left:-15px;\">");
		}
		// The first three images (image count 0 to 2) load eagerly with their real src; later ones
		// get a transparent placeholder and keep the real URL only in data-src for lazy loading.
		boolean lazyLoad = contentBuilder.getImageCount() >= 3;
		String imgId = contentBuilder.nextImageId();
		// A count badge is added only when totalnum is positive.
		int totalNum = groupPic.getTotalnum();
		if (pic.getUrl() != null) {
			strBuilder.append("<img class=").append(lazyLoad ? "\"lazyload-image\"" : "\"preload-image\"")
					.append(" src=\"").append(lazyLoad ? "./images/transparent.png" : contentBuilder.buildCoverUrl(imgId, pic.getUrl()))
					.append("\" data-src=\"");
			strBuilder.append(contentBuilder.buildCoverUrl(imgId, pic.getUrl()));
			strBuilder.append("\" onload=\"imageLoaded(this);\" onerror=\"onImageLoadError(this);\"");
			strBuilder.append(" data-natural-width=\"").append(width);
			strBuilder.append("\" data-natural-height=\"").append(height);
			strBuilder.append("\" style=\"display:block;").append(widthStyle).append(heightStyle).append("\"/>");
			if (totalNum > 0) {
				strBuilder.append("<span>").append(totalNum).append("图</span>");
			}
		}
		strBuilder.append("</div>");
		// desc is trimmed with no null check, so getDesc must return a non-null string here; a
		// blank description writes no caption block.
		String desc = groupPic.getDesc().trim();
		if (!desc.equals("")) {
			strBuilder.append("<div class=\"image_desc\">");
			strBuilder.append("<span class=\"image_desc_icon\">");
			strBuilder.append("</span>");
			strBuilder.append("<span class=\"image_desc\">");
			strBuilder.append(htmlText(desc));
			strBuilder.append("</span>");
			strBuilder.append("</div>");
		}
	}

	/**
	 * 二级标题栏的HTML模板
	 */
	public static void appendSecondTitle(NewsContentBuilder contentBuilder, StringBuilder strBuilder, SimpleNewsDetail newsDetail, Item item, String referString) {
		if (contentBuilder == null || strBuilder == null || newsDetail == null || item == null) {
			return;
		}
		String icon;
		// A present icon switches the bar into media mode: the om class, a link around the icon,
		// source and issue, and a follow button after the post time.
		if (newsDetail.card == null) {
			icon = "";
		} else {
			icon = newsDetail.card.icon;
		}
		String omClass = !TextUtils.isEmpty(icon) ? " om" : "";
		strBuilder.append("<div class=\"title_bar").append(omClass).append("\">");
		if (!TextUtils.isEmpty(icon)) {
			String imgId = contentBuilder.nextImageId();
			strBuilder.append("<a href='https://portal.example/getRssMedia?type=open&selectedTab="
					+ MediaDataHelper.getSelectedTab(item) + "'>");
			// In text mode the icon image is left out, but the link, source and follow button are
			// still written.
			SettingInfo settingInfo = SettingManager.getInstance().getSettings();
			if (settingInfo != null && !settingInfo.isTextMode()) {
				String coverUrl = contentBuilder.buildCoverUrl(imgId, icon);
				strBuilder.append("<span class='title_bar_media' id='titleBarOmIcon'>");
				strBuilder.append("<img class='trigger_loaded_image' src='")
						.append(coverUrl)
						.append("' onload='triggerImageLoaded(this)' /></span>");
			}
			appendSrcHtml(strBuilder, item, newsDetail.card);
			appendIssueHtml(strBuilder, item);
			strBuilder.append("</a>");
			appendPostTimeHtml(strBuilder, item);
			appendFollowBtnHtml(strBuilder, newsDetail.card);
		} else {
			appendSrcHtml(strBuilder, item, newsDetail.card);
			appendIssueHtml(strBuilder, item);
			appendPostTimeHtml(strBuilder, item);
		}
		// Flag "16" adds an extra tag linking to the original statement; the comparison ignores
		// case.
		if ("16".equalsIgnoreCase(item.getFlag())) {
			strBuilder.append("<a href='https://portal.example/openOriginalStatement'>");
			strBuilder.append("<span class=\"original_tag\"></span>");
			strBuilder.append("</a>");
		}
		strBuilder.append("</div>");
	}

	/**
	 * 问答二级标题栏的HTML模板
	 */
	public static void appendQaSecondTitle(NewsContentBuilder contentBuilder, StringBuilder strBuilder, SimpleNewsDetail newsDetail, Item item) {
		if (contentBuilder == null || strBuilder == null || newsDetail == null || item == null) {
			return;
		}
		// The answer count link appears only when StringUtils.toInt gives a non-negative value for
		// the raw count; the raw string, not the parsed number, is what gets printed.
		String commentNum = item.getCommentNum();
		strBuilder.append("<div class=\"qa-second-title-bar\">");
		strBuilder.append("<a href='https://portal.example/openAddAnswerLink'>");
		strBuilder.append("<span id=\"secondTitleAddAnswer\" class=\"second-title-add-answer\"><i class=\"add-answer-img\"></i>&nbsp;添加回答</span>");
		strBuilder.append("</a>");
		if (StringUtils.toInt(commentNum) >= 0) {
			strBuilder.append("<span id=\"add-answer-click\" class=\"add-answer-line\">&nbsp;&nbsp;|&nbsp;&nbsp;</span>");
			strBuilder.append("<a href='https://portal.example/openQuestionFromAnswerlLink'>");
			strBuilder.append("<span id=\"titleAnswerCount\" class=\"answer-count\">全部");
			strBuilder.append(commentNum);
			strBuilder.append("回答&nbsp;&gt;</span>");
			strBuilder.append("</a>");
		}
		strBuilder.append("<span class=\"date\">");
		strBuilder.append(" ");
		strBuilder.append("</span>");
		// The status label comes from getCheckStatusStr, which gives an empty span for the
		// constant status returned above.
		strBuilder.append("<span id=\"checkStatusBtn\" class=\"check-status\">");
		strBuilder.append(getCheckStatusStr(newsDetail));
		strBuilder.append("</span>");
		strBuilder.append("</div>");
	}

	/** 来源的HTML */
	public static void appendSrcHtml(StringBuilder strBuilder, Item item, CpInfo cp) {
		if (strBuilder == null || item == null) {
			return;
		}
		// The media name wins over the item's own source when the media info has a non-empty name.
		String source = (cp != null && !TextUtils.isEmpty(cp.getChlname())) ? cp.getChlname() : item.getSource();
		strBuilder.append("<span id=\"authorSrc\" class=\"src\">");
		strBuilder.append(htmlText(source));
		strBuilder.append("</span>");
	}

	private static String htmlText(String text) {
		// String.valueOf turns null into the literal text "null" before escaping, so a null field
		// is printed as that word, not left blank.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/** 期数的HTML */
	public static void appendIssueHtml(StringBuilder strBuilder, Item item) {
		if (strBuilder == null || item == null) {
			return;
		}
		String qishu = item.getQishu();
		// Issue is written only when set, preceded by a split icon so it reads as a separate field
		// after the source.
		if (!TextUtils.isEmpty(qishu)) {
			strBuilder.append("<div class=\"source-info-split-icon\"></div><span class=\"src issue\">第");
			strBuilder.append(qishu);
			strBuilder.append("期</span>");
		}
	}

	/** 发布时间的HTML */
	public static void appendPostTimeHtml(StringBuilder strBuilder, Item item) {
		if (strBuilder == null || item == null) {
			return;
		}
		String month = "";
		String dayTime = "";
		boolean hasBoth = false;
		if (item.getTime() != null) {
			try {
				// Parses the item time with a full date-time pattern, then reuses the same
				// formatter to print only the month and then "dd HH:mm". A missing time or a parse
				// error leaves both parts empty and writes an empty span.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(item.getTime());
				format.applyPattern("MM");
				month = format.format(date);
				format.applyPattern("dd HH:mm");
				dayTime = format.format(date);
				hasBoth = !TextUtils.isEmpty(month) && !TextUtils.isEmpty(dayTime);
			} catch (ParseException e) {
			}
		}
		strBuilder.append("<span id=\"post_time\" class=\"src\">");
		strBuilder.append(month);
		// The split icon between month and day is written only when both parts are non-empty.
		strBuilder.append(hasBoth ? "<div class=\"source-info-split-icon\" style=\"margin-right:2px;\"></div>" : "");
		strBuilder.append(dayTime);
		strBuilder.append("</span>");
	}

	public static void appendFollowBtnHtml(StringBuilder strBuilder, CpInfo cp) {
		appendFollowBtnHtml(strBuilder, cp, "");
	}

	/**
	 * The follow button of the media with this id, as a quoted script string for the page's
	 * replaceMediaHtml after the follow state changed.
	 */
	public static String buildMediaHtml(String focusId) {
		// Only the id is set, which is all appendFollowBtnHtml reads from the media info here.
		// JSONObject.quote wraps and escapes the markup as a JSON string literal so it can be
		// passed into page script.
		CpInfo cp = new CpInfo();
		cp.chlid = focusId;
		StringBuilder strBuilder = new StringBuilder();
		appendFollowBtnHtml(strBuilder, cp);
		return org.json.JSONObject.quote(strBuilder.toString());
	}

	/**
	 * 关注按钮的HTML模板
	 */
	public static void appendFollowBtnHtml(StringBuilder strBuilder, CpInfo cp, String from) {
		if (cp == null) {
			return;
		}
		String focusId = cp.getFocusId();
		// The follow state comes from the shared follow cache: a followed media gets the " follow"
		// class and a link type of del, an unfollowed one gets no class and add, so one tap
		// toggles the state.
		boolean isFocused = UserFocusCache.getInstance().isFocused(focusId);
		String followClass;
		String type;
		if (isFocused) {
			followClass = " follow";
			type = "del";
		} else {
			type = "add";
			followClass = "";
		}
		// from is added as an extra query parameter only when non-empty; strBuilder is not
		// null-checked, only cp is.
		String fromParam = !TextUtils.isEmpty(from) ? "&from=" + from : "";
		strBuilder.append("<a id=\"omFollowBtnLink\" href=\"");
		strBuilder.append("https://portal.example/getRssMedia");
		strBuilder.append("?type=").append(type);
		strBuilder.append("&id=").append(focusId);
		strBuilder.append(fromParam);
		strBuilder.append("\">");
		strBuilder.append("<span id=\"omFollowBtn\" class=\"om-follow-btn").append(followClass).append("\">");
		strBuilder.append("<i id=\"omFollowBtnImg\" class=\"om-follow-btn-img").append(followClass).append("\"></i>");
		strBuilder.append("</span>");
		strBuilder.append("</a>");
	}

	public static void appendOmFollowModule(NewsContentBuilder contentBuilder, StringBuilder strBuilder, SimpleNewsDetail newsDetail, Item item) {
		appendOmFollowModule(contentBuilder, strBuilder, newsDetail, item, "", "");
	}

	/**
	 * 媒体关注模块的HTML模板
	 */
	public static void appendOmFollowModule(NewsContentBuilder contentBuilder, StringBuilder strBuilder, SimpleNewsDetail newsDetail, Item item, String descPrefix, String from) {
		if (contentBuilder == null || strBuilder == null || newsDetail == null || item == null) {
			return;
		}
		// A non-empty prefix is followed by one space before the VIP description.
		String prefix = !TextUtils.isEmpty(descPrefix) ? descPrefix + " " : "";
		boolean notLinkable;
		if (newsDetail.card != null) {
			// Link state is taken from the media info when present; with no media info the method
			// returns at the icon check below anyway.
			notLinkable = !WeiboUtils.isLinkable(newsDetail.card);
		} else {
			notLinkable = false;
		}
		CpInfo card = newsDetail.card;
		String icon = "";
		if (card != null) {
			icon = card.icon;
		}
		// Both media info and its icon are required; returning here happens before nextImageId, so
		// a skipped module takes no image id.
		if (card == null || TextUtils.isEmpty(icon)) {
			return;
		}
		// An empty from is treated as "answer", which changes the follow button visibility rule
		// further down and is also passed on into the follow link.
		if (TextUtils.isEmpty(from)) {
			from = "answer";
		}
		strBuilder.append("<div class=\"om-follow-module-container\"><div id=\"OmFollowModule\" class=\"om-follow-module\">");
		String imgId = contentBuilder.nextImageId();
		// Non-linkable media get a bare anchor with no href; media with a channel id open the
		// media page; otherwise the guest page link is used.
		if (notLinkable) {
			strBuilder.append("<a>");
		} else if (!TextUtils.isEmpty(card.chlid)) {
			strBuilder.append("<a href='https://portal.example/getRssMedia?type=open&selectedTab="
					+ MediaDataHelper.getSelectedTab(item) + "'>");
		} else {
			strBuilder.append("<a href='https://portal.example/newGuestActivity'>");
		}
		strBuilder.append("<div class=\"om-head-icon-container\">");
		String coverUrl = contentBuilder.buildCoverUrl(imgId, icon);
		strBuilder.append("<div class='om-head-icon'>");
		strBuilder.append("<img class='trigger_loaded_image' src='")
				.append(coverUrl)
				.append("' onload='triggerImageLoaded(this)' /></div>");
		// In debuggable builds with the fake VIP pref on, test icons and a fixed description are
		// written into the media info object itself, so the change stays on it after this call.
		if (MobileUtil.isDebuggable() && DebugPrefs.isFakeVipIconEnabled()) {
			card.vip_icon = VipIconBinder.getTestVipIcon();
			card.vip_icon_night = VipIconBinder.getTestVipIcon();
			card.vip_desc = "你是大V";
		}
		String vipIcon;
		// The alternate theme picks the night icon, any other theme the day icon.
		if (ThemeManager.getInstance().usesAlternateTheme()) {
			vipIcon = card.vip_icon_night;
		} else {
			vipIcon = card.vip_icon;
		}
		// The head badge needs a head placement, a non-blank icon and an icon that starts with
		// "http"; the name badge below checks the name placement instead, so a single placement
		// decides which badge shows.
		if (VipIconBinder.isHeadVipPlace(card.vip_place) && !StringUtils.isBlank(vipIcon) && vipIcon.startsWith("http")) {
			strBuilder.append("<div class=\"om-v-icon\" style=\"background-image: url('");
			strBuilder.append(vipIcon);
			strBuilder.append("');\"></div>");
		}
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"om-text\">");
		strBuilder.append("<div >");
		strBuilder.append("<span class=\"om-name\">");
		strBuilder.append(htmlText(card.getChlname()));
		strBuilder.append("</span>");
		if (VipIconBinder.isNameVipPlace(card.vip_place) && vipIcon != null && vipIcon.startsWith("http")) {
			String nameIcon = MobileUtil.isDebuggable() && DebugPrefs.isFakeEditorIconEnabled() ? VipIconBinder.getTestEditorIcon() : vipIcon;
			strBuilder.append("<span class=\"om-xiaobian-icon\" style=\"background-image: url('");
			strBuilder.append(nameIcon);
			strBuilder.append("');\">");
			strBuilder.append("</span>");
		}
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"om-desc\">");
		strBuilder.append(prefix);
		strBuilder.append(htmlText(card.getVipDesc()));
		strBuilder.append("</div>");
		strBuilder.append("</div>");
		strBuilder.append("</a>");
		// The follow button is hidden when there is no channel id unless from is "answer" and a
		// uin exists; for example, an answer author with only a uin still gets a visible button.
		// Non-linkable media always hide it.
		String followBtnClass = TextUtils.isEmpty(newsDetail.card.getChlid())
				&& (!"answer".equals(from) || TextUtils.isEmpty(newsDetail.card.getUin())) ? "class=\"hide\""
				: "class=\"show\"";
		if (notLinkable) {
			followBtnClass = "class=\"hide\"";
		}
		RemoteConfigHelper.getInstance().getConfig().getDisableQAReplyEdit();
		getCheckWeiboStatus(newsDetail);
		getCheckStatus(newsDetail);
		// The follow button is always written, only hidden by class, so page script can reveal it
		// without rebuilding the markup; the edit container is always written hidden.
		strBuilder.append("<div id=\"answerOmFollowBtnContainer\" ");
		strBuilder.append(followBtnClass);
		strBuilder.append("> ");
		appendFollowBtnHtml(strBuilder, newsDetail.card, from);
		strBuilder.append("</div>");
		strBuilder.append("<div id=\"answerEditBtnContainer\"  ");
		strBuilder.append("class=\"hide\"");
		strBuilder.append("> ");
		strBuilder.append("</div>");
		strBuilder.append("</div></div>");
	}

	/**
	 * 微博用户关注模块的HTML模板
	 */
	public static void appendOmFollowModuleSylye(NewsContentBuilder contentBuilder, StringBuilder strBuilder, WeiboUserInfo userInfo, Item item, String descPrefix) {
		// Same layout as appendOmFollowModule but driven by the user info, with the head URL as
		// the required icon and the nick as the name.
		if (contentBuilder == null || strBuilder == null || userInfo == null || item == null) {
			return;
		}
		String prefix = !TextUtils.isEmpty(descPrefix) ? descPrefix + " " : "";
		boolean notLinkable = false;
		if (userInfo != null) {
			notLinkable = !WeiboUtils.isLinkable(userInfo);
		}
		String headUrl = "";
		if (userInfo.getHead_url() != null) {
			headUrl = userInfo.getHead_url();
		}
		// A missing head URL returns before nextImageId, so no image id is taken and nothing is
		// written.
		if (TextUtils.isEmpty(headUrl)) {
			return;
		}
		strBuilder.append("<div class=\"om-follow-module-container\"><div id=\"OmFollowModule\" class=\"om-follow-module\">");
		String imgId = contentBuilder.nextImageId();
		if (notLinkable) {
			strBuilder.append("<a>");
		} else {
			strBuilder.append("<a href='https://portal.example/newGuestActivity'>");
		}
		strBuilder.append("<div class=\"om-head-icon-container\">");
		String coverUrl = contentBuilder.buildCoverUrl(imgId, headUrl);
		strBuilder.append("<div class='om-head-icon'>");
		strBuilder.append("<img class='trigger_loaded_image' src='")
				.append(coverUrl)
				.append("' onload='triggerImageLoaded(this)' /></div>");
		// As in the media module, debug builds can overwrite the VIP fields on the passed user
		// info with test values.
		if (MobileUtil.isDebuggable() && DebugPrefs.isFakeVipIconEnabled()) {
			userInfo.vip_icon = VipIconBinder.getTestVipIcon();
			userInfo.vip_icon_night = VipIconBinder.getTestVipIcon();
			userInfo.vip_desc = "我是大V";
		}
		String vipIcon;
		if (ThemeManager.getInstance().usesAlternateTheme()) {
			vipIcon = userInfo.vip_icon_night;
		} else {
			vipIcon = userInfo.vip_icon;
		}
		if (VipIconBinder.isHeadVipPlace(userInfo.vip_place) && !StringUtils.isBlank(vipIcon) && vipIcon.startsWith("http")) {
			strBuilder.append("<div class=\"om-v-icon\" style=\"background-image: url('");
			strBuilder.append(vipIcon);
			strBuilder.append("');\"></div>");
		}
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"om-text\">");
		strBuilder.append("<div >");
		strBuilder.append("<span class=\"om-name\">");
		strBuilder.append(htmlText(userInfo.nick));
		strBuilder.append("</span>");
		if (VipIconBinder.isNameVipPlace(userInfo.vip_place) && vipIcon != null && vipIcon.startsWith("http")) {
			String nameIcon = MobileUtil.isDebuggable() && DebugPrefs.isFakeEditorIconEnabled() ? VipIconBinder.getTestEditorIcon() : vipIcon;
			strBuilder.append("<span class=\"om-xiaobian-icon\" style=\"background-image: url('");
			strBuilder.append(nameIcon);
			strBuilder.append("');\">");
			strBuilder.append("</span>");
		}
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"om-desc\">");
		strBuilder.append(prefix);
		strBuilder.append(htmlText(userInfo.getVip_desc()));
		strBuilder.append("</div>");
		strBuilder.append("</div>");
		strBuilder.append("</a>");
		RemoteConfigHelper.getInstance().getConfig();
		// Both button containers are written hidden, so this variant never shows a follow button.
		strBuilder.append("<div id=\"answerOmFollowBtnContainer\" ");
		strBuilder.append("class=\"hide\"");
		strBuilder.append("> ");
		strBuilder.append("</div>");
		strBuilder.append("<div id=\"answerEditBtnContainer\"  ");
		strBuilder.append("class=\"hide\"");
		strBuilder.append("> ");
		strBuilder.append("</div>");
		strBuilder.append("</div></div>");
	}

	/**
	 * 视频版权的HTML模板
	 * @param mtwcCopyright
	 * @param iconDir
	 * @param strBuilder
	 */
	public static void appendMtwcCopyright(final MtwcCopyright mtwcCopyright, String iconDir, StringBuilder strBuilder) {
		if (mtwcCopyright == null || strBuilder == null) {
			return;
		}
		String icon = "";
		String chlId = "";
		// Icon and channel id default to empty strings when the card is missing, so the click
		// script is still well formed.
		if (mtwcCopyright.card != null && mtwcCopyright.card.icon != null) {
			icon = mtwcCopyright.card.icon;
		}
		if (mtwcCopyright.card != null) {
			chlId = mtwcCopyright.card.chlid;
		}

		// The H5 path needs a non-blank h5Url and goH5 equal to "1" ignoring case; goH5 must be
		// non-null whenever h5Url is set, as equalsIgnoreCase is called on it.
		boolean isH5Video = mtwcCopyright.card != null && !StringUtils.isBlank(mtwcCopyright.card.h5Url)
				&& mtwcCopyright.card.goH5.equalsIgnoreCase("1");

		// The click handler is script text with values in single quotes: the media page by channel
		// id by default, or the H5 URL together with the channel id when the H5 path applies.
		String mac = "videoCopyright.gotoCp('" + chlId + "', 'detail_video_copyright');";
		if (isH5Video) {
			mac = "videoCopyright.gotoH5('" + mtwcCopyright.card.h5Url + "', 'detail_video_copyright','" + chlId + "');";
		}
		strBuilder.append("<div class=\"video-copyright\"")
				.append(" onclick=\"").append(mac).append("\">")
		.append("<img style=\"vertical-align:middle\" ")
		.append("class=\"video-copyright-icon1\" ")
		.append("src=\"./images/").append("video_c_xxh.png").append("\" width=\"9px\" height=\"9px\" />");
		strBuilder.append("<span style=\"margin-left:4px;\">视频来源</span>");

		// The media icon is shown only when non-blank, with a fixed spacer after it before the
		// formatted title.
		if (!StringUtils.isBlank(icon)) {
			strBuilder.append("<img style=\"margin-left:10px;vertical-align:middle\" width=\"17px\" height=\"17px\" src=\"");
			strBuilder.append(icon)
					.append("\" /><span style=\"width:4px;\"></span>");
		}
		strBuilder.append(StringUtils.formatTitle(mtwcCopyright.title));

		strBuilder.append("<div class=\"view-all-icon-video-copyright\" style=\"margin-bottom:1px;vertical-align:middle\" />");
		strBuilder.append("</div>");
		// An exposure event is reported every time this template is built, so building it twice
		// reports twice.
		BossReport.reportCpClick("boss_word_cup_om_exposure", mtwcCopyright.card, "normal_detail");
	}

	/** 简要新闻的样式模板
	 * @param detailItem*/
	public static void appendOrderParagraphTpl(OrderParagraph detailItem, StringBuilder stringBuilder) {
		if (stringBuilder != null && detailItem != null) {
			if (detailItem.paragraphs != null && detailItem.paragraphs.size() > 0) {
				stringBuilder.append("<div class=\"order-paragraph-list-container\">");
				stringBuilder.append("<div class=\"order-paragraph-divider-top\"></div>");
				stringBuilder.append("<ul id=\"order_paragraph_list\">");
				// Numbering counts only paragraphs with text, so [a, empty, b] numbers a as 1 and
				// b as 2 with no gap. If every paragraph is empty the list wrapper is still
				// written with no items.
				int paragraphIndex = 1;
				for (OrderParagraph.Paragraph item : detailItem.paragraphs) {
					if (item != null && !TextUtils.isEmpty(item.desc)) {
						stringBuilder.append(getSingleOrderParagraphHtml(paragraphIndex, item.desc));
						paragraphIndex++;
					}
				}
				stringBuilder.append("</ul>");
				stringBuilder.append("<div class=\"order-paragraph-divider-bottom\"></div>");
				stringBuilder.append("</div>");
			}
		}
	}

	public static String getSingleOrderParagraphHtml(int viewIndex, String desc) {
		StringBuilder html = new StringBuilder();
		if (!TextUtils.isEmpty(desc)) {
			html.append("<li>");
			html.append("<div class=\"order-mark\"").append("><span");
			// Numbers from 10 up get a small class, presumably so two digits fit the same mark.
			if (viewIndex > 9) {
				html.append(" class=\"small\"");
			}
			html.append(">").append(viewIndex).append("</span></div>");
			html.append("<p class=\"order-paragraph\">").append(desc).append("</p>");
			html.append("</li>");
		}
		return html.toString();
	}

	/**
	 * 添加引用HTML模板
	 * @param sourceName
	 * @param summary
	 * @param title
	 * @param url
	 * @param strBuilder
	 */
	public static void appendOuterLinkTemplate(String sourceName, String summary, String title, String url, StringBuilder strBuilder) {
		if (strBuilder == null) {
			return;
		}
		// Summaries longer than 65 characters are cut to the first 65 and end with an ellipsis;
		// for example, a 100-character summary shows 65 characters plus the ellipsis. A null
		// summary is appended as is.
		int maxContentLen = 65;
		String contentString = summary;
		if (contentString != null && contentString.length() > maxContentLen) {
			contentString = contentString.substring(0, maxContentLen) + "\u2026";
		}
		strBuilder.append("<div class=\"outer-quote module-card-container\" url=\"");
		strBuilder.append(url);
		strBuilder.append("\" title=\"").append(title).append("\">");
		strBuilder.append("<div class=\"outer-quote-top\"><div class=\"color-bar\"></div><div>").append(sourceName).append("</div><div class=\"outer-quote-all\" >查看全文</div><div class=\"view-all-icon\"></div></div>");
		strBuilder.append("<div class=\"outer-quote-title\">").append(title).append("</div>");
		strBuilder.append("    <div class=\"outer-quote-content\">").append(contentString).append("</div>");
		strBuilder.append("  </div>");
	}

	/**
	 * 添加知乎引用HTML模板
	 * @param zhihuItem
	 * @param strBuilder
	 */
	public static void appendZhihuTpl(ZhihuItem zhihuItem, StringBuilder strBuilder) {
		if (zhihuItem == null) {
			return;
		}
		if (strBuilder == null) {
			return;
		}

		String type = "知乎回答";
		String answer = zhihuItem.answer_abstract;
		int number = 0;
		// Up-votes are parsed only when non-empty, and a non-numeric value throws
		// NumberFormatException. A count of zero or less leaves number at 0, and the count
		// fragment is then left out.
		if (!TextUtils.isEmpty(zhihuItem.n_up_votes) && Integer.valueOf(zhihuItem.n_up_votes) > 0) {
			number = Integer.valueOf(zhihuItem.n_up_votes);
		}
		String agreeNumberStr = StringUtils.formatNumber(String.valueOf(number));

		String tailStr = "";

		// Type "2" shows an answer abstract with an agree count, "3" switches the label and uses
		// the article abstract, and any other type shows follow and answer counts instead of
		// votes.
		if ("2".equals(zhihuItem.type)) {
			String aggreeStr = number > 0 ? "<em class=\"up_count\">" + wrapperBlueSpan(agreeNumberStr) + "</em>人赞同 · " : "";// 不要显示0
			String authorStr = !TextUtils.isEmpty(zhihuItem.author) ? "作者 " + zhihuItem.author : "";
			tailStr += aggreeStr + authorStr;
		} else if ("3".equals(zhihuItem.type)) {
			type = "知乎文章";
			answer = zhihuItem.article_abstract;

			String aggreeStr = number > 0 ? "<em class=\"up_count\">" + wrapperBlueSpan(agreeNumberStr) + "</em>人赞 · " : "";// 不要显示0
			String authorStr = !TextUtils.isEmpty(zhihuItem.author) ? "作者 " + zhihuItem.author : "";
			tailStr += aggreeStr + authorStr;
		} else {
			// Each count is shown only when positive, so a question with zero follows and zero
			// answers gets an empty footer.
			if (!TextUtils.isEmpty(zhihuItem.n_follows) && Integer.valueOf(zhihuItem.n_follows) > 0) {
				String followNumStr = StringUtils.formatNumber(zhihuItem.n_follows);
				tailStr += "<em class=\"up_count\">" + followNumStr + "</em>人关注 · ";
			}
			if (!TextUtils.isEmpty(zhihuItem.n_answers) && Integer.valueOf(zhihuItem.n_answers) > 0) {
				String answerNumStr = StringUtils.formatNumber(zhihuItem.n_answers);
				tailStr += answerNumStr + "个回答";
			}
		}
		strBuilder.append("<div class=\"zhihu-quote module-card-container\" url=\"");
		strBuilder.append(zhihuItem.url);
		strBuilder.append("\" title=\"").append(zhihuItem.title).append("\">");
		strBuilder.append("<div class=\"zhihu-quote-top\"><div class=\"color-bar\"></div><div class=\"zhihu-quote-type\">").append(type).append("</div><div class=\"zhihu-quote-all\" >查看全文</div><div class=\"view-all-icon\"></div></div>");
		strBuilder.append("<div class=\"zhihu-quote-title\">").append(zhihuItem.title).append("</div>");
		strBuilder.append("	<div class=\"zhihu-quote-content\">").append(answer).append("</div>");
		strBuilder.append("	<div class='zhihu-quote-ext'>").append(tailStr).append("</div>").append("</div>");
	}

	/**
	 * 微信入口的模版
	 * @param wxLinkData
	 * @param strBuilder
	 */
	public static void appendWxLinkDataTpl(WxLinkData wxLinkData, StringBuilder strBuilder) {
		// wxLinkData has no null check; only a null builder returns early.
		if (strBuilder == null) {
			return;
		}
		// An empty header is replaced with a bundled image path on the passed object itself, so
		// the default stays on it after this call.
		if (TextUtils.isEmpty(wxLinkData.getMp_header())) {
			if (ThemeManager.getInstance().usesAlternateTheme()) {
				wxLinkData.setMp_header("images/wx_head_icon.png");
			} else {
				wxLinkData.setMp_header("images/wx_head_icon.png");
			}
		}
		strBuilder.append("<div class=\"wxlink-tag module-card-container\" url=\"");
		strBuilder.append(wxLinkData.getUrl());
		strBuilder.append("\" title=\"").append(wxLinkData.getMp_name()).append("\">");
		strBuilder.append("<div class=\"wxlink-mp-info\">");
		strBuilder.append("<div class=\"wxlink-mp-header\">");
		// The header URL goes into data-url and, through toHtmlId, into the element id, the same
		// pattern the voice template uses for its avatar.
		strBuilder.append("<img data-url=\"").append(wxLinkData.getMp_header()).append("\" class='small-icon' id='").append(StringUtils.toHtmlId(wxLinkData.getMp_header())).append("'/>");
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"wxlink-mp-name\"><span>").append(wxLinkData.getMp_name()).append("</span></div>");
		strBuilder.append("<span class=\"wxlink-icon\">微信公共号</span><div class=\"wxlink-all\">查看全文</div><div class=\"view-all-icon\"></div>").append("</div>");
		strBuilder.append("<div class=\"wxlink-title\">").append(wxLinkData.getTitle()).append("</div>");
		strBuilder.append("<div class=\"wxlink-content\">").append(wxLinkData.getContent()).append("</div>");
		strBuilder.append("</div>");
	}

	/**
	 * 添加链接的HTML模板
	 * @param htmlUrl
	 * @param type
	 * @param strBuilder
	 */
	public static void appendLinkTpl(Item htmlUrl, final String type, StringBuilder strBuilder) {
		if (strBuilder == null) {
			return;
		}
		// A non-empty show title is used; otherwise the plain title. htmlUrl itself must be
		// non-null.
		String linkTitle = (htmlUrl.getShowTitle() != null  && !("".equals(htmlUrl.getShowTitle()))) ? htmlUrl.getShowTitle() : htmlUrl.getTitle();
		strBuilder.append("<a class='common-link' href=\"");
		strBuilder.append("https://portal.example/getContent").append("?id=").append(type).append("\">").append(linkTitle).append("</a>");
	}

	/**
	 * 标签的HTML模板
	 * @param tagInfo
	 * @param referString
	 * @param strBuilder
	 */
	public static void appendTagLinkTpl(TagLinkInfo tagInfo, String referString, StringBuilder strBuilder) {
		if (tagInfo == null || strBuilder == null) {
			return;
		}
		// A tag missing either its id or its name writes nothing, not even plain text.
		final boolean isNoneTag = TextUtils.isEmpty(tagInfo.getTagid()) || TextUtils.isEmpty(tagInfo.getTagname());
		if (isNoneTag) { // 标签为空不展示
			return;
		}
		// When the remote switch turns tags off the name is written as plain text, so the sentence
		// around it still reads correctly without a link.
		boolean disableMobTag = (1 == RemoteConfigHelper.getInstance().getConfig().getDisableMobTag());
		if (disableMobTag) {
			strBuilder.append(tagInfo.getTagname());
		} else {
			strBuilder.append("<a class='tag-link' href=\"").append("https://portal.example/openTagLink").append("?").append("id=")
			.append(tagInfo.getTagid()).append("\">").append(tagInfo.getTagname()).append("</a>");
		}
	}

	/**
	 * 搜索词的HTML模板
	 * @param searchWord
	 * @param strBuilder
	 */
	public static void appendWordLinkTpl(SearchWord searchWord, StringBuilder strBuilder) {
		if (searchWord == null || strBuilder == null) {
			return;
		}
		final boolean isNoWord = TextUtils.isEmpty(searchWord.getId()) || TextUtils.isEmpty(searchWord.getName());
		if (isNoWord) { // 为空不展示
			return;
		}
		// When word links are on, every rendered word also updates the static counter and the
		// comma-separated name list in WordLinkReporter. That state is shared, so building the
		// same content twice counts its words twice, and each name is followed by a comma.
		boolean isOpenWordLinkControl = CommonValuesHelper.getEnableOpenWordLink();
		if (isOpenWordLinkControl) {
			WordLinkReporter.wordCount++;
			WordLinkReporter.wordNames = WordLinkReporter.wordNames + searchWord.getName() + ",";
			// The link carries id, name, height and full-screen flag as query parameters with no
			// URL encoding; with word links off only the name is written.
			strBuilder.append("<a class='word-link' href=\"").append("https://portal.example/openWordLink").append("?").append("id=")
			.append(searchWord.getId()).append("&name=").append(searchWord.getName()).append("&height=")
			.append(searchWord.getHeight()).append("&is_full_screen=").append(searchWord.getIsFullScreen()).append("\">");
			strBuilder.append("<span class=\"word-link-img\"></span>");
			strBuilder.append(searchWord.getName()).append("</a>");
		} else {
			strBuilder.append(searchWord.getName());
		}
	}

	/**
	 * 拼装跳转按钮
	 * @param newsDetail
	 * @param referString
	 * @param strBuilder
	 */
	public static void appendMobJumpButton(Item newsDetail, String referString, StringBuilder strBuilder) {
		// strBuilder is not null-checked here, only the item and its id; an empty show title falls
		// back to a fixed read-original label.
		if (newsDetail == null || TextUtils.isEmpty(newsDetail.id)) {
			return;
		}
		String otherStr = newsDetail.getShowTitle();
		if (TextUtils.isEmpty(otherStr)) {
			otherStr = "点击阅读原文";
		}
		// Keeps only the text after the last underscore of referString; for example, a value
		// ending in "_42" becomes "42", and a value with no underscore stays whole because
		// lastIndexOf gives -1 and +1 makes 0. Any exception, such as a null referString, is
		// swallowed and the value is left unchanged.
		try {
			String sourceId = referString.substring(referString.lastIndexOf("_") + 1, referString.length());
			if (!TextUtils.isEmpty(sourceId)){
				referString = sourceId;
			}
		} catch (Exception e) {
		}
		strBuilder.append("<div id=\"pushSmartContainer\" class=\"push-smart-bottom-bar\">");
		strBuilder.append("<div class=\"common-divider split-line\"></div>");
		// The shortened position is used both in the onclick call and in the position attribute;
		// pageType is pushsmart only while the flag in PushBackHelper is on.
		strBuilder.append("<div class=\"more\" onclick=\"pushSmartMore.openOriginalNews('").append(referString).append("')\"")
				.append(" newsId=\"").append(newsDetail.id.trim()).append("\"").append(" position=\"").append(referString).append("\"")
				.append(" pageType=\"").append(PushBackHelper.vibrateEnabled ? "pushsmart" : "").append("\"")
		.append("><span>").append(otherStr).append("</span><div class=\"arrow-icon\"></div></div>");
		strBuilder.append("<div class=\"push-bottom-split-line\"></div>");
		strBuilder.append("</div>");

	}

	/**
	 * 拼装 OrigUrl
	 * @param newsDetail
	 * @param strBuilder
	 */
	public static void appendOrigUrlTpl(Item newsDetail, StringBuilder strBuilder) {
		if (strBuilder == null) {
			return;
		}
		// newsDetail and its original URL must be non-null. The marker is joined with & when the
		// URL already has a query and with ? otherwise, so a URL with a query string ends in
		// &origurl=yes.
		String origUrl = newsDetail.getOrigUrl();
		if (origUrl.indexOf("?") > -1) {
			origUrl += "&origurl=yes";
		} else {
			origUrl += "?origurl=yes";
		}
		String orgWffer = "阅读原文";
		strBuilder.append("<div class=\"origUrl clearfix\">");
		strBuilder.append("    <a href=\"").append(origUrl).append("\" class=\"view-original\">").append(orgWffer).append("</a>");
		strBuilder.append("</div>");
	}

	/** 评论数，过万时格式化 */
	public static String getCommentNum(String commentNum) {
		if (TextUtils.isEmpty(commentNum)) {
			return "";
		}
		// A non-numeric count throws NumberFormatException. For example, 9999 is returned as
		// given, while 12345 goes through formatLargeNumber.
		int count = Integer.valueOf(commentNum);
		return count >= 10000 ? StringUtils.formatLargeNumber(count) : commentNum;
	}

	/** 引用的HTML模板 */
	public static String getQuoteTemplate(String content, String source) {
		return "<div class=\"quote\"><div class=\"quote-icon\"></div>  <div class=\"quote-middle\"> <div class=\"quote-middle-right\"> "
				+ content
				+ "</div> <div style=\"display:inline-block\"></div><div class=\"quote-middle-right-source\"><span class=\"line\"></span>"
				+ source + "</div></div><div class=\"quote-icon2\"></div>  </div>";
	}

	/** 频道卡片的CSS链接 */
	public static String getHtmlCardMobCss(HashMap<String, MobCssItem> cssMap) {
		StringBuilder css = new StringBuilder();
		boolean disableMobHtml = (1 == RemoteConfigHelper.getInstance().getConfig().getDisableMobHtml());
		// The remote switch that hides channel card HTML also drops its stylesheets. The default
		// theme uses each item's day URL and any other theme the night URL; entries with no URL
		// are skipped.
		if (!disableMobHtml && cssMap != null && cssMap.size() > 0) {
			for (MobCssItem item : cssMap.values()) {
				if (item == null) {
					continue;
				}
				String url;
				if (ThemeManager.getInstance().usesDefaultTheme()) {
					url = item.getUrl();
				} else {
					url = item.getUrl_night();
				}
				if (!TextUtils.isEmpty(url)) {
					css.append("<link href=\"").append(url).append("\" type=\"text/css\" rel=\"stylesheet\">\n");
				}
			}
		}
		return css.toString();
	}

	/** 频道卡片的JS链接 */
	public static String getHtmlCardMobJs(HashMap<String, MobJsItem> jsMap) {
		StringBuilder js = new StringBuilder();
		// Unlike the CSS, script links are written whatever the remote switch and theme; null
		// entries and empty URLs are skipped. HashMap iteration order is unspecified, so load
		// order between entries is not fixed.
		if (jsMap != null && jsMap.size() > 0) {
			for (MobJsItem item : jsMap.values()) {
				if (item == null) {
					continue;
				}
				String url = item.getUrl();
				if (!TextUtils.isEmpty(url)) {
					js.append("<script language=\"JavaScript\" src=\"").append(url)
							.append("\" type=\"text/javascript\" charset=\"utf-8\"></script>\n");
				}
			}
		}
		return js.toString();
	}

	/** 追踪新闻的HTML模板 */
	public static String getTraceTpl(TraceItem traceItem, Item item) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<div class=\"trace-container\">");
		strBuilder.append("<div class=\"trace-news\">");
		strBuilder.append("<div class=\"trace-content\">");
		strBuilder.append("<div class=\"trace-title\">").append(traceItem.getTraceTitle()).append("</div>");
		strBuilder.append("<div class=\"trace-description\">").append(traceItem.getTraceDesc()).append("</div>");
		strBuilder.append("</div>");
		strBuilder.append("<div class=\"trace-icon\">");
		// The traced flag is read from saved preferences under a key of "TraceNews_", the current
		// user's cache key, an underscore and the trace id; only the value "1" counts as traced.
		// traceItem, item and a current user are all required.
		boolean isTraced = "1".equals(DataSp.getString("TraceNews_" + UserInfoManager.getCurrentUser().getUserCacheKey() + "_" + traceItem.getTraceId()));
		if (isTraced) {
			strBuilder.append("<div class=\"trace-button cancel-button\"><span>取消追踪</span></div>");
		} else {
			strBuilder.append("<div class=\"trace-button\"><span>追踪</span></div>");
		}
		strBuilder.append("</div>");
		strBuilder.append("</div>");
		// The overlay link points to unset when already traced and to set otherwise, with the
		// trace and news ids as parameters, so the button reflects and toggles the saved state.
		strBuilder.append("<a href=\"").append(isTraced ? UN_SET_TRACE_NEWS : SET_TRACE_NEWS);
		strBuilder.append("?traceId=").append(traceItem.getTraceId());
		strBuilder.append("&newsId=").append(item.getId());
		strBuilder.append("\" class=\"link-left need-height-light\" id=\"TraceNewsLink\">&nbsp;</a>");
		return strBuilder.append("</div>").toString();
	}

	public static void startGuestActivity(Activity context, String uin, String nick) {
		// All three values are required; a missing uin or nick opens nothing.
		if (context == null || uin == null || nick == null) {
			return;
		}
		GuestInfo guestInfo = new GuestInfo(uin, nick);
		MediaDataHelper.openGuest(context, guestInfo, "", "", null);
	}

	/**
	 * 根据评论的id获取该评论的详细信息
	 * @return
	 */
	public static Comment getFriendCommentById(String replyId, RssNewsFriendInfo[] friends) {
		// Returns a Comment for the first friend whose reply id matches, or null when none does.
		// friends must be non-null, and each entry must have a non-null reply id and pic array.
		for (int i = 0; i < friends.length; i++) {
			if (friends[i].getReplyId().equals(replyId)) {
				Comment comment = new Comment();
				comment.setReplyId(friends[i].getReplyId());
				comment.setMb_nick_name(friends[i].getMbNickName());
				comment.setNick(friends[i].getNick());
				comment.setUin(friends[i].getUin());
				comment.setChar_name(friends[i].getCharName());
				comment.setIsOpenMb(friends[i].getIsOpenMb());
				comment.setReplyContent(friends[i].getContent());
				comment.setCommentID(friends[i].getCommentid());

				final Image[] picList = friends[i].getPic();
				// Only the first picture is copied; its width and height also fill the
				// original-size fields, so both sizes match.
				if (picList.length > 0) {
					final CommentPicInfo picInfo = new CommentPicInfo();
					picInfo.setUrl(picList[0].getUrl());
					picInfo.setOrigUrl(picList[0].getOrigUrl());
					picInfo.setHeight(picList[0].getHeight());
					picInfo.setGifUrl(picList[0].getGifUrl());
					picInfo.setWidth(picList[0].getWidth());
					picInfo.setGifSize(picList[0].getGifSize());

					picInfo.setOrigHeight(picList[0].getHeight());
					picInfo.setOrigWidth(picList[0].getWidth());

					ArrayList<CommentPicInfo> picInfos = new ArrayList<CommentPicInfo>();
					picInfos.add(picInfo);
					comment.setPic(picInfos);
				}
				return comment;
			}
		}
		return null;

	}

	public static void startRelatedNewsActivity(Activity context, Item item, String chlid, String newsdetail, String newslistPrefix, boolean isRssRecommendReason) {
		if (context == null || item == null) {
			return;
		}
		// Article type "14" with a non-empty URL opens the URL through a view intent for any app
		// that handles it; all other items open the in-app detail screen chosen by ActivityRouter.
		if ("14".equals(item.getArticletype()) && !"".equals(item.getUrl())) {
			Uri uri = Uri.parse(item.getUrl());
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(viewIntent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.tencent.news.detail", item);
			bundle.putString("com.tencent_news_detail_chlid", chlid);
			bundle.putString("com.tencent.news.newsdetail", newsdetail);
			// The list position extra is the given prefix with "1" appended, for example "list_"
			// becomes "list_1".
			bundle.putString("com.tencent_news_list_item", newslistPrefix + "1");
			bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", false);
			bundle.putBoolean("com.tencent.news.newsdetail.finger.tips", true);
			bundle.putBoolean("isFromRssRecommend", isRssRecommendReason);
			bundle.putBoolean("is_related_news", true);
			// The recommend-list flag is set for type "16" always, and for type "0" only when the
			// open comes from a recommendation.
			if ((isRssRecommendReason && "0".equals(item.getArticletype())) || "16".equals(item.getArticletype())) {
				bundle.putBoolean("com.tencent.news.my_recommend_list_go_to_detail_flag", true);
			}

			intent.putExtras(bundle);
			intent.setClass(context, ActivityRouter.getItemActivityClass(item));
			context.startActivity(intent);
		}
	}

	/**
	 * 启动媒体详情页
	 * @param context
	 * @param uriString
	 * @param isFromOffline 是否是离线访问的来源
	 */
	public static void startRssMediaActivity(Activity context, String uriString, boolean isFromOffline, String openFrom, CpInfo cp, String referString) {
		if (context == null) {
			return;
		}
		CpInfo item = new CpInfo();
		String mediaId;
		String nick;
		String uin;
		// Without media info, id, nick and uin come from the uri's query parameters, so uriString
		// must then be non-null and parseable. With media info those three and the other profile
		// fields are copied from it instead.
		if (cp == null) {
			Uri uri = Uri.parse(uriString);
			mediaId = uri.getQueryParameter("mediaId");
			nick = uri.getQueryParameter("nick");
			uin = uri.getQueryParameter("uin");
		} else {
			mediaId = cp.getChlid();
			nick = cp.getChlname();
			uin = cp.getUin();

			item.setIntro(cp.getIntro());
			item.setDesc(cp.getDesc());
			item.setOpenid(cp.getOpenid());
			item.setChlid(cp.getChlid());
			item.setIcon(cp.getIcon());
			item.setOmChlid(cp.getOmChlid());
			item.setSubCount(cp.getSubCount());
			item.setPubCount(cp.getPubCount());

		}
		// The id, name and uin are written after the optional copy, so they are set in both
		// branches; the item is marked empty and the screen opens for a result with request code
		// 107.
		item.setChlid(mediaId);
		item.setChlname(nick);
		item.setUin(uin);
		item.setEmpty(true);
		Bundle bundle = new Bundle();
		bundle.putString("RSS_MEDIA_OPEN_FROM", openFrom);
		bundle.putString("selected_tab", "om_article");
		bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", isFromOffline);
		Intent intent = MediaDataHelper.buildCpIntent(context, item, "", referString, bundle);
		context.startActivityForResult(intent, 107);
	}

	/**
	 * 开启媒体历史页面
	 * @param context
	 * @param cp
	 * @param isFromOffline
	 */
	public static void startRssMediaHistory(Activity context, CpInfo cp, boolean isFromOffline) {
		// A trimmed copy of the media info (id, name, uin, intro, desc) is marked empty and opened
		// for a result with request code 108, separate from the 107 used by startRssMediaActivity.
		if (context == null || cp == null) {
			return;
		}
		String mediaId = cp.getChlid();
		String nick = cp.getChlname();
		String uin = cp.getUin();
		CpInfo item = new CpInfo();
		item.setChlid(mediaId);
		item.setChlname(nick);
		item.setUin(uin);
		item.setIntro(cp.getIntro());
		item.setDesc(cp.getDesc());
		item.setEmpty(true);
		Bundle bundle = new Bundle();
		bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", isFromOffline);
		Intent intent = MediaDataHelper.buildCpIntent(context, item, "", "", bundle);
		context.startActivityForResult(intent, 108);
	}

	/**
	 * 把内容包装为蓝色字体的span
	 * @param content
	 * @return
	 */
	public static String wrapperBlueSpan(String content) {
		StringBuilder result = new StringBuilder();
		// Empty content gives an empty string rather than an empty span, so callers can join the
		// result without checks.
		if (!TextUtils.isEmpty(content)) {
			result.append("<span class=\"blue-font\">").append(content).append("</span>");
		}
		return result.toString();
	}
	
	public static int getCurrentUserInterest(Item newsDetail) {
		int userInterest = 0;
		if (null != newsDetail) {
			// Returns the stored interest state for the item id; a null item or a stored 0 both
			// give 0.
			int interestState = InterestReportStore.getInterestState(newsDetail.getId());
			if (interestState != 0) {
				userInterest = interestState;
			}
		}
		return userInterest;
	}

	/**
	 * 图片查看器
	 * @param imgSrc
	 * @param context
	 */
	public static void zoomImageSrc(String imgSrc, Activity context) {
		// imgSrc must be non-null; the bundled default asset image is ignored so a tap on a
		// placeholder opens no viewer.
		if (!imgSrc.equals("file:///android_asset/default_img.png") && context != null) {
			ArrayList<String> pics = new ArrayList<String>(1);
			pics.add(imgSrc);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, GalleryPhotoUtil.getDetailPreViewClass());
			ArrayList<ImgTxtLiveImage> imgList = new ArrayList<ImgTxtLiveImage>();
			// The single source goes into three extras: an image list and both the compressed and
			// original lists, so the viewer has the same URL for each.
			for (int i = 0; i < pics.size(); i++) {
				ImgTxtLiveImage img = new ImgTxtLiveImage("", pics.get(i), "", "", "");
				imgList.add(img);
			}
			intent.putExtra("com.tencent.news.view_image", imgList);

			intent.putStringArrayListExtra("com.tencent.news.view_compress_image", pics);
			intent.putStringArrayListExtra("com.tencent.news.view_orig_image", pics);
			// A placeholder item with a fixed id and channel "-1" fills the detail extras the
			// viewer reads; the index is passed as the string "1".
			Item item = new Item();
			String id = "99999999";
			item.setId(id);
			intent.putExtra("com.tencent.news.detail", (Parcelable) item);
			intent.putExtra("com.tencent_news_detail_chlid", "-1");
			intent.putExtra("com.tencent.news.view_image_index", "1");
			context.startActivity(intent);
		}
	}

	public static void appendAudioTpl(AudioChannelAudioInfo audioChannelAudioInfo, int index, StringBuilder sb) {
		if (sb == null) {
			return;
		}
		// Only the audio at index 0 gets the fixed attribute.
		String fixedStr = index == 0 ? " fixed=\'true\'" : "";
		String currentTimeStr = "00:00/";
		// The time reads 00:00/ followed by the formatted duration; if formatting throws, the
		// trace is printed and the text stays "00:00/".
		try {
			currentTimeStr += StringUtils.formatDuration(audioChannelAudioInfo.duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Size in bytes is converted to megabytes before formatting, for example 5242880 becomes
		// 5.0. Live audio shows blank space instead of a size and gets the none class on its
		// download button.
		String sizeStr = StringUtils.formatSize(String.valueOf(audioChannelAudioInfo.size / 1024d / 1024d));
		if (audioChannelAudioInfo.is_live == 1) {
			sizeStr = "  ";
		}
		sb.append("<div class=\"audio-container\" id=\'");
		sb.append(audioChannelAudioInfo.id);
		sb.append("\'");
		sb.append(fixedStr);
		sb.append(" islive=\'"); 
		sb.append(audioChannelAudioInfo.is_live);
		sb.append("\'>");
		sb.append("<div class=\"audio-inner-container\">");
		sb.append("<div class=\"audio-top\">");
		// The controller's element id is the audio's md5, presumably so page script can find the
		// player for a given file.
		sb.append("<div class=\"audio-top-controller\" id=\'").append(audioChannelAudioInfo.md5 + "\'").append("></div>"); //设置md5值
		sb.append("<div class=\"audio-top-progress\">");
		sb.append("<div class=\"audio-top-progress-value\">");
		sb.append("<div class=\"audio-top-pass-value\"></div>");
		sb.append("</div>");
		sb.append("<img class=\"audio-top-progress-cursor\" src=\"images/audio_cursor.png\"/>");
		sb.append("</div>");
		sb.append("<div class=\"audio-top-time\">");
		sb.append(currentTimeStr);  // 播放时间
		sb.append("</div>");
		sb.append("</div>");
		sb.append("<div class=\"audio-bottom\">");
		sb.append("<div class=\"audio-bottom-size\">");
		sb.append(sizeStr);  //大小显示
		sb.append("</div>");
		sb.append("<div class=\"audio-bottom-download ");
		sb.append(audioChannelAudioInfo.is_live == 1 ? "none" : "");  //下载按钮
		sb.append("\"></div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
	}

	/**
	 * Same data as appendAudioTpl with a different layout: no fixed attribute, a title (empty when
	 * null) and the audio column as the source line.
	 */
	public static void appendNewsAudioTpl(AudioChannelAudioInfo audioChannelAudioInfo, StringBuilder sb) {
		if (sb == null) {
			return;
		}
		String currentTimeStr = "00:00/";
		try {
			currentTimeStr += StringUtils.formatDuration(audioChannelAudioInfo.duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in appendAudioTpl, live audio replaces the size with blank space and hides the
		// download button through the none class.
		String sizeStr = StringUtils.formatSize(String.valueOf(audioChannelAudioInfo.size / 1024d / 1024d));
		if (audioChannelAudioInfo.is_live == 1) {
			sizeStr = "  ";
		}
		sb.append("<div class=\"audio-container\" id=\'");
		sb.append(audioChannelAudioInfo.id);
		sb.append("\'");
		sb.append(" islive=\'");
		sb.append(audioChannelAudioInfo.is_live + "\'>\n");

		sb.append("  \t<div class=\"news-audio-top\">\n");
		sb.append("    \t<div class=\"news-audio-ctr-container\">\n");
		sb.append("        \t<div class=\"audio-top-controller\"></div>\n");
		sb.append("        </div>\n");
		sb.append("        <div class=\"news-audio-info-container\">\n");
		sb.append("        \t<div class=\"news-audio-info-title\">");
		sb.append(audioChannelAudioInfo.title != null ? audioChannelAudioInfo.title : "");
		sb.append("</div>\n");
		sb.append("            <div class=\"news-audio-process-time\">\n");
		sb.append("                <div class=\"news-audio-info-progress\">\n");
		sb.append("                    <div class=\"news-audio-top-progress-value\">\n");
		sb.append("                        <div class=\"news-audio-top-pass-value\"></div>\n");
		sb.append("                    </div>\n");
		sb.append("                    <img class=\"news-audio-top-progress-cursor\" src=\"images/audio_cursor.png\"/>\n");
		sb.append("                </div>\n");
		sb.append("                <div class=\"news-audio-info-time\">");
		sb.append(currentTimeStr); // 播放时间
		sb.append("</div>\n");
		sb.append("            </div>\n");
		sb.append("        </div>\n");
		sb.append("    </div>\n");
		sb.append("    <div class=\"news-audio-bottom\">\n");
		sb.append("    \t<div class=\"news-audio-from\">");
		sb.append(audioChannelAudioInfo.audio_column); // 来源
		sb.append("</div>\n");
		sb.append("        <div class=\"news-audio-size\">");
		sb.append(sizeStr); // 大小显示
		sb.append("</div>\n");
		sb.append("        <div class=\"news-audio-download ");
		sb.append(audioChannelAudioInfo.is_live == 1 ? "none" : ""); // 下载按钮
		sb.append("\"></div>\n");
		sb.append("    </div>\n");
		sb.append("  </div>");
	}
}
