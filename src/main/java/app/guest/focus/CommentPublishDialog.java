/*
 * Shows a bottom-anchored composer for a comment or a reply as a dialog fragment over an activity.
 * It restores a saved draft and lets the user add text, @-mentions, one photo from camera or
 * gallery, or one GIF. onActivityCreated reads the arguments into fields, binds views, and
 * installs click, text and event-bus listeners; after that, every text or attachment change
 * recomputes whether the send button is enabled. Sending builds a CommentPublishObj from those
 * fields and hands it to CommentFacade and the registered OnPublishListener, or starts a login
 * whose LoginCallback submits afterwards. On dismiss, the current text and attachment are written
 * back through CommentViewHelper.
 */
package app.guest.focus;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.hobby.publisher.business.PubAtUserActivity;
import com.tencent.hobby.publisher.ui.AtInsertModel;
import com.tencent.hobby.utils.ItemUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Draft;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.module.comment.commentgif.CommentGifInputPannel;
import com.tencent.news.module.comment.commentgif.CommentGifRelateView;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.system.Application;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.emojiinput.view.AssociationEmojiView;
import com.tencent.news.ui.emojiinput.view.EmojiPreviewView;
import com.tencent.news.ui.view.PublishEditText;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;

import app.article.meta.RemoteConfigHelper;
import comment.gif.holder.CommentGifBase;
import comment.gif.holder.CommentGifHolder;
import comment.gif.util.CommentGifHelper;
import comment.gif.util.EmojiBossReport;
import app.comment.image.CommentViewHelper;
import app.comment.manager.CommentFacade;
import app.log.upload.UploadLog;
import app.prefs.ForbiddenCommentNewsStore;
import app.report.ElementReporter;
import app.report.PageReporter;
import app.report.api.ElementParamsProvider;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.params.ParamsBuilder;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.videoutil.VideoDetailUtils;
import app.video.report2.VideoEventReporter;
import app.weibo.publish.WeiboConfigHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import report.inject.dialog.BaseDialogFragment;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 评论发布弹层。
 *
 * <p>包含文本编辑、@提及、图片选择、emoji / GIF 输入和草稿恢复，
 * 并通过 {@link OnPublishListener} 通知宿主页面提交动作。
 */
public class CommentPublishDialog extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Log tag for the warnings and info lines written through UploadLog in this class.
   */
  public static final String TAG = "PublishDialogFragment";

  /**
   * Possible values of quickPublishFrom: the emoji value opens with the soft keyboard hidden, and
   * the gallery value applies the photo paths passed under KEY_PHOTO_PATH and KEY_PHOTO_SRC_PATH
   * straight away.
   */
  public static final String QUICK_PUBLISH_FROM_EMOJI = "quick_publish_from_emoji";
  public static final String QUICK_PUBLISH_FROM_GALLERY = "quick_publish_from_gallery";
  public static final String KEY_PHOTO_PATH = "key_photo_path";
  public static final String KEY_PHOTO_SRC_PATH = "key_photo_src_path";
  /**
   * Content view set on the dialog in onCreateDialog; every findViewById in bindViews looks inside
   * it.
   */
  public static final int LAYOUT_PUBLISH = R.layout.fragment_publish;
  /**
   * Default commentType; updateReplyType resets commentType to this value on every call before
   * choosing.
   */
  public static final String QQ_COMMENT = "qqcomment";
  public static final String QQ_WEIBO = ",qqweibo";

  public static final String KEY_VERTICAL_VIDEO_DETAIL = "key_is_vertical_video_detail";
  public static final String KEY_QUICK_PUBLISH_FROM = "key_quick_publish_from";

  /**
   * Argument key whose boolean, when present, overrides gifInputEnabled; readArguments may still
   * force it off for one article type.
   */
  public static final String KEY_ENABLE_GIF_INPUT = "ENABLE_GIF_INPUT_ENTRY";

  public CommentGifInputPannel gifInputPannel;

  public FrameLayout gifInputWrapper;

  public ImageView gifInputIcon;

  public CommentGifRelateView gifRelateView;

  /**
   * Set once a photo bitmap has been decoded or a GIF with an img200 image is shown, and cleared
   * by the cancel box; it lets a main comment be sent with empty text and makes onDismiss save a
   * draft.
   */
  public boolean hasSelectedImage = false;

  public boolean isAnonymous = false;
  public boolean verticalVideoDetail; // 是否是竖版视频页
  public boolean fromNewsDetailFeed = false;
  public boolean onlyTextMode; // 只展示输入框

  public String extraText = "";
  public String quoteText = "";
  public String atUserName = "";
  public String replyHint = ""; //回复时的内容提示
  public String shareTextPrefix = ""; //微博分享时的前缀内容

  public String content = ""; //评论内容
  public String commentType = QQ_COMMENT;
  public String sourceType = "";

  public String imageUrl = "";
  public String videoId = "";
  public String graphicLiveId = "";
  public String graphicLiveChannelId = "";
  public String specialId = "";

  public String replyNick = ""; //被回复的人的昵称
  public String replyId; //被回复的评论ID
  public String itemId; //发布评论的文章ID
  /**
   * Restored from a draft and reused by buildPublishObj while the text and photo still match that
   * draft; otherwise it is regenerated from the current time.
   */
  public String sendRequestId = ""; //发送请求ID
  public String channelId = "";//频道ID

  /**
   * Item URL length minus 12, set in initItemFields; readArguments caps the reply hint at this
   * value plus 30 characters.
   */
  public int urlPrefixLength = 0;

  public Button sendButton = null;
  public LinearLayout inputBox = null;
  public PublishEditText inputEditText = null;
  /**
   * True when the item's comment id is "-1" or ForbiddenCommentNewsStore lists the item;
   * onActivityCreated then dismisses the dialog right after setting it up.
   */
  public boolean isCommentForbidden = false; // 评论禁用
  public String commentCattr = ""; // 评论cattr字段
  public boolean fromSlideshowListCell = false; // 从图集列表cell点评论进来的
  public Bitmap selectedBitmap;
  public AsyncImageView sendImagePreview = null;
  public RelativeLayout cancelSendImageBox = null;
  public boolean isWeiboArticle = false;
  public boolean isRoseDetail = false;
  public boolean isRoseOnly = false;

  /**
   * Draft text and photo path as restored by restoreDraft; isContentChanged compares the current
   * content and photo against these two values.
   */
  public String draftText;

  public String originalPhotoPath;

  // 被回复的评论
  public Comment transComment = null;
  // 被引用的评论
  public Comment origComment;

  public String commentId = "";

  /**
   * Required for the dialog to stay open; onActivityCreated binds no views and dismisses when it
   * is still null after reading the arguments.
   */
  public Item feedItem = null;
  public CommentPublishObj publishObj;

  public String photoPath;
  public CommentGifItem selectedGif;//选中的GIF

  public boolean pendingFlag;
  public String photoSrcPath;
  public RelativeLayout writingCommentLayout;
  public View slideshowChooseLayout;
  public View slideshowMask;
  public View chooseCameraView;
  public View choosePicView;
  public View chooseCancelView;
  public View chooseDividerView;
  public TextView cameraTextView;
  public TextView picTextView;
  public ViewGroup keyboardEventLayout;
  public ImageView atUserIcon;
  public LinearLayout imageLayout;
  public ImageButton galleryButton;

  public ImageView keyboardInputIcon;
  public ImageView voiceInputIcon;
  public ImageView emojiInputIcon;
  public ImageView keyboardInEmojiIcon;
  public AssociationEmojiView associationEmojiView;
  public View emojiInputBtnWrapper;
  public EmojiPreviewView emojiPreview;
  public ThemeManager themeHelper;
  /**
   * Created at field initialisation and added to the editor in bindListeners; onDismiss removes it
   * again.
   */
  public TextWatcher textWatcher = new CommentTextWatcher(this);
  public int inputBoxPadding = 0;

  public View inputPanel;
  public String commentInputHint;
  public int unusedCount;

  /**
   * Joins content and photoPath and compares the result with the joined draft values, so string
   * concatenation turns nulls into "null". Example: with no draft restored, draftText and
   * originalPhotoPath are both null, giving "nullnull"; content "hi" with no photo gives "hinull",
   * so the method reports a change.
   */
  private boolean isContentChanged() {
    return !(content + photoPath).equals(draftText + originalPhotoPath);
  }

  public Subscription gifSelectSubscription;
  public Subscription gifClearSubscription;
  public String quickPublishFrom;
  /**
   * Replaced in readArguments by the "report_params" argument; reportSubmitElement and
   * reportPageElement read their element and page ids from it.
   */
  public HashMap<String, String> reportParams = new HashMap<>();

  public OnPublishListener publishListener;
  public String pageAlgo = "";

  /**
   * Debounce state for onClick: the time until which a repeat click on lastClickId is ignored, and
   * the id of the view last accepted.
   */
  public long lastClickTime = 0L;
  public int lastClickId = 0;
  /**
   * Full editor text copied on every afterTextChanged call.
   */
  public String pendingText = "";

  /**
   * Hides the association emoji view and clears its contents; onDetach also clears that view.
   */
  public Runnable hideAssociationEmojiRunnable = new Runnable() {
    @Override
    public void run() {
      if (associationEmojiView != null) {
        associationEmojiView.setVisibility(View.GONE);
        associationEmojiView.clear();
      }
    }
  };

  /**
   * Called with the object just handed to CommentFacade, either from sendComment or from
   * submitComment after a login.
   */
  public interface OnPublishListener {
    void onPublish(CommentPublishObj commentPublishObj);
  }

  /**
   * Builds the arguments for a comment on an item and shows the dialog. For items where
   * isCommentWeiBo is true, the item's first comment is passed as the quoted original, and it is
   * also passed as the reply target unless its msgType is "3" or its isSupportMsg is "1". For
   * other items, a new Comment carrying the item's image, id, title and URL is passed as the
   * original. The rose-detail flag is always false here.
   */
  public static CommentPublishDialog newInstance(Context context, @NonNull Item item, @NonNull String channelId, boolean isRoseComment) {
    Intent intent = new Intent();
    intent.putExtra("com.tencent.news.write.channel", channelId);
    intent.putExtra("com.tencent.news.write", (Parcelable) item);
    intent.putExtra("com.tencent.news.write.isRoseDetail", false);

    Comment origComment = null;
    if (item.isCommentWeiBo()) {
      origComment = item.getFirstComment();
      if (origComment != null && !origComment.getMsgType().equals("3") && !origComment.getIsSupportMsg().equals("1")) {
        intent.putExtra("com.tencent.news.write.tran", (Parcelable) origComment);
      }
      intent.putExtra("com.tencent.news.write.orig", (Parcelable) origComment);
    } else {
      // 构建被引用的文章参数
      origComment = new Comment();
      origComment.setArticle_imgurl(item.getSingleImageUrl());
      origComment.setArticleID(item.getId());
      origComment.setArticleTitle(item.getTitle());
      origComment.setUrl(item.getUrl());
      intent.putExtra("com.tencent.news.write.orig", (Parcelable) origComment);
    }

    // The Intent only collects the extras; its Bundle becomes the fragment arguments.
    return showDialog(context, intent.getExtras());
  }

  public static CommentPublishDialog newInstanceFromBundle(final Bundle bundle) {
    CommentPublishDialog cdf = new CommentPublishDialog();
    cdf.setArguments(bundle);

    return cdf;
  }

  // 在宿主 Activity 上显示评论弹层。
  public static CommentPublishDialog showDialog(final Context context, final Bundle bundle) {

    // Returns null, and shows nothing, when the context isn't an Activity, when its
    // FragmentManager is null, or when the transaction throws. commitAllowingStateLoss lets the
    // add go through even after the activity has saved its state.
    if (context instanceof Activity) {
      try {
        final FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        if (fragmentManager != null) {
          CommentPublishDialog dialog = newInstanceFromBundle(bundle);
          fragmentManager.beginTransaction().add(dialog, "publish_dialog").commitAllowingStateLoss();
          return dialog;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // context 不是 Activity，无法打开评论框
      String errLog = "未能成功打开评论输入框 - context不是Activity的子类";
      // Only debug builds show the toast; the warning is logged in every build.
      if (MobileUtil.isDebugMode()) {
        TipsToast.getInstance().showLegacyTipsAlt(errLog);
      }

      UploadLog.logWarning("PublishDialog", errLog);
    }
    return null;
  }

  // 供宿主页面注册发布结果监听器。
  public void setPublishListener(OnPublishListener publishListener) {
    this.publishListener = publishListener;
  }

  /**
   * Order matters here: readArguments must run first, because bindViews and the report methods
   * read feedItem, onlyTextMode, replyNick, reportParams and the other fields it sets. Any
   * exception while reading the arguments, such as a failed cast, dismisses the dialog before any
   * view is touched.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    themeHelper = ThemeManager.getInstance();

    try {
      readArguments();
    } catch (Exception e) {
      dismissAllowingStateLoss();
      return;
    }

    if(feedItem != null) {
      final Dialog dialog = getDialog();
      bindViews(dialog);
      initHooks();
      bindListeners();
      handleQuickPublish();
      reportPageElement();
      reportSubmitElement();
    }

    // The dismissal for a forbidden or missing item happens after setup, so a forbidden item still
    // gets its views bound and its reports sent before it closes.
    if (isCommentForbidden || feedItem == null) {
      // 评论禁用或没有文章时不显示弹层
      dismissAllowingStateLoss();
    }

    //关闭GIF输入入口
    if (!gifInputEnabled && gifInputWrapper != null) {
      // Checked after binding because gifInputEnabled may have been turned off by an argument or
      // by the article type; gifInputWrapper stays null when no views were bound.
      gifInputWrapper.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing without a window or a quickPublishFrom value. The gallery case reads both photo
   * paths from the arguments, and onPhotoSelected ignores them if either one is empty.
   */
  private void handleQuickPublish() {
    Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null && !TextUtils.isEmpty(quickPublishFrom)) {
      if (quickPublishFrom.equals(QUICK_PUBLISH_FROM_EMOJI)) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      } else if (quickPublishFrom.equals(QUICK_PUBLISH_FROM_GALLERY)) {
        onPhotoSelected(getArguments().getString(KEY_PHOTO_PATH), getArguments().getString(KEY_PHOTO_SRC_PATH));
      }
    }
  }

  /**
   * Handles three flows. Request 101 is the login started by sendComment. Requests 130 and 134 are
   * the camera and gallery previews, which return "path" and "src_path". Request 212 is the @-user
   * picker, which returns "user_at_id" and "user_at_nick". A cancelled result for request 121 is
   * ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UserInfo userInfo = null;
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 101) {
        // QQ 登录回调
        if (data.hasExtra("login_success_back_user_key")) { // QQ回来
          userInfo = (UserInfo) data.getSerializableExtra("login_success_back_user_key");

          if (data.hasExtra("com.tencent.news.login_back")) {
            int loginBackType = data.getIntExtra("com.tencent.news.login_back", 2);

            // A login-back type of 1 (the default is 2) re-runs updateReplyType when isQQOpenMBlog
            // is true. Otherwise, if the editor exists and is empty, it shows a toast and disables
            // send; if the editor already has text, nothing changes.
            if (1 == loginBackType) {
              if (userInfo.isQQOpenMBlog()) {
                updateReplyType();
              } else if (inputEditText == null || inputEditText.getText().length() > 0) {
              } else {
                TipsToast.getInstance().showLegacyTipsAlt("对不起\n您没有开通腾讯微博\n请输入评论内容");
                setSendButtonEnabled(false);
                return;
              }
            }
          }
        } else if (data.hasExtra("login_success_back_weixin_key")) { // 微信回来
          // 不处理
        }
      } else if (requestCode == 134 || requestCode == 130) {
        //回调拍照结果
        String path = data.getStringExtra("path");
        String srcPath = data.getStringExtra("src_path");
        onPhotoSelected(path, srcPath);
      } else if (requestCode == 212) {
        String atId = data.getStringExtra("user_at_id");
        String atNick = data.getStringExtra("user_at_nick");

        // Inserts the mention only when the picker returned both an id and a nickname.
        if (atId != null && atNick != null) {
          insertAtUser(atId, atNick);
        }
      }
    } else if (resultCode == Activity.RESULT_CANCELED && requestCode != 121) {
      // When the camera or gallery is cancelled, focus returns to the editor and, for an emoji
      // quick publish, the keyboard is forced visible again.
      if (requestCode == 134 || requestCode == 130) {
        //点击取消
        inputEditText.requestFocus();
        resetSoftInputMode();
      } else if (requestCode == 212) {
        UploadLog.logInfoAlt(TAG, "at user cannel");
      }
    }
  }

  /**
   * Worked example of the debounce: a click at t=1000 sets lastClickTime to 1850, so the same view
   * clicked at 1500 is ignored and at 1851 is accepted. A different view clicked at 1500 is
   * accepted, because lastClickId differs. The click report at the end runs even for ignored
   * clicks.
   */
  @Override
  public void onClick(View v) {
    final long time = System.currentTimeMillis();
    // 850ms 内对同一控件的重复点击不处理
    if (lastClickTime < time || lastClickId != v.getId()) {
      lastClickTime = time + 850;
      lastClickId = v.getId();
      switch (v.getId()) {
        case R.id.keyboardevent:
          dismissAllowingStateLoss();
          break;
        case R.id.slideshow_choose_camera:
          openCameraPreview();
          break;
        case R.id.input_gallery:
        case R.id.slideshow_choose_pic:
          openGalleryPreview();
          break;
        case R.id.slideshow_choose_cancel:
          dismissAllowingStateLoss();
          break;
        case R.id.btn_send:
          sendComment();
          break;
        case R.id.at_user:
          //在光标处输入“@”字符
          inputEditText.getText().insert(inputEditText.getSelectionStart(), "@");
          break;
        case R.id.send_image_preview:
          // Only a selected GIF opens the viewer, with its original-size URL when it has one; a
          // photo preview does nothing on click.
          if (selectedGif != null) {
            ArrayList<String> urls = new ArrayList<>();
            if (selectedGif.imgOrig != null && !StringUtils.isEmpty((CharSequence) selectedGif.imgOrig.url)) {
              urls.add(selectedGif.imgOrig.url);
            }
            CommentViewHelper.openImageViewer(getActivity(), urls);
          }
          break;
        case R.id.cancel_send_image_box:
          // Clearing hasSelectedImage and selectedGif lets updateSendButtonState disable send
          // again when the editor is empty.
          cancelSendImageBox.setVisibility(View.GONE);
          hasSelectedImage = false;
          selectedGif = null;
          updateSendButtonState();
          break;
        case R.id.gif_input_wrapper:
          openGifInput();
          break;
        default:
          break;
      }
    }
    // 点击事件上报
    ClickReporter.getInstance().report(v);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * The dialog spans the full width, sizes to its content, sits at the bottom with a light 0.2
   * dim, and has a transparent background, so only the layout's own backgrounds show.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = new ReportDialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);

    dialog.setContentView(LAYOUT_PUBLISH);
    if (dialog.getWindow() != null) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.PublishDialogAnim);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    return dialog;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (associationEmojiView != null) {
      associationEmojiView.clear();
    }
  }

  /**
   * Both bus subscriptions reference this fragment through their anonymous callbacks, so they are
   * unsubscribed here, when the fragment is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (gifSelectSubscription != null) {
      gifSelectSubscription.unsubscribe();
    }
    if (gifClearSubscription != null) {
      gifClearSubscription.unsubscribe();
    }
  }

  /**
   * 关闭时保存草稿
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    // Returns without saving when bindViews never ran, for example when the item was missing.
    // Otherwise the draft is saved while the editor still holds its text, and only then is the
    // watcher removed.
    if (inputEditText == null) {
      return;
    }

    saveDraftOnDismiss();

    if (textWatcher != null) {
      inputEditText.removeTextChangedListener(textWatcher);
    }

    super.onDismiss(dialog);
  }

  // 关闭弹层时保存草稿，没有输入时清除草稿。
  private void saveDraftOnDismiss() {
    // The four values passed to sendPublish are, in order, the item id, the reply id, the editor's
    // actual content and the photo path; the parameter names of sendPublish don't describe them.
    // With neither text nor an attachment, reportPublish passes the item id and reply id instead.
    if ((inputEditText != null && inputEditText.getText().toString().length() > 0) || hasSelectedImage) {
      // 输入的文本或者图片不为空，保存草稿
      sendPublish(itemId, replyId, (inputEditText != null) ? inputEditText.getActualContent() : "", photoPath);
    } else {
      reportPublish(itemId, replyId, true);
    }
  }

  /**
   * The image row is hidden when the item disallows pictures, when the remote config's enableUpPic
   * is 0, or in text-only mode. The hint is "回复" plus the nickname when replying; otherwise,
   * outside rose detail, it is the custom hint or a default; in rose detail without a reply
   * target, the layout's own hint stays. loadDraft runs asynchronously, so the draft text arrives
   * after this method returns.
   */
  private void bindViews(Dialog dialog) {
    keyboardEventLayout = (ViewGroup) dialog.findViewById(R.id.keyboardevent);
    slideshowChooseLayout = dialog.findViewById(R.id.slideshow_choose);
    slideshowMask = dialog.findViewById(R.id.slideshow_mask);
    chooseCameraView = dialog.findViewById(R.id.slideshow_choose_camera);
    choosePicView = dialog.findViewById(R.id.slideshow_choose_pic);
    chooseCancelView = dialog.findViewById(R.id.slideshow_choose_cancel);
    chooseDividerView = dialog.findViewById(R.id.slideshow_choose_divider);
    cameraTextView = (TextView) dialog.findViewById(R.id.slideshow_choose_camera_tv);
    picTextView = (TextView) dialog.findViewById(R.id.slideshow_choose_pic_tv);

    writingCommentLayout = (RelativeLayout) dialog.findViewById(R.id.writing_comment);

    sendButton = (Button) dialog.findViewById(R.id.btn_send);
    atUserIcon = (ImageView) dialog.findViewById(R.id.at_user);
    inputBox = (LinearLayout) dialog.findViewById(R.id.input_box);
    cancelSendImageBox = (RelativeLayout) dialog.findViewById(R.id.cancel_send_image_box);
    sendImagePreview = (AsyncImageView) dialog.findViewById(R.id.send_image_preview);
    inputEditText = (PublishEditText) dialog.findViewById(R.id.input);
    imageLayout = (LinearLayout) dialog.findViewById(R.id.image_linearlayout);
    if (feedItem.enableCommentPic() == false) {
      imageLayout.setVisibility(View.GONE);
    }

    // hide images in cmt if configured
    RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
    if (remoteConfig != null && remoteConfig.getEnableUpPic() == 0) {
      imageLayout.setVisibility(View.GONE);
    }

    // hide images in cmt if text-only mode is set
    if (onlyTextMode) {
      imageLayout.setVisibility(View.GONE);
    }

    galleryButton = (ImageButton) dialog.findViewById(R.id.input_gallery);
    voiceInputIcon = (ImageView) dialog.findViewById(R.id.voice_input);
    keyboardInputIcon = (ImageView) dialog.findViewById(R.id.keyboard_input);
    emojiInputIcon = (ImageView) dialog.findViewById(R.id.emoji_input);
    keyboardInEmojiIcon = (ImageView) dialog.findViewById(R.id.keyboard_input_in_emoji);
    if (inputEditText != null) {
      if (replyNick.length() > 0) {
        inputEditText.setHint("回复" + replyNick + ":");
      } else if (!isRoseDetail) {
        if (!TextUtils.isEmpty(commentInputHint)) {
          inputEditText.setHint(commentInputHint);
        } else {
          inputEditText.setHint("优质评论将会被优先展示");
        }
      }
      loadDraft();
      themeHelper.setTextColor(getActivity(), inputEditText, R.color.comment_text_color);
      if (inputBox != null) {
        if (themeHelper.usesAlternateTheme() || isWeiboArticle) {
          inputBox.setBackgroundResource(R.drawable.message_bg_input);
        } else {
          inputBox.setBackgroundResource(R.drawable.message_bg_input);
        }

        // Zero means no padding has been computed yet, so the dimension resource is read once and
        // kept for later calls.
        if (inputBoxPadding == 0) {
          inputBoxPadding = getResources().getDimensionPixelSize(R.dimen.fragment_publish_input_box_padding);
        }

        inputBox.setPadding(inputBoxPadding, inputBoxPadding, inputBoxPadding, inputBoxPadding);
      }
    }
    // Send starts disabled; updateReplyType then recomputes the real state through
    // refreshSendState.
    setSendButtonEnabled(false);
    updateReplyType();

    // 图集模式隐藏输入评论的布局，展示选择图片的面板
    if (isRoseOnly) {
      writingCommentLayout.setVisibility(View.GONE);
      slideshowChooseLayout.setVisibility(View.VISIBLE);
    } else {
      writingCommentLayout.setVisibility(View.VISIBLE);
      slideshowChooseLayout.setVisibility(View.GONE);
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    associationEmojiView = (AssociationEmojiView) dialog.findViewById(R.id.association_emoji);
    associationEmojiView.setInput(inputEditText);
    associationEmojiView.setIsBlack(isWeiboArticle);
    emojiInputBtnWrapper = dialog.findViewById(R.id.emoji_input_btn_wrapper);
    inputPanel = dialog.findViewById(R.id.input_panel);
    emojiPreview = (EmojiPreviewView) dialog.findViewById(R.id.emoji_preview);
    emojiPreview.setIsBlack(isWeiboArticle);
    updateCommentSyncFlags();
    gifInputWrapper = (FrameLayout) dialog.findViewById(R.id.gif_input_wrapper);
    gifInputIcon = (ImageView) dialog.findViewById(R.id.gif_input);
    gifInputPannel = (CommentGifInputPannel) dialog.findViewById(R.id.commentGifInputPannel);
    gifInputPannel.setClientTag(1);
    gifInputPannel.setScene("comment");
    gifInputPannel.post(new Runnable() {
      @Override
      public void run() {
      }
    });
    gifRelateView = (CommentGifRelateView) dialog.findViewById(R.id.commentGifRelateView);
    // The related-GIF row is hidden when the helper disables it for this item or in text-only
    // mode; updateGifRelate checks the same two conditions before every search.
    if (!CommentGifHelper.isCommentGifRelateEnabled(feedItem) || onlyTextMode) {
      gifRelateView.setVisibility(View.GONE);
    }
    applyThemeColors();
  }

  /**
   * Pins the window at its current screen position while switching its gravity to TOP. It reads
   * the decor view's on-screen top and sets y to that value minus the status bar height; for
   * example, a top of 1200 with a 60-pixel status bar gives y 1140. It returns the previous
   * gravity, or 0 when there is no window, for adjustWindowGravity to restore.
   */
  public int adjustDialogPosition() {
    Dialog dialog = getDialog();
    int preGravity = 0;
    if (dialog != null && dialog.getWindow() != null) {
      int[] positions = new int[2];
      dialog.getWindow().getDecorView().getLocationOnScreen(positions);
      int top = positions[1];
      preGravity = dialog.getWindow().getAttributes().gravity;
      dialog.getWindow().setGravity(Gravity.TOP | Gravity.CLIP_VERTICAL);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.y = top - MobileUtil.getStatusBarHeight(getActivity());
      dialog.getWindow().setAttributes(attributes);
    }
    return preGravity;
  }

  /**
   * After 50 ms, restores the gravity saved by adjustDialogPosition and resets y to 0. Nothing is
   * scheduled when keyboardEventLayout was never bound.
   */
  public void adjustWindowGravity(final int gravity) {
    final Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null && keyboardEventLayout != null) {
      // 延迟恢复 adjustDialogPosition 调整前的 Gravity
      keyboardEventLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          dialog.getWindow().setGravity(gravity);
          WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
          attributes.y = 0;
          dialog.getWindow().setAttributes(attributes);
        }
      }, 50);
    }
  }

  /**
   * Applies fixed light-style resources whatever the theme; only the GIF panel and the related-GIF
   * row receive isWeiboArticle to choose their style.
   */
  private void applyThemeColors() {
    slideshowChooseLayout.setBackgroundResource(R.drawable.menu_bg);
    slideshowMask.setBackgroundResource(R.color.mask_page_color);
    chooseDividerView.setBackgroundResource(R.color.rose_slideshow_choose_divider);
    cameraTextView.setTextColor(getResources().getColor(R.color.rose_slideshow_choose_item_textcolor));
    picTextView.setTextColor(getResources().getColor(R.color.rose_slideshow_choose_item_textcolor));
    chooseCameraView.setBackgroundResource(R.drawable.slideshow_choose_item_bg_selector);
    choosePicView.setBackgroundResource(R.drawable.slideshow_choose_item_bg_selector);
    chooseCancelView.setBackgroundResource(R.drawable.menu_bottom_bg_selector);

    inputEditText.setTextColor(getResources().getColor(com.tencent.R.color.text_color_282828));

    //输入面板背景
    gifInputPannel.setBackgroundColor(Color.WHITE);
    galleryButton.setImageResource(R.drawable.icon_comment_pic);
    voiceInputIcon.setImageResource(R.drawable.little_microphone);
    keyboardInputIcon.setImageResource(R.drawable.little_keyboard);
    emojiInputIcon.setImageResource(R.drawable.icon_biaoqing);
    keyboardInEmojiIcon.setImageResource(R.drawable.little_keyboard);
    gifInputIcon.setImageResource(R.drawable.emoji_gif);
    inputBox.setBackgroundResource(com.tencent.R.drawable.corner_bg_f7f7f7);

    inputEditText.setHintTextColor(getResources().getColor(R.color.comment_publish_edit_hint_color));

    gifInputPannel.updateStyle(isWeiboArticle);

    if (gifRelateView != null) {
      gifRelateView.applyTheme(isWeiboArticle);
    }
  }

  private void refreshSendState() {
    updateSendButtonState();
  }

  /**
   * Default true; readArguments can turn it off through KEY_ENABLE_GIF_INPUT or the article type.
   * When it is false, the GIF entry is hidden and no related-GIF search runs.
   */
  public boolean gifInputEnabled = true;

  /**
   * Receives the whole editor text on each change: empty text hides the related row and non-empty
   * text searches with it. Nothing happens before the views are bound or when the feature is off.
   */
  public void updateGifRelate(String searchOnHint) {
    if (gifRelateView == null) {
      return;
    }

    if (!gifInputEnabled) {
      return;
    }
    if (!CommentGifHelper.isCommentGifRelateEnabled(feedItem) || onlyTextMode) {
      return;
    }
    if (StringUtils.isNullOrEmpty(searchOnHint)) {
      gifRelateView.hide();
    }
    if (!StringUtils.isNullOrEmpty(searchOnHint)) {
      gifRelateView.search(searchOnHint);
    }
  }

  /**
   * feedItem is read first so that initItemFields and the later checks can use it. Reply example:
   * if the reply target is open-mb and has a non-empty char name, the hint is " || @" plus that
   * name, a colon and the replied content; otherwise replyNick is used in place of the name.
   * commentId takes the reply target's comment id first, then the item's.
   */
  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("com.tencent.news.write")) {
        feedItem = (Item) args.getParcelable("com.tencent.news.write");
        initItemFields();
      }

      onlyTextMode = args.getBoolean("com.tencent.write.only.text", false);

      if (args.containsKey("com.tencent.news.write.channel")) {
        channelId = args.getString("com.tencent.news.write.channel");
      }

      if (args.containsKey("com.tencent.news.write.img")) {
        imageUrl = args.getString("com.tencent.news.write.img");
      }
      if (args.containsKey("com.tencent.news.write.vid")) {
        videoId = args.getString("com.tencent.news.write.vid");
      }
      if (args.containsKey("com.tencent.news.write.graphiclivechlid")) {
        graphicLiveChannelId = args.getString("com.tencent.news.write.graphiclivechlid");
      }

      if (args.containsKey("com.tencent.news.write.isRoseDetail")) {
        this.isRoseDetail = args.getBoolean("com.tencent.news.write.isRoseDetail", false);
      }

      // 贴纸输入框参数
      if (args.containsKey(KEY_ENABLE_GIF_INPUT)) {
        gifInputEnabled = args.getBoolean(KEY_ENABLE_GIF_INPUT);
      }

      // 文章类型 334 关闭贴纸输入
      if (feedItem != null && "334".equalsIgnoreCase(feedItem.articletype)) {
        // Forces the GIF entry off for this article type even when the arguments enabled it.
        gifInputEnabled = false;
      }

      if (args.containsKey("com.tencent.news.write.tran")) {
        this.transComment = (Comment) args.getParcelable("com.tencent.news.write.tran");

        if (this.transComment != null) {
          replyId = transComment.getReplyId();
          commentCattr = transComment.getCattr();

          replyNick = getReplyNick(this.transComment);

          final String strSigPre = transComment.isOpenMb() && !TextUtils.isEmpty(transComment.getChar_name()) && transComment.getChar_name().length() > 0 ? transComment.getChar_name() : replyNick;
          replyHint = " || @" + strSigPre + ":" + this.transComment.getReplyContent();
          // 回复提示过长时截断并以...结尾
          if (getPublishType() == 2 && replyHint.length() > (urlPrefixLength + 30)) {
            // Applies only to replies. Example: with urlPrefixLength 20 the limit is 50, so a
            // 60-character hint keeps its first 47 characters plus "...", giving exactly 50.
            replyHint = replyHint.substring(0, (urlPrefixLength + 30 - 3)) + "...";
          }
        }
      }
      if (feedItem != null && "1".equalsIgnoreCase(feedItem.getArticletype()) && this.transComment == null) {
        // The isWeiboArticle style flag is set only for article type "1" when not replying; it
        // picks the style of the emoji, GIF and send-button views.
        isWeiboArticle = true;
      }

      if (args.containsKey("com.tencent.write.from.slideshow.listcell")) {
        fromSlideshowListCell = args.getBoolean("com.tencent.write.from.slideshow.listcell", false);
      }
      pageAlgo = args.getString("video_detail_page_algo");

      if (args.containsKey("com.tencent.news.write.orig")) {
        this.origComment = (Comment) args.getParcelable("com.tencent.news.write.orig");
      }

      if (args.containsKey(KEY_VERTICAL_VIDEO_DETAIL)) {
        this.verticalVideoDetail = args.getBoolean(KEY_VERTICAL_VIDEO_DETAIL);
      }

      if (args.containsKey(KEY_QUICK_PUBLISH_FROM)) {
        quickPublishFrom = args.getString(KEY_QUICK_PUBLISH_FROM);
      }

      if (args.containsKey("com.tencent.news.write.feed")) {
        fromNewsDetailFeed = true;
      }

      if (args.containsKey("report_params")) {
        reportParams = (HashMap<String, String>) args.getSerializable("report_params");
      }

      if (args.containsKey("comment_input_hint")) {
        commentInputHint = args.getString("comment_input_hint");
      }
    }

    if (this.transComment != null && this.transComment.getCommentID() != null && this.transComment.getCommentID().length() > 0) {
      this.commentId = this.transComment.getCommentID();
    } else if (feedItem != null && feedItem.getCommentid() != null && feedItem.getCommentid().length() > 0) {
      this.commentId = this.feedItem.getCommentid();
    }

    // Rose-only mode requires rose flag "2" and no reply target. bindViews uses it to show the
    // photo chooser, and updateSendButtonState to require a photo.
    this.isRoseOnly = (feedItem != null && "2".equals(feedItem.getRoseFlag()) && this.transComment == null);
  }

  /**
   * Returns only 1 (main comment) or 2 (reply), decided by transComment at the moment of the call,
   * so clearing transComment in buildPublishObj changes the result afterwards.
   */
  private int getPublishType() {
    // 有被回复的评论时为回复，否则为评论
    if (this.transComment != null) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * x is the horizontal centre of the emoji button: its wrapper's x, plus the outer wrapper's left
   * margin, plus half the width. y is the input panel's top plus the wrapper height, minus the
   * writer layout's top padding.
   */
  private void updateAssociationEmojiPosition() {
    if (associationEmojiView == null) {
      return;
    }
    float x = emojiInputBtnWrapper.getX() // inner wrapper 的位置
        + ((ViewGroup.MarginLayoutParams) ((ViewGroup) emojiInputBtnWrapper.getParent()).getLayoutParams()).leftMargin // outer wrapper的margin
        + emojiInputBtnWrapper.getWidth() / 2; // 取按钮中间的位置
    float y = inputPanel.getY() // panel距离上方的距离
        + emojiInputBtnWrapper.getHeight() // wrapper 的高度
        - writingCommentLayout.getPaddingTop(); // 减去padding
    associationEmojiView.setTranslationX(x); // 移动水平位置
    associationEmojiView.setTranslationY(y); // 移动高度
  }

  /**
   * 绑定事件
   */
  private void bindListeners() {
    // Every click goes through onClick. The writer layout, the GIF panel and the related row fall
    // to the default branch there; setting a listener still makes them clickable, so their taps
    // are consumed and reported.
    keyboardEventLayout.setOnClickListener(this);
    writingCommentLayout.setOnClickListener(this);
    chooseCameraView.setOnClickListener(this);
    choosePicView.setOnClickListener(this);
    chooseCancelView.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    atUserIcon.setOnClickListener(this);
    sendImagePreview.setOnClickListener(this);
    cancelSendImageBox.setOnClickListener(this);
    galleryButton.setOnClickListener(this);
    gifInputWrapper.setOnClickListener(this);
    gifInputPannel.setOnClickListener(this);
    gifRelateView.setOnClickListener(this);

    inputEditText.addTextChangedListener(textWatcher);
    // Back pressed while the keyboard is up dismisses the whole dialog, not just the keyboard;
    // returning true consumes the key.
    inputEditText.setOnBackPreImeListener(new PublishEditText.OnBackPreImeListener() {
      @Override
      public boolean onBackPreIme() {
        if (!isRemoving()) {
          dismissAllowingStateLoss();
        }
        return true;
      }
    });

    // Created once per fragment. Only GIF events tagged 1 (the tag this dialog's panel sets) or 3
    // (the related-row tag handled in selectGif) are applied; errors are only logged.
    if (gifSelectSubscription == null) {
      gifSelectSubscription = StickyEventBus.getInstance().observe(CommentGifHolder.class)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<CommentGifHolder>() {
            @Override
            public void call(CommentGifHolder commentGifHolder) {
              if (commentGifHolder != null && commentGifHolder.gifItem != null) {
                if (commentGifHolder.gifItem.clientTag == 1 ||
                    commentGifHolder.gifItem.clientTag == 3) {
                  selectGif(commentGifHolder.gifItem);
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              UploadLog.logWarning(TAG, StringUtils.getStackTraceString(throwable));
            }
          });
    }
    if (gifClearSubscription == null) {
      // Any CommentGifBase event closes the GIF panel and brings the writer back.
      gifClearSubscription = StickyEventBus.getInstance().observe(CommentGifBase.class)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<CommentGifBase>() {
            @Override
            public void call(CommentGifBase commentGifBase) {
              hideGifPanel();
            }
          });
    }
  }

  /**
   * The share prefix is the item title plus its URL, and item type "102" also inserts the
   * attached-info string. A null URL throws here, which onActivityCreated treats as unreadable
   * arguments. A URL shorter than 12 characters gives a negative urlPrefixLength: a 10-character
   * URL gives -2, so the reply hint limit becomes 28.
   */
  private void initItemFields() {
    if (feedItem != null) {
      if ("102".equals(feedItem.getArticletype())) {
        // 直播分享使用直播标题和直播链接
        this.shareTextPrefix = " || #我在看直播# " + feedItem.getNewsAppExAttachedInfo() + feedItem.getTitle() + feedItem.getUrl();
      } else {
        this.shareTextPrefix = " || #我在看新闻# " + feedItem.getTitle() + feedItem.getUrl();
      }

      this.urlPrefixLength = feedItem.getUrl().length() - 12;
      this.itemId = feedItem.getId();
      if (feedItem.getCommentid() != null && feedItem.getCommentid().length() > 0) {
        // Checked only when the item has a non-empty comment id; an id of "-1" or a listing in the
        // store marks the item forbidden.
        this.isCommentForbidden = feedItem.getCommentid().equals("-1") || ForbiddenCommentNewsStore.isForbiddenCommentNews(feedItem.getId());
      }
      this.graphicLiveId = feedItem.getGraphicLiveID();
      this.specialId = feedItem.getSpecialID();
      if (feedItem.getIsRss()) {
        this.sourceType = "dingyue";
      }
    }
  }

  /**
   * 获得回复时 被回复人的名字
   */
  private String getReplyNick(Comment comment) {
    // Takes the first non-empty value among the mb nickname, the nickname and the uin, or "" when
    // all three are empty.
    if (comment == null) {
      return "";
    }

    String replyNick = "";
    if (!(comment.getMb_nick_name() == null || comment.getMb_nick_name().length() <= 0)) {
      replyNick = comment.getMb_nick_name();
    } else if (!(comment.getNick() == null || comment.getNick().length() <= 0)) {
      replyNick = comment.getNick();
    } else if (!(comment.getUin() == null || comment.getUin().length() <= 0)) {
      replyNick = comment.getUin();
    }

    return replyNick;
  }

  private void loadDraft() {
    // Reads the draft on the IO pool and applies it on the UI thread. restoreDraft parses the
    // returned string as Draft JSON, so it is the draft content itself.
    TaskDispatcher.runOnIoPool(new NamedTask("PublishDialogFrg.loadDraft") {
      @Override
      public void run() {
        final String draft = CommentViewHelper.getDraftKey(getPublishType(), itemId, replyId);
        //在主线程中恢复草稿
        Application.getInstance().runOnUIThread(new Runnable() {
          @Override
          public void run() {
            restoreDraft(draft);
          }
        });
      }
    });
  }

  private void updateCommentSyncFlags() {
    boolean syncWeibo = RemoteConfigHelper.getInstance().getConfig().isCommentSyncWeibo() && WeiboConfigHelper.isTimelineEnabled(); // 评论同步到微博开关
    syncWeibo &= feedItem != null && feedItem.isCommentSyncWeibo(); // item 是否允许同步微博
    syncWeibo &= (getPublishType() == 1); // 对主评论生效

    // 同步到微信
    boolean syncWeixin = !UserInfoManager.isQqOnlyLogin();
  }

  /**
   * 恢复草稿
   */
  private void restoreDraft(String draft) {
    // Gson returns null for empty input, which clears the editor. If parsing throws, the raw
    // string is shown as the text. A restored photo wins over a restored GIF, and the GIF is shown
    // only when it has an img200 URL.
    String text = draft;
    try {
      final Gson gson = new Gson();
      Draft draftObj = gson.fromJson(draft, Draft.class);
      if (draftObj != null) {
        draftText = draftObj.getText();
        photoPath = draftObj.getPhotoPath();
        originalPhotoPath = photoPath;
        selectedGif = draftObj.gif;
        sendRequestId = draftObj.getSendRequestID();

        if (!TextUtils.isEmpty(photoPath)) {
          loadSelectedImage(photoPath);
        } else if (draftObj.gif != null && draftObj.gif.img200 != null && draftObj.gif.img200.url != null) {
          showSelectedGif(draftObj.gif);
        }
        text = draftText;
      } else {
        text = "";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    inputEditText.setRichText(text);
  }

  // 后台解码选中的图片，成功后在主线程展示预览
  private void loadSelectedImage(final String path) {
    // Decodes a bitmap sampled for a 200 size off the UI thread. If decoding returns null, no
    // preview appears and hasSelectedImage keeps its old value. Setting selectedGif to null
    // afterwards keeps a photo and a GIF from both being attached.
    TaskDispatcher.runOnIoPool(new NamedTask("PublishDialogFragment#getSelectedImage") {
      @Override
      public void run() {
        selectedBitmap = ImageUtil.decodeSampledBitmap(path, 200);
        if (selectedBitmap != null) {
          Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
              sendImagePreview.setImageBitmap(selectedBitmap);
              cancelSendImageBox.setVisibility(View.VISIBLE);
              hasSelectedImage = true;
              updateSendButtonState();
              selectedGif = null;
            }
          });
        }
      }
    });
  }

  /**
   * Always ends by refreshing the send button. commentType ends as "qqcomment" when content is
   * non-empty, or when the item exists and ForbiddenCommentNewsStore doesn't list it; otherwise it
   * becomes "qqweibo".
   */
  private void updateReplyType() {
    this.commentType = QQ_COMMENT;
    if (content.length() > 0) {
      this.commentType = this.commentType;
    } else if (getPublishType() != 0) {
      // 文章允许评论时保持评论类型，否则改为微博
      if (feedItem != null && !ForbiddenCommentNewsStore.isForbiddenCommentNews(feedItem.getId())) {
        this.commentType = this.commentType;
      } else {
        this.commentType = "qqweibo";
      }
    } else {
      this.commentType = "qqweibo";
    }

    refreshSendState();
  }

  /**
   * Rose-only mode enables send only with a photo. Otherwise send is enabled by non-empty text or
   * an attachment; a forbidden item also enables it, except for a user logged in with type 3 whose
   * isQQOpenMBlog is false. Text length here counts whitespace, unlike the trimmed check in
   * sendComment.
   */
  private void updateSendButtonState() {
    if (isRoseOnly) {
      setSendButtonEnabled(hasSelectedImage);
    } else if (UserInfoManager.isLoginValidForType(3)) {
      if (UserInfoManager.getUserInfo().isQQOpenMBlog()) {
        if (isCommentForbidden) {
          setSendButtonEnabled(true);
        } else if ((inputEditText != null && inputEditText.getText().toString().length() > 0) || hasSelectedImage) {
          setSendButtonEnabled(true);
        } else {
          setSendButtonEnabled(false);
        }
      } else {
        if ((inputEditText != null && inputEditText.getText().toString().length() > 0) || hasSelectedImage) {
          setSendButtonEnabled(true);
        } else {
          setSendButtonEnabled(false);
        }
      }
    } else if (isCommentForbidden || (inputEditText != null && inputEditText.getText().toString().length() > 0) || hasSelectedImage) {
      setSendButtonEnabled(true);
    } else {
      setSendButtonEnabled(false);
    }
  }

  /**
   * The enabled state is applied even when the activity is gone or finishing; only the styling is
   * skipped then. In the disabled case, the final setTextColor overrides the hint colour set just
   * before it.
   */
  private void setSendButtonEnabled(boolean enabled) {
    sendButton.setEnabled(enabled);

    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    if (enabled) {
      if (themeHelper.usesAlternateTheme() || isWeiboArticle) {
        sendButton.setBackgroundResource(R.drawable.blue_corner_bg);
        sendButton.setTextColor(getResources().getColor(com.tencent.R.color.text_color_ffffff));
      } else {
        sendButton.setBackgroundResource(R.drawable.blue_corner_bg);
        sendButton.setTextColor(getResources().getColor(com.tencent.R.color.text_color_ffffff));
      }
    } else {
      if (themeHelper.usesAlternateTheme() || isWeiboArticle) {
        sendButton.setBackgroundResource(com.tencent.R.drawable.round_corner_bg_2a2c31);
        sendButton.setTextColor(getResources().getColor(R.color.comment_publish_edit_hint_color));
      } else {
        sendButton.setBackgroundResource(com.tencent.R.drawable.round_corner_bg_2a2c31);
        sendButton.setTextColor(getResources().getColor(R.color.comment_publish_edit_hint_color));
      }

      sendButton.setTextColor(getResources().getColor(R.color.comment_list_item_extra_info_text_color));
    }
  }

  /**
   * When PermissionRequests.request returns false, nothing opens now; the grant callback calls
   * this method again, which checks again and then launches. The current photo path is passed only
   * when an image is attached, and the result comes back as request 130.
   */
  private void openCameraPreview() {
    if (!PermissionRequests.request(getActivity(), PermissionPrompts.COMMENT_PUBLISH_TAKE_PHOTO_PROMPT, new PermissionFeature.PermissionCallback() {
      @Override
      public void onPermissionGrant(int requestCode) {
        openCameraPreview();
      }
    })) return;

    Intent intent = new Intent();
    intent.setClass(getActivity(), ChatPreviewActivity.class);
    intent.putExtra("action", "take_photo");
    if (hasSelectedImage) {
      intent.putExtra("path", photoPath);
    }
    startActivityForResult(intent, 130);
  }

  /**
   * Same flow as the camera entry, but with the "select_photo" action and request 134.
   */
  private void openGalleryPreview() {
    if (!PermissionRequests.request(getActivity(), PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, new PermissionFeature.PermissionCallback() {
      @Override
      public void onPermissionGrant(int requestCode) {
        openGalleryPreview();
      }
    })) return;

    Intent intent = new Intent();
    intent.setClass(getActivity(), ChatPreviewActivity.class);
    intent.putExtra("action", "select_photo");
    if (hasSelectedImage) {
      intent.putExtra("path", photoPath);
    }
    startActivityForResult(intent, 134);
  }

  private void openAtUserPage() {
    startActivityForResult(new Intent(getActivity(), PubAtUserActivity.class), 212);
  }

  /**
   * Needs both paths, or nothing changes. It switches from the chooser to the writer, which is the
   * path for rose-only mode, and stores the paths. The preview appears later, once
   * loadSelectedImage decodes it; the GIF is cleared at once.
   */
  private void onPhotoSelected(String photoPath, String photoSrcPath) {
    if (TextUtils.isEmpty(photoPath) || TextUtils.isEmpty(photoSrcPath)) {
      return;
    }
    slideshowChooseLayout.setVisibility(View.GONE);
    writingCommentLayout.setVisibility(View.VISIBLE);
    inputEditText.requestFocus();
    if (isRoseOnly) {
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    resetSoftInputMode();

    this.photoPath = photoPath;
    this.photoSrcPath = photoSrcPath;
    loadSelectedImage(this.photoPath);
    selectedGif = null;
  }

  private void insertAtUser(String uid, String nick) {
    // The Pair holds the user id first and the nickname second; reportSubmitElement reads the id
    // back with getFirst.
    inputEditText.insertSpecialStr(new AtInsertModel(new Pair<String, String>(uid, nick)));
    inputEditText.requestFocus();
  }

  /**
   * The search tile opens the GIF panel instead of attaching a GIF. A GIF from the related row
   * (tag 3) may dismiss the dialog, whose onDismiss then saves the draft; it is ignored while the
   * row's alpha is below 1, and otherwise hides the row before the GIF is attached.
   */
  private void selectGif(CommentGifItem gifItem) {
    if (gifItem == null) {
      return;
    }
    if (gifItem.isSearchIcon) {
      openGifInput();
      EmojiBossReport.reportGifSearchClick();
    } else {
      if (!NetStatusUtils.isConnected()) {
        TipsToast.getInstance().showWarningTips("无法连接到网络\n请稍后再试");
        return;
      }
      if (gifItem.clientTag == 3) {
        CommentGifRelateView relateView = gifRelateView;
        if (relateView != null) {
          if (relateView.shouldDismissOnSelect()) {
            dismiss();
            return;
          }
          if (gifRelateView.getAlpha() < 1.0F) {
            return;
          }
          gifRelateView.hide();
        }
      }
      hideGifPanel();
      showSelectedGif(gifItem);
    }
  }

  // 展示选中的 GIF 预览并保存草稿
  private void showSelectedGif(CommentGifItem gifItem) {
    // GIFs without an img200 image are ignored. Setting photoPath to null before the immediate
    // draft save makes the draft carry the GIF, not an earlier photo.
    if (gifItem.img200 != null) {
      ViewUtils.setVisibility(cancelSendImageBox, View.VISIBLE);
      if (sendImagePreview != null) {
        sendImagePreview.setUrl(gifItem.img200.url, ImageType.SMALL_IMAGE, null);
      }
      hasSelectedImage = true;
      selectedGif = gifItem;
      photoPath = null;
      photoSrcPath = null;
      sendPublish(itemId, replyId, (inputEditText != null) ? inputEditText.getActualContent() : "", photoPath);
      updateSendButtonState();
    }
  }

  /**
   * Used only after a login. It shows a toast and disables send when the editor is empty and
   * nothing is attached; the length here counts whitespace. Otherwise it publishes the publishObj
   * built by LoginCallback and notifies the listener.
   */
  private void submitComment(Context context) {
    if (inputEditText != null && inputEditText.getText().length() <= 0 && !hasSelectedImage) {
      TipsToast.getInstance().showLegacyTipsAlt("请输入评论内容");
      setSendButtonEnabled(false);
      return;
    }

    CommentFacade.getInstance().retryPublish(publishObj, context);
    if (publishListener != null) {
      publishListener.onPublish(publishObj);
    }
  }

  public void onSendFinished() {
  }

  private void initHooks() {
  }

  /**
   * 将传过来的参数换成CommentPublishObj
   */
  private CommentPublishObj buildPublishObj() {
    // Example: a restored draft with text "hi" and no photo, resent unchanged, keeps its request
    // id; editing the text to "hi!" makes isContentChanged true and produces a new
    // "request_publish" id.
    if (TextUtils.isEmpty(sendRequestId) || isContentChanged()) {
      sendRequestId = "request_publish" + System.currentTimeMillis();
    }

    // A reply target whose cattr is "w_tx" is dropped from the field itself. getPublishType is
    // evaluated after this, while the constructor arguments are built, so such a reply is
    // published with type 1, and later reports also see no reply target.
    if (transComment != null && "w_tx".equals(transComment.getCattr())) {
      transComment = null;
    }

    CommentPublishObj commentPublishObj = new CommentPublishObj(sendRequestId, getPublishType(), 0, false, isCommentForbidden, hasSelectedImage, isAnonymous, false, sourceType, channelId, commentType, content, atUserName, shareTextPrefix, commentId, imageUrl, videoId, graphicLiveId, graphicLiveChannelId, specialId, commentCattr, photoPath, extraText, replyHint, quoteText, itemId, replyId, "", "", "", null, transComment, feedItem, "");
    // The slideshow flag mirrors the rose flag "2" regardless of reply state, unlike isRoseOnly.
    commentPublishObj.setSlideShow(feedItem != null && "2".equals(feedItem.getRoseFlag()));
    commentPublishObj.mOrigComment = origComment;
    commentPublishObj.gifs = CommentGifHelper.getGifImages(selectedGif);
    commentPublishObj.isFromNewsDetailFeed = fromNewsDetailFeed;
    return commentPublishObj;
  }

  /**
   * Forwards its four values, together with the request id, the publish type, the attachment flag
   * and the selected GIF, to CommentViewHelper.saveDraft; the callers pass item id, reply id,
   * content and photo path.
   */
  public void sendPublish(final String uploadJson,final String replies,final String emotions,final String wiki){
    CommentViewHelper.saveDraft(sendRequestId, getPublishType(), uploadJson, replies, emotions, hasSelectedImage, wiki, selectedGif);
  }
  /**
   * Forwards the publish type and its first two values to CommentViewHelper.saveDraftToPrefs;
   * genImg is not passed on.
   */
  public void reportPublish(final String type,final String wsr,final boolean genImg){
    CommentViewHelper.saveDraftToPrefs(getPublishType(), type, wsr);
  }

  /**
   * 评论发送，将内容封装成对象发送
   */
  private void sendComment() {
    // Every path that gets past the empty-content checks ends by hiding the keyboard and
    // dismissing. Because the editor keeps its text, onDismiss then saves it as a draft through
    // saveDraftOnDismiss.
    if (inputEditText != null) {
      content = inputEditText.getActualContent();
    } else {
      content = "";
    }
    // A main comment may have blank text when a photo or GIF is attached; blank means empty after
    // trim, so text of only spaces counts as empty.
    if (getPublishType() == 1 && content.trim().length() <= 0) { //有图片时文字可为空
      if (!hasSelectedImage)
      {
        TipsToast.getInstance().showLegacyTipsAlt("请输入内容");
        return;
      }
    }

    if (getPublishType() == 0 && content.trim().length() <= 0) {
      TipsToast.getInstance().showLegacyTipsAlt("请输入内容");
      return;
    }

    // 只有主账号在有效期内，才会发
    if (UserInfoManager.getUserInfo().isMainAvailable()) {
      // Offline, it only shows a toast, but the dialog is still dismissed below, so the text
      // survives only as the draft.
      if (!NetStatusUtils.isConnected()) {
        TipsToast.getInstance().showLegacyTipsAlt("无网络连接\n请启用数据网络");
      } else {
        setSendButtonEnabled(false);
        publishObj = buildPublishObj();
        CommentFacade.getInstance().retryPublish(publishObj, getActivity());
        onSendFinished();

        if (publishListener != null) {
          publishListener.onPublish(publishObj);
        }
      }
    } else {
      // Without a valid main account, login starts with request code 101 and a forbidden-state
      // extra. The source is "report_reply" when a reply hint exists and "report_comment"
      // otherwise; LoginCallback publishes on success.
      Bundle bundle = new Bundle();
      bundle.putBoolean("com.tencent.news.login_with_forbid_state", isCommentForbidden);

      LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new LoginCallback())
          .setContext(getActivity())
          .setLoginType(2)
          .setRequestCode(101)
          .setExtras(bundle)
          .setLoginSource(TextUtils.isEmpty(replyHint) ? "report_comment" : "report_reply"));
    }

    MobileUtil.hideSoftInput(getActivity());
    dismissAllowingStateLoss();

    // The same video id fills both id slots of the click report; the page algo may be null when
    // the argument was absent.
    String videoId = VideoDetailUtils.getVid3(feedItem);
    VideoEventReporter.reportClickSimple("toolBar", "sendCommentBtn",
        videoId, pageAlgo, videoId);
  }

  /**
   * Only for an emoji quick publish, whose dialog opened with the keyboard hidden; this forces the
   * keyboard visible once the user returns to typing.
   */
  private void resetSoftInputMode() {
    if (!TextUtils.isEmpty(quickPublishFrom) && quickPublishFrom.equals(QUICK_PUBLISH_FROM_EMOJI)) {
      final Dialog dialog = getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    }
  }

  /**
   * Holds the dialog only through a weak reference, and every callback does nothing once the
   * dialog has been collected.
   */
  public static class CommentTextWatcher implements TextWatcher {
    public WeakReference<CommentPublishDialog> ownerRef;

    public CommentTextWatcher(CommentPublishDialog host) {
      ownerRef = new WeakReference<>(host);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      CommentPublishDialog host = ownerRef != null ? ownerRef.get() : null;
      // 监听用户是否输入@符号
      boolean isAtEnable = (host != null && host.inputEditText != null && host.inputEditText.jumpToAtPage);
      // Triggers only when exactly one character was inserted and that character is '@'. Example:
      // typing "@" at index 5 gives start 5 and count 1, which opens the picker; pasting "a@b"
      // gives count 3, which doesn't.
      if (count == 1 && start < s.length() && s.charAt(start) == '@' && isAtEnable) {
        host.openAtUserPage();
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      // On each change, recomputes the send button, records the text, and drives the related-GIF
      // search with the full text.
      CommentPublishDialog host = ownerRef.get();
      if (host != null) {
        host.refreshSendState();
        host.pendingText = s.toString();
        host.updateGifRelate(s.toString());
      }
    }
  }

  /**
   * Builds the publish object first, so a null activity still leaves publishObj set. A switch
   * string of "WX" always goes through submitComment's empty check. "QQ" publishes directly when
   * isQQOpenMBlog is true, with no empty check and no listener call. Any other string sends
   * nothing.
   */
  public class LoginCallback extends AbsLoginSubscriber {
    @Override
    public void onLoginSuccess(String switchString) {
      publishObj = buildPublishObj();
      Context context = getActivity();
      if (context == null && sendButton != null) {
        context = sendButton.getContext();
      }

      if (context == null) {
        return;
      }

      if ("WX".equalsIgnoreCase(switchString)) {
        submitComment(context);
      } else if ("QQ".equalsIgnoreCase(switchString)) {
        if (UserInfoManager.getUserInfo().isQQOpenMBlog()) {
          CommentFacade.getInstance().retryPublish(publishObj, context);
        } else {
          submitComment(context);
        }
      }
    }
  }

  // 打开 GIF 输入面板，并临时调整弹层位置
  private void openGifInput() {
    // The panel is shown, and the window is held at its current screen position for about 250 ms
    // in total (200 ms here, plus 50 ms in adjustWindowGravity) while the search field takes focus
    // and the keyboard opens.
    CommentGifInputPannel pannel = gifInputPannel;
    if (pannel != null) {
      pannel.show();
      final int preGravity = adjustDialogPosition();
      Application.getInstance().runOnUIThreadDelay(new Runnable() {
        @Override
        public void run() {
          adjustWindowGravity(preGravity);
        }
      }, 200L);
      MobileUtil.showSoftInput(getActivity(), gifInputPannel.getSearchInput());
      gifInputPannel.getSearchInput().requestFocus();
      showGifPanel();
      EmojiBossReport.reportGifPanelShow("comment");
    }
  }

  public void showGifPanel() {
    // INVISIBLE, not GONE, keeps the writer's space in the layout, so swapping between the panel
    // and the writer doesn't resize the dialog.
    ViewUtils.setVisibility(gifInputPannel, View.VISIBLE);
    ViewUtils.setVisibility(writingCommentLayout, View.INVISIBLE);
  }

  public void hideGifPanel() {
    ViewUtils.setVisibility(gifInputPannel, View.INVISIBLE);
    ViewUtils.setVisibility(writingCommentLayout, View.VISIBLE);
  }

  /**
   * Reports nothing unless reportParams carries an element id. The submit element uses the reply
   * id when replyNick is set. Its dynamic parameters include the current text, the reply target's
   * ids when replying, and the @-mentioned user ids joined with "|", for example "u1|u2". The
   * unique id falls back to a fixed string when there is no item.
   */
  public void reportSubmitElement() {
    final String reportModuleId = reportParams.get("report_from_element_id");
    if (TextUtils.isEmpty(reportModuleId)) {
      return;
    }
    final boolean isReply = !TextUtils.isEmpty(replyNick);
    String id = "em_huo_comment_submit";
    if(isReply){
      id = "em_huo_commentreply_submit";
    }
    new ElementReporter.ElementReporterBuilder().setElement(sendButton, id)
        .putAllParams(new ElementParamsProvider() {
          @Override
          public Map<String, Object> getElementDynamicParams() {
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.put("huo_moduleid", (Object) reportModuleId);
            paramsBuilder.put("comment_text", (inputEditText != null) ? (Object) inputEditText.getText().toString() : "");
            Comment comment = transComment;
            if (comment != null) {
              paramsBuilder.put("comment_id", (Object) comment.getReplyId());
              paramsBuilder.put("related_user_id", (Object) transComment.userId);
            }
            if (inputEditText != null) {
              String mentionUserList = "";
              List insertModels = inputEditText.getInsertModelList();
              int size = insertModels.size();
              for (int i = 0; i < size; i++) {
                if (!(insertModels.get(i) instanceof AtInsertModel)) {
                  continue;
                }
                String userId = (String) ((AtInsertModel) insertModels.get(i)).getItem().getFirst();
                if (!TextUtils.isEmpty(mentionUserList)) {
                  mentionUserList += "|";
                }
                mentionUserList += userId;
              }
              if (!TextUtils.isEmpty(mentionUserList)) {
                paramsBuilder.put("user_list", (Object) mentionUserList);
              }
            }
            return paramsBuilder.getParams();
          }
        }).setEnableExposure(true).setUniqueId(feedItem != null ? feedItem.getId() : "em_huo_content_praise").report();

    new ElementReporter.ElementReporterBuilder().setElement(atUserIcon, "em_huo_at")
        .setEnableExposure(true).report();
  }

  /**
   * Reports the page only when reportParams carries a page id, attaching the user, author and
   * article ids.
   */
  public void reportPageElement() {
    final String modulePageId = reportParams.get("report_from_page_id");
    if (TextUtils.isEmpty(modulePageId)) {
      return;
    }
    new PageReporter.Builder().withPage(keyboardEventLayout, modulePageId)
        .withParamSource(new ParamsBuilder()
            .put("user_id", (Object) UserInfoManager.getUserInfo().getUserId())
            .put("author_id", (Object) ItemUtils.getAuthorId(feedItem))
            .put("article_id", (Object) ItemUtils.getItemId(feedItem))).report();
  }

  /**
   * Same as setPublishListener; kept as a second name for callers.
   */
  public void setOnPublishListener(OnPublishListener publishListener) {
      setPublishListener(publishListener);
  }

  /**
   * Both show and create delegate to showDialog, so each of them adds the dialog and shows it at
   * once, and each returns null under the same conditions.
   */
  public static CommentPublishDialog show(final Context context, final Bundle bundle) {
    return showDialog(context, bundle);
  }

  public static CommentPublishDialog create(final Context context, final Bundle bundle) {
    return showDialog(context, bundle);
  }
}
