/*
 * Adapts the upload manager's callbacks to the RxJava subscriber of one VideoUploadTask. Progress
 * is mapped into the 40–80 band of the publish progress. Success stores the returned vid on the
 * item, then emits and completes. Failure may show a toast and ends the stream with an
 * AlveLiaException whose stage drives the publish listener.
 */
package app.cache.publish;

import android.os.SystemClock;
import android.widget.Toast;

import com.tencent.news.alvelia.error.AlveLiaException;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.log.upload.UploadLog;
import upload.UploadCallback;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import rx.Subscriber;

// app.cache.publish (VideoUploadListener.java)
class VideoUploadListener implements UploadCallback {

    private final VideoUploadTask task;
    private final Subscriber subscriber;
    /**
     * elapsedRealtime taken by VideoUploadTask before the upload starts; onSuccess subtracts it to
     * get the cost in milliseconds.
     */
    private final long startTime;

    public VideoUploadListener(VideoUploadTask task, long startTime, Subscriber subscriber) {
        this.task = task;
        this.startTime = startTime;
        this.subscriber = subscriber;
    }

    @Override
    public void onStart() {
        UploadLog.logInfoAlt(task.publisher.logTag, "doUploadVideo onStart: " + task.videoWeibo.mUploadVideoLocalPath);

    }

    @Override
    public void onProgress(float percent) {
        // Maps percent 0–100 onto 40–80, with the product cast to int before the base is added,
        // e.g. 37.5 gives (int)15.0 + 40 = 55 and 100 gives 80.
        task.publisher.updatePublishProgress(task.videoWeibo, (int)(VideoWeiboPublisher.UPLOAD_PROGRESS_BASE * percent/ 100f) + VideoWeiboPublisher.UPLOAD_PROGRESS_BASE);
    }

    @Override
    public void onSuccess(String vid) {
        long cost = SystemClock.elapsedRealtime() - this.startTime;
        UploadLog.logInfoAlt(task.publisher.logTag, "doUploadVideo: onComplete,  cost:" + cost+ ", vid:" + vid );
        task.videoWeibo.mVid = vid;

        subscriber.onNext(task.videoWeibo);
        subscriber.onCompleted();
        AlveLiaReporter.reportPubSuccess(String.valueOf(cost),vid, task.videoWeibo.mVideoFrom);
    }

    @Override
    public void onFailed(String retcode, long e, String retmsg, long reqCode) {
        String data = "doUploadVideo: onFail: msg:" + retcode + ", taskErrorCode:" + e + ", taskResponse:" + StringUtils.nullToEmpty(retmsg) + ", eCode:" + reqCode;
        if (e == VideoWeiboPublisher.ERR_UPLOAD_LIMIT){
            TipsToast2.getInstance().showToast("今日上传次数已用完，明天再来吧", Toast.LENGTH_SHORT);
        } else if (e == VideoWeiboPublisher.ERR_SENSITIVE_WORD) {
            TipsToast2.getInstance().showToast( "含有敏感词，请修改后重试", Toast.LENGTH_SHORT);
        }
        // Stage 215 makes the publish listener prompt for login and republish; every other code,
        // including the two toasted ones, uses stage 211.
        if (e == VideoWeiboPublisher.ERR_RELOGIN){
            subscriber.onError(AlveLiaException.create(215, data));
        }else {
            subscriber.onError(AlveLiaException.create(211, data));
        }
    }
}
