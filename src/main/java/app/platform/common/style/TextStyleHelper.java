package app.platform.common.style;

import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

/**
 * Gives text views the colours of the current theme by their role in a list row: title, subtitle
 * or caption. Calls can be chained.
 */
public class TextStyleHelper {
    public static final TextStyleHelper INSTANCE = new TextStyleHelper();

    private TextStyleHelper style(TextView[] views, int colorRes) {
        if (views != null) {
            for (TextView view : views) {
                if (view != null) {
                    ThemeManager.getInstance().setTextColor(view.getContext(), view, colorRes);
                }
            }
        }
        return this;
    }

    public TextStyleHelper styleTitle(TextView[] views) {
        return style(views, R.color.list_title_color);
    }

    public TextStyleHelper styleSubtitle(TextView[] views) {
        return style(views, R.color.global_list_item_848e98);
    }

    public TextStyleHelper styleCaption(TextView[] views) {
        return style(views, R.color.global_list_item_848e98);
    }
}
