/* Stand-in for the ThumbPlayer SDK (not served by any registry): one decoded audio frame (the stand-in produces none). */
package com.tencent.thumbplayer.api;

public class TPAudioFrameBuffer {
    public byte[][] data;
    public int[] size;
    public int sampleRate;
    public int channels;
    public long ptsMs;
}
