/*
 * A task tied to a uin that only sends the grant request: refresh and setTaskInfo do nothing, so
 * its completion is never written to TaskPrefs. isViewShown does nothing when the uin is empty;
 * otherwise it sends the request when canExecute and the param check pass.
 */
package app.integral.task;

import android.text.TextUtils;

import rx.functions.Action0;

public class UinTask
  extends TaskBase
{
  public String uin;
  
  /**
   * Leaves lastParams and callback unset, unlike the three-argument constructor.
   */
  public UinTask(int paramInt, String paramString)
  {
    this.taskId = paramInt;
    this.uin = paramString;
  }
  
  public UinTask(int paramInt, String paramString, TaskCallback paramTaskCallback)
  {
    this.taskId = paramInt;
    this.uin = paramString;
    this.lastParams = GoldTaskHelper.getConditions(paramInt);
    this.callback = paramTaskCallback;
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
  
  public void isViewShown(Action0 paramVoidAction)
  {
    if (TextUtils.isEmpty(this.uin)) {
      return;
    }
    boolean bool1 = GoldTaskHelper.canExecute(getOpenWay(), getTaskId());
    boolean bool2 = isParamsUnchanged(this.callback != null ? this.callback.getParams() : null);
    // Unlike GoldTask, a failed check does not run the action.
    if ((bool1) && (bool2)) {
      new GoldTaskRequest(this, paramVoidAction).sendRequest();
    }
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public void setTaskInfo(int paramInt, String paramString) {}
  
  @Override
  public void showTipsView()
  {
    new GoldTaskRequest(this).sendRequest();
  }
  
  @Override
  public String getReadType()
  {
    return this.uin;
  }
  
  @Override
  public String getSchemeFrom()
  {
    return "integralType=" + getTaskId() + ":" + GoldTaskHelper.getTaskName(getTaskId()) + ", uin=" + this.uin;
  }
}
