/*
 * Wraps a response body so that each read posts a progress update to the main thread, with the
 * running byte total and the wrapped body's length. The counting source is created on the first
 * source() call and then reused, so all reads share one total.
 */
package app.network.progress;

import net.braretro.MainThread;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/****
 * 获得读取进度的ResponseBody.
 * 本ResponseBody为了获得读取数据的进度，因此必须要包裹着其它的ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {
    // 实际的待包装响应体
    public final ResponseBody body;
    // 进度回调接口
    public ProgressListener listener;
    // 包装完成的BufferedSource
    public BufferedSource bufferedSource;

    /**
     * 构造函数 赋值
     *
     * @param body     待包装的实体
     * @param listener 回调
     */
    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(source);
    }

    public class ProgressSource extends ForwardingSource implements Runnable {
        //目前已读取字节
        public long totalBytesRead = 0;

        /**
         * 为了能获得实时的读取进度，我们必须重新实现一个Source。
         * 这个Source继承自ForwardingSource，它属于装饰模式，
         * 详细的请自行了解，简单说就是方便我们包装实际的Source
         *
         * @param delegate Source的真实实现
         */
        public ProgressSource(Source delegate) {
            super(delegate);
        }

        /**
         * 读取数据
         */
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // 先调用父类方法进行实际的读取操作
            long bytesRead = super.read(sink, byteCount);
            // End of stream returns -1, which adds nothing, so the total stays at the bytes
            // received while a final update is still posted.
            totalBytesRead += bytesRead != -1 ? bytesRead : 0;

            // 回调进度接口
            if (listener != null) {
                // The same Runnable is posted each time and reads the total only when it runs on
                // the main thread, so it reports the latest count then, and several posts may show
                // the same number.
                MainThread.postToMain(this);
            }
            return bytesRead;
        }

        @Override
        public void run() {
            // contentLength is -1 when the length is unknown.
            listener.onProgress(totalBytesRead, body.contentLength());
        }
    }
}
