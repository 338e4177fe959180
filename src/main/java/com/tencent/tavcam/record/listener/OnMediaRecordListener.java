package com.tencent.tavcam.record.listener;

/**
 * Told when a recording is finished: its file and duration in milliseconds.
 */
public interface OnMediaRecordListener {

    void onRecordFinish(String videoPath, int duration);
}
