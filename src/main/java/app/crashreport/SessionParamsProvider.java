/*
 * Singleton ValueListener that copies launch-source values from LaunchState and CacheDirectory
 * into its public fields each time setState is called, ignoring the state value. The fields keep
 * their own names while holding other data: versionCode gets the from-page, apkModifyTime the
 * referrer and alwaysFinish the origin source. All four stay null until the first setState.
 * getProcessCmdline and getProcessName read LaunchState live instead of using the snapshot.
 */
package app.crashreport;

import android.net.Uri;

import app.cache.CacheDirectory;
import app.launch.source.LaunchState;
import app.report.api.ValueListener;
import app.netutil.StringUtils;

public class SessionParamsProvider implements ValueListener {

    public static final String sessionTag = "SessionParamsProvider-dt_vst";

    private SessionParamsProvider() {
    }

    public static class SingletonHolder {
        public static final SessionParamsProvider instance = new SessionParamsProvider();

        public static SessionParamsProvider getInstance() {
            return instance;
        }
    }

    public static SessionParamsProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public String versionCode;
    public String apkModifyTime;
    public String alwaysFinish;
    public String extInfo;

    private void loadVersionCode() {
        String fromPage = LaunchState.getFromPage();
        versionCode = fromPage;
    }

    private void loadApkModifyTime() {
        String referrer = LaunchState.getReferrer();
        apkModifyTime = referrer;
    }

    private void loadAlwaysFinish() {
        String originSource = LaunchState.getOriginSource();
        alwaysFinish = originSource;
    }

    /**
     * The CacheDirectory value wins; only when StringUtils.isEmpty flags it is the extinfo
     * parameter of the share source used.
     */
    private void loadExtInfo() {
        extInfo = CacheDirectory.getExtInfo();

        if (StringUtils.isEmpty((CharSequence) extInfo)) {
            extInfo = getQueryParam("extinfo");
        }
    }

    /**
     * Treats the share source as a URI and returns the named query parameter; e.g. one ending in
     * ?extinfo=abc yields abc. A share source flagged by StringUtils.isEmpty, an absent parameter
     * or any exception while parsing gives null.
     */
    private String getQueryParam(String paramName) {
        try {
            String shareSource = LaunchState.getShareSource();

            if (StringUtils.isEmpty((CharSequence) shareSource)) {
                return null;
            }

            Uri uri = Uri.parse(shareSource);
            return uri.getQueryParameter(paramName);
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    public String getProcessCmdline() {
        return StringUtils.nullToEmpty(LaunchState.getShareSource());
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getApkModifyTime() {
        return apkModifyTime;
    }

    public String getAlwaysFinish() {
        return alwaysFinish;
    }


    public String getExtInfo() {
        return StringUtils.nullToEmpty(extInfo);
    }

    public String getProcessName() {
        String entrySource = LaunchState.getEntrySource();

        return entrySource;
    }

    /**
     * The int state is not read; every call reloads all four fields in turn.
     */
    @Override
    public void setState(int state) {
        loadVersionCode();
        loadApkModifyTime();
        loadAlwaysFinish();
        loadExtInfo();
    }
}
