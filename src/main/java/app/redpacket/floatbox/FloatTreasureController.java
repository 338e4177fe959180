/*
 * Manages one floating treasure box web view pinned to the bottom-right of a FrameLayout
 * container. The box shows only when the page tag is hobby_recommend, the hobby flag is off, and
 * both the remote and user switches are on. updatePage creates, reloads, resumes or pauses the
 * view, hidePage pauses it, and reset destroys it. Page JavaScript calls back through
 * FloatTreasureScriptInterface to resize and reveal the box, to report an error, or to show an
 * alert dialog. loadState moves from IDLE to LOADING on load, to LOADED on ready, and back to IDLE
 * on error or reset.
 */
package app.redpacket.floatbox;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.redpacket.floatbox.FloatTreasureBoxWebView;
import com.tencent.news.ui.redpacket.floatbox.TreasureBoxAlertDialog;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.jsapiadapter.IJsApiAdapter;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;

import app.debug.bucket.DebugTools;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import org.json.JSONObject;

/**
 * 功能：浮标控制器
 */
public class FloatTreasureController {
    public static final String LOG_TAG = "FloatTreasureController";

    /**
     * A URL load starts only from STATE_IDLE. A load that is in progress or finished is not
     * started again until an error or reset returns the state to idle.
     */
    public static final int STATE_IDLE = 0x00;
    public static final int STATE_LOADING = 0x01;
    public static final int STATE_LOADED = 0x02;

    public String pageTag = "";
    public boolean isHobbyDisabled = false;
    public int loadState = STATE_IDLE;

    public FloatTreasureBoxWebView webView;
    public TreasureBoxAlertDialog alertDialog;
    /**
     * The context the current alertDialog was built with. ensureAlertDialog compares against it to
     * rebuild the dialog when the Activity changes.
     */
    private Context alertDialogContext;

    /**
     * 功能：单例
     */
    public static FloatTreasureController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static FloatTreasureController INSTANCE = new FloatTreasureController();
    }

    public FloatTreasureController() {

    }

    /**
     * updatePage, loadTreasureUrl and onWebCellReady all check this one gate. A false result keeps
     * the box paused, hidden or unloaded.
     */
    private boolean isHobbyRecommendPage() {
        return isFeatureEnabled() && "hobby_recommend".equals(this.pageTag) && !isHobbyDisabled;
    }

    public class FloatTreasureScriptInterface extends H5JsApiScriptInterface {

        public FloatTreasureScriptInterface(Activity context, WebView webView) {
            super(context, webView);
        }

        public FloatTreasureScriptInterface(Activity context, WebView webView, IJsApiAdapter adapter) {
            super(context, webView, adapter);
        }

        @JavascriptInterface
        public void onWebCellReady(int width, int height) {
            DebugTools.logToast("ScriptInterface", "onWebCellReady()");
            UploadLog.logInfo("ScriptInterface-JS_webviewforcell_", "onWebCellReady, tag=FloatTreasureBoxScriptInterface");
            // The state is set to loaded even off the hobby page, so a later updatePage resumes
            // the attached view instead of reloading it.
            loadState = STATE_LOADED;
            if (isHobbyRecommendPage()) {
                //加载完成，显示浮标
                layoutWebView(width, height, (ViewGroup) mWebView.getParent());
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @JavascriptInterface
        public void onWebCellError() {
            UploadLog.logInfo("ScriptInterface-JS_webviewforcell_", "onWebCellError, tag=FloatTreasureBoxScriptInterface");
            loadState = STATE_IDLE;
        }

        @JavascriptInterface
        public void showTreasureAlertBox(JSONObject jsonObect) {
            // mContext is the Activity given to the constructor; no dialog is shown for a
            // finishing or destroyed Activity.
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                return;
            }
            // The dialog is rebuilt if this Activity differs from the one it was created with. A
            // dialog that is already showing is dismissed first, so the new JSON content is shown
            // fresh.
            ensureAlertDialog(mContext);
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog.updateFromJson(jsonObect);
                alertDialog.show();
            }
        }

    }

    public static boolean isServerSwitchOn() {
        return RemoteValuesHelper.get("treasure_box_server_switch", 0) == 1 && !StringUtils.isEmpty(getServerUrl());
    }

    public static String getServerUrl() {
        return RemoteValuesHelper.get("treasure_box_server_url", "https://treasure.example/lite/box_task.htm");
    }

    public static boolean isUserSwitchOn() {
        return AppPreferences.getIntPreference("treasure_box_user_switch", 1) == 1;
    }

    public static boolean isFeatureEnabled() {
        return isServerSwitchOn() && isUserSwitchOn();
    }

    /**
     * The loaded state alone is not enough. The view must still have a parent, because reset
     * detaches it.
     */
    private boolean isWebViewAttached() {
        return this.loadState == STATE_LOADED && this.webView != null && this.webView.getParent() != null;
    }

    /**
     * 功能：主页更新Fragment状态，设置页面状态
     */
    public void updatePage(final Context context, String pageTag, final ViewGroup container, boolean isHobbyDisabled) {
        // Non-Activity contexts are rejected because createWebView casts the context to Activity
        // for the script interface.
        if (context == null || !(context instanceof Activity) || container == null) {
            return;
        }
        this.pageTag = pageTag;
        this.isHobbyDisabled = isHobbyDisabled;
        if (this.webView != null) {
            if (isHobbyRecommendPage()) {
                if (isWebViewAttached()) {
                    //再次进入这个页面时恢复
                    webView.setVisibility(View.VISIBLE);
                    webView.onResume();
                    webView.loadUrl("javascript:window.onResume();");
                } else {
                    //Webview在第一次进入的时候，或者是退场并销毁之后，需要重新加载
                    createWebView(context, container);
                    this.loadTreasureUrl();
                }
            } else {
                //重新进入后，如果不是当前频道，则中断，隐藏。
                webView.onPause();
                webView.setVisibility(View.GONE);
            }
        } else {
            //Webview尚未创建，延迟创建并加载
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (isServerSwitchOn() && isUserSwitchOn()) {
                        createWebView(context, container);
                    }
                    loadTreasureUrl();
                }
            }, 1000);

        }

    }

    /**
     * 功能：从其他页面进入主页，重新设置页面状态
     */
    public void showPage(final Context context, String pageTag, final ViewGroup container) {
        updatePage(context, pageTag, container, false);
    }

    /**
     * 功能：从主页退到其他页面，重新设置页面状态
     */
    public void hidePage(Context context, String pageTag) {
        // The view is paused, not destroyed, so updatePage can later resume it without reloading.
        if (this.webView != null) {
            this.webView.onPause();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    private void loadTreasureUrl() {
        //只有在首页是首页推荐频道的情况下才加载
        if (isHobbyRecommendPage()) {
            //如果Webview在创建过程中，得等创建完毕再来加载
            if (this.loadState == STATE_IDLE && this.webView != null) {
                this.loadState = STATE_LOADING;
                webView.loadUrl(getServerUrl());
            }
        }
    }

    private void createWebView(Context context, ViewGroup container) {
        if (this.webView != null) {
            return;
        }
        this.webView = new FloatTreasureBoxWebView(context);
        // The cast relies on updatePage having rejected non-Activity contexts. A BaseActivity host
        // also lends its share dialog to the JavaScript API.
        H5JsApiScriptInterface scriptInterface = new FloatTreasureScriptInterface((Activity) context, this.webView);
        if (context instanceof BaseActivity) {
            scriptInterface.setShareDialog(((BaseActivity) context).getShareDialog());
        }
        this.webView.setWebChromeClient(new JavascriptBridgeChromeClient(scriptInterface, context));

        // The starting 61 by 71 size matters only as a ratio. The width stays at 61dp, so the
        // height is dpToPx(61) * 71 / 61 pixels, about 71dp. The view stays hidden until the page
        // reports ready.
        layoutWebView(61, 71, container);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.setVisibility(View.GONE);
    }

    private void layoutWebView(int width, int height, ViewGroup container) {
        if (this.webView == null || container == null) {
            return;
        }

        if (width != 0 && height != 0 && container instanceof FrameLayout) {
            int bWidth = DeviceConfig.dpToPx(61);// 悬浮圆的本来尺寸是61dp，宽度不变
            // The height follows the reported ratio. For example, width 100 and height 150 give a
            // height 1.5 times the pixel width of 61dp, truncated to an int.
            int bHeight = (int) (bWidth * (height / Float.valueOf(width)));
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bWidth, bHeight);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.bottomMargin = (int) (this.webView.getContext().getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height) + this.webView.getContext().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D30));
            params.rightMargin = this.webView.getContext().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D20);
            // The view is removed from its old parent first, because ViewGroup.addView throws when
            // the child already has a parent.
            if (this.webView.getParent() != null) {
                ViewUtils.removeFromParent(this.webView);
            }
            container.addView(this.webView, params);
        }
    }

    private void ensureAlertDialog(Context context) {
        // A dialog built for a different context is dropped, so it is never shown on another
        // Activity's window.
        if (this.alertDialog != null && this.alertDialogContext != context) {
            this.alertDialog = null;
        }
        if (this.alertDialog == null && context != null) {
            // Created once per context and bound to it; a touch outside does not close
            // it.
            this.alertDialog = new TreasureBoxAlertDialog(context, R.style.MMTheme_DataSheet);
            this.alertDialogContext = context;
            this.alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void reset() {
        // With the state idle and webView null, the next updatePage takes the delayed
        // create-and-load path.
        this.loadState = STATE_IDLE;
        if (this.webView != null) {
            if (this.webView.getParent() != null) {
                ViewUtils.removeFromParent(this.webView);
            }
            this.webView.destroy();
        }
        this.webView = null;
        dismissDialog();
    }

    public void showChannelPage(final Context context, String pageTag, final ViewGroup container, boolean isHobbyDisabled) {
        updatePage(context, pageTag, container, isHobbyDisabled);
    }
}
