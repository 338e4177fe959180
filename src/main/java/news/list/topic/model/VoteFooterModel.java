/*
 * Cell with no data that yields the vote footer row. Its view gets a ThemeOnlyViewHolder.
 */
package news.list.topic.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class VoteFooterModel extends CellDataHolder {

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vote_footer_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
