/*
 * Runs one video upload as an RxJava OnSubscribe. On subscription it checks that the file at
 * mUploadVideoLocalPath exists, sets publish progress to 40, and starts the upload through
 * UploadManager with a VideoUploadListener bound to the same subscriber. call itself emits nothing
 * on success: the listener's callbacks emit the result or error. A missing file fails at once with
 * stage 211.
 */
package app.cache.publish;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.news.alvelia.error.AlveLiaException;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;

import upload.UploadManager;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.log.upload.UploadLog;
import rx.Observable;
import rx.Subscriber;

import java.io.File;

// app.cache.publish (VideoUploadTask.java)
class VideoUploadTask implements Observable.OnSubscribe<VideoWeibo> {

    /**
     * Read by VideoUploadListener for the log tag and progress updates, and the item gets the vid
     * written back.
     */
    final VideoWeiboPublisher publisher;
    final VideoWeibo videoWeibo;

    VideoUploadTask(VideoWeiboPublisher publisher, VideoWeibo videoWeibo) {
        this.publisher = publisher;
        this.videoWeibo = videoWeibo;
    }

    @Override
    public void call(final Subscriber<? super VideoWeibo> subscriber) {
        UploadLog.logInfoAlt(this.publisher.logTag, "doUploadVideo: start upload");
        final long start = SystemClock.elapsedRealtime();
        File file = new File(videoWeibo.mUploadVideoLocalPath);
        if (FileUtils2.isFileExists(videoWeibo.mUploadVideoLocalPath)) {

            publisher.updatePublishProgress(videoWeibo, VideoWeiboPublisher.UPLOAD_PROGRESS_BASE);
            VideoUploadListener listener = new VideoUploadListener(this, start, subscriber);

            String topicName = "";
            if (videoWeibo.topicItem != null && !TextUtils.isEmpty(videoWeibo.topicItem.getTpname())) {
                topicName = ("#" + videoWeibo.topicItem.getTpname() + "#");
            }
            UploadManager instance = UploadManager.getInstance();
            // The listener is passed to the manager before uploadVideo, tying this subscriber to
            // the upload started below.
            instance.init(Application.getInstance(), listener);
            // An empty title falls back to the item id.
            String title = StringUtils.isEmpty(videoWeibo.mTitle) ? videoWeibo.id : videoWeibo.mTitle;
            // upload titles are cut to 50 characters
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
            instance.uploadVideo(title, videoWeibo.mUploadVideoLocalPath);
        } else {
            subscriber.onError(AlveLiaException
                    .create(211,
                            "video to upload does not exit, path:"
                                    + videoWeibo.mUploadVideoLocalPath));
        }
    }
}
