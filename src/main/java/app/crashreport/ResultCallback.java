/*
 * Reports an integer result or error code with an untyped parameter.
 */
package app.crashreport;

public interface ResultCallback {
    void onResult(int enumResultCode, Object param);

    void onError(int enumErrorCode, Object param);

    static final int codeSuccess = 0;
    static final int codeFailure = 0xffffffff;
}
