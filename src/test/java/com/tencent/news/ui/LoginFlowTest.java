package com.tencent.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import server.NewsServer;
import testc.TestApp;

/**
 * Job 24: the login screen as the splash opens it for a signed-out user (login_from 88). Login
 * waits for the privacy agreement; once accepted, a tap starts the sign-in helper of that type
 * (the sign-in stand-ins never sign in, so the screen stays).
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
    public void loginWaitsForTheAgreement() {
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
        // the QQ stand-in cancels: the dialog closes and the screen stays, with no result
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse("the stand-in signs nobody in", activity.isFinishing());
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
    }
}
