/*
 * Handles the clicks, long presses and popup actions on one comment or reply in a list. A caller
 * first stores the tapped position, the comments array and the view (setCommentData, setReplyData
 * or a holder variant). Then onCommentClick or selectReplyView builds a PopupWindow around an
 * UpAndTransBar, whose buttons bindCommentState shows or hides from the comment's type, attributes
 * and sourceType. A button press goes through dispatchDismissAction, which stores a code in
 * dismissAction, fires that code's report event and closes the popup; dismissListener then runs
 * the action for the code against the last element of comments. Vote and set-top actions submit
 * HttpRequests whose replies come back through httpListener to handleHttpResponse, and actions
 * that need a login park a pendingAction that ListLoginCallback resumes.
 */
package app.comment.image;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.hobby.viewmodel.DetailDataHolderFactory;
import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.SimpleRet;
import com.tencent.news.model.pojo.UpdateAgreeCountEvent;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentLikeActionResEntity;
import com.tencent.news.module.comment.utils.ReportCommentUtil;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.module.comment.view.ReplyCommentView;
import com.tencent.news.module.comment.view.UpAndTransBar;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListAdapterHelper;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.ReLoginActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.renews.network.base.command.HttpCode;

import app.prefs.CommentUpDownStore;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.user.session.AccountSyncHelper;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.report2.NewsListBossHelper;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.comment.manager.CommentFacade;
import app.comment.model.CommentViewHolder;
import comment.constants.CommentCacheKeys;
import comment.constants.DisplayType;
import app.textsize.TextSizeHelper;
import app.dislike.ShareDialog;
import app.share.CommentShareHelper;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.login.weixin.LoginBossReport;
import app.elravel.ElraVelUtil;
import app.guest.focus.CommentPublishDialog;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.thread.TaskDispatcher;
import app.badge.BadgeDrawable;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.netutil.GsonProvider2;
import location.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表逻辑
 */
public class CommentListHelper {
    public static final String TAG = "CommentListHelper";
    public Context context;
    public Item item;
    /**
     * Every action reads only the last element. setCommentData stores the row's whole array; the
     * reply paths replace it with a one-element array holding the reply.
     */
    public Comment[] comments;
    /**
     * Row position. toggleVote puts it into the request's extra info under "position", and
     * handleVoteResponse swaps the like icon only when it is not -1.
     */
    public int position;
    /**
     * A new bar is created by createPopupWindow on each shown popup. dismissAll, or a
     * showCommentPopup call made while popupShowing is true, unlinks it from this helper and drops
     * it.
     */
    public UpAndTransBar upAndTransBar;
    /**
     * Root view of a tapped top-level row. It is null when a reply is the target, in which case
     * clickedView holds the reply view. Which of the two is set decides the popup anchor, the
     * pressed highlight and the branch bindCommentState takes.
     */
    public View itemView;
    public ThemeManager theme = null;
    public IBaseListViewHelper viewHelper;
    public IBaseListAdapterHelper adapterHelper;
    /**
     * Used only by showCommentPopup: an anchor lower on screen than this value places the popup
     * above the anchor, otherwise the popup is pinned relative to this height.
     */
    public int listHeight;
    public CommentListCallback callback;
    public String channelId;
    /**
     * Static, so it is shared by every helper instance. toggleVote writes the voted reply's ID;
     * handleVoteResponse and clearPendingReplyId reset it to empty.
     */
    public static String pendingReplyId = "";
    public PopupWindow popupWindow = null;
    public View locationView;
    /**
     * Menu code picked in the bar. dismissListener reads it, resets it to 0 and runs the mapped
     * action; 0 or a code with no case only restores the pressed colours.
     */
    public int dismissAction = 0;
    public TextView locationText = null;
    /**
     * pendingAction holds upAction, downAction or replyAction while a login started by
     * launchLoginForAction is running; 0 means nothing is waiting.
     */
    public int pendingAction = 0, upAction = 1, downAction = 2,
            replyAction = 3;
    public int sourceType = 0;
    /**
     * True from a successful showAtLocation until 300 ms after the popup is dismissed. While true,
     * showCommentPopup only tears the popup down and returns, so a tap that lands during that
     * window closes instead of reopening.
     */
    public boolean popupShowing = false;
    public boolean detailPage = false;
    /**
     * True when the tapped view is the comment_pic_more button. setCommentData and setReplyData
     * then swap the stored view for the row root or its reply view, and showCommentPopup always
     * places the popup above the anchor.
     */
    public boolean fromPicMore = false;
    public View clickedView;
    public Dialog dialog;
    /**
     * Lets onCommentClick answer a tap on the location placeholder row; locateAndLoad clears it,
     * so later taps on that row fall through.
     */
    public boolean showLocationPrompt = true;
    public String videoId;
    /**
     * Comment ID of the last vote or reply target, written by toggleVote and replyToComment.
     */
    public String commentId = "";

    public String imageUrl;

    public boolean pendingUpdate = false;
    public int pendingFlag = 0;
    public int pendingCount = 0;
    /**
     * Text copied by copyContentToClipboard. It is taken from the visible text of the tapped view,
     * with the comment's preAddStr prefix removed where one is shown, and falls back to the raw
     * reply content.
     */
    public String contentText;
    public int pageIndex;
    public String sourcePage;

    /**
     * The chosen action runs when the popup closes, not when its button is pressed. Each case
     * clears dismissAction first, so a later dismiss, such as a touch outside, runs nothing.
     */
    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            // Mapping of codes: 1 upvote, 15 downvote, 2 write reply, 3 copy, 4 open article, 5
            // confirm delete, 6 set top, 7 cancel top, 9 replyToComment, 11 retryCommentRequest,
            // 12 openWeiboPage, 16 share. Code 8 and any other value only run the common cleanup
            // below.
            switch (dismissAction) {
                case 1:
                    dismissAction = 0;
                    upvote();
                    break;
                case 3:
                    dismissAction = 0;
                    copyContentToClipboard();
                    break;
                case 4:
                    dismissAction = 0;
                    openArticleComments();
                    break;
                case 5:
                    dismissAction = 0;
                    confirmDelete();
                    break;
                case 6:
                    dismissAction = 0;
                    requestSetTop(true);
                    break;
                case 7:
                    dismissAction = 0;
                    requestSetTop(false);
                    break;
                case 9:
                    dismissAction = 0;
                    replyToComment();
                    break;
                case 15:
                    dismissAction = 0;
                    downvote();
                    break;
                case 16:
                    dismissAction = 0;
                    // 分享
                    shareCurrentComments();
                    break;
                case 2:
                    dismissAction = 0;
                    openWriteReply();
                    break;
                case 12:
                    dismissAction = 0;
                    openWeiboPage();
                    break;
                case 11:
                    dismissAction = 0;
                    retryCommentRequest();
                    break;
                default:
                    break;
            }

            // The pressed colours are cleared whatever the action was: applyPressedState for the
            // row, and setViewPressed for a tapped reply view.
            applyPressedState(false);
            if (clickedView != null) {
                setViewPressed(clickedView, false);
            }
            // popupShowing stays true 300 ms past the dismiss. A showCommentPopup call in that
            // window only cleans up and returns.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    popupShowing = false;
                }
            }, 300L);
        }
    };
    /**
     * Measured in dp. showCommentPopup refuses a top under dpToPx(minHeight); for sourceType 1 or
     * 2 it is also added back after 44 dp are taken off.
     */
    public int minHeight = 30;

    public CommentListHelper(Context activity, int sourceType, String sourcePage) {
        this.context = activity;
        this.sourceType = sourceType;
        this.sourcePage = sourcePage;
        theme = ThemeManager.getInstance();
    }

    /**
     * Sends a set-top (true) or cancel-top (false) request for the last comment. It needs a
     * non-empty array, a non-null last element and a connection, and setting top is refused once
     * the callback reports 20 or more top comments. The reply arrives in handleHttpResponse under
     * SET_ONE_TOP or SET_ONE_NORMAL.
     */
    private void requestSetTop(boolean setTop) {
        if ((comments == null) || (comments.length < 1)) {
            return;
        }
        if (comments[(comments.length - 1)] == null) {
            return;
        }
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(context.getResources().
                    getString(com.tencent.R.string.string_http_data_nonet));
            return;
        }
        // The limit is checked only when setting top and only with a callback. Cancelling top is
        // never limited, and with no callback no limit applies.
        if ((callback != null) && (setTop) && (callback.getTopCount() >= 20)) {
            TipsToast2.getInstance().showLegacyTipsAlt(context.getResources().
                    getString(R.string.set_hot_limit));
            return;
        }
        Comment topComment = comments[(comments.length - 1)];
        String commentId = topComment.getCommentID();
        // A blank or "0" comment ID counts as absent and is replaced from item, but only if item's
        // ID is itself not blank or "0". The comment object is changed in place; the same rule
        // follows for the article ID.
        if ((commentId == null) || (topComment.getCommentID().trim().equals("")) ||
                (topComment.getCommentID().trim().equals("0"))) {
            if ((item != null) && (item.getCommentid() != null) && (!item.getCommentid().trim().equals("")) &&
                    (!item.getCommentid().trim().equals("0"))) {
                topComment.setCommentID(item.getCommentid());
            }
        }
        if ((topComment.getArticleID() == null) || (topComment.getArticleID().trim().equals("")) ||
                (topComment.getArticleID().trim().equals("0"))) {
            if ((item != null) && (item.getId() != null) && (!item.getId().trim().equals("")) &&
                    (!item.getId().trim().equals("0"))) {
                topComment.setArticleID(item.getId());
            }
        }
        UserInfo userInfo = UserInfoManager.getUserInfo();
        String qqMediaId = "";
        // qqMediaId stays empty unless the main account is available and its media ID is
        // non-empty.
        if ((userInfo.isMainAvailable()) && (userInfo.getQQMediaID().length() > 0)) {
            qqMediaId = userInfo.getQQMediaID();
        }
        HttpRequest hr = NewsRequestFactory.getInstance().buildSetTopCommentRequest(topComment.getReplyId(),
                topComment.getCommentID(),
                topComment.getArticleID(),
                qqMediaId,
                topComment.getCattr(),
                setTop);
        // Results go to httpListener, so handleHttpResponse must keep handling the set-top tags.
        TaskDispatcher.submitRequest(hr, this.httpListener);
    }

    /**
     * Chooses the copy event by sourceType: 0, 4 and 5 share the list event, 1 and 2 have their
     * own, and any other type reports nothing. The report methods below follow the same pattern
     * with their own event names.
     */
    private void reportCopyClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_copy_btn");
        } else if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_copy_btn");
        } else if (this.sourceType == 2) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_copy_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_copy_btn");
        }
    }

    /**
     * Copies contentText, which is prepared at tap time, rather than the comment's raw content. It
     * uses the older android.text ClipboardManager API, then confirms with a short toast.
     */
    private void copyContentToClipboard() {
        ClipboardManager cmb = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(this.contentText);
        Context c = this.context;
        Toast.makeText(c, c.getResources().getString(R.string.cppy_finished_message), Toast.LENGTH_SHORT).show();
    }

    public void shareCurrentComments() {
        shareComments(this.context, this.item, this.comments);
    }

    private void reportTranCommentClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_tran_comment_btn");
        } else if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_tran_comment_btn");
        } else if (this.sourceType == 2) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_tran_comment_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_tran_comment_btn");
        }
    }

    /**
     * Opens the last comment's getWeibo_surl() in the in-app browser, with refresh and sharing
     * off. Nothing happens unless isOpenMb() is true.
     */
    private void openWeiboPage() {
        if ((comments != null) && (comments.length > 0)) {
            Comment c = comments[(comments.length - 1)];
            if ((c != null) && (c.isOpenMb())) {
                WebBrowserIntent intent = new WebBrowserIntent.Builder(context).
                        url(c.getWeibo_surl()).titleBarTitle("腾讯微博").
                        needRefresh(false).
                        shareSupported(false)
                        .build();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reached through menu code 11. With no network it only shows a toast; otherwise it passes the
     * last comment's non-empty request ID to CommentFacade.cancelPublish.
     */
    private void retryCommentRequest() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(context.getResources().
                    getString(com.tencent.R.string.string_http_data_nonet));
            return;
        }
        if ((comments != null) && (comments.length > 0) && (comments[(comments.length - 1)] != null)) {
            String requestId = comments[(comments.length - 1)].getRequestId();
            if (requestId.length() > 0) {
                CommentFacade.getInstance().cancelPublish(requestId, this.context);
            }
        }
    }

    private void reportReportClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_report_btn");
        } else if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_report_btn");
        } else if (this.sourceType == 2) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_report_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_report_btn");
        }
    }

    /**
     * Only sourceType 0, 4 and 5 report set-top clicks; the other types send nothing.
     */
    private void reportSetTopClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_settop_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_settop_btn");
        }
    }

    private void reportSetNormalClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_setnormal_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_setnormal_btn");
        }
    }

    /**
     * Builds a new popup for each showing, sized to 90% of the screen width with height -2
     * (WRAP_CONTENT). A background drawable is set together with focusable and outside-touchable,
     * so a touch outside or the back key dismisses it. The bar is linked back to this helper so
     * its buttons can call dispatchDismissAction.
     */
    private void createPopupWindow() {
        this.upAndTransBar = new UpAndTransBar(this.context);
        this.upAndTransBar.setCommentListView(this);
        int screenWidth = DeviceConfig.getScreenWidth();
        // Integer arithmetic: 1080 * 9 / 10 = 972 px on a 1080 px wide screen.
        int bubbleWidth = screenWidth * 9 / 10;
        this.popupWindow = new PopupWindow(this.upAndTransBar, bubbleWidth, -2);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        this.popupWindow.update();
        // Without this listener the picked action would never run, because dispatchDismissAction
        // only records the code and closes the popup.
        this.popupWindow.setOnDismissListener(this.dismissListener);
    }

    /**
     * Highlights or clears a tapped view. For a ReplyCommentItemView it colours the reply text
     * view, and it also colours the picture and address layouts when the picture layout is visible
     * and the address layout exists. Any other view is coloured as a whole.
     */
    private void setViewPressed(View v, boolean pressed) {
        if (v != null) {
            if ((v instanceof ReplyCommentItemView)) {
                ReplyCommentItemView replyCommentItemView = (ReplyCommentItemView) v;
                ReplyCommentView rcv = replyCommentItemView.getReplyCommentView();
                RelativeLayout locationLayout = replyCommentItemView.getAddressLayout();
                FrameLayout pictureLayout = replyCommentItemView.getPicLayout();
                if (rcv != null) {
                    this.theme.setViewBackgroundColor(this.context, rcv, pressed ? R.color.comment_text_pressed_color : com.tencent.R.color.none_color);
                }
                if ((pictureLayout != null) && (pictureLayout.getVisibility() == View.VISIBLE) && (locationLayout != null)) {
                    this.theme.setViewBackgroundColor(this.context, pictureLayout, pressed ? R.color.comment_text_pressed_color : com.tencent.R.color.none_color);
                    this.theme.setViewBackgroundColor(this.context, locationLayout, pressed ? R.color.comment_text_pressed_color : com.tencent.R.color.none_color);
                }
            } else {
                this.theme.setViewBackgroundColor(this.context, v, pressed ? R.color.comment_text_pressed_color : com.tencent.R.color.none_color);
            }
        }
    }

    /**
     * Only fires the report event for a code from 1 to 9; the action itself runs later from
     * dismissListener. Codes 11, 12, 15 and 16 report nothing.
     */
    private void dispatchMenuAction(int menuId) {
        switch (menuId) {
            case 1:
                reportUpOneCommentClick();
                break;
            case 2:
                reportTranCommentClick();
                break;
            case 3:
                reportCopyClick();
                break;
            case 4:
                reportOriginalArticleClick();
                break;
            case 5:
                reportDeleteClick();
                break;
            case 6:
                reportSetTopClick();
                break;
            case 7:
                reportSetNormalClick();
                break;
            case 8:
                reportSendMsgClick();
                break;
            case 9:
                reportReportClick();
                break;
            default:
                break;
        }
    }

    /**
     * Source type 0 and types other than 1 and 2 send no event here.
     */
    private void reportOriginalArticleClick() {
        if (this.sourceType == 0) {
            return;
        }
        if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_original_article_btn");
        } else if (this.sourceType == 2) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_original_article_btn");
        }
    }

    private void reportDeleteClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_del_btn");
        } else if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_del_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_del_btn");
        }
    }

    /**
     * Source types 0, 4 and 5 report with this.context; types 1 and 2 report with the Application
     * instance.
     */
    private void reportUpOneCommentClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(this.context, "boss_comment_list_click_up_one_comment_btn");
        } else if (this.sourceType == 1) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_up_one_comment_btn");
        } else if (this.sourceType == 2) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_up_one_comment_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(this.context, "boss_comment_list_click_up_one_comment_btn");
        }
    }

    private void reportSendMsgClick() {
        if (this.sourceType == 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_sendmsg_btn");
        } else if ((this.sourceType == 4) || (this.sourceType == 5)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_sendmsg_btn");
        }
    }

    /**
     * Shows the action popup for the last comment. A call made while popupShowing is true closes
     * and drops the current popup and bar instead. Otherwise a fresh popup is built, and it stays
     * hidden for support markers "1", "2" and "5", deleted comments, system messages, a bar left
     * with no buttons, or a top that is too small.
     */
    public void showCommentPopup() {
        if (popupShowing) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (upAndTransBar != null) {
                upAndTransBar.setCommentListView(null);
                upAndTransBar = null;
            }
            return;
        }
        createPopupWindow();
        if (item != null) {
            upAndTransBar.setItem(item);
        }
        // The caller must have stored a non-empty comments array; onCommentClick and the reply
        // paths do this before calling.
        Comment c = comments[(comments.length - 1)];
        if (c == null) {
            return;
        }
        Comment lastComment = null;
        // If the comment has no base reply ID and the array holds more than one element, the root
        // ID of that last element, when present, becomes its base reply ID.
        if ((TextUtils.isEmpty(c.getBaseReplyId())) && (comments.length - 1 > 0)) {
            lastComment = comments[(comments.length - 1)];
            if ((lastComment != null) && (!TextUtils.isEmpty(lastComment.getRootId()))) {
                c.setBaseReplyId(lastComment.getRootId());
            }
        }
        if (("1".equals(c.issupport)) || ("2".equals(c.issupport)) || (1 == c.is_delete) ||
                ("5".equals(c.issupport)) || (c.isSysMsg())) {
            return;
        }
        bindCommentState(c);
        if (upAndTransBar.isContainerEmpty()) {
            return;
        }
        int bottomPos = 0;
        int[] location = new int[2];

        // Anchor choice. With no tapped reply view, the row's comment_text view is used. With a
        // tapped view, that view is used when it contains a reply_item_comment_view or is itself a
        // CommentContent. If nothing matches, location stays at (0, 0).
        if ((clickedView == null) && (itemView != null)) {
            CommentContent comment = (CommentContent) itemView.findViewById(R.id.comment_text);
            if (comment != null) {
                comment.getLocationOnScreen(location);
                bottomPos = location[1] + comment.getHeight();
            }
        } else if (clickedView == null) {
            return;
        } else {
            ReplyCommentView replyCommentView = (ReplyCommentView) clickedView.findViewById(R.id.reply_item_comment_view);
            if (replyCommentView != null) {
                clickedView.getLocationOnScreen(location);
                bottomPos = location[1] + clickedView.getHeight();
            } else if ((clickedView instanceof CommentContent)) {
                clickedView.getLocationOnScreen(location);
                bottomPos = location[1] + clickedView.getHeight();
            }
        }
        int popTop = 0;
        // By operator precedence, fromPicMore alone selects the first branch. Example: anchor top
        // 800 px, listHeight 600 px, a 100 px channel bar and D40 of 120 px give popTop = max(700,
        // 120) = 700. With an anchor top of 300 px, popTop = 600 - 100 - 36 = 464 when 12 dp is 36
        // px.
        if ((location[1] > 0) && (listHeight < location[1]) || fromPicMore) {
            popTop = Math.max(location[1] - DeviceConfig.getDimensionPixelSize2(R.dimen.channel_bar_layout_height), DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D40));
        } else {
            popTop = listHeight - DeviceConfig.getDimensionPixelSize2(R.dimen.channel_bar_layout_height) - DeviceConfig.dpToPx(12);
        }
        // With the default 30 dp, a top under 90 px at density 3 means no popup and no highlight.
        if (popTop < DeviceConfig.dpToPx(minHeight)) {
            return;
        }
        if (comments.length - 1 < 0) {
            return;
        }
        // The highlight goes on before the popup is shown; dismissListener clears it whichever
        // branch applied it.
        if (clickedView != null) {
            setViewPressed(clickedView, true);
        } else {
            applyPressedState(true);
        }
        // Centres the popup horizontally: 1080 / 2 - 972 / 2 = 54 px from the left.
        int left = DeviceConfig.getScreenWidth() / 2 - popupWindow.getWidth() / 2;
        if ((sourceType == 1) || (sourceType == 2)) {
            // Net shift for these types is 14 dp up with the default minHeight of 30.
            popTop = popTop - DeviceConfig.dpToPx(44) + DeviceConfig.dpToPx(minHeight);
        }
        // If showAtLocation throws, for example because the anchor has no valid window, the error
        // is dropped and popupShowing stays false, so the next tap builds a new popup.
        try {
            View parent = itemView;
            if (clickedView != null) {
                parent = clickedView;
            }
            // Gravity 0 is Gravity.NO_GRAVITY, so left and popTop are absolute screen coordinates.
            popupWindow.showAtLocation(parent, 0, left, popTop);
            popupShowing = true;
        } catch (RuntimeException e) {
            return;
        }
    }

    /**
     * Counterpart of setViewPressed for a top-level row. It colours comment_text, and also
     * comment_pic_layout and comment_info_wrapper when the picture layout is visible. It does
     * nothing without itemView.
     */
    private void applyPressedState(boolean pressed) {
        if (itemView == null) {
            return;
        }
        View comment = itemView.findViewById(R.id.comment_text);
        if (comment != null) {
            if (pressed) {
                theme.setViewBackgroundColor(context, comment, R.color.comment_text_pressed_color);
            } else {
                theme.setViewBackgroundColor(context, comment, com.tencent.R.color.none_color);
            }
        }
        RelativeLayout picLayout = (RelativeLayout) itemView.findViewById(R.id.comment_pic_layout);
        RelativeLayout infoLayout = (RelativeLayout) itemView.findViewById(R.id.comment_info_wrapper);
        if ((picLayout != null) && (picLayout.getVisibility() == View.VISIBLE) && (infoLayout != null)) {
            if (pressed) {
                theme.setViewBackgroundColor(context, picLayout, R.color.comment_text_pressed_color);
                theme.setViewBackgroundColor(context, infoLayout, R.color.comment_text_pressed_color);
            } else {
                theme.setViewBackgroundColor(context, picLayout, com.tencent.R.color.none_color);
                theme.setViewBackgroundColor(context, infoLayout, com.tencent.R.color.none_color);
            }
        }
    }

    /**
     * Sets which bar buttons show and in what state for comment c. With a clickedView (a reply), a
     * compact set is built from an all-hidden bar and the method returns early. For a top-level
     * row, visibility is built in several passes where later passes override earlier ones; for
     * example, the type-5 block near the end hides up and down whatever the source-type branch
     * chose.
     */
    private void bindCommentState(Comment c) {
        if (c == null) {
            return;
        }
        GuestInfo guest = UserInfoManager.getGuestInfo();
        boolean isGuestComment = CommentViewHelper.isGuestComment(c, guest);
        if (upAndTransBar == null) {
            return;
        }
        if (clickedView != null) {
            upAndTransBar.hideAllChildren();
            resetBarState(c);
            // Up and down show with their current state only outside sourceType 2 and outside the
            // "commentlist" page; elsewhere both buttons and their divider are hidden.
            if ((sourceType != 2) && (!"commentlist".equals(sourcePage))) {
                upAndTransBar.setUpState(c.isHadUp());
                upAndTransBar.setDownState(c.isHadDown());
            } else {
                upAndTransBar.setUpVisible(false);
                upAndTransBar.setDownVisible(false);
                upAndTransBar.setUpDownLineVisible(false);
            }

            if (c.getCommentType() != 5) {
                upAndTransBar.setTranItemVisible(true);
            }

            // Report shows only for comments not written by the current guest, with its state read
            // from the local CommentUpDownStore.
            if (!isGuestComment) {
                upAndTransBar.setReportState(CommentUpDownStore.isReportComment(c.getCommentID(), c.getReplyId()));
                upAndTransBar.setReportVisible(true);
            }

            upAndTransBar.setCopyItemVisible(true);

            // Delete is never offered for sourceType 2 or "w_tx" comments. Otherwise it is offered
            // for the guest's own comment, or when isOwnComment holds.
            if ((sourceType == 2) || //at页面不可删除
                    (c.getCattr().equals("w_tx"))) { //微博同步评论不可删除

                upAndTransBar.setDelVisible(false);
            } else if ((isOwnComment(c, guest)) || (isGuestComment) || (sourceType == 2)) {
                upAndTransBar.setDelVisible(true);
            } else {
                upAndTransBar.setDelVisible(false);
            }

            if (c.getCommentType() == 5) {
                upAndTransBar.setUpVisible(false);
                upAndTransBar.setDownVisible(false);
            }
            upAndTransBar.setDelLineVisible(true);

            // The first comment on sourceType 6 loses up and share on both page kinds, and also
            // loses resend on "commentlist".
            if ((c.isFirst()) && (sourceType == 6)) {
                if ("commentlist".equals(sourcePage)) {
                    upAndTransBar.setResendVisible(false);
                    upAndTransBar.setUpVisible(false);
                    upAndTransBar.setShareVisible(false);
                } else if ("half_replylist".equals(sourcePage)) {
                    upAndTransBar.setUpVisible(false);
                    upAndTransBar.setShareVisible(false);
                }
            }

            if (c.isHasPicOnly()) {
                upAndTransBar.setCopyItemVisible(false);
            }

            // Separators left next to each other after the toggles are collapsed, then the bar is
            // laid out and redrawn before its emptiness is checked.
            upAndTransBar.hideDuplicateSeparators();
            upAndTransBar.requestLayout();
            upAndTransBar.invalidate();
            return;
        }

        resetBarState(c);

        // For canShowActions types: type 2 or the guest's own comment hide resend, and show the
        // blog entry only for "w_tx" with a non-empty getWeibo_surl(). Other "w_tx" comments
        // relabel the Tran button and hide resend. Everything else gets the reply label and
        // resend.
        if (canShowActions(this.sourceType)) {
            if ((c.getCommentType() == 2) || (isGuestComment)) {
                upAndTransBar.setResendVisible(false);
                if ((c.getCattr().equals("w_tx")) && (!"".equals(c.getWeibo_surl()))) {
                    upAndTransBar.setBlogVisible(true);
                } else {
                    upAndTransBar.setBlogVisible(false);
                }
            } else if (c.getCattr().equals("w_tx")) {
                upAndTransBar.setTranIconText("评论");
                if (!"".equals(c.getWeibo_surl())) {
                    upAndTransBar.setBlogVisible(true);
                }
                upAndTransBar.setResendVisible(false);
            } else {
                upAndTransBar.setTranIconText(this.context.getResources().getString(R.string.reply));
                upAndTransBar.setBlogVisible(false);
                upAndTransBar.setResendVisible(true);
            }

            if (c.getCommentType() == 5) {
                // A failed type-5 publish hides the delete line. Its resend line is hidden when
                // its request ID equals CommentFacade's cached source and shown otherwise. All
                // other comments show the delete line and hide the resend line.
                if ((CommentCacheKeys.ERROR_PUBLISH.equals(c.getStatus()))) {
                    if ((!TextUtils.isEmpty(c.getRequestId())) &&
                            (c.getRequestId().equals(CommentFacade.getInstance().getCachedSource()))) {

                        upAndTransBar.setDelLineVisible(false);
                        upAndTransBar.setResendLineVisible(false);
                    } else {
                        upAndTransBar.setDelLineVisible(false);
                        upAndTransBar.setResendLineVisible(true);
                    }
                } else {
                    upAndTransBar.setDelLineVisible(true);
                    upAndTransBar.setResendLineVisible(false);
                }
            } else {
                upAndTransBar.setDelLineVisible(true);
                upAndTransBar.setResendLineVisible(false);
            }
            upAndTransBar.setSourceArticleVisible(false);
        } else if (sourceType == 1) {
            upAndTransBar.setReportVisible(false);
            if (isGuestComment) {
                upAndTransBar.setUpVisible(false);
            } else {
                upAndTransBar.setUpVisible(true);
            }
            if ((this.sourceType == 1) && (c.getCommentType() == 5) &&
                    (CommentCacheKeys.ERROR_PUBLISH.equals(c.getStatus()))) {

                upAndTransBar.setDelLineVisible(false);
                upAndTransBar.setResendLineVisible(true);
            } else {
                upAndTransBar.setDelLineVisible(true);
                upAndTransBar.setResendLineVisible(false);
            }
        }

        if ((sourceType == 2) || //at页面不可删除
                (c.getCattr().equals("w_tx"))) { //微博同步评论不可删除

            upAndTransBar.setDelVisible(false);
        } else if ((isOwnComment(c, guest)) || (isGuestComment) || (sourceType == 2)) {
            upAndTransBar.setDelVisible(true);
        } else {
            upAndTransBar.setDelVisible(false);
        }
        // Tells the bar whether the row's comment_content view is visible. This step is skipped
        // when there is no itemView.
        if (itemView != null) {
            View content = itemView.findViewById(R.id.comment_content);
            if ((content != null) && (content.getVisibility() == View.VISIBLE)) {
                upAndTransBar.onStateChanged(true);
            } else {
                upAndTransBar.onStateChanged(false);
            }
        }

        // For the guest's own type-5 comment, the Tran item, the Tran button and its line are
        // hidden, and the combined line is shown only for ERROR_PUBLISH. In every other case copy,
        // the Tran item and the Tran button show.
        if (isGuestComment) {
            if (c.getCommentType() == 5) {
                upAndTransBar.setTranItemVisible(false);
                upAndTransBar.setCopyItemVisible(true);
                upAndTransBar.setTranVisible(false);
                upAndTransBar.setTranLineVisible(false);
                if (CommentCacheKeys.ERROR_PUBLISH.equals(c.getStatus())) {
                    upAndTransBar.setTranMsgReportLinesVisible(true);
                } else {
                    upAndTransBar.setTranMsgReportLinesVisible(false);
                }
            } else {
                upAndTransBar.setTranItemVisible(true);
                upAndTransBar.setCopyItemVisible(true);
                upAndTransBar.setTranVisible(true);
                upAndTransBar.setTranMsgReportLinesVisible(true);
            }
        } else {
            upAndTransBar.setCopyItemVisible(true);
            upAndTransBar.setTranItemVisible(true);
            upAndTransBar.setTranVisible(true);
        }

        // Source type 2 hides up, down and their divider; every other type shows the stored up and
        // down states.
        if (sourceType == 2) {
            upAndTransBar.setUpVisible(false);
            upAndTransBar.setDownVisible(false);
            upAndTransBar.setUpDownLineVisible(false);
        } else {
            upAndTransBar.setUpState(c.isHadUp());
            upAndTransBar.setDownState(c.isHadDown());
        }

        // Runs after the passes above, so type 5 ends without source-article, up and down whatever
        // they set.
        if (c.getCommentType() == 5) {
            upAndTransBar.setSourceArticleVisible(false);
            upAndTransBar.setUpVisible(false);
            upAndTransBar.setDownVisible(false);
        }

        if (sourceType == 1) {
            upAndTransBar.setReportVisible(false);
        }

        upAndTransBar.setReportState(CommentUpDownStore.isReportComment(c.getCommentID(), c.getReplyId()));
        upAndTransBar.setDelLineVisible(true);

        if ((c.isFirst()) && (sourceType == 6)) {
            if ("commentlist".equals(sourcePage)) {
                upAndTransBar.setResendVisible(false);
                upAndTransBar.setUpVisible(false);
                upAndTransBar.setShareVisible(false);
            } else if ("half_replylist".equals(sourcePage)) {
                upAndTransBar.setUpVisible(false);
                upAndTransBar.setShareVisible(false);
            }
        }
        if (c.isHasPicOnly()) {
            upAndTransBar.setCopyItemVisible(false);
        }

        upAndTransBar.hideDuplicateSeparators();
        upAndTransBar.requestLayout();
        upAndTransBar.invalidate();
    }

    private void resetBarState(Comment c) {
        if (upAndTransBar != null) {
            upAndTransBar.setShareVisible(false);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Entry for a tap on a top-level row, routed by the last comment. A failed publish in
     * sourceType 1 opens the popup. The location placeholder asks for location while
     * showLocationPrompt holds. Other comments not marked support "2" and not placeholders open
     * the popup. A type-7 placeholder goes to callback.onSpecialCommentClick, and anything else
     * does nothing.
     */
    public void onCommentClick() {
        if ((comments == null) || (comments.length <= 0)) {
            return;
        }
        Comment c = comments[(comments.length - 1)];
        if (c == null) {
            return;
        }
        if ((this.sourceType == 1) && (c.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH))) {
            // The copy text is the CommentContent's visible text when that view exists, otherwise
            // the raw reply content.
            CommentContent comment = (CommentContent) itemView.findViewById(R.id.comment_text);
            if (comment != null) {
                this.contentText = comment.getContentText();
            } else {
                this.contentText = c.getReplyContent();
            }
            showCommentPopup();
            return;
        }
        // The placeholder is recognised by reply ID "cantbeup" together with comment ID
        // "_need_openmap_title". The row's my_location_text view is kept so locateAndLoad can show
        // progress in it.
        if ((c.getReplyId().equals("cantbeup")) && (c.getCommentID().equals("_need_openmap_title")) &&
                (showLocationPrompt)) {
            this.locationView = this.itemView;
            if (this.locationView != null) {
                this.locationText = ((TextView) this.locationView.findViewById(R.id.my_location_text));
            }
            requestLocationPermission();
            return;
        }
        if ((!"2".equals(c.getIsSupport())) && (!c.getReplyId().equals("cantbeup"))) {
            if (this.itemView != null) {
                View comment = this.itemView.findViewById(R.id.comment_text);
                if ((comment != null) && ((comment instanceof CommentContent))) {
                    this.contentText = ((CommentContent) comment).getContentText();
                } else {
                    this.contentText = c.getReplyContent();
                }
            }
            showCommentPopup();
            return;
        }
        if ((!"2".equals(c.getIsSupport())) && (c.getReplyId().equals("cantbeup")) && (c.getCommentType() == 7)
                && (this.callback != null)) {
            this.callback.onSpecialCommentClick();
        }
    }

    /**
     * Called by openWriteActivity with the finished intent just before the publish dialog opens.
     * An override can add or change extras.
     */
    public void onIntentPrepared(Intent data) {
    }

    public void requestLocationPermission() {
        PermissionFeature.PermissionCallback cb = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestId) {
                locateAndLoad();
            }
        };
        // When request returns false the method stops here, and the grant callback runs
        // locateAndLoad. When it returns true, an in-app dialog also asks.
        if (!PermissionRequests.request(this.context, PermissionPrompts.NEARBY_COMMENT_PROMPT, cb)) {
            return;
        }
        String info = "“" + this.context.getResources().getString(org.light.R.string.app_name) + "”" + "要使用您当前的位置";

        // The negative-role button ("好") starts locating and the positive-role button ("不允许")
        // turns locating off.
        this.dialog = DialogUtils.createDefaultDialogBuilder(this.context).setMessage(info).
                setNegativeButton("好", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        locateAndLoad();
                    }
                }).setPositiveButton("不允许", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                stopLocating();
            }
        }).create();

        this.dialog.show();
    }

    /**
     * Location is switched off only once the application has finished initialising; otherwise the
     * call does nothing.
     */
    private void stopLocating() {
        if (Application.getInstance().isAppInitSuccess) {
            LocationHelper.getInstance().setCanLocate(false);
        }
    }

    /**
     * Hides the prompt, shows a locating message, enables location and reads the last fix. A
     * usable fix calls callback.onLocationReady at once. Otherwise the callback gets message 300
     * delayed by 1500 ms. Before app init succeeds no fix is read, so the delayed path is taken.
     */
    private void locateAndLoad() {
        setShowLocationPrompt(false);
        setLocationText("正在定位...");
        LocationItem lastLocation = null;
        if (Application.getInstance().isAppInitSuccess) {
            LocationHelper.getInstance().setCanLocate(true);
            lastLocation = LocationHelper.getInstance().getLocation();
        }
        if ((lastLocation != null) && (lastLocation.isAvailable())) {
            setLocationText("定位成功，正在加载评论...");
            if (this.callback != null) {
                this.callback.onLocationReady();
            }
            return;
        }
        if (this.callback != null) {
            this.callback.sendDelayedMessage(300, 1500L);
        }
    }

    public void setShowLocationPrompt(boolean showLocationPrompt) {
        this.showLocationPrompt = showLocationPrompt;
    }

    public void setLocationText(String locationText) {
        // Ignored when onCommentClick found no location text view or the text is null.
        if ((this.locationText != null) && (locationText != null)) {
            this.locationText.setText(locationText);
        }
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSourcePage() {
        return this.sourcePage;
    }

    public ThemeManager getTheme() {
        return this.theme;
    }

    /**
     * Dismisses 20 ms later on the UI thread, so dismissListener and the chosen action run after
     * the button handler returns. A failure to dismiss is logged under TAG and not thrown.
     */
    public void dismissPopupDelayed() {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            public void run() {
                try {
                    if ((CommentListHelper.this.popupWindow != null) && (CommentListHelper.this.popupWindow.isShowing())) {
                        CommentListHelper.this.popupWindow.dismiss();
                    }
                } catch (Exception e) {
                    UploadLog.logWarning(CommentListHelper.TAG, e.getMessage());
                }
            }
        }, 20L);
    }

    /**
     * Called by the bar's buttons through the link set in createPopupWindow. dismissAction must be
     * set before the popup closes, because dismissListener reads it.
     */
    public void dispatchDismissAction(int menuId) {
        this.dismissAction = menuId;
        dispatchMenuAction(this.dismissAction);
        dismissPopupDelayed();
    }

    /**
     * Builds the extras for CommentPublishDialog from the last comment. If item is missing, has no
     * ID, or belongs to another article than the comment, a minimal Item is made from the
     * comment's article title, article ID, comment ID and URL. Otherwise the current item is sent
     * with channel, video ID and image URL.
     */
    public void openWriteActivity(boolean canEdit) {
        if (comments == null) {
            return;
        }
        if (comments.length < 1) {
            return;
        }
        Comment orig = comments[(comments.length - 1)];

        Intent intent = new Intent();

        if ((orig != null) && ((this.item == null) || (TextUtils.isEmpty(this.item.getId()))
                || (!this.item.getId().equals(orig.getArticleID())))) {
            Item sendItem = new Item();
            sendItem.setTitle(orig.getArticleTitle());
            sendItem.setId(orig.getArticleID());
            sendItem.setCommentid(orig.getCommentID());
            sendItem.setUrl(orig.getUrl());

            intent.putExtra("com.tencent.news.write", (Parcelable) sendItem);
            intent.putExtra("com.tencent.news.write.img", orig.getArticle_imgurl());
        } else {
            intent.putExtra("com.tencent.news.write", (Parcelable) this.item);
            intent.putExtra("com.tencent.news.write.channel", this.channelId);
            intent.putExtra("com.tencent.news.write.vid", this.videoId);
            intent.putExtra("com.tencent.news.write.img", this.imageUrl);
        }

        // The comment goes out as the "tran" extra unless its message type is "3" or its
        // support-msg flag is "1".
        if ((orig != null) && (!orig.getMsgType().equals("3")) && (!orig.getIsSupportMsg().equals("1"))) {
            intent.putExtra("com.tencent.news.write.tran", (Parcelable) orig);
        }
        if (orig != null) {
            // For canShowActions types on the same article, the comment's article fields are
            // overwritten from item in place before it is attached as "orig".
            if ((canShowActions(this.sourceType)) &&
                    (this.item != null) &&
                    (this.item.getId() != null) &&
                    (this.item.getId().equals(orig.getArticleID()))) {
                orig.setArticleTitle(this.item.getTitle());
                orig.setArticleID(this.item.getId());
                orig.setArticle_imgurl(this.item.getSingleImageUrl());
                orig.setUrl(this.item.getUrl());
            }
            intent.putExtra("com.tencent.news.write.orig", (Parcelable) orig);
        }
        onIntentPrepared(intent);
        CommentPublishDialog.showDialog(this.context, intent.getExtras());
    }

    public void downvote() {
        toggleVote(false);
    }

    public void upvote() {
        toggleVote(true);
    }

    /**
     * The request kind follows the comment's isHadUp state: a comment not yet upvoted gets the up
     * request, an upvoted one gets the buildUpDownComment request. Both upvote and downvote land
     * here.
     */
    public void toggleVote(boolean upvote) {
        if ((comments == null) || (comments.length == 0)) {
            return;
        }
        Comment c = comments[(comments.length - 1)];
        if (c == null) {
            return;
        }
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(this.context.getResources().
                    getString(com.tencent.R.string.string_http_data_nonet));
            return;
        }
        boolean operationFromUp = !c.isHadUp;
        // A new upvote needs shouldShowLoginForUp to be false, and undoing one needs the main
        // user. Otherwise pendingAction is stored and login starts, and ListLoginCallback calls
        // upvote or downvote after login.
        if (operationFromUp) {
            if (CommentViewHelper.shouldShowLoginForUp()) {
                this.pendingAction = this.upAction;
                launchLoginForAction();
                return;
            }
        } else if (!CommentViewHelper.isMainUserAvailable()) {
            this.pendingAction = this.downAction;
            launchLoginForAction();
            return;
        }

        String url = "";
        // The page URL from item is sent only for canShowActions types; other types send an empty
        // URL.
        if (canShowActions(this.sourceType)) {
            url = item.getSurl();
        }

        this.commentId = c.getCommentID();
        // Stored in the static field so it stays set until the vote response clears it.
        pendingReplyId = c.getReplyId();
        String cattr = c.getCattr();
        HttpRequest hr = null;

        if (operationFromUp) {
            hr = NewsRequestFactory.getInstance().commentsRequestDefaultFlag(url,
                    this.commentId,
                    c.getCoral_uid(),
                    c.getUin(),
                    c.getReplyId(),
                    cattr);
        } else {
            hr = NewsRequestFactory.getInstance().buildUpDownComment(url,
                    this.commentId,
                    c.getCoral_uid(),
                    c.getUin(),
                    c.getReplyId(),
                    cattr);
        }
        // handleVoteResponse reads these keys. "clickview" is the row for a top-level comment and
        // the tapped view for a reply, and it is left out when both are null.
        Map<String, Object> o = new HashMap();
        o.put("position", Integer.valueOf(this.position));
        if ((itemView != null) && (clickedView == null)) {
            o.put("clickview", itemView);
        } else if (clickedView != null) {
            o.put("clickview", clickedView);
        }
        o.put("comment", c);
        hr.setExtraInfo(o);
        TaskDispatcher.submitRequest(hr, this.httpListener);
    }

    /**
     * Only successful replies are processed. Cancellation and errors are ignored, so a failed vote
     * or set-top leaves the comment and the UI as they were.
     */
    public HttpCallback httpListener = new HttpCallback() {
        public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
            handleHttpResponse(httpRequest, result);
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {

        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {

        }
    };

    /**
     * Starts login; the pending action is resumed by {@link ListLoginCallback}.
     */
    private void launchLoginForAction() {
        // Starts login with clear-top intent flags and login-from code 12. The callback holds this
        // helper weakly, and only an upvote adds the praise tag as boss-from.
        final LoginDispatcher.LoginRequest loginRequest = new LoginDispatcher.LoginRequest(new ListLoginCallback(this))
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom((byte) 12).setContext(this.context);
        if (this.pendingAction == this.upAction) {
            loginRequest.setBossFrom(getPraiseTag());
        }

        LoginDispatcher.launchLogin(loginRequest);
    }

    public String getPraiseTag() {
        return "praise_comment";
    }

    /**
     * Login callback that runs the action pending before login.
     */
    public static class ListLoginCallback extends AbsLoginSubscriber {

        /**
         * Weak, so a login that outlives the screen does not keep the helper alive. If the helper
         * has been collected, the pending action is dropped.
         */
        public WeakReference<CommentListHelper> helperRef;

        public ListLoginCallback(CommentListHelper helper) {
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onLoginSuccess(String from) {
            if (helperRef == null) {
                return;
            }
            CommentListHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }

            // The checks are separate ifs, but pendingAction holds one value, so at most one
            // action runs. It is reset to 0 afterwards so a later login resumes nothing.
            if (helper.pendingAction == helper.upAction) {
                helper.upvote();
            }

            if (helper.pendingAction == helper.downAction) {
                helper.downvote();
            }
            if (helper.pendingAction == helper.replyAction) {
                helper.replyToComment();
            }
            helper.pendingAction = 0;
        }

    }

    /**
     * Needs a connection and a last comment whose article ID is not blank. openCommentPage then
     * accepts only source types 1, 2 and 3.
     */
    public void openArticleComments() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(this.context.getResources().
                    getString(com.tencent.R.string.string_http_data_nonet));

            return;
        }
        if ((comments != null) && (comments.length > 0)) {
            Comment c = comments[(comments.length - 1)];

            String articleId = c.getArticleID();
            if ((articleId != null) && (!articleId.trim().equals("")) && (articleId.length() > 0)) {
                openCommentPage(this.context, articleId,
                        sourceType,
                        this.channelId,
                        this.detailPage);
            }
        }
    }

    /**
     * Reached through menu code 9, which dispatchMenuAction reports as a report click. Without a
     * main account the reply action is parked and login starts. Otherwise it stores the last
     * comment's ID and passes its non-empty reply ID to ReportCommentUtil.reportComment.
     */
    public void replyToComment() {
        String replyId = "";
        if ((UserInfoManager.getUserInfo() == null)
                || (!UserInfoManager.getUserInfo().isMainAvailable())) {
            this.pendingAction = this.replyAction;
            launchLoginForAction();
            return;
        }
        if ((this.comments != null) && (this.comments.length > 0)) {
            replyId = this.comments[(this.comments.length - 1)].getReplyId();

            if (canShowActions(this.sourceType)) {
                item.getSurl();
                this.commentId = this.comments[(this.comments.length - 1)].getCommentID();
            } else {
                this.commentId = this.comments[(this.comments.length - 1)].getCommentID();
            }
        }
        if ((replyId != null) && (replyId.length() > 0)) {
            ReportCommentUtil.reportComment(replyId);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing re-login activity forward instead of stacking a new one.
     */
    private void startReLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this.context, ReLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.context.startActivity(intent);
    }

    /**
     * Returns true for any tag it owns, false otherwise. Vote tags go to handleVoteResponse. For
     * set-top and cancel-top, return value "0" notifies the callback with the comments and the
     * flag; "-2", after trimming, logs out, opens re-login and reports 18 or 19; any other value
     * sends message 3 (set top) or 5 (cancel top).
     */
    public boolean handleHttpResponse(HttpRequest httpRequest, Object result) {
        if ((httpRequest == null) || (result == null) || (httpRequest.getTag() == null)) {
            return false;
        }
        if ((httpRequest.getTag().equals(HttpTagDispatch.HttpTag.UP_ONE_COMMENT)) ||
                (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.DWON_ONE_COMMENT))) {
            return handleVoteResponse(httpRequest, result);
        }
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.SET_ONE_TOP)) {
            SimpleRet simpleRet = (SimpleRet) result;
            if ((simpleRet != null) && (simpleRet.getReturnValue() != null) && (simpleRet.getReturnValue().equalsIgnoreCase("0"))) {
                if (this.callback != null) {
                    this.callback.onTopStateChanged(this.comments, true);
                }
            } else if ((simpleRet != null) && (simpleRet.getReturnValue() != null) && (simpleRet.getReturnValue().trim().equals("-2"))) {
                AccountSyncHelper.logoutCurrentAccount();
                startReLoginActivity();
                LoginBossReport.reportLoginStatusLost(18);
            } else {
                if (this.callback != null) {
                    this.callback.sendEmptyMessage(3);
                }
            }
            return true;
        }
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.SET_ONE_NORMAL)) {
            SimpleRet simpleRetCancel = (SimpleRet) result;
            if ((simpleRetCancel != null) && (simpleRetCancel.getReturnValue() != null) && (simpleRetCancel.getReturnValue().equalsIgnoreCase("0"))) {
                if (this.callback != null) {
                    this.callback.onTopStateChanged(this.comments, false);
                }
            } else if ((simpleRetCancel != null) && (simpleRetCancel.getReturnValue() != null) && (simpleRetCancel.getReturnValue().trim().equals("-2"))) {
                AccountSyncHelper.logoutCurrentAccount();
                startReLoginActivity();
                LoginBossReport.reportLoginStatusLost(19);
            } else {
                if (this.callback != null) {
                    this.callback.sendEmptyMessage(5);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Static so voteComment can use it without a helper. It updates the comment from the "comment"
     * entry of the request's extra info, by one step. Up: "12" becomes "13" and an unparsable
     * count becomes "1". Down: "1" becomes "0", and "0" gives -1, which is clamped to "0".
     */
    public static boolean handleVoteResponse(HttpRequest httpRequest, Object result) {
        if ((httpRequest == null) || (result == null) || (httpRequest.getTag() == null)) {
            return false;
        }
        if ((httpRequest.getTag().equals(HttpTagDispatch.HttpTag.UP_ONE_COMMENT)) ||
                (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.DWON_ONE_COMMENT))) {

            CommentLikeActionResEntity entity = null;
            boolean up = httpRequest.getTag().equals(HttpTagDispatch.HttpTag.UP_ONE_COMMENT);
            if ((result instanceof String)) {
                String response = (String) result;
                entity = (CommentLikeActionResEntity) GsonProvider2.getGson().fromJson(response, CommentLikeActionResEntity.class);
            }
            int pos = -1;
            Map<String, Object> o = (Map) httpRequest.getExtraInfo();
            // With no extra info map there is nothing to update; the tag was still recognised, so
            // the result is true.
            if (o == null) {
                return true;
            }
            View clickView = null;
            // Each key is read in its own try. A missing or wrongly typed entry becomes null or -1
            // instead of aborting; for example, voteComment called with pos -1 stores no
            // "position", the unboxing throws, and pos is -1.
            try {
                clickView = (View) o.get("clickview");
            } catch (Exception e) {
                clickView = null;
            }
            try {
                pos = ((Integer) o.get("position")).intValue();
            } catch (Exception e) {
                pos = -1;
            }
            Comment c = null;
            try {
                c = (Comment) o.get("comment");
                c.getUin();
            } catch (Exception localException1) {
            }
            UploadLog.logInfoAlt("cunqingli_thumbup", "-> location:" + pos);
            int count = 0;
            if (c == null) {
                return true;
            }
            if (up) {
                int up_count = 1;
                try {
                    up_count = Integer.parseInt(c.getAgreeCount()) + 1;
                } catch (NumberFormatException e) {
                }
                c.setAgreeCount("" + up_count);
                c.setHadUp(true);
                // A sticky event carries the new count to other screens, and notifyReplyChanged
                // passes the comment ID, reply ID and count to CommentFacade.
                StickyEventBus.getInstance().post(new UpdateAgreeCountEvent(c.getReplyId(), c.getAgreeCount()));
                try {
                    count = Integer.parseInt(c.getAgreeCount());
                } catch (Exception localException2) {
                }
                // The icon in the list row is swapped only when both the position and the view are
                // known.
                if ((pos != -1) && (clickView != null)) {
                    View upIcon = clickView.findViewById(R.id.up_icon);
                    if ((upIcon instanceof ImageView)) {
                        ((ImageView) upIcon).setImageResource(R.drawable.ic_like_selected);
                    }
                }
                CommentFacade.getInstance().notifyReplyChanged(c.getCommentID(), c.getReplyId(), String.valueOf(count));
            } else {
                String curTmp = c.getAgreeCount();
                int old = 0;
                try {
                    old = Integer.parseInt(curTmp) - 1;
                } catch (NumberFormatException e) {
                }
                if (old < 0) {
                    old = 0;
                }
                curTmp = "" + old;
                c.setAgreeCount(curTmp);
                c.setHadUp(false);
                StickyEventBus.getInstance().post(new UpdateAgreeCountEvent(c.getReplyId(), c.getAgreeCount()));

                try {
                    count = Integer.parseInt(c.getAgreeCount());
                } catch (Exception localException3) {
                }
                if ((pos != -1) && (clickView != null)) {
                    View upIcon = clickView.findViewById(R.id.up_icon);
                    if ((upIcon instanceof ImageView)) {
                        ((ImageView) upIcon).setImageResource(R.drawable.ic_like_unselected);
                    }
                }
                CommentFacade.getInstance().notifyReplyChanged(c.getCommentID(), c.getReplyId(), String.valueOf(count));
            }
            // Clears the shared pending reply ID once either vote direction has been applied.
            pendingReplyId = "";
        }
        return true;
    }

    /**
     * Refuses when the first comment failed to publish, showing a toast only on internal builds.
     * When item has no URL, a new Item is built from the last comment's article title and URL if
     * both exist; otherwise the given item, possibly null, is kept. The work runs in ShareTask.
     */
    public static void shareComments(final Context context, Item item, Comment[] comments) {
        if ((comments == null) || (comments.length <= 0)) {
            return;
        }
        if (Comment.isErrorPublish(comments[0])) {
            if (ListItemHelper.isInternalBuild()) {
                TipsToast2.getInstance().showGatedTips("debug：发表失败，无法分享");
            }
            return;
        }
        Comment c = comments[(comments.length - 1)];
        if ((item == null) || (TextUtils.isEmpty(item.getUrl()))) {
            if (hasArticleLink(c)) {
                item = new Item();
                item.setTitle(c.getArticleTitle());
                item.setUrl(c.getUrl());
            }
        }
        new ShareTask(context, comments, item).execute(new Void[0]);
    }

    /**
     * use ShareDialog to share comments
     */
    public static class ShareTask extends AsyncTask<Void, Void, Void> {
        /**
         * AsyncTask that prepares the share data off the UI thread and then opens the activity's
         * ShareDialog for the comments. The progress dialog can be cancelled, which cancels the
         * task.
         */
        public Context context;
        public Item item;

        public Comment[] comments;
        public ProgressDialog progressDialog = null;

        public ShareTask(Context context, Comment[] comments, Item item) {
            this.context = context;
            this.comments = comments;
            this.item = item;
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("分享准备中...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // CommentShareHelper prepares the share for these comments on the background thread.
            CommentShareHelper.shareComments(this.comments, this.item);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            // On cancel the dialog is already closed and onCancelled clears the references, so
            // nothing is shown.
            if (isCancelled()) {
                return;
            }
            try {
                progressDialog.dismiss();
                ShareDialog shareDialog = null;
                // Only a ProxyActivity or BaseActivity context supplies a share dialog; with any
                // other context nothing opens.
                if ((this.context instanceof ProxyActivity)) {
                    shareDialog = ((ProxyActivity) this.context).getShareDialog();
                } else if ((this.context instanceof BaseActivity)) {
                    shareDialog = ((BaseActivity) this.context).getShareDialog();
                }
                if (shareDialog != null) {
                    shareDialog.setNewsItem(this.item, shareDialog.getPageJumpType());
                    shareDialog.mShareData.singleShareComment = getLastComment();
                    shareDialog.setShareDlgCallback(new ShareDialog.ShareCallback() {
                        @Override
                        public void onShareResult(int resultCode, String platform) {
                            if ((comments == null) || (comments.length <= 0)) {
                                return;
                            }
                            String replyId = comments[(comments.length - 1)].getReplyId();
                            String commentCoralUid = comments[(comments.length - 1)].getCoral_uid();

                            GuestInfo user = UserInfoManager.getGuestInfo();
                            String currentCoralUid = "";
                            if (user != null) {
                                currentCoralUid = user.getCoral_uid();
                            }
                            PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                            p.put("replyId", replyId);
                            p.put("commentCoralUid", commentCoralUid);
                            p.put("currentCoralUid", currentCoralUid);
                            UrlParamHelper.putCommentBucketId(p);
                            CommonParams.reportEventForced(Application.getInstance(), "comment_share_click", p);
                        }

                        @Override
                        public boolean intercept(int paramInt) {
                            return false;
                        }

                    });
                    shareDialog.showCommentShareList(this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The context and dialog are released after use so the finished task holds no
            // activity.
            this.context = null;
            progressDialog = null;
        }

        @Override
        public void onCancelled(Void v) {
            super.onCancelled(v);
            this.context = null;
            this.progressDialog = null;
        }

        private Comment getLastComment() {
            if (!CollectionUtils2.isEmpty(this.comments)) {
                return this.comments[(this.comments.length - 1)];
            }
            return null;
        }
    }

    /**
     * Vote with no view to update and no position.
     */
    public static void voteComment(Comment comment, boolean up) {
        voteComment(comment, up, null, -1);
    }

    /**
     * @param comment
     * @param up      true if up vote, false if down vote
     */
    public static void voteComment(Comment comment, final boolean up, View clickView, int pos) {
        // Static vote without helper state. A repeat is ignored: up when already up, down when
        // already down. With no network it shows a toast; when login would be needed it returns
        // silently without prompting. It uses the comment's own URL, and "position" is added only
        // when pos is 0 or more.
        if (comment == null) {
            return;
        }
        if ((up) && (comment.isHadUp)) {
            return;
        }
        if ((!up) && (comment.isHadDown)) {
            return;
        }
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(Application.getInstance().getResources().
                    getString(com.tencent.R.string.string_http_data_nonet));

            return;
        }

        if ((up) && (CommentViewHelper.shouldShowLoginForUp())) {
            return;
        }
        if (!up) {
            if (!CommentViewHelper.isMainUserAvailable()) {
                return;
            }
        }
        String url = comment.getUrl();
        String cmtid = comment.getCommentID();
        String cattr = comment.getCattr();
        HttpRequest hr = null;

        if (up) {
            hr = NewsRequestFactory.getInstance().commentsRequestDefaultFlag(url,
                    cmtid,
                    comment.getCoral_uid(),
                    comment.getUin(),
                    comment.getReplyId(),
                    cattr);
        } else {
            hr = NewsRequestFactory.getInstance().buildUpDownComment(url,
                    cmtid,
                    comment.getCoral_uid(),
                    comment.getUin(),
                    comment.getReplyId(),
                    cattr);
        }

        Map<String, Object> o = new HashMap();
        o.put("comment", comment);
        if (clickView != null) {
            o.put("clickview", clickView);
        }
        if (pos >= 0) {
            o.put("position", pos);
        }
        hr.setExtraInfo(o);
        // A fresh listener per call sends the reply to the static handleVoteResponse, so no helper
        // instance is needed.
        HttpCallback httpListener = new HttpCallback() {
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                handleVoteResponse(httpRequest, result);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {

            }
        };
        TaskDispatcher.submitRequest(hr, httpListener);
    }

    /**
     * The negative-role button ("确定") deletes and the positive-role button ("取消") only closes the
     * dialog.
     */
    public void confirmDelete() {
        DialogUtils.createDefaultDialogBuilder(this.context)
                .setMessage("确定删除该评论？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteComment();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).create().show();
    }

    /**
     * CommentFacade receives the last comment with sourceType and context.
     */
    private void deleteComment() {
        if ((this.comments != null) && (this.comments.length > 0)) {
            CommentFacade.getInstance().startDeleteComment(this.comments[(this.comments.length - 1)],
                    this.sourceType, this.context);
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setViewHelper(IBaseListViewHelper helper) {
        this.viewHelper = helper;
    }

    /**
     * Scales both sides by the title font scale, for example a 30 px dimen at scale 1.2 gives 36
     * px. The layout params are changed in place, and no layout is requested here.
     */
    public static void resizeRoundVipIcon(View backIconImageView) {
        if (backIconImageView != null) {
            ViewGroup.LayoutParams layoutParams = backIconImageView.getLayoutParams();
            layoutParams.width = ((int) (DeviceConfig.getDimensionPixelSize2(R.dimen.round_vip_icon_right_size) * TextSizeHelper.getTitleFontScale()));
            layoutParams.height = ((int) (DeviceConfig.getDimensionPixelSize2(R.dimen.round_vip_icon_right_size) * TextSizeHelper.getTitleFontScale()));
        }
    }

    /**
     * Binds the holder's rank text and action icon to the like state; a null holder is ignored.
     */
    public static void bindCommentHolder(Context context, Comment c, CommentViewHolder viewHolder,
                                         int sourceType, Item item, ThemeManager theme) {
        if (viewHolder == null) {
            return;
        }
        TextView up = viewHolder.rankText;
        View mainUp = viewHolder.actionIcon;
        bindLikeState(context, c, up, mainUp, sourceType, item, theme);
    }


    /**
     * Does nothing for sourceType 2 or a null comment. Support "2" hides both views. A non-blank
     * count shows both and prints the formatted count; a formatted empty or "0" hides the text, or
     * prints "1" if the user upvoted. A blank count shows "1" only when upvoted. Colour and icon
     * follow isHadUp.
     */
    public static void bindLikeState(Context context, Comment comment, TextView upText, View mainUp,
                                     int sourceType, Item item, ThemeManager theme) {
        boolean fromAt = 2 == sourceType;

        if ((fromAt) || (comment == null)) {
            return;
        }
        if (theme == null) {
            theme = ThemeManager.getInstance();
        }
        boolean hadUp = comment.isHadUp;

        if ("2".equals(comment.getIsSupport())) {
            setLikeViewsVisible(upText, mainUp, false);
        } else if ((upText != null) && (comment.getAgreeCount().trim().length() > 0)) {

            setLikeViewsVisible(upText, mainUp, true);
            String s = StringUtils.formatCount(comment.getAgreeCount());
            if ((StringUtils.isEmpty((CharSequence) s)) || ("0".equals(s))) {
                if (!hadUp) {
                    upText.setVisibility(View.GONE);
                } else {
                    upText.setText("1");
                }
            } else {
                upText.setText(StringUtils.formatCount(comment.getAgreeCount()));
            }
        } else if ((upText != null) && (hadUp)) {
            setLikeViewsVisible(upText, mainUp, true);
            upText.setText("1");
        } else {
            setLikeViewsVisible(upText, mainUp, false);
        }
        comment.setHadUp(hadUp);
        if (hadUp) {
            theme.setTextColor(context, upText, R.color.comment_up_down_num_color);
            if (mainUp instanceof ImageView) {
                ((ImageView) mainUp).setImageResource(R.drawable.ic_like_selected);
            }
        } else {
            theme.setTextColor(context, upText, com.tencent.R.color.color_646464);

            if ((mainUp instanceof ImageView)) {
                ((ImageView) mainUp).setImageResource(R.drawable.ic_like_unselected);
            }
        }

    }

    /**
     * Like resizeRoundVipIcon but with separate width and height dimens.
     */
    public static void resizeVipIcon(View backIconImageView) {
        if (backIconImageView != null) {
            ViewGroup.LayoutParams layoutParams = backIconImageView.getLayoutParams();
            layoutParams.width = ((int) (DeviceConfig.getDimensionPixelSize2(R.dimen.vip_icon_right_width) * TextSizeHelper.getTitleFontScale()));
            layoutParams.height = ((int) (DeviceConfig.getDimensionPixelSize2(R.dimen.vip_icon_right_height) * TextSizeHelper.getTitleFontScale()));
        }
    }

    /**
     * Opens the writer unless the last comment is non-null and lacks an article ID or a reply ID;
     * a null last comment still goes on to openWriteReply.
     */
    public void openWriteIfValid(boolean canEdit) {
        if ((comments == null) || (comments.length < 1)) {
            return;
        }
        Comment comment = comments[(this.comments.length - 1)];
        GuestInfo guest = UserInfoManager.getGuestInfo();
        if (guest != null) {
            guest.getUserId();
        }
        if ((comment != null) && ((StringUtils.isEmpty((CharSequence) comment.getArticleID()))
                || (StringUtils.isEmpty((CharSequence) comment.getReplyId())))) {
            return;
        }
        openWriteReply();
    }

    public void openWriteReply() {
        openWriteActivity(true);
    }

    /**
     * Closes the location dialog, unlinks the bar and dismisses the popup, printing any error.
     * popupShowing is not reset here; dismissListener resets it 300 ms after a dismiss.
     */
    public void dismissAll() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.upAndTransBar != null) {
            this.upAndTransBar.setCommentListView(null);
            this.upAndTransBar = null;
        }
        if (this.popupWindow != null) {
            try {
                this.popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.popupWindow = null;
        }
    }

    public boolean isValidComments(Comment[] list) {
        if ((list == null) || (list.length == 0)) {
            return false;
        }
        Comment validCheck = list[0];
        return false;
    }

    /**
     * A row whose first comment carries the "_section_title" ID is a header, not a comment; empty
     * or null input counts as not a title.
     */
    public boolean isSectionTitle(Comment[] list) {
        if ((list == null) || (list.length == 0)) {
            return false;
        }
        Comment validCheck = list[0];
        if (validCheck != null && "_section_title".equals(validCheck.getCommentID())) {
            return true;
        }

        return false;

    }

    public void clearPendingReplyId() {
        pendingReplyId = "";
    }

    /**
     * Types accepted by DisplayType.isSpecialType get the richer action set and send item's URL
     * with votes.
     */
    public static boolean canShowActions(int sourceType) {
        return DisplayType.isSpecialType(sourceType);
    }

    public void setDetailPage(boolean isDetailPage) {
        this.detailPage = isDetailPage;
    }

    /**
     * Badge size uses the VIP icon dimens, text size is 8 dp, and all three are scaled by the
     * title font scale. Text and background colours come from the theme.
     */
    public static BadgeDrawable createLandlordIcon(ThemeManager theme, String text) {
        return new BadgeDrawable(text, (int) (DeviceConfig.getDimensionPixelSize2(R.dimen.vip_icon_right_width) * TextSizeHelper.getTitleFontScale()),
                (int) (DeviceConfig.getDimensionPixelSize2(R.dimen.vip_icon_right_height) * TextSizeHelper.getTitleFontScale()),
                DeviceConfig.dpToPx(8) * TextSizeHelper.getTitleFontScale(),
                theme.getColor(Application.getInstance(), R.color.comment_landlord_icon_text),
                theme.getColor(Application.getInstance(), R.color.comment_landlord_icon_back));
    }

    /**
     * Long press on a reply. It stores the view, the reply's position and a one-element comments
     * array, removes the preAddStr prefix from the shown text for copying, and opens the popup. It
     * returns false only when reading the reply view throws; any other view returns true with
     * nothing shown.
     */
    public boolean selectReplyView(View v) {
        clickedView = v;
        fromPicMore = (v.getId() == R.id.comment_pic_more);
        if ((v instanceof ReplyCommentItemView)) {
            try {
                this.position = ((ReplyCommentItemView) v).getReplyCommentView().getPosition();
                Comment c = (Comment) ((ReplyCommentItemView) v).getReplyCommentView().getComment();
                this.comments = new Comment[]{c};
                String text = ((ReplyCommentItemView) v).getReplyCommentView().getText().toString();
                // Example: preAddStr "@x: " with text "@x: hello" copies "hello". The prefix is
                // stripped only when the text starts with it, and replace then removes every
                // occurrence of it.
                if ((c == null) || (TextUtils.isEmpty(c.getPreAddStr())) || (TextUtils.isEmpty(text)) ||
                        (text.indexOf(c.getPreAddStr()) != 0)) {
                    this.contentText = ((ReplyCommentItemView) v).getReplyCommentView().getText().toString();
                } else {
                    this.contentText = text.replace(c.getPreAddStr(), "");
                }
                showCommentPopup();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public void onReplyItemClick(View v) {
        if ((v != null) && (v instanceof ReplyCommentItemView)) {
            ReplyCommentItemView replyItemView = (ReplyCommentItemView) v;
            this.position = replyItemView.getReplyCommentView().getPosition();
            Comment c = (Comment) replyItemView.getReplyCommentView().getComment();
            this.comments = new Comment[]{c};
            String text = replyItemView.getReplyCommentView().getText().toString();
            // Source types other than 0 and 9 open the writer with the stripped text. Types 0 and
            // 9 report comdetail_click and open the reply page, with the half-list flag taken from
            // sourcePage.
            if ((this.sourceType != 0) && (this.sourceType != 9)) {
                if ((c == null) || (TextUtils.isEmpty(c.getPreAddStr())) ||
                        (TextUtils.isEmpty(text)) || (text.indexOf(c.getPreAddStr()) != 0)) {
                    this.contentText = replyItemView.getReplyCommentView().getText().toString();
                } else {
                    this.contentText = text.replace(c.getPreAddStr(), "");
                }
                openWriteReply();
            } else {
                Comment replyComment = CommentHelper.getCommentFromView(v);
                NewsListBossHelper.reportItemEvent("comdetail_click", this.channelId, this.item, null);
                CommentJumpUtil.openCommentReply(this.context, replyComment, this.item, false, false, false,
                        "half_replylist".equals(this.sourcePage), false);
            }
        }
    }

    /**
     * Same preparation as selectReplyView, but it opens the writer instead of the popup; any error
     * ends the call silently.
     */
    public void onReplyItemLongPress(View v) {
        if ((v instanceof ReplyCommentItemView)) {
            try {
                this.position = ((ReplyCommentItemView) v).getReplyCommentView().getPosition();
                Comment c = (Comment) ((ReplyCommentItemView) v).getReplyCommentView().getComment();
                this.comments = new Comment[]{c};
                String text = ((ReplyCommentItemView) v).getReplyCommentView().getText().toString();
                if ((c == null) || (TextUtils.isEmpty(c.getPreAddStr())) ||
                        (TextUtils.isEmpty(text)) || (text.indexOf(c.getPreAddStr()) != 0)) {
                    this.contentText = ((ReplyCommentItemView) v).getReplyCommentView().getText().toString();
                } else {
                    this.contentText = text.replace(c.getPreAddStr(), "");
                }
                openWriteReply();
            } catch (Exception e) {
                return;
            }
        }
    }

    // The names the list screens (comment dialog, reply list, content detail) call these by.

    public void setClickedItemData(int position, Comment[] list, View view) {
        setCommentData(position, list, view);
    }

    public void setCommentsFromView(int position, Comment[] list, View view) {
        setCommentData(position, list, view);
    }

    public void setClickedReplyItemData(int position, Comment comment, View view) {
        setReplyData(position, comment, view);
    }

    public void moreClick(int position, Comment[] list, View clickView) {
        showCommentActions(position, list, clickView);
    }

    public void onMoreClick(int position, Comment[] list, View clickView) {
        showCommentActions(position, list, clickView);
    }

    public void handleItemLongClick(int position, Comment[] list, View clickView) {
        showCommentActions(position, list, clickView);
    }

    public void onItemClick(View v) {
        onReplyItemClick(v);
    }

    public boolean onItemLongClick(View v) {
        return selectReplyView(v);
    }

    /**
     * The two overloads are told apart by holder type: a comment holder goes to setCommentHolder,
     * a reply holder to onReplyHolderClick.
     */
    public void onHolderLongClick(View clickedView, DetailDataHolderFactory.CommentDataHolder c, Item item) {
        setCommentHolder(clickedView, c, item);
    }

    public boolean onHolderLongClick(View clickedView, DetailDataHolderFactory.ReplyDataHolder c, Item item) {
        return onReplyHolderClick(clickedView, c, item);
    }

    public void popWritingCommentWindow(boolean canEdit) {
        openWriteActivity(canEdit);
    }

    public void shareComment() {
        shareCurrentComments();
    }

    public void showOriginalArticle() {
        openArticleComments();
    }

    public void upComment(boolean upvote) {
        toggleVote(upvote);
    }

    public void setChannel(String channelId) {
        setChannelId(channelId);
    }

    public void setCommentType(int sourceType) {
        setSourceType(sourceType);
    }

    public void setListViewHelper(IBaseListViewHelper helper) {
        setViewHelper(helper);
    }

    /**
     * Closes the popup, the dialog and the action bar.
     */
    public void destroy() {
        dismissAll();
    }

    public void reset() {
        dismissAll();
    }

    public static BadgeDrawable createTagDrawable(ThemeManager theme, String text) {
        return createLandlordIcon(theme, text);
    }

    public static void applyVipStyle(View vipIcon) {
        resizeVipIcon(vipIcon);
    }

    public static void applyTagStyle(View tagIcon) {
        resizeRoundVipIcon(tagIcon);
    }

    /**
     * The list adapter of a screen that shows this helper's popup (the comment dialog's list).
     */
    public BaseAdapter listAdapter;

    public void setAdapter(BaseAdapter adapter) {
        this.listAdapter = adapter;
    }

    // What the list presenter last told about the list: the map background's clickability, the
    // searched word, the selected tab and whether the associated keyword shows.
    public boolean mapBgClickable = true;
    public String searchWord = "";
    public int selectedTab;
    public boolean keywordShown;

    public void setMapBgClickable(boolean clickable) {
        this.mapBgClickable = clickable;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void selectTab(int tab) {
        this.selectedTab = tab;
    }

    public void setKeywordId(boolean shown) {
        this.keywordShown = shown;
    }

    public void setAdapterHelper(IBaseListAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    public void setItem(Item item) {
        this.item = item;
        if (this.upAndTransBar != null) {
            this.upAndTransBar.setItem(item);
        }
    }

    // Rows a detail page's bottom list shows besides the comments.
    public int extraItemCount;

    /**
     * Stored only; nothing in this class reads it.
     */
    public void setCount(int count) {
        this.extraItemCount = count;
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    public void setCallback(CommentListCallback callback) {
        this.callback = callback;
    }

    public CommentListCallback getCommentHandler() {
        return callback;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Stores the row with clickedView null and fromPicMore false, then runs onCommentClick.
     * Section-title rows and sourceType 4 are skipped.
     */
    public void showCommentActions(int position, Comment[] list, View clickView) {
        if ((isValidComments(list)) || (isSectionTitle(list)) || (this.sourceType == 4)) {
            return;
        }
        this.position = position;
        this.comments = list;
        this.itemView = clickView;
        this.clickedView = null;
        this.fromPicMore = false;
        onCommentClick();
    }

    /**
     * 有效评论时打开回复输入。
     */
    public void showCommentList(int position, Comment[] list, View clickView) {
        // Unlike showCommentActions, fromPicMore keeps its last value here.
        if ((isValidComments(list)) || (isSectionTitle(list))) {
            return;
        }
        this.position = position;
        this.comments = list;
        this.itemView = clickView;
        this.clickedView = null;
        openWriteIfValid(false);
    }

    /**
     * Works from the stored target. A stored row re-runs onCommentClick; otherwise a clickedView
     * that is a ReplyCommentView is read again and the popup reopens. A clickedView of any other
     * type does nothing.
     */
    public void reshowCommentActions(int position, Comment[] list, View view) {
        if (this.itemView != null) {
            onCommentClick();
        } else if ((this.clickedView != null) && (this.clickedView instanceof ReplyCommentView)) {
            try {
                ReplyCommentView replyView = (ReplyCommentView) this.clickedView;
                this.position = replyView.getPosition();
                Comment c = (Comment) replyView.getComment();
                this.comments = new Comment[]{c};
                String text = replyView.getText().toString();
                if ((c == null) || (TextUtils.isEmpty(c.getPreAddStr())) ||
                        (TextUtils.isEmpty(text)) || (text.indexOf(c.getPreAddStr()) != 0)) {
                    this.contentText = replyView.getText().toString();
                } else {
                    this.contentText = text.replace(c.getPreAddStr(), "");
                }
                showCommentPopup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For the picture-more button, itemView becomes the row root from
     * CommentHelper.getItemRootView, so anchoring and highlight use the whole row. With a null
     * view, fromPicMore keeps its previous value.
     */
    public void setCommentData(int position, Comment[] list, View view) {
        this.position = position;
        this.comments = list;
        if (view != null) {
            this.fromPicMore = (view.getId() == R.id.comment_pic_more);
        }
        this.itemView = view;
        if (this.fromPicMore) {
            this.itemView = CommentHelper.getItemRootView(view);
        }
        this.clickedView = null;
    }

    /**
     * For the picture-more button, clickedView becomes the reply_item_comment_view inside the row
     * root; otherwise it is the given view, and itemView is always cleared.
     */
    public void setReplyData(int position, Comment comment, View view) {
        this.comments = new Comment[]{comment};
        this.position = position;
        if (view != null) {
            this.fromPicMore = (view.getId() == R.id.comment_pic_more);
        }
        this.itemView = null;
        this.clickedView = view;
        if (this.fromPicMore) {
            this.clickedView = CommentHelper.getItemRootView(view).findViewById(R.id.reply_item_comment_view);
        }
    }

    public void setTheme(ThemeManager theme) {
        this.theme = theme;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 按来源类型打开文章页
     */
    public static void openCommentPage(Context context, String sourceId, int type, String channelId, boolean fromDetail) {
        // Maps source type 2 to "my_msg", 1 to "my" and 3 to "user". Any other type shows an
        // invalid-parameter toast and opens nothing.
        String from = null;
        if (type == 2) {
            from = "my_msg";
        } else if (type == 1) {
            from = "my";
        } else if (type == 3) {
            from = "user";
        }
        if (from == null) {
            TipsToast2.getInstance().showLegacyTipsAlt("参数非法");
            return;
        }
        ElraVelUtil.jumpToArticle(context, sourceId, channelId, false, null, from);
    }

    /**
     * Wraps the comment as the only target; any error while opening the writer is swallowed.
     */
    public void openWriteReplyFor(Comment c) {
        try {
            this.comments = new Comment[]{c};
            openWriteReply();
        } catch (Exception e) {
        }
    }

    /**
     * The holder's comment becomes the only target, and the row is handled as a top-level tap.
     */
    public void setCommentHolder(View clickedView, DetailDataHolderFactory.CommentDataHolder c, Item item) {
        this.comments = new Comment[]{c.getComment()};
        this.itemView = clickedView;
        this.clickedView = null;
        this.fromPicMore = false;
        this.item = item;
        onCommentClick();
    }

    /**
     * Only a CommentContent view prepares copy text and opens the popup. The result is false only
     * when that preparation throws.
     */
    public boolean onReplyHolderClick(View clickedView, DetailDataHolderFactory.ReplyDataHolder c, Item item) {
        this.clickedView = clickedView;
        this.fromPicMore = (clickedView.getId() == R.id.comment_pic_more);
        this.item = item;
        if ((clickedView instanceof CommentContent)) {
            try {
                this.comments = new Comment[]{c.getComment()};
                String text = ((CommentContent) clickedView).getContentText();
                Comment comment = c.getComment();
                if ((comment == null) || (TextUtils.isEmpty(comment.getPreAddStr())) ||
                        (TextUtils.isEmpty(text)) || (text.indexOf(comment.getPreAddStr()) != 0)) {
                    this.contentText = ((CommentContent) clickedView).getContentText();
                } else {
                    this.contentText = text.replace(comment.getPreAddStr(), "");
                }
                showCommentPopup();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both the article title and the URL must be non-empty; c itself must not be null.
     */
    public static boolean hasArticleLink(Comment c) {
        return (!TextUtils.isEmpty(c.getArticleTitle())) && (!TextUtils.isEmpty(c.getUrl()));
    }

    /**
     * Votes are allowed only for a non-null item whose forbidCommentUpDown is 0.
     */
    public static boolean isVoteAllowed(Item item) {
        return (item != null) && (item.forbidCommentUpDown == 0);
    }

    /**
     * @param c     comment item
     * @param owner owner item user
     * @return true if action to delete comment is enabled
     */
    private boolean isOwnComment(Comment c, GuestInfo owner) {
        // True only for sourceType 1 when the comment's media ID is set and not "0"; owner is only
        // checked for null.
        boolean isDeleteEnable = false;

        if ((c == null) || (owner == null)) {
            return isDeleteEnable;
        }
        if ((sourceType == 1) &&
                (c.getMediaID() != null) && (!c.getMediaID().trim().equals("")) &&
                (!c.getMediaID().trim().equals("0"))) {

            isDeleteEnable = true;
        }
        return isDeleteEnable;
    }

    private boolean isOwnComment(Comment c, UserInfo owner) {
        // Same rule as the GuestInfo overload, for a UserInfo owner.
        boolean isDeleteEnable = false;

        if ((c == null) || (owner == null)) {
            return isDeleteEnable;
        }
        if ((sourceType == 1) &&
                (c.getMediaID() != null) && (!c.getMediaID().trim().equals("")) && (!c.getMediaID().trim().equals("0"))) {
            isDeleteEnable = true;
        }
        return isDeleteEnable;
    }

    /**
     * True when the main account is available and its trimmed media ID equals item's trimmed
     * channel ID, both non-empty; for example " 123 " and "123" match.
     */
    private boolean isItemOwner(UserInfo user) {
        boolean isArticleOwner = false;
        if ((this.item == null) || (user == null)) {
            return isArticleOwner;
        }
        if ((!user.isMainAvailable()) ||
                (this.item.getChlid() == null)) {
            return isArticleOwner;
        }
        String userQQMediaId = "";
        if (user.getQQMediaID() == null) {
            userQQMediaId = "";
        } else {
            userQQMediaId = user.getQQMediaID().trim();
        }
        String articleQQMediaId = "";
        if (this.item.getChlid() == null) {
            articleQQMediaId = "";
        } else {
            articleQQMediaId = this.item.getChlid().trim();
        }
        if ((!userQQMediaId.equals("")) && (!articleQQMediaId.equals("")) && (userQQMediaId.equals(articleQQMediaId))) {
            isArticleOwner = true;
        }
        return isArticleOwner;
    }

    /**
     * Screen hooks. In this class message 3 means set-top failed, 5 means cancel-top failed, and
     * 300 (sent after 1500 ms) asks for a location retry. getTopCount is compared with the limit
     * of 20.
     */
    public interface CommentListCallback {
        public void sendEmptyMessage(int what);

        public void sendDelayedMessage(int what, long delay);

        public int getTopCount();

        public void onSpecialCommentClick();

        public void onTopStateChanged(Comment[] comment, boolean setTop);

        public void onLocationReady();
    }

    /**
     * Hidden views stay INVISIBLE, not GONE, so the row keeps its layout space; null views are
     * skipped.
     */
    public static void setLikeViewsVisible(View upText, View mainUp, boolean isVisible) {
        if (!isVisible) {
            if (upText != null) {
                upText.setVisibility(View.INVISIBLE);
            }
            if (mainUp != null) {
                mainUp.setVisibility(View.INVISIBLE);
            }
        } else {
            if (upText != null) {
                upText.setVisibility(View.VISIBLE);
            }
            if (mainUp != null) {
                mainUp.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * True when any group's special item type is 0; a null or empty list gives false.
     */
    public static boolean hasZeroCommentGroup(List<Comment[]> groups) {
        if (CollectionUtils2.isEmpty(groups)) {
            return false;
        }
        for (Comment[] tmpGroup : groups) {
            if (CommentHelper.getSpecialItemType(tmpGroup) == 0) {
                return true;
            }
        }
        return false;
    }
    public static boolean canShowShareAction(Item item,Comment comment){
        // Type-5 comments, the ones still being published, never share.
        if(comment.getCommentType()==5){//在线数据，发表中不可分享
            return false;
        }

        // Sharing needs an article link on the comment or a URL on item. A WeiBo item without a
        // share URL is refused, and CommentHelper.isShareEnabled must also agree.
        if(hasArticleLink(comment) ||
                (item!=null && !TextUtils.isEmpty(item.getUrl()))){
            if(item!=null&&item.isWeiBo()&&TextUtils.isEmpty(item.getShareUrl())){//微博文章无share_url的时候不显示分享按钮
                return false;
            }
            if(!CommentHelper.isShareEnabled(comment)){
                return false;

            }
            return true;
        }
        return false;
    }

    public void refreshCommentsOrReply(int position, Comment[] list, View view) {
        reshowCommentActions(position, list, view);
    }

    public void setSingleComment(int position, Comment comment, View view) {
        setReplyData(position, comment, view);
    }

    public void onCommentViewClick(View v) {
        onItemClick(v);
    }

    public void showCommentMenu(int position, Comment[] list, View clickView) {
        showCommentActions(position, list, clickView);
    }

    public void onCommentTouched(int position, Comment[] list, View view) {
        setCommentData(position, list, view);
    }

    public boolean handleLongClick(View v) {
        return selectReplyView(v);
    }

    /**
     * The position of the comment the next action (reply, report, share) goes to.
     */
    public void notifyPosition(int position) {
        this.position = position;
    }
}
