/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int INDEX_UNSET = -1;

    private C() {
    }
}
