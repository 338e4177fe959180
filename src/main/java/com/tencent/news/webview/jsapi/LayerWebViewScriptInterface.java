/*
 * Adapts the H5 script bridge to the half-page detail layer. Event reports get an isHalfLayer
 * property that says whether the layer is expanded, and a JSON title from the page is applied to
 * the layer's second title on the UI thread. Both look up the host through getLayerActivity, so in
 * any other activity the report goes out without the property and the title is dropped. Gesture
 * quit is reported as off, and requests to change it are ignored.
 */
package com.tencent.news.webview.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.detailpagelayer.NewsDetailHalfPageLayerActivity;
import com.tencent.news.ui.detailpagelayer.abshalfactivity.AbsHalfPageLayerActivity;

import app.valtalio.CommonParams;

import org.json.JSONObject;

public class LayerWebViewScriptInterface extends H5JsApiScriptInterface {
    public LayerWebViewScriptInterface(Activity context, WebView webView) {
        super(context, webView);
    }

    /**
     * Returns the host only when it is the half-page layer activity; otherwise returns null.
     */
    private NewsDetailHalfPageLayerActivity getLayerActivity() {
        if ((mContext != null) && (mContext instanceof NewsDetailHalfPageLayerActivity)) {
            return (NewsDetailHalfPageLayerActivity) mContext;
        }
        return null;
    }

    /**
     * 在Hybrid中的JS调用这个方法进行打点
     *
     * @param eventName 事件名
     */
    @Override
    @JavascriptInterface
    public void sendBoss(String eventName) {
        if (eventName != null) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            AbsHalfPageLayerActivity densityAdjustActivity = getLayerActivity();
            if (densityAdjustActivity != null) {
                // 说明是半层,相对于收起: "1", 展开:"0"
                properties.setProperty("isHalfLayer", densityAdjustActivity.isExpanded() ? "0" : "1");
            }
            // The event is still sent outside the layer, with an empty property set.
            CommonParams.reportEventForced(Application.getInstance(), eventName, properties);
        }
    }

    @Override
    @JavascriptInterface
    public void setTagSecondTitle(JSONObject json) {
        if (json != null) {
            try {
                // A missing title throws and is caught below, so nothing is scheduled.
                final String title = json.getString("title");
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The host is looked up again when the runnable runs, not when it is
                        // scheduled.
                        NewsDetailHalfPageLayerActivity densityAdjustActivity = getLayerActivity();
                        if (densityAdjustActivity != null) {
                            densityAdjustActivity.setTagSecondTitle(title);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean getGestureQuit() {
        return false;
    }

    @Override
    public void setGestureQuit(boolean gesture) {
    }
}
