/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): one ad video as sent by the ad server. */
package com.tencent.qqlive.ona.protocol.jce;

public class AdVideoItem {
    public String vid = "";
    public long duration;
}
