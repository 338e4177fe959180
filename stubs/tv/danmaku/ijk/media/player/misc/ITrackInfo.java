/* Stand-in for ijkplayer (Tencent fork; not served by any registry): the player interface the tavcam music player implements over ExoPlayer; declares only, plays nothing itself. */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    String getLanguage();

    int getTrackType();

    String getInfoInline();
}
