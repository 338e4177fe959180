/*
 * Renders a full-width card with a title row and a horizontally scrolling strip of media channels
 * that ends in a footer tile. The outer holder sends taps on the title row and on the footer to
 * the same openBoutiqueList route. Taps on media rows reach MediaDataHelper.openMedia through the
 * ItemClickListener it installs on MediaAdapter. onBindData hands the item's media list to the
 * adapter, whose onBindViewHolder fills each row, sets its margins, attaches a click listener,
 * colors it and sends an exposure report. Clicks on the title row, the footer and a media row with
 * a channel each send a BossReportBuilder event before navigating.
 */
package boutique.item.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import app.cache.UserFocusCache;
import app.bridge.RouterBridgeHolder;
import news.jump.ItemDetailJump;
import app.list.holder.ItemViewHolder;
import app.valtalio.BossReportBuilder;
import preview.exclusive.card.ExclusiveBoutiqueItem;
import app.list.item.MediaDataHelper;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.TouchAreas;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import app.callback.ItemClickListener;

import java.util.List;

/**
 * 精品
 */
public class BoutiqueViewHolder extends ItemViewHolder<ExclusiveBoutiqueItem> {
    public static final String TAG = "ExclusiveBoutiqueViewHolder";

    /**
     * Both keys are logged under "from" on the same "exclusive_boutique_all_click" event, so the
     * title-row entry and the footer entry into the list can be told apart.
     */
    public static final String FROM_ALL_KEY = "goto_boutique_page_from_all";
    public static final String FROM_FOOTER_KEY = "goto_boutique_page_from_footer";

    public ImageView iconView;

    public TextView titleView;

    public TextView allView;

    public ImageView allIconView;

    public View titleAllPart;

    public BaseHorizontalRecyclerView mediaList;

    public LinearLayoutManager layoutManager;

    public MediaAdapter adapter;

    public BoutiqueViewHolder(View itemView) {
        super(itemView);

        iconView = (ImageView) itemView.findViewById(R.id.boutique_icon);
        titleView = (TextView) itemView.findViewById(R.id.boutique_title);
        allView = (TextView) itemView.findViewById(R.id.boutique_all);
        allIconView = (ImageView) itemView.findViewById(R.id.boutique_all_icon);

        titleAllPart = itemView.findViewById(R.id.boutique_title_all_part);
        // Grows the tap area of the title row by the D5 dimension, so taps slightly outside its
        // bounds still count.
        TouchAreas.expandTouchAreaByDimen(titleAllPart, com.tencent.R.dimen.D5);

        titleAllPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BossReportBuilder("exclusive_boutique_all_click")
                        .log("from", FROM_ALL_KEY).send();

                // Order here is event first, then navigation, then the ClickReporter report on the
                // tapped view.
                openBoutiqueList();
                ClickReporter.getInstance().report(v);
            }
        });

        mediaList = (BaseHorizontalRecyclerView) itemView.findViewById(R.id.media_list);
        mediaList.setNeedInterceptHorizontally(true);

        layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        mediaList.setLayoutManager(layoutManager);

        // One listener serves both row types and tells them apart by view type, not by position.
        adapter = new MediaAdapter(itemView.getContext()).setItemClickListener(new ItemClickListener<MediaViewHolder, MediaDataWrapper, Integer>() {
            @Override
            public void onItemClick(MediaViewHolder viewHolder, MediaDataWrapper item, Integer position) {
                // getItemViewType returns layout resource IDs, so comparing against the footer
                // layout identifies the footer row, which is always bound with a null item.
                if (viewHolder.getItemViewType() == R.layout.exclusive_boutique_media_item_footer) {

                    BossReportBuilder bossReportBuilder = new BossReportBuilder("exclusive_boutique_all_click");
                    bossReportBuilder.log("from", FROM_FOOTER_KEY);
                    bossReportBuilder.send();

                    openBoutiqueList();
                } else if (item != null && item.cp != null) {

                    // Reached only when the row has a wrapper with a non-null cp; other rows do
                    // nothing here. The index logged is the adapter position captured at bind
                    // time, so the third media row logs 2.
                    BossReportBuilder bossReportBuilder = new BossReportBuilder("exclusive_boutique_click");
                    bossReportBuilder.log("chlid", item.cp.getChlid());
                    bossReportBuilder.log("chlname", item.cp.getChlname());
                    bossReportBuilder.log("index", position);
                    bossReportBuilder.send();

                    MediaDataHelper.openMedia(itemView.getContext(), item, "news_news_orignal", "");
                }
            }
        });
        mediaList.setAdapter(adapter);
    }

    /**
     * Builds the jump from this card's own bound item, channel and position rather than from any
     * single media row, so the title row and the footer open the same page.
     */
    private void openBoutiqueList() {
        RouterBridgeHolder.getBridge()
                .open(ActivityRouteKey.newsItem, new ItemDetailJump(getContext(), getDataHolder().getItem(), getDataHolder().getChannel(), "", getDataHolder().getPosition(), ""), null);
    }

    @Override
    public void onBindData(ExclusiveBoutiqueItem data) {
        // In a staggered grid this makes the card span every column instead of sitting in one.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }

        // Text sizes are reapplied on each bind, so a changed text-size setting shows up when the
        // card is rebound.
        CustomTextView.refreshTextSize(getContext(), titleView, com.tencent.R.dimen.S13);
        CustomTextView.refreshTextSize(getContext(), allView, com.tencent.R.dimen.S12);

        // A null item or an empty media list hides the whole strip. Otherwise the adapter gets the
        // list reference itself.
        if (data.getItem() == null || CollectionUtils2.isEmpty(data.getItem().getMediaDataList())) {
            mediaList.setVisibility(View.GONE);
        } else {
            mediaList.setVisibility(View.VISIBLE);
            adapter.setData(data.getItem().getMediaDataList());
        }
    }

    @Override
    public void onApplyTheme(Context context, ExclusiveBoutiqueItem data, ThemeManager manager) {
        manager.setViewBackgroundColor(context, itemView, R.color.exclusive_boutique_bg_color);
        manager.setTextColorForMode(titleView, R.color.color_111111, R.color.color_111111);
        manager.setTextColorForMode(allView, R.color.color_161a24, R.color.color_161a24);

        manager.setImageDrawable(context, allIconView, R.drawable.exclusive_boutique_right_icon);
        manager.setImageDrawable(context, iconView, R.drawable.exclusive_boutique_icon);
        // Rebinding the child rows lets applyFooterTheme recolor them. It also runs
        // onBindViewHolder again, which resends exposure events.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

    /**
     * A single holder type serves both the media layout and the footer layout. Fields for views
     * that the inflated layout lacks stay null, which is why later code null-checks them.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public RoundedAsyncImageView mediaIcon;

        public TextView mediaName;
        public TextView mediaStatus;

        public View moreIcon;
        public ImageView moreTopIcon;
        public TextView moreText;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            mediaIcon = (RoundedAsyncImageView) itemView.findViewById(R.id.media_icon);
            mediaName = (TextView) itemView.findViewById(R.id.media_name);
            mediaStatus = (TextView) itemView.findViewById(R.id.media_status);

            moreIcon = itemView.findViewById(R.id.more_media_icon);
            moreTopIcon = (ImageView) itemView.findViewById(R.id.more_media_top_icon);
            moreText = (TextView) itemView.findViewById(R.id.more_media_text);

        }
    }

    public static class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

        /**
         * Null until setData is called, and counted as zero rows by getDataCount.
         */
        public List<MediaDataWrapper> data;

        public Context context;

        /**
         * Both pixel sizes are read once when the adapter is built and reused for every row's
         * margins.
         */
        public final int smallSpacing = DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D2p5);
        public final int largeSpacing = DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D12);

        public ItemClickListener<MediaViewHolder, MediaDataWrapper, Integer> itemClickListener;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        private int getDataCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public int getItemCount() {
            // one extra slot for the footer
            return getDataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return R.layout.exclusive_boutique_media_item_footer;
            }

            return R.layout.exclusive_boutique_media_item;
        }

        /**
         * Stores the caller's list reference without notifying the RecyclerView, and returns this
         * so calls can chain.
         */
        public MediaAdapter setData(List<MediaDataWrapper> _data) {
            data = _data;
            return this;
        }

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout resource ID, so it is inflated directly, not attached to the
            // parent.
            return new MediaViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }

        public MediaAdapter setItemClickListener(ItemClickListener<MediaViewHolder, MediaDataWrapper, Integer> _itemClickListener) {
            itemClickListener = _itemClickListener;
            return this;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            // Positions below the data count are media rows, and the single remaining position is
            // the footer.
            if (position < getDataCount()) {
                MediaDataWrapper wrapper = data.get(position);
                // Without a cp the avatar, name and status are cleared, so a recycled row shows
                // nothing left over from earlier data.
                if (wrapper.cp != null) {
                    MediaDataHelper.loadAvatar(holder.mediaIcon, wrapper.cp.getThumbnailOrIcon(), false);

                    ViewUtils.setText(holder.mediaName, wrapper.cp.getChlname());
                    CustomTextView.refreshTextSize(context, holder.mediaName, com.tencent.R.dimen.S12);

                    // The current time is passed in seconds, the unit isWithinDay compares in.
                    bindStatus(wrapper, holder, System.currentTimeMillis() / 1000);
                    // Sent on every bind, so scrolling a row back into view or a theme refresh
                    // reports its exposure again.
                    BossReportBuilder bossReportBuilder = new BossReportBuilder("exclusive_boutique_exposure");
                    bossReportBuilder.log("chlid", wrapper.cp.getChlid());
                    bossReportBuilder.log("chlname", wrapper.cp.getChlname());
                    bossReportBuilder.log("index", position);
                    bossReportBuilder.send();
                } else {
                    MediaDataHelper.loadAvatar(holder.mediaIcon, null, false);
                    ViewUtils.setText(holder.mediaName, "");
                    if (holder.mediaStatus != null) {
                        holder.mediaStatus.setVisibility(View.GONE);
                    }
                }
                // The listener is bound even when cp is null, but the outer click handler ignores
                // such rows.
                bindClickListener(holder, wrapper, position);

                // The first media row uses largeSpacing for flag 4096 and the footer uses it for
                // flag 16. Every other flag and row uses smallSpacing.
                if (position == 0) {
                    ViewUtils.setMarginsByFlags(holder.itemView, 4096, largeSpacing);
                    ViewUtils.setMarginsByFlags(holder.itemView, 16, smallSpacing);
                } else {
                    ViewUtils.setMarginsByFlags(holder.itemView, 4096, smallSpacing);
                    ViewUtils.setMarginsByFlags(holder.itemView, 16, smallSpacing);
                }
            } else {
                CustomTextView.refreshTextSize(context, holder.moreText, com.tencent.R.dimen.S11);

                ViewUtils.setMarginsByFlags(holder.itemView, 4096, smallSpacing);
                ViewUtils.setMarginsByFlags(holder.itemView, 16, largeSpacing);

                // The footer passes a null wrapper, and the outer listener recognises it by its
                // view type.
                bindClickListener(holder, null, position);
            }

            applyFooterTheme(holder);

            ClickReporter.getInstance().report(holder, position, getItemId(position));
        }

        /**
         * Each bind replaces the row's listener with one that holds this bind's holder, wrapper
         * and position. It is wrapped in ClickUtils.singleTriggerProxy with 1000.
         */
        private void bindClickListener(@NonNull MediaViewHolder holder, MediaDataWrapper wrapper, int position) {
            if (holder == null) {
                return;
            }

            holder.itemView.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If no listener was set, a tap only reaches ClickReporter.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder, wrapper, position);
                    }
                    ClickReporter.getInstance().report(v);
                }
            }, 1000));
        }

        /**
         * Runs for media rows and the footer alike and sets whichever of the five views the holder
         * has. Both theme states set the same colors and drawables.
         */
        private void applyFooterTheme(@NonNull MediaViewHolder holder) {
            if (!ThemeManager.getInstance().usesAlternateTheme()) {
                if (holder.mediaStatus != null) {
                    holder.mediaStatus.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_ffffff));
                }
                if (holder.mediaName != null) {
                    holder.mediaName.setTextColor(context.getResources().getColor(R.color.color_161a24));
                }
                if (holder.moreIcon != null) {
                    holder.moreIcon.setBackgroundResource(R.drawable.shape_exclusive_boutique_more);
                }
                if (holder.moreTopIcon != null) {
                    holder.moreTopIcon.setImageResource(R.drawable.exclusive_boutique_footer);
                }
                if (holder.moreText != null) {
                    holder.moreText.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_ffffff));
                }

            } else {
                if (holder.mediaStatus != null) {
                    holder.mediaStatus.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_ffffff));
                }
                if (holder.mediaName != null) {
                    holder.mediaName.setTextColor(context.getResources().getColor(R.color.color_161a24));
                }
                if (holder.moreIcon != null) {
                    holder.moreIcon.setBackgroundResource(R.drawable.shape_exclusive_boutique_more);
                }
                if (holder.moreTopIcon != null) {
                    holder.moreTopIcon.setImageResource(R.drawable.exclusive_boutique_footer);
                }
                if (holder.moreText != null) {
                    holder.moreText.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_ffffff));
                }
            }
        }

        private void bindStatus(MediaDataWrapper wrapper, @NonNull MediaViewHolder holder, long now) {
            // Returns early for rows without channel data and for holders whose layout has no
            // status view.
            if (wrapper == null || wrapper.cp == null || holder == null || holder.mediaStatus == null) {
                return;
            }

            // A missing or unparseable last-update value becomes 0.
            long lastArtUpdate = StringUtils.parseLongOrDefault(wrapper.cp.getLastArtUpdate(), 0);
            boolean isNew = isWithinDay(lastArtUpdate, now);

            // The status label shows only for subscribed channels, and isNew picks the "new"
            // wording over the plain one. Unsubscribed channels hide the label.
            if (UserFocusCache.getInstance().isSubscribed(wrapper.cp.getChannelId())) {
                holder.mediaStatus.setVisibility(View.VISIBLE);

                if (isNew) {
                    holder.mediaStatus.setText(context.getResources().getString(R.string.exclusive_boutique_status_sub_new));
                } else {
                    holder.mediaStatus.setText(context.getResources().getString(R.string.exclusive_boutique_status_sub));
                }
            } else {
                holder.mediaStatus.setVisibility(View.GONE);
            }

            CustomTextView.refreshTextSize(context, holder.mediaStatus, com.tencent.R.dimen.S11);
        }


        /**
         * Passes both times and 86400, one day in seconds, to DateUtils2.isInRange. now arrives in
         * seconds from bindStatus, so timestamp is compared in seconds too.
         */
        private boolean isWithinDay(long timestamp, long now) {
            return DateUtils2.isInRange(timestamp, now, 86400L);
        }
    }
}
