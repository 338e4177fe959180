package com.tencent.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import app.core.base.prefs.CheckStatePrefs;
import app.prefs.MainAccountStore;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import g.p.e0.d2.login.AbsLoginSubscriber;
import server.NewsServer;
import testc.TestApp;

/**
 * The login screen as the splash opens it for a signed-out user (login_from 88). Login
 * waits for the privacy agreement; once accepted, the QQ button signs in (the QQ stand-in gets its
 * token from the server) as the server's account, whose profile the app then keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ActivityController<LoginActivity> open(int loginFrom) {
        Intent intent = new Intent(TestApp.app(), LoginActivity.class);
        intent.putExtra("com.tencent.news.login_from", loginFrom);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    @Test
    public void loginWaitsForTheAgreement() throws Exception {
        TestApp.app();
        CheckStatePrefs.setCheckState(false);
        LoginActivity activity = open(88).get();
        assertFalse(activity.checkBox.isChecked());
        assertEquals(View.VISIBLE, activity.qqLoginView.getVisibility());

        activity.wxLoginView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no sign-in before the agreement", activity.presenter.loginHelper);

        activity.checkBox.performClick();
        assertTrue("the agreement is kept", CheckStatePrefs.getCheckState());
        activity.qqLoginView.performClick();
        assertNotNull("the QQ sign-in started", activity.presenter.loginHelper);
        assertTrue(activity.loadingDialog.isShowing());
        assertTrue("signed in, the screen closes", TestApp.until(activity::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("QQ", MainAccountStore.getMainAccount());
        assertTrue(UserInfoManager.isLoginAvailable());
        assertEquals("u1000", UserInfoManager.getUserInfo().getQQUserId());
        assertEquals("the server's profile is kept", "我", UserInfoManager.getGuestInfo().getNickName());
    }

    /** Leaving the screen before QQ answers cancels the sign-in: nobody is signed in. */
    @Test
    public void leavingCancelsTheSignIn() throws Exception {
        TestApp.app();
        CheckStatePrefs.setCheckState(true);
        ActivityController<LoginActivity> controller = open(0);
        LoginActivity activity = controller.get();
        activity.qqLoginView.performClick();
        assertTrue(activity.loadingDialog.isShowing());
        activity.finish();
        TestApp.until(() -> !activity.loadingDialog.isShowing());
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(UserInfoManager.isLoginAvailable());
    }

    /** Leaving the screen and asking to sign in again at once: the new request's callback stays live. */
    @Test
    public void signingInAgainRightAfterLeavingKeepsTheNewCallback() {
        TestApp.app();
        open(0).pause().stop().destroy();
        AbsLoginSubscriber again = new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String account) {
            }
        };
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(again));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse("the new sign-in still hears the result", again.isUnsubscribed());
    }

    /** A non-zero login_support_type decides which sign-ins are offered: 0x1 QQ, 0x10 WeChat. */
    @Test
    public void supportTypeChoosesTheButtons() {
        TestApp.app();
        Intent intent = new Intent(TestApp.app(), LoginActivity.class);
        intent.putExtra("login_support_type", 0x10);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertFalse(activity.qqAvailable);
        assertTrue(activity.weixinAvailable);
        assertEquals(View.VISIBLE, activity.wxLoginView.getVisibility());
        assertEquals(View.GONE, activity.qqLoginView.getVisibility());
    }

    /** Back on the login screen (not the splash's 88) closes it. */
    @Test
    public void backClosesTheScreen() {
        TestApp.app();
        LoginActivity activity = open(0).get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back leaves the login screen", activity.isFinishing());
    }
}
