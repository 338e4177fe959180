/*
 * Publishes a link item. sendLinkWeibo marks the item as sending, then on an io thread caches it,
 * resumes its progress and passes it through accountChangedFilter before sending a
 * LinkWeiboRequest. The result is handled on the main thread, where every failure path ends the
 * item through onPublishEnd with false and a success ends it with true and shows a toast.
 * handleArguments builds an item from a bundle and sets requestKey before calling sendLinkWeibo,
 * which copies requestKey at call time. The relogin guide calls sendLinkWeibo again after login,
 * with that copied key put back first.
 */
package app.cache.publish;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.common.utils.CommonUtils2;
import app.log.upload.UploadLog;
import app.net.config.RequestHelper;
import app.net.request.HttpRequest;
import app.publish.weibo.LinkWeiboRequest;
import app.publish.weibo.PublishWeiboCallback;
import app.publish.weibo.ResponseParser;
import app.alvelia.cache.AlveLiaDataCache;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.error.AlveLiaException;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.system.Application;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tips.toast.TipsToast2;

public class LinkWeiboPublisher extends AlveLiaPublisher {
    /**
     * Read when sendLinkWeibo is called, so the value current at that moment is sent with that
     * item.
     */
    public String requestKey;
    /**
     * Last item passed to sendLinkWeibo.
     */
    public LinkWeibo linkWeibo;
    /**
     * Shared instance returned by getInstance. The constructor stays public, so separate instances
     * with their own requestKey and linkWeibo can also be created.
     */
    public static final LinkWeiboPublisher INSTANCE = new LinkWeiboPublisher();

    public LinkWeiboPublisher() {
        // Every log line and warning this publisher writes uses this tag.
        logTag = "PubLinkWeiboController";
    }

    public static LinkWeiboPublisher getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the relogin tip and opens login. On success the failed item and its requestKey are
     * sent again 300 ms later on the UI thread. Nothing here resends if login does not succeed.
     */
    private void showReloginGuide(final LinkWeibo retryWeibo, final String retryKey) {
        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getString(R.string.oauth_need_relogin));
        Bundle bundle = new Bundle();
        // The login screen gets the same relogin text as the toast, passed under login_guide_word.
        bundle.putString("login_guide_word", Application.getInstance().getString(R.string.oauth_need_relogin));
        LoginDispatcher.launch(
                new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                    @Override
                    public void onLoginSuccess(String s) {
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                // The key is put back first because sendLinkWeibo reads requestKey
                                // when it is called. Without this, a key set by a later call would
                                // go out with the retried item.
                                requestKey = retryKey;
                                sendLinkWeibo(retryWeibo);
                            }
                        }, 300);
                    }
                })
                        .setContext(CommonUtils2.getApplication())
                        .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setLoginFrom(47)
                        .setBossFrom("report_weibo")
                        .putExtras(bundle)
        );
    }

    /**
     * Nothing is sent until the returned observable is subscribed. PublishWeiboCallback forwards
     * the response or error to the subscriber, and the parser only casts the object the callback
     * gives it.
     */
    private Observable<PublishWeiboResult> publishObservable(final LinkWeibo linkWeibo, final String key) {
        return Observable.create(new Observable.OnSubscribe<PublishWeiboResult>() {
            @Override
            public void call(Subscriber<? super PublishWeiboResult> subscriber) {
                LinkWeiboRequest request = new LinkWeiboRequest(linkWeibo, key);
                PublishWeiboCallback publishCallback = new PublishWeiboCallback(subscriber, new ResponseParser() {
                    @Override
                    public PublishWeiboResult parseResponse(HttpRequest httpRequest, Object o) {
                        return (PublishWeiboResult) o;
                    }
                });
                RequestHelper.executeRequest(request, publishCallback);
            }
        });
    }

    /**
     * 发送链接
     *
     * @param linkWeibo 待发布的链接实体
     */
    public void sendLinkWeibo(final LinkWeibo linkWeibo) {
        // An empty URL string passes this check, unlike hasContent, which rejects it. A rejected
        // item changes neither the linkWeibo field nor the item's status.
        if (linkWeibo == null || linkWeibo.getUrl() == null) {
            return;
        }
        this.linkWeibo = linkWeibo;
        // Copied now so that the request, and any relogin retry, uses the key current at this call
        // even if requestKey changes while the upload is running.
        final String key = requestKey;
        // The status is set on the caller's thread, before the cache write in the step below, so
        // the cached copy is already marked as sending.
        linkWeibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        Observable.create(new Observable.OnSubscribe<LinkWeibo>() {
            @Override
            public void call(Subscriber<? super LinkWeibo> subscriber) {
                // Because of subscribeOn, the cache write and resumePublish run on an io thread.
                AlveLiaDataCache.getInstance().cacheLinkWeibo(linkWeibo);
                resumePublish(linkWeibo);
                subscriber.onNext(linkWeibo);
                subscriber.onCompleted();
            }
        }).filter(accountChangedFilter()).flatMap(new Func1<LinkWeibo, Observable<PublishWeiboResult>>() {
            @Override
            public Observable<PublishWeiboResult> call(LinkWeibo linkWeibo1) {
                return publishObservable(linkWeibo1, key);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PublishWeiboResult>() {
                    @Override
                    public void onCompleted() {
                        UploadLog.logInfoAlt(logTag, "send link weibo onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null error ends the item as failed with no log or report.
                        if (e == null) {
                            onPublishEnd(linkWeibo, false);
                            return;
                        }

                        if (e instanceof AlveLiaException) {
                            AlveLiaException alveLiaException = (AlveLiaException) e;
                            UploadLog.logWarning(logTag, "send link weibo onError AlveLiaExcetption: " + alveLiaException.toString());
                            AlveLiaReporter.reportPluginEvent(alveLiaException.getErrorStage(), alveLiaException.toString());
                            if (DeviceConfig.isDebugMode()) {
                                TipsToast2.getInstance().showGatedDefaultTips("[Debug]" + alveLiaException.toString());
                            }
                            // Stage 214 also opens the relogin guide with the copied key. The item
                            // is still ended as failed below, and a successful login sends it
                            // again.
                            if (alveLiaException.getErrorStage() == 214) {
                                showReloginGuide(linkWeibo, key);
                            }
                        } else {
                            UploadLog.logWarning(logTag, "send link weibo onError " + e.toString());
                            // Errors of any other type are reported under event 213 with their
                            // message.
                            AlveLiaReporter.reportPluginEvent(213, e.getMessage());
                        }
                        onPublishEnd(linkWeibo, false);
                    }

                    @Override
                    public void onNext(PublishWeiboResult publishWeiboResult) {
                        if (publishWeiboResult.isSuccess()) {
                            onPublishEnd(linkWeibo, true);

                            //成功发出弹toast
                            TipsToast2.getInstance().showToast(Application.getInstance().getResources().getString(R.string.publish_weibo_success), 0);
                            // Reports 1 when pending is set, which handleArguments does, and 0
                            // otherwise. Nothing in this class clears pending.
                            AlveLiaReporter.reportPlugin(pending ? 1 : 0);

                        } else {
                            UploadLog.logWarning(logTag, "send link weibo result error ret "
                                    + publishWeiboResult.getCode() + " ,code"
                                    + publishWeiboResult.status + " ,errmsg "
                                    + publishWeiboResult.getMsg());
                            // An invalid login opens the relogin guide and ends the item as
                            // failed. The resend after login then produces a new result.
                            if (publishWeiboResult.isAccountLoginInvalid()) {
                                showReloginGuide(linkWeibo, key);
                                onPublishEnd(linkWeibo, false);
                            } else {
                                TipsToast2.getInstance().showToast(publishWeiboResult.getMsg(), 0);
                                onPublishEnd(linkWeibo, false);
                            }
                            // The numeric server code is reported for both the relogin case and
                            // the toast case.
                            AlveLiaReporter.reportPluginEvent(publishWeiboResult.getCode(), "server error");
                        }
                    }
                });
    }

    /**
     * app 接口拉起 发布链接接口
     */
    public void handleArguments(Bundle bundle) {
        // Marks this send as started from an external request. The success report above reads this
        // flag.
        pending = true;
        String tpId = bundle.getString("REQUEST_TOPIC_ID", "");
        String tpName = bundle.getString("REQUEST_TOPIC_NAME", "");
        String albumId = bundle.getString("REQUEST_ALBUM_ID", "");
        String weibo = bundle.getString("pub_weibo_json", "");
        LinkWeibo linkWeibo = null;
        if (!StringUtils.isEmpty(weibo)) {
            // The JSON gives the item's starting fields. Topic and album are then overwritten from
            // the separate bundle keys, even when those keys are missing and default to "".
            linkWeibo = GsonProvider.getFullGson().fromJson(weibo, LinkWeibo.class);
        } else {
            linkWeibo = new LinkWeibo();
        }
        // submit is called before topic and album are set, so they are applied after whatever it
        // changes.
        linkWeibo.submit();
        linkWeibo.topicItem = new TopicItem(tpId, tpName);
        linkWeibo.albumId = albumId;
        // Must happen before sendLinkWeibo, which copies requestKey. joinIds gets "" for any id
        // missing from the bundle.
        this.requestKey = joinIds(tpId, albumId);
        sendLinkWeibo(linkWeibo);
    }

    /**
     * True only for a non-null item whose URL is neither null nor empty. This is stricter than the
     * null-only check in sendLinkWeibo.
     */
    public boolean hasContent(LinkWeibo linkWeibo) {
        if (linkWeibo == null) {
            return false;
        }

        return !StringUtils.isEmpty(linkWeibo.getUrl());
    }
}
