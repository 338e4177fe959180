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
     * The item the renderer will draw for the channel, given before any title view is bound;
     * renderers that lay the title out ahead override this, the plain ones draw from bindText's
     * arguments alone.
     */
    default void bind(String channelId, T item) {
    }
}
