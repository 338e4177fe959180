/*
 * Int codes for the recording lifecycle, running from NONE through start, recording and stop to
 * composing and compose end. The source-retained Status annotation lets lint limit int parameters
 * to these values.
 */
package com.tencent.hobby.vpublisher.recorder.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordStatus {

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
     * 录制的动作已经停止
     */
    int RECORD_END_ING = 3;
    /**
     * 录制结束
     */
    int RECORD_END = 4;
    /**
     * 正在合成视频
     */
    int COMPOSING = 5;

    /**
     * 合成完成
     */
    int COMPOSE_END = 6;

    @IntDef({NONE, RECORD_START, RECORDING, RECORD_END_ING, RECORD_END, COMPOSING, COMPOSE_END})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
