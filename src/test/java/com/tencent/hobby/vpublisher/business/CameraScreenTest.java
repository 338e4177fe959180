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
 * Camera screen: the video publisher's camera page, opened as GallaTorLauncher opens it,
 * sets up the light engine's preview (a stand-in engine here) and closes from its close button. Shown,
 * it runs up to the render: when its preview's GL surface exists (Robolectric has no EGL, so the test
 * makes the GL thread's calls), the render is set up and the page binds the recorder to its shutter.
 * (Resuming it starts the camera's own render thread, whose EGL Robolectric lacks.)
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

    @Test
    public void cameraPageRunsUpToTheRender() {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GallaTorLauncher.startCameraActivity(from, null, "", true);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        HobbyCameraActivity camera = Robolectric.buildActivity(HobbyCameraActivity.class, intent).create().start().visible().get();
        com.tencent.hobby.vpublisher.ui.CameraPreviewBottomBar bar = camera.findViewById(com.tencent.hobby.vpublisher.R.id.hobby_camera_bottom_bar);
        assertFalse("nothing is bound before the render", bar.mNextBtn.hasOnClickListeners());

        com.tencent.tavcam.light.view.LightGLSurfaceView preview = camera.findViewById(com.tencent.hobby.vpublisher.R.id.light_preview);
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 720, 1280);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue("the recorder is bound to the page's buttons", bar.mNextBtn.hasOnClickListeners());
        assertNotNull(camera.getViewModel(com.tencent.hobby.vpublisher.viewmodels.RecordViewModel.class, null));
    }

    /** A finished 3 s take on the shown page (this camera has no music player) is kept in the draft. */
    @Test
    public void finishedTakeIsSavedToTheDraft() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GallaTorLauncher.startCameraActivity(from, null, "", true);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        HobbyCameraActivity camera = Robolectric.buildActivity(HobbyCameraActivity.class, intent).create().start().visible().get();
        com.tencent.tavcam.light.view.LightGLSurfaceView preview = camera.findViewById(com.tencent.hobby.vpublisher.R.id.light_preview);
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 720, 1280);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the page's own recorder (RecordViewModel's VideoRecorder) saves the take, as its worker does once a take ends
        java.lang.reflect.Field field = com.tencent.hobby.vpublisher.viewmodels.RecordViewModel.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        Object videoRecorder = field.get(camera.getViewModel(com.tencent.hobby.vpublisher.viewmodels.RecordViewModel.class, null));
        field = com.tencent.hobby.vpublisher.recorder.VideoRecorder.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        com.tencent.tavcam.business.recorder.LightRecorder recorder = (com.tencent.tavcam.business.recorder.LightRecorder) field.get(videoRecorder);
        com.tencent.tavcam.draft.protocol.IDraftBox drafts = com.tencent.tavcam.draft.protocol.DraftBoxProxy.getDraftBox();
        String path = com.tencent.tavcam.draft.utils.CameraUtil.generateDraftVideoFileName(drafts.getCurDraftId(), ".mp4");
        recorder.syncVideoToDraft(path, 3000);
        java.util.List<com.tencent.tavcam.draft.protocol.model.DraftVideoSegment> segments = drafts.getCurDraft().getVideoData().getVideoSegments();
        assertEquals("the take is a segment of the draft", 1, segments.size());
        assertEquals(path, segments.get(0).getMergePath());
        assertEquals(3000, segments.get(0).getDuration());
    }
}
