package app.player.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import httpclient.ClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The player's HTTP access (config fetches, frame analysis), made with the app's OkHttp client.
 * Timeouts are in milliseconds. A response whose status is not 2xx fails with
 * ITVKHttpProcessor.InvalidResponseCodeException.
 */
public class HttpClient {

    public static volatile HttpClient instance;

    /**
     * A whole response: status, headers and body.
     */
    public static class Response extends ITVKHttpProcessor.HttpResponse {
        public final int code;
        public final byte[] data;

        public Response(int code, Map<String, List<String>> headers, byte[] data) {
            super(headers, data);
            this.code = code;
            this.data = data;
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public Response getSync(@NonNull String url, @Nullable Map<String, String> headers, int timeoutMs) throws IOException {
        Request request = newRequest(url, headers).get().build();
        return execute(client(timeoutMs).newCall(request));
    }

    /**
     * Posts the body (empty when null) and reports to the callback on OkHttp's thread.
     */
    public void postAsyncOptional(@NonNull String url, @Nullable Map<String, String> headers, @Nullable byte[] body,
                                  int timeoutMs, @NonNull final ITVKHttpProcessor.ResponseCallback callback) {
        String contentType = headers != null ? headers.get("Content-Type") : null;
        RequestBody requestBody = RequestBody.create(contentType != null ? MediaType.parse(contentType) : null,
                body != null ? body : new byte[0]);
        Request request = newRequest(url, headers).post(requestBody).build();
        client(timeoutMs).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response result;
                try {
                    result = read(response);
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(new ITVKHttpProcessor.HttpResponse(result.headers, result.data));
            }
        });
    }

    private static Request.Builder newRequest(String url, @Nullable Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return builder;
    }

    private static OkHttpClient client(int timeoutMs) {
        OkHttpClient client = ClientHolder.getClient();
        if (timeoutMs <= 0) {
            return client;
        }
        return client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    private static Response execute(Call call) throws IOException {
        return read(call.execute());
    }

    private static Response read(okhttp3.Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new ITVKHttpProcessor.InvalidResponseCodeException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            byte[] data = body != null ? body.bytes() : new byte[0];
            return new Response(response.code(), response.headers().toMultimap(), data);
        } finally {
            response.close();
        }
    }

    /**
     * Reads a GET's response in chunks: the headers, then each piece of the body as it arrives,
     * then the end.
     */
    public void getStream(@NonNull String url, @Nullable Map<String, String> headers, int timeoutMs,
                          @NonNull ITVKHttpProcessor.StreamCallback callback) throws IOException {
        Request request = newRequest(url, headers).get().build();
        okhttp3.Response response = client(timeoutMs).newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new ITVKHttpProcessor.InvalidResponseCodeException(response.code(), response.message());
            }
            callback.onHeaders(response.headers().toMultimap());
            ResponseBody body = response.body();
            if (body != null) {
                InputStream in = body.byteStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    callback.onData(buffer, read);
                }
            }
            callback.onEnd();
        } finally {
            response.close();
        }
    }

    /**
     * The processor the player SDK sends its own HTTP requests through.
     */
    public static void setHttpProcessor(ITVKHttpProcessor processor) {
        TVKSDKMgr.setHttpProcessor(processor);
    }
}
