/*
 * Shows the extra comment attached to a news detail item inside a list row. The constructor finds
 * the comment view in the inflated layout, and each bind passes the comment and card data to it
 * and then refreshes its theme.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.view.detail.SimpleCommentView;

public class ExtraCommentItem extends BaseListItemView {

    public SimpleCommentView commentView;

    public ExtraCommentItem(Context context) {
        super(context);
        commentView = (SimpleCommentView) rootLayout.findViewById(R.id.simple_comment_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_comment;
    }

    @Override
    public void bindItem(Item item, String channelId, int pos) {
        super.bindItem(item, channelId, pos);

        // Items that are not a NewsDetailItem leave the comment view showing its previous data,
        // but the theme is still reapplied.
        if (item!=null && item instanceof NewsDetailItem) {
            NewsDetailItem newsDetailItem=(NewsDetailItem)item;
            commentView.setData(newsDetailItem.mNewsExtraComment, newsDetailItem.card);
        }
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // If applyTheme runs before the constructor has assigned commentView, it does nothing.
        if (commentView!=null) {
            commentView.refreshTheme();
        }
    }
}
