/*
 * Connects JavaScript calls from the half-layer web page to the activity that hosts it.
 * setTagSecondTitle reads a "title" from the JSON payload and posts a SetSecondTitleRunnable to
 * the UI thread. That runnable later finds the activity through getHalfPageActivity.
 * getCustomBossKV uses the same lookup to report whether the layer is expanded.
 */
package com.tencent.news.ui.detailpagelayer;

import android.app.Activity;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.AbsHalfPageLayerActivity;
import com.tencent.news.webview.jsapi.jsapiadapter.BaseJsApiAdapter;

import org.json.JSONObject;

public class HalfPageJsApiAdapter extends BaseJsApiAdapter {
    private final LayerWebPage page;

    public HalfPageJsApiAdapter(LayerWebPage page, Activity context) {
        super(context);
        this.page = page;
    }

    @Override
    public void setTagSecondTitle(final JSONObject data) {
        if (data != null) {
            try {
                // getString throws when the "title" key is absent; the catch below swallows that,
                // and nothing is posted.
                String title = data.getString("title");
                Application.getInstance().runOnUIThread(new SetSecondTitleRunnable(this, title));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public PropertiesSafeWrapper getCustomBossKV() {
        PropertiesSafeWrapper kv = new PropertiesSafeWrapper();
        AbsHalfPageLayerActivity activity = this.getHalfPageActivity();
        if (activity != null) {
            // "0" means expanded and "1" means still half-height; for any other context the
            // returned map stays empty.
            kv.setProperty("isHalfLayer", activity.isExpanded() ? "0" : "1");
        }
        return kv;
    }

    NewsDetailHalfPageLayerActivity getHalfPageActivity() {
        // Returns null whenever the context is not the half-page activity, so every caller must
        // check for null.
        if (mContext == null || !(mContext instanceof NewsDetailHalfPageLayerActivity)) {
            return null;
        }
        return (NewsDetailHalfPageLayerActivity) mContext;
    }

}
