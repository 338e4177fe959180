// Stand-in for QQ's open SDK: the profile request of a signed-in QQ session (QQAuthClient). QQ's open
// API here is the news server stand-in, which answers with the profile of the account the token was
// issued for.
package client.app.qqauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class QQAuthClient {

    private final QQToken token;

    public QQAuthClient(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Starts the profile request; its answer goes to listener, after this call returns, on the
     * main thread.
     */
    public void setListener(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("oauth_consumer_key", token.getAppId());
        params.put("access_token", token.getAccessToken());
        params.put("openid", token.getOpenId());
        BaseApi.request("user/get_simple_userinfo", params, listener, null);
    }
}
