/*
 * Binds rows of hobby user avatars. Each InteractItemInfo is wrapped in a new HobbyUserHeadItem at
 * bind time, and every row uses one layout whose resource id is the view type inflated into a
 * HobbyUserHeadViewHolder.
 */
package guest.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.InteractItemInfo;

import app.channel.list.ChannelBaseAdapter;
import app.list.cell.BaseViewHolder;
import app.list.hobby.HobbyUserHeadItem;
import app.list.hobby.HobbyUserHeadViewHolder;

/**
 * 爱好用户头像的adapter
 */
public class HobbyUserHeadAdapter extends ChannelBaseAdapter<InteractItemInfo, BaseViewHolder> {

    public HobbyUserHeadAdapter(Context context, boolean isRecycled) {
        super(context, isRecycled);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int index) {
        InteractItemInfo itemInfo = getItemData(index);
        // Rows with no holder or no data are left unbound rather than failing.
        if (null != holder && null != itemInfo) {
            holder.onBindData(new HobbyUserHeadItem(itemInfo));
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HobbyUserHeadViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int posiotn) {
        return R.layout.view_hobby_user_head;
    }
}
