package app.media.player;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: drawn in its colour without an underline; a tap tells the listener which
 * link (its source text) was tapped.
 */
public class ClickableLinkSpan extends ClickableSpan {

    public interface LinkClickListener {
        void onLinkClick(String source, View view);

        /**
         * A tap on the link; listeners that answer to this name get onLinkClick through it.
         */
        default void onItemClick(String source, View view) {
            onLinkClick(source, view);
        }
    }

    private final int color;
    private final String source;
    private final LinkClickListener listener;

    public ClickableLinkSpan(int color, String source, LinkClickListener listener) {
        this.color = color;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(source, widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
