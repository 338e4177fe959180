/*
 * Entry points that start gold tasks for user actions such as launch, refresh, read, login, play,
 * comment, subscribe, share and opening by scheme. Each builds a GoldTask, plus a UinTask for
 * login, play and comment, and calls isViewShown with the caller's action. The scheme and share
 * tasks get a TaskCallback whose getParams supplies the values that isParamsUnchanged checks, and
 * an open way used by the per-open-way completion check. runAsync and post hand an action to the
 * main thread.
 */
package app.integral.task;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;

import java.util.HashMap;

import rx.functions.Action0;

public class GoldTaskLauncher
{
  public static final String LOG_TAG = "GoldTask";
  
  public static GoldTask createTask(int paramInt, TaskCallback paramTaskCallback)
  {
    return new GoldTask(paramInt, paramTaskCallback);
  }
  
  /**
   * Both tasks get the same action, so it can run once per task. A UinTask with an empty uin never
   * runs it.
   */
  public static void startCommentTasks(Action0 paramVoidAction, String paramString)
  {
    new GoldTask(300105).isViewShown(paramVoidAction);
    new UinTask(300102, paramString).isViewShown(paramVoidAction);
  }
  
  /**
   * Runs the action on the main thread, after the current work there (e.g. a tip once a publish
   * succeeded).
   */
  public static void runAsync(final Action0 paramVoidAction)
  {
    if (paramVoidAction == null) {
      return;
    }
    // A new main-looper Handler is made on each call. Posting queues the action behind work
    // already queued there, even when called from the main thread.
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        paramVoidAction.call();
      }
    });
  }

  /**
   * Passes null, so no action follows.
   */
  public static void startDefaultTask()
  {
    startRefreshTask(null);
  }
  
  public static void startLaunchTask()
  {
    new GoldTask(200102).isViewShown(null);
  }
  
  public static void startLoginTasks(Action0 paramVoidAction, String paramString)
  {
    new GoldTask(200104).isViewShown(paramVoidAction);
    new UinTask(300103, paramString).isViewShown(paramVoidAction);
  }
  
  public static void startPlayTasks(Action0 paramVoidAction, String paramString)
  {
    new GoldTask(200105).isViewShown(paramVoidAction);
    new UinTask(300104, paramString).isViewShown(paramVoidAction);
  }
  
  public static void startReadTask(Action0 paramVoidAction)
  {
    new GoldTask(300101).isViewShown(paramVoidAction);
  }
  
  public static void startRefreshTask(Action0 paramVoidAction)
  {
    new GoldTask(200103).isViewShown(paramVoidAction);
  }
  
  /**
   * paramString1 becomes the open way when it is not empty. The other three go into params under
   * scheme_from, article_types and open_way, each only when not empty. The action is null, so
   * nothing runs afterwards.
   */
  public static void startSchemeTask(String paramString1, final String paramString2, final String paramString3, final String paramString4)
  {
    GoldTask localGoldTask = new GoldTask(6100105, new TaskCallback()
    {
      @Override
      public void onStateChanged(int paramAnonymousInt) {}
      
      @Override
      public boolean shouldSkipTask()
      {
        return false;
      }
      
      @Override
      public boolean isCanShowViewTips()
      {
        return true;
      }
      
      @Override
      public HashMap<String, Object> getParams()
      {
        HashMap<String, Object> localHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(paramString3)) {
          localHashMap.put("scheme_from", paramString3);
        }
        if (!TextUtils.isEmpty(paramString2)) {
          localHashMap.put("article_types", paramString2);
        }
        if (!TextUtils.isEmpty(paramString4)) {
          localHashMap.put("open_way", paramString4);
        }
        return localHashMap;
      }
    });
    if (!TextUtils.isEmpty(paramString1)) {
      localGoldTask.setOpenWay(paramString1);
    }
    localGoldTask.isViewShown(null);
  }
  
  public static void startShareTask(final ShareData paramShareData, Action0 paramVoidAction)
  {
    // A null ShareData, or one with canExecuteTask false, runs the action at once and starts no
    // task.
    if ((paramShareData == null) || (!paramShareData.canExecuteTask))
    {
      GoldTaskHelper.logInfo("share app task { taskType:6100103 } not execute because of share data is" + (paramShareData) + "  or data.canExecuteTask is " + (paramShareData != null ? Boolean.valueOf(paramShareData.canExecuteTask) : null), 6100103);
      if (paramVoidAction != null) {
        paramVoidAction.call();
      }
      return;
    }
    GoldTask localGoldTask = new GoldTask(6100103, new TaskCallback()
    {
      @Override
      public void onStateChanged(int paramAnonymousInt) {}
      
      @Override
      public boolean shouldSkipTask()
      {
        return false;
      }
      
      @Override
      public boolean isCanShowViewTips()
      {
        return true;
      }
      
      @Override
      public HashMap<String, Object> getParams()
      {
        HashMap<String, Object> localHashMap = new HashMap<>();
        // newsItem is read each time params are asked for, not when the task is built.
        Item localItem = paramShareData.newsItem;
        if ((localItem != null) && (!TextUtils.isEmpty(localItem.articletype))) {
          localHashMap.put("article_types", paramShareData.newsItem.articletype);
        }
        return localHashMap;
      }
    });
    // The article id becomes the open way. Since 6100103 is a read task type, once a share of an
    // article has succeeded, canExecute blocks another share of that same article.
    if ((paramShareData.newsItem != null) && (!TextUtils.isEmpty(paramShareData.newsItem.id))) {
      localGoldTask.setOpenWay(paramShareData.newsItem.id);
    }
    localGoldTask.isViewShown(paramVoidAction);
  }
  
  public static void startSubscribeTask(Action0 paramVoidAction)
  {
    new GoldTask(200106).isViewShown(paramVoidAction);
  }
  
  /**
   * Runs the login tasks with no action.
   */
  public static void startUinTasks(String paramString)
  {
    startLoginTasks(null, paramString);
  }

  public static void launch(final ShareData paramShareData, Action0 paramVoidAction) {
      startShareTask(paramShareData, paramVoidAction);
  }

  /**
   * Posts the action to the main thread, as runAsync does.
   */
  public static void post(Action0 paramVoidAction)
  {
    runAsync(paramVoidAction);
  }
}
