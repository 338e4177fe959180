/*
 * A frame layout that shows a video cover with a play button, a loading spinner and a badge that
 * joins a play count and a duration. Callers build it with any constructor and then call
 * setCoverContent, which stores the item, position and video info; only when video info is present
 * does it fill the badge, load the cover and show the content. Tapping the play button checks the
 * network: with no connection it shows a toast, when not roaming it runs a network tips controller
 * that can add a tips view into this layout, and when roaming it calls startPlay directly.
 * startPlay hands the stored communicator, item and position to the play listener.
 */
package com.tencent.news.welmemex.videotab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.NetworkTipsView;
import com.tencent.news.video.view.PlayButtonView;

import androidx.annotation.Nullable;

import app.player.detail.anim.ItemTypeUtils;
import app.video.channel.list.DetailPageView;
import news.listitem.image.behavior.CoverImageBehavior;
import news.listitem.image.behavior.ImageRenderer;
import tips.toast.TipsToast2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.device.ThemeColorApplier;
import video.playback.tips.NetworkTipsController;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import g.p.e0.videopage.LikeHelper;

/**
 * The controller built in requestPlayUrl gets this view as both its play starter and its listener,
 * so startPlay, onPlayClick and onDismiss2 are called back from there.
 */
public class GalleryVideoHolderView extends FrameLayout implements NetworkTipsController.PlayStarter, NetworkTipsController.TipsListener2 {
   public Context context;
   public FrameLayout rootLayout;
   public RoundedAsyncImageView coverImage;
   public FrameLayout bottomMask;
   public PlayButtonView playButton;
   public ProgressBar loadProgress;
   public TextView durationText;
   public DetailPageView communicator;
   public PlayListener clickListener;
   public VideoInfo videoInfo;
   public Item item;
   public String title;
   public String duration;
   public int position;
   public boolean showBackground = true;
   /**
    * Offsets are set only by the five-argument constructor and set back to zero by resetOffsets.
    */
   public int xOffset = 0;
   public int yOffset = 0;
   /**
    * This field is public, so callers may swap the renderer; bindCoverData always binds the cover
    * through it with the "news_video_top" key.
    */
   public ImageRenderer<Item> imageLoader = new CoverImageBehavior();

   public GalleryVideoHolderView(Context context) {
      super(context);
      this.init(context);
   }

   public GalleryVideoHolderView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public GalleryVideoHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init(context);
   }

   /**
    * The communicator and listener are assigned before init, so they are already set when the
    * views are inflated.
    */
   public GalleryVideoHolderView(Context context, DetailPageView communicator, PlayListener clickListener) {
      super(context);
      this.communicator = communicator;
      this.clickListener = clickListener;
      this.init(context);
   }

   public GalleryVideoHolderView(Context context, DetailPageView communicator, PlayListener clickListener, int xOffset, int yOffset) {
      super(context);
      this.communicator = communicator;
      this.clickListener = clickListener;
      this.xOffset = xOffset;
      this.yOffset = yOffset;
      this.init(context);
   }

   /**
    * This binds this.item, not the item parameter; setCoverContent assigns this.item first, so the
    * two are the same object on that path.
    */
   private void bindCoverData(Item item, String duration, boolean coverFlag, float cornerRadius) {
      this.title = ItemTypeUtils.getItemTag(item);
      this.duration = duration;
      String playCountText = LikeHelper.getPlayCountText(item);
      LikeHelper.getCommentCountText(item);
      // A play count text that is missing or cannot be parsed counts as 0, which takes the
      // duration-only branch.
      int playCount = StringUtils.parseIntOrDefault(playCountText, 0);
      String displayText = "";
      // For example, a count of 12 with duration "03:15" gives the formatted count, then " 丨 ",
      // then "03:15", with the view icon; with a count of 0 the text is the duration alone and
      // there is no icon.
      if(playCount > 0) {
         displayText = "" + StringUtils.formatCount(playCount);
         ViewUtils.setCompoundDrawablesSimple(this.durationText, R.drawable.video_icon_see, 4096, 4);
         if(!TextUtils.isEmpty(this.duration)) {
            displayText = displayText + " 丨 " + this.duration;
         }
      } else {
         ViewUtils.setCompoundDrawablesSimple(this.durationText, 0, 4096, 4);
         displayText = displayText + this.duration;
      }

      // Only an empty text clears the background. The play icon is also cleared whenever the count
      // is 0.
      if(TextUtils.isEmpty(displayText)) {
         ViewUtils.setText(this.durationText, displayText);
         ViewUtils.setCompoundDrawablesSimple(this.durationText, 0, 4096, 4);
         this.durationText.setBackgroundResource(0);
      } else {
         int backgroundRes;
         // When showBackground is false, a non-empty badge gets no background drawable at all.
         if(this.showBackground) {
            backgroundRes = R.drawable.round_bg_4c000000;
         } else {
            backgroundRes = 0;
         }

         this.durationText.setBackgroundResource(backgroundRes);
         ViewUtils.setText(this.durationText, displayText);
      }

      // The white text colour is applied again on every bind, so it follows the current theme.
      ThemeColorApplier.INSTANCE.whiteTextColor(new TextView[]{this.durationText});
      this.imageLoader.bindImage(this.coverImage, this.item, "news_video_top");
      // A radius above 0 rounds the cover, clears its background and hides the bottom mask. The
      // five-argument setCoverContent passes 0, which keeps the mask visible.
      if(cornerRadius > 0.0F) {
         this.coverImage.setCornerRadius(cornerRadius);
         this.coverImage.setBackgroundColor(0);
         ViewUtils.setVisibility(this.bottomMask, View.GONE);
      } else {
         ViewUtils.setVisibility(this.bottomMask, View.VISIBLE);
      }

      // Binding ends by hiding the spinner and showing the cover and the play button.
      this.showContent();
   }

   private void bindPlayClick() {
      this.playButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            GalleryVideoHolderView.this.onPlayClicked();
            ClickReporter.getInstance().reportClick(view);
         }
      });
   }

   private boolean isOperable() {
      // This returns false in the layout editor, because getPlayerController returns null there.
      return this.getPlayerController() != null && this.getPlayerController().usesAlternateTheme();
   }

   // Shows the network tips for the current video before playback starts.
   private void requestPlayUrl() {
      // vid stays empty when the item, its video channel or that channel's video is null, and the
      // controller is still run with that empty source.
      String vid = "";
      NetworkTipsController.Builder builder = (new NetworkTipsController.Builder(this.context)).setMode(1).setPlayStarter(this).setListener(this);
      if(this.item != null && this.item.video_channel != null && this.item.video_channel.getVideo() != null) {
         vid = this.item.video_channel.getVideo().vid;
      }

      builder.setSource(vid).execute();
   }

   public void inflateViews() {
      // The layout is attached straight to this view, so rootLayout is this view itself and not a
      // separate child.
      LayoutInflater.from(this.context).inflate(R.layout.view_video_list_layout, this, true);
      this.rootLayout = this;
      this.coverImage = (RoundedAsyncImageView)this.findViewById(R.id.video_cover);
      this.bottomMask = (FrameLayout)this.findViewById(R.id.mask_bottom);
      this.playButton = (PlayButtonView)this.findViewById(R.id.video_play);
      this.playButton.setClickable(false);
      this.loadProgress = (ProgressBar)this.findViewById(R.id.video_load_progress);
      this.durationText = (TextView)this.findViewById(R.id.video_duration);
   }

   /**
    * The order matters: inflateViews reads this.context, and bindPlayClick needs playButton to be
    * found already. On Android, setOnClickListener makes a view clickable, so clickability is
    * turned off again at the end.
    */
   public void init(Context context) {
      this.context = context;
      this.inflateViews();
      this.bindPlayClick();
      this.playButton.setClickable(false);
   }

   public boolean isItemEmpty() {
      return this.item == null;
   }

   @Override
   public boolean onDismiss2(BaseNetworkTipsView tipsView) {
      // Only a tips view that is a direct child of this layout is removed, and the return value
      // says whether a removal happened.
      if(tipsView != null && this.indexOfChild(tipsView) >= 0) {
         this.removeView(tipsView);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean onPlayClick(BaseNetworkTipsView tipsView) {
      // A tips view that already has a parent is left alone. Reusing the shared id keeps at most
      // one attached tips view found through that id.
      if(tipsView != null && tipsView.getParent() == null) {
         // Replace any tips view that is already attached.
         NetworkTipsView existingTips = (NetworkTipsView)this.findViewById(R.id.network_tips_view);
         if(existingTips != null) {
            this.removeView(existingTips);
         }

         tipsView.setId(R.id.network_tips_view);
         this.addView(tipsView);
      }

      // This returns false whether or not a view was added.
      return false;
   }

   public void onPlayClicked() {
      // There are three outcomes: no connection shows the no-network toast, a connection without
      // roaming goes through the tips controller, and a roaming connection starts playback at
      // once.
      if(!NetStatusUtils.isConnected()) {
         TipsToast2.getInstance().showGatedDefaultTips(this.context.getResources().getString(R.string.string_http_data_nonet));
      } else if(!NetStatusUtils.isRoaming()) {
         this.requestPlayUrl();
      } else {
         this.startPlay(false);
      }

   }

   public void resetOffsets() {
      this.xOffset = 0;
      this.yOffset = 0;
   }

   public void setClickListener(PlayListener clickListener) {
      this.clickListener = clickListener;
   }

   public void setCommunicator(DetailPageView communicator) {
      this.communicator = communicator;
   }

   public void setCoverContent(Item item, VideoInfo videoInfo, int position, boolean coverFlag, boolean playClickable) {
      this.setCoverContent(item, videoInfo, position, coverFlag, playClickable, 0.0F);
   }

   public void setCoverContent(Item item, VideoInfo videoInfo, int position, boolean coverFlag, boolean playClickable, float cornerRadius) {
      this.item = item;
      this.position = position;
      this.videoInfo = videoInfo;
      // With null video info, the badge and cover from the last bind stay as they were and only
      // the play button is made unclickable.
      if(this.videoInfo == null) {
         this.playButton.setClickable(false);
      } else {
         this.playButton.setClickable(playClickable);
         this.bindCoverData(item, this.videoInfo.getDuration(), coverFlag, cornerRadius);
      }

   }

   public void setDefaultImage() {
   }

   public void setEnablePlayBtn(boolean enable) {
      // Passing false swaps in a listener that sends taps to this layout's own performClick, so
      // onPlayClicked is no longer reached. Passing true later makes the button clickable but
      // keeps whichever listener was set last.
      if(enable) {
         this.playButton.setClickable(enable);
      } else {
         this.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               GalleryVideoHolderView.this.performClick();
               ClickReporter.getInstance().reportClick(view);
            }
         });
      }

   }

   @Nullable
   public ThemeManager getPlayerController() {
      // In the layout editor preview this returns null instead of the theme singleton.
      return !this.isInEditMode()?ThemeManager.getInstance():null;
   }

   public void setLayout() {
      // The wide ratio here and the square ratio in setSquareLayout only change the cover's
      // proportions. Both call requestLayout so the new size is measured.
      this.coverImage.setAspectRatio(1.7666667F);
      this.requestLayout();
   }

   public void setShowBackground(boolean showBackground) {
      this.showBackground = showBackground;
   }

   public void setSquareLayout() {
      this.coverImage.setAspectRatio(1.0F);
      this.requestLayout();
   }

   public void showContent() {
      this.playButton.setVisibility(View.VISIBLE);
      this.coverImage.setVisibility(View.VISIBLE);
      this.loadProgress.setVisibility(View.GONE);
   }

   @Override
   public void startPlay(boolean isAutoPlay) {
      // isAutoPlay is not passed on: the listener always gets false for autoPlay, fromGallery and
      // forceRefresh, and a null videos entity.
      if(this.clickListener != null) {
         this.clickListener.onPlay(this.communicator, this.item, this.position, false, (KkVideosEntity)null, false, false);
      }

   }

   public interface PlayListener {
      void onPlay(DetailPageView communicator, Item item, int position, boolean autoPlay, KkVideosEntity videosEntity, boolean fromGallery, boolean forceRefresh);

      /**
       * playCell passes every argument to onPlay unchanged unless an implementation overrides it.
       */
      default void playCell(DetailPageView communicator, Item item, int position, boolean autoPlay, KkVideosEntity videosEntity, boolean fromGallery, boolean forceRefresh) {
         onPlay(communicator, item, position, autoPlay, videosEntity, fromGallery, forceRefresh);
      }
   }
}
