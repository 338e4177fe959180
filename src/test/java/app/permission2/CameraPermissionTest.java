package app.permission2;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.hobbycamera.perm.PermActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testc.TestApp;

/**
 * PermActivity: the camera's permission request opens PermActivity, which asks the
 * system; the answer reaches the caller's listener and closes the screen. Granted permissions
 * answer at once, without the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraPermissionTest {

    static final List<String> answers = new ArrayList<>();

    static PermListener listener() {
        return new PermListener() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied(List<String> denied) { answers.add("denied " + denied); }
        };
    }

    static PermOptions camera() {
        return new PermOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).build();
    }

    @Test
    public void permissionAnswersReachTheCaller() {
        System.setProperty("java.vm.version", "2.1.0");
        android.app.Application app = TestApp.app();
        answers.clear();
        PermissionUtils.INSTANCE = null; // a fresh process
        PermissionUtils.getInstance().requestPermission(camera(), listener());
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PermActivity.class.getName(), intent.getComponent().getClassName());
        PermActivity activity = Robolectric.buildActivity(PermActivity.class, intent).setup().get();
        activity.onRequestPermissionsResult(PermManager.REQUEST_CODE_PERMISSIONS,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [" + Manifest.permission.RECORD_AUDIO + "]]", answers.toString());
        assertTrue(activity.isFinishing());

        answers.clear();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the system's permission request of the first round
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionUtils.getInstance().requestPermission(camera(), listener());
        assertEquals("[granted]", answers.toString());
        assertNull("no screen when all are granted", Shadows.shadowOf(app).getNextStartedActivity());
    }
}
