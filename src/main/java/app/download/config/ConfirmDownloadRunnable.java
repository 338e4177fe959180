/*
 * Decides, on the main thread, what happens once a resource needs the user's go-ahead. With
 * autoDownload set, it reports onDownloadConfirm to every callback registered for the resource and
 * then drops those callbacks without downloading. Otherwise it shows a blocking yes/no dialog on
 * the manager's activity: cancel reports onDialogCancel and drops the callbacks, and confirm
 * passes the config back to DownloadManager.handleConfig.
 */
package app.download.config;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.tndownload.R;
import com.tencent.tndownload.ResConfig;

import java.util.Locale;

public class ConfirmDownloadRunnable implements Runnable {
    private final DownloadManager manager;
    private final ResConfig config;

    public ConfirmDownloadRunnable(DownloadManager manager,ResConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void run() {
        if (manager.autoDownload) {
            for (DownloadManager.Callback cb : manager.getCallbacks()) {
                if (cb != null) {
                    DownloadLog.verbose(DownloadManager.TAG, "----onDownloadConfirm----" + manager.resId);
                    cb.onDownloadConfirm(config.toDownloadTask());
                }
            }
            manager.unregisterCallback();
        } else {
            // With no live activity nothing is shown and no callback is told, so the registered
            // callbacks stay in place.
            if (manager.activity == null || manager.activity.isFinishing()) {
                return;
            }

            // Converts bytes to megabytes for the message, e.g. a size of 5242880 gives 5.0.
            float sizeMb = config.size * 1.0f / 1024 / 1024;
            String msg = String.format(Locale.CHINA, "下载需耗费%.1fM流量，是否确定下载？", sizeMb);

            // Any prompt the manager still shows is closed first, so one manager shows at most one
            // prompt.
            if (manager.dialog != null && manager.dialog.isShowing()) {
                manager.dialog.dismiss();
            }
            manager.dialog = new AlertDialog.Builder(manager.activity,R.style.Common_Dialog)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (DownloadManager.Callback cb : manager.getCallbacks()) {
                                if (cb != null) {
                                    cb.onDialogCancel(config.toDownloadTask());
                                }
                            }
                            manager.unregisterCallback();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manager.handleConfig(config);
                        }
                    })
                    .show();
        }
    }
}
