/*
 * View holder for the timeline header that only applies a themed text color to its title view;
 * binding is empty, so it sets no text on the title.
 */
package app.special.timeline;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class TimeLineHeaderViewHolder extends BaseViewHolder<TimeLineHeaderItem> {
    public TextView titleView;

    public TimeLineHeaderViewHolder(View rootView) {
        super(rootView);
        titleView = (TextView) $(R.id.title);
    }

    @Override
    public void onBindData(TimeLineHeaderItem data) {

    }

    @Override
    public void onApplyTheme(Context context, TimeLineHeaderItem data, ThemeManager theme) {
        theme.setTextColor(context, titleView, R.color.text_color_282828);
    }
}
