/*
 * Shows a news photo gallery as the first page of an outer pager (mainPager), followed by a
 * comment page and, when the detail lists enough related news, a related-news page. onCreate reads
 * the intent into mItem and flags, builds the views, then loadDetail either takes the cached
 * SimpleNewsDetail or requests it over the network. Either way the detail reaches ActivityHandler
 * as a message with what 0, and applyDetail turns it into PictureInfo items for the inner gallery
 * pager, share URLs and the related list. currentPosition tracks the outer pager, imageIndex the
 * inner gallery, and isInputVisible records whether a tap has hidden the bars. The page listeners,
 * back handling, orientation code and the long-press, share and original-image callbacks all read
 * and write these shared fields.
 */
package com.tencent.news.ui.imagedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.AdInfo;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.OriginImageDownloadItem;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.imagedetail.desc.ImageDescriptionView1;
import com.tencent.news.ui.imagedetail.recommend.ImageRecommendView;
import com.tencent.news.ui.imagedetail.relate.RelateImageView;
import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;
import com.tencent.news.ui.view.titlebar.GalleryImageTitleBar;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import com.tencent.hobby.publisher.http.NetStatus;
import app.device.BroadcastUtil;
import app.cache.NewsDetailCache;
import app.core.news.config.ReadBroadcastHelper;
import app.article.meta.RemoteConfigHelper;
import app.manager.FavorUtils;
import app.core.news.file.ImageFileCache;
import app.core.news.filter.RelateNewsFilter;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import comment.callback.CommentTitleBarView;
import app.comment.manager.CommentPageController;
import app.rx.StickyEventBus;
import comment.model.CommentPublishWrapper;
import app.core.news.module.detail.PageJumpTypeHelper;
import app.detail.simple.cache.NewsDetailRequests;
import app.report2.EventReporter;
import app.dislike.ShareDialog;
import app.share.dialog.ImageShareDialog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.textsize.TextResizeBroadcastManager;
import app.core.news.utils.CollectionUtil;
import app.util.ImageUtil;
import app.core.news.utils.StringUtil;
import app.device2.SystemUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.permission.PermissionFeature;
import app.permission.PermissionRequests;
import app.permission.PermissionPrompts;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.list.adapter.ImageDetailViewPagerAdapter;
import ui.slide.image.ImagePreloader;
import ui.slide.image.PictureInfo;
import app.newslist.pager.TaggedPagerAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ImageDetailActivity extends AbsDetailActivity implements CommentTitleBarView, ResponseCallback<Object> {

    public static final String TAG = "ImageDetailActivity";

    /**
     * Toast text meaning "download failed", shown when saveImage cannot write the bitmap and when
     * an original-image load reports an error.
     */
    public static final String DOWNLOAD_FAIL_TIPS = "下载失败";

    /**
     * Toast text meaning "saved to phone", shown after saveImage has written the file and asked
     * the media scanner to index it.
     */
    public static final String DOWNLOAD_SUCCESS_TIPS = "已保存到手机";

    /**
     * Toast text meaning "original image downloaded", shown at the end of onResponse once the item
     * has been repointed and the adapter refreshed.
     */
    public static final String DOWNLOAD_ORIGINAL_IMAGE_SECESS_TIPS = "下载原图成功";

    /**
     * Toast text meaning "download cancelled", shown by cancelDownload only when the download
     * progress layout was visible.
     */
    public static final String DOWNLOAD_IMAGE_CANCLE = "取消下载";

    /**
     * Intent extra flag; when true the title bar and comment input stay hidden, the close button
     * is shown instead, and no comment page is added to the outer pager.
     */
    public static final String KEY_IS_FROM_NEWS_DETAIL = "KEY_IS_FROM_NEWS_DETAIL";

    public static final int TASK_RUNNING = 1;

    public static final int TASK_FAILED = 2;

    // applyPageVisibility 使用的页面状态
    public static final int PAGE_STATE_LOADING = 1;

    public static final int PAGE_STATE_FAILED = 2;

    public static final int PAGE_STATE_DONE = 3;

    /**
     * Page types, as returned by pagerAdapter.getPageType and set as view tags on each page;
     * PAGE_TYPE_NULL is what getPagerItemType returns before the adapter exists.
     */
    public static final int PAGE_TYPE_GALLERY = 0;

    public static final int PAGE_TYPE_RELATE = 1;

    public static final int PAGE_TYPE_AD = 2;

    public static final int PAGE_TYPE_COMMENT = 3;

    public static final int PAGE_TYPE_NULL = -1;

    public static final int[] PAGE_ORDER = new int[]{
            PAGE_TYPE_GALLERY, PAGE_TYPE_RELATE, PAGE_TYPE_AD, PAGE_TYPE_COMMENT
    };

    public NewsDetailCache itemData; // 详情页数据
    /**
     * One entry per gallery image, filled by buildImageItems from the detail; set to null in
     * onDestroy, and the handler and download callbacks check for null so late messages do
     * nothing.
     */
    public List<PictureInfo> imageItems = new ArrayList<PictureInfo>();

    public String listItemId;
    public String mTitleText;
    public TaggedPagerAdapter pagerAdapter;
    public TextResizeReceiver textResizeReceiver;
    public NewsHadReadReceiver hadReadReceiver;
    public RefreshCommentNumBroadcastReceiver refreshCommentReceiver;
    // --------status数据
    public boolean isDataLoaded = false;
    /**
     * From the offline extra; together with showFingerTips it decides whether the comment list
     * runs in offline mode.
     */
    public boolean isOffline = false;
    public boolean loadDone;
    /**
     * Updated by applyOrientationLayout and onConfigurationChanged; toggleBars and onPageSelected
     * use it to decide whether the comment input may be shown.
     */
    public boolean isPortrait = true;
    /**
     * 1 while the outer pager is on the comment page, otherwise 0; passed to
     * writingCommentView.setDCPage after each page change.
     */
    public int dcPage;
    /**
     * True after a tap on an image has hidden the title bar, description and input (see
     * toggleBars); false again once they are shown.
     */
    public boolean isInputVisible;
    public boolean showFingerTips = true;
    public int commentFlag;
    /**
     * Index in the outer pager, set first thing in PageChangeListener.onPageSelected.
     */
    public int currentPosition = 0;
    /**
     * Index in the inner gallery pager; share, save and original-image actions all act on the
     * image at this index.
     */
    public int imageIndex = 0;
    /**
     * Copy of currentPosition taken each time the outer pager comes to rest.
     */
    public int targetPosition = 0;
    /**
     * Gallery index to open at, from the primary_position extra; applyDetail jumps there without
     * animation.
     */
    public int primaryPosition;
    /**
     * Index whose original image is being fetched; onResponse rewrites the item at this index when
     * the image arrives.
     */
    public int downloadIndex = 0;
    // 切换到评论页之前所在的页面
    public int previousPosition = 0;

    public boolean isFromRss;
    public boolean isFromNewsDetail = false;
    public boolean isLandscapeLocked = false;
    public boolean isSecondPageShown = false;
    /**
     * Starts false, so initViews tells mainPager to discard all touches; applyDetail sets it true
     * and re-enables touch once the detail is applied. Its inverse is also passed to movePager
     * when going back from the last page.
     */
    public boolean isMotionDiscarded = false;

    public ImageDetailViewPagerAdapter imageAdapter;
    // ---------view层控件
    public long startTime;
    public long endTime;
    public ViewPagerEx2 galleryPager;
    public ImageDetailView imageDetailView;
    public ViewPagerEx2 mainPager;
    public GalleryImageTitleBar titleBar;
    public ImageDescriptionView1 descriptionView;
    public ImageRecommendView recommendView;
    public ListView listView;
    public WritingCommentView writingCommentView;
    /**
     * Created only in createCommentPage, so it stays null when the activity came from a news
     * detail; every use checks it.
     */
    public CommentPageController commentListMgr;
    /**
     * Subscription to published comments set up in initViews and ended in onDestroy.
     */
    public rx.Subscription publishSubscription;
    public ViewGroup containerView;
    public RelateImageView relateImageView;
    public ImageView cutEventView;

    public ImageView closeButton;

    /**
     * Built by createShareDialog and kept here so the share, save, doodle and original-image
     * actions can configure it.
     */
    public ImageShareDialog shareDialog;

    /**
     * Pages of the outer pager: the gallery view first, then the comment page unless opened from a
     * news detail, and the related page appended later by updateRelatedSection.
     */
    public List<View> pageViews = new ArrayList<View>();
    /**
     * Held while pages are added to or removed from pageViews.
     */
    public Object pageViewsLock = new Object();
    /**
     * Related news after filtering, trimmed in updateRelatedSection to an even count of at most
     * six.
     */
    public List<Item> relatedItems = new ArrayList<Item>();

    public RelativeLayout loadingLayout;
    public LinearLayout loadFailedLayout;
    public RelativeLayout longClickLayout;
    public TextView longClickCancelBackground;
    public Button getSourceImageButton;
    public Button saveImageButton;
    public Button cancelButton;
    public Button doodleButton;
    public Button qrcodeButton;
    public TextView getSourceImageText;
    public TextView saveImageText;
    public TextView doodleText;
    public TextView qrcodeText;
    public LinearLayout sourceImageLayout;
    public LinearLayout qrcodeLayout;
    public LinearLayout saveImageLayout;
    public LinearLayout doodleLayout;
    public View dividingLine;
    public View maskView;
    public TextView loadingText;
    public RelativeLayout imageSourcePbLayout;
    public LinearLayout bottomLayout;
    public ProgressBar progressBar;
    public ImageButton cancelDownloadButton;

    /**
     * Container of a running original-image load; cancelDownload cancels it when set.
     */
    public ImageManager.ImageContainer imageLoader = null;
    public boolean isSpecial;

    /**
     * Message codes handled by ActivityHandler. Detail messages are sent with what left at its
     * default 0, which matches none of these, so they fall through to the final branch that
     * applies the detail.
     */
    public int msgWhatShowBars = 1;
    public int msgWhatLoadLayout = 2;
    public int msgWhatNotifyPager = 110;
    public int msgWhatNotifyAdapter = 111;
    public int msgWhatClearCommentOp = 112;
    public int msgWhatLoadFailed = 113;

    /**
     * Holds the activity only through a weak reference, so delayed messages cannot keep a finished
     * activity alive.
     */
    public Handler handler = new ActivityHandler(this);

    @Override
    public void changeTitle(String title, String date, String source, int commentNum) {
        // Only a comment view with its own custom title renames the bar; the date, source and
        // count arguments are not used here.
        CommentView commentView = commentListMgr != null ? commentListMgr.getCommentView() : null;
        if (commentView != null && commentView.hasCustomTitle()) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    public ShareDialog createShareDialog() {
        // Kept in shareDialog so later code can set image URLs, callbacks and the news item on the
        // same instance.
        shareDialog = new ImageShareDialog(this);
        return shareDialog;
    }

    /**
     * 应用当前的横竖屏布局
     */
    private void applyOrientationLayout() {
        // Reads the live configuration rather than taking an argument, so it can run after any
        // change, e.g. from updateImageInfo on every gallery page change.
        Configuration conf = this.getResources().getConfiguration();
        // 2 is landscape and 1 is portrait. Landscape hides the comment
        // input and the share button; portrait shows the input only while the bars are not toggled
        // hidden.
        if (conf.orientation == 2) {
            // 横屏
            writingCommentView.setVisibility(View.GONE);
            descriptionView.setHaveInputView(false);

            titleBar.getShareBtn().setVisibility(View.GONE);
            isPortrait = false;
        } else if (conf.orientation == 1) {
            // 竖屏
            if (!isInputVisible) {
                showWritingComment();
                descriptionView.setHaveInputView(true);
            }
            isPortrait = true;
        }

        // Pushes the result to the pagers and the gallery view; pagerAdapter must already exist,
        // which is why onCreate calls this only after initViews.
        applyOrientation(!isPortrait);

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void applyTheme() {
        super.applyTheme();
        // The long-press menu, mask and dividers are colored first, then the comment view if there
        // is one, and last the title bar gets its gallery colors and icons.
        this.themeSettingsHelper.applyColor(this, this.maskView, R.color.mask_page_color);
        this.themeSettingsHelper.applyColor((Context) this, (View) this.cancelButton, R.color.share_layout_bg_color);
        this.themeSettingsHelper.applyColor(this, this.bottomLayout, R.color.share_layout_bg_color);
        this.themeSettingsHelper.applyColor(this, this.dividingLine, R.color.share_layout_dividing_line_color);
        this.themeSettingsHelper.applyColor((Context) this, (View) this.longClickCancelBackground, R.color.menu_bg_color);
        this.themeSettingsHelper.applyColor(this, this.saveImageText, R.color.menu_item_text_color);
        this.themeSettingsHelper.applyColor(this, this.getSourceImageText, R.color.menu_item_text_color);
        this.themeSettingsHelper.applyBackground((Context) this, (View) this.getSourceImageButton, R.drawable.share_photo_icon);
        this.themeSettingsHelper.applyBackground((Context) this, (View) this.saveImageButton, R.drawable.share_download_icon);
        this.themeSettingsHelper.applyColor(this, this.doodleText, R.color.menu_item_text_color);
        this.themeSettingsHelper.applyBackground((Context) this, (View) this.doodleButton, R.drawable.share_capture);
        this.themeSettingsHelper.applyColor(this, this.qrcodeText, R.color.menu_item_text_color);
        this.themeSettingsHelper.applyBackground((Context) this, (View) this.qrcodeButton, R.drawable.decode_qrcode_normal);
        if (this.commentListMgr != null && this.commentListMgr.getCommentView() != null) {
            this.commentListMgr.getCommentView().applyTheme();
        }
        this.titleBar.setTitleBarBackgroundColor(R.color.zutu_titlebar);
        this.titleBar.setBackBtnResId(R.drawable.title_back_btn);
        this.titleBar.setShareBtnResId(R.drawable.title_share_btn);
        this.titleBar.refreshTheme();
    }

    @Override
    public void disableSlide(boolean flag) {
        // getResources may return null here, in which case only flag decides.
        Resources resources = this.getResources();
        // 横屏时始终禁用滑屏
        boolean isLandscape = resources != null && resources.getConfiguration().orientation == 2;
        super.disableSlide(isLandscape || flag);
    }

    public ImageView getBtnClose()
    {
        return closeButton;
    }
    public CommentPageController getCommentListMgr() {
        return this.commentListMgr;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Extras are read before super.onCreate (see onCreate); with no intent nothing is set
        // here, and onCreate then finishes if mItem is still null.
        if (intent == null) {
            return;
        }
        Bundle extra = intent.getExtras();
        // Any exception while reading extras is swallowed, leaving the fields already set as they
        // are.
        try {
            if (extra.containsKey("com.tencent.news.detail")) {
                this.mItem = (Item) extra.getParcelable("com.tencent.news.detail");
            }
            // Without the news item no other extra is read.
            if (mItem == null) {
                return;
            }
            mPageJumpType = PageJumpTypeHelper.getPageJumpType(extra);
            shareDialog.setNewsItem(this.mItem, this.mPageJumpType);
            mChlid = extra.getString("com.tencent_news_detail_chlid");
            listItemId = extra.getString("com.tencent_news_list_item");
            mTitleText = extra.getString("com.tencent.news.newsdetail");
            this.isSpecial = extra.getBoolean("is_special");
            isOffline = extra.getBoolean("com.tencent.news.newsdetail.fromOffline");
            showFingerTips = extra.getBoolean("com.tencent.news.newsdetail.finger.tips");
            mSchemeFrom = extra.getString("scheme_from");
            commentFlag = extra.getInt("is_comment", 0);
            // Cache wrapper for this item's detail; loadDetail reads a cached detail from it and
            // onSuccess stores a freshly loaded one into it.
            itemData = new NewsDetailCache(mItem);

            isFromRss = extra.getBoolean("is_from_rss_for_image_detail", false);
            // The title read from the extras a few lines above is replaced here by the fixed
            // gallery title.
            mTitleText = "图集阅读";
            // Coming from the recommend list is treated the same as coming from RSS.
            if(extra.getBoolean("com.tencent.news.my_recommend_list_go_to_detail_flag", false))
            {
                isFromRss = true;
            }
            isFromNewsDetail = extra.getBoolean(KEY_IS_FROM_NEWS_DETAIL, false);
            primaryPosition = extra.getInt("primary_position", 0);
        } catch (Throwable e) {
        }
        isFromRss = false;
    }

    /**
     * Appends rather than replaces, so relatedItems keeps what earlier applied details added; a
     * null or empty list adds nothing.
     */
    private void addRelatedItems(List<Item> newList) {
        if (!CollectionUtil.isEmpty(newList)) {
            for (int i = 0; i < newList.size(); i++) {
                Item item = newList.get(i);
                relatedItems.add(item);
            }
        }
    }

    /**
     * Walks the detail's attribute map in its iteration order and turns each entry whose key
     * contains "IMG" into an ImageItem; other entries are ignored, and values under such keys are
     * cast to Image. Items are appended, so the caller fills an empty list.
     */
    private void buildImageItems(SimpleNewsDetail detail) {
        if (imageItems == null) {
            return;
        }
        TreeMap<String, Object> map = detail.getAttr();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key.indexOf("IMG") > -1) {
                // The lookup always succeeds here because the key comes from the same map being
                // iterated.
                if (map.size() > 0 && map.containsKey(key)) {
                    Image processor = (Image) map.get(key);
                    ImageItem ii = new ImageItem();
                    String thumb = processor.getThumb();
                    String url = processor.getUrl();
                    ii.setImageUrl(url);
                    ii.setWidth(processor.getWidth());
                    ii.setHeight(processor.getHeight());
                    ii.setText(processor.getDesc());
                    //增加gif图的解析
                    String gifUrl = processor.getGifUrl();
                    // isGif marks entries that carry a GIF URL; below it keeps the original URL
                    // out of the shown-URL choice.
                    Boolean isGif = false;
                    if(gifUrl != null && gifUrl.length()>0)
                    {
                        ii.setImageGifUrl(gifUrl);
                        isGif = true;
                    }

                    String compress = processor.getCompressUrl();

                    // Without a compress URL the plain URL stands in for it, and the local
                    // compress is cleared so the thumbnail and shown-URL fallbacks below skip it.
                    if (compress != null && compress.length() > 0) {
                        ii.setImageCompressUrl(compress);
                    } else {
                        ii.setImageCompressUrl(url);
                        compress = null;
                    }

                    // The original URL falls back to the GIF URL, then the plain URL. For a GIF
                    // with an explicit original, the stored original stays, but the local copy is
                    // nulled so the Wi-Fi branch below never shows it.
                    String orig = processor.getOrigUrl();
                    if (orig != null && orig.length() > 0) {
                        ii.setImageOrigUrl(orig);
                        if(isGif)
                        {
                            orig = null;
                        }
                    } else if (gifUrl != null && gifUrl.length() >0) {
                        ii.setImageOrigUrl(gifUrl);
                    } else {
                        ii.setImageOrigUrl(url);
                    }

                    // Thumbnail order: explicit thumb, then a real compress URL, then the plain
                    // URL.
                    if (thumb != null && thumb.trim().length() > 0) {
                        ii.setThumbnailUrl(thumb);
                    } else if (compress != null && compress.trim().length() > 0) {
                        ii.setThumbnailUrl(compress);
                    } else {
                        ii.setThumbnailUrl(url);
                    }

                    // Wi-Fi 下非 GIF 图优先显示原图
                    if(NetStatus.isWifi()&&!isGif && orig != null && orig.length()>0) {
                        ii.setImageShowUrl(orig);
                    }else if (compress != null && compress.length() > 0) {
                        ii.setImageShowUrl(compress);
                    } else {
                        ii.setImageShowUrl(url);
                    }

                    // Example: url U, compress C, no orig, no GIF, on Wi-Fi: compress C, orig U,
                    // thumbnail C and shown URL C, because the Wi-Fi branch needs a non-null local
                    // orig, which stays null when the original came from the fallback.
                    imageItems.add(ii);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch to EventCollector before and after normal dispatch, passing the
        // dispatch result the second time, and returns that result unchanged.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    private void favAfterLogin(boolean isUp) {
        // favors.first says whether this item may be favored at all ("不可收藏", "cannot be favored",
        // otherwise); favors.second is passed on to updateFavor.
        Pair favors = FavorUtils.getFavorFlags(mItem, false, null);
        if (!(Boolean)favors.first) {
            TipsToast.getInstance().showTips("不可收藏");
        } else {
            FavorUtils.updateFavor(this, isUp, mItem, mPageJumpType,
                    ((Boolean)favors.second).booleanValue(), false, null, mChlid);
        }
    }

    private void getData() {
        loadDetail();
    }

    @Override
    public String getOperationPageType() {
        return "ImageDetail";
    }

    public String getPath(String url) {
        return ImageFileCache.getFilePath(url);
    }

    private Properties getPts() {
        // Base properties for every reported event; mChlid + "" yields the string "null" when no
        // channel id was given.
        PropertiesSafeWrapper pts = new PropertiesSafeWrapper();
        pts.setProperty("newsId", mItem != null ? mItem.getId() : "");
        pts.setProperty("channelId", mChlid + "");
        pts.setProperty("detailType", "image");
        return pts;
    }

    private void hideDescription() {
        this.descriptionView.setVisibility(View.GONE);
    }

    private void hideLongClickLayout() {
        if (longClickLayout != null && longClickLayout.getVisibility() == View.VISIBLE) {
            longClickLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * From a news detail: no title bar, no input, close button shown. From RSS only the input is
     * hidden. Otherwise title bar and input are shown and the close button hidden.
     */
    private void applyBarsVisibility() {
        if (writingCommentView != null) {
            writingCommentView.setVisibility(!isFromRss && !isFromNewsDetail ? View.VISIBLE : View.GONE);
        }
        if (titleBar != null) {
            if (isFromNewsDetail) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
        if (closeButton != null) {
            closeButton.setVisibility(!isFromNewsDetail ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    /**
     * While this is true, share and save use the first image instead of the one at imageIndex.
     */
    private boolean isOnAdPage() {
        return this.getPagerItemType(currentPosition) == PAGE_TYPE_AD;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    private void loadDetail() {
        // The failed view is hidden before the lookup; the lookup itself runs off the main thread.
        hideDescription(); // 每次载入新闻数据期间不显示图文介绍
        applyPageVisibility(PAGE_STATE_LOADING);
        TaskDispatcher.execute(new NamedTask("ImageDetailActivity#load") {
            @Override
            public void run() {
                // Runs on a TaskDispatcher thread, so all view changes below go through
                // runOnUiThread or the handler.
                final SimpleNewsDetail data = ImageDetailActivity.this.itemData.
                        getDetail();
                if (data != null) {
                    ImageDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyPageVisibility(PAGE_STATE_DONE); // 允许用户view新内容了
                        }
                    });
                    // what stays 0, so ActivityHandler treats this as a detail to apply; it is
                    // posted 20 ms after the done state is queued on the UI thread.
                    Message msg = Message.obtain();
                    msg.obj = data;
                    ImageDetailActivity.this.handler.sendMessageDelayed(msg, 20);
                } else {
                    ImageDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageDetailActivity.this.applyPageVisibility(PAGE_STATE_LOADING); // 保持"正在加载"页面可见
                        }
                    });
                    // No cached detail: the load is timed, and onSuccess or onError ends the timer
                    // and reports the result with resCode 0 or 1.
                    EventReporter.startTimer(Application.getInstance(),
                            "itil_load_detail_time", ImageDetailActivity.this.getPts());
                    NewsDetailRequests.createSimpleHtmlRequest(ImageDetailActivity.this,
                            ImageDetailActivity.this.mItem,
                            ImageDetailActivity.this.mChlid,
                            ImageDetailActivity.this.itemData.getType(),
                            ImageDetailActivity.this.isFromRelatedNews).submit();
                }
            }
        });
    }

    private void movePager(int position, boolean isOver) {
        // Negative positions clamp to 0. A jump between the first and the last page first marks
        // the ad and related pages visible through notifyPagerVisible; then the pager moves and
        // its discard-all-touches flag is set to isOver.
        if (this.pagerAdapter == null || mainPager == null) {
            return;
        }
        if (position < 0) {
            position = 0;
        }
        if (currentPosition == 0 && position == this.pagerAdapter.getCount() - 1) {
            this.notifyPagerVisible();
        }
        if (currentPosition == this.pagerAdapter.getCount() - 1 && position == 0) {
            this.notifyPagerVisible();
        }

        mainPager.setCurrentItem(position);
        mainPager.setDiscardAllMotionEvent(isOver);
    }

    private void notifyPagerVisible() {
        if (this.pagerAdapter != null) {
            // Asks the adapter to show the ad and related pages; the adapter is refreshed only
            // when either call reports a change.
            boolean commentRefresh = this.pagerAdapter.updatePageVisibility(PAGE_TYPE_AD, true);
            boolean relateRefresh = this.pagerAdapter.updatePageVisibility(PAGE_TYPE_RELATE, true);
            if (commentRefresh || relateRefresh) {
                this.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 当可见状态改变时如果有更新页面则应通知刷新
     *
     * @return 是否通知了刷新
     */
    private boolean notifyPagerIfNeeded() {
        if (this.pagerAdapter != null) {
            // Same calls as notifyPagerVisible but passing false; returns true only when it
            // refreshed, so callers can also refresh the image adapter.
            boolean commentRefresh = this.pagerAdapter.updatePageVisibility(PAGE_TYPE_AD, false);
            boolean relateRefresh = this.pagerAdapter.updatePageVisibility(PAGE_TYPE_RELATE, false);
            if (commentRefresh || relateRefresh) {
                this.pagerAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    private View createCommentPage() {
        // Vertical stack: a spacer of title-bar height plus immersive padding, the comment view
        // taking all remaining weight, and a spacer of input-bar height, so the comment list sits
        // between the two bars.
        LinearLayout layout = new LinearLayout(Application.getInstance());
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        layout.setOrientation(LinearLayout.VERTICAL);

        View spacer0 = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(
								R.dimen.titlebar_layout_height));
        spacer0.setLayoutParams(params);
        spacer0.setBackgroundColor(Color.parseColor("#ff161616"));
        // commentListMgr is created only here, which is why it stays null when the comment page is
        // not built.
        this.commentListMgr = new CommentPageController(this);
        this.commentListMgr.init();
        if (this.commentListMgr.getCommentView() != null) {
            this.commentListMgr.getCommentView().setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        }

        View spacer1 = new View(Application.getInstance());
        spacer1.setLayoutParams(new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.view_writing_comment_height)));
        spacer1.setBackgroundColor(Color.parseColor("#ff161616"));
        layout.addView(spacer0);
        ImmersiveHelper.addImmersivePadding(spacer0, this, 0);
        layout.addView(commentListMgr.getCommentView());
        layout.addView(spacer1);
        // The tag carries the page type, as on the gallery and related pages.
        layout.setTag(PAGE_TYPE_COMMENT);
        return layout;
    }

    private View createRelatePage() {
        // Created once and reused; later calls return the same view, so its tag and listeners
        // persist.
        if (this.relateImageView == null) {
            this.relateImageView = new RelateImageView(this, titleBar, writingCommentView, mChlid, mItem);
            this.relateImageView.setTag(PAGE_TYPE_RELATE);
        }
        return this.relateImageView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; on this request code the favor action is run again after the
        // user returns.
        if ((resultCode == -1) && (requestCode == 190)) {
            favAfterLogin(true);
            return;
        }
        if ((resultCode == -1) && (requestCode == 101)) {
            if ((data != null) && (data.hasExtra("com.tencent.news.login_back"))) {
                data.getIntExtra("com.tencent.news.login_back", 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns PAGE_TYPE_NULL (-1) while there is no adapter.
     */
    private int getPagerItemType(int position) {
        if (this.pagerAdapter != null) {
            return this.pagerAdapter.getPageType(position);
        }
        return PAGE_TYPE_NULL;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Left-edge return is turned on at every rotation; onPageSelected turns it off again on
        // the last page in portrait.
        if (mainPager != null) {
            this.mainPager.setEnableTouchLeftEdgeReturn(true);
        }

        if (newConfig.orientation == 2) { // Configuration.ORIENTATION_LANDSCAPE

            writingCommentView.setVisibility(View.GONE);
            descriptionView.setHaveInputView(false);
            this.descriptionView.setOrientation(true);
            // The long-press menu is closed on entering landscape; updateSaveButtons also only
            // opens it outside landscape.
            hideLongClickLayout();
            isPortrait = false;
            titleBar.switchToLandscape();
        } else if (newConfig.orientation == 1) { // Configuration.ORIENTATION_PORTRAIT
            if (!isInputVisible) {
                // The title bar comes back unless the outer pager is at index 1 or the bars were
                // tapped away.
                if (currentPosition != 1) {
                    showTitleBar();
                }
                descriptionView.setHaveInputView(true);
            }
            this.descriptionView.setOrientation(false);
            isPortrait = true;
            titleBar.switchToPortrait();
            // The comment input reappears on the ad page after
            // returning to portrait.
            if (isOnAdPage()) {
                writingCommentView.setVisibility(View.VISIBLE);
            }
        }

        applyOrientation(!isPortrait);

        // Keeps the related content at the shorter screen side after the rotation.
        updateRelateImageWidth();
        EventCollector.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent data is read before super.onCreate, so mItem and the flags are already set when
        // the base class's onCreate runs.
        this.getIntentData(this.getIntent());
        super.onCreate(savedInstanceState);
        // Nothing can be shown without an item, so the activity closes before any layout is set.
        if (mItem == null) {
            finish();
            return;
        }
        isDataLoaded = false;
        // Views are found, then listeners bound to them, then the load started; the receivers need
        // writingCommentView and mItem, and applyOrientationLayout needs pagerAdapter, so they
        // come last.
        setContentView(R.layout.image_detail_layout); // 加载布局
        initViews();
        setListeners();
        getData();
        registerBroadReceiver();
        applyOrientationLayout();
    }

    @Override
    public void onDestroy() {
        if(commentListMgr!=null) {
            commentListMgr.getCommentView();
        }
        if(this.refreshCommentReceiver != null){
            try{
                // unregisterReceiver throws if the receiver is not registered; any such exception
                // is ignored here.
                unregisterReceiver(this.refreshCommentReceiver);
                this.refreshCommentReceiver = null;
            }catch (Exception e){}

        }
        // Nulling the list makes late handler messages and download callbacks skip their work,
        // since they check imageItems for null.
        if(imageItems != null)
        {
            imageItems.clear();
            imageItems = null;
        }
        if(commentListMgr!=null) {
            commentListMgr.release();
        }
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
        }
        this.shareDialog.unRegister();
        TextResizeBroadcastManager.unregister(this.textResizeReceiver);
        BroadcastUtil.unregisterReceiver(this, this.hadReadReceiver);
        super.onDestroy();
    }

    @Override
    public void onError(final TnRequest<Object> request, NetworkResponse<Object> response) {
        // The failed state goes through the handler, so applyPageVisibility runs on the main
        // thread with PAGE_STATE_FAILED carried in obj.
        Message msg = handler.obtainMessage();
        msg.what = msgWhatLoadFailed;
        msg.obj = PAGE_STATE_FAILED; // 提示"加载失败"界面
        handler.sendMessage(msg);

        HttpCode httpCode = response.getHttpCode();
        String errorMsg = response.getErrorMsg();
        Properties pts = this.getPts();
        // A separate copy carries resCode and httpErrorCode, so the timer end receives only the
        // base properties.
        Properties pts1 = (Properties) pts.clone();
        EventReporter.endTimer(Application.getInstance(),
                "itil_load_detail_time", pts);
        pts1.setProperty("resCode", "1");
        if (httpCode != null) {
            pts1.setProperty("httpErrorCode", httpCode.getNativeInt() + "");
        }
        EventReporter.reportEvent(Application.getInstance(),
                "itil_load_detail_time_result", pts1);
        if (!StringUtil.isEmpty(errorMsg)) {
            TipsToast.getInstance().showWarning(errorMsg);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key up without a matching key down, tracked by hasKeyDown, is consumed and ignored.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 是否从最后一页返回首页
            if (this.pagerAdapter != null && currentPosition == this.pagerAdapter.getCount() - 1 && currentPosition != 0) {
                this.movePager(0, !this.isMotionDiscarded);
            } else {
                // Otherwise back closes, in order, the share dialog, then the long-press menu, and
                // only when neither is open the activity.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    return true;
                } else if (longClickLayout.getVisibility() == View.VISIBLE) {
                    hideLongClickLayout();
                    return true;
                } else {
                    quitActivity();
                }
            }

            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getRepeatCount() > 0) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Viewing time is endTime minus the startTime set in onResume, e.g. resumed at 10000 ms
        // and paused at 25000 ms reports 15000.
        this.endTime = System.currentTimeMillis();
        if (this.commentListMgr != null && this.commentListMgr.getCommentView() != null) {
            commentListMgr.getCommentView().onPause();
        }
        Properties pts = (Properties) this.getPts().clone();
        pts.setProperty("timePeriod", (this.endTime - this.startTime) + "");
        pts.setProperty("from", this.mSchemeFrom == null ? "" : this.mSchemeFrom);
        EventReporter.reportEvent(Application.getInstance(), "boss_view_detail_time", pts);
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer imageContainer, int totalSize, int currentSize) {
        // Sizes arrive in bytes; the label shows whole KiB by integer division, e.g. 153600 of
        // 409600 bytes reads "150K/400K".
        this.progressBar.setMax(totalSize);
        this.progressBar.setProgress(currentSize);
        this.loadingText.setText("正在加载图片 (" + currentSize / 1024 + "K/" + totalSize / 1024 + "K)");
    }

    @Override
    public void onResponse(ImageManager.ImageContainer imageContainer) {

        // Called when an original image finishes loading; a missing bitmap or URL is ignored.
        Bitmap bitmap = imageContainer.getBitmap();
        String url = imageContainer.getUrl();
        if ((bitmap == null) || (url == null)) {
            return;
        }
        imageSourcePbLayout.setVisibility(View.GONE);
        if (imageItems != null && downloadIndex < imageItems.size()) {
            PictureInfo info = imageItems.get(downloadIndex);
            String imgUrl = info.getImageOrigUrl();
            String desc = info.getText();

            // The item at downloadIndex is repointed to its original URL for the image, compressed
            // and original slots, so the gallery shows the original from now on.
            ImageItem imageItem = (ImageItem) imageItems.get(downloadIndex);
            imageItem.setImageUrl(imgUrl);
            imageItem.setText(desc);
            imageItem.setImageCompressUrl(imgUrl);
            imageItem.setImageOrigUrl(imgUrl);

            FileInputStream fis = null;
            try {
                // Decodes the downloaded file from the file cache and stores it in the memory
                // cache under its file-path key; any failure is only logged and the stream is
                // closed either way.
                fis = new FileInputStream(getPath(imgUrl));
                Bitmap orig = BitmapFactory.decodeStream(fis);
                String key = ImageFileCache.getFilePath(imgUrl);
                if (ImageManager.getInstance().getCache() != null) {
                    ImageManager.getInstance().getCache().put(ImageType.SMALL_IMAGE, key, orig);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (fis != null)
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

            }
        } else {
            // An out-of-range downloadIndex leaves the adapter and the toast untouched.
            return;
        }

        this.imageAdapter.setData(imageItems);
        this.imageAdapter.notifyDataSetChanged();

        TipsToast.getInstance().showTips(DOWNLOAD_ORIGINAL_IMAGE_SECESS_TIPS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start of the viewing time reported in onPause.
        this.startTime = System.currentTimeMillis();
        if (this.commentListMgr != null && this.commentListMgr.getCommentView() != null) {
            commentListMgr.getCommentView().onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (titleBar != null) {
            titleBar.onStop();
        }
    }

    @Override
    public void onSuccess(final TnRequest<Object> request, final NetworkResponse<Object> response) {
        // Only the simple detail request is handled; replies with other tags are ignored.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
            ImageDetailActivity.this.applyPageVisibility(PAGE_STATE_DONE);
            Properties pts = ImageDetailActivity.this.getPts();
            Properties pts1 = (Properties) pts.clone();
            EventReporter.endTimer(Application.getInstance(),
                    "itil_load_detail_time", pts);
            pts1.setProperty("resCode", "0");
            EventReporter.reportEvent(Application.getInstance(),
                    "itil_load_detail_time_result", pts1);
            // Posted with what 0 as on the cached path, then stored and saved so the next load of
            // this item takes the cached path.
            final SimpleNewsDetail data = (SimpleNewsDetail)response.getData();
            Message msg = Message.obtain();
            msg.obj = data;
            ImageDetailActivity.this.handler.sendMessage(msg);
            ImageDetailActivity.this.itemData.setDetail(data);
            ImageDetailActivity.this.itemData.save();
        }
    }

    @Override
    public void onCanceled(TnRequest<Object> request, NetworkResponse<Object> response) {
    }

     @Override
    public void resumeTitleBar() {
        // Comment page: fixed title "评论" ("comments") on a white bar with black text; any other
        // page: mTitleText on the gallery bar color with white text.
        if (titleBar != null) {
            if (getPagerItemType(currentPosition) == PAGE_TYPE_COMMENT) {
                this.titleBar.showTitle("评论");
                this.titleBar.setTitleBarBackgroundColor(R.color.white);
                this.titleBar.setTitleTextColor(R.color.black);
            } else {
                this.titleBar.showTitle(mTitleText);
                titleBar.setTitleBarBackgroundColor(R.color.zutu_titlebar);
                this.titleBar.setTitleTextColor(R.color.white);
            }
        }
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.enteralpha, R.anim.none);
    }

    private void showDescription() {
        this.descriptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommentTitleBarUnderline(int scrollOffset) {
    }

    private void showTitleBar() {
        // Never shows the bar when opened from a news detail, where applyBarsVisibility hid it.
        if (titleBar != null) {
            if(!isFromNewsDetail){
                titleBar.setVisibility(View.VISIBLE);
            }

        }
    }

    private void showWritingComment() {
        // Never shows the input when opened from a news detail, where applyBarsVisibility hid it.
        if (writingCommentView != null) {
            if(!isFromNewsDetail) {
                writingCommentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startOriginImageDownload() {
        // Reuses or creates the download item for imageIndex, sets mOriginalImageStatus to 1 and
        // refreshes the adapter so that page picks up the new state.
        if (imageAdapter != null) {
            int index = imageIndex;
            OriginImageDownloadItem item = imageAdapter.getOriginImageDownloadItem(Integer.valueOf(index));
            if (item == null) {
                item = new OriginImageDownloadItem();
            }
            item.mOriginalImageStatus = 1;
            imageAdapter.putOriginImageDownloadItem(Integer.valueOf(index), item);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void updateRelateImageWidth() {
        // Width becomes the shorter screen side, e.g. 1080 on a 1080×2340 screen in either
        // orientation; the height is left alone.
        if (relateImageView != null && relateImageView.getContentView() != null) {
            int screenWidth = SystemUtil.getScreenWidth();
            int screenHeight = SystemUtil.getScreenHeight();
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) relateImageView.getContentView().getLayoutParams();
            layoutParams.width = Math.min(screenWidth, screenHeight);
            relateImageView.getContentView().setLayoutParams(layoutParams);
        }
    }

    private void updateDisableSlide() {
        // Slide is disabled on the last page and enabled elsewhere, apart from landscape, where
        // disableSlide always disables it.
        this.disableSlide(currentPosition < pagerAdapter.getCount() - 1 ? false : true);
    }

    private void updateImageInfo(int position) {
        // Positions past the list, e.g. before data arrives, are ignored. The description gets a
        // 1-based number, so position 0 of 5 images is passed as 1 and 5; layout and share URLs
        // are refreshed for the same image.
        if (this.imageItems != null && position < this.imageItems.size()) {
            PictureInfo info = this.imageItems.get(position);
            String text = info.getText();
            descriptionView.setText(position + 1, imageAdapter.getCount(), text);
            applyOrientationLayout();
            updateShareUrls(info);
        }
    }

    private void applyPageVisibility(int state) {
        // LOADING only hides the failed view and leaves loadingLayout as it is; FAILED and any
        // unknown state show the failed view; DONE hides both. Nothing happens before initViews
        // has found the layouts.
        if (loadingLayout != null && loadFailedLayout != null) {
            if (state == PAGE_STATE_LOADING) {
                loadFailedLayout.setVisibility(View.GONE);
            } else if (state == PAGE_STATE_FAILED) {
                loadingLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.VISIBLE);
            } else if (state == PAGE_STATE_DONE) {
                loadingLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListeners() {
        // Tapping the failed view retries the whole load.
        loadFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        writingCommentView.setDetailCommentChangeClick(new WritingCommentView.CommentChangeListener() {
            @Override
            public void onCommentChange() {
                // Toggles between the last page and the page left for it. From page 0 of two
                // pages, previousPosition becomes 0 and the target 1. From page 1 the target goes
                // back to previousPosition, with touch discard set to the inverse of
                // isMotionDiscarded.
                int current = currentPosition;
                int last = pagerAdapter.getCount() - 1;
                boolean discard = false;
                int target;
                if (current != last) {
                    previousPosition = current;
                    target = pagerAdapter.getCount() - 1;
                } else {
                    target = 0;
                }
                if (current == pagerAdapter.getCount() - 1) {
                    target = previousPosition;
                    discard = !isMotionDiscarded;
                }
                movePager(target, discard);
            }
        });
        shareDialog.setViewCallback(new ShareDialog.ShareActionListener() {
            @Override
            public void onAction() {
                Properties pts = new PropertiesSafeWrapper();
                pts.put("newsId", ImageDetailActivity.this.mItem.getId());
                pts.put("channelId", ImageDetailActivity.this.mChlid);
                // Reports with the compressed URL of the current image, then records it as the
                // download target and starts fetching its original.
                pts.put("image_url", imageItems.get(imageIndex).getImageCompressUrl());
                EventReporter.reportEvent(Application.getInstance(), "boss_sharedialog_get_original_image", pts);
                downloadIndex = imageIndex;
                startOriginImageDownload();
            }
        });
        shareDialog.setSaveCallback(new WritingCommentView.SavePicCallback() {
            @Override
            public void onSavePic() {
                // 2 marks a save from the share panel, so saveImage reports the matching event.
                saveImage(2);
            }
        });
        titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page, when it is not also the first, back returns to the first page
                // instead of closing.
                if (pagerAdapter != null && currentPosition == pagerAdapter.getCount() - 1 && currentPosition != 0) {
                    movePager(0, !isMotionDiscarded);
                } else {
                    quitActivity();
                }
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quitActivity();
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
        }
        titleBar.setShareClickListener(mItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureInfo info;
                String imgUrl;
                if (imageItems != null && imageItems.size() > 0 && imageIndex < imageItems.size()
                        && (info = imageItems.get(imageIndex)) != null) {
                    imgUrl = info.getImageOrigUrl();
                } else {
                    imgUrl = "";
                }
                // 非 Wi-Fi 且原图未缓存时在分享面板中提供下载原图
                boolean showOriginal;
                if (imgUrl != null && !"".equals(imgUrl) && !NetStatus.isWifi()
                        && !new File(getPath(imgUrl)).exists()) {
                    showOriginal = true;
                } else {
                    showOriginal = false;
                }
                // On the ad page the first image is offered for sharing.
                if (isOnAdPage()) {
                    shareDialog.setShareImageInfo(0, showOriginal, isSecondPageShown);
                } else {
                    shareDialog.setShareImageInfo(imageIndex, showOriginal, isSecondPageShown);
                }
                ShareDialog dialog = shareDialog;
                dialog.showShareList(ImageDetailActivity.this, 0, titleBar.getShareBtn());
                // Portrait is locked while the share list is open; on dismissal the user gets
                // rotation back only if the outer pager is on page 0.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        shareDialog.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface di) {
                if (currentPosition == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        });
        titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title on the last page scrolls comments to top; setClickToTopEnable
                // below starts false and onPageSelected sets it true only on the last page.
                if (currentPosition == pagerAdapter.getCount() - 1) {
                    if (commentListMgr != null && commentListMgr.getCommentView() != null) {
                        commentListMgr.getCommentView().scrollToTop();
                    }
                }
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        titleBar.setClickToTopEnable(false);
        cutEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLongClickLayout();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        // An empty listener makes the bottom sheet consume its own taps.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        getSourceImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadIndex = imageIndex;
                Properties pts = new PropertiesSafeWrapper();
                pts.put("newsId", ImageDetailActivity.this.mItem.getId());
                pts.put("channelId", ImageDetailActivity.this.mChlid);
                pts.put("image_url", imageItems.get(imageIndex).getImageCompressUrl());
                EventReporter.reportEvent(Application.getInstance(), "boss_actionbar_get_original_image", pts);
                hideLongClickLayout();
                startOriginImageDownload();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR result URL is carried in the button's tag; only links starting with
                // "http" are opened, in the in-app browser with sharing turned off.
                String url = (String) view.getTag();
                hideLongClickLayout();
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Item item = new Item();
                    item.setUrl(url);
                    item.setShareUrl(url);
                    item.setShareTitle("");
                    Bundle bundle = new Bundle();
                    bundle.putString("com.tencent.news.newsdetail", "");
                    bundle.putBoolean("is_share_support", false);
                    bundle.putParcelable("com.tencent.news.detail", item);
                    Intent intent = new Intent(ImageDetailActivity.this, CustomWebBrowserForItemActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(1);
                hideLongClickLayout();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        doodleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog dialog = shareDialog;
                AbsDetailActivity activity = ImageDetailActivity.this;
                // The dialog gets this activity, item and jump type before the doodle starts.
                dialog.setContext(activity, activity.mItem, activity.mPageJumpType);
                shareDialog.startDoodle(false);
                hideLongClickLayout();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLongClickLayout();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true also hides the progress layout and shows the cancel toast if it was
                // visible.
                cancelDownload(true);
                EventCollector.getInstance().onViewClicked(view);
            }
        });
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.btnClose);
        titleBar = (GalleryImageTitleBar) findViewById(R.id.photo_detail_title_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadFailedLayout = (LinearLayout) findViewById(R.id.load_news_failed);
        mainPager = (ViewPagerEx2) findViewById(R.id.image_detail_viewpager);
        mainPager.setEnableTouchLeftEdgeReturn(true);
        // isMotionDiscarded is still false here, so the pager ignores touches until applyDetail
        // runs.
        mainPager.setDiscardAllMotionEvent(!isMotionDiscarded);
        writingCommentView = (WritingCommentView) findViewById(R.id.image_Writing_CommentView);
        titleBar.showTitle(mTitleText);
        titleBar.initBackInfo(mSchemeFrom, mItem, 30000L);
        titleBar.setTitleTextColor(R.color.white);
        longClickLayout = (RelativeLayout) findViewById(R.id.mLinearLayoutForLongClick);
        longClickCancelBackground = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_cancel_background);
        cutEventView = (ImageView) longClickLayout.findViewById(R.id.image_onlongclick_cut_event);
        getSourceImageButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_get_source_image);
        qrcodeButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_drcode_qrcode);
        saveImageButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_save_image);
        doodleButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_doole_pic);
        doodleText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_doole_pic_text);
        // Doodle is hidden when a remote config exists and turns screen snapshots off, or when
        // ShareDialog.isQQorWxInstalled() is false; && binds tighter than ||.
        if (RemoteConfigHelper.getInstance().getConfig() != null
                && !RemoteConfigHelper.getInstance().getConfig().isSnapScreenEnable()
                || !ShareDialog.isQQorWxInstalled()) {
            doodleButton.setVisibility(View.GONE);
            doodleText.setVisibility(View.GONE);
        }
        getSourceImageText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_get_source_image_text);
        qrcodeText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_drcode_qrcode_text);
        saveImageText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_save_image_text);
        sourceImageLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_get_source_image_ly);
        qrcodeLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_drcode_qrcode_ly);
        saveImageLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_save_image_ly);
        doodleLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_doole_pic_ly);
        cancelButton = (Button) longClickLayout.findViewById(R.id.image_onlongclick_cancel);
        dividingLine = longClickLayout.findViewById(R.id.pop_menu_dividing_line2);
        loadingText = (TextView) findViewById(R.id.image_source_pb_layout_text);
        imageSourcePbLayout = (RelativeLayout) findViewById(R.id.image_source_pb_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.image_onlongclick_show_bottom);
        progressBar = (ProgressBar) findViewById(R.id.image_source_pb_layout_pb);
        cancelDownloadButton = (ImageButton) findViewById(R.id.image_source_pb_layout_imagebutton);
        maskView = findViewById(R.id.mask_view);
        // The gallery page owns the inner pager and the description view taken from it below.
        imageDetailView = new ImageDetailView(this, titleBar, writingCommentView);
        imageDetailView.setTag(PAGE_TYPE_GALLERY);
        applyBarsVisibility();
        descriptionView = imageDetailView.getDescriptionView();
        galleryPager = imageDetailView.getViewPager();
        imageAdapter = new ImageDetailViewPagerAdapter();
        imageAdapter.setViewPager(galleryPager);
        imageAdapter.setGroupTag("tag_img_detail");
        imageAdapter.setItemBindListener(new ImageDetailViewPagerAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, PictureInfo info, TouchImageView imageView) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 下载原图期间不切换标题栏和描述的显示
                        if (imageSourcePbLayout.getVisibility() != View.VISIBLE) {
                            handler.sendEmptyMessage(msgWhatShowBars);
                        }
                        EventCollector.getInstance().onViewClicked(view);
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Long presses on an image are consumed and do nothing here.
                        return true;
                    }
                });
            }
        });
        imageAdapter.setImageBoundListener(new ImageDetailViewPagerAdapter.ImageBoundListener() {
            @Override
            public void onImageBound(int position, PictureInfo info, TouchImageView view) {
                imageDetailView.setImageLayout(position, info, view);
            }
        });
        imageAdapter.setDownloadErrorListener(new ImageDetailViewPagerAdapter.DownloadErrorListener() {
            @Override
            public void onDownloadImageError(ImageType type, Object failedUrl) {
                // Compares against the image at imageIndex, i.e. the one on screen.
                if (imageItems != null && imageIndex < imageItems.size()) {
                    PictureInfo info = imageItems.get(imageIndex);
                    if (info == null) {
                        return;
                    }
                    String origUrl = info.getImageOrigUrl();
                    String compressUrl = info.getImageCompressUrl();
                    // 只提示当前图片的加载失败
                    if (failedUrl != null && ((String) failedUrl).length() > 0
                            && (origUrl != null && origUrl.length() > 0 && failedUrl.equals(origUrl)
                            || compressUrl != null && compressUrl.length() > 0 && failedUrl.equals(compressUrl))) {
                        TipsToast.getInstance().showWarning("加载失败");
                    }
                }
            }
        });
        imageAdapter.setDismissListener(new ImageDetailViewPagerAdapter.DismissListener() {
            @Override
            public void onDismissOnLongClick() {
                hideLongClickLayout();
            }
        });
        imageAdapter.setSlidingView(this);
        galleryPager.setAdapter(imageAdapter);
        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (imageDetailView != null) {
                    imageDetailView.setCurrentPosition(position);
                }
                // Each gallery page change updates imageIndex, the caption, share URLs and slide
                // state; reaching the last image also refreshes the image adapter when
                // notifyPagerIfNeeded changed the outer pages.
                imageIndex = position;
                updateImageInfo(imageIndex);
                updateDisableSlide();
                if ((imageItems != null && position == imageItems.size() - 1)
                        && notifyPagerIfNeeded() && imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        mainPager.setOverScrollListener(new ViewPagerEx2.OverScrollListener() {
            @Override
            public void onOverScrollStart() {
                // The start of an overscroll closes the activity; its end shows a "最后一页" ("last
                // page") notice when the outer pager holds a single page.
                quitActivity();
            }

            @Override
            public void onOverScrollEnd() {
                if (pagerAdapter.getCount() == 1) {
                    TipsToast.getInstance().showNotice("最后一页");
                }
            }
        });
        mainPager.setImageDownLoadScroll(new ViewPagerEx2.ImageDownloadScrollListener() {
            @Override
            public void onImageDownloadScroll() {
                // Scrolling during an original-image download cancels it with the cancel toast.
                cancelDownload(true);
            }
        });
        galleryPager.setPageMargin(SystemUtil.getImagePageMargin());
        // Registers the gallery pager as the inner pager of mainPager at index 0.
        mainPager.setInnerViewPager(galleryPager, 0);
        // Share stays disabled until applyDetailUpdate has a detail.
        titleBar.getShareBtn().setEnabled(false);
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        synchronized (pageViewsLock) {
            pageViews.add(imageDetailView);
            // No comment page when opened from a news detail.
            if (!isFromNewsDetail) {
                pageViews.add(createCommentPage());
            }
        }
        pagerAdapter = new TaggedPagerAdapter(pageViews);
        mainPager.setAdapter(pagerAdapter);
        imageDetailView.setParent(new WeakReference<>(mainPager));
        mainPager.setPageMargin(SystemUtil.getImagePageMargin());
        mainPager.setBackgroundColor(getResources().getColor(R.color.image_background_new));
        // Keeps up to two pages on each side alive, so the gallery, comment and related pages are
        // not rebuilt while swiping between them.
        mainPager.setOffscreenPageLimit(2);
        mainPager.setCurrentItem(0);
        mainPager.setOnPageChangeListener(new PageChangeListener());
        CommentView commentView = null;
        if (commentListMgr != null) {
            commentView = commentListMgr.getCommentView();
        }
        // Without a comment page the rest of the comment setup is skipped.
        if (commentView == null) {
            return;
        }
        if (commentView != null) {
            commentView.setHideCommentViewCallback(pagerAdapter);
        }
        writingCommentView.setItem(mChlid, mItem);
        writingCommentView.refreshUI();
        commentListMgr.setItem(mItem, mChlid);
        commentListMgr.setWritingCommentView(writingCommentView);
        // A comment sent from the write bar is a feed publish (isFromNewsDetailFeed), which the publisher tells
        // no comment list of: the 评论 page's list takes it here, as the video page's comment panel does.
        publishSubscription = StickyEventBus.getInstance().observe(CommentPublishWrapper.class)
                .subscribe(new rx.functions.Action1<CommentPublishWrapper>() {
                    @Override
                    public void call(CommentPublishWrapper wrapper) {
                        wrapper.handTo(commentListMgr != null && commentListMgr.getCommentView() != null
                                ? commentListMgr.getCommentView().getCommentListView().getListState() : null);
                    }
                });
        // Offline mode only when both flags hold; otherwise the list runs online with comment type
        // 309.
        if (isOffline && showFingerTips) {
            commentListMgr.setOfflineMode(true);
        } else {
            commentListMgr.setOfflineMode(false);
            commentListMgr.setCommentType(309);
        }
        commentView.applyTheme();
    }

    private void applyOrientation(boolean isLandscape) {
        // The recommend view receives isPortrait while the others receive isLandscape; the gallery
        // then re-lays out the current image for the new orientation.
        if (mainPager != null) {
            mainPager.setBlockOverMoveLeftEvent(isLandscape);
        }
        pagerAdapter.setLandscape(isLandscape);
        imageDetailView.setOrientation(isLandscape);
        if (recommendView != null) {
            recommendView.setOrientationChanged(isPortrait);
        }
        imageDetailView.setImageOrientationChangedLayout(imageIndex, imageItems);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void applyDetailUpdate(SimpleNewsDetail detail) {
        // A null detail leaves sharing disabled.
        if (detail == null) {
            return;
        }
        titleBar.getShareBtn().setEnabled(true);
        shareDialog.setParams("", detail, mItem, mPageJumpType, mChlid);
    }

    private void updateShareUrls(PictureInfo info) {
        // weiBoQZoneUrls slot 0 is the main image and slot 1 the other size: original first on
        // Wi-Fi for non-GIF images, otherwise compressed first, otherwise the plain URL alone.
        // Slot 2 and the three weiXinQQUrls slots come from the item's thumbnails; slots 3 and 4
        // and any slot whose source is missing stay null.
        String imageUrl = info.getImageUrl();
        String compressUrl = info.getImageCompressUrl();
        String origUrl = info.getImageOrigUrl();
        String gifUrl = info.getImageGifUrl();
        String[] weiBoQZoneUrls = new String[5];
        if (!TextUtils.isEmpty(origUrl) && NetStatus.isWifi() && TextUtils.isEmpty(gifUrl)) {
            weiBoQZoneUrls[0] = origUrl;
            weiBoQZoneUrls[1] = compressUrl;
        } else if (!TextUtils.isEmpty(compressUrl)) {
            weiBoQZoneUrls[0] = compressUrl;
            weiBoQZoneUrls[1] = origUrl;
        } else {
            weiBoQZoneUrls[0] = imageUrl;
            weiBoQZoneUrls[1] = null;
        }
        String[] weiXinQQUrls = new String[3];
        if (mItem != null && mItem.getThumbnails_qqnews() != null && mItem.getThumbnails_qqnews().length > 1) {
            String thumb = mItem.getThumbnails_qqnews()[1];
            weiBoQZoneUrls[2] = thumb != null && thumb.length() > 0 ? thumb : "";
            weiXinQQUrls[0] = thumb == null ? "" : thumb;
        }
        if (mItem != null && mItem.getThumbnails() != null && mItem.getThumbnails().length > 0) {
            weiXinQQUrls[1] = mItem.getThumbnails()[0];
        }
        // The third weiXinQQUrls slot is filled only for an RSS item shown as "big" that has photo
        // thumbnails.
        if (mItem != null && mItem.getIsRss() && "big".equalsIgnoreCase(mItem.getShowType())
                && mItem.getThumbnails_qqnews_photo() != null && mItem.getThumbnails_qqnews_photo().length > 0) {
            weiXinQQUrls[2] = mItem.getThumbnails_qqnews_photo()[0];
        }
        shareDialog.setImageWeiXinQQUrls(weiXinQQUrls);
        shareDialog.setImageWeiBoQZoneUrls(weiBoQZoneUrls);
    }

    /**
     * @param source 1: 长按菜单保存，2: 分享面板保存
     */
    private void saveImage(final int source) {
        // If permission still has to be asked, request returns false and this method returns; the
        // callback then calls saveImage again once it is granted.
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestCode) {
                saveImage(source);
            }
        };
        if (!PermissionRequests.request(this, PermissionPrompts.DOWNLOAD_PIC_PROMPT, callback)) {
            return;
        }
        // On the ad page the first image names the file; the bitmap saved is whatever galleryPager
        // currently shows.
        if (imageItems != null && imageItems.size() > 0 && imageIndex < imageItems.size()) {
            PictureInfo info;
            if (isOnAdPage()) {
                info = imageItems.get(0);
            } else {
                info = imageItems.get(imageIndex);
            }
            String imgUrl;
            // A null compressed URL falls back to the plain one; an empty result names the file
            // after the current time instead.
            if (info.getImageCompressUrl() != null) {
                imgUrl = info.getImageCompressUrl();
            } else {
                imgUrl = info.getImageUrl();
            }
            String savePath;
            if (!StringUtil.isEmpty(imgUrl)) {
                savePath = getSavePath(imgUrl);
            } else {
                savePath = "";
            }
            if (StringUtil.isEmpty(savePath)) {
                savePath = getSavePath(String.valueOf(System.currentTimeMillis()));
            }
            Bitmap bitmap = galleryPager.getCurrentBitmap();
            // 占位图不保存
            if (bitmap != null && !bitmap.equals(DefaultBitmaps.getDefaultBitmap())) {
                // On success a media-scan broadcast makes the new file visible to gallery apps;
                // quality 85 is handed to ImageUtil.saveBitmap.
                if (ImageUtil.saveBitmap(bitmap, savePath, 85)) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(savePath)));
                    sendBroadcast(intent);
                    TipsToast.getInstance().showTips(DOWNLOAD_SUCCESS_TIPS);
                } else {
                    TipsToast.getInstance().showWarning(DOWNLOAD_FAIL_TIPS);
                }
            }
            // The save is reported per source even when the placeholder check skipped writing.
            if (source == 1) {
                Properties pts = new PropertiesSafeWrapper();
                pts.put("newsId", mItem.getId());
                pts.put("channelId", mChlid);
                pts.put("image_url", imgUrl);
                EventReporter.reportEvent(Application.getInstance(), "boss_actionbar_save_image", pts);
            } else if (source == 2) {
                Properties pts = new PropertiesSafeWrapper();
                pts.put("newsId", mItem.getId());
                pts.put("channelId", mChlid);
                pts.put("image_url", imgUrl);
                EventReporter.reportEvent(Application.getInstance(), "boss_sharedialog_save_image", pts);
            }
        }
    }

    @Override
    public void onError(ImageManager.ImageContainer imageContainer) {
        // Any failed original-image load hides the progress layout and shows the failure toast.
        imageSourcePbLayout.setVisibility(View.GONE);
        TipsToast.getInstance().showWarning(DOWNLOAD_FAIL_TIPS);
    }

    private void cancelDownload(boolean showTips) {
        ImageManager.ImageContainer container = imageLoader;
        if (container != null) {
            container.cancel();
        }
        if (showTips && imageSourcePbLayout.getVisibility() == View.VISIBLE) {
            imageSourcePbLayout.setVisibility(View.GONE);
            TipsToast.getInstance().showWarning(DOWNLOAD_IMAGE_CANCLE);
        }
    }

    private String getSavePath(String name) {
        // Files go to the public Pictures directory under PhotoAlbumSaver, named by
        // StringUtil.toHashName, so saving the same URL twice writes the same path.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotoAlbumSaver/"
                + StringUtil.toHashName(name) + ".jpg";
    }

    private void updateRelatedSection(SimpleNewsDetail detail) {
        // Items RelateNewsFilter rejects are removed from a copy, so the loop can keep iterating
        // the original list.
        List<Item> relateNews = detail.getRelate_news();
        List<Item> filtered;
        if (!CollectionUtil.isEmpty(relateNews)) {
            filtered = CollectionUtil.copyOf(relateNews);
            for (Item item : relateNews) {
                if (RelateNewsFilter.shouldFilter(item)) {
                    filtered.remove(item);
                }
            }
        } else {
            filtered = null;
        }
        addRelatedItems(filtered);
        if (SystemUtil.isDebug()) {
            CollectionUtil.isEmpty(relatedItems);
        }
        // With one or no related item the related page is taken out of pageViews instead.
        if (relatedItems != null && relatedItems.size() > 1) {
            // 最多保留 6 条且为偶数条
            while (relatedItems.size() > 6) {
                relatedItems.remove(relatedItems.size() - 1);
            }
            // Example: 9 items are cut to 6; 5 lose one to become 4; 3 become 2.
            if (relatedItems.size() % 2 != 0) {
                relatedItems.remove(relatedItems.size() - 1);
            }
            createRelatePage();
            boolean hasRelatePage = false;
            // The related page is added only once, however many details are applied.
            for (View view : pageViews) {
                if (view != null && view.getTag() != null && view.getTag().equals(PAGE_TYPE_RELATE)) {
                    hasRelatePage = true;
                }
            }
            if (!hasRelatePage) {
                synchronized (pageViewsLock) {
                    pageViews.add(relateImageView);
                }
            }
            relateImageView.setData(relatedItems);
        } else {
            synchronized (pageViewsLock) {
                Iterator<View> iterator = pageViews.iterator();
                while (iterator.hasNext()) {
                    View view = iterator.next();
                    if (view != null && view.getTag() != null && view.getTag().equals(PAGE_TYPE_RELATE)) {
                        iterator.remove();
                    }
                }
            }
        }
        // The adapter always receives the current list and is refreshed, whether a page was added,
        // removed or kept.
        pagerAdapter.setData(pageViews);
        pagerAdapter.notifyDataSetChanged();
        mainPager.invalidate();
    }

    private void registerBroadReceiver()
    {
        // Keeps the comment count on the input bar in step with broadcasts on the
        // refresh-comment-number action.
        this.refreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(this.mItem.getId(), null, null,
                writingCommentView);
        this.registerReceiver(this.refreshCommentReceiver, new IntentFilter("refresh.comment.number.action"));
        // A text-size change redraws the caption of the current image.
        textResizeReceiver = new TextResizeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ImageDetailActivity.this.updateImageInfo(ImageDetailActivity.this.imageIndex);
            }
        };
        TextResizeBroadcastManager.register(textResizeReceiver);

        // The read receiver listens on an action made from the channel id.
        hadReadReceiver = new NewsHadReadReceiver(mChlid);
        IntentFilter filter = new IntentFilter("news_had_read_broadcast" + mChlid);
        this.registerReceiver(hadReadReceiver, filter);
    }

    private void sendBroadCastforRead() {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // Uses the action supplied through ReadBroadcastHelper from the launching intent, else the
        // channel action; handleMessage sends this after each applied detail.
        String action = ReadBroadcastHelper.getReadAction(getIntent());
        if(action != null)
        {
            intent.setAction(action);
        }else{
            intent.setAction("news_had_read_broadcast" + mChlid);
        }
        bundle.putParcelable("news_id", this.mItem);
        bundle.putString("com.tencent_news_list_item", this.listItemId);
        intent.putExtras(bundle);
        // 通知其它页面该新闻已读
        BroadcastUtil.sendBroadcast(this,intent);
    }

    /**
     * Created as a field while the activity is constructed, so it uses the main looper; routes
     * messages by msg.what.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<ImageDetailActivity> activityRef;

        public ActivityHandler(ImageDetailActivity activity) {
            this.activityRef = new WeakReference<ImageDetailActivity>(activity);
        }

        private void applyDetail(ImageDetailActivity activity, SimpleNewsDetail detail) {
            if (detail == null || activity == null) {
                return;
            }
            SystemUtil.isDebug();

            if (activity.imageItems == null) {
                return;
            }

            AdInfo adInfo = detail.getAdInfo();
            // Ad switches from the detail are copied onto mItem before the share dialog and pages
            // read it.
            if (adInfo != null && activity.mItem != null) {
                activity.mItem.setOpenAds(adInfo.getOpenAds());
                activity.mItem.setOpenAdsComment(adInfo.getOpenAdsComment());
                activity.mItem.setOpenAdsText(adInfo.getOpenAdsText());
                activity.mItem.setOpenAdsPhotos(adInfo.getOpenAdsPhotos());
                activity.mItem.setCommentPlacementId(adInfo.getCommentPlacementId());
                activity.mItem.setSubAdOn(adInfo.getSubAdOn());
                activity.mItem.setPlacementId(adInfo.getPlacementId());
                activity.mItem.openGroupPicRecommendAd = adInfo.getOpenGroupPicRecommendAd();
            }

            // Share params and the related page are set up before the image list is built; touch
            // on mainPager is then enabled.
            activity.applyDetailUpdate(detail);
            activity.updateRelatedSection(detail);
            activity.buildImageItems(detail);
            activity.isMotionDiscarded = true;
            // 更新页面内容
            activity.mainPager.setDiscardAllMotionEvent(!activity.isMotionDiscarded);

            ImagePreloader.preload(activity.imageItems);
            activity.imageAdapter.setData(activity.imageItems);
            // The adapter refresh is posted as a message instead of run inline.
            activity.handler.sendEmptyMessage(activity.msgWhatNotifyAdapter);
            if(activity.commentFlag>0){
                // 从评论入口进入时直接显示最后一页
                activity.mainPager.setCurrentItem(activity.pagerAdapter.getCount() - 1, false);
                activity.mainPager.setDiscardAllMotionEvent(false);
            }
            // Opens the gallery at primaryPosition without animation and shows its caption.
            activity.galleryPager.setCurrentItem(activity.primaryPosition, false);
            activity.updateImageInfo(activity.primaryPosition);

            // With images, the comment view and input bar switch to image mode using the opening
            // image's URL, and the description hidden by loadDetail is shown again.
            if (activity.imageItems.size() > 0) {
                String img = activity.imageItems.get(activity.primaryPosition).getImageUrl();
                if (activity.getCommentListMgr() != null && activity.getCommentListMgr().getCommentView() != null) {
                    activity.getCommentListMgr().getCommentView().reset();
                    activity.getCommentListMgr().getCommentView().setImg(img);
                    if(activity.getCommentListMgr().getCommentView().getCommentListView() != null) {
                        activity.getCommentListMgr().getCommentView().getCommentListView().setDetail(detail);
                    }
                }
                activity.writingCommentView.setImageMode(true);
                activity.writingCommentView.setImg(img);

                activity.showDescription();
            }
        }

        private void toggleBars(ImageDetailActivity activity) {
            // Ignored while an original image is downloading. If both title bar and description
            // are hidden they come back (the input only in portrait) and isInputVisible clears;
            // otherwise all three hide and isInputVisible is set.
            if (activity.imageSourcePbLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if ((activity.titleBar.getVisibility() != View.VISIBLE) && (activity.descriptionView.getVisibility() != View.VISIBLE)) {
                activity.showTitleBar();
                activity.descriptionView.setVisibility(View.VISIBLE);
                if (!activity.isPortrait) {
                    activity.descriptionView.setHaveInputView(false);
                    activity.writingCommentView.setVisibility(View.GONE);
                } else{
                    activity.descriptionView.setHaveInputView(true);
                    activity.showWritingComment();
                }
                activity.isInputVisible = false;
                if(activity.isFromNewsDetail && activity.closeButton != null)
                {
                    activity.closeButton.setVisibility(View.VISIBLE);
                }
            } else {
                activity.writingCommentView.setVisibility(View.GONE);
                activity.titleBar.setVisibility(View.GONE);
                activity.descriptionView.setVisibility(View.GONE);
                activity.isInputVisible = true;
                if(activity.isFromNewsDetail && activity.closeButton != null)
                {
                    activity.closeButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // Messages arriving after the activity is collected are dropped.
            ImageDetailActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.msgWhatShowBars) {
                toggleBars(activity);
            } else {
                if (msg.what == activity.msgWhatLoadLayout) {
                    updateSaveButtons(activity);
                } else {
                    if (msg.what == activity.msgWhatNotifyPager) {
                        activity.pagerAdapter.notifyDataSetChanged();
                    } else {
                        if (msg.what == activity.msgWhatClearCommentOp) {
                            if ((activity.getCommentListMgr() != null) && (activity.getCommentListMgr().getCommentView() != null))
                                activity.getCommentListMgr().getCommentView().getCommentListView().setOperationType(0);
                        } else {
                            if (msg.what == activity.msgWhatNotifyAdapter) {
                                activity.imageAdapter.notifyDataSetChanged();
                            } else if (msg.what == activity.msgWhatLoadFailed) {
                                // obj carries the page state as an Integer, e.g. PAGE_STATE_FAILED
                                // from onError.
                                activity.applyPageVisibility(((Integer) msg.obj).intValue());
                            } else {
                                // Anything else, including the what-0 detail messages, is a detail
                                // to apply; a null obj is ignored.
                                if (msg.obj == null) {
                                    return;
                                }
                                applyDetail(activity, (SimpleNewsDetail) msg.obj);
                                activity.sendBroadCastforRead();
                            }
                        }
                    }
                }
            }
        }

        private void updateSaveButtons(ImageDetailActivity activity) {
            // Opens the long-press menu only in portrait and not while the gallery is sliding.
            if ((activity.imageDetailView != null) && (activity.imageDetailView.isSliding())) {
                ImageDetailView.log("sliding...");
                return; // 用户正在屏幕上滑动时，不更新按钮
            }
            Configuration conf = activity.getApplicationContext().getResources().getConfiguration();

            if (conf.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (activity.imageItems == null) {
                    return;
                }

                PictureInfo info = activity.imageItems.get(activity.imageIndex);
                String imgUrl = info.getImageOrigUrl();
                String compressUrl = info.getImageCompressUrl();
                /**
                 * 仅当原图未缓存、不是GIF图且与压缩图地址不同时才显示原图下载
                 */
                if ((imgUrl == null) || ("".equals(imgUrl)) || (new File(activity.getPath(imgUrl)).exists())
                        || (info.getImageGifUrl() != null && info.getImageGifUrl().length() > 0) || (imgUrl.equals(compressUrl))) {
                    activity.sourceImageLayout.setVisibility(View.GONE);
                } else {
                    activity.sourceImageLayout.setVisibility(View.VISIBLE);

                }

                activity.longClickLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE; orientation and page-visibility updates run only
            // once scrolling settles.
            if (state == 0) {
                targetPosition = currentPosition; // 静止在state所指向图上

                // On the first page the adapters are refreshed only when the gallery is at its
                // last image; on any other page whenever notifyPagerIfNeeded changed something.
                if(currentPosition==0)
                {
                    if( imageItems != null
                            && imageIndex == imageItems.size()-1)
                    {
                        if (notifyPagerIfNeeded() && imageAdapter != null) {
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    if (notifyPagerIfNeeded() && imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }

                // Before the last page the user may rotate; on the last page in portrait, portrait
                // is locked.
                if (currentPosition < (pagerAdapter != null ? pagerAdapter.getCount() - 1 : 0)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        && currentPosition == pagerAdapter.getCount() - 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // 如果即将滑入关联新闻的页面，应强制屏幕竖屏
                if (getPagerItemType(targetPosition) == PAGE_TYPE_RELATE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                writingCommentView.setDCPage(dcPage);
                writingCommentView.refreshUI();
            }
            // The comment view is told on every state change whether the pager is idle.
            if(commentListMgr!=null && commentListMgr.getCommentView()!=null) {
                commentListMgr.getCommentView().setPageScrollStateIdle(state == 0 ? true: false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only scrolls toward the last page reach the input bar: with 3 pages, position 0
            // (next 1 equals count−2) returns here and position 1 (next 2) goes on; with 2 pages,
            // position 0 goes on.
            if(pagerAdapter != null && position+1 == pagerAdapter.getCount() -2){
                return;
            }
            if(pagerAdapter != null){
                int next = position + 1;
                if (next != pagerAdapter.getCount() - 1 && next != pagerAdapter.getCount() - 2) {
                    return;
                }
            }
            // Offsets up to 0.001 are treated as no movement.
            if(writingCommentView != null && positionOffset > 0.001F && mainPager != null){
                writingCommentView.onPagerScrolled(true,
                        position != mainPager.getCurrentItem() - 1,
                                positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // currentPosition is set first because the helpers below read it.
            currentPosition = position;
            int type = getPagerItemType(position);

            if (position == 0) {
                resumeTitleBar();
            }
            if (type != PAGE_TYPE_COMMENT) {
                if (commentListMgr != null && commentListMgr.getCommentView() != null) {
                    commentListMgr.getCommentView().setIsShowing(false);
                }
            }
            // Any page but the first counts as the second page for the share dialog.
            isSecondPageShown = !(position == 0);

            // In portrait, left-edge return is off on the last page and on elsewhere; in landscape
            // it is left as it was.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (currentPosition == pagerAdapter.getCount() - 1) {
                    mainPager.setEnableTouchLeftEdgeReturn(false);
                } else {
                    mainPager.setEnableTouchLeftEdgeReturn(true);
                }
            }

            updateDisableSlide();
            dcPage = 0;
            if (type == PAGE_TYPE_COMMENT) {
                dcPage = 1;
            }
            // On the ad page the input is made INVISIBLE unless the bars were tapped away, and
            // isDataLoaded is set.
            if (type == PAGE_TYPE_AD) {
                resumeTitleBar();
                showTitleBar();
                if (!isInputVisible) {
                    writingCommentView.setVisibility(View.INVISIBLE);
                }
                isDataLoaded = true;
            }
            loadDone = false;

            // In portrait the comment page takes focus and the title; comments are loaded only on
            // the first visit, with isLandscapeLocked as the flag that stops later loads.
            if (isPortrait && type == PAGE_TYPE_COMMENT) {
                CommentView commentView = null;
                if (commentListMgr != null) {
                    commentView = commentListMgr.getCommentView();
                }
                if (commentView != null) {
                    commentView.requestFocus();
                    if (commentView.hasCustomTitle()) {
                        changeTitle(commentView.getTitleText(), commentView.getSubTitleText(),
                                commentView.getTitleExtra(), commentView.getCommentCount());
                    } else {
                        titleBar.showTitle(getResources().getString(R.string.comment_page_title));
                        titleBar.setTitleBarBackgroundColor(R.color.white);
                        titleBar.setTitleTextColor(R.color.black);
                    }
                    titleBar.show();
                    commentView.setIsShowing(true);
                    commentView.onShow();
                    commentView.refreshIfNeeded();
                }
                dcPage = 1;
                if (commentView != null && !isLandscapeLocked) {
                    commentView.loadComments();
                    isLandscapeLocked = true;
                }
            }

            writingCommentView.setDCPage(dcPage);
            // Portrait: on the comment page bars are always shown and the long-press menu closed;
            // other pages follow isInputVisible. Landscape hides the input.
            if (isPortrait) {
                descriptionView.setHaveInputView(true);
                showWritingComment();
                if (dcPage == 1) {
                    showTitleBar();
                    showWritingComment();
                    hideLongClickLayout();
                } else if (dcPage == 0) {
                    if (isInputVisible) {
                        titleBar.setVisibility(View.GONE);
                        writingCommentView.setVisibility(View.GONE);
                    } else {
                        showTitleBar();
                        showWritingComment();
                    }
                }
            } else {
                descriptionView.setHaveInputView(false);
                writingCommentView.setVisibility(View.GONE);
            }
            if (type != PAGE_TYPE_AD && isDataLoaded && isPortrait) {
                titleBar.getShareBtn().setEnabled(true);
                if (!isInputVisible) {
                    showWritingComment();
                }
            }

            // Clears the comment list's operation type 30 ms later through the handler.
            handler.sendEmptyMessageDelayed(msgWhatClearCommentOp, 30);
            boolean isLast = currentPosition == pagerAdapter.getCount()-1;
            if (titleBar != null) {
                // Title taps scroll comments only on the last page.
                titleBar.setClickToTopEnable(isLast);
            }
            // Share URLs follow the first image on the ad page and imageIndex elsewhere.
            if (type == PAGE_TYPE_AD) {
                if (isPortrait) {
                    showTitleBar();
                    showWritingComment();
                }
                if (!CollectionUtil.isEmpty(imageItems)) {
                    PictureInfo info2 = imageItems.get(0);
                    updateShareUrls(info2);
                }
            } else {
                if (!CollectionUtil.isEmpty(imageItems)
                        && imageIndex < imageItems.size()) {
                    PictureInfo info1 = imageItems.get(imageIndex);
                    updateShareUrls(info1);
                }
                showTitleBar();
            }
            // Related page: portrait is forced and the content width reset before it is shown.
            if (type == PAGE_TYPE_RELATE) {
                resumeTitleBar();
                showWritingComment();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateRelateImageWidth();

                if (relateImageView != null) {
                    relateImageView.onShow();
                }
            }

            // Returning to the gallery while at its last image refreshes the image adapter.
            if (imageAdapter != null && type == PAGE_TYPE_GALLERY
                    && imageIndex == imageAdapter.getCount() - 1) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
}
