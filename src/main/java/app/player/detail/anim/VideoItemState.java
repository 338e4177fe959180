/*
 * Mutable record of one video cell: its holder, item, channel, tag and positions, plus flags for
 * auto-play, full screen and selection. Fields are public, so any holder of the object can change
 * them.
 */
package app.player.detail.anim;

import com.tencent.news.model.pojo.Item;

import app.video.channel.list.DetailPageView;

public class VideoItemState {
    public DetailPageView holder;
    public Item item;
    public boolean autoPlay;
    public boolean fullScreen;
    public int position;
    public int index;
    public boolean selected;
    public String channel;
    public String tag;

    /**
     * Sets every field except selected, which starts false until setSelected is called.
     */
    public VideoItemState(DetailPageView holder, Item item, int index, String channel, boolean autoPlay,
                          boolean fullScreen, int position, String tag) {
        this.holder = holder;
        this.item = item;
        this.index = index;
        this.channel = channel;
        this.autoPlay = autoPlay;
        this.fullScreen = fullScreen;
        this.position = position;
        this.tag = tag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }
}
