/*
 * Keeps the ishow channel list and its version in memory and mirrors them to SharedPreferences
 * under one preferences file. observeReady loads the stored list on the network pool and reports
 * through a fresh subject whether any channels are held afterwards. setChannelData replaces the
 * in-memory data and schedules a delayed write, cancelling any write still pending so that rapid
 * updates collapse into one. The read task, the write task and setChannelData all lock on the
 * fetcher instance while touching the shared channels list and version.
 */
package ishow.channel;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import rx.subjects.PublishSubject;

/**
 * 爱秀频道本地数据
 */
public class LocalChannelDataFetcher {
    public static final String TAG = "IShowLocalChannelDataFetcher";

    public static final String PREFS_NAME = "key_ishow_channel_data";
    public static final String KEY_CHANNEL_LIST = "key_ishow_channel_list_v1";
    public static final String KEY_CHANNEL_VERSION = "key_ishow_channel_version";

    /**
     * This list is shared with both tasks, and getChannels hands out this same object, which later
     * reads and updates clear and refill in place.
     */
    public List<Channel> channels = new ArrayList<>();
    public String version;
    /**
     * Replaced on every observeReady call, so only the latest caller's subject is kept here.
     */
    public PublishSubject<Boolean> readySubject;

    /**
     * Handle of the pending delayed write, stays null until the first setChannelData.
     */
    public String writeTaskHandle = null;
    public ReadTask readTask = new ReadTask();
    public WriteTask writeTask;


    public LocalChannelDataFetcher() {
        readTask.setThreadName(TAG + "-" + "readTask");
        writeTask = new WriteTask();
        writeTask.setThreadName(TAG + "-" + "writeTask");
    }

    public String getVersion() {
        // Passes "0" as the default, matching the default version that readFromPrefs uses when
        // loading.
        return StringUtils.getOrDefault(version, "0");
    }

    public Observable<Boolean> observeReady() {
        // Each call gets a new subject and a new ReadTask, so every caller receives its own
        // one-shot result: true then completion when channels are held, otherwise an error. The
        // task runs asynchronously, so the result arrives after this method returns.
        readySubject = PublishSubject.create();
        ReadTask task = new ReadTask();
        task.setThreadName(TAG + "-" + "readTask");
        task.subject = readySubject;
        TaskDispatcher.runOnNetworkPool(task);
        return readySubject.asObservable();
    }

    public void setChannelData(String version, List<Channel> subChannels) {//更新文件
        // Cancelling first means only the newest data gets written; for example, three calls 300
        // ms apart produce a single write about 1000 ms after the last one.
        TaskScheduler.getInstance().cancel(writeTaskHandle);
        synchronized (this) {
            // The contents are replaced rather than the list object, so anyone holding the list
            // from getChannels sees the new channels.
            channels.clear();
            channels.addAll(subChannels);
            this.version = version;
        }
        writeTaskHandle = TaskScheduler.getInstance().schedule(writeTask, 1000L);
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public class ReadTask extends NamedTask {

        PublishSubject<Boolean> subject;

        @Override
        public void run() {
            PublishSubject<Boolean> target = subject;
            synchronized (LocalChannelDataFetcher.this) {
                readFromPrefs();
                // The list is empty after a failed deserialisation, which clears it, or when
                // nothing is stored and nothing was already held in memory.
                if (channels.isEmpty()) {
                    target.onError(new Throwable("empty"));
                    UploadLog.logInfoAlt(TAG, "ChannelInfoReadTask, no channel info found in sp");
                } else {
                    target.onNext(true);
                    target.onCompleted();
                }
            }
        }

        private void readFromPrefs() {
            SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, 0);
            String lastChannelData = prefs.getString(KEY_CHANNEL_LIST, "");
            // When nothing is stored, the in-memory list and version are left untouched.
            if (TextUtils.isEmpty(lastChannelData)) {
                UploadLog.logWarning(TAG, "fail to read ishow channel data from sp because value is null");
            } else {
                try {
                    // If the stored object is not a list, the cast fails and the catch below
                    // clears the channels.
                    List<Channel> channelList = (List<Channel>) FileUtils2.getObjectFromString(lastChannelData);
                    channels.clear();
                    channels.addAll(channelList);
                    // The version is read only after the list has been restored, and it defaults
                    // to "0".
                    version = prefs.getString(KEY_CHANNEL_VERSION, "0");
                    UploadLog.logInfoAlt(TAG, "local channel list version is " + version);
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "fail to read ishow channel data  from sp because getObjectFromBytes");
                    channels.clear();
                }
            }
        }
    }

    public class WriteTask extends NamedTask {

        @Override
        public void run() {
            synchronized (LocalChannelDataFetcher.this) {
                try {
                    // A snapshot is copied under the lock into an ArrayList, the type that
                    // writeToPrefs serialises.
                    ArrayList<Channel> channelList = new ArrayList<>();
                    channelList.addAll(channels);
                    writeToPrefs(channelList);
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "fail to write ishow channel data into sp");
                }
            }
        }

        private void writeToPrefs(ArrayList<Channel> channelList) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFS_NAME, 0).edit();
            editor.putString(KEY_CHANNEL_LIST, FileUtils2.getStringFromObject(channelList));
            editor.putString(KEY_CHANNEL_VERSION, version);
            // apply updates the preferences in memory at once and writes them to disk in the
            // background, so this task does not wait on I/O.
            editor.apply();
        }
    }
}
