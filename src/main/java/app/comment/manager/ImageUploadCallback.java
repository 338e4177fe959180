/*
 * Receives the result of the image upload that SendImageTask submits and moves the send forward.
 * On cancel or error, it hands the response's legacy info to the publisher's error handler and
 * then resets sending; that handler does nothing when the text is null or empty, so only sending
 * changes in that case. On success, the uploaded URL array is stored as JSON under the task's
 * image path, and sendText posts the task's comment, which now finds the stored result instead of
 * uploading again. A failing code or an empty URL list is logged, shown as a toast, passed to the
 * error handler and followed by a refresh request for the comment ID.
 */
package app.comment.manager;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.UploadPicResult;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.log.upload.UploadLog;
import app.prefs.UploadImagePathStore;
import tips.toast.TipsToast2;

public class ImageUploadCallback implements ResponseCallback<UploadPicResult> {
    public final SendImageTask task;

    public ImageUploadCallback(SendImageTask task) {
        this.task = task;
    }

    @Override
    public void onCanceled(final TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
        CommentPublisher.onPublishError(task.publisher, response.getLegacyInfo(), HttpTagDispatch.HttpTag.UPLOAD_PHOTO);
        CommentPublisher.setSending(task.publisher, false);
        UploadLog.logWarning("CommentManager_pub", "上传图片失败 onCanceled message:" + response.getMessage());
    }

    @Override
    public void onError(final TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
        CommentPublisher.onPublishError(task.publisher, response.getLegacyInfo(), HttpTagDispatch.HttpTag.UPLOAD_PHOTO);
        CommentPublisher.setSending(task.publisher, false);
        UploadLog.logWarning("CommentManager_pub", "上传图片失败 onError message:" + response.getMessage());
    }

    @Override
    public void onSuccess(TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
        boolean result = false;
        UploadPicResult res = response.getData();
        if (res != null && "0".equals(res.getCode()) && res.getUrls().length > 0) {
            String json = new Gson().toJson(res.getUrls());
            UploadImagePathStore.saveUploadImagePath(task.imagePath, json);
            result = true;
        }

        if (!result) {
            String returnStr = "";
            try {
                returnStr = new Gson().toJson(res);
            } catch (Exception e) {
                UploadLog.logWarning("CommentManager_pub", "上传图片失败 解析:", e);
            }

            UploadLog.logWarning("CommentManager_pub", "上传图片失败 返回:" + returnStr);
            TipsToast2.getInstance().showGatedDefaultTips("图片上传失败\n请稍后再试");
            CommentPublisher.onPublishError(task.publisher, response.getLegacyInfo(), HttpTagDispatch.HttpTag.UPLOAD_PHOTO);
            CommentPublisher.setSending(task.publisher, false);
            // task.publishObj must be non-null here, because its comment ID is read.
            CommentNotifyManager.getInstance().dispatchRefresh(task.publishObj.getCommentId());
        } else {
            CommentPublisher.sendText(task.publisher, task.publishObj);
        }
    }
}
