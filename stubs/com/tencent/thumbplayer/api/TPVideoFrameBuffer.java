/* Stand-in for the ThumbPlayer SDK (not served by any registry): one decoded video frame (the stand-in produces none). */
package com.tencent.thumbplayer.api;

public class TPVideoFrameBuffer {
    public byte[][] data;
    public int srcWidth;
    public int srcHeight;
    public int rotation;
    public long ptsMs;
}
