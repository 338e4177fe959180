/*
 * Inflates a channel tag item layout once, at construction, and exposes its root view and its
 * button text view. applyTheme then recolours that text and sets its background through the shared
 * theme manager.
 */
package app.media.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.ThemeManager;
import com.tencent.news.R;

public class ChannelTagView {
    public Context context;
    public View view;
    public TextView textView;
    public ThemeManager theme = ThemeManager.getInstance();

    public ChannelTagView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so the root's layout params are only applied once
        // a caller adds the view to a container.
        view = LayoutInflater.from(context).inflate(R.layout.news_list_channel_tag_item_view, null);
        textView = (TextView)view.findViewById(R.id.news_list_channel_item_btn);
    }

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return textView;
    }

    public void applyTheme() {
        theme.setTextColor(context, textView, R.color.global_list_item_222222);
        // Both mode arguments name the same drawable.
        theme.setViewBackgroundForMode((View) textView, R.drawable.news_list_bottom_tag_button, R.drawable.news_list_bottom_tag_button);
    }
}
