/*
 * Keeps a history of non-normal app starts as one JSON line per record in a file on external
 * storage, newest first, and shows that history in a dialog. saveInstallInfo takes a snapshot into
 * an Info and posts a LogTask to the Application. The task reads the current lines through
 * readHistory, checks them against the newest record and rewrites the whole file.
 * showHistoryDialog reads the same file, parses each line with Info.parse and lists the describe
 * text; tapping an entry copies it to the clipboard. The only shared state is the file at the
 * external storage root plus HISTORY_FILE_PATH.
 */
package com.tencent.news.shareprefrence;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import app.device.DeviceUtils2;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.util.FileUtil;
import tips.toast.TipsToast2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class InstallHistory {
    public static final String TAG = "InstallHistory";

    public static final String HISTORY_FILE_NAME = "history";
    public static final String HISTORY_DIR = "/Tencent/TencentNewsLite/installhistory/";
    /**
     * Relative path; readHistory and LogTask both prefix it with
     * Environment.getExternalStorageDirectory().
     */
    public static final String HISTORY_FILE_PATH = HISTORY_DIR + HISTORY_FILE_NAME;

    /**
     * An update state of 0 returns before anything is built. Otherwise the write is only posted as
     * a task, so the file may not hold the new record yet when this returns.
     */
    public static void saveInstallInfo() {
        int updateType = UpdateVersionStore.getUpdateState();
        if (updateType == 0) {
            UploadLog.logDebug(TAG, "start from normal, do not log");
            return;
        }

        Info info = new Info();
        info.startFrom = updateType;
        info.versionCode = DeviceConfig.getAppVersionCode();
        // Filled from DeviceConfig.getAppChannel(), so describe prints that value in its Version
        // line.
        info.versionName = DeviceConfig.getAppChannel();
        info.imei = DeviceUtils2.getImei();
        info.imsi = DeviceUtils2.getFixedImsi();
        info.uuid = AppPreferences.getGlobalUuid();
        info.installTime = DeviceConfig.getApkLastModified();
        info.originImei = DeviceUtils2.getOriginImei();
        info.targetApi = DeviceConfig.getTargetSdkVersion();
        // startFrom and type both hold the same update state; describe switches on type.
        info.type = updateType;

        Application.getInstance().postTask(new LogTask(info));
    }

    public static void recordInstall() {
        saveInstallInfo();
    }

    /**
     * Lines that are empty or fail to parse are skipped, so the dialog can list fewer entries than
     * the file has lines. A missing file gives a dialog with no items.
     */
    public static void showHistoryDialog(final BaseActivity activity) {
        final List<String> items = new ArrayList<String>();
        for (String item : readHistory()) {
            Info info = Info.parse(item);
            if (info == null) {
                continue;
            }
            items.add(info.describe());
        }

        DialogUtils.createDefaultDialogBuilder(activity)
                .setTitle("安装记录（单击复制到剪贴板）")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items, which holds the entries in the order they are
                        // displayed, so the copied text matches the tapped row.
                        String item = items.get(which);
                        ClipboardManager manager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setText(item);
                        TipsToast2.getInstance().showLegacyTips(activity.getString(R.string.cppy_finished_message));
                    }
                })
                .show();
    }

    /**
     * Returns the file's lines in file order, which LogTask writes newest first. Any exception,
     * including a missing file, is printed, and the lines read so far are returned, possibly none,
     * instead of the exception being thrown.
     */
    public static List<String> readHistory() {
        List<String> history = new LinkedList<String>();
        BufferedReader reader = null;
        try {
            String filePath = Environment.getExternalStorageDirectory() + HISTORY_FILE_PATH;
            File file = new File(filePath);
            FileInputStream inputStream = new FileInputStream(file);

            // InputStreamReader uses the platform default charset, and LogTask's
            // OutputStreamWriter does the same.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            while ((line = reader.readLine()) != null) {
                history.add(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped FileInputStream.
            FileUtil.closeQuietly(reader);
        }

        return history;
    }

    /**
     * Runnable that merges one Info into the history file; saveInstallInfo posts it to the
     * Application.
     */
    public static class LogTask implements Runnable {

        public Info info;

        public LogTask(Info info) {
            this.info = info;
        }

        @Override
        public void run() {
            BufferedWriter writer = null;
            try {
                UploadLog.logDebug(TAG, "start log: " + info.toString());
                File file = FileUtil.getFile(Environment.getExternalStorageDirectory() + HISTORY_FILE_PATH);

                // The whole file is loaded first because the FileOutputStream opened below
                // truncates it, and every kept record has to be written back.
                List<String> fileExist = InstallHistory.readHistory();
                boolean shouldLog = true;
                // Only the newest record is compared. If the newest is versionCode 100 with
                // installTime T, a new 100/T is skipped as a duplicate and a new 100/T2 replaces
                // that top line. A new 101 is prepended and all older lines are kept.
                if (fileExist.size() > 0) {
                    String current = fileExist.get(0);
                    // This local info is the stored record and shadows the field; this.info is the
                    // incoming one.
                    Info info = Info.parse(current);
                    if (info != null && info.versionCode == this.info.versionCode) {
                        if (info.installTime == this.info.installTime) {
                            shouldLog = false;
                            UploadLog.logDebug(TAG, "install info duplicate!");
                        } else {
                            UploadLog.logDebug(TAG, "override install");
                            fileExist.remove(0);
                        }
                    }
                }

                if (shouldLog) {
                    // Added at index 0 so that the newest record is always the first line, which
                    // the duplicate check above depends on.
                    fileExist.add(0, info.toString());

                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                    for (String record : fileExist) {
                        // Default Gson output is a single line, so every record takes exactly one
                        // line of the file.
                        String recordLine = record + "\n";
                        writer.write(recordLine, 0, recordLine.length());
                    }
                    writer.flush();
                    UploadLog.logDebug(TAG, "log install history success");
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Failures are only logged, and the task ends without retrying.
                UploadLog.logInfoAlt(TAG, "log install history failure");
            } catch (Exception e) {
                e.printStackTrace();
                UploadLog.logInfoAlt(TAG, "log install history failure");
            } finally {
                FileUtil.closeQuietly(writer);
            }
        }
    }


    /**
     * Persisted through Gson by field name, so renaming a field stops existing lines from filling
     * it. Fields missing from a line keep their defaults, 0 or null.
     */
    public static class Info implements Serializable {
        public int startFrom;

        public int versionCode;
        public String versionName;

        public String imei;
        public String imsi;
        public String uuid;

        public String originImei;
        public int targetApi;

        public long installTime;
        public int type;

        /**
         * Returns null for null or empty input and for malformed JSON. Only JsonSyntaxException is
         * caught, and it is logged.
         */
        public static Info parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            Info info = null;
            try {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                info = gson.fromJson(json, Info.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                UploadLog.logInfoAlt(TAG, "parse install history failure, msg = " + e.getMessage());
            }
            return info;
        }

        /**
         * Builds a multi-line text block: the formatted install time and a tag for type (1 new
         * install, 2 update, 3 patch, 4 patch forbid, otherwise unknown), then version, target API
         * and the stored identifiers.
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            SpannableString tag;
            switch (type) {
                case 2:
                    tag = new SpannableString("[Update]");
                    break;
                case 1:
                    tag = new SpannableString("[New install]");
                    break;
                case 3:
                    tag = new SpannableString("[Patch]");
                    break;
                case 4:
                    tag = new SpannableString("[Patch forbid]");
                    break;
                default:
                    tag = new SpannableString("[Unknown]");
                    break;
            }
            tag.setSpan(new StyleSpan(Typeface.BOLD), 0, tag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString time = new SpannableString(DateUtils2.formatDateTime(installTime));
            time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            sb.append(time).append(" ").append(tag).append("\n");
            // Locale.CHINA fixes how %d is rendered, whatever the device locale.
            sb.append(String.format(Locale.CHINA, "Version: %s(%d)\n", versionName, versionCode));
            sb.append("TargetAPI: ").append(String.valueOf(targetApi)).append("\n");
            sb.append("UUID: ").append(uuid).append("\n");
            sb.append("IMSI: ").append(imsi).append("\n");
            sb.append("IMEI: ").append(imei).append("\n");
            sb.append("OriginIMEI: ").append(originImei).append("\n");

            return sb.toString();
        }

        /**
         * The persisted format: LogTask writes this string as a line, parse reads it back, and it
         * also appears in the debug log.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
