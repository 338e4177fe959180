/*
 * Event-name constants for login reporting. There is a login-status check, then click, error,
 * cancel, exception and OK outcomes for WeChat and QQ single sign-on, plus a denied outcome for
 * WeChat. Each value is the boss_login_ prefix followed by the provider and the outcome.
 */
package app.report2;

public class BossLoginKeys {

    /**
     * 检查登录状态
     */
    public static final String LOGIN_STATUS = "boss_login_status";

    public static final String WX_SSO_CLICK = "boss_login_wx_sso_click";

    // 微信登录失败
    public static final String WX_SSO_ERROR = "boss_login_wx_sso_error";

    // 微信SSO登录取消
    public static final String WX_SSO_CANCEL = "boss_login_wx_sso_cancel";

    // 微信SSO异常
    public static final String WX_SSO_EXCEPTION = "boss_login_wx_sso_exception";

    // 微信SSO被拒绝
    public static final String WX_SSO_DENIED = "boss_login_wx_sso_denied";

    // 微信SSO登录成功
    public static final String WX_SSO_OK = "boss_login_wx_sso_ok";

    /**
     * QQ登录
     */

    public static final String QQ_SSO_CLICK = "boss_login_qq_sso_click";

    // QQ登录取消
    public static final String QQ_SSO_CANCEL = "boss_login_qq_sso_cancel";

    // QQ登录异常
    public static final String QQ_SSO_EXCEPTION = "boss_login_qq_sso_exception";

    // QQ登录成功
    public static final String QQ_SSO_OK = "boss_login_qq_sso_ok";

    // QQ登录失败
    public static final String QQ_SSO_ERROR = "boss_login_qq_sso_error";

}
