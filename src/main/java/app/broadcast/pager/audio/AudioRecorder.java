/*
 * Records microphone audio to a temporary file on a dedicated worker thread, then checks the
 * result and hands it to a subclass. Callers post start, stop and destroy codes into a bounded
 * queue through start2, requestStop and destroy. The worker polls that queue and drives
 * MediaRecorder, so the recorder is touched only from that thread. Outcomes reach listeners
 * through notifyError, notifyFailed and notifyStopped, each posted to the UI thread. After a stop,
 * checkRecording applies size and duration limits, and a FileCheckTask then calls onFileReady with
 * the path and the length in seconds.
 */
package app.broadcast.pager.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import app.log.upload.UploadLog;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class AudioRecorder {
    // 工作线程消息
    public static final int MSG_START = 0x201; //开始
    public static final int MSG_STOP = 0x202; //停止
    public static final int MSG_DESTROY = 0x203; //销毁
    /**
     * Set first by start2 when a start is requested, then reset by startRecording when recording
     * actually begins; both duration calculations subtract from it.
     */
    public long startTime; // 开始录音时间（毫秒）
    public File audioFile;
    /**
     * requestStop sets a provisional value on the caller's thread, and finishRecording overwrites
     * it when the worker handles the stop.
     */
    public long recordDuration; // 录音时长（毫秒）
    public MediaRecorder recorder;
    public RecordThread recordThread;
    public BlockingQueue<Integer> recordQueue;
    // 工作线程名
    public String threadName = "CAudioRecorder";
    public StopCallback stopCallback; // 在录音真正结束后回调
    public ErrorListener errorListener;
    public FailCallback failCallback;
    /**
     * Limit in bytes (400 × 1024), compared with File.length in both checkRecording and
     * FileCheckTask.
     */
    public int maxFileSize = 409600;
    /**
     * Assigned only by startRecording; finishRecording leaves it unchanged, so checkRecording
     * still sees true after a stop.
     */
    public boolean isRecording = false;
    /**
     * checkRecording does nothing while this is null; AudioUploader sets it before checking.
     */
    public Item item = null;

    /**
     * Holds the recorder through a weak reference, so the running thread does not by itself keep
     * the recorder reachable.
     */
    public static class RecordThread extends Thread {
        public boolean stopped = false;
        public WeakReference<AudioRecorder> recorderRef;

        public RecordThread(AudioRecorder recorder, String name) {
            super(name);

            this.recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void run() {
            AudioRecorder recorder = null;
            while (!stopped) {
                // Synchronized on the thread, like terminate, so reading recorderRef cannot
                // interleave with it being cleared.
                synchronized (this) {
                    if (recorderRef != null) {
                        recorder = recorderRef.get();
                    } else {
                        recorder = null;
                    }
                }
                if (recorder == null) {
                    continue;
                }
                Integer msg = null;
                try {
                    // The 200 ms timeout lets the loop recheck stopped regularly; an interrupt
                    // from destroy or startWorkerThread is swallowed and leaves msg null.
                    msg = recorder.recordQueue.poll(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                if (msg == null) {
                    continue;
                }
                switch (msg) {
                    case MSG_START: {
                        recorder.startRecording();
                        break;
                    }
                    case MSG_STOP: {
                        recorder.finishRecording();
                        break;
                    }
                    // Releases the recorder and sets stopped, so the loop ends after the pause
                    // below.
                    case MSG_DESTROY: {
                        recorder.releaseRecorder();
                        terminate();
                        break;
                    }
                    default:
                        break;
                }
                // Pauses 300 ms after every message, so queued codes are handled no faster than
                // about one per 300 ms.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public synchronized void terminate() {
            recorderRef = null;
            stopped = true;
        }
    }

    /**
     * 构造.
     */
    public AudioRecorder() {

        // Capacity 100; put blocks once it is full, and start2, requestStop and destroy all
        // enqueue with put.
        recordQueue = new LinkedBlockingQueue<>(100);//FIFO
        // The worker starts in the constructor, so queued codes are handled from the moment the
        // object exists.
        startWorkerThread();
    }

    /**
     * 录音完成后回调
     *
     * @param filepath 文件路径
     * @param duration 时长 s
     */
    public abstract void onFileReady(String filepath, float duration);

    /**
     * 释放录音机
     */
    private void releaseRecorder() {
        // Drops pending start or stop codes so nothing else is handled after the destroy.
        recordQueue.clear();

        if (recorder != null) {
            // stop throws if the recorder never started or has already stopped; ignoring that
            // still lets reset and release run.
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 开始录音
     */
    private boolean startRecording() {
        boolean success = true;
        try {
            File audioFolder = new File(StoragePaths.dataDir + "audio");
            if (!audioFolder.exists())
                audioFolder.mkdirs();
            // An existing recorder is stopped and released before a new one is made, so a repeated
            // start never leaves two recorders open.
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                recorder.release();
                recorder = new MediaRecorder();
            }
            // MediaRecorder requires this order: source, output format, encoder, output file,
            // prepare, start; changing it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);/*录音来源为Mic(话筒)*/
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); /*输出格式为默认*/
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            // Each start creates a new uniquely named file in the audio folder.
            audioFile = File.createTempFile("TempMediarecorder", ".amr", audioFolder);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();// 准备
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            success = false;
            UploadLog.logWarning("CAudioRecorder", "录音失败", e);
            notifyError("不能正常录音");
        } catch (Exception e) {
            success = false;
            UploadLog.logWarning("CAudioRecorder", "录音失败", e);
            notifyError("不能正常录音");
        }
        if (!success) {
            notifyFailed();
        }
        isRecording = success;
        return success;
    }

    /**
     * 完成录音
     */
    private void finishRecording() {
        // Measures from the real start, for example a start at 10000 ms and a stop handled at
        // 14500 ms gives 4500 ms.
        recordDuration = System.currentTimeMillis() - startTime;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        // Runs even when no recorder exists, so the stop callback always fires after a handled
        // stop.
        notifyStopped();
    }

    /**
     * 开始工作线程
     */
    private void startWorkerThread() {
        // When a worker is still alive it is only interrupted, which wakes its poll, instead of a
        // second worker being started.
        if (recordThread != null && recordThread.isAlive()) {
            recordThread.interrupt();
        } else {
            recordThread = new RecordThread(this, threadName);
            // 设置为守护线程，这样当主线程退出后，本线程可以自动结束
            recordThread.setDaemon(true);
            // 工作线程抛出异常时，记录错误并重启工作线程
            recordThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    // Restarts only for the current worker; clearing recordThread first forces the
                    // new-thread branch, and the queue is kept, so pending codes survive.
                    if (recordThread == thread && !(e instanceof InterruptedException)) {
                        UploadLog.logWarning("CAudioRecorder", "uncaughtException", e);
                        recordThread = null;
                        AudioRecorder.this.startWorkerThread();
                    }
                }
            });
            recordThread.start();
        }
    }

    public void notifyStopped() {
        // The callback field is read when the runnable runs on the UI thread, not when
        // notifyStopped is called.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != stopCallback) {
                    stopCallback.onStop();
                }
            }
        });
    }

    /**
     * 删除录音文件
     */
    public void deleteAudioFile() {
        if (audioFile != null && audioFile.exists()) {
            File f = new File(audioFile.getAbsolutePath());
            f.delete();
            audioFile = null;
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        // Runs on a background pool because put can block when the queue is full.
        TaskDispatcher.runOnNetworkPool(new NamedTask("CAudioRecorder#destroy") {
            @Override
            public void run() {
                if (recordThread != null && recordThread.isAlive()) {
                    // Clearing first makes the destroy code the next one the worker takes.
                    recordQueue.clear();

                    try {
                        recordQueue.put(MSG_DESTROY);
                    } catch (Exception ignored) {
                    }

                    recordThread.interrupt();
                }
            }
        });
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public String getFileName() {
        if (audioFile != null) {
            return audioFile.getName();
        }

        return "";
    }

    public String getFilePath() {
        if (audioFile != null) {
            return audioFile.getPath();
        }

        return "";
    }


    public int getMaxFileSize() {
        return this.maxFileSize;
    }


    public boolean isPlayable() {

        if (audioFile == null || !audioFile.exists()) {
            return false;
        }
        // The file counts as playable only if MediaPlayer can prepare it; the player is released
        // on every path.
        MediaPlayer player = new MediaPlayer();
        boolean playable;
        try {
            player.setDataSource(audioFile.getPath());
            player.prepare();
            player.getDuration();
            playable = true;
        } catch (Exception e) {
            playable = false;
        } finally {
            player.release();
        }
        return playable;
    }

    /**
     * Checks run in order and the first failure posts its message and returns, for example 800 ms
     * reports too short and 63000 ms exceeds the 62000 ms limit.
     */
    public void checkRecording() {
        if (item == null) {
            return;
        }
        if(!isRecording) return;
        //判断是否上传录音
        if (audioFile == null || !audioFile.exists()) {
            // 录音失败
            notifyError("语音文件丢失");
            return;
        }
        if (audioFile.length() > maxFileSize) {
            // 语音内容过大
            notifyError("语音文件过大");
            return;
        }
        if (recordDuration < 1000) {
            // 录音时间太短
            notifyError("说话时间太短");
            return;
        }
        if (recordDuration > 62 * 1000) {
            //录音时间超过了一分钟
            notifyError("说话时间超过了一分钟");
            return;
        }

        // Runs the final check and onFileReady off the calling thread.
        FileCheckTask checkTask = new FileCheckTask();
        new Thread(checkTask).start();
    }

    /**
     * Checks the size again on its own thread; an oversized file is deleted and the error is
     * posted to the UI thread.
     */
    public class FileCheckTask implements Runnable {
        @Override
        public void run() {
            if (audioFile == null || !audioFile.exists()) {
                return;
            }

            if (audioFile.length() > maxFileSize) {
                // 语音内容过大
                File f = new File(audioFile.getAbsolutePath());
                f.delete();
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyError("语音文件过大");
                    }
                });
                return;
            }

            // Converts to seconds with a floor of 1, for example 4500 ms gives 4.5 and 800 ms
            // gives 1.
            float duration = recordDuration / 1000f;
            if (duration < 1) {
                duration = 1;
            }
            onFileReady(audioFile.getPath(), duration);
        }
    }


    /**
     * Clears the queue so a leftover stop code cannot follow the new start; startTime here is
     * provisional until the worker begins recording.
     */
    public void start2() {
        try {
            recordDuration = 0;
            startTime = System.currentTimeMillis();
            recordQueue.clear();
            recordQueue.put(MSG_START);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void notifyFailed() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != failCallback) {
                    failCallback.onFail();
                }
            }
        });
    }

    public void requestStop() {
        recordDuration = System.currentTimeMillis() - startTime;

        // The stop code is queued only while a worker is alive.
        if (recordThread != null && recordThread.isAlive()) {
            try {
                recordQueue.put(MSG_STOP);
            } catch (Exception ignored) {
            }
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void notifyError(final String error) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != errorListener) {
                    errorListener.onError(error);
                }
            }
        });
    }


    public void setFailCallback(FailCallback failCallback) {
        this.failCallback = failCallback;
    }

    public void setStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }


    /**
     * The boolean results of all three callbacks are ignored by the notify methods.
     */
    public interface ErrorListener {
        public boolean onError(String error);
    }

    public interface FailCallback {
        public boolean onFail();

    }

    public interface StopCallback {
        public boolean onStop();
    }
}
