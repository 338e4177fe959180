/*
 * Renders one highlighted comment as colored nickname plus reply text, with an optional like area.
 * setData stores the comment and its context and then calls refreshView; applyTheme and
 * updateAgreeCount re-render through the same method. A like tap goes through onUpClick, which
 * stops on an existing like or no network, may start a login whose success retries the tap after a
 * delay, and otherwise sends a request with this view as its callback. A successful response runs
 * praiseComment, which raises the count locally, saves the like, updates the icon and notifies the
 * outer listener. A touch-up over the nickname area opens the commenter's page instead of reaching
 * the children.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.view.EmojiCustomEllipsizeTextView;
import com.tencent.renews.network.base.command.HttpCode;

import app.prefs.CommentUpDownStore;
import app.prefs.RedPacketPrefs;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.news.request.NewsRequestFactory;
import app.comment.image.CommentLikeHelper;
import app.comment.image.CommentViewHelper;
import app.comment.image.ThumbUpHelper;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.report2.NewsListBossHelper;
import app.list.item.MediaDataHelper;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;

/**
 * 优质评论
 *
 */
public class WelmeMexDetailNiceCommentView extends FrameLayout implements View.OnClickListener, HttpCallback {
    public static final String TAG = "WelmeMexDetailNiceCommentView";
    /**
     * 评论实体
     */
    public Comment comment;
    /**
     * 用户点赞区域
     */
    public ViewGroup upArea;
    public IconFontView upIcon;
    public TextView upNum;
    /**
     * 优质评论的文字
     */
    public EmojiCustomEllipsizeTextView contentView;
    public ViewGroup niceCommentRoot;
    /**
     * 隐藏点赞区域
     */
    public boolean hideUpArea;
    /**
     * 用户点击区域
     */
    public int touchHeight = DeviceConfig.dpToPx(35);

    public String channelId;
    public Item item;
    /**
     * Called with a null view after a successful like, so implementations must not use the view
     * argument.
     */
    public OnClickListener clickListener;

    public WelmeMexDetailNiceCommentView(Context context) {
        super(context);
        initViews();
    }

    public WelmeMexDetailNiceCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WelmeMexDetailNiceCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WelmeMexDetailNiceCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initListener() {
        // The area and the icon both route to the same like handler in onClick.
        ViewUtils.setClickListener(upArea, this);
        ViewUtils.setClickListener(upIcon, this);
    }

    private void initViews() {
        // Attaches the layout to this view. The lookups below assume its ids exist, since
        // refreshView and the like path use upArea and upNum unguarded.
        LayoutInflater.from(getContext()).inflate(R.layout.video_details_bottom_nice_comment, this, true);
        niceCommentRoot=(ViewGroup)findViewById(R.id.nice_comment_root);
        upArea = (ViewGroup) findViewById(R.id.upArea);
        upNum = (TextView) findViewById(R.id.upNum);
        upIcon = (IconFontView) findViewById(R.id.upIcon);
        contentView = (EmojiCustomEllipsizeTextView) findViewById(R.id.comment_content_nice);
        initListener();
    }

    public void applyTheme() {
        refreshView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is checked, and only while the like area is shown. Down and move events
        // still go to the children.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_UP && !hideUpArea) {
            // Example: with a nickname hit width of 70 dp, an up event at x 40 dp and y 20 dp
            // (below the 35 dp band) opens the page and is consumed.
            int nickLength = getNickWidth();
            if (ev.getX() < nickLength && ev.getY() < touchHeight) {
                // 点击昵称区域打开用户主页
                openGuestPage();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Taps inside the debounce window skip the like but are still reported below.
        if (!DeviceConfig.isWithinDebounce()) {
            switch (v.getId()) {
                case R.id.upArea:
                case R.id.upIcon:
                    onUpClick(upIcon);
                    break;
                default:
                    break;
            }
        }
        ClickReporter.getInstance().report(v);
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpReq, Object rspObj) {
        if(httpReq==null){
            return;
        }
        // Only the like request's tag triggers the local count update. Responses with other tags
        // are ignored.
        if (HttpTagDispatch.HttpTag.UP_ONE_COMMENT.equals(httpReq.getTag())) {
            praiseComment();
        }
    }

    public void setData(Comment comment, boolean hideArea, String channelId, Item item, OnClickListener clickListener) {
        this.comment = comment;
        this.hideUpArea = hideArea;
        this.channelId=channelId;
        this.item = item;
        this.clickListener=clickListener;
        refreshView();
    }

    private void refreshView() {
        // Nothing renders until setData has supplied a comment and the layout views exist.
        if (niceCommentRoot == null || contentView == null || comment == null) {
            return;
        }
        String nick = getNickWithColon();
        String reply = comment.getReplyContent();
        if (reply == null) {
            reply = "";
        }

        int nickColor = Color.parseColor("#222222");
        int contentColor = Color.parseColor("#848E98");
        boolean hasPic = comment.isHasPic();
        // A debug build with the red-packet debug flag on forces the picture marker even when the
        // comment has no picture.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            hasPic = true;
        }
        // The nickname with its colon is tinted nickColor and the rest gets contentColor. When
        // there is a picture, the marker is appended to the text and also set as the custom
        // ellipsis string; otherwise the ellipsis is empty.
        CharSequence sp = StringUtils.createColoredText(hasPic ? reply + "[图片]" : reply, nick, nickColor);
        contentView.setCustomEllipsize(hasPic ? "[图片]" : "");
        contentView.setText(sp);
        contentView.setTextColor(contentColor);
        //点赞
        if (!hideUpArea) {
            upArea.setVisibility(View.VISIBLE);
            // Icon and count state come from the comment through the helper on every render.
            CommentLikeHelper.bindCommentLike(upIcon, upNum, comment, getContext());
        } else {
            upArea.setVisibility(View.GONE);
        }
    }

    private void onUpClick(IconFontView icon) {
        if (icon == null || comment == null) {
            return;
        }

        // A comment already liked under the current user's cache key makes the tap a silent no-op.
        if (CommentUpDownStore.isUpComment(comment.getCommentID(), comment.getReplyId(), UserInfoManager.getUserInfo().getUserCacheKey())) {
            return;
        }

        // When offline, the tap only shows a toast and sends nothing.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(getContext().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        // When login is required, the like waits; WeakLoginListener retries it after a successful
        // login.
        if (CommentViewHelper.shouldShowLoginForUp()) {
            startLogin();
            return;
        }
        sendUpRequest(comment);
    }

    /**
     * Holds the view weakly so a pending login does not keep a discarded view alive. A cleared
     * reference simply ends the retry.
     */
    public static class WeakLoginListener extends AbsLoginSubscriber {

        public WeakReference<WelmeMexDetailNiceCommentView> viewRef;

        public WeakLoginListener(WelmeMexDetailNiceCommentView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoginSuccess(String uid) {
            if (viewRef == null) {
                return;
            }
            WelmeMexDetailNiceCommentView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.retryUpClickDelayed();
        }
    }

    private void retryUpClickDelayed() {
        // Waits 800 ms on the UI thread, then reruns all of onUpClick's checks rather than sending
        // directly.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                onUpClick(upIcon);
            }
        }, 800L);
    }

    private void startLogin() {
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new WeakLoginListener(this)).setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom(12).setContext(getContext()));
    }

    private void sendUpRequest(Comment comm) {
        if (comm == null) {
            return;
        }
        // The target URL comes from item, so setData must have supplied a non-null item before a
        // like is sent.
        String url = item.getSurl();
        String commentId = comm.getCommentID();
        // coral_uid and uin are read from the stored comment and the rest from the argument.
        // onUpClick always passes that same comment.
        String coralUid = comment.coral_uid;
        String uins = comment.uin;
        String replyId = comm.getReplyId();
        String cAttr = comm.getCattr();
        HttpRequest httpReq = NewsRequestFactory.getInstance().commentsRequestDefaultFlag(url, commentId, coralUid, uins, replyId, cAttr);
        // The response comes back to this view through its HttpCallback methods.
        TaskDispatcher.submitRequest(httpReq, this);
    }

    public void updateAgreeCount(String commId, int agreeCount) {
        if(StringUtils.isEmpty(commId)){
            return;
        }
        if(comment==null){
            return;
        }
        // Matches the commentid field, ignoring case. A different id leaves the view untouched.
        if (commId.equalsIgnoreCase(comment.commentid)) {
            comment.setAgreeCount(String.valueOf(agreeCount));
            refreshView();
        }
    }

    private void praiseComment() {
        int ccount = 0;
        try {
            // A missing or non-numeric count is treated as zero, so the first like shows 1.
            // Example: "12" becomes 13.
            ccount = Integer.parseInt(comment.getAgreeCount());
        } catch (Exception e) {
        }
        ccount += 1;
        // Records the like locally by comment and reply id.
        CommentUpDownStore.saveUpComment(comment.getCommentID(), comment.getReplyId());
        comment.setAgreeCount(ccount + "");
        comment.setHadUp(true);
        ThumbUpHelper.showUnlikeIconAndReport(upIcon, Application.getInstance(), R.color.comment_icon_selected_color, 12, comment.getCommentID(), comment.getReplyId(), String.valueOf(ccount));
        // Forces the count visible and recolors it, overriding what bindCommentLike set until the
        // next refreshView.
        upNum.setText(String.valueOf(ccount));
        ViewUtils.setVisibility(upNum,VISIBLE);
        ViewUtils.setTextColor(upNum, Color.parseColor("#de1c31"));
        NewsListBossHelper.reportWithExtras("outcomment_praise",channelId,item,null);
        if(clickListener!=null){
            clickListener.onClick(null);
        }
    }

    /**
     * A cancelled like request leaves the view unchanged.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpReq) {

    }

    /**
     * A failed like request shows no message and leaves the count as it was, so the user can tap
     * again.
     */
    @Override
    public void onHttpRecvError(HttpRequest httpReq, HttpCode errCode, String errStr) {

    }

    private String getNickWithColon() {
        // The nickname is shortened to a limit of 10 with a "..." suffix, and the full-width colon
        // is added only when something remains.
        String nick = comment != null ? comment.getUserNickNameForShow() : "";
        nick = StringUtils.truncate(nick, 10, "...");
        if (!StringUtils.isEmpty(nick)) {
            nick += "：";
        }
        return nick;
    }

    /**
     * 获取用户昵称的长度
     *
     * @return 默认最小50dp,大于50dp根据实际值
     */
    private int getNickWidth() {
        // Example: a nickname measuring 120 px on a device where 50 dp is 150 px gives a hit width
        // of 150 px.
        int result = DeviceConfig.dpToPx(50);
        int length = 0;
        String nickName = getNickWithColon();
        if (!StringUtils.isEmpty(nickName)) {
            length = (int) contentView.getPaint().measureText(nickName);
        }
        return Math.max(result, length);
    }

    private void openGuestPage() {
        // Builds the guest info from both ids stored on the current comment.
        String uin = comment.uin;
        String coralUid = comment.coral_uid;
        GuestInfo guestInfo = new GuestInfo(uin, coralUid);
        MediaDataHelper.openGuest(getContext(), guestInfo, "", "guest_comment", null);
    }

    public void updateThumbUp(String commId, int agreeCount) {
        // Same as updateAgreeCount.
        updateAgreeCount(commId, agreeCount);
    }
}
