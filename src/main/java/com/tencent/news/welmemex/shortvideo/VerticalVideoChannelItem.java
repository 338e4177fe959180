/*
 * Renders one cell of the two-column vertical short-video channel: cover image, publisher icon,
 * like count, play count and an optional debug reason label. initView inflates the layout and
 * sizes the cell from screen width and channel bar height, and setData binds a given Item in a
 * fixed order. The cover image is bound through a shared renderer that also starts and stops its
 * animation when the list is shown or hidden. Tapping the publisher icon opens that publisher's
 * page using the stored item and the channel from getChannel.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;

import androidx.annotation.Nullable;

import image.cache.DefaultBitmaps;
import g.p.e0.videopage.LikeHelper;
import app.shortvideo.vertical.ItemDividerDecoration;
import app.prefs.AppPreferences;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.VerticalVideoCoverBehavior;
import app.list.item.MediaDataHelper;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.media.player.HomeChannelContentView;
import app.device.ThemeColorApplier;
import app.list.cell.ListScrollListener;
import app.shortvideo.vertical.VideoReportHelper;
import app.vote.VoteCache;
import report.api.click.ClickReporter;

/**
 * List cell that receives list visibility callbacks so the cover renderer can animate only while
 * the list is shown.
 */
public class VerticalVideoChannelItem extends RelativeLayout implements ListScrollListener {

    /**
     * Last item given to setData; the publisher click listener reads it later, so it must stay in
     * step with what is displayed.
     */
    public Item item;

    /**
     * May stay empty; getChannel supplies the fallback when it does.
     */
    public String channel;

    /**
     * Debug-only label that shows the item's recommendation reason.
     */
    public TextView reasonView;

    public AsyncImageView coverView;
    public View maskView;

    public AsyncImageBroderView publisherIcon;

    public TextView bottomUpNumView;

    public IconFontView upIcon;

    public IconFontView playIcon;

    public TextView playNumView;

    public RelativeLayout itemLayout;

    public TextView titleView;

    /**
     * Both sizes are set by resizeLayout and reused to size the mask so that it covers the whole
     * cell.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * Binds the cover image and drives its animation; one instance per cell.
     */
    public final ImageRenderer<Item> listHelper = new VerticalVideoCoverBehavior();

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        listHelper.startAnimation(recyclerView, channel, coverView);
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        listHelper.stopAnimation(recyclerView, channel, coverView);
    }

    /**
     * The remaining list callbacks need no work in this cell.
     */
    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int height) {
    }

    @Override
    public void onListDestroy(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, String channel, int newState) {
    }

    @Override
    public void onListScrollStateIdle(RecyclerView recyclerView, String channel) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, String channel, int dx, int dy) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Item item, String channel) {
        if (item == null) {
            return;
        }
        this.item = item;
        // Channel is stored before bindItem because bindItem calls getChannel, which would fall
        // back or throw on an empty channel.
        this.channel = channel;
        bindItem(item);
        this.titleView.setText(item.getTitle());
        // Without a card the icon is still updated, with an empty URL, so a recycled cell does not
        // keep the previous publisher's image.
        if (item.card != null) {
            setOmData(item.card.getIcon());
        } else {
            setOmData("");
        }
        setLikeNum(item);
        updatePlayInfo(item);
        updateReasonView(item);
    }

    /**
     * Hides the like count and icon when there is no item or no play info; otherwise shows the
     * count from VoteCache and colours both views with one colour when the user has up-voted and
     * another when not.
     */
    public void setLikeNum(Item item) {
        if (item == null || item.getPlayVideoInfo() == null) {
            this.bottomUpNumView.setVisibility(View.GONE);
            this.upIcon.setVisibility(View.GONE);
            return;
        }
        this.bottomUpNumView.setVisibility(View.VISIBLE);
        this.upIcon.setVisibility(View.VISIBLE);
        int voteUpCount = VoteCache.getVoteUpCount(item);
        this.bottomUpNumView.setText(StringUtils.formatCount("" + voteUpCount));
        if (VoteCache.isUpVoted(item)) {
            this.bottomUpNumView.setTextColor(getContext().getResources().getColor(R.color.color_de1c31));
            this.upIcon.setTextColor(getContext().getResources().getColor(R.color.color_de1c31));
            return;
        }
        this.bottomUpNumView.setTextColor(getContext().getResources().getColor(R.color.text_color_ffffff));
        this.upIcon.setTextColor(getContext().getResources().getColor(R.color.text_color_ffffff));
    }

    /**
     * Loads the publisher avatar with the tag bitmap as its default image, then refreshes the mask
     * from the current theme.
     */
    public void setOmData(String url) {
        if (this.publisherIcon != null) {
            Bitmap tagImage = DefaultBitmaps.getTagImage();
            this.publisherIcon.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.publisherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.publisherIcon.setUrl(url, ImageType.SMALL_IMAGE, tagImage);
        }
        setMaskVisible(ThemeManager.getInstance().usesAlternateTheme());
    }

    /**
     * Computes a half-screen cell: width is (screen width - spacing) / 2 and height is (channel
     * bar height - immersive offset - spacing) / 2.
     */
    public void resizeLayout() {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.channel_bar_layout_height);
        int immersiveOffset = 0;
        if (HomeChannelContentView.isInstanceImmersive()) {
            immersiveOffset = dimensionPixelSize / 2;
        }
        // The cast applies before the division, so this is integer division: screen 1080 with
        // spacing 6 gives 1074 / 2 = 537.
        this.itemWidth = (int) ((float) DeviceConfig.getScreenWidth() - ItemDividerDecoration.spacing) / 2;
        // In immersive mode half of the channel bar layout height is subtracted: bar height 2000,
        // dimension 120 and spacing 6 give (2000 - 60 - 6) / 2 = 967.
        this.itemHeight = (HomeChannelContentView.getChannelBarHeight() - immersiveOffset - ItemDividerDecoration.spacing) / 2;
        RelativeLayout relativeLayout = this.itemLayout;
        if (relativeLayout != null) {
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight));
        }
    }

    public VerticalVideoChannelItem(Context context) {
        super(context);
        initView();
    }

    public VerticalVideoChannelItem(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public VerticalVideoChannelItem(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    /**
     * Returns the stored channel when it is non-empty; otherwise returns a fixed short-video
     * channel, except when both debug mode and a debug build are active, where it throws so that
     * the missing channel is noticed.
     */
    public String getChannel() {
        if (!StringUtils.isEmpty((CharSequence) this.channel)) {
            return this.channel;
        } else if (!DeviceConfig.isDebugMode() || !DeviceConfig.isDebugBuild()) {
            return "news_video_child_xiaoshipin";
        } else {
            throw new RuntimeException("小视频列表没给频道！看一下 VerticalVideoChannelItem 里的 mChannel");
        }
    }

    /**
     * Called from every constructor; subclasses override it to inflate a different layout.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.vertical_video_channel_item, this);
        this.coverView = (AsyncImageView) findViewById(R.id.video_cover);
        this.publisherIcon = (AsyncImageBroderView) findViewById(R.id.publisher_icon);
        this.bottomUpNumView = (TextView) findViewById(R.id.bottom_up_num);
        this.upIcon = (IconFontView) findViewById(R.id.short_video_up_icon);
        this.playIcon = (IconFontView) findViewById(R.id.short_video_play_icon);
        this.playNumView = (TextView) findViewById(R.id.short_video_play_num);
        this.itemLayout = (RelativeLayout) findViewById(R.id.vertical_video_item_layout);
        this.titleView = (TextView) findViewById(R.id.video_title);
        this.maskView = findViewById(R.id.mask);
        resizeLayout();
        // Must run after resizeLayout, since it uses the width and height that method computes.
        this.maskView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight));
        this.publisherIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CpInfo cpInfo;
                Item item = VerticalVideoChannelItem.this.item;
                // Opens the publisher page only when the item, its card and the card's chlid are
                // all present; the click itself is reported in every case.
                if (!(item == null || (cpInfo = item.card) == null || TextUtils.isEmpty(cpInfo.chlid))) {
                    CpInfo cpInfo2 = VerticalVideoChannelItem.this.item.card;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("RSS_MEDIA_ITEM", cpInfo2);
                    bundle.putString("RSS_MEDIA_OPEN_FROM", "VerticalVideoDetail");
                    bundle.putString("com.tencent_news_detail_chlid", VerticalVideoChannelItem.this.getChannel());
                    bundle.putString("selected_tab", "om_smallvideo");
                    MediaDataHelper.openCp(VerticalVideoChannelItem.this.getContext(), cpInfo2, VerticalVideoChannelItem.this.getChannel(), "short_video", bundle);
                    VideoReportHelper.reportEvent("channel_person_click", VerticalVideoChannelItem.this.item, VerticalVideoChannelItem.this.getChannel());
                }
                ClickReporter.getInstance().report(view);
            }
        });
    }

    /**
     * Callers pass a non-null item; the play count and icon are hidden when there is no play info.
     */
    private void updatePlayInfo(Item item) {
        if (item.getPlayVideoInfo() != null) {
            this.playNumView.setText(StringUtils.formatDisplayCount("" + LikeHelper.getPlayCountText(item)));
            this.playNumView.setVisibility(View.VISIBLE);
            this.playIcon.setVisibility(View.VISIBLE);
            return;
        }
        this.playNumView.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
    }

    public void setMaskVisible(boolean visible) {
        if (visible) {
            this.maskView.setVisibility(View.VISIBLE);
        } else {
            this.maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses getChannel, so in a debug build an empty channel throws here.
     */
    public void bindItem(Item item) {
        this.listHelper.bindImage(this.coverView, item, getChannel());
    }

    /**
     * Works only in debug mode with the RSS debug preference on; the label is created once, added
     * to this layout and reused, then cleared on each bind so that a recycled cell shows only the
     * current item's reason.
     */
    private void updateReasonView(Item item) {
        if (DeviceConfig.isDebugMode() && AppPreferences.isNeedRssDebug()) {
            if (this.reasonView == null) {
                this.reasonView = new TextView(getContext());
                this.reasonView.setBackgroundResource(R.drawable.bg_timeline_reason);
                // -1 is opaque white; in the layout params below, -1 and -2 are MATCH_PARENT and
                // WRAP_CONTENT.
                this.reasonView.setTextColor(-1);
                this.reasonView.setPadding(30, 15, 30, 15);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 30, 0, 0);
                addView(this.reasonView, layoutParams);
            }
            this.reasonView.setVisibility(View.GONE);
            this.reasonView.setText("");
            String reason = item != null ? item.reasonInfo : "";
            if (!TextUtils.isEmpty(reason)) {
                this.reasonView.setText(reason);
            }
            // The label is shown only when it holds non-empty text; a null or empty reason leaves
            // it hidden.
            if (this.reasonView.getText() == null) {
                this.reasonView.setVisibility(View.GONE);
            } else if (this.reasonView.getText().toString().length() == 0) {
                this.reasonView.setVisibility(View.GONE);
            } else {
                this.reasonView.setVisibility(View.VISIBLE);
            }
            ThemeColorApplier.INSTANCE.whiteTextColor(this.reasonView);
        }
    }
}
