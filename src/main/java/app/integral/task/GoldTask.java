/*
 * A gold task that, once remote config and local quota checks pass, posts a completion request and
 * then shows a tip or runs the caller's action. isViewShown is the entry point: it stores the
 * action in callback2, checks GoldTaskHelper.canExecute and the callback's params, and hands
 * itself to a GoldTaskRequest. The request reports back through setTaskInfo, which on code 0
 * records completion in TaskPrefs. On success the request also calls refresh on the main thread,
 * which shows the tip when canShow is set and otherwise runs callback2. taskId, fallbackTaskId,
 * canShow and lastParams are set in the constructor and again in initTask.
 */
package app.integral.task;

import app.integral.tip.TipDisplayController;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.integral.view.GoldTaskTipsView;

import rx.functions.Action0;

public class GoldTask
  extends TaskBase
{
  /**
   * Action that refresh runs when no tip is shown; it is set only in isViewShown, so refresh
   * before that has no action to run.
   */
  public Action0 callback2;
  
  public GoldTask(int paramInt)
  {
    this(paramInt, null);
  }
  
  public GoldTask(int paramInt, TaskCallback paramTaskCallback)
  {
    this(paramInt, -1, paramTaskCallback);
  }
  
  /**
   * The shorter constructors pass -1 as fallbackTaskId. The interval is read from remote values
   * under gold_task_time_period, with 1000 passed as the default.
   */
  public GoldTask(int paramInt1, int paramInt2, TaskCallback paramTaskCallback)
  {
    this.taskId = paramInt1;
    this.fallbackTaskId = paramInt2;
    this.callback = paramTaskCallback;
    // canShow follows the remote tip_enable flag of this task id.
    this.canShow = isTipShown();
    this.lastParams = GoldTaskHelper.getConditions(paramInt1);
    this.intervalMillis = RemoteValuesHelper.get("gold_task_time_period", 1000);
  }
  
  private int getPoints()
  {
    return GoldTaskHelper.getTaskPoints(getTaskId());
  }
  
  /**
   * True only with a callback whose params differ from lastParams in read_percent, as
   * isParamChanged reports.
   */
  private boolean hasReadPercent()
  {
    if (this.callback != null) {
      return isParamChanged(this.callback.getParams(), "read_percent");
    }
    return false;
  }
  
  private boolean hasReadTime()
  {
    if (this.callback != null) {
      return isParamChanged(this.callback.getParams(), "read_time");
    }
    return false;
  }
  
  private boolean isTipEnabled()
  {
    return GoldTaskHelper.isTipEnabled(getTaskId());
  }
  
  private boolean isTipShown()
  {
    return isTipEnabled();
  }
  
  /**
   * Reads the count under paramInt but writes it under getTaskId(); the one caller passes
   * getTaskId(), so both keys match. A stored count of 2 becomes 3.
   */
  private void recordCompletion(int paramInt)
  {
    int i = GoldTaskHelper.getCompletedCount(paramInt);
    TaskPrefs.saveCompleteCount(getTaskId(), i + 1);
  }
  
  @Override
  public String getReadType()
  {
    return "";
  }
  
  @Override
  public int getTaskId()
  {
    return this.taskId;
  }
  
  @Override
  public int getTaskLevel(int paramInt)
  {
    return GoldTaskHelper.getTaskPoints(paramInt);
  }
  
  /**
   * Re-targets an existing task the way the constructor does, but keeps callback and
   * intervalMillis.
   */
  public void initTask(int paramInt1, int paramInt2)
  {
    this.taskId = paramInt1;
    this.fallbackTaskId = paramInt2;
    this.canShow = isTipShown();
    this.lastParams = GoldTaskHelper.getConditions(paramInt1);
  }
  
  public void isViewShown(Action0 paramVoidAction)
  {
    this.callback2 = paramVoidAction;
    boolean bool1 = GoldTaskHelper.canExecute(getOpenWay(), getTaskId());
    boolean bool2 = isParamsUnchanged(this.callback != null ? this.callback.getParams() : null);
    GoldTaskHelper.logInfo("task is execute:" + bool1 + "--conditions is satisfied: " + bool2, this.taskId);
    // The request runs only when both checks pass; otherwise the action runs at once. After a
    // request, the action runs on failure through GoldTaskRequest and on success through refresh,
    // but only when no tip is shown.
    if ((bool1) && (bool2))
    {
      // Re-read so that a tip_enable change since construction takes effect.
      this.canShow = isTipShown();
      new GoldTaskRequest(this, paramVoidAction).sendRequest();
    }
    else if (paramVoidAction != null)
    {
      paramVoidAction.call();
    }
  }
  
  @Override
  public void onTaskTimeout()
  {
    super.onTaskTimeout();
    // The wait alert is shown only for a read_time change without a read_percent change, and only
    // when the attached view is a GoldTaskTipsView.
    if ((hasReadTime()) && (!hasReadPercent()) && ((getView() instanceof GoldTaskTipsView))) {
      ((GoldTaskTipsView)getView()).showWaitAlert();
    }
  }
  
  @Override
  public void refresh()
  {
    if (this.canShow)
    {
      TipDisplayController.getInstance().showTip(getTaskId());
      return;
    }
    if (this.callback2 != null) {
      this.callback2.call();
    }
  }
  
  @Override
  public void setTaskInfo(int paramInt, String paramString)
  {
    // Code 0 is success. isQuotaReached is called for its side effect of resetting the count to 0
    // when a new period began, and it must run before recordCompletion so that the first
    // completion of a period is stored as 1.
    if (paramInt == 0)
    {
      TaskPrefs.saveTaskCompleted(getOpenWay(), getTaskId());
      GoldTaskHelper.isQuotaReached(getTaskId());
      TaskPrefs.saveLastCompleteTime(getTaskId());
      recordCompletion(getTaskId());
      setSkipped(true);
      setExecuted(true);
    }
    // This runs for every code. updateTip must read the view before setView(null) drops it.
    setViewShown(false);
    if (this.callback != null) {
      this.callback.onStateChanged(paramInt);
    }
    TipDisplayController.getInstance().updateTip(getView(), paramInt, paramString);
    setView(null);
  }
  
  @Override
  public void showTipsView()
  {
    // the new user task completes locally without a request
    if (this.taskId == 6200107)
    {
      setSkipped(true);
      setViewShown(false);
      setExecuted(true);
      TipDisplayController.getInstance().updateTip(getView(), 0, "");
      if (this.callback != null) {
        this.callback.onStateChanged(0);
      }
      setView(null);
      GoldTaskHelper.logInfo("new user(888) task is completed ", this.taskId);
      return;
    }
    // Every other task asks the server to grant the points.
    new GoldTaskRequest(this).sendRequest();
  }
  
  @Override
  public String getSchemeFrom()
  {
    int i = getTaskId();
    // Builds the labelled summary of id, description, tip flag, count, period state, quota and
    // points that GoldTaskRequest writes into its log lines.
    return "类型：" + i + "  任务描述：" + GoldTaskHelper.getTaskDesc(i) + " 是否显示提示浮层：" + this.canShow + " 完成次数：" + GoldTaskHelper.getCompletedCount(i) + " 是否为下一周期：" + GoldTaskHelper.isNewPeriod(i) + " 周期可完成次数" + GoldTaskHelper.getTaskQuota(i) + " 增加金币：" + getPoints();
  }
}
