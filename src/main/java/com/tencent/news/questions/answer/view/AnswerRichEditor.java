package com.tencent.news.questions.answer.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.system.Application;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.CacheImageInputStream;
import com.tencent.news.webview.NewsWebView;

import app.ui.contract.PageContract;
import app.common.base.answer.editor.html.EditorTemplate;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.WebPageMonitor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AnswerRichEditor extends BaseWebView {

    /**
     * Formatting states reported by the page; onStateCheck matches their names as substrings of
     * the upper-cased state text.
     */
    public enum Type {
        BOLD,
        UNORDERED_LIST
    }

    /**
     * Prefixes of the decoded prompt message; onJsPrompt picks the handler by prefix and passes on
     * what follows it as the payload.
     */
    public static final String CALLBACK_TEXT_CHANGE = "re-callback://onTextChange/";
    public static final String CALLBACK_HTML_CONTENT = "re-callback://onHtmlContent/";
    public static final String CALLBACK_LOAD = "re-callback://onLoad/";
    public static final String CALLBACK_INSERT_IMAGE = "re-callback://onInsertImage/";
    public static final String CALLBACK_STATE_CHECK = "re-callback://onStateCheck/";

    //匹配图片图片正则表达式
    public static final String IMG_TAG_PATTERN = "<img\\sclass=\"\\w+\"\\sid=\"(\\w+)\"[^>]+src=\"([^>\\s]+)\"[^>]*>";

    public static final String OPEN_TAG_PATTERN = "<[^/p(img)(ul)(li)(b)].*?>";
    public static final String CLOSE_TAG_PATTERN = "</[^p(img)(ul)(li)(b)].*?>";


    /** 段落正则表达式 **/
    public static final String P_TAG_PATTERN = "<p\\s.+?>";

    /**
     * Inserted by insertDivider with a trailing <br>; the relative src resolves against the asset
     * base URL given in init.
     */
    public static final String DIVIDER_HTML = "<img class=\"answer-divider\" src=\"./images/transparent.png\">";

    public OnTextChangeListener textChangeListener;
    public OnHtmlContentChangeListener htmlContentListener;
    public OnLoadListener loadListener;
    public OnInsertImageListener insertImageListener;


    public OnDecorationStateListener decorationListener;

    /**
     * Looked up by createImageResponse for each intercepted image request, so it must be set
     * before the page asks for images.
     */
    public PageContract.ItemPageView presenter;

    /**
     * Set only by onPageFinished. While false, exec() defers each script by 100 ms, again and again
     * until the page is ready or the view is destroyed.
     */
    public boolean ready = false;

    /**
     * Cached copy of the content, updated by setHtml and by onHtmlContent when a listener is set;
     * getHtml returns it without querying the page.
     */
    public String html = "";

    /**
     * Updated only from onTextChange, and only while a text change listener is set.
     */
    public String contentText = "";

    /**
     * Name under which init exposes the JsInterface object to the page.
     */
    public String jsObjectName = "RichEditor";

    /**
     * Kept by createWebViewClient so destroy() can reach the open image streams.
     */
    public EditorWebViewClient webViewClient;

    /**
     * Installed only by onCreateInputConnection for one manufacturer below API 21; a delete
     * key-down first asks the page to remove an image through exec, then the key is forwarded
     * unchanged.
     */
    public class DeleteAwareInputConnection extends InputConnectionWrapper {

        public DeleteAwareInputConnection(InputConnection connection, boolean mutable) {
            super(connection, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                deleteImageIfNeeded();
            }
            return super.sendKeyEvent(event);
        }
    }

    public class JsInterface {
    }


    /**
     * Receives the payloads split out by EditorChromeClient.onJsPrompt and forwards them to
     * whichever listeners are set.
     */
    public class JsCallbackBridge {
        public void onTextChange(String content) {
            if (textChangeListener != null) {
                setContentText(content);
                textChangeListener.onTextChange(content);
            }
        }


        public void onStateCheck(String content) {

            // Upper-cased with the English locale so matching does not depend on the device
            // locale, e.g. "bold,unordered_list" becomes "BOLD,UNORDERED_LIST" and yields both
            // types.
            String state = StringUtils.safeString(content).toUpperCase(Locale.ENGLISH);
            List<Type> types = new ArrayList<>();
            // Types are added in enum order, each at most once.
            for (Type type : Type.values()) {
                if (TextUtils.indexOf(state, type.name()) != -1) types.add(type);
            }
            // The listener is called even when no type matched, with an empty list, so it can
            // clear its buttons.
            if (decorationListener != null)
                decorationListener.onDecorationState(state, types);
        }

        public void onHtmlContent(String content) {
            if (htmlContentListener != null) {
                // The html field is refreshed only when a listener is present.
                withHtml(content);

                htmlContentListener.onHtmlContentChange(content);
            }
        }

        public void onInsertImage(String url) {
            if (insertImageListener != null)
                insertImageListener.onInsertImage(url);
        }

        public void onLoad() {
            if (loadListener != null) loadListener.onLoad();
        }
    }


    /**
     * Marks the editor ready when the asset page finishes, and serves image requests from cache
     * streams until releaseStreams runs.
     */
    public class EditorWebViewClient extends WebViewClient {


        /**
         * When handled is true, response is returned in place of normal loading, even if it is
         * null.
         */
        public class ImageRequestResult {
            public boolean handled;

            public WebResourceResponse response;
        }

        /**
         * Concurrent set because shouldInterceptRequest runs on a WebView worker thread while
         * releaseStreams runs from destroy(). Every stream is kept, even for a repeated image URL,
         * since an earlier one may still be read; all are released by destroy().
         */
        public Set<CacheImageInputStream> imageStreams =
                Collections.newSetFromMap(new ConcurrentHashMap<CacheImageInputStream, Boolean>());

        /**
         * Volatile because it is written by releaseStreams and read on the WebView's request
         * threads; once true, both interceptors return null.
         */
        public volatile boolean destroyed;

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The template is loaded with the asset base URL, so only its finish sets ready; any
            // other page finishing resets ready to false.
            boolean isReady = url.startsWith("file:///android_asset/");
            setReady(AnswerRichEditor.this, isReady);
        }

        @TargetApi(21)
        private String getRequestUrl(WebResourceRequest request) {

            // Gives "" for a missing URL so that prepareImageResponse can test it with contains.
            return (request == null || request.getUrl() == null ||
                    TextUtils.isEmpty(request.getUrl().toString())) ? "" : request.getUrl().toString();
        }


        private ImageRequestResult prepareImageResponse(WebView webView, String url) {
            ImageRequestResult result = new ImageRequestResult();
            // Any URL containing the scheme string is claimed, even when createImageResponse then
            // yields null.
            if (url.contains(NewsWebView.GET_IMAGE_SCHEME)) {
                result.handled = true;
                result.response = createImageResponse(webView, url);
            }
            return result;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (!destroyed) {
                // Each overload acts on only one range of API levels, so a request is handled by a
                // single path.
                if (Build.VERSION.SDK_INT < 21) {
                    ImageRequestResult result = prepareImageResponse(webView, url);
                    if (result != null && result.handled) {
                        return result.response;
                    }
                    return super.shouldInterceptRequest(webView, url);
                }
            }
            return null;
        }


        public void releaseStreams() {
            // Set before the loop so that later interception calls return null instead of adding
            // new streams.
            destroyed = true;
            for (CacheImageInputStream inputStream : imageStreams) {
                if (inputStream != null) {
                    inputStream.destroy();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

            if (!destroyed) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ImageRequestResult result = prepareImageResponse(webView, getRequestUrl(request));
                    if (result != null && result.handled) {
                        return result.response;
                    }
                    return super.shouldInterceptRequest(webView, request);
                }
            }
            return null;
        }

        private WebResourceResponse createImageResponse(WebView webView, String url) {
            if (webView instanceof AnswerRichEditor) {
                // The query parameter named by the scheme constant carries the image URL; without
                // it null is returned while the request still counts as handled.
                String imgUrl = Uri.parse(url).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);
                if (imgUrl != null) {
                    Image image = getPresenter(AnswerRichEditor.this).getImageByUrl(imgUrl);
                    CacheImageInputStream cacheImageInputStream = new CacheImageInputStream(url, image);
                    // Every stream is recorded before it is handed to the WebView, so
                    // releaseStreams can reach it.
                    imageStreams.add(cacheImageInputStream);
                    return new WebResourceResponse("image/*", "UTF-8", cacheImageInputStream);
                }
            }
            return null;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap icon) {
            WebPageMonitor.getInstance().onPageStarted(webView);
            super.onPageStarted(webView, url, icon);
        }
    }


    /**
     * Turns the page's prompt() calls into a one-way channel to Java by prefix dispatch.
     */
    public class EditorChromeClient extends WebChromeClient {


        public JsCallbackBridge bridge = new JsCallbackBridge();

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            String decodeResult = "";
            try {
                // A message that fails to decode stays empty and is ignored, yet it is still
                // confirmed below.
                decodeResult = URLDecoder.decode(message, "UTF-8");
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(decodeResult)) {
                // replaceFirst strips the matched prefix; onLoad ignores any payload.
                if (decodeResult.startsWith(CALLBACK_HTML_CONTENT)) {
                    bridge.onHtmlContent(decodeResult.replaceFirst(CALLBACK_HTML_CONTENT, ""));
                } else if (decodeResult.startsWith(CALLBACK_TEXT_CHANGE)) {
                    bridge.onTextChange(decodeResult.replaceFirst(CALLBACK_TEXT_CHANGE, ""));
                } else if (decodeResult.startsWith(CALLBACK_INSERT_IMAGE)) {
                    bridge.onInsertImage(decodeResult.replaceFirst(CALLBACK_INSERT_IMAGE, ""));
                } else if (decodeResult.startsWith(CALLBACK_LOAD)) {
                    bridge.onLoad();
                } else if (decodeResult.startsWith(CALLBACK_STATE_CHECK)) {
                    bridge.onStateCheck(decodeResult.replaceFirst(CALLBACK_STATE_CHECK, ""));
                }
            }
            // Confirming with "" and returning true ends the page's prompt call at once without
            // showing a dialog.
            result.confirm("");
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            WebPageMonitor.getInstance().onProgressChanged(view, progress);

            super.onProgressChanged(view, progress);
        }
    }

    public interface OnTextChangeListener {

        void onTextChange(String text);
    }

    public interface OnHtmlContentChangeListener {

        void onHtmlContentChange(String text);
    }

    public interface OnLoadListener {

        void onLoad();
    }

    public interface OnInsertImageListener {

        void onInsertImage(String url);
    }

    public interface OnDecorationStateListener {

        void onDecorationState(String text, List<Type> types);
    }

    public AnswerRichEditor(Context context) {
        super(context);
        init();
    }

    public AnswerRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnswerRichEditor(Context context, AttributeSet attrs, int defStyleAttr,
                               boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Runs from every constructor; clients and the JS object are set up before the template load
     * so the finish callback and page messages are caught.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(createChromeClient());
        setWebViewClient(createWebViewClient());
        this.addJavascriptInterface(new JsInterface(), jsObjectName);

        String html = EditorTemplate.getHtml();
        // The asset base URL lets the template's relative paths load and is the prefix
        // onPageFinished checks.
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    public void applyTheme() {
        ThemeManager.getInstance();
        // Views without a current theme tag keep their background.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        ThemeManager.getInstance().setViewBackgroundColor(getContext(), this,
                R.color.answer_webview_bg);
    }

    @Override
    public void destroy() {
        // Streams are released after the WebView itself is torn down.
        super.destroy();
        if (webViewClient != null) {
            webViewClient.releaseStreams();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapped connection is used only for this manufacturer string on SDK below 21; all
        // others get the default.
        if (!TextUtils.isEmpty(DeviceConfig.getManufacturer()) && DeviceConfig.getManufacturer().equals("Xiaomi")) {
            if (DeviceConfig.getSdkVersion() < 21) {
                InputConnection ic = super.onCreateInputConnection(outAttrs);
                ic = new DeleteAwareInputConnection(ic, true);
                return ic;
            }
        }
        return super.onCreateInputConnection(outAttrs);
    }

    public void setBold() {
        exec("javascript:RE.setBold();");
    }

    public void setBullets() {
        exec("javascript:RE.setBullets();");
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * 设置编辑区域最小高度
     */
    public void setEditMinHeight() {
        // Posted to the UI thread so the measured height is read there; a view not yet laid out
        // (height 0) sends nothing.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy()) {
                    int height = getHeight();
                    if (height > 0) {
                        // The pixel height is converted to dp before it reaches the page.
                        exec("javascript:RE.setEditorMinHeight(" + DeviceConfig.pxToDpInt(height) + ");");
                    }
                }
            }
        });
    }

    public void setHtml(String contents) {
        // Null is stored and sent as empty content.
        if (contents == null) {
            contents = "";
        }
        // The field is updated at once, even if the script itself is still waiting for the page.
        this.html = contents;
        try {
            // URL-encoding keeps quotes and tags out of the JS string literal, e.g. "<b>a b</b>"
            // is sent as "%3Cb%3Ea+b%3C%2Fb%3E"; UTF-8 is always supported, so the catch does not
            // run.
            exec("javascript:RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // No handling
        }
    }

    public void setOnDecorationStateListener(OnDecorationStateListener listener) {
        decorationListener = listener;
    }

    public void setOnHtmlContentChangeListener(OnHtmlContentChangeListener listener) {
        htmlContentListener = listener;
    }

    public void setOnInsertImageListener(OnInsertImageListener listener) {
        insertImageListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The padding is applied to the view and also pushed to the page as CSS pixels, e.g. (16,
        // 0, 16, 0) sends RE.setPadding('16px', '0px', '16px', '0px').
        super.setPadding(left, top, right, bottom);
        exec("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '"
                + bottom + "px');");
    }

    public void setPlaceholder(String placeholder) {
        exec("javascript:RE.setPlaceholder('" + placeholder + "');");
    }

    public void setPresenter(PageContract.ItemPageView presenter) {
        this.presenter = presenter;
    }

    public void insertDivider() {
        insertHtml(DIVIDER_HTML + "<br>");
    }

    public static PageContract.ItemPageView getPresenter(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.presenter;
    }

    /**
     * 编辑器未就绪时延迟100毫秒执行脚本
     */
    public void exec(final String script) {

        if (ready) {
            if (!isDestroy()) {
                // Once ready, the script runs right away on the calling thread unless the view has
                // been destroyed.
                runScript(script);
            }
        } else {
            // The delayed run goes through exec() again, so it defers once more until the page
            // has finished, and it is dropped once the view is destroyed.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        exec(script);
                    }
                }
            }, 100);
        }

    }

    /**
     * Skips the ready and destroyed checks that exec applies.
     */
    public static void runJsOnUi(AnswerRichEditor answerRichEditor, String script) {
        answerRichEditor.runScript(script);
    }

    private void runScript(String script) {
        // evaluateJavascript exists from API 19; older versions run the javascript: URL through
        // loadUrl.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl(script);
        }
    }

    /**
     * Each call replaces the kept reference, so destroy() releases only the last client's streams.
     */
    public EditorWebViewClient createWebViewClient() {
        webViewClient = new EditorWebViewClient();
        return webViewClient;
    }

    public EditorChromeClient createChromeClient() {
        return new EditorChromeClient();
    }

    public static OnTextChangeListener getTextChangeListener(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.textChangeListener;
    }

    public static OnHtmlContentChangeListener getHtmlContentListener(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.htmlContentListener;
    }

    public static OnLoadListener getLoadListener(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.loadListener;
    }

    public static OnInsertImageListener getInsertImageListener(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.insertImageListener;
    }

    public static OnDecorationStateListener getDecorationListener(AnswerRichEditor answerRichEditor) {
        return answerRichEditor.decorationListener;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setReady(AnswerRichEditor answerRichEditor, boolean ready) {
        answerRichEditor.ready = ready;
        return ready;
    }


    public AnswerRichEditor setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
        return this;
    }

    public AnswerRichEditor setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public AnswerRichEditor withHtml(String html) {
        this.html = html;
        return this;
    }

    /**
     * Closes the current list item and opens a new one, then after bulletDelay toggles bullets and
     * 20 ms later adds a divider; each step goes through exec and so waits for the page.
     */
    public void insertListItem() {
        insertHtml("</li><li>");
        updateBulletDelay();
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                setBullets();
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        insertDivider();
                    }
                }, 20);
            }
        }, bulletDelay);
    }

    /**
     * Static, so it is shared by every editor; updateBulletDelay recomputes it before each use.
     */
    public static long bulletDelay = 0;

    public void updateBulletDelay() {
        bulletDelay = 0;
        // Chrome versions below 45 get 100 ms before the bullet toggle, later ones 0 ms.
        if (getChromeVersion() < 45) {
            bulletDelay = 100;
        }
    }


    public String getHtml() {
        return html;
    }

    /**
     * Same start as insertListItem, but BulletInsertTask then toggles bullets and 50 ms later
     * inserts text through insertImage.
     */
    public void insertBulletItem(String text) {
        insertHtml("</li><li>");
        updateBulletDelay();
        Application.getInstance().runOnUIThreadDelay(new BulletInsertTask(this, text), bulletDelay);
    }

    public void insertImage(String url) {
        exec("javascript:RE.insertImage('" + url + "');");
    }

    /**
     * Sent as a script, so it runs only after the page is ready.
     */
    public void deleteImageIfNeeded() {
        exec("javascript:RE.deleteImageIfNeed()");
    }

    public void insertHtml(String html) {
        exec("javascript:RE.insertHTML('" + html + "');");
    }
}
