/* Stand-in for the ThumbPlayer SDK (not served by any registry): what a frame capture asks for. */
package com.tencent.thumbplayer.api;

public class TPCaptureParams {
    public int width;
    public int height;
    public int format;
    public long requestedTimeMsToleranceBefore;
    public long requestedTimeMsToleranceAfter;
}
