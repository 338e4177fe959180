/*
 * Checks an apk already downloaded for a task before installing it. It compares the file length
 * with the content length the server reports, and also requires the file to parse as a package. A
 * pass installs the apk. A failure deletes the file and queues RetryDownloadTask on the UI thread,
 * while an exception queues InstallFallbackTask, which installs anyway.
 */
package app.autodownload;

import com.tencent.news.system.Application;

import app.net.http.HttpConnector;
import app.net.request.NetworkResponse;
import app.download.install.AppInstaller;
import app.download.install.ApkFileUtils;
import download.listener.DownloadStateListener;

import java.io.File;

public class InstallThread extends Thread {
    public final AppDownloader owner;

    public final File apkFile;
    public final String url;
    public final String apkPath;
    public final String packageName;
    public final String taskId;
    public final DownloadStateListener listener;

    public InstallThread(AppDownloader owner, File apkFile, String url, String apkPath, String packageName, String taskId, DownloadStateListener listener) {
        this.owner = owner;
        this.apkFile = apkFile;
        this.url = url;
        this.apkPath = apkPath;
        this.packageName = packageName;
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The local apk is installed only if its size matches the server's and it parses as a package.
            long localSize = apkFile.length();
            // Example: a 4,000,000-byte file installs only if the server also reports 4,000,000; a
            // zero or missing length counts as a mismatch.
            NetworkResponse response = HttpConnector.getHttpConnection2(url, -1L, true);
            long serverSize = 0L;
            if (response != null) {
                serverSize = response.getContentLength();
            }
            // Released as soon as the length is read, since only that value is used from the
            // response.
            if (response != null && response.getRequest() != null) {
                response.getRequest().release();
            }
            String packageInfo = AppInstaller.getPackageNameFromApk(Application.getInstance().getApplicationContext(), apkPath);
            if (serverSize > 0L && serverSize == localSize && packageInfo != null) {
                ApkFileUtils.installApk(apkPath, packageName);
            } else {
                apkFile.delete();
                Application.getInstance().runOnUIThread(new RetryDownloadTask(this));
            }
        } catch (Exception e) {
            Application.getInstance().runOnUIThread(new InstallFallbackTask(this));
        }
    }
}
