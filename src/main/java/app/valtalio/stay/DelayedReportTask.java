/*
 * Timer task that, when its timer fires, submits a channel read report request built from the
 * stored URL and discards the response through an empty listener.
 */
package app.valtalio.stay;

import app.net.callback.EmptyHttpRecvListener;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;

import java.util.TimerTask;

public class DelayedReportTask extends TimerTask
{
  public String requestUrl = "";
  public String requestParams = "";

  public DelayedReportTask(String url, String params)
  {
    this.requestUrl = url;
    this.requestParams = params;
  }

  @Override
  public void run()
  {
    TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().reportChannelReadRequest(this.requestUrl), new EmptyHttpRecvListener());
  }
}
