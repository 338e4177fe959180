/*
 * Runs the album detail in dark mode. Before the detail runs, it rewrites the intent's page_type
 * extra based on the channel id. It also forwards each touch event and each configuration change
 * to ClickReporter.
 */
package com.tencent.news.welmemex.darkmode.album;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;

import report.api.click.ClickReporter;

public class KkAlbumDarkModeActivity extends WelmeMexDetailDarkModeActivity {
    @Override public boolean shouldRunDetail() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            try {
                extras.remove("page_type");
                // The channel id alone picks the page type: "news_news_doco" gives 7, and anything
                // else, including a missing id, gives 5. The old value is removed first. Because
                // getExtras hands back a copy, the edited bundle is written back to the intent.
                if ("news_news_doco".equals(extras.getString("com.tencent_news_detail_chlid"))) {
                    extras.putInt("page_type", 7);
                } else {
                    extras.putInt("page_type", 5);
                }
                getIntent().putExtras(extras);
            } catch (Exception e) {
                // Any exception while editing the extras stops the detail from running.
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter sees each event twice: once before super dispatches it, and again
        // afterwards with super's result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public String getOperationPageType() {
        return "VideoAlbum";
    }

}
