/*
 * Reports a login result; note that STATE_SUCCESS is 1 while LoginContract.STATUS_SUCCESS is 0.
 */
package login.core;

public interface LoginResultCallback {

    public void onFailure();
    public void onSuccess();

    public static final int STATE_FAILURE = 0;
    public static final int STATE_SUCCESS = 1;
}
