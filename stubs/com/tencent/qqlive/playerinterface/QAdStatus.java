/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): where the ad manager stands. */
package com.tencent.qqlive.playerinterface;

public class QAdStatus {

    private final int adType;
    private final int qAdPlayerStatus;

    public QAdStatus(int adType, int qAdPlayerStatus) {
        this.adType = adType;
        this.qAdPlayerStatus = qAdPlayerStatus;
    }

    /** Type of the current ad, 0 when there is none. */
    public int getAdType() {
        return adType;
    }

    /** Stage of the ad player, 0 when idle. */
    public int getQAdPlayerStatus() {
        return qAdPlayerStatus;
    }
}
