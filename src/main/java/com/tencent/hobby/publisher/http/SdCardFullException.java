/*
 * Checked exception for too little storage space for a download.
 */
package com.tencent.hobby.publisher.http;

public class SdCardFullException extends Exception {
    public SdCardFullException() {
    }

    public SdCardFullException(String message) {
        super(message);
    }

    public SdCardFullException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is left null rather than taken from the cause.
     */
    public SdCardFullException(Throwable cause) {
        super(null, cause);
    }
}
