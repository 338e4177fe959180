/* Stand-in for the ThumbPlayer SDK (not served by any registry): what the device can decode. The stand-in decodes nothing, so it claims no DRM, HDR or Dolby, and plain codecs up to 1080p at 30 fps. */
package com.tencent.thumbplayer.api.capability;

public class TPCapability {

    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1080;
    private static final int MAX_FRAME_RATE = 30;

    public static boolean isDRMsupport(int drmType) {
        return false;
    }

    public static boolean isHDRsupport(int hdrType, int width, int height) {
        return false;
    }

    public static boolean isDDPlusSupported() {
        return false;
    }

    public static boolean isVCodecCapabilityCanSupport(int codecId, int width, int height, int profile, int level, int frameRate) {
        return width <= MAX_WIDTH && height <= MAX_HEIGHT && frameRate <= MAX_FRAME_RATE;
    }
}
