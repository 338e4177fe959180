/*
 * View holder for the timeline footer; binding does nothing, and all appearance comes from
 * onApplyTheme, which colors the loading text and places a themed down arrow after it.
 */
package app.special.timeline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class TimeLineBottomViewHolder extends BaseViewHolder<TimeLineBottomItem> {
    public TextView loadingText;

    public TimeLineBottomViewHolder(View rootView) {
        super(rootView);
        loadingText = (TextView) $(R.id.loading_textview);
    }

    @Override
    public void onBindData(TimeLineBottomItem data) {

    }

    @Override
    public void onApplyTheme(Context context, TimeLineBottomItem data, ThemeManager theme) {
        theme.setTextColor(context, loadingText, com.tencent.R.color.text_color_666666);
        Drawable down = theme.getDrawable(context, R.drawable.tl_ic_more_black_down);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; with empty bounds the arrow would not show.
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        loadingText.setCompoundDrawables(null, null, down, null);
    }
}
