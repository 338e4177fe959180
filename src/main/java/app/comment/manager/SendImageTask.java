/*
 * Uploads one local image for a comment on whichever pool runs it; sendImage uses the network
 * pool. An empty path does nothing, and a missing file shows a toast and a log entry while leaving
 * sending unchanged. Otherwise sending is set and a retryable upload is submitted whose parser and
 * callback both hold this task, so the callback can reach the publisher, the image path and the
 * comment.
 */
package app.comment.manager;

import com.tencent.news.module.comment.pojo.CommentPublishObj;

import app.news.request.NewsRequestFactory;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.io.File;

public class SendImageTask extends NamedTask {
    public final String imagePath;
    public final CommentPublishObj publishObj;
    public final CommentPublisher publisher;

    public SendImageTask(CommentPublisher publisher, String name, String imagePath, CommentPublishObj publishObj) {
        super(name);
        this.publisher = publisher;
        this.imagePath = imagePath;
        this.publishObj = publishObj;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }

        File file = new File(imagePath);
        if (file.exists()) {
            CommentPublisher.setSending(publisher, true);

            NewsRequestFactory.getInstance().buildUploadPicRequest(imagePath, "picture", "pic", "")
                    .build()
                    .setParser(new UploadPicParser(this))
                    .setCallback(new ImageUploadCallback(this))
                    .setRetryable(true)
                    .submit();
        } else {
            TipsToast2.getInstance().showGatedDefaultTips("评论图片丢失");
            UploadLog.logWarning("CommentManager_pub", "上传图片失败 not find file");
        }
    }
}
