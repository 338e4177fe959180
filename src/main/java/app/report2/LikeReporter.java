/*
 * Sends like and unlike events. clickLike shows a toast and stops when offline. Otherwise it
 * submits a praise report built by ItemReporter, then sends a GET to the clickLikeVideo endpoint
 * whose response callbacks do nothing. sendLikeEvent and report submit only the praise report,
 * with no callback.
 */
package app.report2;

import com.tencent.news.model.pojo.Item;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.article.meta.ActionNameConstants;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

/**
 * 点赞上报
 */
public class LikeReporter {

    public static String ACTION_ADD = "add";
    public static String ACTION_DEL = "del";
    public static String ACTION_DOUBLE_CLICK = "doubleclick";
    public static String ACTION_CLICK = "click";

    public static void sendLikeEvent(@ActionNameConstants String actionName, Item item, String channelId, String praiseType, boolean isLike) {
        TaskDispatcher.submitRequest(ItemReporter.createPraiseRequest(actionName, item, channelId, praiseType, isLike), null);
    }

    public static void clickLike(final Item item, String channelId, final String action, boolean isDoubleClick) {
        if (!NetStatusUtils.isConnected()) {
            // Stops before any request is built, so neither the praise report nor the GET is sent
            // while offline.
            TipsToast.getInstance().showGatedTips("无法连接到网络\n请稍后再试");
            return;
        }

        final String ACTION_NAME = "like";
        // Sent as both the praise type of the report and the praise_type URL parameter.
        final String praiseType = isDoubleClick ? ACTION_DOUBLE_CLICK : ACTION_CLICK;
        // True only for the "del" action, and this value is passed to sendLikeEvent as its isLike
        // argument.
        final boolean isCancle = ACTION_DEL.equals(action);

        sendLikeEvent(ACTION_NAME, item, channelId, praiseType, isCancle);

        // Sent with the cache ignored; the caller's action string, such as "add", goes in the
        // action parameter.
        String requestUrl = NewsRequestFactory.RL_BASE_URL + "clickLikeVideo";
        new TnRequest.GetRequest<>(requestUrl)
                .setIgnoreCache(true)
                .addUrlParams("newsId", Item.safeGetId(item))
                .addUrlParams("chlid", channelId)
                .addUrlParams("logintype", UserInfoManager.getLoginType() + "")
                .addUrlParams("action", action)
                .addUrlParams("praise_type", praiseType)
                .setResponseCallback(new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(TnRequest<Object> request, NetworkResponse<Object> response) {
                    }

                    @Override
                    public void onError(TnRequest<Object> request, NetworkResponse<Object> response) {
                    }

                    @Override
                    public void onCanceled(TnRequest<Object> request, NetworkResponse<Object> response) {
                    }
                }).buildRequest();
    }

    /**
     * Same as sendLikeEvent, without the connectivity check done by clickLike.
     */
    public static void report(@ActionNameConstants String actionName, Item item, String channelId, String praiseType, boolean isLike) {
        sendLikeEvent(actionName, item, channelId, praiseType, isLike);
    }
}
