/*
 * Shows the recommended videos after playback ends, as a horizontally paged, optionally looping
 * pager with two videos per page. setData fills the shared items list, which the adapter pages in
 * pairs; page p holds items 2p and 2p+1. The pager's item listener receives a page position,
 * stores it in currentPage, updates the four indicator dots and reports exposure for that page's
 * two items. A tap on either half of a page goes through dispatchItemClick, which adds 0 or 1 to
 * currentPage * 2 to find the item. The replay button notifies its listener and hides the whole
 * view.
 */
package com.tencent.news.ui.videopage.floatvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.widget.nb.recyclerview.RecyclerViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.list.ChannelBaseAdapter;
import app.report2.ItemExposeReporter;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import image.cache.DefaultBitmaps;
import report.api.click.ClickReporter;

import app.function.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 播放完毕，展示的列表推荐，可以左右滑动
 */
public class FloatVideoEndRecommendView extends FrameLayout {
    /**
     * This is the single backing list for the adapter and the click dispatch. setData refills it
     * in place and never replaces it.
     */
    public final List<Item> items = new ArrayList<>();

    /**
     * The layout has exactly four dots, so pages past the fourth get no indicator.
     */
    public final View[] pageIndicators = new View[4];
    /**
     * This is the last page position the pager listener received, and dispatchItemClick uses it to
     * turn a left or right tap into a list index.
     */
    public int currentPage;

    public ItemClickCallback itemClickCallback;
    public OnClickListener replayListener;

    public RecyclerViewPager pager;
    public View replayBtnLayout;

    public String channel;

    public final ChannelBaseAdapter<Item, VideoPairHolder> adapter;

    public FloatVideoEndRecommendView(@NonNull Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.detail_video_end_recommend_view_layout, this, true);

        pager = (RecyclerViewPager) findViewById(R.id.item_pager);

        pageIndicators[0] = findViewById(R.id.page_ind0);
        pageIndicators[1] = findViewById(R.id.page_ind1);
        pageIndicators[2] = findViewById(R.id.page_ind2);
        pageIndicators[3] = findViewById(R.id.page_ind3);

        replayBtnLayout = findViewById(R.id.replay_btn_layout);
        replayBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchReplay();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        adapter = new ChannelBaseAdapter<Item, VideoPairHolder>(getContext(), true) {
            @Override
            public int getDataSize() {
                // Each page holds two items, so an odd item is dropped; for example, 5 items give
                // 2 pages, and the fifth item is never shown.
                return items != null ? items.size() / 2 : 0;
            }

            @Nullable
            @Override
            public Item getItemData(int position) {
                return items != null && items.size() > 0 ? items.get(0) : null;
            }

            @Override
            public VideoPairHolder createItemViewHolder(ViewGroup parent, int layoutId) {
                return new VideoPairHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
            }

            @Override
            public void bindItemViewHolder(VideoPairHolder holder, int position) {
                if (items != null && items.size() >= (position * 2 + 1)) {
                    // Page p binds the items at index 2p and 2p+1.
                    holder.bind(items.get(position * 2), items.get(position * 2 + 1));
                }
            }

            @Override
            public int getLayoutRes(int itemType) {
                return R.layout.detail_video_end_recommend_view_item_layout;
            }
        };

        pager.setAdapter(adapter);
        pager.setOnItemClickListener(new ItemClickListener<Item, Integer, View>() {
            @Override
            public void onItemClick(Item module, Integer position, View itemView) {
                // The position received here is treated as a page index, not an item index.
                currentPage = position;

                // The selected dot is 5 dp square and the others are 3 dp, converted to pixels for
                // the layout params.
                int big = DeviceConfig.dpToPx(5);
                int small = DeviceConfig.dpToPx(3);
                for (int i = 0; i < 4; i++) {
                    boolean selected = i == position;
                    ViewGroup.LayoutParams lp = pageIndicators[i].getLayoutParams();
                    lp.width = selected ? big : small;
                    lp.height = selected ? big : small;

                    pageIndicators[i].setLayoutParams(lp);
                    pageIndicators[i].setBackgroundResource(selected
                            ? R.drawable.detail_video_end_recommend_page_indicator_selected
                            : R.drawable.detail_video_end_recommend_page_indicator_normal);
                }

                // 曝光数据上报
                Item rightItem = CollectionUtils2.get(items, position * 2);
                // Exposure is reported for both items of the page, with list indexes 2p and 2p+1
                // as positions; an item that comes back null is skipped.
                if (rightItem != null) {
                    ItemExposeReporter.getInstance().newImmediateExposeRequest(
                            rightItem, channel, position * 2)
                            .send();
                }
                Item leftItem = CollectionUtils2.get(items, position * 2 + 1);
                if (leftItem != null) {
                    ItemExposeReporter.getInstance().newImmediateExposeRequest(
                            leftItem, channel, position * 2 + 1)
                            .send();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Returning the pager to its start on detach means the next attach does not begin on a
        // stale page.
        if (pager != null) {
            pager.resetToStart();
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置数据源
     *
     * @param items 数据
     */
    public void setData(List<Item> items) {
        // The list is cleared and refilled rather than replaced, because the adapter reads this
        // same final list; passing a null list makes addAll throw.
        this.items.clear();
        this.items.addAll(items);

        // The page count decides which dots are visible; for example, 6 items give 3 pages, so
        // dots 0 to 2 are shown and dot 3 is gone.
        final int size = this.items.size() / 2;
        for (int i = 0; i < pageIndicators.length; i++) {
            pageIndicators[i].setVisibility(
                    i < size ? View.VISIBLE : View.GONE);
        }

        // With zero or one page, looping is turned off and the lone first dot is hidden, since a
        // single dot tells the user nothing.
        if (size < 2) {
            adapter.setLoopEnabled(false);
            pageIndicators[0].setVisibility(View.GONE);
        } else {
            adapter.setLoopEnabled(true);
        }

        adapter.notifyDataSetChanged();

        // This runs after notifyDataSetChanged, so the pager is positioned on the new data.
        pager.scrollToMiddle();
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        itemClickCallback = callback;
    }

    public void setReplayCallback(OnClickListener replayListener) {
        this.replayListener = replayListener;
    }

    private void dispatchItemClick(int relativePos) {
        // For example, on page 2 a tap on the second slot gives index 5; an index outside the list
        // is ignored.
        int direct = currentPage * 2 + relativePos;
        if (direct >= 0 && direct < items.size()) {
            Item item = items.get(direct);
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(item);
            }
        }
    }

    private void dispatchReplay() {
        if (replayListener != null) {
            replayListener.onClick(this);
        }
        // The view hides itself after the listener runs, whether or not a listener was set.
        this.setVisibility(GONE);
    }

    /**
     * Holds one pager page: two video slots whose views share the suffixes 0 and 1, each tapped
     * through dispatchItemClick with its slot number.
     */
    public class VideoPairHolder extends RecyclerView.ViewHolder {
        public View item0;
        public TextView title0;
        public AsyncImageView cover0;
        public TextView duration0;
        public TextView playCount0;
        public View playCountIcon0;

        public View item1;
        public TextView title1;
        public AsyncImageView cover1;
        public TextView duration1;
        public TextView playCount1;
        public View playCountIcon1;

        /**
         * 初始化view
         */
        public VideoPairHolder(View itemView) {
            super(itemView);

            item0 = itemView.findViewById(R.id.video_item0);
            item1 = itemView.findViewById(R.id.video_item1);

            title0 = (TextView) itemView.findViewById(R.id.video_title0);
            cover0 = (AsyncImageView) itemView.findViewById(R.id.video_cover_pic0);
            duration0 = (TextView) itemView.findViewById(R.id.video_duration0);
            playCount0 = (TextView) itemView.findViewById(R.id.video_play_count0);
            playCountIcon0 = itemView.findViewById(R.id.video_play_count_icon0);

            title1 = (TextView) itemView.findViewById(R.id.video_title1);
            cover1 = (AsyncImageView) itemView.findViewById(R.id.video_cover_pic1);
            duration1 = (TextView) itemView.findViewById(R.id.video_duration1);
            playCount1 = (TextView) itemView.findViewById(R.id.video_play_count1);
            playCountIcon1 = itemView.findViewById(R.id.video_play_count_icon1);

            item0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(0);
                    ClickReporter.getInstance().reportClick(v);
                }
            });

            item1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(1);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        /**
         * 将数据绑定的view 上
         *
         * @param item0 第一项
         * @param item1 第二项
         */
        public void bind(Item item0, Item item1) {
            //绑定 第一项
            this.title0.setText(item0.getTitle());
            // Both items must be non-null, since each is dereferenced without a check.
            this.duration0.setText(item0.getVideoDuration());
            bindPlayCount(item0, playCount0, playCountIcon0);
            loadCover(cover0, item0);

            //绑定 第二项
            this.title1.setText(item1.getTitle());
            this.duration1.setText(item1.getVideoDuration());
            bindPlayCount(item1, playCount1, playCountIcon1);
            loadCover(cover1, item1);
        }

        private void bindPlayCount(Item item, TextView playCount, View playCountIcon) {
            String playCountText = getPlayCountText(item);
            // The string "0" is the fallback for a missing or failed count, so the count and its
            // icon become INVISIBLE, which keeps their space in the layout.
            boolean isZero = "0".equals(playCountText);
            playCount.setText(playCountText);
            playCount.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
            playCountIcon.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);

            // 需要展示推荐理由时，在播放数后追加标签和推荐理由
            if (ListItemHelper.isRecommendReasonShown(item)) {
                // The text is built as a space, then the label words joined with no separator,
                // then a space and reasonInfo, and it is shown even when the count is "0"; for
                // example, count "12", labels "A" and "B" and reason "R" give "12 AB R".
                String recommendedWord = " ";
                ListItemLeftBottomLabel[] labelArrays = item.labelList;
                if (labelArrays != null) {
                    for (final ListItemLeftBottomLabel label : labelArrays) {
                        recommendedWord += label.getWord();
                    }
                }
                recommendedWord += " " + item.reasonInfo;
                playCount.setText(playCountText + recommendedWord);
                playCount.setVisibility(View.VISIBLE);
            }
        }

        private String getPlayCountText(Item topItem) {
            String playCountValue = "0";
            try {
                // Any throwable, such as missing video info, leaves the fallback "0".
                playCountValue = StringUtils.formatPlayCount(topItem.getPlayVideoInfo().playcount);
            } catch (Throwable ignored) {

            }
            return playCountValue;
        }

        public void loadCover(AsyncImageView view, Item item) {
            String cover = "";
            // The cover is the first qqnews thumbnail, else the first general thumbnail, else an
            // empty URL; the default list image is passed as the placeholder either way.
            String[] thumbnails = item.getThumbnails_qqnews();
            if (thumbnails != null && thumbnails.length > 0) {
                cover = thumbnails[0];
            }
            if (TextUtils.isEmpty(cover)) {
                thumbnails = item.getThumbnails();
                if (thumbnails != null && thumbnails.length > 0) {
                    cover = thumbnails[0];
                } else {
                    cover = "";
                }
            }

            view.setUrl(cover, ImageType.LIST_IMAGE,
                    DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image));
        }

    }

    /**
     * Receives the item the user tapped, as chosen by dispatchItemClick.
     */
    public interface ItemClickCallback {
        void onItemClick(Item item);
    }

}
