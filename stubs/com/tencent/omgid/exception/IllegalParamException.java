// Stand-in for the OMG id SDK: IllegalParamException, an error of the id SDK with its numeric code.
package com.tencent.omgid.exception;

public class IllegalParamException extends Exception {

    private final int code;
    private Throwable reason;

    public IllegalParamException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Records the throwable that led to this error.
     */
    public void ʻ(Throwable reason) {
        this.reason = reason;
    }

    public void setCause(Throwable reason) {
        this.reason = reason;
    }

    public Throwable getReason() {
        return reason;
    }
}
