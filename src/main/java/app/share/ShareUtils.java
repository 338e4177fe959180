/*
 * Assembles the parts of a share from an Item and its ShareData. These are click and share URLs, a
 * title and text both capped at MAX_SHARE_TEXT_LENGTH characters, a main image URL with fallbacks,
 * and merged image lists. The class also checks the installed QQ client and opens the QQ zone and
 * Sina Weibo share screens through RouteRequest. It preloads share images and stores ShareData
 * serialized under a tag in MainAccountStore. buildShareData creates a ShareData whose two image
 * lists come from ShareImages; getShareImageUrl and getImageUrlsForWX later read those lists.
 */
package app.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.share.model.ShareData;

import androidx.annotation.Nullable;

import app.article.meta.NewsConstants;
import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.flags.PriorityLevels;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.prefs.MainAccountStore;
import app.router.RouteRequest;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import rx.functions.Action1;

import java.util.Arrays;
import java.util.Locale;

public class ShareUtils {

    /**
     * Upper bound in characters for both the share text and the share title; longer values are cut
     * to this length, not rejected.
     */
    public static final int MAX_SHARE_TEXT_LENGTH = 200;

    /**
     * Special items keep their raw url; all other items use the common share url built from
     * channelId and openID. A null item yields an empty string.
     */
    public static String getClickUrl(Item item, String channelId, String openID) {
        String url = "";
        if (item != null) {
            url = item.getUrl();
            if (!item.isSpecial()) {
                url = item.getCommonShareUrl(channelId, openID);
            }
        }
        AppLog.debug("sharedialog_shareUtil", "getClickUrl=" + url);
        return url;
    }

    /**
     * Takes the first non-empty source in this order: page-jump share content (only when
     * pageJumpType is set), the item's share content, the cleaned article body text, then the
     * abstract. A missing shareData or item returns an empty string.
     */
    public static String getShareText(ShareData shareData) {
        String shareText = "";
        String userEnter = "";
        if (shareData != null && shareData.newsItem != null) {
            Item mItem = shareData.newsItem;
            if (!TextUtils.isEmpty(shareData.pageJumpType)) {
                shareText = mItem.getPageJumpShareContent();
                if (TextUtils.isEmpty(shareText)) {
                }
            }

            if (TextUtils.isEmpty(shareText)) {
                shareText = mItem.getShareContent();
            }

            if (TextUtils.isEmpty(shareText)) {
                if (shareData.newsDetail != null) {
                    // Tags are removed and whitespace is collapsed and trimmed so markup does not
                    // reach the shared text. userEnter keeps the cleaned text only for the debug
                    // log below.
                    String text = StringUtils.stripTags(shareData.newsDetail.text);
                    text = StringUtils.collapseSpaces(text);
                    text = StringUtils.trim(text);
                    userEnter = text;
                    shareText = text;
                }
            }

            if (TextUtils.isEmpty(shareText)) {
                shareText = mItem.getBstract();
            }

            // If every source gave null, the text becomes empty so the length check below cannot
            // fail.
            if (shareText == null) {
                shareText = "";
            }
            int length = shareText.length();
            // Example: a 250-character text is cut to its first 200 characters, while length still
            // holds 250 for the log.
            if (length > MAX_SHARE_TEXT_LENGTH) {
                shareText = shareText.substring(0, MAX_SHARE_TEXT_LENGTH);
            }
            AppLog.debug("sharedialog_shareUtil", " articleType=" + mItem.getArticletype() + " flag=" + mItem.getFlag() + " length=" + length +
                    "\n shareTitle=" + mItem.getShareTitle() + "\n shareContent=" + mItem.getShareContent() + "\n abstract=" + mItem.getBstract() + "\n newsDetail=" + userEnter +
                    "\n intro=" + (shareData.newsDetail != null ? shareData.newsDetail.intro : "") + "\n finalText=" + shareText
            );
        } else {
            // Without an item nothing is built. Debug builds show a toast, and an error log names
            // which of shareData or newsItem was null; the result stays empty.
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("shareData=null");
            }
            Log2.e2("sharedialog_shareUtil", shareData != null ? "newsItem=null" : "shareData=null");
        }
        return shareText;
    }

    public static String getVideoVid(@Nullable Item item) {
        String vid = "";
        if (item != null && item.getPlayVideoInfo() != null) {
            vid = item.getPlayVideoInfo().getVid();
        }
        return vid;
    }

    /**
     * Title order: the page-jump share title when pageJumpType is set, else the share title, else
     * the plain title. Null becomes empty, and the result is cut to 200 characters.
     */
    public static String getShareTitleText(ShareData shareData) {
        String finalTitle = "";
        if (shareData != null && shareData.newsItem != null) {
            Item mItem = shareData.newsItem;
            String pageJumpShareTitle = "";
            if (!TextUtils.isEmpty(shareData.pageJumpType)) {
                pageJumpShareTitle = mItem.getPageJumpShareTitle();
            }
            // A set pageJumpType with an empty page-jump title still falls through to the share
            // title or the plain title.
            if (TextUtils.isEmpty(pageJumpShareTitle)) {
                if (TextUtils.isEmpty(mItem.getShareTitle())) {
                    pageJumpShareTitle = mItem.getTitle();
                } else {
                    pageJumpShareTitle = mItem.getShareTitle();
                }
            }
            finalTitle = pageJumpShareTitle;

            if (finalTitle == null) {
                finalTitle = "";
            }

            int length = finalTitle.length();
            if (length > MAX_SHARE_TEXT_LENGTH) {
                finalTitle = finalTitle.substring(0, MAX_SHARE_TEXT_LENGTH);
            }

            Log2.d2("sharedialog_shareUtil", " isVideoShareType=" + shareData.isVideoShareType() + " isDujiaShareType=" + shareData.isDujiaShareType() + " finalTitle=" + finalTitle + " articleType=" + mItem.getArticletype() + " flag=" + mItem.getFlag() + " title=" + mItem.getTitle()
                    + " shareTitle=" + mItem.getShareTitle() + " length=" + length + " pageJumpShareTitle=" + mItem.getPageJumpShareTitle());
        } else {
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("shareData=null");
            }
            Log2.e2("sharedialog_shareUtil", shareData != null ? "newsItem=null" : "shareData=null");
        }
        return finalTitle;
    }

    /**
     * Items that have a share-my-show title share the gift-show URL; other items use getClickUrl.
     * A null item gives an empty string.
     */
    public static String getShareUrl(Item item, String channelId, String openID) {
        String shareUrl = "";
        if (item != null) {
            if (!TextUtils.isEmpty(item.getShareMyShowTitle())) {
                shareUrl = item.getGiftShowShareUrl();
            } else {
                shareUrl = getClickUrl(item, channelId, openID);
            }
        }
        return shareUrl;
    }

    /**
     * The screen opens only when isQQShareAvailable passes; otherwise that method has already
     * shown a toast with the reason. FLAG_ACTIVITY_NEW_TASK is required because the activity is
     * started from the application context rather than from an activity.
     */
    public static void openQzoneShare(final ShareData shareData, @Nullable String doodleUrl) {
        if (ShareUtils.isQQShareAvailable()) {
            new RouteRequest("qq_zone_activity")
                    .putString("doodleUrl", doodleUrl)
                    .putSerializable("share_data_qzone", shareData)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .open(CommonUtils2.getApplication());
        }
    }

    /**
     * Unlike the QQ zone path, no client check runs before routing.
     */
    public static void openSinaWeiboShare(final ShareData shareData, @Nullable String sinaDoodleUrl) {
        new RouteRequest("sina_share_activity")
                .putString("sinaDoodleUrl", sinaDoodleUrl)
                .putSerializable("share_data_sina_weibo", shareData)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(CommonUtils2.getApplication());
    }

    /**
     * Returns 0 when the QQ package is absent or the lookup throws, 1 when its versionCode is
     * below 0x5A, and 2 otherwise. The three local constants name these values.
     */
    public static int getQQClientStatus() {
        final int QQ_NOT_INSTALLED = 0; //未安装
        final int QQ_NOT_SUPPERT_SHARE = 1; //版本过低
        final int QQ_OK = 2;//QQ客户端完好;

        int mQQStatus = QQ_NOT_INSTALLED;
        // getPackageInfo throws when the package is not installed, so the empty catch leaves the
        // status at not-installed.
        try {
            PackageInfo pi = CommonUtils2.getApplication().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            if (pi != null) {
                mQQStatus = (pi.versionCode >= 0x5A) ? QQ_OK : QQ_NOT_SUPPERT_SHARE;//检查版本
            }
        } catch (Exception e) {
        }

        return mQQStatus;
    }

    public static boolean isQQShareAvailable() {
        // Codes 0 and 1 show a toast and refuse the share; code 2, or any other value, allows it.
        switch (getQQClientStatus()) {
            case 0: {
                TipsToast2.getInstance().showGatedTips("对不起，您尚未安装QQ客户端");
                return false;
            }
            case 1: {
                TipsToast2.getInstance().showGatedTips("QQ版本过低无法分享");
                return false;
            }
        }
        return true;
    }

    // 返回第一个非空的分享图片
    public static String getFirstShareImage(Item item) {
        String shareImage = null;
        String[] images = ShareImages.buildShareImages(item, null);
        if (images == null) {
            return shareImage;
        }
        for (String image : images) {
            if (image != null && image.trim().length() > 0) {
                return image; // 只取第一个
            }
        }
        return shareImage;
    }

    /**
     * Resolution order: the item's share image when it starts with http in any letter case, then
     * the first non-empty entry of imageWeiBoQZoneUrls, then a fixed image URL for article types
     * 11 and 13, else the splash image URL.
     */
    public static String getShareImageUrl(ShareData shareData) {
        String defaultUrl = "";
        Item newsItem = null;
        if (shareData != null && shareData.newsItem != null) {
            newsItem = shareData.newsItem;

            if (TextUtils.isEmpty(defaultUrl)) {
                // Only the prefix test uses the lower-cased copy, so a value starting with HTTP
                // passes and the original value is still what gets returned.
                String shareImg = newsItem.getShareImg().toLowerCase(Locale.US);
                if (shareImg.startsWith("http")) {
                    defaultUrl = newsItem.getShareImg();
                }
            }
            if (TextUtils.isEmpty(defaultUrl) && shareData.imageWeiBoQZoneUrls != null
                    && shareData.imageWeiBoQZoneUrls.length > 0) { //否则取第一个非空的图片
                for (String url : shareData.imageWeiBoQZoneUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        defaultUrl = url;
                        break;
                    }
                }
            }
        }
        // This branch is also reached when shareData or its item is null; newsItem then stays null
        // and the splash URL is chosen.
        if (TextUtils.isEmpty(defaultUrl)) {
            if (newsItem != null && (newsItem.getArticletype().equals("11")
                    || newsItem.getArticletype().equals("13"))) {
                defaultUrl = "https://static.example/share/ffbc10b8ed42f3d6068fe71e5166446e/0";
            } else {
                defaultUrl = NewsConstants.splashImageUrl;
            }
        }
        Log2.d2("sharedialog_shareUtil", "getImageUrl=" + defaultUrl);
        return defaultUrl;
    }

    /**
     * 合并微信QQ与微博QQ空间的分享图片
     *
     * @param shareData shareData
     * @return imageUrlArray
     */
    public static String[] getImageUrlsForWX(ShareData shareData) {
        // Joins the WX/QQ URLs first and the WeiBo/QZone URLs after them into one new array; a
        // null list contributes nothing. For example, lengths 5 and 3 give an 8-slot result with
        // the second list starting at index 5. shareData must be non-null.
        String[] urlForWeiBoQZone = shareData.imageWeiBoQZoneUrls;
        String[] urlForWXQQ = shareData.imageWeiXinQQUrls;
        int count = 0;
        if (urlForWXQQ != null) {
            count += urlForWXQQ.length;
        }
        if (urlForWeiBoQZone != null) {
            count += urlForWeiBoQZone.length;
        }
        // The size is fixed from both lengths before copying, so each arraycopy lands within
        // bounds; when both lists are null the result is an empty array.
        String[] result = new String[count];

        try {
            if (urlForWXQQ != null) {
                System.arraycopy(urlForWXQQ, 0, result, 0, urlForWXQQ.length);
            }

            if (urlForWeiBoQZone != null) {
                if (urlForWXQQ != null) {
                    System.arraycopy(urlForWeiBoQZone, 0, result, urlForWXQQ.length, urlForWeiBoQZone.length);
                } else {
                    System.arraycopy(urlForWeiBoQZone, 0, result, 0, urlForWeiBoQZone.length);
                }
            }

        } catch (Exception e) {
            Log2.i2("sharedialog", e.toString());
            e.printStackTrace();
        }

        Log2.d2("sharedialog_shareUtil_imgForWX", "getImageUrlsForWX = " + Arrays.asList(result));

        return result;
    }

    /**
     * 预加载
     */
    public static void preLoadImage(String url) {
        // Starts a SMALL image load at MEDIUM priority only to have the image fetched ahead of the
        // share. The listener only logs success or failure, and nothing is returned to the caller.
        // The splash image loaded next is the last fallback of getShareImageUrl.
        ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.SMALL, null,
                new ImageLoadListener() {
                    @Override
                    public void onError(ImageManager.ImageContainer imageContainer) {
                        if (imageContainer != null) {
                            Log2.e2("sharedialog", "preload share image Error,url=" + imageContainer.getUrl());
                        }
                    }

                    @Override
                    public void onResponse(ImageManager.ImageContainer imageContainer) {
                        if (imageContainer != null) {
                            Log2.d2("sharedialog", "preload share image Success,url=" + imageContainer.getUrl());
                        }
                    }

                    @Override
                    public void onReceiving(ImageManager.ImageContainer container, int progress, int total) {

                    }
                }, false, "", PriorityLevels.MEDIUM);

        // 顺便加载默认图片
        ImageManager
                .getInstance()
                .loadImage(NewsConstants.splashImageUrl, ImageRequest.ImageType.SMALL,
                        null, null, false, "", PriorityLevels.MEDIUM);

        Log2.d2("sharedialog_shareUtil", "preLoadImage = " + url);
    }

    /**
     * 预加载,完成后回调
     */
    public static void preLoadImageWithCallback(String url, final Action1 callback) {
        // Starts the same loads as preLoadImage, but callback receives null once the share image
        // either loads or fails, so a caller can continue in both cases. Progress updates do not
        // invoke it, and a null callback is allowed.
        ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.SMALL, null,
                new ImageLoadListener() {
                    @Override
                    public void onError(ImageManager.ImageContainer imageContainer) {
                        if (imageContainer != null) {
                            Log2.e2("sharedialog", "preload share image Error,url=" + imageContainer.getUrl());
                        }
                        if (callback != null) {
                            callback.call(null);
                        }
                    }

                    @Override
                    public void onResponse(ImageManager.ImageContainer imageContainer) {
                        if (imageContainer != null) {
                            Log2.d2("sharedialog", "preload share image Success,url=" + imageContainer.getUrl());
                        }
                        if (callback != null) {
                            callback.call(null);
                        }
                    }

                    @Override
                    public void onReceiving(ImageManager.ImageContainer container, int progress, int total) {

                    }
                }, false, "", PriorityLevels.MEDIUM);

        // 顺便加载默认图片
        ImageManager
                .getInstance()
                .loadImage(NewsConstants.splashImageUrl, ImageRequest.ImageType.SMALL,
                        null, null, false, "", PriorityLevels.MEDIUM);

        Log2.d2("sharedialog_shareUtil", "preLoadImage = " + url);
    }

    /**
     * 描述分享内容
     *
     * @param shareData shareData
     */
    public static String getShareDescription(ShareData shareData) {
        // Items with a share-my-show title use the gift-show abstract unchanged. Other items use
        // getShareText, which also applies the 200-character cap. Null shareData or a null item
        // gives an empty string.
        if (shareData == null) {
            return "";
        }

        Item item = shareData.newsItem;
        return item != null ?
                (!TextUtils.isEmpty(item.getShareMyShowTitle()) ?
                        item.getGiftShowBstract() // 优先使用分享赠词。
                        : getShareText(shareData)) // 赠词没有的话就用通用的赠词
                : "";
    }

    /*
    * 序列化,反序列化分享数据
    * */
    public static ShareData parseShareData(String tag) {
        // Reads the serialized value stored under tag for the current account and casts it. Any
        // failure, including a stored object of another type, returns null.
        try {
            return (ShareData) FileUtil.deserialize(MainAccountStore.getUinValue(tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes value and stores it under tag for the current account. It returns false instead
     * of throwing when serialization or saving fails.
     */
    public static boolean saveShareData(String tag, Object value) {
        try {
            MainAccountStore.saveUinValue(tag, FileUtil.serialize(value));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null item gives null. When the item has a video entity, that entity's image URL fills the
     * first of the five image slots.
     */
    public static ShareData buildShareData(Item newsItem, String channelId) {
        if (newsItem == null) {
            return null;
        }
        ShareData shareData = new ShareData();
        KkVideosEntity kkEntity = getKkEntity(newsItem);
        shareData.kkVideosEntity = kkEntity;
        shareData.newsItem = newsItem;
        shareData.channelId = channelId;
        shareData.vid = getVideoVid(newsItem);
        shareData.imageWeiXinQQUrls = ShareImages.buildShareImages(newsItem, kkEntity != null ? kkEntity.getImageurl() : null);
        // Both fields refer to one array, so a change to a slot through either field shows through
        // the other.
        shareData.imageWeiBoQZoneUrls = shareData.imageWeiXinQQUrls;
        return shareData;
    }

    public static KkVideosEntity getKkEntity(Item item) {
        if (item == null) {
            return null;
        }
        return item.getKkVideosEntity();
    }
}
