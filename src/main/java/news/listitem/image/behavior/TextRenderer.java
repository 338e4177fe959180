package news.listitem.image.behavior;

import android.widget.TextView;

/**
 * 文本的显示行为
 */
public interface TextRenderer<T> extends BaseRenderer {
    /**
     * Returns the text that bindText sets; overrides may return styled text.
     */
    CharSequence getText(String channelId, T item);

    void bindText(TextView titleView, String channelId, T item);

    /**
     * Lays the item's title out for the channel ahead of drawing it.
     */
    void bind(String channelId, T item);

    /**
     * Sets the item's text into the view, as bindText does.
     */
    default void renderText(TextView titleView, String channelId, T item) {
        bindText(titleView, channelId, item);
    }
}
