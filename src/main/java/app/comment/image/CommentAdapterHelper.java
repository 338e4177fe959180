/*
 * Turns touches on the parts of a comment row into actions: opening author, media or web profile
 * pages, reply screens and the original article, plus mode-keyed report events. onTouchComment is
 * the single entry point. On ACTION_DOWN it records the touch point and sets press feedback. On
 * ACTION_UP it dispatches by view id to the listener, the page openers and the reporters. Moves
 * and other actions clear the feedback through resetBackgroundDelayed. The static helpers build
 * the reply-list Intent from a Comment and either start it or post it on the sticky event bus.
 */
package app.comment.image;

import app.netutil.CommentVoteGuard;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.CommentDialogActivity;
import com.tencent.news.module.comment.ReplyContentListActivity;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.comment.state.ReplyIntentHolder;
import app.list.item.MediaDataHelper;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.boss.report.CommentReporter;
import app.report2.BossReport;
import app.report2.NewsListBossHelper;
import app.user.session.UserInfoManager;
import app.util.ClickUtils;
import app.util.QqUrls;
import tips.toast.TipsToast2;

/**
 * Holds per-adapter state that the touch handler reads on every event: context, listener, mode,
 * item, channel, the last down point and the icon-tap deadline.
 */
public class CommentAdapterHelper {
    public static final String logTag = "CommentAdapterHelper";
    public Context context;
    /**
     * Set together with item by setItem and only passed to the reply-button report, so both stay
     * null until setItem is called.
     */
    public String channel;
    public Item item;
    /**
     * May be null; every callback goes through a null check, so touches that need the listener do
     * nothing until setListener is called.
     */
    public CommentActionListener listener;
    /**
     * Picks the report event names: 0, 4, 5 and 6 share the list events, 1 and 2 have their own,
     * and 3 or any other value sends none. It also picks the channel passed to author pages. Mode
     * 2 changes the user-icon touch rules.
     */
    public int mode;
    public String source;
    // taps on the user icon are ignored until this time has passed
    public long lastClickTime = 0;
    /**
     * Recorded on each ACTION_DOWN and compared on ACTION_MOVE to decide when press feedback must
     * be dropped.
     */
    public float downX;
    public float downY;
    /**
     * Read once, when the class loads, from the application context, so every instance shares the
     * same scaled pixel distance.
     */
    public static final float touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    /**
     * Built once per instance and wrapped by ClickUtils.singleTriggerProxy with a 1000 argument.
     * The wrapped body asks the listener to show the original article.
     */
    public Runnable showOriginalRunnable = ClickUtils.singleTriggerProxy(new Runnable() {
        @Override
        public void run() {
            if (CommentAdapterHelper.this.listener != null) {
                CommentAdapterHelper.this.listener.showOriginalArticle();
            }
        }
    }, "run", "null", 1000);

    /**
     * Implemented by the host screen. This class only calls these methods and never reads anything
     * back from them.
     */
    public interface CommentActionListener {
        void moreClick(int i, Comment[] commentArr, View view);

        void onCommentAction(String str, String str2, int i);

        void popWritingCommentWindow();

        void setClickedReplyItemData(int i, Comment comment, View view);

        void shareComment();

        void showOriginalArticle();

        void upComment();
    }

    /**
     * Only context, mode and source are set here. The listener, item, channel and comment handler
     * need their setters before the touches that use them can act.
     */
    public CommentAdapterHelper(Context context, int mode, String source) {
        this.context = context;
        this.mode = mode;
        this.source = source;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    // The list host's callback (messages, top count, special clicks), passed on by the adapter.
    public CommentListHelper.CommentListCallback commentHandler;

    public void setCommentHandler(CommentListHelper.CommentListCallback commentHandler) {
        this.commentHandler = commentHandler;
    }

    public void setItem(Item item, String channel) {
        this.item = item;
        this.channel = channel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Also reached through onItemTouched. It does nothing while no listener is set.
     */
    public void notifyClickedReplyItem(int position, Comment comment, View view) {
        if (this.listener != null) {
            this.listener.setClickedReplyItemData(position, comment, view);
        }
    }

    public void notifyCommentAction(String type, String url, int index) {
        if (this.listener != null) {
            this.listener.onCommentAction(type, url, index);
        }
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Opens the reply list with isMsg false, so the Intent's orig_id is the comment's rootid.
     */
    public void onReplyClicked(Comment comment) {
        openCommentDetail(this.context, comment);
    }

    public static void openCommentDetail(Context context, Comment comment) {
        startCommentDetail(context, comment, false);
    }

    /**
     * Does nothing if context or comment is null. Otherwise it picks the guest page or the media
     * page from the comment's media IDs.
     */
    public static void openCommentAuthor(Context context, Comment comment, String comment_from) {
        if (context != null) {
            if (comment != null) {
                // The guest page is used only when the media ID is null, empty or "0" and the
                // sys-info media ID is also empty. For example, a media ID of "0" with an empty
                // sys-info ID opens the guest page for comment.userId, while a media ID of "0"
                // with a sys-info ID of "123" goes to openMediaPage.
                if ((comment.getMediaID() == null || comment.getMediaID().equals("") || comment.getMediaID().equals("0")) && TextUtils.isEmpty(comment.getSysInfoMediaId())) {
                    GuestInfo guestInfo = new GuestInfo();
                    guestInfo.setUserId(comment.userId);
                    MediaDataHelper.openGuest(context, guestInfo, "", "", null);
                    return;
                }
                openMediaPage(context, comment, comment_from);
            }
        }
    }

    /**
     * Used for comments whose cattr is "w_tx". It does nothing when isSupport, trimmed, is "1".
     * Otherwise it tries the media page, then the comment's web profile, and finally shows a
     * toast.
     */
    private void openWeiboProfile(Comment comment) {
        if (comment.getIsSupport() == null || !comment.getIsSupport().trim().equals("1")) {
            if (comment.getMediaID() != null && !comment.getMediaID().equals("") && !comment.getMediaID().equals("0")) {
                openMediaPage(this.context, comment, MediaDataHelper.getCommentChannel(this.mode));
            } else if (comment.isOpenMb()) {
                String usr_page = comment.getMb_usr_page();
                if (TextUtils.isEmpty(usr_page)) {
                    // An empty profile URL falls back to a URL built from the comment's char name
                    // by QqUrls.
                    usr_page = QqUrls.fetchGuestHome(comment.getChar_name());
                }
                WebBrowserIntent intent = new WebBrowserIntent.Builder(this.context).url(usr_page).titleBarTitle("腾讯微博").needRefresh(false).shareSupported(false).build();
                this.context.startActivity(intent);
            } else {
                TipsToast2.getInstance().showLegacyTipsAlt("该用户尚未开通微博");
            }
        }
    }

    /**
     * Fills a CpInfo from the comment and opens it through MediaDataHelper.openCp. It is marked
     * empty and tagged with an "otherTab" open-from value.
     */
    public static void openMediaPage(Context context, Comment comment, String comment_from) {
        if (context != null) {
            CpInfo mediaInfo = new CpInfo();
            // The sys-info media ID wins. The plain media ID is used only when that one is empty.
            String chlid = comment.getSysInfoMediaId();
            if (TextUtils.isEmpty(chlid)) {
                chlid = comment.getMediaID();
            }
            mediaInfo.setChlid(chlid);
            // The display name comes from the microblog nickname when isOpenMb is set, and from
            // the normal nick otherwise.
            if (comment.isOpenMb()) {
                mediaInfo.setChlname(comment.getMb_nick_name());
            } else {
                mediaInfo.setChlname(comment.getNick());
            }
            mediaInfo.setIcon(comment.getHeadUrl());
            mediaInfo.setUin(comment.getUin());
            mediaInfo.setEmpty(true);
            Bundle bundle = new Bundle();
            bundle.putString("RSS_MEDIA_OPEN_FROM", "otherTab");
            MediaDataHelper.openCp(context, mediaInfo, "", comment_from, bundle);
        }
    }

    /**
     * Delegates to CommentVoteGuard with the current user's info. When this returns true, the name
     * and tag touches are not handled, and neither is the user-icon down event outside mode 2.
     */
    public static boolean isCommentAllowed(Comment comment) {
        return CommentVoteGuard.isCommentOwner(comment, UserInfoManager.getUserInfo());
    }

    /**
     * Sends one event per name tap, chosen by mode. Mode 3 and unknown modes send nothing.
     */
    private void reportNameClick() {
        switch (this.mode) {
            case 0:
            case 4:
            case 5:
            case 6:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_name_btn");
                return;
            case 1:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_name_btn");
                return;
            case 2:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_name_btn");
                return;
            case 3:
            default:
                return;
        }
    }

    /**
     * Passes isMsg into the needIcon slot, which becomes first_cmt_show_org_link. orig_id
     * therefore stays rootid.
     */
    public static void startReplyList(Context context, Comment comment, boolean isMsg) {
        if (comment != null) {
            context.startActivity(createReplyIntent(context, comment, null, false, isMsg, false, false));
        }
    }

    /**
     * Passes isMsg into the useMsgActivity slot, so a true value puts reply_id into orig_id
     * instead of rootid. A null comment starts nothing.
     */
    public static void startCommentDetail(Context context, Comment comment, boolean isMsg) {
        if (comment != null) {
            context.startActivity(createReplyIntent(context, comment, null, isMsg, false, false, false));
        }
    }

    /**
     * Undoes the press feedback that ACTION_DOWN set, on the UI thread after milliSec. The user
     * icon clears its clicked flag, and the name and tag views go back to a transparent
     * background. Other ids and other view classes are left as they are.
     */
    private void resetBackgroundDelayed(final View view, final int id, long milliSec) {
        Application application = Application.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.comment_user_icon:
                        if (view instanceof AsyncImageBroderView) {
                            ((AsyncImageBroderView) view).setClicked(false);
                            return;
                        }
                        return;
                    case R.id.comment_user_name:
                    case R.id.reply_item_comment_user_name:
                    case R.id.reply_item_comment_user_name_two:
                        // Colour 0 is fully transparent, which clears the highlight colour set on
                        // ACTION_DOWN.
                        view.setBackgroundColor(0);
                        return;
                    case R.id.tags_info_layout:
                        view.setBackgroundColor(0);
                        return;
                    default:
                        return;
                }
            }
        };
        application.runOnUIThreadDelay(runnable, milliSec);
    }

    /**
     * Same as launchReplyActivity with isCommentGuest false.
     */
    public static void startReplyActivity(Context context, Comment comment, Item item, boolean useMsgActivity, boolean needIcon, boolean isCommentUp, boolean startUsingSticky, boolean shouldShowOriginalArticle) {
        launchReplyActivity(context, comment, item, useMsgActivity, needIcon, isCommentUp, startUsingSticky, shouldShowOriginalArticle, false);
    }

    public static void launchReplyActivity(Context context, Comment comment, Item item, boolean useMsgActivity, boolean needIcon, boolean isCommentUp, boolean startUsingSticky, boolean shouldShowOriginalArticle, boolean isCommentGuest) {
        Intent jumpIntent = createReplyIntent(context, comment, item, useMsgActivity, needIcon, isCommentUp, shouldShowOriginalArticle, isCommentGuest);
        // In sticky mode the Intent is not started here. It is wrapped in a ReplyIntentHolder and
        // posted on StickyEventBus for whoever receives it.
        if (startUsingSticky) {
            ReplyIntentHolder intentHolder = new ReplyIntentHolder();
            intentHolder.intent = jumpIntent;
            StickyEventBus.getInstance().post(intentHolder);
            return;
        }
        // Any exception from startActivity is caught and dropped, so this method always returns
        // normally.
        try {
            context.startActivity(jumpIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Shorthand for the full builder with isCommentGuest false.
     */
    public static Intent createReplyIntent(Context context, Comment comment, Item item, boolean useMsgActivity, boolean needIcon, boolean isCommentUp, boolean shouldShowOriginalArticle) {
        return createReplyIntent(context, comment, item, useMsgActivity, needIcon, isCommentUp, shouldShowOriginalArticle, false);
    }

    /**
     * comment must be non-null, because its fields are read immediately. Only the Item may be
     * null.
     */
    public static Intent createReplyIntent(Context top_back, Comment comment, Item item, boolean useMsgActivity, boolean needIcon, boolean isCommentUp, boolean shouldShowOriginalArticle, boolean isCommentGuest) {
        // reply_num is the larger of the shown reply count and the loaded reply list size. For
        // example, showreplyNum 3 with 5 loaded replies gives 5, and showreplyNum 8 with 5 loaded
        // gives 8.
        int t_reply_num = comment.showreplyNum();
        if (comment.showreplyNum() <= comment.getReplyList().size()) {
            t_reply_num = comment.getReplyList().size();
        }
        Intent i = new Intent(top_back, ReplyContentListActivity.class);
        i.putExtra("cp_chilid", comment.getArticle_media_id());
        i.putExtra("article_id", comment.article_id);
        i.putExtra("comment_id", comment.commentid);
        // Opened from a message screen, the root of the list is the reply_id; otherwise it is the
        // comment's rootid.
        i.putExtra("orig_id", useMsgActivity ? comment.reply_id : comment.rootid);
        i.putExtra("reply_num", t_reply_num);
        i.putExtra("reply_id", comment.reply_id);
        i.putExtra("first_cmt_show_org_link", needIcon);
        i.putExtra("first_cmt_show_org_img", isCommentGuest);
        i.putExtra("show_comment_writing_ui", isCommentUp);
        i.putExtra("shouldShowOriginalArticle", shouldShowOriginalArticle);
        // Without an Item, one is built from the comment's article title, ID, comment ID, URL and
        // up/down flag, so the reply screen always gets an Item.
        if (item == null) {
            item = new Item();
            item.setTitle(comment.getArticleTitle());
            item.setId(comment.getArticleID());
            item.setCommentid(comment.getCommentID());
            item.setUrl(comment.getUrl());
            item.forbidCommentUpDown = comment.forbidCommentUpDown;
        }
        // The cast requires Item to implement Parcelable; otherwise it throws ClassCastException.
        i.putExtra("com.tencent.news.write", (Parcelable) item);
        return i;
    }

    /**
     * Adds the same ID and count extras as createReplyIntent to an existing Intent, without the
     * display flags or the Item. A null Intent or comment is returned unchanged.
     */
    public static Intent putReplyExtras(Intent intent, Comment comment, boolean isInFromMyMsgActivity) {
        if (intent != null && comment != null) {
            int t_reply_num = comment.showreplyNum();
            if (comment.showreplyNum() <= comment.getReplyList().size()) {
                t_reply_num = comment.getReplyList().size();
            }
            intent.putExtra("cp_chilid", comment.getArticle_media_id());
            intent.putExtra("article_id", comment.article_id);
            intent.putExtra("comment_id", comment.commentid);
            intent.putExtra("orig_id", isInFromMyMsgActivity ? comment.reply_id : comment.rootid);
            intent.putExtra("reply_num", t_reply_num);
            intent.putExtra("reply_id", comment.reply_id);
        }
        return intent;
    }

    /**
     * Returns true when the event is consumed. On DOWN, true is returned only for views whose
     * later UP is handled here. Move and other actions always return false.
     */
    public boolean onTouchComment(int commentIndex, View view, MotionEvent event, Comment comment) {
        int id = view.getId();
        // Action 1 is MotionEvent.ACTION_UP. Here the tap is dispatched by view id.
        if (event.getAction() == 1) {
            switch (id) {
                case R.id.bottom_share_icon:
                    if (this.listener != null) {
                        this.listener.shareComment();
                        break;
                    }
                    break;
                case R.id.bottom_commend_icon:
                    if (this.listener != null) {
                        this.listener.popWritingCommentWindow();
                        break;
                    }
                    break;
                case R.id.comment_goto_dialog:
                    this.context.startActivity(CommentDialogActivity.getGotoCommentDialogIntent(this.context, comment, false));
                    break;
                case R.id.comment_reply_button:
                    if (this.listener != null) {
                        this.listener.popWritingCommentWindow();
                        BossReport.reportCommentReplyButtonClick(this.mode);
                        NewsListBossHelper.report("comment_reply_click", this.channel, this.item, null);
                        break;
                    }
                    break;
                case R.id.comment_pic_more:
                    if (this.listener != null) {
                        this.listener.moreClick(commentIndex, new Comment[]{comment}, view);
                        break;
                    }
                    break;
                case R.id.up_icon_area:
                case R.id.up_icon:
                case R.id.reply_up_icon_area:
                case R.id.reply_up_icon:
                case R.id.reply_item_up_icon:
                    // Up-voting is skipped when the reply ID is "cantbeup", when isSupport is "2"
                    // or when no listener is set. In each of these cases the event is still
                    // consumed.
                    if (!comment.getReplyId().equals("cantbeup") && !"2".equals(comment.getIsSupport()) && this.listener != null) {
                        reportUpClick(view, comment);
                        this.listener.upComment();
                        break;
                    }
                    break;
                case R.id.comment_user_name:
                case R.id.reply_item_comment_user_name:
                case R.id.reply_item_comment_user_name_two:
                case R.id.tags_info_layout:
                    // Name taps are handled only when isSupport is not "1", "2" or "5" and
                    // isCommentAllowed is false. Otherwise false is returned and the view keeps
                    // the event.
                    if (!TextUtils.equals("1", comment.getIsSupport()) && !TextUtils.equals("2", comment.getIsSupport()) && !isCommentAllowed(comment) && !TextUtils.equals("5", comment.getIsSupport())) {
                        reportNameClick();
                        if (!comment.getCattr().equals("w_tx")) {
                            openCommentAuthor(this.context, comment, MediaDataHelper.getCommentChannel(this.mode));
                        } else {
                            openWeiboProfile(comment);
                        }
                        // The 120 ms delay keeps the pressed look visible briefly after the new
                        // page is started.
                        resetBackgroundDelayed(view, id, 120L);
                        break;
                    } else {
                        return false;
                    }
                case R.id.comment_user_icon:
                    // In mode 2 the icon opens the author page whatever the isSupport value is. In
                    // other modes, isSupport "1", "2" or "5" leaves the tap unhandled.
                    if (this.mode == 2 || !TextUtils.equals("1", comment.getIsSupport()) && !TextUtils.equals("2", comment.getIsSupport()) && !TextUtils.equals("5", comment.getIsSupport())) {
                        if (System.currentTimeMillis() > this.lastClickTime) {
                            // The deadline is set 400 ms ahead. A tap at t=1000 sets it to 1400,
                            // so a second tap at t=1300 is consumed without action and one at
                            // t=1500 opens again.
                            this.lastClickTime = System.currentTimeMillis() + 400;
                            reportHeaderClick(this.mode);
                            if (!comment.getCattr().equals("w_tx")) {
                                openCommentAuthor(this.context, comment, MediaDataHelper.getCommentChannel(this.mode));
                            } else {
                                openWeiboProfile(comment);
                            }
                            resetBackgroundDelayed(view, id, 120L);
                            break;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                case R.id.article_layout:
                case R.id.detail_article:
                    // Goes through the proxied runnable rather than calling the listener directly.
                    // Comments of message type 6 also send a question-invite report.
                    this.showOriginalRunnable.run();
                    if (CommentHelper.isMsgType6(comment)) {
                        BossReport.reportQaInviteNotifyClick(comment);
                        break;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        } else if (event.getAction() == 0) {
            this.downX = event.getX();
            this.downY = event.getY();
            switch (id) {
                case R.id.my_msg_item_main:
                case R.id.comment_address:
                case R.id.comment_goto_dialog:
                case R.id.comment_reply_button:
                case R.id.comment_pic_more:
                case R.id.up_icon_area:
                case R.id.up_icon:
                case R.id.reply_up_icon_area:
                case R.id.reply_up_icon:
                case R.id.reply_item_up_icon:
                case R.id.bottom_commend_icon:
                case R.id.bottom_share_icon:
                case R.id.article_layout:
                case R.id.detail_article:
                    // These views give no press feedback. Returning true only claims the event so
                    // that their UP is handled above.
                    return true;
                case R.id.comment_user_icon:
                    // In mode 2 the icon is claimed without any press feedback. Other modes apply
                    // the same isSupport and isCommentAllowed test as the name views before
                    // marking the icon clicked.
                    if (this.mode != 2) {
                        if (!TextUtils.equals("1", comment.getIsSupport()) && !TextUtils.equals("2", comment.getIsSupport()) && !isCommentAllowed(comment) && !TextUtils.equals("5", comment.getIsSupport())) {
                            if (view instanceof AsyncImageBroderView) {
                                ((AsyncImageBroderView) view).setClicked(true);
                                break;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                    break;
                case R.id.comment_user_name:
                case R.id.reply_item_comment_user_name:
                case R.id.reply_item_comment_user_name_two:
                case R.id.tags_info_layout:
                    if (!TextUtils.equals("1", comment.getIsSupport()) && !TextUtils.equals("2", comment.getIsSupport()) && !isCommentAllowed(comment) && !TextUtils.equals("5", comment.getIsSupport())) {
                        // Highlights the name or tag view until resetBackgroundDelayed clears it
                        // on UP, move or cancel.
                        view.setBackgroundColor(this.context.getResources().getColor(R.color.user_name_onclick_color));
                        break;
                    } else {
                        return false;
                    }
                default:
                    return false;
            }
            return true;
        } else if (event.getAction() == 2) {
            // Action 2 is ACTION_MOVE. When x or y has grown by more than touchSlop since DOWN,
            // the feedback is cleared at once; with a slop of 8, downX 100 and x 110, the
            // difference of 10 triggers it.
            if (event.getX() - this.downX > touchSlop || event.getY() - this.downY > touchSlop) {
                resetBackgroundDelayed(view, id, 0L);
            }
        } else {
            // Any other action, such as cancel, clears the feedback immediately.
            resetBackgroundDelayed(view, id, 0L);
        }
        return false;
    }

    /**
     * Modes 1 and 2 send only their own event. Modes 0, 4, 5 and 6 fall through to a vote report
     * through CommentReporter (when comment is non-null) plus the list event. Mode 3 and unknown
     * modes send nothing.
     */
    private void reportUpClick(View view, Comment comment) {
        switch (this.mode) {
            case 1:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_up_one_comment_btn");
                return;
            case 2:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_up_one_comment_btn");
                return;
            case 3:
            default:
                return;
            case 0:
            case 4:
            case 5:
            case 6:
                break;
        }
        if (comment != null) {
            CommentReporter.reportCommentVote(view.getContext(), comment);
        }
        CommonParams.reportEventNoPropsForced(this.context, "boss_comment_list_click_up_one_comment_btn");
    }

    /**
     * Static so that other screens can send the same header-tap event by mode. Mode 3 and unknown
     * modes send nothing.
     */
    public static void reportHeaderClick(int mode) {
        switch (mode) {
            case 0:
            case 4:
            case 5:
            case 6:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_comment_list_click_header_btn");
                return;
            case 1:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_comment_click_header_btn");
                return;
            case 2:
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_at_comment_click_header_btn");
                return;
            case 3:
            default:
                return;
        }
    }

    /**
     * The comment's media page, opened from the comment detail or from a list.
     */
    public static void openMediaPage(Context context, Comment comment, boolean fromCommentDetail) {
        // Maps fromCommentDetail true to the channel for mode 1 and false to the channel for mode
        // 0.
        openMediaPage(context, comment, MediaDataHelper.getCommentChannel(fromCommentDetail ? 1 : 0));
    }

    /**
     * Alias for notifyClickedReplyItem. It does nothing without a listener.
     */
    public void onItemTouched(int position, Comment comment, View view) {
        notifyClickedReplyItem(position, comment, view);
    }

    /**
     * Alias for onTouchComment with the same return rules.
     */
    public boolean handleTouch(int commentIndex, View view, MotionEvent event, Comment comment) {
        return onTouchComment(commentIndex, view, event, comment);
    }
}
