/*
 * Callback that receives a new list of danmu entries.
 */
package app.news.core.video.floatvideo.danmu;

import app.tab.model.video.VideoEntry;

import java.util.ArrayList;

public interface DanmuDataCallback {
    void onDanmuListChanged(ArrayList<VideoEntry> roomChatRoomInfos);
}
