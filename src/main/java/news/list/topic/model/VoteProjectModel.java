/*
 * Cell for a two-sided vote project, drawn by VotePkView, with a thick divider and no global
 * padding.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;

import app.list.cell.CellDataHolder;
import app.core.lib.util.DeviceConfig;

public class VoteProjectModel extends CellDataHolder {

    public VoteProject project;
    public VoteSubProject subProject;

    public VoteProjectModel(VoteProject project, VoteSubProject subProject) {
        this.project = project;
        this.subProject = subProject;
    }

    public VoteProject getProject() {
        return project;
    }

    public VoteSubProject getSubProject() {
        return subProject;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_both_sides_pk_layout;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        // Unlike the other thick-divider cells, the gap comes from a dimension resource converted
        // to pixels, not from the shared item spacing.
        return DeviceConfig.getDimensionPixelSize2(R.dimen.topic_choice_config_padding);
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

}
