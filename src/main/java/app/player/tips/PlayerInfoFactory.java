/*
 * Builds the TVK player's input objects. createUserInfo fills user info from the current account's
 * login state, and createVideoInfo sets the vid and play type of a news item.
 */
package app.player.tips;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import androidx.annotation.NonNull;

import app.user.session.UserInfoManager;
import app.videoutil.VideoDetailUtils;
import app.cache.AccountManager;

public class PlayerInfoFactory {

    public static String DEFAULT_PLAYER_TYPE = "3";

    @NonNull
    public static TVKUserInfo createUserInfo(){
        QQUserInfoImpl userInfo = AccountManager.getInstance().getQqUserInfo();

        // 是否登录
        boolean isLogin = userInfo.isMainAvailable();

        TVKUserInfo userInfo2 = new TVKUserInfo();
        // When not logged in, both cookie and uin are empty, so the openid search below finds
        // nothing and openId stays empty.
        String cookie = isLogin? UserInfoManager.buildCookieString(): "";
        userInfo2.setLoginCookie(cookie);
        userInfo2.setUin(isLogin? userInfo.getQQUin(): "");

        // 从cookie中取出openId
        String openId;
        // Takes the text from "openid=" onward, skips its seven characters and stops at the first
        // ";". For example, "a=1;openid=XYZ;b=2" becomes "openid=XYZ;b=2" and then "XYZ".
        if (cookie.indexOf("openid=") > -1) {
            openId = cookie.substring(cookie.indexOf("openid="));
            openId = openId.substring(7, openId.indexOf(";"));
        } else {
            openId = "";
        }

        // 设置openId，其余均为空
        userInfo2.setOpenApi(openId, "", "", "");
        return userInfo2;
    }

    @NonNull
    public static TVKPlayerVideoInfo createVideoInfo(Item item) {
        // The vid comes from the item through VideoDetailUtils, whatever the item's live flag.
        String vid = VideoDetailUtils.getVid3(item);
        // 直播为 1，点播为 2
        int videoType = item.isLive() ? 1 : 2;
        TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo();// 初始化
        videoInfo.setPlayType(videoType);
        videoInfo.setVid(vid);
        return videoInfo;
    }
}
