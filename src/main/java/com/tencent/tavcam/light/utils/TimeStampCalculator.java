package com.tencent.tavcam.light.utils;

/**
 * The time a template plays at, from camera frame times: it runs while playing, stands still
 * while paused, and starts from zero again on reset. Times are in microseconds.
 */
public class TimeStampCalculator {

    public boolean mPlaying = true;
    public long mLastFrameTime = -1;
    public long mPlayTime;

    public synchronized long getTimeStamp(long frameTime) {
        if (mLastFrameTime >= 0 && mPlaying && frameTime > mLastFrameTime) {
            mPlayTime += frameTime - mLastFrameTime;
        }
        mLastFrameTime = frameTime;
        return mPlayTime;
    }

    public synchronized void play() {
        mPlaying = true;
    }

    public synchronized void pause() {
        mPlaying = false;
    }

    public synchronized void reset() {
        mPlayTime = 0;
        mLastFrameTime = -1;
    }
}
