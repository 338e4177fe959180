/*
 * Opens an album detail page from text the user has copied. checkClipboard throttles calls, checks
 * a remote switch, reads the clipboard through the splash activity found among the ThemeManager
 * listeners, and hands the text to parseClipboard. When the text has the album share format, the
 * album id is cut out, the detail page is started and the clipboard is cleared, so the same text
 * does not open the page again. A shared instance is reached through getInstance.
 */
package album.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.album.AlbumDetailActivity;

import app.common.utils.CommonUtils2;
import app.util.ThemeManager;
import app.device2.SystemUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumClipboardManager {
    public static final String TAG = "AlbumClipboardManager";

    /**
     * Static, so the one-second throttle is shared by every instance.
     */
    public static long lastClickTime;

    /**
     * Copied text must start with clipboardPrefix and contain albumTag, and the album id follows
     * albumIdPrefix.
     */
    public final String clipboardPrefix = "YooWei有味";
    public final String albumTag = "专辑(album)";
    public final String albumIdPrefix = "(albumId:";

    public AlbumClipboardManager() {
    }

    public static AlbumClipboardManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final AlbumClipboardManager INSTANCE = new AlbumClipboardManager();

        public static AlbumClipboardManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Walks the theme listeners from last to first and returns the first one that is a
     * SplashActivity, or null when there is none or its reference was cleared.
     */
    public static Activity findSplashActivity() {
        Activity activity = null;
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager == null) {
            return activity;
        }
        final CopyOnWriteArrayList<WeakReference<ThemeManager.ThemeListener>> listeners = themeManager.copyListeners();
        if (listeners == null || listeners.isEmpty()) {
            return activity;
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ThemeManager.ThemeListener> listenerWeakReference = listeners.get(i);
            if (listenerWeakReference != null) {
                ThemeManager.ThemeListener listener = listenerWeakReference.get();
                if (listener instanceof SplashActivity) {
                    activity = (Activity) listener;
                    break;
                }
            }
        }
        return activity;
    }

    private void openAlbumDetail(String clipboardContent) {
        TopicItem item = new TopicItem();
        item.setTpid(clipboardContent);
        // Only the topic id is filled in; the page is started from the application context with
        // the source label ClipBoard.
        AlbumDetailActivity.startActivity(CommonUtils2.getContext(), item, "ClipBoard", "", "", true);
    }

    public void checkClipboard() {
        // Calls within 1000 ms of the last accepted call are dropped. Example: with calls at 0,
        // 600 and 1200 ms, the one at 600 is dropped and the one at 1200 runs, because the time is
        // recorded only for accepted calls.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // A remote value of 0 turns the feature off, and the default of 1 keeps it on.
        if (RemoteValuesHelper.get("clipboard_enter_album_detail", 1) == 0) {
            return;
        }
        SystemUtil.readClipboard(findSplashActivity(), new SystemUtil.StringCallback() {
            @Override
            public void onResult(String result) {
                if (parseClipboard(result)) {
                    SystemUtil.copyToClipboard("");
                }
            }
        });
    }

    private boolean parseClipboard(String clipboardContent) {
        if (!TextUtils.isEmpty(clipboardContent) && clipboardContent.startsWith(clipboardPrefix)
                && clipboardContent.contains(albumTag)) {
            int index = clipboardContent.indexOf(albumIdPrefix);
            if (index != -1 && index + albumIdPrefix.length() < clipboardContent.length()) {
                // The id runs from just after albumIdPrefix to one character before the end.
                // Example: text ending in albumIdPrefix, then 123, then a closing parenthesis
                // yields 123.
                String tpid = clipboardContent.substring(index + albumIdPrefix.length(), clipboardContent.length() - 1);
                openAlbumDetail(tpid);
                return true;
            }
        }
        return false;
    }
}
