/*
 * Runnable that ResConfigFetcher.fetch submits to its pool; run issues one config request with the
 * shared parameters, parsed as ResConfigList and answered through a FetchCallback bound to this
 * task.
 */
package app.download.config;

import com.tencent.tndownload.ResConfigList;

public final class FetchTask implements Runnable {
  public final String resId;
  public final int puid;

  public FetchTask(String resId, int puid) {
    this.resId = resId;
    this.puid = puid;
  }

  @Override
  public void run() {
    TNDownloadSystem.getRequester().fetch(TNDownloadSystem.getSysConfigName(),
            ResConfigFetcher.getRequestParams(),
            new FetchCallback(this),
            ResConfigList.class);
  }
}
