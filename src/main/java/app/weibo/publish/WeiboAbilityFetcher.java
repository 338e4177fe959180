/*
 * Requests the current user's weibo abilities from the server and stores four of them as flags in
 * WeiboSettings. fetchAbility creates a fresh fetcher that acts as its own HTTP callback. A
 * successful, matching response updates the settings, while errors and cancellations are ignored,
 * so the stored flags keep their earlier values.
 */
package app.weibo.publish;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.alvelia.pojo.WeiboEntryAbilityResponse;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.net.config.RequestHelper;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.news.request.NewsRequestFactory;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import weibo.settings.WeiboSettings;

/**
 * Description: 微博发送能力拉取：发表微博能力，评论能力，小视频能力，焦点 Tab 发表能力
 */
public class WeiboAbilityFetcher implements HttpCallback {

    public static final String TAG = "WeiboAbilityFetcher";

    public static void fetchAbility() {
        new WeiboAbilityFetcher().requestAbility();
    }

    public void requestAbility() {
        // 无网络时，则不请求
        if (!NetStatusUtils.isConnected()) {
            return;
        }
        // Stays empty unless both user info and guest info exist, in which case the guest info's
        // coral_uid is sent.
        String coralUid = "";
        if (UserInfoManager.getUserInfo() != null && UserInfoManager.getGuestInfo() != null) {
            coralUid = UserInfoManager.getGuestInfo().coral_uid;
        }

        HttpRequest httpRequest = NewsRequestFactory.getInstance().weiboAbilityRequest(coralUid);
        // Asks the request layer not to process the response data on the UI thread.
        httpRequest.setIsDataProcessOnUIThread(false);
        RequestHelper.executeRequest(httpRequest, this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Ignores responses for other request tags or of another type, so only a
        // WeiboEntryAbilityResponse is read below.
        if (request == null || !HttpTagDispatch.HttpTag.WEIBO_CHECK_WEIBO_ABILITY.equals(request.getTag()) ||
                result == null || !(result instanceof WeiboEntryAbilityResponse)) {
            return;
        }

        WeiboEntryAbilityResponse response = (WeiboEntryAbilityResponse) result;
        // A nonzero ret only logs the message and leaves the stored abilities untouched.
        if (response.ret != 0) {
            UploadLog.i(TAG, "error:" + StringUtils.normalize(response.msg));
        } else {
            // Without data nothing is stored. Otherwise each of the four flags below is stored as
            // true only when its server value is exactly 1, so 0, 2 or any other value stores
            // false.
            if (response.data == null) {
                UploadLog.i(TAG, "error: data.data is null");
                return;
            }

            // 发表微博能力
            WeiboSettings.setWeiboAbility2(response.data.canPostWeibo == 1);
            // 评论能力
            WeiboSettings.setCommentAbility(response.data.canPostComment == 1);
            // 小视频能力
            WeiboSettings.setVideoAbility(response.data.canPostWeiboVideo == 1);
            // 焦点 Tab 发表能力
            WeiboSettings.setFocusTabAbility(response.data.canPostWeiboHot == 1);

            UploadLog.i(TAG, "canPostWeibo:" + response.data.canPostWeibo + "/canPostComment:" + response.data.canPostComment
                    + "/canPostWeiboVideo:" + response.data.canPostWeiboVideo + "/canPostWeiboHot:" + response.data.canPostWeiboHot);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String msg) {

    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }
}
