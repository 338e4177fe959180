/*
 * Wraps an optional check icon found in a given view, letting callers show or hide it and switch
 * its image between selected and unselected drawables. Every method does nothing when the view or
 * the icon is missing.
 */
package app.topic.link.helper;

import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

public class CheckIconHolder {

    public ImageView checkIcon;

    public CheckIconHolder(View view) {
        if (view != null) {
            checkIcon = (ImageView) view.findViewById(R.id.check_icon);
        }
    }

    public void setCheckVisible(boolean visible) {
        if (checkIcon != null) {
            // GONE rather than INVISIBLE, so a hidden icon also gives up its layout space.
            checkIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateCheckImage(boolean checked, boolean isNightTheme) {
        // Both theme branches pick between the same two drawables, so only the checked flag
        // changes the image.
        if (checkIcon != null) {
            if (isNightTheme) {
                checkIcon.setImageResource(checked ? R.drawable.topic_choice_selected : R.drawable.topic_choice);
            } else {
                checkIcon.setImageResource(checked ? R.drawable.topic_choice_selected : R.drawable.topic_choice);
            }
        }
    }
}
