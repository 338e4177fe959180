/*
 * Lists the places a news detail can be opened from. Each constant carries a fixed lowercase
 * string, and toString returns that string, so concatenation and logging show it instead of the
 * constant name.
 */
package com.tencent.news.managers.jump;

/**
 * 客户端打开新闻详情的方式，可区分跳转的来源
 *
 */

public enum  ElraVelTarget {

	FAILED_CANCEL( "failed_or_cacel" ),
	NEWS_DETAIL( "news_detail" ),
	CHANNEL( "channel" ),
	TAB("tab"),
	NEWS_SEARCH( "news_search" ),
	NEWS_GAME_RECOMMEND( "news_game_recommend" ),
	HOUR_24( "24hour" ),
	TOPIC( "topic" ),
	ALBUM( "album" ),
	QQREADER("reader"),
	NEWS_OFFLINE("news_offline"),
	HOT_APP_LIST("hot_app_list"),
	TAG("tag"),
	FOCUS_CATAGORY("focus_catagory"),
	MY_FOCUS("my_focus"),
	CP("cp"),
	RESTORE("restore"),
	REDPACEKT( "redpacket" ),
	REPLY_CONTENT_LIST( "reply_content_list" ),
	ACTIVITY_PAGE( "activity_page" ),
	DAILY_HOT_PAGE("daily_hot_page"),
	UPLOAD_LOG("upload_log"),
	GUEST("guest"),
	TINGTING("tingting"),
	RECOMMEND_MASTER("recommend_master")
	;

	public final String targetStr;

	ElraVelTarget(String targetStr ) {
		this.targetStr = targetStr;
	}

	/**
	 * Returns targetStr, so HOUR_24 prints as "24hour".
	 */
	public String toString() {
		return targetStr;
	}

}
