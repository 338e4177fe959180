/*
 * A home-screen bar holding a search icon and a message icon whose red dot reflects unread
 * counters. init inflates the views, binds click handling, builds the red-dot action, then paints
 * the icons from the channel skin or the theme. The red-dot action is subscribed while the view is
 * attached to a window and dropped on detach. Tapping search asks an optional slide wrapper to
 * expand. Tapping messages opens the message center, or first starts a login whose callback opens
 * it if the stored request code matches, and every click is reported.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.ui.my.msg.MyMsgActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.tips.SubscriptionHolder;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.log.upload.UploadLog;
import app.article.meta.RedDotManager;
import app.article.meta.Placeholder;
import app.util.ThemeManager;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import channel.bar.skin.ChannelBarSkinPicMgr;
import report.api.click.ClickReporter;
import rx.functions.Action1;

public class HomeSearchMessageView extends LinearLayout implements View.OnClickListener {

    public RoundedAsyncImageView searchIcon;
    public RoundedAsyncImageView messageIcon;
    public ImageView redDot;
    public ThemeManager themeHelper;
    /**
     * Stays -1 until the message icon is tapped while logged out, when it becomes 87.
     * LoginCallback compares against 87 to decide whether to open the message center.
     */
    public int loginRequestCode = -1;

    public Context context;

    public HomeSearchViewSlideWrapper searchSlideWrapper;

    /**
     * Built once in bindEvents and reused on every attach, so repeated attach and detach cycles
     * subscribe the same action.
     */
    private Action1<Placeholder> redDotAction;
    /**
     * Owned by this view: onAttachedToWindow subscribes through it and onDetachedFromWindow
     * unsubscribes, so no red-dot updates arrive while the view is detached.
     */
    private final SubscriptionHolder redDotSubscription = new SubscriptionHolder();

    public HomeSearchMessageView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeSearchMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HomeSearchMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public int getLayoutId() {
        return R.layout.view_home_search_message;
    }

    /**
     * Order matters: inflateViews must come first, because bindEvents and updateIcons both
     * dereference the inflated views.
     */
    private void init() {
        themeHelper = ThemeManager.getInstance();
        inflateViews();
        bindEvents();
        updateIcons();
    }

    private void bindEvents() {
        messageIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Each instance holds its own subscription, taken on attach and dropped on detach.
        redDotAction = new Action1<Placeholder>() {
            @Override
            public void call(Placeholder placeholder) {
                UploadLog.logDebug("[HomeSearchMessageView]", "收到ShowRedDotEvent");
                // When the main login is unavailable, the dot is hidden and the counters are
                // ignored. The later branches call getRedDot without a null check, so the layout
                // must contain home_message_red_dot.
                if (!UserInfoManager.getUserInfo().isMainAvailable() && null != getRedDot(HomeSearchMessageView.this)) {
                    getRedDot(HomeSearchMessageView.this).setVisibility(View.GONE);
                    return;
                }

                // The dot shows if any of the four counters is positive. For example, counters 0,
                // 0, 3, 0 show it, and all zero hide it.
                if (RedDotManager.RESERVED_INT_5 > 0
                        || RedDotManager.RESERVED_INT_4 > 0
                        || RedDotManager.RESERVED_INT_7 > 0
                        || RedDotManager.RESERVED_INT_6 > 0) {
                    getRedDot(HomeSearchMessageView.this).setVisibility(View.VISIBLE);
                } else {
                    getRedDot(HomeSearchMessageView.this).setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing here rather than in init ties event delivery to the time the view is in a
        // window.
        redDotSubscription.subscribeSticky(Placeholder.class, redDotAction);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing before the superclass call stops the action before the view's detach
        // teardown runs.
        redDotSubscription.unsubscribe();
        super.onDetachedFromWindow();
    }


    private void inflateViews() {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        searchIcon = (RoundedAsyncImageView) view.findViewById(R.id.home_search);
        messageIcon = (RoundedAsyncImageView) view.findViewById(R.id.home_message);
        redDot = (ImageView) view.findViewById(R.id.home_message_red_dot);
    }

    @Override
    public void onClick(View view) {
        // Both icons share this listener, so the handler branches on the clicked view's id.
        final int resId = view.getId();

        switch (resId) {
            case R.id.home_search:
                if (null != searchSlideWrapper) {
                    // With no wrapper set, a search tap only gets reported.
                    searchSlideWrapper.snapForwardIfCollapsed();
                }
                break;

            case R.id.home_message:
                //前往消息中心
                if (UserInfoManager.getUserInfo().isMainAvailable()) {
                    openMessageCenter();
                } else {
                    // 87 marks that this login was started from the message icon.
                    loginRequestCode = 87;
                    LoginDispatcher.launchLoginWithType(loginRequestCode, new LoginCallback());
                }

                break;

        }

        // Runs after either branch, so every click is reported, including a search tap with no
        // wrapper and a tap that starts a login.
        ClickReporter.getInstance().report(view);
    }

    public void setSearchSlideWrapper(HomeSearchViewSlideWrapper searchSlideWrapper) {
        this.searchSlideWrapper = searchSlideWrapper;
    }

    private void openMessageCenter() {
        // Every constructor assigns context, so this guard matters only if the public field is
        // cleared later.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, MyMsgActivity.class);
        context.startActivity(intent);
    }


    /**
     * These static accessors let LoginCallback reach the outer instance's red dot, request code
     * and message-center launch.
     */
    public static ImageView getRedDot(HomeSearchMessageView view) {
        return view.redDot;
    }

    public static int getLoginRequestCode(HomeSearchMessageView view) {
        return view.loginRequestCode;
    }

    public static void openMessageCenterFrom(HomeSearchMessageView view) {
        view.openMessageCenter();
    }

    /**
     * On login success, opens the message center only when the outer view's request code is 87,
     * meaning the login began from the message icon.
     */
    public class LoginCallback extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String loginData) {
            int rCode = getLoginRequestCode(HomeSearchMessageView.this);
            if (rCode == 87) {
                openMessageCenterFrom(HomeSearchMessageView.this);
            }
        }
    }

    /*
     *初始化状态
     */
    public void updateIcons() {
        // With a skin shown, each icon first tries the skin bitmap for its type pair (2, 6 for
        // search and 2, 7 for messages) and falls back to the theme drawable when that call
        // returns false; the dot gets a skin shape. Without a skin, all three use theme drawables,
        // and the dot uses the same drawable in both modes.
        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
            if (!ChannelBarSkinPicMgr.getInstance().setBarBitmapImageWithType(context, searchIcon, 2, 6)) {
                themeHelper.setViewBackgroundDrawable(context, searchIcon, R.drawable.home_search_icon);

            }
            if (!ChannelBarSkinPicMgr.getInstance().setBarBitmapImageWithType(context, messageIcon, 2, 7)) {
                themeHelper.setViewBackgroundDrawable(context, messageIcon, R.drawable.home_message_icon);
            }
            ChannelBarSkinPicMgr.getInstance().setShapeDrawable2(context, redDot, 1);

        } else {
            themeHelper.setViewBackgroundDrawable(context, searchIcon, R.drawable.home_search_icon);

            themeHelper.setViewBackgroundDrawable(context, messageIcon, R.drawable.home_message_icon);
            themeHelper.setViewBackgroundForMode(redDot, R.drawable.home_right_message_tips, R.drawable.home_right_message_tips);
        }
    }
}
