/*
 * Builds WeChat Open SDK requests for sharing news links, music, videos, mini-program cards,
 * doodle images and compressed log files, then reports how each share turned out. doShare resets
 * the retry counter and calls sendWeiXin. sendWeiXin checks that WeChat is installed and new
 * enough for the target, picks the message kind from the ShareData and target code, and fills a
 * thumbnail through setShareImg or setDoodleImg. It then sends with a scene chosen by
 * whatWeixinDone. Log compression results and delayed doodle retries come back through mHandler,
 * and onShareResp uses the mShareData stored by the last send to count and report the result.
 */
package com.tencent.hobby.wxapi.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.hobby.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.report2.ShareType;
import g.p.e0.p1.b.request.CommentRequestFactory;
import app.cache.CacheFileUtil;
import app.debug.bucket.DebugTools;
import app.image.util.ImageUtils2;
import app.integral.task.GoldTaskLauncher;
import app.log.upload.LogFileUtil;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.WeixinSp;
import app.valtalio.CommonParams;
import app.dislike.ShareDialog;
import app.share.ShareUtils;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.storage.StoragePaths;
import tips.toast.TipsToast2;
import rx.functions.Action0;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微信分享代理
 */
public class WXEntryShareImpl {
    public static final String TAG = "WXEntryShareImpl";
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    public static volatile WXEntryShareImpl sInstance;

    public Context mContext;
    /**
     * Delayed resend attempts made for the current doodle share; doShare resets it to 0 and
     * setDoodleImg allows at most three before giving up.
     */
    public int sendNum = 0;
    /**
     * Drawable used whenever no real thumbnail can be produced; regular shares overwrite it with
     * getDefaultShareImg before building the message.
     */
    public int defaultPicture = R.drawable.share_icon_for_wx;
    public IWXAPI mIWXAPI;
    /**
     * UP跳转方式 需要生成分享链接
     */
    public String mPageJumpType;
    /**
     * 频道id
     */
    public String mChlid;
    /**
     * 文章item对象
     */
    public Item newsItem;
    /**
     * 当前分享数据
     */
    public ShareData mShareData = new ShareData();

    /**
     * Bound to the looper of the thread that creates the instance, so compression callbacks and
     * delayed retries run there. What 0, 1 and 2 come from compressLog's failure, success and
     * empty callbacks, and 9 is a delayed doodle resend.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    TipsToast2.getInstance().showGatedDefaultTips("log文件压缩失败");
                    break;
                case 1:
                    //log文件压缩成功
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    WXFileObject fileObject = new WXFileObject();
                    File file = LogFileUtil.getCompressLogFile();
                    fileObject.setFilePath(file.getAbsolutePath());

                    // For archives over 10 MiB the SDK's length limit is raised just above the
                    // file size, e.g. 12 MiB (12582912 bytes) gives a limit of 12583912.
                    if (file.length() > 10 * 1024 * 1024) {
                        fileObject.setContentLengthLimit((int) file.length() + 1000);
                    }

                    // Names the attachment from the current time, with dots instead of colons
                    // between hour, minute and second.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                    WXMediaMessage msgObj = new WXMediaMessage(fileObject);
                    msgObj.title = "qqnewsLite-" + format.format(new Date()) + ".zip";
                    msgObj.description = "上传log.rar";
                    // The "log" prefix in the transaction lets onShareResp recognise the reply to
                    // this send and skip the doodle broadcast and share report.
                    req.transaction = buildTransaction("log");
                    req.message = msgObj;
                    // Log archives always go to a chat session, whatever target was chosen.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    mIWXAPI.sendReq(req);
                    break;
                case 2:
                    TipsToast2.getInstance().showLegacyTipsAlt("无日志可共享");
                    break;
                case 9:// 延时发送图片
                    // Resends using the target stored in WeixinSp and the last mShareData; sendNum
                    // is not reset here, so each resend counts toward setDoodleImg's limit of
                    // three.
                    sendWeiXin(WeixinSp.getDoWhat(), mShareData);
                    break;
                default:
                    break;
            }
        }
    };

    public WXEntryShareImpl(IWXAPI mIWXAPI) {
        this.mIWXAPI = mIWXAPI;
        // Keeps the application context rather than an activity, so the long-lived singleton holds
        // no screen.
        mContext = Application.getInstance();
    }

    /**
     * Only the first call creates the instance; the IWXAPI passed to any later call is ignored.
     */
    public static WXEntryShareImpl getInstance(IWXAPI mIWXAPI) {
        if (sInstance == null) {
            synchronized (WXEntryShareImpl.class) {
                if (sInstance == null) {
                    sInstance = new WXEntryShareImpl(mIWXAPI);
                }
            }
        }
        return sInstance;
    }

    public void doShare(ShareData shareData) {
        if (shareData == null) {
            UploadLog.logWarning("ShareDialog", "doShare() 微信分享失败，shareData为空");
            return;
        }
        mShareData = shareData;
        // The target app comes from WeixinSp, not from shareData; whatWeixinDone later reads
        // shareData.doWhat to pick the scene.
        int whichApp = WeixinSp.getDoWhat();
        WeixinSp.getUserInfo();

        // A new share starts with a fresh retry budget for the doodle thumbnail.
        sendNum = 0;
        sendWeiXin(whichApp, shareData);
    }

    /**
     * Transaction ids are the type followed by the current milliseconds, e.g. "webpage" plus the
     * clock value; a null type gives just the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type
                + System.currentTimeMillis());
    }

    private int getDefaultShareImg(Item item) {
        if (item == null) {
            return R.drawable.share_icon_for_wx;
        }
        // Article types "11" and "13" get the chain picture as fallback thumbnail, and all others
        // the standard WeChat share icon.
        if (item.getArticletype().equals("11") || item.getArticletype().equals("13")) {
            return R.drawable.chain_picture;
        }
        return R.drawable.share_icon_for_wx;
    }

    /**
     * Bumps the local share count of the last shared item and posts a write-back event so lists
     * showing that item update their count.
     */
    public void onComplete() {
        if (null != newsItem) {
            newsItem.addOneShareNum();
            ListWriteBackEvent.create(ListWriteBackEvent.ActionType.shareCount)
                    .withTextAndCount(newsItem.getId(), newsItem.getShareCountForInt()).post();
        }
    }

    /**
     * On success, replies to non-log shares close the doodle page, the share task starts after 500
     * ms, and the item's count is increased. Successful log shares return before reporting, while
     * failures and other successes are reported through recordShareEvent.
     */
    public void onShareResp(BaseResp resp, String resCode) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.transaction == null || !resp.transaction.contains("log")) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("finish_doodle_action"));
            }
            // 分享成功 执行任务
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    GoldTaskLauncher.startShareTask(mShareData, new Action0() {
                        @Override
                        public void call() {
                        }
                    });
                }
            }, 500);

            onComplete();

            if (resp.transaction != null && resp.transaction.contains("log")) {
                return;
            }

        }
        recordShareEvent(resCode);
    }

    @ShareType
    private String whatWeixinDone4Statices() {
        // Turns the scene into the report label: timeline shares report "friends" and session
        // shares "wxfriends".
        switch (whatWeixinDone()) {
            case 0:
                return "wxfriends";
            case 1:
                return "friends";
            default:
                return "getShareTypeError";
        }
    }

    /**
     * Sends two reports: an event with share fields, and a server request built only when the
     * shared data has an item. The request uses the item's channel when none was given, and the
     * first image URL that is not blank. It marks the share successful only when resCode equals
     * "0".
     */
    private void recordShareEvent(String resCode) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        String typeEvent = refEventType();

        properties.setProperty("type", typeEvent);
        properties.setProperty("channelId", "" + mShareData.channelId);
        properties.setProperty("newsId",
                (mShareData.newsItem != null) ? mShareData.newsItem.getId() : "");
        properties.setProperty("commentId",
                (mShareData.newsItem != null && mShareData.newsItem.getCommentid() != null)
                        ? mShareData.newsItem.getCommentid() : "");
        properties.setProperty("imageURL", "" + mShareData.imageUrl);
        properties.setProperty("vId", "" + mShareData.vid);
        properties.setProperty("resCode", "" + resCode);

        CommonParams.reportEventForced(mContext, "boss_send_mm_result", properties);

        Item item = mShareData.newsItem;
        String channelId = mShareData.channelId;
        String compressImgUrl = "";
        if (null != item) {
            if (null == channelId) {
                channelId = item.getChlid();
            }
            String[] shareUrls = ShareUtils.getImageUrlsForWX(mShareData);
            if (null != shareUrls && shareUrls.length > 0) {
                for (int i = 0; i < shareUrls.length; i++) {
                    if (null != shareUrls[i] && shareUrls[i].trim().length() > 0) {
                        compressImgUrl = shareUrls[i];
                        break;
                    }
                }
            }
            TaskDispatcher.submitRequest(CommentRequestFactory.createWeixinShareRequest(
                    whatWeixinDone4Statices(),
                    item,
                    channelId,
                    compressImgUrl,
                    mShareData.vid,
                    "0".equals(resCode)), null);
        }
    }

    /**
     * Maps the scene to the event type code sent with the share event: "7" for timeline, "6" for
     * session.
     */
    private String refEventType() {
        String weixinShareType;

        switch (whatWeixinDone()) {
            case 0:
                weixinShareType = "6";
                break;
            case 1:
                weixinShareType = "7";
                break;
            default:
                weixinShareType = "9";
                break;
        }

        return weixinShareType;
    }

    /**
     * 压缩日志, 然后发送给朋友
     */
    private void compressLog() {
        // The callbacks only post handler messages, so the actual send or toast happens on the
        // handler's thread rather than the compression callback's thread.
        LogFileUtil.compressLogFile(new LogFileUtil.CompressCallback() {
            @Override
            public void success() {
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void failure() {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void empty() {
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 微信分享 请求微信服务调用分享
     *
     * @param doWhat    分享去那个APP
     * @param shareData 数据
     */
    public void sendWeiXin(int doWhat, ShareData shareData) {
        // Stores the data first so later helpers and handler resends read it; canExecuteTask stays
        // false unless the regular share branch sets it.
        mShareData = shareData;
        if (mShareData != null) {
            mShareData.canExecuteTask = false;
        }

        // 未安装微信客户端
        if (!mIWXAPI.isWXAppInstalled()) {
            UploadLog.logWarning("ShareDialog", "微信分享失败，对不起，您尚未安装微信客户端");
            TipsToast2.getInstance().showGatedTips("对不起，您尚未安装微信客户端");
            return;
        }

        // 无法获取微信支持的API版本
        if (mIWXAPI.getWXAppSupportAPI() == 0) {
            UploadLog.logWarning("ShareDialog", "微信分享失败，微信启动失败请检查您的微信权限或者手动启动微信以后再试");
            TipsToast2.getInstance().showGatedTips("微信启动失败\n请检查您的微信权限或者手动启动微信以后再试");
            return;
        }

        // The minimum WeChat API level depends on the target: 8 and 1024 need the timeline level,
        // 10001 the mini-program level, and every other target the session level.
        if (8 == doWhat || 1024 == doWhat) {
            if (mIWXAPI.getWXAppSupportAPI() < 0x21020001) {
                UploadLog.logWarning("ShareDialog", "微信分享失败，微信版本过低不支持分享到朋友圈");
                TipsToast2.getInstance().showGatedTips("微信版本过低\n不支持分享到朋友圈");
                return;
            }
        } else if (10001 == doWhat) {
            if (mIWXAPI.getWXAppSupportAPI() < 0x25000001) {
                UploadLog.logWarning("ShareDialog", "微信打开小程序失败，微信版本过低不支持打开小程序");
                TipsToast2.getInstance().showGatedTips("微信版本过低\n不支持打开小程序");
                return;
            }
        } else {
            if (mIWXAPI.getWXAppSupportAPI() < 0x21010001) {
                UploadLog.logWarning("ShareDialog", "微信分享失败，微信版本过低不支持分享到微信好友");
                TipsToast2.getInstance().showGatedTips("微信版本过低\n不支持分享到微信好友");
                return;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        try {
            // --- 小程序
            if (10001 == doWhat) {
                if (null == mShareData || null == mShareData.newsItem
                        || null == mShareData.newsItem.getMiniProgramInfo()
                        || TextUtils.isEmpty(mShareData.newsItem.getMiniProgramInfo().getUserName())) {

                    UploadLog.logWarning("ShareDialog", "打开小程序 mShareData is error : data is " +
                            (mShareData != null ? mShareData.toString() : " null")
                            + " or item is " + Item.getMiniProgramStr(mShareData.newsItem));
                    return;
                }

                newsItem = mShareData.newsItem;
                WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
                launchReq.userName = newsItem.getMiniProgramInfo().getUserName();
                launchReq.path = newsItem.getMiniProgramInfo().getPath();
                launchReq.miniprogramType = newsItem.getMiniProgramInfo().getMiniProgramType();
                mIWXAPI.sendReq(launchReq);

                return;
            }

            // Targets 2048 and 1024 share the saved doodle image; all others build a message from
            // the item unless they are the log target 4096.
            if (2048 != doWhat && 1024 != doWhat) {
                // --- 日志分享
                if (4096 == doWhat) {
                    compressLog();
                    return;
                }

                // --- 微信分享
                newsItem = mShareData.newsItem;
                // Only this branch marks the data as able to run the share task.
                mShareData.canExecuteTask = true;
                mPageJumpType = mShareData.pageJumpType;
                mChlid = mShareData.channelId;
                defaultPicture = getDefaultShareImg(newsItem);

                String musicUrl = mShareData.musicUrl;
                String shareText = ShareUtils.getShareText(mShareData);
                String shareTitle = ShareUtils.getShareTitleText(mShareData);
                // For timeline shares of hot-spot news with non-empty text, the title becomes the
                // remote format filled with title and text; a bad format leaves the title
                // unchanged.
                if (8 == doWhat && Item.isHotSpotNews(newsItem)
                        && !StringUtils.isEmpty((CharSequence) shareText)) {
                    try {
                        shareTitle = String.format(Locale.CHINA, RemoteValuesHelper.getHotSpotShareFormat(), shareTitle, shareText);
                    } catch (Throwable e) {
                        // 格式串不合法时保留原标题
                    }
                }

                // 是否以网页对象分享
                boolean isWebpageShare = false;

                // 音频分享
                if (newsItem != null && musicUrl != null && musicUrl.length() > 0) {// 分享音频
                    String musicTitle = mShareData.musicTitle;
                    String musicAlbum = mShareData.musicAlbum;
                    String musicHtmlUrl = mShareData.musicHtmlUrl;

                    // Empty music title, album and page URL fall back to the share title, share
                    // text and item URL.
                    if (musicTitle == null || "".equals(musicTitle)) {
                        musicTitle = shareTitle;
                    }
                    if (musicAlbum == null || "".equals(musicAlbum)) {
                        musicAlbum = shareText;
                    }

                    if (musicHtmlUrl == null || "".equals(musicHtmlUrl)) {
                        musicHtmlUrl = newsItem.getUrl();
                    }

                    WXMusicObject music = new WXMusicObject();

                    // musicUrl carries the page link and musicDataUrl the audio stream.
                    music.musicUrl = attachSopenidToUrl(musicHtmlUrl);
                    music.musicDataUrl = musicUrl;

                    WXMediaMessage msgObj = new WXMediaMessage();
                    msgObj.mediaObject = music;
                    msgObj.title = musicTitle;
                    msgObj.description = musicAlbum;
                    setShareImg(msgObj);

                    req.transaction = buildTransaction("music");
                    req.message = msgObj;
                    // 玫瑰花图片
                } else if (ShareDialog.roseListCellBitmap != null) {

                    WXImageObject imgObj = new WXImageObject();
                    if (!new File(StoragePaths.roseCellImageFile).exists()) {
                        TipsToast2.getInstance().showGatedDefaultTips("图片不存在");
                        return;
                    }

                    imgObj.setImagePath(StoragePaths.roseCellImageFile);// 设置图片路径
                    WXMediaMessage msgObj = new WXMediaMessage(imgObj);
                    // If setDoodleImg returns true, the thumbnail could not be decoded. The share
                    // is then retried through message 9 after 200 ms, and the current request is
                    // not sent.
                    if (setDoodleImg(msgObj, StoragePaths.roseCellImageFile)) {// 缩略图生成失败时延时重发
                        mHandler.sendEmptyMessageDelayed(9, 200);
                        return;
                    }

                    req.transaction = buildTransaction("image");
                    req.message = msgObj;
                    // 视频分享
                } else if (newsItem != null && mShareData.isVideo()) {
                    WXMediaMessage msgObj;
                    // For both video and link shares, a mini-program card from the item's own info
                    // comes first, then the news mini program, and only then a video or webpage
                    // object.
                    if (isSupportMiniProgram(newsItem, doWhat)) {
                        WXMiniProgramObject miniProgram = getMiniProgram(newsItem);
                        msgObj = new WXMediaMessage(miniProgram);
                    } else if (isSupportNewsMiniProgram(newsItem, doWhat)) {
                        msgObj = new WXMediaMessage(getNewsMiniProgram(newsItem));
                    } else {
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = attachSopenidToUrl(
                                newsItem.getCommonShareUrl(mPageJumpType, mShareData.channelId));
                        msgObj = new WXMediaMessage(video);

                    }
                    msgObj.title = shareTitle;
                    msgObj.description = shareText;
                    setShareImg(msgObj);

                    req.transaction = buildTransaction("video");
                    req.message = msgObj;
                    // 链接分享
                } else if (newsItem != null) {
                    WXMediaMessage msgObj;
                    if (isSupportMiniProgram(newsItem, doWhat)) {
                        WXMiniProgramObject miniProgram = getMiniProgram(newsItem);
                        msgObj = new WXMediaMessage(miniProgram);
                    } else if (isSupportNewsMiniProgram(newsItem, doWhat)) {
                        msgObj = new WXMediaMessage(getNewsMiniProgram(newsItem));
                    } else {
                        WXWebpageObject localWebpageObject = new WXWebpageObject();
                        localWebpageObject.webpageUrl = attachSopenidToUrl(newsItem
                                .getCommonShareUrl(mPageJumpType, mShareData.channelId));
                        if (TextUtils.isEmpty(localWebpageObject.webpageUrl)) {
                            // 调试信息
                            DebugTools.logDebug("ShareDialog", "微信分享失败，webpageUrl为空", true);
                        }
                        msgObj = new WXMediaMessage(localWebpageObject);
                        isWebpageShare = true;
                    }
                    msgObj.title = shareTitle;
                    // Timeline shares prefer the item's long title unless it is the empty string.
                    if (8 == doWhat) {
                        msgObj.title = "".equals(newsItem.getLongTitle()) ? msgObj.title : newsItem.getLongTitle();
                    }
                    msgObj.description = shareText;
                    setShareImg(msgObj);

                    req.transaction = buildTransaction("webpage");
                    req.message = msgObj;

                }

                // 网页分享标题为空时，改为分享文字链接
                if (isWebpageShare && req.message != null && TextUtils.isEmpty(req.message.title)
                        && whatWeixinDone() == 0 && newsItem != null) {
                    WXTextObject textObj = new WXTextObject();

                    textObj.text = attachSopenidToUrl(newsItem.getCommonShareUrl(mPageJumpType,
                            mShareData.channelId));
                    WXMediaMessage msgObj = new WXMediaMessage(textObj);
                    msgObj.description = textObj.text;

                    req.transaction = buildTransaction("text");
                    req.message = msgObj;

                    if (TextUtils.isEmpty(textObj.text)) {
                        // 调试信息
                        DebugTools.logDebug("ShareDialog", "微信分享链接失败，link为空", true);
                    }
                }
            } else {
                // 图片分享
                WXImageObject imgObj = new WXImageObject();
                if (!new File(StoragePaths.dooImageFile).exists()) {
                    TipsToast2.getInstance().showGatedDefaultTips("图片不存在");
                    return;
                }
                imgObj.setImagePath(StoragePaths.dooImageFile);// 设置图片路径
                WXMediaMessage msgObj = new WXMediaMessage(imgObj);

                setDoodleImg(msgObj, StoragePaths.dooImageFile);

                req.transaction = buildTransaction("image");
                req.message = msgObj;
                // 通知涂鸦页面结束
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        new Intent("finish_doodle_action"));
            }

            // The scene comes from mShareData.doWhat through whatWeixinDone, not from the doWhat
            // parameter.
            req.scene = whatWeixinDone();
            mIWXAPI.sendReq(req);

        } catch (Throwable t) {
            t.printStackTrace();
            UploadLog.logWarning("sharedialog_sendWeiXin", "分享微信失败", t);
        }
    }

    /**
     * Copies user name, link, share ticket and program type from the item's info, sets a path only
     * when one is given, and reports the mini-program share. Without info it returns an empty
     * object.
     */
    private WXMiniProgramObject getMiniProgram(Item newsItem) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();

        if (null != newsItem && null != newsItem.getMiniProgramInfo()) {
            miniProgram.userName = newsItem.getMiniProgramInfo().getUserName();
            miniProgram.webpageUrl = attachSopenidToUrl(newsItem.getCommonShareUrl(mPageJumpType,
                    mShareData.channelId));

            if (!TextUtils.isEmpty(newsItem.getMiniProgramInfo().getPath())) {
                miniProgram.path = newsItem.getMiniProgramInfo().getPath();
            }

            miniProgram.withShareTicket = newsItem.getMiniProgramInfo().isWithShareTicket();
            miniProgram.miniprogramType = newsItem.getMiniProgramInfo().getMiniProgramType();

            reportMiniProgramShareEvent(newsItem.getMiniProgramInfo().getUserName());
        }
        return miniProgram;
    }

    private WXMiniProgramObject getNewsMiniProgram(Item newsItem) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        if (null != newsItem) {
            // Uses a fixed user name literal for the news mini program, and the item's
            // mini-program share URL as the path.
            miniProgram.userName = "YOUR_MINI_PROGRAM_USER_NAME";
            miniProgram.webpageUrl = attachSopenidToUrl(newsItem.getCommonShareUrl(mPageJumpType,
                    mShareData.channelId));

            miniProgram.path = newsItem.getMiniProShareUrl();
            miniProgram.withShareTicket = true;
            // Debug builds request the SDK's preview program type, and all other builds the
            // release type.
            if (DeviceConfig.isDebugMode()) {
                miniProgram.miniprogramType = 2;
            } else {
                miniProgram.miniprogramType = 0;
            }
        }
        // Reported even when the item is null.
        reportMiniProgramShareEvent("YOUR_MINI_PROGRAM_USER_NAME");
        return miniProgram;
    }

    /**
     * Cards from the item's own mini-program info are used only for target 4 and only when the
     * info has a user name.
     */
    private boolean isSupportMiniProgram(Item item, int doWhat) {
        return null != item && null != item.getMiniProgramInfo()
                && !TextUtils.isEmpty(item.getMiniProgramInfo().getUserName())
                && 4 == doWhat;
    }

    /**
     * The news mini program is used for target 4 when the remote switch is on or, in debug builds,
     * the local preference is. The item must have a mini-program share URL and article type
     * "1000000" or "1".
     */
    private boolean isSupportNewsMiniProgram(Item item, int doWhat) {
        boolean isDebug = (DeviceConfig.isDebugMode()
                && AppPreferences.isShareToMiniProgramEnabled());
        boolean isTest = (CommonValuesHelper.isSupportShareToMiniProgram() || isDebug);
        return (isTest && null != item && 4 == doWhat &&
                !StringUtils.isEmpty((CharSequence) item.getMiniProShareUrl()) &&
                ("1000000".equalsIgnoreCase(item.getArticletype())
                        || "1".equalsIgnoreCase(item.getArticletype())));
    }

    /**
     * 小程序分享上报
     */
    private void reportMiniProgramShareEvent(String userName) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("newsId",
                (mShareData.newsItem != null) ? mShareData.newsItem.getId() : "");
        properties.setProperty("userName", userName);

        CommonParams.reportEventForced(mContext, "boss_share_miniprogram", properties);
    }

    /**
     * Uses the first cached file found for the URLs, or the default icon. A 200-pixel thumbnail is
     * used when it compresses to at most 32 KiB; otherwise a 100-pixel thumbnail is compressed
     * with the second flag set.
     */
    private void setMsgImg(WXMediaMessage msgObj, Item item, String[] url) throws Exception {

        // 获取第一个有图的地址
        File file = CacheFileUtil.getCachedFile(url);

        if (file == null || !file.exists()) {
            setMsgIcon(msgObj);

        } else {
            // 获取图片进行分享
            Bitmap bm = ImageUtils2.loadThumbnail(mContext, file, 200);
            if (bm != null) {

                byte[] bytes = ImageUtil.compressToBytes(bm, false, mShareData.wxCompressFormat);
                if (bytes.length <= 32 * 1024) {
                    msgObj.thumbData = bytes;
                } else {
                    // 图片过大时改用更小的缩略图
                    Bitmap mThumb = ImageUtils2.loadThumbnail(mContext, file, 100);
                    if (mThumb != null) {

                        bytes = ImageUtil.compressToBytes(mThumb, true, mShareData.wxCompressFormat);
                        msgObj.thumbData = bytes;
                    } else {
                        setMsgIcon(msgObj);
                    }
                }
            } else {
                setMsgIcon(msgObj);
            }
        }
    }

    /**
     * Decodes the fallback drawable. If it compresses to more than 32 KiB, it is scaled to 100x100
     * and compressed again with the second flag set.
     */
    private void setIcon(WXMediaMessage msgObj, int defaultIcon) {
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), defaultIcon);
        byte[]bytes = ImageUtil.compressToBytes(thumb, false, mShareData.wxCompressFormat);
        if (bytes.length <= 32 * 1024) {
            thumb.recycle();
            msgObj.thumbData = bytes;
        } else {
            Bitmap mThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            bytes = ImageUtil.compressToBytes(mThumb, true, mShareData.wxCompressFormat);
            msgObj.thumbData = bytes;
        }
    }

    private void setMsgIcon(WXMediaMessage msgObj) {
        setIcon(msgObj, defaultPicture);
        UploadLog.logWarning("sharedialog_setMsgIcon", "使用默认图");
    }

    /**
     * 设置好友分享图片
     */
    private void setShareImg(WXMediaMessage msgObj) {
        // Picks thumbnail URLs in order: the item's share image if it starts with "http" in any
        // case, then ShareUtils' URLs, then the item's thumbnails when its image count is
        // positive. Otherwise it uses the default icon.
        try {

            // 检查是否有照片分享，有则直接使用该图片进行分享
            String[] urls = null;

            // urls starts as null, so this check only asks whether the item's share image is an
            // http URL.
            if (CollectionUtils2.isEmpty(urls)
                    && newsItem.getShareImg().toLowerCase(Locale.US).startsWith("http")) {
                urls = new String[1];
                urls[0] = newsItem.getShareImg();
                UploadLog.logDebug("sharedialog_setShareImg", "getShareImg=" + newsItem.getShareImg());
            }

            if (CollectionUtils2.isEmpty(urls)) {
                urls = ShareUtils.getImageUrlsForWX(mShareData);
            }

            if (!CollectionUtils2.isEmpty(urls)) {
                setMsgImg(msgObj, newsItem, urls);
                // 如果item详细信息中有图片则使用该图片
            } else {

                // The image count is a string; a non-numeric value throws and drops to the catch,
                // which uses the default icon.
                if (newsItem.getImageCount() != null && Integer.parseInt(newsItem.getImageCount()) > 0) {
                    setMsgImg(msgObj, newsItem, newsItem.getThumbnails_qqnews());
                } else {
                    // 没有图片时使用默认图
                    UploadLog.logWarning("sharedialog_setShareImg", "分享微信使用默认图");
                    setMsgIcon(msgObj);
                }

            }
        } catch (Throwable e) {
            setMsgIcon(msgObj);
            e.printStackTrace();
            UploadLog.logWarning("sharedialog_setShareImg", "分享微信使用默认图", e);
        }
    }

    /**
     * 设置涂鸦图片分享
     * 返回true表示缩略图暂未生成，需要延时重发
     */
    private boolean setDoodleImg(WXMediaMessage msgObj, String imgUrl) throws Exception {
        // Returns true only when the caller should resend later. It returns false when the file is
        // missing, when a thumbnail was set, or after three failed decodes. E.g. decode keeps
        // failing: calls one to three return true and schedule a resend, and the fourth shows
        // "图片太大" and returns false, so the request goes out without a thumbnail.
        boolean flag = true;
        File file = null;

        file = new File(imgUrl);
        if (!file.exists()) {
            TipsToast2.getInstance().showGatedDefaultTips("图片不存在");
            return false;
        }
        Bitmap bm = ImageUtil.resizeBigImage(imgUrl, 200);
        if (bm != null) {
            flag = false;
            byte[] bytes = ImageUtil.compressToBytes(bm, false, mShareData.wxCompressFormat);
            // The same 32 KiB limit applies as for article thumbnails; larger results are redone
            // from a 100-pixel thumbnail, with the default icon if that fails.
            if (bytes.length <= 32 * 1024) {
                msgObj.thumbData = bytes;
            } else {
                // 图片过大时改用更小的缩略图
                Bitmap mThumb = ImageUtils2.loadThumbnail(mContext, file, 100);
                if (mThumb != null) {
                    bytes = ImageUtil.compressToBytes(mThumb, true, mShareData.wxCompressFormat);
                    msgObj.thumbData = bytes;
                } else {
                    setMsgIcon(msgObj);
                }
            }
        } else {
            // 最多重试3次
            if (sendNum < 3) {
                sendNum += 1;
                flag = true;
            } else {
                TipsToast2.getInstance().showGatedDefaultTips("图片太大");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 分享场景：朋友圈类分享返回朋友圈，否则返回会话
     */
    private int whatWeixinDone() {
        // Targets 8 and 1024 from the stored data go to the timeline scene; every other value,
        // including 10001 and 4096, maps to a chat session.
        if (8 == mShareData.doWhat
                || 1024 == mShareData.doWhat) {
            return SendMessageToWX.Req.WXSceneTimeline;
        }
        return SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * 返回分享链接，链接为空时返回空串
     */
    private String attachSopenidToUrl(String url) {
        // Null, empty or whitespace-only URLs become "", and any other URL is returned unchanged;
        // in debug mode the call only adds log lines.
        if (url == null || url.trim().length() == 0) {
            return "";
        }
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt("devtester_sopenid", "->attachSopenidToUrl()");
        }
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt("devtester_sopenid", "article not can packet share,return.");
        }
        return url;
    }

}
