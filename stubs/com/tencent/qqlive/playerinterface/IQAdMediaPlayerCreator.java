/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): makes the ad player for a view. */
package com.tencent.qqlive.playerinterface;

import android.content.Context;

public interface IQAdMediaPlayerCreator {
    /** Makes an ad player drawing into the given view. */
    IQAdMediaPlayer ʻ(Context context, IQAdPlayerView playerView);
}
