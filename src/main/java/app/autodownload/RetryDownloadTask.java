/*
 * Posted to the UI thread by InstallThread after it deletes an apk that failed the check; starts a
 * silent download again with the same task id, url and listener.
 */
package app.autodownload;

public class RetryDownloadTask implements Runnable {
    public final InstallThread installThread;

    public RetryDownloadTask(InstallThread thread) {
        installThread = thread;
    }

    @Override
    public void run() {
        DownloadManager.getInstance().downloadSilently(this.installThread.taskId, this.installThread.packageName, this.installThread.url, "", this.installThread.listener);
    }
}
