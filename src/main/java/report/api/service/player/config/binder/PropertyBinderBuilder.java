package report.api.service.player.config.binder;

import java.util.HashMap;
import java.util.Map;

import report.api.feature.property.binding.PropertyBinder;

/**
 * Builds the property binder of a video player: the reports made on the player carry the video's
 * id, content type, start time and extra parameters.
 */
public class PropertyBinderBuilder {
    public String vid;
    public String vidKey;
    public Object extra;
    public int contentType;
    public int startTime;
    public final Map<String, Object> extraParams = new HashMap<>();
    public boolean enabled;
    public boolean reportEnabled = true;

    public PropertyBinderBuilder vid(String vid) {
        this.vid = vid;
        return this;
    }

    public PropertyBinderBuilder vidKey(String vidKey) {
        this.vidKey = vidKey;
        return this;
    }

    public PropertyBinderBuilder extra(Object extra) {
        this.extra = extra;
        return this;
    }

    public PropertyBinderBuilder contentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public PropertyBinderBuilder startTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    public PropertyBinderBuilder extraParams(Map<String, Object> params) {
        if (params != null) {
            extraParams.putAll(params);
        }
        return this;
    }

    public PropertyBinderBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PropertyBinderBuilder reportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    public PropertyBinder build() {
        final String fVid = vid;
        final String fVidKey = vidKey;
        final Object fExtra = extra;
        final int fContentType = contentType;
        final int fStartTime = startTime;
        final Map<String, Object> fExtraParams = new HashMap<>(extraParams);
        final boolean fEnabled = enabled && reportEnabled;
        return new PropertyBinder() {
            @Override
            public void bind(Object target, Map<String, Object> params) {
                if (!fEnabled || params == null) {
                    return;
                }
                params.put("vid", fVid);
                params.put("vid_key", fVidKey);
                params.put("content_type", fContentType);
                params.put("start_time", fStartTime);
                if (fExtra != null) {
                    params.put("extra", fExtra);
                }
                params.putAll(fExtraParams);
            }
        };
    }
}
