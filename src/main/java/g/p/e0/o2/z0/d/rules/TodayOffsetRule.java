/*
 * Holds when the timestamp, shifted by the given number of days, falls on today.
 */
package g.p.e0.o2.z0.d.rules;

import android.text.format.DateUtils;

public class TodayOffsetRule extends ExpiryRule {

    public TodayOffsetRule(String rule) {
        super(rule);
    }

    @Override
    public boolean check(String timestamp, long timeStampSeconds) {
        boolean result = false;
        if (matches(timestamp)) {
            String value = extractValue(timestamp);
            try {
                int daysOffset = Integer.valueOf(value);
                // 24L makes the product long so large offsets cannot overflow int; a timestamp
                // from yesterday with an offset of 1 lands on today.
                long target = timeStampSeconds*1000 + daysOffset * 24L * 60 * 60 * 1000;
                result = DateUtils.isToday(target);
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
