/*
 * Binds one reply or comment notification row in a message list, filling the avatar, nickname,
 * badges, reply text, attached picture, time and a right-hand preview of the article or comment
 * replied to. Both constructors look up the child views once through bindViews, and msgStyle fixes
 * whether the row renders in the microblog style or the default style. onBindData fills the row
 * for each item and ends by calling bindClicks, which attaches fresh listeners that capture that
 * item. onApplyTheme recolours the same views for the current theme, and the picture and gallery
 * helpers size images and open a photo viewer.
 */
package app.my.msg.reply.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.CommentDialogActivity;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.ui.my.msg.MyMsgFansActivity;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;
import com.tencent.news.ui.my.msg.view.SwipeMenuLayout;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import report.api.click.ClickReporter;
import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentImageHelper;
import app.comment.manager.CommentFacade;
import comment.gif.util.CommentGifHelper;
import app.comment.model.CommentViewHolder;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import image.cache.DefaultBitmaps;
import app.image.manager.decode.DecodeOption;
import app.image.util.ImageUtils2;
import app.my.msg.reply.item.ReplyMsgItemHolder;
import app.my.msg.util.MsgStyleUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.elravel.ElraVelUtil;
import app.list.item.VipIconBinder;
import app.guest.focus.CommentPublishDialog;
import app.util.ContextUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.list.cell.BaseViewHolder;
import app.report2.BossReport;

import java.util.ArrayList;

/**
 * Row holder for reply-message items; every view field is filled by bindViews, and all binding
 * goes through the ReplyMsgItemHolder passed to onBindData.
 */
public class ReplyMsgViewHolder extends BaseViewHolder<ReplyMsgItemHolder> {
  public static final int TYPE_DEFAULT_PIC_COLUMNS = 4;
  public static final int TIP_TYPE_FIRST = 19;
  public static final int TIP_TYPE_REPLY = 3;
  public static final int TIP_TYPE_COMMENT_ON_WORK = 20;
  public static final String MSG_STYLE_KEY = "msg_style";
  public static final String WEIBO_MSG_STYLE_KEY = "weibo_msg_style";
  public View itemRoot;
  public View itemMain;
  public View itemMiddle;
  public AsyncImageView userIcon;
  public TextView replyToYouText;
  public TextView userName;
  public AsyncImageView authorTip;
  public CommentContent commentText;
  public TextView commentTime;
  public TextView replyButton;
  public RelativeLayout picLayout;
  public AsyncImageView commentPic;
  public ImageView picIndicator;
  public TextView gifTag;
  public View rightView;
  public TextView articleTitle;
  public AsyncImageView articleImage;
  public View extraView;
  /**
   * Either MSG_STYLE_KEY or WEIBO_MSG_STYLE_KEY; it selects title prefixes, which listener the
   * middle area gets, the reply channel and which view gets the title background.
   */
  public String msgStyle = MSG_STYLE_KEY;
  public View slideDelete;
  public TextView deleteButton;
  public AsyncImageView vipIcon;
  /**
   * Holds the earliest time in milliseconds at which startImageActivity may launch again, not the
   * time of the last click.
   */
  public long lastClickTime = 0;

  public Context context;
  public Resources resources;
  /**
   * Instance created here for each row; no member shown uses it.
   */
  public CommentViewHolder styleHelper = new CommentViewHolder();
  /**
   * Passed as the last argument of every articleImage.setUrl call in this row.
   */
  public boolean useSmallImage = true;
  public ThemeManager themeManager = ThemeManager.getInstance();

  /**
   * Default constructor; the row always uses the non-microblog style.
   */
  public ReplyMsgViewHolder(View root) {
    super(root);
    bindViews(root);
    msgStyle = MSG_STYLE_KEY;
  }

  /**
   * Must run before any binding because every other method reads these fields; replyToYouText,
   * replyButton and slideDelete are null-checked later, so layouts may omit them.
   */
  public void bindViews(View root) {
    context = root.getContext();
    resources = context.getResources();
    itemRoot = root.findViewById(R.id.my_msg_item_root);
    itemMain = root.findViewById(R.id.my_msg_item_main);
    itemMiddle = root.findViewById(R.id.my_msg_item_middle);
    userIcon = (AsyncImageView) root.findViewById(R.id.comment_user_icon);
    vipIcon = ((AsyncImageView) root.findViewById(R.id.qiehao));
    userName = (TextView) root.findViewById(R.id.comment_user_name);
    authorTip = (AsyncImageView) root.findViewById(R.id.comment_user_author_tip);
    replyToYouText = (TextView) root.findViewById(R.id.reply_to_you);
    commentText = (CommentContent) root.findViewById(R.id.comment_text);
    // Shows the whole comment text instead of a truncated form.
    commentText.setShowAllTxt(true);
    picLayout = (RelativeLayout) root.findViewById(R.id.comment_pic_layout);
    commentPic = (AsyncImageView) root.findViewById(R.id.comment_pic);
    picIndicator = (ImageView) root.findViewById(R.id.comment_pic_indicator);
    gifTag = (TextView) root.findViewById(R.id.comment_pic_gif_tag);
    commentTime = (TextView) root.findViewById(R.id.comment_time);
    replyButton = (TextView) root.findViewById(R.id.comment_reply_button);
    rightView = root.findViewById(R.id.my_msg_item_right);
    articleTitle = (TextView) root.findViewById(R.id.article_title);
    articleImage = (AsyncImageView) root.findViewById(R.id.article_image);
    slideDelete = root.findViewById(R.id.slideDelete);
    deleteButton = (TextView) root.findViewById(R.id.btnDelete);
  }

  /**
   * Same as the single-argument constructor, but isWeibo switches the row to the microblog style.
   */
  public ReplyMsgViewHolder(View root, boolean isWeibo) {
    super(root);
    bindViews(root);

    if (isWeibo) {
      msgStyle = WEIBO_MSG_STYLE_KEY;
    } else {
      msgStyle = MSG_STYLE_KEY;
    }

  }

  @Override
  public void onBindData(ReplyMsgItemHolder data) {
    ReplyMsgItem myMsgItem = data.getItem();
    // A holder with no item only hides the article and comment areas and binds no new listeners.
    if (myMsgItem == null) {
      articleImage.setVisibility(View.GONE);
      articleTitle.setVisibility(View.GONE);
      commentText.setVisibility(View.GONE);
      picLayout.setVisibility(View.GONE);
      return;
    }

    // 文章样式
    boolean isArticleOrQaItem = "article".equalsIgnoreCase(myMsgItem.busstype);
    // 用户的头像，如果纯默认图片，特别处理下。 因为图片需要重用
    final int sex = "1".equals(myMsgItem.getSex()) ? 1 : 0;
    // Picks one of four cached default avatars: sex is 0 or 1, and the alternate theme adds 2, so
    // a sex of "1" under the alternate theme gives index 3.
    final int index = themeManager.usesAlternateTheme() ? sex + 2 : sex;
    // Batch responses and no layout requests while the avatar loads; decode_round with rotation is
    // the decode option set for the avatar.
    userIcon.setBatchResponse(true);
    userIcon.setDisableRequestLayout(true);
    DecodeOption decodeOption = new DecodeOption();
    decodeOption.rotate = true;
    decodeOption.prefix = "decode_round";
    userIcon.setDecodeOption(decodeOption);
    // Loads only the first frame, so an animated avatar shows as a still image, with the cached
    // default bitmap shown until it arrives.
    userIcon.setUrl(myMsgItem.getUserFaceIconUrl(), ImageType.LIST_ICON_IMAGE,
        MyMsgFansActivity.headerBitmapHolder[index],
        ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
    // The vip place decides the badge slot: the left place loads into vipIcon, and the right place
    // shows authorTip with separate day and night icons.
    if (VipIconBinder.isLeftPlace(myMsgItem.vip_place)) {
      VipIconBinder.loadCommentVipIcon(myMsgItem, vipIcon);
    }
    if (VipIconBinder.isRightPlace(myMsgItem.vip_place)) {
      authorTip.setVisibility(View.VISIBLE);
      VipIconBinder.loadNightAwareIcon(myMsgItem.vip_icon, myMsgItem.vip_icon_night, authorTip);
    } else {
      authorTip.setVisibility(View.GONE);
    }

    userName.setText(getDisplayNick(myMsgItem));

    if (replyToYouText != null) {
      // tipstype 20 shows the label for a comment on the user's work; every other type shows the
      // reply label.
      String text = TIP_TYPE_COMMENT_ON_WORK == myMsgItem.tipstype ? "评论了你的作品" : "回复了你的评论";
      replyToYouText.setText(text);
      replyToYouText.setTextColor(MsgStyleUtils.getThumbupTextColor());
    }

    // ReplyMsgItem is passed both as the item and as the only element of a Comment array, so the
    // content view renders this one message.
    commentText.setComments(myMsgItem,
        new com.tencent.news.module.comment.pojo.Comment[]{myMsgItem},
        themeManager.usesAlternateTheme(), true, false);

    // gifTag is hidden first; bindCommentPic shows it again when it treats the picture as a GIF.
    if (myMsgItem.isHasPic()) {
      CommentPicInfo commentPicInfo = myMsgItem.getFirstPicInfo();
      boolean isGif = "image/gif".equalsIgnoreCase(commentPicInfo.type);
      commentPicInfo.getUrl();
      if (isGif && !TextUtils.isEmpty(commentPicInfo.staticUrl)) {
        commentPicInfo.staticUrl.toString();
      }
      ViewUtils.setVisibility(gifTag, View.GONE);
      bindCommentPic(myMsgItem, commentPic, picIndicator, gifTag, false);
      picLayout.setVisibility(View.VISIBLE);
      commentPic.setVisibility(View.VISIBLE);
    } else {
      picLayout.setVisibility(View.GONE);
      commentPic.setVisibility(View.GONE);
    }

    // 获得评论时间
    commentTime.setText(StringUtils.formatTime(((long) (Double
        .parseDouble(myMsgItem.getPubTime()) * 1000))));

    // Passed to bindClicks as isQa.
    boolean qaData = "qa".equals(myMsgItem.busstype);

    String title;
    if (isArticleOrQaItem) {
      // article
      title = myMsgItem.getArticleTitle();

      // In the microblog style a non-empty title gets a tag prefix plus the original nick and a
      // full-width colon, or a single space when that nick is empty.
      if (!TextUtils.isEmpty(title) && WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
        String nickPart = !TextUtils.isEmpty(myMsgItem.origNick) ? myMsgItem.origNick + "：" : " ";
        title = "[动态]" + nickPart + title;
      }

      String imgUrl = myMsgItem.getArticle_imgurl();
      // Only URLs starting with "http" (which covers https) are loaded as the thumbnail; any other
      // value takes the no-image branch.
      if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
        Bitmap defaultBitmap = null;
        if (themeManager.isNightMode()) {
          defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
        } else {
          defaultBitmap = DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);
        }
        articleImage.setUrl(imgUrl, ImageType.SMALL_IMAGE, defaultBitmap, useSmallImage);
        articleImage.setVisibility(View.VISIBLE);

        // 有缩略图时，只有微博消息样式显示标题
        if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
          showArticleTitle(title);
        } else {
          articleTitle.setVisibility(View.GONE);
        }

      } else {
        // 无图，隐藏图片
        showArticleTitle(title);
        articleImage.setVisibility(View.GONE);
      }


    } else {
      // comment
      String temp1 = StringUtils.cleanHtml(myMsgItem.commentContent);
      title = StringUtils.trimText(temp1);
      String commenterNick = "";

      // The commenter nick prefix is only used in the microblog style; otherwise it stays empty
      // and adds nothing.
      if (!TextUtils.isEmpty(myMsgItem.commentNick) && WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
        commenterNick = myMsgItem.commentNick + "：";
      }

      // 评论带图时显示图片
      if (myMsgItem.hasPic()) {

        articleImage.setUrl(myMsgItem.getDisplayPicUrl(), ImageType.SMALL_IMAGE,
            new ColorDrawable(
                themeManager.getColor(context, R.color.comment_img_default_color)),
            useSmallImage);
        articleImage.setVisibility(View.VISIBLE);
        if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
          // Empty text in the microblog style becomes a picture-count line: nick "A" with three
          // pictures gives "A：" followed by the posted-pictures text with count 3.
          if (TextUtils.isEmpty(title)) {
            String picCount = myMsgItem.commentPic.size() + "";
            title = commenterNick + "发表了" + picCount + "张图片" + title;
          } else {
            title = commenterNick + title;
          }
          showArticleTitle(title);
        } else {
          articleTitle.setVisibility(View.GONE);
        }

      } else {
        showArticleTitle(commenterNick + title);
        articleImage.setVisibility(View.GONE);
      }

    }

    // 绑定点击事件
    bindClicks(myMsgItem, isArticleOrQaItem, qaData);

  }

  /**
   * Hides the title view for null or empty text so an empty strip never shows.
   */
  private void showArticleTitle(String title) {
    if (TextUtils.isEmpty(title)) {
      articleTitle.setVisibility(View.GONE);
    } else {
      articleTitle.setText(title);
      articleTitle.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called at the end of each onBindData so every listener captures the item now shown; isArticle
   * chooses the right-area target.
   */
  public void bindClicks(final ReplyMsgItem myMsgItem, final boolean isArticle,
                         final boolean isQa) {

    // 头像点击
    userIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        CommentAdapterHelper.openCommentAuthor(context, myMsgItem, "guest_comment");

        CommentAdapterHelper.reportHeaderClick(2);
        ClickReporter.getInstance().reportClick(v);

      }
    });
    // Expands the avatar's touch area by 15 dp converted to pixels.
    ContextUtils.expandTouchArea(userIcon, ContextUtils.dpToPx(15));

    if (replyButton != null) {
      replyButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          openReplyDetail(myMsgItem);
          ClickReporter.getInstance().reportClick(v);
        }
      });
    }

    // 点击区域的事件
    final OnClickListener articleListener = new OnClickListener() {

      @Override
      public void onClick(View v) {

        // The microblog style passes style "1" to the detail jump; otherwise the style is empty.
        String style = "";
        if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
          style = "1";
        }
        ElraVelUtil.jumpToArticleDetail(context, myMsgItem.article_id, null, false, null, style,
            "", "my_msg");

        BossReport.reportAtCommentClick(myMsgItem);
        ClickReporter.getInstance().reportClick(v);
      }
    };

    final OnClickListener replyListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        String style = "";
        if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
          style = "1";
        }

        // Unlike articleListener, this passes true and the item's reply_id instead of false and an
        // empty string.
        ElraVelUtil.jumpToArticleDetail(context, myMsgItem.article_id, null, true, null, style,
            myMsgItem.reply_id, "my_msg");

        BossReport.reportAtCommentClick(myMsgItem);
        ClickReporter.getInstance().reportClick(v);

      }
    };

    /**
     * 转发到回复详情页
     */
    final OnClickListener commentListener = new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Opens the reply page for this item rather than the article.
        CommentAdapterHelper
            .launchReplyActivity(context, myMsgItem, null, false, true, false, false, false, true);

        BossReport.reportAtCommentClick(myMsgItem);
        ClickReporter.getInstance().reportClick(v);

      }
    };

    /**
     * 打开评论弹窗
     */
    final OnClickListener startCommentDialogListener = new OnClickListener() {

      @Override
      public void onClick(View v) {
        context.startActivity(
            CommentDialogActivity.getGotoCommentDialogIntent(context, myMsgItem, true));
        BossReport.reportAtCommentClick(myMsgItem);
        ClickReporter.getInstance().reportClick(v);
      }
    };

    // The right preview opens the article for article items and the reply page for all other
    // items.
    if (isArticle) {
      rightView.setOnClickListener(articleListener);
    } else {
      rightView.setOnClickListener(commentListener);
    }

    // tipstype 3 sends middle-area taps to the reply page; other types go to the detail with the
    // reply id in the microblog style, or to the plain article detail otherwise.
    if (TIP_TYPE_REPLY == myMsgItem.tipstype) {
      itemMiddle.setOnClickListener(commentListener);
    } else {

      if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
        itemMiddle.setOnClickListener(replyListener);
      } else {
        itemMiddle.setOnClickListener(articleListener);
      }

    }

    if (slideDelete != null) {
      slideDelete.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Without a network connection only a no-network toast shows and no delete is started;
          // the click is reported either way.
          if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance()
                .showTips(context.getResources().getString(com.tencent.R.string.string_http_data_nonet));
          } else {
            // The swipe menu is closed before the delete request so the row does not stay slid
            // open.
            if (itemRoot instanceof SwipeMenuLayout) {
              ((SwipeMenuLayout) itemRoot).closeMenu();
            }
            CommentFacade.getInstance()
                .startDeleteComment(myMsgItem, 2, getContext());
          }
          ClickReporter.getInstance().reportClick(view);
        }
      });
    }
  }

  /**
   * 打开评论
   */
  public void openReplyDetail(ReplyMsgItem item) {
    // The intent is only a carrier; its extras bundle holds the channel, the message and a minimal
    // article for the publish dialog.
    CommentPublishDialog.showDialog(context, buildReplyIntent(item).getExtras());
    BossReport.reportCommentButtonClick(item);
  }

  /**
   * Has an effect only when the root is a SwipeMenuLayout; other roots ignore the call.
   */
  public void setSwipeEnable2(boolean enabled) {
    if (itemRoot instanceof SwipeMenuLayout) {
      ((SwipeMenuLayout) itemRoot).setSwipeEnable(enabled);
    }
  }

  private void bindCommentPic(Comment comment, AsyncImageView picView, final ImageView picIndicator,
                              final TextView gifTagView, boolean fromList) {
    // A missing comment, picture view or indicator makes the call return without loading anything.
    if (comment == null || picView == null || picIndicator == null) {
      return;
    }

    CommentPicInfo commentPicInfo = comment.getFirstPicInfo();
    boolean isGif = false;
    // A picture counts as a GIF when its type is image/gif or when it has a non-empty static URL.
    if (commentPicInfo != null
        && ("image/gif".equalsIgnoreCase(commentPicInfo.type) || !StringUtils
        .isEmpty(commentPicInfo.staticUrl))) {
      isGif = true;
    }

    // Only a non-empty picture URL is loaded.
    if (commentPicInfo != null && commentPicInfo.getUrl().length() >= 1) {

      int origWidth = 0;
      int origHeight = 0;
      String url = commentPicInfo.getUrl();
      ViewUtils.setVisibility(gifTagView, View.GONE);
      if (isGif) {
        ViewUtils.setVisibility(gifTagView, View.VISIBLE);
        url = commentPicInfo.url;
      }

      // 本地图片，直接读取文件尺寸
      if (comment.getCommentType() == 5 && !isGif) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        url = Scheme.FILE.wrap(url);

        origWidth = options.outWidth;
        origHeight = options.outHeight;
        // The local URL and size are copied into the picture info only when no original URL is set
        // yet, so the gallery can later use them.
        if (TextUtils.isEmpty(commentPicInfo.getOrigUrl())) {
          commentPicInfo.setOrigUrl(url);
          commentPicInfo.setOrigWidth(String.valueOf(origWidth));
          commentPicInfo.setOrigHeight(String.valueOf(origHeight));
        }
      } else {
        // Original size is preferred and the display size is the fallback; a non-numeric value
        // throws and is caught, so any dimension parsed before the failure stays and the rest stay
        // 0.
        try {
          if (commentPicInfo.getOrigWidth().length() > 0
              && commentPicInfo.getOrigHeight().length() > 0) {
            origWidth = Integer.valueOf(commentPicInfo.getOrigWidth());
            origHeight = Integer.valueOf(commentPicInfo.getOrigHeight());
          } else {
            origWidth = Integer.valueOf(commentPicInfo.getWidth());
            origHeight = Integer.valueOf(commentPicInfo.getHeight());
          }

          // For GIFs the display size replaces the original one, and the measured size then
          // overrides each dimension only when it is positive.
          if (isGif) {
            origWidth = Integer.valueOf(commentPicInfo.getWidth());
            origHeight = Integer.valueOf(commentPicInfo.getHeight());

            int[] size = CommentGifHelper
                .measureGifSize(commentPicInfo.getWidth(), commentPicInfo.getHeight());

            if (size != null) {
              if (size[0] > 0) {
                origWidth = size[0];
              }
              if (size[1] > 0) {
                origHeight = size[1];
              }

            }

          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      CommentImageHelper.loadCommentImage(url, picView, origWidth, origHeight,
          picIndicator, isGif, true);
    }
  }

  /**
   * Builds the gallery list from the comment's pictures, skipping null entries and pictures
   * without an original URL, and does nothing when none remain.
   */
  private void openPicGallery(Comment comment, View view) {
    if (comment == null || !comment.isHasPic()) {
      return;
    }

    final ArrayList<ImgTxtLiveImage> list = new ArrayList<ImgTxtLiveImage>();
    final ArrayList<String> gifList = new ArrayList<String>();
    if (comment.getPic() != null && comment.getPic().size() > 0) {
      for (int i = 0; i < comment.getPic().size(); i++) {
        CommentPicInfo pic = comment.getPic().get(i);
        if (pic == null || pic.getOrigUrl().length() <= 0) {
          continue;
        }

        String url = pic.getUrl();
        // Local comments (type 5) show their original URL because the display URL is not used for
        // them.
        if (comment.getCommentType() == 5) {
          url = pic.getOrigUrl();
        }

        ImgTxtLiveImage img = new ImgTxtLiveImage("", url, pic.getOrigUrl(), "", pic.getOrigWidth(),
            pic.getOrigHeight());
        img.imageType = pic.type;
        list.add(img);

        // Original URLs of GIF pictures are collected separately and passed to the viewer.
        if ("image/gif".equalsIgnoreCase(img.imageType)) {
          gifList.add(pic.getOrigUrl());
        }

      }

    }
    if (list.size() == 0) {
      return;
    }

    // The tapped view's size and on-screen position are passed to the viewer in the intent.
    final GalleryPhotoPositon item = new GalleryPhotoPositon();
    item.width = view.getWidth();
    item.height = view.getHeight();
    int[] pos = new int[2];
    view.getLocationOnScreen(pos);
    item.posX = pos[0];
    item.posY = pos[1];

    final String imgUrl = list.get(0).getImgurl();
    // When the first image is not a local file, the viewer starts at once with its compressed URL;
    // otherwise it starts once the image loads.
    if (!ImageUtils2.fileExists(imgUrl)) {
      String compressUrl = list.get(0).getCompressUrl();
      if (list.size() > 0) {
        startImageActivity(list, 0, item, compressUrl, gifList);
      }
    } else {
      ImageContainer imageContainer = ImageManager.getInstance()
          .loadImage(imgUrl, imgUrl, ImageType.SMALL_IMAGE, new ImageLoadListener() {

            @Override
            public void onResponse(ImageContainer response) {
              if (list != null && list.size() > 0) {
                startImageActivity(list, 0, item, imgUrl, gifList);
              }
            }

            @Override
            public void onError(ImageContainer response) {

            }

            @Override
            public void onReceiving(ImageContainer response, int value, int max) {

            }
          }, null);
      // A bitmap already in the container starts the viewer at once; if the listener also fires,
      // the 400 ms guard in startImageActivity drops the second start.
      if (imageContainer != null && imageContainer.getBitmap() != null && list.size() > 0) {
        startImageActivity(list, 0, item, imgUrl, gifList);
      }
    }
  }

  private void startImageActivity(ArrayList<ImgTxtLiveImage> list, int pos, GalleryPhotoPositon item,
                                  String startingUrl, ArrayList<String> gifList) {
    // Debounce: a call at t=1000 sets the limit to 1400, so a call at 1200 is dropped and one at
    // 1401 launches again.
    if (lastClickTime < System.currentTimeMillis()) {
      lastClickTime = System.currentTimeMillis() + 400;
      Intent intent = new Intent();
      // The viewer activity receives the image list, start index, source position, starting URL
      // and GIF list as extras.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setClass(context, GalleryPhotoUtil.getLivePreViewCommentClass());
      intent.putExtra("com.tencent.news.view_image", list);
      intent.putExtra("com.tencent.news.view_image_index", pos);
      intent.putExtra("com.tencent.news.position_image", item);
      intent.putExtra("com.tencent.news.start_image_url", startingUrl);
      intent.putExtra("com.tencent.news.view_gif_image", gifList);
      context.startActivity(intent);
    }
  }

  @Override
  public void onApplyTheme(Context activity, ReplyMsgItemHolder data, ThemeManager themeManager) {
    ReplyMsgItem myMsgItem = data.getItem();
    // In the microblog style the title background goes on the whole right view instead of the
    // title text.
    View tempArticleTitle = articleTitle;
    if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
      tempArticleTitle = rightView;
    }

    // 小三角形的背景
    if (themeManager.isNightMode()) {
      tempArticleTitle.setBackgroundResource(R.drawable.bg_4_comment_msg_article_title);
      picIndicator.setImageDrawable(resources
          .getDrawable(R.drawable.icon_comments_pic_unfold));
    } else {
      picIndicator.setImageDrawable(resources
          .getDrawable(R.drawable.icon_comments_pic_unfold));
      tempArticleTitle.setBackgroundResource(R.drawable.bg_4_comment_msg_article_title);
    }

    // The row background is reapplied from the item so unread rows stay highlighted after a theme
    // change.
    applyItemBackground(itemRoot, myMsgItem, themeManager);
    themeManager.setTextColor(context, commentTime, R.color.global_list_item_848e98);
    themeManager.setTextColor(context, userName, com.tencent.R.color.text_color_222222);
    themeManager.setTextColor(context, articleTitle, com.tencent.R.color.text_color_222222);
    themeManager.setTextColor(context, replyButton, R.color.comment_reply_text_color);

    themeManager.setViewBackgroundColor(context, slideDelete, R.color.slide_delete_bg);
    themeManager.setTextColor(context, deleteButton, R.color.slide_delete_txt);
  }

  /**
   * Unread items get the unread colour and all others the list background; a null root returns at
   * once and a null item counts as read.
   */
  public void applyItemBackground(View itemRoot, ReplyMsgItem mItem,
                                  ThemeManager themeManager) {
    if (itemRoot == null) {
      return;
    }

    if (themeManager.isNightMode()) {
      if (mItem != null && mItem.unread) {
        itemRoot.setBackgroundColor(context.getResources().getColor(R.color.msg_unread_bg));
      } else {
        itemRoot.setBackgroundColor(
            context.getResources().getColor(R.color.global_list_item_background_color));
      }
    } else {
      if (mItem != null && mItem.unread) {
        itemRoot.setBackgroundColor(context.getResources().getColor(R.color.msg_unread_bg));
      } else {
        itemRoot.setBackgroundColor(
            context.getResources().getColor(R.color.global_list_item_background_color));
      }
    }
  }

  /**
   * The write channel differs by style; the message itself is added as a Parcelable, and a new
   * Item carries the article title, id, comment id and URL.
   */
  private Intent buildReplyIntent(ReplyMsgItem item) {
    Intent intent = new Intent();
    if (WEIBO_MSG_STYLE_KEY.equals(msgStyle)) {
      intent.putExtra("com.tencent.news.write.channel", "weibo_mine_msg_at_me");
    } else {
      intent.putExtra("com.tencent.news.write.channel", "mine_msg_at_me");
    }
    intent.putExtra("com.tencent.news.write.tran", (Parcelable) item);

    Item articleItem = new Item();
    articleItem.setTitle(item.getArticleTitle());
    articleItem.setId(item.getArticleID());
    articleItem.setCommentid(item.getCommentID());
    articleItem.setUrl(item.getUrl());
    intent.putExtra("com.tencent.news.write", (Parcelable) articleItem);
    return intent;
  }


  /**
   * Returns an empty string for a null comment so setText never gets null from here.
   */
  private String getDisplayNick(Comment comment) {
    if (comment == null) {
      return "";
    }
    return comment.getUserNickNameForShow();
  }




}
