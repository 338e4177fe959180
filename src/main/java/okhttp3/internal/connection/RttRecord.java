/*
 * Holds per-route connection statistics: a smoothed round-trip time with its deviation, a derived
 * rate, success and failure counters and the time of the last failure. recordRtt updates the
 * estimate from each measured time, while successRoute and the two fail methods move the counters.
 * getValue and fromString convert the record to and from nine pipe-separated fields for storage.
 */
package okhttp3.internal.connection;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import app.netutil.NetConfig;
import app.netutil.NetLog;

public class RttRecord {

    /**
     * Identifies the record; it is the first stored field and the row id in storage.
     */
    public long key;
    public long srtt;
    public long devRtt;
    @VisibleForTesting
    public long rto;
    @VisibleForTesting
    public long rate;
    /**
     * SystemClock.elapsedRealtime() at the last failure, or 0 once enough successes in a row have
     * cleared it.
     */
    public long lastFail;
    @VisibleForTesting
    public int successCount;
    public int connectErrorCount;
    public int requestErrorCount;

    public RttRecord(long key) {
        this.rto = 0;
        this.key = key;
    }

    /**
     * Independent of the measured statistics: returns the configured connect delay, raised to at
     * least 1000.
     */
    public long nextRto(){
        return adjustRto();
    }

    private long adjustRto(){
        long rto = NetConfig.getConnectDelayWait();
        if (rto < 1000){
            rto = 1000;
        }
        return rto;
    }

    public long getKey() {
        return key;
    }

    public int getConnectErrorCount() {
        return connectErrorCount;
    }

    public int getRequestErrorCount() {
        return requestErrorCount;
    }

    public long getRate() {
        return rate;
    }

    public long getLastFail() {
        return lastFail;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void successRoute() {
        int stableRoute = NetConfig.getStableRoute();
        // A configured value below 1 falls back to 20 successes.
        if (stableRoute < 1) {
            stableRoute = 20;
        }
        successCount += 1;
        // Example with the default 20: the twentieth success since the last failure zeroes both
        // error counts and lastFail, and the count then stays pinned at 20 instead of growing.
        if (successCount >= stableRoute) {
            requestErrorCount = 0;
            connectErrorCount = 0;
            successCount = stableRoute;
            lastFail = 0;
        }
    }


    public void connectFail() {
        lastFail = SystemClock.elapsedRealtime();
        successCount = 0;
        // Saturates at 20, after which further failures change only lastFail, successCount and
        // rto.
        connectErrorCount = Math.min(20, connectErrorCount + 1);
        // Halves the timeout on each failure, e.g. 300 becomes 150 and then 75, until the next
        // recordRtt sets it again.
        rto = rto >> 1;
    }

    public void requestFail() {
        lastFail = SystemClock.elapsedRealtime();
        successCount = 0;
        requestErrorCount = Math.min(20, requestErrorCount + 1);
        rto = rto >> 1;
    }

    // Smoothed RTT estimate: srtt is kept scaled by 8, devRtt by 4.
    public void recordRtt(long rtt) {
        // Zero is bumped to 1 because srtt == 0 is what marks a record that has no sample yet.
        if(rtt == 0){
            rtt = 1;
        }
        if (srtt != 0) {
            // delta is the gap between the new sample and the current mean; adding it to the x8
            // value moves the mean by one eighth of the gap.
            long delta = rtt - (srtt >> 3);
            srtt += delta;
            // A sample below the mean grows the deviation only one eighth as fast as a sample
            // above it, while a shrinking deviation is applied unscaled.
            if (delta < 0) {
                delta = -delta - (devRtt >> 2);
                if (delta > 0)
                    delta = delta >> 3;
            } else {
                delta = delta - (devRtt >> 2);
            }
            devRtt += delta;
        } else {
            // First sample: the mean is rtt and the deviation rtt/2, both stored scaled. Example:
            // rtt 100 gives srtt 800, devRtt 200 and rate 100 + 200 = 300.
            srtt = rtt << 3;
            devRtt = rtt << 1;
        }
        // Example for a second sample of 200 after a first of 100: delta is 100, so srtt becomes
        // 900; the deviation delta is 100 - 50 = 50, so devRtt becomes 250; rate = 112 + 250 =
        // 362.
        rate = (srtt >> 3) + devRtt;
        rto = rate;
    }

    public String getValue() {
        return key + "|" + srtt + "|" + devRtt + "|" + rate + "|" + rto + "|" + successCount + "|" + connectErrorCount + "|" + requestErrorCount + "|" + lastFail;
    }


    public static RttRecord fromString(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // The -1 limit keeps trailing empty fields, so a value with an empty last field still
            // counts 9 tokens and is rejected by parsing instead.
            String[] token = value.split("\\|", -1);
            if (token.length != 9) {
                NetLog.log(Log.WARN, "Route", "fail to parse route storage");
                return null;
            }
            // The field order must match getValue exactly.
            long key = Long.parseLong(token[0]);
            long srtt = Long.parseLong(token[1]);
            long devRtt = Long.parseLong(token[2]);
            long rate = Long.parseLong(token[3]);
            long rto = Long.parseLong(token[4]);
            int successCount = Integer.parseInt(token[5]);
            int connectErrorCount = Integer.parseInt(token[6]);
            int requestErrorCount = Integer.parseInt(token[7]);
            long lastFail = Long.parseLong(token[8]);

            RttRecord record = new RttRecord(key);
            record.srtt = srtt;
            record.devRtt = devRtt;
            record.rto = rto;
            record.rate = rate;
            record.successCount = successCount;
            record.connectErrorCount = connectErrorCount;
            record.requestErrorCount = requestErrorCount;
            record.lastFail = lastFail;

            return record;


        } catch (Exception e) {

            e.printStackTrace();
            NetLog.log(Log.WARN, "Route", "fail to parse route storage");
            return null;
        }
    }
}
