/*
 * Binds a section subtitle cell. It sets the title and shows the in-cell divider and empty-topic
 * tips only when the data's flag is set. Theming colours the title, the tip text and the divider.
 */
package myfocus.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class MyFocusSubTitleViewHolder extends BaseViewHolder<MyFocusSubTitleData> {

    public TextView titleView;
    public ImageView moreIcon;
    public View dividerView;
    public TextView emptyTipsView;

    public MyFocusSubTitleViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        moreIcon = (ImageView) view.findViewById(com.tencent.news.R.id.more);
        dividerView = view.findViewById(com.tencent.news.R.id.line);
        emptyTipsView = (TextView) view.findViewById(com.tencent.news.R.id.empty_topic_tips);
    }

    @Override
    public void onBindData(MyFocusSubTitleData data) {
        if (data == null) {
            return;
        }
        titleView.setText(data.getTitle());
        // The divider and tips are shown and hidden together. Count and position are not displayed
        // by this holder.
        dividerView.setVisibility(data.isEmptyTipsVisible() ? View.VISIBLE : View.GONE);
        emptyTipsView.setVisibility(data.isEmptyTipsVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onApplyTheme(Context context, MyFocusSubTitleData data, ThemeManager theme) {
        // Colours are applied whatever the data is; data is not read here, so a null data object
        // does not stop theming.
        theme.setTextColor(context, titleView, com.tencent.news.R.color.color_161a24);
        theme.setTextColor(context, emptyTipsView, com.tencent.R.color.text_color_898989);
        theme.setViewBackgroundColor(context, dividerView, com.tencent.R.color.color_e7e7e7);
    }
}
