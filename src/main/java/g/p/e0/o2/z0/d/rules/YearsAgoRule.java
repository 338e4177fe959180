/*
 * Holds when the calendar year of the timestamp lies exactly the given number of years before the
 * current year.
 */
package g.p.e0.o2.z0.d.rules;

import android.text.format.Time;

public class YearsAgoRule extends ExpiryRule {

    public YearsAgoRule(String rule) {
        super(rule);
    }

    @Override
    public boolean check(String timestamp, long timeStampSeconds) {
        boolean result = false;
        if (matches(timestamp)) {
            String value = extractValue(timestamp);
            try {
                int startOffset = Integer.valueOf(value);
                Time time = new Time();
                time.set(timeStampSeconds*1000);
                int startYear = time.year;
                int currentYear = 0;
                time = new Time();
                time.set(System.currentTimeMillis());
                currentYear = time.year;
                // Only the year fields are compared, so a timestamp in late December and a current
                // time in early January count as one year apart; a negative value matches a
                // timestamp in a later year.
                if (currentYear - startYear == startOffset) result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
