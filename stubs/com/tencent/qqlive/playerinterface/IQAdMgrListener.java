/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): told of the ad manager's events. */
package com.tencent.qqlive.playerinterface;

public interface IQAdMgrListener {
    /** An ad of type adType (1 pre-roll, 3 mid-roll, 4 post-roll) failed or there is none. */
    void ʻ(int adType, int adForm, int code, QAdErrorInfo errorInfo);
}
