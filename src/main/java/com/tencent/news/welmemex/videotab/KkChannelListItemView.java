/*
 * Binds one video channel list cell. setData copies the item's video entity fields (play count,
 * duration, cover, formats) into the VideoInfo that the holder view shows. It also colours the
 * title from the theme and read state, fills the recommendation tag, and installs click listeners
 * on the title, the button row, the cover and the share view. Title and button-row clicks mark the
 * item read and open the detail page. A cover click plays inline through the PlayListener, or
 * opens the detail page when this video is already playing in a narrow-screen channel. All
 * listeners read the item, channel and callback fields set by setData, so setData must run before
 * any click.
 */
package com.tencent.news.welmemex.videotab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.VideoChannelBaseItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.RoundedFrameLayout;

import app.report2.BossReporter;
import app.device.BroadcastUtil;
import app.device.ThemeColorApplier;
import app.list.adapter.ChannelListAdapter;
import app.prefs.AppPreferences;
import app.prefs.UpDownMarkStore;
import app.news.request.NewsRequestFactory;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.util.ClickUtils.ThrottleProxy;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import g.p.e0.videopage.LikeHelper;
import app.video.detail.darkmode.ListItemHelper2;
import app.video.report2.VideoClickReporter;
import app.comment.state.RefreshCallback;
import app.video.channel.list.RecommendHost;
import app.video.channel.list.VideoChannelListAdapter;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoPageLogic;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import app.welmemex.KkSyncCache;
import app.welmemex.WelmeMexSession;
import app.vote.VoteCache;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import g.p.e0.videopage.VideoPageHost;

/**
 * Sync-cache changes reach onVideoEvent through onSyncChanged, and onRefresh handles the
 * double-tap like report.
 */
public class KkChannelListItemView extends VideoChannelBaseItemView implements View.OnClickListener,
    KkSyncCache.SyncListener, RefreshCallback {

  public static final String TAG6 = "KkChannelListItemView";

  public Context context;
  public TextView titleView;
  public TextView tagView;


  public View rightView;
  public View.OnClickListener groupClickListener;
  public View.OnClickListener moreClickListener;
  public View.OnClickListener shareClickListener;
  public View topMask;
  public ViewGroup btnsLayout;
  public RoundedFrameLayout topMaskView;
  /**
   * This field is static, so every init overwrites it for all instances, and the static ellipsize
   * reads it.
   */
  public static float maxTitleWidth;
  /**
   * Holds the showDivider flag passed to setData.
   */
  public boolean dataFlag = false;
  // 是否处于夜间模式
  public boolean isDarkMode = false;
  // 是否需要重新设置颜色
  public boolean needsRefresh = false;
  // 主题helper
  public ThemeManager themeHelper = ThemeManager.getInstance();
  // 视频是否已经被阅读
  public boolean isRead = false;

  public ThrottleProxy cache;

  /**
   * Handed to the share dialog as its channel callback; its onDislike collapses this cell through
   * showNoMoreRecommend.
   */
  public interface DislikeListener extends ChannelCallback {
    void onDislike();
  }

  /**
   * Handed to the share dialog as its like callback: onLike runs handleLike and onEmptyAction runs
   * this view's private onEmptyAction.
   */
  public interface LikeActionListener {
    void onLike();
    void onEmptyAction();
  }

  public KkChannelListItemView(Context context) {
    super(context);
    init(context);
  }

  public KkChannelListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public KkChannelListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * All three constructors call this after super. titleView and holderView are dereferenced at
   * once, so the inflated layout must contain tv_title and gallery_video_holder_view, while
   * btns_layout may be absent because setData checks it for null.
   */
  public void init(Context context) {
    this.context = context;
    // Six times the flag text size; for example, a 12px dimension gives a maxTitleWidth of 72px.
    maxTitleWidth = getContext().getResources().getDimension(R.dimen.rss_flag_text_size) * 6f;
    cache = new ThrottleProxy(1000);
    LayoutInflater layoutInflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(getLayoutId(), this, true);
    btnsLayout = (ViewGroup) findViewById(R.id.btns_layout);
    topMaskView = (RoundedFrameLayout) findViewById(R.id.videoTopMaskRadius);
    topMask = findViewById(R.id.videoTopMask);
    titleView = (TextView) findViewById(R.id.tv_title);
    titleTextSize = titleView.getTextSize();
    container = (RelativeLayout) findViewById(R.id.base_content);
    tagView = (TextView) findViewById(R.id.tag);
    rightView = findViewById(R.id.right_view);
    contentView = findViewById(R.id.divider);
    holderView = (GalleryVideoHolderView) findViewById(R.id.gallery_video_holder_view);
    holderView.setCommunicator(this);
  }


  /**
   * Returns 0 here. setData passes the result as the last argument of setCoverContent, so a
   * subclass can supply a real width by overriding this.
   */
  public float measureTitleWidth(Item item) {
    return 0;
  }

  public int getLayoutId() {
    return R.layout.kankan_channel_list_item_view_layout;
  }

  @Override
  public void setAdapter(VideoChannelListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getRelativeTopMargin() {
    return getTop();
  }

  @Override
  public void setData(Item data, boolean showDivider, int position,
      RecommendHost recommendHost,
      GalleryVideoHolderView.PlayListener holderListener,
      boolean isReallyShow) {

    this.item = data;
    // The play count is copied as text only when both the play video info and the entity exist;
    // for example, a count of 1200 becomes "1200".
    if (this.item != null && this.item.getPlayVideoInfo() != null && getKkVideosEntity() != null) {
      this.item.getPlayVideoInfo().playcount = String.valueOf(getKkVideosEntity().getPlaycount());
    }

    this.dataFlag = showDivider;
    this.itemCallback = recommendHost;
    this.holderListener = holderListener;
    // In every case isDarkMode ends equal to usesAlternateTheme(). The branch is skipped only when
    // needsRefresh is set and the stored flag already matches the current theme, so a theme switch
    // between binds is still picked up.
    if (this.needsRefresh == false || this.isDarkMode == !themeHelper.usesAlternateTheme()) {
      this.isDarkMode = themeHelper.usesAlternateTheme();
      this.needsRefresh = false;
    }
    // Sets needsRefresh, which the check above reads on the next bind.
    refreshColors();

    // Every non-null item gets its cover and listeners rebound. onBind and updateReason below
    // run for every item.
    if (item != null) {
      contentView.setVisibility(View.VISIBLE);
      StringBuilder title = new StringBuilder();
      // With logging on, the title is prefixed with the position; for example, position 3 yields
      // "[3]" followed by the title text.
      if (ListItemHelper.isLogPrintEnabled()) {
        title.append("[").append(position).append("]");
      }
      title.append(buildTitleText(getKkVideosEntity(), item));

      // Resets the size to the current pixel size; refreshTextSize then applies the app's
      // text-size setting.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
      CustomTextView.refreshTextSize(context, titleView);
      titleView.setText(title.toString());

      // getVideoChannel() is dereferenced without a check, so a non-null item must carry a video
      // channel. A missing video is replaced by an empty VideoInfo that the entity fills.
      VideoInfo videoInfo = item.getVideoChannel().getVideo();
      if (videoInfo == null) {
        videoInfo = new VideoInfo();
      }

      // Entity values replace duration and cover only when they are non-empty. The entity's format
      // list is used only when the VideoInfo has none, so existing formats win. curPosition is
      // reset so the cover starts from the beginning.
      if (getKkVideosEntity() != null) {
        if (!StringUtils.isEmpty(getKkVideosEntity().getTimeDesc())) {
          videoInfo.duration = getKkVideosEntity().getTimeDesc();
        }
        videoInfo.curPosition = 0;
        if (!StringUtils.isEmpty(getKkVideosEntity().getImageurl())) {
          videoInfo.img = getKkVideosEntity().getImageurl();
        }
        if (!CollectionUtils.isEmpty(getKkVideosEntity().getFormatlist())
            && CollectionUtils.isEmpty(videoInfo.getFormatList())) {
          videoInfo.formatlist = getKkVideosEntity().getFormatlist();
        }
      }

      holderView.setCoverContent(item, videoInfo, getPosition(), isReallyShow, false, measureTitleWidth(item));
      // New listener objects are built on every bind. They read the item and channel fields when
      // clicked, so they act on whatever item is bound at that moment.
      groupClickListener = createGroupClickListener();
      if (btnsLayout != null) {
        btnsLayout.setOnClickListener(getGroupClickListener());
      }
      titleView.setOnClickListener(getGroupClickListener());

      shareClickListener = createShareClickListener();
      rightView.setOnClickListener(shareClickListener);
      holderView.setClickListener(holderListener);
      // Outside the debounce window a cover click goes through updatePlayState; the click is
      // reported either way.
      holderView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!DeviceConfig.isWithinDebounce()) {
            updatePlayState(1);
          }
          ClickReporter.getInstance().reportClick(v);
        }
      });
      // Not attached to any view here; it is exposed through getMoreClickListener.
      moreClickListener = createMoreClickListener();
    }

    // Runs for null items too, as does updateReason, which then hides the tag.
    onBind();

    updateReason(getKkVideosEntity());
  }

  @Override
  public void setDefaultImage() {
    if (holderView != null) {
      holderView.setDefaultImage();
    }

  }

  @Override
  public void setEnablePlayBtn(boolean enable) {
    if (holderView != null) {
      holderView.setEnablePlayBtn(enable);
    }
  }

  /**
   * Same colour choice as refreshColors, but it leaves the divider and needsRefresh untouched.
   */
  public void setVideoHasRead() {
    if (LikeHelper.isArticleRead(item)) {
      isRead = true;
      // Read titles use colours 3 and 4 and unread titles use 1 and 2; the second of each pair
      // applies in dark mode.
      titleView.setTextColor(isDarkMode ? KkChannelListItemView.WHITE_TEXT_COLOR_4 : KkChannelListItemView.WHITE_TEXT_COLOR_3);
    } else {
      isRead = false;
      titleView.setTextColor(isDarkMode ? KkChannelListItemView.WHITE_TEXT_COLOR_2 : KkChannelListItemView.WHITE_TEXT_COLOR_1);
    }
  }

  /**
   * changeToVideoView is ignored here; play is always called with false.
   */
  @Override
  public void startPlay(boolean changeToVideoView) {
    play(false);
  }

  public void play(boolean changeToVideoView) {
    playWithOptions(changeToVideoView, false);
  }

  /**
   * For photo articles the cached picture array is two slots longer than the gallery list. Slot 0
   * holds the first standard thumbnail, slot 1 holds the small video image, and the gallery URLs
   * follow; for example, 3 gallery URLs give an array of 5 with the URLs at indices 2 to 4. Slot 1
   * stays null when there is no video value.
   */
  private View.OnClickListener createShareClickListener() {
    shareClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String[] existCachePicUrls = null;
        if (isPhotoArticle()) {
          String[] urls = item.getThumbnails_qqnews_photo();
          existCachePicUrls = new String[urls.length + 2];
          // 封面图原图（标准图）
          String url = "";
          if (item.getThumbnails_qqnews() != null
              && item.getThumbnails_qqnews().length > 0) {
            url = item.getThumbnails_qqnews()[0];
          }
          existCachePicUrls[0] = url;
          // 小图
          VideoValue videoValue = item.getPhotoGalleryInfo().getVideo();
          if (videoValue != null) {
            existCachePicUrls[1] = videoValue.getImg();
          }
          System.arraycopy(urls, 0, existCachePicUrls, 2, urls.length);
        }
        // Without an itemCallback no dialog is shown, but the click is still reported.
        if (null != itemCallback) {
          // Reuses the activity's dialog when it is already a WelmeMexShareDialog. This assumes
          // context is a BaseActivity.
          ShareDialog shareDialog = ((BaseActivity) context).getShareDialog();
          WelmeMexShareDialog dialog;
          if (shareDialog != null && shareDialog instanceof WelmeMexShareDialog) {
            dialog = (WelmeMexShareDialog) shareDialog;
          } else {
            dialog = new WelmeMexShareDialog(context);
          }
          dialog.setNewsItem(item, item.getPageJumpType());
          // Only non-main video channels get the channel id plus the dislike and like callbacks;
          // other channels get just the entity.
          if (NewsRequestFactory.isNonMainVideoChannel(channel)) {
            dialog.setVideoEntity(getKkVideosEntity());
            dialog.setChannelId(channel);
            dialog.setChannelCallback(new DislikeListener() {
              @Override
              public void onDislike() {
                showNoMoreRecommend();
              }
            });
            dialog.setLikeCallback(new LikeActionListener() {
              @Override
              public void onLike() {
                handleLike();
              }

              @Override
              public void onEmptyAction() {
                KkChannelListItemView.this.onEmptyAction();
              }
            });
          } else {
            dialog.setVideoEntity(getKkVideosEntity());
          }
          // The item is recorded as pending on the adapter data before the callback handles the
          // dialog. Note that handleAction receives getChannel() from itemCallback, while the
          // dialog is given the inherited channel field.
          if (getAdapterData() != null) {
            getAdapterData().setPendingItem(item);
          }
          itemCallback
              .handleAction(dialog, view, existCachePicUrls, item, getChannel());
        }
        ClickReporter.getInstance().reportClick(view);
      }
    };

    return shareClickListener;
  }

  /**
   * Opens the detail page with source 2 and reports the cell click. Unlike the group listener, it
   * does not mark the item read.
   */
  private View.OnClickListener createMoreClickListener() {
    moreClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!DeviceConfig.isWithinDebounce()) {
          startVideoPage(2);
          BossReporter.reportCellClick(channel, item);
        }
        ClickReporter.getInstance().reportClick(view);
      }
    };

    return moreClickListener;
  }

  /**
   * getArticletype() is called without a null check, so a non-null item needs a non-null article
   * type.
   */
  public boolean isPhotoArticle() {
    return item != null && item.getArticletype().equals("4");
  }


  @Override
  public void onRefresh() {

    // A down-voted item reports nothing. Otherwise the double-tap is reported as a click with
    // "double", followed by the like report.
    if (VoteCache.isDownVoted(item)) {
      return;
    }

    if (VoteCache.isDownVoted(item) && VoteCache.isUpVoted(item)) {
      return;
    }

    VideoClickReporter.reportClick("2", channel, item, null, "double");
    ListItemHelper2.reportLike(item, channel);
  }

  /**
   * Colours the title with the read resource colour only when it was not already read. isRead
   * itself is not changed here; the next refreshColors or setVideoHasRead sets it from the stored
   * read state.
   */
  public void markAsRead() {
    LikeHelper.markArticleRead(item);
    if (!isRead) {
      titleView.setTextColor(Application.getInstance().getResources().getColor(R.color.kk_video_list_title_color_read_2));
      titleView.invalidate();
    }
  }

  /**
   * After the base reset, the title returns to the list-item title size dimension.
   */
  @Override
  public void reset() {
    super.reset();
    CustomTextView.refreshTextSize(context,
        titleView, R.dimen.news_list_item_title_view_textsize);
  }

  /**
   * The needsRefresh flag set here is what makes setData's theme check compare the stored
   * isDarkMode against the current theme on the next bind.
   */
  public void refreshColors() {
    needsRefresh = true;
    contentView.setBackgroundColor(isDarkMode ? DIVIDER_COLOR_2 : DIVIDER_COLOR_1);
    if (LikeHelper.isArticleRead(item)) {
      isRead = true;
      titleView.setTextColor(isDarkMode ? WHITE_TEXT_COLOR_4 : WHITE_TEXT_COLOR_3);
    } else {
      isRead = false;
      titleView.setTextColor(isDarkMode ? WHITE_TEXT_COLOR_2 : WHITE_TEXT_COLOR_1);
    }
  }

  @Override
  public void onVideoUpdate(String vid, String status, int percent, Object v) {
    if (item != null) {
      if (TextUtils.equals(vid, item.getVideoVid())) {

      }
    }
  }

  /**
   * Outside the debounce window, startPlayback marks the item read, opens the detail page with
   * source 1 and reports the cell click.
   */
  public View.OnClickListener createGroupClickListener() {
    groupClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!DeviceConfig.isWithinDebounce()) {
          startPlayback();
        }
        ClickReporter.getInstance().reportClick(view);
      }
    };

    return groupClickListener;
  }

  public View.OnClickListener getMoreClickListener() {
    return moreClickListener;
  }

  public View.OnClickListener getGroupClickListener() {
    return groupClickListener;
  }

  public KkVideosEntity getKkVideosEntity() {
    if (item != null) {
      return item.getKkVideosEntity();
    }
    return null;
  }

  /**
   * Player logic is found only when the context is a VideoPageHost whose logic is a
   * VideoPageLogic. isPlaying is true only when that logic is playing this same vid. If the video
   * is not playing and handleBackPress() returns true for the same vid, the logic is told it was
   * playing. Otherwise playback starts inline with scrollToTop set. The detail page opens in every
   * case, receiving isPlaying.
   */
  private void startVideoPage(int from) {

    // 检测是否是同一条视频
      VideoPageLogic mode = (context instanceof VideoPageHost && ((VideoPageHost) context).getVideoPageLogic() instanceof VideoPageLogic) ?
              (VideoPageLogic) ((VideoPageHost) context).getVideoPageLogic() : null;
    boolean isPlaying = mode != null && mode.isPlaying()
        && mode.getCurrentItem() != null
        && TextUtils.equals(mode.getCurrentItem().getVideoVid(), item.getVideoVid());
    if (!isPlaying && mode != null) {
      if (mode.handleBackPress()
          && mode.getCurrentItem() != null
          && TextUtils.equals(mode.getCurrentItem().getVideoVid(), item.getVideoVid())) {
        mode.setWasPlaying(true);
      } else {
        playWithOptions(false, true);
      }
    }
    PlayerLayoutHelper
        .openVideoDetailPage(context, item, getKkVideosEntity(), getPosition(),
            titleView.getText().toString(), channel, detailPageCallback, from,
            isPlaying, true, false);
  }

  private void startPlayback() {
    markAsRead();
    startVideoPage(1);
    BossReporter.reportCellClick(channel, item);
  }

  /**
   * Removes one character at a time from the end until the measured width fits maxTitleWidth, then
   * appends an ellipsis if anything was removed. A null paint or empty text is returned unchanged.
   */
  public static String ellipsize(TextPaint p, String text) {
    String originText = text;
    if (p == null || TextUtils.isEmpty(text)) {
      return originText;
    }
    while (p.measureText(text) > maxTitleWidth) {
      text = text.substring(0, text.length() - 1);
    }
    if (text.length() < originText.length()) {
      text = text + "…";
    }
    return text;
  }

  @Override
  public void setPublisherVisible(boolean visible) {

  }

  /**
   * holderListener must be set, since it is dereferenced without a check. When the item has no
   * entity, a fresh empty KkVideosEntity is passed, so onPlay never receives a null entity. The
   * adapter is then notified that play started.
   */
  public void playWithOptions(boolean changeToVideoView, boolean scrollToTop) {
    if (getKkVideosEntity() != null) {
      holderListener.onPlay(this, item, getPosition(), false, getKkVideosEntity(), changeToVideoView, scrollToTop);
    } else {
      holderListener.onPlay(this, item, getPosition(), false, new KkVideosEntity(), changeToVideoView, scrollToTop);
    }
    ChannelListAdapter listAdapter = adapter;
    if (listAdapter != null) {
      listAdapter.onPlayStarted();
    }
  }

  /**
   * Unlike startVideoPage, here the video counts as playing when the logic is playing or
   * handleBackPress() returns true, as long as the current vid matches. A playing video in a
   * narrow-screen channel opens the detail page. A video that is not playing plays inline, with an
   * extra playBtn event on mobile networks. A playing video in any other channel triggers nothing.
   */
  private void updatePlayState(int from) {
    if (item == null) {//item信息不能为null
      return;
    }

    if (holderListener != null) {
        VideoPageLogic mode = (context instanceof VideoPageHost && ((VideoPageHost) context).getVideoPageLogic() instanceof VideoPageLogic) ?
                (VideoPageLogic) ((VideoPageHost) context).getVideoPageLogic() : null;

      boolean isPlaying = mode != null && (mode.isPlaying() || mode.handleBackPress())
          && mode.getCurrentItem() != null
          && TextUtils.equals(mode.getCurrentItem().getVideoVid(), item.getVideoVid());
      if (LikeHelper.isNarrowScreenChannel(getChannel()) && isPlaying) {
        startPlayback();
      } else {
        if (!isPlaying) {
          if (NetStatusUtils.isMobile()) {
            play(false);
            VideoEventReporter.reportEventWithPage("videoBigCard", "playBtn");
          } else {
            play(false);
          }
          BossReporter.reportCellClick(channel, item);
        }
      }

    }
  }

  /**
   * The tag starts hidden and empty, then shows the recommendation reason.
   */
  private void updateReason(KkVideosEntity entity) {
    tagView.setVisibility(View.GONE);
    tagView.setText("");
    if (entity != null && !TextUtils.isEmpty(entity.getRmdReason())) {
      tagView.setText(entity.getRmdReason());
      tagView.bringToFront();
    }

    // In debug mode with the RSS debug preference on and a non-empty alginfo, the tag shows the
    // unescaped alginfo instead, prefixed by the reason and a blank line when a reason exists.
    if (DeviceConfig.isDebugMode()) {//测试参数
      boolean needRssDebug = AppPreferences.isNeedRssDebug();
      if (needRssDebug && entity != null && entity.getAlginfo() != null) {
        String rmdReason = entity.getRmdReason();
        String alginfo = entity.getAlginfo();
        if (!TextUtils.isEmpty(alginfo)) {
          if (!StringUtils.isEmpty(rmdReason)) {
            alginfo = rmdReason + "\n\n" + KkChannelListItemView.unescapeUnicode(alginfo);
          }
          tagView.setText(KkChannelListItemView.unescapeUnicode(alginfo));
          tagView.bringToFront();
        }
      }
    }
    // Visibility follows the final text: empty text hides the tag and any text shows it.
    if (tagView.getText() == null) {
      tagView.setVisibility(View.GONE);
    } else if (tagView.getText().toString().length() == 0) {
      tagView.setVisibility(View.GONE);
    } else {
      tagView.setVisibility(View.VISIBLE);
    }

        ThemeColorApplier.INSTANCE.whiteTextColor(new TextView[]{tagView});
  }


    /**
     * 获取频道Id
     */
    private String getChannel() {
        // Returns an empty string when there is no itemCallback. This value can differ from the
        // inherited channel field used elsewhere.
        return itemCallback != null ? itemCallback.getChannel() : "";
    }

    /**
     * 出现不再推荐
     */
    private void showNoMoreRecommend()
    {
        // After 500 ms the adapter collapses this cell and a tip is shown. Any exception,
        // including one from a null adapter, is caught and printed.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    adapter.collapseItemView(KkChannelListItemView.this, getPosition(), item, getKkVideosEntity(), null);
                    TipsToast2.getInstance().showGatedTips(context.getResources().getString(R.string.no_more_recommend));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 500);
    }






  private void onEmptyAction() {

  }

  public void onBind() {

  }

  @Override
  public void onClick(View view) {

  }

  /**
   * 更多中的操作时的状态同步，点击喜欢之后
   */
  private void handleLike() {
    // Toggles the like, then reads the mark again to report "selected" or "unselected". When the
    // item is now liked and its vid is in neither the session set nor the entity's recommended
    // flag, both are set, so the recommendation broadcast goes out at most once per vid. Any
    // exception is caught and printed.
    try {
      UpDownMarkStore.isFavMarkUp(channel, item.getId(), item.getCommentid());
      LikeHelper.getLikeCountOrDefault(item, channel, false);
      LikeHelper.toggleLikeAndReport(context, item, channel);

      String hasLiked = UpDownMarkStore.isFavMarkUp(channel, item.getId(), item.getCommentid()) ? "selected": "unselected";
      VideoEventReporter.reportMoreTools("likeBtn", item, getKkVideosEntity(), hasLiked, VideoPageState.getSubChannel());

      if (getKkVideosEntity() == null) {
        return;
      }
      if (UpDownMarkStore.isFavMarkUp(channel, item.getId(), item.getCommentid())
          && !WelmeMexSession.getInstance().containsVid(getKkVideosEntity().getId())
          && !getKkVideosEntity().isHasRecommended()) {//去重
        WelmeMexSession.getInstance().addVid(getKkVideosEntity().getId());
        getKkVideosEntity().setHasRecommended(true);
        // 发送广播
        Intent it = new Intent();
        it.setAction("action_recommend_video");
        Bundle bd = new Bundle();
        // The position after this cell; for example, a cell at position 4 sends 5.
        bd.putInt("recommend_video_position", getPosition() + 1);
        bd.putBoolean("recommend_video_fromlike", true);
        it.putExtras(bd);
        BroadcastUtil.sendPermissionBroadcast(Application.getInstance().getApplicationContext(), it);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies text up to each backslash-u and parses the next four characters as a hex char. The i +
   * 5 check requires all six escape characters to be present. For example, "ab" followed by a full
   * escape is 8 long: i is 2 and 7 < 8, so the escape is decoded and pos becomes 8. A trailing
   * "ab" plus a partial escape is kept as is. Empty or null input returns null, and a non-hex
   * digit throws, which is caught and returns an empty string.
   */
  public static String unescapeUnicode(String src) {
    try {
      if (TextUtils.isEmpty(src)) {
        return null;
      }
      int pos = 0;
      StringBuilder tmp = new StringBuilder();
      int i;
      while ((i = src.indexOf("\\u", pos)) != -1) {
        tmp.append(src.substring(pos, i));
        if (i + 5 < src.length()) {
          pos = i + 6;
          tmp.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
        } else {
          // 末尾不完整的转义按原样保留
          pos = i;
          break;
        }
      }
      tmp.append(src.substring(pos));
      return tmp.toString();
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Same as play: inline playback without scrolling to the top.
   */
  public void playWithOptions(boolean changeToVideoView) {
    playWithOptions(changeToVideoView, false);
  }

  /**
   * Forwards the sync-cache change unchanged.
   */
  @Override
  public void onSyncChanged(String vid, String status, int percent, Object v) {
    onVideoEvent(vid, status, percent, v);
  }

  /**
   * The share dialog's "not interested" action on the item.
   */
  public interface ChannelCallback {
    void onDislike();
  }

  /**
   * The share dialog's vote on the item: voted up, or the earlier up-vote cancelled.
   */
  public interface VoteCallback {
    void onVotedUp();

    void onVoteCanceled();
  }

  /**
   * A synced video state change for this cell; the base refreshes through onVideoUpdate.
   */
  public void onVideoEvent(String vid, String key, int state, Object obj) {
    onVideoUpdate(vid, key, state, obj);
  }

  /**
   * The page's player logic, which knows the playing item.
   */
  public VideoPageLogic getVideoPlayer() {
    return getAdapterData();
  }
}
