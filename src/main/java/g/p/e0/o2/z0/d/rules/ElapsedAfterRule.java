/*
 * Holds when more than the given number of seconds has passed since the timestamp.
 */
package g.p.e0.o2.z0.d.rules;

public class ElapsedAfterRule extends ExpiryRule {

    public ElapsedAfterRule(String rule) {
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
                // The test is strictly greater: with a value of 3600, a timestamp exactly 3600
                // seconds ago does not satisfy the rule, while one 3601 seconds ago does.
                if (now - startTimeStampSeconds > seconds) result = true;
            } catch (Throwable e) {
                logFormatError(e);
            }
        }
        return result;
    }
}
