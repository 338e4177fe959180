/* Replacement for the image pipeline library's Priority: how urgent a request is, lowest first. */
package com.tencent.fresco.imagepipeline.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
