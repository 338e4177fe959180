/*
 * Receives the outcome of a login attempt, keyed by its integer login type.
 */
package login.core;

public interface LoginStatusListener {

    void onLoginCancel(int loginType);

    void onLoginFail(int loginType);

    void onLoginSuccess(int loginType);
}
