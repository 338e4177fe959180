package app.article.meta;

import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.HashMap;
import java.util.Map;

public class ChannelRedDotManager {
    public static final String HANDLED_CHANNEL_KEY = "red_dot_handled_channel";
    public static final String KEY_VALUE_SEPARATOR = ":";
    public static final String ITEM_SEPARATOR = "#*#";

    public final HashMap<String, Long> redDotTimes = new HashMap<>();
    /**
     * Channel id to the dot time the user dismissed; the dot stays hidden while its current time
     * equals this value.
     */
    public final HashMap<String, Long> handledChannels = new HashMap<>();

    public static final String LOG_TAG = "ChannelRedDotManager";

    public static class InstanceHolder {
        public static ChannelRedDotManager INSTANCE = new ChannelRedDotManager();

        public static ChannelRedDotManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelRedDotManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ChannelRedDotManager() {
        loadHandledChannels();
    }

    public static HashMap handledMapOf(ChannelRedDotManager manager) {
        return manager.handledChannels;
    }

    private void loadHandledChannels() {
        final String handledChannelsStr = AppPreferences.getRawString(HANDLED_CHANNEL_KEY);

        if (StringUtils.isEmpty((CharSequence) handledChannelsStr)) {
            return;
        }

        // String.split takes a regex, so the item separator matches any run of '#' and leaves each
        // '*' as its own piece: "a:5#*#b:7#*#" yields "a:5", "*", "b:7", "*", and the check below
        // drops each "*" because it has no colon.
        Observable
                .from(handledChannelsStr.split(ITEM_SEPARATOR))
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null && s.length() > 0;
                    }
                })
                .forEach(new Action1<String>() {
                    @Override
                    public void call(String inStr) {
                        String[] item = inStr.split(KEY_VALUE_SEPARATOR);
                        // An entry needs exactly one colon, so an id containing ':' is skipped; a
                        // non-numeric time throws in Long.valueOf, is printed, and that entry is
                        // skipped.
                        if (item != null && item.length == 2) {
                            try {
                                handledMapOf(ChannelRedDotManager.this).put(item[0], Long.valueOf(item[1]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void saveHandledChannels() {
        if (handledChannels.size() <= 0) {
            AppPreferences.setStringPreference(HANDLED_CHANNEL_KEY, "");
            return;
        }
        final StringBuilder builder = new StringBuilder("");
        Observable
                .from(handledChannels.keySet().toArray())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object objChannelId) {
                        return (objChannelId instanceof String) && (((String) objChannelId).length() > 0);
                    }
                })
                .forEach(new Action1<Object>() {
                    @Override
                    public void call(Object objChannelId) {
                        String channelId = (String) objChannelId;
                        // Writes id:time plus the separator, so {a=5} becomes "a:5#*#"; the loader
                        // discards the trailing piece.
                        String value = channelId + KEY_VALUE_SEPARATOR + handledMapOf(ChannelRedDotManager.this).get(channelId);
                        builder.append(value + ITEM_SEPARATOR);
                    }
                });
        AppPreferences.setStringPreference(HANDLED_CHANNEL_KEY, builder.toString());
    }

    /**
     * Clears memory only; the stored dismissals stay until the next save overwrites them.
     */
    public void clear() {
        redDotTimes.clear();
        handledChannels.clear();
    }

    public boolean markHandled(String channelId) {
        // Only a channel with a known dot can be dismissed, and the repeat check makes a second
        // call for the same time return false without writing.
        if (!redDotTimes.containsKey(channelId)) {
            return false;
        }
        Long time = redDotTimes.get(channelId);
        if (handledChannels.containsKey(channelId)
                && (time == null ? handledChannels.get(channelId) == null : time.equals(handledChannels.get(channelId)))) {
            return false;
        }
        handledChannels.put(channelId, time);
        logDebugFormat("记录 %s 频道红点，已处理（显示过红点，用户点掉了）", channelId);
        saveHandledChannels();
        return true;
    }

    public void postRefreshEvent() {
        StickyEventBus.getInstance().post(new RefreshEvent2());
    }

    public void onRedDotDataReceived(HashMap<String, Long> msg) {
        logDebugFormat("收到红点数据：%s", msg);

        if (msg == null) {
            return;
        }

        boolean isDiff = false,
                shouldSave = false;

        for (Map.Entry<String, Long> newEntry : msg.entrySet()) {
            String channelId = newEntry.getKey();
            long newTime = newEntry.getValue().longValue();

            if (redDotTimes.containsKey(channelId) && redDotTimes.get(channelId).longValue() == newTime) {
                continue;
            }

            // With an empty cache, as right after launch, loaded dismissals are not pruned, so a
            // dot dismissed earlier stays hidden if its time is unchanged.
            if (redDotTimes.size() > 0) {
                /** 如果 存储时间 与 返回数据的时间有差异
                 * 去除掉发生变化的 缓存生效时间
                 * */
                shouldSave |= removeIfChanged(channelId, newTime);
            }

            isDiff = true;
        }

        // A size change also counts, which catches channels dropped from the new data: {a=1,b=2}
        // followed by {a=1} still refreshes.
        isDiff |= msg.size() != redDotTimes.size();

        if (isDiff) {
            // The map is replaced whole, so channels missing from msg lose their dot while their
            // dismissals are kept.
            redDotTimes.clear();
            redDotTimes.putAll(msg);
            postRefreshEvent();
        }

        if (shouldSave) {
            saveHandledChannels();
        }
    }

    private boolean removeIfChanged(String channelId, long newTime) {
        // The stored Long is unboxed to compare with newTime; stored 100 and new 200 removes the
        // dismissal so the new dot can show.
        if (handledChannels.containsKey(channelId)
                && handledChannels.get(channelId) != newTime) {
            handledChannels.remove(channelId);
            return true;
        }
        return false;
    }

    public void showRedDot(String channelId, long timeInSec, boolean postRefreshEvent) {
        logDebugFormat("%s 频道准备显示红点，显示时间：%s", channelId, StringUtils.formatTime(timeInSec));
        // Dismissals are left alone, so a channel whose dismissed time equals timeInSec stays
        // hidden.
        redDotTimes.put(channelId, timeInSec);
        if (postRefreshEvent) {
            postRefreshEvent();
        }
    }

    public void removeChannel(String channel) {
        redDotTimes.remove(channel);
        postRefreshEvent();
    }

    public static void logDebugFormat(String format, Object... logLines) {
        if (MobileUtil.isDebugMode()) {
            UploadLog.logDebugFormat(LOG_TAG, format, logLines);
        }
    }

    public boolean isRedDotVisible(String channelId) {
        // Visible only when a time exists, it is not in the future, and it differs from the
        // dismissed one; time 100 at now 150 shows unless 100 was dismissed.
        if (redDotTimes.containsKey(channelId)
                && redDotTimes.get(channelId) <= System.currentTimeMillis() / 1000
                && !redDotTimes.get(channelId).equals(handledChannels.get(channelId))) {
            return true;
        }

        return false;
    }

    public static class RefreshEvent2 {
    }

    public static void log(String format, Object... logLines) {
        logDebugFormat(format, logLines);
    }
}
