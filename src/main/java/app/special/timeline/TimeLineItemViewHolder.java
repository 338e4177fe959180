/*
 * Binds one timeline row in a list: it looks up the time, title, side line and mask views once,
 * fills them from the entry on each bind, and reapplies theme colors separately. The first and
 * last flags from TimeLineItemData drive the side line's two flags and the mask on the final row.
 */
package app.special.timeline;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.speciallist.model.EventTimeLine;
import com.tencent.news.ui.speciallist.view.SpecialTimeLimeLeftLine;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class TimeLineItemViewHolder extends BaseViewHolder<TimeLineItemData> {
    public TextView timeView;
    public TextView titleView;
    public SpecialTimeLimeLeftLine leftLine;
    public View maskView;
    public View rootView;

    public TimeLineItemViewHolder(View rootView) {
        super(rootView);
        this.rootView = $(R.id.root);
        timeView = (TextView) $(com.tencent.R.id.time);
        titleView = (TextView) $(com.tencent.R.id.title);
        leftLine = (SpecialTimeLimeLeftLine) $(R.id.left_line);
        maskView = $(R.id.mask);
    }

    @Override
    public void onBindData(TimeLineItemData data) {
        // A null cell or a null entry returns before touching any view, so a recycled holder keeps
        // its previous content.
        if (data == null) {
            return;
        }
        boolean first = data.isFirst();
        boolean last = data.isLast();
        EventTimeLine timeLine = data.getTimeLine();
        if (timeLine == null)
            return;

        timeView.setText(timeLine.getTime());
        titleView.setText(timeLine.getDesc());
        // 设置数据显示
        leftLine.setHasTopLine(!first, !last);
        CustomTextView.refreshTextSize(getContext(), timeView, com.tencent.R.dimen.S12);
        CustomTextView.refreshTextSize(getContext(), titleView, com.tencent.R.dimen.S16);
        if (last) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApplyTheme(Context context, TimeLineItemData data, ThemeManager theme) {
        theme.setTextColor(context, timeView, com.tencent.R.color.text_color_848e98);
        theme.setTextColor(context, titleView, com.tencent.R.color.text_color_222222);
        theme.setViewBackgroundResource(context, maskView, R.drawable.special_time_line_mask);
        // Redraws the custom side line so it picks up the new theme.
        leftLine.invalidate();
    }
}
