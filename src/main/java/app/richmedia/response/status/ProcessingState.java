package app.richmedia.response.status;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

/**
 * Holds only a ready flag and a code; the members of ITVKHttpProcessor.ResponseCallback are left to subclasses.
 */
public abstract class ProcessingState implements ITVKHttpProcessor.ResponseCallback {
    public boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int code;
}
