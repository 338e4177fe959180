/*
 * Declares binding a label into an image view and a text view, plus clear and recycle hooks.
 */
package app.media.player;

import android.widget.ImageView;
import android.widget.TextView;

public interface ListLabelCallback {
    void bind(ImageView image, TextView text);

    void clear();

    void recycle();
}
