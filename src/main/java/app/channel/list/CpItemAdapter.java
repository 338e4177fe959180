/*
 * Shows recommended topics, users and footer entries as a recycler list of cells, each with an
 * avatar, a name and a badge. Each bind goes through the holder, which picks the title, head icon
 * and badge URL from the item's type string. It stores them in its fields and then pushes them
 * into the views. Unknown types and missing sub-objects fall back to empty strings, so the cell
 * shows a blank name and the default square avatar.
 */
package app.channel.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RecommendItem;

import app.list.cell.WriteBackListener;
import app.list.item.MediaDataHelper;
import app.netutil.StringUtils;

public class CpItemAdapter extends ChannelBaseAdapter<RecommendItem, CpItemAdapter.CpItemViewHolder> {

    public CpItemAdapter(Context context) {
        super(context, false);
    }

    @Override
    public CpItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id, so the view type passed here must be a
        // layout id.
        return new CpItemViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every position uses this one layout, whatever view type is asked for.
        return R.layout.cp_item_view_holder_layout;
    }

    @Override
    public void bindItemViewHolder(CpItemViewHolder holder, int pos) {
        RecommendItem item = getItemData(pos);
        // A position with no data returns early and keeps what the recycled holder last showed.
        if (item == null) {
            return;
        }
        holder.bind(item, channel, pos);
    }

    /**
     * Holds one cell's views and the strings chosen by the last bind, which stay in the fields
     * until the next bind overwrites them.
     */
    public static class CpItemViewHolder extends RecyclerView.ViewHolder implements WriteBackListener {
        public RoundedAsyncImageView icon;
        public AsyncImageView flag;
        public TextView nick;

        public RecommendItem item;
        public String headIcon;
        public String vipIcon;
        public String title;

        public CpItemViewHolder(View itemView) {
            super(itemView);
            flag = (AsyncImageView) itemView.findViewById(R.id.cp_flag);
            icon = (RoundedAsyncImageView) itemView.findViewById(R.id.cp_icon);
            nick = (TextView) itemView.findViewById(R.id.cp_nick);
        }

        private Context getContext() {
            return itemView.getContext();
        }

        private void bindFlag() {
            if (flag == null) {
                return;
            }
            // A non-empty badge URL is loaded into the flag view, and an empty or null one hides
            // the flag.
            if (!TextUtils.isEmpty(vipIcon)) {
                MediaDataHelper.loadIcon(flag, vipIcon);
            } else {
                flag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceiveWriteBackEvent(ListWriteBackEvent event) {

        }

        public void bind(RecommendItem item, String channel, int pos) {

            // The item is stored before the null check, so binding null clears the stored item but
            // leaves the views unchanged.
            this.item = item;

            if (this.item == null) {
                return;
            }

            // Each branch assigns all three strings, so nothing carries over from the previous
            // item; a footer, for example, always gets an empty badge, which hides the flag.
            String type = item.getType();
            if ("topic".equals(type)) {
                title = item.getTopic() != null ? item.getTopic().getTpname() : "";
                headIcon = item.getTopic() != null ? item.getTopic().getTopicHeadIcon() : "";
                vipIcon = item.getTopic() != null ? item.getTopic().getTopicPropertyIcon() : "";
            } else if ("user".equals(type)) {
                title = item.getUser() != null ? item.getUser().getNick() : "";
                headIcon = item.getUser() != null ? item.getUser().getHead_url() : "";
                vipIcon = item.getUser() != null ? item.getUser().vip_icon : "";
            } else if ("footer".equals(type)) {
                title = item.getFooter() != null ? item.getFooter().getFooterTitle() : "";
                headIcon = item.getFooter() != null ? item.getFooter().getFooterIcon() : "";
                vipIcon = "";
            } else {
                title = "";
                headIcon = "";
                vipIcon = "";
            }
            nick.setText(title);
            loadIcon(headIcon);
            bindFlag();
        }

        private boolean loadIcon(String headIcon) {
            if (icon == null) {
                return false;
            }

            // An empty URL still makes the view visible and requests an empty URL, so the default
            // square avatar replaces the previous cell's image; false marks that no real icon was
            // requested.
            if (StringUtils.isEmpty(headIcon)) {
                icon.setVisibility(View.VISIBLE);
                icon.setUrl("", ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
                return false;
            }
            icon.setVisibility(View.VISIBLE);
            icon.setUrl(headIcon, ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
            return true;
        }


    }

}
