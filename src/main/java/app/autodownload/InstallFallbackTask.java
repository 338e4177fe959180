/*
 * Runs on the UI thread when InstallThread's check throws, and installs that thread's apk path
 * without the size and package check.
 */
package app.autodownload;

import app.download.install.ApkFileUtils;

public class InstallFallbackTask implements Runnable {
    public final InstallThread installThread;

    public InstallFallbackTask(InstallThread thread) {
        installThread = thread;
    }

    @Override
    public void run() {
        ApkFileUtils.installApk(this.installThread.apkPath, this.installThread.packageName);
    }
}
