/*
 * Reads and writes named settings in one shared key-value store called "ConfigInfo", through a
 * lazily created process-wide instance. Each getter or setter fetches that store from PrefsPool on
 * every call, then reads or writes a single key. Getters supply a default for keys that were never
 * written. Several interval settings exist both as a local key and as a separate *_CLOUD key, and
 * the cloud getters default to -1.
 */
package app.cloudconfig;

import android.content.Context;

import tmsdk.common.TMDUALSDKContext;

public class CloudConfigStore {
    /**
     * Shared singleton, filled by getInstance on first use.
     */
    public static CloudConfigStore instance;
    public final String appCodeOldVersionKey = "app_code_old_version";
    public final String appCodeVersionKey = "app_code_version";
    public final String checkImsiKey = "check_imsi";
    public final String firstRunTimeKey = "first_run_time";
    public final String prefsName = "ConfigInfo";
    public final String reportUsageInfoTimeKey = "report_usage_info_time";
    public final String rqdKey = "rqd";
    public final String scAcKey = "sc_ac";

    public static CloudConfigStore getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CloudConfigStore.class) {
                if (instance == null) {
                    // The context goes to a constructor that does not keep it; getPrefs fetches
                    // the application context again on each call.
                    Context applicationContext = TMDUALSDKContext.getApplicaionContext();
                    instance = new CloudConfigStore(applicationContext);
                }
            }
        }
        return instance;
    }

    public ConfigStore getConfigPrefs() {
        // Every accessor below goes through here, so they all read and write the same "ConfigInfo"
        // store.
        return getPrefs("ConfigInfo");
    }

    public ConfigStore getPrefs(String prefsName) {
        // PrefsPool hands back one cached store per name, so repeated calls do not build new
        // objects; the context only matters the first time a name is requested.
        return PrefsPool.getOrCreate(TMDUALSDKContext.getApplicaionContext(), prefsName);
    }

    /**
     * The context argument is ignored; all state lives in the pooled store, not in this object.
     */
    public CloudConfigStore(Context context) {
    }

    public long getScAc() {
        long value = this.getConfigPrefs().getLong("sc_ac", 0L);
        return value;
    }

    /**
     * getSrG and setSrG share the key "sr_g"; a key that was never written reads as 3.
     */
    public int getSrG() {
        int value = this.getConfigPrefs().getInt("sr_g", 3);
        return value;
    }

    /**
     * "pn_ss" reads as 1 until setPnSs stores a value.
     */
    public int getPnSs() {
        int value = this.getConfigPrefs().getInt("pn_ss", 1);
        return value;
    }

    public long getSl() {
        long value = this.getConfigPrefs().getLong("sl", 0L);
        return value;
    }

    /**
     * Both clear-ctr flags default to true, so a fresh store reports them enabled until they are
     * set to false.
     */
    public boolean isClearCtrN() {
        return this.getConfigPrefs().getBoolean("IS_CLEAR_CTR_N", true);
    }

    public boolean isClearCtr() {
        boolean value = this.getConfigPrefs().getBoolean("IS_CLEAR_CTR", true);
        return value;
    }

    /**
     * Falls back to 5000 when setClearCtrInterval has not stored a value.
     */
    public long getClearCtrInterval() {
        long value = this.getConfigPrefs().getLong("IS_CLEAR_CTR_INTERVAL", 5000L);
        return value;
    }

    public String getPhoneFilterIps() {
        // Uses the one-argument getString, so the result for a missing key comes from ConfigStore
        // itself, unlike the other string getters here, which pass null.
        String value = this.getConfigPrefs().getString("NET_GET_PHONE_FILTER_IPS");
        return value;
    }

    public String getLastImsi() {
        String value = this.getConfigPrefs().getString("NET_GET_LAST_IMSI", null);
        return value;
    }

    public String getNumberCache() {
        String value = this.getConfigPrefs().getString("NET_GET_NUMBER_CACHE", null);
        return value;
    }

    public boolean isKcCtrOpen() {
        boolean value = this.getConfigPrefs().getBoolean("KC_CTR_OPEN", true);
        return value;
    }

    public int getKcCtrCodeCache() {
        int value = this.getConfigPrefs().getInt("KC_CTR_CODE_CACHE", 0);
        return value;
    }

    public int getKcCtrResultCache() {
        // Defaults to -1, while getKcCtrCodeCache defaults to 0, so the two caches read
        // differently when empty.
        int value = this.getConfigPrefs().getInt("KC_CTR_RESULT_CACHE", -1);
        return value;
    }

    public long getKcCtrFetchIntervalCloud() {
        // -1 here marks a key that was never written, unlike the local interval below, which
        // defaults to 3600.
        long value = this.getConfigPrefs().getLong("KC_CTR_FETCH_INTERVAL_CLOUD", -1L);
        return value;
    }

    public long getKcCtrFetchInterval() {
        long value = this.getConfigPrefs().getLong("KC_CTR_FETCH_INTERVAL", 3600L);
        return value;
    }

    public String getKcCtrLastPhoneNumber() {
        String value = this.getConfigPrefs().getString("KC_CTR_LAST_PHONE_NUMBER", null);
        return value;
    }

    public long getKcCtrLastFetchTime() {
        long value = this.getConfigPrefs().getLong("KC_CTR_LAST_FETCH_TIME", 0L);
        return value;
    }

    public String getKcCtrResultSetting() {
        String value = this.getConfigPrefs().getString("KC_CTR_RESULT_SETTING", null);
        return value;
    }

    public String getPnCtrFailResultSetCloud() {
        String value = this.getConfigPrefs().getString("PN_CTR_FAIL_RESULT_SET_CLOUD", null);
        return value;
    }

    public int getPnLastFetchResult() {
        // The key is spelled "FATCH". The getter and setter must keep this exact spelling, or
        // stored values are no longer found.
        int value = this.getConfigPrefs().getInt("PN_LAST_FATCH_RESULT", -1);
        return value;
    }

    public long getPnLastFetchTime() {
        long value = this.getConfigPrefs().getLong("PN_LAST_FETCH_TIME", 0L);
        return value;
    }

    public long getPnCtrFetchSucInterval() {
        // Defaults when unset: 7200 for the success interval and 1800 for each of the two
        // intervals that follow.
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_SUC_INTERVAL", 7200L);
        return value;
    }

    public long getPnCtrFetchSucNotAdapterInterval() {
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_SUC_NOT_ADAPTER_INTERVAL", 1800L);
        return value;
    }

    public long getPnCtrFetchFailInterval() {
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_FAIL_INTERVAL", 1800L);
        return value;
    }

    public long getPnCtrTotalIntervalCloud() {
        // Each *_CLOUD interval getter returns -1 for a key that was never written.
        long value = this.getConfigPrefs().getLong("PN_CTR_TOTAL_INTERVAL_CLOUD", -1L);
        return value;
    }

    public long getPnCtrFetchSucIntervalCloud() {
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_SUC_INTERVAL_CLOUD", -1L);
        return value;
    }

    public long getPnCtrFetchSucNotAdapterIntervalCloud() {
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_SUC_NOT_ADAPTER_INTERVAL_CLOUD", -1L);
        return value;
    }

    public long getPnCtrFetchFailIntervalCloud() {
        long value = this.getConfigPrefs().getLong("PN_CTR_FETCH_FAIL_INTERVAL_CLOUD", -1L);
        return value;
    }

    public int getLastSimCardReceived() {
        // Returns -1 until setLastSimCardReceived stores a value.
        int value = this.getConfigPrefs().getInt("LAST_SIM_CARD_RECEIVED", -1);
        return value;
    }

    public String getCloudOrderCheckOrder() {
        String value = this.getConfigPrefs().getString("CLOUD_ORDER_CHECK_ORDER", null);
        return value;
    }

    public String getCloudMncFilter() {
        String value = this.getConfigPrefs().getString("CLOUD_MNC_FILTER", null);
        return value;
    }

    public boolean isCloudPhoneNumberCacheOpen() {
        // Defaults to true, like the other open flags in this class.
        boolean value = this.getConfigPrefs().getBoolean("CLOUD_PHONE_NUMBER_CACHE_OPEN", true);
        return value;
    }

    /**
     * The r_ keys pair a long (r_nplrt, r_kclrt) with a string (r_nplr, r_kclr); the longs read 0
     * and the strings read null when unset.
     */
    public long getNplrt() {
        long value = this.getConfigPrefs().getLong("r_nplrt", 0L);
        return value;
    }

    public String getNplr() {
        String value = this.getConfigPrefs().getString("r_nplr", null);
        return value;
    }

    public long getKclrt() {
        long value = this.getConfigPrefs().getLong("r_kclrt", 0L);
        return value;
    }

    public String getKclr() {
        String value = this.getConfigPrefs().getString("r_kclr", null);
        return value;
    }

    /**
     * Each setter writes one key through the same pooled store, using the same key string that its
     * getter reads.
     */
    public void setSl(long value) {
        this.getConfigPrefs().putLong("sl", value);
    }

    public void setPnSs(int value) {
        this.getConfigPrefs().putInt("pn_ss", value);
    }

    public void setSrG(int value) {
        this.getConfigPrefs().putInt("sr_g", value);
    }

    public void setClearCtrN(boolean value) {
        this.getConfigPrefs().putBoolean("IS_CLEAR_CTR_N", value);
    }

    public void setClearCtr(boolean value) {
        this.getConfigPrefs().putBoolean("IS_CLEAR_CTR", value);
    }

    public void setClearCtrInterval(long value) {
        this.getConfigPrefs().putLong("IS_CLEAR_CTR_INTERVAL", value);
    }

    public void setPhoneFilterIps(String value) {
        this.getConfigPrefs().putString("NET_GET_PHONE_FILTER_IPS", value);
    }

    public void setLastImsi(String value) {
        this.getConfigPrefs().putString("NET_GET_LAST_IMSI", value);
    }

    public void setNumberCache(String value) {
        this.getConfigPrefs().putString("NET_GET_NUMBER_CACHE", value);
    }

    public void setKcCtrOpen(boolean value) {
        this.getConfigPrefs().putBoolean("KC_CTR_OPEN", value);
    }

    public void setKcCtrCodeCache(int value) {
        this.getConfigPrefs().putInt("KC_CTR_CODE_CACHE", value);
    }

    public void setKcCtrResultCache(int value) {
        this.getConfigPrefs().putInt("KC_CTR_RESULT_CACHE", value);
    }

    public void setKcCtrFetchIntervalCloud(long value) {
        this.getConfigPrefs().putLong("KC_CTR_FETCH_INTERVAL_CLOUD", value);
    }

    public void setKcCtrFetchInterval(long value) {
        this.getConfigPrefs().putLong("KC_CTR_FETCH_INTERVAL", value);
    }

    public void setKcCtrLastPhoneNumber(String value) {
        this.getConfigPrefs().putString("KC_CTR_LAST_PHONE_NUMBER", value);
    }

    public void setKcCtrLastFetchTime(long value) {
        this.getConfigPrefs().putLong("KC_CTR_LAST_FETCH_TIME", value);
    }

    public void setKcCtrResultSetting(String value) {
        // Has the same effect as the one-line setters: it writes KC_CTR_RESULT_SETTING, which
        // getKcCtrResultSetting reads back.
        ConfigStore conf = this.getConfigPrefs();
        String str = "KC_CTR_RESULT_SETTING";
        conf.putString(str, value);
    }

    public void setPnCtrFailResultSetCloud(String value) {
        this.getConfigPrefs().putString("PN_CTR_FAIL_RESULT_SET_CLOUD", value);
    }

    public void setPnLastFetchResult(int value) {
        this.getConfigPrefs().putInt("PN_LAST_FATCH_RESULT", value);
    }

    public void setPnLastFetchTime(long value) {
        this.getConfigPrefs().putLong("PN_LAST_FETCH_TIME", value);
    }

    public void setPnCtrFetchSucIntervalCloudSet(long value) {
        // Despite "Cloud" in its name, this writes the local key PN_CTR_FETCH_SUC_INTERVAL, which
        // getPnCtrFetchSucInterval reads. It does not write the _CLOUD key that
        // setPnCtrFetchSucIntervalCloud sets.
        this.getConfigPrefs().putLong("PN_CTR_FETCH_SUC_INTERVAL", value);
    }

    public void setPnCtrFetchFailIntervalSet(long value) {
        // Writes the local PN_CTR_FETCH_FAIL_INTERVAL, which getPnCtrFetchFailInterval reads, and
        // is separate from the _CLOUD key set further down.
        this.getConfigPrefs().putLong("PN_CTR_FETCH_FAIL_INTERVAL", value);
    }

    public void setPnCtrTotalIntervalCloud(long value) {
        this.getConfigPrefs().putLong("PN_CTR_TOTAL_INTERVAL_CLOUD", value);
    }

    public void setPnCtrFetchSucIntervalCloud(long value) {
        this.getConfigPrefs().putLong("PN_CTR_FETCH_SUC_INTERVAL_CLOUD", value);
    }

    public void setPnCtrFetchSucNotAdapterIntervalCloud(long value) {
        this.getConfigPrefs().putLong("PN_CTR_FETCH_SUC_NOT_ADAPTER_INTERVAL_CLOUD", value);
    }

    public void setPnCtrFetchFailIntervalCloud(long value) {
        this.getConfigPrefs().putLong("PN_CTR_FETCH_FAIL_INTERVAL_CLOUD", value);
    }

    public void setLastSimCardReceived(int value) {
        this.getConfigPrefs().putInt("LAST_SIM_CARD_RECEIVED", value);
    }

    public void setCloudOrderCheckOrder(String value) {
        this.getConfigPrefs().putString("CLOUD_ORDER_CHECK_ORDER", value);
    }

    public void setCloudMncFilter(String value) {
        this.getConfigPrefs().putString("CLOUD_MNC_FILTER", value);
    }

    public void setCloudPhoneNumberCacheOpen(boolean value) {
        this.getConfigPrefs().putBoolean("CLOUD_PHONE_NUMBER_CACHE_OPEN", value);
    }

    /**
     * These four setters write the r_ keys read by getNplrt, getNplr, getKclrt and getKclr.
     */
    public void setNplrt(long value) {
        this.getConfigPrefs().putLong("r_nplrt", value);
    }

    public void setNplr(String value) {
        this.getConfigPrefs().putString("r_nplr", value);
    }

    public void setKclrt(long value) {
        this.getConfigPrefs().putLong("r_kclrt", value);
    }

    public void setKclr(String value) {
        this.getConfigPrefs().putString("r_kclr", value);
    }
}
