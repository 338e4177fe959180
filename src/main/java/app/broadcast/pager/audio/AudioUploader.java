/*
 * Sends a finished recording to the server. uploadAudio stores the item and source and then runs
 * checkRecording. When the checks pass, FileCheckTask calls onFileReady, which submits an upload
 * request through TaskDispatcher with uploadCallback attached. The callback reads the result code:
 * "0" with at least one URL goes to the success listener, "-1" goes to the fail listener, and
 * transport errors become an error message.
 */
package app.broadcast.pager.audio;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

public class AudioUploader extends AudioRecorder {

    /**
     * Sent as a request field and required to be non-empty by uploadAudio.
     */
    public String source;
    public AudioUploader.UploadSuccessListener uploadSuccessListener;
    public AudioUploader.UploadFailListener uploadFailListener;

    @Override
    public void onFileReady(String filepath, float duration) {
        if (audioFile != null) {
            // The duration goes out as a decimal string, for example 4.5 becomes "4.5"; the file
            // path comes from audioFile.
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildUploadAudioRequest(audioFile.getAbsolutePath(), "radio", "radio", String.valueOf(duration), source, item.getId()), uploadCallback);
        }
    }

    public void uploadAudio(Item item, String source) {
        if (item == null) {
            notifyError("发送参数不对" + " item");
        }
        if (StringUtils.isEmpty(source)) {
            notifyError("发送参数不对" + " 没有来源");
        }
        this.item = item;
        this.source = source;
        this.checkRecording();
    }

    public HttpCallback uploadCallback = new HttpCallback() {
        @Override
        public void onHttpRecvOK(HttpRequest request, Object responseData) {
            Gson mGson = new Gson();
            // The tag check limits handling to audio-upload responses.
            if (HttpTagDispatch.HttpTag.UPLOAD_AUDIO.equals(request.getTag())) {
                UploadPicResult result = (UploadPicResult) responseData;
                if (result != null) {
                    // Result codes other than "0" and "-1" produce no callback.
                    if ("0".equals(result.getCode()) && result.getUrls().length > 0) {
                        // Gson turns the URL array into a JSON array string, for example
                        // ["a","b"].
                        String temp = mGson.toJson(result.getUrls());
                        // The local path is read back from the request, which is cast to
                        // PostRequest.
                        String path = ((PostRequest) request).getLocalImagePath();
                        if (uploadSuccessListener != null) {
                            uploadSuccessListener.onUploadSuccess(path, temp);
                        }
                    } else if ("-1".equals(result.getCode())) {
                        if (uploadFailListener != null) {
                            uploadFailListener.onUploadFail();
                        }
                    }
                }
            }
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {

        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
            // The error code is appended to the message text shown to the error listener.
            notifyError("语音上传出错 " + errorCode);
        }
    };

    /**
     * Stores the listener called after a successful upload.
     */
    public void getSuccessListener(AudioUploader.UploadSuccessListener listener) {
        uploadSuccessListener = listener;
    }

    public void setFailListener(AudioUploader.UploadFailListener listener) {
        uploadFailListener = listener;
    }

    public interface UploadSuccessListener {
        public void onUploadSuccess(String filepath, String urls);
    }

    public interface UploadFailListener {
        public void onUploadFail();
    }
}
