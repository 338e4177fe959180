/*
 * Drives the Weixin share button for one item. bindItem fills a reused ShareData with the item and
 * its five share images, and reports an exposure at most once per helper instance.
 * onWeixinShareClick reports the click and launches WXEntryActivity carrying that ShareData.
 * bindItem has to run before a click; otherwise the reports carry a null item and the intent
 * carries no ShareData.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;

import app.article.meta.RemoteConfigHelper;
import app.launch.source.PendingSource;
import app.valtalio.BossReportBuilder;
import app.report2.NewsListBossHelper;

import java.lang.ref.WeakReference;

public class WeixinShareHelper {

    //微信分享按钮曝光
    public static final String EXPOSURE_EVENT = "boss_exposure_bottom_weixin_share_icon";
    //微信分享按钮点击
    public static final String CLICK_EVENT = "boss_click_bottom_weixin_share_icon";

    /**
     * The context is held weakly so the helper does not keep it alive. If the reference is
     * cleared, a click is still reported but nothing is opened.
     */
    public WeakReference<Context> contextRef;
    public ShareData shareData;
    /**
     * Set after the first exposure, so binding another item later does not report a second
     * exposure.
     */
    public boolean exposed = false;
    public Item newsItem;

    public WeixinShareHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static int getShareMode() {
        // 用于分享到朋友圈、微信的开关
        return RemoteConfigHelper.getInstance().getConfig().shareMode;
    }

    /**
     * True only when the value 16 bit of the remote shareMode is set and the Weixin app is
     * installed. For example, shareMode 17 passes the bit test and 15 fails it.
     */
    public static boolean isWeixinShareAvailable() {
        return (getShareMode() & 16) != 0
                && WeixinApiHolder.getWxApi().isWXAppInstalled();
    }

    public void bindItem(Item item) {
        this.newsItem = item;
        if (shareData == null) {
            shareData = new ShareData();
        }
        shareData.newsItem = item;
        String[] urls = ShareImages.buildShareImages(newsItem, null);
        shareData.imageWeiXinQQUrls = urls;
        shareData.imageWeiBoQZoneUrls = urls;
        if (!exposed) {
            reportWeixinShareExposure();
            exposed = true;
        }
    }

    public void onWeixinShareClick(String channel) {
        NewsListBossHelper.reportWithExtras("detailOutWeixinShareClick", channel, newsItem, null);
        reportWeixinShareClick();
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, WXEntryActivity.class);
            intent.putExtra("tencent_news_do_something_with_weixin", 4);
            intent.putExtra("share_data_wx", shareData);
            context.startActivity(intent);
            // The pending source is marked only when the activity was actually started.
            PendingSource.setSource("share");
        }
    }

    @Deprecated
    private void reportWeixinShareClick() {
        new BossReportBuilder(CLICK_EVENT)
                .putItem(newsItem)
                .send();
    }

    private void reportWeixinShareExposure() {
        new BossReportBuilder(EXPOSURE_EVENT)
                .putItem(newsItem)
                .send();
    }
}
