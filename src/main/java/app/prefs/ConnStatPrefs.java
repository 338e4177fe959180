/*
 * Keeps per-day connection statistics in the "sp_conn_stat" preferences file: one int count and
 * one int time for each calendar day. Each accessor formats its Date with the pattern yyyy.MM.dd
 * and appends it to a prefix, giving keys such as conn_open_count.yyyy.MM.dd and
 * conn_open_time.yyyy.MM.dd, so reads and writes for the same day meet on the same key. Reads
 * return 0 for a day with no entry, and purgeOldStats removes every key that does not carry
 * today's date string.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ConnStatPrefs {

	/**
	 * 获取指定日期的长链接打开次数
	 */
	public static int getConnOpenCount(Date date){
		// A fresh formatter is built on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII, so keys match whatever the device locale, and the
		// default time zone decides which day a Date falls on.
		SimpleDateFormat simpleDataFormat1 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);;
		String dateStr = simpleDataFormat1.format(date);
		return Application.getInstance().getSharedPreferences("sp_conn_stat", 0).getInt("conn_open_count."+dateStr, 0);
		
	}
	
	/**
	 * 获取当前存储的所有结果
	 */
	public static Map<String, ?> getAllStats(){
		return Application.getInstance().getSharedPreferences("sp_conn_stat", 0).getAll();
	}
	
	/**
	 * 获取指定日期的长链接打开时间
	 */
	public static int getConnOpenTime(Date date){
		SimpleDateFormat simpleDataFormat1 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);;
		String dateStr = simpleDataFormat1.format(date);
		return Application.getInstance().getSharedPreferences("sp_conn_stat", 0).getInt("conn_open_time."+dateStr, 0);
		
	}
	
	/**
	 * 设置指定日期的长链接打开次数
	 */
	public static void setConnOpenCount(Date date, int count){
		SimpleDateFormat simpleDataFormat1 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);;
		String dateStr = simpleDataFormat1.format(date);
		SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_conn_stat", 0).edit();
		editor.putInt("conn_open_count."+dateStr,count);
		AppPreferences.applyEditor(editor);
	}
	
	/**
	 * 保存指定日期的长链接打开时间
	 */
	public static void setConnOpenTime(Date date, int time){
		SimpleDateFormat simpleDataFormat1 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);;
		String dateStr = simpleDataFormat1.format(date);
		SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_conn_stat", 0).edit();
		editor.putInt("conn_open_time."+dateStr,time);
		AppPreferences.applyEditor(editor);
	}
	
	/**
	 * 清除当前存储的所有数据，除了当天的数据
	 */
	public static void purgeOldStats(){
		SimpleDateFormat simpleDataFormat1 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);;
		String dateStr = simpleDataFormat1.format(new Date());
		SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_conn_stat", 0);
		// Removals are queued on the editor while the map returned by getAll is walked, then
		// applied in one step.
		SharedPreferences.Editor editor = sp.edit();
		Map<String, ?> datas = sp.getAll();
		if(datas!=null && datas.keySet() != null){
			for (String key : datas.keySet()) {
				// This is a plain substring test, so both the count key and the time key for today
				// survive.
				if(key.contains(dateStr)){
					continue;
				}else{
					editor.remove(key);
				}
			}
		}
		AppPreferences.applyEditor(editor);
	}

}
