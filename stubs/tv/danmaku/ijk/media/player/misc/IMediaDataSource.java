/* Stand-in for ijkplayer (Tencent fork; not served by any registry): the player interface the tavcam music player implements over ExoPlayer; declares only, plays nothing itself. */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
