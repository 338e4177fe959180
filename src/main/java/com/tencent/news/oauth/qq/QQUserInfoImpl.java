/*
 * Holds a QQ account's OAuth tokens, openid and profile fields and turns them into login cookies
 * for web content. Every cookie builder branches on MainAccountStore.isWtloginUnavailable(). When
 * that is true it emits lskey, skey, uin and luin pairs from the getQQ* accessors; otherwise it
 * emits open_* pairs from the fields here, and both modes append vqq_* pairs. Whether the user
 * counts as logged in also requires the main account to be "QQ", compared case-insensitively. When
 * SimulationUserController is simulating, getCookieValue swaps in its QQ value for the uin, luin
 * and openid values, but getCookieName and setCookies do not.
 */
package com.tencent.news.oauth.qq;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tencent.news.model.pojo.UserInfo;

import app.prefs.MainAccountStore;
import app.settings.simulation.SimulationUserController;
import app.netutil.StringUtils;
import login.core.LoginCookieHandler;

import javax.annotation.Nonnull;

public class QQUserInfoImpl extends UserInfo implements LoginCookieHandler {

    public static final long serialVersionUID = -4644881446743489660L;
    public String accessToken;
    public long expires_in;
    public String openId;
    public String pay_token;
    public String pf;
    public String refreshToken;
    public String qqLoginCookie;
    public String maxAge;
    public String nickname;
    public String figureurl_qq_2;
    public String gender;
    public boolean mIsQQExpiredError;
    /**
     * These cookie name prefixes include the '=', so a value can be appended directly.
     */
    public static final String LSKEY = "lskey=";
    public static final String SKEY = "skey=";
    public static final String UIN = "uin=";
    public static final String LUIN = "luin=";


    @Nonnull
    public String getNickname() {
        return StringUtils.emptyIfNull(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Nonnull
    public String getFigureUrlQq() {
        return StringUtils.emptyIfNull(figureurl_qq_2);
    }

    public void setFigureUrlQq(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    @Nonnull
    public String getOpenId() {
        return StringUtils.emptyIfNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Nonnull
    public String getAccessToken() {
        return StringUtils.emptyIfNull(accessToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return StringUtils.emptyIfNull(refreshToken);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMaxAge() {
        return StringUtils.emptyIfNull(maxAge);
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getQqLoginCookie() {
        return StringUtils.emptyIfNull(qqLoginCookie);
    }

    public void setQqLoginCookie(String qqLoginCookie) {
        this.qqLoginCookie = qqLoginCookie;
    }

    @Nonnull
    public String getPayToken() {
        return StringUtils.emptyIfNull(pay_token);
    }

    public void setPayToken(String pay_token) {
        this.pay_token = pay_token;
    }

    @Nonnull
    public String getPf() {
        return StringUtils.emptyIfNull(pf);
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setSex(String sex) {
        this.gender = sex;
    }

    // "0" for male or unknown, "1" for female.
    @Nonnull
    public String getGenderCode() {
        if ("男".equals(gender)) {
            return "0";
        } else if ("女".equals(gender)) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public boolean isExpired() {
        // Reports only the flag set through setQqExpiredError; expires_in is not compared with the
        // current time.
        return isQqExpired();
    }

    public boolean isQqExpired() {
        return mIsQQExpiredError;
    }

    public void setQqExpiredError(boolean qqExpiredError) {
        this.mIsQQExpiredError = qqExpiredError;
    }

    @Override
    public String getCookieName() {
        // Every pair is preceded by '&', so the result starts with '&'; e.g. in OAuth mode it
        // begins "&%20open_appid=...&%20open_openid=" followed by the openid. The wtlogin pairs
        // carry no "%20" prefix.
        final StringBuilder builder = new StringBuilder();
        if (MainAccountStore.isWtloginUnavailable()) {
            builder.append("&");
            builder.append(LSKEY).append(getQQLskey());
            builder.append("&");
            builder.append(LUIN).append(getQQLuin());
            builder.append("&");
            builder.append(SKEY).append(getQQSkey());
            builder.append("&");
            builder.append(UIN).append(getQQFormatUin());
        } else {
            builder.append("&");
            builder.append("%20" + "open_appid=").append("YOUR_QQ_APP_ID");
            builder.append("&");
            builder.append("%20" + "open_openid=").append(getOpenId());
            builder.append("&");
            builder.append("%20" + "open_pay_token=").append(getPayToken());
            builder.append("&");
            builder.append("%20" + "open_access_token=").append(getAccessToken());
        }
        builder.append("&");
        builder.append("%20" + "vqq_appid=").append("YOUR_QQ_APP_ID");
        builder.append("&");
        builder.append("%20" + "vqq_openid=").append(getOpenId());
        builder.append("&");
        builder.append("%20" + "vqq_access_token=").append(getAccessToken());
        return builder.toString();
    }

    @Override
    public boolean isMainAvailable() {
        // isMainAvailable and isMainLogin both need "QQ" as the main account, and then both run
        // the same check: a non-empty user id plus a non-empty login key from getLoginKey.
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            return hasAvailableCredentials();
        }
        return false;
    }

    public boolean hasLoginCredentials() {
        return !TextUtils.isEmpty(getQQUserId()) && !TextUtils.isEmpty(getLoginKey());
    }

    @Override
    public boolean isMainLogin() {
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            return hasLoginCredentials();
        }
        return false;
    }

    public boolean hasAvailableCredentials() {
        return !TextUtils.isEmpty(getQQUserId()) && !TextUtils.isEmpty(getLoginKey());
    }

    private String getLoginKey() {
        // The login key follows the cookie mode: lskey when wtlogin is unavailable, the OAuth
        // access token otherwise.
        return MainAccountStore.isWtloginUnavailable() ? getQQLskey() : getQQAccess_Token();
    }

    @Override
    public String getSex() {
        // Returns getQQSex() and does not read the gender field written by setSex and setGender.
        return getQQSex();
    }

    @Override
    public String getShowOutHeadUrl() {
        return getQQHeadIconUrl();
    }

    @Override
    public String getShowOutHeadName() {
        return getQQHeadName();
    }

    @Override
    public String getEncodeUinOrOpenid() {
        return getQQEnUin();
    }

    @Override
    public String getUserCacheKey() {
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            return getQQUserId();
        }
        return "";
    }

    @Override
    public String getCookieValue() {
        // Pairs end in ';', except that the uin pair ends in "; ". They are ordered as the
        // mode-specific pairs, then vqq_*, then user-cookie-h5 and openid when QQ is the main
        // account. E.g. in OAuth mode with no simulation and openid abc, "%20vqq_openid=abc;"
        // comes just before those last two pairs.
        final StringBuilder builder = new StringBuilder();

        if (MainAccountStore.isWtloginUnavailable()) {
            builder.append(LSKEY).append(getQQLskey()).append(";");
            builder.append(SKEY).append(getQQSkey()).append(";");
            // Simulation replaces both uin and luin with the same simulated QQ value.
            if (SimulationUserController.isSimulating()) {
                builder.append(UIN).append(SimulationUserController.getQq()).append("; ");
                builder.append(LUIN).append(SimulationUserController.getQq()).append(";");
            } else {
                builder.append(UIN).append(getQQFormatUin()).append("; ");
                builder.append(LUIN).append(getQQLuin()).append(";");
            }
        } else {
            builder.append("%20").append("open_appid=").append("YOUR_QQ_APP_ID").append(";");
            builder.append("%20").append("open_access_token=").append(getAccessToken()).append(";");
            builder.append("%20").append("open_pay_token=").append(getPayToken()).append(";");
            builder.append("%20").append("maxAge=").append(getMaxAge()).append(";");
            builder.append("%20").append("qqLoginCookie=").append(getQqLoginCookie()).append(";");
            if (SimulationUserController.isSimulating()) {
                builder.append("%20").append("open_openid=").append(SimulationUserController.getQq()).append(";");
            } else {
                builder.append("%20").append("open_openid=").append(getOpenId()).append(";");
            }
        }
        builder.append("%20").append("vqq_appid=").append("YOUR_QQ_APP_ID").append(";");
        builder.append("%20").append("vqq_access_token=").append(getAccessToken()).append(";");
        if (SimulationUserController.isSimulating()) {
            builder.append("%20").append("vqq_openid=").append(SimulationUserController.getQq()).append(";");
        } else {
            builder.append("%20").append("vqq_openid=").append(getOpenId()).append(";");
        }

        if ("QQ".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
            builder.append("user-cookie-h5=").append(getQqLoginCookie()).append(";");
            if (SimulationUserController.isSimulating()) {
                builder.append("openid=").append(SimulationUserController.getQq()).append(";");
            } else {
                builder.append("openid=").append(getOpenId()).append(";");
            }
        }
        return builder.toString();
    }

    @Override
    public void setCookies(CookieManager manager, String domain) {
        // Each pair is a separate setCookie call ending in ';'. logintype is 0 in wtlogin mode and
        // 11 in OAuth mode, and it is written only when QQ is the main account. user-cookie-h5 and
        // openid are written only in OAuth mode, whereas getCookieValue adds them in both modes.
        if (MainAccountStore.isWtloginUnavailable()) {
            manager.setCookie(domain, LSKEY + getQQLskey() + ";");
            manager.setCookie(domain, LUIN + getQQLuin() + ";");
            manager.setCookie(domain, SKEY + getQQSkey() + ";");
            manager.setCookie(domain, UIN + getQQFormatUin() + ";");
            if ("QQ".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
                manager.setCookie(domain, "%20logintype=0;");
            }
        } else {
            manager.setCookie(domain, "%20open_appid=YOUR_QQ_APP_ID;");
            manager.setCookie(domain, "%20open_openid=" + getOpenId() + ";");
            manager.setCookie(domain, "%20open_pay_token=" + getPayToken() + ";");
            manager.setCookie(domain, "%20open_access_token=" + getAccessToken() + ";");
            manager.setCookie(domain, "%20maxAge=" + getMaxAge() + ";");
            manager.setCookie(domain, "%20qqLoginCookie=" + getQqLoginCookie() + ";");
            if ("QQ".equalsIgnoreCase(MainAccountStore.getMainAccount())) {
                manager.setCookie(domain, "%20logintype=11;");
                manager.setCookie(domain, "user-cookie-h5=" + getQqLoginCookie() + ";");
                manager.setCookie(domain, "openid=" + getOpenId() + ";");
            }
        }
        manager.setCookie(domain, "%20vqq_appid=YOUR_QQ_APP_ID;");
        manager.setCookie(domain, "%20vqq_openid=" + getOpenId() + ";");
        manager.setCookie(domain, "%20vqq_access_token=" + getAccessToken() + ";");
    }

    @Nonnull
    public String getExpiresIn() {
        try {
            // String.valueOf on a long yields its decimal text, so an unset value gives "0" rather
            // than ""; e.g. 7776000 gives "7776000".
            return StringUtils.emptyIfNull(String.valueOf(expires_in));
        } catch (Throwable e) {
            return "";
        }
    }

    public void setExpiresIn(long expiredIn) {
        expires_in = expiredIn;
    }

    /**
     * Alias of setSex; both write the same gender field that getGenderCode reads.
     */
    public void setGender(String gender) {
        setSex(gender);
    }
}
