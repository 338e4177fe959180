/*
 * Pairs an input stream with an int length in one mutable holder; the fields are public, so the
 * setters and direct field writes have the same effect, and nothing here reads or closes the
 * stream.
 */
package com.tencent.fresco.imagepipeline.common;

import java.io.InputStream;

public class HttpFrescoResult {

    public InputStream entityStream;
    public int      totalLength;

    public HttpFrescoResult(InputStream entityStream, int totalLength) {
        this.entityStream = entityStream;
        this.totalLength = totalLength;
    }

    public InputStream getEntityStream() {
        return entityStream;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setEntityStream(InputStream entityStream) {
        this.entityStream = entityStream;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }
}
