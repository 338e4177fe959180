package app.video.channel.list;

import com.tencent.news.model.pojo.Item;

/**
 * Item view that can reset its image, seek, and report item and position.
 */
public interface DetailItemView {
    void setDefaultImage();

    void seekTo(long seekTo);

    /**
     * The same call as seekTo, under the name some cells handle it by.
     */
    default void onPositionChanged(long position) {
        seekTo(position);
    }

    Item getItem2();

    /**
     * The same call as getItem2, under the name some cells answer it by.
     */
    default Item getCurrentItem() {
        return getItem2();
    }

    int getPosition();
}
