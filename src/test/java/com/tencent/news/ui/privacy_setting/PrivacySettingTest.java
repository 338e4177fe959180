package com.tencent.news.ui.privacy_setting;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * The privacy settings show each permission's state (re-read on resume) and, signed in, lead
 * to the account cancellation screens: the next step waits for the cancellation agreement, then the
 * confirmation screen offers the confirm button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacySettingTest {

    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void permissionStatesAndCancellation() throws Exception {
        SignIn.withQq();
        ActivityController<PrivacySettingActivity> controller = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        PrivacySettingActivity activity = controller.get();
        assertEquals("去设置", activity.cameraPermissionItem.rightDesc.getText().toString());

        Shadows.shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals("已开启", activity.cameraPermissionItem.rightDesc.getText().toString());
        assertEquals("去设置", activity.microphonePermissionItem.rightDesc.getText().toString());

        assertEquals(android.view.View.VISIBLE, activity.cancellationAccountItem.getVisibility());
        assertTrue("the cancellation row can be tapped", activity.cancellationAccountItem.getHeight() > 0);
        assertEquals("注销帐号", activity.cancellationAccountItem.leftDesc.getText().toString());
        activity.cancellationAccountItem.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CancellationAccountActivity.class.getName(), next.getComponent().getClassName());
        CancellationAccountActivity first = Robolectric.buildActivity(CancellationAccountActivity.class, next).setup().get();
        assertTrue(first.nextButton.getHeight() > 0);
        first.nextButton.performClick();
        assertNull("not before the agreement", Shadows.shadowOf(first).getNextStartedActivity());
        first.agreeWrapper.performClick();
        assertTrue(first.agreeCheckBox.isChecked());
        first.nextButton.performClick();
        Intent confirm = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(ConfirmCancellationActivity.class.getName(), confirm.getComponent().getClassName());
        ConfirmCancellationActivity last = Robolectric.buildActivity(ConfirmCancellationActivity.class, confirm).setup().get();
        assertTrue("the confirm button can be tapped", last.confirmButton.getHeight() > 0);
        last.confirmButton.performClick();
        TestApp.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.TextView reconfirm = dialog.findViewById(com.tencent.news.R.id.confirm_btn);
        assertEquals("确认注销", reconfirm.getText().toString());
        assertTrue("the dialog's buttons can be tapped", reconfirm.getHeight() > 0
                && dialog.findViewById(com.tencent.news.R.id.cancel_btn).getHeight() > 0);
    }
}
