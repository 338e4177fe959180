/*
 * Writes a snapshot of thread stacks to a timestamped text file in a per-package folder under the
 * public Downloads directory, then tells the user. dumpInBackground hands the work to DumpThread.
 * There, dump writes the file, cleanup removes the oldest file once more than MAX_FILE_COUNT
 * exist, and notifyUser posts a toast and a notification to the main thread. Tapping the
 * notification opens the file through a FileProvider URI. A null file skips the notification; an
 * IOException while opening the file skips both cleanup and the notification.
 */
package app.belvaren;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.AppLog;
import app.download.config.FileUtils2;
import app.util.MobileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 线程堆栈记录器。
 */
public class TraceDumper {

    /**
     * Used both as the notification's channel id and to create that channel on API 26 and later.
     */
    public static String NOTIFICATION_CHANNEL_ID = "com.example.app.channel.stackTraceDumper";

    public static File dump(Context context,
                     Map<Thread, StackTraceElement[]> stacks) throws IOException {
        return writeDumpFile(context, stacks);
    }

    public static void showNotification(final Context context, final File file) {
        // A main-looper handler runs the toast and notification work on the main thread instead of
        // the dump thread that calls this method.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String sb = "界面发生卡顿，请在该目录下查看日志" +
                        String.valueOf(file);
                Toast.makeText(context, sb, Toast.LENGTH_LONG).show();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                final String AUTHORITY = "com.example.app.takephoto.fileprovider";
                // The authority must match a FileProvider declared by the app whose paths cover
                // the dump folder; otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "text/plain");
                // Lets the viewing app read the content URI, since the file is shared through the
                // provider rather than by path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.stat_sys_warning)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("BelvaRen")
                        .setContentText(sb)
                        .setContentIntent(pendingIntent);

                // Channels exist only from API 26, so the channel id is set only there.
                if (Build.VERSION.SDK_INT >= 26) {
                    builder.setChannelId(TraceDumper.NOTIFICATION_CHANNEL_ID);
                }

                Notification notification
                        = Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification();
                String channelName = "\u56af";
                // The channel is created before notify, so it exists when the notification is
                // posted; creating an existing channel id again does not add a duplicate.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel sticknotificationchannel = new NotificationChannel(TraceDumper.NOTIFICATION_CHANNEL_ID,
                            channelName, NotificationManager.IMPORTANCE_LOW);
                    sticknotificationchannel.setDescription("\u56af");
                    notificationManager.createNotificationChannel(sticknotificationchannel);
                }
                // The cast keeps the low 32 bits of the current millis, so each dump gets its own
                // id and notifications pile up rather than replace each other.
                int id = (int) System.currentTimeMillis();
                notificationManager.notify(id, notification);

            }
        });
    }

    public static File createDumpFile(Context context) {
        File dumpDir = getDumpDirectory(context.getPackageName());
        File file = null;
        if (dumpDir != null) {
            // The quoted '.txt' is literal text, so a dump at 14:03:07.250 gets a name ending
            // _14-03-07_250.txt. Locale.US keeps the digits ASCII on every device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS'.txt'", Locale.US);
            String name = format.format(new Date());
            file = new File(dumpDir, name);
        }
        return file;
    }

    public static void cleanup(Context context) {
        trimOldFiles(context);
    }

    public static void notifyUser(Context context, File file) {
        showNotification(context, file);
    }

    /**
     * Only .txt files count. With more than MAX_FILE_COUNT (20), the files are sorted by
     * last-modified time, oldest first, and only the oldest one is deleted, so 22 files drop to 21
     * on one call.
     */
    public static void trimOldFiles(Context context) {
        File dumpDir = getDumpDirectory(context.getPackageName());

        if (dumpDir == null) {
            return;
        }

        File[] files = dumpDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".txt");
            }
        });

        // listFiles gives null when the folder cannot be listed, which skips trimming.
        if (files != null && files.length > BelvaRen.MAX_FILE_COUNT) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f1.lastModified())
                            .compareTo(f2.lastModified());
                }
            });
            final boolean success = files[0].delete();

            if (!success) {
                Log.e(BelvaRen.TAG, "Could not delete old hprof file " + files[0].getPath());
            }
        }
    }

    /**
     * The directory is "belvaren-<package>" under the public Downloads folder. Returns null if
     * it can neither be created nor found.
     */
    public static File getDumpDirectory(String packageName) {
        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dumpPath = new File(downloadsFolder, BelvaRen.TAG + "-" + packageName);
        // mkdirs returns false when the folder already exists, so exists is checked before
        // treating the result as a failure.
        boolean created = dumpPath.mkdirs();
        if (!created && !dumpPath.exists()) {
            Log.e(BelvaRen.TAG, "Could not create directory " + dumpPath.getPath());
            return null;
        }
        return dumpPath;
    }

    /**
     * Reads the version name, sorts the threads and builds the whole text in memory before a
     * single write; threads with empty stacks are skipped. If building or writing throws, the
     * partial file is deleted and null is returned. The writer is closed in every case.
     */
    public static File writeDumpFile(Context context, Map<Thread, StackTraceElement[]> stacks) throws IOException {
        File file = createDumpFile(context);
        if (file == null) {
            return null;
        }
        // 获取当前APP的版本号
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null if the package lookup fails, and the header then prints "null".
        String version = null;
        if (info != null) {
            version = info.versionName;
        }

        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        ArrayList<Thread> threads = new ArrayList<>(stacks.keySet());
        // 根据线程ID从小到大排序
        Collections.sort(threads, new Comparator<Thread>() {
            @Override
            public int compare(Thread t1, Thread t2) {
                if (t1.getId() < t2.getId()) {
                    return -1;
                } else if (t1.getId() > t2.getId()) {
                    return 1;
                }
                return 0;
            }
        });
        try {
            StringBuilder sb = new StringBuilder(4096);
            sb.append("module: ").append(Build.MODEL).append("\n");
            sb.append("os verison: ").append(Build.VERSION.RELEASE).append("\n");
            sb.append("app verison: ").append(version).append("\n");
            sb.append("\n");
            for (Thread thread : threads) {
                StackTraceElement[] elements = stacks.get(thread);
                if (elements.length == 0) {
                    continue;
                }
                sb.append("-------------------------------------------------");
                sb.append("\n");
                String name = thread.getName();
                sb.append("Thread: ").append(name).append("\n");
                for (StackTraceElement element : elements) {
                    sb.append("    ").append(element.toString()).append("\n");
                }
                sb.append("\n");
            }
            writer.write(sb.toString());
            writer.flush();
            if (MobileUtil.isDebugMode()) {
                AppLog.info(BelvaRen.TAG, sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }finally {
            FileUtils2.closeQuietly(writer);
        }
        return file;
    }

    /**
     * The stacks are captured on the caller's thread before this call, so the snapshot reflects
     * the stall; only the file and notification work move to DumpThread.
     */
    public static void dumpInBackground(final Context context, final Map<Thread, StackTraceElement[]> stacks) {
        DumpThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = dump(context, stacks);
                    // Runs after the write, so the new file counts toward MAX_FILE_COUNT.
                    cleanup(context);
                    if (file != null) {
                        notifyUser(context, file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
