/*
 * Integer states of a record-then-compose lifecycle, numbered 0 to 6 in the order they are listed,
 * with an IntDef for lint checks.
 */
package com.tencent.tavcam.business.recorder.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordStatus {
    /**
     * Source retention means the check happens only at lint time, and at runtime these are plain
     * ints.
     */
    @IntDef(value = {NONE, RECORD_START, RECORDING, RECORD_END_ING, RECORD_END, COMPOSING, COMPOSE_END})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    /**
     * 无录制状态
     */
    int NONE = 0;
    /**
     * 开始录制
     */
    int RECORD_START = 1;

    /**
     * 正在录制
     */
    int RECORDING = 2;

    /**
     * 正在停止
     */
    int RECORD_END_ING = 3;

    /**
     * 录制结束
     */
    int RECORD_END = 4;

    /**
     * 正在合成
     */
    int COMPOSING = 5;

    /**
     * 合成结束
     */
    int COMPOSE_END = 6;
}
