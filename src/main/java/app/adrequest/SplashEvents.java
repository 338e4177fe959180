/*
 * Event name strings marking when the splash screen starts and ends.
 */
package app.adrequest;

public class SplashEvents {

    /**
     * 启动页 Splash 开始显示时调用
     */
    public static final String onSplashStartEvent = "onSplashStart";

    /**
     * 结束时调用
     */
    public static final String onSplashEndEvent = "onSplashEnd";
}
