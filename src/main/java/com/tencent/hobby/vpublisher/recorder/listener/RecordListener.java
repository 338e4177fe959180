/*
 * Callbacks reporting a recording's start, progress, stop or failure, then the compose phase that
 * ends in a URL or a failure.
 */
package com.tencent.hobby.vpublisher.recorder.listener;

import com.tencent.hobby.vpublisher.recorder.state.RecordError;

public interface RecordListener {

    void onRecordFailed(@RecordError.ErrorType int errorType);

    void onRecordProgress(long progress);

    void onRecordStart();

    void onRecordStop(boolean isThresholdStop);

    void onComposing();

    void onComposeEnd(String url);

    void onComposeFailed();

}
