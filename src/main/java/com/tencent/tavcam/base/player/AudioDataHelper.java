/*
 * Keeps a process-wide FIFO of audio byte chunks and a music path in static fields: queueBuffer
 * appends chunks, syncReadAudioBuffer removes one chunk per call, and reset empties both.
 */
package com.tencent.tavcam.base.player;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 音频数据助手类，提供音频数据相关的辅助功能
 * 主要功能包括：
 * 1. 管理音频数据缓存
 * 2. 处理音频数据的存取
 * 3. 提供音频数据读取接口
 */
public class AudioDataHelper {

    // 音频数据缓存队列，使用线程安全的ConcurrentLinkedQueue
    public static ConcurrentLinkedQueue<byte[]> mMusicCacheBuffers = new ConcurrentLinkedQueue<>();
    // 当前音乐文件路径
    public static String mMusicPath;

    // 获取当前音乐文件路径
    public static String getMusicPath() {
        return mMusicPath;
    }

    /**
     * 将音频数据放入缓存队列
     * @param data 音频数据字节数组
     */
    public static void queueBuffer(byte[] data) {
        if (data == null) {
            return;
        }
        mMusicCacheBuffers.add(data);
    }

    /**
     * 重置缓存队列和音乐路径
     */
    public static void reset() {
        mMusicCacheBuffers.clear();
        mMusicPath = null;
    }

    /**
     * 设置当前音乐文件路径
     * @param path 音乐文件路径
     */
    public static void setMusicPath(String path) {
        mMusicPath = path;
    }

    /**
     * 同步读取音频数据到指定缓冲区
     * @param buffer 目标缓冲区
     * @return 读取的数据长度，-1表示没有数据可读
     */
    public static int syncReadAudioBuffer(@NonNull byte[] buffer) {
        synchronized (mMusicCacheBuffers) {
            int audioLen = -1;
            // Each call hands back one whole chunk: with 4096- and 2048-byte chunks queued, calls
            // return 4096, then 2048, then -1. The target buffer must be at least as long as the
            // chunk, or arraycopy throws after the chunk has already left the queue.
            byte[] dataBuffer = mMusicCacheBuffers.poll();
            if (dataBuffer != null) {
                System.arraycopy(dataBuffer, 0, buffer, 0, dataBuffer.length);
                audioLen = dataBuffer.length;
            }
            return audioLen;
        }
    }
}
