/*
 * Groups system helpers: identifiers cached in static fields, clipboard reads and writes across
 * the old and new clipboard classes, and audio stream checks. It also makes hidden-API calls by
 * reflection (status bar collapse, and system properties through DeviceInfo.invokeStaticByName)
 * and offers small HTTP body utilities for URL encoding, gzip and response reading. Clipboard
 * reads flow from fetchClipboardText: on SDK 29 and above to getClipboardTextAsync, which defers
 * readClipboardText through the activity's decor view, and below that to readClipboardText
 * directly. The static caches androidId, deviceId, osVersion and sdkVersion are filled on first
 * use.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 系统 信息
 */
public class SystemUtil {

    public final static String TAG = "SystemUtil";

    /**
     * Public caches filled by the getters below on first use.
     */
    public static String androidId;

    public static String deviceId;

    public static String osVersion;

    /**
     * 系统 API级别 编号
     */
    public static int sdkVersion = -1;

    /**
     * Tries the Android id first. When isInvalidDeviceId rejects it, a 64-bit SecureRandom integer
     * in hex is used instead. The random value lives only in this static field, so each new
     * process gets a different one. It has at most 16 hex digits, and fewer when its top bits are
     * zero.
     */
    @SuppressLint("TrulyRandom")
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
            if (isInvalidDeviceId(deviceId)) {
                SecureRandom random = new SecureRandom();
                deviceId = new BigInteger(64, random).toString(16);
            }
        }
        return deviceId;
    }

    public static int getSdkVersion() {
        // -1 marks the cache as unfilled, so the first call copies Build.VERSION.SDK_INT.
        if (sdkVersion == -1) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }

    // 判断 device id 是否 非法
    public static boolean isInvalidDeviceId(String deviceId) {
        // Rejects null, one fixed value, and anything shorter than 10 characters; for example, an
        // empty string fails the length test.
        return deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.length() < 10;
    }

    // 判断当前 音乐 音量 是否 关闭
    public static boolean isMusicMuted() {
        return isAnyStreamMuted(FLAG_MUSIC);
    }

    public interface StringCallback {

        void onResult(String result);
    }

    /**
     * On SDK 29 and above the read is deferred through the activity's window. Below that, the
     * callback runs synchronously before this method returns.
     */
    public static void fetchClipboardText(Activity activity, StringCallback callback) {
        if (Build.VERSION.SDK_INT >= 29) {
            getClipboardTextAsync(activity, callback);
        } else {
            callback.onResult(readClipboardText());
        }
    }

    public static String getClipboardText() {
        return readClipboardText();
    }

    /**
     * On SDK 11 and later, a plain-text clip with a null label goes to the content
     * ClipboardManager; earlier versions use the text ClipboardManager. Returns false when the
     * service is missing or anything throws, and logs the exception message.
     */
    public static boolean copyToClipboard(String text) {
        try {
            if (VersionUtil.isHoneycombOrLater()) {
                ClipboardManager clipboard = (ClipboardManager) CommonUtils2.getApplication().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return false;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            } else {
                @SuppressWarnings("deprecation")
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) CommonUtils2.getApplication().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return false;
                }
                clipboard.setText(text);
            }
            return true;
        } catch (Exception e) {
            Log2.d2(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which lands in the catch
     * and gives false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            PackageInfo packageInfo = CommonUtils2.getApplication().
                    getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return true;
            }
        } catch (Throwable ignored) {
            // ignore
        }

        return false;
    }

    @Deprecated
    public static String getReleaseVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getAndroidId(Context context) {
        // The value is cached only once it is non-empty, so a null or empty answer from
        // Settings.Secure is asked again on the next call. The context must be non-null until
        // then.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static boolean isHeadsetConnected(Context context) {
        // True when audio goes to Bluetooth A2DP or a wired headset is on. A missing AudioManager
        // or any Throwable gives false.
        boolean connected = false;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return connected;
            }

            if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                connected = true;
            }
        } catch (Throwable ignored) {
            // ignore
        }

        return connected;
    }

    /**
     * Logs and returns null when the package is not installed or the lookup fails.
     */
    public static PackageInfo getPackageInfo3(String packageName) {
        try {
            return CommonUtils2.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Log2.e2("getPackageInfo", e.getMessage());
            return null;
        }
    }

    /**
     * Bit flags for isAnyStreamMuted: music 1, system 2, ring 4. FLAG_ALL is their union, and
     * FLAG_DEFAULT equals FLAG_MUSIC.
     */
    public static final int FLAG_MUSIC = 1;    //音乐

    public static final int FLAG_SYSTEM = 2;   //系统

    public static final int FLAG_RING = 4;     //铃声

    public static final int FLAG_DEFAULT = 1;  //默认

    public static final int FLAG_ALL = 7;      //全选

    /**
     * Returns true as soon as one selected stream has volume 0 or below, and also when there is no
     * AudioManager. False means every selected stream is audible. A stream whose volume read
     * throws counts as muted, because its volume stays 0.
     */
    public static boolean isAnyStreamMuted(int relationId) {

        AudioManager audioManager = (AudioManager) CommonUtils2.getApplication().
                getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return true;
        }

        int flag = relationId;
        // 未指定时，默认验证音乐
        if ((flag & FLAG_ALL) == 0) {
            flag = FLAG_DEFAULT;
        }

        // 如果 music 音量 0
        if (0x00000001 == (flag & 0x00000001)) {
            int volume = 0;
            try {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception ignored) {
            }
            if (volume <= 0) {
                return true;
            }
        }
        // 如果 system 音量 0
        if (0x00000002 == (flag & 0x00000002)) {
            int volume = 0;
            try {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            } catch (Exception ignored) {
            }
            if (volume <= 0) {
                return true;
            }
        }
        // 如果 铃声 ring 音量 0
        if (0x00000004 == (flag & 0x00000004)) {
            int volume = 0;
            try {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            } catch (Exception ignored) {
            }
            if (volume <= 0) {
                return true;
            }
        }

        return false;
    }

    public static void getClipboardTextAsync(Activity activity,
            final StringCallback callback) {
        if (activity == null) {
            callback.onResult(readClipboardText());
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            callback.onResult(readClipboardText());
            return;
        }
        // post queues the read on the view's message queue, which runs on the UI thread, so on
        // this path the callback never runs inside this call.
        window.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(getClipboardText());
            }
        });
    }

    /**
     * Any exception gives "" after logging. This covers a null primary clip on an empty clipboard,
     * an item with null text, or a missing service.
     */
    public static String readClipboardText() {
        try {
            if (VersionUtil.isHoneycombOrLater()) {
                ClipboardManager clipboard = (ClipboardManager) CommonUtils2.getApplication().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            } else {
                @SuppressWarnings("deprecation")
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) CommonUtils2.getApplication().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                return clipboard.getText().toString();
            }
        } catch (Exception e) {
            Log2.d2(TAG, e.getMessage());
        }

        return "";
    }

    /**
     * 收起状态栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            // "statusbar" is the service name of the hidden StatusBarManager, which is reached by
            // reflection.
            Object statusBarService = context.getSystemService("statusbar");
            if (statusBarService == null) {
                return;
            }

            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            // SDK 16 and below name the method collapse; later versions use collapsePanels. Any
            // failure in lookup or invocation is printed and ignored.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取系统属性值（封装方法）
     *
     * @param key 属性key
     * @return 属性value
     */
    @NonNull
    public static String getSystemProperty(final String key) {
        // Uses the same reflective SystemProperties.get call as DeviceInfo, but for any key. "" is
        // passed as the default, and a null or empty result maps to "", as @NonNull requires.
        String value = null;
        try {
            // SystemProperties 在SDK中是隐藏类，通过反射调用其 get 方法获取系统属性。
            Object object = DeviceInfo.invokeStaticByName(
                    "android.os.SystemProperties",
                    "get",
                    new Class<?>[] {
                            String.class,
                            String.class
                    },
                    new Object[] {
                            key,
                            ""
                    });

            if (object != null) {
                value = (String) object;
            }
        } catch (Exception ignored) {
        }

        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static boolean isDebug() {
        return DeviceConfig.isDebugMode();
    }

    public static int getScreenWidth() {
        return DeviceConfig.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceConfig.getScreenHeightPx();
    }

    /**
     * The gap between pictures in the picture pager: 10 dp.
     */
    public static int getImagePageMargin() {
        // dpToPx converts 10 dp for the current density; for example, at density 3.0 this is 30
        // px.
        return DeviceConfig.dpToPx(10);
    }

    /**
     * Unlike DeviceInfo.getAppVersionName, a null versionName gives "" here. Only a thrown lookup
     * falls back to CommonUtils2.getVersionName.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return CommonUtils2.getVersionName();
        }
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // The SDK check comes before the call because Activity.isInMultiWindowMode exists only
        // from API 24. A null activity gives false.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * For a context that is no activity there is no window mode to ask: false.
     */
    public static boolean isInMultiWindowMode(Context context) {
        return context instanceof Activity && isInMultiWindowMode((Activity) context);
    }

    /**
     * Records the window size again, so screen-size reads follow the new window.
     */
    public static void onMultiWindowModeChanged(Activity activity) {
        DeviceConfig.updateActivitySize(activity);
    }

    public static void readClipboard(Activity activity, StringCallback callback) {
        fetchClipboardText(activity, callback);
    }

    /**
     * DateUtils.isToday compares with the current day in the device's default time zone.
     */
    public static boolean isToday(long timeMillis) {
        return DateUtils.isToday(timeMillis);
    }

    /**
     * True when an su binary is found in one of the usual places.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        // Stops at the first path that exists. File.exists also returns false when a path cannot
        // be checked.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * UTF-8 URL encoding for query values; "" for null.
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Uses form encoding, so spaces become '+'; for example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The request body's bytes (UTF-8).
     */
    public static byte[] toEncryptedBytes(String text) {
        // A null input gives an empty array, whereas gzip passes null through.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] gzip(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            // finish writes the gzip trailer into bos before its bytes are taken. On IOException
            // the original uncompressed bytes are returned.
            gzip.write(data);
            gzip.finish();
            return bos.toByteArray();
        } catch (IOException e) {
            return data;
        } finally {
            // Runs after the return value is already built. Closing the finished stream only
            // releases the deflater.
            closeQuietly(gzip);
        }
    }

    /**
     * The response body in the charset, unzipped when the server sent it gzip-encoded.
     */
    public static String readString(HttpURLConnection connection, String charsetName) throws IOException {
        // HttpURLConnection throws here for HTTP error statuses, and the IOException propagates to
        // the caller.
        InputStream in = connection.getInputStream();
        try {
            // Wraps the stream only when Content-Encoding is gzip; a null header leaves it
            // unchanged.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            // The whole body is read into memory in 8 KB chunks. A null charset means utf-8, and
            // an unknown charset name throws UnsupportedEncodingException.
            return new String(out.toByteArray(), charsetName == null ? "utf-8" : charsetName);
        } finally {
            // Closes the gzip wrapper when present, which also closes the underlying stream.
            closeQuietly(in);
        }
    }

    /**
     * Ignores null and swallows IOException from close; runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
