/*
 * A floating timer badge for reading-reward tasks: a circular progress ring advances on a shared
 * Handler while the user reads, then a Lottie animation shows the awarded points, and a tap opens
 * a rules page or, after login if needed, a welfare page. Callers bind a task with setTaskType,
 * drive the ring with startTicking and stopTicking, and report the server answer through
 * onRewardResult, which picks the next TipState and the animation to play. The animator listener
 * reads finishOnEnd and tipContent, set earlier, to decide whether to pop a text tip and hide the
 * badge when playback ends. Exposure and click events carry the task and article ids.
 */
package com.tencent.news.ui.integral.view;

import com.tencent.news.ui.view.LottieFileHelper;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import app.tree.TreeNode;
import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.view.CircleProgressView;
import com.tencent.news.webview.utils.WebBrowserIntent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.integral.task.GoldTaskHelper;
import app.integral.tip.TextTipView;
import app.redpacket.popup.TaskRedTipsPopWindow;
import app.sign.SignPrefs;
import app.prefs.AppPreferences;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.lottie.config.LottieConfigManager;
import app.elravel.ElraVelUtil;
import g.p.e0.d2.login.AbsLoginSubscriber;
import report.api.click.ClickReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 计时打点view
 */

public class GoldTaskTipsView extends RelativeLayout
{

    public static final String DEFAULT_RULE_URL = "https://news.example/newsapp/lite/readingTask.htm";
    public static final String DEFAULT_WELFARE_URL = "https://welfare.example/";
    /**
     * Preference key holding how many times the wait alert has been shown across sessions;
     * showWaitAlert stops once this reaches 3.
     */
    public static final String WAIT_ALERT_KEY = "key_has_show_task_wait_alert";


    public LottieAnimationView animationView;
    public ImageView timerBg;
    public CircleProgressView progressView;
    public TextTipView tipPopup;
    public TaskRedTipsPopWindow waitAlertPopup;

    /**
     * Decides what a tap does in onTipClicked: STATE_FIRST and STATE_SECOND open the rules page,
     * STATE_THIRD opens the welfare page or login.
     */
    @TipState
    public int state = TipState.STATE_FIRST;
    /**
     * Starts at -1, so the first setTaskType call always counts as a type change and loads an
     * animation.
     */
    public int taskId = -1;
    /**
     * Read by the animator listener: true means a tip popup shows at animation start and the badge
     * hides at animation end.
     */
    public boolean finishOnEnd = false;
    public Context context;
    /**
     * Both the delay between ticks and the amount added per tick, so progress tracks elapsed
     * milliseconds; setTaskType overrides it to 70.
     */
    public int tickInterval = 100;
    /**
     * Elapsed milliseconds; startTicking only seeds it from its argument while it is 0.
     */
    public int progress = 0;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that first
     * initializes the class, and it is shared by every instance; each instance removes only its
     * own tickRunnable.
     */
    public static Handler handler = new Handler();
    /**
     * Set on a task change or reset; the UI runnable in setTaskType then cancels the animation,
     * restores ring, background and frame 0, and clears it.
     */
    public boolean animating = false;
    public String tipContent;
    public String articleId;
    public String articleType;
    public boolean taskChanged = false;
    public boolean taskTypeChanged = false;
    public int maxProgress = 1000;
    public static final int DEFAULT_MAX_PROGRESS = 1000;
    public String taskKey;
    /**
     * Limits the wait alert to once per task binding; cleared on detach and on a task change.
     */
    public boolean waitAlertShown = false;


    //按tickInterval间隔推进计时进度
    public Runnable tickRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Example with tickInterval 70 and maxProgress 20000: the limit is 19000, so starting
            // from 0 the chain stops after 272 ticks at 19040 and is not posted again.
            progress += tickInterval;
            if (progressView != null)
            {
                progressView.setPercent(progress);
            }
            // Ticking alone never carries the ring to maxProgress; onRewardResult sets the final
            // value.
            if (progress >= getProgressLimit())
            {
                return;
            }
            //间隔tickInterval再次执行
            handler.postDelayed(tickRunnable, tickInterval);
        }

    };

    public GoldTaskTipsView(@NonNull final Context context)
    {
        this(context, null);
    }

    public GoldTaskTipsView(@NonNull final Context context, @Nullable final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and child views looked up before any
     * other method can run.
     */
    public GoldTaskTipsView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getVisibility()
    {
        return super.getVisibility();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Popups anchored to this view are dismissed so they do not stay on screen after it leaves
        // the window; the alert flag resets so a reattached view may show it again, still under
        // the stored cap of 3.
        dismissWaitAlert();
        if (tipPopup != null && tipPopup.isShowing())
        {
            tipPopup.dismiss();
        }
        waitAlertShown = false;
    }

    public void setPercent(final int percent)
    {
        // Posted to the UI thread, so callers may invoke this from any thread.
        Application.getInstance().runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressView != null)
                {
                    progressView.setPercent(percent);
                }
            }
        });
    }

    public void setTaskType(final int taskId, String taskKey, String articleId, String articleType, final boolean visible, final int progressLimit)
    {
        //同一任务多次onShow 不重新加载动画
        taskTypeChanged = this.taskId != taskId;
        if (taskTypeChanged)
        {
            this.taskId = taskId;
        }
        // True when the keys differ, including when exactly one of them is null; taskChanged is
        // not cleared here but only after an exposure is reported, so a change stays pending until
        // the view is visible.
        if (taskKey != null && this.taskKey != null && !this.taskKey.equals(taskKey) || (taskKey == null && this.taskKey != null)
                || (taskKey != null && this.taskKey == null))
        {
            this.taskKey = taskKey;
            taskChanged = true;
        }
        if (taskChanged)
        {
            animating = true;
            progress = 0;
            waitAlertShown = false;
            dismissWaitAlert();
            state = TipState.STATE_FIRST;
        }
        this.articleId = articleId;
        this.articleType = articleType;
        // Fixed here to 70 ms, replacing the default of 100.
        tickInterval = 70;
        // progressLimit 单位为秒，未设置时按20秒计
        maxProgress = (progressLimit > 0 ? progressLimit : 20) * 1000;
        progressView.setMax(maxProgress);


        // The runnable reads the fields when it runs, not when it is posted, so later calls before
        // it runs can change what it sees.
        Application.getInstance().runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (visible)
                {
                    setVisibility(VISIBLE);
                }

                if (animating)
                {
                    animationView.cancelAnimation();
                }
                if (taskTypeChanged)
                {
                    showTipByType(taskId);
                }
                // The expose event needs the view visible; setVisibility refuses VISIBLE when the
                // tip is disabled for this task, and then both flags stay set until a later call
                // finds it shown.
                if (getVisibility() == VISIBLE && (taskChanged || taskTypeChanged))
                {
                    reportTimerEvent(0, "expose");
                    taskTypeChanged = taskChanged = false;
                }

                // onAnimationStart hides the ring and background for the point animation, so a new
                // binding brings them back at zero.
                if (animating)
                {
                    if (progressView != null)
                    {
                        progressView.setPercent(0);
                        progressView.setVisibility(VISIBLE);
                    }
                    if (animationView != null)
                    {
                        animationView.setProgress(0f);
                        animationView.setVisibility(VISIBLE);
                    }
                    if (timerBg != null)
                    {
                        timerBg.setVisibility(VISIBLE);
                    }

                    animating = false;
                }
            }
        });
    }

    /**
     * Zeroing progress lets the next startTicking seed it again, and setting animating makes the
     * next setTaskType restore the ring and background.
     */
    public void reset()
    {
        progress = 0;
        state = TipState.STATE_FIRST;
        hideTips();
        animating = true;
    }

    @Override
    public void setVisibility(final int visibility)
    {
        //任务提示不可用时 不展示入口
        if (GoldTaskHelper.isTipEnabled(taskId) || visibility != VISIBLE)
        {
            super.setVisibility(visibility);
        }
    }

    public void stopTicking()
    {
        handler.removeCallbacks(tickRunnable);
    }

    private int getProgressLimit()
    {
        // 95 percent of maxProgress, truncated: 20000 gives 19000.
        return (int) (maxProgress * 0.95f);
    }

    /**
     * 开始计时
     *
     * @param progress 计时的开始点(秒) 仅第一次有效
     */
    public void startTicking(final int progress, final int limit)
    {
        // Example: called with 25 while progress is 0 and maxProgress is 20000 gives 25000,
        // clamped to 19000; the next tick reaches 19070 and stops. A nonzero progress is kept, so
        // resuming continues where it paused.
        if (this.progress == 0)
        {
            this.progress = progress * 1000;
            if (this.progress >= getProgressLimit())
            {
                this.progress = getProgressLimit();
            }
        }
        // Removing first keeps only one tick chain alive; two chains would advance the ring twice
        // as fast.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, tickInterval);
    }

    private String getRuleUrl()
    {
        // In debug builds with the testing switch on, a test address wins over the remote config.
        if (MobileUtil.isDebugMode() && SignPrefs.isTesting2())
        {
            return "https://news.example/newsapp/lite/readingTaskTest.htm";      //测试地址
        }
        // An empty remote value falls back to DEFAULT_RULE_URL.
        String url = RemoteValuesHelper.get("gold_task_rule_url", "");
        if (StringUtils.isEmpty(url))
        {
            return DEFAULT_RULE_URL;
        }
        return url;
    }

    private String getWelfareUrl()
    {
        if (MobileUtil.isDebugMode() && SignPrefs.isTesting2())
        {
            return "https://test-welfare.example/";
        }

        String welfareUrl = RemoteValuesHelper.get("welfareUrl", "");
        if (StringUtils.isEmpty(welfareUrl))
        {
            return DEFAULT_WELFARE_URL;
        }
        return welfareUrl;
    }

    private void openRulePage()
    {
        // Pages open only from a live Activity context, since openWebPage starts the browser with
        // this.context.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing())
        {
            String title = RemoteValuesHelper.get("gold_task_rule_h5_title", "阅读任务");
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("articleType", TextUtils.isEmpty(articleType) ? "" : articleType);
            openWebPage(getRuleUrl(), paramsMap, title);
        }
    }

    private void openWelfarePage()
    {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing())
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("refer", "appdetail");
            // Sends the current task id as a string.
            map.put("pointType", "" + taskId);
            String title = RemoteValuesHelper.get("redPacketTitle", "福利中心");
            openWebPage(getWelfareUrl(), map, title);
        }
    }

    private void hideTips()
    {
        // Posted to the UI thread; GONE always passes the overridden setVisibility.
        Application.getInstance().runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                animationView.cancelAnimation();
                setVisibility(GONE);
            }
        });
    }

    private void onTipClicked()
    {
        switch (state)
        {
            case TipState.STATE_FIRST:
                openRulePage();
                // The first argument becomes isCredit: 0 before any reward, 1 after one.
                reportTimerEvent(0, "click");
                break;
            case TipState.STATE_SECOND:
                openRulePage();
                reportTimerEvent(1, "click");
                break;
            case TipState.STATE_THIRD://点击查看领取
                // A user without a main account goes to login, whose success callback opens the
                // welfare page.
                if (UserInfoManager.getUserInfo().isMainAvailable())
                {
                    openWelfarePage();
                }
                else
                {
                    showLogin();
                }
                reportTimerEvent(1, "click");
                break;
            default:
                break;
        }
    }

    private void showLogin()
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);

        // On a successful login the welfare page opens and the badge hides.
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber()
        {
            @Override
            public void onLoginSuccess(final String from)
            {
                openWelfarePage();
                hideTips();
            }
        }).setContext(context).setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void updateText()
    {
        int pointRewards = GoldTaskHelper.getTaskPoints(taskId);
        // Example: task 6200107 with 500 points shows "500"; another task with 30 shows "+30"; a
        // result of -1 falls back to "888" or "+20".
        String defaultPointsText = taskId == 6200107 ? "888" : "+20";
        String textString = pointRewards != -1 ? (taskId == 6200107 ? "" : "+") + pointRewards : defaultPointsText;
        final TextDelegate textDelegate = new TextDelegate(animationView);
        // Replaces the text of the Lottie layer named TEXT with the points string.
        textDelegate.setText("TEXT", textString);
        animationView.setTextDelegate(textDelegate);
    }

    private void initView(final Context context)
    {
        // Kept for the Activity casts, page launches and event reports made later.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_gold_task_tips, this, true);
        animationView = (LottieAnimationView) this.findViewById(R.id.view_gold_task_tips_animation);
        timerBg = (ImageView) this.findViewById(R.id.view_gold_task_timer_bg);
        progressView = (CircleProgressView) this.findViewById(R.id.view_gold_task_tips_progress_bar);
        progressView.setProgressType(1, 1000);
        progressView.setProgressBarLayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.D45),
                context.getResources().getDimensionPixelOffset(R.dimen.D45));

        animationView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                onTipClicked();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        animationView.addAnimatorListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animation)
            {
                // A plain point animation hides the ring and background; a finishing one keeps the
                // background and zeros the ring.
                if (progressView != null)
                {
                    if (!finishOnEnd)
                    {
                        progressView.setVisibility(GONE);
                    }
                    else
                    {
                        progressView.setPercent(0);
                    }
                }
                if (timerBg != null)
                {
                    timerBg.setVisibility(finishOnEnd ? VISIBLE : GONE);
                }
                updateText();
                if (finishOnEnd)//已完成 弹出提示
                {

                    // Without tip text no popup is shown, though the badge still hides at
                    // animation end.
                    if (TextUtils.isEmpty(tipContent))
                    {
                        return;
                    }
                    if (tipPopup == null)
                    {
                        // Created once and reused; its display time matches the animation length,
                        // or 3000 ms when the duration is not positive.
                        tipPopup = new TextTipView((Activity) context, GoldTaskTipsView.this);
                        tipPopup.setDurationMs(animationView.getDuration() > 0 ? (int) animationView.getDuration() : 3000);

                    }
                    if (tipPopup.isShowing())
                    {
                        tipPopup.dismiss();
                    }
                    // The wait alert is dismissed so the two popups never overlap.
                    if (waitAlertPopup != null && waitAlertPopup.isShowing())
                    {
                        waitAlertPopup.dismiss();
                    }
                    if (!TextUtils.isEmpty(tipContent))
                    {
                        tipPopup.setTipText(tipContent);
                        tipPopup.showPopup();
                        reportExpose(tipContent);
                    }
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation)
            {
                // Only a finishing run hides the badge; the STATE_THIRD path sets finishOnEnd to
                // false so the badge stays for the welfare tap.
                if (finishOnEnd)
                {
                    hideTips();
                    if (tipPopup != null)
                    {
                        tipPopup.dismiss();
                    }
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(final Animator animation)
            {

            }
        });
    }

    private void showTipByType(final int taskId)
    {
        // Task 6200107 gets its own animation id and bundled file; every other task shares the
        // other pair.
        if (taskId == 6200107)
        {
            loadAnimation("gold_task_new_user_tip", "animation/gold_new_user_timer_tip.json");
        }
        else
        {
            loadAnimation("gold_task_news_read_tip", "animation/gold_add_timer_tip.json");
        }
    }

    private void loadAnimation(final String animationId, final String defaultFile)
    {
        // An empty configured path means the bundled asset is loaded on the calling thread;
        // otherwise the file is read on the IO pool, and in both branches colors are applied after
        // the composition is set.
        final String imagePath = LottieConfigManager.getResourcePath(animationId);
        final HashMap<String, String> colors = LottieConfigManager.findExtraData(animationId, false);
        if (StringUtils.isEmpty(imagePath))
        {
            animationView.setAnimation(defaultFile);
            if (colors != null)
            {
                LottieFileHelper.setColors(animationView, colors);
            }
        }
        else
        {
            TaskDispatcher.runOnIoPool(new NamedTask()
            {
                @Override
                public void run()
                {
                    LottieFileHelper.setFromFilePath(animationView, animationView.getContext(), imagePath);
                    if (colors != null)
                    {
                        LottieFileHelper.setColors(animationView, colors);
                    }
                }
            });
        }
    }

    private void openWebPage(final String url, HashMap<String, String> paramsMap, final String titleName)
    {
        HashMap<String, String> params = paramsMap;

        // A null map is allowed, and alverex is always added.
        if (params == null)
        {
            // A supplied map is changed in place by the put below.
            params = new HashMap<>();
        }

        params.put("alverex", AlveRexSdk.getInstance().getAlveRex());

        // The map entries are appended to the URL as parameters before it is passed to the web
        // browser intent.
        String wholeUrl = ElraVelUtil.appendParams(params, url);

        final WebBrowserIntent intent = new WebBrowserIntent.Builder(context).url(wholeUrl)
                .shareSupported(false)
                .titleBarTitle(titleName)
                .schemeFrom("qqnews")
                .isBackToMain(false)
                .build();
        this.context.startActivity(intent);
    }

    private void reportTimerEvent(int isDispatched, String action)
    {
        // Article fields are put even when null or empty, unlike reportExpose, which skips empty
        // ones.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("isCredit", isDispatched);
        properties.put("action", action);
        properties.put("task_id", taskId);
        properties.put("article_id", articleId);
        properties.put("article_type", articleType);
        CommonParams.reportEventForced(context, "boss_timer_counting", properties);
    }

    private void reportExpose(String content)
    {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("action", "expose");
        properties.put("content", content);
        properties.put("task_id", taskId);
        if (!TextUtils.isEmpty(articleId))
        {
            properties.put("article_id", articleId);
        }
        if (!TextUtils.isEmpty(articleType))
        {
            properties.put("article_type", articleType);
        }
        CommonParams.reportEventForced(context, "boss_tips_newuser_rp", properties);
    }

    public void onRewardResult(final int ret, String tips)
    {
        // Stored before posting so onAnimationStart can read it once the point animation plays.
        tipContent = tips;
        Application.getInstance().runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                switch (ret)
                {
                    // Falls through into the success case, then switches taskId to 6200107 and
                    // loads that task's animation.
                    case -1201:
                        //新用户时 判定为 上报成功。
                    case 0:
                        if (progressView != null)
                        {
                            progressView.setPercent(1000);
                        }
                        if (ret == -1201)
                        {
                            taskId = 6200107;
                            showTipByType(taskId);
                        }
                        reportTimerEvent(1, "expose");
                        // The tick chain stops so it cannot overwrite the value set on the ring
                        // just above.
                        stopTicking();
                        // The next state is chosen 100 ms later on the shared handler:
                        // STATE_SECOND with a finishing animation, or STATE_THIRD for task
                        // 6200107.
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (taskId != 6200107)//新用户打点任务 没有状态 2
                                {
                                    state = TipState.STATE_SECOND;
                                    startTipAnimation(true);
                                }
                                else
                                {
                                    state = TipState.STATE_THIRD;
                                    // Cleared so onAnimationEnd keeps the badge visible for the
                                    // tap that opens the welfare page.
                                    finishOnEnd = false;
                                    TreeNode root = new TreeNode.Builder(0.00f, 0.22f).build();
                                    TreeNode progress = new TreeNode.Builder(0.22f, 1.00f).setActive(true).setTimeout(2).build();
                                    root.append(progress);
                                    LottieFileHelper.playAnimation(animationView, root);
                                }
                            }
                        }, 100L);
                        break;
                    case 2:
                        // A result of 2 and a result of -1 both toast and hide the badge; other
                        // codes change nothing.
                        TipsToast2.getInstance().showToast("已达到奖励上限", 1000);
                        hideTips();
                        break;
                    case -1://其他错误
                        TipsToast2.getInstance().showToast("网络繁忙，金币奖励失败，请稍候重试~", 1000);
                        hideTips();
                        break;
                    default:
                        break;
                }
            }

        });

    }



    public void showWaitAlert()
    {
        // Example: a stored count of 2 shows the alert and saves 3; every later call, even after a
        // restart, skips it.
        int showCount = AppPreferences.getIntPreference(WAIT_ALERT_KEY, 0);
        if (showCount < 3 && !waitAlertShown)
        {
            waitAlertShown = true;
            showCount++;
            if (waitAlertPopup == null)
            {
                waitAlertPopup = new TaskRedTipsPopWindow((Activity) context, this);
                waitAlertPopup.setDurationMs(3000);
            }
            waitAlertPopup.showPopup();
            // The count is saved only when the alert is actually shown.
            AppPreferences.setIntPreference(WAIT_ALERT_KEY, showCount);
        }
    }

    private void startTipAnimation(final boolean willFinish)
    {
        // Set before playAnimation because onAnimationStart reads it when playback begins.
        finishOnEnd = willFinish;
        if (animationView != null)
        {
            animationView.playAnimation();
        }
    }

    public void setBottomMargin(boolean offset)
    {
        // Only a FrameLayout parent is handled; the margin becomes D80 with an offset and D55
        // without, written into the existing layout params object.
        if (getParent() instanceof FrameLayout)
        {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.bottomMargin = offset ? getContext().getResources().getDimensionPixelOffset(R.dimen.D80) :
                    getContext().getResources().getDimensionPixelOffset(R.dimen.D55);
        }
    }

    private void dismissWaitAlert()
    {
        if (waitAlertPopup != null && waitAlertPopup.isShowing())
        {
            waitAlertPopup.dismiss();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipState
    {
        int STATE_FIRST = 1;
        int STATE_SECOND = 2;
        int STATE_THIRD = 3;
    }
}
