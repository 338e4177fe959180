/*
 * Click listener that adds a dismissal callback and a query for focus state.
 */
package app.news.core.video.focus;

import android.view.View;

public interface FocusClickListener extends View.OnClickListener {
    void onDismiss();

    boolean isFocused();
}
