package app.news.core.video.floatvideo.player;

import java.util.ArrayList;

import app.tab.model.video.VideoEntry;

/**
 * A source of danmu (bullet comments) for a video: it takes the danmu list from the server, the
 * ones the user writes, and hands each out when it is due.
 */
public interface DanmuSource {
    void setEnabled(boolean enabled);

    void publish(String content);

    void bindPlayer(PlayerProxy player);

    void onDanmuListChanged(ArrayList<VideoEntry> list);

    void enqueueDanmu(ArrayList<VideoEntry> danmuList);
}
