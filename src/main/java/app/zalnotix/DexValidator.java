/*
 * Compares the dex files inside the installed APK with an expected list read from dexes.ini.
 * checkDexAsync decides from debug mode, a remote switch and a stored status whether to run at
 * all. On a background pool it scans the APK and compares each dex's md5 with the expected value.
 * On a mismatch it reports an event and, if configured, shows a blocking dialog on the UI thread.
 * A passing check stores a status that skips the check on later launches at the same device level.
 * The first mismatch is kept in static fields that the report reads.
 */
package app.zalnotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.R;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.article.meta.RemoteConfigHelper;
import app.device.NewsInstallChannelUtil;
import app.device.ZipExtractor;
import app.location.LbsLocationManager;
import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: 检查Dex文件完整性
 */
public class DexValidator {
  public static final String TAG = "DexValidator";
  /**
   * Set by verifyDex at the first mismatch and read later by reportInvalidInfo, so verification
   * must run before the report.
   */
  public static String dexMd5;
  public static String expectedMd5;

  public static class DexInfo {
    public String name;
    public String md5;
  }

  /**
   * 开启校验
   */
  public static void checkDexAsync(final Context context) {
    if (!shouldValidateDex()) {
      return ;
    }

    TaskDispatcher.runOnNetworkPool(new NamedTask("check_dex_md5") {
      @Override
      public void run() {
        // Any Throwable from scanning, parsing or reporting is swallowed, so a failure neither
        // crashes the pool thread nor stores the passed state.
        try {
          // md5校验
          if (!isDexValid(context.getApplicationContext())) {
            reportInvalidDex(context.getApplicationContext());
            // 是否需要显示对话框
            if (RemoteConfigHelper.getInstance().getConfig().getShowInvalidateDexDialog() == 1) {
              Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                  // The dialog gets the original context, not the application context used for
                  // verification.
                  showInvalidateDialog(context);
                }
              });
            }
          } else {
            resetDexFlags();
          }
        } catch (Throwable t) {
        }
      }
    });

  }

  public static void resetDexFlags() {
    storeDexState();
  }

  public static boolean shouldValidateDex() {
    int savedDexStatus = AppPreferences.getDexMd5Status();
    int deviceLevel = DeviceConfig.getDeviceLevel();

    if (DeviceConfig.isDebugMode()) {
      return false;
    }

    if (RemoteConfigHelper.getInstance().getConfig().getValidateDex() != 1) {
      return false;
    }

    // 当前取值已校验通过过，不再重复校验
    if (~savedDexStatus == deviceLevel) {
      return false;
    }

    return true;
  }

  public static void storeDexState() {
    AppPreferences.setDexMd5Status(~DeviceConfig.getDeviceLevel());
  }

  public static boolean isDexValid(Context context) {
    return verifyDex(context);
  }

  /**
   * 默认为true
   */
  public static boolean verifyDex(Context context) {
    boolean valid = true;

    Map<String, DexInfo> actualDexes = scanDexFiles(context);
    Map<String, DexInfo> expectedDexes = parseExpectedDexes(context);
    // A missing, empty or unparsable expected list fails the check outright.
    if (expectedDexes == null) return false;

    // A null scan result, from an IOException while reading the APK, leaves valid true. Only dexes
    // found in the APK are looked up; expected names with no matching file are ignored.
    if (actualDexes != null) {
      for (DexInfo actual : actualDexes.values()) {
        DexInfo expected = expectedDexes.get(actual.name);

        // A dex missing from the list counts as a mismatch, with expectedMd5 left null; the loop
        // stops at the first mismatch.
        if (expected == null || !TextUtils.equals(actual.md5, expected.md5)) {
          dexMd5 = actual.md5;
          expectedMd5 = expected != null ? expected.md5 : null;
          valid = false;
          break;
        }
      }
    }

    return valid;
  }

  public static Map<String, DexInfo> parseExpectedDexes(Context context) {
    String jsonText = FileUtils2.readFileAsString("dexes.ini");

    if (TextUtils.isEmpty(jsonText)) {
      return null;
    }

    Map<String, DexInfo> dexes = new HashMap<String, DexInfo>();
    try {
      JSONArray dexArray = new JSONArray(jsonText);
      for (int i = 0, count = dexArray.length(); i < count; i++) {
        // A null or non-object element ends in an exception, and the catch turns the whole file
        // into null. If a name repeats, the last entry wins.
        JSONObject jo = (JSONObject) dexArray.opt(i);
        DexInfo dexInfo = parseDexInfo(jo);
        dexes.put(dexInfo.name, dexInfo);
      }
    } catch (Exception e) {
      return null;
    }

    return dexes;
  }

  public static DexInfo parseDexInfo(JSONObject jo) {
    if (jo == null) {
      return null;
    }

    DexInfo dexInfo = new DexInfo();
    // optString returns an empty string when the key is missing.
    dexInfo.name = jo.optString("name");
    dexInfo.md5 = jo.optString("md5");
    return dexInfo;
  }

  public static Map<String, DexInfo> scanDexFiles(Context context) {
    String apkPath = context.getPackageCodePath();
    File apkFile = new File(apkPath);
    ZipFile zipFile = null;

    try {
      Map<String, DexInfo> dexes = new HashMap<String, DexInfo>();

      zipFile = new ZipFile(apkFile);
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      if (entries != null) {
        while (entries.hasMoreElements()) {
          ZipEntry entry = (ZipEntry) entries.nextElement();

          // Skips entries whose checked name is empty or does not end in .dex.
          final String fileName = ZipExtractor.checkFileName(entry.getName());

          if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".dex")) {
            continue ;
          }

          DexInfo dexInfo = new DexInfo();
          dexInfo.name = fileName;
          // The value readZipEntry returns for the entry is what gets compared with the expected
          // md5.
          dexInfo.md5 = FileUtils2.readZipEntry(zipFile, entry);
          dexes.put(fileName, dexInfo);
        }
      }

      return dexes;
    } catch (IOException e) {
      return null;
    } finally {
      // Closed in finally, so the APK handle is released on both the success and IOException
      // paths. A failure to close is ignored.
      if (zipFile != null) {
        try { zipFile.close(); } catch (IOException e) { }
      }
    }
  }

  public static void reportInvalidDex(Context context) {
    reportInvalidInfo(context);
  }

  public static void reportInvalidInfo(final Context context) {
    PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
    prop.put("channel", NewsInstallChannelUtil.getChannel());

    City center = LbsLocationManager.getInstance().getCachedCity();
    // Falls back to unknown when no city is cached.
    String loc = center != null ? center.getLoc_address() : "unknown";
    prop.put("location", loc);

    prop.put("dexMd5", dexMd5);
    prop.put("expectMd5", expectedMd5);
    // Uptime in milliseconds followed by an underscore.
    prop.put("other", SystemClock.uptimeMillis() + "_");
    CommonParams.reportEventForced(context, "invalidate_dex_info", prop);
  }

  public static void showInvalidateDialog(final Context context) {
    // Not cancelable, so only the button closes it. Pressing it opens a web page and finishes the
    // context if that context is an Activity.
    AlertDialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog)
            .setTitle(com.tencent.news.R.string.dialog_title)
            .setMessage(com.tencent.news.R.string.invalidate_apk)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dlg, final int which) {
                openNewsSite(context);
                if (context instanceof Activity) {
                  ((Activity)context).finish();
                }
              }
            }).create();
    dialog.show();
  }

  public static void openNewsSite(Context context) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://portal.example/mobile/"));
    context.startActivity(intent);
  }


}
