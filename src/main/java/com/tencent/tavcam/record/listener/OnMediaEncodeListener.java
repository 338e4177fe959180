package com.tencent.tavcam.record.listener;

/**
 * Told of an encoder's progress; mediaType is 1 for audio and 2 for video, times are in
 * microseconds.
 */
public interface OnMediaEncodeListener {

    void onPrepared(int mediaType);

    void onEncodeTime(int mediaType, long ptsUs);

    void onStopped(int mediaType);
}
