/*
 * Records, plays, downloads and uploads short voice clips, and reports outcomes to a single
 * AudioCallback. startRecording pauses the shared AudioPlayManager, starts the recorder on the UI
 * thread and begins a WeakHandler tick loop that sends a countdown and stops recording near one
 * minute. sendAudio checks a file under audioDir on the IO pool and submits an upload whose reply
 * lands in uploadCallback. playAudio and downloadAudio work with bare file names in that
 * directory. Shared fields such as lid, currentUrl and recordingActive link these steps, and
 * release resumes paused audio and frees the player and recorder.
 */
package app.media.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.audio.AudioDownloadPool;
import app.audio.AudioRequest;
import app.audio.DownloadCallback;
import app.audio.player.AudioPlayManager;
import app.broadcast.pager.audio.AudioRecorder;
import app.broadcast.pager.audio.AudioUploader;
import app.media.player.NoBlockMediaPlayer;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.news.request.NewsRequestFactory;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Hybrid页面录音辅助工具类
 */
public class WebAudioHelper {
    public static final int MSG_TICK = 513;
    /**
     * Holds the helper only weakly, so queued ticks do not keep it alive; once the helper is
     * collected, ticks are dropped. Because it is built with no looper argument, it binds to the
     * looper of the thread that creates the helper.
     */
    public static final class WeakHandler extends Handler {
        public WeakReference<WebAudioHelper> cRef;

        public WeakHandler(WebAudioHelper helper) {
            if (helper != null) {
                cRef = new WeakReference<WebAudioHelper>(helper);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cRef != null) {
                WebAudioHelper helper = cRef.get();
                if (helper != null && msg != null) {
                    if (MSG_TICK == msg.what) {
                        // 超过1分钟就停止录音
                        helper.tickHandler.removeMessages(MSG_TICK);
                        if(helper.recordingActive && helper.recorder != null) {
                            long timeElapse = System.currentTimeMillis() - helper.recordStartTime;
                            // From 50 s onward, the remaining whole seconds are reported. For
                            // example, 52300 ms elapsed gives 60 - 52 = 8.
                            if(timeElapse >= 50000 && helper.listener != null) {
                                helper.listener.onCountdown(60 - (int)(timeElapse / 1000));
                            }
                            // At 60500 ms recording stops on its own and the file name is stored,
                            // so getRecordPath returns it without a call to stopRecording. The
                            // chain also ends whenever recordingActive is false or recorder is
                            // null, since no tick is posted then.
                            if(timeElapse >= 60500) {
                                helper.recordingActive = false;
                                helper.recorder.requestStop();
                                helper.recordPath = helper.recorder.getFileName();
                            } else if(timeElapse >= 45000) {
                                // 结束前15S 速度快一点
                                helper.tickHandler.sendEmptyMessageDelayed(MSG_TICK, 100);
                            } else {
                                // Under 45 s, ticks come once a second. From 45 s they come every
                                // 100 ms, so the countdown that starts at 50 s updates promptly.
                                helper.tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                            }
                        }
                    }
                }
            }
        }
    }
    public String TAG = "WebAudioHelper";
    public String newsId;
    public Item item = null;
    public String audioDir = StoragePaths.DATA_DIR + "audio/";
    public AudioCallback listener;
    public NoBlockMediaPlayer player;
    public boolean recordingActive = false;
    public String recordPath = "";
    /**
     * Holds the bare file name of the clip loaded into player, or is empty when there is none.
     * playAudio compares against it to decide between loading and resuming.
     */
    public String currentUrl = "";
    /**
     * Set by sendAudio and handed back in onUploadComplete. It is reset to empty once an upload
     * reply arrives or notifyError runs.
     */
    public String lid = "";
    /** 开始录音时间 **/
    public long recordStartTime;
    public AudioRecorder recorder;
    /** 下载callback **/
    public DownloadCallback downloadCallback = new DownloadCallback() {
        // The result is treated as a path string and passed on together with its
        // StringUtils.toFileName form. Nothing is reported when there is no listener or the path
        // is empty, though onFailure shows its toast either way.
        @Override
        public void onSuccess(Object result, String tag, Object service) {
            if (listener != null && result != null) {
                String filePath = (String) result;
                if (!StringUtils.isEmpty(filePath)) {
                    String localPath = StringUtils.toFileName(filePath);
                    listener.onDownloadComplete(filePath, localPath);
                }
            }
        }

        @Override
        public void onFailure(Object obj) {
            TipsToast2.getInstance().showDefaultTips("语音下载失败，请稍后重试");
        }

        @Override
        public void onProgress(Object obj, long total, long current) {
        }
    };
    /** 上传录音callback **/
    public HttpCallback uploadCallback = new HttpCallback() {
        // Replies carrying another tag are ignored. Code "0" with at least one URL picks the first
        // URL ending in .mp3, or else the first URL; for [x.amr, y.mp3] it reports y.mp3. Code
        // "-1" reports a rejection, and other codes report nothing, but lid is cleared in every
        // case.
        @Override
        public void onHttpRecvOK(HttpRequest request, Object data) {
            if (HttpTagDispatch.HttpTag.UPLOAD_AUDIO.equals(request.getTag())) {
                UploadPicResult picResult = (UploadPicResult)data;
                if (picResult != null) {
                    if ("0".equals(picResult.getCode()) && picResult.getUrls().length > 0) {
                        UploadPicUrl[] picUrls = picResult.getUrls();
                        String pickey = picUrls[0].url;
                        for (UploadPicUrl rr : picResult.getUrls()) {
                            if (rr.url != null && rr.url.endsWith(".mp3")) {
                                pickey = rr.url;
                                break;
                            }
                        }
                        String filePathLid = ((PostRequest) request).getLocalImagePath();
                        if (listener != null) {
                            listener.onUploadComplete(lid, filePathLid, pickey);
                        }
                    } else if ("-1".equals(picResult.getCode())) {
                        if (listener != null) {
                            listener.onUploadRejected();
                        }
                    }
                }
                lid = "";
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode statusCode, String strMsg) {
            if (HttpTagDispatch.HttpTag.UPLOAD_AUDIO.equals(request.getTag())) {
                // notifyError clears lid and posts the message to the UI thread.
                notifyError("语音上传出错 " + statusCode);
            }
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
        }
    };
    public Handler tickHandler = new WeakHandler(this);

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                listener.onPlayCompleted(currentUrl);
                currentUrl = "";
            }
        }
    };

    /** 是否暂停过正在播放的其他音频 **/
    public boolean pausedPlayback = false;

    // 恢复之前被暂停的音频
    private void releaseKeepAwake() {
        // Resumes the shared AudioPlayManager only if this helper paused it and its play state now
        // equals 1. The flag is cleared either way, so a second call resumes nothing. Only release
        // calls this.
        int state = AudioPlayManager.getInstance().getPlayState();
        if (pausedPlayback && state == 1) {
            AudioPlayManager.getInstance().resumePlay();
        }
        pausedPlayback = false;
    }

    // 暂停正在播放的其他音频
    private void acquireKeepAwake() {
        // Pauses the shared player only when its state equals 0, and records that it did, so
        // releaseKeepAwake resumes only what this helper paused. Both startRecording and playAudio
        // call this.
        if (AudioPlayManager.getInstance().getPlayState() == 0) {
            AudioPlayManager.getInstance().pauseByUser();
            pausedPlayback = true;
        }
    }

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // isPlaying acts as a probe. If it throws, the player is destroyed and set to null so
            // that playAudio builds a new one. Otherwise, an error outside the "completion" state
            // goes to onRecordError and currentUrl is cleared.
            try {
                player.isPlaying();
                if (!"completion".equals(player.getState())) {
                    if (listener != null) {
                        listener.onRecordError(currentUrl);
                    }
                    currentUrl = "";
                }
            } catch (Exception e) {
                player.destroy();
                player = null;
            }
            return false;
        }
    };
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as preparation ends, so setting a data source in playAudio
            // is enough to start playing.
            player.start();
        }
    };
    public AudioRecorder.ErrorListener recordErrorListener = new AudioRecorder.ErrorListener() {
        @Override
        public boolean onError(String errorMsg) {
            return listener != null && listener.onSendError(errorMsg);
        }
    };

    /**
     * @param newsId newsId
     * @param item   item
     */
    public WebAudioHelper(String newsId, Item item) {
        super();
        this.newsId = newsId;
        this.item = item;
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Other audio is paused on the calling thread, while creating and starting the recorder is
     * posted to the UI thread. recordingActive becomes true only when that posted code runs, and
     * the first tick is sent immediately.
     */
    public void startRecording() {
        acquireKeepAwake();
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (recorder == null) {
                    recorder = new AudioUploader();
                    recorder.setErrorListener(recordErrorListener);
                }
                recordStartTime = System.currentTimeMillis();
                recorder.start2();
                recordingActive = true;
                tickHandler.sendEmptyMessage(MSG_TICK);
            }
        });
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            // Clearing currentUrl makes the next playAudio of the same name load it again instead
            // of resuming it.
            currentUrl = "";
        }
    }

    /**
     * Returns an empty string when no recorder exists. Clearing recordingActive lets the next tick
     * end the loop.
     */
    public String stopRecording() {
        String retPath = "";
        if (recorder != null) {
            recorder.requestStop();
            recordPath = recorder.getFileName();
            retPath = recordPath;
        }
        recordingActive = false;
        return retPath;
    }

    /**
     * The player and recorder are recreated lazily, so the helper can still be used after release.
     * Any pending tick then finds no recorder and stops.
     */
    public void release() {
        releaseKeepAwake();
        if (player != null) {
            player.destroy();
            player = null;
        }
        if (recorder != null) {
            recorder.destroy();
            recorder = null;
        }
    }

    /**
     * pause playback
     */
    public void suspendPlayback() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * resume playback if it already has progress
     *
     * @return true if playback was resumed
     */
    public boolean stopIfPlaying() {
        if (player != null && player.getCurrentPosition() > 0) {
            player.start();
            return true;
        }
        return false;
    }

    /**
     * 得到 本地存储文件
     *
     * @return 本地文件路径，文件不存在时返回 null
     */
    public static String downloadFile(AudioRequest request, DownloadCallback downloadCallback,
                                      boolean autoDownload) {
        String url = request.getUrl();
        if (url == null) {
            return null;
        }
        String localPath = buildAudioPath(url);
        if (new File(localPath).exists()) {
            return localPath;
        } else if (autoDownload) {// 下载
            if (!NetStatusUtils.isConnected()) {
                downloadCallback.onFailure(request.getTag());
                return null;
            }
            // Writing to the buildAudioPath location lets a later call find the file and return it
            // directly.
            request.setFilePath(localPath);
            AudioDownloadPool.getInstance().enqueueWithCallback(request, downloadCallback);
        }
        return null;
    }

    /**
     * 下载音频，返回本地文件名
     */
    public String downloadAudio(String url) {
        AudioRequest request = new AudioRequest();
        request.setTag(url);
        request.setUrl(url);
        request.setGzip(false);
        String localPath = downloadFile(request, downloadCallback, true);
        try {
            // A cached file comes back as a bare name; for example, a path ending in /abc gives
            // abc, and a path ending in a slash gives null. An uncached file leaves localPath null
            // before safeString.
            if (!TextUtils.isEmpty(localPath) && localPath.contains("/")) {
                localPath = localPath.substring(localPath.lastIndexOf("/") + 1);
                if (TextUtils.isEmpty(localPath)) {
                    return null;
                }
            }
        } catch (Exception e) {
        }
        return StringUtils.safeString(localPath);
    }

    public static String buildAudioPath(String imgUrl) {
        return StoragePaths.DATA_DIR + "audio/" + StringUtils.toFileName(imgUrl);
    }

    /**
     * 播放  音频
     */
    public void playAudio(String filePath) {
        // Only a non-empty bare name is accepted. Any "/" is refused, so the path played is always
        // audioDir plus one name.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        if (filePath.contains("/")) {
            return;
        }
        acquireKeepAwake();
        if (player == null) {
            player = new NoBlockMediaPlayer();
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnPreparedListener(preparedListener);
        }
        // A new name sets the data source, and preparedListener then starts it. The same name
        // resumes through stopIfPlaying.
        if (!currentUrl.equals(filePath)) {
            player.setDataSource(audioDir + filePath);
            currentUrl = filePath;
        } else {
            stopIfPlaying();
        }
    }

    public void sendAudio(final String lid) {
        // lid is stored on the calling thread before the task runs, so uploadCallback can report
        // it.
        this.lid = lid;
        TaskDispatcher.runOnIoPool(new NamedTask("WebAudioHelper#send") {
            @Override
            public void run() {
                // These two rejections call onSendError directly on the IO thread rather than
                // through notifyError, so lid is not cleared here.
                if (StringUtils.isEmpty(lid)) {
                    if (listener != null) {
                        listener.onSendError("发送失败 没有lId");
                    }
                    return;
                }
                if (lid.contains("/")) {
                    if (listener != null) {
                        listener.onSendError("发送失败 lId");
                    }
                    return;
                }
                if (recorder == null) {
                    recorder = new AudioUploader();
                    recorder.setErrorListener(recordErrorListener);
                }

                String fileName = audioDir + lid;
                File file = new File(fileName);
                if (file.exists()) {
                    float time = 0;
                    // A throwaway MediaPlayer measures the duration in ms. If that fails, time
                    // stays 0 and the too-short check rejects the file. The player is released in
                    // the finally block either way.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(fileName);
                        player.prepare();
                        time = player.getDuration();
                    } catch (Exception e) {

                    } finally {
                        player.release();
                    }
                    // Size is checked first. Duration must then satisfy 1000 <= time < 61000 ms,
                    // so 60800 passes and 61000 fails.
                    if (file.length() > recorder.getMaxFileSize()) {
                        notifyError("语音文件过大");
                        return;
                    }
                    if (time < 1000) {
                        notifyError("说话时间太短");
                        return;
                    }
                    if (time >= 61000) {
                        notifyError("说话时间超过了一分钟");
                        return;
                    }
                    // time is sent as String.valueOf of a float, for example "12345.0". item must
                    // be non-null, since its id is read here.
                    TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildUploadAudioRequest(file
                            .getAbsolutePath(), "radio", "radio", String.valueOf(time), newsId, item.getId()),
                            uploadCallback);
                } else {
                    notifyError("语音文件丢失");
                }
            }
        });
    }

    public void setNewsItem(String newsId, Item item) {
        this.newsId = newsId;
        this.item = item;
    }

    public void setListener(AudioCallback listener) {
        this.listener = listener;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void notifyError(final String errorMsg) {
        // lid is cleared at once on the calling thread, while the listener is invoked later on the
        // UI thread.
        lid = "";
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendError(errorMsg);
                }
            }
        });
    }

    /**
     * onRecordError is raised by playback errors. onSendError covers recorder errors and every
     * rejection in sendAudio.
     */
    public interface AudioCallback {
        void onDownloadComplete(String filePath, String localPath);

        /**
         * @param lid        lid
         * @param filePath   filePath
         * @param remotePath remotePath
         */
        void onUploadComplete(String lid, String filePath, String remotePath);

        /**
         * 上传返回码为 -1
         */
        void onUploadRejected();

        /**
         * 播放出错
         *
         * @param currentUrl currentUrl
         */
        void onRecordError(String currentUrl);

        /**
         * 播放完成
         *
         * @param currentUrl currentUrl
         */
        void onPlayCompleted(String currentUrl);

        /**
         * 录音或发送过程失败
         *
         * @param errorMsg 错误描述信息
         * @return boolean 是否拦截该错误
         */
        boolean onSendError(String errorMsg);

        /**
         * 录音剩余秒数
         */
        void onCountdown(int time);
    }
}
