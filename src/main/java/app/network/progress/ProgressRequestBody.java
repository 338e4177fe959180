package app.network.progress;

import net.braretro.MainThread;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件进度的RequestBody.
 * 本RequestBody为了获得上传文件或其它数据的进度，因此必须要包裹着其它的RequestBody
 */

public class ProgressRequestBody extends RequestBody {
    // 实际的待包装请求体
    public final RequestBody body;
    // 进度回调接口
    public ProgressCallback listener;
    // 包装完成的BufferedSink
    public BufferedSink sink;

    /**
     * 构造函数。
     *
     * @param body     待包装的真实请求体
     * @param listener 进度回调接口。
     */
    public ProgressRequestBody(RequestBody body, ProgressCallback listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际请求体的contentLength方法
     *
     * @return RequestBody的contentLength
     * @throws IOException IOException
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写调用实际请求体的contentType
     *
     * @return RequestBody的contentType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写实际请求体的writeTo方法，主要目的是为了获得进度数据
     *
     * @param sink BufferedSink
     * @throws IOException IOException
     */

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new wrapper is built on each writeTo, so a body written again (a retry or a redirect)
        // goes to the sink of that call and bytesWritten starts again from 0.
        this.sink = Okio.buffer(new ProgressSink(sink));
        // 跳用完成的实际请求体的writeTo进行写入
        body.writeTo(this.sink);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    /**
     * Posted once per write. run() reads the fields when it executes, so several posts can report
     * the same latest values.
     */
    public class ProgressSink extends ForwardingSink implements Runnable {
        //目前已写入字节
        public long bytesWritten = 0;
        //总提交字节
        public long contentLength = 0;

        /**
         * 为了能获得实时的写入进度，我们必须重新实现一个Sink。
         * 这个Sink继承自ForwardingSink，它属于装饰模式，
         * 详细的请自行了解，简单说：就是方便我们包装实际的Sink
         *
         * @param delegate Sink的真实实现
         */
        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        /**
         * 写数据
         *
         */
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // 先调用父类方法进行实际的写入操作
            super.write(source, byteCount);
            // 记录已写入的字节
            bytesWritten += byteCount;
            // contentLength() here is the outer ProgressRequestBody method, since ProgressSink has
            // only a field of that name. It is asked again on each write while it is 0. A value of
            // -1 is kept after the first ask.
            if (contentLength == 0) {
                contentLength = contentLength();
            }
            // 回调进度接口
            if (listener != null) {
                // Progress is delivered through MainThread.postToMain, not on the writing thread.
                MainThread.postToMain(this);
            }
        }

        @Override
        public void run() {
            listener.onProgress(bytesWritten, contentLength);
        }
    }
}
