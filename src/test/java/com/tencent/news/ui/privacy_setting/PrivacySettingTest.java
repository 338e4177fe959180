package com.tencent.news.ui.privacy_setting;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testc.TestApp;

/**
 * Job 30: the privacy settings show each permission's state (re-read on resume) and lead to the
 * account cancellation screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacySettingTest {

    @Test
    public void permissionStatesAndCancellation() {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        ActivityController<PrivacySettingActivity> controller = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        PrivacySettingActivity activity = controller.get();
        assertEquals("去设置", activity.cameraPermissionItem.rightDesc.getText().toString());

        Shadows.shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals("已开启", activity.cameraPermissionItem.rightDesc.getText().toString());
        assertEquals("去设置", activity.microphonePermissionItem.rightDesc.getText().toString());

        activity.cancellationAccountItem.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CancellationAccountActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CancellationAccountActivity.class, next).setup();
    }
}
