package upload;

/**
 * Events of one video upload run by {@link UploadManager}. They arrive on the main thread: start,
 * progress in percent (0 to 100), then either success with the id the server gave the video or
 * failure.
 */
public interface UploadCallback {

    void onStart();

    void onProgress(float percent);

    void onSuccess(String vid);

    /**
     * @param retcode       the server's answer code, or a local one ("-1" when the file is missing,
     *                      "-2" when the request failed)
     * @param taskErrorCode the same code as a number
     * @param retmsg        the server's message or the local reason
     * @param reqCode       the HTTP status, 0 when no answer came
     */
    void onFailed(String retcode, long taskErrorCode, String retmsg, long reqCode);
}
