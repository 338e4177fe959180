/*
 * Posts a download notification built from loose arguments rather than a request object, through a
 * lazily created shared instance. updateNotification stores the task id, url, package and texts in
 * fields only when the type argument is TYPE_NONE. showNotification then renders the progress
 * layout from those fields, picks labels and the flag from the progress code, and posts under the
 * numeric id. The class shares DownloadNotifier's channel id, and its KEY_ constants name the
 * extras both classes put on the click broadcast.
 */
package app.autodownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.theme.SystemStatusBarOptionsDetector;
import app.download.install.ApkFileUtils;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadNotifier {

    public Context context;

    public Notification notification;

    public NotificationManager notificationManager;

    /**
     * Numeric form of taskId, used as the notification id and the broadcast request code.
     */
    public int notifyId;
    public String taskId;
    public String packageName;
    public String url;
    public String progressText;
    /**
     * Progress code (771, 772, 774 or 776) that picks the action, labels and flag.
     */
    public int downloadType;
    /**
     * Last type argument; only TYPE_NONE refreshes the stored fields.
     */
    public int state;

    /**
     * First-shown time per task id, removed when the task is done, failed or in any other
     * non-running state.
     */
    public Map<String, Long> startTimes = new HashMap<String, Long>();
    public boolean isShowing = false;
    public static FileDownloadNotifier instance = null;
    public static final int TYPE_NONE = 0;
    /**
     * Resolved once, when the class loads.
     */
    public static int ICON_ID = R.drawable.notification_icon;

    public static final String MSG_STOP_DOWNLOAD = "停止下载";
    public static final String MSG_ERROR_PAUSED = "下载出错，已暂停下载";

    /**
     * Extra keys put on the click broadcast; DownloadNotifier uses the same keys.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_URL = "url";
    public static final String KEY_DOWNLOAD_TYPE = "download_type";
    public static final String KEY_LOCAL_PATH = "app_localpath";

    /**
     * Creates the shared instance on first use; later calls return the same object and its fields.
     */
    public static FileDownloadNotifier getInstance() {
        if (instance == null) {
            instance = new FileDownloadNotifier();
            instance.startTimes.clear();
        }
        return instance;
    }

    /**
     * Example: notifyId "7", title "A", downloadState 772 and type 0 store id 7 and code 772, so
     * the view shows "A" with an install button.
     */
    public void updateNotification(final String notifyId, final String packageName, final String url, final String title, final int downloadState, final int currentDownloadType, final long current, final long total) {

        state = currentDownloadType;

        // Any other type skips this block, so the view re-renders with the previous task's id and
        // texts but with the new byte counts.
        if (state == TYPE_NONE) {
            this.taskId = notifyId;
            this.url = url;
            this.packageName = packageName;
            // Integer.valueOf throws NumberFormatException if notifyId is not a decimal int.
            this.notifyId=Integer.valueOf(notifyId);
            this.progressText = title + "下载中";
            // 771 已安装，772 下载完成
            if (downloadState == 771) {
                this.progressText = title + "安装成功，点击打开";
            } else if (downloadState == 772) {
                this.progressText = title + "下载成功，点击安装";
            }
            this.downloadType = downloadState;

             // In showNotification, 774 shows doneText, 771 and 772 show installedText, 776 shows
             // pausedText and any other code shows errorText, so only 776 adds a message to the
             // title.
             doneText = title;

             installedText=title;

             pausedText = title + MSG_ERROR_PAUSED;

             errorText = title;
        }

        // Runs for every type, whether or not the fields were refreshed.
        showNotification(current, total);

    }

    public String doneText, errorText, pausedText;
    public String installedText;

    /**
     * Cancels by raw id; posting uses notifyId.
     */
    public void cancelNotification(int id) {
        context = Application.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Renders the stored fields into the progress layout and posts the notification under
     * notifyId.
     */
    private void showNotification(final long current, final long total) {
        final int progress = ApkFileUtils.calcProgress(current, total);
        final String progressText = StringUtils.formatSize(current, 0) + "/" + StringUtils.formatSize(total, 0);

        context = Application.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Records only the first showing of the current taskId.
        if (startTimes.get(taskId) == null) {
            long startTime = System.currentTimeMillis();
            startTimes.put(taskId, startTime);
        }

        RemoteViews remoteViews;
        Intent intent;
        // 771 opens, 772 installs, and any other code uses the base action.
        if (downloadType == 771) {
            intent = new Intent("com.tencent.news.FDNotificationClickReceiver.open");
        } else if (downloadType == 772) {
            intent = new Intent("com.tencent.news.FDNotificationClickReceiver.install");
        } else {
            intent = new Intent("com.tencent.news.FDNotificationClickReceiver");
        }
        // Only the id, url and package are sent; this broadcast carries no download type or local
        // path.
        intent.putExtra(KEY_ID, taskId);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        // The request code is notifyId, so each id keeps its own broadcast, with extras replaced
        // on each refresh.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On newer SDKs the layout follows the status bar's dark or light color.
        if (SystemStatusBarOptionsDetector.isSdkAbove23()) {
            if (SystemStatusBarOptionsDetector.getInstance().isDarkColor()) {
                remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal_white_bg);
            } else {
                remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal_black_bg);
            }
        } else {
            remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal);
        }

        remoteViews.setTextColor(R.id.download_notification_txt,SystemStatusBarOptionsDetector.getInstance().getContentTitleColor());

        remoteViews.setTextColor(R.id.download_notification_progress, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
        remoteViews.setTextColor(R.id.download_notification_operation_btn, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
        remoteViews.setTextColor(R.id.download_notification_now_state, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
        remoteViews.setProgressBar(R.id.downLoadProgress, 100, progress, false);
        remoteViews.setTextViewText(R.id.download_notification_progress, progressText);

        // Below SDK 11 the button view is hidden and the row gets no click intent.
        if (DeviceConfig.getSdkVersion() < 11) {
            remoteViews.setViewVisibility(R.id.download_notification_but, View.GONE);
        } else {
            remoteViews.setOnClickPendingIntent(R.id.download_layout, pendingIntent);
        }

        // 771 已安装，772 下载完成，774 下载中，776 出错
        int flaw = Notification.FLAG_ONGOING_EVENT;
        // Installed: an open button, the progress bar hidden, and auto-cancel so a tap clears it.
        if (downloadType == 771) {
            remoteViews.setTextViewText(R.id.download_notification_txt, installedText);
            remoteViews.setTextViewText(R.id.download_notification_operation_btn, "打开");
            remoteViews.setTextViewText(R.id.download_notification_now_state, "安装完成");
            remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
            flaw = Notification.FLAG_AUTO_CANCEL;
        } else if (downloadType == 772) {
            startTimes.remove(taskId);
            remoteViews.setTextViewText(R.id.download_notification_txt, installedText);
            remoteViews.setTextViewText(R.id.download_notification_operation_btn, "安装");
            remoteViews.setTextViewText(R.id.download_notification_now_state, "下载完成");
            remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
            flaw = Notification.FLAG_AUTO_CANCEL;
        } else if (downloadType == 774) {
            remoteViews.setTextViewText(R.id.download_notification_txt, doneText);
            remoteViews.setTextViewText(R.id.download_notification_operation_btn, "暂停");
            remoteViews.setTextViewText(R.id.download_notification_now_state, "正在下载");
            remoteViews.setViewVisibility(R.id.download_progress_view, View.VISIBLE);
            flaw = Notification.FLAG_ONGOING_EVENT;
        } else if (downloadType == 776) {
            startTimes.remove(taskId);
            remoteViews.setTextViewText(R.id.download_notification_txt, pausedText);
            remoteViews.setTextViewText(R.id.download_notification_operation_btn, "继续");
            remoteViews.setTextViewText(R.id.download_notification_now_state, "暂停下载");
            remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
            flaw = Notification.FLAG_AUTO_CANCEL;
        } else {
            startTimes.remove(taskId);
            remoteViews.setTextViewText(R.id.download_notification_txt, errorText);
            remoteViews.setTextViewText(R.id.download_notification_operation_btn, "继续");
            remoteViews.setTextViewText(R.id.download_notification_now_state, "暂停下载");
            flaw = Notification.FLAG_AUTO_CANCEL;
        }
        // The title and empty text sit behind the custom view, which carries the visible content.
        Notification.Builder notificationBuilder = new Notification.Builder(Application.getInstance())
                .setContentTitle("下载通知")
                .setContentText("")
                .setSmallIcon(ICON_ID);

        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId(DownloadNotifier.CHANNEL_ID);
        }

        // From SDK 24 the custom view is set on the builder with the decorated style. Below that,
        // it is assigned after building, using getNotification before SDK 16.
        if (Build.VERSION.SDK_INT >= 24) {
            notificationBuilder.setCustomContentView(remoteViews);
            notificationBuilder.setStyle(new Notification.DecoratedCustomViewStyle());
            notification = notificationBuilder.build();
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                notification = notificationBuilder.build();
            } else {
                notification = notificationBuilder.getNotification();
            }
            notification.contentView = remoteViews;
        }
        notification.flags |= flaw;
        // Re-creating an existing channel id keeps a single channel; low importance keeps updates
        // silent.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(DownloadNotifier.CHANNEL_ID, "嗯", importance);
            notificationChannel.setDescription("嗯");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The body tap fires an empty single-top intent with request code 0 and no flags, so every
        // post shares one PendingIntent.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
        notification.contentIntent = mPendingIntent;

        // A later call with the same notifyId replaces this notification in place.
        notificationManager.notify(notifyId, notification);
    }
}
