/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): a seek told to the ad SDK: from one position to another, in milliseconds. */
package com.tencent.qqlive.mediaad.data;

public class QAdSeekParams {

    public final long startPosition;
    public final long endPosition;

    public QAdSeekParams(long startPosition, long endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }
}
