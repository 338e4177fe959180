/*
 * Checks the system clipboard for shared text and hands it to the backend, which may answer with a
 * scheme to open inside the app. Plain text is read from the first clip item and sent only if it
 * contains the app-name marker, together with its MD5. A non-empty returned scheme clears the
 * clipboard and starts an internal jump. Two static fields gate calls: checking blocks new checks
 * while a request is outstanding, and lastCheckTime allows at most one attempt per second. Each of
 * the three response callbacks resets checking through setChecking(false).
 */
package app.redpacket.corner;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;
import com.tencent.news.ui.redpacket.entity.ClipBoardResult;

import app.log.upload.UploadLog;
import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.elravel.ElraVelUtil;

import org.json.JSONObject;

/**
 * Helpers used to handle read red packet from clipboard
 */
public class RedPacketClipboard {
    public static final String LOG_TAG = "RedPacketClipBoard";
    /**
     * Set to true just before the request executes and cleared in the callbacks; while true,
     * checkClipboard returns at once.
     */
    public static boolean checking;
    public static long lastCheckTime;

    public static void checkClipboard() {
        if (checking) {
            return;
        }
        // Throttles attempts to one per second, e.g. calls at 0 ms and 600 ms: the second returns
        // here; a call at 1200 ms proceeds.
        if (System.currentTimeMillis() - lastCheckTime < 1000) {
            return;
        }
        // Stamped before the clipboard is read, so attempts that stop at the null or marker checks
        // still start a new one-second window.
        lastCheckTime = System.currentTimeMillis();
        final String text = readClipboardText();
        if (text == null) {
            return;
        }
        // Clipboard text without this marker is never uploaded.
        if (!text.contains("腾讯新闻极速版")) {
            return;
        }

        final String md5Text = StringUtils.md5(text);

        // Raised before execute so further calls return early until a callback lowers it again.
        checking = true;
        new TnRequest.GetRequest<ClipBoardResult>(NewsRequestFactory.RL_BASE_URL + "liteapp/app/clipboard")
                .addUrlParams("copyString", text)
                .addUrlParams("copyStringMd5", md5Text)
                .addUrlParams("msgType", "1")
                .setResultHandler(new ResponseParser() {
                    @Override
                    public Object parser(String response) throws Exception {
                        // Returns a ClipBoardResult only when the JSON has ret equal to "0",
                        // parsed from its data field; any other body yields null.
                        if (response != null) {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("ret") && "0".equals(jobj.getString("ret"))) {
                                return GsonProvider.getFullGson().fromJson(jobj.getString("data"), ClipBoardResult.class);
                            }
                        }
                        return null;
                    }
                })
                .setResponseCallback(new ResponseCallback<ClipBoardResult>() {
                    @Override
                    public void onCanceled(TnRequest request, NetworkResponse response) {
                        setChecking(false);
                    }

                    @Override
                    public void onError(TnRequest request, NetworkResponse response) {
                        setChecking(false);
                        // Logs the HTTP code together with the full copied text.
                        UploadLog.logWarning(LOG_TAG, "copyString deal error：" + response.getHttpCode() + "  " + text);
                    }

                    @Override
                    public void onSuccess(TnRequest request, NetworkResponse response) {
                        // A null result from the parser fails this instanceof test, so then only
                        // the checking flag is reset.
                        if (response.getData() instanceof ClipBoardResult) {
                            ClipBoardResult info = (ClipBoardResult) response.getData();
                            if (info != null) {
                                UploadLog.logWarning(LOG_TAG, "copyString success：go to scheme is " + info.gotoScheme);
                                if (!TextUtils.isEmpty(info.gotoScheme)) {
                                    // Cleared before jumping so the same text will not trigger the
                                    // jump again on the next check.
                                    clearClipboard();
                                    ElraVelUtil.startInternalJump(Application.getInstance(), info.gotoScheme);
                                }
                            } else {
                                UploadLog.logWarning(LOG_TAG, "copyString success：result is null");
                            }
                        }
                        setChecking(false);
                    }
                })
                .newRequest().execute();
    }

    /**
     * Returns the value passed in.
     */
    public static boolean setChecking(boolean checking) {
        RedPacketClipboard.checking = checking;
        return checking;
    }

    /**
     * Returns the first item's text only when the primary clip is described as plain text;
     * otherwise, or when any step throws, returns null after logging.
     */
    public static String readClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) Application.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null
                        && clipboard.getPrimaryClip().getItemCount() > 0
                        && clipboard.getPrimaryClip().getDescription() != null
                        && clipboard.getPrimaryClip().getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    if (item != null && item.getText() != null) {
                        return item.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
            UploadLog.logWarning(LOG_TAG, "获取剪切板内容失败:" + e.toString());
        }
        return null;
    }

    public static void clearClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) Application.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Replaces the primary clip with an empty plain-text clip, which no longer
                // contains the marker.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception e) {
            UploadLog.logWarning(LOG_TAG, "清除剪切板内容失败:" + e.toString());
        }
    }
}
