/*
 * Spacer cell whose height comes from a TopicBlankModel. The constructor inflates the layout and
 * locates blank_view. bindData then copies the model's index into that view's layout height before
 * reapplying the theme.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.topic.vote.holder.VoteViewHolder;
import news.list.topic.model.TopicBlankModel;

public class BlankItemView extends BaseThemedItem implements VoteViewHolder.VoteItemListener {

    public View blankView;

    @Override
    public int getLayoutId() {
        return R.layout.base_blank_view;
    }

    public BlankItemView(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(container);
    }

    @Override
    public void bindData(CellDataHolder data) {
        if (data != null && data instanceof TopicBlankModel) {
            TopicBlankModel blankModel = (TopicBlankModel) data;
            int blankHeight = blankModel.getIndex();

            ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
            // The height is written into the existing params object in place. Data of any other
            // type, or null, leaves the previous height unchanged.
            layoutParams.height = blankHeight;
        }

        applyTheme();
    }

    private void initViews(View container) {
        blankView = container.findViewById(R.id.blank_view);
    }
}
