/*
 * Shows a TopicNothingItem's text in the single view item_choice_nothing, found once in the
 * constructor; null cell data skips the bind and theme changes are ignored.
 */
package app.topic.choice.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class TopicNothingViewHolder extends BaseViewHolder<TopicNothingItem> {

    public TextView nothingView;

    public TopicNothingViewHolder(View itemView) {
        super(itemView);
        nothingView = itemView.findViewById(R.id.item_choice_nothing);
    }

    @Override
    public void onBindData(TopicNothingItem cellData) {
        if (cellData == null){
            return;
        }

        // A null text, which the item's constructor accepts, leaves the view empty, since TextView
        // shows null as empty.
        nothingView.setText(cellData.getText());
    }

    @Override
    public void onApplyTheme(Context context, TopicNothingItem data, ThemeManager provider) {

    }
}
