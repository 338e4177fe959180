/*
 * Int error codes for a failed recording; the source-retained ErrorType annotation lets lint limit
 * int parameters to these two values.
 */
package com.tencent.hobby.vpublisher.recorder.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordError {

    int VIDEO_TOO_SHORT = 0;
    int VIDEO_INVALID = 1;

    @IntDef({VIDEO_TOO_SHORT, VIDEO_INVALID})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorType {
    }
}
