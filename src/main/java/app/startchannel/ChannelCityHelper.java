/*
 * Keeps a most-recent-first history of city channel ids, both in memory and in preferences as a
 * comma-joined string, and reads the remote switch and local flag for the city channel opt mode.
 * loadHistory fills the static cityHistory once from preferences and drops ids that have no
 * channel name. addHistory moves an id to the front, then saveHistory writes a copy of the list on
 * the IO pool under the class lock. getRecentCityChannels filters that history against the channel
 * map for display, capped at MAX_COUNT.
 */
package app.startchannel;

import com.tencent.news.channel.model.ChannelInfo;

import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.channel.data.ChannelDataManager;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.RemoteConfigStore;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChannelCityHelper {
    public static final int MAX_COUNT = 8;
    public static final String SEPARATOR = ",";
    public static final String CITY_OPT_TAG = "ChannelCityOpt";
    /**
     * Created lazily by loadHistory and reused after that; until the first load it is null, so
     * getHistory can return null.
     */
    public static List<String> cityHistory;

    /**
     * True when the channel of the city the device is located in is known.
     */
    public static boolean hasValidRefChannel() {
        return ChannelDataManager.getInstance().getLocalCityChannel() != null;
    }

    /**
     * True when the channel of the located city is among the selected channels.
     */
    public static boolean isLocalCityChannelAdded() {
        ChannelInfo cityChannel = ChannelDataManager.getInstance().getLocalCityChannel();
        return cityChannel != null && ChannelDataManager.getInstance().isChannelRemovable(cityChannel.getChannelId());
    }

    /**
     * Adds the channel of the located city after the selected channels and keeps it in the city
     * history.
     */
    public static void addLocalCityChannel() {
        ChannelInfo cityChannel = ChannelDataManager.getInstance().getLocalCityChannel();
        if (cityChannel == null) {
            return;
        }
        // Using the selected count as the position puts the city channel after all selected ones;
        // with 5 selected channels it is saved at position 5.
        int position = ChannelDataManager.getInstance().getSelectedChannelCount();
        ChannelDataManager.getInstance().saveChannel(position, cityChannel.getChannelId(), 0, "addLocalCityChannel");
        onLocalChannelSelected(cityChannel.getChannelId());
    }

    /**
     * A city channel the user selected goes to the front of the history.
     */
    public static void onLocalChannelSelected(String channelId) {
        addHistory(channelId);
    }

    /**
     * Ids of the recently used city channels that are not selected, for the other-channels grid.
     */
    public static List<String> getChannelIds() {
        return getRecentCityChannels();
    }

    public static List<String> getHistoryChannels() {
        return loadHistory();
    }

    public static List getHistory() {
        return cityHistory;
    }

    /**
     * The early return reports the event only once while opt mode is active. isInOptMode also
     * needs the remote switch, so while the switch is off every call sets the flag and reports
     * again.
     */
    public static void enterOptMode() {
        if (isInOptMode()) {
            return;
        }
        AppPreferences.setBooleanPreference("sp_key_enter_city_channel_opt", true);
        UploadLog.logVerbose(CITY_OPT_TAG, "enter opt mode");

        CommonParams.reportEventNoPropsForced(Application.getInstance(), "event_enter_opt_mode");
    }

    public static synchronized List<String> loadHistory() {
        // After the first call the cached list is returned and the preference is not read again;
        // synchronized so that two threads cannot both create the list.
        if (cityHistory != null) {
            return cityHistory;
        }
        cityHistory = new ArrayList<>();
        String rawString = AppPreferences.getRawString("sp_key_city_history_channels");
        if (TextUtils.isEmpty(rawString)) {
            return cityHistory;
        }
        // Empty ids and ids without a channel name are dropped; "a,,b" where only a has a name
        // loads [a]. split discards trailing empty strings, so the trailing comma that
        // persistHistory writes adds no entry.
        Observable.from(rawString.split(",")).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                String name = ChannelDataManager.getInstance().getChannelName(s);
                return s != null && s.length() > 0 && !StringUtils.isEmpty(name);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                getHistory().add(s);
            }
        });

        return cityHistory;
    }

    public static List<String> getRecentCityChannels() {
        List<String> cityChannels = loadHistory();
        final Map allChannelInfo = ChannelDataManager.getInstance().getChannelMap();
        final List<String> result = new ArrayList<>();
        Observable.from(cityChannels).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // An id passes only if it has a name, is absent from the channel map and is not
                // already in the result. take(MAX_COUNT) stops after 8, so 10 qualifying ids give
                // the first 8 in history order.
                return !StringUtils.isEmpty(ChannelDataManager.getInstance().getChannelName(s))
                        && !allChannelInfo.containsKey(s)
                        && !result.contains(s);
            }
        }).take(MAX_COUNT).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                result.add(s);
            }
        });
        return result;
    }

    public static boolean isCityOptEnabled() {
        // Enabled when the remote value is 1, or in debug builds when the local debug preference
        // is set; && binds tighter than ||.
        return RemoteConfigStore.getInt2("key_is_city_channel_opt", 0) == 1
                || DeviceConfig.isDebugMode() && AppPreferences.getBooleanPreference("sp_key_debug_city_channel_opt", false);
    }

    public static boolean isInOptMode() {
        return isCityOptEnabled() && AppPreferences.getBooleanPreference("sp_key_enter_city_channel_opt", false);
    }

    public static void saveHistory() {
        TaskDispatcher.runOnIoPool(new NamedTask("SaveCityHistory") {
            @Override
            public void run() {
                // The copy is taken under the same class lock that addHistory and loadHistory
                // hold, so the write uses a consistent snapshot while the live list keeps
                // changing.
                synchronized (ChannelCityHelper.class) {
                    if (CollectionUtils2.isEmpty(getHistory())) {
                        return;
                    }
                    List<String> cacheDuplicate = new ArrayList<>();
                    cacheDuplicate.addAll(getHistory());
                    saveHistory(cacheDuplicate);
                }
            }
        });
    }

    public static void saveHistory(List channels) {
        persistHistory(channels);
    }

    public static synchronized void addHistory(String channelId) {
        if (cityHistory == null) {
            loadHistory();
        }
        // Removing first keeps each id in the list once. The removal happens even when the name
        // check below fails, so an id whose name is gone drops out of the history.
        if (cityHistory.contains(channelId)) {
            cityHistory.remove(channelId);
        }
        String channelName = ChannelDataManager.getInstance().getChannelName(channelId);
        if (StringUtils.isEmpty(channelName)) {
            return;
        }
        // Index 0 is the most recent entry; saveHistory only schedules the write.
        cityHistory.add(0, channelId);
        saveHistory();
    }

    public static void persistHistory(List<String> cacheDuplicate) {
        if (CollectionUtils2.isEmpty(cacheDuplicate)) {
            return;
        }
        // Each non-empty id is followed by a comma, so [a, b] is stored as "a,b,". A list holding
        // only empty ids stores an empty string.
        final StringBuilder builder = new StringBuilder("");
        Observable.from(cacheDuplicate).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null && s.length() > 0;
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                builder.append(s + SEPARATOR);
            }
        });
        AppPreferences.setStringPreference("sp_key_city_history_channels", builder.toString());
    }
}
