/*
 * Detects screenshots by watching the external images MediaStore collection and forwards them to
 * registered listeners. startObserving creates and registers a single ContentObserver held in a
 * static field. On each change under the images URI, the observer queries that uri and takes the
 * newest row. It reports the file only when its path holds a screenshot keyword, its date_added is
 * within ten seconds of now and ScreenCaptureSwitch is enabled. Listeners sit in a static list of
 * weak references, so a caller must keep its own strong reference or it stops receiving callbacks
 * once collected.
 */
package app.proxy;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.news.model.ScreenCaptureInfo;
import com.tencent.news.utils.WeakReferenceArrayList;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.device.ScreenCaptureSwitch;
import app.util.AppLog;

import java.lang.ref.WeakReference;

public class ScreenCaptureObserver {

    public static final String TAG = "ScreenCaptureObservable";

    /**
     * Kept as a string so onChange can prefix-match the notified uri against it.
     */
    public static final String IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Newest first, so moveToFirst in onChange lands on the most recently added image.
     */
    public static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    // Maximum distance in seconds between the image's date_added and now
    public static final long TOLERANCE_SECONDS = 10;

    public static ContentObserver observer = null;

    public static WeakReferenceArrayList<ScreenCaptureListener> listeners = new WeakReferenceArrayList<>();

    public static void startObserving() {
        AppLog.info(TAG, "start reportScreenCapture observer");

        ContentResolver contentResolver = CommonUtils2.getApplication().getContentResolver();

        // Locking on the resolver makes concurrent callers that get the same resolver instance
        // share one null check, so at most one observer is created and registered.
        synchronized (contentResolver) {
            if (observer == null) {
                try {
                    // With no Handler, onChange runs directly on the thread that delivers the
                    // notification rather than being posted to a Looper.
                    observer = new ContentObserver(null) {
                        @Override
                        public void onChange(boolean selfChange, Uri uri) {
                            AppLog.info(TAG, "onChange: " + selfChange + ", " + uri.toString());
                            // Descendant notifications arrive as per-item uris such as the base
                            // images uri followed by a row id, which this prefix test accepts;
                            // other uris skip the query.
                            if (uri.toString().startsWith(ScreenCaptureObserver.getImageUri())) {
                                Cursor cursor = null;
                                try {
                                    cursor = contentResolver.query(uri,
                                            ScreenCaptureObserver.getProjection(), null, null,
                                            SORT_ORDER);

                                    // A null or empty cursor reports nothing.
                                    if (cursor != null && cursor.moveToFirst()) {
                                        String path = cursor.getString(
                                                cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                        // date_added is stored in seconds
                                        long dateAdded = cursor.getLong(
                                                cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                        // Converted to seconds to match date_added; e.g.
                                        // 1,700,000,005,123 ms becomes 1,700,000,005.
                                        long currentTime = System.currentTimeMillis() / 1000;
                                        AppLog.info(TAG, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);

                                        if (ScreenCaptureObserver.isScreenshotFile(path)) {
                                            if (ScreenCaptureObserver.isRecent(currentTime, dateAdded)) {
                                                if (ScreenCaptureSwitch.isEnabled()) {
                                                    ScreenCaptureInfo screenCaptureInfo = new ScreenCaptureInfo();
                                                    screenCaptureInfo.path = path;
                                                    ScreenCaptureObserver.reportCapture(screenCaptureInfo);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    // Any failure in the query or checks, including a null path
                                    // reaching hasScreenshotKeyword, is logged here and the change
                                    // is dropped.
                                    Log2.e3(TAG, "open cursor fail", e);
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            super.onChange(selfChange, uri);
                        }
                    };
                    // notifyForDescendants is true so changes to individual image rows reach
                    // onChange, not only changes to the collection uri itself.
                    contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            true, observer);
                } catch (Throwable e) {
                    Log2.e3(TAG, "start Exception: ", e);
                }
            }
        }
    }

    public static boolean isScreenshotFile(String path) {
        return hasScreenshotKeyword(path);
    }

    public static boolean hasScreenshotKeyword(String path) {
        // Only the Latin keyword is lower-cased before matching; the other two keywords are
        // compared as written.
        return path.toLowerCase().contains("screenshot") ||
                path.contains("截屏") ||
                path.contains("截图");
    }

    public static boolean isRecent(long currentTime, long dateAdded) {
        return isWithinTolerance(currentTime, dateAdded);
    }

    public static boolean isWithinTolerance(long currentTime, long dateAdded) {
        // The absolute difference also accepts images dated slightly ahead of the clock; e.g. now
        // 1000 with added 992 gives 8 and passes, while added 1011 gives 11 and fails.
        return Math.abs(currentTime - dateAdded) <= TOLERANCE_SECONDS;
    }

    public static void reportCapture(ScreenCaptureInfo screenCaptureInfo) {
        dispatchCapture(screenCaptureInfo);
    }

    public static void dispatchCapture(ScreenCaptureInfo screenCaptureInfo) {
        // Collected references are skipped here but stay in the list; only removeListener prunes
        // them.
        for (WeakReference<ScreenCaptureListener> weakReference : listeners) {
            ScreenCaptureListener listener = weakReference.get();
            if (listener != null) {
                listener.onScreenCaptured(screenCaptureInfo);
            }
        }
    }

    public static void addListener(ScreenCaptureListener l) {
        // Null listeners and ones already equal to a live entry are ignored, so each listener is
        // held once.
        if (l != null && !hasListener(l)) {
            WeakReference<ScreenCaptureListener> weakReference = new WeakReference<>(l);
            listeners.add(weakReference);
        }
    }

    public static boolean hasListener(ScreenCaptureListener l) {
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            ScreenCaptureListener observer = listeners.get(i).get();
            // Collected entries yield null, which does not match any listener here.
            if (l.equals(observer)) {
                return true;
            }
        }
        return false;
    }

    public static boolean removeListener(ScreenCaptureListener l) {
        boolean find = false;

        if (l != null) {
            int i = 0;
            // After each removal, i-- offsets the i++ below, so the element that shifted into slot
            // i is checked next; e.g. removing index 2 re-examines the new index 2.
            while (i < listeners.size()) {
                ScreenCaptureListener observer = listeners.get(i).get();
                if (observer != null) {
                    if (l.equals(observer)) {
                        listeners.remove(i);
                        find = true;
                        i--;
                    }
                } else {
                    // Drop references whose listener has been collected
                    AppLog.error("ob", "sObserver == null");
                    listeners.remove(i);
                    i--;
                }
                i++;
            }
        }
        return find;
    }

    public static String getImageUri() {
        return IMAGE_URI;
    }

    public static String[] getProjection() {
        return PROJECTION;
    }

    public static void unregister(ScreenCaptureListener l) {
        removeListener(l);
    }

    public interface ScreenCaptureListener {
        void onScreenCaptured(ScreenCaptureInfo screenCaptureInfo);
    }
}
