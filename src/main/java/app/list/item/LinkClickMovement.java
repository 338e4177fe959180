/*
 * Touch handling for TextViews with clickable spans: each touch is mapped to a character offset in
 * the text layout, and the first span at that offset fires when the finger lifts.
 */
package app.list.item;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkClickMovement extends LinkMovementMethod {

    public static LinkClickMovement instance;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static LinkClickMovement getInstance() {
        if (instance == null) {
            instance = new LinkClickMovement();
        }
        return instance;
    }



    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by subtracting padding and then
            // adding scroll; a tap at x=50 with 10px left padding and no scroll maps to layout
            // x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // DOWN only finds the span; the click runs on UP, and only for the first span at that
            // offset.
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
            }

        }

        // Returns true for every event, so the text view treats all touches as handled, even those
        // outside any span.
        return true;
    }
}
