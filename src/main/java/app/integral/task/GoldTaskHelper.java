/*
 * Static helpers that read a task's entry from the remote integral config and combine it with
 * counts and flags kept in TaskPrefs to decide whether a task may run. getTaskInfo finds the entry
 * whose task_type equals the id, and most getters return an empty or zero value when none matches.
 * canExecute and checkStatus apply the same gates: the global switch, the per-task enable flag,
 * login, the quota for the current period, and, for read task types, whether the task already ran
 * for a given open way. isQuotaReached also writes: when a new period began, it resets the stored
 * count to 0. createTask turns checkStatus's result into a TaskTracker.
 */
package app.integral.task;

import android.text.TextUtils;

import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.ui.integral.model.IntegralInfo;
import com.tencent.news.ui.integral.model.IntegralRemoteConfig;

import java.util.Collection;
import java.util.HashMap;

public class GoldTaskHelper
{
  public static final String LOG_TAG = "GoldTask";
  public static final int MODE_DEFAULT = 0;
  public static final int MODE_TASK_ID = 1;
  /**
   * Same value as the blocked result of checkStatus.
   */
  public static final int STATUS_BLOCKED = 2;
  
  /**
   * Returns false at the first failed gate and logs the reason. Unlike checkStatus, it does not
   * check isExpired, and it checks the quota before the open-way check, so the quota call (and its
   * possible reset) always runs for a logged-in user. An empty paramString skips the open-way
   * check.
   */
  public static boolean canExecute(String paramString, int paramInt)
  {
    if ((!isTaskEnabled()) || (!isTaskEnable(paramInt)))
    {
      logInfo("remoteConfig.integralConfig.task_switch is false or integralInfo.task_enable is false", paramInt);
      return false;
    }
    boolean bool = UserInfoManager.getUserInfo().isMainAvailable();
    if (!bool) {
      logInfo("user not logined", paramInt);
    }
    while (!bool) {
      return false;
    }
    // true ^ x is !x.
    bool = true ^ isQuotaReached(paramInt);
    if (!bool) {
      logInfo("check cycle is over period", paramInt);
    }
    if ((bool) && (isReadTaskType(paramInt)) && (!TextUtils.isEmpty(paramString)))
    {
      bool = true ^ TaskPrefs.isTaskCompleted(paramString, paramInt);
      if (!bool) {
        logInfo("check task by id had been executed by id:" + paramString, paramInt);
      }
    }
    return bool;
  }
  
  // 0: user not logged in, 1: task can be executed, 2: task is blocked
  public static int checkStatus(int paramInt, String paramString)
  {
    if (!isTaskEnabled())
    {
      logInfo("remoteConfig.integralConfig.task_switch is false", paramInt);
      return 2;
    }
    if (!isTaskEnable(paramInt))
    {
      logInfo("integralInfo.task_enable is false", paramInt);
      return 2;
    }
    // A missing main login and an expired one both give 0. Here the open-way check comes first, so
    // a repeated open way returns 2 without touching the stored count.
    if ((UserInfoManager.getUserInfo().isMainAvailable()) && (!UserInfoManager.getUserInfo().isExpired()))
    {
      if ((isReadTaskType(paramInt)) && (!TextUtils.isEmpty(paramString)) && (TaskPrefs.isTaskCompleted(paramString, paramInt)))
      {
        logInfo("check task by id had been executed by id:" + paramString, paramInt);
        return 2;
      }
      boolean bool = true ^ isQuotaReached(paramInt);
      if (!bool)
      {
        logInfo("check cycle is over period", paramInt);
        return 2;
      }
      if (bool) {
        return 1;
      }
      return 2;
    }
    return 0;
  }
  
  // true when every comma separated value of the second argument is among those of the first
  public static boolean containsAll(Object paramObject1, Object paramObject2)
  {
    String[] arrayOfString1 = null;
    String[] arrayOfString2 = null;
    if ((paramObject1 instanceof String)) {
      arrayOfString1 = ((String)paramObject1).split(",");
    }
    if ((paramObject2 instanceof String)) {
      arrayOfString2 = ((String)paramObject2).split(",");
    }
    // A non-String argument gives false. A string of only commas splits to an empty array and also
    // gives false. Example: ("1,2,3", "3,1") is true, and ("1,2", "1,4") is false on "4".
    if ((arrayOfString1 == null) || (arrayOfString1.length <= 0) || (arrayOfString2 == null) || (arrayOfString2.length <= 0)) {
      return false;
    }
    for (String str : arrayOfString2)
    {
      boolean bool = false;
      for (String localString : arrayOfString1)
      {
        if (str.equals(localString))
        {
          bool = true;
          break;
        }
      }
      if (!bool) {
        return false;
      }
    }
    return true;
  }
  
  public static TaskTracker createTask(int paramInt, String paramString)
  {
    return createTaskByType(checkStatus(paramInt, paramString), paramInt);
  }
  
  /**
   * Status 1 gives a tracker for the task, and status 2 gives null. Status 0 (not logged in) gives
   * a tracker for 6200107, with this task id as the second argument, but only when that task is
   * enabled.
   */
  public static TaskTracker createTaskByType(int paramInt1, int paramInt2)
  {
    TaskTracker localTaskTracker = null;
    if (paramInt1 != 0)
    {
      if (paramInt1 == 1) {
        localTaskTracker = new TaskTracker(paramInt2);
      }
    }
    else
    {
      // Here the global switch result only feeds the log; the tracker depends only on the enable
      // flag of 6200107.
      if (!isTaskEnabled()) {
        logInfo("remoteConfig.integralConfig.task_switch is false", 6200107);
      }
      boolean bool = isTaskEnable(6200107);
      if (!bool) {
        logInfo("integralInfo.task_enable is false", 6200107);
      }
      if (bool) {
        localTaskTracker = new TaskTracker(6200107, paramInt2);
      }
    }
    logDebug("create gold task and task is " + (localTaskTracker != null ? Integer.valueOf(localTaskTracker.hashCode()) : null), paramInt2);
    return localTaskTracker;
  }
  
  public static int getCompletedCount(int paramInt)
  {
    return TaskPrefs.getCompleteCount(paramInt);
  }
  
  public static HashMap<String, Object> getConditions(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo == null) {
      return null;
    }
    return localIntegralInfo.conditions;
  }
  
  /**
   * Gives 0 when there is no entry, no conditions or no read_time key. The stored value is cast to
   * Integer.
   */
  public static int getReadTime(int paramInt)
  {
    int i = 0;
    HashMap<String, Object> localHashMap = getConditions(paramInt);
    paramInt = i;
    if (localHashMap != null)
    {
      Integer localInteger = (Integer)localHashMap.get("read_time");
      paramInt = i;
      if (localInteger != null) {
        paramInt = localInteger.intValue();
      }
    }
    return paramInt;
  }
  
  public static String getTaskCycle(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo == null) {
      return "";
    }
    return localIntegralInfo.task_cycle;
  }
  
  public static String getTaskDesc(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo != null) {
      return localIntegralInfo.desc;
    }
    return "空";
  }
  
  /**
   * Linear scan of task_list in which the first matching task_type wins, so a later duplicate id
   * is never seen. Returns null when integralConfig is missing or its list is empty.
   */
  public static IntegralInfo getTaskInfo(int paramInt)
  {
    RemoteConfig localRemoteConfig = RemoteConfigHelper.getInstance().getConfig();
    IntegralRemoteConfig localIntegralRemoteConfig = localRemoteConfig.integralConfig;
    if ((localIntegralRemoteConfig != null) && (!CollectionUtils2.isEmpty((Collection)localIntegralRemoteConfig.task_list))) {
      for (IntegralInfo localIntegralInfo : localRemoteConfig.integralConfig.task_list) {
        if (localIntegralInfo.task_type == paramInt) {
          return localIntegralInfo;
        }
      }
    }
    return null;
  }
  
  public static String getTaskName(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo == null) {
      return "";
    }
    return localIntegralInfo.name;
  }
  
  /**
   * Prefers the points that GoldTaskRequest cached under task_points_<id> after a success. A
   * cached -1 means nothing is cached, so the config's points are used. sendRequest writes -1
   * before each request, so a failed request falls back to config. Returns -1 when neither source
   * has a value.
   */
  public static int getTaskPoints(int paramInt)
  {
    int j = TaskPrefs.getInt("task_points_" + paramInt, -1);
    int i = j;
    if (j == -1)
    {
      IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
      i = j;
      if (localIntegralInfo != null) {
        i = localIntegralInfo.points;
      }
    }
    return i;
  }
  
  public static int getTaskQuota(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo == null) {
      return 0;
    }
    return localIntegralInfo.task_quota;
  }
  
  public static String getTipMsg(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    if (localIntegralInfo == null) {
      return "";
    }
    return localIntegralInfo.tip_msg;
  }
  
  public static boolean isAppTaskType(int paramInt)
  {
    return (paramInt == 300102) || (paramInt == 300104) || (paramInt == 300103);
  }
  
  public static boolean isNewPeriod(int paramInt)
  {
    return TaskDateUtils.isPeriodExpired(paramInt);
  }
  
  /**
   * When the period has expired, it writes a count of 0 and reports not reached. Otherwise it
   * compares the count with the quota: count 3 and quota 3 give true. With no config entry the
   * quota is 0, so any count reaches it.
   */
  public static boolean isQuotaReached(int paramInt)
  {
    if (isNewPeriod(paramInt))
    {
      TaskPrefs.saveCompleteCount(paramInt, 0);
      return false;
    }
    return getCompletedCount(paramInt) >= getTaskQuota(paramInt);
  }
  
  /**
   * For these types canExecute and checkStatus also block a repeat completion for the same open
   * way.
   */
  public static boolean isReadTaskType(int paramInt)
  {
    return (paramInt == 6100103) || (paramInt == 6100101) || (paramInt == 6100102) || (paramInt == 6100105);
  }
  
  public static boolean isTaskEnable(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    return (localIntegralInfo != null) && (localIntegralInfo.task_enable);
  }
  
  public static boolean isTaskEnabled()
  {
    IntegralRemoteConfig localIntegralRemoteConfig = RemoteConfigHelper.getInstance().getConfig().integralConfig;
    return (localIntegralRemoteConfig != null) && (localIntegralRemoteConfig.task_switch);
  }
  
  public static boolean isTipEnabled(int paramInt)
  {
    IntegralInfo localIntegralInfo = getTaskInfo(paramInt);
    return (localIntegralInfo != null) && (localIntegralInfo.tip_enable);
  }
  
  /**
   * Written only in debug mode, whereas logInfo always writes as a warning; both prefix the
   * message with "gold task:<id>//".
   */
  public static void logDebug(String paramString, int paramInt)
  {
    if (DeviceConfig.isDebugMode()) {
      UploadLog.logDebug("GoldTask", "gold task:" + paramInt + "//" + paramString);
    }
  }
  
  public static void logInfo(String paramString, int paramInt)
  {
    UploadLog.logWarning("GoldTask", "gold task:" + paramInt + "//" + paramString);
  }
}
