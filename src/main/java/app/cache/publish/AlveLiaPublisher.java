package app.cache.publish;

import android.text.TextUtils;

import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.config.WeiBoStatus;

import com.tencent.news.alvelia.error.AlveLiaException;
import com.tencent.news.model.pojo.UploadPicResult;

import app.alvelia.cache.AlveLiaDataCache;
import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.JsonParser;
import app.news.request.NewsRequestFactory;
import app.user.session.UserInfoManager;
import app.weibo.publish.AlveLiaProgressManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * What the post publishers (text and picture, video, link) share: the progress they report, the
 * end of a publish (kept as sent or as failed for a retry), and the check that the account that
 * wrote the post is still the one signed in.
 */
public abstract class AlveLiaPublisher {
    public static final String SCENE_COMMENT = "comment";

    public String logTag = "AlveLiaPublisher";
    /**
     * Set when the publish was started with arguments from another page or app (see
     * handleArguments); the success report tells it apart.
     */
    public boolean pending;
    /**
     * Set when another page asked for the publish (a publish request), not the composer.
     */
    public boolean fromRequest;

    /**
     * A publish starts (or starts again): the progress listeners are told.
     */
    public void resumePublish(AlveLiaItem item) {
        if (item != null) {
            AlveLiaProgressManager.getInstance().onPubStart(item);
        }
    }

    public void updatePublishProgress(AlveLiaItem item, int progress) {
        if (item != null) {
            AlveLiaProgressManager.getInstance().onPubProgressUpdate(item, progress);
        }
    }

    /**
     * A publish ended. A failed post is kept as failed, so that it can be sent again; the progress
     * listeners are told either way, unless the post belongs to another account by now.
     */
    public void onPublishEnd(AlveLiaItem item, boolean success) {
        if (item == null) {
            return;
        }
        if (success) {
            if (item.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
                item.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue();
            }
        } else {
            item.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue();
            AlveLiaDataCache.getInstance().saveWeibo(item);
        }
        UploadLog.logInfoAlt(logTag, "publish end, success: " + success + ", id: " + item.getId());
        if (isAccountChanged(item)) {
            return;
        }
        if (success) {
            AlveLiaProgressManager.getInstance().onPubSuccess(item);
        } else {
            AlveLiaProgressManager.getInstance().onPubFailure(item);
        }
    }

    /**
     * Lets through only the posts of the account signed in now.
     */
    public Func1<AlveLiaItem, Boolean> accountChangedFilter() {
        return new Func1<AlveLiaItem, Boolean>() {
            @Override
            public Boolean call(AlveLiaItem item) {
                boolean changed = isAccountChanged(item);
                if (changed) {
                    UploadLog.logWarning(logTag, "account changed, publish stopped: " + (item != null ? item.getId() : null));
                }
                return !changed;
            }
        };
    }

    /**
     * Whether the post was written by another account than the one signed in now. A post without
     * an account (written before sign-in data was filled) counts as the current account's.
     */
    public boolean isAccountChanged(AlveLiaItem item) {
        if (item == null || TextUtils.isEmpty(item.getUin())) {
            return false;
        }
        return !item.getUin().equals(UserInfoManager.getEncodedUin());
    }

    /**
     * The post was written from a comment box.
     */
    public boolean isCommentScene(AlveLiaItem item) {
        return item != null && SCENE_COMMENT.equals(item.pubFromPosition);
    }

    /**
     * The post was written from a video page.
     */
    public boolean isVideoScene(AlveLiaItem item) {
        return item != null && item.pubFromPosition != null && item.pubFromPosition.contains("video");
    }

    /**
     * The request key of a publish: the topic id and the album id, joined by "|" when both are set.
     */
    public String joinIds(String topicId, String albumId) {
        boolean hasTopic = !TextUtils.isEmpty(topicId);
        boolean hasAlbum = !TextUtils.isEmpty(albumId);
        if (hasTopic && hasAlbum) {
            return topicId + "|" + albumId;
        }
        return hasTopic ? topicId : (hasAlbum ? albumId : "");
    }

    /**
     * Uploads one picture of a post; emits the server's answer with the local path set on it, or
     * fails with error stage 208 (no file) or 209 (upload failed).
     */
    public Observable<UploadPicResult> uploadPicture(final String path) {
        return Observable.create(new Observable.OnSubscribe<UploadPicResult>() {
            @Override
            public void call(final Subscriber<? super UploadPicResult> subscriber) {
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    subscriber.onError(new AlveLiaException(208, "picture not found: " + path));
                    return;
                }
                NewsRequestFactory.getInstance().<UploadPicResult>buildPicUploadRequest(path, "picture", new File(path).getName(), 3)
                        .getOptions()
                        .setParser(new ResponseParser<UploadPicResult>() {
                            @Override
                            public UploadPicResult parser(String s) throws Exception {
                                return JsonParser.parseUploadPicResult(s);
                            }
                        })
                        .setCallback(new ResponseCallback<UploadPicResult>() {
                            @Override
                            public void onSuccess(TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
                                UploadPicResult result = response.getData();
                                if (result == null) {
                                    subscriber.onError(new AlveLiaException(209, "empty upload answer"));
                                    return;
                                }
                                result.mLocalPicPath = path;
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
                                subscriber.onError(new AlveLiaException(209, "upload failed: " + response.getMessage()));
                            }

                            @Override
                            public void onCanceled(TnRequest<UploadPicResult> request, NetworkResponse<UploadPicResult> response) {
                                subscriber.onError(new AlveLiaException(209, "upload canceled"));
                            }
                        })
                        .setSkipCache(true)
                        .buildRequest();
            }
        });
    }

    public Observable<UploadPicResult> uploadPic(String path) {
        return uploadPicture(path);
    }

    /**
     * Reports where the publish came from (arguments, a request or the composer).
     */
    public void reportPublishFrom() {
        UploadLog.logInfoAlt(logTag, "publish from: " + (pending ? "arguments" : fromRequest ? "request" : "composer"));
    }
}
