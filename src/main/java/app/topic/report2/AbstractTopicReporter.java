/*
 * Base class for topic event reporting. Subclasses supply the item id, the event names and the
 * item properties. The two report methods merge these with a position and optional extras, then
 * force the event through CommonParams. Exposures are reported once per position and item id for
 * each reporter instance, tracked in reportedKeys, while every click is sent.
 */
package app.topic.report2;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 通用上报对象
 */
public abstract class AbstractTopicReporter<T> {

    /**
     * Holds the keys of exposures already sent; nothing in this class removes entries, so the set
     * grows for the life of the instance.
     */
    public Set<String> reportedKeys = new HashSet<>();

    public String buildKey(T t, String position) {
        // Position "list" with item id "42" gives "list_42"; null parts become empty, so a null
        // position and a null id give "_".
        return StringUtils.nullToEmpty(StringUtils.nullToEmpty(position) + "_" + StringUtils.nullToEmpty(getItemId(t)));
    }

    public abstract String getItemId(T t);

    public abstract String getExposureEventName();

    public abstract String getClickEventName();

    public abstract PropertiesSafeWrapper getProperties(T t);

    public void reportExposure(T t, String position, PropertiesSafeWrapper propertiesSafeWrapper) {
        String key = buildKey(t, position);
        if(reportedKeys.contains(key)) {
            return;
        }

        // The key is recorded before the event is built, so any later call with the same position
        // and id returns early.
        reportedKeys.add(key);

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        PropertiesSafeWrapper current = getProperties(t);

        if(current != null) {
            properties.putAll(current);
        }

        // Item properties go in first, then the position, then the caller's extras are merged
        // last.
        properties.put("exposure_position", position);
        if(propertiesSafeWrapper != null) {
            properties.putAll(propertiesSafeWrapper);
        }
        CommonParams.reportEventForced(Application.getInstance(), getExposureEventName(), properties);
    }

    public void reportClick(T t, String position, PropertiesSafeWrapper propertiesSafeWrapper) {

        // Unlike reportExposure, there is no key check here, so repeated clicks are each reported.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        PropertiesSafeWrapper current = getProperties(t);

        if(current != null) {
            properties.putAll(current);
        }

        properties.put("click_position", position);
        if(propertiesSafeWrapper != null) {
            properties.putAll(propertiesSafeWrapper);
        }
        CommonParams.reportEventForced(Application.getInstance(), getClickEventName(), properties);
    }
}
