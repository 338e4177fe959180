package app.valtalio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.AppLog;
import app.util.BossStat;

import java.util.Map;
import java.util.Properties;

/**
 * Collects the properties of one boss event and sends it through CommonParams, the way the
 * BossReport helpers do. Properties that are null are sent as "" (PropertiesSafeWrapper).
 *
 * The code names the same operations in several ways: put, put2, addParam and the two-argument
 * log all add one property; putAll, putAll2 and putAll3 add many.
 */
public class BossReportBuilder {

    private static final String TAG = "BossReportBuilder";

    public final String eventName;
    private final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
    private Context context;
    private boolean realtime;

    public BossReportBuilder(String eventId) {
        this.eventName = eventId;
    }

    public PropertiesSafeWrapper getProperties() {
        return properties;
    }

    public BossReportBuilder put(String key, Object value) {
        if (key != null) {
            properties.put(key, value == null ? "" : value);
        }
        return this;
    }

    public BossReportBuilder put2(String key, Object value) {
        return put(key, value);
    }

    public BossReportBuilder addParam(String key, Object value) {
        return put(key, value);
    }

    public BossReportBuilder log(String key, Object value) {
        return put(key, value);
    }

    /**
     * Writes a debug line about this event (format as in String.format); nothing is added to the
     * event, and a format that does not fit its values never fails the caller.
     */
    public BossReportBuilder log(String format, Object... args) {
        if (format != null) {
            String line = format;
            if (args != null && args.length > 0) {
                try {
                    line = String.format(format, args);
                } catch (java.util.IllegalFormatException e) {
                    // Callers' formats may name more values than they pass: the line keeps the format and the values.
                    line = format + " " + java.util.Arrays.toString(args);
                }
            }
            AppLog.debug(TAG, "[" + eventName + "] " + line);
        }
        return this;
    }

    /**
     * Adds pair.first as key with pair.second as value; a null pair adds nothing.
     */
    public BossReportBuilder putPair(Pair<String, ?> pair) {
        if (pair != null) {
            put(pair.first, pair.second);
        }
        return this;
    }

    public BossReportBuilder putAll(Map<?, ?> values) {
        if (values != null) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                if (entry.getKey() != null) {
                    put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        return this;
    }

    /**
     * Adds key with its values: a single value as it is, several joined with ",".
     */
    public BossReportBuilder putParams(String key, Object... values) {
        if (values == null || values.length == 0) {
            return put(key, null);
        }
        return put(key, values.length == 1 ? values[0] : TextUtils.join(",", values));
    }

    public BossReportBuilder putAll2(Properties values) {
        return putAll(values);
    }

    public BossReportBuilder putAll3(Map<String, ?> values) {
        return putAll(values);
    }

    /**
     * Adds the report parameters of an article (id, type, channel...). A null item adds nothing.
     */
    public BossReportBuilder putItem(Item item) {
        if (item != null) {
            CommonParams.putItemParams(properties, item);
        }
        return this;
    }

    /**
     * The kind of list the event happened in, sent as "listType".
     */
    public BossReportBuilder setListType(String listType) {
        return put("listType", listType);
    }

    /**
     * The context whose page the event belongs to; the application when none is set.
     */
    public BossReportBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * A real-time event is committed at once instead of waiting for the next batch.
     */
    public BossReportBuilder setRealtime(boolean realtime) {
        this.realtime = realtime;
        return this;
    }

    public void send() {
        Context target = context != null ? context : Application.getInstance();
        CommonParams.reportEventForced(target, eventName, properties);
        if (realtime && target != null) {
            BossStat.commitEvents(target, null);
        }
    }

    public void report() {
        send();
    }

    @Override
    public String toString() {
        return eventName + " " + properties;
    }

    /**
     * The channel of the tab the event happened on.
     */
    public BossReportBuilder withTabChannel(String tabChannel) {
        return put("tabChannel", tabChannel);
    }
}
