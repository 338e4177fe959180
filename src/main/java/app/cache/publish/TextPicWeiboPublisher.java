/*
 * Publishes text and picture items. sendWeibo marks the item as sending, fills in missing image
 * sizes and caches it, uploads the unuploaded local pictures together through zip, and records the
 * returned URLs in mPicUrlMap. It then saves the item, drops it if the account changed, and sends
 * a PublishNewsRequest, with the result handled by handlePublishResult on the main thread.
 * sendFromComment skips the upload step and returns the publish observable, so nothing is sent
 * until the caller subscribes. The shared fields requestKey and easyModels are set by
 * handleArguments and applyTopicAndAlbum before sendWeibo. sendWeibo copies requestKey when it is
 * called, but publishRequest reads easyModels only when the request is built.
 */
package app.cache.publish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.error.AlveLiaException;
import com.tencent.news.alvelia.pojo.AlveLiaFromCommentResult;
import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.system.Application;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.common.utils.CommonUtils2;
import app.integral.task.GoldTaskLauncher;
import app.net.config.RequestHelper;
import app.net.request.HttpRequest;
import app.publish.weibo.PublishNewsRequest;
import app.publish.weibo.PublishWeiboCallback;
import app.publish.weibo.ResponseParser;
import app.alvelia.cache.AlveLiaDataCache;
import app.alvelia.cache.AlveLiaRepository;
import app.log.upload.UploadLog;
import app.topic.history.TopicSelectHistory;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.weibo.publish.AlveLiaProgressManager;
import weibo.settings.WeiboSettings;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本/图片相关的发布逻辑
 */
public class TextPicWeiboPublisher extends AlveLiaPublisher {
    /**
     * Read by publishRequest when each request is built, not copied per item. A later
     * handleArguments or applyTopicAndAlbum therefore changes it for any request not yet built.
     */
    public List<EasyModel> easyModels;
    /**
     * Read when sendWeibo or sendFromComment is called, so each item keeps its own value.
     */
    public String requestKey;
    /**
     * Last item passed to sendWeibo. sendFromComment does not update it.
     */
    public TextPicWeibo textPicWeibo;
    public static final TextPicWeiboPublisher INSTANCE = new TextPicWeiboPublisher();
    /**
     * Progress is set to this value once every upload in a batch has succeeded and before the item
     * is saved. sendFromComment sets 100 directly for items with pictures.
     */
    public static final int UPLOAD_PROGRESS = 50;

    public TextPicWeiboPublisher() {
        // Every log line and warning this publisher writes uses this tag.
        logTag = "AlveLia-Text";
    }

    public static TextPicWeiboPublisher getInstance() {
        return INSTANCE;
    }

    /**
     * On login success the failed item is sent again 300 ms later on the UI thread.
     */
    private void showReloginGuide(final TextPicWeibo retryWeibo) {
        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getString(R.string.oauth_need_relogin));
        Bundle bundle = new Bundle();
        bundle.putString("login_guide_word", Application.getInstance().getString(R.string.oauth_need_relogin));
        LoginDispatcher.launch(
                new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                    @Override
                    public void onLoginSuccess(String s) {
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                sendWeibo(retryWeibo);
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
     * 补全图片宽高
     */
    private void fillImageSizes(@NonNull TextPicWeibo weibo) {
        for (Image image : weibo.mPicLocalPaths) {
            // Images without a URL are skipped. The size is read only when width or height is
            // empty, and both are left unchanged if getImageSize returns null.
            if (StringUtils.isEmpty(image.getUrl())) {
                continue;
            }
            // Both values are written as decimal strings, for example a 1080x720 image gives width
            // "1080" and height "720".
            if (StringUtils.isEmpty(image.width) || StringUtils.isEmpty(image.height)) {
                Pair<Integer, Integer> wh = ImageUtil.getImageSize(image.getUrl());
                if (wh != null) {
                    image.width = String.valueOf(wh.first);
                    image.height = String.valueOf(wh.second);
                }
            }
        }
    }

    /**
     * 发布失败处理
     */
    public void markSendFailed(TextPicWeibo item) {
        item.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue();
        // The failed status is cached in every case, but the progress manager is told about the
        // failure only when the item's account has not changed.
        AlveLiaDataCache.getInstance().cacheTextPicWeibo(item);
        if (!isAccountChanged(item)) {
            AlveLiaProgressManager.getInstance().onPubFailure(item);
        }
    }

    /**
     * 保存为发布中的状态
     */
    public void saveAsSending(TextPicWeibo item) {
        item.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        AlveLiaDataCache.getInstance().cacheTextPicWeibo(item);
        // Same steps as the start of sendWeibo, without filling in image sizes or uploading.
        resumePublish(item);
    }

    private Observable<TextPicWeibo> zipUploads(final TextPicWeibo weibo, List<Observable<UploadPicResult>> pics) {
        // zip emits once, after every upload observable has emitted. If any upload errors, the
        // whole chain errors. The results arrive in the order of the pics list and are cast one by
        // one.
        return Observable.zip(pics, new FuncN<List<UploadPicResult>>() {
            @Override
            public List<UploadPicResult> call(Object... ls) {
                List<UploadPicResult> list = new ArrayList<>();
                for (Object o : ls) {
                    list.add((UploadPicResult) o);
                }
                return list;
            }
        }).flatMap(new Func1<List<UploadPicResult>, Observable<TextPicWeibo>>() {
            @Override
            public Observable<TextPicWeibo> call(List<UploadPicResult> uploadPicResults) {
                updatePublishProgress(weibo, UPLOAD_PROGRESS);
                for (UploadPicResult result : uploadPicResults) {
                    UploadLog.logInfoAlt(logTag, "uploadPics : " + result.toString());
                    // A successful upload maps its local path to the first URL returned.
                    if (result.isSuccess()) {
                        UploadPicUrl url = result.getUrls()[0];
                        weibo.mPicUrlMap.put(result.mLocalPicPath, url);
                    } else {
                        // The first failed result stops the loop. Code "2" becomes stage 214,
                        // which makes sendWeibo's onError open the relogin guide, and any other
                        // code becomes stage 209. Successes earlier in the list stay in
                        // mPicUrlMap.
                        return Observable.error(result.code.equals("2")
                                ? AlveLiaException.create(214, result.toString())
                                : AlveLiaException.create(209, result.toString()));
                    }
                }
                //update state
                return AlveLiaRepository.getInstance().saveAsync(weibo);
            }
        });
    }

    /**
     * 评论场景下发送文图微博
     */
    public Observable<AlveLiaFromCommentResult> sendFromComment(final TextPicWeibo weibo) {
        // These steps run at once on the caller's thread. The returned observable has no scheduler
        // set, so the subscriber decides where the request and handlePublishResult run.
        fillImageSizes(weibo);
        weibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        AlveLiaDataCache.getInstance().cacheTextPicWeibo(weibo);
        // Items with pictures go straight to 100 and are not uploaded here. If any picture is
        // still unuploaded, publishRequest then fails with stage 212.
        if (!CollectionUtils2.isEmpty(weibo.mPicLocalPaths)) {
            updatePublishProgress(weibo, 100);
        } else {
            resumePublish(weibo);
        }
        // requestKey is read now, at call time, like the copy in sendWeibo.
        return publishRequest(weibo, requestKey).map(new Func1<PublishWeiboResult, AlveLiaFromCommentResult>() {
            @Override
            public AlveLiaFromCommentResult call(PublishWeiboResult publishWeiboResult) {
                // Toasts, cache updates and onPublishEnd happen here, as in sendWeibo. The caller
                // only gets the success flag.
                handlePublishResult(publishWeiboResult, weibo);
                AlveLiaFromCommentResult alveLiaFromCommentResult =
                        new AlveLiaFromCommentResult(publishWeiboResult.isSuccess());
                return alveLiaFromCommentResult;
            }
        });
    }

    /**
     * 发送文图微博
     */
    public void sendWeibo(final TextPicWeibo weibo) {
        if (weibo == null) {
            return;
        }
        // sendFromComment does not set this field.
        this.textPicWeibo = weibo;
        // Copied now so that the publish request uses the key current at this call even if
        // requestKey changes during the uploads.
        final String key = requestKey;
        weibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        Observable.create(new Observable.OnSubscribe<TextPicWeibo>() {
            @Override
            public void call(Subscriber<? super TextPicWeibo> subscriber) {
                // Reading image sizes touches files, and it runs on an io thread because of
                // subscribeOn.
                fillImageSizes(weibo);
                AlveLiaDataCache.getInstance().cacheTextPicWeibo(weibo);
                resumePublish(weibo);
                subscriber.onNext(weibo);
                subscriber.onCompleted();
            }
        }).map(new Func1<TextPicWeibo, List<Observable<UploadPicResult>>>() {
            @Override
            public List<Observable<UploadPicResult>> call(TextPicWeibo item) {
                // Paths are taken from the outer weibo, which is the same object as item.
                final List<String> needUploadPics = weibo.getUnuploadedPaths();
                List<Observable<UploadPicResult>> uploadPics = new ArrayList<Observable<UploadPicResult>>();
                if (needUploadPics != null && needUploadPics.size() > 0) {
                    for (String path : needUploadPics) {
                        uploadPics.add(uploadPic(path));
                    }
                }
                UploadLog.logInfoAlt(logTag, "need upload pics size is: " + CollectionUtils2.sizeOf(needUploadPics));
                return uploadPics;
            }
        })
                .flatMap(new Func1<List<Observable<UploadPicResult>>, Observable<TextPicWeibo>>() {
                    @Override
                    public Observable<TextPicWeibo> call(List<Observable<UploadPicResult>> uploadImages) {
                        // With nothing to upload, zip and the save step are skipped and the item
                        // goes straight to the account filter.
                        if (uploadImages.isEmpty()) {
                            return Observable.just(weibo);
                        }
                        return zipUploads(weibo, uploadImages);
                    }
                })
                .filter(accountChangedFilter())
                .flatMap(new Func1<TextPicWeibo, Observable<PublishWeiboResult>>() {
                    @Override
                    public Observable<PublishWeiboResult> call(TextPicWeibo textPicWeibo) {
                        // publishRequest checks once more that nothing is left unuploaded.
                        return publishRequest(weibo, key);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PublishWeiboResult>() {
                    @Override
                    public void onCompleted() {
                        UploadLog.logInfoAlt(logTag, "send weibo onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null error ends the item as failed with no log or report.
                        if (e == null) {
                            onPublishEnd(weibo, false);
                            return;
                        }

                        if (e instanceof AlveLiaException) {
                            AlveLiaException alveLiaException = (AlveLiaException) e;
                            UploadLog.logWarning(logTag, "send text weibo onError AlveLiaExcetption: " + alveLiaException.toString());
                            AlveLiaReporter.reportPluginEvent(alveLiaException.getErrorStage(), alveLiaException.toString());
                            if (DeviceConfig.isDebugMode()) {
                                TipsToast2.getInstance().showGatedDefaultTips("[Debug]" + alveLiaException.toString());
                            }
                            // Upload code "2" arrives here as stage 214 and opens the relogin
                            // guide. The item is still ended as failed below, and a successful
                            // login calls sendWeibo again.
                            if (alveLiaException.getErrorStage() == 214) {
                                showReloginGuide(weibo);
                            }
                        } else {
                            UploadLog.logWarning(logTag, "send text weibo onError " + e.toString());
                            // Errors of any other type are reported under event 213 with their
                            // message.
                            AlveLiaReporter.reportPluginEvent(213, e.getMessage());
                        }
                        onPublishEnd(weibo, false);
                    }

                    @Override
                    public void onNext(PublishWeiboResult publishWeiboResult) {
                        UploadLog.logInfoAlt(logTag, "send text weibo onNext: " + publishWeiboResult.toString());
                        handlePublishResult(publishWeiboResult, weibo);
                    }
                });
    }

    /**
     * 处理 pub 拉起请求
     */
    public void handleArguments(Bundle bundle) {
        pending = true;
        // The title is read but its value is not used.
        bundle.getString("REQUEST_PIC_WEIBO_TITLE", "");
        String tpId = bundle.getString("REQUEST_TOPIC_ID", "");
        String tpName = bundle.getString("REQUEST_TOPIC_NAME", "");
        String albumId = bundle.getString("REQUEST_ALBUM_ID", "");
        String weibo = bundle.getString("pub_weibo_json", "");
        String easyModel = bundle.getString("pub_weibo_json_topic", "");
        TextPicWeibo alveLiaItem = null;
        if (!StringUtils.isEmpty(weibo)) {
            alveLiaItem = GsonProvider.getFullGson().fromJson(weibo, TextPicWeibo.class);
        } else {
            alveLiaItem = new TextPicWeibo();
        }
        // When no topic JSON is given, the easyModels from the previous call stay in place and go
        // out with this item.
        if (!StringUtils.isEmpty(easyModel)) {
            this.easyModels = GsonProvider.getFullGson().fromJson(easyModel, new TypeToken<List<EasyModel>>() {
            }.getType());
        }
        // submit runs before topic and album are set, so the bundle values win over anything it
        // sets.
        alveLiaItem.submit();
        alveLiaItem.topicItem = new TopicItem(tpId, tpName);
        alveLiaItem.albumId = albumId;
        // Must happen before sendWeibo copies requestKey. Ids missing from the bundle go to
        // joinIds as "".
        requestKey = joinIds(tpId, albumId);
        sendWeibo(alveLiaItem);
    }

    /**
     * 为文图微博设置专辑和合集后发送
     */
    public void applyTopicAndAlbum(TextPicWeibo weibo,
                                   final String albumId,
                                   final List<EasyModel> easyModels) {
        // The field's list is cleared and refilled in place. A null or empty argument therefore
        // leaves it empty instead of keeping the previous models.
        if (this.easyModels != null) {
            this.easyModels.clear();
        } else {
            this.easyModels = new ArrayList<>();
        }
        if (easyModels != null && easyModels.size() > 0) {
            this.easyModels.addAll(easyModels);
        }
        // The album and requestKey change only when albumId is non-null and the item has a topic.
        // Otherwise requestKey keeps its earlier value, for example the one set by
        // handleArguments. With topic id "t1" and album "a2", the key becomes joinIds("t1", "a2").
        if (albumId != null && weibo.topicItem != null) {
            weibo.albumId = albumId;
            requestKey = joinIds(weibo.topicItem.getTpid(), albumId);
        }
        sendWeibo(weibo);
    }

    /**
     * 本地图片是否都存在
     */
    public boolean allPicsUploaded(TextPicWeibo weibo) {
        // Goes by the files on disk, not by upload state. A null item gives false, a null or empty
        // picture list gives true, and the first missing file gives false.
        if (weibo == null) {
            return false;
        }
        if (!CollectionUtils2.isEmpty(weibo.mPicLocalPaths)) {
            for (Image image : weibo.mPicLocalPaths) {
                if (!FileUtil.exists(image.getUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    private void handlePublishResult(PublishWeiboResult publishWeiboResult, TextPicWeibo weibo) {
        // A code of 0 that comes with a non-blank error tip is changed to -1 before the success
        // check below, so the success check sees a non-zero code.
        if (publishWeiboResult.errorTips != null && !StringUtils.isBlank(publishWeiboResult.errorTips.info) && publishWeiboResult.getCode() == 0) {
            //需要注意，在这情况需要置接口返回错误，需要弹toast
            publishWeiboResult.setCode(-1);
        }
        if (publishWeiboResult.isSuccess()) {
            // For the video scene, the item id is recorded among successfully published ids.
            if (isVideoScene(weibo)) {
                WeiboSettings.addPubSuccessId(weibo.id);
            }

            // In the comment scene, the success tip is not posted through GoldTaskLauncher.
            if (!isCommentScene(weibo)) {
                GoldTaskLauncher.post(new Action0() {
                    @Override
                    public void call() {
                        TipsToast2.getInstance().showLegacyTips(Application.getInstance().getString(R.string.pub_weibo_success));
                    }
                });
            }
            // The cache takes in the server result before onPublishEnd marks the item as done.
            AlveLiaDataCache.getInstance().onTextPicPublished(weibo, publishWeiboResult);
            onPublishEnd(weibo, true);
            TopicSelectHistory.addHistory(weibo.topicItem);
            AlveLiaReporter.reportPlugin(pending ? 1 : 0);
            reportPublishFrom();
        } else {
            UploadLog.logWarning(logTag, "send text weibo result error ret "
                    + publishWeiboResult.getCode() + " ,code"
                    + publishWeiboResult.status + " ,errmsg "
                    + publishWeiboResult.getMsg());
            // An invalid login opens the relogin guide; the item is ended as failed either way.
            if (publishWeiboResult.isAccountLoginInvalid()) {
                // The relogin guide resends the same item after login. It is ended as failed here
                // first.
                showReloginGuide(weibo);
            }
            onPublishEnd(weibo, false);
            AlveLiaReporter.reportPluginEvent(publishWeiboResult.getCode(), "server error");
        }
        // A non-blank error tip is shown whether the item succeeded or failed.
        if (publishWeiboResult.errorTips != null && !StringUtils.isBlank(publishWeiboResult.errorTips.info)) {
            TipsToast2.getInstance().showLegacyTips(publishWeiboResult.errorTips.info);
        }
    }

    public Observable<PublishWeiboResult> publishRequest(final TextPicWeibo weibo, final String requestKey) {
        return Observable.create(new Observable.OnSubscribe<PublishWeiboResult>() {
            @Override
            public void call(Subscriber<? super PublishWeiboResult> subscriber) {
                // Returns error stage 212 without sending anything while any local picture has no
                // uploaded URL.
                if (!weibo.getUnuploadedPaths().isEmpty()) {
                    subscriber.onError(AlveLiaException.create(212, "has unUpload pics"));
                } else {
                    // easyModels is read from the shared field at this point, when the observable
                    // is subscribed.
                    PublishNewsRequest request = new PublishNewsRequest(weibo, requestKey, false, easyModels);
                    Map<String, String> headParams = new HashMap<>();
                    // The request is sent with a JSON content type header.
                    headParams.put("Content-Type", "application/json");
                    request.setHeadParams(headParams);
                    PublishWeiboCallback publishCallback = new PublishWeiboCallback(subscriber, new ResponseParser() {
                        @Override
                        public PublishWeiboResult parseResponse(HttpRequest httpRequest, Object o) {
                            return (PublishWeiboResult) o;
                        }
                    });
                    RequestHelper.executeRequest(request, publishCallback);
                }
            }
        });
    }
}
