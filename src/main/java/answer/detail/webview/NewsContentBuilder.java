/*
 * Turns an article's detail data into a complete HTML page for a web view, and later answers the
 * image, video and audio lookups that the page triggers. buildContentHtml assembles the title
 * block, summary and body. The body comes from processInlineTags, which replaces each <!--TAG-->
 * placeholder in the article text with markup built from the matching attr object, using
 * appendImage, buildVideoHtml, appendMusicList, appendCommentItem and HtmlHelper templates. While
 * building, images and covers get ids from nextImageId and are registered in the shared
 * SimpleDetailData through buildCoverUrl and the cache* methods, so getImage, getVideoImage,
 * getImageUrl and buildImageRequest can resolve ids coming back from the page. Image loads report
 * back through the ImageLoadListener callbacks, which hop to the UI thread and forward to a lazily
 * created WebImageLoadListener.
 */
package answer.detail.webview;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.fresco.drawee.pojo.FaceDimen;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.ChannelHtmlCard;
import com.tencent.news.model.pojo.GroupPic;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.MobCssItem;
import com.tencent.news.model.pojo.MobJsItem;
import com.tencent.news.model.pojo.MtwcCopyright;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.OrderParagraph;
import com.tencent.news.model.pojo.OuterLinkItem;
import com.tencent.news.model.pojo.QQMusic;
import com.tencent.news.model.pojo.QuoteItem;
import com.tencent.news.model.pojo.RemarkInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SearchWord;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.Voice;
import com.tencent.news.model.pojo.WxLinkData;
import com.tencent.news.model.pojo.ZhihuItem;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.X5WrapperWebView;
import com.tencent.news.webview.utils.CssConstants;
import com.tencent.news.webview.utils.HtmlHelper;
import com.tencent.news.webview.utils.NewsContHelper;
import com.tencent.news.webview.utils.WebViewResUpdateHelper;

import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.util.ImageUtils2;
import app.flags.PriorityLevels;
import app.jalmerex.JalmeRexManager;
import app.prefs.AppPreferences;
import app.prefs.CommentUpDownStore;
import app.prefs.RedPacketPrefs;
import app.log.upload.UploadLog;
import app.setting.cache.SettingManager;
import app.audio.player.DetailAudioManager;
import app.video.floatboss.VideoBoss;
import news.webview.bridge.WebImageLoadListener;
import app.core.lib.util.DeviceConfig;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ImageLoadListener so that buildImageRequest can pass this object as the listener for
 * every load it starts. The callbacks are then forwarded to the bridge on the UI thread.
 */
public class NewsContentBuilder implements ImageLoadListener {
    public static final int DEFAULT_MARGIN = 15;
    /**
     * Cap factor for the visible height of a normal (not long) picture in appendImage: maxHeight =
     * (int)(displayWidth * IMAGE_RATIO), so a 360 px wide box allows at most 462 px before
     * cropping applies.
     */
    public static final float IMAGE_RATIO = 1.2857143F;
    /**
     * Font step per level; getFontSize adds the same amount (3) for each level above the first.
     */
    public static final int FONT_SIZE_STEP = 3;
    /**
     * Prefix of every id made by nextImageId, so ids run NewsImagePrefix_0, NewsImagePrefix_1 and
     * so on within one build.
     */
    public static String IMAGE_ID_PREFIX = "NewsImagePrefix_";
    /**
     * Query parameter name that buildCoverUrl appends to every registered image url; it carries
     * the image id back from the page.
     */
    public static String GET_IMAGE_SCHEME_ID = "get_image_scheme_id";
    public static String NEWS_UPDATE_CSS = "news_update_css";
    public static String NEWS_UPDATE_JS = "news_update_js";

    /**
     * processInlineTags and parseMobVideoIndex match this same literal, so album placeholders look
     * like <!--MOBVIDEONEWS_0-->.
     */
    public static final String MOB_VIDEO_NEWS_PREFIX = "MOBVIDEONEWS_";

    public static final String MTWC_COPYRIGHT_PREFIX = "MTWCCOPYRIGHT_";

    /**
     * Null until bindView runs; the methods that push javascript check it before calling loadUrl.
     */
    public NewsWebView webView;
    public int screenWidth;
    /**
     * Usable page height in px, set by initFromSettings after removing two fixed bars; passed into
     * the body template.
     */
    public int viewHeight;
    /**
     * Progid of the last broadcast-type video that processInlineTags rendered; a later video
     * overwrites it.
     */
    public String broadCastProgId;
    /**
     * Play mode of the last video with source type "1" seen during the build, stored together with
     * playUrl.
     */
    public String playMode;
    public String playUrl;
    /**
     * When set, buildContentHtml returns an empty string without touching any cache; the
     * constructor sets it for deleted articles.
     */
    public boolean skipBuild;
    public String pageId;
    /**
     * Text size level from the settings; it drives getFontSize and the "font<level>" class of the
     * body.
     */
    public int fontLevel;
    /**
     * 0 for normal pictures and 1 for text mode; in text mode most images start with a transparent
     * placeholder source.
     */
    public int imageMode;
    /**
     * CSS class of image containers, "image" normally or "image imageText" in text mode;
     * videoClass follows the same rule.
     */
    public String imageClass;
    public String videoClass;
    public boolean isReady;
    /**
     * Host page that supplies the Handler and Context for posted javascript and for the audio
     * list; set through bindView.
     */
    public PageHost contentHost;
    /**
     * Created on first use by ensureBridge; every image callback goes through it.
     */
    public WebImageLoadListener bridge;

    /**
     * Names of CSS modules the page needs, added for text mode, music lists and comment cards.
     */
    public HashSet<String> loadedModules = new HashSet<>();

    /**
     * Last HTML built by setContentHtml; stays empty until that call.
     */
    public String contentHtml = "";
    /**
     * Running counter behind nextImageId; it also feeds getImageIndex and getImageCount, and only
     * reset sets it back to 0.
     */
    public int imageIndex = 0;
    /**
     * True between the TRUTH BEGIN and END placeholders; appendImage narrows pictures inside that
     * block.
     */
    public boolean inTruthBlock = false;

    /**
     * Title markup with one %s slot that receives the item title through String.format.
     */
    public String titleTemplate = "<div class=\"title\" align=\"left\"><span>%s</span></div>";
    public String voteTemplate = "<span class=\"type_vote\">%s</span>";
    public String voteScriptUrl = "http://cdn.example/www/js/newsapp/vote_android/webkitVote20180918.js";

    /**
     * Theme and network flags are strings because they are passed straight into the page tail;
     * themePrefix also selects the head stylesheet.
     */
    public String themePrefix = "";
    public String themeFlag = "1";
    /**
     * "1" when the device is roaming; it removes the prefix from the GIF label and drops the
     * "offline" class from GIF containers.
     */
    public String networkFlag = "0";

    /**
     * Guards buildContentHtml against a second run; only reset clears it, so reset has to run
     * before rebuilding.
     */
    public boolean building = false;
    public boolean isRefreshing = false;
    public boolean isInFeed = false;

    public RelatedItemParams pageParams;
    public String articleId;
    public String articleType;
    /**
     * Shared store of every map and list filled during a build, such as images, covers, links,
     * audio and broadcasts; most methods need it to be non-null.
     */
    public SimpleDetailData detailCache;

    /**
     * Leaves pageParams and detailCache null, so methods that read either of them need
     * setPageParams and a detail cache before they run.
     */
    public NewsContentBuilder() {
        this.isInFeed = false;
        this.isReady = false;
        this.building = false;
        this.isRefreshing = false;
    }

    /**
     * Copies the identifiers out of the params, marks deleted articles so that no build takes
     * place, then loads the display settings.
     */
    public NewsContentBuilder(RelatedItemParams relatedItemParams, SimpleDetailData simpleDetailData) {
        this.pageParams = relatedItemParams;
        // articleId comes from getSessionId and articleType from getSourceUrl; articleType is
        // later handed to HtmlHelper.appendSecondTitle.
        this.articleId = this.pageParams.getSessionId();
        this.articleType = this.pageParams.getSourceUrl();
        this.detailCache = simpleDetailData;
        setPageId(this.pageParams.getTag());
        if (RelatedItemParams.isDeletedArticle(this.pageParams)) {
            setSkipBuild(true);
        }
        initFromSettings();
        // Runs after initFromSettings, so a header page ends in text mode even when the setting is
        // off, although TEXT_MODE is not added to loadedModules on this path.
        if (this.pageParams.isHeader()) {
            applyTextMode();
        }
    }

    /**
     * Static accessors let the anonymous Runnables reach the instance state at the moment they
     * run, not at the moment they were posted.
     */
    public static NewsWebView getWebView(NewsContentBuilder newsContentBuilder) {
        return newsContentBuilder.webView;
    }

    public static WebImageLoadListener getBridge(NewsContentBuilder newsContentBuilder) {
        return newsContentBuilder.ensureBridge();
    }

    /**
     * Creates the bridge once and reuses it, so every callback goes to the same
     * WebImageLoadListener.
     */
    private WebImageLoadListener ensureBridge() {
        if (this.bridge == null) {
            this.bridge = new WebImageLoadListener(this);
        }
        return this.bridge;
    }

    public static PageHost getContentHost(NewsContentBuilder newsContentBuilder) {
        return newsContentBuilder.contentHost;
    }

    /**
     * When networkFlag is not "1", a fixed text is placed in front of "GIF"; when roaming, the
     * label is just "GIF".
     */
    private String getGifLabel() {
        StringBuilder sb = new StringBuilder();
        if (!"1".equals(this.networkFlag)) {
            sb.append("点击播放");
        }
        return sb.append("GIF").toString();
    }

    /**
     * Adds the title bar height and the D7 dimension in px, adds ImmersiveHelper.immersiveOffset,
     * then converts the total to dp for the padding-top of the title container.
     */
    private int getTitleBarPadding() {
        return DeviceConfig.pxToDpInt((int) (Application.getInstance().getResources().getDimension(R.dimen.titlebar_layout_height)
                + Application.getInstance().getResources().getDimension(com.tencent.R.dimen.D7)) + ImmersiveHelper.immersiveOffset);
    }

    /**
     * Returns getAllLongPic from the news detail, or 0 when the cache or the detail is missing;
     * appendImage writes the value into each img fullPic attribute.
     */
    private int getLongPicCount() {
        SimpleDetailData data = this.detailCache;
        return data != null && data.getNewsDetail() != null ? this.detailCache.getNewsDetail().getAllLongPic() : 0;
    }

    /**
     * Only the exact value 1 counts; in that case appendImage skips height capping and face
     * cropping.
     */
    private boolean isAllLongPic() {
        return 1 == getLongPicCount();
    }

    /**
     * Blank or whitespace-only text becomes "", so the video footer shows nothing instead of
     * spaces.
     */
    private String orEmpty(String text) {
        if (text != null && text.trim().length() != 0) {
            return text;
        }
        return "";
    }

    /**
     * A null, blank or "0" count gives ""; any other value is formatted by
     * StringUtils.formatPlayCount with a fixed suffix appended.
     */
    private String getPlayCountText(String playCount) {
        if (playCount != null && playCount.trim().equals("0")) {
            return "";
        }
        if (playCount == null || playCount.trim().length() <= 0) {
            return "";
        }
        return StringUtils.formatPlayCount(playCount) + "播放";
    }

    // Reads the index from a "MOBVIDEONEWS_<n>" key, 0 if it has none.
    public static int parseMobVideoIndex(String videoTag) {
        // For example "MOBVIDEONEWS_3" gives 3; "MOBVIDEONEWS_x" fails to parse, prints the stack
        // trace and falls back to 0.
        if (!StringUtils.isEmpty(videoTag) && videoTag.startsWith("MOBVIDEONEWS_")) {
            try {
                return Integer.parseInt(videoTag.replace("MOBVIDEONEWS_", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads screen, settings, network and theme state once; the values stay cached in fields until
     * updateTheme or applyTextMode change them.
     */
    private void initFromSettings() {
        this.screenWidth = DeviceConfig.getScreenWidth();
        // Display height minus 50 dp and 45 dp converted to px; for example, with dpToPx(50)=150
        // and dpToPx(45)=135, a 2000 px display gives 1715.
        this.viewHeight = (DeviceConfig.getDisplayHeight() - DeviceConfig.dpToPx(50)) - DeviceConfig.dpToPx(45);
        SettingInfo model = SettingManager.getInstance().getModel();

        int myTextSizeInSelf = model.getTextSize();
        this.fontLevel = myTextSizeInSelf;

        // Text mode switches both class names and records the TEXT_MODE stylesheet in
        // loadedModules.
        if (model.isIfTextMode()) {
            this.imageMode = 1;
            this.imageClass = "image imageText";
            this.videoClass = "video videoText";

            this.loadedModules.add(CssConstants.TEXT_MODE);
        } else {
            this.imageClass = "image";
            this.videoClass = "video";

            this.imageMode = 0;
        }
        // When no connection is known, asks NetStatusUtils to refresh its state before the roaming
        // check below reads it.
        if (!NetStatusUtils.isConnected()) {
            NetStatusUtils.isConnectedOrRefresh(true);
        }
        if (NetStatusUtils.isRoaming()) {
            this.networkFlag = "1";
        } else {
            this.networkFlag = "0";
        }
        // The prefix becomes "night_" with flag "0" when the theme manager does not report night
        // mode; otherwise the defaults "" and "1" from the field initializers stay.
        if (!ThemeManager.getInstance().isNightMode()) {
            this.themePrefix = "night_";
            this.themeFlag = "0";
        }
    }

    /**
     * Image callbacks can arrive off the main thread, so each one is posted to the UI thread
     * before it reaches the bridge.
     */
    @Override
    public void onError(final ImageManager.ImageContainer imageContainer) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NewsContentBuilder.getBridge(NewsContentBuilder.this).onError(imageContainer);
            }
        });
    }

    @Override
    public void onReceiving(final ImageManager.ImageContainer imageContainer, final int i, final int i2) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NewsContentBuilder.getBridge(NewsContentBuilder.this).onReceiving(imageContainer, i, i2);
            }
        });
    }

    @Override
    public void onResponse(final ImageManager.ImageContainer imageContainer) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NewsContentBuilder.getBridge(NewsContentBuilder.this).onResponse(imageContainer);
            }
        });
    }

    /**
     * Switches to text mode without touching loadedModules; images built after this call get
     * placeholder sources.
     */
    public void applyTextMode() {
        this.imageMode = 1;
        this.imageClass = "image imageText";
        this.videoClass = "video videoText";
    }

    /**
     * Post-increment: with imageIndex 4 this returns NewsImagePrefix_4 and leaves 5, so every call
     * within one build yields a new id.
     */
    public String nextImageId() {
        StringBuilder sb = new StringBuilder();
        sb.append(IMAGE_ID_PREFIX);
        int i = this.imageIndex;
        this.imageIndex = i + 1;
        sb.append(i);
        return sb.toString();
    }

    public int getImageIndex() {
        return this.imageIndex;
    }

    public boolean isInTruthBlock() {
        return this.inTruthBlock;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public boolean isInFeedMode() {
        return this.isInFeed;
    }

    /**
     * Compact layout means a header page; it also switches comment images to the variant without a
     * fixed width.
     */
    public boolean isCompactLayout() {
        return this.pageParams.isHeader();
    }

    public boolean isImageTextMode() {
        return this.imageMode == 1;
    }

    /**
     * Uses the bound web view's own core flag when there is one, otherwise the static
     * X5WrapperWebView.isX5 default; buildCoverUrl adds &isX5 when this is true.
     */
    public final boolean isX5Core() {
        X5WrapperWebView view = this.webView;
        if (view != null) {
            return view.isX5();
        }
        return X5WrapperWebView.isX5;
    }

    /**
     * Converts every cached audio info into an Item copy and lets DetailAudioManager resume
     * playback if one of them is playing. It needs contentHost bound, since its Context is read on
     * the UI thread.
     */
    public void sendAudioList() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (NewsContentBuilder.this.detailCache.getAudioInfoMap() != null && NewsContentBuilder.this.detailCache.getAudioInfoMap().size() > 0) {
                    List<Item> audioItems = new ArrayList<>();
                    for (AudioChannelAudioInfo audioChannelAudioInfo : NewsContentBuilder.this.detailCache.getAudioInfoMap().values()) {
                        Item audioItem = NewsContentBuilder.this.toAudioItem(audioChannelAudioInfo);
                        if (audioItem != null) {
                            audioItems.add(audioItem);
                        }
                    }
                    DetailAudioManager.resumeIfInList(NewsContentBuilder.getContentHost(NewsContentBuilder.this).getContext(), audioItems);
                }
            }
        });
    }

    /**
     * Clears only the image counter and the build guard; caches in detailCache keep their entries.
     */
    public void reset() {
        this.imageIndex = 0;
        this.building = false;
    }

    /**
     * Same mapping as initFromSettings, but it also restores "" and "1" when the theme changes
     * back, so it can be called after each theme switch.
     */
    public void updateTheme() {
        if (!ThemeManager.getInstance().isNightMode()) {
            this.themePrefix = "night_";
            this.themeFlag = "0";
            return;
        }
        this.themePrefix = "";
        this.themeFlag = "1";
    }

    /**
     * Registers the JS item for a related card's type first, so the combined script returned from
     * the map includes it along with items cached during the body build.
     */
    public String getCardJs(SimpleNewsDetail simpleNewsDetail) {
        if (HtmlHelper.hasRelCard(simpleNewsDetail)) {
            cacheMobJs(simpleNewsDetail.rel_card.getType());
        }
        return HtmlHelper.getHtmlCardMobJs(this.detailCache.getJsItemMap());
    }

    /**
     * (int) dimension + 3 * (level - 1): with a 16 px base, level 1 gives 16 and level 3 gives 22.
     */
    public int getFontSize() {
        return (int) Application.getInstance().getResources().getDimension(R.dimen.news_detail_font_size)
                + (this.fontLevel * 3 - 3);
    }

    /**
     * Locks on the linked map because buildCoverUrl writes to it during a build while lookups can
     * come from image loading.
     */
    public String getImageUrl(String imageId) {
        synchronized (this.detailCache.getLinkedMap()) {
            return (String) this.detailCache.getLinkedMap().get(imageId);
        }
    }

    /**
     * The broadcast map is filled by processInlineTags under each video tag; a blank id or a
     * missing entry gives a fresh empty list, never null.
     */
    public List<BroadCast> getBroadCastList(String progId) {
        if (TextUtils.isEmpty(progId)) {
            return new ArrayList<>();
        }
        List<BroadCast> list = (List) this.detailCache.getBroadCastMap().get(progId);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Keys are the cover ids that processInlineTags passes to cacheVideoImage, so the id from the
     * page returns the cover image url.
     */
    public String getVideoImage(String videoId) {
        return (String) this.detailCache.getStringMap().get(videoId);
    }

    public String getPlayMode() {
        return this.playMode;
    }

    /**
     * Works on the UI thread; an audio id that is not in the cached map is ignored.
     */
    public void setAudioArticleType(final String audioId) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AudioChannelAudioInfo audioChannelAudioInfo = (AudioChannelAudioInfo) NewsContentBuilder.this.detailCache.getAudioInfoMap().get(audioId);
                if (audioChannelAudioInfo != null) {
                    Item audioItem = NewsContentBuilder.this.toAudioItem(audioChannelAudioInfo);
                    if (audioItem != null) {
                        audioItem.setArticletype("108");
                    }
                }
            }
        });
    }

    public String getBroadCastProgId() {
        return this.broadCastProgId;
    }

    /**
     * Ids come from appendImage, which caches each Image under the id it writes into the img tag.
     */
    public Image getImage(String imageId) {
        return (Image) this.detailCache.getImageMap().get(imageId);
    }

    public int getImageMode() {
        return this.imageMode;
    }

    /**
     * String.valueOf turns null into the text "null" before the HTML escaping, so this never
     * returns null.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Prefers the mb nick name, then the plain nick, then a fixed placeholder name; a null comment
     * gives "".
     */
    private String getNickName(Comment comment) {
        if (comment == null) {
            return "";
        }
        if (comment.getMb_nick_name() != null && comment.getMb_nick_name().length() > 0) {
            return comment.getMb_nick_name();
        }
        if (comment.getNick() == null || comment.getNick().length() <= 0) {
            return "示例网友";
        }
        return comment.getNick();
    }

    /**
     * Calls the page function audioTpl.updateDownload with both values wrapped in single quotes;
     * nothing happens before bindView.
     */
    public void updateDownload(String str, String str2) {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:audioTpl.updateDownload('" + str + "','" + str2 + "');");
        }
    }

    public NewsWebView getWebView() {
        return this.webView;
    }

    public void setPageParams(RelatedItemParams relatedItemParams) {
        this.pageParams = relatedItemParams;
    }

    /**
     * Builds from the item in pageParams; the result is "" while skipBuild or building is set.
     */
    public void setContentHtml(SimpleNewsDetail simpleNewsDetail) {
        this.contentHtml = buildContentHtml(this.pageParams.getItem(), simpleNewsDetail);
    }

    /**
     * Must run before anything posts javascript or reads the host, because the web view and host
     * start out null.
     */
    public void bindView(NewsWebView newsWebView, PageHost pageHost) {
        this.webView = newsWebView;
        this.contentHost = pageHost;
    }

    /**
     * Copies the values while holding the lock, so the caller gets a list that later builds do not
     * change.
     */
    public ArrayList<String> getAllImageUrls() {
        synchronized (this.detailCache.getLinkedMap()) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.addAll(this.detailCache.getLinkedMap().values());
            return imageUrls;
        }
    }

    public void setSkipBuild(boolean skipBuild) {
        this.skipBuild = skipBuild;
    }

    /**
     * Pictures 1–40 px wide are stored in the attr map keyed by their compress url. Larger ones,
     * or ones whose width does not parse (treated as 0), go into six parallel lists.
     */
    public void addImage(Image image) {
        if (image != null) {
            int parseInt = 0;
            try {
                parseInt = Integer.valueOf(image.getWidth());
            } catch (Exception e) {
            }
            String url = image.getUrl();
            String gifUrl = image.getGifUrl();
            String compressUrl = image.getCompressUrl();
            String origUrl = image.getOrigUrl();
            String desc = image.getDesc();
            int origSize = image.getOrigSize();
            if (parseInt > 0 && parseInt <= 40) {
                this.detailCache.getAttrMap().put(StringUtils.buildKey(compressUrl), image);
                return;
            }
            // All six lists receive one entry per picture in the same order, so position i in each
            // list describes the same image; findImageUrlById relies on that.
            this.detailCache.getTitles().add(url);
            this.detailCache.getTagNames().add(gifUrl);
            this.detailCache.getKeywordList().add(compressUrl);
            this.detailCache.getStringListAlt().add(origUrl);
            this.detailCache.getCommentIds().add(desc);
            this.detailCache.getIntegerList().add(Integer.valueOf(origSize));
        }
    }

    /**
     * Posts a call to replaceFaceImage with the two values on the host handler; the web view is
     * checked again when the Runnable runs because it may be gone by then.
     */
    public void replaceFaceImage2(final String str, final String str2) {
        try {
            if (this.webView != null && str != null && str2 != null && this.webView.isNotDestroy() && this.contentHost != null) {
                this.contentHost.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (NewsContentBuilder.getWebView(NewsContentBuilder.this) != null) {
                            NewsContentBuilder.getWebView(NewsContentBuilder.this).loadUrl("javascript:replaceFaceImage('" + str + "','" + str2 + "')");
                        }
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Finds the compressed url stored for the given gif url, falling back to the plain url.
    public String findImageUrlById(String gifUrl) {
        // Scans tagNames (gif urls) for a match and takes the same position from keywordList
        // (compress urls); a later match overwrites an earlier one, and no match gives "".
        ArrayList<String> keywordList = this.detailCache.getKeywordList();
        String compressedUrl = "";
        if (keywordList != null && this.detailCache.getTagNames() != null) {
            try {
                for (int i = 0; i < this.detailCache.getTagNames().size(); i++) {
                    String tagName = (String) this.detailCache.getTagNames().get(i);
                    if (tagName != null && tagName.equals(gifUrl)) {
                        try {
                            compressedUrl = (String) this.detailCache.getKeywordList().get(i);
                        } catch (Exception e) {
                            // When the keyword entry cannot be read, the entry from the titles
                            // list at the same position (the plain url) is used instead.
                            if (this.detailCache.getTitles() != null && this.detailCache.getTitles().size() > i) {
                                compressedUrl = (String) this.detailCache.getTitles().get(i);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
        return compressedUrl;
    }

    /**
     * Builds the whole page: the title block, summary, body from processInlineTags, original link
     * and extra modules go into sb, then the head, body, script and tail wrap it.
     */
    public String buildContentHtml(Item item, SimpleNewsDetail simpleNewsDetail) {
        if (this.skipBuild) {
            return "";
        }
        // The flag is set before the null check below, so a call with a null item or detail also
        // leaves building set until reset runs.
        if (this.building) {
            return "";
        }
        this.building = true;
        // Open apps from a previous build are dropped, so getOpenApp indexes only refer to this
        // build.
        this.detailCache.getOpenApps().clear();
        StringBuilder sb = new StringBuilder(20480);
        StringBuilder sb2 = new StringBuilder();
        if (item == null || simpleNewsDetail == null) {
            return null;
        }
        // Items shown with a full-screen cover get no title block here. Others get a plain title
        // when a banner image exists, or a title container padded below the title bar.
        if (!Item.needShowFullScreenCover(item)) {
            if (HtmlHelper.hasBannerImage(simpleNewsDetail)) {
                sb.append(String.format(this.titleTemplate, new Object[]{item.getTitle()}));
                HtmlHelper.appendSecondTitle(this, sb, simpleNewsDetail, item, this.articleType);
                sb.append(HtmlHelper.getSeperationTemplate());
            } else {
                sb.append("<div id=\"MainTitleContainer\" class=\"main-title-container\"  style=\"padding-top: ");
                sb.append(getTitleBarPadding());
                sb.append("px;\">");
                sb.append(String.format(this.titleTemplate, new Object[]{item.getTitle()}));
                HtmlHelper.appendSecondTitle(this, sb, simpleNewsDetail, item, this.articleType);
                sb.append("</div>");
            }
        }
        if (simpleNewsDetail != null) {
            String intro_name = simpleNewsDetail.getIntro_name();
            String intro = simpleNewsDetail.getIntro();
            if (!(intro == null || intro.equals(""))) {
                HtmlHelper.appendSummaryTpl(intro_name, intro, sb);
            }
        }
        // The body text is the only part that goes through placeholder replacement; the summary
        // and templates are appended as HTML.
        if (simpleNewsDetail.getText() != null) {
            sb.append(processInlineTags(simpleNewsDetail, item));
        }
        if (!(item == null || item.getOrigUrl() == null || item.getOrigUrl().equals(""))) {
            HtmlHelper.appendOrigUrlTpl(item, sb);
        }
        // These modules are appended after the body and the original-url link, so they appear
        // below the article text.
        HtmlHelper.appendEventTimelineTpl(simpleNewsDetail, sb, this);
        HtmlHelper.appendCollapseTruthTpl(simpleNewsDetail, sb);
        HtmlHelper.appendSportGameModuleTpl(simpleNewsDetail, sb);
        StringBuilder sb3 = new StringBuilder();
        String css = ".text, p {text-align:justify;}";
        // With grey mode on, the inline CSS also desaturates images, video players and timeline
        // modules.
        if (GreyModeUtil.isEnabled()) {
            css = new StringBuilder().append(".text, p {text-align:justify;}").append("img {-webkit-filter: grayscale(100%); -webkit-filter: grayscale(1); filter: grayscale(100%); filter: gray;} span.mod_player{filter: grayscale(100%); filter: gray;} div.event-timeline-module{filter: grayscale(100%); filter: gray;}").toString();
        }
        StringBuilder html = new StringBuilder(20480);
        // The head is built after processInlineTags, so CSS for cards found in the body is already
        // in the map that getCardCss reads.
        html.append(NewsContHelper.getHead(this.themePrefix, css, getCardCss(simpleNewsDetail)));
        html.append(NewsContHelper.getBody(String.valueOf(this.screenWidth), String.valueOf(this.viewHeight), String.valueOf(getFontSize()), "font" + this.fontLevel + " news_detail", sb2.toString(), sb.toString(), sb3.toString()));
        html.append(NewsContHelper.getJs());
        // The count passed to the tail is min(3, number of full-size pictures): 5 pictures give
        // "3" and 2 pictures give "2", matching the three that appendImage preloads.
        html.append(NewsContHelper.getTail(String.valueOf(this.imageMode), this.themeFlag, this.networkFlag, item.getId(), "" + Math.min(3, this.detailCache.getTitles().size()), getCardJs(simpleNewsDetail)));
        return html.toString();
    }

    /**
     * Deep-copies the page item through a JSON round trip, then turns the copy into an audio item.
     * Without a page item the empty JSON yields no object, so null is returned.
     */
    public Item toAudioItem(AudioChannelAudioInfo audioChannelAudioInfo) {
        Item item = null;
        if (audioChannelAudioInfo == null) {
            return null;
        }
        String itemJson = "";
        if (this.pageParams != null && this.pageParams.getItem() != null) {
            itemJson = GsonProvider.getFullGson().toJson(this.pageParams.getItem());
        }
        try {
            item = new Gson().fromJson(itemJson, Item.class);
        } catch (Exception e) {
        }
        if (item != null) {
            item.setAudio(audioChannelAudioInfo);
            item.setTitle(audioChannelAudioInfo.getTitle());
            // The id becomes "<item id>_<audio id>", for example "abc_7", so each audio copy is
            // distinct from the article item.
            item.setId(item.getId() + "_" + audioChannelAudioInfo.getId());
        }
        return item;
    }

    public void setInFeed(boolean inFeed) {
        this.isInFeed = inFeed;
    }

    /**
     * Wraps the related card's type in a ChannelHtmlCard so it can go through the same cacheMobCss
     * path as MOBHTML cards in the body.
     */
    public String getCardCss(SimpleNewsDetail simpleNewsDetail) {
        if (HtmlHelper.hasRelCard(simpleNewsDetail)) {
            ChannelHtmlCard channelHtmlCard = new ChannelHtmlCard();
            channelHtmlCard.setCss_type(simpleNewsDetail.rel_card.getType());
            cacheMobCss(channelHtmlCard);
        }
        return HtmlHelper.getHtmlCardMobCss(this.detailCache.getCssItemMap());
    }

    // Replaces the <!--TAG--> placeholders of the article text with the html of the attached objects.
    public String processInlineTags(SimpleNewsDetail simpleNewsDetail, Item item) {
        String text = simpleNewsDetail.getText();
        // Only in debug mode with the red packet debug flag: appends a second album placeholder
        // and stores a copy of album 0 with its video list reversed under that key.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            text = text + "<!--MOBVIDEONEWS_1-->";
            if (simpleNewsDetail.attr.containsKey("MOBVIDEONEWS_0")) {
                MobVideoNews mobVideoNews = (MobVideoNews) simpleNewsDetail.attr.get("MOBVIDEONEWS_0");
                MobVideoNews copyMobVideoNews = mobVideoNews.getFakeCopy();
                List<VideoInfo> copyVideoList = new ArrayList<>();
                for (VideoInfo videoInfo : mobVideoNews.videolist) {
                    copyVideoList.add(videoInfo.getFakeCopy());
                }
                Collections.reverse(copyVideoList);
                copyMobVideoNews.videolist = copyVideoList;
                simpleNewsDetail.attr.put("MOBVIDEONEWS_1", copyMobVideoNews);
            }
        }
        // The attr map links each placeholder name, such as IMG_0 or VIDEO_1, to the object that
        // replaces it.
        TreeMap<String, Object> attr = simpleNewsDetail.getAttr();
        int length = text.length();
        StringBuilder sb = new StringBuilder(length * 2);
        try {
            // Matches an opening paragraph tag with attributes at the very end of the preceding
            // text, for example "<P class=x>"; a bare "<P>" or lowercase "<p ...>" does not match.
            Pattern paragraphPattern = Pattern.compile("<P[^>]+>$");
            // Captures uppercase letters, digits, underscores and slashes, so "<!--IMG_3-->" gives
            // "IMG_3" and "<!--/H2-->" gives "/H2"; other comments stay in the text untouched.
            Matcher matcher = Pattern.compile("<!--([/A-Z_0-9]+)-->").matcher(text);
            // Broadcast lists are rebuilt on each pass because getBroadCastList reads this map by
            // tag.
            this.detailCache.getBroadCastMap().clear();
            List<VideoBoss.ListEntry> videoEntries = new ArrayList<>();
            // lastEnd marks where the next copied segment starts. A placeholder that no branch
            // consumes leaves lastEnd where it was, so its raw text is copied again with the next
            // consumed placeholder's preHtml.
            int lastEnd = 0;
            int albumIndex = 0;
            int videoIndex = 0;
            int imageCount = 0;
            int emojiCount = 0;
            while (matcher.find()) {
                // preHtml runs from the end of the last consumed placeholder to the start of this
                // one, which can include earlier unconsumed placeholders.
                String preHtml = text.substring(lastEnd, matcher.start());
                matcher.group();
                String tag = matcher.group(1);
                if (tag == null) {
                    continue;
                }
                // A null value skips the attr-based branches and leaves only the structural tags
                // below (TRUTH, headings, timeline and so on).
                Object attrValue = attr.get(tag);
                if (attrValue != null) {
                    // IMG is checked first because the tests use containment; any tag containing
                    // "IMG" is treated as a picture.
                    if (tag.indexOf("IMG") > -1) {
                        Image image = (Image) attrValue;
                        addImage(image);
                        int imageWidth = StringUtils.parseIntOrDefault(image.getWidth(), 0);
                        // Small inline pictures are not counted in the index: with IMG_0 at 30 px
                        // wide followed by IMG_1 at 600 px, IMG_1 gets index 1 - 1 = 0.
                        int indexInText = imageCount - emojiCount;
                        // Inline pictures keep the text before them as it is, so they sit inside
                        // the running paragraph.
                        if (imageWidth > 0 && imageWidth <= 40) {
                            sb.append(preHtml);
                            lastEnd = matcher.end();
                            appendImage(image, String.valueOf(indexInText), sb);
                            emojiCount++;
                        } else {
                            // When the text before a picture ends in an opening paragraph tag,
                            // that tag is dropped and the four characters after the placeholder
                            // are not copied, so the picture is not wrapped in the paragraph.
                            Matcher paragraphMatcher = paragraphPattern.matcher(preHtml);
                            if (paragraphMatcher.find()) {
                                sb.append(preHtml.substring(0, paragraphMatcher.start()));
                                lastEnd = matcher.end() + 4;
                            } else {
                                sb.append(preHtml);
                                lastEnd = matcher.end();
                            }
                            appendImage(image, String.valueOf(indexInText), sb);
                        }
                        // imageCount includes the inline pictures so the subtraction above stays
                        // right for the next tag.
                        imageCount++;
                        continue;
                    }
                    // VIDEO tags and album tags share this branch; an album supplies its first
                    // video as the one to render.
                    if (tag.indexOf("VIDEO") > -1 || tag.indexOf("MOBVIDEONEWS_") > -1) {
                        VideoValue videoValue;
                        if (attrValue instanceof VideoValue) {
                            videoValue = (VideoValue) attrValue;
                            ((VideoValue) attrValue).videoAlbumIndex = -1;
                            videoEntries.add(new VideoBoss.ListEntry(videoIndex, videoValue, null, item));
                        } else {
                            videoValue = null;
                        }
                        String videoHtml = "";
                        String albumTitle;
                        String videoNum;
                        String albumId;
                        boolean inAlbum;
                        // Each video in the album gets the album's running index, and the entry
                        // list is replaced by a new list holding just this album entry.
                        if (attrValue instanceof MobVideoNews) {
                            MobVideoNews mobVideoNews = (MobVideoNews) attrValue;
                            if (mobVideoNews.videolist != null && mobVideoNews.videolist.size() > 0) {
                                for (VideoInfo videoInfo : mobVideoNews.videolist) {
                                    if (videoInfo != null) {
                                        videoInfo.videoAlbumIndex = albumIndex;
                                    }
                                }
                                videoValue = mobVideoNews.videolist.get(0);
                            }
                            albumTitle = mobVideoNews.title;
                            videoNum = String.valueOf(mobVideoNews.video_num);
                            albumId = mobVideoNews.id;
                            videoEntries = new ArrayList<>();
                            videoEntries.add(new VideoBoss.ListEntry(videoIndex, null, mobVideoNews, item));
                            inAlbum = true;
                        } else {
                            videoNum = "";
                            albumTitle = "";
                            albumId = "";
                            inAlbum = false;
                        }
                        // A tag with nothing to render is not consumed, so its placeholder text
                        // stays in the output.
                        if (videoValue == null) {
                            continue;
                        }
                        // Stores the broadcast list under this tag; a later getBroadCastList call
                        // for the same tag reads it.
                        this.detailCache.getBroadCastMap().put(tag, videoValue.getExt_broadcast());
                        // Takes one id for the cover and caches the cover image under it, so
                        // getVideoImage(id) works once the page asks.
                        String coverImgId = nextImageId();
                        cacheVideoImage(coverImgId, videoValue);
                        // Source type "1" renders by vid and records play url and mode; otherwise
                        // an available broadcast renders by progid. With neither, videoHtml stays
                        // "" yet the placeholder is still consumed.
                        if (videoValue.getVideoSourceType().equals("1")) {
                            String videoPlayMode = videoValue.getPlayMode();
                            this.playUrl = videoValue.getPlayUrl();
                            this.playMode = videoPlayMode;
                            videoHtml = buildVideoHtml(videoValue.getVid(), item.FadCid, videoValue.getVideoSourceType(), "", coverImgId,
                                    videoValue.getWidth(), videoValue.getHeight(), videoPlayMode, videoValue.getDesc(),
                                    videoValue.getOpenApp(), videoValue.getImg(), videoValue, tag, videoValue.duration,
                                    videoValue.playcount, videoValue.screenType, albumTitle, videoNum, inAlbum ? albumIndex : -1,
                                    albumId, videoIndex);
                        } else if (videoValue.getBroadCast().isAvailable()) {
                            BroadCast broadCast = videoValue.getBroadCast();
                            String progid = broadCast.getProgid();
                            this.broadCastProgId = progid;
                            String url = broadCast.getUrl();
                            videoHtml = buildVideoHtml(progid, item.FadCid, videoValue.getVideoSourceType(), url, progid,
                                    videoValue.getWidth(), videoValue.getHeight(), "", videoValue.getDesc(),
                                    videoValue.getOpenApp(), videoValue.getImg(), videoValue, tag, videoValue.duration,
                                    videoValue.playcount, -1, albumTitle, videoNum, inAlbum ? albumIndex : -1, albumId, videoIndex);
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        sb.append(videoHtml);
                        // Only album videos advance albumIndex, while videoIndex counts every
                        // rendered video; both are written into the player span.
                        if (inAlbum) {
                            albumIndex++;
                        }
                        videoIndex++;
                        // The static VideoBoss fields are overwritten after each video, so after
                        // the pass they hold the last entry list and this item's id.
                        VideoBoss.entryList = videoEntries;
                        VideoBoss.itemId = item.id;
                        continue;
                    }
                    if (tag.indexOf("MTWCCOPYRIGHT_") > -1) {
                        MtwcCopyright mtwcCopyright = (MtwcCopyright) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendMtwcCopyright(mtwcCopyright, tag, sb);
                        continue;
                    }
                    if (tag.indexOf("MUSIC") > -1) {
                        List<QQMusic> musicList = (List<QQMusic>) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        appendMusicList(musicList, sb);
                        continue;
                    }
                    // OUTERLINK and WXLINK also contain "LINK", so they are excluded here and
                    // reach their own branches further down.
                    if (tag.indexOf("LINK") > -1 && (tag.indexOf("OUTERLINK") < 0 && tag.indexOf("WXLINK") < 0)) {
                        Item linkItem = (Item) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendLinkTpl(linkItem, tag, sb);
                        continue;
                    }
                    if (tag.indexOf("MOBHTML") > -1) {
                        ChannelHtmlCard channelHtmlCard = (ChannelHtmlCard) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        cacheMobCss(channelHtmlCard);
                        HtmlHelper.appendChannelHtmlCardTpl(channelHtmlCard, tag, sb);
                        continue;
                    }
                    if (tag.indexOf("MOBTAG") > -1) {
                        TagLinkInfo tagLinkInfo = (TagLinkInfo) attrValue;
                        cacheTagLink(tagLinkInfo);
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendTagLinkTpl(tagLinkInfo, tag, sb);
                        continue;
                    }
                    // The next placeholder is taken as the closing search-word tag and consumed
                    // too, so the text between the two placeholders is not copied; the template
                    // stands in for it.
                    if (tag.indexOf("SEARCHWORD") > -1) {
                        SearchWord searchWord = (SearchWord) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        // the closing tag of the search word is skipped
                        if (matcher.find()) {
                            lastEnd = matcher.end();
                        }
                        HtmlHelper.appendWordLinkTpl(searchWord, sb);
                        continue;
                    }
                    if (tag.indexOf("COMMENT") > -1) {
                        List<Comment> commentList = (List<Comment>) attrValue;
                        // An empty comment list consumes nothing, so its placeholder text stays in
                        // the output.
                        if (commentList.size() > 0) {
                            sb.append(preHtml);
                            lastEnd = matcher.end();
                            appendCommentItem(commentList, tag, sb);
                        }
                        continue;
                    }
                    if (tag.indexOf("VOICE") > -1) {
                        Voice voice = (Voice) attr.get(tag);
                        if (voice == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendVoiceTpl(voice, sb);
                        continue;
                    }
                    if (tag.indexOf("GROUPPIC") > -1) {
                        GroupPic groupPic = (GroupPic) attr.get(tag);
                        if (groupPic == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendGroupPicTpl(groupPic, sb, this);
                        continue;
                    }
                    if (tag.indexOf("MOBARTEND") > -1) {
                        RemarkInfo remarkInfo = (RemarkInfo) attrValue;
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendRemarksTpl(remarkInfo, sb);
                        continue;
                    }
                    if (tag.indexOf("MOBJUMPBUTTON") > -1) {
                        Item jumpItem = (Item) attr.get(tag);
                        if (jumpItem == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendMobJumpButton(jumpItem, tag, sb);
                        continue;
                    }
                    if (tag.indexOf("LIST") > -1) {
                        OrderParagraph orderParagraph = (OrderParagraph) attr.get(tag);
                        if (orderParagraph == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendOrderParagraphTpl(orderParagraph, sb);
                        continue;
                    }
                    if (tag.indexOf("QUOTE") > -1) {
                        QuoteItem quoteItem = (QuoteItem) attr.get(tag);
                        if (quoteItem == null) {
                            continue;
                        }
                        String quoteTemplate = HtmlHelper.getQuoteTemplate(quoteItem.text, quoteItem.source);
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        sb.append(quoteTemplate);
                        continue;
                    }
                    if (tag.indexOf("OUTERLINK") > -1) {
                        OuterLinkItem outerLinkItem = (OuterLinkItem) attr.get(tag);
                        if (outerLinkItem == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendOuterLinkTemplate(outerLinkItem.source, outerLinkItem.desc, outerLinkItem.title, outerLinkItem.url, sb);
                        continue;
                    }
                    if (tag.indexOf("WXLINK") > -1) {
                        WxLinkData wxLinkData = (WxLinkData) attr.get(tag);
                        if (wxLinkData == null) {
                            continue;
                        }
                        sb.append(preHtml);
                        lastEnd = matcher.end();
                        HtmlHelper.appendWxLinkDataTpl(wxLinkData, sb);
                        continue;
                    }
                    // Audio needs a non-null id. Articles of type "108" use the full audio
                    // template with the has_audio_text flag, others the news audio template, and
                    // each one is cached for sendAudioList.
                    if (tag.indexOf("AUDIO") > -1) {
                        AudioChannelAudioInfo audioChannelAudioInfo = (AudioChannelAudioInfo) attr.get(tag);
                        if (audioChannelAudioInfo != null && audioChannelAudioInfo.id != null) {
                            sb.append(preHtml);
                            lastEnd = matcher.end();
                            if ("108".equals(item.getArticletype())) {
                                HtmlHelper.appendAudioTpl(audioChannelAudioInfo, simpleNewsDetail.has_audio_text, sb);
                            } else {
                                HtmlHelper.appendNewsAudioTpl(audioChannelAudioInfo, sb);
                            }
                            cacheAudio(audioChannelAudioInfo);
                        }
                    }
                }
                // Truth tags need a truth object in the detail. BEGIN opens the block and sets
                // inTruthBlock for later pictures; END closes the two divs and clears it.
                if (tag.indexOf("TRUTH") > -1 && simpleNewsDetail.getTruth() != null) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    if (tag.indexOf("BEGIN") > -1) {
                        HtmlHelper.appendTruthTpl(simpleNewsDetail, sb);
                        this.inTruthBlock = true;
                        continue;
                    }
                    if (tag.indexOf("END") > -1) {
                        this.inTruthBlock = false;
                        sb.append("</div></div>");
                        continue;
                    }
                }
                // Structural tags below need no attr value and map directly to fixed markup or a
                // HtmlHelper template.
                if (tag.indexOf("ANSWER_LINE") > -1) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    HtmlHelper.appendAnswerLine(sb);
                } else if (tag.indexOf("SPLITLINE") > -1) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    HtmlHelper.appendSplitLineTpl(sb);
                } else if (tag.indexOf("H1") > -1 || tag.indexOf("H2") > -1 || tag.indexOf("H3") > -1) {
                    // With the remote switch on, the hanging marker div goes in front of the
                    // heading text, which places it inside the heading just before it closes.
                    if (tag.equalsIgnoreCase("/H2") && RemoteValuesHelper.getEnableShowH2NewsStyle()) {
                        preHtml = "<div class=\"h2-left-hanging\"></div>" + preHtml;
                    }
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("<" + tag + ">");
                } else if (tag.equals("TIMELINE")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("<div class=\"timeline\">");
                } else if (tag.equals("/TIMELINE")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("</div>");
                } else if (tag.equals("EVENT")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("<div class=\"timelinecontainer\"><div class=\"timelinecontent\"><div class=\"arrow-up\"></div>");
                } else if (tag.equals("/EVENT")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("</div></div>");
                } else if (tag.equals("TIME")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("<div class=\"timetitle\"><span class=\"dot\"></span><span class=\"name\">");
                } else if (tag.equals("/TIME")) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    sb.append("</span></div>");
                } else if (tag.indexOf("MOBZHIHUCARD") > -1) {
                    sb.append(preHtml);
                    lastEnd = matcher.end();
                    HtmlHelper.appendZhihuTpl((ZhihuItem) attr.get(tag), sb);
                }
            }
            // When no placeholder was consumed, the original text is returned unchanged.
            if (sb.length() <= 0) {
                return text;
            }
            // Adds the text after the last consumed placeholder; for "a<!--IMG_0-->b" that is "b".
            if (lastEnd > 0 && lastEnd < length) {
                sb.append(text.substring(lastEnd, length));
            }
            return sb.toString();
        } catch (Exception e) {
            UploadLog.e("NewsWebView", "正则查找解析数据错误", e);
            return text;
        }
    }

    /**
     * Registers the id to url mapping in the linked map, then tags the url with the id so a
     * request from the page can be traced back. A blank url gives "" and registers nothing.
     */
    public String buildCoverUrl(String imageId, String imageUrl) {
        if (StringUtils.isEmpty(imageUrl)) {
            return "";
        }
        synchronized (this.detailCache.getLinkedMap()) {
            this.detailCache.getLinkedMap().put(imageId, imageUrl);
        }
        StringBuilder sb = new StringBuilder();
        // "pic.jpg" with id NewsImagePrefix_4 becomes
        // "pic.jpg?get_image_scheme_id=NewsImagePrefix_4"; a url that already has a query, such as
        // "pic.jpg?w=1", gets "&" instead of "?".
        if (imageUrl.contains("?")) {
            sb.append(imageUrl + "&");
        } else {
            sb.append(imageUrl + "?");
        }
        sb.append(GET_IMAGE_SCHEME_ID + "=" + imageId);
        // The X5 marker goes last, so it follows the id parameter.
        if (isX5Core()) {
            sb.append("&isX5");
        }
        return sb.toString();
    }

    /**
     * Does nothing for a null or empty list. Otherwise it emits one card with an item per complete
     * song and records the MUSIC stylesheet.
     */
    private void appendMusicList(List<QQMusic> list, StringBuilder sb) {
        if (list != null && list.size() > 0) {
            if (sb == null) {
                return;
            }
            this.loadedModules.add(CssConstants.MUSIC);
            int size = list.size();
            sb.append("<div class='multi-music module-card-container'>");
            sb.append("<div class=\"color-bar\" style=\"left:15px\"></div>");
            sb.append("<div class=\"music-top\">QQ音乐</div><ul>");
            for (int i = 0; i < size; i++) {
                QQMusic qQMusic = list.get(i);
                // Songs missing data, murl or albumpic are skipped. isLast is based on the
                // original position, so if the last song is skipped no item gets the last-item
                // markers.
                if (!TextUtils.isEmpty(qQMusic.data) && !TextUtils.isEmpty(qQMusic.murl) && !TextUtils.isEmpty(qQMusic.albumpic)) {
                    boolean isLast = i == size - 1;
                    String albumpic = qQMusic.albumpic;
                    String nextImageId = nextImageId();
                    sb.append("<li><div class='qq-music-container'");
                    sb.append(isLast ? "last" : "");
                    sb.append("><div class='qq-music'><div class='qq-music-left'>");
                    sb.append("<img  id='");
                    sb.append(nextImageId);
                    sb.append("' data-url='");
                    // The cover url goes into data-url while src shows a default image, so the
                    // page swaps in the real cover.
                    sb.append(buildCoverUrl(nextImageId, albumpic));
                    sb.append("' class='small-icon' src='.images/default_img.png' alt='图片' >");
                    sb.append("<div class='qq-music-play-btn'></div></div><div class='qq-music-intro'>");
                    sb.append("<span id=\"song-name\">");
                    sb.append(qQMusic.getSongName());
                    sb.append("</span>");
                    sb.append("<div class='qq-music-bottom'><span id=\"singer\">");
                    sb.append(qQMusic.getSingerName());
                    sb.append("</span>");
                    sb.append("<span id=\"time\">");
                    sb.append(qQMusic.getSongTime());
                    sb.append("</span></div></div>  </div><div class=\"divider\"></div>");
                    String musicUrl = "https://app.example/openMusic?url=" + qQMusic.getWebPlayUrl() + "&id=" + qQMusic.getSongId();
                    sb.append("<a href='");
                    sb.append(musicUrl);
                    sb.append("'> </a></div>");
                    sb.append(!isLast ? "<div class='slim-divider-line' style='margin-left: 3.875em;'></div>" : "");
                    sb.append("</li>");
                }
            }
            sb.append("</ul></div>");
        }
    }

    /**
     * Looks up the card's CSS by type, preferring the remote item and falling back to the default
     * one; when neither exists the map is left unchanged.
     */
    public void cacheMobCss(ChannelHtmlCard channelHtmlCard) {
        if (channelHtmlCard != null && !TextUtils.isEmpty(channelHtmlCard.getCss_type())) {
            MobCssItem mobCssItem = WebViewResUpdateHelper.getInstance().getRemoteMobCssItemByType(channelHtmlCard.getCss_type());
            if (mobCssItem == null) {
                mobCssItem = WebViewResUpdateHelper.getInstance().getDefaultMobCssItemByType(channelHtmlCard.getCss_type());
            }
            if (mobCssItem != null) {
                this.detailCache.getCssItemMap().put(channelHtmlCard.getCss_type(), mobCssItem);
            }
        }
    }

    /**
     * Same lookup as cacheMobCss, for scripts: remote first, then default, stored under the type.
     */
    public void cacheMobJs(String type) {
        if (!TextUtils.isEmpty(type)) {
            MobJsItem mobJsItem = WebViewResUpdateHelper.getInstance().getRemoteMobJsItemByType(type);
            if (mobJsItem == null) {
                mobJsItem = WebViewResUpdateHelper.getInstance().getDefaultMobJsItemByType(type);
            }
            if (mobJsItem != null) {
                this.detailCache.getJsItemMap().put(type, mobJsItem);
            }
        }
    }

    /**
     * Writes one picture container. Width decides inline icon, medium or full-width layout; height
     * capping and face-based cropping come next, then the img tag with its data attributes and
     * optional GIF, long-picture and description extras.
     */
    public void appendImage(Image image, String index, StringBuilder sb) {
        if (sb == null) {
            return;
        }
        String imageUrl;
        // Url preference is compress url, then plain url, then original url, then "".
        if (!TextUtils.isEmpty(image.getCompressUrl())) {
            imageUrl = image.getCompressUrl();
        } else if (!TextUtils.isEmpty(image.getUrl())) {
            imageUrl = image.getUrl();
        } else if (!TextUtils.isEmpty(image.getOrigUrl())) {
            imageUrl = image.getOrigUrl();
        } else {
            imageUrl = "";
        }
        // The id is cached with the Image before any markup, so getImage can resolve it as soon as
        // the page loads the tag.
        String nextImageId = nextImageId();
        cacheImage(nextImageId, image);
        String height = image.getHeight();
        String width = image.getWidth();
        String desc = image.getDesc();
        String isGif = image.getIsGif();
        Boolean hasDesc = !desc.trim().equals("");
        int widthValue = StringUtils.parseIntOrDefault(width, 0);
        int heightValue = StringUtils.parseIntOrDefault(height, 0);
        String containerClass = this.imageClass;
        int maxWidth;
        // Inside a truth block the box is 48 dp narrower (30 + 18) than the screen width in dp.
        if (this.inTruthBlock) {
            maxWidth = DeviceConfig.pxToDpInt(DeviceConfig.getScreenWidth()) - 30 - 18;
        } else {
            maxWidth = DeviceConfig.pxToDpInt(DeviceConfig.getScreenWidth());
        }
        // Integer.parseInt throws on a blank or non-numeric width, which aborts the whole
        // processInlineTags pass into its fallback.
        int parseInt = Integer.parseInt(width);
        float faceScale = 1.0f;
        int scaledHeight;
        float scale;
        int displayWidth;
        int displayHeight;
        String heightStyle;
        String widthStyle;
        // Up to 40 px wide the picture fills its icon box; 41–89 px uses the box width with the
        // original height; 90 px and wider is scaled to the box width.
        if (parseInt <= 40) {
            heightStyle = "height:100%;";
            widthStyle = "width:100%;";
            displayHeight = 0;
            scale = 1.0f;
            displayWidth = 0;
            scaledHeight = 0;
        } else if (Integer.parseInt(width) > 40 && Integer.parseInt(width) < 90) {
            displayHeight = Integer.parseInt(height);
            heightStyle = "height:100%";
            displayWidth = maxWidth;
            widthStyle = "";
            scale = 1.0f;
            scaledHeight = 0;
        } else if (Integer.parseInt(width) >= 90) {
            float imageHeight = Integer.parseInt(height);
            float boxWidth = maxWidth;
            displayHeight = (int) (imageHeight * (boxWidth / Float.parseFloat(width)));
            scale = boxWidth * 1.0f / widthValue;
            heightStyle = "";
            widthStyle = "width:100%;";
            scaledHeight = (int) (heightValue * scale);
            displayWidth = maxWidth;
        } else {
            widthStyle = "";
            heightStyle = "";
            displayHeight = 0;
            scale = 1.0f;
            displayWidth = 0;
            scaledHeight = 0;
        }
        // When the article is all long pictures, the visible height equals the scaled height and
        // no crop or tip applies.
        boolean allLongPic = isAllLongPic();
        boolean showFullTip;
        int faceOffset;
        int maxHeight;
        if (!allLongPic) {
            // Pictures flagged as long may show up to 1280 px; others are capped at displayWidth *
            // IMAGE_RATIO, which is 462 for a 360 box.
            if ("1".equals(image.isLong)) {
                maxHeight = 1280;
            } else {
                maxHeight = (int) (displayWidth * IMAGE_RATIO);
            }
            float maxHeightF = maxHeight;
            // The long-picture tip shows when the scaled height is over 1.5 times the cap: with
            // cap 462 that takes more than 693 px.
            showFullTip = scaledHeight > 1.5f * maxHeightF;
            // tall images are cropped around the detected face
            if (maxHeight < scaledHeight) {
                FaceDimen faceDimen = scaleFaceDimen(image, scale);
                if (faceDimen != null) {
                    float faceHeight = faceDimen.height;
                    if (faceHeight > 0.0f) {
                        // A face as tall as the cap or taller is aligned to its top edge instead
                        // of being centred.
                        if (maxHeightF <= faceHeight) {
                            faceOffset = (int) faceDimen.y;
                        } else {
                            faceOffset = (int) (faceDimen.y + faceHeight / 2.0f - maxHeight / 2);
                            // A negative offset means the face is near the top, so no shift is
                            // applied.
                            if (faceOffset >= 0) {
                                if (scaledHeight - faceOffset < maxHeight) {
                                    faceOffset = scaledHeight - maxHeight;
                                }
                            } else {
                                faceOffset = 0;
                            }
                        }
                    } else {
                        faceOffset = 0;
                    }
                } else {
                    faceOffset = 0;
                }
            } else {
                faceOffset = 0;
            }
        } else {
            maxHeight = displayHeight;
            faceOffset = 0;
            showFullTip = false;
        }
        String style;
        String imageIndexText;
        String tagName;
        // Icons from 1 to 40 px wide become an inline span sized 1.25em with index "-2", so they
        // are not counted as article pictures.
        if (widthValue > 0 && widthValue <= 40) {
            style = " style=\"display:inline-block;text-indent:0;height:1.25em; width:1.25em;\"";
            imageIndexText = "-2";
            containerClass = "exp_icon";
            tagName = "span";
        } else {
            StringBuilder stringBuilder = new StringBuilder(" style=\"margin-top:10px;margin-bottom:10px;");
            if (this.inTruthBlock) {
                stringBuilder.append("margin-left:auto; margin-right:auto;");
            }
            int mode = this.imageMode;
            // Explicit width, height and max-height are only written when a real image will show:
            // normal mode, or text mode with the file already on disk. GIFs use their full scaled
            // height as the cap.
            if (mode == 0 || 1 == mode && ImageUtils2.fileExists(imageUrl)) {
                if ("1".equals(isGif)) {
                    maxHeight = displayHeight;
                }
                stringBuilder.append("width:" + displayWidth + "px;height:" + displayHeight + "px;max-height:" + maxHeight + "px;");
            }
            style = stringBuilder.append("\"").toString();
            tagName = "div";
            imageIndexText = index;
        }
        String smallGif;
        // A GIF that is at most 100 px wide or at most 20 px high counts as small, and gets
        // neither the size tip nor the progress bar.
        if ("1".equals(isGif) && (widthValue > 0 && widthValue <= 100 || heightValue > 0 && heightValue <= 20)) {
            smallGif = "1";
        } else {
            smallGif = "0";
        }
        // Pictures whose index parses to 3 or more start with a transparent source and the
        // lazyload class; lower indexes (0, 1, 2 and icons at -2) load at once in normal mode.
        boolean lazyLoad = StringUtils.parseIndex(imageIndexText) >= 3;
        String src;
        if (!lazyLoad && this.imageMode == 0) {
            src = buildCoverUrl(nextImageId, imageUrl);
        } else {
            src = "./images/transparent.png";
        }
        String classAttr;
        if (this.imageMode == 0) {
            classAttr = " class=" + (lazyLoad ? "\"lazyload-image\"" : "\"preload-image\"");
        } else {
            classAttr = "";
        }
        // In text mode, a picture already cached on disk is shown directly with the preload class
        // and the plain image container.
        if (1 == this.imageMode && ImageUtils2.fileExists(imageUrl)) {
            src = buildCoverUrl(nextImageId, imageUrl);
            classAttr = " class=\"preload-image\"";
            containerClass = "image";
        }
        String containerClasses = containerClass + " main-img-container";
        // Picture containers with a description and GIF containers get the gif classes and size
        // tip; other containers may carry the long-picture tip. The "offline" class is added
        // unless networkFlag is "1".
        if (hasDesc && "div".equals(tagName)) {
            if ("1".equals(isGif)) {
                if ("1".equals(this.networkFlag)) {
                    sb.append("<div class=\"" + containerClasses + " gif\"" + style + ">");
                } else {
                    sb.append("<div class=\"" + containerClasses + " gif offline\"" + style + ">");
                }
                if ("0".equals(smallGif)) {
                    sb.append("<span class=\"gif-tips\">");
                    sb.append("<span class=\"gif-size\">");
                    sb.append(getGifLabel());
                    sb.append(" ");
                    sb.append(StringUtils.formatSize(image.getGifSize()));
                    sb.append("</span>");
                    sb.append("</span>");
                }
            } else {
                sb.append("<div class=\"" + containerClasses + "\"" + style + ">");
                if (showFullTip) {
                    sb.append("<span class=\"show-full—image-tips\">");
                    sb.append("<span class=\"show-full—image-tips-icon\"></span>");
                    sb.append("长图");
                    sb.append("</span>");
                }
            }
        } else if ("1".equals(isGif)) {
            if ("1".equals(this.networkFlag)) {
                sb.append("<" + tagName + " class=\"" + containerClasses + " gif\"" + style + ">");
            } else {
                sb.append("<" + tagName + " class=\"" + containerClasses + " gif offline\"" + style + ">");
            }
            if ("0".equals(smallGif)) {
                sb.append("<span class=\"gif-tips\">");
                sb.append("<span class=\"gif-size\">");
                sb.append(getGifLabel());
                sb.append(" ");
                sb.append(StringUtils.formatSize(image.getGifSize()));
                sb.append("</span>");
                sb.append("</span>");
            }
        } else {
            sb.append("<" + tagName + " class=\"" + containerClasses + "\"" + style + ">");
            if (showFullTip) {
                sb.append("<span class=\"show-full—image-tips\">");
                sb.append("<span class=\"show-full—image-tips-icon\"></span>");
                sb.append("长图");
                sb.append("</span>");
            }
        }
        // Block pictures keep both the display src and the real url in data-src, and their natural
        // size for page-side layout.
        if ("div".equals(tagName)) {
            String marginTop;
            // The face offset moves the picture up by that many px, e.g. 78 gives
            // margin-top:-78px.
            if (faceOffset > 0) {
                marginTop = " margin-top:" + faceOffset * -1 + "px";
            } else {
                marginTop = "";
            }
            sb.append("<img id=\"" + nextImageId + "\" fullPic=\"" + getLongPicCount()
                    + "\" isLong=\"" + image.getIsLong()
                    + "\" index=\"" + imageIndexText + "\" src=\"" + src
                    + "\" data-natural-width=\"" + width
                    + "\" data-src=\"" + buildCoverUrl(nextImageId, imageUrl)
                    + "\" data-natural-height=\"" + height
                    + "\" alt=\"第" + (StringUtils.parseIndex(imageIndexText) + 1) + "张图片\" onload=\"imageLoaded(this);\" onerror=\"onImageLoadError(this);\" "
                    + " style=\"" + widthStyle + heightStyle + marginTop + "\" " + classAttr);
            if ("1".equals(isGif)) {
                sb.append(" gif-url=\"" + image.getGifUrl() + "\" ");
            }
            sb.append("/>");
            // Debug overlay: when the face-size preference is on, a red box is drawn over the
            // detected face, scaled to the same size as the picture.
            if (AppPreferences.isOpenFaceSize() && image.face_size != null) {
                int boxWidth;
                float left;
                // A picture narrower than the box is shrunk to fit the height cap and centred; a
                // wider one reuses the width scale and starts at the left edge.
                if (Integer.parseInt(width) < maxWidth) {
                    if (maxHeight < heightValue) {
                        faceScale = maxHeight * 1.0f / heightValue;
                    }
                    boxWidth = (int) (widthValue * faceScale);
                    left = (displayWidth - boxWidth) / 2;
                    displayHeight = (int) (heightValue * faceScale);
                } else {
                    faceScale = scale;
                    boxWidth = displayWidth;
                    left = 0.0f;
                }
                FaceDimen scaleFaceDimen = scaleFaceDimen(image, faceScale);
                sb.append("<div style=\"top: 0; position: absolute;pointer-events: none;");
                sb.append("width:" + boxWidth + "px;height:" + displayHeight + "px;");
                sb.append("left:" + (int) left + "px;");
                sb.append(marginTop);
                sb.append("\">");
                sb.append("<div style=\"border: 1px solid red;");
                sb.append("width:" + scaleFaceDimen.width + "px;");
                sb.append("height:" + scaleFaceDimen.height + "px;");
                sb.append("margin-left:" + scaleFaceDimen.x + "px;");
                sb.append("margin-top:" + scaleFaceDimen.y + "px;");
                sb.append("\">");
                sb.append("</div></div>");
            }
            // Only large GIFs get the download progress bar with a cancel action.
            if ("1".equals(isGif) && "0".equals(smallGif)) {
                sb.append("<div class=\"progressBar\">");
                sb.append("\t\t<div class=\"progressContainer\">");
                sb.append("\t\t\t<div class=\"loadingTip\"></div>");
                sb.append("\t\t\t<div class=\"bar\">");
                sb.append("\t\t\t\t<div></div>");
                sb.append("\t\t\t</div>");
                sb.append("\t\t\t<div class=\"gif-cancel\"><span onclick=\"onImageDownloadCanceled(this)\">取消</span></div>");
                sb.append("\t\t</div>");
                sb.append("</div>");
            }
        } else {
            sb.append("<img  id=\"" + nextImageId + "\" fullPic=\"" + getLongPicCount()
                    + "\" isLong=\"" + image.getIsLong()
                    + "\" index=\"" + imageIndexText
                    + "\" data-src=\"" + buildCoverUrl(nextImageId, imageUrl)
                    + "\" src=\"" + src
                    + "\" alt=\"第" + (StringUtils.parseIndex(imageIndexText) + 1) + "张图片\" onload=\"imageLoaded(this);\" onerror=\"onImageLoadError(this);\" data-natural-width=\""
                    + width + "\" data-natural-height=\"" + height + "\" " + classAttr);
            if ("1".equals(isGif)) {
                sb.append(" gif-url=\"" + image.getGifUrl() + "\" ");
            }
            sb.append(" style=\"" + widthStyle + heightStyle + "\"" + "/>");
        }
        sb.append("</" + tagName + ">");
        // The description is shown only under block pictures; inline icons ignore it.
        if (hasDesc && "div".equals(tagName)) {
            sb.append("<div class=\"image_desc\">");
            sb.append("<span class=\"image_desc_icon\">");
            sb.append("</span>");
            sb.append("<span class=\"image_desc\">");
            sb.append(desc);
            sb.append("</span>");
            sb.append("</div>");
        }
        // With the face preference on, the raw face coordinates are also printed as text under the
        // picture.
        if (AppPreferences.isOpenFaceSize() && image.face_size != null) {
            sb.append("<div class=\"image_desc\">");
            sb.append("人脸识别坐标：");
            sb.append("x:");
            sb.append(image.face_size.x);
            sb.append(" y:");
            sb.append(image.face_size.y);
            sb.append(" 宽:");
            sb.append(image.face_size.width);
            sb.append(" 高:");
            sb.append(image.face_size.height);
            sb.append("</div>");
        }
    }

    /**
     * Multiplies each face field by the same scale; with no Image or no face_size the new
     * FaceDimen is returned unfilled.
     */
    private FaceDimen scaleFaceDimen(Image image, float scale) {
        FaceDimen faceDimen = new FaceDimen();
        if (image != null) {
            FaceDimen faceSize = image.face_size;
            if (faceSize != null) {
                faceDimen.x = faceSize.x * scale;
                faceDimen.y = faceSize.y * scale;
                faceDimen.width = faceSize.width * scale;
                faceDimen.height = faceSize.height * scale;
            }
        }
        return faceDimen;
    }

    /**
     * The cover is cached under the id of the cover img tag, the same id getVideoImage is later
     * called with.
     */
    public void cacheVideoImage(String videoId, VideoValue videoValue) {
        if (videoValue != null) {
            this.detailCache.getStringMap().put(videoId, videoValue.getImg());
        }
    }

    /**
     * Builds the player block for one video: a sized span carrying the ids the page needs, a
     * hidden cover image, a play badge, a footer with play count and duration, then optional
     * description and album link.
     */
    private String buildVideoHtml(String vid, String cid, String videoSourceType, String videoUrl, String coverImgId, String videoWidth, String videoHeight, String videoPlayMode, String desc, OpenApp openApp, String imgUrl, VideoValue videoValue, String videoKey, String duration, String playCount, int i, String albumTitle, String videoNum, int albumIndex, String albumId, int videoIndex) {
        StringBuilder sb = new StringBuilder();
        if (videoValue != null) {
            String naturalWidth;
            // A missing or "0" size falls back to 640 by 480 so the height ratio below never
            // divides by zero.
            if (!StringUtils.isEmpty(videoWidth)) {
                naturalWidth = videoWidth;
                if ("0".equalsIgnoreCase(videoWidth)) {
                    naturalWidth = "640";
                }
            } else {
                naturalWidth = "640";
            }
            String naturalHeight;
            if (!StringUtils.isEmpty(videoHeight)) {
                naturalHeight = videoHeight;
                if ("0".equalsIgnoreCase(videoHeight)) {
                    naturalHeight = "480";
                }
            } else {
                naturalHeight = "480";
            }
            int pxToDpInt = DeviceConfig.pxToDpInt(DeviceConfig.getScreenWidth());
            // Height follows the video's aspect on the screen width in dp, capped at that width:
            // 1280x720 on a 360 dp screen gives 202, while 720x1280 would give 640 and is capped
            // to 360.
            String heightStyle = "height:" + Math.min((int) (Integer.parseInt(naturalHeight) * (pxToDpInt / Float.parseFloat(naturalWidth))), pxToDpInt) + "px;";
            String defaultVideoClass = this.videoClass;
            // In text mode, a cover already cached on disk switches the container back to the
            // normal video class.
            sb.append("<div class=\"" + (1 == this.imageMode && ImageUtils2.fileExists(imgUrl) ? "video" : defaultVideoClass) + "\">");
            String displayStyle = "";
            try {
                String packName;
                if (openApp == null) {
                    packName = "";
                } else {
                    packName = openApp.getAndroid().getPackName();
                }
                if (packName != null && !"".equals(packName)) {
                    Application.getInstance().getPackageManager().getPackageInfo(packName, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String coverSrc;
            // Only vid-based videos (type "1") get a real cover source, and only when images are
            // shown; broadcasts and text mode start transparent.
            if ("1".equals(videoSourceType)) {
                int mode = this.imageMode;
                if (mode == 0 || 1 == mode && ImageUtils2.fileExists(imgUrl)) {
                    coverSrc = buildCoverUrl(coverImgId, imgUrl);
                    displayStyle = " style=\"display: inline;\"";
                } else {
                    coverSrc = "./images/transparent.png";
                }
            } else {
                coverSrc = "./images/transparent.png";
            }
            // The span carries vid, type, cid, url, cover url, album and video indexes and screen
            // type as attributes, and negative margins of DEFAULT_MARGIN px on each side.
            sb.append("<span id=\"" + vid + "\" class=\"mod_player\" videoAlbumIndex=\"" + albumIndex + "\" videoIndex=\"" + videoIndex + "\" videokey=\"" + videoKey + "\" vid=\"" + vid + "\" vtype=\"" + videoSourceType + "\" cid= \"" + cid + "\" vurl=\"" + videoUrl + "\"  imgUrl=\"" + buildCoverUrl(coverImgId, imgUrl) + "\"   isCopyright=\"" + videoPlayMode + "\" screenType=\"" + i + "\" style='" + heightStyle + " background-size:cover; background-position:50% 50%; background-repeat: no-repeat; margin-left:-" + DEFAULT_MARGIN + "px; margin-right:-" + DEFAULT_MARGIN + "px;'>");
            // The cover img is hidden at first; its onload handler shows it.
            sb.append("<img id=\"" + coverImgId + "\" class=\"video-cover\" onload=\"videoLoaded(this);\" alt=\"图片\" onerror=\"onVideoLoadError(this);\" src=\"" + coverSrc + "\"  data-natural-width=\"" + naturalWidth + "\" data-natural-height=\"" + naturalHeight + "\" style=\"" + heightStyle + " display:none;\" data-src=\"" + buildCoverUrl(coverImgId, imgUrl) + "\"/>");
            // The badge class switches between "free" and "normal" depending on whether the
            // JalmeRexManager user is online.
            if (JalmeRexManager.getInstance().isJalmeRexUserOnline()) {
                sb.append("<span class=\"free\" " + displayStyle + ">");
            } else {
                sb.append("<span class=\"normal\" " + displayStyle + ">");
            }
            sb.append("<a href=\"javascript:void(0)\"></a>");
            sb.append("</span>");
            sb.append("<label id=\"countdown\" vid='" + vid + "' class='live-video'></label>");
            // The plain video icon is added only for play mode "0".
            if (videoPlayMode.equals("0")) {
                sb.append("<span class=\"video_icon\"></span>");
            }
            sb.append("</span>");
            sb.append("<div class=\"video_footer\">");
            sb.append("<div class=\"left\">");
            sb.append(getPlayCountText(playCount));
            sb.append("</div>");
            sb.append("<div class=\"right\">");
            sb.append(orEmpty(duration));
            sb.append("</div>");
            sb.append("</div>");
            sb.append("</div>");
            // The description span id uses the album index, so non-album videos get video_desc_-1.
            if (!TextUtils.isEmpty(desc)) {
                sb.append("<div class=\"image_desc\">");
                sb.append("<span class=\"video_desc_icon\"></span>");
                sb.append("<span id=\"video_desc_");
                sb.append(String.valueOf(albumIndex));
                sb.append("\" class=\"image_desc\">");
                sb.append(desc);
                sb.append("</span>");
                sb.append("</div>");
            }
            // An album adds a link naming the album, its title and total video count.
            if (!TextUtils.isEmpty(albumTitle)) {
                sb.append("<div class=\"video_album_desc\">");
                sb.append("<span class=\"video_album_desc_icon\">");
                sb.append("</span>");
                sb.append("<span class=\"video_album\">");
                sb.append("<a style=\"word-wrap: break-word;word-break:break-all;\" href=\"https://app.example/openVideoAlbumPage?id=");
                sb.append(albumId);
                sb.append("&cur_vid=0\">");
                sb.append("&nbsp;集锦【");
                sb.append(albumTitle);
                sb.append("】 <span style=\"white-space:nowrap;\">全部");
                sb.append(videoNum);
                sb.append("个视频");
                sb.append("<img style=\"padding-bottom:1px; display: inline-block; vertical-align: middle;width:15px;height:15px;\" src=\"./images/album_icon_enter.png\" alt=\"图片\"></span>");
                sb.append("</a>");
                sb.append("</span>");
                sb.append("</div>");
            }
        }
        return sb.toString();
    }

    /**
     * Null infos are ignored; others are appended in the order their tags occur.
     */
    public void cacheTagLink(TagLinkInfo tagLinkInfo) {
        if (tagLinkInfo != null) {
            this.detailCache.getTagLinkList().add(tagLinkInfo);
        }
    }

    /**
     * The last comment in the list is the main card; any earlier ones are rendered inline after
     * its text as replies, in list order.
     */
    private void appendCommentItem(List<Comment> list, String tag, StringBuilder sb) {
        if (sb == null) {
            return;
        }
        // size is the index of the main comment and also the count of replies before it.
        int size = list.size() - 1;
        Comment comment = list.get(size);
        // The combined id "<comment id>_<reply id>" is stored in the tag list and used for the
        // digg counter element id.
        String commentID = comment.getCommentID() + "_" + comment.getReplyId();
        this.detailCache.getTagList().add(commentID);
        this.loadedModules.add(CssConstants.COMMENT_ITEM);
        sb.append("<div class=\"comment-item\">");
        // The default user link packs uid, uin, display nick and face icon url, separated by
        // commas.
        String userLink = "https://app.example/guestActivity," + comment.getCoral_uid() + "," + comment.getUin() + "," + comment.getUserNickNameForShow() + "," + comment.getUserFaceIconUrl();
        try {
            int mediaId = StringUtils.parseIntOrDefault(comment.getMediaID(), -1);
            // A positive media id replaces it with a media link, adding nick and uin when present;
            // a media id that does not parse is taken as -1.
            if (mediaId > 0) {
                userLink = "https://app.example/rssMedia?mediaId=" + mediaId;
                if (comment.getNick() != null) {
                    userLink = userLink + "&nick=" + comment.getNick();
                }
                if (comment.getUin() != null) {
                    userLink = userLink + "&uin=" + comment.getUin();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The link is HTML-escaped once here, since it is placed inside href attributes below.
        userLink = htmlText(userLink);
        // Avatars and expression icons appear only outside text mode, each with its own id and a
        // default image until data-url loads.
        if (this.imageMode != 1) {
            sb.append("<div class=\"user-icon\">");
            String headUrl = comment.isOpenMb() && !"".equals(comment.getChar_name()) && !"".equals(comment.getMb_head_url())
                    ? comment.getMb_head_url() : comment.getHeadUrl();
            String nextImageId = nextImageId();
            sb.append("    <div class=\"user-img\"><img id=\"" + nextImageId + "\" data-url=\"" + buildCoverUrl(nextImageId, headUrl) + "\" class=\"small-icon\" src=\"./images/default_list_logo.png\" alt=\"图片\"/></div>");
            if (!"".equals(comment.getExprIconUrl())) {
                String faceImageId = nextImageId();
                sb.append("    <div class=\"user-face\"><img id=\"" + faceImageId + "\" data-url=\"" + buildCoverUrl(faceImageId, comment.getExprIconUrl()) + "\" class=\"small-icon\" src=\"./images/default_list_logo.png\" alt=\"图片\"/></div>   ");
            }
            if (comment.isOpenMb() && !"".equals(comment.getChar_name())) {
                sb.append("<a href=\"" + userLink + "\" onclick=\"if(window.TencentNews){window.TencentNews.sendBoss(\"" + "boss_user_weibo_icon" + "\");};\"> &nbsp;</a>");
            } else {
                sb.append("<a href=\"" + userLink + "\"> &nbsp;</a>");
            }
            sb.append("</div>");
        }
        if (this.imageMode == 1) {
            sb.append("<div class=\"comment-box\" style=\"margin-left:0px;\">");
        } else {
            sb.append("<div class=\"comment-box\">");
        }
        String replyId = comment.getReplyId();
        // When the user has already upvoted, the counter is highlighted; a stored count of "0" is
        // shown as 1 so the user's own vote appears.
        if (CommentUpDownStore.isUpComment(comment.getCommentID(), replyId)) {
            int agreeCount = StringUtils.parseIntOrDefault(comment.getAgreeCount(), 0);
            int shownCount = "0".equals(comment.getAgreeCount()) ? agreeCount + 1 : agreeCount;
            sb.append("    <div class=\"comment-digg digg-active\" data-freelogin=\"" + comment.getIsFreeLogin() + "\"><span id=\"Digg" + commentID + "\">" + shownCount + "</span></div>");
        } else if ("0".equals(comment.getAgreeCount())) {
            sb.append("    <div class=\"comment-digg\" style=\"display:none\" data-freelogin=\"" + comment.getIsFreeLogin() + "\" data-url=\"" + comment.getUrl() + "\" data-commentid = \"" + comment.getCommentID() + "\"   comment=\"" + tag + "\" data-replyid = \"" + comment.getReplyId() + "\"><span id=\"Digg" + commentID + "\">" + comment.getAgreeCount() + "</span></div>");
        } else {
            sb.append("    <div class=\"comment-digg\" data-freelogin=\"" + comment.getIsFreeLogin() + "\" data-url=\"" + comment.getUrl() + "\" data-commentid = \"" + comment.getCommentID() + "\"   comment=\"" + tag + "\" data-replyid = \"" + comment.getReplyId() + "\"><span id=\"Digg" + commentID + "\">" + comment.getAgreeCount() + "</span></div>");
        }
        // The badge depends on the first matching rule: media id, then vip, then group vip, then
        // an opened mb account with a char name.
        if (comment.getMediaID() != null && !comment.getMediaID().equals("") && !comment.getMediaID().equals("0")) {
            sb.append("    <div class=\"user-text comment-user-verified comment_media_verified_icon\">");
        } else if (comment.isVip()) {
            sb.append("    <div class=\"user-text comment-user-verified comment_weibo_icon_verified_vip\">");
        } else if (comment.isGroupVip()) {
            sb.append("    <div class=\"user-text comment-user-verified comment_weibo_icon_verified_group_vip\">");
        } else if (comment.isOpenMb() && !"".equals(comment.getChar_name())) {
            sb.append("    <div class=\"user-text comment-user-verified comment_user_weibo_icon\">");
        } else {
            sb.append("    <div class=\"user-text\"> ");
        }
        if (comment.isOpenMb() && !"".equals(comment.getChar_name())) {
            sb.append("<a href=\"" + userLink + "\" onclick=\"if(window.TencentNews){window.TencentNews.sendBoss(\"" + "boss_user_weibo_nick" + "\");};\">" + htmlText(getNickName(comment)) + "</a></div>");
        } else {
            sb.append("<a href=\"" + userLink + "\">" + htmlText(getNickName(comment)) + "</a></div>");
        }
        String timeString;
        // pubTime is in seconds; appending "000" turns "12" into 12000 ms before formatting. An
        // empty value shows no time.
        if (!comment.getPubTime().equals("")) {
            timeString = StringUtils.formatTimestamp(Long.valueOf(Long.parseLong(comment.getPubTime() + "000")).longValue());
        } else {
            timeString = "";
        }
        sb.append("    <div class=\"comment-date\"><span>" + htmlText(comment.getProvinceCity()) + " " + timeString + "</span></div>");
        StringBuilder replies = new StringBuilder();
        // Replies are added in list order, each preceded by a separator and escaped.
        for (int i = 0; i < size; i++) {
            Comment reply = list.get(i);
            if (reply != null) {
                replies.append("&nbsp;||&nbsp;<span class=\"replay-user\">" + htmlText(getNickName(reply)) + "：</span>");
                replies.append("<span class=\"replay-text\">" + htmlText(reply.getReplyContent()) + "</span>");
            }
        }
        sb.append("    <div class=\"comment-text\" comment=\"" + tag + "\">" + htmlText(comment.getReplyContent()) + replies.toString() + "</div>");
        SettingInfo model = SettingManager.getInstance().getModel();
        // Only the first attached picture is shown, lazily loaded, at half its stated size: width
        // "301" gives 151 and an unparseable width gives 0.
        if (comment.getPic() != null && comment.getPic().size() > 0) {
            CommentPicInfo commentPicInfo = (CommentPicInfo) comment.getPic().get(0);
            int round = Math.round(StringUtils.parseIntOrDefault(commentPicInfo.getWidth(), 0) / 2.0f);
            int round2 = Math.round(StringUtils.parseIntOrDefault(commentPicInfo.getHeight(), 0) / 2.0f);
            if (!model.isIfTextMode() && !this.pageParams.isHeader()) {
                sb.append("<div class=\"" + this.imageClass + " comment-image\" style=\"width:" + round + "px;\">");
            } else {
                sb.append("<div class=\"" + this.imageClass + " comment-image\">");
            }
            String picUrl = commentPicInfo.getUrl();
            String nextImageId = nextImageId();
            String coverUrl = buildCoverUrl(nextImageId, picUrl);
            sb.append("<img class=\"lazyload-image\" id=\"" + nextImageId + "\" index=\"-2\" src=\"./images/transparent.png\" alt=\"图片\" width=\"" + round + "\" height=\"" + round2 + "\" data-src=\"" + coverUrl + "\"  data-orig=\"" + commentPicInfo.getOrigUrl() + "\" />");
            sb.append("</div>");
        }
        if (comment.getXy() != null && comment.getXy().size() > 0) {
            LocationItem locationItem = (LocationItem) comment.getXy().get(0);
            if (!"".equals(locationItem.getAddress())) {
                sb.append("<div class=\"comment-location\"><span>" + htmlText(locationItem.getAddress()) + "</span></div>");
            }
        }
        sb.append("    <div class=\"comment-date\"><span>" + htmlText(comment.getProvinceCity()) + " · " + timeString + "</span></div>");
        sb.append("</div>");
        // Outside text mode and header pages the bottom label keeps its margin; otherwise the
        // margin is set to 0.
        if (!model.isIfTextMode() && !this.pageParams.isHeader()) {
            sb.append("<div class=\"coment-bottom\"><span>来自网友评论</span></div>");
        } else {
            sb.append("<div class=\"coment-bottom\" style=\"margin-left:0px;\"><span>来自网友评论</span></div>");
        }
        sb.append("</div>");
    }

    /**
     * Audio is keyed by its own id, so a second tag with the same id replaces the earlier entry.
     */
    public void cacheAudio(AudioChannelAudioInfo audioChannelAudioInfo) {
        if (audioChannelAudioInfo != null && audioChannelAudioInfo.id != null) {
            this.detailCache.getAudioInfoMap().put(audioChannelAudioInfo.id, audioChannelAudioInfo);
        }
    }

    /**
     * Later calls with the same id replace the earlier image; ids from nextImageId do not repeat
     * within a build.
     */
    public void cacheImage(String imageId, Image image) {
        this.detailCache.getImageMap().put(imageId, image);
    }

    /**
     * Returns null for a negative or out-of-range index, so callers can pass indexes straight from
     * the page.
     */
    public OpenApp getOpenApp(int i) {
        if (i >= 0 && this.detailCache.getOpenApps().size() > i) {
            return (OpenApp) this.detailCache.getOpenApps().get(i);
        }
        return null;
    }

    /**
     * Starts an image load for a request from the page. When the url carries the scheme parameter
     * and its id is registered, the registered url and id are used in its place.
     */
    public ImageManager.ImageContainer buildImageRequest(String imgUrl, String index, String id, String imageId) {
        boolean isEmpty = StringUtils.isEmpty(imgUrl);
        String schemeImageId = "";
        if (!isEmpty) {
            String queryParameter = Uri.parse(imgUrl).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);
            if (!TextUtils.isEmpty(queryParameter)) {
                String realUrl;
                boolean urlEmpty;
                try {
                    // A failing lookup aborts the request with null; an empty result keeps the url
                    // as it came in.
                    realUrl = getImageUrl(queryParameter);
                    urlEmpty = TextUtils.isEmpty(realUrl);
                } catch (Exception e) {
                    return null;
                }
                if (!urlEmpty) {
                    schemeImageId = queryParameter;
                    imgUrl = realUrl;
                }
            }
        }
        HashMap requestParams = new HashMap();
        requestParams.put("index", index);
        // The image id comes from the scheme id first, then the given imageId, then, for index
        // "-5", the plain id.
        if (!TextUtils.isEmpty(schemeImageId)) {
            requestParams.put("imageid", schemeImageId);
        } else if (imageId != null && imageId.length() > 0) {
            requestParams.put("imageid", imageId);
        } else if ("-5".equals(index) && !TextUtils.isEmpty(id)) {
            requestParams.put("imageid", id);
        }
        // For index "-6" the request params keep the given url, but the load uses the GIF url of
        // the matching small picture stored by addImage under buildKey(url), if there is one.
        if ("-6".equals(index)) {
            requestParams.put("url", imgUrl);
            Image image = (Image) this.detailCache.getAttrMap().get(StringUtils.buildKey(imgUrl));
            if (image != null) {
                imgUrl = image.getGifUrl();
            }
        } else {
            requestParams.put("url", imgUrl);
        }
        String requestUrl = imgUrl;
        if (id != null && id.length() > 0) {
            requestParams.put("id", id);
        }
        // Only indexes "-5" and "-6" create cancelable loads; all loads use high priority and
        // report back to this object.
        boolean isCancelable = "-6".equals(index) || "-5".equals(index);
        return ImageManager.getInstance().loadImage(requestUrl, ImageRequest.ImageType.DEFAULT, null, this, isCancelable, requestParams, PriorityLevels.HIGH);
    }

    /**
     * Posts replaceImage to the page with the arguments ordered (str3, str, str2); it does nothing
     * when str3 is empty, str is null, or the view is not bound or already destroyed.
     */
    public void replaceImage2(final String str, final String str2, final String str3) {
        TextUtils.isEmpty(str3);
        try {
            if (this.webView != null && str != null && !TextUtils.isEmpty(str3) && this.webView.isNotDestroy() && this.contentHost != null) {
                this.contentHost.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (NewsContentBuilder.getWebView(NewsContentBuilder.this) != null) {
                            NewsContentBuilder.getWebView(NewsContentBuilder.this).loadUrl("javascript:replaceImage('" + str3 + "','" + str + "','" + str2 + "')");
                        }
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an empty div of the given px height with a fixed id; a null builder or negative height
     * adds nothing.
     */
    public void appendBottomPlaceholder(StringBuilder sb, int i) {
        if (sb != null && i >= 0) {
            sb.append("<div id=\"bottomPlaceholderEmptyDiv\" style=\"height:" + i + "px;\"></div>");
        }
    }

    /**
     * Ignores a null comment or a missing cache; otherwise the comment is handed to
     * SimpleDetailData.addComment.
     */
    public void cacheComment(Comment comment) {
        SimpleDetailData data = this.detailCache;
        if (data != null && comment != null) {
            data.addComment(comment);
        }
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    /**
     * The page is closed: a build in progress is dropped.
     */
    public void onDestroyCheck() {
        // Only the image counter and the building flag are cleared; cached maps and lists in
        // detailCache keep their entries.
        reset();
    }

    /**
     * Delegates to setAudioArticleType, so the work runs on the UI thread.
     */
    public void markAudioItem(final String audioId) {
        setAudioArticleType(audioId);
    }

    /**
     * Same result as parseMobVideoIndex, e.g. "MOBVIDEONEWS_2" gives 2 and anything else gives 0.
     */
    public static int parseVideoIndex(String videoTag) {
        return parseMobVideoIndex(videoTag);
    }

    /**
     * Reports whether processInlineTags is currently between the TRUTH BEGIN and END placeholders.
     */
    public boolean isInsideCard() {
        return isInTruthBlock();
    }

    /**
     * Returns the id counter, which also counts video covers, music covers and comment icons, not
     * only article pictures.
     */
    public int getImageCount() {
        return getImageIndex();
    }
}
