package com.tencent.hobby.vpublisher.business;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.gallator.GallaTorLauncher;
import testc.TestApp;

/**
 * Job 44 (camera screen): the video publisher's camera page, opened as GallaTorLauncher opens it,
 * sets up the light engine's preview (a stand-in engine here) and closes from its close button.
 * (Resuming it starts the camera's GL render thread, which Robolectric has no EGL for.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraScreenTest {

    @Test
    public void cameraPageOpensAndCloses() {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GallaTorLauncher.startCameraActivity(from, null, "", true);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals("publish_video", intent.getStringExtra("publish_path"));
        // created only: resuming starts the camera's GL render thread, which needs a real EGL
        HobbyCameraActivity camera = Robolectric.buildActivity(HobbyCameraActivity.class, intent).create().get();
        assertNotNull(camera.findViewById(com.tencent.hobby.vpublisher.R.id.light_preview));
        camera.findViewById(com.tencent.hobby.vpublisher.R.id.iv_close).performClick();
        assertTrue(camera.isFinishing());
    }
}
