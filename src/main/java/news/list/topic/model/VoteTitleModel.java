/*
 * Cell carrying a vote sub-project, drawn by VoteTitleView, with no bottom divider.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteSubProject;

import app.list.cell.CellDataHolder;

public class VoteTitleModel extends CellDataHolder {

    public VoteSubProject subProject;

    public VoteTitleModel(VoteSubProject subProject) {
        // The sub-project is stored as given, with no null check.
        this.subProject = subProject;
    }

    public VoteSubProject getSubProject() {
        return subProject;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vote_title_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
