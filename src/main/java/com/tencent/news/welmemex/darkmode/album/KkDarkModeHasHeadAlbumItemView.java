/*
 * Shows a dark-mode album cell whose first row carries one of two headers: a media section when
 * the item calls for media content, or an album header with a title and a video count. setData
 * picks which header is visible, only for index 0, then recolours through refreshViews.
 * getRelativeTopMargin reads the same visibility to push the first row's top below whichever
 * header shows. The views that setData and refreshViews use are looked up in initView.
 */
package com.tencent.news.welmemex.darkmode.album;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemViewWithHeader;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;

import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.channel.list.RecommendHost;
import app.player.detail.anim.PlayerLayoutHelper;
import app.news.list.item.MediaSectionHolder;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

public class KkDarkModeHasHeadAlbumItemView extends WelmeMexDetailDarkModeItemViewWithHeader {

    public View albumHeaderParent;
    public TextView albumHeadTitle;
    public TextView albumCountText;
    public View dividerLine;

    public View mediaSectionWrapper;

    public MediaSectionHolder mediaSectionHelper;

    /**
     * Fixed pixel height of the media header: channel bar height plus album header height, read
     * once when the class loads.
     */
    public static final int HEADER_HEIGHT = DeviceConfig.getDimensionPixelSize(R.dimen.channel_bar_layout_height) + DeviceConfig.getDimensionPixelSize(R.dimen.exclusive_video_album_header_height);

    @Override public int getRelativeTopMargin() {
        // Only the first row carries a header, so only it is offset. With the media section
        // visible, the offset is the player top offset plus HEADER_HEIGHT. Otherwise, with the
        // album header visible, it is that header's laid-out height. If neither is visible, there
        // is no offset.
        if (position == 0) {
            int extra = 0;
            if (ViewUtils.isVisible(mediaSectionWrapper)) {
                extra = PlayerLayoutHelper.getTopOffset(getContext()) + HEADER_HEIGHT;
            } else if (ViewUtils.isVisible(albumHeaderParent)){
                extra = albumHeaderParent.getHeight();
            }
            return getTop() + extra;
        } else {
            return getTop();
        }
    }

    @Override
    public void setData(Item item,
                        boolean needCache,
                        int index,
                        RecommendHost dataHandler,
                        GalleryVideoHolderView.PlayListener playListener,
                        boolean fromCache) {
        super.setData(item, needCache, index, dataHandler, playListener, fromCache);
        // Rows after the first leave both header views as they are.
        if (index == 0) {
            if (Item.needShowMediaContent(item)) {
                ViewUtils.setVisibility(mediaSectionWrapper, View.VISIBLE);
                ViewUtils.setVisibility(albumHeaderParent, View.GONE);
                // The MediaSectionHolder is built and initialised once per view, then reused for
                // each later first-row item.
                if (null == mediaSectionHelper) {
                    mediaSectionHelper = new MediaSectionHolder(mediaSectionWrapper, channel, "video");
                    mediaSectionHelper.init();
                }
                mediaSectionHelper.setData(item);
                mediaSectionHelper.setEnabled(false);
            } else {
                ViewUtils.setVisibility(mediaSectionWrapper, View.GONE);
                ViewUtils.setVisibility(albumHeaderParent, View.VISIBLE);
                albumHeadTitle.setText(getVideoTitle(getCurrentItem()));
                String albumCount = "";
                // The adapter must be a DarkModeDetailAdapter here, or the cast throws.
                if (((DarkModeDetailAdapter) adapter).isPlayFlag() && adapter.getDataCount() == 1) {
                    albumCount = "1";// 播放标记下只有一条数据时，数量显示为1
                } else {
                    albumCount = getVideoCountText();
                }
                // The count goes through StringUtils.formatCount and is placed in front of the
                // kk_video_shipin resource text.
                String str = String.format("%s" + getResources().getString(R.string.kk_video_shipin),
                        StringUtils.formatCount(albumCount));
                albumCountText.setText(str);
                // The album header's height is computed rather than measured: the title area
                // height for this item's title, plus the channel bar height, plus the player top
                // offset. getRelativeTopMargin reads this height back for row 0.
                albumHeaderParent.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        PlayerLayoutHelper.getTitleAreaHeight(getContext(), item, item.getTitle())
                        + DeviceConfig.getDimensionPixelSize(R.dimen.channel_bar_layout_height)
                        + PlayerLayoutHelper.getTopOffset(getContext())));
            }
        }
        refreshViews();
    }

    /**
     * Turns the capped count from getVideoCount into a string; for example, 3 becomes "3".
     */
    private String getVideoCountText() {
        return "" + getVideoCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_detail_dark_mode_album_hashead_layout;
    }

    public KkDarkModeHasHeadAlbumItemView(Context context) {
        super(context);
    }

    public KkDarkModeHasHeadAlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkDarkModeHasHeadAlbumItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void initView(Context context) {
        super.initView(context);

        albumHeaderParent = findViewById(R.id.kk_album_header_parent);
        mediaSectionWrapper = findViewById(R.id.media_section_wrapper);
        ImmersiveHelper.addImmersivePadding(mediaSectionWrapper, getContext(), 2);
        // The title, count and divider are looked up inside the album header, so that header must
        // exist in the layout.
        albumHeadTitle = (TextView) albumHeaderParent.findViewById(R.id.kk_dark_mode_album_head_title);
        albumCountText = (TextView) albumHeaderParent.findViewById(R.id.kk_album_count);
        dividerLine = albumHeaderParent.findViewById(R.id.line);
        // Colours are applied here so the cell already matches the dark-mode palette before any
        // data is bound.
        refreshViews();
    }

    @Override public void onRefresh() {
        super.onRefresh();
    }

    @Override public void refreshViews() {
        super.refreshViews();
        // The header background and both texts follow the inherited dark-mode colours.
        ViewUtils.setBackgroundColor(albumHeaderParent, backgroundColor);
        ViewUtils.setTextColor(albumHeadTitle, textColor);
        ViewUtils.setTextColor(albumCountText, textColor);
        // The divider may be absent from the layout; when present, it is always hidden.
        if (null != dividerLine) {
            dividerLine.setVisibility(GONE);
        }
    }

    /**
     * Prefers zjTitle over the item's own title and returns an empty string rather than null.
     */
    @Override public String getVideoTitle(Item item) {
        String title = "";
        if (TextUtils.isEmpty(item.zjTitle)) {
            title = item.getTitle();
        } else {
            title = item.zjTitle;
        }
        return title == null ? "" : title;
    }
}
