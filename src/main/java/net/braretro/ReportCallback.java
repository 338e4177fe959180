/*
 * Receives an ip, a service name, three time spans and a success flag.
 */
package net.braretro;

public interface ReportCallback {
    void onReport(String ip, String service, long timespan, long connectTimespan, long totalTimespan, boolean isSuccess);
}
