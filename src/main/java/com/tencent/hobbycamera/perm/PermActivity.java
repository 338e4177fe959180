/*
 * Hosts the permission flow for the permission manager obtained through the PermissionUtils
 * singleton. The activity attaches itself to the manager on first creation and on each new intent.
 * After the framework's own handling, it hands the manager every activity result and every
 * permission result. Touch dispatch and configuration changes are also reported to ClickReporter.
 */
package com.tencent.hobbycamera.perm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.permission2.PermissionUtils;
import report.api.click.ClickReporter;

public class PermActivity extends AppCompatActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PermissionUtils.getInstance().getPermManager().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(16);
        }
        // The manager is attached only on first creation; when restored from saved state the
        // savedInstanceState is non-null and this is skipped.
        if (savedInstanceState == null) {
            PermissionUtils.getInstance().getPermManager().attachActivity(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this attaches regardless of saved state, so an existing instance reused
        // for a new intent is handed to the manager again.
        PermissionUtils.getInstance().getPermManager().attachActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().getPermManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter is called on both sides of dispatch: first with false and a trailing true,
        // then with the real dispatch result and a trailing false. The dispatch result is returned
        // unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
