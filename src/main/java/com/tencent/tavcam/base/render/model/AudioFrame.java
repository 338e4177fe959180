/*
 * Holds one chunk of audio as a buffer, a timestamp and a length. Each setter returns the same
 * object, so calls chain, as in new AudioFrame().setData(buf).setPts(t).setLength(n).
 */
package com.tencent.tavcam.base.render.model;

import java.nio.ByteBuffer;

/**
 * 用于保存音频数据的结构
 */
public class AudioFrame {
    // 帧数据
    public ByteBuffer mData;
    // 时间戳
    public long mPts;
    /**
     * Stored apart from the buffer; nothing here checks it against the buffer's size.
     */
    public long mLength;

    public ByteBuffer getData() {
        return mData;
    }

    public long getLength() {
        return mLength;
    }

    public long getPts() {
        return mPts;
    }

    public AudioFrame setData(ByteBuffer mData) {
        this.mData = mData;
        return this;
    }

    public AudioFrame setLength(long mLength) {
        this.mLength = mLength;
        return this;
    }

    public AudioFrame setPts(long mPts) {
        this.mPts = mPts;
        return this;
    }
}
