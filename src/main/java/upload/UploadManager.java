package upload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.braretro.NetGlobals;

import java.io.File;
import java.io.IOException;

import app.log.upload.UploadLog;
import app.util.TaskExecutor;
import httpclient.ClientHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The video upload facade: sends a local video file with its title to the news server's upload
 * endpoint as a multipart form and reports start, progress and the result to the callback given to
 * {@link #init}. The id the server gives the file is the video id the publisher sends on.
 */
public class UploadManager {

    public static final String TAG = "UploadManager";

    public static final String UPLOAD_PATH = "hobby/upload/uploadImage";

    public static final String CODE_NO_FILE = "-1";
    public static final String CODE_REQUEST_FAILED = "-2";

    private static volatile UploadManager instance;

    public Context context;
    public volatile UploadCallback callback;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is replaced on every call; the next upload reports to it.
     */
    public void init(Context context, UploadCallback callback) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.callback = callback;
    }

    public void uploadVideo(final String title, final String path) {
        final UploadCallback target = callback;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upload(title, path, target);
            }
        });
    }

    private void upload(String title, String path, final UploadCallback target) {
        notifyStart(target);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            notifyFailed(target, CODE_NO_FILE, "file not found: " + path, 0);
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("title", title == null ? "" : title)
                .addFormDataPart("file", file.getName(), new ProgressBody(fileBody, target))
                .build();
        Request request = new Request.Builder()
                .url(NetGlobals.getServerUrl() + UPLOAD_PATH)
                .post(body)
                .build();
        Response response = null;
        try {
            response = ClientHolder.getClient().newCall(request).execute();
            String text = response.body() != null ? response.body().string() : "";
            handleAnswer(target, response.code(), text);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "upload failed: " + path, e);
            notifyFailed(target, CODE_REQUEST_FAILED, String.valueOf(e.getMessage()), response != null ? response.code() : 0);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The answer is {code:"0", pic_url, urls:[{url, image_id}]}; the first file's id is the video id.
     */
    private void handleAnswer(UploadCallback target, int httpCode, String text) {
        JsonObject json = null;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
            }
        } catch (Exception e) {
            json = null;
        }
        if (httpCode != 200 || json == null) {
            notifyFailed(target, CODE_REQUEST_FAILED, "bad answer: " + httpCode, httpCode);
            return;
        }
        String code = string(json, "code");
        if (!"0".equals(code)) {
            notifyFailed(target, code, string(json, "retmsg"), httpCode);
            return;
        }
        String vid = "";
        if (json.has("urls") && json.get("urls").isJsonArray()) {
            JsonArray urls = json.getAsJsonArray("urls");
            if (urls.size() > 0 && urls.get(0).isJsonObject()) {
                vid = string(urls.get(0).getAsJsonObject(), "image_id");
            }
        }
        if (TextUtils.isEmpty(vid)) {
            vid = string(json, "pic_url");
        }
        notifyProgress(target, 100f);
        notifySuccess(target, vid);
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long toLong(String code) {
        try {
            return Long.parseLong(code);
        } catch (Exception e) {
            return -1;
        }
    }

    private void notifyStart(final UploadCallback target) {
        if (target == null) {
            return;
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                target.onStart();
            }
        });
    }

    private void notifyProgress(final UploadCallback target, final float percent) {
        if (target == null) {
            return;
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                target.onProgress(percent);
            }
        });
    }

    private void notifySuccess(final UploadCallback target, final String vid) {
        if (target == null) {
            return;
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(vid);
            }
        });
    }

    private void notifyFailed(final UploadCallback target, final String code, final String msg, final long httpCode) {
        UploadLog.logInfoAlt(TAG, "upload failed, code:" + code + ", msg:" + msg + ", http:" + httpCode);
        if (target == null) {
            return;
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                target.onFailed(code, toLong(code), msg, httpCode);
            }
        });
    }

    /**
     * Counts the bytes written and reports each whole percent once.
     */
    private final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadCallback target;

        ProgressBody(RequestBody delegate, UploadCallback target) {
            this.delegate = delegate;
            this.target = target;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            notifyProgress(target, percent);
                        }
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
