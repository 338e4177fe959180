/*
 * Holds the inputs for an album edit, taken either from a topic or from an album id and name.
 */
package app.album.edit;

import com.tencent.news.model.pojo.topic.TopicItem;

public class AlbumEditData {
    public boolean fromTopic = false;
    public TopicItem topicItem;
    public String albumId;
    public String albumName;
    public String from;
    public String callbackKey;

    public AlbumEditData() {
    }

    public AlbumEditData(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    /**
     * fromTopic decides which fields count. setTopic and setAlbum each set it but leave the other
     * branch's fields as they were.
     */
    public void setTopic(TopicItem topicItem, String from) {
        this.fromTopic = true;
        this.topicItem = topicItem;
        this.from = from;
    }

    public void setAlbum(String albumId, String albumName, String from) {
        this.fromTopic = false;
        this.albumId = albumId;
        this.albumName = albumName;
        this.from = from;
    }

}
