/*
 * Callback pair for a login outcome; only success carries the account name.
 */
package g.p.e0.r2.callback;

public interface LoginResultListener {

    void onLoginSuccess(String mainName);

    void onLoginFailure();
}
