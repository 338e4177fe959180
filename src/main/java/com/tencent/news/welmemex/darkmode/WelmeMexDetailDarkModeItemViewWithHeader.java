/*
 * Detail-page video item view that adds a headline row, top and bottom spacers, an album "see
 * more" button, a bottom action bar and a publisher bar to the parent item view. initView looks up
 * these children, builds the bottom bar and wires the see-more click. Each setData call then
 * decides headline and see-more visibility, resizes the spacers, feeds the bottom bar and recolors
 * everything. Colors are chosen per item, from a white-theme check on the bound item. The see-more
 * button sends show and click reports built from the item's report parameters.
 */
package com.tencent.news.welmemex.darkmode;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.welmemex.darkmode.view.KkDarkVideoDetailBottomView;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;

import app.valtalio.CommonParams;
import app.album.detail.VideoDetailJumpHelper;
import app.video.channel.list.RecommendHost;
import app.log.upload.UploadLog;
import app.textsize.TextSizeHelper;
import app.media.player.IconTextSpan;
import app.list.item.ReportParams;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.player.detail.anim.PlayerViewProxy;
import app.welmemex.VideoJumpChecker;
import report.api.click.ClickReporter;

import java.util.Map;
import java.util.Properties;

public class WelmeMexDetailDarkModeItemViewWithHeader extends WelmeMexDetailDarkModeItemView {
    public TextView headlineText;
    public RelativeLayout headlineLayout;
    public View leftLine;
    public View rightLine;
    /**
     * Read only through getHeadlineText. updateHeadline clears it when the headline layout is
     * missing or the position is 0.
     */
    public String headlineString = "";
    public View topSpace;
    public View bottomSpace;
    public View seeMoreView;

    /**
     * Holds a resolved color int.
     */
    public int textColor;
    /**
     * Holds a color resource id, not a color, because it is passed to setBackgroundColorRes.
     */
    public int backgroundColor;

    public TextView completeAlbumText;
    public IconFontView seeMoreIcon;
    public FrameLayout bottomContainer;
    public FrameLayout topContainer;
    public KkDarkVideoDetailBottomView bottomView;
    public CommonUserView publisherBar;

    public WelmeMexDetailDarkModeItemViewWithHeader(Context context) {
        super(context);
    }

    public WelmeMexDetailDarkModeItemViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelmeMexDetailDarkModeItemViewWithHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_detail_dark_mode_view_item_layout;
    }

    @Override
    public int getRelativeTopMargin() {
        // Sums the item's top with the heights of whichever of the top space, headline row and top
        // container are visible. For example, top 300, a visible 24px top space and the other two
        // gone gives 324.
        int margin = getTop();
        if (ViewUtils.hasVisibility(topSpace, View.VISIBLE)) {
            margin += topSpace.getHeight();
        }
        if (headlineLayout != null && headlineLayout.getVisibility() == View.VISIBLE) {
            margin += headlineLayout.getHeight();
        }
        if (topContainer != null && topContainer.getVisibility() == View.VISIBLE) {
            margin += topContainer.getHeight();
        }
        return margin;
    }

    @Override
    public void setData(Item item, boolean isFirst, int position, RecommendHost channel,
                        GalleryVideoHolderView.PlayListener playListener, boolean isFromDetail) {
        // The parent binds first. The steps below read this.item, position and channel after it.
        super.setData(item, isFirst, position, channel, playListener, isFromDetail);
        if (headlineLayout != null) {
            // The headline row is offered only at position 1, and only for page types where
            // jumping is allowed.
            if (VideoDetailJumpHelper.isJumpTypeAllowed(pageType)) {
                if (position == 1) {
                    headlineLayout.setVisibility(View.VISIBLE);
                } else {
                    headlineLayout.setVisibility(GONE);
                }
            } else {
                headlineLayout.setVisibility(GONE);
            }
        }
        // updateHeadline hides the headline row in both of its branches, so after setData the row
        // ends hidden whatever the check above chose.
        updateHeadline();
        updateSpaceLayout();
        if (seeMoreView != null) {
            // The flag marks items that carry the see-more button. Every bind that shows the
            // button sends another show report. A click clears the flag, so the next bind hides
            // the button.
            if (this.item.videoSpecialListDataDivder) {
                seeMoreView.setVisibility(View.VISIBLE);
                reportViewMoreShow();
            } else {
                seeMoreView.setVisibility(View.GONE);
            }
        }
        if (bottomView != null) {
            bottomView.setData(this.item, this.channel);
        }
        // Recoloring runs last, so colors follow the white-theme check for the item just bound.
        refreshViews();
    }

    @Override
    public CharSequence getVideoTitle(Item item) {
        // Uses the raw title, not the wrapped one. If the item has no title, it falls back to the
        // current item's title when that title is non-empty.
        if (item == null) {
            return "";
        }
        CharSequence ret = "";
        float fontSizeRatio = TextSizeHelper.getTitleFontScale();
        ret = item.getTitle();
        if (!StringUtils.isEmptyText(item.getTitle())) {
            UploadLog.logDebug("VideoselectTitle:", item.getTitleAfterBreak());
        } else {
            UploadLog.logWarning("VideoselectTitle:", "get none title from item");
            if (getCurrentItem() != null && !StringUtils.isEmptyText(getCurrentItem().getTitle())) {
                ret = getCurrentItem().getTitle();
            }
        }
        // Non-blank head words are prefixed as "words · title". An IconTextSpan with a transparent
        // background and an accent text color then covers just the head-word range. For example,
        // words "AB" and title "T" give "AB · T" with the span over [0, 2).
        if (!StringUtils.isBlankString(item.video_title_head_words)) {
            String video_title_head_words = item.video_title_head_words;
            ret = video_title_head_words + " · " + ret;
            SpannableStringBuilder builder = new SpannableStringBuilder(ret);
            builder.setSpan(new IconTextSpan(context.getResources().getColor(R.color.transparent),
                            context.getResources().getColor(R.color.color_5E9DE6),
                            item.video_title_head_words, titleSize * fontSizeRatio),
                    0, item.video_title_head_words.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ret = builder;
        }
        return ret;
    }

    private void updateHeadline() {
        if (headlineLayout == null) {
            headlineString = "";
            return;
        }
        // Both branches hide the row. Only position 0 also clears the stored headline string.
        if (position == 0) {
            headlineLayout.setVisibility(View.GONE);
            headlineString = "";
        } else {
            doNothing();
            headlineLayout.setVisibility(View.GONE);
        }
    }

    private void doNothing() {
    }

    public String getHeadlineText() {
        return headlineString;
    }

    @Override
    public void onRefresh() {
        if (bottomView != null) {
            bottomView.setlikeinfo(true);
        }

    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // The fixed color set on the next line overrides this mode-dependent color, because it is
        // applied afterward.
        contextHelper.setTextColorForMode(headlineText, R.color.video_details_text_grey, R.color.video_details_text_grey);
        ViewUtils.setTextColor(headlineText, Color.parseColor("#222222"));
        ViewUtils.setBackgroundColor(leftLine, Color.parseColor("#848E98"));
        ViewUtils.setBackgroundColor(rightLine, Color.parseColor("#848E98"));
        if (seeMoreView != null) {
            seeMoreView.setBackgroundResource(R.drawable.bg_video_ablum_jump_back_button_white_mode);
        }

        // The see-more icon and the complete-album label share one accent color.
        int themeColor = Color.parseColor("#2883E9");
        if (seeMoreIcon != null) {
            seeMoreIcon.setTextColor(themeColor);
        }
        if (completeAlbumText != null) {
            completeAlbumText.setTextColor(themeColor);
        }

        // The white-theme check drives the gallery background flag, the root background resource,
        // the title and publisher-name colors, and the follow button's alpha: 1.0 when white, 0.7
        // otherwise.
        boolean isWhiteTheme = VideoJumpChecker.isVideoDetailWhite(this.item);
        if (galleryVideoHolderView != null) {
            galleryVideoHolderView.setShowBackground(isWhiteTheme);
        }
        textColor = getResources().getColor(isWhiteTheme ? R.color.text_color_222222 : R.color.color_dedede);
        backgroundColor = isWhiteTheme ? R.color.white : R.color.color_141418;
        float userViewAlpha = isWhiteTheme ? 1.0f : .7f;
        ViewUtils.setBackgroundColorRes(rootView, backgroundColor);
        ViewUtils.setTextColor(titleView, textColor);
        if (publisherBar != null) {
            TextView name = publisherBar.getMediaName();
            if (name != null) {
                name.setTextColor(textColor);
            }

            FrameLayout focusBtn = publisherBar.getFocusBtn();
            if (focusBtn != null) {
                focusBtn.setAlpha(userViewAlpha);
            }
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        topSpace = findViewById(R.id.top_space);
        bottomSpace = findViewById(R.id.bottom_space);
        headlineLayout = (RelativeLayout) findViewById(R.id.headline_layout);
        headlineText = (TextView) findViewById(R.id.headline);
        leftLine = findViewById(R.id.left_line);
        rightLine = findViewById(R.id.right_line);
        seeMoreView = findViewById(R.id.album_seemore);
        completeAlbumText = (TextView) findViewById(R.id.compelete_album);
        seeMoreIcon = (IconFontView) findViewById(R.id.album_seemore_icon);

        topContainer = (FrameLayout) findViewById(R.id.c_list_fw_recycler_top_view_container);
        initBottomBar();
        // A click clears the bound item's see-more flag, notifies the detail parent's callback
        // when there is a parent, sends the view-more click report through onSeeMoreClick, and
        // then sends the generic click report.
        ViewUtils.setClickListener(seeMoreView, view -> {
                getItem().videoSpecialListDataDivder = false;
                if (detailParentView != null) {
                    detailParentView.getCallback().onViewMore();
                }
                onSeeMoreClick(this);
                ClickReporter.getInstance().reportClick(view);
        });
        // Both the see-more button and the inherited bottom layout start hidden. setData decides
        // the button's visibility per item.
        ViewUtils.setVisibility(seeMoreView, View.GONE);
        ViewUtils.setVisibility(bottomLayout, View.GONE);
        // On the first pass this runs before publisherBar is looked up on the next line, so
        // publisher styling is skipped until a later refreshViews, such as the one at the end of
        // setData.
        refreshViews();
        publisherBar = (CommonUserView) findViewById(R.id.publisher_top_bar);
    }


    private void initBottomBar() {
        bottomContainer = (FrameLayout) findViewById(R.id.video_detail_bottom_container);
        // Each call builds a fresh bottom view and appends it to the container taken from the
        // layout.
        bottomView = new KkDarkVideoDetailBottomView(context);
        bottomContainer.addView(bottomView);
        bottomView.setOpenCommentListener(new ListItemBottomBar.CommentListener() {
            @Override
            public void onOpenComment() {
                // Taps inside the debounce window are ignored. Taps are also ignored when
                // checkInterceptPlay returns true. Any other tap opens comments with both flags
                // false.
                if (DeviceConfig.isWithinDebounce()) {
                    return;
                }

                if (checkInterceptPlay()) {
                    return;
                }

                onCommentClick(false, false);
            }
        });
    }

    /**
     * 查看更多埋点
     */
    private void reportViewMoreClick() {
        // Copies the bound item's full report parameters into a properties wrapper and sends the
        // event as a forced report. reportViewMoreShow builds the same parameters for the show
        // event.
        Map<String, String> reportParams = ReportParams.getFullReportParams(item);

        Properties properties = new PropertiesSafeWrapper();
        properties.putAll(reportParams);
        CommonParams.reportEventForced(Application.getInstance(), "boss_videoalbum_viewmore_click", properties);
    }

    private void reportViewMoreShow() {
        Map<String, String> reportParams = ReportParams.getFullReportParams(item);

        Properties properties = new PropertiesSafeWrapper();
        properties.putAll(reportParams);
        CommonParams.reportEventForced(Application.getInstance(), "boss_videoalbum_viewmore_show", properties);
    }

    /**
     * Static entry point used by the see-more click listener. It reports for the item bound to the
     * given view.
     */
    public static void onSeeMoreClick(WelmeMexDetailDarkModeItemViewWithHeader detailItemView) {
        detailItemView.reportViewMoreClick();
    }

    private boolean isHeaderShown(Item item) {
        // Returns true when there is no item or no UI config. It returns false only when the
        // config's header string equals "1".
        if (item == null || item.extraUiConfig == null) {
            return true;
        }

        return !StringUtils.isEqualString(item.extraUiConfig.header, "1");
    }

    public void updateSpaceLayout() {
        if (position == 0) {
            // At position 0 the top space is as tall as the channel bar. topOffset is added when
            // the host activity is immersive; for example, a 44px bar plus a 24px offset gives
            // 68px.
            topSpace.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
            layoutParams.height = PlayerViewProxy.channelBarHeight;
            if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isImmersiveEnabled()) {
                layoutParams.height += topOffset;
            }
            topSpace.setLayoutParams(layoutParams);
        } else {
            topSpace.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
            // At other positions the space stays visible but collapses to 0 when isHeaderShown
            // returns false. Otherwise it takes the vertical item margin.
            layoutParams.height = isHeaderShown(this.item) ?
                    DeviceConfig.getDimensionPixelSize2(R.dimen.video_details_item_margin_ver) : 0;
            topSpace.setLayoutParams(layoutParams);
        }
        if (bottomSpace != null) {
            bottomSpace.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
            // The bottom space stays visible but at zero height, so it adds no gap.
            layoutParams.height = 0;
            bottomSpace.setLayoutParams(layoutParams);
        }
    }
}
