/*
 * Hands out the OAID from a static in-memory cache backed by the huawei_oaid preference.
 * cacheOaidFromBeacon reads the value from BeaconReport inside a task posted through
 * HandlerRegistry and stores it in that preference only, not in cachedOaid.
 */
package app.crashreport;

import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconReport;

import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.task.handler.HandlerRegistry;
import app.netutil.StringUtils;

public class OaidManager {

    public final static String oaidTag = "OAIDManager";
    public static String cachedOaid;

    public static class SingletonHolder {
        public static final OaidManager instance = new OaidManager();

        public static OaidManager getInstance() {
            return instance;
        }
    }

    public static OaidManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private OaidManager() {
    }

    public static final String huaweiOaidKey = "huawei_oaid";

    /**
     * Only a non-empty value short-circuits, so while it is empty every call rereads the
     * preference and picks up a value stored later.
     */
    public String getOaid() {
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }

        cachedOaid = AppPreferences.getRawString(huaweiOaidKey);
        return StringUtils.toSafeString(cachedOaid);
    }

    public void cacheOaidFromBeacon() {
        HandlerRegistry.getInstance().post(new NamedTask() {
            @Override
            public void run() {
                String oaid = BeaconReport.getInstance().getOAID();
                // An empty result is skipped, so an OAID stored earlier is kept.
                if (!TextUtils.isEmpty(oaid)) {
                    AppPreferences.setStringPreference(huaweiOaidKey, oaid);
                }
            }
        });
    }
}
