/* Stand-in for the TVK video player SDK (not served by any registry): control of a 360-degree (VR) view. */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVRControl {
    /** Turns the view by the given angles, in degrees; 0 when done. */
    int doRotate(float x, float y, float z);
}
