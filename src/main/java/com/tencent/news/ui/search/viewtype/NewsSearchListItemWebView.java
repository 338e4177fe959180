/*
 * A search result cell that hosts a web page inside a list. bind stores the module and its
 * position and loads the module's URL with extra query parameters. The web client switches between
 * a loading overlay and an error overlay with a retry tap, and reports each load's outcome with
 * the time elapsed since the page started. On detach the cell draws itself into a cached bitmap
 * and shows it in an image view. On reattach, or on the first touch down after a capture, that
 * image is shown briefly and then hidden, revealing the live web view. Theme changes recolour the
 * backgrounds and call a page-side JavaScript function.
 */
package com.tencent.news.ui.search.viewtype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.news.webview.jsbridge.JsBridgeWebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.util.ImageUtils2;
import app.article.meta.NewsConstants;
import app.media.player.TouchInterceptor;
import app.util.ThemeManager;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;

public class NewsSearchListItemWebView extends FrameLayout {
    public static final String IMAGE_URL_A = "https://images.example/newsapp_ls/0/58d18c25dffe5e8d46af61d5f4c7be94/0";
    public static final String IMAGE_URL_B = "https://images.example/newsapp_ls/0/36abecdc5dba9f64e4f069b597edb051/0";

    public BaseWebView webView;
    public ImageView screenImage;
    public View loadView;
    public View loadErrorView;
    public AsyncImageView errorImage;
    /**
     * Allocated at the web view's size on the first capture and reused by every later capture.
     */
    public Bitmap screenshot;

    public NewsSearchSectionData.WebViewModule webViewModule;
    public int modulePosition;
    /**
     * True from a successful capture until the first touch down, which uses it to hide the
     * snapshot once.
     */
    public boolean screenshotShown = false;
    /**
     * Set by a retry tap and cleared by the next reported event, so only the first event after a
     * retry is flagged.
     */
    public boolean isReload;
    public long loadStartTime;

    public class JsWebViewClient extends JsBridgeWebViewClient {
        public JsWebViewClient(Object scriptInterface) {
            super(scriptInterface);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().onPageStarted(view);
            super.onPageStarted(view, url, favicon);
            // Taken on each page start. For example, a start at 1000 ms and a finish at 3500 ms
            // report aladdin_load_time 2.5.
            loadStartTime = System.currentTimeMillis();
            showLoadingState();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides only the loading overlay; an error overlay shown earlier stays until the next
            // page start.
            showLoadedState();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorState();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The legacy error callback always shows the error overlay, while this one does so
            // only when the remote switch allows it.
            if (RemoteValuesHelper.enableSearchWebCellErrorHandle()) {
                showErrorState();
            }
        }
    }

    public NewsSearchListItemWebView(@NonNull Context context) {
        super(context);
        init();
    }

    public NewsSearchListItemWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsSearchListItemWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
        // Must follow initViews, which creates webView.
        initTouchHandler();
    }

    private void initTouchHandler() {
        webView.setTouchEventHandler(new TouchInterceptor() {
            @Override
            public boolean onInterceptTouch(MotionEvent event, boolean handled) {
                // Returns false in every case, so the touch still reaches the web view while the
                // stale snapshot is hidden.
                if (screenshotShown && event.getAction() == MotionEvent.ACTION_DOWN) {
                    screenshotShown = false;
                    hideScreenshotDelayed(150);
                }
                return false;
            }

            @Override
            public boolean onTouchEvent2(MotionEvent event, boolean handled) {
                return false;
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_list_item_webview, this, true);
        webView = findViewById(R.id.webview);
        initWebView();
        screenImage = findViewById(R.id.webview_screen_img);

        loadView = findViewById(R.id.webview_load_view);
        loadErrorView = findViewById(R.id.webview_load_error);
        errorImage = findViewById(R.id.webview_error_img);

        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isReload = true;
                // Retries with the URL of the bound module, rebuilding the same parameters.
                loadUrl(webViewModule.carUrl);
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        try {
            // A failure here is logged and setup continues.
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        } catch (Exception e) {
            UploadLog.logDebug("[SearchListItemWebView]", "Set WebView layerType crash", e);
        }
        // Transparent background so the cell's own themed background shows through.
        webView.setBackgroundColor(0);
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " " + NewsConstants.hobbyUserAgent);
        webView.setClickable(true);
        // Removes the search-box JavaScript interface that these platform versions register on web
        // views by default.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Requires the context to be an Activity; any other context throws ClassCastException
        // here.
        H5JsApiScriptInterface jsApiScriptInterface = new H5JsApiScriptInterface((Activity) getContext(), webView);
        if (getContext() instanceof BaseActivity) {
            jsApiScriptInterface.setShareDialog(((BaseActivity) getContext()).getShareDialog());
        }
        webView.setWebChromeClient(new JavascriptBridgeChromeClient(jsApiScriptInterface));
        webView.setWebViewClient(new JsWebViewClient(jsApiScriptInterface));
    }

    public void bind(NewsSearchSectionData.WebViewModule webViewModule, int modulePosition) {
        this.webViewModule = webViewModule;
        this.modulePosition = modulePosition;
        loadUrl(this.webViewModule.carUrl);
    }

    public void loadUrl(String carUrl) {
        if (!TextUtils.isEmpty(carUrl) && webView != null) {
            // For example, modulePosition 3 under the alternate theme makes the URL end in
            // "&comefrom=newsApp&modulePosition=3&themetype=1".
            String loadUrl = ThemeManager.getInstance().addIsnmParam(carUrl) + "&comefrom=newsApp&modulePosition=" + modulePosition;
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                loadUrl += "&themetype=1";
            }
            webView.loadUrl(loadUrl);
        }
    }

    public void refreshWebView() {
        if (webView != null) {
            webView.invalidate();
        }
    }

    public void captureScreenshot() {
        // Any failure, such as a zero width or height before layout, is swallowed and leaves
        // screenshotShown unchanged.
        try {
            if (screenshot == null) {
                screenshot = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(screenshot);
            // Draws the whole frame, overlays included, not just the web view.
            draw(canvas);
            screenImage.setImageBitmap(screenshot);
            screenshotShown = true;
        } catch (Throwable t) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        captureScreenshot();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the cached snapshot for 200 ms while the reattached web view redraws.
        hideScreenshotDelayed(200);
    }

    private void hideScreenshotDelayed(final long delay) {
        // Does nothing until a snapshot has been captured at least once.
        if (screenshot == null) {
            return;
        }
        // Invalidates the web view so it redraws beneath the snapshot, which is then hidden after
        // the delay.
        refreshWebView();
        screenImage.setVisibility(VISIBLE);
        screenImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenImage.setVisibility(GONE);
            }
        }, delay);
    }

    private void showErrorState() {
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorImage();
        reportEvent("LoadError");
    }

    private void showLoadingState() {
        loadErrorView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
    }

    private void showLoadedState() {
        loadView.setVisibility(View.GONE);
        reportEvent("webViewResponse");
    }

    private void loadErrorImage() {
        ImageUtils2.loadImageIntoViewDefault(getContext(), errorImage, R.drawable.empty_view, "");
    }

    private void reportEvent(String type) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("eventType", type);
        // Reports empty strings when nothing is bound yet.
        properties.put("url", webViewModule != null ? webViewModule.carUrl : "");
        properties.put("keyword", webViewModule != null ? webViewModule.query : "");
        properties.put("isReload", isReload);
        // Elapsed seconds since the last page start, as a float.
        properties.put("aladdin_load_time", ((float)(System.currentTimeMillis() - loadStartTime)/1000));
        CommonParams.reportEventForced(getContext(), "boss_aladdin_car_event", properties);
        isReload = false;
    }

    public String getCarUrl() {
        return webViewModule.carUrl;
    }

    public void applyTheme(ThemeManager themeManager) {
        // Runs only when this view carries the current theme tag.
        if (ThemeManager.hasCurrentThemeTag(this)) {
            themeManager.setViewBackgroundColor(getContext(), this, R.color.global_list_item_background_color);
            themeManager.setViewBackgroundColor(getContext(), loadErrorView, R.color.global_list_item_background_color);
            themeManager.setViewBackgroundForMode(loadView, R.drawable.search_web_view_load_default, R.drawable.search_web_view_load_default);
            if (webView != null) {
                // For example, the alternate theme produces "javascript:changeThemeType(1)", and
                // any other theme passes 0.
                String loadUrl = "javascript:changeThemeType(" + (ThemeManager.getInstance().usesAlternateTheme()? 1 : 0) + ")";
                webView.loadUrl(loadUrl);
            }
        }
    }
}
