/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
