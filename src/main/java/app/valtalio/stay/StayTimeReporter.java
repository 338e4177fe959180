/*
 * Base for stay-time reports: a subclass supplies a type name, a type code and a mutable extras
 * map, and report turns these into one queued record. buildReportParams measures the stay twice,
 * by wall clock and by elapsedRealtime, and rounds both to seconds. It then picks one as time_long
 * through a remote flag, and sends an error event when that value is outside 1 to 43200 seconds.
 * Before adding global parameters it may also send a retention or replenish event. setStartTimes
 * and setAllTimes replace the times and report at once.
 */
package app.valtalio.stay;

import android.os.Build;
import android.os.SystemClock;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.report2.NewsUserTimeReporter;
import app.util.BossStat;

import java.util.Map;

public abstract class StayTimeReporter
{
  public static final String ACTION_TYPE_KEY = "actionType";
  public static final String BEGIN_TIME_KEY = "begin_time";
  public static final String END_TIME_KEY = "end_time";
  /**
   * 43200 seconds is 12 hours; buildReportParams compares against the literal.
   */
  public static final long MAX_STAY_SECONDS = 43200L;
  public static final String TAG = "AbsStayTimeReporter";
  public static final String TIME_LONG_ABSOLUTE_KEY = "time_long_absolute";
  public static final String TIME_LONG_KEY = "time_long";
  public static final String TIME_LONG_RELATIVE_KEY = "time_long_relative";
  // A preset duration is given in milliseconds and turned into seconds when the report is built
  public long absoluteStaySeconds = 0L;
  public long relativeStaySeconds = 0L;
  /**
   * True once buildReportParams has turned preset durations into seconds, so later builds measure
   * from the start times rather than dividing the stored seconds again; setAllTimes clears it.
   */
  private boolean staySecondsConverted = false;
  public long startElapsedMillis = SystemClock.elapsedRealtime();
  public long startTimeMillis = System.currentTimeMillis();

  public static void reportRetention(String typeCode, long beginElapsed, long endElapsed, Map<String, String> params)
  {
    // Example: type code 3 gives the event news_retention_3.
    sendReport("news_retention" + '_' + typeCode, beginElapsed, endElapsed, params);
  }

  public static void reportError(String errorType, long beginElapsed, long endElapsed, Map<String, String> params)
  {
    // errorType stays in params, so it also reaches the map that buildReportParams returns.
    if (params != null)
      params.put("errorType", errorType + "");
    sendReport("news_error_retention", beginElapsed, endElapsed, params);
  }

  public void setStartTimes(long startTime, long startElapsed)
  {
    this.startTimeMillis = startTime;
    this.startElapsedMillis = startElapsed;
    // Reports at once, so the current time becomes the end of the measured stay.
    report();
  }

  public Map<String, String> buildReportParams()
  {
    // The subclass's extras map is filled in place, so keys added here, such as errorType and
    // device fields, stay for later reports from the same instance. A null map skips the report.
    Map<String, String> params = getExtraParams();
    if (params == null)
      return null;
    String typeCode = getTypeCode();
    long beginTime = this.startTimeMillis;
    long endTime = System.currentTimeMillis();
    long presetAbsolute = this.staySecondsConverted ? 0L : this.absoluteStaySeconds;
    // Example: begin 1000 and end 3600 give 2.6, rounded to 3 seconds; a preset of 90500
    // milliseconds gives 90.5, rounded to 91.
    if (presetAbsolute <= 0L)
      this.absoluteStaySeconds = Math.round((float)(endTime - beginTime) / 1000.0F);
    else
      this.absoluteStaySeconds = Math.round((float)presetAbsolute / 1000.0F);
    long beginElapsed = this.startElapsedMillis;
    long endElapsed = SystemClock.elapsedRealtime();
    long presetRelative = this.staySecondsConverted ? 0L : this.relativeStaySeconds;
    if (presetRelative <= 0L)
      this.relativeStaySeconds = Math.round((float)(endElapsed - beginElapsed) / 1000.0F);
    else
      this.relativeStaySeconds = Math.round((float)presetRelative / 1000.0F);
    this.staySecondsConverted = true;
    params.put("actionType", typeCode);
    params.put("begin_time", String.valueOf(beginTime));
    params.put("end_time", String.valueOf(endTime));
    boolean useRelative = RemoteValuesHelper.useRelativeTimeForStayTime();
    long staySeconds;
    if (useRelative)
    {
      staySeconds = this.relativeStaySeconds;
      params.put("time_long", String.valueOf(staySeconds));
      params.put("time_long_absolute", String.valueOf(this.absoluteStaySeconds));
    }
    else
    {
      staySeconds = this.absoluteStaySeconds;
      params.put("time_long", String.valueOf(staySeconds));
      params.put("time_long_relative", String.valueOf(this.relativeStaySeconds));
    }
    // Durations that are not positive or longer than 12 hours are reported as errors
    if ((staySeconds <= 0L) || (staySeconds > 43200L))
    {
      NewsUserTimeReporter.logInfo("%s，时长异常：%d", new Object[] { getTypeName(), Long.valueOf(this.absoluteStaySeconds) });
      if (useRelative)
        reportError("error_type_relative", beginElapsed, endElapsed, params);
      else
        reportError("error_type_absolute", beginElapsed, endElapsed, params);
    }
    // At most one event is sent here, checked in this order; any other subclass sends none while
    // the remote flag is off.
    if ((this instanceof ReplenishStayTimeReporter))
      reportReplenish(beginElapsed, endElapsed, params);
    else if (RemoteValuesHelper.enableBossRetentionReport())
      reportRetention(getTypeCode(), beginElapsed, endElapsed, params);
    else if ((this instanceof AppStayTimeReporter))
      reportRetention("app", beginElapsed, endElapsed, params);
    // Added after the events above are sent, so this call's global parameters reach only the
    // returned map.
    params.putAll(CommonParams.buildGlobalParams());
    return params;
  }

  public void report()
  {
    Map<String, String> params = buildReportParams();
    if (params != null)
    {
      NewsUserTimeReporter.logInfo("时长上报-%s [%s秒]，chlid:%s, articleType:%s, activefrom:%s, data:%s", new Object[] { getTypeName(), params.get("time_long"), params.get("chlid"), params.get("articleType"), params.get("activefrom"), params });
      NewsUserTimeReporter.logInfo("时长上报-%s [%s秒]：%s", new Object[] { getTypeName(), params.get("time_long"), params });
      NewsUserTimeReporter.getInstance().addReport(params);
      NewsUserTimeReporter.getInstance().flushIfFull();
    }
  }

  public void setAllTimes(long startTime, long startElapsed, long absoluteStay, long relativeStay)
  {
    this.startTimeMillis = startTime;
    this.startElapsedMillis = startElapsed;
    this.absoluteStaySeconds = absoluteStay;
    this.relativeStaySeconds = relativeStay;
    // Cleared so that the given durations are treated as milliseconds and converted, not ignored.
    this.staySecondsConverted = false;
    report();
  }

  public static void reportReplenish(long beginElapsed, long endElapsed, Map<String, String> params)
  {
    sendReport("news_retention_replenish", beginElapsed, endElapsed, params);
  }

  public static void sendReport(String eventName, long beginElapsed, long endElapsed, Map<String, String> params)
  {
    // A null map sends nothing; otherwise the relative times and device fields are also written
    // into the caller's map.
    if (params != null)
    {
      params.put("begin_time_relative", beginElapsed + "");
      params.put("end_time_relative", endElapsed + "");
      params.put("brand", Build.BRAND);
      params.put("model", Build.MODEL);
      params.put("manufacturer", Build.MANUFACTURER);
      PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
      wrapper.putAllNonEmpty(params);
      BossStat.trackKVEvent(Application.getInstance(), eventName, wrapper);
    }
  }

  public abstract String getTypeName();

  public abstract String getTypeCode();

  public abstract Map<String, String> getExtraParams();
}
