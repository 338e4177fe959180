/*
 * Hooks a splash screen uses to leave, quit or report its progress.
 */
package app.splash;

public interface SplashListener {
    void onNaviOther();
    void quitActivity();

    /**
     * 跳过网络提示
     */
    void skipNetworkPrompt();

    /**
     * 启动成功
     */
    void onSplashFinshed();
}
