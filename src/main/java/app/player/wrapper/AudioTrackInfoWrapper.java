/*
 * Extends TVKTrackInfo with an audio track's details, an index, and static nextId and defaultId
 * fields shared by every instance.
 */
package app.player.wrapper;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

public class AudioTrackInfoWrapper extends TVKTrackInfo {

    public static int nextId;
    public static int defaultId = 1;
    public int index;
    public TVKNetVideoInfo.AudioTrackInfo audioInfo;

}
