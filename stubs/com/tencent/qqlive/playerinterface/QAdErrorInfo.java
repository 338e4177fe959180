/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): why an ad was not played. */
package com.tencent.qqlive.playerinterface;

public class QAdErrorInfo {

    private final String errorMsg;
    private final long playTime;
    private final boolean noAdForStrategy;

    public QAdErrorInfo(String errorMsg, long playTime, boolean noAdForStrategy) {
        this.errorMsg = errorMsg == null ? "" : errorMsg;
        this.playTime = playTime;
        this.noAdForStrategy = noAdForStrategy;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** How long the ad played before it failed, in milliseconds. */
    public long getPlayTime() {
        return playTime;
    }

    /** True when no ad is shown by choice (no ad to serve), not by failure. */
    public boolean isIsNoAdForStrategy() {
        return noAdForStrategy;
    }
}
