/*
 * Base class for one clickable entry row on the messages screen. Construction inflates the
 * subclass layout, binds the red dot, icon and name, makes the row its own click listener and
 * applies the theme, in that order. While the row is attached to a window, its red dot is bound in
 * RedDotManager under the subclass's message type, and it is cleared on detach. A click, after
 * login if the subclass requires it, refreshes that type's slot, reports the entrance click and
 * opens the subclass page.
 */
package com.tencent.news.ui.my.msg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.rx.event.AccountEvent;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.article.meta.RedDotManager;
import app.report2.BossReport;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import androidx.annotation.CallSuper;

import rx.Subscriber;

public abstract class BaseMyMsgTipsView extends FrameLayout implements View.OnClickListener {

    public Context context;

    public MsgRedDotView redDotView;
    public ImageView icon;
    public TextView nameView;
    public ThemeManager skinManager = ThemeManager.getInstance();

    public BaseMyMsgTipsView(Context context) {
        this(context, null);
    }

    public BaseMyMsgTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMyMsgTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the superclass constructor, so subclass overrides of getLayoutId,
        // bindViews, initRedDot and applyTheme run before any subclass field initializers. These
        // overrides may rely only on fields set by this class.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        bindViews();
        setOnClickListener(this);
        // applyTheme must follow bindViews because it styles nameView and redDotView, which are
        // null until they are bound.
        applyTheme();
    }

    @CallSuper
    public void bindViews() {
        redDotView = (MsgRedDotView) findViewById(R.id.tip_red_dot_view);
        // initRedDot runs after redDotView is found but before icon and nameView are bound, so an
        // override may touch only the red dot.
        initRedDot();
        icon = (ImageView) findViewById(R.id.tip_icon);
        nameView = (TextView) findViewById(R.id.tip_name);
    }

    @CallSuper
    public void applyTheme() {
        skinManager.setTextColor(context, nameView, R.color.my_msg_entry_text_color);
        redDotView.applySkin();
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        if (needsLogin()){

            // A main account that is available and not expired goes straight to the page.
            // Otherwise the login flow starts, and the page opens only when that flow completes;
            // errors and intermediate events do nothing.
            if (UserInfoManager.getUserInfo().isMainAvailable() && !UserInfoManager.getUserInfo().isExpired()) {
                onItemClicked();
            } else {
                LoginDispatcher.launch(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
                    @Override
                    public void onCompleted() {
                        onItemClicked();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing yet
                    }

                    @Override
                    public void onNext(AccountEvent accountEvent) {
                        // do nothing yet
                    }
                }).setActivity((Activity) context).setBossFrom("MyMsg"));
            }
        } else {
            onItemClicked();
        }
        // The click is reported at once in every branch, even while login is still pending or if
        // it later fails.
        ClickReporter.getInstance().report(v);
    }

    private void onItemClicked() {
        // The slot is refreshed before the page opens, and all three steps use the same getMsgType
        // value that keys the red-dot binding.
        RedDotManager.getInstance().refreshSlot(getMsgType());
        BossReport.reportMsgEntranceClick(getMsgType());
        openPage();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerRedDot();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterRedDot();
    }

    private void registerRedDot() {
        // Binding on attach and clearing on detach means RedDotManager holds this view only while
        // it is on screen. The binding is keyed by message type alone.
        RedDotManager.getInstance().bindView(getMsgType(), redDotView);

    }

    private void unregisterRedDot() {
        RedDotManager.getInstance().clearView(getMsgType());
    }

    public abstract int getLayoutId();

    public abstract int getMsgType();

    public abstract void openPage();

    public void initRedDot(){

    }

    public boolean needsLogin(){
        // Returns false by default, so a click opens the page directly unless a subclass overrides
        // this.
        return false;
    }
}
