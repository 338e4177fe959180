/*
 * Decodes video with a MediaCodec into a Surface backed by a SurfaceTexture, so each decoded frame
 * lands in an OpenGL texture. create builds the SurfaceTexture and Surface and retains a shared
 * decoder thread whose looper delivers onFrameAvailable; configure then creates and starts the
 * codec for that Surface. Callers feed compressed data with queueFrame or queueEndOfStream and
 * pull output with pollOutput, which holds at most one output index in outputIndex.
 * acquireOutputFrame renders that buffer and waits on frameLock for the frame signal before
 * calling updateTexImage, and release tears everything down once and drops its hold on the shared
 * thread.
 */
package gpu.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GPUDecoder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Timeout for every dequeue call, in microseconds, so each poll blocks for at most 1 ms.
     */
    public static final int TIMEOUT_US = 1000;
    /**
     * Status codes returned by the queue, poll and release helpers; RESULT_NONE also marks
     * outputIndex as holding no buffer.
     */
    public static final int RESULT_NONE = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_END_OF_STREAM = -3;
    /**
     * Guards refCount and the shared thread across create and release.
     */
    public static final Object sLock = new Object();
    /**
     * One looper thread shared by all decoders; refCount counts the decoders that retained it, and
     * release quits the thread when the count reaches zero.
     */
    public static HandlerThread decoderThread = null;
    public static int refCount = 0;
    /**
     * Guards frameAvailable, which onFrameAvailable sets on the decoder thread and updateTexImage
     * clears on the caller's thread.
     */
    public final Object frameLock = new Object();
    public SurfaceTexture surfaceTexture = null;
    public Surface surface = null;
    public MediaCodec codec = null;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean released = false;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public boolean frameAvailable = false;
    public MediaFormat format = null;
    /**
     * Index of an output buffer that has been dequeued but not yet given back to the codec, or
     * RESULT_NONE; only one is held at a time.
     */
    public int outputIndex = RESULT_NONE;
    public static class OutputFrame {
        public long[] timestamps = new long[3];
        public int[] sizes = new int[3];
    }
    public OutputFrame outputFrame = new OutputFrame();
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < 21;
    }
    /**
     * Returns null below API 21, so callers must check for null. Each successful call raises the
     * shared thread's refCount, which release later balances.
     */
    public static GPUDecoder create(int textureID) {
        if (isLegacyDevice()) {
            return null;
        }
        GPUDecoder decoder = new GPUDecoder();
        synchronized (sLock) {
            retainThread();
            decoder.surfaceTexture = new SurfaceTexture(textureID);
            if (Build.VERSION.SDK_INT >= 21) {
                decoder.surfaceTexture.setOnFrameAvailableListener(decoder, new Handler(decoderThread.getLooper()));
            } else {
                decoder.surfaceTexture.setOnFrameAvailableListener(decoder);
                decoder.installFrameHandler();
            }
        }
        decoder.surface = new Surface(decoder.surfaceTexture);
        return decoder;
    }
    public GPUDecoder() {
    }
    @SuppressWarnings("unused")
    private boolean configure(MediaFormat format) {
        if (surface == null) {
            return false;
        }
        videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        this.format = format;
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
            codec.start();
            return true;
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
                codec = null;
            }
        }
        return false;
    }
    /**
     * Queues an empty buffer flagged as end of stream, with timestamp 0; returns RESULT_NONE if no
     * input slot frees within the timeout, so the caller can retry.
     */
    private int queueEndOfStream() {
        int index = dequeueInputIndex();
        if (index < 0) {
            return RESULT_NONE;
        }
        int flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        return queueInputBuffer(index, 0, 0, 0, flags);
    }
    /**
     * The previously held output buffer is dropped unrendered first, so each poll holds at most
     * one buffer. Returns RESULT_OK when a buffer is now held, RESULT_END_OF_STREAM when the flags
     * say so (keeping any buffer that came with it), RESULT_ERROR if dequeueing throws, and
     * otherwise RESULT_NONE, for example on a timeout or on a format change, which refreshes
     * format.
     */
    private int pollOutput() {
        discardOutputBuffer();

        try {
            int index = dequeueOutputIndex();
            int flags = bufferInfo.flags;
            if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (index >= 0) {
                    outputIndex = index;
                }
                return RESULT_END_OF_STREAM;
            }
            if (index >= 0) {
                outputIndex = index;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = codec.getOutputFormat();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_ERROR;
        }
        return outputIndex == RESULT_NONE ? RESULT_NONE: RESULT_OK;
    }
    /**
     * After a flush the earlier output indices are no longer valid, so the held index and the last
     * buffer info are reset as well; failures are only printed.
     */
    private void flushCodec() {
        try {
            codec.flush();
            bufferInfo = new MediaCodec.BufferInfo();
            outputIndex = RESULT_NONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressWarnings("unused")
    private void release() {
        if (released) {
            return;
        }
        released = true;

        discardOutputBuffer();

        synchronized (sLock) {
            refCount--;
            if (refCount == 0) {
                decoderThread.quit();
                decoderThread = null;
            }
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @SuppressWarnings("unused")
    private OutputFrame acquireOutputFrame() {
        if (outputIndex != RESULT_NONE) {
            int errorCode = releaseOutputBuffer(outputIndex, true);
            outputIndex = RESULT_NONE;
            if (errorCode == RESULT_OK && updateTexImage()) {
                return outputFrame;
            }
        }
        return null;
    }
    @SuppressWarnings("unused")
    private float getScaleX() {
        float[] matrix = new float[16];
        surfaceTexture.getTransformMatrix(matrix);
        float scaleX = Math.abs(matrix[0]);
        if (scaleX > 0) {
            return videoWidth / scaleX;
        }
        return videoWidth;
    }
    @SuppressWarnings("unused")
    private float getScaleY() {
        float[] matrix = new float[16];
        surfaceTexture.getTransformMatrix(matrix);
        float scaleY = Math.abs(matrix[5]);
        if (scaleY > 0) {
            return videoHeight / scaleY;
        }
        return videoHeight;
    }
    @SuppressWarnings("unused")
    private long getPresentationTimeUs() {
        return bufferInfo.presentationTimeUs;
    }

    /**
     * Only the first holder starts the thread; later calls just add to the count.
     */
    public static synchronized void retainThread() {
        refCount++;
        if (decoderThread == null) {
            decoderThread = new HandlerThread("libpag_GPUDecoder");
            decoderThread.start();
        }
    }
    /**
     * Moves the SurfaceTexture into the current GL context, bound to textureID; returns false if
     * there is no texture or if either step throws.
     */
    private boolean attachToGlContext(int textureID) {
        if (surfaceTexture == null) {
            return false;
        }
        try {
            surfaceTexture.detachFromGLContext();
            surfaceTexture.attachToGLContext(textureID);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Waits up to 10 times 50 ms, about 500 ms in all, for onFrameAvailable. It then consumes the
     * flag under the lock, so each signal latches one image. updateTexImage runs outside the lock;
     * a timeout or an exception returns false.
     */
    private boolean updateTexImage() {
        synchronized (frameLock) {
            int waitCount = 10;
            while (!frameAvailable && waitCount > 0) {
                waitCount--;
                try {
                    frameLock.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            boolean available = frameAvailable;
            frameAvailable = false;

            if (!available) {
                return false;
            }
        }
        try {
            surfaceTexture.updateTexImage();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Any throw becomes RESULT_NONE, the same result as finding no free input buffer.
     */
    private int dequeueInputIndex() {
        try {
            return codec.dequeueInputBuffer(TIMEOUT_US);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return RESULT_NONE;
    }
    /**
     * Rethrows after printing so that pollOutput can report RESULT_ERROR.
     */
    private int dequeueOutputIndex() {
        try {
            return codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Returns null on failure, which queueFrame reports as RESULT_ERROR.
     */
    private ByteBuffer getInputBuffer(int index) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                return codec.getInputBuffer(index);
            } else {
                return codec.getInputBuffers()[index];
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }
    private int queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        try {
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            return RESULT_OK;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }
    /**
     * Copies the whole frame, from position 0 up to its limit, into the codec's input buffer; a
     * 4096-byte limit queues 4096 bytes at presentationTimeUs. The input buffer must have room for
     * that many bytes, because put sits outside any catch.
     */
    private int queueFrame(ByteBuffer buffer, long presentationTimeUs) {
        int index = dequeueInputIndex();
        if (index < 0) {
            return RESULT_NONE;
        }
        ByteBuffer inputBuffer = getInputBuffer(index);
        if (inputBuffer == null) {
            return RESULT_ERROR;
        }
        ((Buffer) inputBuffer).clear();
        ((Buffer) buffer).position(0);
        inputBuffer.put(buffer);
        return queueInputBuffer(index, 0, buffer.limit(), presentationTimeUs, 0);
    }
    /**
     * With render set to true the buffer is sent to the Surface, which later triggers
     * onFrameAvailable; with false it is just returned to the codec.
     */
    private int releaseOutputBuffer(int index, boolean render) {
        try {
            codec.releaseOutputBuffer(index, render);
            return RESULT_OK;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            if (frameAvailable) {
                new RuntimeException("frameAvailable already set, frame could be dropped").printStackTrace();
                return;
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
    // Below API 21 the listener cannot take a Handler, so the SurfaceTexture's internal
    // event handler is replaced by one bound to the decoder thread's looper.
    private void installFrameHandler() {
        // Takes the first nested class of SurfaceTexture whose name contains "handler"; if there
        // is none, the method returns without changing anything.
        Class<?> handler = null;
        Class<?>[] classes = SurfaceTexture.class.getDeclaredClasses();
        for (Class<?> item : classes) {
            String lowercaseName = item.getName().toLowerCase();
            if (lowercaseName.contains("handler")) {
                handler = item;
                break;
            }
        }
        if (handler == null) {
            return;
        }
        Class<?>[] types = new Class[2];
        types[0] = SurfaceTexture.class;
        types[1] = Looper.class;

        // Builds that handler with the texture and the decoder thread's looper, then stores it in
        // the private mEventHandler field; any reflection failure is printed and the default
        // handler stays in place.
        try {
            Constructor<?> constructor = handler.getConstructor(types);
            Object handlerInstance = constructor.newInstance(surfaceTexture, decoderThread.getLooper());
            Field field = surfaceTexture.getClass().getDeclaredField("mEventHandler");
            field.setAccessible(true);
            field.set(surfaceTexture, handlerInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the held buffer to the codec without rendering it and clears outputIndex, so the
     * codec can reuse the buffer.
     */
    private void discardOutputBuffer() {
        if (outputIndex != RESULT_NONE) {
            releaseOutputBuffer(outputIndex, false);
            outputIndex = RESULT_NONE;
        }
    }
}
