/* Stand-in for ijkplayer (Tencent fork; not served by any registry): the player interface the tavcam music player implements over ExoPlayer; declares only, plays nothing itself. */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
