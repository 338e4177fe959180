/*
 * Sends an error report for a sports live stream in two steps: an ErrorRequest first issues a GET
 * to a URL whose host embeds a per-request id, then, whatever the outcome, posts a
 * "boss_live_error_for_sports" event. The event carries the pid, the return code, the start time,
 * and either that id or "-1". report sends one such event per call, keyed by stage and code.
 * countRepeatedError keeps static state across calls and sends only when the same pid arrives
 * several times in a row.
 */
package app.player.tips;

import android.text.TextUtils;

import app.valtalio.BossReportBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

import java.util.Date;
import java.util.Locale;

public class SportsErrorReporter {
    private static final int MAX_REPEAT_COUNT = 3;
    private static final String ERROR_TYPE = "21";
    private static final String EVENT_NAME = "boss_live_error_for_sports";

    /**
     * repeatCount and lastError are shared by every caller of countRepeatedError and track the
     * current run of identical pids.
     */
    private static int repeatCount = 0;
    private static String lastError = "";

    public static class ErrorRequest {
        String requestId;

        String pid;
        long startTime;
        String retcode;

        public ErrorRequest() {
            // startTime is whole seconds since the epoch. requestId is startTime followed by a
            // random number below 1000000 with no zero padding, so startTime 100 and rand 42 give
            // "10042" and ids vary in length.
            startTime = new Date().getTime() / 1000;
            int rand = (int)(Math.random() * 1000000);
            requestId = startTime + "" + rand;
        }

        public ErrorRequest setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public ErrorRequest setRetcode(String retcode) {
            this.retcode = retcode;
            return this;
        }

        /**
         * A report is sent from all three callbacks, so it goes out on success, cancel and error
         * alike; only a 200 status marks it as successful.
         */
        public void sendRequest() {
            String url = String.format(Locale.CHINA, "http://%s.probe.example/s", requestId);
            new TnRequest.GetRequest<>(url)
                    .setPriority(1)
                    .setResponseCallback(new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(TnRequest<Object> request, NetworkResponse<Object> response) {
                            if (response.getStatusCode() == 200) {
                                sendReport(true);
                            }
                            else {
                                sendReport(false);
                            }
                        }

                        @Override
                        public void onCanceled(TnRequest<Object> request, NetworkResponse<Object> response) {
                            sendReport(false);
                        }

                        @Override
                        public void onError(TnRequest<Object> request, NetworkResponse<Object> response) {
                            sendReport(false);
                        }
                    }).bindToHandler().execute();
        }

        /**
         * On failure rnum is "-1" instead of the request id, which is what separates failed
         * requests from successful ones in the event.
         */
        private void sendReport(boolean success) {
            new BossReportBuilder(EVENT_NAME)
                    .put2("pid", pid)
                    .put2("retcode", retcode)
                    .put2("utime", startTime)
                    .put2("rnum", success ? requestId : "-1")
                    .send();
        }
    }

    public static String buildErrorKey(int stage, int errorCode) {
        // Prefixes "10" to the stage, so stage 2 and code 5 give "102_5". Stage 12 gives "1012_5",
        // so multi-digit stages are not separated from the prefix.
        return "10" + stage + "_" + errorCode;
    }

    public static void report(int stage, int errorCode, String pid) {
        // An empty or null pid means nothing is reported.
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        new ErrorRequest()
                .setRetcode(buildErrorKey(stage, errorCode))
                .setPid(pid)
                .sendRequest();
    }

    public static void countRepeatedError(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        // For one pid, the first call sets the count to 1, the second makes 2, and the third
        // reaches 3, sends, and drops the count to 0. A steady run therefore sends on the 3rd, 6th
        // and 9th call, and any other pid restarts the count at 1.
        if (lastError.equals(pid)) {
            repeatCount++;
            if (repeatCount >= MAX_REPEAT_COUNT) {
                new ErrorRequest().setRetcode(ERROR_TYPE).setPid(pid).sendRequest();
                repeatCount = 0;
            }
        }
        else {
            repeatCount = 1;
            lastError = pid;
        }
    }
}
