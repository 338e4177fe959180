/*
 * A date rule that holds when today matches a year.month.day pattern given after the marker, with
 * x standing for any part; the timestamp argument is not used.
 */
package g.p.e0.o2.z0.d.rules;

import android.text.format.Time;

public class DateRule extends ExpiryRule {

    public DateRule(String rule) {
        super(rule);
    }

    @Override
    public boolean check(String timestamp, long unused) {
        boolean result = false;
        if (matches(timestamp)) {
            String value = extractValue(timestamp);
            try {
                String[] dates =  value.split("\\.");
                // Fewer than three dot-separated parts never match; parts after the third are
                // ignored.
                if (dates.length < 3) return false;
                boolean yearMatches, monthMatches, dayMatches;
                Time time = new Time();
                time.set(System.currentTimeMillis());
                // "x" matches any value
                yearMatches = (time.year + "").equals(dates[0]) || "x".equalsIgnoreCase(dates[0]);
                monthMatches = (time.month + 1 + "").equals(dates[1]) || "x".equalsIgnoreCase(dates[1]); // January is 0
                dayMatches = (time.monthDay + "").equals(dates[2]) || "x".equalsIgnoreCase(dates[2]);
                result = yearMatches && monthMatches && dayMatches;
            } catch (Throwable e) {
                logFormatError(e);
            }
        }
        return result;
    }
}
