/*
 * Decides how a news detail page opened from a push or a chat-app share is tracked, and drives the
 * push analytics when the tracker is built. Both constructors record the page data and host, turn
 * off PushBackHelper.pushEnabled and call reportPushSource. That method writes the shared static
 * state in LandingPageReporter and PushBackHelper before sending a push start event. onPageShown
 * later sends the push bar event and marks the item read, depending on flags that callers set.
 */
package app.landing.tracking;

import android.text.TextUtils;

import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.detail.comment.DetailPagerController;
import app.valtalio.CommonParams;
import app.prefs.NewsReadSp;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import news.detail.content.BaseNewsDetailPresenter;
import pushback.PushBackHelper;

/**
 * 力推和数据上报控制类
 */

public class LandingPageTracker {
    public static final int FROM_PUSH_CODE = 4;
    public static final int FROM_NONE = 0;
    public static final int ANIM_DURATION_MS = 250;
    public static final String SHOW_BACK_TO_LIST_KEY = "showBackToListWhenPush";
    public static final String EXPERIMENT_NAME = "LandingPageExperiment";
    public AbsContentManager slideController;
    public boolean showPushBar = false;
    public PageHost pageView;
    public boolean fromPush;
    public BaseNewsDetailPresenter pageDataManager;
    public RelatedItemParams pageData;
    public boolean isPushSource;
    public boolean isQqOrWeixinSource;
    /**
     * Like showPushBar, this starts false and is set only from outside this class, so onPageShown
     * does nothing until a caller enables them.
     */
    public boolean reportOnShow = false;
    public boolean hasSplashActivity;

    public LandingPageTracker(RelatedItemParams pageData, PageHost pageView, boolean fromPush) {
        this.pageData = pageData;
        this.pageView = pageView;
        this.fromPush = fromPush;
        this.pageDataManager = pageView.getPageDataManager();
        PushBackHelper.pushEnabled = false;
        reportPushSource();
    }

    /**
     * pageData comes from the data manager's host when both exist; otherwise it stays null and
     * reportPushSource only records the splash state.
     */
    public LandingPageTracker(PageHost pageView, DetailPagerController pagerController, boolean fromPush) {
        if (pageView.getPageDataManager() != null && pageView.getPageDataManager().getHost() != null) {
            pageData = pageView.getPageDataManager().getHost();
        }
        this.pageView = pageView;
        this.pageDataManager = pageView.getPageDataManager();
        this.fromPush = fromPush;
        PushBackHelper.pushEnabled = false;
        reportPushSource();
    }

    private boolean shouldShowBackButton() {
        return isQqOrWeixinSource || shouldShowLandingPage(fromPush);
    }

    /**
     * Must run after pageData and pageView are assigned, because it reads the source URL and sends
     * through the host's context; hasSplashActivity is recorded even when pageData is null.
     */
    private void reportPushSource() {
        hasSplashActivity = Application.getInstance().hasCreateSplashActivity();
        if (pageData == null) {
            return;
        }
        String sourceUrl = pageData.getSourceUrl();
        isPushSource = "push".equalsIgnoreCase(sourceUrl);
        isQqOrWeixinSource = isQqOrWeixinFrom(sourceUrl);
        // Runs for a case-insensitive "push" source or any source that
        // SchemeFromValuesHelper.isQQorWXorOther accepts; other sources leave all shared state
        // untouched.
        if (isPushSource || SchemeFromValuesHelper.isQQorWXorOther(sourceUrl)) {
            // 统计从通知栏或其他渠道进来的push
            if (PushBackHelper.debugEnabled) {
                // debugEnabled is only set to true further down, so this report fires only when
                // the flag was already on, for example from an earlier push page handled here.
                LandingPageReporter.reportRemoteNewsPv(PushBackHelper.groupIndex, PushBackHelper.badgeCount);
            }

            // 为push统计设置计时器
            TimerPool.getInstance().start("push");

            // 实验前后的公共属性设置
            int oldFrom = LandingPageReporter.fromSource;
            String oldAt = LandingPageReporter.articleType;
            // Runs after the old values are saved so they can be compared: a previous push (1)
            // followed by a weixin source (4) gives oldfrom 1 and newfrom 4, while an unrecognised
            // source leaves newFrom equal to oldFrom.
            LandingPageReporter.updateFromSource(sourceUrl != null ? sourceUrl : "");
            LandingPageReporter.articleType = pageData.getItem() != null ? pageData.getItem().getArticletype() : "";
            int newFrom = LandingPageReporter.fromSource;
            String newAt = LandingPageReporter.articleType;

            // 实验统计代码
            if (PushBackHelper.debugEnabled && oldFrom != FROM_NONE && newFrom != FROM_NONE) {
                // Reached only when neither code is FROM_NONE (0), so nothing is sent before any
                // source has been recorded.
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("oldfrom", oldFrom);
                properties.put("newfrom", newFrom);
                properties.put("oldat", oldAt);
                properties.put("newat", newAt);

                CommonParams.reportEventForced(pageView.getContext(), "boss_pushandplugin_recover", properties);
            }
            
            // 修正力推的属性
            PushBackHelper.debugEnabled = true;
            PushBackHelper.groupIndex = 0;
            PushBackHelper.iconName = sourceUrl == null ? "" : sourceUrl;

            // 实验统计结尾
            String articleId = pageData.getArticleId();

            // Prefers the page's article id and falls back to the item id only when that id is
            // empty and an item exists; it must be set before reportPushStart, which copies newsId
            // into the event.
            LandingPageReporter.newsId = TextUtils.isEmpty(articleId) && pageData.getItem() != null
                    ? pageData.getItem().getId()
                    : articleId;

            LandingPageReporter.reportPushStart();
        }
    }

    /**
     * Only called from onPageShown when showPushBar is true, so within this class the show_reason
     * field is always added.
     */
    private void reportPushBarShow() {
        if (pageData != null) {
            if ("push".equals(pageData.getSourceUrl()) || SchemeFromValuesHelper.isQQorWXorOther(pageData.getSourceUrl())) {
                PropertiesSafeWrapper properties = PushBackHelper.createProperties(pageData.getSourceUrl());
                if (showPushBar) {
                    properties.put("show_reason", -100);
                }
                CommonParams.reportEventForced(Application.getInstance().getApplicationContext(), "boss_push2_bar_show", properties);
            }
        }
    }

    public void setSlideController(AbsContentManager contentController) {
        slideController = contentController;
    }

    /**
     * 用于确认push uri-detail 跳转一些特殊情况，该不该显示落地页<br>
     * 进了splash 就按 fromPush 决定；没进splash 时，fromPush 为 true 或推送详情页不超过一层就显示
     */
    public static boolean shouldShowLandingPage(boolean fromPush) {
        if (Application.getInstance().hasCreateSplashActivity()) {
            return fromPush;
        } else {
            if (fromPush) {
                return true;
            } else {
                return ActivityHierarchyManager.countPushDetailActivities() <= 1;
            }
        }
    }

    public static boolean isQqOrWeixinFrom(String sourceUrl) {
        return "mobileQQPush".equalsIgnoreCase(sourceUrl) || "weixin".equalsIgnoreCase(sourceUrl);
    }

    public void onPageShown() {
        if (showPushBar) {
            reportPushBarShow();
        }

        if (pageData != null && pageData.getItem() != null && reportOnShow) {
            NewsReadSp.markItemRead(pageData.getItem());
        }
    }
}
