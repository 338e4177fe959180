/*
 * Shows related items as cards with a title, an image-count badge and a thumbnail, sized so two
 * fit across the shorter side of the screen. setData only swaps the list, so the caller must
 * notify the RecyclerView. Binding fills the views; a tap opens the item's activity when the host
 * is ImageDetailActivity, passing the tapped item, channel and position, and then marks the item
 * read and reports it. Every bind and every click is also reported to ClickReporter.
 */
package app.image.relate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.imagedetail.ImageDetailActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.article.meta.ActivityRouter;
import app.prefs.NewsReadSp;
import app.report2.BossReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.util.List;

public class RelateImageAdapter extends RecyclerView.Adapter<RelateImageAdapter.ViewHolder> {

    public static final String TAG = "RelateImageAdapter";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OTHER = 1;
    /**
     * Converted from dp once, when the class loads.
     */
    public static final int PADDING_LARGE = DeviceConfig.dpToPx(12);
    public static final int PADDING_SMALL = DeviceConfig.dpToPx(6);
    public Context context;
    public String channel;
    public List<Item> items;
    /**
     * Layout inflated for TYPE_NORMAL cards; changing it affects only views created afterwards.
     */
    public int itemLayoutId = R.layout.image_detail_relate_image_layout_item;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public Item detailItem;

    public RelateImageAdapter(Context context, String channel, Item detailItem) {
        this.context = context;
        initSize();
        this.channel = channel;
        this.detailItem = detailItem;

    }

    /**
     * Uses the smaller of width and height so the size is the same in either orientation. Example:
     * on a 1080 by 2400 screen, with paddings of 36 and 18 px, (1080 - 72 - 36) * 0.5 gives a
     * width of 486.
     */
    private void initSize() {
        // two images per row, between the side margins and the gaps
        itemWidth = (int) ((Math.min(DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight())
                - PADDING_LARGE * 2 - PADDING_SMALL * 2) * 0.5f);
        // The height is a fixed fraction of the width and the cast truncates, so 486 gives 308.
        itemHeight = (int) (itemWidth * 0.63529414F);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * While a list is set, every position gets TYPE_NORMAL; TYPE_OTHER is never returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            return TYPE_NORMAL;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Calls no notify method, so the caller must notify the RecyclerView or it keeps a stale
     * count.
     */
    public void setData(List<Item> items) {

        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == TYPE_NORMAL) {
            itemView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        ViewHolder holder = new ViewHolder(itemView);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Item item = null;
        // With no list or an out-of-range position, item stays null and only the bind report at
        // the end runs.
        if (items != null && position >= 0 && position <= items.size() - 1) {
            item = items.get(position);
        }
        if (item != null && holder != null) {
            if (holder.titleView != null) {
                holder.titleView.setText(item.getTitle());
            }
            if (holder.countView != null) {
                // A missing count becomes 0; the badge is hidden for zero or less so a recycled
                // view does not show an earlier count.
                int count = StringUtils.orDefault(item.getImageCount(), 0);
                if (count > 0) {
                    holder.countView.setText(count + "图");
                    ViewUtils.setCompoundDrawablesSimple(holder.countView, R.drawable.list_item_multi_pic_icon, 4096, 2);
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    holder.countView.setVisibility(View.GONE);
                }
            }
            if (holder.imageView != null) {
                // The size is set on every bind because holders are reused.
                holder.imageView.getLayoutParams().width = itemWidth;
                holder.imageView.getLayoutParams().height = itemHeight;
                final String url = item.getSingleImageUrl();
                holder.imageView.setUrl(url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());

            }
            if (holder.rootView != null) {
                // The listener captures this item and the bound position.
                final Item i = item;
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an ImageDetailActivity host navigates; any other host only reports
                        // the click.
                        if (context instanceof ImageDetailActivity) {
                            Class activityClass = ActivityRouter.getItemActivityClass(i);
                            Intent intent = new Intent(context, activityClass);
                            Bundle bundle = new Bundle();
                            // Links the opened item to the detail item being viewed.
                            if (detailItem != null) {
                                i.setPrev_newsid(detailItem.id);
                            }
                            bundle.putParcelable("com.tencent.news.detail", i);
                            bundle.putString("com.tencent_news_detail_chlid", channel);
                            if (context instanceof ImageDetailActivity) {
                                ImageDetailActivity a = (ImageDetailActivity) context;
                                bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", a.isOffline);
                                bundle.putString("com.tencent.news.newsdetail", a.mTitleText);
                            }
                            bundle.putString("com.tencent_news_list_item", position + "");
                            bundle.putBoolean("is_related_news", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            // Runs after startActivity, so the item is marked read and reported
                            // only when navigation was attempted.
                            NewsReadSp.markItemRead(i);
                            BossReporter.reportCellEvent("qqnews_cell_click", channel, i);
                        }
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
            }
        }
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    public List<Item> getData() {
        return items;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. findViewById gives null for an
     * id the layout lacks, and onBindViewHolder checks each view for null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public AsyncImageView imageView;
        public ViewGroup rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.tencent.R.id.title);
            countView = (TextView) itemView.findViewById(R.id.imageCount);
            imageView = (AsyncImageView) itemView.findViewById(R.id.img);
            rootView = (ViewGroup) itemView.findViewById(R.id.root);
        }
    }
}
