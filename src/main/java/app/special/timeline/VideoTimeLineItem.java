/*
 * Timeline entry for a video, showing a cover, a duration and play counts, and implementing
 * DetailPageView, whose relative top and bottom margins report where the cover sits. It registers
 * with KkSyncCache while finding views and refreshes its counts when the cache reports a change
 * for the bound video id. Cover height is derived from screen width and recomputed on
 * configuration changes.
 */
package app.special.timeline;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.BigVideoItemBottomLayer;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.speciallist.model.EventTimeLine;
import com.tencent.news.video.TNVideoView;

import app.video.channel.list.DetailPageView;
import app.welmemex.KkSyncCache;
import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionListener;
import app.core.lib.util.DeviceConfig;
import g.p.l0.a.netstatus.NetStatusUtils;

public class VideoTimeLineItem extends TimeLineItemBase implements DetailPageView, KkSyncCache.SyncListener, CardLayoutCallback, BigVideoItemBottomLayer.ConfigurationChangedCallback {
    public static final int horPadding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_detail_item_paddinghor);
    /**
     * Shared by every instance and recomputed by refreshVideoSize; for example, a 1080 px screen
     * with 30 px padding gives (1080 - 60) * 0.5660377 = 577 after truncation.
     */
    public static int videoHeight = (int) ((DeviceConfig.getScreenWidth() - horPadding * 2) * 0.5660377f);

    public AsyncImageView coverImage;
    public TNVideoView videoView;
    public ItemActionListener callback;
    public BigVideoItemBottomLayer bottomLayer;
    public static int getVideoHeight() {
        return videoHeight;
    }
    public VideoTimeLineItem(Context context) {
        super(context);
        // The base constructor already ran findViews; this second call repeats the view lookups
        // and the KkSyncCache registration.
        findViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_event_timeline_video_item;
    }

    @Override
    public void findViews() {
        super.findViews();
        bottomLayer = (BigVideoItemBottomLayer) mLayoutView.findViewById(R.id.bottom_layer);
        KkSyncCache.getInstance().addListener(this);
        coverImage = (AsyncImageView) mLayoutView.findViewById(R.id.single_image);
        videoView = (TNVideoView) mLayoutView.findViewById(R.id.tn_video_view);
    }

    public int getParentBottom() {
        // If the layout sits inside a ListItemUnderline, the wrapper's bottom is used; otherwise
        // the layout's own bottom is used, and 0 is returned while there is no layout.
        if (mLayoutView != null) {
            if ((mLayoutView.getParent() != null) && (mLayoutView.getParent() instanceof ListItemUnderline)) {
                ListItemUnderline underline = (ListItemUnderline) mLayoutView.getParent();
                return underline.getBottom();
            }
            return mLayoutView.getBottom();
        }
        return 0;
    }

    public int getParentTop() {
        if (mLayoutView != null) {
            if ((mLayoutView.getParent() != null) && (mLayoutView.getParent() instanceof ListItemUnderline)) {
                ListItemUnderline underline = (ListItemUnderline) mLayoutView.getParent();
                return underline.getTop();
            }
            return mLayoutView.getTop();
        }
        return 0;
    }

    public int getCoverBottom() {
        // Adds the cover's offset within its parent to the row top; for example, a row top of 400
        // and a cover top of 48 give 448.
        return getParentTop() + coverImage.getBottom();
    }

    public int getCoverTop() {
        return getParentTop() + coverImage.getTop();
    }

    @Override
    public int getRelativeBottomMargin() {
        return getCoverBottom();
    }

    @Override
    public int getRelativeTopMargin() {
        return getCoverTop();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // A configuration change can alter screen width, so the cover height is recomputed.
        refreshVideoSize();
    }


    @Override
    public void release() {

    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public Item getItem() {
        return null;
    }

    @Override
    public void setCallback(ItemActionListener listener) {
        callback = listener;
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Visibility is forwarded only when NetStatusUtils.isRoaming() is true; the callback then
        // receives a newly built Item wrapping this entry's video, together with the bound
        // position.
        if (!NetStatusUtils.isRoaming()) {
            return;
        }
        if (callback != null) {
            callback.onItemAction(this, buildItem(), this.mPosition, true, visible);
        }
    }

    @Override
    public void setEnablePlayBtn(boolean enable) {

    }

    @Override
    public TNVideoView getVideoView() {
        return videoView;
    }


    public void refreshVideoSize() {
        videoHeight = (int) ((DeviceConfig.getScreenWidth() - horPadding * 2) * 0.5660377f);
        // Updates the shared static height, then resizes only this item's cover and requests
        // layout.
        coverImage.getLayoutParams().height = videoHeight;
        coverImage.requestLayout();
    }

    @Override
    public void bindData(EventTimeLine item, int pos) {
        super.bindData(item, pos);
        // super.bindData has already handled a null item by showing empty text; the video parts
        // need a non-null item.
        if (item == null) return;
        coverImage.setUrl(item.getVideo().getImg(), ImageType.LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
        String text = item.getVideo().getDuration();
        logInfo("视频时长：%s", text);
        bottomLayer.setData("", text);
        int vipVideoNum = KkSyncCache.getInstance().getVideoNum(item.getVideo().getVid());
        // 缓存的播放数小于预置播放数时，用预置数据进行更新
        String viewCount = KkSyncCache.getInstance().getPlayCountText(item.getVideo().getVid());
        String playcount = item.getVideo().playcount;
        int finalViewCount = 0;
        int predictCount = 0;
        // Counts that are null or fail to parse stay 0. If the cached count is lower than the
        // preset playcount, the cache is raised to the preset and the preset is shown: cached 120
        // with preset 300 displays 300, while cached 450 with preset 300 keeps 450.
        try {
            finalViewCount = Integer.valueOf(viewCount);
        } catch (Throwable e) {

        }
        try {
            predictCount = Integer.valueOf(playcount);
        } catch (Throwable e) {

        }
        if (finalViewCount < predictCount) {
            KkSyncCache.getInstance().setViewCount(item.getVideo().getVid(), Integer.valueOf(playcount));
            viewCount = playcount;
        }
        // The VIP count is shown as its decimal string.
        bottomLayer.setPlayVideoNum(viewCount, vipVideoNum + "");
        bottomLayer.setVideoConfigurationChangedCallback(this);
        applyTheme();
    }

    public static void logInfo(String format, Object... args) {
    }

    @Override
    public void onSyncChanged(String vid, String play, int vipSvip, Object extraObj) {
        refreshPlayCount(vid, play, vipSvip, extraObj);
    }

    @Override
    public void refreshPlayCount(String vid, String play, int vipSvip, Object extraObj) {
        if (bottomLayer != null && mTimeLine != null) {
            // Change events for other videos are ignored; only the bound video's counts are
            // re-read from the cache and shown.
            if (TextUtils.equals(mTimeLine.getVideo().vid, vid)) {
                String viewCount = KkSyncCache.getInstance().getPlayCountText(vid);
                bottomLayer.setData(KkSyncCache.getInstance().getViewCountText(vid), null);
                int page_vipVideoNum = KkSyncCache.getInstance().getVideoNum(mTimeLine.getVideo().vid);
                bottomLayer.setPlayVideoNum(viewCount, page_vipVideoNum + "");
            }
        }
    }

    @Override
    public String getNewsId() {
        return null;
    }
}
