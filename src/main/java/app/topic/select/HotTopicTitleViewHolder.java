/*
 * Puts a HotTopicTitleItem's heading, supplied by TopicSelectListBuilder, into the topic_title
 * view found in the constructor. A null item leaves the view unchanged. Theme changes do nothing
 * here.
 */
package app.topic.select;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class HotTopicTitleViewHolder extends BaseViewHolder<HotTopicTitleItem> {

    public TextView titleView;

    public HotTopicTitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.topic_title);
    }

    @Override
    public void onBindData(HotTopicTitleItem item) {
        if (item == null){
            return;
        }

        String title = item.getTitle();

        titleView.setText(title);
    }

    @Override
    public void onApplyTheme(Context context, HotTopicTitleItem data, ThemeManager provider) {

    }
}
