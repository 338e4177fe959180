/*
 * Formats and parses timestamps and computes day differences. Week-name and pattern strings are
 * loaded once from application resources in a static block, so the application must be reachable
 * before the class is first used. The three week-formatting methods look up the weekday name from
 * Calendar.DAY_OF_WEEK and append it through weekFormat. Parsing and formatting build a new
 * SimpleDateFormat on each call.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
		
	public static String weekNames[];
	public static String weekFormat;
	public static String dateFormat;
	public static String monthDateFormat;
	static {
		// The array is indexed by DAY_OF_WEEK minus 1, so it needs seven entries with Sunday at
		// index 0.
		weekNames = app.common.utils.CommonUtils2.getApplication().getResources().getStringArray(com.tencent.news.common_utils.R.array.week_cn);
		weekFormat = app.common.utils.CommonUtils2.getApplication().getResources().getString(com.tencent.news.common_utils.R.string.news_paper_item_week_format);
		dateFormat = app.common.utils.CommonUtils2.getApplication().getResources().getString(com.tencent.news.common_utils.R.string.news_paper_item_date_format);
		monthDateFormat = app.common.utils.CommonUtils2.getApplication().getResources().getString(com.tencent.news.common_utils.R.string.mounth_date_format);
	}

	/**
	 * 日历对象格式化为"月-日"加星期的格式
	 */
	public static String formatMonthWithWeek(Calendar date) {
		if (date == null)
			return null;
		// Locale.CHINA fixes the symbols used by the pattern; the time zone is the device default.
		SimpleDateFormat format = new SimpleDateFormat(monthDateFormat, Locale.CHINA);
		String result = format.format(date.getTime())
				+ String.format(weekFormat, weekNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
		return result;
	}

	public static String formatWeekday(Calendar date) {
		if (date == null)
			return null;
		return String.format(weekFormat, weekNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	/**
	 * 日历对象格式化“日-周”格式
	 */
	public String formatWithDateFormat(Calendar date) {
		if (date == null)
			return null;
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
		String result = format.format(date.getTime())
				+ String.format(weekFormat, weekNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
		return result;
	}

	public static String formatSecondsTimestamp(long secondsTimestamp) {
		// Example: 1 second becomes 1000 ms before formatting.
		return formatDateTime(secondsTimestamp * 1000);
	}
	
	/**
	 * Returns the calendar-day distance from the first timestamp to the second. It is positive
	 * when the second is later and negative when it is earlier, adding whole years by the
	 * Gregorian leap rule and then the day-of-year offset. Example: day 365 of a common year to
	 * day 1 of the next gives 365 + (1 - 365) = 1.
	 */
	public static int dayOfYearDiff(long delObjDateTime, long delSubjDateTime){
		
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(new Date(delObjDateTime));
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(new Date(delSubjDateTime));
		
		int year1 = cal1.get(Calendar.DAY_OF_YEAR);
		int year2 = cal2.get(Calendar.DAY_OF_YEAR);
		
		int retDiff = 0;
		int deltyar = cal1.get(Calendar.YEAR) -cal2.get(Calendar.YEAR);
		if( deltyar < 0 ){
			
			for( int delta = cal1.get(Calendar.YEAR); delta < cal2.get(Calendar.YEAR); ++delta  ){
				if ((delta % 4 == 0 && delta % 100 != 0) || (delta % 400 == 0)) {
					retDiff += 366;
	            } else {
	            	retDiff +=365;
	            }
			}
			retDiff += (year2 - year1 );
		}
		else if(deltyar > 0 ){
			for( int delta = cal2.get(Calendar.YEAR); delta < cal1.get(Calendar.YEAR); ++delta  ){
				if ((delta % 4 == 0 && delta % 100 != 0) || (delta % 400 == 0)) {
					retDiff += 366;
	            } else {
	            	retDiff +=365;
	            }
			}
			// The same sum is taken from the second year, then negated so the sign still means the
			// second is later.
			retDiff = -(retDiff + (year1 - year2 ));
		}else{
			retDiff = year2 - year1;
		}
		
		
		return retDiff;
	}
	
	/**
	 * @param d1 保证d1 >= d2
	 */
	public static long diffDays(long d1, long d2) {
		// Integer division truncates, so 36 hours gives 1; a negative difference truncates toward
		// zero.
		return (d1 - d2) / (24 * 60 * 60 * 1000);
	}
	
	/**
	 * format milliseconds to time string yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long sec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// format accepts a Number and treats it as milliseconds since the epoch.
		return sdf.format(sec);
	}

	/**
	 * 按上海时区解析"yyyy-MM-dd HH:mm:ss"格式的时间
	 * @return 毫秒时间戳，解析失败时返回0
	 */
	public static long parseShanghaiTime(String timeUTC) {
		long dateUTC = 0;
		try {
			TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
			// No locale is set here, and parse may stop before the end of the text. Failures,
			// including null input, are swallowed and leave 0.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(tz);
			dateUTC = sdf.parse(timeUTC).getTime();
			AppLog.debug("isOlympicTime", "timeUTC=" + new Date(dateUTC));
		} catch (Exception e) {

		}
		return dateUTC;
	}
	

	/**
	 * format milliseconds to date string yyyy-MM-dd
	 */
	public static String formatDate(long sec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(sec);
	}
	
	/**
	 * parse date string to milliseconds
	 * 
	 * @param dateStr format yyyy-MM-dd
	 * @throws Exception 解析失败时
	 */
	public static long parseDate(String dateStr) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.parse(dateStr).getTime();
	}
	
	/**
	 * 检查to与from的差值是否在[0, checkTime]范围内
	 * 
	 * @param from 开始时间
	 * @param to 结束时间
	 * @param checkTime 允许的最大时间差
	 * @return 符合条件时返回true
	 */
	public static boolean isInRange(long from, long to, long checkTime) {
		long diff = to - from;
		// Example: from 1000, to 1500 and checkTime 500 gives true; a to earlier than from gives
		// false.
		return diff >= 0 && diff <= checkTime;
	}
}
