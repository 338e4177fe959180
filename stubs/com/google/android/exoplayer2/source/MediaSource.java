/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {
    /** Stand-in only: appends the duration in ms (or C.TIME_UNSET) of each window this source exposes. */
    void collectWindowDurationsMs(List<Long> out);
}
