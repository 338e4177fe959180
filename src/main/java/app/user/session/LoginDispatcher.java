/*
 * Starts the login page through a RouteRequest and keeps a single pending login Subscriber in
 * static state. A caller builds a LoginRequest. startLogin then cancels any earlier subscriber and
 * any pending timeout, stores the new callback, and opens the route named by loginTag with the
 * request's settings. AccountEvent values travel through StickyEventBus: subscribeLoginEvent or
 * resumePendingLogin attach a subscriber, and notifyLoginCancelled posts a cancel event and drops
 * the stored subscriber after a delay. configure must run before startLogin, since loginTag names
 * the route.
 */
package app.user.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.oauth.qq.model.QQAuthInfo;

import app.common.utils.CommonUtils2;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.router.RouteRequest;
import app.login.weixin.WeixinLoginAction;
import app.util.AppLog;
import login.cookie.QQLoginHelper;
import login.core.AbstractLoginHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class LoginDispatcher {
    /**
     * 拉起登录框
     * Builder
     */
    public static class LoginRequest {

        /**
         * Marks loginFrom, mode and intentFlags as not given. startLogin omits loginFrom only when
         * it is UNSET; mode and intentFlags are always passed on, UNSET included.
         */
        public static final int UNSET = -1;

        public Activity activity;
        /**
         * Defaults to the application context, so a request built without setActivity or
         * setContext still has something to open from.
         */
        public Context context = CommonUtils2.getApplication();

        public int loginFrom = UNSET;
        public int mode = UNSET;
        public int intentFlags = UNSET;

        /**
         * A value of 0 means no support type, and startLogin leaves the key out in that case.
         */
        public int supportType = 0;
        public String bossFrom;

        public Bundle extras = new Bundle();

        public Subscriber<AccountEvent> callback;

        public LoginRequest(Subscriber<AccountEvent> callback) {
            this.callback = callback;
        }

        public LoginRequest setActivity(final Activity activity) {
            // Null is rejected at once rather than at open time; otherwise startLogin would fall
            // back to context.
            if (activity == null) throw new NullPointerException("cannot set null activity");

            this.activity = activity;
            return this;
        }

        public LoginRequest setIntentFlags(final int intentFlags) {
            this.intentFlags = intentFlags;
            return this;
        }

        /** mainly used with startActivityForResult */
        public LoginRequest setMode(final int mode) {
            this.mode = mode;
            return this;
        }

        public LoginRequest setSupportType(final int supportType) {
            this.supportType = supportType;
            return this;
        }

        public LoginRequest setLoginFrom(final int loginFrom) {
            this.loginFrom = loginFrom;
            return this;
        }

        public LoginRequest setBossFrom(final String bossFrom) {
            this.bossFrom = bossFrom;
            return this;
        }

        /**
         * Merges into the existing bundle, so repeated calls accumulate keys and a later value
         * replaces an earlier one under the same key. Null is ignored.
         */
        public LoginRequest putExtras(final Bundle data) {
            if (data != null) {
                this.extras.putAll(data);
            }
            return this;
        }

        public LoginRequest setContext(Context context) {
            if (context == null) {
                throw new NullPointerException("cannot set null context");
            }
            this.context = context;
            return this;
        }

        // The names some callers use for the same settings.
        public LoginRequest setFlags(final int intentFlags) {
            return setIntentFlags(intentFlags);
        }

        public LoginRequest setRequestCode(final int requestCode) {
            return setMode(requestCode);
        }

        public LoginRequest setLoginType(final int loginType) {
            return setSupportType(loginType);
        }

        public LoginRequest setLoginSource(final String loginSource) {
            return setBossFrom(loginSource);
        }

        public LoginRequest setExtras(final Bundle data) {
            return putExtras(data);
        }

        /**
         * Despite its name, this String overload writes bossFrom, while setLoginFrom(int) writes
         * loginFrom. Which one runs depends on the argument's static type.
         */
        public LoginRequest setLoginFrom(final String bossFrom) {
            return setBossFrom(bossFrom);
        }
    }

    /**
     * Route name for the login page. startLogin reads it, so configure must have set it first.
     */
    public static String loginTag;
    public static Func1<UserInfo, Observable<Object>> userInfoMapper;

    public static void configure(String loginTag, Func1<UserInfo, Observable<Object>> mapper) {
        LoginDispatcher.loginTag = loginTag;
        userInfoMapper = mapper;
    }

    public static void setQqAuthMapper(Func1<QQAuthInfo, Observable<QQUserInfoImpl>> mapper) {
        qqAuthMapper = mapper;
    }

    public static Func1<QQAuthInfo, Observable<QQUserInfoImpl>> qqAuthMapper;

    /**
     * The one subscriber waiting for the current login. Each startLogin replaces it, and
     * timeoutTask clears it.
     */
    public static Subscriber<AccountEvent> loginSubscriber;

    public static Subscriber setLoginSubscriber(Subscriber loginSubscriber) {
        LoginDispatcher.loginSubscriber = loginSubscriber;
        return loginSubscriber;
    }

    public static Subscriber getLoginSubscriber() {
        return loginSubscriber;
    }

    /** 拉起登录页面 */
    public static void launchLogin(final Subscriber<AccountEvent> callback) {
        // Opens with FLAG_ACTIVITY_NEW_TASK and no activity, so the route is opened from the
        // application context. mode stays UNSET and is passed on as the request code.
        startLogin(new LoginRequest(callback).setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void launchLogin(final LoginRequest request) {
        startLogin(request);
    }

    // The other names callers start a login request by.
    public static void launch(final LoginRequest request) {
        startLogin(request);
    }

    public static void launchLoginRequest(final LoginRequest request) {
        startLogin(request);
    }

    public static void launchRequest(final LoginRequest request) {
        startLogin(request);
    }

    public static void login(final LoginRequest request) {
        startLogin(request);
    }

    public static void subscribeLoginEvent(final Subscriber<AccountEvent> callback) {
        AppLog.debug("AbsLoginSubscriber", "enter subscribeLoginEvent");
        // Subscribes directly without storing callback. This is where a subscriber actually gets
        // attached to events, since startLogin only records it.
        StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(callback);
    }

    public static void resumePendingLogin() {
        AppLog.debug("AbsLoginSubscriber", "enter subscribeLoginEventBeforeLogin");
        // Nothing happens when no login is pending. Removing timeoutTask first keeps a timeout
        // scheduled by notifyLoginCancelled from unsubscribing the subscriber that is about to be
        // re-attached.
        if (loginSubscriber != null) {
            // 再次尝试resume之前，取消上次timeout操作
            CommonUtils2.removeFromMainThread(timeoutTask);
            subscribeLoginEvent(loginSubscriber);
        }
    }

    /**
     * Reads the subscriber when it runs, not when scheduled. Whatever login is current 500 ms
     * after a cancel gets unsubscribed, unless startLogin or resumePendingLogin removed the task
     * first.
     */
    public static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (LoginDispatcher.getLoginSubscriber() != null && !LoginDispatcher.getLoginSubscriber().isUnsubscribed()) {
                LoginDispatcher.getLoginSubscriber().unsubscribe();
            }
            LoginDispatcher.setLoginSubscriber(null);
        }
    };

    public static void notifyLoginCancelled() {
        // The cancel event is posted before the delay starts, while the stored subscriber is still
        // attached.
        StickyEventBus.getInstance().post(new AccountEvent(3));
        // 设置一个timeout操作，而不是直接进行unsubscribe
        CommonUtils2.runOnMainThreadDelayed(timeoutTask, 500L);
    }

    /**
     * Picks a login helper by source: 0 gives the QQ helper, 1 the WX helper, and any other value
     * null, which callers must handle.
     */
    public static AbstractLoginHelper createLoginHandler(int source, boolean keepAlive) {
        AbstractLoginHelper handler = null;
        switch (source) {
            case 0:
                handler = QQLoginHelper.getInstance();
                break;
            case 1:
                handler = WeixinLoginAction.getInstance();
                break;
            default:
                break;
        }
        return handler;
    }

    public static void launchLoginWithType(final int type, final Subscriber<AccountEvent> callback) {
        LoginRequest request = new LoginRequest(callback).setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // type becomes loginFrom, which reaches the route under the login_from key; for example,
        // type 2 puts 2 there.
        request.setLoginFrom(type);
        startLogin(request);
    }

    public static void launchLoginWithTypeAndSource(int view, String from, final Subscriber<AccountEvent> callback) {
        LoginRequest request = new LoginRequest(callback).setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // view becomes supportType and from becomes bossFrom. startLogin drops a view of 0 or an
        // empty from.
        request.setSupportType(view);
        request.setBossFrom(from);
        startLogin(request);
    }

    public static void startLogin(final LoginRequest request) {
        if (request == null) {
            return;
        }
        // A timeout left by notifyLoginCancelled is cancelled first. Otherwise it could fire after
        // the new callback is stored and unsubscribe it, because timeoutTask reads loginSubscriber
        // only when it runs.
        CommonUtils2.removeFromMainThread(timeoutTask);
        Subscriber<AccountEvent> prevSubscription = loginSubscriber;
        // Only one login may be awaited, so the earlier subscriber is unsubscribed, unless it
        // already is, before the new one takes its place.
        if (prevSubscription != null && !prevSubscription.isUnsubscribed()) {
            prevSubscription.unsubscribe();
        }

        // The callback is only stored here; it receives nothing until subscribeLoginEvent or
        // resumePendingLogin attaches it.
        loginSubscriber = request.callback;

        RouteRequest builder = new RouteRequest(loginTag);

        // Optional settings are added only when given: a loginFrom other than UNSET, a non-zero
        // supportType, a non-empty bossFrom and a non-empty extras bundle.
        if (request.loginFrom != LoginRequest.UNSET) {
            builder.putInt("com.tencent.news.login_from", request.loginFrom);
        }
        if (request.supportType != 0 ) {
            builder.putInt("login_support_type", request.supportType);
        }
        if (!TextUtils.isEmpty(request.bossFrom)) {
            builder.putString("login_boss_from", request.bossFrom);
        }
        if (request.extras != null && request.extras.size() > 0) {
            builder.putAllExtras(request.extras);
        }
        builder.setRequestCode(request.mode).addFlags(request.intentFlags);

        if (request.activity != null) {
            // 优先使用 activity. 当用户传递了 activity 和 context, 使用 activity.
            builder.open(request.activity);
        } else if (request.context != null) {
            builder.open(request.context);
        }
    }

    /**
     * Works like subscribeLoginEvent, except the subscription completes as soon as rx emits its
     * first item.
     */
    public static <T> void subscribeLoginEventFiltered(final Subscriber<AccountEvent> callback, Observable<T> rx) {
        AppLog.debug("AbsLoginSubscriber", "enter subscribeLoginEvent");
        StickyEventBus.getInstance().observe(AccountEvent.class)
                .takeUntil(rx)
                .subscribe(callback);
    }

}
