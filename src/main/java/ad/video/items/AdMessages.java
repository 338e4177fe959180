/*
 * Plain field holders that let a single Message.obj carry several values. The event, info and
 * video-size callbacks and the playlist call each fill one and post it, and the handler unpacks it
 * into the matching listener call.
 */
package ad.video.items;

import app.player.wrapper2.VideoPlayer;

import com.tencent.qqlive.playerinterface.QAdVideoItem;

import java.util.List;

public class AdMessages {
    public static class ItemCallbackMessage {
        public VideoPlayer player;
        public long arg1;
        public long arg2;
        public int event;
        public Object extra;
    }


    public static class ItemProgressMessage {
        public VideoPlayer player;
        public int arg1;
        public int arg2;
        public long position;
        public long duration;
    }


    public static class ItemTimeMessage {
        public VideoPlayer player;
        public long width;
        public long height;
    }

    public static class PlaylistMessage {
        public long startPositionMs;
        public List<QAdVideoItem> items;
    }
}
