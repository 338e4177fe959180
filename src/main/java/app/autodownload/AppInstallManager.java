package app.autodownload;

/**
 * The install records of the apps that AppDownloader downloads: which package a download URL (or
 * a package name) belongs to, and the state changes of that download.
 */
public class AppInstallManager {

    private static final AppInstallManager INSTANCE = new AppInstallManager();

    public static AppInstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * The record of the app with this package name or download URL; null when AppDownloader
     * holds no task for it.
     */
    public AppInstallRecord getRecord(String key) {
        AppDownloader downloader = AppDownloader.getInstance();
        AppDownloader.DownloadTask task = downloader.getTaskByPackage(key);
        if (task == null) {
            String taskId = downloader.getAppId(key);
            task = taskId == null ? null : downloader.getTaskById(taskId);
        }
        return task == null ? null : new AppInstallRecord(task.getPackageName());
    }

    /**
     * Hands a state change of the package's download to AppDownloader, which updates its
     * notification and reports; a package it does not know is ignored.
     */
    public void downloadStateChanged(String packageName, int state, long downloadedSize, long totalSize) {
        AppDownloader.DownloadTask task = AppDownloader.getInstance().getTaskByPackage(packageName);
        if (task != null) {
            AppDownloader.getInstance().downloadStateChanged(task.getChannelName(), state, downloadedSize, totalSize);
        }
    }

    public static class AppInstallRecord {
        public final String packageName;

        public AppInstallRecord(String packageName) {
            this.packageName = packageName;
        }

        public AppInfo getAppInfo() {
            return new AppInfo(packageName);
        }
    }

    public static class AppInfo {
        public final String packageName;

        public AppInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
