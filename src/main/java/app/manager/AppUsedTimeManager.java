/*
 * Tracks how long the app has been in the foreground today and keeps the running total in
 * preferences as one string: the formatted date, an "@" and a millisecond count. onEnterForeground
 * stamps the start of a session, and onEnterBackground adds that session's length to the stored
 * total through addTodayUsedTime, so the two calls are expected to come in pairs. getTodayUsedTime
 * joins the stored total with the still-open session and writes nothing. All state is static and
 * shared by these methods, and a stored total from another date counts as absent and is
 * overwritten.
 */
package app.manager;

import app.prefs.AppPreferences;
import app.util.DateUtils2;
import app.netutil.StringUtils;

/**
 * 应用使用时长管理类
 *
 */
public class AppUsedTimeManager {
  public static final String TAG = "AppUsedTimeManager";
  public static final String SP_KEY_TODAY_USED_MS = "app_today_used_ms";
  public static final String SEPARATOR = "@";
  /**
   * Date of the last foreground entry; onEnterBackground compares it with the current date to
   * detect a session that crossed into a new day.
   */
  public static String today = DateUtils2.formatDate(System.currentTimeMillis());
  /**
   * Start of the current foreground session in ms; it is 0 until the first onEnterForeground, and
   * while it is 0 no elapsed time is counted or added.
   */
  public static long lastForegroundTime = 0L;
  public static long lastBackgroundTime = 0L;
  public static boolean inBackground = false;

  /**
   * 获取App今日使用时长
   *
   * @return ms
   */
  public static long getTodayUsedTime() {
    // The stored total counts only when its date equals today's and it parses to a positive
    // number; a parse failure leaves 0 and falls through to the no-data branch. Example: a stored
    // "<today>@60000" and a session begun 10000 ms ago give 70000, while in background the stored
    // 60000 alone is returned.
    long result = 0;
    boolean isSpHaveTodayData = false;
    String todayTimeString = AppPreferences.getRawString(SP_KEY_TODAY_USED_MS);
    if (!StringUtils.isEmpty(todayTimeString) && todayTimeString.contains(SEPARATOR)) {
      String[] todayArray = todayTimeString.split(SEPARATOR);
      if (todayArray.length > 1) {
        String dayString = todayArray[0];
        String usedTimeString = todayArray[1];
        boolean isSameDay = DateUtils2.formatDate(System.currentTimeMillis()).equalsIgnoreCase(dayString);
        if (isSameDay) {
          long doneTime = 0;
          try {
            doneTime = Long.parseLong(usedTimeString);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (doneTime > 0) {
            isSpHaveTodayData = true;
            if (!inBackground) {
              long restTime = 0;
              if (lastForegroundTime > 0 && System.currentTimeMillis() > lastForegroundTime) {
                restTime = System.currentTimeMillis() - lastForegroundTime;
              }
              result = doneTime + restTime;
            } else {
              result = doneTime;
            }
          }
        }
      }
    }
    // Without usable stored data, a foreground caller still gets the length of the current
    // session; in background the result stays 0.
    if (!inBackground && !isSpHaveTodayData) {
      // 今日尚无记录，仅计算本次前台时长
      if (lastForegroundTime > 0 && System.currentTimeMillis() > lastForegroundTime) {
        result = System.currentTimeMillis() - lastForegroundTime;
      } else {
        // 这里有点多余
        result = 0;
      }
    }
    return result;
  }

  /**
   * 进入后台
   */
  public static void onEnterBackground() {
    log("->background:");
    inBackground = true;
    // A session that began on an earlier date has its start moved to the time parsed back from the
    // current formatted date, so only time on the current date is added; if that parse throws, the
    // old start is kept.
    if (!today.equalsIgnoreCase(DateUtils2.formatDate(System.currentTimeMillis()))) {
      log("day changed!");
      long nowMs = 0;
      try {
        nowMs = DateUtils2.parseDate(DateUtils2.formatDate(System.currentTimeMillis()));
      } catch (Exception e) {
        e.printStackTrace();
      }
      // 这里 如果计算出 今天零点 出了异常，就用上次保存的就可以了，不然就算也不准
      if (nowMs > 0) {
        lastForegroundTime = nowMs;
      }
    }
    lastBackgroundTime = System.currentTimeMillis();

    // 每次退到后台时统计今日使用时间
    if (lastBackgroundTime > 0 && lastForegroundTime > 0 && lastBackgroundTime > lastForegroundTime) {
      long msAdd = lastBackgroundTime - lastForegroundTime;
      addTodayUsedTime(msAdd);
      log("will add ms:" + msAdd + "/lastBackground" + lastBackgroundTime);
    }
  }

  /**
   * 进入前台
   */
  public static void onEnterForeground() {
    inBackground = false;
    today = DateUtils2.formatDate(System.currentTimeMillis());
    lastForegroundTime = System.currentTimeMillis();
    log("->foreground, lastForeground:" + lastForegroundTime);
  }

  /**
   * Overwrites the stored value and stamps it with the current date, not the date the session
   * began.
   */
  public static void saveTodayUsedTime(long ms) {
    AppPreferences.setStringPreference(SP_KEY_TODAY_USED_MS, DateUtils2.formatDate(System.currentTimeMillis()) + SEPARATOR + String.valueOf(ms));
  }

  public static void addTodayUsedTime(long msAdd) {
    log("->addToTodayTimes(" + msAdd + ")");
    boolean isSpHaveTodayData = false;
    String todayTimeString = AppPreferences.getRawString(SP_KEY_TODAY_USED_MS);
    if (!StringUtils.isEmpty(todayTimeString) && todayTimeString.contains(SEPARATOR)) {
      String[] todayArray = todayTimeString.split(SEPARATOR);
      if (todayArray.length > 1) {
        String dayString = todayArray[0];
        String usedTimeString = todayArray[1];
        if (DateUtils2.formatDate(System.currentTimeMillis()).equalsIgnoreCase(dayString)) {
          long doneTime = 0;
          try {
            doneTime = Long.parseLong(usedTimeString);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (doneTime > 0) {
            isSpHaveTodayData = true;
            saveTodayUsedTime(doneTime + msAdd);
            log("isSpHaveTodayData=true, find result:" + doneTime);
          }
        }
      }
    }

    if (!isSpHaveTodayData) {
      saveTodayUsedTime(msAdd);
      log("isSpHaveTodayData=false, will write msAdd");
    }
  }

  public static void log(String message) {
  }
}
