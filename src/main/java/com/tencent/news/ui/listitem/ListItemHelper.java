/*
 * Shared helper for news list cells. It lays out titles ahead of display, picks placeholder
 * bitmaps and colors, builds count, source and label text, and answers questions about items,
 * write-back events and channels. Layout runs from preDealTimelineDatas through processItemTitle
 * into calcTimelineTitle, which writes the broken title text, line counts and heights back into
 * each Item so that cells can read them without measuring again. The instance from getInstance
 * owns the placeholder bitmaps and colors made by initResources. The static per-channel picture
 * type maps and the mutable TITLE_TEXT_SIZE are shared by all callers. The block at the end
 * exposes other packages' names for the helpers above.
 */
package com.tencent.news.ui.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.IExposureBehavior;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemCalLineHelper;
import com.tencent.news.model.pojo.ItemExtraUiConfig;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.newslist.R;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.ui.cp.model.CpInfo;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.item.ItemFilterUtil;
import app.common.utils.CommonUtils2;
import app.article.meta.ActivityRouter;
import app.article.meta.ArticleTypeUtil;
import app.task.handler.HandlerRegistry;
import app.media.player.IconTextSpan;
import app.list.item.ItemValidator;
import app.list.item.TitleLayoutHelper;
import app.list.item.ItemClickSpan;
import app.list.item.ItemFaceDimens;
import app.list.item.TopicClickSpan;
import app.list.item.ItemMatcher;
import app.list.item.ChannelChoiceApi;
import app.list.item.CenteredImageSpan;
import app.list.item.ModuleNestHelper;
import news.listitem.image.callback.ListItemCommonPart;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.util.MobileUtil;
import app.channel.module.ModuleHolder;
import app.bridge.RouterBridgeHolder;
import news.jump.SchemeJump;
import app.welmemex.KkSyncCache;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListItemHelper
{
	/**
	 * Every title layout here passes this as the line spacing multiplier, so lines keep their
	 * natural height and only the extra pixel value changes the spacing.
	 */
	public static final float LINE_SPACING_MULTIPLIER = 1.0F;
	/**
	 * Upper bound on title lines in both the full-width layout and the single-image layout, and
	 * the multiplier used in isTitleOverflow.
	 */
	public static final int MAX_TITLE_LINES = 3;
	/**
	 * 列表图片展示模式更新，最多取20条数据
	 */
	public static final int MAX_PIC_TYPE_COUNT = 20;
	
	/**
	 * Size of the half-width placeholder. Both stay zero until createHalfImageBitmap first fills
	 * them from the screen width and a dimension.
	 */
	public static int halfImageWidth;
	public static int halfImageHeight;
	
	/**
	 * Like the other final dimensions below, this is read once when the class loads, so a later
	 * change to the screen or the resources does not reach these fields.
	 */
	public static final int LIST_PADDING_HOR = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_paddinghor);
	public static final int LIST_PADDING_START = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_paddinghor);
	/**
	 * Width left for a full-width title. For example, a 1080 px screen with 30 px padding on each
	 * side gives 1080 - 60 = 1020.
	 */
	public static final int CONTENT_WIDTH = MobileUtil.getScreenWidth() - (2 * LIST_PADDING_HOR);
	public static final int TITLE_LINE_SPACE_EXTRA = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_title_linespace_extra);
	public static final int BOTTOM_BAR_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_bottombar_height);
	public static final int ICON_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D50);
	public static final int ICON_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.D50);
	public static final int PIC_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D240);
	public static final int PIC_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.D150);
	public static final int IMAGE_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_image_height);
	public static final int IMAGE_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_image_width);
	public static final int IMAGE_MARGIN_LEFT = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_image_margin_left);
	public static final int PHOTOS_MARGIN_LEFT = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_photos_image_margin_left);
	/**
	 * Continuing the example with 9 px gaps: (1020 - 18) / 3 = 334 px per image. Integer division
	 * drops any remainder.
	 */
	public static final int MULTI_IMAGE_WIDTH = (CONTENT_WIDTH - (PHOTOS_MARGIN_LEFT * 2)) / 3;//三张图片的宽减去距离 宽度相同
	/**
	 * The height follows the width by a fixed factor and is truncated: 334 * 0.71304345 gives 238
	 * px.
	 */
	public static final int MULTI_IMAGE_HEIGHT = (int)(MULTI_IMAGE_WIDTH * 0.71304345F);
	public static final int SCREEN_WIDTH = MobileUtil.getScreenWidth();
	/**
	 * The banner height is also a fixed factor of the screen width. With a 1080 px screen it
	 * truncates to 336.
	 */
	public static final int SCREEN_THIRD_HEIGHT = (int)(MobileUtil.getScreenWidth() * 0.31182796F);
	/**
	 * Not final. refreshTitleTextSize recomputes it after the text scale changes, and every title
	 * layout and measureTextWidth read it at call time. Titles laid out earlier keep their old
	 * breaks until they are calculated again.
	 */
	public static float TITLE_TEXT_SIZE = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_title_view_textsize) * CommonUtils2.getConfig().getTextScale();
	/**带单图的新闻标题宽度*/
	public static final int SINGLE_IMAGE_TITLE_WIDTH = CONTENT_WIDTH - IMAGE_WIDTH - IMAGE_MARGIN_LEFT;
	/**不喜欢按钮的宽度*/
	public static final int DISLIKE_BTN_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_dislike_btn_width);
	
	/**
	 * Per-channel strings built by setPicTypeStr. Each call replaces the channel's entry, and the
	 * getters turn a missing entry into "".
	 */
	public static HashMap<String, String> pullUpPicTypes = new HashMap<String, String>();//分频道记录 上拉加载 图片样式
	public static HashMap<String, String> pullDownPicTypes = new HashMap<String, String>();//分频道记录 下拉刷新 图片样式
	
	/**
	 * Read from resources only by initResources. Nothing else here updates these colors.
	 */
	public int titleColor;//文章标题
	public int readedTitleColor;//已读文章标题
	public int subContentColor;//评论数和来源的颜色

	/**
	 * Placeholder bitmaps, each drawn once at a fixed size by initResources. The getters hand the
	 * same objects to every caller.
	 */
	public Bitmap avatarBitmap;
	public Bitmap iconBitmap;
	public Bitmap imageBitmap;
	public Bitmap bigImageBitmap;
	public Bitmap multiImageBitmap;
	public Bitmap squareBitmap;
	public Bitmap bannerBitmap;
	
	/**
	 * Building the helper draws every placeholder bitmap and reads the colors, so the first
	 * getInstance call pays that cost.
	 */
	public ListItemHelper()
	{
		initResources();
	}
	
	public static boolean isInternalBuild() {
		return MobileUtil.isDebugBuild();
	}
	
	/**
	 * The holder defers creating the instance until getInstance first touches this class. The JVM
	 * runs its static initializer only once.
	 */
	public static class InstanceHolder
	{
		public static ListItemHelper instance = new ListItemHelper();
	}

	public synchronized static ListItemHelper getInstance()
	{
		return InstanceHolder.instance;
	}
	
	public static boolean isBottomRefreshTipsEnabled() {
		
		// && binds before ||, so the local preference counts only in debug mode, while the remote
		// switch turns the tips on in any build.
		return MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_list_bottom_refresh_tips", false) ||
				CommonUtils2.getConfig().isEnabled(RemoteConfigKey.enableListBottomRefreshTips);
	}

	/** title **/
	public void calcItemTitle(Item item, String channel)
	{
		// Every title goes through the up-label path. An item without an up label is laid out with
		// an empty label.
		calcUpLabelTitle(item, channel);
	}

	private void calcUpLabelTitle(Item item, String channel) {

		// The label is looked up per channel, so the same item can break differently in different
		// channels.
		String upLabelName = item.getUpLabelName(channel);

		if (!TextUtils.isEmpty(upLabelName)) {
			calcTimelineTitle(item, upLabelName, channel);
		} else {
			calcTimelineTitle(item, "", channel);
		}
	}
	
	/**
	 * 所有数据的包装处理。
	 */
	public void preDealTimelineDatas(List<Item> newList, ItemMatcher matcher, String channel)
	{
		AppLog.debug("ListItemHelper", "preDealTimelineDatas 集合, channel=" + channel + " dataList.size=" + (newList == null ? "0" : newList.size()));
		if (!CollectionUtils2.isEmpty(newList))
		{
			// Timing runs only in debug mode. Elsewhere the timestamp stays zero and is never
			// read.
			long timeStamp = 0;
			if (MobileUtil.isDebugMode())
				timeStamp = System.currentTimeMillis();

			// Each top-level item is laid out first, then the cal-line items of its module, so
			// both levels have title breaks before display.
			for (Item item : newList)
			{
				processItemTitle(item, matcher, channel);
				calcCalLineTitles(matcher, channel, item);
			}
			
			if (MobileUtil.isDebugMode()) {
				
				long timeCost = System.currentTimeMillis() - timeStamp;
				AppLog.logFormat("ListItemHelper", "处理列表%d条，耗时: %d ms\n", CollectionUtils2.sizeOf(newList), timeCost);
			}
		}
	}

	/**
	 * Only the cal-line items of the item's NewsModule are handled here. A null item, a null
	 * module or an empty list ends the work.
	 */
	private void calcCalLineTitles(ItemMatcher matcher, String channel, Item item) {

		if (item == null)
			return;

		NewsModule newsModule = item.getNewsModule();
		if (newsModule == null)
			return;

		List<Item> calLineItems = newsModule.getCalItems();
		if (CollectionUtils2.isEmpty(calLineItems))
			return;

		for (Item calLineItem : calLineItems) {

			processItemTitle(calLineItem, matcher, channel);
		}
	}

	/**
	 * Layout happens only when a matcher is given and it accepts the item. Otherwise the item
	 * keeps the title fields it already had, and the skip is logged, as an error when break-calc
	 * logging is on.
	 */
	public void processItemTitle(Item item, ItemMatcher matcher, String channel) {

		if (item == null)
			return;

		long timeStart = 0;
		if (MobileUtil.isDebugMode())
			timeStart = System.currentTimeMillis();

		if (matcher != null && matcher.matches(item)) {

			calcUpLabelTitle(item, channel);

		} else {

			if (isBreakCalcLogEnabled()) {
				
				CommonUtils2.getErrorHandler().e("ListItemHelper", "title not calc: " + Item.safeGetTitle(item) + "; because of: " + (matcher == null ? "null" : "not need"));
			} else {
				
				AppLog.debug("ListItemHelper", "title not calc: " + Item.safeGetTitle(item));
			}
		}

		// This debug log runs after layout, so it reports the new single-image line count.
		if (MobileUtil.isDebugMode()) {

			long timeCost = System.currentTimeMillis() - timeStart;
			String logText = String.format(Locale.CHINA, "--[%d行]处理文章[%s]，耗时: %d ms",
					item.getSingleImageTitleLineCount(), Item.safeGetTitle(item), timeCost);

			if (isBreakCalcLogEnabled()) {
				CommonUtils2.getErrorHandler().e("ListItemHelper", logText);
			} else {
				AppLog.info("ListItemHelper", logText);
			}
		}
	}

	/** 时间线 ---新闻标题的逻辑计算 **/
	private void calcTimelineTitle(Item item, String upLabelName, String channel)
	{
		// For single-image cells this first checks whether the small labels alone fill the title
		// width. It only flags the item and logs; it does not change the layouts below.
		if (item.isShowSingleImageMode())
		{
			//判断小标签是否超过单图标题的宽度限制
			ListItemCommonPart.LabelMeasure measureResult = ListItemCommonPart.measureLabels(item, channel);
			int measureLabels = measureResult.width;
			// The dislike button counts unless the channel is empty, the channel is a custom
			// search channel, or the item has disableDelete equal to 1.
			boolean canShowDislike = !StringUtils.isEmpty(channel) 
					&& !isCustomSearchChannel(channel)//自定义搜索栏目列表，标题不显示不喜欢按钮
					&& item.disableDelete != 1;

			int titleWidth = SINGLE_IMAGE_TITLE_WIDTH;
			// titleWidth feeds only the label check. For example, a 600 px title width minus a 60
			// px button leaves 540, and labels measuring 540 or more mark the item. The
			// single-image layout below still uses SINGLE_IMAGE_TITLE_WIDTH.
			if (canShowDislike) {
				//标题有不喜欢按钮的标题宽度
				titleWidth -= DISLIKE_BTN_WIDTH;
			}

			if (titleWidth <= measureLabels){
				// isLabelExceed is only ever set to true here and is never cleared.
				item.isLabelExceed = true;
				CommonUtils2.getErrorHandler().warnFormat("ListItemHelper", "文章小标签过长：%s，宽度：(%d / %d)，canDislike：%b，picLabelCount：%d，文章：%s",
						new Object[]{measureResult.text, measureLabels, titleWidth, canShowDislike, measureResult.imageCount, Item.getDebugStr(item)});
			}
		}

		String originTitle = item.getTitle();

		//是不是有上标签
		boolean isUpLabel = canShowUpLabel(item, upLabelName);
		if (isUpLabel) {
			originTitle = upLabelName + originTitle;
		}
		
		//设置matchtitle最多行不超过maxLine行
		TitleLayoutHelper.TitleLayoutResult matchTitle = TitleLayoutHelper.buildTitleLayout(
				CONTENT_WIDTH, TITLE_TEXT_SIZE, LINE_SPACING_MULTIPLIER, TITLE_LINE_SPACE_EXTRA, MAX_TITLE_LINES, originTitle);
		
		// Results of the full-width layout at CONTENT_WIDTH.
		item.matchTitleAfterBreak = matchTitle.text;
		item.matchTitleLineCount = matchTitle.lineCount; 
		item.matchTitleHeight = matchTitle.height;

		// Removing the label's characters leaves only the title in the stored text, while its
		// breaks already account for the label's width.
		if (isUpLabel) {
			trimMatchTitle(item, upLabelName);
		}
		
		//带单图、小标签等
		TitleLayoutHelper.TitleLayoutResult imgTitle = TitleLayoutHelper.buildTitleLayout(
				SINGLE_IMAGE_TITLE_WIDTH, TITLE_TEXT_SIZE, LINE_SPACING_MULTIPLIER, TITLE_LINE_SPACE_EXTRA, MAX_TITLE_LINES, originTitle);
		
		// Second layout, from the same labeled text at the narrower single-image width.
		item.singleImageTitleAfterBreak = imgTitle.text;
		item.setSingleImageTitleLineCount(imgTitle.lineCount);
		item.singleImageTitleHeight = imgTitle.height;
		// Set before trimming, once both layouts have been written to the item.
		item.titleCaled = true;
		
		if (isUpLabel) {
			trimSingleImageTitle(item, upLabelName);
		}

		if (isBreakCalcLogEnabled()) {
			CommonUtils2.getErrorHandler().e("ListItemHelper", "calTimelineItemTitle: " + "TIMELINE_TITLE_TEXTSIZE : "
										+ TITLE_TEXT_SIZE 
										+ " macthcount= " + item.matchTitleLineCount 
										+ " | matchheight= " + item.matchTitleHeight 
										+ " | singlecount= " + item.getSingleImageTitleLineCount() 
										+ " | singleheight= " + item.singleImageTitleHeight 
										+ " | title= " + item.title);
		} else {

			AppLog.info("calTimelineItemTitle: "
					+ "TIMELINE_TITLE_TEXTSIZE : " + TITLE_TEXT_SIZE + " macthcount= " + item.matchTitleLineCount + " | matchheight= "
					+ item.matchTitleHeight + " | singlecount= " + item.getSingleImageTitleLineCount() + " | singleheight= "
					+ item.singleImageTitleHeight + " | title= " + item.title);
		}
	}

	/**
	 * Assumes the layout text still starts with the label. It drops the first upLabelName.length()
	 * characters, whatever they are.
	 */
	private void trimSingleImageTitle(Item item, String upLabelName) {
		String singleImageTitleAfterBreak = item.singleImageTitleAfterBreak;
		item.singleImageTitleAfterBreak = singleImageTitleAfterBreak.substring(
				upLabelName.length(), singleImageTitleAfterBreak.length());
	}

	/**
	 * The same cut as trimSingleImageTitle, applied to the full-width text.
	 */
	private void trimMatchTitle(Item item, String upLabelName) {
		String matchTitleAfterBreak = item.matchTitleAfterBreak;
		item.matchTitleAfterBreak = matchTitleAfterBreak.substring(upLabelName.length(), matchTitleAfterBreak.length());
	}

	/**
	 * 格式化期数字符串
	 */
	public static String formatQishu(String qishuNum) {

		// The format comes from remote values. If it makes String.format throw, the plain "%s期"
		// pattern is used instead, so "12" becomes "12期".
		String formatStr = CommonValuesHelper.getQishuFormatStr();
		String result;

		try {

			result = String.format(Locale.CHINA, formatStr, qishuNum);

		} catch (Exception e) {

			result = String.format(Locale.CHINA, "%s期", qishuNum);
		}

		return result;
	}
	
	public static boolean canShowUpLabel(Item item, String upLabelStr) {

		// The label is not shown when it is empty, when the item is null, or when the item puts
		// its label above the title.
		return !TextUtils.isEmpty(upLabelStr) && item != null && !item.labelAboveTitle();
	}
	

	/********** 图片 **********/
	public Bitmap getAvatarBitmap() {

		return avatarBitmap;
	}

	public Bitmap getIconBitmap()
	{
		return iconBitmap;
	}

	public Bitmap getImageBitmap()
	{
		return imageBitmap;
	}
	
	public Bitmap getBannerBitmap() {

		return bannerBitmap;
	}

	public Bitmap getMultiImageBitmap()
	{
		return multiImageBitmap;
	}

	public Bitmap getSquareBitmap() {

		return squareBitmap;
	}

	public Bitmap getBigImageBitmap() {

		return bigImageBitmap;
	}

	/********** 颜色 **********/
	public int getTitleColor() {

		return titleColor;
	}

	public int getReadedTitleColor() {

		return readedTitleColor;
	}

	public int getSubContentColor() {

		return subContentColor;
	}

	/**
	 * Every placeholder and default bitmap in this class comes from this one call, drawn by the
	 * module holder at the given pixel size.
	 */
	public static Bitmap createBitmap(int drawableId, int width, int height) {

		return ModuleHolder.getInstance().createBitmap(drawableId, width, height);
	}

	public static boolean isItemHidden(Item item) {

		return false;
	}
	
	public static boolean isNormalListItem(Item item) {
		
		if (item == null)
			return false;
		
		// Plain list articles are weibo, normal news, multi-image, video special, document page,
		// video detail and comment weibo items. A null item is not one.
		boolean isNormal = item.isWeiBo() || item.isNormalNewsItem() || item.isMultiImgMode()
							|| item.isVideoSpecial() || item.isDocumentPage()
							|| item.isVideoDetail() || item.isCommentWeiBo();
		
		return isNormal;
	}
	
	public static boolean isNeedSpecialLayout(Item item) {

		return ModuleHolder.getInstance().getTracker().needsSpecialLayout(item);
	}
	
	public static boolean isCustomLayoutItem(Item item) {
		return ModuleHolder.getInstance().getTracker().isCustomLayout(item);
	}
	
	/**
	 * With the remote break-calc switch on, every item uses the text layout. Otherwise only items
	 * shown in text mode or lacking a single image URL do.
	 */
	public static boolean shouldUseTextLayout(Item item) {
		return isRemoteBreakCalcEnabled() || isTextOnlyItem(item);
	}
	
	public static boolean isTextOnlyItem(Item item) {
		
		return item != null && (item.isShowTextMode() || StringUtils.isEmpty(item.getSingleImageUrl()));
	}
	
	public static boolean isRemoteBreakCalcEnabled() {

		return CommonUtils2.getConfig().isBreakCalcEnabled();
	}
	
	public static boolean isListDataDebugEnabled() {
		
		// The preference defaults to true, so in debug mode the list data debug is on unless
		// someone turns it off.
		return MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_list_data_debug", true);
	}
	
	public static boolean isLogPrintEnabled() {
		
		return MobileUtil.isDebugAndMobileFlag();
	}
	
	public void printItemList(String channel, List<Item> list) {

		// Builds one string with every item's position, id and debug title and sends it in a
		// single log call, only when the log flag is on. The list is read without a null check.
		if (isLogPrintEnabled()) {

			String logTag = "printItemList";
			String logStr = "\n===============================  printItemList start =======================================\n";

			for (int i = 0; i < list.size(); i++) {

				Item item = list.get(i);

				logStr += "item at pos " + i + " -->" + item.id + " | " + item.getTitleForDebug() + "\n";
			}

			logStr += "=============================== " + "printItemList end" + " =======================================\n";

			CommonUtils2.getErrorHandler().i(logTag + channel, logStr);
		}
	}
	
	/**
	 * 资源初始化
	 */
	public void initResources() {
		
		Resources r = CommonUtils2.getApplication().getResources();
		ThemeManager.getInstance().isNightMode();

		{
			// Small slots use the small logo and the banner uses the big one. Each bitmap is drawn
			// at the size of the slot it fills.
			int smallDrawableRes = getDefaultLogoRes(false);
			int bigDrawableRes = getDefaultLogoRes(true);
			
			// The avatar placeholder is a 10 dp square.
			avatarBitmap = createBitmap(smallDrawableRes, MobileUtil.dpToPx(10), MobileUtil.dpToPx(10));
			imageBitmap = createBitmap(smallDrawableRes, IMAGE_WIDTH, IMAGE_HEIGHT);
			iconBitmap = createBitmap(smallDrawableRes, ICON_WIDTH, ICON_HEIGHT);
			
			bigImageBitmap = createBitmap(smallDrawableRes, PIC_WIDTH, PIC_HEIGHT);
			multiImageBitmap = createBitmap(smallDrawableRes, MULTI_IMAGE_WIDTH, MULTI_IMAGE_HEIGHT);
			// The square placeholder uses the multi-image width for both sides.
			squareBitmap = createBitmap(smallDrawableRes, MULTI_IMAGE_WIDTH, MULTI_IMAGE_WIDTH);
			
			bannerBitmap = createBitmap(bigDrawableRes, SCREEN_WIDTH, SCREEN_THIRD_HEIGHT);
		}

		titleColor = ViewUtils.getColor(r, R.color.list_title_color);//文章标题
		readedTitleColor = ViewUtils.getColor(r, R.color.readed_news_title_color);//已读文章标题 
		subContentColor = ViewUtils.getColor(r, R.color.list_subcontent_color);//评论数和来源的颜色
	}
	
	/**
	 * 动态更改字体后刷新title的字号
	 */
	public void refreshTitleTextSize() {
		
		// Same expression as the field's initializer. Layouts computed before this call keep the
		// breaks made at the old size.
		TITLE_TEXT_SIZE = MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_title_view_textsize) * CommonUtils2.getConfig().getTextScale();
	}
	
	public static int getDefaultLogoRes(boolean landscape) {

		ThemeManager.getInstance().isNightMode();
		
		// A landscape request gets the big logo; anything else gets the small one.
		if (landscape) {
			return R.drawable.default_big_logo;
		} else {
			return R.drawable.default_small_logo;
		}
	}
	
	public static Bitmap createDefaultLogoBitmap(boolean landscape, int width, int height) {

		int drawableRes = getDefaultLogoRes(landscape);
		return createBitmap(drawableRes, width, height);
	}
	
	public static boolean isSpecialItem(Item item)
	{
		return ArticleTypeUtil.isWebArticleType(item);
	}

	/**
	 * 获取文章的来源文本显示内容。
	 */
	public static String getSourceText(Item item) {

		String sourceText;

		// With the remote switch on, the source field is ignored and the joined text labels take
		// its place, which may be an empty string.
		if (RemoteValuesHelper.needParseLabelListForHotSpot()) {
			sourceText = getTextLabelsText(item);
		} else {
			sourceText = item.getSource();
		}

		return sourceText;
	}

	/**
	 * 获取文章左下角标签中文本类型标签的文字，用分隔符拼接。
	 */
	public static String getTextLabelsText(Item item) {

		String result = "";

		if (item == null || CollectionUtils2.isNullOrEmpty(item.labelList)) {
			return result;
		}

		for(ListItemLeftBottomLabel label : item.labelList) {

			// Only text-mode labels with a non-empty word count. Image labels and empty words are
			// skipped without adding a divider.
			if (label == null
					|| !label.isTextMode()
					|| StringUtils.isEmpty(label.getWord())) {

				continue;
			}

			// Dividers go only between words. Labels "A" and "B" give "A" + divider + "B", never a
			// leading or trailing divider.
			if (!StringUtils.isEmpty(result)) {
				result += getImageInfoDivider();
			}

			result += label.getWord();
		}
		return result;
	}

	/**
	 * 滑图信息的分隔符
	 */
	public static String getImageInfoDivider() {

		// The divider string comes from remote values, so it can change without a code change.
		return RemoteValuesHelper.getSlideImageInfoDivider();
	}

	public static boolean isNormalListReadCountEnabled() {

		// Same precedence as isBottomRefreshTipsEnabled: the preference counts only in debug mode,
		// while the remote switch counts in every build.
		return MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_normal_list_read_count_logic", false) ||
				CommonUtils2.getConfig().isEnabled(RemoteConfigKey.enableListReadCountLogic);
	}

	public static boolean isHotSpotReadCountEnabled() {

		return MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_hot_spot_read_count_logic", false) ||
				CommonUtils2.getConfig().isEnabled(RemoteConfigKey.enableHotSpotReadCountLogic);
	}
	
	public static String getRefreshTypeLabel(int refreshType) {
		
		// Codes without a case, such as 0 or -1, keep the initial-state label.
		String refreshTypeStr = "【初始状态】";
		switch (refreshType) {

			case -2:
				refreshTypeStr = "【初始化中】";
				break;
			case 1:
				refreshTypeStr = "【下拉刷新】";
				break;
			case 2:
				refreshTypeStr = "【点击分隔条】";
				break;
			case 3:
				refreshTypeStr = "【上拉刷新（拖拽底部加载条）】";
				break;
			case 4:
				refreshTypeStr = "【点击重试页】";
				break;
			case 5:
				refreshTypeStr = "【上拉刷新（点击底部加载条）】";
				break;
			case 6:
				refreshTypeStr = "【上拉刷新（滑动时自动触发）】";
				break;
			case 7:
			// Codes 7 and 8 share the foreground label.
			case 8:
				refreshTypeStr = "【切前台】";
				break;
			case 9:
				refreshTypeStr = "【reset刷新】";
				break;
			case 10:
				refreshTypeStr = "【点击页卡】";
				break;
			case 11:
				refreshTypeStr = "【点击导航条】";
				break;
			default:
				break;
		}
		return refreshTypeStr;
	}

	public static String getCacheStatusLabel(int statusCode) {

		// Unknown codes, such as 4, keep the initial-state label.
		String statusStr = "【初始状态】";

		switch (statusCode) {
		case -2:
			statusStr = "【初始化缓存】";
			break;

		case 0:
			statusStr = "【下拉】";
			break;

		case 1:
			statusStr = "【上拉】";
			break;

		case 3:
			statusStr = "【复用】";
			break;

		case -1:
			statusStr = "【ready】";
			break;

		case 2:
			statusStr = "【reset】";
			break;

		default:
			break;
		}

		return statusStr;
	}

	public static String getChannelTypeLabel(int channelType) {

		String typeStr = "初始状态";
		
		switch (channelType) {
		case 0:
			typeStr = "无限刷-二级频道";
			break;
		case 1:
			typeStr = "无限刷-视频频道";
			break;
		case 10:
			typeStr = "非无限刷-二级频道";
			break;
		case 11:
			typeStr = "非无限刷-频道预览";
			break;
		case 12:
			typeStr = "非无限刷-备选池";
			break;

		default:
			break;
		}

		return typeStr;
	}
	
	public static Item createRefreshDivider() {
		
		// The id is fixed, so isRefreshDivider recognizes every item built here. Its uid is the
		// id's hash, so it is the same for every divider built.
		Item item = new Item();
		
		item.id = "_refresh_divider_item";
		item.title = "刷新分隔线";
		
		item.articletype = "divider";
		item.showType = "news_top_div";
		item.uid = item.id.hashCode();
		
		return item;
	}
	
	public static String getPullUpPicType(String channel) {
		
		if (StringUtils.isEmpty(channel)) {
			return "";
		}
		
		return StringUtils.nullToEmpty(pullUpPicTypes.get(channel));
	}
	
	public static String getPullDownPicType(String channel) {
		
		if (StringUtils.isEmpty(channel)) {
			return "";
		}
		
		return StringUtils.nullToEmpty(pullDownPicTypes.get(channel));
	}
	
	/**
	 * 计算单条文章的图片展示类型：-1 不计入，0 无图，1 大图，2 多图
	 */
	public static int getPicShowType(Item item) {

		// -1 means the item is left out of the picture type string. This covers ads, promotion and
		// non-content types, spread ads, dividers, module heads and divs, and article types "1999"
		// and "3999".
		if (item == null || item.isAdvert() || ArticleTypeUtil.isNonContentType(item) || ArticleTypeUtil.isPromotionType(item)
				|| item.isSpreadAds() || item.isDivider() || "1999".equalsIgnoreCase(item.getArticletype())
				|| "3999".equalsIgnoreCase(item.getArticletype()) || item.isModuleItemHead()
				|| item.isModuleItemDiv()) {
			return -1;
		}

		// 24-hour items always count as 0. So do items without thumbnails, unless they are in
		// focus mode.
		if (!item.is24HoursItem()) {

			if (item.isFocusImgMode()) {
				return 1;
			}

			if (item.getThumbnails_qqnews().length > 0) {

				if (item.isShowBigImageMode() || item.isFocusImgMode()) {
					return 1;
				}

				if (item.isShowMultiImageMode()) {
					return 2;
				}

				// Big video counts as 1 only when the item is not in text mode.
				if (!item.isShowTextMode() && item.isShowBigVideoMode()) {
					return 1;
				}
			}
		}

		return 0;
	}
	
	public static boolean isRefreshDivider(Item item) {
		return item != null && "_refresh_divider_item".equals(item.id);
	}

	/**
	 * Whether a divider line goes below this item: the refresh divider is a line itself and a
	 * focus (full-width image) item needs none.
	 */
	public static boolean needTopDivider(Item item) {
		return item != null && !isRefreshDivider(item) && !item.isFocusImgMode();
	}

	/** 
	 * 处理上拉和下拉的图片样式
	 */
	public static void setPicTypeStr(String channel, List<Item> newList) {

		// Video channels and empty input leave both maps unchanged and log a warning.
		if (channel == null || newList == null || newList.isEmpty() || "news_video_top".equals(channel)
				|| "news_video_main".equals(channel)) {

			CommonUtils2.getErrorHandler().w("ListItemHelper", "ListItemHelper #setPicTypeStr, channel or newList is null, or is video and photo channel");
			return;
		}

		StringBuilder pullUpSb = new StringBuilder(); // 上拉type值
		StringBuilder pullDownSb = new StringBuilder(); // 下拉type值


		int pullUpCount = 0; // 上拉记录前20条type值
		int pullDownCount = 0; // 下拉记录前20条type值

		// 上拉
		for (int i = newList.size() - 1; i >= 0; i--) {

			// The pull-up string scans from the end of the list, taking the last 20 counted items.
			// Excluded items (-1) neither count nor stop the scan.
			Item item = newList.get(i);
			int picShowType = getPicShowType(item);
			if (picShowType == -1) {
				continue;
			}

			// The limit is checked after the skip, so excluded items never use up any of the 20
			// slots.
			if (pullUpCount >= MAX_PIC_TYPE_COUNT) {
				break;
			}

			pullUpCount++;

			if (pullUpSb.length() != 0) {

				pullUpSb.append(",");
			}

			pullUpSb.append(picShowType);
		}

		// 下拉
		for (int j = 0; j < newList.size(); j++) {

			// The pull-down string takes the first 20 counted items, in list order.
			Item item = newList.get(j);
			int picShowType = getPicShowType(item);
			if (picShowType == -1) {
				continue;
			}

			if (pullDownCount >= MAX_PIC_TYPE_COUNT) {
				break;
			}

			pullDownCount++;
			if (pullDownSb.length() != 0) {

				pullDownSb.append(",");
			}

			pullDownSb.append(picShowType);
		}

		// Reversing characters restores list order because each value is a single character. Types
		// [0, 1, 2] at the end of the list are appended as "2,1,0" and reversed to "0,1,2".
		pullUpSb = pullUpSb.reverse(); // 上拉type值拼接好后，是反方向拼接的，所以需要反转一下

		String pullUpPicType = pullUpSb.toString();
		// Both maps are written even when every item was excluded, in which case the channel's
		// entries become "".
		ListItemHelper.pullUpPicTypes.put(channel, pullUpPicType);
		String pullDownPicType = pullDownSb.toString();
		ListItemHelper.pullDownPicTypes.put(channel, pullDownPicType);

		// 记录log
		CommonUtils2.getErrorHandler().i("ListItemHelper", String.format(Locale.CHINA,
				"ListItemHelper #setPicTypeStr, channel: %s\n  pullUpPicType: %s\n  pullDownPicType: %s",
				channel, pullUpPicType, pullDownPicType));
	}

	
	/**
	 * 获取新闻的项的索引位置
	 * 
	 * @param newsList
	 * @param id
	 * @return 找不到时返回-1
	 */
	public static int indexOfItemId(List<Item> newsList, String id)
	{
		// A null id or an empty list gives -1. Only non-null items are compared, and the first
		// match wins.
		if (id != null && !CollectionUtils2.isEmpty(newsList)) {
			int len = newsList.size();
			Item item;
			for (int i = 0; i < len; i++) {
				item = newsList.get(i);
				if (item != null && item.getId().equals(id)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static boolean containsItemId(List<Item> newsList, String id) {
		
		// An empty id gives false here, while indexOfItemId still searches for "".
		if (CollectionUtils2.isEmpty(newsList) || StringUtils.isEmpty(id))
			return false;
		
		for (Item item : newsList) {
			
			if (item != null && id.equals(item.getId()))
				return true;
		}
		
		return false;
	}
	
	public static boolean applyQuestionFollowCount(ListWriteBackEvent event, Item item) {
		
		// The event's text carries the item id. The count goes to both the subscribe number and
		// the Q&A info, and true is returned only when it was written.
		if (event == null || event.getActionType() != ListWriteBackEvent.ActionType.questionFollowCount)
			return false;
		
		if (item == null || !item.getId().equals(event.getText()))
			return false;
		
		int count = event.getCount();
		item.setSubscribeNum(count);
		item.setQAInfoSubscribeNum(count);
		
		return true;
	}

	public static boolean isSameAlbum(AlveLiaItem item, String albumId) {

		if (item == null || TextUtils.isEmpty(albumId))
			return false;

		return StringUtils.isEqual(item.albumId, albumId);
	}

	public static boolean applyAlveLiaCount(ListWriteBackEvent event, Item item) {
		
		if (event == null || event.getActionType() != ListWriteBackEvent.ActionType.joinCount)
			return false;
		
		// Only the first topic in the item's tags is compared with the event's text.
		TopicItem topic = ListItemHelper.getFirstTopic(item);
		if (topic == null)
			return false;
		
		if (!StringUtils.isEqual(topic.getTpid(), event.getText()))
			return false;
		
		topic.setTpjoincount(event.getCount());
		
		return true;
	}
	
	/**
	 * Whether the event changes a count shown in the item's bottom info (its comments or reads).
	 */
	public static boolean isBottomInfoChanged(ListWriteBackEvent event, Item item) {
		return event != null && item != null
				&& (event.getActionType() == ListWriteBackEvent.ActionType.commentNum
				|| event.getActionType() == ListWriteBackEvent.ActionType.readCount)
				&& StringUtils.isEqual(item.getId(), event.getText());
	}

	// 点赞item的主键值匹配
	public static boolean isThumbUpEvent(ListWriteBackEvent event, Item item) {

		return event != null && event.getActionType() == ListWriteBackEvent.ActionType.thumbUpState && item != null && item.getId().equals(event.getText());
	}
	
	public static boolean isFavorEvent(ListWriteBackEvent event, Item item) {

		return event != null && event.getActionType() == ListWriteBackEvent.ActionType.favor && item != null && item.getId().equals(event.getText());
	}
	
	public static void postNewsClick(ListWriteBackEvent event, final Item item, final Runnable action) {

		// The event is ignored unless it is a news click whose text equals the item's id.
		if (item == null || event == null || event.getActionType() != ListWriteBackEvent.ActionType.newsClick
				|| !StringUtils.isEqual(Item.safeGetId(item), event.getText())) {

			return;
		}
		
		// After a 500 ms delay the captured item's read count grows by one, and then the optional
		// action runs, so the action sees the new count.
		HandlerRegistry.getInstance().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				incrementReadCount(item);
				
				if (action != null) {
					action.run();
				}
			}
		}, 500L);
	}
	
	public static boolean isVideoOrLiveItem(Item item) {

		return isHobbyVideoItem(item) || isLiveItem(item);
	}
	
	public static boolean isHobbyVideoItem(Item item) {

		return item != null && item.isHobbyVideo();
	}
	
	public static boolean isLiveItem(Item item) {

		return item != null && (item.isNormalLive() || item.isRoseLive());
	}
	
	public static int getLiveStatusIcon(final Item item)
	{
		// Non-live items and statuses without an icon give -1. Each resource id passes through the
		// theme manager, which may return its night variant.
		if (item == null || !item.isLive()) {
			return -1;
		}
		
		int iconResId = -1;
		ThemeManager tm = ThemeManager.getInstance();
		String status = item.getRoseLiveStatus();

		// A non-empty zhibo_vid selects the video-live icons; otherwise the image-text icons are
		// used. Statuses "1", "2" and "3" map to soon, live and finished.
		if (!StringUtils.isEmpty(item.zhibo_vid)) {
			
			if ("1".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_videolive_soon);
			} else if ("2".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_videolive_living);
			} else if ("3".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_videolive_finish);
			} else if ("4".equals(status)) {
			}
		
		} else {
			
			if ("1".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_tuwen_soon);
			} else if ("2".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_tuwen_living);
			} else if ("3".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_tuwen_finish);
			} else if ("4".equals(status)) {
			}
		}
		return iconResId;
	}
	
	/**
	 * Same mapping as getLiveStatusIcon, except that finished ("3") gives -1, so no finished icon
	 * is returned here.
	 */
	public int getLiveStatusIconTimeline(final Item item)
	{
		if (item == null || !item.isLive()) {
			return -1;
		}
		
		int iconResId = -1;
		ThemeManager tm = ThemeManager.getInstance();
		String status = item.getRoseLiveStatus();

		if (!StringUtils.isEmpty(item.zhibo_vid)) {
			
			if ("1".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_videolive_soon);
			} else if ("2".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_videolive_living);
			} else if ("3".equals(status)) {
				iconResId = -1;
			} else if ("4".equals(status)) {
			}
		
		} else {
			
			if ("1".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_tuwen_soon);
			} else if ("2".equals(status)) {
				iconResId = tm.getNightResourceId(CommonUtils2.getApplication(), R.drawable.timeline_icon_tag_tuwen_living);
			} else if ("3".equals(status)) {
				iconResId = -1;
			} else if ("4".equals(status)) {
			}
		}
		return iconResId;
	}
	
	public String getRoseLiveStatusText(final Item item) {
		
		// Only rose lives get text. Statuses other than "1", "2" and "3" give "".
		if (item == null || !item.isRoseLive()) {
			return "";
		}
		
		String text = "";
		String status = item.getRoseLiveStatus();

		if (!StringUtils.isEmpty(item.zhibo_vid)) {
			
			if ("1".equals(status)) {
				text = "视频即将开始";
			} else if ("2".equals(status)) {
				text = "视频直播中";
			} else if ("3".equals(status)) {
				text = "视频直播结束";
			} 
		
		} else {
			
			if ("1".equals(status)) {
				text = "直播即将开始";
			} else if ("2".equals(status)) {
				text = "图文直播中";
			} else if ("3".equals(status)) {
				text = "图文直播结束";
			}
		}
		
		return text;
	}
	
	public static boolean isTopicAudited(Item item) {

		if (item == null)
			return false;

		TopicItem topicItem = item.topicItem;
		return topicItem != null && topicItem.getStatus() == WeiBoStatus.AUDITED.getValue();
	}
	
	/** 阅读数 */
	public static int getReadCount(Item item) {
		if (item == null)
			return 0;
		// Parsed from the string field, with 0 for a missing or non-numeric value.
		return StringUtils.toInt(item.readCount, 0);
	}
	
	public static void incrementReadCount(Item item) {
		
		if (item == null)
			return;
		
		// Stored back as a string. "99" becomes "100", and a non-numeric value restarts at "1".
		item.readCount = String.valueOf(getReadCount(item) + 1);
	}
	
	/**
	 * 计算单个item的阅读计数
	 */
	public static String getReadCountText(Item item, int count, boolean isForce) {

		String readCountText = "";

		if (item == null) {
			return readCountText;
		}

		// 阅读数禁止显示
		if (item.isForbidShowReadCount()) {

			// A forbidden count gives "" outside debug mode. In debug mode with the log flag on,
			// it gives the marker "fbd阅" instead.
			if (MobileUtil.isDebugMode()) {

				if (isLogPrintEnabled()) {

					readCountText = "fbd阅";
				}
			}

			return readCountText;
		}

		// Negative counts are clamped to 0. Without isForce a zero count gives ""; with isForce
		// the formatted zero is shown.
		count = Math.max(0, count);
		if (!isForce && count <= 0) {
			return readCountText;
		}

		readCountText = StringUtils.formatCount(count) + "阅";
		return readCountText;
	}
	
	public static boolean isBreakCalcLogEnabled() {
		if (MobileUtil.isDebugMode()) {
			// The preference defaults to true, so break-calc logs go to the error handler in debug
			// mode unless turned off.
			return CommonUtils2.getPrefs().getBoolean("sp_enable_break_calc_log", true);
		}
		return false;
	}

	public static String getReadCountTextDefault(Item item, boolean isForce) {
		return ListItemHelper.getReadCountText(item, ListItemHelper.getReadCount(item), isForce);
	}
	
	/** 计数 **/
	public static int getCommentCount(Item item)
	{
		if (item == null)
			return 0;

		// Comment-data items keep their count in the reply number of their comment data, and this
		// path writes nothing back.
		if (item.isCommentDataType()) {
			return StringUtils.toInt(item.getCommentData().getReply_num(), 0);
		}
		
		int commentCount = StringUtils.toInt(item.getCommentNum(), 0);
		
		// Video and live items use the larger of the comment count and the cached play count. For
		// example, 5 comments and 120 views give 120.
		if (isVideoOrLiveItem(item)) {
			int playVid = KkSyncCache.getInstance().getViewCount(item.getVideoVid());
			if (commentCount < playVid) {
			    commentCount = playVid;
			}
		}
		
		// The result is written back to the item, so a raised play count stays in the comment
		// field after this call.
		item.setCommentNum(commentCount);
		
		return commentCount;
	}
	
	/**
	 * 设置评论数
	 */
	public static void setCommentCount(Item item, int count) {
		
		if (item != null) {
			// Mirrors getCommentCount: comment-data items store the count as a string reply
			// number.
			if (item.isCommentDataType()) {
				item.getCommentData().setReply_num(String.valueOf(count));
			} else {
				
				item.setCommentNum(count);
			}
		}
	}
	
	/**
	 * 计算单个item的评论数
	 */
	public static String getCommentCountText(Item item, int count, boolean isForce) {
		
		String commentCountText = "";
		
		if (item == null) {
			return commentCountText;
		}
		
		//评论数禁止显示
		if (item.isForbidShowCommentNum()) {
			
			if (MobileUtil.isDebugMode()) {
				
				if (isLogPrintEnabled()) {
					
					commentCountText = "fbd评";
				}
			}
			
			return commentCountText;
		}

		count = Math.max(0, count);
		if (!isForce && count <= 0) {
			return commentCountText;
		}
		
		// Questions count answers with "回答"; every other item counts comments with "评".
		if (item.isQuestion()) {
			commentCountText = StringUtils.formatCount(count) + "回答";
		} else {
			commentCountText = StringUtils.formatCount(count) + "评";
		}
		
		return commentCountText;
	}
	
	public static String getCommentCountTextDefault(Item item, boolean isForce) {
		
		return ListItemHelper.getCommentCountText(item, ListItemHelper.getCommentCount(item), isForce);
	}

	public static boolean isExposureSkipped(IExposureBehavior exposureBehavior) {
		
		if (exposureBehavior == null)
			return false;
		
		// Only Item instances can be skipped. A module head or a timeline content item returns
		// true; anything else returns false.
		if (exposureBehavior instanceof Item) {
			
			Item item = (Item) exposureBehavior;
			
			if (item.isModuleItemHead() || isTimelineContentItem(item)) {

				return true;
			}
		}
		
		return false;
	}

	public static boolean isTimelineContentItem(Item item) {

		// Content items must be valid for an empty channel and must not be dividers, module heads
		// or divs, personalized recommends, recommend bars, category selection modules, web
		// article types or topic section titles. Their isNotNews must also be 0.
		return item != null && ItemValidator.isValid("", item) && !item.isDivider() && !item.isModuleItemHeadOrDiv()
				&& !item.isPersonalizedRecommendItem() && !item.isRecommendChannelBar() && !item.isUserCatSelectModule()
				&& !isSpecialItem(item) && item.isNotNews == 0 && !item.isTopicSectionTitle();
	}

	/** 话题 **/
	public static String getTopicName(Item item)
	{
		if (item == null) {
			return "";
		}
		TopicItem topicItem = getFirstTopic(item);
		return StringUtils.nullToEmpty(topicItem != null ? topicItem.getTpname() : "");
	}
	
	/** 可能为null */
	@Nullable
	public static TopicItem getFirstTopic(Item item)
	{
		// The first of the item's tags is treated as its topic. The result is null when there are
		// no tags.
		if (item == null || CollectionUtils2.isEmpty(item.getTags()))
			return null;
		return CollectionUtils2.get(item.getTags(), 0);
	}

	public static String getJoinCountText(Item item) {

		int topicJoinCount = ListItemHelper.getTopicJoinCount(item);

		// Counts of zero or below give "".
		if (topicJoinCount > 0) {

			return StringUtils.formatCount(topicJoinCount) + "参与";
		} else {

			return "";
		}
	}
	
	public static String getTopicId(Item item)
	{
		if (item == null) {
			return "";
		}
		TopicItem topicItem = getFirstTopic(item);
		return StringUtils.nullToEmpty(topicItem != null ? topicItem.getTpid() : "");
	}
	
	public static int getTopicJoinCount(Item item)
	{
		TopicItem topicItem = getFirstTopic(item);
		return topicItem != null ? topicItem.getTpjoincount() : 0;
	}

	public static boolean hasBottomLabels(Item item) {

		return item != null && !CollectionUtils2.isNullOrEmpty(item.labelList) && !item.isQuestion();
	}

	public static SpannableStringBuilder buildTopicLabel(String titleOrTopicTitle) {
		
		// The two-character label is put before the title and covered by an IconTextSpan in two
		// theme colors. The span is exclusive at both ends, so text inserted next to it is not
		// styled.
		final String label = "专题";
		SpannableStringBuilder ssb = new SpannableStringBuilder(label + titleOrTopicTitle);
		IconTextSpan cs = new IconTextSpan(ThemeManager.getInstance().getColor(CommonUtils2.getApplication(), 
				R.color.text_color_2883e9).intValue(),
				ThemeManager.getInstance().getColor(CommonUtils2.getApplication(), R.color.text_color_ffffff).intValue(), label);
		ssb.setSpan(cs, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	
	public static float measureTextWidth(String text, float textSize)
	{
		// Sizes of zero or below fall back to TITLE_TEXT_SIZE. The width is that of the tight
		// bounds from getTextBounds, not the advance width a TextView uses.
		if (textSize <= 0) {
			textSize = TITLE_TEXT_SIZE;
		}
		Rect r = new Rect();
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.getTextBounds(text, 0, text.length(), r);

		float textWidth = r.width();

		return textWidth;
	}
	
	public static SpannableStringBuilder buildTopicSpans(List<TopicItem> topicLists, String topicKey, float textSize, int type, int topicColor, float maxWidth) {
		
		// 标题，专题，时间
		SpannableStringBuilder spans = new SpannableStringBuilder();

		ImageSpan imgSpan = null;
		imgSpan = ListItemHelper.createColorSpan(topicColor);

		// Each topic is drawn after an icon, and the icon's width is added to each topic. The
		// width comes from the drawable when there is one, otherwise from a dimension.
		int sharpIconWidth = MobileUtil.getDimensionPixelSize2(R.dimen.D11);
		if (imgSpan.getDrawable() != null) {
			sharpIconWidth = imgSpan.getDrawable().getIntrinsicWidth();
		}
		
		float totalWidth = 0;

		// Greedy line fill: a topic joins the line while the running sum stays below maxWidth;
		// otherwise a "\n" starts a new line. With maxWidth 300 and widths 120, 170 and 70 (icon
		// included), the sums are 120, then 290, then 360, which is not below 300, so the third
		// topic starts a line with total 70. A first topic as wide as maxWidth gets a leading
		// "\n".
		for (TopicItem topicItem : topicLists) {
			
			if (topicItem == null || StringUtils.isEmpty(topicItem.getTpname())) {
				continue;
			}

			String topic = topicItem.getTpname();
			float wordWidth = measureTextWidth(topic, textSize);

			boolean isNewLine = false;
			wordWidth += sharpIconWidth;

			if (totalWidth + wordWidth < maxWidth) {
				totalWidth = totalWidth + wordWidth;
			} else {
				isNewLine = true;
				totalWidth = wordWidth;
			}

			// The click span starts before any line break, so the "\n", the icon, the name and the
			// tab all belong to that topic's TopicClickSpan.
			int start = spans.length();

			if (isNewLine) {
				spans.append("\n");
			}

			spans.append(wrapSpan(createColorSpan(topicColor)));
			spans.append(topic);
			// The tab after each name is not counted in the measured width.
			spans.append("\t");

			int end = spans.length();

			TopicClickSpan sp = new TopicClickSpan(topicItem, topicKey, type);
			spans.setSpan(sp, start, end, 0);
		}

		return spans;
	}
	
	public static CenteredImageSpan createColorSpan(final int resId)
	{
		// resId is handed to CenteredImageSpan as the drawable to show.
		return new CenteredImageSpan(CommonUtils2.getApplication(), resId);
	}
	
	public static SpannableString wrapSpan(CenteredImageSpan imageSpan)
	{
		// The span takes over the drawing of the single "#" character, which gives the image its
		// place in the text.
		SpannableString spanString = new SpannableString("#");
		spanString.setSpan(imageSpan, 0, spanString.length(), 0);
		return spanString;
	}

	public static boolean shouldShowImageTitle(Item item) {

		boolean isVideoOrLive = isVideoOrLiveItem(item);

		// Video and live items get an image title only outside the two hot-spot parents and only
		// in choice-module single-image, text or single-image mode. Any other video or live item
		// gets none, as do questions, answers, course articles, lesson details and null items.
		if (isVideoOrLive && !item.isParentHotSpotV1() && !item.isParentHotSpotV6()
				&& (item.isShowSingleImageInChoiceModule() || item.isShowTextMode() || item.isShowSingleImageMode())) {
			return true;
		}

		return item != null ? !(isVideoOrLiveItem(item) || item.isQuestion() || item.isAnswer() || item.isCourseArticle()
							|| item.isLessonDetail()) : false;
	}
	
	public static Intent createTimelineIntent(Context context, Item item, String channelKey, String schema, int picShowType) {

		// The intent builders differ only in the fourth argument to buildIntent and in the extras.
		// This one passes true; the detail builders pass false.
		return ModuleHolder.getInstance().buildIntent(context, item, channelKey, true, schema, picShowType, "", null);
	}
	
	public static Intent createDetailIntent(Context context, Item item, String channelKey, String schema, int picShowType) {

		return ModuleHolder.getInstance().buildIntent(context, item, channelKey, false, schema, picShowType, "", null);
	}
	
	public static Intent createDetailIntentFull(Context context, Item item, String channelKey, String schema, int picShowType, String idDwon, Bundle newsExtras) {

		return ModuleHolder.getInstance().buildIntent(context, item, channelKey, false, schema, picShowType, idDwon, newsExtras);
	}
	
	public static Intent createDetailIntent(Context context, Item item, String channelKey, String schema, int picShowType, Bundle newsExtras) {

		return ModuleHolder.getInstance().buildIntent(context, item, channelKey, false, schema, picShowType, "", newsExtras);
	}
	
	public static void startActivitySafely(Context context, Intent intent) {

		if (context != null && intent != null) {

			try {
				
				// On Android, starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK, or the start throws.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				context.startActivity(intent);

			} catch (Exception e) {
				// Failures are rethrown on internal builds and swallowed on all others.
				if (ListItemHelper.isInternalBuild()) {
					throw e;
				}
			}
		}
	}
	
	public static void setDetailChannel(Intent intent, String channelKey) {
		
		if (intent != null) {
			// Stored under the key getDetailChannel reads, which returns "" when the extra is
			// absent.
			intent.putExtra("com.tencent_news_detail_chlid", channelKey);
		}
	}
	
	public static String getDetailChannel(Intent intent) {
		
		if (intent == null)
			return "";
		
		String channelKey = intent.getStringExtra("com.tencent_news_detail_chlid");
		return StringUtils.nullToEmpty(channelKey);
	}
	
	public static void openCustomH5(Context context, String url)
	{
		RouterBridgeHolder.getBridge().navigate(ActivityRouteKey.customH5, new SchemeJump(context, url), null);
	}
	
	public static void showMineHistoryHint(Context context, TextView tv3, Item item, String channelKey) {
		
		if (context == null || tv3 == null || item == null) {
			return;
		}
		
		// The hint applies only to the history channel, to text-picture or comment weibo items
		// that have images, and only when the view has no text yet.
		if (!"mine_history".equals(channelKey)) {
			return;
		}
		
		if (!item.isTextPicWeiBo() && !item.isCommentWeiBo()) {
			return;
		}
		
		List<Image> imgList = ListItemHelper.collectImages(item);
		if (CollectionUtils2.isEmpty(imgList)) {
			return;
		}
		
		if (StringUtils.isEmpty(tv3.getText())) {
			tv3.setText("图片动态");
		}
	}
	
	@Nullable
	public static CharSequence highlightText(CharSequence sourceText, String subText, @ColorInt int highlightColor, boolean highlightStartAndEnd) {
		
		if (sourceText == null || StringUtils.isEmpty(subText)) {
			return sourceText;
		}
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
		String str = ssb.toString();
		
		// Every occurrence is colored, scanning on from the end of each match. "ab" in "abcab"
		// colors 0-2 and 3-5. The loop stops when indexOf returns -1 or the index reaches the
		// length.
		if (!highlightStartAndEnd) {

			int len = str.length();
			int idx = 0;
			do {
				idx = str.indexOf(subText, idx);
				if (idx >= 0) {
					ssb.setSpan(new ForegroundColorSpan(highlightColor),  idx, subText.length() + idx, 0);
					idx += subText.length();
				}
			} while(idx > 0 && idx < len);
			
		} else {
		
			// Only the first and last occurrences are colored. With a single occurrence, both
			// spans cover the same range.
			int start = str.indexOf(subText);
			int end = str.lastIndexOf(subText);
			
			if (start >= 0) {
				ssb.setSpan(new ForegroundColorSpan(highlightColor), start, subText.length() + start, 0);
				ssb.setSpan(new ForegroundColorSpan(highlightColor), end, subText.length() + end, 0);
			}
		}
		
		return ssb;
	}


	/**
	 * 设置左上角标签文字。
	 * @param title 	原标题
	 * @param channelId 频道id
	 * @param item		文章对象
	 * @param textSize	标签文字大小
	 * @return 拼接标签后的标题
	 */
	@Nullable
	public static CharSequence prependUpLabel(
			CharSequence title, @Nullable String channelId, Item item, float textSize) {

		if (item == null) {
			return title;
		}

		String label = item.getUpLabelName(channelId);

		if (!canShowUpLabel(item, label)) {
			return title;
		}

		// The label is inserted before the title. It gets an IconTextSpan only when the item has
		// an up-label object for the channel; otherwise it appears as plain text.
		SpannableStringBuilder ssb = new SpannableStringBuilder(title); // 标题
		ssb.insert(0, label);

		ListItemLeftBottomLabel upLabelItem = item.getUpLabel(channelId);
		if (upLabelItem != null) {
			// setTitleWithUpLabel passes a textSize of 0 here.
			ssb.setSpan(new IconTextSpan(upLabelItem.getUpBgColorInt(),
							upLabelItem.getUpTextColorInt(), label, textSize),
					0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	public static CharSequence prependTopicSpans(CharSequence title, @Nullable String channelId, Item item,
								float textSize, int type, int topicColor, int topicType, boolean hasClick, float maxWidth) {

		if (!isTopicTitleEnabled(item)) {
			return title;
		}

		SpannableStringBuilder topicSpans = buildTopicSpans(item.topicLists, channelId, textSize, type, topicColor, maxWidth);

		// With hasClick, the title part after the topics gets an ItemClickSpan, so taps on the
		// title reach the item span and taps on a topic reach that topic's TopicClickSpan.
		if (hasClick) {

			int topicStart = topicSpans.length();
			topicSpans.append(title);
			int topicEnd = topicSpans.length();

			ItemClickSpan sp = new ItemClickSpan(item, channelId, topicType);
			topicSpans.setSpan(sp, topicStart, topicEnd, 0);

		} else {

			topicSpans.append(title);
		}

		return topicSpans;
	}

	public static boolean isTopicTitleEnabled(Item item) {
		
		if (item == null || item.extraUiConfig == null)
			return false;
		
		ItemExtraUiConfig config = item.extraUiConfig;
		String topicTitleEnableDisplay = config.topicTitleEnableDisplay;
		
		// Without topics, the display flag counts as "0" whatever the config says.
		if (CollectionUtils2.isEmpty(item.topicLists)) {
			topicTitleEnableDisplay = "0";
		}
		
		return StringUtils.isEqual(topicTitleEnableDisplay, "1");
	}

	public static void setTitleWithUpLabel(TextView tv, Item item, CharSequence title, String channel) {

		ViewUtils.setText(tv, prependUpLabel(title, channel, item, 0.0F));
	}
	
	public static String getViewTagText(View target) {
		
		String classNameText;
		
		if (target == null) {
			classNameText = "null";
		} else {
			
			Object tagObj = target.getTag();
			
			// Views tagged with a ChannelChoiceApi report the tag's class name; all others report
			// the view's own class name.
			if (tagObj instanceof ChannelChoiceApi) {
				classNameText = ViewUtils.getSimpleClassName(tagObj);
			} else {
			
				classNameText = ViewUtils.getSimpleClassName((Object) target);
			}
		}
		
		return classNameText;
	}

	public static void setPicShowTypes(List<Item> newsList)
	{
		if (CollectionUtils2.isEmpty(newsList))
			return;
		
		for (Item item : newsList)
		{
			// Video weibo and big-video items get 35, and items of an unknown module type get 34.
			// Known module types keep their value, and their nested news lists are processed
			// recursively.
			if (!item.isVideoWeiBo() && !item.isShowBigVideoMode())
			{
				if (!ModuleNestHelper.isKnownModuleType(item))
				{
					item.picShowType = 34;
				} 
				else
				{
					if (ModuleNestHelper.hasNewsList(item))
					{
						List<Item> subList = ModuleNestHelper.getModuleNewsList(item);
						setPicShowTypes(subList);
					}
				}
			}
			else
			{
				item.picShowType = 35;
			}
		}
	}
	
	public static void setArticlePage(List<Item> newsList, int articlePage) {

		if (CollectionUtils2.isEmpty(newsList))
			return;

		for (Item item : newsList) {

			// Every item and one level of its module's news list get the page number. Deeper
			// nesting is not touched.
			item.articlePage = articlePage;

			if (item.getNewsModule() != null && !CollectionUtils2.isEmpty(item.getNewsModule().getNewslist())) {
				for (Item subItem : item.getNewsModule().getNewslist()) {
					subItem.articlePage = articlePage;
				}
			}
		}
	}
	
	/**
	 * 获取item中所有图片，最多9张
	 */
	public static ArrayList<Image> collectImages(Item item) {
		
		ArrayList<Image> imgsList = new ArrayList<Image>();
		if (item == null)
			return imgsList;

		// Face dimensions are keyed by image URL. They are set on the Image objects taken from the
		// item's own list, which are changed in place.
		Map<String, FaceDimen> img_face = item.getImg_face();

		int size = item.getImgurlList().size();

		if (size > 0) {
			
			// At most nine images are taken.
			int maxShowPic = 9;
			if (item.getImgurlList().size() <= 9) {
				maxShowPic = item.getImgurlList().size();
			}
			
			for (int j = 0; j < maxShowPic; j++) {
				Image image = (Image) item.getImgurlList().get(j);
				if (img_face != null && img_face.containsKey(image.url)) {
					image.face_size = img_face.get(image.url);
				}
				imgsList.add(image);
			}
		} else {

			// A comment weibo without an image list uses only its first comment picture. When that
			// picture has no URL, the method returns null rather than an empty list.
			if (item.isCommentWeiBo()) {
				CommentPicInfo commentPicInfo = item.getCommentData().getFirstPicInfo();
				if (commentPicInfo != null && !StringUtils.isEmpty(commentPicInfo.url)) {
					Image image = new Image();
					image.staticUrl = commentPicInfo.staticUrl;
					image.origUrl = commentPicInfo.origUrl;
					image.url = getCommentPicUrl(item);
					image.width = commentPicInfo.width;
					image.height = commentPicInfo.height;
					image.type = commentPicInfo.type;
					ArrayList<Image> list = new ArrayList<Image>();
					list.add(image);
					return list;
				}
				return null;
			}

			item.isShowMultiImageMode();
			String[] thumbnails = item.getThumbnails_qqnews();
			if (thumbnails != null && thumbnails.length > 0) {

				int imgNum = 9;
				if (thumbnails.length <= 9) {
					imgNum = thumbnails.length;
				}

				// In multi-image mode index 0 is skipped and index 4 ends the loop, so only
				// indices 1 to 3 are used. Five thumbnails give three images; three thumbnails
				// give two.
				for (int i = 0; i < imgNum; i++) {
					// 多图模式跳过第一张，最多取三张
					if (item.isShowMultiImageMode()) {
						if (i == 0) {
							continue;
						}
						if (i == 4) {
							return imgsList;
						}
					}

					Image image = new Image();
					// Thumbnail images carry width and height "0" because only the URL is known. A
					// null entry becomes an empty URL.
					image.width = "0";
					image.height = "0";
					image.url = thumbnails[i] != null && thumbnails[i].length() > 0 ? thumbnails[i] : "";

					if (img_face != null && img_face.containsKey(image.url)) {
						image.face_size = img_face.get(image.url);
					}

					imgsList.add(image);
				}
			}
		}

		return imgsList;
	}
	
	/**
	 * Same rules as collectImages, but it uses the item's art images in place of its URL list and
	 * has no comment weibo branch.
	 */
	public static ArrayList<Image> collectArtImages(Item item) {
		ArrayList<Image> imgsList = new ArrayList<Image>();
		if (item == null)
			return imgsList;

		Map<String, FaceDimen> img_face = item.getImg_face();

		int size = item.getArtImages().size();

		if (size > 0) {
			
			int maxShowPic = 9;
			if (item.getArtImages().size() <= 9) {
				maxShowPic = item.getArtImages().size();
			}
			for (int j = 0; j < maxShowPic; j++) {
				Image image = (Image) item.getArtImages().get(j);
				if (img_face != null && img_face.containsKey(image.url)) {
					image.face_size = img_face.get(image.url);
				}
				imgsList.add(image);
			}

		} else {
			String[] thumbnails = item.getThumbnails_qqnews();
			if (thumbnails != null && thumbnails.length > 0) {
				int maxShowPic = 9;
				if (thumbnails.length <= 9) {
					maxShowPic = thumbnails.length;
				}

				for (int i = 0; i < maxShowPic; i++) {
					if (item.isShowMultiImageMode()) {
						if (i == 0) {
							continue;
						}
						if (i == 4) {
							return imgsList;
						}
					}
					
					Image image = new Image();
					image.width = "0";
					image.height = "0";
					image.url = thumbnails[i] != null && thumbnails[i].length() > 0 ? thumbnails[i] : "";
					if (img_face != null && img_face.containsKey(image.url)) {
						image.face_size = img_face.get(image.url);
					}
					imgsList.add(image);
				}
			}
		}

		return imgsList;
	}
	
	/**
	 * 获取item中所有图片的url
	 */
	public static ArrayList<String> getImageUrls(Item item) {
		
		ArrayList<String> result = new ArrayList<String>();
		
		ArrayList<Image> images = collectImages(item);

		if (!CollectionUtils2.isEmpty(images)) {
			for (Image image : images) {
				if (image == null) {
					continue;
				}
				result.add(image.getUrl());
			}
		}

		return result;
	}

	public static String getCommentPicUrl(Item item) {

		// Items that are not comment weibo give "".
		if (!item.isCommentWeiBo() ) {

			return "";

		} else {

			CommentPicInfo firstPicInfo = item.getCommentData().getFirstPicInfo();
			if (firstPicInfo == null) {
				return "";
			}

			String sourceUrl = firstPicInfo.getUrl();

			// A virtual comment's picture URL is wrapped with Scheme.FILE, so the image loader
			// treats it as a file.
			if (!StringUtils.isEmpty(sourceUrl)
					&& Comment.isVirtualComment(item.getCommentData())) {

				sourceUrl = Scheme.FILE.wrap(sourceUrl);
			}

			return sourceUrl;
		}
	}

	public static String getFirstImageUrl(HashMap<String, Image> imageMap) {

		String url = "";

		if (imageMap != null && imageMap.size() != 0) {

			// Entries are sorted by key with SimpleNewsDetail's order comparator, and the first
			// image with a non-empty URL wins. An empty or null map gives "".
			TreeMap sortedMap = new TreeMap<>(new SimpleNewsDetail.OrderComparator());
			sortedMap.putAll(imageMap);

			for (Object value : sortedMap.values()) {
				Image image = (Image) value;
				if (image != null && !StringUtils.isEmpty(image.getUrl())) {
					return image.getUrl();
				}
			}
		}

		return url;
	}

	public static boolean isSameTopic(Item item, String tpid) {
		
		if (TextUtils.isEmpty(tpid) || item == null)
			return false;
		
		TopicItem topic = item.topic;
		if (topic == null)
			return false;
		
		return tpid.equals(topic.getTpid());
	}

	/**
	 * 是否为搜索号频道
	 * @param channelId 频道id
	 * @return true:搜索号频道，false:非搜索号频道
	 */
	public static boolean isCustomSearchChannel(String channelId) {

		// Any channel id that starts with the custom search prefix counts.
		return !StringUtils.isEmpty(channelId) && channelId.startsWith("_qqnews_custom_search");
	}
	
	public static boolean isRecommendReasonShown(Item item) {
		
		// Reasons show only in debug mode, only when the module holder enables them, and only when
		// the item has non-empty reason info.
		if (!MobileUtil.isDebugMode() || item == null || !ModuleHolder.getInstance().isReasonEnabled()) {
			return false;
		}
		
		if (StringUtils.isEmpty(item.reasonInfo)) {
			return false;
		}
		
		return true;
	}

	public static void recordItemRead(Item item) {

		ModuleHolder.getInstance().getTracker().recordRead(item);
	}
	
	public static void recordItemStart(Item item) {
		
		ModuleHolder.getInstance().getTracker().recordStart(item);
	}
	
	public static void recordItemEnd(Item item) {
		
		ModuleHolder.getInstance().getTracker().recordEnd(item);
	}
	
	public static void preProcessList(List<Item> newsList, String channeKey) {
		
		ModuleHolder.getInstance().preProcess(newsList, channeKey);
	}
	
	public static int findIndex(List<Item> list, Func1<Item, Boolean> pre) {
		
		// Null items are skipped and never passed to the predicate. The result is the index of the
		// first match, or -1.
		if (CollectionUtils2.isEmpty(list) || pre == null)
			return -1;
		
		for (int i = 0; i < list.size(); i++) {
			Item item = list.get(i);
			if (item != null) {
				if (pre.call(item).booleanValue()) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	@Nullable
	public static Item findItem(List<Item> list, Func1<Item, Boolean> pre) {
		
		if (CollectionUtils2.isEmpty(list) || pre == null)
			return null;
		
		for (Item item : list) {
			if (item != null) {
				if (pre.call(item).booleanValue()) {
					return item;
				}
			}
		}
		
		return null;
	}

	@Nullable
	public static Item replaceFirstMatch(List<Item> list, Func1<Item, Boolean> pre, Item newItem) {
		// Only the first match is replaced. The result is the old item, or null when nothing
		// matched.
		int index = findIndex(list, pre);
		Item oldItem = null;
		if (index >= 0)
			oldItem = CollectionUtils2.replaceAt(list, newItem, index);
		return oldItem;
	}

	@Nullable
	public static Item getItemAt(List<Item> list, int index) {
		// An out-of-range index gives null instead of throwing.
		if (CollectionUtils2.isEmpty(list) || index < 0 || index >= list.size())
			return null;
	
		return list.get(index);
	}
	
	public static <T> boolean anyMatch(List<T> list, @NonNull Func1<T, Boolean> pre) {
		
		if (CollectionUtils2.isEmpty(list)) 
			return false;
		
		// Unlike findIndex, null elements are passed to the predicate, which has to handle them.
		for (T item : list) {
			if (pre.call(item).booleanValue()) {
				return true;
			}
		}
		
		return false;
	}

	public static <T extends ICalLineItemsProvider> List<Item> addCalLineItems(List<Item> list, List<T> providers) {

		return ItemCalLineHelper.addAll(list, providers);
	}

	public static <T extends ICalLineItemsProvider> List<Item> addCalLineItems(List<Item> list, T[] providers) {

		return ItemCalLineHelper.addAll(list, providers);
	}

	public static Item createCommentWeiboItem(@NonNull Comment comment) {

		Item item = new Item();
		// The id is built from the comment's request id, so the same comment always gives the same
		// item id. The timestamp is in seconds.
		item.setId("_comment_weibo_" + comment.getRequestId());
		item.setTitle("评论微博");
		item.setArticletype("304");
		item.setFirstComment(comment);
		item.timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
		item.topic = comment.getTopicInfo();
		return item;
	}

	/**
	 * 按展示配置拼接底部信息：来源、时间、评论数、阅读数
	 */
	public static String getBottomInfoText(Item item, String divider, boolean showSource) {

		String result = "";

		if (item == null) {
			return "";
		}

		// Topic placeholders show only their join count.
		if (item.isTopicModulePlaceholderItem()) {
			return getJoinCountText(item);
		}

		String safeDivider = StringUtils.nullToEmpty(divider);
		String source = item.getSource();
		boolean hotSpotReadCount = isHotSpotReadCountEnabled();
		// When the item shows no image title, the comment and read show types collapse into one
		// comment count at the position of the first of them. For example, types source, comment
		// and read give the source, a divider and "12评".
		boolean mergeCount = !shouldShowImageTitle(item);
		boolean countAdded = false;

		for (String showType : NewsModuleConfig.getShowTypeList(item)) {

			// The source appears only when asked for and when the item's show types list it.
			if (showSource && NewsModuleConfig.isShowTypeSource(showType)) {
				result = StringUtils.appendWithDivider(result, source, safeDivider);
				continue;
			}

			if (NewsModuleConfig.isShowTypeTime(showType)) {
				result = StringUtils.appendWithDivider(result, StringUtils.formatTime(item.getTimestamp()), safeDivider);
				continue;
			}

			// With the hot-spot read count on, comment and read counts are left out of the loop,
			// and the hot-spot text is appended at the end instead.
			if (!hotSpotReadCount) {

				// 评论数和阅读数只展示一次
				if (mergeCount && (NewsModuleConfig.isShowTypeComment(showType) || NewsModuleConfig.isShowTypeReadCount(showType))) {
					if (!countAdded) {
						result = StringUtils.appendWithDivider(result, getCommentCountTextDefault(item, false), safeDivider);
					}
					countAdded = true;
					continue;
				}

				if (NewsModuleConfig.isShowTypeComment(showType)) {
					result = StringUtils.appendWithDivider(result, getCommentCountTextDefault(item, false), safeDivider);
					continue;
				}

				if (NewsModuleConfig.isShowTypeReadCount(showType)) {
					result = StringUtils.appendWithDivider(result, getReadCountTextDefault(item, false), safeDivider);
				}
			}
		}

		return hotSpotReadCount ? StringUtils.appendWithDivider(result, ListItemCommonPart.getHotSpotReadCountText(null, item), safeDivider) : result;
	}

	/**
	 * 底部信息超出最大宽度时，优先截断来源
	 */
	public static String getBottomInfoTextFitted(Item item, String divider, TextPaint paint, int maxWidth) {

		if (item == null || paint == null) {
			return "";
		}

		String safeDivider = StringUtils.nullToEmpty(divider);
		String text = getBottomInfoText(item, safeDivider, true);
		String source = item.getSource();

		// Only texts that include a non-empty source are shortened. Other texts are returned even
		// when too wide.
		if (NewsModuleConfig.hasShowTypeSource(item) && !StringUtils.isEmpty(source)) {

			int textWidth = StringUtils.getTextWidth(paint, text);
			int sourceWidth = StringUtils.getTextWidth(paint, source);

			if (textWidth > maxWidth) {

				// The source gives up exactly the overflow. With text 400 px, max 300 and source
				// 150, 50 px are left for an ellipsized source. With 0 or less left, or an empty
				// ellipsize result, the source is removed.
				int sourceAvailableWidth = sourceWidth - (textWidth - maxWidth);
				String shortSource;
				if (sourceAvailableWidth > 0) {
					shortSource = (String) TextUtils.ellipsize(source, paint, sourceAvailableWidth, TextUtils.TruncateAt.END);
				} else {
					shortSource = "";
				}

				if (StringUtils.isEmpty(shortSource)) {
					// Removal also takes the divider after the source, except when the text is the
					// source alone. Pattern.quote keeps regex characters in the source literal.
					text = text.length() == source.length() ? text.replaceFirst(Pattern.quote(source), "")
							: text.replaceFirst(Pattern.quote(source + safeDivider), "");
				} else {
					// quoteReplacement stops "$" and "\" in the shortened source from being read
					// as group references.
					text = text.replaceFirst(Pattern.quote(source), Matcher.quoteReplacement(shortSource));
				}
			}
		}

		return text;
	}

	public static void loadListImage(AsyncImageView view, Item item, PicSize size) {

		if (view == null || item == null)
			return;

		Bitmap bitmap;
		// BIG uses the banner placeholder and requests large images. HALF draws a new placeholder
		// on each call. Any other size uses the small image placeholder.
		switch (size) {
			case BIG:
				bitmap = getInstance().getBannerBitmap();
				break;
			case HALF:
				bitmap = createHalfImageBitmap();
				break;
			default:
				bitmap = getInstance().getImageBitmap();
				break;
		}

		view.setUrl(item.getSingleImageUrl(), size == PicSize.BIG ? ImageType.LARGE_IMAGE : ImageType.SMALL_IMAGE,
				bitmap, ItemFaceDimens.get(item));
	}

	/**
	 * 智能计算标题换行，主要用于列表页新闻标题
	 *
	 * @param width
	 *            最大可显示宽度
	 * @param textSize
	 *            文字字号
	 * @param lineCount
	 *            最大显示行数
	 * @param originStr
	 *            原始标题
	 * @return 返回折行后的字符串
	 */
	public String calcTextBreak(int width, float textSize, int lineCount, String originStr) {

		// Passes no extra line spacing, unlike the timeline title layouts.
		return TitleLayoutHelper.buildTitleLayout(
				width, textSize, LINE_SPACING_MULTIPLIER, 0.0F, lineCount, originStr).text;
	}

	/**
	 * 计算列表页新闻标题高度，最多3行
	 * @param item
	 * @param listTitle
	 * @return 标题实际占用高度
	 */
	public int calcMatchTitleHeight(Item item, String listTitle)
	{
		// Starts from the title with its issue number. The label is prepended whenever it is
		// non-empty, without the above-title check in canShowUpLabel, and only the full-width
		// fields are written.
		String originStr = item.getTitleWithQishu();
		
		boolean isUpLabel = false;
		String upLabelStr = item.getUpLabelName(listTitle);
		if (!TextUtils.isEmpty(upLabelStr)) {
			
			// 拼接上标签文字元素
			isUpLabel = true;
			originStr = upLabelStr + originStr;
		}
		
		TitleLayoutHelper.TitleLayoutResult matchTitle = TitleLayoutHelper.buildTitleLayout(
				CONTENT_WIDTH, TITLE_TEXT_SIZE, LINE_SPACING_MULTIPLIER, TITLE_LINE_SPACE_EXTRA, MAX_TITLE_LINES, originStr);
		
		item.matchTitleAfterBreak = matchTitle.text;
		item.matchTitleLineCount = matchTitle.lineCount;
		item.matchTitleHeight = matchTitle.height;
		
		if (isUpLabel) {
			
			trimMatchTitle(item, upLabelStr);
		}
		
		return matchTitle.height;
	}

	public static Bitmap createHalfImageBitmap() {
		
		// The sizes are computed on the first call and kept in the static fields, but the bitmap
		// is drawn again on every call. For example, a 1080 px screen and a 16 px divider give a
		// width of 532 px.
		if (halfImageWidth == 0 || halfImageHeight == 0) {
			halfImageWidth = (MobileUtil.getScreenWidth() - MobileUtil.getDimensionPixelSize2(R.dimen.global_thick_divider_height)) / 2;
			halfImageHeight = MobileUtil.getDimensionPixelSize2(R.dimen.exclusive_card_height);
		}
		
		return createBitmap(getDefaultLogoRes(true), halfImageWidth, halfImageHeight);
	}

	/**
	 * 获取列表展示的图片地址
	 *
	 * @param item	item
	 * @return 评论微博取评论图片，专题取专题图标，否则取单图地址
	 */
	public static String getListImageUrl(final Item item) {

		if (item == null) {
			return "";
		}

		String listImageUrl = "";

		// Comment weibo use the comment picture. Topic items take the first non-empty of the
		// single image, the list icon and the icon. Anything still empty falls back to the single
		// image URL.
		if (item.isCommentWeiBo()) {
			listImageUrl = ListItemHelper.getCommentPicUrl(item);
		} else if (item.isTopicModulePlaceholderItem() || item.isTopicRecommendItem()) {
			TopicItem topicItem = ListItemHelper.getFirstTopic(item);
			if (topicItem != null) {
				listImageUrl = StringUtils.firstNonEmpty(new String[]{item.getSingleImageUrl(), topicItem.getListIcon(), topicItem.getIcon()});
			}
		}

		if (!StringUtils.isEmpty(listImageUrl))
			return listImageUrl;

		listImageUrl = item.getSingleImageUrl();

		return listImageUrl;
	}

	/**
	 * 获取摘要文字
	 *
	 * @param item	item
	 * @return 评论取评论内容，专题取专题名，否则取标题
	 */
	public static CharSequence getSummaryText(final Item item)
	{
		if (item == null) {
			return "";
		}
		
		String summary = "";
		
		// Comment data: the reply content is decoded, stripped of emoji and trimmed, and the
		// abstract is used when it ends up empty. Any summary still empty falls back to the safe
		// title.
		if (item.isCommentDataType()) {
			
			summary = item.getCommentData().getReplyContent();
			summary = StringUtils.trimSpaces(StringUtils.removeEmoji(StringUtils.decodeEntities(summary)));
			
			if (StringUtils.isEmpty(summary)) {
				summary = item.getBstract();
			}
			
		} else if (item.isTopicModulePlaceholderItem()) {
			
			TopicItem topicItem = getFirstTopic(item);
			if (topicItem != null) {
				summary = topicItem.getTpname();
			}
		}
		
		if (!StringUtils.isEmpty(summary)) {
			return summary;
		}
		
		return Item.safeGetTitle(item);
	}

	/**
	 * 获取标题文字，评论微博取评论内容
	 */
	public static String getTitleOrTopicTitle(Item item) {

		if (item == null) {
			return "";
		}

		// Comment weibo return the cleaned reply content even when it is empty, with no fallback
		// to the title.
		if (item.isCommentWeiBo()) {

			String content = item.getCommentData().getReplyContent();
			content = StringUtils.removeEmoji(StringUtils.decodeEntities(content));
			content = StringUtils.trimSpaces(content);
			return content;
		}

		String title;

		// A non-empty topic title is preferred over the trimmed plain title.
		if (!StringUtils.isEmpty(item.topic_title)) {

			title = item.getTopic_title();

		} else {

			title = item.getTitle().trim();
		}

		return title;
	}

	/** 头像 */
	public static String getAvatarUrl(Item item)
	{
		if (item == null) {
			return "";
		}

		// Avatar order: the comment author's head, then the card icon, then the weibo user's head,
		// else "".
		if (item.isCommentWeiBo()) {
			return item.getCommentData().getHeadUrl();
		}

		CpInfo cp = item.card;
		if (cp != null) {
			return cp.getIcon();
		}

		WeiboUserInfo userInfo = item.userInfo;
		if (userInfo != null) {
			return userInfo.getHead_url();
		}

		return "";
	}

	/**
	 * Selects both the placeholder and the requested image type in loadListImage.
	 */
	public enum PicSize {
		BIG,
		SMALL,
		HALF
	}
	

	// The names below are those the list cells, pages and caches of other packages call; each
	// answers with the helper above that does the same work.

	/**
	 * Whether the published item went to the topic or album of this id (album pages keep the
	 * album's id as their topic's).
	 */
	public static boolean isTopicMatched(AlveLiaItem item, String albumId) {
		// The topic id is compared first; if it differs, the album id is compared through
		// isSameAlbum.
		if (item != null && item.topicItem != null && !TextUtils.isEmpty(albumId)
				&& StringUtils.isEqual(item.topicItem.getTpid(), albumId)) {
			return true;
		}
		return isSameAlbum(item, albumId);
	}

	public static boolean applyJoinCount(ListWriteBackEvent event, Item item) {
		return applyAlveLiaCount(event, item);
	}

	public static boolean isLikeWriteBack(ListWriteBackEvent event, Item item) {
		return isThumbUpEvent(event, item);
	}

	public static boolean isCollectWriteBack(ListWriteBackEvent event, Item item) {
		return isFavorEvent(event, item);
	}

	public static Intent getDetailIntent(Context context, Item item, String channelKey, String schema, int position) {
		// The position argument is passed on in the picShowType slot.
		return createDetailIntent(context, item, channelKey, schema, position);
	}

	/**
	 * The detail page of the item; the caller adds the extras that open its comments.
	 */
	public static Intent getCommentIntent(Context context, Item item, String channelKey, String schema, int position) {
		// Same intent as getDetailIntent, with the position passed in the picShowType slot.
		return createDetailIntent(context, item, channelKey, schema, position);
	}

	/**
	 * Whether the item has text labels to show in a label view of its own.
	 */
	public static boolean shouldShowArticleLabel(Item item) {
		return !StringUtils.isEmpty(getTextLabelsText(item));
	}

	public static String fitTitleWithSource(Item item, String divider, TextPaint paint, int maxWidth) {
		return getBottomInfoTextFitted(item, divider, paint, maxWidth);
	}

	/**
	 * Only plain list articles get the default page jump type.
	 */
	public static boolean canApplyDefaultPageJumpType(Item item) {
		return isNormalListItem(item);
	}

	public static <T extends ICalLineItemsProvider> List<Item> addCalLineItemsArray(List<Item> list, T[] providers) {
		return addCalLineItems(list, providers);
	}

	public static boolean containsItem(List<Item> newsList, String id) {
		return containsItemId(newsList, id);
	}

	public static TopicItem getTopicItem(Item item) {
		return getFirstTopic(item);
	}

	public static boolean isDebugMode() {
		return MobileUtil.isDebugMode();
	}

	/**
	 * Logging of the pre-created list view pool, a debug-build switch.
	 */
	public static boolean isViewPoolDebugEnabled() {
		// The preference defaults to false, and only debug builds read it.
		return MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_view_pool_debug", false);
	}

	/**
	 * Toasts about list problems show where list logging shows.
	 */
	public static boolean isDebugTipsEnabled() {
		return isLogPrintEnabled();
	}

	/**
	 * Whether the title needs more than the MAX_TITLE_LINES lines a single-image cell gives it.
	 */
	public static boolean isTitleOverflow(Item item) {
		if (item == null || item.getTitle() == null) {
			return false;
		}
		// An estimate from the single-line width. With a width of 500 and 3 lines, a title
		// measuring 1600 px counts as overflowing, but wrapping at word breaks can need more lines
		// than this shows.
		return measureTextWidth(item.getTitle().toString(), TITLE_TEXT_SIZE) > SINGLE_IMAGE_TITLE_WIDTH * MAX_TITLE_LINES;
	}

	/**
	 * The placeholder of small list images.
	 */
	public Bitmap getPlaceholder() {
		return getImageBitmap();
	}

	/**
	 * Whether a tap on item opens a page: some detail page is routed for it.
	 */
	public static boolean isJumpableItem(Item item) {
		// True when the router returns a detail activity class for the item.
		return item != null && ActivityRouter.getItemActivityClass(item) != null;
	}

    public static boolean isInvalidItem(Item item) {
        return ItemFilterUtil.isInvalidItem(item);
    }

	/**
	 * The text as it wraps at the given width and size, with a line break at each wrap, cut to
	 * maxLines lines.
	 */
	public String getBreakLineText(int width, float textSize, int maxLines, String text) {
		// Empty text or a width of zero or less returns the text unchanged.
		if (TextUtils.isEmpty(text) || width <= 0) {
			return text;
		}
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		// StaticLayout.Builder needs API level 23 or higher.
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
		StringBuilder out = new StringBuilder();
		// Lines beyond maxLines are dropped without an ellipsis. A maxLines of 0 or less gives "".
		int lines = Math.min(maxLines, layout.getLineCount());
		for (int i = 0; i < lines; i++) {
			if (i > 0) {
				out.append('\n');
			}
			// Each line's characters are copied as the layout placed them, so any trailing spaces
			// at a wrap stay at the end of that line.
			out.append(text, layout.getLineStart(i), layout.getLineEnd(i));
		}
		return out.toString();
	}

	public Bitmap getDefaultBitmap(boolean landscape, int width, int height) {
		return createDefaultLogoBitmap(landscape, width, height);
	}

	public static boolean shouldShowReasonInfo(Item item) {
		return isRecommendReasonShown(item);
	}

	public static String getQueryTypeName(int queryType) {
		// Query types share the cache status codes and their labels.
		return getCacheStatusLabel(queryType);
	}

	public static void markNewItems(List<Item> newList, String channel) {
		// Records the per-channel picture type strings for the new list.
		setPicTypeStr(channel, newList);
	}

	public static boolean isBottomTipsEnabled() {
		return isBottomRefreshTipsEnabled();
	}

	public static Intent createJumpIntent(Context context, Item item, String channelKey, String schema, int picShowType) {
		return createDetailIntent(context, item, channelKey, schema, picShowType);
	}

	public static String getTitle(Item item) {
		return getTitleOrTopicTitle(item);
	}

	public static int getSpecialIconResId(Item item) {
		// Gives the live status icon, or -1 for items that are not live.
		return getLiveStatusIcon(item);
	}

	public static boolean isShowPlayButton(Item item) {
		return isVideoOrLiveItem(item);
	}

	public static String getSplitString() {
		return getImageInfoDivider();
	}

	public static String getCountInfo(Item item, String divider, boolean showSource) {
		return getBottomInfoText(item, divider, showSource);
	}

	public static void setTitleWithTopics(TextView tv, Item item, CharSequence title, String channel) {
		setTitleWithUpLabel(tv, item, title, channel);
	}

	public static Item getItem(List<Item> list, int index) {
		return getItemAt(list, index);
	}

	/**
	 * The detail page intent of the item with the extra news arguments (see createDetailIntent).
	 */
	public static Intent createDetailIntentWithExtras(Context context, Item item, String channelKey, String schema, int picShowType, Bundle newsExtras) {
		return createDetailIntent(context, item, channelKey, schema, picShowType, newsExtras);
	}

	public static void startDetailActivity(Context context, Item item, String channelKey, String schema, int picShowType) {
		// Builds the detail intent and starts it in one step, with failures handled as in
		// startActivitySafely.
		startActivitySafely(context, createDetailIntent(context, item, channelKey, schema, picShowType));
	}

	/**
	 * Whether the item has a left-bottom label that shows now.
	 */
	public static boolean hasVisibleLabels(Item item) {
		return ListItemCommonPart.hasVisibleLabels(item);
	}

	public static int indexOfItem(List<Item> newsList, String id) {
		return indexOfItemId(newsList, id);
	}

	/**
	 * Test data files are read instead of the server's answer only on debug builds with the
	 * mobile flag set.
	 */
	public static boolean isTestDataEnabled() {
		return MobileUtil.isDebugAndMobileFlag();
	}
}
