package app.manager;

/**
 * Keeps the state of the download of a new app version (the DownloadStateListener status codes),
 * so screens other than the one that started it can read it.
 */
public class UpgradeStateManager {
    public static final UpgradeStateManager INSTANCE = new UpgradeStateManager();

    public volatile int downloadState;

    public static UpgradeStateManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }
}
