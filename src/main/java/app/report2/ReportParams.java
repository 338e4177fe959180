/*
 * Builds parameter maps for reports. One holds login identity fields from the current user, the QQ
 * account and WeixinSp storage. The other is a time-range set that combines those fields with
 * begin, end and duration values plus caller-supplied key/value pairs. ReportInfo serves as the
 * returned map and is filled with chained addInfo calls.
 */
package app.report2;

import com.tencent.news.boss.ReportInfo;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;

import app.cache.AccountManager;
import app.prefs.WeixinSp;
import app.user.session.UserInfoManager;

import java.util.Map;

/**
 * 给上报的 request 添加自定义的 url params.
 */
public class ReportParams {

    public static final String beginTime = "begin_time";
    public static final String endTime = "end_time";
    public static final String timeLong = "time_long";


    public static final String loginType = "logintype";
    public static final String appId = "appid";
    public static final String openId = "openid";
    public static final String accessToken = "access_token";
    public static final String unionId = "unionid";
    public static final String uin = "uin";
    public static final String luin = "luin";


    /**
     * 设定 begin_time，end_time 和 time_long
     */
    public static Map<String, String> timeRangeParams(long startTimestamp, long endTimestamp, String... params) {
        ReportInfo reportInfo = new ReportInfo();
        long now = endTimestamp;
        // time_long is whole units of 1000 from integer division, which truncates; start 1000 and
        // end 4500 give 3.
        reportInfo.addAll(loginReportInfo()).addInfo(beginTime, startTimestamp).addInfo(endTime, now).addInfo(timeLong, (now - startTimestamp) / 1000);

        if (params != null && params.length > 0) {
            // Extra params are read as key, value pairs, and an odd trailing key is dropped. For
            // {"a","1","b"}, only a=1 is added, since the loop requires i < length - 1.
            for (int i = 0; i < params.length - 1; ) {
                reportInfo.addInfo(params[i++], params[i++]);
            }
        }

        return reportInfo;
    }

    /**
     * Returns null when there is no user info or its main account is not available. Otherwise it
     * gathers the login type, QQ uin, luin and user id from the current account, and openid,
     * access token and unionid from the stored user info and OAuth record.
     */
    public static ReportInfo loginReportInfo() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null || !userInfo.isMainAvailable()) {
            return null;
        }

        String logintypeStr = String.valueOf(UserInfoManager.getLoginType());
        UserInfo accountInfo = AccountManager.getInstance().getCurrentUserInfo();
        String uinStr = accountInfo.getQQUin();
        String sLuin = accountInfo.getQQLuin();

        WeiXinUserInfo weiXinUserInfo = WeixinSp.getUserInfo();
        WeixinOAuth auth = WeixinSp.getOauth();
        String openIdStr = weiXinUserInfo.getOpenid();
        String accessTokenStr = auth.getAccess_token();
        String unionIdStr = auth.getUnionid();

        ReportInfo report = new ReportInfo();
        report.addInfo(loginType, logintypeStr)
                .addInfo(openId, openIdStr)
                .addInfo(accessToken, accessTokenStr)
                .addInfo(appId, "YOUR_WECHAT_APP_ID")
                .addInfo(unionId, unionIdStr)
                .addInfo(uin, uinStr)
                .addInfo(luin, sLuin)
                .addInfo("%20qq_userid", accountInfo.getQQUserId());
        return report;
    }
}
