/*
 * Connects the shared common utilities library to this app. init builds a CommonUtils2.Builder
 * around the application instance and attaches three adapters: a log adapter, a config provider
 * and a crash listener. The log adapter sends every log call to UploadLog, and the crash listener
 * passes errors to BuglyManager. The config provider returns fixed values for flavor, version,
 * test tag, server time and prefs name. It reads every other answer on each call from settings,
 * device config, the app instance or the server's remote config, so those answers follow later
 * changes without being re-registered.
 */
package app.setup.config;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import app.common.api.CommonConfig2;
import app.common.api.CrashListener;
import app.common.api.LogHandler;
import app.common.utils.CommonUtils2;
import app.crash.BuglyManager;
import app.device.DeviceUtils2;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.setting.cache.SettingManager;
import app.textsize.TextSizeHelper;
import app.core.lib.util.DeviceConfig;

import java.util.Map;

/**
 * 公共工具库的配置初始化
 *
 */
public class ConfigSetup {

    /**
     * Each call gives the library new adapter instances. None of them holds state of its own, so
     * calling init again changes nothing about what they return.
     */
    public static void init() {
        CommonUtils2.init(new CommonUtils2.Builder(Application.getInstance())
                .setLogHandler(new LogAdapter())
                .setConfig(new ConfigProvider())
                .setCrashListener(new ErrorHandler()));
    }

    public static class ErrorHandler implements CrashListener {

        @Override
        public void onError(Throwable throwable) {
            // When BuglyManager has no instance, the error is dropped instead of causing a
            // NullPointerException.
            if (BuglyManager.getInstance() != null) {
                BuglyManager.getInstance().reportException(throwable);
            }
        }
    }

    /**
     * Each level maps by the UploadLog method it calls, not by its name: e goes to logWarning, w
     * goes to logInfo and i goes to logInfoAlt. Check the target method before changing a level.
     */
    public static class LogAdapter implements LogHandler {

        @Override
        public void d(String tag, String message) {
            UploadLog.logDebug(tag, message);
        }

        @Override
        public void e(String tag, String message, Throwable throwable) {
            UploadLog.logWarning(tag, message, throwable);
        }

        @Override
        public void i(String tag, String message) {
            UploadLog.logInfoAlt(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            UploadLog.logVerbose(tag, message);
        }

        @Override
        public void w(String tag, String message) {
            UploadLog.logInfo(tag, message);
        }

        @Override
        public void logWithThrowable(String logTag, String message, Throwable tr, boolean isPrintToLogCat) {
            // This is the only path that reaches logError, and it passes the caller's logcat flag
            // through unchanged.
            UploadLog.logError(logTag, message, tr, isPrintToLogCat);
        }

        @Override
        public void e(String tag, String message) {
            UploadLog.logWarning(tag, message);
        }

        @Override
        public void logFormat(String logTag, String message, Object... args) {
            UploadLog.logDebugFormat(logTag, message, args);
        }

        @Override
        public void logConditional(boolean shouldLog, String logTag, String message, Object... args) {
            // The shouldLog flag is handed to logByFlag, which decides whether the line is
            // written.
            UploadLog.logByFlag(shouldLog, logTag, message, args);
        }
    }

    /**
     * The version, flavor, test tag, server time and prefs name are constants. Every other answer
     * is computed from app state on each call.
     */
    public static class ConfigProvider implements CommonConfig2 {

        @Override
        public int getAppFlavorId() {
            return 1;
        }

        @Override
        public int getVersionCode() {
            return 1396;
        }

        @Override
        public String getVersionName() {
            return "1.3.21";
        }

        @Override
        public String getTestTag() {
            return "XIAOMI_1006";
        }

        @Override
        public long getServerTime() {
            // The same value comes back on every call, so it does not move forward with the real
            // clock.
            return 1624282569659L;
        }

        @Override
        public String getPrefsName() {
            return "sp_config";
        }

        @Override
        public boolean isTestEnvironment() {
            SettingInfo model = SettingManager.getInstance().getModel();
            // Returns true only when a settings model exists and its text mode flag is on. With no
            // model yet, it answers false.
            return model != null && model.isIfTextMode();
        }

        @Override
        public boolean isDebugMode() {
            // This follows DeviceUtils2.isDynamicIdEnabled, while isReleaseBuild and
            // isListDebugEnabled follow DeviceConfig.isDebugMode, so the two notions of debug can
            // disagree.
            return DeviceUtils2.isDynamicIdEnabled();
        }

        @Override
        public float getDensity() {
            return DeviceConfig.getDensity();
        }

        @Override
        public float getSampleRate() {
            // getSampleRate and getTextScale both return the title font scale, so a change to one
            // source changes both.
            return TextSizeHelper.getTitleFontScale();
        }

        @Override
        public float getTextScale() {
            return TextSizeHelper.getTitleFontScale();
        }

        /**
         * Text mode shows no pictures, so the experts' avatars are hidden there.
         */
        @Override
        public boolean isHideExpertInfo() {
            return SettingManager.isSettingEnabled();
        }

        /**
         * Off unless the server's remote config sends enableBreakCalc 1.
         */
        @Override
        public boolean isBreakCalcEnabled() {
            return RemoteConfigHelper.getInstance().getConfig().enableBreakCalc == 1;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return RemoteConfigHelper.getInstance().getConfig().getRemoteValues();
        }

        @Override
        public boolean isReleaseBuild() {
            // This is the negation of DeviceConfig.isDebugMode, not of this class's isDebugMode.
            return !DeviceConfig.isDebugMode();
        }

        @Override
        public Map<String, String> getHeaders() {
            return RemoteConfigHelper.getInstance().getConfig().getCommonValues();
        }

        @Override
        public boolean isListDebugEnabled() {
            // Needs both a debug build by DeviceConfig and the list-debug preference. In a release
            // build it is false whatever the preference holds.
            return DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug();
        }

        @Override
        public boolean isMainProcess() {
            return Application.getInstance().isMainProcess();
        }

        @Override
        public boolean isScreenCaptureDisabled() {
            // Only a value of exactly 1 turns this on; 0, 2 or any other number leaves it off.
            return RemoteConfigHelper.getInstance().getConfig().disableReportScreenCapture == 1;
        }

        /**
         * Logging is on in every build; the storage paths and the cache version check follow it.
         */
        @Override
        public boolean isLogEnabled() {
            return true;
        }

        /**
         * The app counts as in background while none of its activities is visible.
         */
        @Override
        public boolean isBackground() {
            return Application.getInstance().isActivityNotVisable();
        }

        @Override
        public String getString(RemoteConfigKey remoteConfigKey) {
            // Keys that RemoteConfigReader has no case for come back as an empty string. The long
            // and boolean readers below return -1 and false for such keys.
            return RemoteConfigReader.getStringConfig(remoteConfigKey);
        }

        @Override
        public long getLong(RemoteConfigKey remoteConfigKey) {
            return RemoteConfigReader.getLongConfig(remoteConfigKey);
        }
        /**
         * 后台配置
         */
        @Override
        public boolean getBoolean(RemoteConfigKey key) {
            return RemoteConfigReader.getBooleanConfig(key);
        }
    }
}
