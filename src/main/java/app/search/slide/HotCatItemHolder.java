/*
 * Inflates the hot-category item layout once at construction and keeps its button. applyTheme
 * recolours that button's text and background from the current theme. Callers add the root view to
 * their own container and attach behaviour to the button.
 */
package app.search.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tencent.news.R;

import app.util.ThemeManager;

public class HotCatItemHolder {
    public Context context;
    public View rootView;
    public Button button;
    public ThemeManager skinManager = ThemeManager.getInstance();

    public HotCatItemHolder(Context context) {
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        // A null parent means the inflated root gets no layout params until the caller adds it to
        // a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.hot_cats_item_view, null);
        button = (Button) rootView.findViewById(R.id.hot_topic_item_btn);
    }

    public void applyTheme() {
        skinManager.setButtonTextColor(context, button, R.color.global_list_item_222222);
        skinManager.setViewBackgroundResource(context, button, R.drawable.hot_cats_button);
    }


    public Button getButton() {
        return button;
    }

    public View getRootView() {
        return rootView;
    }
}
