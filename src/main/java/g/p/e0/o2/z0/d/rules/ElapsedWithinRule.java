/*
 * Holds when fewer than the given number of seconds have passed since the timestamp, the
 * counterpart of ElapsedAfterRule.
 */
package g.p.e0.o2.z0.d.rules;

public class ElapsedWithinRule extends ExpiryRule {

    public ElapsedWithinRule(String rule) {
        super(rule);
    }

    @Override
    public boolean check(String timestamp, long timeStampSeconds) {
        boolean result = false;
        if (matches(timestamp)) {
            String value = extractValue(timestamp);
            try {
                long seconds = Long.valueOf(value);
                long now = System.currentTimeMillis()/1000;
                long startTimeStampSeconds = timeStampSeconds;
                // With a value of 600, a timestamp 599 seconds ago satisfies the rule; at 600
                // seconds it no longer does.
                if (now - startTimeStampSeconds < seconds) result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
