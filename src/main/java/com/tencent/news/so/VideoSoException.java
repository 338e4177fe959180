/*
 * Unchecked exception carrying a message and its underlying cause.
 */
package com.tencent.news.so;

/**
 * 视频加载so库异常
 */
public class VideoSoException extends RuntimeException {
    public VideoSoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
