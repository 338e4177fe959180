/*
 * Loads and saves the detail of a video album for one news item. The constructor picks the file
 * from the item: the favorites detail folder if the item has a favor timestamp, otherwise the
 * plain detail folder. getAlbum reads a serialized object from that file and, if that fails, falls
 * back to parsing JSON with the same file name under olDetailDir. save writes the current album on
 * the network pool without blocking the caller.
 */
package app.cache;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoAlbum;

import app.news.request.JsonParser;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;

import java.io.File;

public class VideoAlbumCache {
    public File file;
    public VideoAlbum album;
    public String type;

    public static File fileOf(VideoAlbumCache cache) {
        return cache.file;
    }

    public static VideoAlbum albumOf(VideoAlbumCache cache) {
        return cache.album;
    }

    public VideoAlbumCache(Item item) {
        String timestamp = item.getFavorTimestamp();
        // A null or empty favor timestamp means a normal news item.
        if (timestamp != null && timestamp.length() > 0) {
            type = "favor";
            file = new File(StoragePaths.favorDir + File.separator + "detail" + File.separator + item.getId());
        } else {
            type = "news";
            file = new File(StoragePaths.detailDir + item.getId());
        }
    }

    private VideoAlbum loadAlbum() {
        Object oj = FileUtils2.readObject(file);
        if (oj == null) {
            // The fallback uses only the file name, so the favor and news cases read the same
            // fallback file.
            String json = FileUtils2.readString(StoragePaths.olDetailDir + file.getName());
            if (json != null && json.length() > 0) {
                try {
                    oj = JsonParser.parseVideoAlbum(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If nothing valid loads, album keeps its earlier value, so getAlbum returns the last
        // album set or loaded, or null.
        if (oj != null && oj instanceof VideoAlbum) {
            album = (VideoAlbum) oj;
        }

        return album;
    }

    private void saveAlbum() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("VideoAlbumDetailCache#write") {
            @Override
            public void run() {
                // The album is read when the task runs, not when save() is called.
                FileUtils2.writeObject(fileOf(VideoAlbumCache.this), albumOf(VideoAlbumCache.this));
            }
        });
    }

    public void setAlbum(VideoAlbum a) {
        album = a;
    }

    public void save() {
        saveAlbum();
    }

    public VideoAlbum getAlbum() {
        return loadAlbum();
    }
}
