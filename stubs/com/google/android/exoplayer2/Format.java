/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;

    public Format(String sampleMimeType, int width, int height, int channelCount, int sampleRate) {
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }
}
