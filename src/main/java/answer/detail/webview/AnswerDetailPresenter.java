/*
 * Drives the answer detail web page from native code. loadData sends a tag-count request and a
 * video live-status request, registers this presenter with UserFocusCache and subscribes to
 * agree-count events. Network replies return through onHttpRecvOK, which routes them by request
 * tag to code that injects javascript calls into the NewsWebView, escaping the string values it
 * embeds with escapeJsString. Follow and unfollow actions update UserFocusCache and report the
 * click, then push the resulting state to the page through updateFollowButton. The host must call
 * onDestroy to remove the listener that loadData registers.
 */
package answer.detail.webview;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CountEventInDetailPage;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.LiveInfo;
import com.tencent.news.model.pojo.LiveStatus;
import com.tencent.news.model.pojo.LiveTime;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.UpdateAgreeCountEvent;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.NewsDetailExtraView;
import com.tencent.news.webview.NewsWebView;
import com.tencent.renews.network.base.command.HttpCode;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.cache.UserFocusCache;
import app.comment.image.CommentViewHelper;
import app.focus.cache2.FocusReporter;
import app.gallery.GalleryPhotoUtil;
import app.valtalio.CommonParams;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.report2.ItemExposeReporter;
import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnswerDetailPresenter implements HttpCallback, AbsTopicTagCpCache.ChannelChangeListener {

    /**
     * Supplies the article item and session id that the requests and focus reports carry.
     */
    public RelatedItemParams detailData;
    public SimpleNewsDetail newsDetail;
    public NewsWebView webView;

    /**
     * Holds the tag list for the count request and the cpInfo that follow, unfollow and the follow
     * button act on. cancelFocus, followCp, onChannelChange and updateFollowButton read
     * cpHolder.cpInfo directly, so cpHolder must be set before they run.
     */
    public SimpleDetailData cpHolder;

    // 仅在feed模式下由markAnswerReady置为true
    public boolean answerReady = false;

    public NewsDetailExtraView extraView;

    public static int counter = 0;
    public BaseActivity activity;

    public NewsContentBuilder answerSource;
    public PageHost hostView;

    /**
     * onActivityResult retries followCp only when the result code equals this value and the
     * request code is 112. It starts at -1 and, being static, is shared by every instance.
     */
    public static int loginRequestCode = -1;

    public AnswerDetailPresenter() {
    }

    /**
     * activity is taken from the host's context, so the host argument must not be null; the other
     * arguments are stored as given.
     */
    public AnswerDetailPresenter(RelatedItemParams detailData, NewsWebView webView, NewsDetailExtraView extraView,
                                 NewsContentBuilder source, PageHost activity, SimpleDetailData cp) {
        this.detailData = detailData;
        this.webView = webView;
        this.extraView = extraView;
        this.answerSource = source;
        this.hostView = activity;
        this.activity = activity.getContext();
        this.cpHolder = cp;
    }

    public void setWebView(NewsWebView nw) {
        this.webView = nw;
    }

    public void initExtras() {

    }

    public void initListener() {
        UserFocusCache.getInstance().addListener(this);
    }

    /**
     * Has no effect outside feed mode, and nothing in this class sets the flag back to false.
     */
    public void markAnswerReady() {
        if (answerSource.isInFeedMode()) {
            this.answerReady = true;
        }
    }

    /**
     * Pushes a live-status reply into the page through setVideoLiveStatus; a null status does
     * nothing.
     */
    private void handleLiveStatus(final LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        try {
            // Codes -3 and -2 are the ones onVideoLiveRecv also answers with a toast; the page
            // then gets progid '0' and zero for all three times.
            if (liveStatus.getRetCode().equals("-3") || liveStatus.getRetCode().equals("-2")) {
                if (webView.isNotDestroy()) {
                    // loadUrl is posted to the UI thread, and the Runnable checks webView again
                    // because setWebView can replace the field before it runs.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:setVideoLiveStatus('0','" + escapeJsString(liveStatus.getRetCode()) + "', '0', '0', '0')");
                            }
                        }
                    });
                }
                return;
            }
            // For any other code, the page gets the program id, the return code and the start, end
            // and current times, each escaped.
            if (webView != null && liveStatus.getLiveInfo() != null && !liveStatus.getLiveInfo().isEmpty()) {
                final LiveInfo liveInfo = liveStatus.getLiveInfo();
                final LiveTime liveTime = liveInfo.getLiveTime();
                if (webView.isNotDestroy()) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:setVideoLiveStatus('" + escapeJsString(liveInfo.getProgid()) + "','"
                                        + escapeJsString(liveStatus.getRetCode()) + "', '" + escapeJsString(liveTime.getTimeStart())
                                        + "', '" + escapeJsString(liveTime.getTimeEnd())
                                        + "', '" + escapeJsString(liveTime.getTimeCurr()) + "')");
                            }
                        }
                    });
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Sends the live-status request only when there is an item, a web view and a broadcast program
     * id, with this presenter as the callback.
     */
    public void requestAnswerDetail() {
        if (detailData.getItem() != null && webView != null && answerSource.getBroadCastProgId() != null) {
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().getVideoLiveStatus(answerSource.getBroadCastProgId(),
                    detailData.getItem().getId(), detailData.getSessionId()), this);
        }
    }

    /**
     * Joins the tags with semicolons, so tags a and b give the query "a;b"; an empty tag list
     * sends nothing.
     */
    public void requestCpInfos() {
        if (cpHolder != null && cpHolder.getTagList().size() > 0) {
            try {
                String query = StringUtils.join(cpHolder.getTagList(), ";");
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().supportCountRequest(query), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The two requests go out before the follow listener and the agree-event subscription are set
     * up.
     */
    public void loadData() {
        requestCpInfos();
        initExtras();
        requestAnswerDetail();
        initListener();
        subscribeAgreeEvents();
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object data) {
        // Dispatch is by request tag, and replies with any other tag are ignored, as are the
        // cancellations and errors below.
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.NEWS_SUPPORT_COUNT)) {

            showCommentCount(data);
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.VIDEO_LIVE)) {
            onVideoLiveRecv(data);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {

    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {

    }

    private void onVideoLiveRecv(Object data) {

        // The cast assumes the payload is a LiveStatus. The toast shows only for codes -3 and -2,
        // while handleLiveStatus runs for every reply, including a null one, which it ignores.
        LiveStatus liveStatus = (LiveStatus) data;
        // 客户端只针对版权进行提示
        if ((liveStatus != null) && (liveStatus.getRetCode() != null)
                && (liveStatus.getRetCode().length() > 0)
                && (liveStatus.getRetCode().equals("-3")
                || liveStatus.getRetCode().equals("-2"))) {
            TipsToast2.getInstance().showLegacyTipsAlt("由于版权限制\n您无法观看该视频");
        }
        handleLiveStatus(liveStatus);
    }

    /**
     * Acts only on a cpInfo with a non-empty id. If that id is followed, a missing subscriber
     * count becomes "0" before cancelSub, and the click is reported. The page button is refreshed
     * whether or not anything changed.
     */
    public void cancelFocus() {
        if (cpHolder.cpInfo != null && cpHolder.cpInfo.getChlidOrUin().length() > 0) {
            if (UserFocusCache.getInstance().isSubscribed(cpHolder.cpInfo.getChlidOrUin())) {
                if (TextUtils.isEmpty(cpHolder.cpInfo.getSubCount())) {
                    cpHolder.cpInfo.setSubCount("0");
                }
                reportFocusClick(false);
                cpHolder.cpInfo.setReportInfo(detailData.getItem(), detailData.getSessionId(), "page_content");
                UserFocusCache.getInstance().cancelSub(cpHolder.cpInfo, cpHolder.cpInfo.getSubCount());

                // The extra focus-change report goes out only when the cpInfo has no openid.
                if (!cpHolder.cpInfo.hasOpenid()) {
                    FocusReporter.reportUserFocusChange("qa", false);
                }
            }
            updateFollowButton();
        }
    }

    /**
     * Opens the gallery at the first image of a top-level comment, using only pictures that have a
     * non-empty original URL. If none qualify, nothing opens.
     */
    public void showCommentImages(String commentId) {
        if (TextUtils.isEmpty(commentId) || detailData.getItem() == null) {
            return;
        }
        Comment comment = findCommentById(commentId);
        if (comment != null) {
            ArrayList<ImgTxtLiveImage> imageList = new ArrayList<ImgTxtLiveImage>();
            for (int i = 0; i < comment.getPic().size(); i++) {
                CommentPicInfo pic = comment.getPic().get(i);
                if (pic != null && pic.getOrigUrl().length() > 0) {
                    imageList.add(new ImgTxtLiveImage("", pic.getOrigUrl(), "", pic.getOrigWidth(), pic.getOrigHeight()));
                }
            }

            if (imageList.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, GalleryPhotoUtil.getLivePreViewClass());
                intent.putExtra("com.tencent.news.view_image", imageList);
                intent.putExtra("com.tencent.news.view_image_index", 0);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Its only effect is the unload-error toast, shown while app initialization has not succeeded.
     */
    public void checkMidasLoaded(String unlockId) {
        if (!Application.getInstance().isAppInitSuccess) {
            TipsToast2.getInstance().showGatedDefaultTips(activity.getResources().getString(R.string.midas_unload_error));
        }
    }

    /**
     * For an invalid article, the extra view is closed instead. New comments replace the stored
     * list only when a title is given, the new list is non-empty and newsDetail already holds at
     * least one top comment; the extra view then redraws.
     */
    public void showTopComments(List<Comment[]> newsList, String curHotCommentAreaTitle) {
        if (detailData != null && CommentViewHelper.isInvalidArticle(detailData.getItem())) {
            if (extraView != null) {
                extraView.markDetailClosed();
            }
            return;
        }

        if (newsList != null && newsList.size() > 0) {
            if (!TextUtils.isEmpty(curHotCommentAreaTitle)) {
                if ((newsDetail != null && newsDetail.topComments != null)
                        && newsDetail.topComments.size() > 0) {
                    setTopComments(newsList, curHotCommentAreaTitle);
                    if (extraView != null) {
                        extraView.refreshItems();
                    }
                }
            }

        }
    }

    /**
     * Compares reply_id case-insensitively against the first comment of each array only, so later
     * entries in an array are never matched. Returns null for an empty id or when no first comment
     * matches.
     */
    public Comment findCommentById(String cmid) {
        if (!TextUtils.isEmpty(cmid)) {
            if (newsDetail != null && newsDetail.topComments != null) {
                for (Comment[] item : newsDetail.topComments) {
                    // 一级的评论有可能是空评论，直接跳过，不做检查
                    if (item != null && item.length > 0) {
                        if (item[0] != null && cmid.equalsIgnoreCase(item[0].reply_id)) {
                            return item[0];
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Drops empty ids and negative counts. Otherwise it writes the count to the extra view as
     * text, so 12 becomes "12", and posts it again on the sticky bus as a CountEventInDetailPage.
     */
    public void updateAgreeCount(String commentId, int agreeCount) {
        if (TextUtils.isEmpty(commentId) || agreeCount < 0) {
            return;
        }

        if (extraView != null) {
            extraView.setOperatorTag(commentId, "" + agreeCount);
        }

        // 发布点赞数更新的event
        CountEventInDetailPage eventData = new CountEventInDetailPage(3, commentId, agreeCount);
        StickyEventBus.getInstance().post(eventData);
    }

    /**
     * With no lifecycle provider, no subscription is made. Otherwise the subscription ends on the
     * activity's DESTROY event, and each non-null event is forwarded to updateAgreeCount.
     */
    private void subscribeAgreeEvents() {
        if (null == hostView.getLifecycleProvider()) {
            return;
        }
        StickyEventBus.getInstance()
                .observe(UpdateAgreeCountEvent.class)
                .compose(hostView.getLifecycleProvider().<UpdateAgreeCountEvent>bindUntilEvent(
                        ActivityEvent.DESTROY))
                .subscribe(new ActivityBoundAction<UpdateAgreeCountEvent>(activity) {
                    @Override
                    public void execute(UpdateAgreeCountEvent evt) {
                        if (evt != null) {
                            updateAgreeCount(evt.getReplyId(), evt.getAgreeCountInt());
                        }
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 112 && resultCode == loginRequestCode) {
            followCp();
        }
    }

    public void onAnswerChanged(String answerId) {
    }

    /**
     * Raises updateTopComments together with storing the new list and title; a null newsDetail
     * leaves everything unchanged.
     */
    private void setTopComments(List<Comment[]> list, String curHotCommentAreaTitle) {
        if (newsDetail != null) {
            newsDetail.topComments = list;
            newsDetail.commentTitle = curHotCommentAreaTitle;
            newsDetail.updateTopComments = true;
        }
    }

    /**
     * Assumes the reply is a String; a null reply reaches the page as the text "null" because
     * escapeJsString uses String.valueOf.
     */
    private void showCommentCount(Object data) {
        if(webView!=null){
            webView.loadUrl("javascript:renderCommentCount('" + escapeJsString((String) data) + "')");
        }
    }

    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public void removeListener() {
        UserFocusCache.getInstance().removeListener(this);
    }

    /**
     * Listener callback; it refreshes the button only when cpInfo is present.
     */
    @Override
    public void onChannelChange() {
        if (cpHolder.cpInfo != null) {
            updateFollowButton();
        }
    }

    public boolean hasWebView() {
        return webView != null;
    }

    /**
     * Sends rssMedia.updateOmFollowBtnStatus(true); or (false); from the cache's subscribed state.
     * Unlike the edit-button methods, it calls loadUrl on the calling thread.
     */
    public void updateFollowButton() {
        if (cpHolder.cpInfo != null && cpHolder.cpInfo.getChlidOrUin().length() > 0) {
            boolean status = UserFocusCache.getInstance().isSubscribed(cpHolder.cpInfo.getChlidOrUin());
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:rssMedia.updateOmFollowBtnStatus(");
            if (status) {
                builder.append("true);");
            } else {
                builder.append("false);");
            }
            if (webView != null) {
                webView.loadUrl(builder.toString());
            }
        }
    }

    /**
     * Posts to the UI thread, where the Runnable checks again that the view is non-null and not
     * destroyed before loading.
     */
    public void hideEditButton() {
        try {
            if (webView != null) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null && webView.isNotDestroy()) {
                            webView.loadUrl("javascript:answerDetail.hideOmModuleBtn()");
                        }
                    }
                });
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Same threading and checks as hideEditButton, but calls the show-edit script.
     */
    public void showEditButton() {
        try {
            if (webView != null) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null && webView.isNotDestroy()) {
                            webView.loadUrl("javascript:answerDetail.showOmModuleEditBtn()");
                        }
                    }
                });
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    /**
     * Returns false when either detailData or its item is missing.
     */
    public boolean isAnswer2() {
        if (detailData != null && detailData.getItem() != null) {
            return detailData.getItem().isAnswer();
        }
        return false;
    }

    public boolean isAnswerReady() {
        return answerReady;
    }

    /**
     * When the cache is not in sync mode, it only shows the limit toast and returns, leaving the
     * button untouched. Otherwise an item that is not yet followed is added with its subscriber
     * count defaulting to "0", the click is reported, and an AbsDetailActivity host shows its
     * recommend window. The button is refreshed even when the item was already followed.
     */
    public void followCp() {
        if (cpHolder.cpInfo != null && cpHolder.cpInfo.getChlidOrUin().length() > 0) {
            if (!UserFocusCache.getInstance().isSyncMode()) {
                TipsToast2.getInstance().showToast("关注人数已达上限", 0);
                return;
            }

            if (!UserFocusCache.getInstance().isSubscribed(cpHolder.cpInfo.getChlidOrUin())) {
                if (TextUtils.isEmpty(cpHolder.cpInfo.getSubCount())) {
                    cpHolder.cpInfo.setSubCount("0");
                }
                reportFocusClick(true);
                cpHolder.cpInfo.setReportInfo(detailData.getItem(), detailData.getSessionId(), "page_content");
                UserFocusCache.getInstance().addSub(cpHolder.cpInfo, cpHolder.cpInfo.getSubCount());

                if (!cpHolder.cpInfo.hasOpenid()) {
                    FocusReporter.reportUserFocusChange("qa", true);
                }

                if (activity instanceof AbsDetailActivity) {
                    ((AbsDetailActivity) activity).showRecommendWindow();
                }
            }
            updateFollowButton();
        }
    }

    /**
     * Sends the forced event boss_focus_btn_click with focusState add or cancel and the current
     * exposure channel.
     */
    public static void reportFocusClick(boolean isAdd) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.put("focusState", isAdd ? "add" : "cancel");
        params.put("channel", ItemExposeReporter.currentChannel);
        CommonParams.reportEventForced(Application.getInstance(), "boss_focus_btn_click", params);
    }

    /**
     * The page came back: the follow button shows the current follow state.
     */
    public void refresh() {
        updateFollowButton();
    }

    /**
     * The page is closed: the presenter stops listening to follow changes.
     */
    public void onDestroy() {
        removeListener();
    }
}
