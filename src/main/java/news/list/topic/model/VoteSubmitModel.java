/*
 * Cell for the vote submit row that carries its project and fixed enabled and visible flags, drawn
 * by VoteSubmitItem.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteProject;

import app.list.cell.CellDataHolder;

public class VoteSubmitModel extends CellDataHolder {

    public VoteProject project;
    public boolean enabled;
    public boolean visible;

    public VoteSubmitModel(VoteProject project, boolean enabled, boolean visible) {
        this.project = project;
        this.enabled = enabled;
        // Both flags are fixed here, so a change of state needs a new cell.
        this.visible = visible;
    }

    public VoteProject getProject() {
        return project;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vote_submit_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
