/*
 * Holds the check icon found in a row's root view and switches its drawable or visibility. Every
 * setter does nothing when the root view was null or had no check_icon.
 */
package app.list.item;

import android.view.View;
import android.widget.ImageView;

import com.tencent.news.newslist.R;

import app.util.ThemeManager;

public class CheckIconHolder {

    public ImageView checkIcon;

    public CheckIconHolder(View rootView) {
        if (rootView != null) {
            checkIcon = (ImageView) rootView.findViewById(R.id.check_icon);
        }
    }

    public void setChecked(boolean checked) {
        if (checkIcon != null) {
            checkIcon.setImageResource(checked ? R.drawable.favor_check_box_checked : R.drawable.favor_check_box);
        }
    }

    public void setIconVisible(boolean isChecked) {
        if (checkIcon != null) {
            checkIcon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * State 0 shows the plain box, 1 the checked box and 2 the real-checked box. Any other value
     * leaves resId at 0, and the icon is left unchanged. Unlike setChecked, this applies the
     * drawable through ThemeManager.
     */
    public void setCheckState(int state) {
        int resId = 0;
        switch (state) {
            case 0:
                resId = R.drawable.favor_check_box;
                break;
            case 1:
                resId = R.drawable.favor_check_box_checked;
                break;
            case 2:
                resId = R.drawable.favor_check_box_real_checked;
                break;
        }
        if (checkIcon != null && resId != 0) {
            ThemeManager.getInstance().setImageDrawable(checkIcon.getContext(), checkIcon,
                    resId);
        }
    }

}
