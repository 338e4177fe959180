/*
 * Collects rotation-vector samples on its own handler thread and turns them, per frame timestamp,
 * into a forward and an up direction. onSensorChanged converts each event into a pooled 4x4 matrix
 * and queues it with its timestamp. getTransform waits for the first sample, picks the queued
 * sample nearest the frame time, remaps its axes and applies a yaw-only rotation. Matrix buffers
 * circulate between sampleQueue and freeBuffers, and stop requires an earlier start.
 */
package app.color;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.common.AppContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 在独立线程上监听旋转向量传感器，按帧时间戳选取最接近的样本，
 * 输出经偏航校正后的前向向量与上向量，并按时间戳缓存结果。
 */
public class RotationTracker implements SensorEventListener {

    /**
     * When more than this many samples are queued, onSensorChanged drops the oldest until half
     * remain; dropped buffers are not returned to freeBuffers.
     */
    public static final int MAX_QUEUED_SAMPLES = 200;

    public float[] currentRotation = new float[16]; // 当前旋转矩阵
    public float[] yawRotation = new float[16]; // 仅偏航旋转矩阵
    public float[] forwardVector = new float[]{0.0F, 0.0F, -1.0F, 0.0F}; // 前向向量
    public float[] upVector = new float[]{0.0F, 1.0F, 0.0F, 0.0F}; // 上向量

    public float[] worldForwardVector = new float[4]; // 世界坐标系下的前向向量
    public float[] worldUpVector = new float[4]; // 世界坐标系下的上向量

    public float[] viewForward = new float[4]; // 视图空间中的前向向量
    public float[] viewUp = new float[4]; // 视图空间中的上向量

    public float[] yawRotatedForward = new float[4]; // 偏航旋转后的前向向量
    public float[] yawRotatedUp = new float[4]; // 偏航旋转后的上向量

    public boolean matrixDirty; // 是否需要重新计算偏航旋转矩阵

    public boolean awaitingSample; // 是否等待传感器样本

    public Queue<Map.Entry<Long, float[]>> sampleQueue = new ConcurrentLinkedQueue<>(); // 传感器样本队列
    public List<float[]> freeBuffers = Collections.synchronizedList(new LinkedList<>()); // 可复用的缓冲区列表

    /**
     * Guards awaitingSample so that getTransform can wait until the first sample arrives or stop
     * is called.
     */
    public final Object lock = new Object();

    /**
     * These are resolved at construction, so AppContext must already hold a context; 11 is
     * Sensor.TYPE_ROTATION_VECTOR.
     */
    public SensorManager sensorManager = (SensorManager) AppContext.getContext().getSystemService("sensor"); // 传感器管理器
    public Sensor rotationSensor = this.sensorManager.getDefaultSensor(11); // 旋转向量传感器

    /**
     * Gap between the elapsed-realtime clock and the nanoTime clock. interpolate adds it to a
     * frame time that lies more than 50 s from the latest sensor timestamp.
     */
    public long timeOffset = SystemClock.elapsedRealtimeNanos() - System.nanoTime(); // 时间偏移量
    public long lastTimestamp = -1L; // 上一次时间戳

    public Handler handler; // 处理器

    public HandlerThread handlerThread; // 处理线程

    public HashMap<Long, float[]> cache = new HashMap<>(); // 缓存映射

    /**
     * Shared output holding forward xyz then up xyz, overwritten by every getTransform call for a
     * new timestamp.
     */
    public float[] result = new float[6]; // 最终结果数组

    public RotationTracker() {
        Matrix.setIdentityM(this.currentRotation, 0);
        Matrix.setIdentityM(this.yawRotation, 0);
    }

    private float[] obtainBuffer() {
        return this.freeBuffers.isEmpty() ? new float[16] : this.freeBuffers.remove(0);
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (this.sampleQueue.size() > MAX_QUEUED_SAMPLES) {
            while (this.sampleQueue.size() > MAX_QUEUED_SAMPLES / 2) {
                this.sampleQueue.remove();
            }
        }

        final float[] rotationMatrix = obtainBuffer();
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

        // The unlocked check avoids locking on every event after the first. The first sample wakes
        // getTransform and marks the yaw matrix for recomputation.
        if (awaitingSample) {
            synchronized (lock) {
                awaitingSample = false;
                lock.notifyAll();
                matrixDirty = true;
            }
        }

        final long timestamp = event.timestamp;
        lastTimestamp = timestamp;
        sampleQueue.add(new Map.Entry<Long, float[]>() {
            @Override
            public Long getKey() {
                return timestamp;
            }

            @Override
            public float[] getValue() {
                return rotationMatrix;
            }

            @Override
            public float[] setValue(float[] value) {
                return value;
            }
        });
    }

    public void start() {
        HandlerThread _handlerThread = new HandlerThread("sensorUtil", 10);
        handlerThread = _handlerThread;
        _handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Rate 1 is SENSOR_DELAY_GAME, and events arrive on handlerThread. awaitingSample is true
        // only if registration succeeded, so a failed registration never blocks getTransform.
        awaitingSample = sensorManager.registerListener(this, rotationSensor, 1, handler);
    }

    /**
     * handlerThread is only set in start, so start must come first. Clearing awaitingSample
     * releases any getTransform that is still waiting.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        handlerThread.quitSafely();
        synchronized (lock) {
            this.awaitingSample = false;
            lock.notifyAll();
        }
    }

    /**
     * Chooses the nearest queued sample instead of blending. For example, with queued times 10, 20
     * and 30, frame 24 drops 10 and keeps 20 because 24-20 is less than 30-24, while frame 27
     * takes 30. Samples after the chosen one stay queued.
     */
    private void interpolate(long frameTimestamp) {
        long tsDiffMs = Math.abs(frameTimestamp - lastTimestamp) / 1000000;

        // The shifted time only affects which sample is chosen; the cache still uses the caller's
        // timestamp.
        if (tsDiffMs > 50000L) {
            frameTimestamp += this.timeOffset;
        }

        // With nothing queued, the previous currentRotation is kept.
        if (sampleQueue.isEmpty()) {
            return;
        }

        Map.Entry<Long, float[]> ts0;
        Map.Entry<Long, float[]> ts1;

        ts0 = sampleQueue.poll();

        // 丢弃早于帧时间的样本，保留与帧时间最接近的一个
        for (ts1 = sampleQueue.peek(); ts1 != null; ts1 = sampleQueue.peek()) {
            if (ts1.getKey() <= frameTimestamp) {
                recycle(ts0.getValue());
                ts0 = sampleQueue.poll();
                continue;
            } else if (frameTimestamp - ts0.getKey() > ts1.getKey() - frameTimestamp) {
                recycle(ts0.getValue());
                ts0 = sampleQueue.poll();
            }
            break;
        }

        // The buffer is copied out before it is recycled, because the pool may hand it to the next
        // sensor event.
        System.arraycopy(ts0.getValue(), 0, this.currentRotation, 0, 16);
        recycle(ts0.getValue());

        // Recomputed only for the first sample chosen after the sensor starts reporting, so later
        // headings are measured against it.
        if (matrixDirty) {
            computeYawMatrix(this.currentRotation, this.yawRotation);
            matrixDirty = false;
        }
    }

    /**
     * Returns the cached array for a repeated timestamp without consuming samples. The cache holds
     * at most one entry because it is cleared before each new timestamp. An interrupt is printed,
     * and the method carries on.
     */
    public float[] getTransform(long frameTimestamp) {
        synchronized (lock) {
            try {
                while (awaitingSample) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cache.containsKey(frameTimestamp)) {
            return cache.get(frameTimestamp);
        }

        cache.clear();
        interpolate(frameTimestamp);
        multiply(currentRotation, forwardVector, worldForwardVector); // 更新世界坐标系下的前向向量
        multiply(currentRotation, upVector, worldUpVector); // 更新世界坐标系下的上向量

        // Axes are remapped as (-x, -z, y) for forward and (x, z, -y) for up. With an identity
        // rotation, forward (0, 0, -1) becomes (0, 1, 0) and up (0, 1, 0) becomes (0, 0, -1).
        viewForward[0] = -worldForwardVector[0];
        viewForward[1] = -worldForwardVector[2];
        viewForward[2] = worldForwardVector[1];
        viewForward[3] = 0.0F;

        viewUp[0] = worldUpVector[0];
        viewUp[1] = worldUpVector[2];
        viewUp[2] = -worldUpVector[1];
        viewUp[3] = 0.0F;

        multiply(yawRotation, viewForward, yawRotatedForward); // 使用偏航旋转矩阵变换前向向量
        multiply(yawRotation, viewUp, yawRotatedUp); // 使用偏航旋转矩阵变换上向量

        result[0] = yawRotatedForward[0];
        result[1] = yawRotatedForward[1];
        result[2] = yawRotatedForward[2];
        result[3] = yawRotatedUp[0];
        result[4] = yawRotatedUp[1];
        result[5] = yawRotatedUp[2];

        cache.put(frameTimestamp, result);
        return result;
    }

    /**
     * Builds a rotation about Y from the horizontal part of the remapped forward direction. For
     * example, forward (1, 0, 0) remaps to x = -1, z = 0, and acos gives pi/2. The negative x
     * mirrors this to 3pi/2, and negating and adding pi leaves -pi/2, so cos is 0 and sin is -1.
     */
    private void computeYawMatrix(float[] src, float[] dst) {
        float[] transformedForward = new float[4];
        float[] tempVector = new float[4];

        multiply(src, forwardVector, transformedForward);

        tempVector[0] = -transformedForward[0];
        tempVector[1] = -transformedForward[2];
        tempVector[2] = transformedForward[1];

        // When both horizontal components are zero, this is 0/0 and the angle becomes NaN.
        double yaw = Math.acos(tempVector[2] / Math.sqrt(tempVector[2] * tempVector[2] + tempVector[0] * tempVector[0]));

        if (tempVector[0] < 0.0F) {
            yaw = 6.283185307179586D - yaw;
        }

        yaw = -yaw;
        yaw += Math.PI;

        dst[0] = (float) Math.cos(yaw);
        dst[1] = 0.0F;
        dst[2] = (float) Math.sin(yaw);
        dst[3] = 0.0F;
        dst[4] = 0.0F;
        dst[5] = 1.0F;
        dst[6] = 0.0F;
        dst[7] = 0.0F;
        dst[8] = (float) (-Math.sin(yaw));
        dst[9] = 0.0F;
        dst[10] = (float) Math.cos(yaw);
        dst[11] = 0.0F;
        dst[12] = 0.0F;
        dst[13] = 0.0F;
        dst[14] = 0.0F;
        dst[15] = 1.0F;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不需要处理
    }

    /**
     * Treats m1 as row-major, so element i is the dot product of row i with m2. A 16-element m1
     * uses four rows of four; any other length uses three rows of three and writes only three
     * outputs.
     */
    private void multiply(float[] m1, float[] m2, float[] result) {
        if (m1.length == 16) {
            result[0] = m1[0] * m2[0] + m1[1] * m2[1] + m1[2] * m2[2] + m1[3] * m2[3];
            result[1] = m1[4] * m2[0] + m1[5] * m2[1] + m1[6] * m2[2] + m1[7] * m2[3];
            result[2] = m1[8] * m2[0] + m1[9] * m2[1] + m1[10] * m2[2] + m1[11] * m2[3];
            result[3] = m1[12] * m2[0] + m1[13] * m2[1] + m1[14] * m2[2] + m1[15] * m2[3];
        } else {
            result[0] = m1[0] * m2[0] + m1[1] * m2[1] + m1[2] * m2[2];
            result[1] = m1[3] * m2[0] + m1[4] * m2[1] + m1[5] * m2[2];
            result[2] = m1[6] * m2[0] + m1[7] * m2[1] + m1[8] * m2[2];
        }
    }

    private void recycle(float[] m) {
        this.freeBuffers.add(m);
    }
}
