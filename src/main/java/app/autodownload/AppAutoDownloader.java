package app.autodownload;

import com.tencent.news.system.Application;

/**
 * Once the main screen is up, the stored app download tasks are reloaded a little later, so
 * their state is known again without slowing the start.
 */
public class AppAutoDownloader {
    public static final long REFRESH_DELAY_MS = 10 * 1000L;
    public static final AppAutoDownloader INSTANCE = new AppAutoDownloader();

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AppDownloader.getInstance().loadAppIdInfo();
        }
    };

    public static AppAutoDownloader getInstance() {
        return INSTANCE;
    }

    public void schedulePendingRefresh() {
        cancelPendingRefresh();
        Application.getInstance().runOnUIThreadDelay(refreshTask, REFRESH_DELAY_MS);
    }

    public void cancelPendingRefresh() {
        Application.getInstance().cancelRunnableOnUIThread(refreshTask);
    }

    /**
     * Drops the pending reload, before a download is started by hand.
     */
    public void removeTasks() {
        Application.getInstance().cancelRunnableOnUIThread(refreshTask);
    }
}
