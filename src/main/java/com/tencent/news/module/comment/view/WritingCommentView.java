/*
 * Drives the bottom toolbar of an article or detail page: a comment input, a comment count that
 * crossfades with an article label, like, favorite, coin and share buttons, and an answer bar
 * inflated from a stub. The constructor reads styled attributes, inflates the layout, binds one
 * shared click listener and applies the theme. setItem then parses the item's comment count, and
 * setCommentNum with refreshBottomState picks a visual state from dcPage and the count's sign.
 * Clicks are dispatched by view id to composing, liking, sharing, favoriting or coins. Scroll
 * progress reaches applyTransitionProgress, and many public methods are one-line aliases that
 * forward to these.
 */
package com.tencent.news.module.comment.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.report2.BossEventReporter;
import app.valtalio.CommonParams;
import app.article.meta.RemoteConfigHelper;
import app.recognize.region.DebugLog;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.manager.FavorUtils;
import g.p.e0.videopage.LikeHelper;
import app.video.report2.VideoEventReporter;
import app.log.upload.UploadLog;
import app.comment.image.CommentViewHelper;
import app.report2.BossReport;
import news.core.app.report.BossReport2;
import app.dislike.ShareDialog;
import app.share.WeixinShareHelper;
import app.prefs.AppPreferences;
import app.prefs.ForbiddenCommentNewsStore;
import app.guest.focus.CommentPublishDialog;
import app.log.NewsDetailUtil;
import integral.task.coin.CoinCountManager;
import integral.task.coin.CostCoinController;
import app.integral.favor.FavorManager;
import app.integral.favor.FavorViewBinder;
import app.redpacket.RedPacketReport;
import app.topic.refresh.CodedLabel;
import app.media.player.ItemKeyUtil;
import app.media.player.ListLabelCallback;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;
import app.weibo.detail.WeiboDetailReporter;
import app.weibo.util.WeiboUtils;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Subscription;

/**
 * A RelativeLayout that inflates its own children in initView, so it can be placed in XML or built
 * in code. Every button shares mainClickListener, and the visible state is rebuilt by
 * refreshBottomState whenever the comment count or the page kind changes.
 */
public class WritingCommentView extends RelativeLayout {

    /**
     * Message code handled by MessageHandler: when such a message arrives, the handler removes any
     * further queued messages with the same code.
     */
    public static final int MSG_UPDATE = 513;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_QA = 2;
    public static final int SHARE_TYPE_FAVOR = 12;
    /**
     * Right padding of the comment count when there are comments; filled once per process in
     * initView while still zero, then shared by every instance.
     */
    public static int sMinNumPadding;
    /**
     * Right padding of the comment count when there are no comments; loaded lazily like
     * sMinNumPadding.
     */
    public static int sMaxNumPadding;
    /**
     * Intrinsic width of the comment icon drawable. It scales commentNumWidth and is the vertical
     * travel distance in animateCommentSwitch.
     */
    public static int sIconWidth;
    public static float sUnusedScale;
    /**
     * Same factor as the 2.3F literal in initView: commentNumWidth = sIconWidth × 2.3, so an icon
     * 40 px wide gives 92 px.
     */
    public static final float FAKE_INPUT_WIDTH_RATIO = 2.3F;
    /**
     * Same value as the 150 ms durations and start delay used literally in fadeIn and fadeOut.
     */
    public static final int ANIM_DURATION = 150;
    /**
     * When set, the photo picker is started from this fragment, so the result arrives in the
     * fragment's onActivityResult instead of the activity's.
     */
    @Nullable
    public Fragment hostFragment;
    public String bottomHint;
    public Comment qaComment;
    public PublishClickListener publishClickListener;
    public CommentChangeListener commentChangeListener;
    public CommentPublishDialog.OnPublishListener publishSendCallback;
    public long lastShownTime;
    /**
     * Horizontal travel of the crossfade in updateAlphaState, and also the width given to
     * fakeInput; set once in initView.
     */
    public float commentNumWidth;
    /**
     * Measured width of changeContainer, written by measureContainer after each comment-count
     * change.
     */
    public int containerWidth;
    public ViewStub questionBarStub;
    public View questionBar;
    public TextView questionBarText;
    public QaCommentBarListener qaCommentBarListener;
    /**
     * Last layout kind (custom or not) that applyZanTint tinted for; together with lastDarkMode
     * and iconTintCached it avoids re-tinting when nothing changed.
     */
    public boolean lastLayoutCustom;
    /**
     * pendingFrom, pendingPhotoPath and pendingSrcPath hold a quick-publish request between
     * setPendingPublish and attachQuickPublish; clearPendingPublish nulls all three.
     */
    public String pendingFrom;
    public String pendingPhotoPath;
    public String pendingSrcPath;
    public Subscription loginSubscription;
    public WeixinShareHelper weixinShareHelper;
    public ListLabelCallback labelCallback;
    public View topLine;
    public ImageView coinIcon;
    public TextView articleText;
    public LinearLayout commentLayout;
    public LinearLayout zanLayout;
    public IconFontView zanIcon;
    public ImageView favorIcon;
    public TextView zanText;
    public TextView commentNumText;
    public ImageView commentNumIcon;
    public ImageView noCommentIcon;
    public TextView plainText;
    public TextView inputText;
    public ViewGroup changeContainer;
    public View fakeInput;
    public ImageView shareImage;
    public IconFontView shareWxIcon;
    public IconFontView shareWeixinIcon;
    public ImageView hongBaoIcon;
    public View interceptView;
    public String pendingSource;
    public float savedScale;
    /**
     * Comment count of the bound item, or -1 when comments are unavailable. A positive value, zero
     * and a negative value each select a different state in refreshBottomState.
     */
    public int commentNum;
    public String channelId;
    public boolean showReadOnly;
    public boolean hasQuickComment;
    /**
     * Passed to NewsDetailUtil.isDefaultCommentMode. In that mode the crossfade fraction is always
     * reset to 0 and no horizontal translation is applied.
     */
    public int commentMode;
    /**
     * Drawable resources and text color for the input, comment count and article label; recomputed
     * by updateCommentIcons on every setBottomStatus.
     */
    public int writeIconRes;
    public int commentIconRes;
    public int commentTextColor;
    public int articleIconRes;
    /**
     * Recomputed by refreshBottomState, which sets it true only when commentNum is negative. When
     * true, taps on the count or the input show the not-allowed toast instead of acting.
     */
    public boolean commentForbidden;
    public boolean clickPending;
    public boolean needsRefresh;
    /**
     * Zero selects the icon-based states and installs the share callback; any other value selects
     * the text-based states.
     */
    public int dcPage;
    /**
     * Mirrors whether zanLayout is VISIBLE. updateZanLabel, applyZanTint and the zan margin
     * adjustment in updateAlphaState all do nothing while it is false.
     */
    public boolean zanVisible;
    public int spareCounter;
    /**
     * Once set by animateCommentSwitch, updateAlphaState stops moving the two labels horizontally
     * and stops adjusting the zan margin; nothing in this class sets it back to false.
     */
    public boolean skipTranslation;
    /**
     * When true, animateCommentSwitch leaves skipTranslation unchanged.
     */
    public boolean animationLock;
    public int paddingRight;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    /**
     * Gate for opening the composer and for the answer bar's buttons. It starts false, so nothing
     * opens until one of the enabling setters runs.
     */
    public boolean publishEnabled;
    public boolean imageMode;
    public Item item;
    public String vid;
    public String graphicLiveChild;
    public String img;
    public ThemeManager themeManager;
    /**
     * Created in the constructor, so it uses the looper of the thread that builds the view.
     */
    public Handler messageHandler;
    /**
     * Shared debounce deadline in milliseconds: onCommentBarClick pushes it 400 ms ahead and
     * isFastClick pushes it 1000 ms ahead, so each window also blocks the other.
     */
    public long lastClickTime;
    public String pageAlgo;
    /**
     * False until the first tint in applyZanTint, so the first call always applies a color.
     */
    public boolean iconTintCached;
    public boolean lastDarkMode;
    /**
     * Input hint text; an empty value makes getInputHint fall back to the default string resource.
     */
    public String refreshDefaultText;
    public String quickCommentSource;
    /**
     * Extra key/value pairs sent to the composer under "report_params"; filled through
     * putReportParam.
     */
    public HashMap<String, String> reportParams;
    public final int defaultItemType;
    /**
     * Answer-bar mode: 1 shows the add-answer label and icon, any other value shows the
     * view-my-answer ones; passed back to onQaBarClick.
     */
    public int qaMode;
    /**
     * Built before inflateViews runs, because initListener attaches it to every button during
     * construction.
     */
    public View.OnClickListener mainClickListener;
    /**
     * Used instead of the real action when comments are forbidden: shows the not-allowed toast and
     * still reports the click.
     */
    public View.OnClickListener disallowClickListener;
    /**
     * isHidden and isShown guard showCommentEntry and hideCommentEntry, so repeated calls do not
     * restart the fades; the bar starts with the count showing.
     */
    public boolean isHidden;
    public boolean isShown;
    public Context viewContext;
    /**
     * Styled attributes read once in the constructor: whether the bar shows, whether the top
     * divider shows, and compact mode, which hides the comment count in every bottom state.
     */
    public boolean attrShowBar;
    public boolean attrShowTopLine;
    public boolean attrCompact;
    /**
     * Taken from a BaseActivity host; null otherwise, in which case the share and more buttons
     * show no dialog.
     */
    public ShareDialog shareDialog;


    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     * Notified by onCommentBarClick when the count or article label is tapped and commentNum is
     * not negative.
     */
    public interface CommentChangeListener {
        void onCommentChange();
    }


    /**
     * Called by sendOrReply just before the composer dialog is shown.
     */
    public interface PublishClickListener {
        void onClick();
    }

    public interface TipsListener {
        void onTipsClick();
    }

    /**
     * Called when the user picks "save to phone" for the shown picture.
     */
    public interface SavePicCallback {
        void onSavePic();
    }

    /**
     * onQaBarClick is fired by the add-answer container with the current qaMode and qaComment, and
     * onAnswerClick by the invite container. Both fire only while publishEnabled is true.
     */
    public interface QaCommentBarListener {
        void onAnswerClick(View view);

        void onQaBarClick(View view, int i, Comment comment);
    }

    /**
     * Same test as isImagePickRequest: true only for the photo picker's request code.
     */
    public static boolean isSelectPhotoResult(int i) {
        return i == 134;
    }

    public WritingCommentView(Context context) {
        this(context, null);
    }

    public WritingCommentView(Context context, AttributeSet attributeSet) {
        // The two-argument constructor passes -1, which the three-argument constructor stores as
        // commentMode; it is not used as a default style.
        this(context, attributeSet, -1);
    }

    public WritingCommentView(Context context, AttributeSet attributeSet, int i) {
        // Only context and attributes reach the superclass; the third argument is kept solely as
        // commentMode.
        super(context, attributeSet);
        this.showReadOnly = false;
        this.hasQuickComment = false;
        this.commentMode = -1;
        this.writeIconRes = R.drawable.comment_toolbar_icon_write;
        this.commentIconRes = R.drawable.comment2;
        this.commentTextColor = Application.getInstance().getResources().getColor(R.color.topic_title_text_color);
        this.articleIconRes = R.drawable.comment_toolbar_icon_article;
        this.commentForbidden = false;
        this.clickPending = false;
        this.needsRefresh = false;
        this.dcPage = 0;
        this.zanVisible = false;
        this.spareCounter = 0;
        this.skipTranslation = false;
        this.animationLock = false;
        this.paddingRight = 0;
        this.flagA = false;
        this.flagB = false;
        this.flagC = false;
        this.publishEnabled = false;
        this.item = null;
        this.vid = "";
        this.graphicLiveChild = "";
        this.img = "";
        this.themeManager = null;
        this.messageHandler = new MessageHandler(this);
        this.lastClickTime = 0;
        this.pageAlgo = "";
        this.iconTintCached = false;
        this.lastDarkMode = true;
        this.refreshDefaultText = "";
        this.quickCommentSource = null;
        this.reportParams = new HashMap<>();
        this.defaultItemType = 7;
        this.qaMode = 1;
        // Must exist before bindClickListeners below attaches it to the inflated views.
        this.mainClickListener = createClickListener();
        this.disallowClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                TipsToast2.getInstance().showToast(Application.getInstance().getString(R.string.comment_not_allowed), 0);
                ClickReporter.getInstance().onViewClicked(view);
            }
        };
        this.isHidden = true;
        this.isShown = false;
        this.viewContext = context;
        this.commentMode = i;
        this.themeManager = ThemeManager.getInstance();
        // The WritingCommentBar attributes are read by index and the TypedArray is recycled before
        // the views are built.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.WritingCommentBar);
        this.attrShowBar = obtainStyledAttributes.getBoolean(0, false);
        this.attrShowTopLine = obtainStyledAttributes.getBoolean(2, true);
        this.attrCompact = obtainStyledAttributes.getBoolean(3, false);
        obtainStyledAttributes.recycle();
        // Order matters: views must be inflated before listeners are bound and the theme is
        // applied, since both dereference the view fields.
        inflateViews(attributeSet);
        bindClickListeners();
        refreshTheme();
        if (context instanceof BaseActivity) {
            this.shareDialog = ((BaseActivity) context).getShareDialog();
        }
        // Runs after shareDialog is assigned, so the dialog's red-packet flag is switched off
        // along with the icon.
        hideHongBao();
        // Last step, so snapShotTarget sees the shareDialog taken from the host.
        onContextBound();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.inputText.setEnabled(enabled);
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setEnabled(enabled);
        }
        this.commentNumText.setEnabled(enabled);
        this.articleText.setEnabled(enabled);
        this.shareImage.setEnabled(enabled);
        if (enabled) {
            this.interceptView.setVisibility(View.GONE);
        } else {
            // While disabled, the intercept view covers the bar, and its empty click listener
            // consumes taps so they never reach the buttons underneath.
            this.interceptView.setVisibility(View.VISIBLE);
            this.interceptView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                }
            });
        }
    }

    private void setZanLabel(String label) {
        // A blocked item (see isPublishBlocked) hides the like count instead of showing text.
        if (isPublishBlocked()) {
            ViewUtils.setVisibility(this.zanText, View.GONE);
            return;
        }
        ViewUtils.setVisibility(this.zanText, View.VISIBLE);
        ViewUtils.setText(this.zanText, (CharSequence) label);
    }

    private void setQuestionBarVisible(boolean visible) {
        // Showing requires the stub to be inflated first; if the layout has no stub, the bar stays
        // absent.
        if (visible) {
            if (ensureQaBarInflated()) {
                ViewUtils.setVisibility(this.questionBar, View.VISIBLE);
            }
        } else {
            ViewUtils.setVisibility(this.questionBar, View.GONE);
        }
    }

    private void setShareIconsVisible(int i) {
        if (this.shareImage == null) {
            return;
        }
        Item currentItem = this.item;
        // Shares disabled on the item dim the icon to 30% opacity rather than hiding it;
        // onShareClick then ignores taps.
        if (currentItem != null ? currentItem.disableShare() : false) {
            ViewUtils.setAlpha2(this.shareImage, 0.3f);
        } else {
            ViewUtils.setAlpha2(this.shareImage, 1.0f);
        }
        ViewUtils.setVisibility(this.shareImage, i);
    }

    public void setQuickComment(String source) {
        // Applies only once per view. An empty source leaves hasQuickComment false, so a later
        // call with a real source can still enable it.
        if (!this.hasQuickComment) {
            setHasQuickComment(true, source);
            setupViews();
            bindMainClickListener(this.mainClickListener);
        }
    }

    /**
     * Always hides the red-packet icon, and also tells the share dialog not to show one when a
     * dialog exists.
     */
    public void hideHongBao() {
        this.hongBaoIcon.setVisibility(GONE);
        ShareDialog dialog = this.shareDialog;
        if (dialog != null) {
            dialog.setShowHongBao(false);
        }
    }

    public int getCommentMode() {
        return this.commentMode;
    }

    public void onTextUpdate(String str) {
    }

    public void updatePublishState(String str, String str2, String str3) {
    }

    public String getGraphicLiveChild() {
        return this.graphicLiveChild;
    }

    public String getImg() {
        return this.img;
    }

    /**
     * Returns whatever the input shows, which is the hint itself after refreshInputHint, since the
     * hint is written as the text.
     */
    public String getInputText() {
        return this.inputText.getText().toString();
    }

    public void bindClickListeners() {
        initListener();
    }

    /**
     * Every button gets the same listener, which decides what to do from the tapped view's id in
     * createClickListener.
     */
    public void initListener() {
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this.mainClickListener);
        }
        this.inputText.setOnClickListener(this.mainClickListener);
        this.fakeInput.setOnClickListener(this.mainClickListener);
        this.coinIcon.setOnClickListener(this.mainClickListener);
        this.commentNumText.setOnClickListener(this.mainClickListener);
        this.zanLayout.setOnClickListener(this.mainClickListener);
        this.articleText.setOnClickListener(this.mainClickListener);
        this.shareWeixinIcon.setOnClickListener(this.mainClickListener);
        this.shareWxIcon.setOnClickListener(this.mainClickListener);
        this.shareImage.setOnClickListener(this.mainClickListener);
        this.favorIcon.setOnClickListener(this.mainClickListener);
        bindMainClickListener(this.mainClickListener);
    }

    public String getInputHint() {
        // The default hint is loaded lazily and cached. Passing null or "" to
        // setRefreshDefaultText restores the default on the next call.
        if (TextUtils.isEmpty(this.refreshDefaultText)) {
            this.refreshDefaultText = this.viewContext.getString(R.string.writing_comment_view_input_txt_comments_about);
        }
        return this.refreshDefaultText;
    }

    public void setRefreshDefaultText(String defaultText) {
        this.refreshDefaultText = StringUtils.nullToEmpty(defaultText);
    }

    private void onCommentBarClick() {
        // 400 ms debounce sharing lastClickTime with isFastClick: a tap at t = 1000 sets the
        // deadline to 1400, so a second tap at t = 1200 is ignored.
        if (this.lastClickTime < System.currentTimeMillis()) {
            this.lastClickTime = System.currentTimeMillis() + 400;
            // The change listener is skipped when comments are unavailable (negative count), but
            // the label callback is still cleared.
            if (this.commentNum >= 0) {
                CommentChangeListener listener = this.commentChangeListener;
                if (listener != null) {
                    listener.onCommentChange();
                }
            }
            ListLabelCallback listLabelCallback = this.labelCallback;
            if (listLabelCallback != null) {
                listLabelCallback.clear();
            }
        }
    }

    private void onZanClick() {
        // Runs only when checkLoginAndLike returns true, that is, when a logged-in user could like
        // right away. The logged-out path refreshes from its login callback instead.
        if (!isPublishBlocked()) {
            if (checkLoginAndLike(this, this.item)) {
                ThemeManager manager = this.themeManager;
                IconFontView iconFontView = this.zanIcon;
                // The icon is recolored before the counters change, so the tap gets immediate
                // feedback.
                int i = R.color.seekbar_color;
                manager.setTextColorForMode(iconFontView, i, i);
                doLikeAndRefresh();
            }
        }
    }

    private boolean isPublishBlocked() {
        // Blocked when there is no item, when CommentViewHelper rejects the article, or when its
        // forbidExpr is exactly "1".
        return this.item == null || CommentViewHelper.isInvalidArticle(this.item) || "1".equals(this.item.forbidExpr);
    }

    private void openPhotoPicker() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // PermissionRequests.request returns true when permission is already held; otherwise
            // the callback re-enters this method after the grant, so the picker still opens.
            if (PermissionRequests.request(activity, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, new PermissionFeature.PermissionCallback() {
                @Override
                public void onPermissionGrant(int i) {
                    WritingCommentView.this.openPhotoPicker();
                }
            })) {
                Intent intent = new Intent();
                intent.setClass(activity, ChatPreviewActivity.class);
                intent.putExtra("action", "select_photo");
                Fragment fragment = this.hostFragment;
                if (fragment != null) {
                    // Request code 134 is REQUEST_PICK_IMAGE, which hosts check with
                    // isImagePickRequest.
                    fragment.startActivityForResult(intent, 134);
                } else {
                    activity.startActivityForResult(intent, 134);
                }
            }
        }
    }

    public void applyTransitionDelayed(final boolean z, final boolean z2, final float f) {
        // Posted with a 1 ms delay so the alpha and offsets are applied on a later UI-thread turn,
        // after the caller has finished switching views and icons.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                WritingCommentView.this.applyTransitionProgress(z, z2, f);
            }
        }, 1);
    }

    public void refreshTheme() {
        applyTheme();
    }

    public void applyTheme() {
        // Skips all work unless the theme manager reports a change for this view or
        // setNeedsRefresh(true) was called; needsRefresh is cleared at the end.
        if (!ThemeManager.needsThemeRefresh(this) && !this.needsRefresh) {
            return;
        }
        applyZanTint(this.item);
        setBackgroundColor(ViewUtils.getColor(getContext(), R.color.text_color_ffffff));
        // A bar configured without a top line keeps it GONE; the background set further down does
        // not make it visible again.
        if (!this.attrShowTopLine) {
            this.topLine.setVisibility(View.GONE);
        }
        this.interceptView.setBackgroundResource(R.color.writing_comment_mask);
        this.inputText.setTextColor(Application.getInstance().getResources().getColor(R.color.color_999999));
        this.inputText.setBackgroundResource(R.drawable.bg_corner_write_comment_tv);
        this.zanText.setTextColor(Application.getInstance().getResources().getColor(R.color.topic_title_text_color));
        this.topLine.setBackgroundResource(R.color.global_list_item_divider_color);
        this.articleText.setTextColor(Application.getInstance().getResources().getColor(R.color.topic_title_text_color));
        setBottomStatus();
        // Padding is reapplied after setBottomStatus sets the compound drawables: 10 dp on the
        // left and 5 dp on the right.
        this.inputText.setPadding(MobileUtil.dp2px(10), 0, MobileUtil.dp2px(5), 0);
        applyQaBarColors();
        this.needsRefresh = false;
    }

    public void setNeedsRefresh(boolean refresh) {
        this.needsRefresh = refresh;
    }

    // Returns true when called again within one second of the last accepted call.
    public synchronized boolean isFastClick() {
        // A tap at t = 5000 is accepted and moves the deadline to 6000; any call before then
        // returns true. A recent onCommentBarClick also makes this return true for up to 400 ms.
        if (this.lastClickTime < System.currentTimeMillis()) {
            this.lastClickTime = System.currentTimeMillis() + 1000;
            return false;
        }
        return true;
    }

    public void requestRecordPermission() {
        // When permission is missing, the callback calls this method again once it is granted.
        if (!PermissionRequests.request(this.viewContext, PermissionPrompts.ROSE_RECORD_VIDEO_PROMPT, new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int i) {
                WritingCommentView.this.requestRecordPermission();
            }
        })) {
        }
    }

    private void doLikeAndRefresh() {
        // Answers raise their agree count and mark it as voted. A non-numeric count parses as 0,
        // so "abc" becomes "1".
        if (this.item.isAnswer()) {
            this.item.getAnswerComment().isHadUp = true;
            this.item.getAnswerComment().agree_count = String.valueOf(StringUtils.toInt(this.item.getAnswerComment().agree_count, 0) + 1);
        } else if (!ListItemHelper.isHobbyVideoItem(this.item) && !this.item.isWeiBo()) {
            Item currentItem = this.item;
            currentItem.likeInfo = String.valueOf(StringUtils.toInt(currentItem.likeInfo, 0) + 1);
        } else {
            // Hobby videos and text items keep their like count under a key built from the item;
            // the incremented count is persisted with the liked flag and mirrored into likeInfo.
            String buildItemKey = ItemKeyUtil.buildItemKey(this.item);
            int likeCount = LikeHelper.getLikeCount(this.item, buildItemKey) + 1;
            AppPreferences.saveLikeState(buildItemKey, true, likeCount);
            this.item.likeInfo = "" + likeCount;
        }
        // A sticky event with the item id and new count lets other views showing the same item
        // update their like numbers.
        StickyEventBus.getInstance().post(new CodedLabel(this.item.id, StringUtils.toNumber(this.item.likeInfo)));
        updateZanLabel(this.item, this.channelId);
        applyZanTint(this.item);
    }

    private void updateZanLabel(Item targetItem, String chlid) {
        // Does nothing while the like button is hidden.
        if (this.zanVisible) {
            int likeCount;
            if (targetItem.isAnswer()) {
                likeCount = StringUtils.toInt(targetItem.getAnswerComment().agree_count, 0);
            } else if (!ListItemHelper.isHobbyVideoItem(targetItem) && !targetItem.isWeiBo()) {
                likeCount = LikeHelper.getLikeCountOrDefault(targetItem, chlid, true);
            } else {
                String buildItemKey = ItemKeyUtil.buildItemKey(this.item);
                likeCount = LikeHelper.getLikeCount(this.item, buildItemKey);
            }
            // A count of zero or less shows the fixed like word instead of a number; for example
            // 12 shows as StringUtils.formatCount(12).
            setZanLabel(likeCount <= 0 ? "赞" : StringUtils.formatCount(likeCount));
        }
    }

    public void setArticleVisibility(int i) {
        setInputVisibility(i);
    }

    public void setInputVisibility(int i) {
        this.articleText.setVisibility(i);
    }

    public void setBottomStatus() {
        // Icon resources are recomputed first, so the drawables below always match the current
        // commentNum and commentForbidden.
        updateCommentIcons();
        this.inputText.setCompoundDrawablesWithIntrinsicBounds(this.writeIconRes, 0, 0, 0);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.icon_detail_comment);
        Drawable drawable = getResources().getDrawable(this.commentIconRes);
        // Bounds start at (1, 1); with an icon_detail_comment size of 48 px the drawable is drawn
        // 47 px square.
        drawable.setBounds(1, 1, dimensionPixelSize, dimensionPixelSize);
        this.commentNumText.setCompoundDrawables(drawable, null, null, null);
        this.commentNumText.setTextColor(this.commentTextColor);
        Drawable articleIcon = getResources().getDrawable(this.articleIconRes);
        articleIcon.setBounds(1, 1, dimensionPixelSize, dimensionPixelSize);
        this.articleText.setCompoundDrawables(articleIcon, null, null, null);
    }

    private void updateCommentIcons() {
        int i = this.commentNum;
        // Thresholds: 12000 picks the two-pepper icon, 1500 the one-pepper icon, 0 to 999 the
        // plain icon, and -1 the forbidden icon.
        if (i >= 10000) {
            this.commentIconRes = R.drawable.comment_toolbar_icon_peppertwo;
        } else if (i >= 1000) {
            this.commentIconRes = R.drawable.comment_toolbar_icon_pepper;
        } else if (i >= 0) {
            this.commentIconRes = R.drawable.comment2;
        } else {
            this.commentIconRes = R.drawable.comment_toolbar_icon_forbid;
        }

        this.articleIconRes = R.drawable.comment_toolbar_icon_article;

        // commentForbidden is read as last set by refreshBottomState, which sets it before calling
        // the show* method that ends here.
        if (!this.commentForbidden) {
            this.writeIconRes = R.drawable.comment_toolbar_icon_write;
            this.commentTextColor = Application.getInstance().getResources().getColor(R.color.color_989898);
        } else {
            this.writeIconRes = R.drawable.comment_toolbar_icon_forbid;
            this.commentTextColor = Application.getInstance().getResources().getColor(R.color.text_color_c8c8c8);
        }
    }


    public void setInputText(String text) {
        this.inputText.setText(text);
    }

    public void setText(String text) {
        // Only the optional plainText view is changed; the input keeps its own text.
        TextView textView = this.plainText;
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void clearInputText() {
        setInputText("");
    }

    /**
     * Non-first comment page with zero comments: the plain text view is shown and the input
     * displays the no-comment string instead of a hint.
     */
    public void showNoCommentTextState() {
        hideAllBottomViews();
        // No comments, so the wider right padding is used; the transition runs to fraction 1
        // unless the mode is the default comment mode.
        updatePaddingAndTransition(false, true);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        TextView textView = this.plainText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        setInputText(this.viewContext.getString(R.string.writing_comment_view_input_txt_no_comment));
        setBottomStatus();
    }

    /**
     * First page with zero comments: the no-comment icon is shown, with the wider padding and the
     * crossfade reset to 0.
     */
    private void showNoCommentIconState() {
        hideAllBottomViews();
        updatePaddingAndTransition(false, false);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        ImageView imageView = this.noCommentIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        setInputText(this.viewContext.getString(R.string.writing_comment_view_input_txt_no_comment));
        setBottomStatus();
    }

    /**
     * First page with comments: the count icon is shown and the input gets the normal hint.
     */
    private void showCommentIconState() {
        hideAllBottomViews();
        updatePaddingAndTransition(true, false);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        ImageView imageView = this.commentNumIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        refreshInputHint();
        setBottomStatus();
    }

    /**
     * Non-first page with comments: the plain text view is shown, with the narrow padding and
     * fraction 1 outside the default comment mode.
     */
    private void showPlainTextState() {
        hideAllBottomViews();
        updatePaddingAndTransition(true, true);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        TextView textView = this.plainText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        refreshInputHint();
        setBottomStatus();
    }

    /**
     * Non-first page with comments unavailable: the count stays visible but blank unless compact,
     * and the input is emptied rather than given a hint.
     */
    private void showEmptyQaState() {
        hideAllBottomViews();
        updatePaddingAndTransition(false, true);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        } else {
            setCommentNumVisibility(View.VISIBLE);
            this.commentNumText.setText("");
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        setBottomStatus();
        clearInputText();
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        TextView textView = this.plainText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First page with comments unavailable: like showEmptyQaState but without the plain text view.
     */
    private void showEmptyState() {
        hideAllBottomViews();
        updatePaddingAndTransition(false, false);
        if (this.attrCompact) {
            setCommentNumVisibility(View.GONE);
        } else {
            this.commentNumText.setText("");
            setCommentNumVisibility(View.VISIBLE);
        }
        setShareIconsVisible(View.VISIBLE);
        setShareWeixinVisible(View.VISIBLE);
        setBottomStatus();
        clearInputText();
    }

    /**
     * Read-only mode hides every state indicator and shows only the hint, leaving padding and
     * transition as they were.
     */
    private void resetBottomState() {
        hideAllBottomViews();
        refreshInputHint();
    }

    private void updatePaddingAndTransition(boolean z, boolean z2) {
        // z selects the narrow padding when comments exist; the other three padding sides of the
        // count are kept as they are.
        this.paddingRight = z ? sMinNumPadding : sMaxNumPadding;
        int paddingBottom = this.commentNumText.getPaddingBottom();
        int paddingTop = this.commentNumText.getPaddingTop();
        int paddingLeft = this.commentNumText.getPaddingLeft();
        this.commentNumText.setPadding(paddingLeft, paddingTop, this.paddingRight, paddingBottom);
        // Default comment mode always resets to fraction 0; otherwise z2 picks fraction 1 (article
        // label showing) or fraction 0 (count showing).
        if (NewsDetailUtil.isDefaultCommentMode(this.commentMode)) {
            applyTransitionDelayed(false, true, 0.0f);
        } else if (z2) {
            applyTransitionDelayed(false, true, 1.0f);
        } else {
            applyTransitionDelayed(false, true, 0.0f);
        }
    }

    // The WeChat share icon is kept hidden once the share helper exists.
    private void setShareWeixinVisible(int i) {
        if (this.weixinShareHelper != null) {
            this.shareWeixinIcon.setVisibility(View.GONE);
        }
    }

    private void hideAllBottomViews() {
        // These optional views may be null, so each is checked before it is hidden.
        LinearLayout linearLayout = this.commentLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        ImageView imageView = this.commentNumIcon;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ImageView icon = this.noCommentIcon;
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        TextView textView = this.plainText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        setBottomStatus();
    }

    public void setDetailCommentChangeClick(CommentChangeListener listener) {
        this.commentChangeListener = listener;
    }

    public Item getItem() {
        return this.item;
    }

    public void collectFavor() {
        // The callback refreshes the favorite icon once the item has been collected.
        FavorManager.getInstance().collect(this.favorIcon, this.item, new FavorManager.FavorCallback() {
            @Override
            public void onCollected() {
                WritingCommentView.this.refreshFavorState();
            }
        });
    }

    private boolean isFavorFlagged() {
        Item currentItem = this.item;
        return (Boolean) FavorUtils.getFavorFlags(currentItem, currentItem.getArticletype().equals("101"), null).first;
    }

    public View getCoinIcon() {
        return this.coinIcon;
    }

    private void onShareClick() {
        Item currentItem = this.item;
        // A null item still reaches the dialog; only an item that disables sharing stops it here.
        if (currentItem == null || !currentItem.disableShare()) {
            // The share callback is installed only on the first page.
            if (this.dcPage == 0 && this.shareDialog != null) {
                this.shareDialog.setShareFrom("commentBox");
                this.shareDialog.setShareDlgCallback(new ShareDialog.ShareCallback() {
                    @Override
                    public boolean intercept(int i) {
                        // Only the two share-list entries 12 (SHARE_TYPE_FAVOR) and 13 are
                        // intercepted and turned into a favorite; every other entry returns false
                        // and shares normally.
                        if (12 != i && 13 != i) {
                            return false;
                        }
                        WritingCommentView.this.collectFavor();
                        return true;
                    }

                    @Override
                    public void onShareResult(int i, String str) {
                        BossReport.reportNewsShare(WritingCommentView.this.getContext(), WritingCommentView.this.item, "share_from_bottom", str, WritingCommentView.this.getContext().getClass().getSimpleName(), "WritingComment");
                        Item shareItem = WritingCommentView.this.item;
                        if (shareItem != null && shareItem.id != null) {
                            RedPacketReport.reportShare(shareItem.id, str);
                        }
                    }
                });
            }
            // A label callback takes the tap instead: it is recycled, and the dialog is not shown.
            if (this.labelCallback != null) {
                this.labelCallback.recycle();
            } else if (this.shareDialog != null) {
                showShareDialog();
                BossReport2.detailBtnClick("detailBottomMoreClick", this.channelId, this.item, null);
            }
        }
    }

    public void showShareDialog() {
        // Needs shareDialog, which is set only when the host is a BaseActivity.
        this.shareDialog.showShareList(this.viewContext, 102, this.shareImage);
    }

    public void hideCommentEntry() {
        // Fades the count out and the article label in, only once per show/hide cycle and never
        // while comments are forbidden.
        if (!isCommentForbidden() && !this.isShown) {
            this.isShown = true;
            this.isHidden = false;
            fadeOut(this.commentNumText);
            fadeIn(this.articleText);
        }
    }

    public boolean isShowingQuickComment() {
        return this.hasQuickComment;
    }

    public boolean isCommentForbidden() {
        return this.commentForbidden;
    }

    public boolean isCommentNumVisible() {
        // 0 is View.VISIBLE.
        return this.commentNumText.getVisibility() == 0;
    }

    public boolean isArticleTextVisible() {
        return this.articleText.getVisibility() == 0;
    }

    public void clearPendingPublish() {
        this.pendingFrom = null;
        this.pendingPhotoPath = null;
        this.pendingSrcPath = null;
    }

    public void showCommentEntry() {
        // Reverse of hideCommentEntry: the count fades back in and the label fades out.
        if (!isCommentForbidden() && !this.isHidden) {
            this.isShown = false;
            this.isHidden = true;
            fadeIn(this.commentNumText);
            fadeOut(this.articleText);
        }
    }

    public void showFavorIcon() {
        this.favorIcon.setVisibility(View.VISIBLE);
    }

    public void hideFavorIcon() {
        this.favorIcon.setVisibility(View.GONE);
    }

    public void showShareImage() {
        // fadeOut starts at once while fadeIn waits 150 ms, so the swap completes in about 300 ms.
        fadeOut(this.shareWxIcon);
        fadeIn(this.shareImage);
    }

    public void showShareWxIcon() {
        fadeOut(this.shareImage);
        fadeIn(this.shareWxIcon);
    }

    public void setOnQaCommentBarClickListener(QaCommentBarListener listener) {
        this.qaCommentBarListener = listener;
    }

    public void setOnWritingViewClickListener(ListLabelCallback listLabelCallback) {
        this.labelCallback = listLabelCallback;
    }

    public void setQaCommentBarMode(int i, Comment comment) {
        // Mode and comment are stored first so the bar's click listeners pass the new values; the
        // bar is inflated if needed before its label is set.
        this.qaMode = i;
        this.qaComment = comment;
        setQuestionBarVisible(true);
        TextView textView = this.questionBarText;
        if (textView != null) {
            UploadLog.logInfoAlt("QuestionDetailContentManager", "底条切换为：" + (1 == i ? "添加回答" : "查看我的回答"));
            ViewUtils.setText(this.questionBarText, (CharSequence) (1 == i ? "添加回答" : "查看我的回答"));
            if (1 == i) {
                ViewUtils.setCompoundDrawablesSimple(this.questionBarText, R.drawable.qa_icon_answer, 4096, 7);
            } else {
                ViewUtils.setCompoundDrawablesSimple(this.questionBarText, R.drawable.qa_icon_myanswer, 4096, 7);
            }
        }
        applyQaBarColors();
    }

    private void applyQaBarColors() {
        this.themeManager.setViewBackgroundColor(getContext(), this.questionBar, R.color.text_color_ffffff_dark);
        this.themeManager.setTextColor(getContext(), this.questionBarText, R.color.text_color_222222);
    }

    /**
     * Returns false only when the layout has no stub. Inflation happens once, so the two container
     * listeners are attached only once.
     */
    private boolean ensureQaBarInflated() {
        ViewStub viewStub = this.questionBarStub;
        if (viewStub == null) {
            return false;
        }
        if (this.questionBar == null) {
            this.questionBar = viewStub.inflate();
            this.questionBarText = (TextView) findViewById(R.id.question_writing_comment_bar_text);
            // Whether the invite button shows comes from remote config at inflation time.
            setInviteBtnVisibility();
            this.questionBar.findViewById(R.id.addAnswerContainer).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The listener and publishEnabled are read at tap time, so setting them after
                    // inflation still takes effect.
                    if (WritingCommentView.this.qaCommentBarListener != null && WritingCommentView.this.publishEnabled) {
                        WritingCommentView.this.qaCommentBarListener.onQaBarClick(view, WritingCommentView.this.qaMode, WritingCommentView.this.qaComment);
                    }
                    ClickReporter.getInstance().onViewClicked(view);
                }
            });
            this.questionBar.findViewById(R.id.inviteAnswerContainer).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (WritingCommentView.this.qaCommentBarListener != null && WritingCommentView.this.publishEnabled) {
                        WritingCommentView.this.qaCommentBarListener.onAnswerClick(view);
                    }
                    ClickReporter.getInstance().onViewClicked(view);
                }
            });
        }
        return true;
    }


    public void setChildViewEnabled(@IdRes int i, boolean enabled) {
        View findViewById = findViewById(i);
        if (findViewById != null) {
            findViewById.setEnabled(enabled);
        }
    }

    public String getVid() {
        return this.vid;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        Subscription subscription = this.loginSubscription;
        // Dropping the login subscription stops its callbacks from reaching a detached view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.loginSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    public void inflateViews(AttributeSet attributeSet) {
        initView(attributeSet);
    }

    public void initView(AttributeSet attributeSet) {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below searches them.
        LayoutInflater.from(this.viewContext).inflate(R.layout.view_writing_comment, this, true);
        this.topLine = findViewById(R.id.writing_comment_top_line);
        this.coinIcon = (ImageView) findViewById(R.id.cost_coin);
        this.fakeInput = findViewById(R.id.fake_btn_input);
        this.inputText = (TextView) findViewById(R.id.btn_input_txt);
        // writeButton, shownView and hiddenView are aliases of the input, the count and the
        // article label for callers that use those names.
        this.writeButton = this.inputText;
        this.interceptView = findViewById(R.id.intercept_writing_comment);
        this.zanLayout = (LinearLayout) findViewById(R.id.comment_zan);
        this.zanIcon = (IconFontView) findViewById(R.id.comment_zan_img);
        this.zanText = (TextView) findViewById(R.id.comment_zan_txt);
        this.commentNumText = (TextView) findViewById(R.id.bottom_comment_num);
        this.shownView = this.commentNumText;
        this.changeContainer = (ViewGroup) findViewById(R.id.comment_change);
        this.articleText = (TextView) findViewById(R.id.comment_article_text);
        this.hiddenView = this.articleText;
        this.shareImage = (ImageView) findViewById(R.id.share_img);
        this.shareWxIcon = (IconFontView) findViewById(R.id.share_img_wx);
        this.shareWeixinIcon = (IconFontView) findViewById(R.id.share_weixin);
        this.hongBaoIcon = (ImageView) findViewById(R.id.imgHongBao);
        this.favorIcon = (ImageView) findViewById(R.id.icon_favor);
        this.favorIcon.setVisibility(View.GONE);
        // Zero means not loaded yet; the first instance fills these shared sizes and later
        // instances reuse them.
        if (sMinNumPadding == 0) {
            sMinNumPadding = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.view_writing_comment_num_padding_right_min);
        }
        if (sMaxNumPadding == 0) {
            sMaxNumPadding = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.view_writing_comment_num_padding_right_max);
        }
        if (sIconWidth == 0) {
            sIconWidth = getResources().getDrawable(R.drawable.comment2).getIntrinsicWidth();
        }
        this.commentNumWidth = sIconWidth * 2.3F;
        ((FrameLayout.LayoutParams) this.fakeInput.getLayoutParams()).width = (int) this.commentNumWidth;
        this.questionBarStub = (ViewStub) findViewById(R.id.question_writing_comment_bar_stub);
        initWeixinShare();
        setupViews();
    }

    public void initWeixinShare() {
        // The helper exists only when sharing is available, and setShareWeixinVisible keeps the
        // icon hidden once it exists; the icon starts hidden in both branches.
        if (WeixinShareHelper.isWeixinShareAvailable()) {
            this.weixinShareHelper = new WeixinShareHelper(this.viewContext);
            this.shareWeixinIcon.setVisibility(View.GONE);
            return;
        }
        this.shareWeixinIcon.setVisibility(View.GONE);
    }

    private void setupViews() {
    }

    public void refreshInputHint() {
        setInputText(getInputHint());
    }

    public void setCommentNum(int i) {
        this.commentNum = i;
        // Only 10000 and above go through formatCount; 1500 shows as "1500", 5 as "5", and 0 or a
        // negative count shows no text.
        if (this.commentNum >= 10000) {
            this.commentNumText.setText(StringUtils.formatCount(this.commentNum));
            if (this.commentNumIcon != null) {
                this.commentNumIcon.setImageResource(R.drawable.comment_lajiao2_icon);
            }
        } else if (this.commentNum >= 1000) {
            this.commentNumText.setText(this.commentNum + "");
            if (this.commentNumIcon != null) {
                this.commentNumIcon.setImageResource(R.drawable.comment_lajiao1_icon);
            }
        } else if (this.commentNum > 0) {
            this.commentNumText.setText(this.commentNum + "");
            if (this.commentNumIcon != null) {
                this.commentNumIcon.setImageResource(R.drawable.comment_user_weibo_icon);
            }
        } else {
            this.commentNumText.setText("");
        }

        Item currentItem = this.item;
        // The text above keeps the given number, but deleted articles, a comment id of "-1" and
        // forbidden-news entries force commentNum to -1, which refreshBottomState treats as
        // forbidden.
        if (currentItem != null && (currentItem.isDeleteArticle() || "-1".equals(this.item.getCommentid())
                || ForbiddenCommentNewsStore.isForbiddenCommentNews(this.item.getId()))) {
            this.commentNum = -1;
        }
        if (this.item != null) {
            updateZanLabel(this.item, this.channelId);
            applyZanTint(this.item);
        }
        // The state is rebuilt from the possibly overridden count, and then the container is
        // remeasured because the count text width may have changed.
        refreshBottomState();
        measureContainer();
    }

    public void refreshBottomState() {
        // commentForbidden is cleared first and set again only in the negative branches, before
        // their show* call, so setBottomStatus inside picks the matching icons.
        this.commentForbidden = false;
        this.clickPending = false;
        if (this.showReadOnly) {
            resetBottomState();
            return;
        }
        if (this.dcPage == 0) {
            int i = this.commentNum;
            // Positive, zero and negative counts map to the comment-icon, no-comment-icon and
            // empty states on the first page, and to their text variants on other pages.
            if (i > 0) {
                showCommentIconState();
            } else if (i == 0) {
                showNoCommentIconState();
            } else {
                this.commentForbidden = true;
                showEmptyState();
            }
        } else {
            int count = this.commentNum;
            if (count > 0) {
                showPlainTextState();
            } else if (count == 0) {
                showNoCommentTextState();
            } else {
                this.commentForbidden = true;
                showEmptyQaState();
            }
        }
    }

    public void setDCPage(int i) {
        this.dcPage = i;
    }

    private void setCommentNumVisibility(int i) {
        this.commentNumText.setVisibility(i);
    }

    public void setItem(String chlid, Item newItem) {
        // The item is stored before anything else, so the favorite binder and setCommentNum see
        // it. A null item only refreshes the favorite state and calls the hook.
        this.item = newItem;
        refreshFavorState();
        onItemUpdated();
        if (this.item != null) {
            this.channelId = chlid;
            this.channel = chlid;
            try {
                // A missing count becomes 0; a non-numeric one such as "12k" makes parseInt throw,
                // and the catch also yields 0.
                this.commentNum = this.item.getCommentNum() == null ? 0 : Integer.parseInt(this.item.getCommentNum());
            } catch (Exception unused) {
                this.commentNum = 0;
            }
            setCommentNum(this.commentNum);
            setArticleVisibility(0);
            hideHongBao();
            // Deleted articles disable the whole bar, which raises the intercept view.
            setEnabled(!this.item.isDeleteArticle());
            updateZanLabel(this.item, chlid);
            applyZanTint(this.item);
            WeixinShareHelper shareHelper = this.weixinShareHelper;
            if (shareHelper != null) {
                shareHelper.bindItem(this.item);
            }
            CoinCountManager instance = CoinCountManager.getInstance();
            ImageView imageView = this.coinIcon;
            // The coin icon serves as both of the binder's first two view arguments, with the
            // default and selected drawables.
            instance.bindCoinView(imageView, imageView, null, this.item, R.drawable.cost_coin_default_coin, R.drawable.cost_coin_select_icon);
        }
    }

    public void onItemUpdated() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void refreshFavorState() {
        // favorIcon is passed as both view arguments, with the default and selected favorite
        // drawables.
        FavorViewBinder.getInstance().bindFavorState(this.favorIcon, this.favorIcon, null, this.item, this.channelId, R.drawable.video_detail_favor_default_icon, R.drawable.video_detail_favor_select_icon);
    }

    public void setHasQuickComment(boolean enabled, @Nullable String source) {
        // Enabling needs a non-empty source, or the call is ignored; disabling always applies and
        // clears the source.
        if (!enabled || !TextUtils.isEmpty(source)) {
            this.hasQuickComment = enabled;
            if (enabled) {
                this.quickCommentSource = source;
            } else {
                this.quickCommentSource = null;
            }
        }
    }

    public void setFromFragment(Fragment fragment) {
        this.hostFragment = fragment;
    }

    /**
     * Set by the image gallery: comments written here are about the picture set by setImg.
     */
    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public boolean isImageMode() {
        return this.imageMode;
    }

    public void setImg(String imageUrl) {
        this.img = imageUrl;
    }

    public void setInviteBtnVisibility() {
        View findViewById = findViewById(R.id.inviteAnswerContainer);
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        // The invite button is hidden only when remote config exists and its dismissInviteBtn is
        // exactly 1.
        if (config == null || config.dismissInviteBtn != 1) {
            if (findViewById != null) {
                findViewById.setVisibility(View.VISIBLE);
            }
        } else if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
    }

    // Request code of the photo picker that openPhotoPicker starts.
    public static final int REQUEST_PICK_IMAGE = 134;

    /**
     * True for the result of the photo picker this bar starts.
     */
    public static boolean isImagePickRequest(int requestCode) {
        return requestCode == REQUEST_PICK_IMAGE;
    }

    /**
     * Hosts that receive the bar's activity results (the picked photo) pass them on here.
     */
    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public void setPublishEnabled(boolean enabled) {
        this.publishEnabled = enabled;
    }

    public void setButtonEnabled(boolean enabled) {
        setPublishEnabled(enabled);
    }

    public void refreshButtonState() {
        refreshBottomState();
    }

    public void refreshLayout() {
        measureContainer();
    }

    /**
     * The bar's more button: the share list.
     */
    public void onMoreClick() {
        showShareDialog();
    }

    /**
     * A bar with an extra button runs its action here; the plain bar has none.
     */
    public void onExtraAction() {
    }

    /**
     * Bars with extra views (coin, red packet) set them up and refresh them here; the plain bar
     * has none.
     */
    public void initExtraViews() {
    }

    public void updateExtraViews() {
    }

    public void openCommentPublish(boolean z) {
        sendOrReply(z);
    }

    /**
     * Opens the comment composer; page variants route a reply or their dialog first.
     */
    public void sendOrReply(boolean z) {
        // Both publishEnabled and a bound item are required; otherwise nothing happens and the
        // publish listener is not called.
        if (this.publishEnabled && this.item != null) {
            PublishClickListener listener = this.publishClickListener;
            if (listener != null) {
                listener.onClick();
            }
            Intent intent = buildPublishIntent(z);
            // The composer receives only the intent's extras. The send callback is attached only
            // if a dialog came back.
            CommentPublishDialog dialog = CommentPublishDialog.show(this.viewContext, intent.getExtras());
            if (dialog != null) {
                CommentPublishDialog.OnPublishListener onPublishListener = this.publishSendCallback;
                if (onPublishListener != null) {
                    dialog.setOnPublishListener(onPublishListener);
                }
            }
        }
    }

    public void showCommentInput() {
        // Same flow as tapping the input, without the talk_click report.
        if (!this.commentForbidden) {
            openCommentPublish(false);
            VideoEventReporter.reportEventWithPage("toolBar", "commentBtn");
            BossReport.reportCommentEntryClick(this.dcPage);
            Item currentItem = this.item;
            if (currentItem != null && currentItem.isWeiBo()) {
                WeiboDetailReporter.reportPublishComment(this.item.getId());
            }
        }
    }

    /**
     * fraction runs from 0 to 1. With z2 set, fraction is how far articleText has replaced commentNumText;
     * without it the alphas are swapped.
     */
    public void applyTransitionProgress(boolean z, boolean z2, float fraction) {
        updateAlphaState(z, z2, fraction);
    }

    public void updateAlphaState(boolean z, boolean z2, float fraction) {
        // The article label is made VISIBLE on every call, since only its alpha hides it.
        setArticleVisibility(0);
        // With z2 at fraction 0.25, the count's alpha is 0.75 and the label's 0.25; without z2 the
        // two values swap.
        if (z2) {
            this.commentNumText.setAlpha(1.0f - fraction);
            this.articleText.setAlpha(fraction);
        } else {
            this.commentNumText.setAlpha(fraction);
            this.articleText.setAlpha(1.0f - fraction);
        }
        double progress = fraction;
        // Past 0.9 the count stops taking taps, because it is almost transparent; below that it
        // gets the shared listener back.
        if (progress > 0.9d) {
            this.commentNumText.setOnClickListener(null);
            Item currentItem = this.item;
            if (currentItem != null && currentItem.isTextPicWeiBo()) {
                setFakeInputVisible(8);
            }
        } else {
            this.commentNumText.setOnClickListener(this.mainClickListener);
            setFakeInputVisible(8);
        }
        // Horizontal shift is proportional to commentNumWidth. For example a width of 92 at fraction =
        // 0.5 gives 46 px left for the count and 46 px right for the article label.
        float width = this.commentNumWidth;
        int commentOffset = (int) (width * fraction);
        int articleOffset = (int) (width * (1.0f - fraction));
        if (!this.skipTranslation) {
            if (this.zanVisible) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.zanLayout.getLayoutParams();
                int measuredWidth;
                // The zan layout's right margin follows the label's width past 0.98 and the
                // count's width otherwise, so the like button sits beside whichever is visible.
                if (progress > 0.98d) {
                    measuredWidth = this.articleText.getMeasuredWidth();
                } else {
                    measuredWidth = this.commentNumText.getMeasuredWidth();
                }
                if (Math.abs((layoutParams != null ? layoutParams.rightMargin : 0) - measuredWidth) > 0.01 && layoutParams != null) {
                    layoutParams.rightMargin = measuredWidth;
                }
            }
            // Default comment mode keeps both labels in place; otherwise the count moves left and
            // the label right, by the amounts computed above.
            if (!NewsDetailUtil.isDefaultCommentMode(this.commentMode)) {
                this.commentNumText.setTranslationX((float) (-commentOffset));
                this.articleText.setTranslationX((float) articleOffset);
            }
        }
    }

    private void setFakeInputVisible(int i) {
        // The fake input can show only while the change container is visible; bringToFront raises
        // it above its siblings so it catches taps.
        if (this.changeContainer.getVisibility() != 0) {
            this.fakeInput.setVisibility(View.GONE);
        } else if (i == 0) {
            this.fakeInput.setVisibility(View.VISIBLE);
            this.fakeInput.bringToFront();
        } else {
            this.fakeInput.setVisibility(View.GONE);
        }
    }

    /**
     * duration is the duration in ms. Both labels move vertically by one icon width while crossfading.
     * Unless animationLock is set, this also stops applyTransitionProgress from translating
     * horizontally.
     */
    public void animateCommentSwitch(boolean z, int duration) {
        setArticleVisibility(0);
        if (!this.animationLock) {
            this.skipTranslation = true;
        }
        int distance = sIconWidth;
        AnimatorSet set = new AnimatorSet();
        // z true: the count moves up by one icon width and fades out while the label rises into
        // place; with sIconWidth 40 the label goes from 40 to 0 and the count from 0 to -40.
        if (z) {
            ObjectAnimator articleMoveIn = ObjectAnimator.ofFloat(this.articleText, "translationY", (float) distance, 0.0f);
            articleMoveIn.setInterpolator(new DecelerateInterpolator());
            articleMoveIn.setDuration((long) duration);
            ObjectAnimator commentMoveOut = ObjectAnimator.ofFloat(this.commentNumText, "translationY", 0.0f, (float) (-distance));
            commentMoveOut.setInterpolator(new DecelerateInterpolator());
            commentMoveOut.setDuration((long) duration);
            ObjectAnimator articleFadeIn = ObjectAnimator.ofFloat(this.articleText, "alpha", 0.0f, 1.0f);
            articleFadeIn.setDuration((long) duration);
            ObjectAnimator commentFadeOut = ObjectAnimator.ofFloat(this.commentNumText, "alpha", 1.0f, 0.0f);
            commentFadeOut.setDuration((long) duration);
            set.play(commentMoveOut).with(commentFadeOut).with(articleMoveIn).with(articleFadeIn);
        } else {
            // z false reverses it: the count drops from -40 back to 0 and fades in while the label
            // moves down and fades out.
            ObjectAnimator commentMoveIn = ObjectAnimator.ofFloat(this.commentNumText, "translationY", (float) (-distance), 0.0f);
            commentMoveIn.setInterpolator(new DecelerateInterpolator());
            commentMoveIn.setDuration((long) duration);
            ObjectAnimator articleMoveOut = ObjectAnimator.ofFloat(this.articleText, "translationY", 0.0f, (float) distance);
            articleMoveOut.setInterpolator(new DecelerateInterpolator());
            articleMoveOut.setDuration((long) duration);
            ObjectAnimator commentFadeIn = ObjectAnimator.ofFloat(this.commentNumText, "alpha", 0.0f, 1.0f);
            commentFadeIn.setDuration((long) duration);
            ObjectAnimator articleFadeOut = ObjectAnimator.ofFloat(this.articleText, "alpha", 1.0f, 0.0f);
            articleFadeOut.setDuration((long) duration);
            set.play(commentMoveIn).with(commentFadeIn).with(articleMoveOut).with(articleFadeOut);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        set.start();
    }

    public Intent buildPublishIntent(boolean z) {
        return getCommentIntent(z);
    }

    public Intent getCommentIntent(boolean z) {
        Intent intent = new Intent();
        intent.putExtra("com.tencent.news.write.channel", this.channelId);
        // The item is required further down, where its image, id, title and url fill the
        // original-article Comment; sendOrReply checks for it first.
        intent.putExtra("com.tencent.news.write", (Parcelable) this.item);
        intent.putExtra("com.tencent.news.write.vid", this.vid);
        intent.putExtra("com.tencent.news.write.graphiclivechlid", this.graphicLiveChild);
        intent.putExtra("com.tencent.news.write.img", this.img);
        intent.putExtra("com.tencent.news.write.isRoseDetail", false);
        intent.putExtra("com.tencent.news.write.feed", true);
        intent.putExtra("report_params", this.reportParams);
        intent.putExtra("video_detail_page_algo", this.pageAlgo);
        // The input's current text, which is usually the hint, tells the composer what hint to
        // show.
        intent.putExtra("comment_input_hint", this.inputText.getText());
        Comment comment = new Comment();
        comment.setArticle_imgurl(this.item.getSingleImageUrl());
        comment.setArticleID(this.item.getId());
        comment.setArticleTitle(this.item.getTitle());
        comment.setUrl(this.item.getUrl());
        intent.putExtra("com.tencent.news.write.orig", (Parcelable) comment);
        // Quick-publish extras are added last and only when a pending request exists.
        attachQuickPublish(intent);
        return intent;
    }

    /**
     * Opens the comment composer, as a tap on the input does.
     */
    public void showInputPanel() {
        openCommentPublish(false);
    }

    /**
     * Closes the comment composer that showInputPanel opened, if it is showing.
     */
    public void hideInputPanel() {
        if (this.viewContext instanceof Activity) {
            // Looks up the composer among the activity's platform fragments under the
            // "publish_dialog" tag; dismissAllowingStateLoss lets it close even after the state
            // has been saved.
            android.app.Fragment dialog = ((Activity) this.viewContext).getFragmentManager().findFragmentByTag("publish_dialog");
            if (dialog instanceof CommentPublishDialog) {
                ((CommentPublishDialog) dialog).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Opens the composer with a photo the user picked (path and its source path).
     */
    public void addImage(String photoPath, String srcPath) {
        // The request stays pending after the composer opens; publishFromGallery is the variant
        // that clears it.
        setPendingPublish("quick_publish_from_gallery", photoPath, srcPath);
        openCommentPublish(false);
    }

    public void setPendingPublish(String from, @Nullable String photoPath, @Nullable String srcPath) {
        this.pendingFrom = from;
        this.pendingPhotoPath = photoPath;
        this.pendingSrcPath = srcPath;
    }

    public void attachQuickPublish(Intent intent) {
        // Requires quick comment to be on and a pending source. Photo paths are added only for the
        // gallery source with a non-empty source path, so ("quick_publish_from_gallery", "/a.jpg",
        // "") sends the source alone.
        if (this.hasQuickComment && !TextUtils.isEmpty(this.pendingFrom)) {
            intent.putExtra("key_quick_publish_from", this.pendingFrom);
            if (this.pendingFrom.equals("quick_publish_from_gallery") && !TextUtils.isEmpty(this.pendingSrcPath) && !TextUtils.isEmpty(this.pendingFrom)) {
                intent.putExtra("key_photo_path", this.pendingPhotoPath);
                intent.putExtra("key_photo_src_path", this.pendingSrcPath);
            }
        }
    }

    public void publishFromGallery(@Nullable String photoPath, @Nullable String srcPath) {
        // The intent is built synchronously inside openCommentPublish, so clearing right after
        // still delivers the photo while leaving nothing for the next open.
        setPendingPublish("quick_publish_from_gallery", photoPath, srcPath);
        openCommentPublish(false);
        clearPendingPublish();
    }

    public void setPublishSendCallback(CommentPublishDialog.OnPublishListener onPublishListener) {
        this.publishSendCallback = onPublishListener;
    }

    private void bindMainClickListener(View.OnClickListener onClickListener) {
    }

    public void putReportParam(String key, String value) {
        // An empty or null key is ignored; a null value is stored as given.
        if (!TextUtils.isEmpty(key)) {
            this.reportParams.put(key, value);
        }
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            public long lastClickMillis = 0;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Item clickedItem = WritingCommentView.this.item;
                // Deleted articles ignore every button, but the click is still reported at the
                // end.
                if (clickedItem == null || !clickedItem.isDeleteArticle()) {
                    switch (view.getId()) {
                        case R.id.bottom_comment_num:
                            // Forbidden comments turn a tap on the count into the not-allowed
                            // toast.
                            if (!WritingCommentView.this.commentForbidden) {
                                WritingCommentView.this.onCommentBarClick();
                                break;
                            }
                            WritingCommentView.this.disallowClickListener.onClick(view);
                            break;
                        case R.id.btn_input_txt:
                        case R.id.fake_btn_input:
                            if (!WritingCommentView.this.commentForbidden) {
                                WritingCommentView.this.openCommentPublish(false);
                                VideoEventReporter.reportEventWithPage("toolBar", "commentBtn");
                                BossReport.reportCommentEntryClick(WritingCommentView.this.dcPage);
                                BossReport2.detailBtnClick("talk_click", WritingCommentView.this.channelId, WritingCommentView.this.item, null);
                                if (WritingCommentView.this.item != null && WritingCommentView.this.item.isWeiBo()) {
                                    WeiboDetailReporter.reportPublishComment(WritingCommentView.this.item.getId());
                                }
                                break;
                            }
                            WritingCommentView.this.disallowClickListener.onClick(view);
                            break;
                        case R.id.comment_article_text:
                            WritingCommentView.this.onCommentBarClick();
                            break;
                        case R.id.comment_zan:
                            WritingCommentView.this.onZanClick();
                            break;
                        case R.id.cost_coin:
                            // The coin dialog is attached to the root view; a successful spend
                            // rebinds the coin icon to show the new state.
                            CostCoinController.getInstance().showCostCoinDialog((ViewGroup) WritingCommentView.this.getRootView(), WritingCommentView.this.getItem(), new CostCoinController.CoinRequestListener() {
                                @Override
                                public void onSuccess(long j) {
                                    CoinCountManager instance = CoinCountManager.getInstance();
                                    ImageView imageView = WritingCommentView.this.coinIcon;
                                    instance.bindCoinView(imageView, imageView, null, WritingCommentView.this.item, R.drawable.cost_coin_default_coin, R.drawable.cost_coin_select_icon);
                                }

                                @Override
                                public void onFail(int i, String str) {
                                }
                            });
                            break;
                        case R.id.icon_favor:
                            if (WritingCommentView.this.item != null) {
                                WritingCommentView.this.collectFavor();
                            }
                            break;
                        case R.id.share_img:
                        case R.id.share_img_wx:
                            // Items still under review cannot be shared and get a toast; a null
                            // item goes on to onShareClick.
                            if (WritingCommentView.this.item != null
                                    && !WritingCommentView.this.item.checkPublishAvailable()) {
                                TipsToast2.getInstance().showToast("审核中，还不能分享哦~", 0);
                                break;
                            }
                            WritingCommentView.this.onShareClick();
                            break;
                        case R.id.share_weixin:
                            if (WritingCommentView.this.weixinShareHelper != null) {
                                WritingCommentView.this.weixinShareHelper.onWeixinShareClick(WritingCommentView.this.channelId);
                            }
                            break;
                        default:
                            break;
                    }
                }
                ClickReporter.getInstance().onViewClicked(view);
            }
        };
    }

    private boolean checkLoginAndLike(final View view, final Item item2) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Returns true only for a logged-in user on a normal-layout item with network; such a user
        // on a custom-layout item or offline gets false and nothing happens.
        if (userInfo != null && userInfo.isMainAvailable()) {
            if (!ListItemHelper.isCustomLayoutItem(item2) && WeiboUtils.checkNetwork()) {
                LikeHelper.toggleLike(item2, this.channelId);
                reportVoteClick(item2);
                return true;
            }
        } else {
            // Logged-out users are sent to login; the like happens in the success callback, and
            // false is returned so onZanClick does not refresh now.
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
            bundle.putBundle("return_params", new Bundle());
            LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                @Override
                public void onLoginSuccess(String str) {
                    if (!ListItemHelper.isCustomLayoutItem(item2)) {
                        LikeHelper.toggleLike(item2, WritingCommentView.this.channelId);
                        reportVoteClick(item2);
                        WritingCommentView.this.doLikeAndRefresh();
                        return;
                    }
                    // Custom-layout items are not liked after login; the label and tint are
                    // refreshed, and text items also rebroadcast their current count.
                    if (WritingCommentView.this.item.isTextPicWeiBo()) {
                        StickyEventBus.getInstance().post(new CodedLabel(WritingCommentView.this.item.id, StringUtils.toNumber(WritingCommentView.this.item.likeInfo)));
                    }
                    WritingCommentView writingCommentView = WritingCommentView.this;
                    writingCommentView.updateZanLabel(writingCommentView.item, WritingCommentView.this.channelId);
                    WritingCommentView commentView = WritingCommentView.this;
                    commentView.applyZanTint(commentView.item);
                }
            }).setContext(this.viewContext).putExtras(bundle));
        }
        return false;
    }

    public static void reportVoteClick(Item targetItem) {
        // Reports the vote with the article id, and writes the type and title to the debug log.
        String articletype = targetItem.getArticletype();
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("articleId", targetItem.getId());
        BossEventReporter.reportEvent(Application.getInstance(), "boss_focus_item_vote_click", propertiesSafeWrapper);
        DebugLog.log("点赞，类型：%s，：%s", articletype, targetItem.getTitleForDebug());
    }

    private void applyZanTint(Item targetItem) {
        if (this.zanVisible) {
            if (isPublishBlocked()) {
                ViewUtils.setVisibility(this.zanIcon, View.GONE);
                return;
            }
            ViewUtils.setVisibility(this.zanIcon, View.VISIBLE);
            boolean isCustomLayoutItem = ListItemHelper.isCustomLayoutItem(targetItem);
            boolean isNightMode = this.themeManager.isNightMode();
            // Re-tints only on first use or when the layout kind or night mode changed since the
            // last tint.
            if (!this.iconTintCached || this.lastLayoutCustom != isCustomLayoutItem || this.lastDarkMode != isNightMode) {
                if (isCustomLayoutItem) {
                    ThemeManager themeManager2 = this.themeManager;
                    IconFontView iconFontView = this.zanIcon;
                    int i = R.color.seekbar_color;
                    themeManager2.setTextColorForMode(iconFontView, i, i);
                } else {
                    ThemeManager themeManager3 = this.themeManager;
                    IconFontView iconFontView2 = this.zanIcon;
                    int i2 = R.color.weibo_unaudit_zen_font_color;
                    themeManager3.setTextColorForMode(iconFontView2, i2, i2);
                }
                this.iconTintCached = true;
                this.lastLayoutCustom = isCustomLayoutItem;
                this.lastDarkMode = isNightMode;
            }
        }
    }

    public void setOnPublishClick(PublishClickListener listener) {
        this.publishClickListener = listener;
    }

    public void setGraphicLiveChlid(String chlid) {
        this.graphicLiveChild = chlid;
    }

    public void setVid(String videoId) {
        this.vid = videoId;
    }

    public void setZanVisibility(int i) {
        this.zanLayout.setVisibility(i);
        // 0 is View.VISIBLE; any other visibility turns off the like label, tint and margin logic.
        this.zanVisible = i == 0;
    }

    public void measureContainer() {
        int dimensionPixelSize = MobileUtil.getDimensionPixelSize2(R.dimen.view_writing_comment_height);
        // The measured width is written into the container's layout params, pinning its width
        // until the next measure; the params must be RelativeLayout params for this cast.
        this.changeContainer.measure(-2, dimensionPixelSize);
        this.containerWidth = this.changeContainer.getMeasuredWidth();
        ((LayoutParams) this.changeContainer.getLayoutParams()).width = this.containerWidth;
    }

    private void fadeIn(final View target) {
        // Alpha goes from 0 to 1 over 150 ms after a 150 ms delay; the view becomes VISIBLE when
        // the animation starts.
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(150L);
        duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (target != null) {
                    target.setAlpha(valueAnimator.getAnimatedFraction());
                }
            }
        });
        duration.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }
        });
        duration.setStartDelay(150L);
        duration.start();
    }

    private void fadeOut(final View target) {
        // Alpha goes from 1 to 0 over 150 ms starting at once; ending as INVISIBLE keeps the
        // view's space in the layout.
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(150L);
        duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (target != null) {
                    target.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
                }
            }
        });
        duration.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (target != null) {
                    target.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        duration.start();
    }

    public static final class MessageHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a detached view alive; it stays null if
         * the handler was built with a null view.
         */
        public WeakReference<WritingCommentView> viewRef;

        public MessageHandler(WritingCommentView writingCommentView) {
            if (writingCommentView != null) {
                this.viewRef = new WeakReference<>(writingCommentView);
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            WeakReference<WritingCommentView> weakReference = this.viewRef;
            if (weakReference != null) {
                WritingCommentView writingCommentView = weakReference.get();
                // Only code 513 (MSG_UPDATE) is acted on: any further queued 513 messages are
                // dropped.
                if (writingCommentView != null && message != null && message.what == 513) {
                    writingCommentView.messageHandler.removeMessages(513);
                }
            }
        }
    }

    /**
     * The dialog that shares snapshots of this view's page: the share dialog taken from the host.
     */
    public ShareDialog snapShotTarget;

    /**
     * Called at the end of construction, once the view has its context and share dialog; the share
     * dialog becomes the snapshot target.
     */
    public void onContextBound() {
        // Runs from the constructor after shareDialog is set, so the target is null for hosts that
        // are not a BaseActivity.
        this.snapShotTarget = this.shareDialog;
    }

    /**
     * The input button as page variants name it (the same view as inputText), the channel of the
     * bound item as they name it, and their switch for showing the input button alone.
     */
    public TextView writeButton;
    public String channel;
    public boolean onlyShowInputBtn;

    /**
     * Drops the photo a quick publish waited with.
     */
    public void reset() {
        clearPendingPublish();
    }

    /**
     * The composer's mode ("comment": a new comment, not a reply): the input shows its hint.
     */
    public void setMode(String mode) {
        // The mode argument is not used; the input only gets its hint back.
        refreshInputHint();
    }

    /**
     * A reply's write intent gets the quick-publish photo the composer waited with.
     */
    public void startReply(Intent intent) {
        attachQuickPublish(intent);
    }

    /**
     * The publish state of the comment with the id: its vote counts.
     */
    public void updateVoteCounts(String str, String str2, String str3) {
        updatePublishState(str, str2, str3);
    }

    public void setCommentEnabled(boolean enabled) {
        setPublishEnabled(enabled);
    }

    /**
     * The comment count and the article text as the right-side bar names them (the text shown
     * and the one hidden while writing).
     */
    public TextView shownView;
    public TextView hiddenView;

    /**
     * Comments were closed for the article: the input takes no more comments.
     */
    public void onCommentClosed() {
        // Blocks the composer and the answer-bar buttons, but leaves the bar's buttons enabled.
        setPublishEnabled(false);
    }

    public void onPageScroll(boolean z, boolean z2, float fraction) {
        applyTransitionProgress(z, z2, fraction);
    }

    /**
     * The click listener of the input and the bar's buttons.
     */
    public View.OnClickListener getInputClickListener() {
        // The same listener instance attached to every button in initListener.
        return mainClickListener;
    }

    /**
     * The input shows its hint again.
     */
    public void initInputView() {
        refreshInputHint();
    }

    /**
     * The page stopped scrolling: the bar shows its state again.
     */
    public void onPageIdle() {
        refreshBottomState();
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the comment composer, as openCommentPublish.
     */
    public void showWritingWindow(boolean z) {
        openCommentPublish(z);
    }

    public void setWriteAllowed(boolean allowed) {
        setPublishEnabled(allowed);
    }

    /**
     * A comment change listener of a detail page: a tap on the comment count calls
     * onCommentChangeClick, which listeners that take it as onCommentChanged hand on.
     */
    public interface DetailCommentChangeListener extends CommentChangeListener {
        /**
         * Default chain: onCommentChange calls onCommentChangeClick, which calls onCommentChanged,
         * a no-op by default; overriding any level cuts off the ones below it.
         */
        default void onCommentChangeClick() {
            onCommentChanged();
        }

        default void onCommentChanged() {
        }

        @Override
        default void onCommentChange() {
            onCommentChangeClick();
        }
    }

    /**
     * Lets the user write a comment or not.
     */
    public void setInputEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void refreshUI() {
        refreshBottomState();
    }

    public void onPagerScrolled(boolean z, boolean z2, float fraction) {
        applyTransitionProgress(z, z2, fraction);
    }

    /**
     * Whether the bar may publish (setPublishEnabled).
     */
    public void setReady(boolean ready) {
        setPublishEnabled(ready);
    }

    /**
     * Puts the bottom bar back into its state for the current page, as refreshBottomState does.
     */
    public void resetState() {
        refreshBottomState();
    }

    /**
     * The detail page was scrolled between the article and its comments (see
     * applyTransitionProgress).
     */
    public void setScrollProgress(boolean z, boolean z2, float fraction) {
        applyTransitionProgress(z, z2, fraction);
    }

    /**
     * The detail's comment page changed: the bar shows its state for it again.
     */
    public void refreshDCPage() {
        refreshBottomState();
    }

    /**
     * Turns the comment entry of the bar on or off: its buttons, and whether a tap on the input opens the composer.
     */
    public void setCommentVisible(boolean visible) {
        // Disabling raises the intercept view and also blocks the composer; enabling reverses
        // both.
        setEnabled(visible);
        setPublishEnabled(visible);
    }

    /**
     * A comment change listener that takes the change as onChangeClick.
     */
    public interface OnChangeClickListener extends CommentChangeListener {
        void onChangeClick();

        /**
         * Implementers supply only onChangeClick; onCommentBarClick reaches it through
         * onCommentChange.
         */
        @Override
        default void onCommentChange() {
            onChangeClick();
        }
    }
}
