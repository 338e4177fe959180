/*
 * Builds and posts the status-bar notification for one download at a time through a lazily created
 * shared instance. A caller passes a DownloadRequest, whose bufferSize carries a state code from
 * 513 to 517, together with a progress code. updateNotification copies the task id, package, title
 * and four status texts into fields. showNotification then reads those fields to pick a
 * RemoteViews layout, button labels, flags and click intents, and posts or cancels under the task
 * id. Because the texts live in shared fields, each call overwrites what the previous call set.
 */
package app.autodownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.theme.SystemStatusBarOptionsDetector;
import app.theme.NotificationIconHelper;
import download.model.DownloadRequest;
import app.download.install.ApkFileUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier {
  /**
   * State code for a plain file download; it picks the progress layout, the "下载中" texts and an
   * empty tap intent on the body.
   */
  public static final int TYPE_DOWNLOAD_FILE = 516;

  /**
   * State code for a web page download; tapping the body opens the page URL in the in-app browser.
   */
  public static final int TYPE_WEB_PAGE = 517;

  public Context context;

  public Notification notification;

  public NotificationManager notificationManager;

  /**
   * Task key parsed as a long; cast to int, it is both the notification id and the broadcast
   * request code.
   */
  public long taskId;

  public String title;

  public String packageName;

  /**
   * Progress code: 770, 771, 772, 774 or 776. Any other value falls into the stopped branch of
   * showNotification but into the downloading text of getStatusText.
   */
  public int downloadType;

  /**
   * State code of the last request; a code outside 513 to 517 leaves the texts from the previous
   * call in place.
   */
  public int state;

  /**
   * Start time in milliseconds per task id. An entry is added the first time a task is shown and
   * removed once it is done, failed or stopped.
   */
  public Map<Long, Long> startTimes = new HashMap<Long, Long>();
  public static DownloadNotifier instance = null;
  public boolean isShowing = false;
  /**
   * Resolved once, when the class loads.
   */
  public static int smallIconId = NotificationIconHelper.getNotificationIcon();
  public static final int TYPE_UNUSED_512 = 512;

  public static final int TYPE_FILE_ERROR = 513;
  public static final int TYPE_LATEST_VERSION = 514;// 最新版本
  public static final int TYPE_OFFLINE_READ = 515; // 离线阅读

  /**
   * Suffixes appended to the short name to form the status texts.
   */
  public static final String MSG_DOWNLOADING = "下载中";
  public static final String MSG_STOP_DOWNLOAD = "停止下载";
  public static final String MSG_DOWNLOAD_ERROR_PAUSED = "下载出错，已暂停下载";
  public static final String MSG_DOWNLOADED_TAP_INSTALL = "已下载成功,点击安装";
  public static final String MSG_DOWNLOADING_TAP_MANAGE = "下载中,点击进入下载管理";
  public static final String MSG_INSTALLED_TAP_OPEN = "安装成功，点击打开";

  public static final String DOWNLOAD_MANAGER_CLASS_NAME = "com.tencent.news.DownloadNotificationManager";

  /**
   * Channel id shared with FileDownloadNotifier, which posts on the same channel.
   */
  public static String CHANNEL_ID = "com.tencent.news.channel.download";

  /**
   * Creates the shared instance on first use; every later call returns the same object and its
   * fields.
   */
  public static DownloadNotifier getInstance() {
    if (instance == null) {
      instance = new DownloadNotifier();
      instance.startTimes.clear();
    }
    return instance;
  }

  /**
   * Passes the speed argument through as the progress code, with current 0 of total 1 for the bar.
   */
  public void notifyProgress(DownloadRequest task, final int speed) {
    updateNotification(task, speed, 0, 1);
  }

  /**
   * Stores texts chosen by the request's state code, then shows the notification. Example: state
   * 516, progress 774 and shortName "A" give title and downloadingText "A下载中", doneText "A已下载成功"
   * and pausedText "A停止下载".
   */
  public void updateNotification(DownloadRequest request, final int type, final long current, final long total) {
    // For states 513 to 517, taskKey must be a decimal long, because Long.valueOf throws
    // NumberFormatException otherwise.
    final String taskId = request.taskKey;
    final int downloadState = request.bufferSize;
    final String url = request.url;
    // fallbackUrl is carried as the package name that is put into the click broadcast.
    final String packageName = request.fallbackUrl;
    final String title = request.shortName;

    state = downloadState;

    // 513 and 517 build the title from the progress code through getStatusText, while the
    // downloading, done and paused texts stay the bare short name.
    if (state == TYPE_FILE_ERROR) {
      this.taskId = Long.valueOf(taskId);
      this.title = getStatusText(type,title);
      this.packageName = packageName;
      this.downloadType = type;
      downloadingText = title;

      doneText = title;

      errorText  = title + "下载出错，已暂停下载";

      pausedText = title;
    } else if (state == TYPE_LATEST_VERSION) {
      //最新版本
      this.taskId = Long.valueOf(taskId);
      // 514 uses fixed texts that ignore the short name.
      this.title = "最新版本下载中";
      this.downloadType = type;
      this.packageName = packageName;
      downloadingText = "最新版本下载中,点击进入下载管理";
      doneText = "最新版本已下载成功,点击安装";
      errorText = "最新版本下载出错，已暂停下载";
      pausedText = "最新版本停止下载";
    } else if (state == TYPE_OFFLINE_READ) {
      //点击缓存
      this.taskId = Long.valueOf(taskId);
      // 515 shows the same text in every progress state.
      this.title = "点击进入离线阅读";
      this.downloadType = type;
      this.packageName = packageName;
      downloadingText = "点击进入离线阅读";
      doneText = "点击进入离线阅读";
      errorText = "点击进入离线阅读";
      pausedText = "点击进入离线阅读";
    } else if (state == TYPE_DOWNLOAD_FILE) {
      // 文件下载
      this.taskId = Long.valueOf(taskId);
      this.title = title + MSG_DOWNLOADING;
      this.packageName = packageName;
      this.downloadType = type;
      downloadingText = title + MSG_DOWNLOADING;
      doneText = title + "已下载成功";
      errorText = title + MSG_DOWNLOAD_ERROR_PAUSED;
      pausedText = title + MSG_STOP_DOWNLOAD;
    } else if (state == TYPE_WEB_PAGE) {
      // 网页下载
      this.taskId = Long.valueOf(taskId);
      this.packageName = packageName;
      this.downloadType = type;
      this.title = getStatusText(type,title);
      downloadingText = title;

      doneText = title;

      errorText = title + MSG_DOWNLOAD_ERROR_PAUSED;

      pausedText = title;
    }

    // Runs even when no state branch matched, so it reuses the fields from an earlier call.
    showNotification(request, current, total, url);
  }

  // 下载状态：770 停止，771 已安装，772 下载完成，774 下载中，776 出错
  private String getStatusText(final int type, final String title) {
    // Example: type 772 with title "A" returns "A已下载成功,点击安装". Codes 774 and any unknown code fall
    // through to the downloading text.
    if (type == 770) {
      return title + MSG_STOP_DOWNLOAD;
    } else if (type == 772) {
      return title + MSG_DOWNLOADED_TAP_INSTALL;
    } else if (type == 776) {
      return title + MSG_DOWNLOAD_ERROR_PAUSED;
    } else if (type == 771) {
      return title + MSG_INSTALLED_TAP_OPEN;
    } else {
      return title + MSG_DOWNLOADING;
    }
  }

  /**
   * Filled by updateNotification and read by showNotification to label the custom view.
   */
  public String downloadingText, doneText, errorText, pausedText;

  /**
   * Cancels by raw id; the id used when posting is the int form of the task id.
   */
  public void cancelNotification(int id) {
    context = Application.getInstance();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(id);
  }

  /**
   * Renders the stored fields into a custom view and posts it. The layout depends on the state
   * code; the labels and the flag depend on the progress code.
   */
  private void showNotification(DownloadRequest task, final long current, final long total, final String url) {
    final int progress = ApkFileUtils.calcProgress(current, total);
    final String progressText = StringUtils.formatSize(current, 0) + "/" + StringUtils.formatSize(total, 0);

    context = Application.getInstance();
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Records only the first showing of this task; later calls keep the original time.
    if (startTimes.get(taskId) == null) {
      long startTime = System.currentTimeMillis();
      startTimes.put(Long.valueOf(taskId), startTime);
    }

    // Set only on the progress-layout path. The downloading and stopped branches therefore write
    // texts for states 513, 516 and 517, but leave the plain layout's own text for 514 and 515.
    boolean isNeedSetContentText = false;

    RemoteViews remoteViews;

    boolean isDarkColor = SystemStatusBarOptionsDetector.getInstance().isDarkColor();
    Intent intent;
    // States 513, 516 and 517 get the progress layout, with a row click that broadcasts to this
    // app. Other states get the plain layout with no row click.
    if (state == TYPE_DOWNLOAD_FILE || state == TYPE_WEB_PAGE || state == TYPE_FILE_ERROR) {
      // The action follows the progress code: 771 opens, 772 installs, and anything else uses the
      // base action.
      if (downloadType == 771) {
        //安装成功，点击打开
        intent = new Intent("com.tencent.news.FDNotificationClickReceiver.open");
      } else if (downloadType == 772) {
        //下载成功，点击安装
        intent = new Intent("com.tencent.news.FDNotificationClickReceiver.install");
      } else {
        intent = new Intent("com.tencent.news.FDNotificationClickReceiver");
      }
      // The task id goes in as a string, while the state code goes under the download type key.
      intent.putExtra(FileDownloadNotifier.KEY_ID, "" + taskId);
      intent.putExtra(FileDownloadNotifier.KEY_URL, url);
      intent.putExtra(FileDownloadNotifier.KEY_PACKAGE_NAME, packageName);
      intent.putExtra(FileDownloadNotifier.KEY_DOWNLOAD_TYPE, state);
      intent.putExtra(FileDownloadNotifier.KEY_LOCAL_PATH, task.primaryUrl);
      // Limits delivery of the broadcast to receivers in this app's own package.
      intent.setPackage(context.getPackageName());
      // The request code is the int task id, so each task keeps its own broadcast, and
      // FLAG_UPDATE_CURRENT replaces its extras on every refresh.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      // On newer SDKs the layout matches the status bar's dark or light color; older SDKs use one
      // default layout.
      boolean isSdkAbove23 = SystemStatusBarOptionsDetector.isSdkAbove23();
      if (isSdkAbove23) {
        if (isDarkColor) {
          remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal_white_bg);
        } else {
          remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal_black_bg);
        }
      } else {
        remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_normal);
      }
      remoteViews.setTextColor(R.id.download_notification_txt, SystemStatusBarOptionsDetector.getInstance().getContentTitleColor());

      remoteViews.setTextColor(R.id.download_notification_progress, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
      remoteViews.setTextColor(R.id.download_notification_operation_btn, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
      remoteViews.setTextColor(R.id.download_notification_now_state, SystemStatusBarOptionsDetector.getInstance().getContentTextColor());
      // The bar's maximum is 100, so calcProgress is read as a percentage here.
      remoteViews.setProgressBar(R.id.downLoadProgress, 100, progress, false);
      remoteViews.setTextViewText(R.id.download_notification_progress, progressText);

      // Below SDK 11 the button view is hidden and the row gets no click intent.
      if (DeviceConfig.getSdkVersion() < 11) {
        remoteViews.setViewVisibility(R.id.download_notification_but, View.GONE);
      } else {
        remoteViews.setOnClickPendingIntent(R.id.download_layout, pendingIntent);
      }
      isNeedSetContentText = true;
    } else {
      if (SystemStatusBarOptionsDetector.isSdkAbove23()) {
        if (isDarkColor) {
          remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_white_bg);
        } else {
          remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout_black_bg);
        }
      } else {
        remoteViews = new RemoteViews("com.tencent.news.lite", R.layout.download_notification_layout);
      }
      remoteViews.setTextColor(R.id.download_notification_txt, SystemStatusBarOptionsDetector.getInstance().getContentTitleColor());
    }

    // 如果下载状态为下载安装，则设置下载完成标识，为安装
    int flaw = Notification.FLAG_ONGOING_EVENT;
    // Installed (771) is checked before the done case and applies only to the progress-layout
    // states. Auto-cancel lets a tap dismiss it.
    if (downloadType == 771 && (state == TYPE_DOWNLOAD_FILE || state == TYPE_WEB_PAGE || state == TYPE_FILE_ERROR)) {
      remoteViews.setTextViewText(R.id.download_notification_txt, doneText);

      remoteViews.setTextViewText(R.id.download_notification_operation_btn, "打开");

      remoteViews.setTextViewText(R.id.download_notification_now_state, "安装完成");
      remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
      flaw = Notification.FLAG_AUTO_CANCEL;
    } else if (downloadType == 772 || (state == TYPE_DOWNLOAD_FILE && progress == 100)) {
      startTimes.remove(taskId);

      remoteViews.setTextViewText(R.id.download_notification_txt, doneText);

      remoteViews.setTextViewText(R.id.download_notification_operation_btn, "安装");

      remoteViews.setTextViewText(R.id.download_notification_now_state, "下载完成");
      remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
      // 从列表中删除
      flaw = Notification.FLAG_AUTO_CANCEL;
    } else if (downloadType == 774) {// 正在下载
      // 774 is the only branch that keeps FLAG_ONGOING_EVENT, so a running download cannot be
      // swiped away.
      if (isNeedSetContentText || state == TYPE_WEB_PAGE || state == TYPE_FILE_ERROR) {
        remoteViews.setTextViewText(R.id.download_notification_txt, downloadingText);

        remoteViews.setTextViewText(R.id.download_notification_operation_btn, "暂停");

        remoteViews.setTextViewText(R.id.download_notification_now_state, "正在下载");
        remoteViews.setViewVisibility(R.id.download_progress_view, View.VISIBLE);
      }
      flaw = Notification.FLAG_ONGOING_EVENT;
    } else if (downloadType == 776) {// 下载出错
      // An error drops the start time and shows errorText with a continue button.
      startTimes.remove(taskId);

      remoteViews.setTextViewText(R.id.download_notification_txt, errorText);

      remoteViews.setTextViewText(R.id.download_notification_operation_btn, "继续");

      remoteViews.setTextViewText(R.id.download_notification_now_state, "暂停下载");
      remoteViews.setViewVisibility(R.id.download_progress_view, View.GONE);
      flaw = Notification.FLAG_AUTO_CANCEL;
    } else {// 停止下载
      // Any unmatched code, 770 included, is treated as stopped.
      startTimes.remove(taskId);
      if (isNeedSetContentText || state == TYPE_WEB_PAGE || state == TYPE_FILE_ERROR) {
        remoteViews.setTextViewText(R.id.download_notification_txt, pausedText);

        remoteViews.setTextViewText(R.id.download_notification_operation_btn, "继续");

        remoteViews.setTextViewText(R.id.download_notification_now_state, "暂停下载");
      }

      flaw = Notification.FLAG_AUTO_CANCEL;
    }

    // The title and empty content text sit behind the custom view, which carries the visible
    // content.
    Notification.Builder notificationBuilder = new Notification.Builder(Application.getInstance())
            .setContentTitle("下载通知")
            .setContentText("")
            .setSmallIcon(smallIconId);

    // A channel id is required from SDK 26.
    if (Build.VERSION.SDK_INT >= 26) {
      notificationBuilder.setChannelId(CHANNEL_ID);
    }

    // From SDK 24 the custom view goes through the builder with the decorated style. Below that,
    // it is assigned to contentView after building, using getNotification before SDK 16.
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
    // OR-ed onto the built flags, so the builder's own flags stay set.
    notification.flags |= flaw;

    // Body tap target: 516 fires an empty single-top intent, 517 opens the URL in the in-app
    // browser, and other states open settings with check_update 2. Uptime as the request code
    // gives each post a fresh PendingIntent.
    if (state == TYPE_DOWNLOAD_FILE) {
      Intent mIntent = new Intent();
      mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent mPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      notification.contentIntent = mPendingIntent;
    } else if (state == TYPE_WEB_PAGE) {
      Intent mIntent = new Intent();
      mIntent.setClass(context, CustomWebBrowserForItemActivity.class);
      mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      Item item = new Item();
      item.setUrl(url);
      item.setArticletype("17");
      Bundle bd = new Bundle();
      bd.putParcelable("com.tencent.news.detail", item);
      mIntent.putExtras(bd);
      PendingIntent mPendingIntent2 = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification.contentIntent = mPendingIntent2;
    } else {
      Intent mIntent = new Intent(context, SettingActivity.class);
      Bundle bd = new Bundle();
      bd.putInt("check_update", 2);
      mIntent.putExtras(bd);
      mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent mPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      notification.contentIntent = mPendingIntent;
    }

    // Re-creating an existing channel id keeps a single channel. Low importance keeps the repeated
    // updates silent.
    if (Build.VERSION.SDK_INT >= 26) {
      int importance = NotificationManager.IMPORTANCE_LOW;
      NotificationChannel notificationChannel = null;

      notificationChannel = new NotificationChannel(CHANNEL_ID, "嗯", importance);
      notificationChannel.setDescription("嗯");

      notificationManager.createNotificationChannel(notificationChannel);
    }

    // A finished 516 download is removed from the bar instead of showing the done view built
    // above. Every other case posts, or replaces, the notification under the int task id.
    if (state == TYPE_DOWNLOAD_FILE && (downloadType == 772 || progress == 100)) {
      notificationManager.cancel((int) taskId);
    } else {
      notificationManager.notify((int) taskId, notification);
    }
  }

  /**
   * Shows the download in the given state with current of total bytes done.
   */
  public void notifyProgress(DownloadRequest request, final int state, final long current, final long total) {
    // Same as updateNotification; here "state" is the progress code, not the request's state code.
    updateNotification(request, state, current, total);
  }
}
