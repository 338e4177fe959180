/*
 * Binds a TopicContentItem into two text views looked up once in the constructor. The topic name
 * goes through SearchTextHighlighter and the description is shown as is. A null cell or null topic
 * skips the bind, and theme changes do nothing.
 */
package app.topic.choice.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.BaseViewHolder;
import app.search.slide.SearchTextHighlighter;
import app.util.ThemeManager;

public class TopicContentViewHolder extends BaseViewHolder<TopicContentItem> {

    public TextView contentView;
    public TextView introduceView;

    public TopicContentViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.item_choice_content);
        introduceView = itemView.findViewById(R.id.item_choice_introduce);
    }

    @Override
    public void onBindData(TopicContentItem cellData) {
        if (cellData == null){
            return;
        }

        TopicItem item = cellData.getItem();
        if (item == null){
            return;
        }

        // Only the name passes through the highlighter, so the name view can receive styled text
        // while the description stays plain.
        CharSequence text = SearchTextHighlighter.highlightOrRaw(item.getTpname());
        contentView.setText(text);

        introduceView.setText(item.getDesc());
    }

    @Override
    public void onApplyTheme(Context context, TopicContentItem data, ThemeManager provider) {

    }
}
