/*
 * Cell for a single vote option. It carries the option's project, sub-project, selection, voted
 * and editable flags, and its index, all fixed at construction. Its layout makes the creator build
 * a VoteOptionItem. VoteNoImageItemModel reuses all of this state and changes only the layout.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;

import app.list.cell.CellDataHolder;

public class VoteItemModel extends CellDataHolder {

    public VoteProject project;
    public VoteSubProject subProject;
    public VoteOption option;
    public boolean selected;
    public boolean voted;
    public boolean editable;
    /**
     * The option's index, returned by getOptionPosition. It is separate from the row's place in
     * the adapter.
     */
    public int position;

    public VoteItemModel(VoteProject project, VoteSubProject subProject, VoteOption option, boolean selected, boolean voted, boolean editable, int position) {
        this.project = project;
        this.subProject = subProject;
        this.option = option;
        this.selected = selected;
        this.voted = voted;
        this.editable = editable;
        this.position = position;
    }

    public int getOptionPosition() {
        return position;
    }

    public VoteOption getOption() {
        return option;
    }

    public VoteProject getProject() {
        return project;
    }

    public VoteSubProject getSubProject() {
        return subProject;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVoted() {
        return voted;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vote_item_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    /**
     * Same result as isEditable, kept under a second name.
     */
    public boolean isEdite() {
        return isEditable();
    }
}
