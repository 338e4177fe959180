/*
 * Builds and shows a bottom share sheet for a news item and carries out the action the user taps.
 * Callers first fill the shared ShareData through the setters or setParams, then call a show
 * method. The show method clears groupList, adds a Share entry for each id whose availability
 * check passes, and lays the entries into the PopUpDialog's two rows. Each entry view is tagged
 * with its id, so a tap reaches onClick and then doShare, which runs the share, favor, report,
 * copy, mail, capture or album action, dismisses the popup and reports the choice. The context,
 * callbacks and popup are kept across calls and released by dismiss and unRegister.
 */
package app.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.PopUpDialog;

import androidx.annotation.Nullable;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.album.edit.EditCallbackRegistry;
import app.album.edit.AlbumCallbacks;
import app.album.topic.TopicActionDispatcher;
import app.report2.NewsListBossHelper;
import album.invite.dialog.AlbumDeleteDialog;
import app.launch.source.PendingSource;
import app.log.upload.UploadLog;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.manager.FavorUtils;
import app.manager.ReportUrlUtils;
import app.report.ElementReporter;
import app.report.PageReporter;
import app.router.RouteRequest;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.rx.scheduler.NewsSchedulers;
import app.share.screencapture.ScreenCaptureHelper;
import app.share.screencapture.ScreenCaptureHost;
import app.share.screencapture.VideoCaptureHost;
import app.share.ShareReporter;
import app.share.ShareUtils;
import app.textsize.TextSizeHelper;
import app.device.ThemeSwitcher;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.favor.album.dialog.AlbumDialogHelper;
import app.list.item.GuestUtils;
import app.list.item.ItemReportParams;
import app.mine.delete.ArticleDeleteDialog;
import app.redpacket.helper.RedPacketHelper;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.storage.StoragePaths;
import app.valtalio.ReportParams;
import tips.toast.TipsToast2;
import app.weibo.detail.WeiboDetailHelper;
import app.weibo.util.WeiboUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Serves as the click listener of every entry view it inflates, so one onClick handles all buttons
 * of the sheet.
 */
public class ShareDialog implements View.OnClickListener {

    public static final String TAG = "ShareDialog";
    public static final String EMPTY_PAGE_JUMP_TYPE = "";
    public static final String UNKNOW_PAGE_JUMP_TYPE = "";
    public static final String DL_PLUGIN_PAGE_JUMP_TYPE = "";
    /**
     * Static, so it is shared by every instance; setParams resets it to null each time new share
     * parameters arrive.
     */
    public static Bitmap roseListCellBitmap;
    /**
     * Static holder for the last screen capture, written through setDoodle after startDoodle draws
     * the window.
     */
    public static Bitmap doodle;

    /**
     * Bitmask read by hideContainer1 and hideContainer2. Bit 1 hides the first row and bit 2 hides
     * the second, so a value of 3 hides both rows.
     */
    public int HIDE_WHICH_LINE;

    /**
     * Held weakly so this wrapper does not keep an Activity alive; getCtx returns null once the
     * context is collected.
     */
    public WeakReference<Context> ctx;

    public ThemeManager themeSettingsHelper;

    /**
     * Maps a share id to the share_type value sent by setElementInfo; ids that prepareShareType
     * does not fill report a null type.
     */
    public Map<Integer, String> mShareTypeMap;

    /**
     * 完整集合
     */
    public ArrayList<Share> groupList;
    /**
     * 显示集合
     */
    public List<Integer> webBrowserShareList;
    /**
     * Filled by initDataByJS with at most the first six ids of line1ShareIds; the comment-sheet
     * builders turn its ids 3, 4 and 5 into the doodle ids 23, 24 and 25.
     */
    public List<Integer> webBrowserDoodleShareList;

    /**
     * Fixed ids tried for the first row, in button order; isFirstLineId accepts exactly these
     * seven ids, so all of them land in the first container.
     */
    public final List<Integer> line1ShareIds = Arrays.asList(3, 4, 5, 1, 6, 8, 11);

    /**
     * Ids tried for the second row. addBtn turns id 7 into 12 or 13, and isSecondLineId places
     * those in the second container.
     */
    public final List<Integer> line2ShareIds = Arrays.asList(7, 9, 14, 10, 301, 302);

    /**
     * The popup currently in use. dismiss sets it to null, and each show path creates a new one
     * whenever it is null.
     */
    public PopUpDialog dlg;

    /**
     * Set from the item's favor id when the add-favor or remove-favor entry is tapped.
     */
    public String favorId;
    /**
     * Index of the gallery image whose caption createEmailBody puts into the mail, looked up under
     * the key "IMG_" plus this value.
     */
    public int nCurrImage;
    /**
     * Optional snapshot source; when set, startDoodle calls it instead of drawing the window
     * itself.
     */
    public SnapshotProvider method;
    public Bitmap capture;

    /**
     * Last popup type passed to a show method; hideContainer1 hides the first row for 105 and
     * hideContainer2 hides the second row for 102.
     */
    public int popType;

    /**
     * Shared state for every action: the item, detail, channel, image URLs and Weixin format set
     * here are read by the button checks and serialized into the route requests.
     */
    public ShareData mShareData;

    public boolean mShowNightTheme;

    /**
     * Weak reference used only to deliver onShareResult at the end of doShare.
     */
    public WeakReference<ShareCallback> mCallback;

    public boolean isShowDisLikeView = true;

    /**
     * Strong reference to the same callback. It is passed to favorLogin for interception and is
     * cleared by dismiss and by favor.
     */
    public ShareCallback mRealCallback;

    /**
     * Must be true for canAddRefreshBtn to offer the refresh entry.
     */
    public boolean mNeedRefresh;

    public boolean mIsKkAlbumItem;

    public boolean enableRedpacket;

    /**
     * Drives the red-packet badge on ids 3 and 4 in doDiffirence and the red-packet rule link that
     * showAlert sets up.
     */
    public boolean mShowHongBao;// 是否显示红包

    /**
     * Weak handle to the font-size dialog, so unRegister can close it if it is still showing.
     */
    public WeakReference<Dialog> mSelectTextSizeDialog;

    public AlbumCallbacks.ActionCallback mModifyAlbumCallBack;

    /**
     * Receives the tapped id and the report type string once doShare finishes. Because favorLogin
     * calls intercept on this type and only onShareResult is declared here, intercept comes from
     * the inherited interface.
     */
    public interface ShareCallback extends CommentDetailOpener {
        void onShareResult(int addBtn, String string);
    }

    /**
     * 刷新（刷新浏览器、话题、触发实时播放的视图）
     */
    public interface Refreshable {
        /**
         * doShare calls this for id 43 when the current context implements the interface.
         */
        void refresh();
    }

    public interface ShareActionListener {
        void onAction();
    }

    public interface DismissListener {
        void OnDlgdismiss(DialogInterface dialog);
    }

    public interface LoginSuccessCallback {
        void onSuccess();
    }

    @Deprecated
    public ShareDialog() {
        // The null context is ignored by setCtx, so an instance built this way has no context
        // until a show method or setCtx supplies one.
        this((Context) null);
    }

    public ShareDialog(Context context) {
        super();
        // The context is stored before the button state, so getCtx works as soon as construction
        // ends.
        setCtx(context);
        groupList = new ArrayList<Share>();
        mShareData = new ShareData();
        themeSettingsHelper = ThemeManager.getInstance();
        mShareTypeMap = new HashMap<Integer, String>();
        // Must run after the map is created; it fills the five ids that element reports can name.
        prepareShareType();
    }

    /**
     * Appends the parameter app=newslite through ThemeManager.appendUrlParam; the mail body and
     * copyUrl use it for article links.
     */
    public static String addCommonParams(String url) {
        return ThemeManager.getInstance().appendUrlParam(url, "app", "newslite");
    }

    /**
     * True when the QQ client status is non-zero or the Weixin app is installed; either one is
     * enough.
     */
    public static boolean isQQorWxInstalled() {
        return ShareUtils.getQQClientStatus() != 0 || WeixinApiHolder.getWxApi().isWXAppInstalled();
    }

    /**
     * Only ids 3, 4, 5, 1 and 11 get a share_type value in element reports.
     */
    private void prepareShareType() {
        mShareTypeMap.put(3, "wx");
        mShareTypeMap.put(4, "wxCircle");
        mShareTypeMap.put(5, "qq");
        mShareTypeMap.put(1, "qqZone");
        mShareTypeMap.put(11, "copyURL");
    }

    public void setOnUserActionForShareWindow(
            DislikePopup.ActionCallback callback) {
        // Kept until showAlert hands it to the popup through setShareListener.
        mUserActionListener = callback;
    }

    public DislikePopup.ActionCallback mUserActionListener;

    /**
     * Every bit is set, so each mask test in the canAdd methods passes and a target's presence
     * depends only on its client check. For example, 0xFF & 0x10 is 0x10, which is non-zero.
     */
    private int getShareModeMask() {
        return 0xFF;
    }

    /**
     * Returns true only for an item whose article type is one of the listed codes, or for a
     * blocked text-and-picture item. With no item there is no report button.
     */
    public boolean candAddReportBtn() {
        if (mShareData.newsItem != null) {
            if ("1000000".equals(mShareData.newsItem.getArticletype())
                    || "1000001".equals(mShareData.newsItem.getArticletype())
                    || "101".equals(mShareData.newsItem.getArticletype())
                    || "1".equals(mShareData.newsItem.getArticletype())
                    || "102".equals(mShareData.newsItem.getArticletype())
                    || "7".equals(mShareData.newsItem.getArticletype())
                    || "8".equals(mShareData.newsItem.getArticletype())
                    || "110".equals(mShareData.newsItem.getArticletype())
                    || "118".equals(mShareData.newsItem.getArticletype())
                    || "206".equals(mShareData.newsItem.getArticletype())
                    || "308".equals(mShareData.newsItem.getArticletype())
                    || "309".equals(mShareData.newsItem.getArticletype())
                    || "207".equals(mShareData.newsItem.getArticletype())
                    || "509".equals(mShareData.newsItem.getArticletype()) || canReportTextPicWeiBo(mShareData.newsItem)) {
                return true;
            }
            return false;
        }

        return false;
    }

    private boolean canReportTextPicWeiBo(Item item) {
        // Both conditions must hold: WeiboUtils reports the item as blocked and the item is a
        // text-and-picture one.
        return item != null && WeiboUtils.isItemBlocked(item) && item.isTextPicWeiBo();
    }

    public void setIsKkAlbumItem(boolean isKkAlbumItem) {
        this.mIsKkAlbumItem = isKkAlbumItem;
    }

    /**
     * shouldCloseAllFavor is checked first and checkIsCanFavor runs only when it passes. As a
     * result, isCopyDetail is updated only for items that clear the first check.
     */
    public boolean canAddFavorBtn() {
        if (shouldCloseAllFavor()) {
            return false;
        }
        if (checkIsCanFavor()) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否可以分享
     *
     * @return
     */
    public boolean isDisableShare() {
        // Only the item's own disableShare flag counts; with no data or no item, sharing is
        // allowed.
        if (mShareData != null && mShareData.newsItem != null) {
            if (mShareData.newsItem.disableShare()) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldCloseAllFavor() {
        // Favor is hidden for a missing item, an empty favor id, article types 11, 13, 207 or 509,
        // and album items.
        if (mShareData.newsItem == null || StringUtils.isEmpty(mShareData.newsItem.getFavorId())
                || "11".equals(mShareData.newsItem.getArticletype())
                || "13".equals(mShareData.newsItem.getArticletype()) || isAlbumType() || "207".equals(mShareData.newsItem.getArticletype()) || "509".equals(mShareData.newsItem.getArticletype())) {

            return true;
        }

        return false;

    }

    /**
     * 增加部分文章的刷新功能
     *
     * @return
     */
    public boolean canAddRefreshBtn() {
        // The item's type must be in the listed set and setNeedRefresh(true) must have been
        // called; both conditions are required.
        if (mShareData.newsItem != null) {
            if (("6".equals(mShareData.newsItem.getArticletype())
                    || "17".equals(mShareData.newsItem.getArticletype())
                    || "5".equals(mShareData.newsItem.getArticletype())
                    || "9".equals(mShareData.newsItem.getArticletype()) || "10".equals(mShareData.newsItem.getArticletype())
                    || "11".equals(mShareData.newsItem.getArticletype()) || "13".equals(mShareData.newsItem.getArticletype())
                    || "15".equals(mShareData.newsItem.getArticletype()))
                    && mNeedRefresh) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成邮件正文
     */
    @SuppressLint("SimpleDateFormat")
    private String createEmailBody() {
        // Assumes newsItem is set; shareToMail checks this before building the body.
        final Item articleItem = mShareData.newsItem;
        String result = "";
        StringBuilder message = new StringBuilder(result);
        /*
         * 标题
         */
        result = "".equals(articleItem.getShareTitle()) ? articleItem.getTitle() : articleItem.getShareTitle();
        message.append("<p><b>").append(result).append("</p></b>");
        // The source-and-time line appears only for types 0, 1 and 4, and only when both source
        // and time are non-empty.
        if ("0".equals(articleItem.getArticletype()) || "1".equals(articleItem.getArticletype())
                || "4".equals(articleItem.getArticletype())) {
            if (articleItem.getSource() != null && !"".equals(articleItem.getSource()) && articleItem.getTime() != null && !"".equals(articleItem.getTime())) {
                String dataResult = "";
                try {
                    // Parses the time as yyyy-MM-dd HH:mm:ss and reformats it with the same
                    // formatter as MM-dd HH:mm. If parsing fails, the line keeps the source
                    // followed by an empty time.
                    SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date sourceDate = source.parse(articleItem.getTime());
                    source.applyPattern("MM-dd HH:mm");
                    dataResult = source.format(sourceDate);
                } catch (ParseException e) {
                }

                message.append("<p>").append(articleItem.getSource()).append(": ").append(dataResult).append("</p><br>");
            }
        } else {
            message.append("<br>");
        }

        /*
         * 摘要：空时候不加、不为空时候添加摘要
         */
        if ("0".equals(articleItem.getArticletype()) || "5".equals(articleItem.getArticletype())
                || "6".equals(articleItem.getArticletype()) || "7".equals(articleItem.getArticletype())
                || "9".equals(articleItem.getArticletype()) || "10".equals(articleItem.getArticletype())
                || "17".equals(articleItem.getArticletype()) || "101".equals(articleItem.getArticletype())) {
            // For the listed text-like types the lead is the share content, or the abstract when
            // the share content is exactly empty. A null or empty lead adds nothing.
            String leadResult = "";
            if ("".equals(articleItem.getShareContent())) {
                leadResult = articleItem.getBstract();
            } else {
                leadResult = articleItem.getShareContent();
            }
            if (leadResult != null && !"".equals(leadResult)) {
                message.append("<p>").append(leadResult).append("</p>");
            }
        } else if ("1".equals(articleItem.getArticletype())) {
            /*
             * 图集类型时候的摘要的加入
             */
            if (mShareData.newsDetail != null) {
                if (mShareData.newsDetail.getAttr() != null && mShareData.newsDetail.getAttr().size() > 0) {
                    // Gallery captions are keyed by image index, so with nCurrImage at 2 the key
                    // is "IMG_2". A missing entry or an empty caption adds nothing.
                    Image temp = (Image) mShareData.newsDetail.getAttr().get("IMG_" + nCurrImage);
                    String text = null;
                    if (temp == null) {
                        text = null;
                    } else {
                        text = temp.getDesc();
                    }

                    if (text != null && !"".equals(text)) {
                        message.append("<p>").append(text).append("</p>");
                    }
                }
            }
        } else if ("4".equals(articleItem.getArticletype())) {
            if (mShareData.newsDetail != null) {
                // Video items read the description stored under "VIDEO_0"; this assumes that entry
                // exists and is a VideoValue.
                result = ((VideoValue) mShareData.newsDetail.getAttr().get("VIDEO_0")).getDesc();

                if (!"".equals(result)) {
                    message.append("<p>").append(result).append("</p>");
                }
            }
        } else if ("100".equals(articleItem.getArticletype())) {
            message.append("<p>").append(ShareUtils.getShareText(mShareData)).append("</p>");
        }

        /*
         * 文章URL分享的加入、空时候不加、不为空时候添加URL
         */
        if (articleItem.getShareUrl() != null && !articleItem.getShareUrl().equals("")) {
            // Prefers the share URL and falls back to the plain URL, each with the common app
            // parameter. With neither URL present, no link line is written.
            message.append("<p><br><b>点击阅读原文: </b><a>").append(addCommonParams(articleItem.getShareUrl())).append("</a>").append("</p>");
        } else if (articleItem.getUrl() != null && !articleItem.getUrl().equals("")) {
            message.append("<p><br><b>点击阅读原文: </b><a>").append(addCommonParams(articleItem.getUrl())).append("</a>").append("</p>");
        }
        message.append("<p><b>新闻发自: </b><a href=\"").append("https://news.example/m").append("\">示例快讯客户端</a>").append("</p>");

        // The full-text section is added only for type 0 with a loaded detail: intro, body text
        // and remarks after a divider, each skipped when empty.
        if ("0".equals(articleItem.getArticletype()) && (mShareData.newsDetail != null)) {
            message.append("<br><br>---------------------------<br>");

            result = mShareData.newsDetail.getIntro();
            if (result != null && !"".equals(result)) {
                message.append("<p>").append(result).append("</p>");
            }
            result = mShareData.newsDetail.getText();
            if (result != null && !"".equals(result)) {
                message.append("<p>").append(mShareData.newsDetail.getText()).append("</p>");
            }
            result = mShareData.newsDetail.getRemarks();
            if (result != null && !result.equals("")) {
                message.append("<p>").append(result).append("</p>");
            }
        }
        return message.toString();
    }

    private boolean checkCurrentLoginUser() {
        // True when GuestUtils treats the item as the current user's own; addBtn and doShare use
        // this to offer delete (302) for non-album items.
        return GuestUtils.isSelfItem(mShareData.newsItem);
    }

    /**
     * 删除文章
     */
    private void deleteArticle() {
        if (mShareData != null) {
            Item articleItem = mShareData.newsItem;
            if (articleItem != null) {
                // Opens a confirm dialog with the article id and the "delete" tag; the deletion
                // itself is handled by that dialog.
                ArticleDeleteDialog.newInstance(articleItem.getId(), "delete").show(getCtx());
            }
        }
    }

    /**
     * 判断是否是专辑
     *
     * @return
     */
    private boolean isAlbumType() {
        return mShareData.newsItem != null && mShareData.newsItem.isAlbumType();
    }

    private boolean checkAlbumAudited() {
        boolean result = false;
        if (mShareData.newsItem != null) {
            TopicItem topicItem = mShareData.newsItem.topicItem;
            // An album counts as audited only if its topic has a non-empty id and its status
            // equals WeiBoStatus.AUDITED.
            result = topicItem != null && !TextUtils.isEmpty(topicItem.getTpid()) && topicItem.getStatus() == WeiBoStatus.AUDITED.getValue();
        }
        return result;
    }

    /**
     * 如果是本人的专辑，允许编辑
     */
    private boolean canAddAlbumEditBtn() {
        return isAlbumType() && GuestUtils.isSelfItem(mShareData.newsItem);
    }

    /**
     * 如果是本人的专辑就可以删除
     *
     * @return
     */
    private boolean canAddAlbumDeleteBtn() {
        return isAlbumType() && GuestUtils.isSelfItem(mShareData.newsItem);
    }

    /**
     * 判断是否有权限收藏
     *
     * @return
     */
    private boolean checkIsCanFavor() {
        // FavorUtils returns two flags. The first decides the favor button, and the second is
        // stored in isCopyDetail as a side effect.
        Pair<Boolean, Boolean> favorFlags = FavorUtils.getFavorFlags(mShareData.newsItem, mIsKkAlbumItem, mShareData.newsDetail);
        isCopyDetail = favorFlags.second;
        return favorFlags.first;
    }

    /**
     * @return 复制链接
     */
    public boolean canAddCpyUrlBtn() {
        return true;
    }

    public boolean canAddMailBtn() {
        return false;
    }

    public boolean canAddQZoneBtn() {
        int modeMask = getShareModeMask();
        // Mask bit 4 and a non-zero QQ client status are both required, and type 9 items never get
        // this entry.
        boolean canAdd = (modeMask & 4) != 0 && ShareUtils.getQQClientStatus() != 0;
        if (canAdd && mShareData.newsItem != null && "9".equals(mShareData.newsItem.getArticletype())) {
            canAdd = false;
        }
        return canAdd;
    }

    /**
     * 是否要添加夜间模式
     *
     * @return
     */
    public boolean canAddNightmodeBtn() {
        return false;
    }

    /**
     * 添加字体大小
     *
     * @return
     */
    public boolean canAddFontSizeBtn() {
        return false;
    }

    /**
     * 是否要添加涂鸦
     *
     * @return
     */
    public boolean canAddDoodlePic() {

        return false;
    }

    public boolean canAddWXCircleBtn() {
        // Mask bit 8 plus an installed Weixin app.
        return (getShareModeMask() & 8) != 0
                && WeixinApiHolder.getWxApi().isWXAppInstalled();
    }

    public boolean canAddWXBtn() {
        return (getShareModeMask() & 0x10) != 0 && WeixinApiHolder.getWxApi().isWXAppInstalled();
    }

    public boolean canAddMobileQQBtn() {
        // Mask bit 0x40 plus a non-zero QQ client status.
        return (getShareModeMask() & 0x40) != 0 && ShareUtils.getQQClientStatus() != 0;
    }

    /**
     * Album items whose topic is not audited get no entries, except edit (301) and delete (302),
     * which skip that gate. Each case adds at most one Share to groupList and returns true when it
     * adds one.
     */
    public boolean addBtn(int id) {
        if (id != 302 && id != 301) {
            if (isAlbumType()) {
                if (!checkAlbumAudited()) {
                    return false;
                }
            }
        }
        switch (id) {
            case 3:
                if (canAddWXBtn()) {
                    groupList.add(new Share(3, com.tencent.news.R.drawable.share_weixin_icon, "微信好友"));
                    return true;
                }
                break;
            case 23:
                if (canAddWXBtn()) {
                    groupList.add(new Share(23, com.tencent.news.R.drawable.share_weixin_icon, "微信好友"));
                    return true;
                }
                break;
            case 4:
                if (canAddWXCircleBtn()) {
                    groupList.add(new Share(4, com.tencent.news.R.drawable.share_friends_icon, "朋友圈"));
                    return true;
                }
                break;
            case 24:
                if (canAddWXCircleBtn()) {
                    groupList.add(new Share(24, com.tencent.news.R.drawable.share_friends_icon, "朋友圈"));
                    return true;
                }
                break;
            case 25:
            // Ids 5 and 25 share one check, and the added entry keeps the requested id, so the QQ
            // doodle variant stays distinguishable in doShare.
            case 5:
                if (canAddMobileQQBtn()) {
                    groupList.add(new Share(id, com.tencent.news.R.drawable.share_qq_icon, "QQ好友"));
                    return true;
                }
                break;
            case 1:
                if (canAddQZoneBtn()) {
                    groupList.add(new Share(id, com.tencent.news.R.drawable.share_qzone_icon, "QQ空间"));
                    return true;
                }
                break;
            case 7:
                if (canAddFavorBtn()) {
                    // 已收藏时显示“取消”
                    boolean cacheSubOrFavor = FavorCacheManager.getInstance().hasItemContaining(mShareData.newsItem.id);

                    if (cacheSubOrFavor) {
                        groupList.add(new Share(13, "取消", R.string.xwcollectiond,
                                com.tencent.news.R.color.share_collectioned));
                    } else {
                        groupList.add(new Share(12, "收藏", R.string.xwcollectiond));
                    }
                    return true;
                }
                break;
            case 11:
                if (canAddCpyUrlBtn()) {
                    groupList.add(new Share(id, com.tencent.news.R.drawable.share_copy_link, "复制链接"));
                    return true;
                }
                break;
            case 6:
                if (canAddMailBtn()) {
                    groupList.add(new Share(id, "邮件分享", R.string.xwemail));
                    return true;
                }
                break;
            case 10:
                if (candAddReportBtn()) {
                    groupList.add(new Share(id, "投诉", R.string.xwcomplaints));
                    return true;
                }
                break;
            case 14:
                if (canAddNightmodeBtn()) {
                    boolean night = themeSettingsHelper.usesAlternateTheme();

                    String txt = night ? "日间模式" : "夜间模式";
                    groupList.add(new Share(14, txt,
                            night ? R.string.xwsun : R.string.xwmoon));
                }
                break;
            case 9:
                if (canAddFontSizeBtn()) {
                    groupList.add(new Share(id, "字体大小", R.string.xwfontchange));
                    return true;
                }
                break;
            case 8:
                if (canAddDoodlePic()) {
                    groupList.add(new Share(id, "创意截屏", R.string.xwcrop));
                    return true;
                }
                break;
            case 301:
                if (canAddAlbumEditBtn()) {
                    groupList.add(new Share(301, com.tencent.news.R.drawable.share_album_edit, "编辑"));
                    return true;
                }
                break;
            case 302:
                // Delete is shown for the user's own album, or for any item the current user owns;
                // doShare makes the same split when it is tapped.
                if (canAddAlbumDeleteBtn() || checkCurrentLoginUser()) {
                    groupList.add(new Share(302, com.tencent.news.R.drawable.share_album_delete, "删除"));
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 添加群按钮
     *
     * @param lines
     */
    public void addBtnList(List<Integer> lines) {
        // A null list adds nothing. Otherwise ids are tried in list order, so list order becomes
        // button order.
        if (lines == null) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            this.addBtn(lines.get(i));
        }
    }

    /**
     * 添加第一行的方法
     */
    public void addLine1() {
        // A share-disabled item gets no first-row targets, but makeAlertBtnList still builds the
        // second row for it.
        if (!isDisableShare()) {
            this.addBtnList(line1ShareIds);
        }
    }

    public boolean isShowing() {
        if (dlg != null) {
            if (dlg.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSensitive() {
        if (mShareData != null && mShareData.newsItem != null) {
            // With no item the result is true. Otherwise it is true only when isShowNotWorthSee is
            // non-zero and isSensitive is not 1. In that case getView dims id 12 and onClick
            // ignores taps on it.
            return !(mShareData.newsItem.isShowNotWorthSee == 0 || mShareData.newsItem.isSensitive == 1);
        }
        return true;
    }

    public void setPageInfo() {
        // Registers the popup root as page pg_share with the item's report map. The popup must
        // already exist, so the show paths call this right after creating it.
        if (dlg != null && dlg.getRoot() != null && mShareData != null) {
            new PageReporter.Builder().withPage(dlg.getRoot(), "pg_share")
                    .withParams(ItemReportParams.buildReportMap(mShareData.newsItem))
                    .report();
        }
    }

    /**
     * 设置分享界面的分享渠道dialog
     */
    public void showShareList(Context context, int popType) {
        showShareList(context, popType, null);
    }

    public void showShareList(Context context, int popType, View view) {
        // Weixin images default to JPEG unless an overload supplies a format; a null format also
        // falls back to JPEG.
        mShareData.wxCompressFormat = Bitmap.CompressFormat.JPEG;
        showShareDialogList(context, popType, view, null);
    }

    public void showShareList(Context context, int popType, View view,
                              Bitmap.CompressFormat format) {
        mShareData.wxCompressFormat = format == null ? Bitmap.CompressFormat.JPEG : format;
        showShareDialogList(context, popType, view, null);
    }

    public void showShareList(Context context, int popType, View view,
                              SnapshotProvider method) {
        mShareData.wxCompressFormat = Bitmap.CompressFormat.JPEG;
        showShareDialogList(context, popType, view, method);
    }

    /**
     * Context and popType are stored before the list is rebuilt, so the availability checks and
     * the hideContainer tests see the new values. groupList is cleared and refilled on every call.
     */
    private void showShareDialogList(Context context, int popType, View parent,
                                     SnapshotProvider snapShot) {
        setCtx(context);
        this.popType = popType;

        resetAlertData();
        makeAlertBtnList();

        showAlert(getCtx(), popType);
        // Stored after the popup is shown and read later by startDoodle. Passing null here clears
        // any earlier provider.
        method = snapShot;

        UploadLog.logInfoAlt("sharedialog", "shareMode=" + getShareModeMask());
    }

    public void setFaceInfo(String faceInfo) {
        mShareData.faceInfo = faceInfo;
    }

    public void setImageWeiXinQQUrls(String[] imageWeiXinQQUrls) {
        mShareData.imageWeiXinQQUrls = imageWeiXinQQUrls;
    }

    public void setImageWeiBoQZoneUrls(String[] imageWeiBoQZoneUrls) {
        mShareData.imageWeiBoQZoneUrls = imageWeiBoQZoneUrls;
    }

    public void setVid(String vid) {
        mShareData.vid = vid;
    }

    public void setSnapShotMethod(SnapshotProvider method) {
        this.method = method;
    }

    public void setHideLine(int line) {
        this.HIDE_WHICH_LINE = line;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.mNeedRefresh = needRefresh;

    }

    @Deprecated
    public void setParams(String vid, SimpleNewsDetail simpleNewsDetail, Item newsItem, String pageJumpType,
                          String channelID) {

        setParams(vid, simpleNewsDetail, newsItem, pageJumpType, channelID, "", null);
    }

    public void setParams(String vid, SimpleNewsDetail simpleNewsDetail, Item newsItem, String pageJumpType,
                          String channelID, ShareCallback callback) {
        setParams(vid, simpleNewsDetail, newsItem, pageJumpType, channelID, "", callback);
    }

    public void setParams(String vid, SimpleNewsDetail simpleNewsDetail, Item newsItem, String pageJumpType,
                          String channelID, String sharePosition, ShareCallback callback) {
        // All setParams overloads end here. It preloads the first share image through setNewsItem,
        // resets the static rose bitmap, and stores the callback; a null callback leaves the
        // previous one in place.
        mShareData.vid = vid;
        mShareData.sharePosition = sharePosition;
        setNewsDetail(simpleNewsDetail);
        setNewsItem(newsItem, pageJumpType);
        setChannelId(channelID);
        ShareDialog.roseListCellBitmap = null;
        setShareDlgCallback(callback);
    }

    public void setShareFrom(String from) {
        mShareData.shareFrom = from;
    }

    public void setIsDraw(String isDraw) {
        mShareData.isDraw = isDraw;
    }

    public void setCnt(String cnt) {
        mShareData.cnt = cnt;
    }

    /**
     * Builds a three-entry capture sheet (ids 51, 50 and 52) over the given bitmap and returns
     * null for a null or finishing context. The popup is shown only when the context is a live
     * Activity.
     */
    public Dialog showCapture(Context context, Bitmap snap) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        initCaptureShareData();
        setCtx(context);
        if (dlg != null) {
            // An open popup is dismissed first, which nulls dlg, so the next check always creates
            // a fresh popup of type 6.
            this.dismiss();
        }
        if (dlg == null) {
            dlg = new PopUpDialog(context,
                    com.tencent.news.R.style.MMTheme_DataSheet, 6, mShowNightTheme);
        }

        dlg.setDoodleBitmap(snap);
        setPageInfo();
        dlg.applyTheme();

        for (Share v : groupList) {
            dlg.addLogoView(getView(context, v));
        }
        // Capture entries all go to the logo area, so the second row and the dislike menu are
        // turned off.
        dlg.setContainer2Visibility(View.GONE);
        dlg.setShareMenuEnabled(false);
        this.initListener();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.dlg;
    }

    public void setNewsDetail(SimpleNewsDetail article) {
        mShareData.newsDetail = article;
    }

    public void setNewsItem(Item article, String pageJumpType) {
        mShareData.newsItem = article;
        mShareData.pageJumpType = pageJumpType;
        // Starts loading the item's first share image early, so it is more likely to be ready when
        // a target needs it.
        ShareUtils.preLoadImage(ShareUtils.getFirstShareImage(article));
    }

    public void setChannelId(String channelId) {
        mShareData.channelId = channelId;
    }

    public String getPageJumpType() {
        // Never returns null: an unset page jump type comes back as a non-null string from
        // StringUtils.
        return StringUtils.getNonNullString(mShareData.pageJumpType);
    }

    /**
     * 设置分享属性, 用于分享按钮的显示与隐藏
     */
    public void setContext(Context context, Item newsItem, String pageJumpType) {
        setCtx(context);
        // A null item leaves the earlier share data untouched; only the context is updated.
        if (newsItem != null) {
            setNewsItem(newsItem, pageJumpType);
        }
    }

    public void setCtx(Context context) {
        // A null context is ignored and the previous reference is kept.
        if (context != null) {
            ctx = new WeakReference<Context>(context);
        }
    }

    public void checkShareData() {
        // Fills the share fields and the page-jump share fields on the item and stores its topic
        // id before any action reads them; doShare calls this first.
        WeiboDetailHelper.fillShareInfo(mShareData.newsItem);
        WeiboDetailHelper.fillPageJumpShareInfo(mShareData.newsItem);
        setTopicIdForShare(mShareData.newsItem);
    }

    /**
     * 设置分享用的TopicId
     *
     * @param articleItem 新闻全局数据
     */
    private void setTopicIdForShare(Item articleItem) {
        if (articleItem == null) {
            return;
        }
        articleItem.setTempTopicIdForShare(ListItemHelper.getTopicId(articleItem));
    }

    /**
     * 得到Item对应Share项
     *
     * @param shareList
     * @return
     */
    private Share getItemShare(List<Share> shareList, int type) {
        // Returns the first entry with the given id, skipping null entries; returns null for a
        // null list or when nothing matches.
        if (shareList == null) {
            return null;
        }
        Share share;
        for (int i = 0; i < shareList.size(); i++) {
            share = shareList.get(i);
            if (share == null) {
                continue;
            }
            if (share.getId() == type) {
                return shareList.get(i);
            }
        }
        return null;
    }

    /**
     * 分享
     */
    public void showShareDialog(Context context, int popType) {
        setCtx(context);
        this.popType = popType;
        // Unlike showShareList, this reuses whatever groupList already holds and does not rebuild
        // it.
        showAlert(getCtx(), popType);
        UploadLog.logInfoAlt("sharedialog", "shareMode=" + getShareModeMask());
    }

    public void showBigImage(Context context, Bitmap snap) {
        // Does nothing for a null context, a finishing Activity or a null bitmap.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()) || snap == null) {
            return; // 若context无效直接return
        }
        initShare(context, snap);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the popup without showing it: it fills the doodle ids, creates the popup, puts ids
     * 23, 24 and 25 into the first row and sets the bitmap as the top image.
     */
    private void initShare(Context context, Bitmap snap) {
        setCtx(context);
        initCommentShareData4CardShare();
        if (dlg != null) {
            this.dismiss();
        }
        if (dlg == null) {
            dlg = new PopUpDialog(context, com.tencent.news.R.style.MMTheme_DataSheet, 1, mShowNightTheme);
        }
        setPageInfo();
        for (Share v : groupList) {
            // Only the doodle ids are placed in the row; any other entry in groupList is dropped
            // here.
            if (v.getId() == 23 ||
                    v.getId() == 24 ||
                    v.getId() == 25) {
                dlg.container1AddView(getView(context, v));
            }
        }
        dlg.setContainer2Visibility(View.GONE);
        dlg.setShareMenuEnabled(false);
        dlg.setTopImage(snap);
        this.initListener();
    }

    public Context getCtx() {
        if (ctx != null) {

            return ctx.get();
        } else {

            return null;
        }
    }

    public void setShareDlgCallback(ShareCallback callback) {
        // Keeps a weak copy for result delivery and a strong one for favor interception. A null
        // argument changes neither field.
        if (callback != null) {
            mCallback = new WeakReference<ShareCallback>(callback);
            mRealCallback = callback;
        }
    }

    /**
     * can set null
     *
     * @param listener
     */
    public void setShareDismissListener(DismissListener listener) {
        mListener = listener;
    }

    public DismissListener mListener;

    /**
     * Forwards the dismiss event to the outside listener. It then clears the snapshot provider and
     * the night flag and calls dismiss, which releases dlg and mRealCallback.
     */
    public DismissListener mListenerHolder = new DismissListener() {

        @Override
        public void OnDlgdismiss(DialogInterface dialog) {

            if (mListener != null) {
                mListener.OnDlgdismiss(dialog);
            }
            method = null;
            mShowNightTheme = false;
            ShareDialog.this.dismiss();
        }

    };

    /**
     * Padding of 3 dp applied to the tips badge for two-digit and capped counts.
     */
    public int padding = DeviceConfig.dpToPx(3);

    public View getRoot() {
        if (dlg != null) {
            return dlg.getRoot();
        }
        return null;
    }

    /**
     * Returns null for a null entry or context. Both the cell and its icon are tagged with the id,
     * but only the cell gets this object as its click listener.
     */
    public View getView(Context con, Share labelInfo) {
        if (labelInfo == null) {
            return null;
        }

        if (con == null) {
            return null;
        }
        View view = LayoutInflater.from(con).inflate(
                com.tencent.news.R.layout.view_share_list_item, null);
        IconFontView cellContent = (IconFontView) view.findViewById(com.tencent.news.R.id.share_app_icon);
        TextView appNameTv = (TextView) view.findViewById(com.tencent.news.R.id.share_app_name);
        TextView tipsText = (TextView) view.findViewById(com.tencent.news.R.id.tips_text);
        ImageView tipsImg = (ImageView) view.findViewById(com.tencent.news.R.id.tips_img);
        ImageView hongbaoImg = (ImageView) view.findViewById(com.tencent.news.R.id.imgHongBao);

        view.setTag(labelInfo.getId());
        view.setOnClickListener(this);
        cellContent.setTag(labelInfo.getId());
        if (12 == labelInfo.getId() && isSensitive()) {
            // The add-favor entry is dimmed to 30 percent for sensitive items, matching onClick,
            // which ignores taps on it.
            ViewUtils.setAlpha2(cellContent, 0.3f);
        }
        doDiffirence(labelInfo, cellContent, appNameTv, tipsText, tipsImg, hongbaoImg, con);
        setElementInfo(view, labelInfo);
        return view;
    }

    public void setElementInfo(View root, Share labelInfo) {
        // share_type comes from mShareTypeMap, so ids without a mapping report null.
        new ElementReporter.ElementReporterBuilder()
                .setElement(root, "em_item_share")
                .putParam("share_type", (Object) mShareTypeMap.get(labelInfo.getId()))
                .putParam("share_name", (Object) labelInfo.getShareName())
                .report();
    }

    /**
     * Applies theme colours, icon, label, tips badge and red-packet badge to one entry view.
     */
    private void doDiffirence(Share labelInfo, IconFontView cellContent, TextView appNameTv,
                              TextView tipsText, ImageView tipsImg, ImageView hongbaoImg, Context con) {

        int itemId = labelInfo.getId();

        // The night branch uses the themed resource setters and the day branch the plain ones. In
        // both, an entry with an icon-font name shows that glyph on the cell background; otherwise
        // its logo becomes the background.
        if (mShowNightTheme) {
            if (!StringUtils.isEmpty(labelInfo.getIconFontName())) {
                cellContent.setText(labelInfo.getIconFontName());
                themeSettingsHelper.setTextColorResource(con, cellContent,
                        labelInfo.getIconFontColorRes());
                themeSettingsHelper.setViewBackgroundDrawable(con, cellContent,
                        com.tencent.news.R.drawable.share_cell_bg);
            } else {
                themeSettingsHelper.setViewBackgroundDrawable(con, cellContent,
                        labelInfo.getLogo());
            }
            themeSettingsHelper.setTextColorResource(con, appNameTv,
                    com.tencent.news.R.color.menu_item_text_color);
        } else {
            if (!StringUtils.isEmpty(labelInfo.getIconFontName())) {
                cellContent.setText(labelInfo.getIconFontName());
                themeSettingsHelper.setTextColor(con, cellContent, labelInfo.getIconFontColorRes());
                themeSettingsHelper.setViewBackgroundResource(con, cellContent, com.tencent.news.R.drawable.share_cell_bg);
            } else {
                themeSettingsHelper.setViewBackgroundResource(con, cellContent, labelInfo.getLogo());
            }
            themeSettingsHelper.setTextColor(con, appNameTv,
                    com.tencent.news.R.color.menu_item_text_color);
        }
        appNameTv.setText(labelInfo.getShareName());
        if (cellContent != null) {
            // The icon size is read in pixels from the entry's dimension resource, and the label
            // doubles as the accessibility description.
            cellContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, con.getResources().getDimensionPixelSize(labelInfo.getIconFontTextSizeRes()));
            cellContent.setContentDescription(labelInfo.getShareName());
        }

        tipsImg.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        // A badge needs isShowTips and a tips logo above -1. A count above zero shows as text;
        // otherwise only the badge image is shown.
        if (labelInfo.isShowTips()) {
            if (labelInfo.getTipsLogo() > -1) {
                if (labelInfo.getTipsNum() > 0) {
                    int num;
                    String content;
                    boolean toHighRadius = false;

                    // Counts are capped and padded by width: 150 shows "99+" with padding, 42
                    // shows "42" with padding, and 7 shows "7" with none.
                    if (labelInfo.getTipsNum() > 99) {
                        num = 99;
                        toHighRadius = true;
                        content = num + "+";
                    } else {
                        num = labelInfo.getTipsNum();
                        if (labelInfo.getTipsNum() < 10) {
                            toHighRadius = false;
                        } else {
                            toHighRadius = true;
                        }
                        content = String.valueOf(num);
                    }

                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setBackgroundResource(labelInfo.getTipsLogo());
                    tipsText.setText(content);
                    if (toHighRadius) {
                        tipsText.setPadding(padding, padding, padding, padding);
                    } else {
                        tipsText.setPadding(0, 0, 0, 0);
                    }
                } else {
                    tipsImg.setVisibility(View.VISIBLE);
                    tipsImg.setBackgroundResource(labelInfo.getTipsLogo());

                }

            } else {
                tipsText.setVisibility(View.GONE);
                tipsImg.setVisibility(View.GONE);
            }
        } else {
            tipsText.setVisibility(View.GONE);
            tipsImg.setVisibility(View.GONE);
        }

        // The red-packet badge appears only on ids 3 and 4, and the result is written back to the
        // entry's isShowRedpacket.
        boolean isShowHb = mShowHongBao && (itemId == 3 || itemId == 4);
        if (isShowHb) {
            if (hongbaoImg != null) {
                hongbaoImg.setVisibility(View.VISIBLE);
            }

        } else {
            if (hongbaoImg != null) {
                hongbaoImg.setVisibility(View.GONE);
            }

        }
        labelInfo.isShowRedpacket = isShowHb;
    }

    public void initListener() {
        // Requires dlg to exist; every show path calls this after creating the popup.
        dlg.setShareDismissListener(mListenerHolder);
    }

    /**
     * Hides, cancels and dismisses the popup. Any exception still nulls dlg, so the next show
     * creates a new popup. It also drops the strong callback reference.
     */
    public void dismiss() {
        if (dlg != null) {
            try {
                dlg.hide();
                dlg.cancel();
                dlg.dismiss();
                dlg = null;
            } catch (Exception e) {
                dlg = null;
            }
        }
        if (mRealCallback != null) {
            mRealCallback = null;
        }
    }

    public boolean hideContainer1() {
        // Requires dlg to be non-null. The first row is hidden for popType 105, when the popup
        // asks for it, or when bit 1 of HIDE_WHICH_LINE is set.
        return popType == 105 ||
                dlg.needHideContainer1() ||
                ((HIDE_WHICH_LINE & 1) != 0);
    }

    public boolean hideContainer2() {
        // The same rule for the second row, using popType 102 and bit 2.
        return popType == 102 ||
                dlg.needHideContainer2() ||
                ((HIDE_WHICH_LINE & 2) != 0);
    }

    public void reportArticle() {
        final Item e = mShareData.newsItem;
        if (e == null) {
            return;
        }

        final String id = e.getId();
        final String articletype = e.getArticletype();

        // A logged-in user goes straight to the report page. Otherwise login starts with source
        // 46, and on success the page opens on the top activity of that moment rather than on the
        // stored context.
        if (UserInfoManager.getInstance().isMainAvailable()) {
            ReportUrlUtils.openReportPage(getCtx(), id, articletype);
        } else {
            // 先登录，登录成功后再打开投诉页
            startLoginActivity(getCtx(), 46, new LoginSuccessCallback() {
                @Override
                public void onSuccess() {
                    ReportUrlUtils.openReportPage(ActivityHierarchyManager.getTopActivity(), id, articletype);
                }
            });
        }
    }

    /**
     * A callback that intercepts the id stops the action. Without a login, favor runs only after
     * login succeeds, and nothing happens if the context is gone; with a login it runs at once.
     */
    private void favorLogin(final boolean isAdd, ShareCallback callback, int id) {
        if (callback != null && callback.intercept(id)) {
            return;
        }
        if (!UserInfoManager.getInstance().isMainAvailable()) {
            Context context = getCtx();
            if (context != null) {
                startLoginActivity(context, 13, new LoginSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        favor(isAdd);
                    }
                });
            }
        } else {
            favor(isAdd);
        }
    }

    /**
     * With cancel true, as passed for id 12, the album picker dialog opens for the item. Otherwise
     * the cached album entry holding the item is looked up, and the item is unregistered from that
     * topic when one is found. Either way the strong callback is dropped.
     */
    public void favor(boolean cancel) {
        Item itemData = mShareData.newsItem;
        if (cancel) {
            new AlbumDialogHelper().show(getCtx(), itemData, null);
        } else {
            AlbumCacheItem item = FavorCacheManager.getInstance()
                    .findItemByEntry(itemData.id);
            if (null != item) {
                TopicActionDispatcher.getInstance().unregister(item.getTpid(), itemData.id, null);
            }
        }
        mRealCallback = null;

    }

    /**
     * Runs the action for a tapped id and dismisses the sheet, then reports the id with a type
     * string and passes both to the weak callback. Nothing runs when the context is gone. Ids
     * without a case go to doYourShareHere and report an empty type.
     */
    public void doShare(int id) {
        Item item = mShareData.newsItem;

        checkShareData();
        if (getCtx() == null) {
            return;
        }
        String ddType = "";

        switch (id) {
            case 23:
                // Doodle-to-friend uses doWhat 2048, the same value as the capture and big-image
                // friend paths.
                mShareData.doWhat = 2048;
                this.sendWeiXin(mShareData.doWhat);
                dismiss();
                ddType = "doodle_wx";
                break;
            case 24:
                shareDoodleWXCircleByClient();
                dismiss();
                ddType = "doodle_wx_circle";
                break;
            case 25:
                sendMobileQQForDoodle(StoragePaths.DOODLE_IMAGE_PATH);
                dismiss();
                ddType = "doodle_mobile_qq";
                break;
            case 8:
                startDoodle(mShowNightTheme);
                this.dismiss();

                ddType = "doodle";
                break;
            case 3:
                mShareData.doWhat = 4;
                this.sendWeiXin(mShareData.doWhat);
                this.dismiss();

                ddType = "wx_friends";
                break;
            case 4:
                shareToFriends();
                this.dismiss();

                ddType = "wx_circle";
                break;
            case 5:
                sendMobleQQ();
                this.dismiss();

                ddType = "qq";
                break;
            case 1:
                shareToQzone();
                this.dismiss();

                ddType = "qq_zone";
                break;
            case 12:
                // Assumes an item is set. favorLogin receives mRealCallback before the dismiss
                // below clears it, so interception still sees the callback.
                favorId = item.getFavorId();
                // 加收藏
                favorLogin(true, mRealCallback, id);
                this.dismiss();
                ddType = "add_favor";
                break;
            case 13:
                // 取消收藏
                favorId = item.getFavorId();
                favorLogin(false, mRealCallback, id);
                this.dismiss();
                ddType = "del_favor";
                break;
            case 10:
                reportArticle();
                this.dismiss();
                ddType = "report_artical";
                break;
            case 11:
                copyUrl();
                dismiss();
                ddType = "copy_url";
                break;
            case 6:
                shareToMail();
                this.dismiss();
                ddType = "mail";
                break;
            case 43:
                // Reads the weak context directly; only a context that implements Refreshable is
                // refreshed.
                Context refreshCtx = ctx.get();
                if (refreshCtx != null && refreshCtx instanceof Refreshable) {
                    ((Refreshable) refreshCtx).refresh();
                }
                this.dismiss();
                ddType = "refresh";
                break;
            case 14:
                doChangeNightMode();
                this.dismiss();
                ddType = "night_mode";
                break;
            case 9:
                Dialog selectTextSizeDialog = TextSizeHelper.showTextSizeDialog(getCtx());
                // Kept weakly so unRegister can close the dialog later.
                mSelectTextSizeDialog = new WeakReference<Dialog>(selectTextSizeDialog);
                this.dismiss();
                ddType = "font_size";
                break;
            case 301:
                editAlbum();
                this.dismiss();
                ddType = "album_edit";
                break;
            case 302:
                // Album owners get the album delete dialog; otherwise an article owned by the user
                // gets the article delete dialog.
                if (canAddAlbumDeleteBtn()) {
                    deleteAlbum();
                } else if (checkCurrentLoginUser()) {
                    deleteArticle();
                }
                dismiss();
                ddType = "album_delete";
                break;
            case 50:
                mShareData.doWhat = 2048;
                if (this.dlg != null) {
                    // Held in a local because the dismiss below nulls dlg before the background
                    // save runs. The capture is saved on a task scheduler, and the Weixin share
                    // opens on the main thread only after the save; a save error means no share.
                    final PopUpDialog captureDlg = this.dlg;
                    rx.Observable.fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            captureDlg.saveCaptureImage();
                            return true;
                        }
                    }).subscribeOn(NewsSchedulers.forTask("share_capture_to_weixin"))
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Boolean>() {
                                @Override
                                public void call(Boolean result) {
                                    sendWeiXin(mShareData.doWhat);
                                }
                            }, new rx.functions.Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // 保存截图失败时不分享
                                }
                            }, new rx.functions.Action0() {
                                @Override
                                public void call() {
                                }
                            });
                }
                dismiss();
                ddType = "capture_wx";
                break;
            case 51: {
                PopUpDialog popUpDialog = this.dlg;
                if (popUpDialog != null) {
                    // Here the capture is saved synchronously, before sharing and before dismiss
                    // nulls dlg. With no popup nothing is shared and the type stays empty.
                    popUpDialog.saveCaptureImage();
                    shareDoodleWXCircleByClient();
                    ddType = "capture_wx_circle";
                }
                dismiss();
                break;
            }
            case 52: {
                PopUpDialog popUpDialog = this.dlg;
                if (popUpDialog != null) {
                    popUpDialog.saveCaptureImage();
                    sendMobileQQForDoodle(StoragePaths.DOODLE_IMAGE_PATH);
                    ddType = "capture_mobile_qq";
                }
                dismiss();
                break;
            }
            default:
                doYourShareHere(id);
                break;
        }
        // Both reports run for every id, including ignored and default ones, with the share source
        // set through setShareFrom.
        ShareReporter.onShareMoreItemClick(getCtx(), id, ddType, mShareData);
        NewsListBossHelper.reportWithExtras("shareDialogBtnClick", mShareData.channelId, mShareData.newsItem,
                new ReportParams().put("shareTo", ddType).put("shareFrom", mShareData.shareFrom).getParams());
        WeakReference<ShareCallback> wrcb = mCallback;
        if (wrcb != null) {
            // The result is delivered only while the caller still holds the callback, since only a
            // weak reference is kept here.
            ShareCallback cb = wrcb.get();
            if (cb != null) {
                cb.onShareResult(id, ddType);
            }
        }
    }

    private void editAlbum() {
        if (mShareData != null) {
            final Item newsItem = mShareData.newsItem;
            String tpId = "";
            String tpName = "";
            if (newsItem != null && newsItem.topicItem != null) {
                tpId = newsItem.topicItem.getTpid();
            }
            if (newsItem != null && newsItem.topicItem != null) {
                tpName = newsItem.topicItem.getTpname();
            }
            // The editor opens only when the item's topic has both an id and a name. The failure
            // callback writes the old name back to the topic (empty if null) and forwards the
            // event to mModifyAlbumCallBack.
            if (!TextUtils.isEmpty(tpId) && !TextUtils.isEmpty(tpName)) {
                EditCallbackRegistry.getInstance().launchEditor(getCtx(), tpId, tpName,
                        new AlbumCallbacks.ActionCallback() {
                            @Override
                            public void onSuccess(String tpid, String oldName, String newName) {
                                TipsToast2.getInstance().showGatedTips("修改专辑失败");
                            }

                            @Override
                            public void onFailure(String tpid, String oldName, String newName) {
                                String tname = "";
                                if (null != oldName) {
                                    tname = oldName;
                                }
                                newsItem.topicItem.setTpname(tname);
                                if (mModifyAlbumCallBack != null) {
                                    mModifyAlbumCallBack.onFailure(tpid, oldName, newName);
                                }
                                TipsToast2.getInstance().showGatedTips("修改专辑成功");
                            }
                        });
            }
        }
    }

    private void deleteAlbum() {
        if (mShareData != null) {
            Item articleItem = mShareData.newsItem;
            if (articleItem != null) {
                TopicItem topicItem = articleItem.topicItem;
                // Needs a topic with a non-empty id; otherwise nothing opens.
                if (topicItem != null && !TextUtils.isEmpty(topicItem.getTpid())) {
                    AlbumDeleteDialog.newInstance(mShareData.newsItem.topicItem.getTpid()).show(getCtx());
                }
            }
        }
    }

    /**
     * 分享涂鸦到微信朋友圈
     */
    private void shareDoodleWXCircleByClient() {
        // Moments doodle sharing sets doWhat 1024 in the share data before routing, so both the
        // int extra and the serialized data carry the same value.
        mShareData.doWhat = 1024;
        sendWeiXin(mShareData.doWhat);
    }

    private void doChangeNightMode() {
        // Toggles between modes 0 and 1: mode 1 switches to 0, and any other mode switches to 1.
        if (themeSettingsHelper.getMode() == 1) {
            ThemeSwitcher.switchTheme(themeSettingsHelper, 0);
        } else {
            ThemeSwitcher.switchTheme(themeSettingsHelper, 1);
        }

        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.put("is_nightmode", themeSettingsHelper.usesAlternateTheme() ? "1" : "0");

    }

    /**
     * Returns null without a usable context. A non-Activity context gets a fully built popup that
     * is not shown.
     */
    private Dialog showAlert(final Context context, int type) {
        if (context != null
                && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            if (dlg != null) {
                this.dismiss();
            }
            if (dlg == null) {
                dlg = new PopUpDialog(context,
                        com.tencent.news.R.style.MMTheme_DataSheet, 1, mShowNightTheme);
            }
            setPageInfo();
            dlg.applyTheme();

            // Entries in neither row's id set are not shown. For example, ids 23 to 25 and 50 to
            // 52 are skipped here.
            for (Share v : groupList) {
                if (isFirstLineId(v)) {
                    dlg.container1AddView(getView(context, v));
                } else if (isSecondLineId(v)) {
                    dlg.container2AddView(getView(context, v));
                }

            }

            // The dislike menu is enabled only when an item is set and isShowDisLikeView is true,
            // and the item is bound to the menu.
            if (mShareData != null && mShareData.newsItem != null && isShowDisLikeView) {
                dlg.setShareMenuEnabled(true);
                dlg.bindItem(mShareData.newsItem);
            } else {
                dlg.setShareMenuEnabled(false);
            }

            dlg.setShareListener(mUserActionListener);
            if (hideContainer1()) {
                dlg.setContainer1Visibility(View.GONE);
            } else {
                dlg.setContainer1Visibility(View.VISIBLE);
            }
            if (hideContainer2()) {
                dlg.setContainer2Visibility(View.GONE);
            } else {
                dlg.setContainer2Visibility(View.VISIBLE);
            }

            this.initListener();
            // The red-packet rule link is wired only while the first row is visible.
            if (!hideContainer1()) {
                dlg.setHongBaoVisible(mShowHongBao, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RedPacketHelper.openRulePage(context);
                        ClickReporter.getInstance().report(v);
                    }
                });
            }

            // Show failures are swallowed, and the built popup is still returned.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                try {
                    if (dlg != null) {
                        dlg.show();
                    }
                } catch (Exception e) {

                }
            }
            return this.dlg;
        }
        return null;

    }

    private void resetAlertData() {
        groupList.clear();
    }

    /**
     * Empty hook reached by doShare for ids that have no case there; it does nothing in this
     * class.
     */
    public void doYourShareHere(int type) {

    }

    public void makeAlertBtnList() {
        Item articleItem = mShareData.newsItem;
        // For JS-configured pages of types 17, 5 or 6, the web list replaces the normal rows.
        // Otherwise the order is first row, second row, then refresh.
        if (articleItem != null && this.isDel) {
            if ("17".equals(articleItem.getArticletype())
                    || "5".equals(articleItem.getArticletype())
                    || "6".equals(articleItem.getArticletype())) {
                initWebBrowserAlertData();
                return;
            }
        }
        addLine1();
        addBtnList(line2ShareIds);
        addRefreshBtn();
    }

    public void initWebBrowserAlertData() {
        Item articleItem = mShareData.newsItem;
        // The favor entry comes first, then refresh unless the type is 5, then the JS-filtered
        // targets. A null webBrowserShareList adds no targets.
        addBtn(7);
        if (articleItem == null
                || !"5".equals(articleItem.getArticletype())) {
            addRefreshBtn();
        }
        addBtnList(webBrowserShareList);

    }

    private void addRefreshBtn() {
        if (canAddRefreshBtn()) {
            // Refresh uses id 43, which isSecondLineId places in the second row and doShare routes
            // to Refreshable.
            groupList.add(new Share(43, "刷新页面", R.string.xwrefresh));
        }

    }

    public void shareToSina(@Nullable String url) {
        ShareUtils.openSinaWeiboShare(mShareData, url);
    }

    public void shareToQzone() {
        ShareUtils.openQzoneShare(mShareData, null);
    }

    public void shareToFriends() {
        shareWXCircleByClient();
    }

    /**
     * Routes to "qq_share_activity" with the serialized share data; without a context nothing
     * happens.
     */
    public void sendMobleQQ() {
        Context context = getCtx();
        if (context != null) {
            new RouteRequest("qq_share_activity").putSerializable("share_data_qq", mShareData).open(context);
        }
    }

    public void sendMobileQQForDoodle(String doodlePath) {
        Context context = getCtx();
        if (context != null) {
            // Uses the same route as sendMobleQQ and also passes the doodle image path, which the
            // capture and doodle paths supply.
            new RouteRequest("qq_share_activity").putSerializable("share_data_qq", mShareData)
                    .putString("mobile_qq_doodle_image", doodlePath).open(context);
        }
    }

    /**
     * Stops silently without a context or an item, and with a toast when there is no network. The
     * subject uses the share title, or the title when the share title is exactly empty.
     */
    private void shareToMail() {
        Item articleItem = mShareData.newsItem;

        Context context = getCtx();
        if (context == null) {
            return;
        }

        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.string_http_data_nonet));
            return;
        }

        if (articleItem == null) {
            return;
        }

        String subject = "";
        subject = "".equals(articleItem.getShareTitle()) ? "【分享示例快讯】" + "   " + articleItem.getTitle()
                : "【分享示例快讯】" + "   " + articleItem.getShareTitle();

        String message = createEmailBody();
        Intent email = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The HTML body is
        // converted with Html.fromHtml for EXTRA_TEXT.
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        try {
            context.startActivity(Intent.createChooser(email, "请选择邮件客户端发送新闻"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            TipsToast2.getInstance().showGatedTips("对不起\n您尚未安装邮件客户端");
        }

    }

    public void sendWeiXin(final int doWhat) {
        // Without a context, the failure is logged and the sheet is dismissed.
        Context context = getCtx();
        if (context != null) {
            sendWeiXinForShare(context, doWhat);
        } else {
            UploadLog.logWarning(TAG, "context = null 微信分享失败!");
            this.dismiss();
        }
    }

    private void sendWeiXinForShare(final Context context, final int doWhat) {
        // Passes doWhat as an int extra next to the serialized share data. The pending launch
        // source is set to "share" after the route opens.
        RouteRequest routeRequest = new RouteRequest("wx_share_activity").putInt("tencent_news_do_something_with_weixin", doWhat);

        routeRequest.putSerializable("share_data_wx", mShareData);
        routeRequest.open(context);
        PendingSource.setSource("share");
    }

    public void openWxMiniProgramByClient() {
        // Uses doWhat 10001 on the same Weixin route.
        mShareData.doWhat = 10001;
        this.sendWeiXin(mShareData.doWhat);
    }

    private void shareWXCircleByClient() {
        // Plain moments sharing uses doWhat 8, while friend sharing in doShare uses 4.
        mShareData.doWhat = 8;
        this.sendWeiXin(mShareData.doWhat);
    }

    /**
     * Works only with an Activity context and runs on the UI thread. Sources are tried in order:
     * video capture when the host shows video, then the snapshot provider, then drawing the window
     * itself.
     */
    public void startDoodle(final boolean isNightMode) {
        final Context context = getCtx();

        if (context == null || !(context instanceof Activity)) {
            return;
        }

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context instanceof ScreenCaptureHost) {
                        ScreenCaptureHelper screenCaptureHelper = ((ScreenCaptureHost) context).getScreenCaptureHelper();
                        if (screenCaptureHelper != null) {
                            // setDismissed receives isNightMode exactly as it was passed in.
                            screenCaptureHelper.setDismissed(isNightMode);
                        }
                    }

                    if (context instanceof VideoCaptureHost
                            && ((VideoCaptureHost) context).hasVideoShowing()) {
                        ((VideoCaptureHost) context).doCatpureVideoScreen();
                        return;
                    }
                    if (method != null) {
                        method.getSnapshot();
                    } else {
                        Activity activity = (Activity) context;
                        View decorView = activity.getWindow().getDecorView();

                        if (decorView != null) {

                            // The bitmap leaves out the status bar. With a width of 1080, a
                            // display height of 2340 and an 80 px bar at rotation 0, it is 1080 by
                            // 2260, and the canvas is shifted up 80 px before drawing.
                            int statusBarHeight = DeviceConfig.getStatusBarHeight(decorView.getContext());
                            int degrees = activity.getWindowManager().getDefaultDisplay().getRotation();
                            int screenWidth;
                            int screenHeight;
                            // For any non-zero rotation, width and height are swapped.
                            if (degrees == 0) {
                                screenWidth = DeviceConfig.getScreenWidth();
                                screenHeight = DeviceConfig.getDisplayHeight();
                            } else {
                                screenWidth = DeviceConfig.getDisplayHeight();
                                screenHeight = DeviceConfig.getScreenWidth();
                            }

                            Bitmap bitmap = Bitmap.createBitmap(screenWidth,
                                    screenHeight - statusBarHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            // The background colour is painted first, so window areas the decor
                            // view leaves transparent come out filled.
                            canvas.drawColor(mShowNightTheme
                                    ? ThemeManager.getInstance().getThemedColor((Context) context, com.tencent.news.R.color.timeline_home_bg_color)
                                    : ThemeManager.getInstance().getColor(context, com.tencent.news.R.color.timeline_home_bg_color).intValue());

                            int nSaveCount = canvas.save();
                            canvas.translate(0, -statusBarHeight);

                            decorView.draw(canvas);

                            // Restoring before drawDoodleBitmap lets that hook draw in unshifted
                            // coordinates.
                            canvas.restoreToCount(nSaveCount);

                            drawDoodleBitmap(activity, screenWidth, screenHeight, canvas);

                            if (degrees == 0) {
                                capture = bitmap;
                            } else {
                                // Rotated frames are scaled to the swapped size and turned by
                                // ImageUtil.rotateBitmap before being stored.
                                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, DeviceConfig.getDisplayHeight() - statusBarHeight,
                                        DeviceConfig.getScreenWidth(), true);
                                capture = ImageUtil.rotateBitmap(bitmap2, 3);
                            }
                            ShareDialog.this.setDoodle(capture);

                            // The PNG is written on the IO pool, so saving runs alongside the
                            // steps below rather than before them.
                            TaskDispatcher.runOnIoPool(new NamedTask("ShareDialog#saveBitmapPNG") {
                                @Override
                                public void run() {
                                    ImageUtil.savePng(capture, StoragePaths.CAPTURE_IMAGE_PATH, 100);
                                }
                            });
                        }
                        // The share data is persisted under the key "share_data_doodle" before the
                        // capture screen is shown.
                        ShareUtils.saveShareData("share_data_doodle", mShareData);

                        ScreenCaptureHelper helper;
                        if (activity instanceof ScreenCaptureHost) {
                            helper = ((ScreenCaptureHost) activity).getScreenCaptureHelper();
                        } else {
                            helper = ScreenCaptureHelper.fromActivity((Activity) context);
                        }
                        // The helper is taken from the host Activity when it offers one, or else
                        // built from the Activity, and it shows the capture.
                        if (helper != null) {
                            helper.showCapture2(capture);
                        }
                    }
                } catch (Exception e) {
                    TipsToast2.getInstance().showGatedDefaultTips("截图失败\n请稍后再试");
                } catch (OutOfMemoryError e) {
                    // Both exceptions and OutOfMemoryError end in a toast, and no capture is
                    // shown.
                    TipsToast2.getInstance().showGatedDefaultTips("内存不足\n请稍后再试");
                }
            }
        });
    }

    /**
     * Starts login without tips and with FLAG_ACTIVITY_CLEAR_TOP; the callback runs only on login
     * success.
     */
    public void startLoginActivity(Context context, int from, final LoginSuccessCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setContext(context).setLoginFrom(from).setExtras(bundle));
    }

    public void unRegister() {
        // Tears down the instance: it dismisses, clears the listener, the snapshot provider and
        // the JS flag, and closes a font-size dialog that is still open.
        dismiss();
        setCtx(null);
        setShareDismissListener(null);
        method = null;
        isDel = false;
        if (mSelectTextSizeDialog != null && mSelectTextSizeDialog.get() != null) {
            if (mSelectTextSizeDialog.get().isShowing()) {
                mSelectTextSizeDialog.get().dismiss();
            }
            mSelectTextSizeDialog.clear();
            mSelectTextSizeDialog = null;
        }
    }

    /**
     * Empty hook called during window capture with the restored canvas and the screen size.
     */
    public void drawDoodleBitmap(Activity activity, int width, int height,
                                 Canvas canvas) {
    }

    public void setDoodle(Bitmap bitmap) {
        doodle = bitmap;
    }

    @SuppressLint("NewApi")
    private void copyUrl() {
        Item articleItem = mShareData.newsItem;

        Context context = getCtx();
        if (context == null) {
            return;
        }

        if (articleItem == null) {
            TipsToast2.getInstance().showGatedDefaultTips("复制失败");

            return;
        }

        String url = articleItem.getShareUrl();
        String webPageUrl = articleItem.getUrl();
        // Only an exactly empty share URL falls back to the page URL. Type 16 items with a
        // non-empty original URL use that URL instead.
        if ("".equals(url)) {
            url = webPageUrl;
        }

        if ("16".equals(articleItem.getArticletype()) && !"".equals(articleItem.getOrigUrl())) {
            url = articleItem.getOrigUrl();
        }

        if (TextUtils.isEmpty(url)) {
            TipsToast2.getInstance().showGatedDefaultTips("复制失败");

            return;
        }
        url = addCommonParams(url);

        String title = articleItem.getShareTitle();
        if ("".equals(title)) {
            title = articleItem.getTitle();
        }
        if (!StringUtils.isEmpty(title)) {
            // 以【标题--应用名】的形式拼接到url的前面
            url = "【" + title + "--" + DeviceConfig.getAppName() + "】\n" + url;
        }

        // Below API 11 the text-only clipboard is used. In both branches success is judged by
        // reading the clip back and checking that it is not blank.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager c = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(url);
            if (c.getText() == null || "".equals(c.getText().toString().trim())) {
                TipsToast2.getInstance().showGatedDefaultTips("复制失败");
            } else {
                TipsToast2.getInstance().showLegacyTips("复制成功");
            }
        } else {
            android.content.ClipboardManager c = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(url);
            if (c.getText() == null || "".equals(c.getText().toString().trim())) {
                TipsToast2.getInstance().showGatedDefaultTips("复制失败");
            } else {
                TipsToast2.getInstance().showLegacyTips("复制成功");
            }
        }

    }

    /**
     * Updated by checkIsCanFavor from FavorUtils' second flag.
     */
    public boolean isCopyDetail = true;
    /**
     * Set by initDataByJS and cleared by clearWebBrowserData and unRegister. When true,
     * makeAlertBtnList and the comment sheets use the JS lists.
     */
    public boolean isDel = false;

    /**
     * Returns a fresh modifiable copy, because the field itself comes from Arrays.asList and has a
     * fixed size.
     */
    public List<Integer> getLine1ShareIds() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        result.addAll(line1ShareIds);
        return result;
    }

    public List<Integer> getLine2ShareIds() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        result.addAll(line2ShareIds);
        return result;
    }

    /**
     * 是否放在第二行
     */
    public boolean isSecondLineId(Share label) {
        // Favor (12, 13), report (10), refresh (43), night mode (14), font size (9) and album edit
        // and delete (301, 302) are in this set, along with other ids not produced by addBtn.
        int id = label.getId();
        boolean result =
                (id == 12)
                        || (id == 13)
                        || (id == 44)
                        || (id == 45)
                        || (id == 10)
                        || (id == 41)
                        || (id == 43)
                        || (id == 42)
                        || (id == 40)
                        || (id == 14)
                        || (id == 46)
                        || (id == 47)
                        || (id == 49)
                        || (id == 9)
                        || (id == 301) ||
                        (id == 302);
        return result;
    }

    /**
     * 是否放在第一行
     */
    public boolean isFirstLineId(Share label) {
        int id = label.getId();
        boolean result = (id == 3)
                || (id == 4)
                || (id == 5)
                || (id == 1)
                || (id == 6)
                || (id == 8)
                || (id == 11);
        return result;
    }

    private void initCaptureShareData() {
        groupList.clear();
        // The capture ids are added without any client checks, unlike the entries made through
        // addBtn.
        groupList.add(new Share(51,
                com.tencent.news.R.drawable.share_friends_icon, "朋友圈"));
        groupList.add(new Share(50,
                com.tencent.news.R.drawable.share_weixin_icon, "微信好友"));
        groupList.add(new Share(52,
                com.tencent.news.R.drawable.share_qq_icon, "QQ好友"));
    }

    public void initDataByJS(List<String> diszhuoArray) {
        // A null list changes nothing. Otherwise the page is marked as JS-configured and both
        // lists are reset, and "all" leaves both lists empty.
        if (diszhuoArray == null) {
            return;
        }
        isDel = true;
        if (null == webBrowserShareList) {
            webBrowserShareList = new ArrayList<Integer>();
        } else {
            webBrowserShareList.clear();
        }

        if (null == webBrowserDoodleShareList) {
            webBrowserDoodleShareList = new ArrayList<Integer>();
        } else {
            webBrowserDoodleShareList.clear();
        }
        if (diszhuoArray.contains("all")) {
            return;
        }

        if (!isDisableShare()) {
            webBrowserShareList.addAll(line1ShareIds);
        }
        // The doodle list takes at most the first six first-row ids: 3, 4, 5, 1, 6 and 8.
        for (int i = 0; i <= 5 && i < line1ShareIds.size(); i++) {
            webBrowserDoodleShareList.add(line1ShareIds.get(i));
        }

        for (int i = 0; i < diszhuoArray.size(); i++) {
            try {
                // Each string is an index into line1ShareIds, and the id found there is removed by
                // value, because get returns an Integer and remove(Object) is chosen. For example,
                // "2" removes id 5 from both lists and "6" removes id 11 from the share list only.
                // Non-numbers and out-of-range indexes throw and are skipped.
                int idIndex = Integer.parseInt(diszhuoArray.get(i));
                webBrowserShareList.remove(line1ShareIds.get(idIndex));
                if (idIndex >= 0 && idIndex <= 5) {
                    webBrowserDoodleShareList.remove(line1ShareIds.get(idIndex));
                }
            } catch (Exception e) {

            }
        }
    }

    public void clearWebBrowserData() {
        // Empties and drops both JS lists and turns JS mode off.
        if (null != webBrowserShareList) {
            webBrowserShareList.clear();
            webBrowserShareList = null;
            webBrowserDoodleShareList.clear();
            webBrowserDoodleShareList = null;

        }
        isDel = false;
    }

    /**
     * Makes the same selection as initCommentShareData4CardShare. Each doodle id still passes
     * through addBtn's client and album checks, so fewer than three entries may remain.
     */
    public void initCommentShareData() {
        groupList.clear();
        if (isDel && webBrowserDoodleShareList != null) {
            for (int i = 0; i < webBrowserDoodleShareList.size(); i++) {
                if (webBrowserDoodleShareList.get(i) == 3) {
                    addBtn(23);
                } else if (webBrowserDoodleShareList.get(i) == 4) {
                    addBtn(24);
                } else if (webBrowserDoodleShareList.get(i) == 5) {
                    addBtn(25);
                }
            }
        } else {
            addBtn(23);
            addBtn(24);
            addBtn(25);
        }
    }

    /**
     * With JS data this keeps only doodle-list entries 3, 4 or 5, offered as 23, 24 or 25.
     * Otherwise all three variants are offered.
     */
    public void initCommentShareData4CardShare() {
        // Entries added here still depend on the client-install checks in addBtn.
        groupList.clear();
        if (isDel && webBrowserDoodleShareList != null) {
            for (int i = 0; i < webBrowserDoodleShareList.size(); i++) {
                if (webBrowserDoodleShareList.get(i) == 3) {
                    addBtn(23);
                } else if (webBrowserDoodleShareList.get(i) == 4) {
                    addBtn(24);
                } else if (webBrowserDoodleShareList.get(i) == 5) {
                    addBtn(25);
                }
            }
        } else {
            addBtn(23);
            addBtn(24);
            addBtn(25);
        }
    }

    /**
     * Like showCapture, but it fills the doodle entries into the first row only; returns null for
     * a null or finishing context.
     */
    public Dialog showCommentShareList(Context con) {
        if (con == null
                || (con instanceof Activity && ((Activity) con).isFinishing())) {
            return null;
        }
        setCtx(con);
        initCommentShareData();
        if (this.dlg != null) {
            this.dismiss();
        }
        if (this.dlg == null) {
            this.dlg = new PopUpDialog(con,
                    com.tencent.news.R.style.MMTheme_DataSheet, 1, mShowNightTheme);
        }
        setPageInfo();
        this.dlg.applyTheme();
        for (Share v : groupList) {
            if (v.getId() == 23 ||
                    v.getId() == 24 ||
                    v.getId() == 25) {
                this.dlg.container1AddView(getView(con, v));
            }
        }
        this.dlg.setContainer2Visibility(View.GONE);
        this.dlg.setShareMenuEnabled(false);
        this.initListener();
        if (con instanceof Activity && !((Activity) con).isFinishing()) {
            try {
                this.dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.dlg;
    }

    public void showBigImage(Context context, Bitmap bmp, String source) {
        // An empty source shows the plain sheet. Otherwise the sheet is built but not shown, and
        // the share starts directly: "moments" uses doWhat 1024, "qqFriend" uses the QQ doodle
        // route and "wechatFriend" uses doWhat 2048. Other values do nothing, and errors are
        // printed.
        if (StringUtils.isEmpty(source)) {
            showBigImage(context, bmp);
        } else {
            initShare(context, bmp);
            if (!TextUtils.isEmpty(source)) {
                try {
                    if ("moments".equals(source)) {
                        shareDoodleWXCircleByClient();
                    } else if ("qqFriend".equals(source)) {
                        sendMobileQQForDoodle(StoragePaths.DOODLE_IMAGE_PATH);
                    } else if ("wechatFriend".equals(source)) {
                        mShareData.doWhat = 2048;
                        this.sendWeiXin(mShareData.doWhat);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setIsShowDisLikeView(boolean isShow) {
        isShowDisLikeView = isShow;
    }

    public void setModifyAlbumCallBack(AlbumCallbacks.ActionCallback thenDelete) {
        mModifyAlbumCallBack = thenDelete;
    }

    public void setShowHongBao(boolean showHongBao) {
        mShowHongBao = showHongBao;
    }

    /**
     * Every entry view carries its Integer id as its tag. Id 12 is ignored for sensitive items,
     * and every tap is reported to ClickReporter, including ignored ones.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            Integer tag = (Integer) view.getTag();
            if (12 != tag.intValue() || !isSensitive()) {
                doShare(tag);
            }
        }
        ClickReporter.getInstance().report(view);
    }
}
