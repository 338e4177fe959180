/*
 * Sends one point-grant POST for a TaskHost and reports the outcome back to it. sendRequest clears
 * the cached points, posts point_type (the task id) and a timestamp in seconds to
 * taf/userpoint/dot, and registers this object for the response, which is parsed from JSON into
 * GoldTaskInfo. Each outcome calls task.setTaskInfo with a result code. Success caches the granted
 * points, updates the coin count and schedules task.refresh on the main thread. Cancel, error and
 * a server failure code run the optional action on the UI thread instead. Every outcome is logged
 * with the task's getSchemeFrom text.
 */
package app.integral.task;

import app.common.utils.CommonUtils2;
import integral.task.coin.CoinCountManager;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;
import com.tencent.news.ui.integral.model.GoldTaskInfo;

import rx.functions.Action0;

import net.braretro.NetGlobals;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

public class GoldTaskRequest
  implements ResponseCallback<GoldTaskInfo>
{
  public static final int CODE_DEFAULT_ERROR = -1201;
  public static final int RESULT_BLOCKED = 2;
  public static final int RESULT_NONE = -1;
  public static final int RESULT_OK = 0;
  public static final String TAG = "IntegralTask";
  /**
   * Null when built with the one-argument constructor; it runs only on the failure paths.
   */
  public Action0 callback;
  public TaskHost task;
  
  public GoldTaskRequest(TaskHost paramTaskHost)
  {
    this.task = paramTaskHost;
  }
  
  public GoldTaskRequest(TaskHost paramTaskHost, Action0 paramVoidAction)
  {
    this.task = paramTaskHost;
    this.callback = paramVoidAction;
  }
  
  private void runCallback()
  {
    Application.getInstance().runOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (GoldTaskRequest.this.callback != null) {
          GoldTaskRequest.this.callback.call();
        }
      }
    });
  }
  
  @Override
  public void onCanceled(TnRequest<GoldTaskInfo> paramTnRequest, NetworkResponse<GoldTaskInfo> paramNetworkResponse)
  {
    this.task.setTaskInfo(-1, "");
    runCallback();
    GoldTaskHelper.logInfo("金币添加失败：" + this.task.getSchemeFrom() + "//取消任务", this.task.getTaskId());
  }
  
  @Override
  public void onError(TnRequest<GoldTaskInfo> paramTnRequest, NetworkResponse<GoldTaskInfo> paramNetworkResponse)
  {
    this.task.setTaskInfo(-1, "");
    runCallback();
    String str = ((paramNetworkResponse != null) && (paramNetworkResponse.getException() != null)) ? paramNetworkResponse.getException().getMessage() : "";
    GoldTaskHelper.logInfo("金币添加失败：" + this.task.getSchemeFrom() + "//网络错误信息：" + str, this.task.getTaskId());
  }
  
  @Override
  public void onSuccess(TnRequest<GoldTaskInfo> paramTnRequest, NetworkResponse<GoldTaskInfo> paramNetworkResponse)
  {
    int i = paramNetworkResponse.getData().getCode();
    String str = "";
    if (i == 0)
    {
      GoldTaskInfo.Data localData = paramNetworkResponse.getData().getData();
      if (localData != null)
      {
        // Cached so that getTaskPoints reports the granted amount until the next sendRequest
        // resets it to -1.
        TaskPrefs.saveInt("task_points_" + this.task.getTaskId(), localData.getPoints());
        CoinCountManager.getInstance().onCoinCountChanged(localData.getNewPoints());
      }
      // Without data the tips stay empty, and setTaskInfo still gets 0.
      if (paramNetworkResponse.getData().getData() != null) {
        str = paramNetworkResponse.getData().getData().getTaskTips();
      }
      this.task.setTaskInfo(0, str);
      // refresh runs after setTaskInfo has settled the task's state. runCallback is not called
      // here, because the action is left to refresh.
      CommonUtils2.runOnMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          GoldTaskRequest.this.task.refresh();
        }
      });
      GoldTaskHelper.logInfo("金币添加完成：" + this.task.getSchemeFrom() + "  task_tips is " + str, this.task.getTaskId());
      return;
    }
    // -1101 means blocked, -1201 is passed on, any other code is a plain failure
    int j = paramNetworkResponse.getData().getCode();
    // For example, -1101 reaches setTaskInfo as 2, -1201 stays -1201, and -5 becomes -1.
    int k = CODE_DEFAULT_ERROR;
    if (j == -1101) {
      k = RESULT_BLOCKED;
    } else if (j != CODE_DEFAULT_ERROR) {
      k = RESULT_NONE;
    }
    this.task.setTaskInfo(k, "");
    runCallback();
    GoldTaskHelper.logInfo("金币添加失败：" + this.task.getSchemeFrom() + " //返回错误信息 : code:" + paramNetworkResponse.getData().getCode() + " message:" + paramNetworkResponse.getData().getMessage(), this.task.getTaskId());
  }
  
  public void sendRequest()
  {
    // Writing -1 first means a failed request leaves getTaskPoints on the config value.
    TaskPrefs.saveInt("task_points_" + this.task.getTaskId(), -1);
    StringBuilder localStringBuilder = new StringBuilder(NetGlobals.getHostProvider().getBaseUrl()).append("taf/userpoint/dot");
    // The timestamp is in whole seconds, so 12345678 ms is sent as "12345".
    new TnRequest.PostRequest<GoldTaskInfo>(localStringBuilder.toString()).addBodyParams("point_type", "" + this.task.getTaskId()).addBodyParams("timestamp", "" + System.currentTimeMillis() / 1000L).setResultHandler(new ResponseParser<GoldTaskInfo>()
    {
      @Override
      public GoldTaskInfo parser(String paramAnonymousString)
        throws Exception
      {
        return GsonProvider.getFullGson().fromJson(paramAnonymousString, GoldTaskInfo.class);
      }
    }).setIgnoreCache(false).setResponseCallback(this).buildRequest();
  }
}
