/*
 * Creates list view holders for the focus page. The incoming view type is compared with layout
 * resource ids, and each match inflates that same layout into the parent with the inherited
 * inflate helper, then wraps it in its holder class.
 */
package app.focus.page;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.news.list.item.MyFocusUserHolder;
import app.news.list.item.TopicFocusCellHolder;
import app.news.list.item.TopicFocusViewHolder;
import app.news.list.item.UserHeadItem;
import app.news.list.item.UserInviteHolder;
import app.ui.list.item.news.PlaceholderViewHolder;

import myfocus.cell.MyFocusHeaderViewHolder;
import myfocus.cell.MyFocusLoadMoreViewHolder;
import myfocus.cell.MyFocusSubTitleViewHolder;

public class FocusViewHolderFactory extends ViewHolderCreator {
    @Override
    @NonNull
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {

        // Each layout id is both the key and the layout that gets inflated. A new cell type
        // therefore needs a case whose layout id equals the view type the adapter passes for it.
        switch (viewType) {
            case R.layout.view_my_focus_user_cell:
                return new MyFocusUserHolder(inflate(parent, R.layout.view_my_focus_user_cell));
            case R.layout.view_my_focus_topic_cell:
                return new TopicFocusViewHolder(inflate(parent, R.layout.view_my_focus_topic_cell));
            case R.layout.view_my_focus_sub_title_cell:
                return new MyFocusSubTitleViewHolder(inflate(parent,R.layout.view_my_focus_sub_title_cell));
            case R.layout.view_total_topic_cell:
                return new UserHeadItem(inflate(parent, R.layout.view_total_topic_cell));
                case R.layout.view_my_focus_topic_circle_cell:
                return new TopicFocusCellHolder(inflate(parent,R.layout.view_my_focus_topic_circle_cell));
            case R.layout.view_my_focus_load_more_cell:
                return new MyFocusLoadMoreViewHolder(inflate(parent,R.layout.view_my_focus_load_more_cell));
                case R.layout.view_album_user_invite_cell:
                    return new UserInviteHolder(inflate(parent,R.layout.view_album_user_invite_cell));

                    // The header and divider layouts also go through this switch, so they must use
                    // the same layout-id convention.
                    case R.layout.my_focus_header:
                     return new MyFocusHeaderViewHolder(inflate(parent,R.layout.my_focus_header));

                    case R.layout.base_divider_view:
                return new PlaceholderViewHolder(inflate(parent, R.layout.base_divider_view));
        }

        // A view type that matches no case gives null.
        return null;
    }
}
