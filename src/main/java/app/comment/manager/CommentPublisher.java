/*
 * Publishes a comment, optionally with an audio clip or image. It first saves the
 * CommentPublishObj to a file named by its send request ID, then uploads any attachment that has
 * no stored upload result, and then posts the text request. The fields publishObj, contextRef and
 * sending describe the send in progress, and they are shared between the calling thread, the IO
 * and network pools and the response callbacks. When an upload succeeds, PublishCallback or
 * ImageUploadCallback stores the returned URLs under the local file path and calls sendText again,
 * so the second pass finds the stored result and posts only the text. Outcomes go to the comment
 * cache, the sticky event bus and CommentNotifyManager, or to resultCallback for sends marked
 * isFromNewsDetailFeed.
 */
package app.comment.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.Weibo_Mb_Data;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.module.comment.pojo.CommentWriteBackState;
import com.tencent.news.module.comment.pojo.SendCommentResult;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.ReLoginActivity;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.news.request.NewsRequestFactory;
import app.log.upload.UploadLog;
import app.user.session.AccountSyncHelper;
import app.login.weixin.LoginBossReport;
import app.comment.cache.CommentCache;
import app.comment.image.CommentPublishHelper;
import app.comment.image.CommentViewHelper;
import comment.model.CommentPublishWrapper;
import g.p.e0.p1.b.request.CommentRequestFactory;
import app.prefs.DraftPrefs;
import app.prefs.UploadImagePathStore;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.storage.StoragePaths;
import tips.toast.TipsToast2;
import rx.Observer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

/**
 * 这个类完成提交请求的过程，包括有图片的、有音频的、纯文字的评论
 */
public class CommentPublisher {
    public static final String TAG = "CommentPublisher";
    /**
     * The comment being sent. send, addVirtualComment and restoreAndSend set it, and the result
     * handlers read it; those handlers return early once it has been set back to null.
     */
    public CommentPublishObj publishObj;
    /**
     * Set to true when a request or upload is submitted. It goes back to false when a
     * PublishCallback or ImageUploadCallback result arrives, or when sendText refuses text that is
     * too long; getRequestId reports an ID only while it is true.
     */
    public boolean sending = false;
    /**
     * Held weakly so that a pending send does not keep the Context from being collected.
     * openReLoginActivity needs a live Context to start a screen.
     */
    public WeakReference<Context> contextRef;
    // 发布评论所需数据
    public int publishType;
    public String publishKey;
    public String replyId;
    /**
     * Upper bound on input characters. sendText refuses longer text, and the forward branch of
     * buildRequest cuts lastInput to this length.
     */
    public static final int MAX_TEXT_LENGTH = 500;

    /**
     * Receives publish outcomes for sends marked isFromNewsDetailFeed, in place of
     * onPublishSuccess and onPublishError. Only onNext changes any state.
     */
    public Observer<SendCommentResult> resultCallback = new Observer<SendCommentResult>() {
        @Override
        public void onCompleted() {
            System.out.println("break point test onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            System.out.println("break point test onError");
        }

        @Override
        public void onNext(SendCommentResult result) {
            if (result == null || result.httpTag == null || publishObj == null) {
                return;
            }

            // A failed send arrives with an empty replyID, so on this path a failure leaves
            // publishObj and the cache as they are.
            if (StringUtils.isEmpty(result.replyID)) {
                return;
            }

            // retComments must hold at least one element, because the last one supplies the cache
            // key through its reply ID.
            Comment[] retComments = CommentPublishHelper.buildComments(publishObj, result.replyID, result.httpTag);

            String artId = retComments[retComments.length - 1].getReplyId();
            CommentCache.getInstance().saveArticleComments(artId, retComments);
            StickyEventBus.getInstance().post(new CommentPublishWrapper(publishObj, retComments));
            // Cleared after posting so the next send starts empty and any later callback for this
            // send stops at the null check.
            publishObj = null;
            contextRef = null;
        }
    };

    /**
     * 恢复数据并发送
     */
    public void restoreAndSend(final String fileName, Context context) {
        // Reloads a comment that send or addVirtualComment saved as requestDir plus its request
        // ID, and sends it again, choosing the upload step in much the same order as send.
        if (fileName == null || context == null) {
            return;
        }

        // contextRef is replaced even when fileName is empty and nothing is then sent.
        contextRef = new WeakReference<Context>(context);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask("CommentManager#send") {
            @Override
            public void run() {
                // Runs on the IO pool because it reads the saved object from storage.
                Object savedObj = FileUtils2.readObjFromFile(StoragePaths.requestDir + fileName);
                if (savedObj == null) {
                    if (DeviceConfig.isDebugMode()) {
                        TipsToast2.getInstance().showTips("(@debug) readObjFromFile is null.");
                    }
                }

                // If the file is missing or holds another type, publishObj keeps whatever comment
                // it already held, and that comment is sent instead; if it held none, nothing
                // happens.
                if (savedObj instanceof CommentPublishObj) {
                    publishObj = (CommentPublishObj) savedObj;
                }
                // Read once into a local so that a result handler clearing the field on another
                // thread cannot make it null partway through.
                CommentPublishObj publishObjLocal = publishObj;
                if(publishObjLocal == null) {
                    return;
                }

                // A non-empty stored upload result for the clip's path means the audio was already
                // uploaded, so only the text request is posted.
                if (publishObjLocal.isHadAttachedAudio()) {
                    String cacheInfo = UploadImagePathStore.getUploadImagePath(publishObjLocal.getAttachedLocalAudioPath());
                    if (cacheInfo != null && cacheInfo.length() > 0) {
                        sendText(publishObjLocal);
                    } else {
                        sendAudio(publishObjLocal);
                    }
                } else if (publishObjLocal.isHadAttachedPhoto()) {
                    sendImage(publishObjLocal);
                } else if (publishObjLocal.isHadAttachedVideo() && !StringUtils.isEmpty(publishObjLocal.getAttachedLocalVideoPath())) {
                    if (!StringUtils.isEmpty(publishObjLocal.getUpVid())) {
                        sendText(publishObjLocal);
                    }
                } else {
                    sendText(publishObjLocal);
                }
            }
        });
    }

    public static CommentPublisher instance;

    /**
     * The publisher of the pages that send on their own (the live page's danmu).
     */
    public static synchronized CommentPublisher getInstance() {
        // Creates the shared publisher lazily; synchronized so two threads cannot each create
        // their own.
        if (instance == null) {
            instance = new CommentPublisher();
        }
        return instance;
    }

    /**
     * Sends the comment at once, as send does.
     */
    public void publish(CommentPublishObj obj, Context context) {
        send(obj, context);
    }

    /**
     * 发送评论
     */
    public void send(final CommentPublishObj obj, Context context) {
        // Null input is ignored before any state changes.
        if (obj == null || context == null) {
            return;
        }

        // Stored before the background task starts, so the result handlers and getRequestId see
        // this comment.
        this.publishObj = obj;
        contextRef = new WeakReference<Context>(context);

        // report
        reportSendStart(obj);

        // Moved to the IO pool because the object is written to disk before any request is built,
        // which keeps a copy for restoreAndSend.
        TaskDispatcher.runOnIoPool(new NamedTask("CommentManager#send") {
            @Override
            public void run() {
                //先把所有数据本地缓存下来，发表失败可以重试
                FileUtils2.writeObjToFile(obj, StoragePaths.requestDir + obj.getSendRequestID());

                // Audio is checked first, then photo, then plain text, so a comment with both
                // audio and a photo follows the audio path.
                if (obj.isHadAttachedAudio()) {
                    String cacheInfo = UploadImagePathStore.getUploadImagePath(obj.getAttachedLocalAudioPath());
                    if (cacheInfo != null && cacheInfo.length() > 0) {
                        sendText(obj);
                    } else {
                        sendAudio(obj);
                    }
                } else if (obj.isHadAttachedPhoto()) {
                    // A photo comment that carries gifs posts the text directly and skips the
                    // image upload.
                    List<CommentGif> gifs = obj.gifs;
                    if (gifs != null && gifs.size() > 0) {
                        sendText(obj);
                    } else {
                        sendImage(obj);
                    }
                } else {
                    sendText(obj);
                }
            }
        });
    }

    /**
     * 添加虚拟评论
     */
    public void addVirtualComment(final CommentPublishObj obj, Context context) {
        // Shows a comment locally at once without sending any request. It is written to the retry
        // file in the background and built with an empty reply ID.
        if (obj == null || context == null) {
            return;
        }

        this.publishObj = obj;
        contextRef = new WeakReference<Context>(context);

        // 先把所有数据本地缓存下来，发表失败可以重试
        TaskDispatcher.runOnIoPool(new NamedTask("CommentManager#addVirtualCommentCache") {
            @Override
            public void run() {
                FileUtils2.writeObjToFile(obj, StoragePaths.requestDir + obj.getSendRequestID());
            }
        });

        // Built on the calling thread, so this can finish before the file write does.
        Comment[] retComments = CommentPublishHelper.buildComments(obj, "",
                HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI);

        // Cached under the last comment's comment ID, whereas the send paths use the reply ID.
        // Listeners are told with false, where the send handlers pass true.
        String artId = retComments[retComments.length - 1].getCommentID();
        CommentCache.getInstance().saveComments(artId, retComments);

        CommentNotifyManager.getInstance().dispatchCommentsLoaded(retComments, false);
    }

    public String getRequestId() {
        // Reads the field once so that a concurrent clear cannot cause a null dereference between
        // the check and the call. Returns "" when nothing is being sent.
        CommentPublishObj publishObjLoc = publishObj;
        String requestId = null;
        if (publishObjLoc != null && sending) {
            requestId = publishObjLoc.getSendRequestID();
        }

        return requestId == null ? "" : requestId;
    }

    /**
     * Returns an empty Properties when no comment is pending, and both report methods treat that
     * as nothing to report. The item ID, reply ID, image URL and vid become "" when they are null.
     */
    private Properties buildReportProperties() {
        Properties properties = new PropertiesSafeWrapper();
        if (publishObj != null) {
            properties.setProperty("type", "" + publishObj.getWhich());
            properties.setProperty("channelId", "" + publishObj.getChannelId());
            properties.setProperty("newsId", publishObj.getItem() != null ? publishObj.getItem().getId() : "");
            properties.setProperty("replyId", publishObj.getReplyIdForDraft() != null ? publishObj.getReplyIdForDraft() : "");
            properties.setProperty("commentId", publishObj.getCommentId());
            properties.setProperty("imageURL", publishObj.getImgUrl() != null ? publishObj.getImgUrl() : "");
            properties.setProperty("vId", publishObj.getVid() != null ? publishObj.getVid() : "");
        }

        return properties;
    }

    private void reportSendStart(CommentPublishObj data) {
        Properties properties = buildReportProperties();
        if (properties != null && properties.size() != 0) {
            CommonParams.reportEvent(Application.getInstance(),"itil_send_words_time", properties);
        }
    }

    private void reportSendSuccess() {
        Properties properties = buildReportProperties();
        if (properties == null || properties.size() == 0) {
            return;
        }
        // Sends the same properties as the start report, this time through reportEventDirect.
        CommonParams.reportEventDirect(Application.getInstance(),"itil_send_words_time", properties);

        // 结果另用 eventId 上报
        Properties properties_res = buildReportProperties();
        // A second Properties object is built instead of reusing the first, so the resCode key
        // goes only into the result event.
        properties_res.setProperty("resCode", "0");
        // Passes null as the context once the weak reference has been cleared or collected.
        CommonParams.reportEventForced(contextRef != null ? contextRef.get() : null,
                "itil_send_words_time_result", properties_res);
    }

    private void openReLoginActivity() {
        AccountSyncHelper.logoutCurrentAccount();

        // The extras carry the pending comment's request ID, channel, item, vid, image, share type
        // and location. The forward string and the forwarded comment are added only when which is
        // 2, and the comment string only when which is 1.
        Intent intent = new Intent();

        if (publishObj != null) {
            intent.putExtra("com.tencent.news.write.requestID", publishObj.getSendRequestID());
            intent.putExtra("com.tencent.news.write.whichUI", publishObj.getWhich());
            intent.putExtra("com.tencent.news.write.channel", publishObj.getChannelId());
            intent.putExtra("com.tencent.news.write", (Parcelable) publishObj.getItem());
            intent.putExtra("com.tencent.news.write.vid", publishObj.getVid());
            intent.putExtra("com.tencent.news.write.graphiclivechlid", publishObj.getGraphicLiveChlid());
            intent.putExtra("com.tencent.news.write.img", publishObj.getImgUrl());
            intent.putExtra("com.tencent.news.write.shareType", publishObj.getShareType());
            intent.putExtra("com.tencent.locationitem", (Parcelable) publishObj.getLocationItem());
            if (publishObj.getWhich() == 2) {
                intent.putExtra("com.tencent.news.write.tranqqweibo", publishObj.getTranQQweiboStr());
                intent.putExtra("com.tencent.news.write.tran", (Parcelable) publishObj.getComment());
            } else if (publishObj.getWhich() == 1) {
                intent.putExtra("com.tencent.news.write.commentqqweibo", publishObj.getCommentQQweiboStr());
            }
        }

        // When the context is gone, nothing is started and publishObj is kept. Otherwise the state
        // is cleared after the screen is launched.
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                // The target class is resolved against the application context, while the stored
                // context starts the activity.
                intent.setClass(Application.getInstance(), ReLoginActivity.class);
                context.startActivity(intent);
                publishObj = null;
                contextRef = null;
            }
        }
    }

    /**
     * Returns null when isFromWeibo is true, because neither request branch runs then. A which of
     * 1 builds a reply request, and any other value builds a forward request.
     */
    private HttpRequest buildRequest(CommentPublishObj info) {
        HttpRequest ret = null;
        boolean isWeibo = info.isFromWeibo();
        int which = info.getWhich();
        boolean isForbid = info.isForbid();
        String shareType = info.getShareType();
        String lastInput = info.getLastInput();
        String tempCommentQQweiboStr = info.getCommentQQweiboStr();
        String contentQqweibo = info.getContentQqweibo();
        boolean hadAttachedPhoto = info.isHadAttachedPhoto();
        boolean hadAttachedAudio = info.isHadAttachedAudio();
        String sendPicPath = info.getAttachedLocalPhotoPath();

        String sendAudioPath = info.getAttachedLocalAudioPath();
        Comment mTransComment = info.getComment();
        List<CommentGif> gifs = info.gifs;
        String mAType = info.getAType();
        String mChannelId = info.getChannelId();
        Item item = info.getItem();
        String mCommentId = info.getCommentId();
        String imgUrl = info.getImgUrl();
        String vId = info.getVid();
        String mLiveID = info.getGraphicLiveID();
        String mLiveChlid = info.getGraphicLiveChlid();
        String mSpecialID = info.getSpecialID();
        String mAttr = info.getAttr();
        LocationItem locationItem = info.getLocationItem();
        String mSendRequestID = info.getSendRequestID();
        String mUpVid = info.getUpVid();
        String tranqqweiboStr = info.getTranQQweiboStr();
        String replyContent = info.getReplyContent();
        String replyId = mCommentId;
        if (isWeibo) {
            //QQ 微博
        } else {

            if (which == 1) {
                // 去掉ShareType里重复的qqcomment
                if (isForbid && shareType.contains("qqcomment,")) {
                    // Only the first occurrence of that entry is removed, so if it appears twice,
                    // one copy remains.
                    shareType = shareType.replaceFirst("qqcomment,", "");
                }
                //转播消息带上发表评论内容
                String publishContent = lastInput.trim().length() > 0 ? lastInput + contentQqweibo : "转" + contentQqweibo;
                // item must be non-null here, because its ID, URL, title, abstract and expid go
                // into the request.
                ret = CommentRequestFactory.createPublishReplyRequest(mAType, shareType, mChannelId, item.getId(),
                        item.getUrl(), item.getTitle(), item.getBstract(), mCommentId, lastInput,
                        publishContent, imgUrl, vId, mLiveID, mLiveChlid, mSpecialID, mAttr,
                        locationItem, mUpVid, mSendRequestID, item.getExpid(), item);

            } else {
                //转发内容为输入内容+回复内容+微博内容
                String transContent = lastInput.trim().length() > 0 ? lastInput + replyContent + " " + contentQqweibo : "转"
                        + replyContent + " " + contentQqweibo;
                // 输入内容超长时截断
                if (lastInput.length() > MAX_TEXT_LENGTH) {
                    // Example: a 620-character input is cut to its first 500 characters for
                    // lastInput, while transContent was already built from the full input.
                    lastInput = lastInput.substring(0, MAX_TEXT_LENGTH);
                }
                // replyId starts as the comment ID and becomes the original comment's reply_id
                // when an original comment is attached.
                if (info.mOrigComment != null) {
                    replyId = info.mOrigComment.reply_id;
                }
                // mTransComment must be non-null on this branch, because its reply ID is read.
                ret = CommentRequestFactory.createTransCommentRequest(mAType, shareType, mChannelId,
                        item.getArticleId(), item.getUrl(), item.getTitle(), item.getBstract(),
                        replyId, mTransComment.getReplyId(), lastInput, transContent, imgUrl, vId,
                        mLiveID, mLiveChlid, mSpecialID, mAttr, locationItem, mSendRequestID, item.getExpid(), item, mTransComment);

            }
        }
        return ret;
    }

    /**
     * 构建qq微博请求
     */
    private HttpRequest buildWeiboRequest(Item item, int type, String append, String text) {

        // action is "1" only for mb data of type 2. In that case the text is the appended input
        // alone, or, for a type other than 0 with an available source, the input followed by
        // "||@nick:content". Any other data type uses action "0" and the text "#topic#" plus the
        // input, so topic "abc" with append "hi" gives "#abc#hi". The text argument is always
        // overwritten, and item must carry non-null mb data.
        Weibo_Mb_Data mWeibo_Mb_Data = item.getMb_data();
        String action = "1";
        int mkBoDType = mWeibo_Mb_Data.getType();
        if (mkBoDType == 2) {
            if (mWeibo_Mb_Data.getSrc() != null && mWeibo_Mb_Data.getSrc().isAvailable()) {
                if (type == 0) {
                    text = "" + append;
                } else {
                    text = append + "||@" + mWeibo_Mb_Data.getNick() + ":" + mWeibo_Mb_Data.getContent();
                }
            } else {
                text = "" + append;
            }
        } else {
            action = "0";
        }
        if (mWeibo_Mb_Data.getType() != 2) {
            text = "#" + mWeibo_Mb_Data.getTopic() + "#" + append;//展示话题
        }
        return CommentRequestFactory.createQqWeiboShareRequest(action, mWeibo_Mb_Data.getMsgid(),
                text, item.getExpid(), item);
    }

    /**
     * Its only callers are log messages, so a serialization failure is logged and returns ""
     * instead of throwing.
     */
    private String toJson3(Object obj) {
        String json = "";
        try {
            json = new Gson().toJson(obj);
        } catch (Exception e) {
            UploadLog.logWarning("CommentManager_pub", "解析:", e);
        }
        return json;
    }

    /**
     * 更新数据
     */
    private void handlePublishSuccess(final HttpTagDispatch.HttpTag httpTag, final String replyId,
                                      final CommentPublishObj info) {
        // A null or empty reply ID means there is nothing to do. So does a publisher whose comment
        // has already been cleared, which keeps a repeated callback from caching the same comment
        // twice.
        if (httpTag == null || replyId == null || replyId.length() == 0 || publishObj == null) {
            return;
        }

        // Comments are built from the field publishObj, which the check above has just confirmed
        // is non-null.
        Comment[] retComments = CommentPublishHelper.buildComments(publishObj, replyId, httpTag);

        String artId = retComments[retComments.length - 1].getReplyId();
        CommentCache.getInstance().saveArticleComments(artId, retComments);
        StickyEventBus.getInstance().post(new CommentPublishWrapper(publishObj, retComments));
        // Unlike resultCallback, this path also notifies listeners and shows a toast.
        CommentNotifyManager.getInstance().dispatchCommentsLoaded(retComments, true);
        publishObj = null;
        contextRef = null;

        if (retComments.length > 1) {
            TipsToast2.getInstance().showLegacyTips("发表成功");
        } else {
            TipsToast2.getInstance().showLegacyTips("发表成功");
        }
    }

    /**
     * Builds the local comments with an empty reply ID, so the cache and the listeners still
     * receive the failed comment. A null or empty errMsg skips all of it.
     */
    private void handlePublishError(String errMsg, final HttpTagDispatch.HttpTag httpTag) {
        if (httpTag == null || errMsg == null || errMsg.length() == 0 || publishObj == null) {
            return;
        }

        Comment[] retComments = CommentPublishHelper.buildComments(publishObj, "", httpTag);
        // State is cleared right after building, before caching and notifying, so those steps
        // depend only on retComments.
        publishObj = null;
        contextRef = null;

        String artId = retComments[retComments.length - 1].getReplyId();
        CommentCache.getInstance().saveArticleComments(artId, retComments);
        TipsToast2.getInstance().showGatedDefaultTips(errMsg);
        CommentNotifyManager.getInstance().dispatchCommentsLoaded(retComments, true);
    }

    private void sendText(CommentPublishObj data) {
        int currentWhich = data.getWhich();
        String currentKey = data.getItemIdForDraft();
        String currentReplyId = data.getReplyIdForDraft();
        String currentContent = data.getLastInput();
        HttpRequest request = buildRequest(data);
        sending = true;
        // Recorded on the publisher so the response handler can save the draft with these values.
        this.publishType = currentWhich;
        this.publishKey = currentKey;
        this.replyId = currentReplyId;
        // 保存
        if (null != currentContent && !"".equals(currentContent)) {
            // The draft key depends on which. For 1 it is the item key; for 2 it is the item key
            // joined with the reply ID, so "a1" and "r9" give "a1r9"; any other value gives
            // "suggest".
            String draftKey = "suggest";
            if (currentWhich == 1) {
                draftKey = currentKey;
            } else if (currentWhich == 2) {
                draftKey = currentKey + currentReplyId;
            }

            // The draft is saved before the length check, so text that is refused is still kept in
            // the prefs.
            DraftPrefs.putStringToPrefs(draftKey, currentContent, "sp_draft");
            // Over 500 characters, nothing is submitted and sending is reset.
            if (currentContent.length() > MAX_TEXT_LENGTH) {
                TipsToast2.getInstance().showGatedDefaultTips("评论字数" + MAX_TEXT_LENGTH + "字以内");
                sending = false;
                return;
            }
        }

        // Detail-feed sends report through resultCallback; all others go to onPublishSuccess or
        // onPublishError inside PublishCallback.
        if (data != null && data.isFromNewsDetailFeed) {
            TaskDispatcher.submitRequest(request, new PublishCallback(data, resultCallback));
        } else {
            TaskDispatcher.submitRequest(request, new PublishCallback(data));
        }
    }

    private void sendImage(final CommentPublishObj data) {
        if (data == null) {
            return;
        }
        final String sendPicPath = data.getAttachedLocalPhotoPath();
        // No local image path means a text-only post.
        if (StringUtils.isEmpty(sendPicPath)) {
            sendText(data);
            return;
        }

        // A stored upload result for this path means the image was uploaded on an earlier attempt,
        // so it is not uploaded again.
        String cacheInfo = UploadImagePathStore.getUploadImagePath(sendPicPath);

        if (!TextUtils.isEmpty(cacheInfo)) {
            sendText(data);
            return;
        }

        // The upload runs on the network pool, and ImageUploadCallback continues with sendText
        // when it succeeds.
        TaskDispatcher.runOnNetworkPool(new SendImageTask(this, "CommentManager#sendImage", sendPicPath, data));
    }

    private void sendAudio(final CommentPublishObj data) {
        // data must be non-null here, because its item ID is also read for the upload request.
        final String audioPath = data.getAttachedLocalAudioPath();
        String cacheInfo = UploadImagePathStore.getUploadImagePath(audioPath);
        if (!TextUtils.isEmpty(cacheInfo)) {
            sendText(data);
            return;
        }

        TaskDispatcher.runOnIoPool(new NamedTask("CommentManager#sendAudio") {
            @Override
            public void run() {
                // A missing file only shows a toast; sending and publishObj stay as they were.
                File file = new File(audioPath);
                if (file.exists()) {
                    // The duration goes into the request through String.valueOf, so 3.5f becomes
                    // "3.5".
                    float duration = CommentViewHelper.getAudioDuration(audioPath);
                    sending = true;
                    //发送请求
                    HttpRequest request = NewsRequestFactory.getInstance().buildUploadAudioRequest(
                            audioPath, "radio", "radio",
                            String.valueOf(duration), "comment", data.getItem().getId());
                    // The response reaches the UPLOAD_AUDIO branch of PublishCallback, which
                    // stores the URLs and calls sendText.
                    TaskDispatcher.submitRequest(request, new PublishCallback(data));
                } else {
                    TipsToast2.getInstance().showGatedDefaultTips("语音文件丢失");
                }
            }
        });
    }

    /**
     * Inner class that handles responses for text posts and audio uploads and resets the
     * publisher's sending flag. When callback is set, it receives publish outcomes in place of the
     * publisher's own handlers.
     */
    public class PublishCallback implements HttpCallback {
        /**
         * The comment this request was made for. The success branch passes it on, while the upload
         * branches send the publisher's current publishObj.
         */
        public CommentPublishObj publishObj;
        public Observer<SendCommentResult> callback;

        public PublishCallback(CommentPublishObj obj) {
            this.publishObj = obj;
        }

        public PublishCallback (CommentPublishObj obj, Observer<SendCommentResult> callback) {
            this.publishObj = obj;
            this.callback = callback;
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            // A cancel only resets sending, reports and logs; publishObj is not cleared.
            sending = false;
            reportSendSuccess();
            UploadLog.logWarning("CommentManager_pub", "onHttpRecvCancelled");
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
            sending = false;
            reportSendSuccess();
            if (callback != null) {
                // The tag is cast to HttpTag, so every request handled here must be tagged with an
                // HttpTag value.
                callback.onNext(new SendCommentResult(false, (HttpTagDispatch.HttpTag) request.getTag(), "", code,msg));
            } else {
                onPublishError("发表失败\n请稍候再试", (HttpTag) request.getTag());
            }
            UploadLog.logWarning("CommentManager_pub", "onHttpRecvError code:" + code + " msg:" +msg);
        }

        @Override
        public void onHttpRecvOK(HttpRequest request, Object obj) {
            sending = false;
            // Saves the draft with the values that sendText last recorded on the publisher.
            CommentViewHelper.saveDraftToPrefs(getPublishType(), getPublishKey(), getReplyId2());
            // request.getTag() must be non-null, because equals is called on it.
            if (request.getTag().equals(HttpTag.PUBLISH_QQNEWS_MULTI) || request.getTag().equals(HttpTag.PUBLISH_TRANS_COMMENT_MULTI)) {
                if (obj != null && obj instanceof CommentWriteBackState) {
                    CommentWriteBackState data = (CommentWriteBackState) obj;
                    // The outer code must be 0 before the inner result code is read. Any other
                    // outer code only shows a toast with the server's error message.
                    if ("0".equals("" + data.getCode())) {
                        boolean refreshList = false;//是否刷新列表
                        String replyID = "";
                        String errMsg = "发表失败\n请稍候再试";
                        // Inner result codes: 0 takes the server's reply ID; 1 and unknown codes
                        // keep the default message; 2 leads to re-login and stops; -3 uses its own
                        // message; -4 makes a local ID, "local_1_" plus the current milliseconds,
                        // so the comment is still listed.
                        if (data.getMsg() != null && data.getMsg().isValid()) {
                            if (data.getMsg().getResultCode().equals("0")) {//成功 写入列表
                                replyID = data.getMsg().getReplyId();
                                refreshList = true;
                            } else if (data.getMsg().getResultCode().equals("1")) {//发表失败Toast
                                errMsg = "发表失败\n请稍候再试";
                                UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 发表失败 返回:" + toJson3(data));
                            } else if (data.getMsg().getResultCode().equals("2")) {//重新登录
                                // Returns before any result is delivered, so neither the callback
                                // nor the error handler runs for this code.
                                openReLoginActivity();
                                LoginBossReport.reportLoginStatusLost(17);
                                return;
                            } else if (data.getMsg().getResultCode().equals("-3")) {
                                errMsg = "您已被该用户加入黑名单，\n不能回复这条评论";
                                UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 被该用户加入黑名单 返回:" + toJson3(data));
                            } else if (data.getMsg().getResultCode().equals("-4")) {//禁言
                                replyID = "local_1_" + System.currentTimeMillis();
                                refreshList = true;
                                UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 禁言 返回:" + toJson3(data));
                            } else {
                                UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 其它失败 返回:" + toJson3(data));
                            }
                        } else {
                            UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 01 else 返回:" + toJson3(data));
                        }

                        if (this.callback != null) {
                            callback.onNext(new SendCommentResult(refreshList, (HttpTag) request.getTag(), replyID, null, errMsg));
                        } else {
                            if (refreshList) {
                                onPublishSuccess((HttpTag) request.getTag(), replyID, publishObj);
                            } else {
                                onPublishError(errMsg, (HttpTag) request.getTag());
                            }
                        }

                    } else {
                        TipsToast2.getInstance().showGatedDefaultTips("发表失败 " + data.getErrorMsg());
                    }
                } else {
                    // Any other payload on a publish tag ends handling with no toast and no state
                    // change.
                    return;
                }
            }

            // After a good audio upload, the URL array is stored as JSON under the request's local
            // path, so the next sendText pass finds it and posts only the text.
            if (HttpTag.UPLOAD_AUDIO.equals(request.getTag())) {
                boolean result = false;
                UploadPicResult res = (UploadPicResult) obj;
                // When the code is "0", res.getUrls() must be non-null, because its length is
                // read.
                if (res != null && "0".equals(res.getCode()) && res.getUrls().length > 0) {
                    String json = new Gson().toJson(res.getUrls());
                    UploadImagePathStore.saveUploadImagePath(((PostRequest) request).getLocalImagePath(), json);
                    result = true;
                    if (CommentPublisher.this.publishObj != null) {
                        sendText(CommentPublisher.this.publishObj);
                    }
                }
                // On failure a toast is shown and listeners are asked to refresh the comment ID;
                // publishObj is not cleared here.
                if (false == result) {
                    TipsToast2.getInstance().showGatedDefaultTips("音频上传失败\n请稍后再试");

                    if (CommentPublisher.this.publishObj != null) {
                        CommentNotifyManager.getInstance().dispatchRefresh(CommentPublisher.this.publishObj.getCommentId());
                    }
                    String returnStr = "";
                    try {
                        returnStr = new Gson().toJson(obj);
                    } catch (Exception e) {
                        UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 上传音频失败 解析:", e);
                    }
                    UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 上传音频失败 返回:" + returnStr);
                }
            }
            // Handles a photo uploaded through this callback the same way as the audio branch
            // handles audio.
            if (HttpTag.UPLOAD_PHOTO.equals(request.getTag())) {
                boolean result = false;
                UploadPicResult res = (UploadPicResult) obj;
                if (res != null && "0".equals(res.getCode()) && res.getUrls().length > 0) {
                    String json = new Gson().toJson(res.getUrls());
                    UploadImagePathStore.saveUploadImagePath(((PostRequest) request).getLocalImagePath(), json);
                    result = true;
                    if (CommentPublisher.this.publishObj != null) {
                        sendText(CommentPublisher.this.publishObj);
                    }
                }
                if (!result) {
                    TipsToast2.getInstance().showGatedDefaultTips("图片上传失败\n请稍后再试");
                    if (CommentPublisher.this.publishObj != null) {
                        CommentNotifyManager.getInstance().dispatchRefresh(CommentPublisher.this.publishObj.getCommentId());
                    }
                    String returnStr = "";
                    try {
                        returnStr = new Gson().toJson(obj);
                    } catch (Exception e) {
                        UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 上传图片失败 解析:", e);
                    }
                    UploadLog.logWarning("CommentManager_pub", "onHttpRecvOK 上传图片失败 返回:" + returnStr);
                }
            }
        }
    }

    private void onPublishSuccess(HttpTagDispatch.HttpTag httpTag, String replyId, CommentPublishObj info) {
        handlePublishSuccess(httpTag, replyId, info);
    }

    private void onPublishError(String errMsg, HttpTagDispatch.HttpTag httpTag) {
        handlePublishError(errMsg, httpTag);
    }

    private String getPublishKey() {
        return publishKey;
    }

    private int getPublishType() {
        return publishType;
    }

    private String getReplyId2() {
        return replyId;
    }

    /**
     * These static bridges let SendImageTask and ImageUploadCallback reach the publisher's private
     * state and handlers; setSending returns the value it set.
     */
    public static boolean setSending(CommentPublisher publisher, boolean sending) {
        publisher.sending = sending;
        return sending;
    }

    public static void onPublishError(CommentPublisher publisher, String errMsg, HttpTagDispatch.HttpTag httpTag) {
        publisher.handlePublishError(errMsg, httpTag);
    }

    public static void sendText(CommentPublisher publisher, CommentPublishObj data) {
        publisher.sendText(data);
    }
}
