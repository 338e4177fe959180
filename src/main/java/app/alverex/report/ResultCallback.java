package app.alverex.report;

public interface ResultCallback {
    /**
     * FALSE comes with null data. TRUE carries the collected JSON as a string.
     */
    void onResult(Boolean success, String resultData);
}
