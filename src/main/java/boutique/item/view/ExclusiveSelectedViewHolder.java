/*
 * Shows a full-width module of video items in a looping pager and plays one video at a time in a
 * single shared container, which is moved into whichever page is current. Binding loads the item
 * list into the adapter and registers the holder in the static map by module key, so
 * stopVideoByKey can release its video from elsewhere. Choosing a page or reattaching to the
 * window calls switchVideoItem, which sets the item's cover at once and, after a one-second delay,
 * moves the container into the matching page. The list visibility and window callbacks cancel or
 * repost that delayed task and pause, resume or stop the container, while the layout manager state
 * is saved on detach and restored on attach.
 */
package boutique.item.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.widget.nb.recyclerview.RecyclerViewPager;
import com.tencent.news.widget.nb.recyclerview.RecyclerViewPagerSnapHelper;
import com.tencent.news.widget.nb.view.ExclusiveRecyclerPagerVideoContainer;
import com.tencent.news.widget.nb.view.ExclusiveVideoRecyclerPagerItem;

import app.channel.list.ChannelBaseAdapter;
import app.channel.list.ExclusiveVideoAdapter;
import app.exclusive.channel.ExclusiveReporter;
import app.list.cell.BaseViewHolder;
import app.log.upload.UploadLog;
import app.report2.ItemExposeReporter;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import rx.functions.Action3;
import app.callback.ItemClickListener2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ExclusiveSelectedViewHolder extends BaseViewHolder<ExclusiveSelectedItem> {

    // Holders by module key, so a module's video can be stopped from outside
    public static HashMap<String, WeakReference<ExclusiveSelectedViewHolder>> holders = new HashMap<>();

    /**
     * One container is shared by every page, so it is always removed from its old parent before it
     * is added to a new one.
     */
    public ExclusiveRecyclerPagerVideoContainer videoContainer;

    public static final String TAG = "ExclusiveSelectedViewHolder";

    public String moduleKey;

    public RecyclerViewPager pager;

    public ChannelBaseAdapter<Item, ExclusiveVideoAdapter.ExclusiveVideoViewHolder> adapter;
    /**
     * The pending task stays set until it finds its page, so onListShow can post it again; window
     * detach clears it.
     */
    public Runnable switchRunnable;

    /**
     * Saved in onDetachedFromWindow and restored in onAttachedToWindow, so the pager keeps its
     * scroll place across a detach.
     */
    public Parcelable pagerState;

    /**
     * Computed once when the class loads: screen width less the horizontal padding on both sides,
     * e.g. 1080 - 2 * 30 = 1020 pixels.
     */
    public static final int itemWidth = DeviceConfig.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor) * 2;

    /**
     * Adapter index of the page whose video is shown; updateAdapterData resets it to 0.
     */
    public int currentPosition = 0;

    /**
     * Set when an item opens its detail page, so the next onListShow refreshes the container
     * before resuming it.
     */
    public boolean needsVideoResume;

    public ExclusiveSelectedViewHolder(View view) {
        super(view);
        // Runs before any bind, because the pager listeners and switchVideoItem use videoContainer
        // without a null check.
        initVideoContainer();
    }

    @Override
    public void onListHide(RecyclerView parent, String pageId) {
        super.onListHide(parent, pageId);
        // Cancelling the pending switch keeps the container out of the pager while the list is
        // hidden.
        if (switchRunnable != null) Application.getInstance().cancelRunnableOnUIThread(switchRunnable);
        if (videoContainer != null) videoContainer.pause();

    }

    @Override
    public void onListShow(RecyclerView parent, String pageId) {
        super.onListShow(parent, pageId);
        if (switchRunnable != null) {
            // Cancelling first means at most one copy of the task is queued; it then gets another
            // second to find its page.
            Application.getInstance().cancelRunnableOnUIThread(switchRunnable);
            Application.getInstance().runOnUIThreadDelay(this.switchRunnable, 1000L);
        }
        if (needsVideoResume) {
            needsVideoResume = false;
            if (videoContainer != null) videoContainer.refresh();
        }
        if (videoContainer != null) videoContainer.resume();
    }

    private void setupPager() {
        this.adapter = new ExclusiveVideoAdapter(getContext(), true).setClickHandler(new ItemClickListener2<Item, View, Integer, Integer>() {
            @Override
            public void onItemClick(Item item, View view, Integer position, Integer clickPosition) {
                if (item == null) return;
                Intent intent = ListItemHelper.createDetailIntent(getContext(), item, moduleKey, DeviceConfig.getAppName(), position);
                // Set before the detail page starts, so returning to the list makes onListShow
                // refresh the video.
                needsVideoResume = true;
                ListItemHelper.startActivitySafely(getContext(), intent);
                ExclusiveReporter.reportNewsClick(item);
            }
        });

        pager = (RecyclerViewPager) itemView.findViewById(R.id.infinite_recycler_view_pager);
        pager.setPagerGravity(RecyclerViewPagerSnapHelper.PagerGravity.CENTER);
        pager.setFlingEnabled(false)
                .setItemClickListener(new Action3<Item, Integer, View>() {
                    @Override
                    public void call(Item item, Integer extra, View itemView) {
                        // A click on the page already shown is ignored, so its video is not
                        // switched again.
                        if (extra.equals(currentPosition)) return;
                        currentPosition = extra;
                        switchVideoItem(item);
                    }
                }).setPageListener(new RecyclerViewPager.WindowListener() {
            @Override
            public void onAttachedToWindow() {
                if (pager != null && pager.getLayoutManager() != null) {
                    // Restores the scroll place saved at the last detach, then shows the video of
                    // currentPosition again, since detach stopped it.
                    pager.getLayoutManager().onRestoreInstanceState(pagerState);
                }
                switchVideoItem(adapter.getItemData(currentPosition));
            }

            @Override
            public void onDetachedFromWindow() {
                if (switchRunnable != null) {
                    Application.getInstance().cancelRunnableOnUIThread(switchRunnable);
                    // Nulled so onListShow does not repost a switch meant for the detached pager.
                    switchRunnable = null;
                }
                if (videoContainer != null) videoContainer.stop();
                if (pager != null && pager.getLayoutManager() != null) {
                    pagerState = pager.getLayoutManager().onSaveInstanceState();
                }
            }
        }).setAdapter(adapter);
    }

    private void initVideoContainer() {
        videoContainer = new ExclusiveRecyclerPagerVideoContainer(getContext());
        setupPager();
    }

    @Override
    public void onBindData(ExclusiveSelectedItem item) {

        // Makes the module span every column when it sits in a staggered grid.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }

        // The key is fixed, so every holder bound here shares one entry in holders, and the last
        // one bound is what stopVideoByKey reaches.
        bindModule(item.getNewsList(), "news_news_orignal", item.getPosition());
    }

    @Override
    public void onApplyTheme(Context context, ExclusiveSelectedItem data, ThemeManager themeManager) {
        themeManager.setViewBackgroundColorForMode(itemView, R.color.global_list_item_background_color, R.color.global_list_item_background_color);
        // Rebinds every page after the background is set.
        adapter.notifyDataSetChanged();
    }

    private void switchVideoItem(Item item) {
        if (item == null) {
            UploadLog.logWarning(TAG, "switchVideo item is null");
            return;
        }
        // Takes the container out of the previous page and stops it before the new cover is set.
        if (videoContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
            videoContainer.stop();
        }

        if (switchRunnable != null) {
            Application.getInstance().cancelRunnableOnUIThread(switchRunnable);
        }

        videoContainer.setCover(item);
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                View targetViewCache = null;
                // Searches the attached pages for the one whose data tag is this exact Item
                // instance (compared by identity, not equals) and takes its top part as the host.
                if (pager != null && pager.getChildCount() > 0) {
                    int size = pager.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View child = pager.getChildAt(i);
                        if (child instanceof ExclusiveVideoRecyclerPagerItem) {
                            if(child.getTag(R.id.exclusive_video_recycler_data) instanceof Item) {
                                if((Item)child.getTag(R.id.exclusive_video_recycler_data)==item){
                                    targetViewCache = child.findViewById(R.id.exclusive_selected_top_part);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (videoContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
                }
                // If no page matched or the top part is not a RelativeLayout, nothing is added and
                // switchRunnable stays set for a later retry.
                if(targetViewCache instanceof RelativeLayout) {
                    ((RelativeLayout) targetViewCache).addView(videoContainer, targetViewCache.getWidth(), targetViewCache.getHeight());
                    videoContainer.onDestroy();
                    videoContainer.setItem2(item);
                    switchRunnable = null;
                }
            }
        };
        // Posted only when the reporter's current channel equals the key this module binds under;
        // otherwise it waits in switchRunnable until onListShow posts it.
        if("news_news_orignal".equals(ItemExposeReporter.currentChannel))Application.getInstance().runOnUIThreadDelay(switchRunnable, 1000L);
    }

    public void bindModule(List<Item> list, String moduleKey, int position) {
        this.moduleKey = moduleKey;
        // A null or empty list keeps the adapter's earlier data and only logs a warning; the
        // holder is still registered.
        if (!CollectionUtils2.isEmpty(list)) {
            updateAdapterData(list);
        } else {
            UploadLog.logWarning(TAG, "module has no data");
        }

        if (!StringUtils.isEmpty(moduleKey)) {
            holders.put(moduleKey, new WeakReference<>(ExclusiveSelectedViewHolder.this));
        }
    }

    private void updateAdapterData(List<Item> list) {
        if (adapter == null) return;
        // When adapter.hideMedal() is non-null and equal to the new list, the rebind is skipped,
        // so position and scroll are kept.
        if (adapter.hideMedal() != null && adapter.hideMedal().equals(list)) {
            return;
        }
        // Looping is off for a single item and on for two or more.
        if (list.size() == 1) {
            adapter.setLoopEnabled(false);
        } else {
            adapter.setLoopEnabled(true);
        }
        // The data is set and notified before scrollToMiddle, so the scroll works on the new item
        // count.
        currentPosition = 0;
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        pager.scrollToMiddle();
    }

    private void stopVideo() {
        if (this.videoContainer != null) {
            // Uses release, unlike the stop and pause calls in the list and window callbacks.
            this.videoContainer.release();
        }
    }

    public static void stopVideoByKey(String channelKey) {
        // An unknown key or a collected holder does nothing.
        WeakReference<ExclusiveSelectedViewHolder> exclusiveSelectedViewHolderWeakReference = holders.get(channelKey);
        if (exclusiveSelectedViewHolderWeakReference != null) {
            ExclusiveSelectedViewHolder exclusiveSelectedViewHolder = exclusiveSelectedViewHolderWeakReference.get();
            if (exclusiveSelectedViewHolder != null) {
                exclusiveSelectedViewHolder.stopVideo();
            }
        }
    }
}
