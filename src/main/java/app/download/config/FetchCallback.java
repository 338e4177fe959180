/*
 * Receives the result of one FetchTask's request: a response goes to the shared tracker for
 * checking, while a failure becomes a DownloadError coded by whether the network is reachable,
 * which ends that resource's fetch.
 */
package app.download.config;

public class FetchCallback implements Fetcher.FetchCallback {
  public final FetchTask task;

  public FetchCallback(FetchTask task) {
    this.task = task;
  }

  @Override
  public void onSuccess(Object response) {
    ResConfigFetcher.getTracker().handleResponse(response, task.resId, task.puid);
  }

  @Override
  public void onError(int err) {
    Logger2.error("ResConfigFetcher", "request fail " + task.resId);
    DownloadError error = new DownloadError(task.resId);
    if (!NetworkStatus.checkAvailable(TNDownloadSystem.getApplication())) {
      error.setCode(60);
      error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_NET");
    } else {
      error.setCode(64);
      error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_OTHER");
    }
    ResConfigFetcher.getTracker().finishFetch(task.resId, error);
  }
}
