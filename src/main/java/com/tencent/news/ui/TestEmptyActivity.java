/*
 * Acts as a no-op entry point: it starts with no transition animation, logs when the launching URI
 * has one fixed host, and finishes at once. If application startup failed, it finishes and ends
 * the process before the framework onCreate runs.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import report.api.click.ClickReporter;

/**
 * 一个空的activity，启动后立即结束
 */
public class TestEmptyActivity extends Activity {
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bReturn = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, bReturn, false);
        return bReturn;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Checked before super.onCreate so no further startup happens when initialization failed.
		if (!Application.getInstance().isAppInitSuccess()) {
			finish();
			System.exit(0);
			return;
		}
		super.onCreate(savedInstanceState);
		
		// Zero animations on both entry and exit keep the start-and-finish invisible.
		overridePendingTransition(0, 0);

		// Exceptions are swallowed so the activity always reaches finish.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				final Uri uri = intent.getData();

				// Host comparison ignores case; a null URI or other host logs nothing.
				if (uri != null && "article_9988".equalsIgnoreCase(uri.getHost())) {
					UploadLog.logInfoAlt("PushPull", "TestEmptyActivity onCreate, WakeUp PushService.");
				}
			}
		} catch (Exception e) {
		}

		finish();
		overridePendingTransition(0, 0);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
