/*
 * Downloads a URL to a file on the IO thread pool, using a shared list of URLs in flight so that
 * repeated requests for the same URL collapse into one. The body is written to a ".tmp" sibling
 * file and renamed onto the target path only after a full copy. The outcome goes to an optional
 * callback on the worker thread. A holder class provides a shared instance, but the constructor is
 * public, and any other instance keeps its own in-flight list.
 */
package channel.bar.skin;

import android.text.TextUtils;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.util.AppLog;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloadManager {

    public static final String TAG = "FileDownloadManager";

    public interface DownloadCallback{
        void onSuccess(String url, String savePath);

        void onFailure(String url, String savePath);
    }

    public FileDownloadManager(){}

    public static FileDownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final FileDownloadManager INSTANCE = new FileDownloadManager();
        public static FileDownloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Holds the URLs now downloading. An entry is added when a task is queued and removed when
     * that task finishes, just before the callback runs.
     */
    public CopyOnWriteArrayList<String> downloadingUrls = new CopyOnWriteArrayList<>();

    public void downloadNewRes(final String url, final String savePath, final DownloadCallback callback) {
        AppLog.error(TAG, "mob_css enter downloadNewRes url:" + url + "  savePath:" + savePath);
        // addIfAbsent is atomic. A second call for a URL already in flight is dropped silently, so
        // its callback is never invoked, even if its savePath differs.
        if (downloadingUrls.addIfAbsent(url)) {
            NamedTask task = new NamedTask("WebViewResUpdateHelper_downloadNewRes") {
                @Override
                public void run() {
                    boolean success = doDownloadResRequest(url, savePath);
                    // The URL is removed before the callback runs, so a callback can queue the
                    // same URL again right away.
                    downloadingUrls.remove(url);
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess(url, savePath);
                        } else {
                            callback.onFailure(url, savePath);
                        }
                    }
                }
            };
            TaskDispatcher.runOnIoPool(task);
        }
    }

    private boolean doDownloadResRequest(final String url, final String savePath) {
        AppLog.error(TAG, " doDownloadResRequest url:" + url + "  savePath:" + savePath);
        // An empty URL or path fails without a network call; the URL is still removed from the
        // in-flight list by the task.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return false;
        }

        // The response cache is disabled, so each download hits the network, and it blocks the
        // calling IO-pool thread.
        NetworkResponse response = new TnRequest.GetRequest(url).setCacheEnabled(false).newRequest().executeSync();

        return saveResponseToFile(response, url, savePath);
    }

    private boolean saveResponseToFile(NetworkResponse response, String url, String savePath) {
        boolean result = false;
        // For a savePath of "/a/skin.png" the temporary file is "/a/skin.png.tmp".
        String saveTempPath = savePath + ".tmp";
        if (response == null) {
            return false;
        }
        InputStream is = null;
        try {
            // The existing target is deleted first, so a failed download leaves no file at
            // savePath rather than the old one.
            FileUtil.deleteFile(savePath);
            FileUtil.deleteFile(saveTempPath);

            is = response.getByteStream();
            File file = FileUtil.openFile(saveTempPath);
            boolean success = FileUtil.copyStreamToFile(is, file);
            if (success) {
                // renameTo reports failure by returning false rather than throwing, and that
                // result becomes the method's result.
                success = file.renameTo(new File(savePath));
            }

            // After a successful rename this finds nothing to delete. It only matters when the
            // copy or the rename failed.
            FileUtil.deleteFile(saveTempPath);
            result = success;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            // On any exception both the target and the temp file are removed, so no partial file
            // is left behind.
            FileUtil.deleteFile(savePath);
            FileUtil.deleteFile(saveTempPath);
        } finally {
            // The stream is closed in finally, whether the copy succeeded, failed or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
