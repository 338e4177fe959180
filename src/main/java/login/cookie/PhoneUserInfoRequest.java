/*
 * Posts to the getUserInfoPhone path under the host provider's base URL with format=json, and
 * parses the response body with Gson into a UserInfoFromServerJsonFormat that the request delivers
 * to the caller's callback.
 */
package login.cookie;

import com.tencent.news.model.pojo.UserInfoFromServerJsonFormat;

import app.netutil.GsonProvider2;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;

/**
 * 获取 手机端用户信息
 */
public class PhoneUserInfoRequest {

    public static void fetch(ResponseCallback callback) {
        TnRequest.post(NetGlobals.getHostProvider().getBaseUrl() + "getUserInfoPhone")
                .addUrlParams("format", "json")
                .setCallback(callback)
                .setParser(new ResponseParser() {
                    @Override
                    public Object parser(String content) throws Exception {
                        // A malformed body makes fromJson throw, and parser declares Exception, so
                        // the error leaves this method.
                        return GsonProvider2.getGson().fromJson(content, UserInfoFromServerJsonFormat.class);
                    }
                })
                .notifyFinished();
    }
}
