/*
 * Static layout helpers for video players. adjustListPlayerArea turns the controller's play mode,
 * current channel and margin rules into a top offset and pushes it, with a horizontal offset, into
 * the controller through setPlayerPosition; getPlayerMargin and hasNoMargin decide the margin it
 * adds. Other helpers answer immersive and full-screen questions for a Context that implements
 * ImmersiveCallback, measure album and title header heights with an off-screen TextView, find the
 * root view of known host activities and build the Bundle that opens a video detail page through a
 * VideoDetailNavigator. measureTextHeight leaves its last computed width in the shared static
 * textWidth.
 */
package app.player.detail.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.topic.album.AlbumDetailActivity;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.PoolCheckDetalActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.home.channel.HomeIShowTabFragment;
import app.channel.HobbyChannelFragment;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.DetailVideoController;
import app.video.page.helper.RecommendMarginHelper;
import app.report2.ChannelRecorder;
import app.report2.ItemExposeReporter;
import app.tabbar.factory.TabConfigUtil;
import app.video.report2.VideoEventReporter;
import app.videoutil.VideoDetailUtils;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.util.MultiWindowUtil;
import app.textsize.TextSizeHelper;
import app.log.upload.UploadLog;
import app.weibo.listitem.WeiboItemHelper;
import g.p.e0.o2.immersive.ImmersiveHelper.ImmersiveCallback;

/**
 * 播放器布局辅助类
 */
public class PlayerLayoutHelper {

    /**
     * Log tag for the release-build warnings written when adjustListPlayerArea or getRootView
     * meets an unhandled case.
     */
    public static final String TAG = "p";

    /**
     * Text width in pixels from the most recent measureTextHeight call, which is the maximum width
     * minus the margin on both sides. Every measurement overwrites it.
     */
    public static int textWidth;

    /**
     * Null controllers are ignored. Branch order matters: the hobby_shop channel with mode 112 is
     * tested before the list-mode check. Modes 100, 101 and 113 return without calling
     * setPlayerPosition, so the previous position stays. Mode 110 keeps top 0 but still sets it.
     */
    public static void adjustListPlayerArea(BasePlayerController videoPlayLogic) {
        // 播放列表页播放器顶部空间调整
        if (videoPlayLogic == null) {
            return;
        }
        int mode = videoPlayLogic.getPlayMode();

        // 基本边距
        int padding = getPlayerMargin(videoPlayLogic.getVideoPlayLogic());

        // 基本顶部位置
        int base = 0;

        int playerTop = 0;
        // The same margin is added as a gap under whichever header applies. For example, in mode 3
        // with a 24 px margin and a 120 px channel bar, the player top is 144 px.
        if ("hobby_shop".equals(ChannelRecorder.getCurrentChannel()) && mode == 112) {
            playerTop = base + HomeIShowTabFragment.headerHeight + padding;
        } else if (PlayLogicFactory.isListMode(mode)) {
            playerTop = base + videoPlayLogic.getListTopOffset() + PlayerViewProxy.channelBarHeight + padding;
        } else if (mode == 111) {
            playerTop = base + HomeIShowTabFragment.headerHeight + padding;
        } else if (mode == 114) {
            playerTop = base + HobbyChannelFragment.headerHeight + padding;
        } else if (mode == 3) {
            playerTop = base + PlayerViewProxy.channelBarHeight + padding;
        } else if (mode == 110) {
            // 不需要顶部偏移
        } else if (mode == 7) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 12 || mode == 13) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 11) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 9) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 10) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 8) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else if (mode == 100 || mode == 101 || mode == 113) {
            return;
        } else if (mode == 115) {
            playerTop = base + videoPlayLogic.getListTopOffset() + padding;
        } else {
            // An unrecognised mode throws in debug builds. Release builds log a warning and leave
            // the position unchanged.
            if (DeviceConfig.isDebugMode()) {
                throw new NullPointerException("adjustListPlayerArea mode has no value !!!");
            } else {
                UploadLog.logWarning(TAG, "adjustListPlayerArea mode has no value !!!   mode: " + mode);
            }
            return;
        }

        int marginHorizontal = 0;

        // The second offset is the navigation bar height only when the page logic's context is a
        // SplashActivity, and 0 for every other host.
        if (videoPlayLogic.getPageLogic().getContext() instanceof SplashActivity) {
            marginHorizontal = PlayerViewProxy.navigationBarHeight;
        }

        videoPlayLogic.setPlayerPosition(playerTop,marginHorizontal);
    }

    /**
     * Returns 0 when hasNoMargin holds. Otherwise it returns the default channel player margin,
     * unless the current item (or the related item when there is none) passes
     * WeiboItemHelper.isWeiboItem, which takes RecommendMarginHelper's margin. With neither item
     * available the default is used.
     */
    public static int getPlayerMargin(@NonNull BasePlayerController videoPlayLogic) {
        if (hasNoMargin(videoPlayLogic)) {
            return 0;
        }
        int margin = DeviceConfig.getDimens(R.dimen.video_channel_player_horizontal_margin);

        // 获取播放器Item, 微视频item时使用对应的margin
        Item videoPlayerItem = videoPlayLogic.getItem();
        if (videoPlayerItem == null) {
            videoPlayerItem = videoPlayLogic.getRelatedItem();
        }

        if (videoPlayerItem == null) {
            return margin;
        }

        if (WeiboItemHelper.isWeiboItem(videoPlayerItem)) {
            return RecommendMarginHelper.getMargin();
        }
        return margin;
    }

    /**
     * @param videoPlayLogic 播放逻辑
     * @return true：不需要外边距 false：需要外边距
     */
    public static boolean hasNoMargin(BasePlayerController videoPlayLogic) {
        // A null controller counts as needing no margin. Otherwise a margin is needed when the tab
        // config asks for one for the channel, or when either side margin is nonzero; for example
        // left 0 and right 16 gives false.
        if (videoPlayLogic != null) {
            if (TabConfigUtil.needPlayerMargin(videoPlayLogic.getChannelId())) {
                return false;
            }
            if (videoPlayLogic.getLeftMargin() != 0 || videoPlayLogic.getRightMargin() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both conditions must hold: MultiWindowUtil reports a full window and the context reports
     * immersive full screen.
     */
    public static boolean shouldUseImmersiveLayout(Context context) {
        return MultiWindowUtil.isFullWindow(context) && isImmersiveFullScreen(context);
    }

    public static boolean isImmersiveFullScreen(Context context) {
        // Contexts that do not implement ImmersiveCallback are never immersive. Those that do must
        // report immersive enabled, title-bar immersive support and full-screen mode together.
        if (context instanceof ImmersiveCallback) {
            ImmersiveCallback immersiveCallback = (ImmersiveCallback) context;
            return immersiveCallback.isImmersiveEnabled() && immersiveCallback.isSupportTitleBarImmersive()
                    && immersiveCallback.isFullScreenMode();
        }
        return false;
    }

    /**
     * Mirror of getTopOffset: the status bar height when not immersive, and 0 when immersive.
     */
    public static int getNavigationBarOffset(Context context) {
        if (isImmersiveFullScreen(context)) {
            return 0;
        }

        // 沉浸式页面适配
        return DeviceConfig.getStatusBarHeight(Application.getInstance());
    }

    /**
     * 播放器模式为 1 或 3 时返回 true
     * @param controller
     * @return
     */
    public static boolean isPlayableState(BasePlayerController controller) {
        // Only two controller kinds are understood: a DetailVideoController is judged by its inner
        // controller and a VideoPlayLogic by itself. Any other type, or a null inner controller,
        // yields false.
        if (null != controller) {
            BasePlayerController item = null;
            if (controller instanceof DetailVideoController) {
                item = ((DetailVideoController)controller).getInnerController();
            } else if (controller instanceof VideoPlayLogic) {
                item =  (VideoPlayLogic)controller;
            }

            if (null != item && (item.getPlayMode() == 1
                    || item.getPlayMode() == 3)) {
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the status bar height only under immersive full screen, the opposite of
     * getNavigationBarOffset. Both read the height from the Application rather than from the given
     * context.
     */
    public static int getTopOffset(Context context) {

        if (isImmersiveFullScreen(context)) {
            return DeviceConfig.getStatusBarHeight(Application.getInstance());
        }

        return 0;
    }

    /**
     * Sets both offsets to zero, undoing adjustListPlayerArea. The controller must be non-null.
     */
    public static void resetPlayerPosition(BasePlayerController playLogic) {
        playLogic.setPlayerPosition(0, 0);
    }

    /**
     * 获取视频页顶部内容的高度
     */
    public static int getPageHeight(Context context, Item mItem, String title, int titleBarHeight) {
        // 获取内容区域高度
        int pageHeight = 0;

        // The height is just the video page header height from getVideoPageHeight.
        pageHeight += getVideoPageHeight(mItem, context, title);

        return pageHeight;
    }


    /**
     * A null item gives 0. Jump type "4" adds the fixed D66 dimension and "102" adds the measured
     * album header; every other type gives 0.
     */
    public static int getVideoPageHeight(Item mItem, Context context, String title) {
        int titleHeight = 0;

        if (mItem == null) {
            return 0;
        }

        if (StringUtils.isEqual(mItem.videoPageJumpType, "4")) {
            titleHeight += context.getResources().getDimensionPixelSize(com.tencent.R.dimen.D66);
        } else if (StringUtils.isEqual(mItem.videoPageJumpType, "102")) {// 专辑详情页
            titleHeight += measureAlbumHeaderHeight(context, mItem, title);
        }

        return titleHeight;
    }

    /**
     * 计算专辑详情页顶部的高度
     * @param context 上下文
     * @param item 视频的Item
     * @param title title内容
     * @return 专辑详情页顶部的高度
     */
    public static int measureAlbumHeaderHeight(Context context, Item item, String title) {
        int titleHeight = 0;
        // When the media content block is shown the header has a fixed height. Otherwise it is
        // summed from parts: the album title measured at S18 between side margins, a label string
        // at S12, and fixed 4 dp, 35 dp and 1 dp dimensions.
        if (Item.needShowMediaContent(item)) {
            titleHeight += DeviceConfig.getDimens(R.dimen.exclusive_video_album_header_height);
        } else {
            // An empty or null zjTitle falls back to the title passed in.
            String mediaTitle = (TextUtils.isEmpty(item.zjTitle)) ? title : item.zjTitle;
            // The last argument is a pixel size, not a resource id: measureTextHeight subtracts it
            // from each side of the screen width.
            titleHeight += measureTitleHeight(context, mediaTitle, com.tencent.R.dimen.S18, 0, context.getResources().getDimensionPixelSize(R.dimen.kk_darkmode_album_head_margin_left_right));
            titleHeight += measureTitleHeight(context, context.getResources().getString(R.string.kk_video_shipin), com.tencent.R.dimen.S12, 0, 0);
            titleHeight += context.getResources().getDimensionPixelSize(R.dimen.dimens_fixed_4dp);
            titleHeight += context.getResources().getDimensionPixelSize(R.dimen.dimens_fixed_35dp);
            titleHeight += context.getResources().getDimensionPixelSize(R.dimen.dimens_fixed_1dp);
        }
        return titleHeight;
    }

    /**
     * 计算标题的高度
     * @param context
     * @param title
     * @return
     */
    public static int measureTitleHeight(Context context, String title, int textSizeResId, int paddingResId, int marginResId) {
        return measureTextHeight(context, title, textSizeResId, paddingResId, marginResId, DeviceConfig.getScreenWidth());
    }

    /**
     * Lays out a throwaway TextView and returns its measured height. Newlines are stripped, the
     * text is pre-broken to at most two lines for the available width, and the size is scaled by
     * TextSizeHelper. Padding goes top and bottom and lines are spaced 2 dp apart. The title must
     * be non-null. Example: a 1080 px width with a 48 px margin leaves textWidth 984 px.
     */
    public static int measureTextHeight(Context context, String title, int textSizeResId, int paddingResId, int marginResId, int maxWith) {
        TextView textview = new TextView(context);
        title = title.replace("\n", "");
        textWidth = maxWith - marginResId - marginResId;
        int textSize = context.getResources().getDimensionPixelSize(textSizeResId);
        // paddingResId is passed to DeviceConfig.dp2px as a number, not resolved as a resource.
        int padding = DeviceConfig.dp2px(paddingResId);
        String breakLine = ListItemHelper.getInstance()
                .getBreakLineText(textWidth, textSize * TextSizeHelper.getTextSizeScale(), 2, title);
        textview.setPadding(0, padding, 0, padding);
        textview.setText(breakLine, TextView.BufferType.NORMAL);
        textview.setMaxLines(2);
        // The scaled size is truncated to whole pixels here, so 54 × 1.1 = 59.4 becomes 59. The
        // line breaking above used the unrounded value.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * TextSizeHelper.getTextSizeScale()));
        textview.setIncludeFontPadding(false);
        float lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        textview.setLineSpacing(lineSpacing, 1);
        // AT_MOST lets the view be narrower than textWidth. UNSPECIFIED height lets it grow to as
        // many lines as setMaxLines allows.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textview.measure(widthMeasureSpec, heightMeasureSpec);

        return textview.getMeasuredHeight();
    }

    /**
     * Only the six listed activity types have a root. For any other activity a debug build throws,
     * while a release build logs a warning and returns null, so callers must handle null.
     */
    public static ViewGroup getRootView(Activity mActivity) {

        ViewGroup rootView = null;
        if (mActivity instanceof SplashActivity) {
            rootView = ((SplashActivity) mActivity).getRoot();
        } else if (mActivity instanceof VideoTagActivity) {
            rootView = ((VideoTagActivity) mActivity).getRoot();
        } else if (mActivity instanceof ChannelPreviewActivity) {
            rootView = ((ChannelPreviewActivity) mActivity).getRoot();
        } else if (mActivity instanceof PoolCheckDetalActivity) {
            rootView = ((PoolCheckDetalActivity) mActivity).getRoot();
        } else if (mActivity instanceof TopicAggregateActivity) {
            rootView = ((TopicAggregateActivity) mActivity).getRoot();
        } else if (mActivity instanceof AlbumDetailActivity) {
            rootView = ((AlbumDetailActivity) mActivity).getRoot();
        } else {
            if (DeviceConfig.isDebugMode()) {
                throw new NullPointerException("rootView = null");
            } else {
                UploadLog.logWarning(TAG, "rootView = null");
            }
        }

        return rootView;
    }

    /**
     * Accepts any object: only an AlbumDetailActivity yields the channel bar height, and anything
     * else, including null, yields 0.
     */
    public static int getAlbumOffset(Object activity) {

        int offset = 0;
        if (activity instanceof AlbumDetailActivity)
            offset = PlayerViewProxy.channelBarHeight;

        return offset;
    }

    /**
     * Reports the tap first, then builds the detail Bundle. Type 2 is reported as a comment-button
     * click and any other type as a tap on the card body; type is also stored as page_style. The
     * item must be non-null, and setting its expose source to "list" changes the caller's object.
     * Navigation happens only when isVideoChannelNew is true and a navigator is given; otherwise
     * the reports still fire and the Bundle is dropped.
     */
    public static void openVideoDetailPage(Context context, Item item, KkVideosEntity entity, int index, String channelId, String simpleNewsDetail, VideoDetailNavigator navigator, int type, boolean isFromProfileVideo, boolean isVideoChannelNew, boolean isVideoAnim) {
        // 区分评论按钮还是除评论按钮外的视频区域
        if(type == 2){
            ItemExposeReporter.report("comment_click", simpleNewsDetail, item, null);
            VideoEventReporter.report("videoBigCard", "commentBtn", VideoDetailUtils.getPageId(context));
        }else{
            VideoEventReporter.report("videoBigCard", "commonView", VideoDetailUtils.getPageId(context));
        }

        // 组成新的详情对象
        final Bundle data = new Bundle();
        if (entity != null) {
            data.putParcelable("welmemex_entity", entity);
        }
        data.putInt("page_type", 6);
        data.putInt("page_style", type);
        item.setExpose_from("list");
        data.putParcelable("com.tencent.news.detail", item);
        data.putString("com.tencent_news_detail_chlid", simpleNewsDetail);
        data.putString("com.tencent.news.newsdetail", item.getTitle());
        data.putString("com.tencent_news_list_item", index + "");

        if(isVideoChannelNew && navigator != null){
            navigator.enterVideoDetailPage(data, item, channelId, isVideoAnim);
        }
    }

    /**
     * Unlike getTopOffset, this also requires a full window and reads the status bar height from
     * the given context.
     */
    public static int getImmersiveTopPadding(Context context) {
        if (shouldUseImmersiveLayout(context)) {
            return DeviceConfig.getStatusBarHeight(context);
        } else {
            return 0;
        }
    }

    /**
     * 功能：设置全屏幕
     * @param enable = true 表示设置全屏幕
     */
    public static void setFullScreenFlag(Activity mActivity, boolean enable) {

        // Reads the window attributes, toggles only the FLAG_FULLSCREEN bit and writes them back.
        // setAttributes is what applies the change; other flags stay as they were.
        if (enable) {
            final WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
        } else {
            final WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);
        }
    }

    public static int getHorizontalMargin(@NonNull BasePlayerController videoPlayLogic) {
        return getPlayerMargin(videoPlayLogic);
    }

    public static int getTitleAreaHeight(Context context, Item mItem, String title) {
        return getVideoPageHeight(mItem, context, title);
    }

    /**
     * Recomputes the list player position from the current play mode via adjustListPlayerArea.
     */
    public static void refreshLayout(BasePlayerController videoPlayLogic) {
        adjustListPlayerArea(videoPlayLogic);
    }

    public static boolean isImmersive(Context context) {
        return isImmersiveFullScreen(context);
    }
}
