/*
 * Shows two vertical-video cards side by side, filled from the first two entries of an item's news
 * module. init inflates the layout and caches every child view, so it must run before bindItem or
 * any theming. bindItem records the channel key, which decides whether the cards span the full
 * screen or sit inside padding, which colours and sizes apply, and which extras go into intents.
 * It then fills the covers, titles, author rows, like counts and click listeners, and posts
 * exposure reports. Cover clicks open a detail page and author clicks open a guest page. Thumb-up
 * write-back events refresh the counts, and detaching the view cancels the video presenter's load.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.RoundedFrameLayout;

import java.util.List;

import app.article.meta.ActivityRouter;
import app.detail.presenter.VerticalVideoPresenter;
import app.list.item.AbstractListItemView;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.list.item.ModuleNestHelper;
import app.log.upload.UploadLog;
import app.media.player.ItemKeyUtil;
import app.player.detail.anim.ItemTypeUtils;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.shortvideo.vertical.VideoReportHelper;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.videopage.LikeHelper;
import app.vote.VoteCache;
import report.api.click.ClickReporter;
import image.cache.DefaultBitmaps;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.VerticalVideoCoverBehavior;

public class VerticalVideoListItem extends AbstractListItemView {
    /**
     * Tag used when logging an entry list that cannot fill both cards.
     */
    public static final String LOG_TAG = "NewsListItemVerticalVideo";
    public TextView title1, title2;
    public TextView thumbUpCount1, thumbUpCount2;
    public AsyncImageBroderView logo1, logo2;
    public TextView name1, name2;
    public View omLayout;
    public ViewGroup om1, om2;
    public RoundedFrameLayout frame1, frame2;
    public View divider;
    /**
     * Horizontal gap between the two cards: 3 dp converted to pixels once, when the class loads.
     */
    public static final int CARD_GAP = MobileUtil.dpToPx(3);
    public View rootView;
    public View contentRoot;
    public RoundedAsyncImageView cover1Image;
    public RoundedAsyncImageView cover2Image;
    public View playIcon1, playIcon2;
    public View grayBackground1, grayBackground2;
    public RelativeLayout cover1Wrapper;
    public RelativeLayout cover2Wrapper;
    /**
     * Draws both cover images through bindCover.
     */
    public ImageRenderer<Item> itemBinder = new VerticalVideoCoverBehavior();
    /**
     * Only cancelled here; releasePlayer tolerates null.
     */
    public VerticalVideoPresenter videoController;

    public int position;
    /**
     * The two cards' entries are kept after binding so that write-back events can refresh their
     * like counts.
     */
    public Item newsItem1;
    public Item newsItem2;
    /**
     * Both sizes are computed by updateLayout and depend on the screen width and the channel.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * An empty channel key never counts as a video channel. For example, "news_video_main" matches
     * the prefix test, and "news_video_top" also satisfies it.
     */
    private boolean isVideoChannel() {
        if (StringUtils.isEmpty(exposureKeyPrefix)) {
            return false;
        }
        return "news_video_top".equals(exposureKeyPrefix) || exposureKeyPrefix.startsWith("news_video_");
    }

    /**
     * Builds the detail intent from the item, the channel and the list position. It adds extras
     * only when the item routes to the vertical-video activity, then starts the activity and
     * reports the cell click.
     */
    private void openVideoPage(Item item) {

        final Intent detailIntent = ListItemHelper.createDetailIntent(getContext(),
                item, exposureKeyPrefix, "", position);
        if (ActivityRouter.getItemActivityClass(item) == VerticalVideoVideoActivity.class) {
            // hand the video info over to the vertical video page
            releasePlayer();
            Bundle bundle = new Bundle();
            bundle.putString("url", ItemTypeUtils.getItemTag(item));
            bundle.putBoolean("key_from_list", true);
            bundle.putString("com.tencent_news_detail_chlid", exposureKeyPrefix);
            detailIntent.putExtras(bundle);
        }
        // The activity starts for every item, whichever activity it routes to.
        getContext().startActivity(detailIntent);

        BossReporter.reportCellEvent("qqnews_cell_click", exposureKeyPrefix, item);
    }

    private String getChannel() {
        return exposureKeyPrefix;
    }

    /**
     * Returns silently when there is no item or the item has no guest. The source tag passed on
     * depends on the currently selected tab, not on this item's channel.
     */
    private void openGuestPage(Item item) {
        if (item == null) {
            return;
        }
        final GuestInfo guest = GuestUtils.getGuestFromItem(item);
        if (guest == null) {
            return;
        }

        final Bundle extras = new Bundle();
        extras.putString("com.tencent_news_detail_chlid", getChannel());
        extras.putString("RSS_MEDIA_OPEN_FROM", "VerticalVideoDetail");

        String channelId = ItemExposeReporter.getCurrentTab();
        if ("hobby_shop".equals(channelId)) {
            //爱好分享
            MediaDataHelper.openGuestPage(context, guest, getChannel(),
                    "om_enjoyshow", extras);
        } else {
            //普通短视频
            MediaDataHelper.openGuestPage(context, guest, getChannel(),
                    "om_smallvideo", extras);
        }

        VideoReportHelper.reportEvent("channel_person_click", item, getChannel());
    }

    /**
     * Computes the card width from the screen width, using integer division. Example with a 1080
     * px screen, 30 px list padding and a 9 px gap: the padded case gives (1080-60-9)/2 = 505, and
     * the video channel gives (1080-9)/2 = 535. The video channel also drops all padding and
     * corner rounding.
     */
    private void updateLayout(boolean isVideo) {

        int padding = MobileUtil.getScreenWidth();
        int horizontalPadding = ListItemHelper.LIST_PADDING_HOR;
        itemWidth = (padding - horizontalPadding * 2 - CARD_GAP) / 2;
        if (isVideo) {
            itemWidth = (MobileUtil.getScreenWidth() - CARD_GAP) / 2;
            contentRoot.setPadding(0, 0, 0, 0);
            cover1Image.setCornerRadius(0f);
            cover2Image.setCornerRadius(0f);
            frame1.setCornerRadius(0f);
            frame2.setCornerRadius(0f);
        } else {
            contentRoot.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
            frame1.setCornerRadius(MobileUtil.getDimensionPixelSize2(R.dimen.D2));
            frame2.setCornerRadius(MobileUtil.getDimensionPixelSize2(R.dimen.D2));
        }
        // covers keep a fixed height to width ratio
        itemHeight = (int) (itemWidth * 1.3387097f);
        // Only heights change, for both wrappers and both covers; widths are left to the layout.
        ViewGroup.LayoutParams rootParams = cover1Wrapper.getLayoutParams();
        ViewGroup.LayoutParams itemParams = cover1Image.getLayoutParams();
        ViewGroup.LayoutParams root2Params = cover2Wrapper.getLayoutParams();
        ViewGroup.LayoutParams item2Params = cover2Image.getLayoutParams();
        itemParams.height = itemHeight;
        root2Params.height = itemHeight;
        rootParams.height = itemHeight;
        item2Params.height = itemHeight;
    }

    /**
     * Called on detach and before opening the vertical-video page.
     */
    private void releasePlayer() {
        if (videoController != null) {
            videoController.cancelLoad();
        }
    }

    public VerticalVideoListItem(Context context) {
        super(context);
    }

    /**
     * Colours follow the alternate theme and the channel recorded by the latest bind. The name
     * colours are set once and then overwritten for video channels, so the override must stay
     * after the defaults.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        title1.setTextColor(Color.parseColor(isNightMode ? "#ffced1d5" : "#ffffff"));
        title2.setTextColor(Color.parseColor(isNightMode ? "#ffced1d5" : "#ffffff"));
        name1.setTextColor(Color.parseColor(isNightMode ? "#ffffff" : "#848e9c"));
        name2.setTextColor(Color.parseColor(isNightMode ? "#ffffff" : "#848e9c"));
        if (isVideoChannel()) {
            name1.setTextColor(Color.parseColor(isNightMode ? "#ffffff" : "#222222"));
            name2.setTextColor(Color.parseColor(isNightMode ? "#ffffff" : "#222222"));
        }
        thumbUpCount1.setTextColor(Color.parseColor(isNightMode ? "#ffced1d5" : "#ffffff"));
        thumbUpCount2.setTextColor(Color.parseColor(isNightMode ? "#ffced1d5" : "#ffffff"));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        releasePlayer();
    }

    /**
     * Each card is checked on its own, so one event refreshes only the cards whose entry it
     * concerns.
     */
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        if (ListItemHelper.isThumbUpEvent(event, newsItem1)) {
            setThumbUpCount(thumbUpCount1, newsItem1);
        }
        if (ListItemHelper.isThumbUpEvent(event, newsItem2)) {
            setThumbUpCount(thumbUpCount2, newsItem2);
        }
    }

    /**
     * Unchecked cast to the type of the receiving field; a mismatch between the layout's view and
     * the field type throws ClassCastException at the assignment.
     */
    private <T> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    /**
     * Inflates with no parent and does not call super.init. The final updateLayout uses whatever
     * channel key is set at this point, and bindItem recomputes the layout once the key is known.
     */
    @Override
    public void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        omLayout = findView(com.tencent.news.R.id.layoutOM);
        contentRoot = findView(com.tencent.news.R.id.news_list_item_vertical_video_root);
        cover1Wrapper = findView(com.tencent.news.R.id.layoutCover1Wrapper);
        cover1Image = findView(com.tencent.news.R.id.imgCover1);
        cover1Image.setCornerRadius(R.dimen.D2);
        title1 = findView(com.tencent.news.R.id.tvTitle1);
        thumbUpCount1 = findView(com.tencent.news.R.id.tvThumbUpCount1);
        logo1 = findView(com.tencent.news.R.id.imgLogo1);
        name1 = findView(com.tencent.news.R.id.tvName1);
        grayBackground1 = findView(com.tencent.news.R.id.grayBackground1);
        om1 = findView(com.tencent.news.R.id.om1);
        playIcon1 = findView(com.tencent.news.R.id.video_play_normal1);
        cover2Wrapper = findView(com.tencent.news.R.id.layoutCover2Wrapper);
        cover2Image = findView(com.tencent.news.R.id.imgCover2);
        cover2Image.setCornerRadius(R.dimen.D2);
        title2 = findView(com.tencent.news.R.id.tvTitle2);
        thumbUpCount2 = findView(com.tencent.news.R.id.tvThumbUpCount2);
        logo2 = findView(com.tencent.news.R.id.imgLogo2);
        name2 = findView(com.tencent.news.R.id.tvName2);
        grayBackground2 = findView(com.tencent.news.R.id.grayBackground2);
        om2 = findView(com.tencent.news.R.id.om2);
        playIcon2 = findView(com.tencent.news.R.id.video_play_normal2);
        frame1 = findView(com.tencent.news.R.id.roundedFrameLayout1);
        frame2 = findView(com.tencent.news.R.id.roundedFrameLayout2);
        divider = findView(com.tencent.news.R.id.divider);
        updateLayout(isVideoChannel());
    }

    /**
     * Clicks are handled by the per-card listeners set in setClickListeners, not by the root view.
     */
    @Override
    public boolean canClickRootView(){
        return false;

    }
    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_vertical_video;
    }

    /**
     * The two cards are fixed views, so no nested RecyclerView is exposed.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    /**
     * A module counts as vertical video exactly when ModuleNestHelper treats it as a progress
     * module; canShow relies on this.
     */
    public static boolean isVerticalVideo(Item item) {
        return ModuleNestHelper.isProgressModule(item);
    }

    @Override
    public boolean canShow(Item item) {
        return isVerticalVideo(item);
    }

    @Override
    public View getView2(){
        return rootView;
    }

    /**
     * Cover drawing is delegated entirely to the behaviour held in itemBinder.
     */
    public void bindCover(AsyncImageView target, Item item){
        itemBinder.bindImage(target, item, "");
    }

    /**
     * Despite the name, this loads the guest's avatar into the small logo view, and only when the
     * item has a guest. The cast requires the logo to sit inside a RelativeLayout. The logo is
     * square: the D25 dimension in video channels and D20 otherwise, with a D12 left margin only
     * in video channels.
     */
    private void loadCover(AsyncImageView imageView, Item item) {
        final GuestInfo guest = GuestUtils.getGuestFromItem(item);
        if (guest != null) {
            final Bitmap defaultBitmap = DefaultBitmaps.getTagImage();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = MobileUtil.getDimensionPixelSize2(isVideoChannel()? R.dimen.D25 :R.dimen.D20);
            params.height = params.width;
            params.leftMargin = isVideoChannel()? MobileUtil.getDimensionPixelSize2(R.dimen.D12) : 0;
            // The default bitmap is centred while loading, and the loaded avatar is
            // centre-cropped.
            imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setUrl(guest.getHead_url(), ImageType.SMALL_IMAGE, defaultBitmap);
        }
    }

    /**
     * Sets the text only on the given view, but applies the text size to both name views: 13 sp in
     * video channels, 11 sp otherwise. Without a guest, the view keeps its previous text.
     */
    private void setNickname(TextView textView, Item item) {
        final GuestInfo guest = GuestUtils.getGuestFromItem(item);
        if (guest != null) {
            textView.setText(guest.getNick());
            name1.setTextSize(isVideoChannel() ? 13 : 11);
            name2.setTextSize(isVideoChannel() ? 13 : 11);
        }
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        logMessage("setItemData() channel:" + StringUtils.nullToEmpty(channel) + "/pos:" + position);

        // The item, channel and position are stored first because isVideoChannel, the click
        // handlers and openVideoPage read them later.
        this.item = item;
        this.exposureKeyPrefix = channel;
        this.position = position;

        Item item1 = null;
        Item item2 = null;

        // A null item or a missing module leaves both entries null. With three or more entries,
        // only the first two are used.
        if (item != null && item.getNewsModule() != null) {
            List<Item> items = item.getNewsModule().getNewslist();
            // Both cards need data, so at least two entries must exist.
            if (!CollectionUtils2.isEmpty(items) && items.size() >= 2) {
                item1 = items.get(0);
                item2 = items.get(1);
            }
        }
        // Stored even when null, so a later write-back event cannot refresh cards from an earlier
        // bind.
        newsItem1 = item1;
        newsItem2 = item2;

        // With fewer than two entries the whole item is hidden, and only the sizing is updated.
        if (item1 == null || item2 == null) {
            UploadLog.logInfoAlt(LOG_TAG,
                    "TL小视频模块的俩视频数据不符合条件");
            ViewUtils.setVisibility(rootView, View.GONE);
            updateLayout(isVideoChannel());
            return;
        }
        ViewUtils.setVisibility(rootView, View.VISIBLE);

        title1.setText(item1.title);
        title2.setText(item2.title);

        bindCover(cover1Image, item1);
        bindCover(cover2Image, item2);

        // Each card's author row is shown only when its entry has a guest. Only then are the
        // avatar and nickname loaded.
        if (GuestUtils.getGuestFromItem(item1) != null) {
            ViewUtils.setVisibility(om1, View.VISIBLE);
            loadCover(logo1, item1);
            setNickname(name1, item1);
        } else {
            ViewUtils.setVisibility(om1, View.GONE);
        }

        if (GuestUtils.getGuestFromItem(item2) != null) {
            ViewUtils.setVisibility(om2, View.VISIBLE);
            loadCover(logo2, item2);
            setNickname(name2, item2);
        } else {
            ViewUtils.setVisibility(om2, View.GONE);
        }

        // The shared author strip is hidden only when neither card shows an author.
        if (!ViewUtils.isVisible(om1) && !ViewUtils.isVisible(om2)) {
            ViewUtils.setVisibility(omLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(omLayout, View.VISIBLE);
        }

        setThumbUpCount(thumbUpCount1, item1);
        setThumbUpCount(thumbUpCount2, item2);
        setClickListeners(item1, item2);
        // Play icons appear only for entries ListItemHelper classes as hobby videos.
        ViewUtils.setVisibility(playIcon1, ListItemHelper.isHobbyVideoItem(item1) ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(playIcon2, ListItemHelper.isHobbyVideoItem(item2) ? View.VISIBLE : View.GONE);

        // Both entries report exposure under the module's list position on every bind.
        ItemExposeReporter.getInstance().newExposeRequest(item1, channel, position).post();
        ItemExposeReporter.getInstance().newExposeRequest(item2, channel, position).post();

        // Runs after the channel is known, so the sizing matches it even when init ran earlier.
        updateLayout(isVideoChannel());
    }

    /**
     * Replaces any listeners from earlier binds with ones holding the current entries. Each cover
     * wrapper opens its video page. Each card's logo, name and author container share one listener
     * that opens that card's guest page. Every click is reported after navigation starts.
     */
    private void setClickListeners(final Item item1, final Item item2) {
        cover1Wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPage(item1);
                ClickReporter.getInstance().report(v);
            }
        });
        cover2Wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPage(item2);
                ClickReporter.getInstance().report(v);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuestPage(item1);
                ClickReporter.getInstance().report(v);
            }
        };
        logo1.setOnClickListener(listener);
        name1.setOnClickListener(listener);
        om1.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuestPage(item2);
                ClickReporter.getInstance().report(v);
            }
        };
        logo2.setOnClickListener(listener);
        name2.setOnClickListener(listener);
        om2.setOnClickListener(listener);
    }

    /**
     * The item must not be null, since isVideoWeiBo is called on it. Weibo-style videos read their
     * count from LikeHelper under the item's key; all others read VoteCache. A count of zero or
     * below hides the view and clears its text, and a positive count is shown through formatCount.
     */
    private void setThumbUpCount(TextView textView, Item item) {
        int count;
        if (item.isVideoWeiBo()){
            count = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item));
        }else {
            count = VoteCache.getVoteUpCount(item);
        }

        textView.setVisibility(count <=  0 ? View.GONE : View.VISIBLE);
        textView.setText(count > 0 ? StringUtils.formatCount("" + count) : "");
    }

    public static void logMessage(String msg) {

    }
}
