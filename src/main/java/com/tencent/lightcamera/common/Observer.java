package com.tencent.lightcamera.common;

/**
 * Receives the camera's events: what happened (open 1, parameters set 2, preview started 3,
 * preview stopped 4, flash 5, focus 7, released 9), an error code (0 for success), a message and
 * the event's values (e.g. the chosen preview size).
 */
public interface Observer {
    void notify(int what, int err, String errInfo, Object... args);
}
