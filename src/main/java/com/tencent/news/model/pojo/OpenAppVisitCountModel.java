/*
 * Counts how often the current user visited an article on each day. Counts are kept as strings in
 * a map keyed first by date, then by articleId followed by userId. Reads and writes both use
 * today's date, so counts restart when the date changes, and trimSize drops older days.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import app.user.session.UserInfoManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OpenAppVisitCountModel implements Serializable {
	
	public static final long serialVersionUID = 4938062782333099402L;
	//按日期保存的访问次数，内层键为 articleId + userId
	public HashMap<String, HashMap<String, String>> mMap;
	
	public OpenAppVisitCountModel(){};
	
	/**
	 * 当前用户的访问次数增加1
	 * @param articleId
	 */
	public void increaseVisitCount(String articleId){
		String userId = getUserId();
		final String date = getTodayDate();
		if(mMap == null){
			mMap = new HashMap<String, HashMap<String, String>>();
		}
		HashMap<String, String> map = mMap.get(date);
		if(map == null){
			map = new HashMap<String, String>();
			// A new day's map starts this key at "1"; an existing map with no entry for the key
			// also ends at 1, since the missing value converts to 0.
			map.put(articleId + userId, "1");
		}else{
			// Example: a stored "7" becomes "8", and an unparsable value restarts at 1.
			int count = convertString2Int(map.get(articleId + userId));
			map.put(articleId + userId, "" + (count + 1));
		}
		mMap.put(date, map);
	}
	
	/**
	 * 获取当前用户的访问次数
	 * @param articleId
	 * @return
	 */
	public int getVisitCount(String articleId){
		int result = 0;
		String userId = getUserId();
		final String date = getTodayDate();
		if(mMap != null){
			HashMap<String, String> map = mMap.get(date);
			if(map != null){
				result = convertString2Int(map.get(articleId + userId));
			}
		}
		return result;
	}
	
	public static String getUserId(){
		return UserInfoManager.getUserInfo().getUserId();
	}
	
	/**
	 * 获取当前日期
	 * @return
	 */
	public static String getTodayDate(){
		java.util.Date nowDate = new java.util.Date(); 
		// The date text uses the device's default time zone, so the day boundary follows local
		// time.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(nowDate);
	}
	
	/**
	 * 只保留当天的信息
	 */
	public void trimSize(){
		if(mMap == null) return;
		final String date = getTodayDate();
		HashMap<String, String> map = mMap.get(date);
		// When today has no entry, nothing is removed and older days stay.
		if(map != null){
			HashMap<String, HashMap<String, String>> tempMap = new HashMap<String, HashMap<String,String>>();
			tempMap.put(date, map);
			mMap = tempMap;
		}
	}
	
	/**
	 * 将String转换为int
	 * @param input
	 * @return
	 */
	public static int convertString2Int(String input){
		int result = 0;
		try
		{
			// Null or empty input and any parse failure all give 0.
			if(TextUtils.isEmpty(input)) return result;
			result = Integer.parseInt(input);
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
}
