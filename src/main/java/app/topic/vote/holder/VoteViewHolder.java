/*
 * A view holder that delegates binding and theming to the ChannelChoiceApi object stored as the
 * item view's tag, such as VoteTitleView. Before binding, it hands the operator handler to a
 * BaseThemedItem tag as a listener when the handler is a TopicListBase.
 */
package app.topic.vote.holder;

import android.content.Context;
import android.view.View;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.item.ChannelChoiceApi;
import app.topic.vote.card.BaseThemedItem;
import app.util.ThemeManager;
import news.list.topic.TopicListBase;

public class VoteViewHolder extends BaseViewHolder<CellDataHolder> {


    public VoteViewHolder(View view) {
        super(view);
    }



    @Override
    public void onBindData(CellDataHolder data) {
        // A tag that is not a ChannelChoiceApi makes binding a no-op.
        if (itemView.getTag() instanceof ChannelChoiceApi) {
            if (itemView.getTag() instanceof BaseThemedItem) {
                // The listener is reset to null for other handlers, so a recycled card does not
                // keep a listener from an earlier list. It is set before bindData so binding can
                // already use it.
                if (getOperatorHandler() instanceof TopicListBase) {
                    ((BaseThemedItem) itemView.getTag()).setListener((TopicListBase) getOperatorHandler());
                } else {
                    ((BaseThemedItem) itemView.getTag()).setListener(null);
                }
            }
            ((ChannelChoiceApi) itemView.getTag()).bindData(data);
        }
    }

    @Override
    public void onApplyTheme(Context context, CellDataHolder data, ThemeManager themeManager) {
        if (itemView.getTag() instanceof ChannelChoiceApi) {
            ((ChannelChoiceApi) itemView.getTag()).applyTheme();
        }
    }


    /**
     * The contract VoteTitleView implements, covering the two calls this holder forwards.
     */
    public interface VoteItemListener {
        void bindData(CellDataHolder itemData);

        void applyTheme();
    }
}
