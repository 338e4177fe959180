/*
 * Integer error codes for recording failures. The source-retained IntDef lets lint limit annotated
 * ints to these three values.
 */
package com.tencent.tavcam.business.recorder.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频录制错误码
 */
public interface RecordError {
    /**
     * These are plain ints, so nothing checks them at runtime.
     */
    @IntDef(value = {VIDEO_TOO_SHORT, VIDEO_INVALID, VIDEO_COMPOSE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorType {
    }

    /**
     * 录制时间过短
     */
    int VIDEO_TOO_SHORT = 0;

    /**
     * 录制视频错误，可能录制失败了，也可能录制刚开始，进行截图结束后导致
     */
    int VIDEO_INVALID = 1;

    /**
     * 合成失败
     */
    int VIDEO_COMPOSE_ERROR = 2;

}
