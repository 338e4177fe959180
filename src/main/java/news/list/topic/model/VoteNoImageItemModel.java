/*
 * The same vote option state as VoteItemModel, with only the layout changed. The creator builds a
 * VoteOptionItemBinder for it instead of a VoteOptionItem.
 */
package news.list.topic.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;

public class VoteNoImageItemModel extends VoteItemModel {

    public VoteNoImageItemModel(VoteProject project, VoteSubProject subProject, VoteOption option, boolean selected, boolean voted, boolean editable, int position) {
        // All seven values go to the parent unchanged, so the getters behave the same as for the
        // image version.
        super(project, subProject, option, selected, voted, editable, position);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_vote_no_image_item_layout;
    }
}
