/*
 * Deletes a post either from the local cache or from the server, chosen by its audit status, then
 * announces the id through a PublishState event. deleteWeibo is the entry point: posts still
 * sending are left alone, and failed sends are removed only locally. Any other post goes through a
 * delete request, and only a success response also clears the cached copy. The user sees a toast
 * for success, failure or missing network.
 */
package app.alvelia.cache;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.DelWeiboRet;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.config.RequestHelper;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.rx.StickyEventBus;
import app.weibo.model.PublishState;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * 删除管理
 */
public class WeiboDeleteManager {

    public static WeiboDeleteManager INSTANCE;

    /**
     * Created lazily on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized WeiboDeleteManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WeiboDeleteManager();
        }
        return INSTANCE;
    }

    /**
     * 删除本地缓存的微博
     */
    private void deleteLocalWeibo(Item item) {
        // Local removal needs no network and always reports success.
        AlveLiaDataCache.getInstance().deleteWeibo(item.id);
        TipsToast2.getInstance().showLegacyTips(Application.getInstance().getResources().getString(R.string.share_delete_weibo_success_txt));
        postDeleteEvent(item.id);
    }

    /**
     * 删除服务器上的微博
     */
    private void deleteRemoteWeibo(final Item item) {
        // Without a connection no request is sent and nothing is removed locally.
        if (!NetStatusUtils.isConnected()) {
            String tip = Application.getInstance().getResources().getString(com.tencent.R.string.string_http_data_nonet);
            TipsToast2.getInstance().showLegacyTipsAlt(tip);
            return;
        }
        RequestHelper.executeRequest(NewsRequestFactory.getInstance().createDelWeiboRequest(item), new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode errorCode, String msg) {
                // Callbacks act only on responses tagged as delete requests; other tags are
                // ignored.
                if (HttpTagDispatch.HttpTag.DEL_WEIBO.equals(httpRequest.getTag())) {
                    String tip = Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt);
                    TipsToast2.getInstance().showGatedDefaultTips(tip);
                }
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object data) {
                if (HttpTagDispatch.HttpTag.DEL_WEIBO.equals(httpRequest.getTag())) {
                    // A null body is ignored with no toast.
                    if (data == null) {
                        return;
                    }
                    DelWeiboRet vipIdsRet = (DelWeiboRet) data;
                    String retCode = vipIdsRet.getRet();
                    String tip = null;
                    // Only return code "0" counts as success; then the cached copy is removed and
                    // the event posted, as in deleteLocalWeibo.
                    if ("0".equals(retCode)) {
                        AlveLiaDataCache.getInstance().deleteWeibo(item.id);
                        postDeleteEvent(item.id);
                        tip = Application.getInstance().getResources().getString(R.string.share_delete_weibo_success_txt);
                        TipsToast2.getInstance().showLegacyTips(tip);
                    } else {
                        tip = Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt);
                        TipsToast2.getInstance().showGatedDefaultTips(tip);
                    }
                }
            }
        });
    }

    /**
     * 删除本地草稿箱或服务器上的微博
     */
    public void deleteWeibo(Item item) {
        if (item == null) {
            return;
        }
        int status = item.weiboStatus;
        if (status == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {//发送中的不删除
            return;
        } else if (status == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()) {//发送失败
            deleteLocalWeibo(item);
        } else {
            // Every other status, audited posts included, is deleted on the server.
            deleteRemoteWeibo(item);
        }
    }

    private void postDeleteEvent(String id) {
        // The event carries the deleted id as content, with finished set to true.
        PublishState publishState = new PublishState();
        publishState.content = id;
        publishState.finished = true;
        StickyEventBus.getInstance().post(publishState);
    }
}
