/*
 * Builds the title bar for the guest and user-center screens by inflating a layout into itself,
 * caching its child views and theming them. showTitleBar and hideTitleBar switch between an opaque
 * bar and a transparent one, tracked by isBarShown, and setTitleAlpha fades either the left or the
 * center title depending on isUserCenter. A red dot is driven by a sticky event subscription that
 * exists only while the view is attached to a window. For sources accepted by
 * SchemeFromValuesHelper, setReferBackBarViewSpecial inflates a back-to-source strip from a
 * ViewStub, and that strip hides itself after 30 seconds.
 */
package com.tencent.news.ui.guest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.widget.PicAndRedDotView;
import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.view.GuestFocusBtn;

import app.article.meta.Placeholder;
import app.article.meta.RedDotManager;
import app.log.upload.UploadLog;
import ixnolia.IxnoLiaHelper;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.user.session.UserInfoManager;
import app.report2.BossReport;
import app.activity.hierarchy.ActivityHierarchyManager;
import app.valtalio.CommonParams;
import app.player.tips.SubscriptionHolder;
import report.api.click.ClickReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;

import rx.functions.Action1;

/**
 * 用户中心界面使用的标题栏控件
 */
public class GuestTitleBar extends FrameLayout {
    public static final String logTag = "GuestTitleBar";
    public View bottomLine;
    public GuestFocusBtn focusFlt;
    public Context context;
    /**
     * True while the bar is in its opaque, shown state. hideTitleBar and showTitleBar use it to
     * skip repeated calls, and applyTheme picks the background from it.
     */
    public boolean isBarShown;
    public Button leftButton;
    public TextView leftTitleText;
    public FrameLayout moreLayout;

    public TextView centerTitleText;

    public ImageView settingButton;
    public ImageView shareButton;
    /**
     * Starts false in every constructor. Both the construction-time check and redDotAction show
     * the dot only when this flag and isUserCenter are true.
     */
    public boolean showRedDot;
    public PicAndRedDotView signatureView;
    public TextView titleText;
    public ViewGroup titleLayout;
    public ViewGroup rootLayout;
    public ImageView redDot;

    public String referFrom;
    public TextView referBackButton;
    public View referBackBar;
    /**
     * Decides whether hideTitleBar shows the refer-back strip. It is set by
     * setReferBackBarViewSpecial on a new invoke and cleared by the 30-second timer.
     */
    public boolean referBackEnabled;

    // 该标题栏是否用于用户中心
    public boolean isUserCenter;

    /**
     * Holds the result of inflate with attachToRoot true, which is this bar itself, so
     * setRootBackground colors the whole bar.
     */
    public View rootView;

    private Action1<Placeholder> redDotAction;
    /**
     * Holds the red dot subscription so that onDetachedFromWindow can release it.
     */
    private final SubscriptionHolder redDotSubscription = new SubscriptionHolder();

    public GuestTitleBar(Context context) {
        super(context);
        // These flags are set before initView because initView reads showRedDot and applyTheme
        // reads isBarShown.
        isBarShown = true;
        showRedDot = false;
        referBackEnabled = false;
        initView(context);
    }

    public GuestTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        isBarShown = true;
        showRedDot = false;
        referBackEnabled = false;
        initView(context);
    }


    public GuestTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isBarShown = true;
        showRedDot = false;
        referBackEnabled = false;
        initView(context);
    }

    public void setRootBackground(boolean isTranslucent) {

        // Translucent is the hidden state, where content behind the bar shows through; otherwise
        // the main background color is applied.
        if(isTranslucent){
             if(rootView != null){
                ThemeManager.getInstance().setViewBackgroundColor(context, rootView, R.color.transparent);
            }
        }else {
            if(rootView != null){
                 ThemeManager.getInstance().setViewBackgroundColor(context, rootView, R.color.cp_main_bg);
            }
        }
    }

    public void applyTheme() {
        if (leftTitleText != null) {
            ThemeManager.getInstance().setTextColor(context, leftTitleText, R.color.cp_titlebar_title_color);
        }
        if (titleText != null) {
            ThemeManager.getInstance().setTextColor(context, titleText, R.color.cp_titlebar_title_color);
        }

        if (bottomLine != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, bottomLine, R.color.cp_tag_topic_title_bar_bottom_line);
        }

        ThemeManager.getInstance().setViewBackgroundResource(context, (View) this.leftButton, R.drawable.title_back_btn);
        // A shown bar passes false and gets the main background; a hidden bar gets the transparent
        // one.
        setRootBackground(!isBarShown);

        signatureView.setPic("",R.drawable.my_info_signature);
    }

    public void initView(Context context) {
        this.context = context;
        rootView=LayoutInflater.from(this.context).inflate(R.layout.guest_title_bar, this,
                true);
        leftButton = (Button) findViewById(R.id.btnleft);
        leftButton.setBackgroundResource(R.drawable.title_back_btn);
        moreLayout = (FrameLayout)findViewById(R.id.fl_more);
        redDot = (ImageView) findViewById(R.id.red_dot);
        centerTitleText = (TextView) findViewById(R.id.tvTitleCenter);
        settingButton = (ImageView) findViewById(R.id.setting);
        shareButton = (ImageView) findViewById(R.id.btn_share);

        titleLayout = (ViewGroup)findViewById(R.id.layoutTitle);
        titleText = (TextView) findViewById(R.id.tvTitle);
        leftTitleText = (TextView) findViewById(R.id.tvTitleLeft);
        bottomLine = findViewById(R.id.line);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        signatureView = (PicAndRedDotView) findViewById(R.id.signature_flt);
        focusFlt = (GuestFocusBtn) findViewById(R.id.focus_btn);
        // During construction showRedDot has just been set to false and isUserCenter still has its
        // default of false, so this branch always hides the dot; later visibility comes from
        // redDotAction.
        if (isUserCenter && showRedDot && (RedDotManager.RESERVED_INT_4 > 0 || RedDotManager.RESERVED_INT_7 > 0 ||
                RedDotManager.RESERVED_INT_6 > 0) ) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        // Subscribed in onAttachedToWindow. A sticky subscription gets the latest posted event as
        // soon as it subscribes, as well as later ones.
        redDotAction = new Action1<Placeholder>() {
            @Override
            public void call(Placeholder event) {
                if (GuestTitleBar.this.isUserCenter && GuestTitleBar.this.showRedDot) {
                    UploadLog.logDebug("[GuestTitleBar]", "收到ShowRedDotEvent");
                    // An unavailable main account hides the dot whatever the counters hold.
                    if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                        redDot.setVisibility(View.GONE);
                        return;
                    }
                    // Unlike the construction-time check, this also counts RESERVED_INT_5; any
                    // positive counter shows the dot.
                    if (RedDotManager.RESERVED_INT_5 > 0 || RedDotManager.RESERVED_INT_4 > 0 ||
                            RedDotManager.RESERVED_INT_7 > 0 || RedDotManager.RESERVED_INT_6 > 0) {
                        redDot.setVisibility(View.VISIBLE);
                    } else {
                        redDot.setVisibility(View.GONE);
                    }

                }
            }
        };

        ImmersiveHelper.addImmersivePadding(rootLayout, context, 3);

        // Called last so that context is set and every view looked up above exists before theming.
        applyTheme();
    }

    /**
     * Not applied to the red dot at once; it takes effect on the next event and on later
     * setTitleAlpha and showTitleBar calls.
     */
    public void setIsUserCenter(boolean isUserCenter) {
        this.isUserCenter = isUserCenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach subscribes again, so the dot is refreshed from the latest sticky event
        // whenever the view returns to a window.
        redDotSubscription.subscribeSticky(Placeholder.class, redDotAction);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the subscribe in onAttachedToWindow so that a detached bar receives no
        // events.
        redDotSubscription.unsubscribe();
    }

    /**
     * 设置返回来源应用的横条
     * @param referFrom 上一级是来自什么应用的跳转
     * @param isNewInvoke 是否启用返回横条
     */
    public void setReferBackBarViewSpecial(String referFrom, boolean isNewInvoke) {
        this.referFrom = referFrom;
        // Sources that fail this check leave the strip untouched, although referFrom is still
        // stored.
        if (SchemeFromValuesHelper.isQQorWXorOther(referFrom)) {
            if (isNewInvoke) {
                // A call that is not a new invoke leaves the flag as it was, so an earlier
                // enablement lasts until the timer clears it.
                referBackEnabled = true;
            }
            // The strip is inflated and shown before the name checks, so an empty app name returns
            // with the strip visible but its button text unset.
            setupReferBackBar(referFrom);
            String fromAppName = IxnoLiaHelper.getAppName(referFrom);
            int textClr;
            textClr = ThemeManager.getInstance().isNightMode() ? Color.parseColor("#FF5C5C5C") :
                    Color.parseColor("#FF85888F");

            if (TextUtils.isEmpty(referFrom) || TextUtils.isEmpty(fromAppName)) {
                return;
            }

            referBackButton.setText(fromAppName);
            referBackButton.setTextColor(textClr);

            boolean usesAlternateTheme = ThemeManager.getInstance().usesAlternateTheme();
            Drawable appIcon = IxnoLiaHelper.getAppIcon(usesAlternateTheme, referFrom);
            referBackButton.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
            referBackButton.setBackgroundResource(R.drawable.goback_wechat_normal_selector);

        }
    }

    public void setTVCenter(String title) {
        // Empty or null titles are ignored, and the previous center text is kept.
        if (StringUtils.isEmpty((CharSequence) title)) {
            return;
        }
        centerTitleText.setText(title);
    }


    public void setTitle(String title) {
        // Writes the same text to both title views; setTitleAlpha decides which one is seen.
        if (!TextUtils.isEmpty(title)) {
            if (titleText != null) {
                titleText.setText(title);
            }
            if (leftTitleText != null) {
                leftTitleText.setText(title);
            }
        }
    }



    public void setTitleAlpha(float alpha) {
        // Example: an alpha of 0.5 in the user center leaves the left title invisible and the
        // center title half visible; elsewhere the two swap roles.
        if (isUserCenter) {
            ViewUtils.setAlpha0((View) leftTitleText, 0.0F);
            ViewUtils.setAlpha0((View) centerTitleText, alpha);
        } else {
            ViewUtils.setAlpha0((View) centerTitleText, 0.0F);
            ViewUtils.setAlpha0((View) leftTitleText, alpha);
        }
        ViewUtils.setBackgroundResourceOrClear(leftButton,R.drawable.title_back_btn);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    public ImageView getSettingButton() {
        return settingButton;
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public PicAndRedDotView getSignatureView() {
        return signatureView;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getCenterTitleText() {
        return centerTitleText;
    }


    public TextView getLeftTitleText() {
        return leftTitleText;
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // Clickability is updated before the guard, so it changes even when the bar is already
        // hidden.
        if (rootLayout != null) {
            rootLayout.setClickable(false);
        }

        if (!isBarShown) {
            return;
        }

        if (bottomLine != null) {
            bottomLine.setVisibility(View.INVISIBLE);
        }

        if (focusFlt != null) {
            focusFlt.setVisibility(View.INVISIBLE);
        }
        if (referBackBar != null) {
            // The strip appears here only while referBackEnabled holds, for example within 30
            // seconds of a new invoke.
            referBackBar.setVisibility(referBackEnabled ? View.VISIBLE : View.GONE);
        }

        setRootBackground(true);
        isBarShown = false;
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {

        if (rootLayout != null) {
            rootLayout.setClickable(true);
        }


        if (isBarShown) {
            return;
        }

        // In the user center the left title and the focus button are not restored.
        if (leftTitleText != null && !isUserCenter) {
            leftTitleText.setVisibility(View.VISIBLE);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
        if (focusFlt != null && !isUserCenter) {
            focusFlt.setVisibility(View.VISIBLE);
        }

        if (referBackBar != null) {
            // The strip is always hidden in the shown state, whatever referBackEnabled holds.
            referBackBar.setVisibility(View.GONE);
        }

        setRootBackground(false);
        isBarShown =true;
    }

    public GuestFocusBtn getFocusButton() {
        return focusFlt;
    }

    private void setupReferBackBar(final String referFrom) {
        // Runs once. After the first inflation referBackBar is set, and the ViewStub has been
        // replaced in the hierarchy, so a later lookup would not find it.
        if (referBackBar != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.stub_title_click_referer);
        if (stub == null || stub.inflate() == null) {
            return;
        }

        referBackBar = findViewById(R.id.title_click_referer);
        referBackBar.setVisibility(VISIBLE);

        referBackButton = (TextView) findViewById(R.id.title_click_back_btn);

        // 30秒后自动隐藏返回横条
        referBackBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                referBackEnabled = false;
                referBackBar.setVisibility(View.GONE);
            }
        }, 30000L);

        referBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captured referFrom at inflation, so later calls with another source
                // still report the first one.
                BossReport.reportBackOtherAppClick(IxnoLiaHelper.getAppName(referFrom));

                ((Activity) context).finish();
                // Requires the view's context to be an Activity. If moving the task to the back
                // throws, all activities are finished instead.
                try {
                    ((Activity) context).moveTaskToBack(true);
                } catch (Exception e) {
                    ActivityHierarchyManager.finishAllActivities();
                }
                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                // A null source is reported as unknown.
                prop.setProperty("back_to_where", referFrom == null ? "unknown" : referFrom);
                CommonParams.reportEventForced(Application.getInstance(),"boss_back_to_others",prop);
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }
}
