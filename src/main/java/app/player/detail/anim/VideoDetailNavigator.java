package app.player.detail.anim;

import android.os.Bundle;

import com.tencent.news.model.pojo.Item;

import app.channel.content.GalleryVideoListener;

public interface VideoDetailNavigator {
    /**
     * Implementations open the detail page; all four arguments come from the caller.
     */
    void enterVideoDetailPage(Bundle compatBundle, Item item, String channel, boolean menuHidden);

    /**
     * A detail page opened over the host; hosts that show something for it override this.
     */
    default void onEnterDetailPage() {
    }

    /**
     * The listener that plays the videos of the host's list cells, or null for hosts without one.
     */
    default GalleryVideoListener getGalleryVideoListener() {
        return null;
    }
}
