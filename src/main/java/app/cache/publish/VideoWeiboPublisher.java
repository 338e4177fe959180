/*
 * Drives a video post from a bundle, draft or retry to the server as one RxJava chain on a shared
 * publisher. publish caches the item, then runs in order: read the video size, read duration and
 * create a cover, upload the cover, choose the file to upload, upload the video and send the post
 * request. Between steps accountChangedFilter can drop the item, ending the chain without a
 * result. Topic key and models are fields set by the bundle parsers and copied when each publish
 * starts. createPublishListener handles the outcome on the main thread: it reports, updates the
 * cache and may prompt login and republish.
 */
package app.cache.publish;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.error.AlveLiaException;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;

import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.integral.task.GoldTaskLauncher;
import app.log.CommentTextFormatter;
import app.log.upload.UploadLog;
import app.common.utils.CommonUtils2;
import app.gallator.VideoCoverExtractor;
import app.net.config.RequestHelper;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.publish.weibo.PublishNewsRequest;
import app.publish.weibo.ResponseParser;
import app.publish.weibo.RxHttpCallback;
import app.alvelia.cache.AlveLiaDataCache;
import app.alvelia.cache.AlveLiaRepository;
import app.rx.scheduler.NewsSchedulers;
import app.cache.CacheFileUtil;
import app.topic.history.TopicSelectHistory;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// app.cache.publish (VideoWeiboPublisher.java)
public class VideoWeiboPublisher extends AlveLiaPublisher {

    /**
     * Codes matched in VideoUploadListener.onFailed: 2003 and 3015 show a toast, and 100001
     * becomes stage 215 and a login prompt.
     */
    public static final long ERR_UPLOAD_LIMIT = 2003;
    public static final long ERR_RELOGIN = 100001;
    public static final long ERR_SENSITIVE_WORD = 3015;
    public static final float HALF_SCALE = .5f;
    public static final int MAX_RETRY_COUNT = 10;
    public static final int MIN_DURATION_SECONDS = 15;
    /**
     * Also the mVideoFrom value given to bundle items and the report code for draft publishes;
     * needsCompress returns false for mVideoFrom "1" or "2".
     */
    public static final int PUB_TYPE_VIDEO = 2;
    /**
     * Progress along the chain: 20 after the compress step, 40 when the video upload starts,
     * rising to 80 when it finishes.
     */
    public static final int COMPRESS_PROGRESS_DONE = 20;
    public static final int UPLOAD_PROGRESS_BASE = 40;
    public static final boolean ENABLE_FLAG = true;
    public static final int COVER_PROGRESS_DONE = 80;
    public static final String COVER_FILE_PREFIX = "video_cover_path";

    public VideoWeiboPublisher() {
        super();
        logTag = "AlveLia-Video";
    }

    /**
     * Shared publisher: topicKey, topicModels, fromDraft, fromRequest and currentWeibo are fields
     * of this one object, so every publish call reads and writes the same values.
     */
    public static final VideoWeiboPublisher INSTANCE = new VideoWeiboPublisher();

    public static VideoWeiboPublisher getInstance() {
        return INSTANCE;
    }

    /**
     * Prompts for login. Once login succeeds, it republishes the failed item after 300 ms on the
     * UI thread with isRepublish true, so the publish report is not sent again.
     */
    private void showReloginTip2(final VideoWeibo retryWeibo) {
        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getString(R.string.oauth_need_relogin));
        Bundle extras = new Bundle();
        extras.putString("login_guide_word", Application.getInstance().getString(R.string.oauth_need_relogin));
        LoginDispatcher.LoginRequest dataParams = new LoginDispatcher.LoginRequest(new AbsLoginSubscriber(){

            @Override
            public void onLoginSuccess(String loginInfo) {
                Application.getInstance().runOnUIThreadDelay(new Runnable(){

                    @Override
                    public void run() {
                        // isRepublish true skips reportPublish; topicKey and topicModels are read
                        // from the fields again here, so they hold whatever was last set.
                        VideoWeiboPublisher.this.publish(retryWeibo, true);
                    }
                }, 300L);

            }
        }).setContext(CommonUtils2.getApplication()).setIntentFlags(0x4000000).setLoginFrom(47).setBossFrom("report_weibo").

                putExtras(extras);
        LoginDispatcher.startLogin(dataParams);
    }


    private String getPageType(Bundle bundle) {
        // A null bundle gives an empty string, while a bundle without the key gives null, which
        // goes straight to the VideoWeibo constructor.
        return bundle == null ? "" : bundle.getString("pub_weibo_page_type");
    }

    public String topicKey;

    public List<EasyModel> topicModels;

    /**
     * The request is built on subscription, with the topic key and models passed in.
     */
    private Observable<PublishWeiboResult> publishWeibo(final VideoWeibo videoWeibo, final String pubTopicKey, final List<EasyModel> pubTopicModels) {
        return Observable.create(new Observable.OnSubscribe<PublishWeiboResult>(){


            @Override
            public void call(final Subscriber<? super PublishWeiboResult> subscriber) {
                PublishNewsRequest req = new PublishNewsRequest(videoWeibo, pubTopicKey, true, pubTopicModels);
                // The parser only casts the response object, so a response of any other type
                // throws ClassCastException.
                RequestHelper.executeRequest(req, new RxHttpCallback<PublishWeiboResult>(subscriber, new ResponseParser(){

                    @Override
                    public PublishWeiboResult parseResponse(HttpRequest request, Object object) {
                        return (PublishWeiboResult)object;
                    }
                }));
            }
        });
    }

    private void deleteCompressedVideo(VideoWeibo videoWeibo) {
        // Nothing happens for a null item or an empty compressed path; delete errors are printed
        // and swallowed so success handling carries on.
        if (videoWeibo != null && !TextUtils.isEmpty(videoWeibo.mCompressVideoPath)) {
            try {
                File file = new File(videoWeibo.mCompressVideoPath);
                FileUtils2.deleteFile(file, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Observable<VideoWeibo> createCoverObservable(final VideoWeibo videoWeibo) {
        return Observable.create(new Observable.OnSubscribe<VideoWeibo>() {

            @Override
            public void call(Subscriber<? super VideoWeibo> subscriber) {
                VideoCoverExtractor videoCoverExtractor = new VideoCoverExtractor().setDataSource(videoWeibo.mVideoLocalPath);
                // Integer division by 1000, e.g. 65432 becomes 65; this runs on every publish,
                // even when a cover already exists.
                videoWeibo.mDuration = videoCoverExtractor.getDuration() / 1000L;
                // A frame is only extracted when no cover URL is stored and no local thumbnail
                // file exists, so items that carry a cover path skip this.
                if (videoWeibo.mThumbnailUploadPicUrl == null && !FileUtils2.isFileExists(videoWeibo.mThumbnailLocalPath)) {
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doGetCover: try to create cover");

                    Bitmap frameAtTime = videoCoverExtractor.getFrameAtTime(0L);
                    // The extractor is released once the frame is read, before either outcome is
                    // emitted.
                    videoCoverExtractor.release();
                    if (frameAtTime == null) {
                        subscriber.onError(AlveLiaException.create(208, "create cover failed"));
                        return;
                    }
                    // The timestamp suffix gives each generated cover its own cache file name.
                    String coverPath = CacheFileUtil.getCachePath(COVER_FILE_PREFIX + System.currentTimeMillis());
                    boolean success = ImageUtil.saveCompressed(frameAtTime, coverPath, 85);
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doGetCover: saveCover: " + success + " path: " + coverPath);
                    if (success) {
                        // Once stored and saved, a later republish finds the file and takes the
                        // else branch instead of extracting again.
                        videoWeibo.mThumbnailLocalPath = coverPath;
                        subscriber.onNext(videoWeibo);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(AlveLiaException.create(208, "create cover failed"));
                    }
                } else {
                    videoCoverExtractor.release();
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doGetCover: thumbnailLocalPath has existed!");
                    subscriber.onNext(videoWeibo);
                    subscriber.onCompleted();

                }
            }
        }).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo videoWeibo) {
                // Persists the duration and cover path before the cover upload step.
                return AlveLiaRepository.getInstance().saveAsync(videoWeibo);
            }
        }).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo savedWeibo) {
                // emits the original item, not the one returned by the save
                return Observable.create(new Observable.OnSubscribe<VideoWeibo>() {

                    @Override
                    public void call(Subscriber<? super VideoWeibo> subscriber) {
                        subscriber.onNext(videoWeibo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public void publishFromDraft(Bundle bundle) {
        // Parsing also sets topicKey and topicModels, which publish then copies.
        VideoWeibo videoWeibo = this.parseWeiboFromBundle(bundle);
        // Changes the code sent by reportPlugin after success to 2, unless fromRequest is also
        // set, which wins with 1.
        this.fromDraft = true;
        this.publish(videoWeibo, false);
    }

    public void publishFromRequest(Bundle bundle) {
        this.fromRequest = true;
        String mTitle = bundle.getString("REQUEST_PIC_WEIBO_TITLE", "");
        String mTopicId = bundle.getString("REQUEST_TOPIC_ID", "");
        String mTopicName = bundle.getString("REQUEST_TOPIC_NAME", "");
        String albumId = bundle.getString("REQUEST_ALBUM_ID", "");
        String alveLiaJson = bundle.getString("pub_weibo_json", "");

        // A non-empty pub_weibo_json is deserialized by Gson into the item; otherwise a new empty
        // VideoWeibo is used.
        VideoWeibo item = !StringUtils.isEmpty(alveLiaJson) ?
                GsonProvider.getFullGson().fromJson(alveLiaJson, VideoWeibo.class) : new VideoWeibo();

        this.parseTopicJson(bundle);


        item.submit();
        item.topicItem = new TopicItem(mTopicId, mTopicName);
        item.albumId = albumId;

        // Must be set before publish, which copies topicKey into the chain at its start.
        topicKey = joinIds(mTopicId, albumId);
        this.publish(item, false);
    }

    /**
     * An empty or missing topic JSON clears topicModels.
     */
    private void parseTopicJson(Bundle bundle) {
        String topicJson = bundle.getString("pub_weibo_json_topic", "");
        if (!StringUtils.isEmpty(topicJson)) {
            // The TypeToken keeps the generic List<EasyModel> type so Gson builds EasyModel
            // elements rather than maps.
            this.topicModels = GsonProvider.getFullGson().fromJson(topicJson, new TypeToken<List<EasyModel>>() {
            }.getType());
        } else {
            this.topicModels = null;
        }
    }

    public Observable<VideoWeibo> createUploadObservable(VideoWeibo item) {
        // VideoUploadTask emits from the upload callbacks; observeOn moves that emission to the io
        // scheduler before saveAsync persists the item with its vid.
        return Observable.create(new VideoUploadTask(this, item)).observeOn(Schedulers.io()).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {
            @Override
            public Observable<VideoWeibo> call(VideoWeibo item) {
                return AlveLiaRepository.getInstance().saveAsync(item);
            }
        });
    }

    public boolean needsCompress(VideoWeibo video) {
        if (Build.VERSION.SDK_INT < 18) return false;

        if (String.valueOf(1).equals(video.mVideoFrom)
                || String.valueOf(PUB_TYPE_VIDEO).equals(video.mVideoFrom))
            return false;
        try {
            // While roaming, files under 30 MB (31457280 bytes = 30 × 1024 × 1024) skip
            // compression; if this check throws, the method falls through to true.
            if (NetStatusUtils.isRoaming()) {
                File file = new File(video.mVideoLocalPath);
                // 30 MB
                if (file.length() < 31457280L)
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private VideoWeibo parseWeiboFromBundle(Bundle bundle) {
        String pageType = getPageType(bundle);
        VideoWeibo weibo = new VideoWeibo(pageType);
        weibo.submit();
        weibo.mTitle = CommentTextFormatter.trimText(bundle.getString("MICRO_VISION_TITLE"));
        // Publish time in seconds, e.g. 12345678 ms becomes 12345.
        weibo.mPubTime = System.currentTimeMillis() / 1000;
        weibo.mVideoLocalPath = bundle.getString("KEY_OSCAR_ENCODE_VIDEO_OUTPUT_RESULT_PATH");
        weibo.mThumbnailLocalPath = bundle.getString("KEY_OSCAR_ENCODE_VIDEO_INPUT_COVER_PATH");
        // With PUB_TYPE_VIDEO as source, needsCompress returns false for this item, so
        // compressVideo uploads the original file.
        weibo.mVideoFrom = String.valueOf(PUB_TYPE_VIDEO);

        LocationItem item = new LocationItem();
        item.locationname = bundle.getString("poiitem_name");
        item.address = bundle.getString("poiitem_address");
        item.lat = bundle.getString("poiitem_latitude");
        item.lng = bundle.getString("poiitem_longitude");
        item.locationJson = bundle.getString("poiitem_location_json");
        weibo.mLocationItem = item;


        String topicId = bundle.getString("REQUEST_TOPIC_ID");
        String topicName = bundle.getString("REQUEST_TOPIC_NAME");
        String albumId = bundle.getString("REQUEST_ALBUM_ID");
        // Sets or clears the shared topicModels from pub_weibo_json_topic.
        this.parseTopicJson(bundle);

        topicKey = joinIds(topicId, albumId);
        weibo.topicItem = new TopicItem(topicId, topicName);
        weibo.albumId = albumId;

        return weibo;
    }

    @Override
    public void resumePublish(AlveLiaItem item) {
        super.resumePublish(item);
        UploadLog.logInfoAlt(this.logTag, "onStartPublish, pubContent:" + new Gson().toJson(item));
    }

    public boolean hasLocalVideo(VideoWeibo video) {
        if (video == null) {
            return false;
        }
        boolean has = FileUtils2.isFileExists(video.mVideoLocalPath);
        return has;
    }

    public Observable<VideoWeibo> ensureCoverUploaded(final VideoWeibo target) {
        return Observable.just(target)
                .flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {
                    @Override
                    public Observable<VideoWeibo> call(VideoWeibo pubItem) {
                        // Three cases: a stored URL is kept, an existing local cover is uploaded,
                        // and otherwise the chain fails with stage 209.
                        if (target.mThumbnailUploadPicUrl != null) {
                            UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doUploadCover: cover has uploaded, does not need upload again");
                            return Observable.just(target);
                        } else if (FileUtils2.isFileExists(target.mThumbnailLocalPath)){
                            return uploadCover(pubItem);
                        } else {
                            return Observable.error(AlveLiaException.create(209, "try upload cover failed, local cover pic does not exist"));
                        }
                    }
                });
    }

    public Observable<VideoWeibo> uploadCover(final VideoWeibo videoWeibo) {
        UploadLog.logInfoAlt(logTag, "doUploadCover: start upload, localCoverPath:" + videoWeibo.mThumbnailLocalPath);
        // uploadPicture comes from the parent publisher; on success only the first URL is kept,
        // and saving the item means a retry sees the URL and skips this upload.
        return uploadPicture(videoWeibo.mThumbnailLocalPath).flatMap(new Func1<UploadPicResult, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(UploadPicResult result) {
                if (result.isSuccess()) {
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doUploadCover: upload success, localCoverPath:" + videoWeibo.mThumbnailLocalPath);
                    videoWeibo.mThumbnailUploadPicUrl = result.getUrls()[0];
                    return AlveLiaRepository.getInstance().saveAsync(videoWeibo);
                }
                return Observable.error(AlveLiaException.create(209, "upload cover failed, uploadPicResult:" + result));
            }
        });
    }

    public Observable<VideoWeibo> compressVideo(final VideoWeibo videoWeibo) {
        return Observable.just(videoWeibo).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo item) {
                // Chooses mUploadVideoLocalPath: the original when no compression is needed
                // (progress set to 20), an existing compressed file, or else the original if it
                // exists; with neither file the chain fails with stage 210.
                if (!VideoWeiboPublisher.this.needsCompress(videoWeibo)) {
                    videoWeibo.mUploadVideoLocalPath = videoWeibo.mVideoLocalPath;
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doCompressVideo: video does not need compress");
                    VideoWeiboPublisher.this.updatePublishProgress(videoWeibo, COMPRESS_PROGRESS_DONE);
                    return Observable.just(item);
                }
                if (FileUtils2.isFileExists(videoWeibo.mCompressVideoPath)) {
                    UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doCompressVideo: video has been compressed, does not need compress again");
                    videoWeibo.mUploadVideoLocalPath = videoWeibo.mCompressVideoPath;
                    return Observable.just(item);
                }
                if (FileUtils2.isFileExists(videoWeibo.mVideoLocalPath)) {
                    videoWeibo.mUploadVideoLocalPath = videoWeibo.mVideoLocalPath;
                    return Observable.just(item);
                }
                return Observable.error(AlveLiaException.create(210,
                        "origial video does not exit, can not compress, path:" + videoWeibo.mVideoLocalPath));
            }
        });
    }

    public Observable<VideoWeibo> uploadVideo(final VideoWeibo videoWeibo) {
        // Switching to the main thread means VideoUploadTask.call, and so the UploadManager setup,
        // runs on the main thread.
        return Observable.just(videoWeibo).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo item) {
                // A stored mVid means an earlier run finished the upload, so a republish goes
                // straight to the post request.
                if (TextUtils.isEmpty(item.mVid)) {
                    if (FileUtils2.isFileExists(videoWeibo.mUploadVideoLocalPath)) {
                        return VideoWeiboPublisher.this.createUploadObservable(item);
                    }
                    return Observable.error(AlveLiaException.create(211,
                            "video to upload does not exit, path:" + videoWeibo.mUploadVideoLocalPath));
                }
                UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "doUploadVideo: video has been uploaded, does not need upload again.");
                return Observable.just(item);
            }
        });
    }

    public void publishWithTopics(VideoWeibo videoWeibo, boolean isRepublish, List<EasyModel> topicModels) {
        // Replaces the list contents in place; a null topicModels argument makes addAll throw
        // NullPointerException.
        if (this.topicModels != null) {
            this.topicModels.clear();
        } else {
            this.topicModels = new ArrayList<>();
        }
        this.topicModels.addAll(topicModels);
        publish(videoWeibo, isRepublish);
    }

    public VideoWeibo currentWeibo;

    public void publish(final VideoWeibo videoWeibo, boolean isRepublish) {

        // A null item returns before any state changes or reports.
        if (videoWeibo == null) return;
        // Points at the most recent item passed in, even while an earlier chain may still be
        // running.
        currentWeibo = videoWeibo;
        final String pubTopicKey = topicKey;
        // Copies taken now, so later parser or publishWithTopics changes to the fields do not
        // reach this run's post request.
        final List<EasyModel> pubTopicModels = topicModels == null ? null : new ArrayList<>(topicModels);
        if (!isRepublish) {
            AlveLiaReporter.reportPublish(videoWeibo, "video", true, videoWeibo.mVideoFrom);
        }

        // Set before subscription, so the item is already marked as sending when it is cached
        // below.
        videoWeibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
        Observable.create(new Observable.OnSubscribe<VideoWeibo>() {

            @Override
            public void call(final Subscriber<? super VideoWeibo> subscriber) {
                // Runs on the heavy scheduler thread chosen by subscribeOn, keeping media reads
                // off the main thread.
                preCheckVideoSize(videoWeibo);

                AlveLiaDataCache.getInstance().cacheVideoWeibo(videoWeibo);
                VideoWeiboPublisher.this.resumePublish(videoWeibo);
                subscriber.onNext(videoWeibo);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo videoWeibo) {
                VideoWeiboPublisher.this.onGetCover();
                return createCoverObservable(videoWeibo);
            }
        }).filter(this.accountChangedFilter()).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo videoWeibo) {
                VideoWeiboPublisher.this.onUploadCover();
                return VideoWeiboPublisher.this.ensureCoverUploaded(videoWeibo);
            }
        }).filter(this.accountChangedFilter()).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo videoWeibo) {
                VideoWeiboPublisher.this.onCompressVideo();
                return compressVideo(videoWeibo);
            }
        }).filter(this.accountChangedFilter()).flatMap(new Func1<VideoWeibo, Observable<VideoWeibo>>() {

            @Override
            public Observable<VideoWeibo> call(VideoWeibo videoWeibo) {
                VideoWeiboPublisher.this.onUploadVideo();
                return uploadVideo(videoWeibo);
            }
        }).filter(this.accountChangedFilter()).flatMap(new Func1<VideoWeibo, Observable<PublishWeiboResult>>() {

            @Override
            public Observable<PublishWeiboResult> call(VideoWeibo videoWeibo) {
                VideoWeiboPublisher.this.onSendWeiBoFinally();
                return publishWeibo(videoWeibo, pubTopicKey, pubTopicModels);
            }
        }).subscribeOn(NewsSchedulers.createHeavy("PubVideoWeiBo")).observeOn(AndroidSchedulers.mainThread()).subscribe(createPublishListener(videoWeibo));
    }

    private void onSendWeiBoFinally() {
        UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "onSendWeiBoFinally");
    }

    private void onUploadVideo() {
        UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "onUploadVideo");
    }

    private void onCompressVideo() {
        UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "onCompressVideo");
    }

    private void onUploadCover() {
        UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "onUploadCover");
    }

    private void onGetCover() {
        UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "onGetCover");
    }

    private Subscriber<PublishWeiboResult> createPublishListener(final VideoWeibo videoWeibo) {
        return new Subscriber<PublishWeiboResult>() {

            @Override
            public void onCompleted() {
                UploadLog.logInfoAlt(VideoWeiboPublisher.this.logTag, "send weibo onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // The exception's error stage decides the handling: stage 215 from a relogin
                // upload failure prompts login and republish, and each stage is reported with the
                // exception text.
                if (e instanceof AlveLiaException) {
                    AlveLiaException weiboException = (AlveLiaException) e;

                    UploadLog.logWarning(VideoWeiboPublisher.this.logTag, "-------pub video weibo onError: alveLiaException: " + weiboException.toString());

                    if (MobileUtil.isDebugMode()) {
                        TipsToast2.getInstance().showGatedDefaultTips(weiboException.getErrorMsg());
                    }
                    if (weiboException.getErrorStage() == 215) {
                        VideoWeiboPublisher.this.showReloginTip2(videoWeibo);
                    }
                    AlveLiaReporter.reportPluginEvent(weiboException.getErrorStage(), weiboException.toString());
                } else {
                    UploadLog.logWarning(VideoWeiboPublisher.this.logTag, "-------pub video weibo onError: " + e.getMessage());

                    // Errors that are not AlveLiaException are reported as stage 213.
                    AlveLiaReporter.reportPluginEvent(213, e.getMessage());
                }
                VideoWeiboPublisher.this.onPublishEnd(videoWeibo, false);
            }

            @Override
            public void onNext(PublishWeiboResult publishWeiboResult) {
                // A reply with code 0 but a non-blank error tip is rewritten to code -1 before
                // isSuccess is checked.
                if (publishWeiboResult.errorTips != null && !StringUtils.isBlank(publishWeiboResult.errorTips.info) && publishWeiboResult.getCode() == 0) {
                    publishWeiboResult.setCode(-1);
                }

                if (!publishWeiboResult.isSuccess()) {


                    if (publishWeiboResult.isAccountLoginInvalid()) {
                        VideoWeiboPublisher.this.showReloginTip2(videoWeibo);
                    }
                    AlveLiaReporter.reportPluginEvent(publishWeiboResult.getCode(), "server error");
                    VideoWeiboPublisher.this.onPublishEnd(videoWeibo, false);
                    UploadLog.logWarning(VideoWeiboPublisher.this.logTag, "-------pub video weibo failed:: " + publishWeiboResult.toString());

                } else {
                    VideoWeiboPublisher.this.onPublishEnd(videoWeibo, true);
                    // Report code: 1 for a request publish, 2 for a draft, 0 otherwise;
                    // fromRequest wins when both flags are set.
                    AlveLiaReporter.reportPlugin(VideoWeiboPublisher.this.fromRequest ? 1 : (VideoWeiboPublisher.this.fromDraft ? VideoWeiboPublisher.PUB_TYPE_VIDEO : 0));

                    GoldTaskLauncher.runAsync(new Action0() {
                        @Override
                        public void call() {
                            TipsToast2.getInstance().showLegacyTips(Application.getInstance().getString(R.string.pub_weibo_success));
                        }
                    });

                    VideoWeiboPublisher.this.reportPublishFrom();
                    AlveLiaDataCache.getInstance().onVideoPublished(videoWeibo, publishWeiboResult);
                    // needsCompress is evaluated again now, so the roaming state at this moment
                    // decides whether the compressed file is deleted.
                    if (VideoWeiboPublisher.this.needsCompress(videoWeibo)) {
                        VideoWeiboPublisher.this.deleteCompressedVideo(videoWeibo);
                    }

                    TopicSelectHistory.addHistory(videoWeibo.topicItem);
                }

                // A non-blank error tip is shown on both the failure and success paths.
                if (publishWeiboResult.errorTips != null && !StringUtils.isBlank(publishWeiboResult.errorTips.info)) {
                    TipsToast2.getInstance().showGatedDefaultTips(publishWeiboResult.errorTips.info);
                }
            }
        };
    }

    private void preCheckVideoSize(VideoWeibo videoWeibo) {
        long start = System.currentTimeMillis();
        VideoCoverExtractor videoCoverExtractor = new VideoCoverExtractor().setDataSource(videoWeibo.mVideoLocalPath);
        // Width and height are read from the file only when either is empty; a null size leaves
        // them unchanged, and the extractor is released either way.
        if (StringUtils.isEmpty(videoWeibo.videoWidth) || StringUtils.isEmpty(videoWeibo.videoHeight)) {
            Pair<String, String> videoSize = videoCoverExtractor.getVideoSize();
            if (videoSize != null) {
                videoWeibo.videoWidth = videoSize.first;
                videoWeibo.videoHeight = videoSize.second;
            }
        }
        videoCoverExtractor.release();

        UploadLog.logInfoAlt(logTag, "preCheckVideoSize: getVideoSize width:" + videoWeibo.videoWidth +
                ",height:" + videoWeibo.videoHeight + ", cost:" + (System.currentTimeMillis() - start));
    }

    public boolean fromDraft;

    public static final int MODE_NONE = 0;

    public static final int MODE_SINGLE = 1;

    /**
     * Whether the item's video file is on the device (hasLocalVideo).
     */
    public boolean isValid(VideoWeibo video) {
        return hasLocalVideo(video);
    }

    /**
     * Like publishWithTopics: the shared topicModels are replaced with this list, then the item is
     * published.
     */
    public void publish(VideoWeibo videoWeibo, boolean isRepublish, List<EasyModel> topicModels) {
        publishWithTopics(videoWeibo, isRepublish, topicModels);
    }
}
