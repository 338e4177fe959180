/*
 * Runs a permission flow at startup, at most once per process. shouldRequestPermissions links the
 * static VersionChain checks (SDK version, time since the last prompt, missing permissions) and
 * passes only if every link is satisfied. request() then shows a PermissionPromptDialog when the
 * remote switch and the one-shot promptState allow it, or goes straight into the Step chain. Each
 * step moves on when its permission is already granted, or when a grant or deny callback fires.
 * PromptStep calls finishCallback, which notifies the caller's listener and reports statistics;
 * cancelling the dialog reaches the same callback without running any steps.
 */
package app.splash;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceUtils2;
import app.location.LbsLocationManager;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import app.permission.PermissionUtil;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc:  6.0的权限申请流程
 */
public class RuntimePermissionChecker {
  public static final String TAG = "RuntimePermissionsCheck";

  /**
   * Only the value 1 lets isPromptEnabled read the remote switch, and that read sets it back to 0.
   */
  public static int promptState;

  public PermissionPromptDialog promptDialog;

  /**
   * Static, so it covers every instance in the process. Once it is set, shouldRequestPermissions
   * returns false.
   */
  public static boolean hasShownPrompt = false;
  /**
   * 90 * 24 * 60 * 60 is 7,776,000, which fits in an int. The final 1000L makes the last
   * multiplication long, giving 7,776,000,000 ms, which is beyond the int range.
   */
  public static final long INTERVAL_90_DAYS = 90 * 24 * 60 * 60 * 1000L;

  /**
   * Holds the callback of the step that is currently requesting. ForeverDeniedStep clears it to
   * null.
   */
  public static PermissionFeature.PermissionCallback permissionCallback;

  /**
   * Candidate steps; startPermissionSteps decides which of them are linked. The first step resets
   * DeviceUtils2 data when its permission is granted.
   */
  public Step blankStep1 = new LocationPermissionStep(PermissionPrompts.IMEI_BLANK_PROMPT);
  public Step blankStep2 = new PermissionStep(PermissionPrompts.LOCATE_BLANK_PROMPT);
  public Step blankStep3 = new PermissionStep(PermissionPrompts.STORAGE_BLANK_PROMPT);
  public Step blankStep4 = new PromptStep();
  public Step blankStep5 = new ForeverDeniedStep();
  /**
   * Reached either from PromptStep or from cancelling the dialog. It notifies the caller's
   * listener before the statistics are sent.
   */
  public FinishListener finishCallback = new FinishListener() {
    @Override
    public void onFinish() {
      if(finishListener!=null) {
        finishListener.onFinish();
      }

      // 统计弹框点击情况
      reportPromptStats();
    }
  };

  public static VersionChain versionStep = new VersionCheck();
  /**
   * Passes when the last prompt is old enough: 90 days in release, the stored interval in debug
   * mode. If no prompt time is stored (0), the difference is the current epoch time, so the check
   * passes.
   */
  public static VersionChain intervalStep = new VersionChain() {
    @Override
    public boolean isSatisfied() {
      long interval = System.currentTimeMillis() - AppPreferences.getPermissionPromptTime();
      if (DeviceConfig.isDebugMode()) {
        if (interval > AppPreferences.getPermissionPromptInterval()) {
          return true;
        }
      } else {
        if (interval > INTERVAL_90_DAYS) {
          return true;
        }
      }

      log(" interval less than 30 days");
      return false;
    }
  };
  public static VersionChain firstTimeStep = new VersionChain() {
    @Override
    public boolean isSatisfied() {
      return AppPreferences.getPermissionPromptTime() == 0;
    }
  };
  /**
   * Inverted sense: true means something still needs requesting. The result is false only when
   * ACCESS_COARSE_LOCATION is granted and the phone check passed, that is, the device ID is not
   * empty or default, or READ_PHONE_STATE is held.
   */
  public static VersionChain permissionStep = new VersionChain() {
    @Override
    public boolean isSatisfied() {
      boolean isPermissionSatisfied = true;

      if (DeviceUtils2.isEmptyOrDefaultId(DeviceUtils2.getOriginImei())
          && !PermissionUtil.hasPermissions(Application.getInstance(),
                                            new String[]{Manifest.permission.READ_PHONE_STATE})) {
        isPermissionSatisfied = false;
        log(" phone permission has not been granted");
      }

      if (isPermissionSatisfied && PermissionUtil.hasPermissions(Application.getInstance(),
                                                                 new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
        log(" all permission have been granted");
        return false;
      } else {
        return true;
      }

    }
  };
  public Runnable pendingTask;

  public static void loadPromptFlag() {
    promptState = UpdateVersionStore.getUpdateState();
  }

  /**
   * A state of 1 returns the remote switch once; later calls return false until loadPromptFlag
   * runs again.
   */
  public static boolean isPromptEnabled() {

    if (promptState == 1) {
      boolean enablePermissionPromptDialog = RemoteValuesHelper.enablePermissionPromptDialog();
      promptState = 0; // 使用之后回置状态默认值，设定为不可以弹出
      return enablePermissionPromptDialog;
    }

    return false;
  }

  public BaseActivity activity;
  public FinishListener finishListener;
  public boolean promptShown = false;
  public boolean nextClicked = false;
  public boolean closeClicked = false;

  public List<String> foreverDeniedPermissions = new ArrayList<>();

  public RuntimePermissionChecker(BaseActivity activity, FinishListener listener) {
    this.activity = activity;
    this.finishListener = listener;
  }

  public static RuntimePermissionChecker create(BaseActivity activity, FinishListener listener) {
    return new RuntimePermissionChecker(activity, listener);
  }

  /**
   * Returns true when the flow has started, in which case the FinishListener is called when it
   * ends.
   */
  public boolean request() {
    log("#checkAndRequest");
    if (shouldRequestPermissions()) {
      showPermissionsPromptDialog();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Relinks version -> interval -> permission on every call. check() stops at the first
   * unsatisfied link, so a failed SDK test skips the preference and permission reads.
   */
  public static boolean shouldRequestPermissions() {
    if (hasShownPrompt) {
      log(" hasShownPermissionsPrompt");
      return false;
    }

    versionStep.setNext(intervalStep);
    intervalStep.setNext(permissionStep);
    return versionStep.check();
  }

  /**
   * versionStep.check() follows whatever chain shouldRequestPermissions has linked; before that
   * call it tests only the SDK versions.
   */
  public static boolean isPermissionSatisfied(final BaseActivity activity) {
    boolean hasLocationPermission = PermissionUtil.hasPermissions(Application.getInstance(),
                                                                  new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
    return !versionStep.check() || hasLocationPermission;
  }

  /**
   * Requests location outside the step chain. On grant, the location manager delivers its cached
   * city to the activity.
   */
  public static void requestLocationPermission(final BaseActivity activity) {
    PermissionRequests.request(activity, PermissionPrompts.LOCATE_BLANK_PROMPT,
                               new PermissionFeature.PermissionCallback() {
          @Override
          public void onPermissionGrant(int requestCode) {
            LbsLocationManager.getInstance().deliverCachedCity(activity);
          }
    });
  }

  private void showPermissionsPromptDialog() {
    logDebug("#showPermissionsPromptDialog");
    // Set before the remote switch is read, so the no-dialog path also blocks later requests.
    hasShownPrompt = true;


    // 远程开关未开启时不弹框，直接进入权限申请流程
    if (!isPromptEnabled()) {
      startPermissionSteps();
      return;
    }
    promptShown = true;


    // The dialog and its listeners are built once per checker and reused.
    if (promptDialog == null) {
      promptDialog = new PermissionPromptDialog();
      promptDialog.setConfirmListener(new PermissionPromptDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
          nextClicked = true;
          startPermissionSteps();
        }
      });


      promptDialog.setCancelListener(new PermissionPromptDialog.CancelListener() {

        @Override
        public void onCancel() {
          log("PromptDialog#onCancel");
          // Cancelling skips all permission steps and goes straight to finishing, which reports
          // the close click.
          closeClicked = true;
          if (getFinishCallback() != null) {
            getFinishCallback().onFinish();
          }
        }
      });
    }

    promptDialog.show(activity.getFragmentManager(), "Permissions_Prompt");
    UploadLog.logInfoAlt("RuntimePermissionChecker", "show prompt dialog");

  }

  private void startPermissionSteps() {
    // Debug builds chain phone -> location -> storage -> prompt; other builds leave out storage.
    // In both cases the prompt step is followed by ForeverDeniedStep.
    if (DeviceConfig.isDebugBuild()) {
      blankStep1.setNext(blankStep2);
      blankStep2.setNext(blankStep3);
      blankStep3.setNext(blankStep4);
    } else {
      blankStep1.setNext(blankStep2);
      blankStep2.setNext(blankStep4);
    }

    blankStep4.setNext(blankStep5);

    // execute can return while a system dialog is still pending, so the prompt time that
    // intervalStep later reads is stored once the first request has been issued.
    blankStep1.execute();
    AppPreferences.setPermissionPromptTime(System.currentTimeMillis());
  }

  /**
   * 权限申请的步骤, 按 next 依次执行
   */
  public abstract class Step {
    public Step next;

    public void setNext(@Nullable Step step) {
      next = step;
    }

    public void runNext() {
      if (next != null) {
        next.execute();
      }
    }

    /**
     * A permission already granted advances at once. Otherwise the chain waits until a callback
     * calls runNext.
     */
    public void execute() {
      if (request()) {
        runNext();
      }
    }

    public abstract boolean request();
  }

  public class PermissionStep extends Step {
    public PermissionFeature request;
    public String permission;

    public PermissionFeature.PermissionCallback callback;

    /**
     * Only the first permission of the feature is kept, for logging and for the forever-denied
     * list; it stays null if the feature has none.
     */
    public PermissionStep(@NonNull PermissionFeature request) {
      this.request = request;

      String[] permissions = request.getPermissions();
      if (permissions != null && permissions.length > 0) {
        permission = permissions[0];
      }

      // Grant, deny and deny-forever each call runNext, so a refusal never stops the chain.
      callback = new PermissionFeature.PermissionCallback() {
        @Override
        public void onPermissionGrant(int requestCode) {
          onGranted();
        }

        @Override
        public boolean onPermissionDeniedForever(int requestCode) {
          onForeverDenied();
          return true;
        }

        @Override
        public void onPermissionDenied(int requestCode) {
          onDenied();
        }
      };
    }

    @Override
    public boolean request() {
      log("#request permission[%s]", permission);

      setPermissionCallback(callback);
      boolean granted = PermissionRequests.request(activity, request, callback);
      if(granted) {
        log(" permission[%s] has been granted", permission);
      }
      return granted;
    }

    @CallSuper
    public void onDenied() {
      log(" Permission[%s] Denied", permission);
      UploadLog.logInfoAlt("RuntimePermissionChecker", String.format(Locale.CHINA, "Permission[%s] Denied", permission));
      runNext();
    }

    @CallSuper
    public void onForeverDenied() {
      log(" Permission[%s] ForeverDenied", permission);
      UploadLog.logInfoAlt("RuntimePermissionChecker", String.format(Locale.CHINA, "Permission[%s] ForeverDenied",
                                              permission));
      // Duplicates are not filtered out; empty or null names are skipped.
      if (!TextUtils.isEmpty(permission)) {
        foreverDeniedPermissions.add(permission);
      }
      runNext();
    }

    @CallSuper
    public void onGranted() {
      log(" Permission[%s] Grant", permission);
      UploadLog.logInfoAlt("RuntimePermissionChecker", String.format(Locale.CHINA, "Permission[%s] Grant", permission));
      runNext();
    }
  }

  public static void log(String format, Object... args) {
      logDebug(format, args);
  }

  /**
   * The body is empty, so log and logDebug produce no output.
   */
  public static void logDebug(String format, Object... args) {
  }

  /* PERMISSION STEPS */
  public class LocationPermissionStep extends PermissionStep {

    public LocationPermissionStep(PermissionFeature feature) {
      super(feature);
    }

    @Override
    public void onGranted() {
      /* 获取到权限, 重置 DeviceUtils 数据 */
      DeviceUtils2.reset();
      // The reset happens before the base handler runs the next step.
      super.onGranted();
    }
  }

  public class PromptStep extends Step {
    @Override
    public boolean request() {
      // Returns true so that ForeverDeniedStep runs after the finish callback.
      checkForeverDeniedPermissions();
      return true;
    }
  }

  public class ForeverDeniedStep extends Step {

    @Override
    public boolean request() {
      /* 回置 */
      setPermissionCallback(null);
      // Returns false and has no next step, so the chain ends here.
      return false;
    }
  }
  /* END PERMISSION STEPS */

  private void checkForeverDeniedPermissions() {
    logDebug("#checkForeverDeniedPermissions");

    final FinishListener callback = getFinishCallback();

    if (callback != null) {
      callback.onFinish();
    }
  }

  private void reportPromptStats() {

    // Each flag is sent as its own forced event; one finish can send none, one or several.
    if (promptShown) {
      CommonParams.reportEventNoPropsForced(Application.getInstance(),
          "boss_runtime_permission_prompt_exposure");
    }

    if (nextClicked) {
      CommonParams.reportEventNoPropsForced(Application.getInstance(),
          "boss_runtime_permission_prompt_click_next");
    }

    if (closeClicked) {
      CommonParams.reportEventNoPropsForced(Application.getInstance(),
          "boss_runtime_permission_prompt_click_close");
    }
  }

  /**
   * Desc: 属于java的责任链模式
   */
  public abstract static class VersionChain {
    public VersionChain next;

    public void setNext(VersionChain chain) {
      next = chain;
    }

    public boolean check() {
      // Recursive and short-circuit: a link is evaluated only if every earlier link passed.
      if (isSatisfied() && (next == null || next.check())) {
        return true;
      } else {
        return false;
      }
    }

    public abstract boolean isSatisfied();
  }

  public static final class VersionCheck extends VersionChain {
    @Override
    public boolean isSatisfied() {
      // Both the device SDK and the app's target SDK must be at least API 23, the level where
      // runtime permissions apply.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && DeviceConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
        return true;
      } else {
        log(" version illegal");
        return false;
      }
    }
  }

  public interface FinishListener {
    void onFinish();
  }

  public static PermissionFeature.PermissionCallback setPermissionCallback(
      PermissionFeature.PermissionCallback callback) {
    permissionCallback = callback;
    return callback;
  }

  private FinishListener getFinishCallback() {
    return finishCallback;
  }
}
