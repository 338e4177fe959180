/*
 * Sends app event notices (login, logout, foreground, background, reader tab and red-dot actions,
 * video and audio actions) to the server as GET requests, and tracks each in-flight task in a
 * shared list guarded by LOCK. Each notify method takes a pooled task and sets its user key,
 * cookie and event code. It then goes through enqueueTask or sendTask, which persist login, logout
 * and reader tasks in AppPreferences, add the task to mTasks and call sendRequest. Response
 * callbacks either remove the task or schedule a delayed resend. Persisted tasks are resent by
 * restoreRetryTasks at construction and whenever the handler receives Boolean true.
 */
package com.tencent.news.managers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.trace.Response4TraceNews;
import com.tencent.news.model.pojo.trace.ResponseBase;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.news.request.JsonParser;
import app.news.request.NewsRequestFactory;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.prefs.AppPreferences;
import app.prefs.MainAccountStore;
import app.proxy.NetStatusTipsHandler;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.user.session.UserInfoManager;

import rx.functions.Action1;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EventNoticeManager
{
  /**
   * Guards every read and write of mTasks; the task pool has its own lock.
   */
  public static final byte[] LOCK = new byte[0];
  public static final String NO_USER_KEY = "-";
  public static final int MAX_RETRY_TIMES = 2;
  public static EventNoticeManager sInstance;
  /**
   * Holds the tasks whose requests are in flight or awaiting retry; membership here decides
   * whether a retry or a removal still acts on a task.
   */
  public ArrayList<EventNoticeTask> mTasks = null;
  /**
   * Runs on the main looper; a message whose obj is Boolean true triggers restoreRetryTasks, and
   * any exception thrown by the restore is caught and dropped.
   */
  public Handler mHandler = new Handler(Application.getInstance().getMainLooper())
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      try
      {
        if (message.obj != null && (Boolean) message.obj) {
          EventNoticeManager.this.restoreRetryTasks();
        }
      }
      catch (Exception e) {}
    }
  };
  
  /**
   * mTasks must exist before restoreRetryTasks runs, because restoring adds tasks to it. The
   * account subscription sends a logout notice when an event of type 4 names the current main
   * account.
   */
  public EventNoticeManager()
  {
    synchronized (LOCK)
    {
      this.mTasks = new ArrayList<>();
    }
    new NetStatusTipsHandler(this.mHandler);
    restoreRetryTasks();
    StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new Action1<AccountEvent>()
    {
      @Override
      public void call(AccountEvent event)
      {
        if ((event.eventType == 4) && (TextUtils.equals(MainAccountStore.getMainAccount(), event.account))) {
          EventNoticeManager.getInstance().notifyLogout();
        }
      }
    });
  }
  
  // A null user key completes every pending task.
  private void completeTasksForUser(String userKey)
  {
    // A null key sets all, so every task is removed whatever its group key.
    boolean all = false;
    if (userKey == null) {
      all = true;
    }
    synchronized (LOCK)
    {
      // Walks backwards because each removal shrinks the list during the loop.
      for (int i = this.mTasks.size() - 1; i >= 0; i -= 1)
      {
        EventNoticeTask task = this.mTasks.get(i);
        if ((all) || ((task != null) && (EventNoticeTask.getGroupKey(task).equals(userKey)))) {
          // Its request or retry may still be pending, so it is not returned to the pool.
          this.mTasks.remove(i);
          if (task != null) {
            clearSavedTask(task);
          }
        }
      }
    }
  }
  
  /**
   * Maps event codes to preference keys: login and logout share one slot, and tab click and red
   * dot each have their own. Other events are never persisted, so this does nothing for them.
   */
  private void clearSavedTask(EventNoticeTask task)
  {
    if (isLoginOrLogoutTask(task)) {
      AppPreferences.setEventNoticeTask("trace_retry_task", null);
    } else if (isReaderTabClickTask(task)) {
      AppPreferences.setEventNoticeTask("reader_tabclick_retry_task", null);
    } else if (isReaderClearRedDotTask(task)) {
      AppPreferences.setEventNoticeTask("reader_reddot_retry_task", null);
    }
  }
  
  /**
   * isRetry true skips persistence and sends only if the task is still listed; isRetry false saves
   * it and appends it. The { "" } array has length 1, which fails the pair check in sendRequest,
   * so only eventCode is added to the URL.
   */
  private void enqueueTask(EventNoticeTask task, boolean isRetry)
  {
    if (!isRetry)
    {
      if (isLoginOrLogoutTask(task)) {
        AppPreferences.setEventNoticeTask("trace_retry_task", task);
      } else if (isReaderTabClickTask(task)) {
        AppPreferences.setEventNoticeTask("reader_tabclick_retry_task", task);
      } else if (isReaderClearRedDotTask(task)) {
        // A saved tab-click task takes precedence: the red-dot task is then neither saved nor
        // sent, and any saved red-dot copy is cleared.
        if (AppPreferences.getEventNoticeTask("reader_tabclick_retry_task") != null) {
          AppPreferences.setEventNoticeTask("reader_reddot_retry_task", null);
          return;
        }
        AppPreferences.setEventNoticeTask("reader_reddot_retry_task", task);
      }
    }
    synchronized (LOCK)
    {
      if (isRetry) {
        if (!this.mTasks.contains(task)) {
          return;
        }
      } else {
        this.mTasks.add(task);
      }
    }
    sendRequest(task, new String[] { "" });
  }
  
  /**
   * Lazily creates the single instance; synchronized so two threads cannot each build one.
   */
  public static synchronized EventNoticeManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new EventNoticeManager();
    }
    return sInstance;
  }
  
  /**
   * Does nothing if the task has already left mTasks. Otherwise, while the count is below 2 it
   * increments the count and resends after 3000 ms: counts 0 and 1 retry, and at 2 the task is
   * removed, its saved copy cleared and the task recycled. That gives at most three sends in
   * total.
   */
  private void handleRetry(final EventNoticeTask task)
  {
    synchronized (LOCK)
    {
      if (!this.mTasks.contains(task)) {
        return;
      }
    }
    if (EventNoticeTask.getRetryTimes(task) < 2)
    {
      EventNoticeTask.incrementRetryTimes(task);
      Application.getInstance().runOnUIThreadDelay(new Runnable()
      {
        @Override
        public void run()
        {
          EventNoticeManager.this.enqueueTask(task, true);
        }
      }, 3000L);
      return;
    }
    synchronized (LOCK)
    {
      this.mTasks.remove(task);
    }
    clearSavedTask(task);
    task.recycle();
  }
  
  /**
   * Event "1" is EVENT_CODE_LOGIN and "2" is EVENT_CODE_LOGOUT; both share the trace_retry_task
   * slot.
   */
  private boolean isLoginOrLogoutTask(EventNoticeTask task)
  {
    return ("2".equals(EventNoticeTask.getEvent(task))) || ("1".equals(EventNoticeTask.getEvent(task)));
  }
  
  private boolean isReaderClearRedDotTask(EventNoticeTask task)
  {
    return "6".equals(EventNoticeTask.getEvent(task));
  }
  
  private boolean isReaderTabClickTask(EventNoticeTask task)
  {
    return "7".equals(EventNoticeTask.getEvent(task));
  }
  
  /**
   * Checks membership before clearing the saved copy and checks again before removing. A task that
   * another thread removed in between is therefore neither removed nor recycled twice.
   */
  private void removeTask(EventNoticeTask task, boolean clearSaved)
  {
    if (task == null) {
      return;
    }
    synchronized (LOCK)
    {
      if (!this.mTasks.contains(task)) {
        return;
      }
    }
    if (clearSaved) {
      clearSavedTask(task);
    }
    synchronized (LOCK)
    {
      if (this.mTasks.contains(task))
      {
        this.mTasks.remove(task);
        task.recycle();
      }
    }
  }
  
  // params are key/value pairs added to the request URL.
  private void sendRequest(final EventNoticeTask task, String... params)
  {
    // The cookie is the one captured when the task was created, so the request goes out as that
    // user even if the account has changed since.
    BaseRequestBuilder builder = TnRequest.get(NewsRequestFactory.RL_BASE_URL + "appEventNotice");
    builder.addUrlParams("eventCode", task.getEventCode());
    // Pairs are added only for an even count of at least 2. For example notifyVideoFloat passes
    // four values, giving vid and op; a one-element array adds nothing.
    if ((params != null) && (params.length >= 2) && (params.length % 2 == 0)) {
      for (int i = 0; i < params.length; i += 2) {
        builder.addUrlParams(params[i], params[(i + 1)]);
      }
    }
    builder.addInterceptor(new Interceptor()
    {
      @Override
      public Response intercept(Interceptor.Chain chain)
        throws IOException
      {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().header("Cookie", task.getUserCookie()).build());
      }
    }).setResultHandler(new ResponseParser<Response4TraceNews>()
    {
      @Override
      public Response4TraceNews parser(String json)
        throws Exception
      {
        return JsonParser.parseTraceNews(json);
      }
    }).setResponseCallback(new ResponseCallback<Response4TraceNews>()
    {
      @Override
      public void onCanceled(TnRequest<Response4TraceNews> request, NetworkResponse<Response4TraceNews> response)
      {
        EventNoticeManager.this.removeTask(task, true);
      }
      
      @Override
      public void onError(TnRequest<Response4TraceNews> request, NetworkResponse<Response4TraceNews> response)
      {
        // No-connection and timeout errors keep the saved copy so restoreRetryTasks can resend it
        // later. All other errors discard it; in both cases the task leaves the in-memory list.
        HttpCode code = response.getHttpCode();
        boolean clearSaved;
        if ((code != HttpCode.ERROR_NO_CONNECT) && (code != HttpCode.ERROR_NET_TIMEOUT)) {
          clearSaved = true;
        } else {
          clearSaved = false;
        }
        EventNoticeManager.this.removeTask(task, clearSaved);
      }
      
      @Override
      public void onSuccess(TnRequest<Response4TraceNews> request, NetworkResponse<Response4TraceNews> response)
      {
        // A null response returns early and leaves the task in mTasks.
        if (response == null) {
          return;
        }
        ResponseBase result = response.getData();
        // Only ret "0" counts as delivered; any other ret or a missing body goes to handleRetry.
        if ((result != null) && ("0".equals(result.getRet()))) {
          EventNoticeManager.this.removeTask(task, true);
        } else {
          EventNoticeManager.this.handleRetry(task);
        }
      }
    }).newRequest().execute();
  }
  
  /**
   * Follows the same persistence and list rules as enqueueTask but forwards the caller's key/value
   * params. The events that use it (8, 9 and 10) match none of the persisted codes, so they are
   * never saved.
   */
  private void sendTask(EventNoticeTask task, boolean isRetry, String... params)
  {
    if (!isRetry)
    {
      if (isLoginOrLogoutTask(task)) {
        AppPreferences.setEventNoticeTask("trace_retry_task", task);
      } else if (isReaderTabClickTask(task)) {
        AppPreferences.setEventNoticeTask("reader_tabclick_retry_task", task);
      } else if (isReaderClearRedDotTask(task)) {
        if (AppPreferences.getEventNoticeTask("reader_tabclick_retry_task") != null) {
          AppPreferences.setEventNoticeTask("reader_reddot_retry_task", null);
          return;
        }
        AppPreferences.setEventNoticeTask("reader_reddot_retry_task", task);
      }
    }
    synchronized (LOCK)
    {
      if (isRetry) {
        if (!this.mTasks.contains(task)) {
          return;
        }
      } else {
        this.mTasks.add(task);
      }
    }
    sendRequest(task, params);
  }
  
  public void notifyAudioPlay(String courseArticleId, String lessonId)
  {
    UserInfo info = UserInfoManager.getUserInfo();
    // Signed-out users are grouped under "-", so completeTasksForUser with a real user key never
    // removes their tasks.
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "10");
    // The parameter name string is sent as written.
    sendTask(task, false, new String[] { "courseAritcleId", courseArticleId, "lessonId", lessonId });
  }
  
  public void notifyBackground()
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "3");
    enqueueTask(task, false);
  }
  
  public void notifyForeground()
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "4");
    enqueueTask(task, false);
  }
  
  public void notifyLogin()
  {
    // Drops every pending task before the login notice, so nothing from a previous session is
    // still tracked. The notice itself is sent only when the main account is available.
    completeTasksForUser(null);
    UserInfo info = UserInfoManager.getUserInfo();
    if (info.isMainAvailable())
    {
      EventNoticeTask task = EventNoticeTask.obtain();
      EventNoticeTask.setGroupKey(task, info.getUserCacheKey());
      EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
      EventNoticeTask.setEvent(task, "1");
      enqueueTask(task, false);
    }
  }
  
  public void notifyLogout()
  {
    // Removes only the current user's tasks, and only when the main account is available. The
    // logout notice is sent in every case, using the raw cache key rather than "-".
    UserInfo info = UserInfoManager.getUserInfo();
    if (info.isMainAvailable()) {
      completeTasksForUser(info.getUserCacheKey());
    }
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, info.getUserCacheKey());
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "2");
    enqueueTask(task, false);
  }
  
  public void notifyReaderClearRedDot()
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "6");
    enqueueTask(task, false);
  }
  
  public void notifyReaderTabClick()
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "7");
    enqueueTask(task, false);
  }
  
  public void notifyVideoDanmu(String vid, String targetId, String screenType, String content)
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "8");
    sendTask(task, false, new String[] { "vid", vid, "targetid", targetId, "screenType", screenType, "content", content });
  }
  
  public void notifyVideoFloat(String vid, String op)
  {
    UserInfo info = UserInfoManager.getUserInfo();
    String key = info.isMainAvailable() ? info.getUserCacheKey() : "-";
    EventNoticeTask task = EventNoticeTask.obtain();
    EventNoticeTask.setGroupKey(task, key);
    EventNoticeTask.setUserCookie(task, UserInfoManager.buildCookieString());
    EventNoticeTask.setEvent(task, "9");
    sendTask(task, false, new String[] { "vid", vid, "op", op });
  }
  
  // Resends tasks that were saved before they could be delivered.
  public void restoreRetryTasks()
  {
    EventNoticeTask traceTask = AppPreferences.getEventNoticeTask("trace_retry_task");
    if (traceTask != null)
    {
      UserInfo info = UserInfoManager.getUserInfo();
      // A saved login is resent only if its key matches the current user, and a saved logout only
      // if the key differs. Otherwise the slot is cleared. Each resend starts again at zero
      // retries and goes back through enqueueTask, which saves it again.
      if ((EventNoticeTask.getGroupKey(traceTask).equals(info.getUserCacheKey())) && ("1".equals(EventNoticeTask.getEvent(traceTask))))
      {
        EventNoticeTask.setRetryTimes(traceTask, 0);
        enqueueTask(traceTask, false);
      }
      else if ((!EventNoticeTask.getGroupKey(traceTask).equals(info.getUserCacheKey())) && ("2".equals(EventNoticeTask.getEvent(traceTask))))
      {
        EventNoticeTask.setRetryTimes(traceTask, 0);
        enqueueTask(traceTask, false);
      }
      else
      {
        AppPreferences.setEventNoticeTask("trace_retry_task", null);
      }
    }
    EventNoticeTask tabClickTask = AppPreferences.getEventNoticeTask("reader_tabclick_retry_task");
    // A restored tab click also clears any saved red-dot task; the red-dot task is restored only
    // when no tab click is saved.
    if (tabClickTask != null)
    {
      EventNoticeTask.setRetryTimes(tabClickTask, 0);
      enqueueTask(tabClickTask, false);
      AppPreferences.setEventNoticeTask("reader_reddot_retry_task", null);
    }
    else
    {
      EventNoticeTask redDotTask = AppPreferences.getEventNoticeTask("reader_reddot_retry_task");
      if (redDotTask != null)
      {
        EventNoticeTask.setRetryTimes(redDotTask, 0);
        enqueueTask(redDotTask, false);
      }
    }
  }
  
  /**
   * Carries one notice's event code, group key, cookie and retry count. Instances are reused
   * through a pool of at most five held in mTaskPool under mPoolLock.
   */
  public static class EventNoticeTask
    implements Serializable
  {
    public static final String EVENT_CODE_AUDIO_PLAY = "10";
    public static final String EVENT_CODE_BACKGROUND = "3";
    public static final String EVENT_CODE_FOREGROUND = "4";
    public static final String EVENT_CODE_LOGIN = "1";
    public static final String EVENT_CODE_LOGOUT = "2";
    public static final String EVENT_CODE_READER_CLEARREDDOT = "6";
    public static final String EVENT_CODE_READER_TABCLICK = "7";
    public static final String EVENT_CODE_VIDEO_DANMU = "8";
    public static final String EVENT_CODE_VIDEO_FLOAT = "9";
    public static final int MAX_POLL_SIZE = 5;
    public static final byte[] mPoolLock = new byte[0];
    public static ArrayList<EventNoticeTask> mTaskPool = new ArrayList<>();
    public String mEvnet;
    public String mGroupKey;
    public int mRetryTimes;
    public String mUserCookie;
    
    public static String getGroupKey(EventNoticeTask task)
    {
      return task.mGroupKey;
    }
    
    public static String getEvent(EventNoticeTask task)
    {
      return task.mEvnet;
    }
    
    public static int getRetryTimes(EventNoticeTask task)
    {
      return task.mRetryTimes;
    }
    
    public static int incrementRetryTimes(EventNoticeTask task)
    {
      // Post-increment: the return value is the count before the increment.
      return task.mRetryTimes++;
    }
    
    public static String setGroupKey(EventNoticeTask task, String groupKey)
    {
      task.mGroupKey = groupKey;
      return groupKey;
    }
    
    public static String setEvent(EventNoticeTask task, String event)
    {
      task.mEvnet = event;
      return event;
    }
    
    public static String setUserCookie(EventNoticeTask task, String userCookie)
    {
      task.mUserCookie = userCookie;
      return userCookie;
    }
    
    public static int setRetryTimes(EventNoticeTask task, int retryTimes)
    {
      task.mRetryTimes = retryTimes;
      return retryTimes;
    }
    
    // Reuses a pooled task when one is available.
    public static EventNoticeTask obtain()
    {
      // Takes the first pooled task if there is one; otherwise it builds a new one. A pooled task
      // keeps its previous event code until the caller sets a new one.
      synchronized (mPoolLock)
      {
        if (mTaskPool.size() == 0) {
          return new EventNoticeTask();
        }
        return mTaskPool.remove(0);
      }
    }
    
    public String getUserCookie()
    {
      return this.mUserCookie;
    }
    
    public String getEventCode()
    {
      return this.mEvnet;
    }
    
    /**
     * Returns the task to the pool only while the pool holds fewer than 5; beyond that the
     * instance is simply not kept.
     */
    public void recycle()
    {
      reset();
      synchronized (mPoolLock)
      {
        if (mTaskPool.size() < 5) {
          mTaskPool.add(this);
        }
      }
    }
    
    private void reset()
    {
      // Clears the cookie, retry count and group key; the event code is not cleared here.
      this.mUserCookie = null;
      this.mRetryTimes = 0;
      this.mGroupKey = null;
    }
  }
}
