/*
 * Base for rules that test a rule string, made of a marker followed by a value, against a
 * timestamp in seconds. Subclasses call matches, then extractValue, then parse the value inside
 * check.
 */
package g.p.e0.o2.z0.d.rules;

import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

public abstract class ExpiryRule {

    /**
     * With the empty default every input matches.
     */
    public String marker = "";

    public ExpiryRule() {
    }

    public String getMarker() {
        return marker;
    }

    public boolean matches(String input) {
        return input.contains(marker);
    }

    // Returns the part of the input after the marker prefix
    public String extractValue(String input) {
        String value = "";
        // The first marker.length() characters are dropped whatever they hold, so marker d: with
        // input d:30 gives 30; input no longer than the marker gives an empty value.
        if (input.length() > marker.length()) value = input.substring(marker.length(), input.length());
        return value;
    }

    public ExpiryRule(String markerPrefix) {
        marker = markerPrefix;
    }

    public abstract boolean check(String input, long timeStampSeconds);

    public void logFormatError(Throwable e) {
        // Reports only in debug mode, as a toast plus an error log of the stack trace.
        if (e != null && DeviceConfig.isDebugMode()) {
            TipsToast2.getInstance().showTips("TimeStamp format error:");
            Log2.e2("Format", StringUtils.throwableToString(e));
        }
    }
}
