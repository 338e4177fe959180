/*
 * A title bar view: construction inflates a fixed layout into this FrameLayout and caches its
 * child views, and callers then pick a preset through the Show* and web-browser methods, which
 * toggle the back, share, complete and left buttons and set the centered title. The right-hand
 * controls (close, edit, refresh, image, text button, complaint row) sit in a ViewStub that
 * initRightStub inflates the first time any right-side getter runs. The back-to-referer row comes
 * from a second stub that is inflated on demand. Colors and icons are kept as resource ids in
 * fields and only reach the views when applyTitleBarTheme, applyTitleIconTheme or
 * applyCrossTitleTheme runs, so changing those ids takes effect at the next such call. Immersive
 * padding is added once at construction when the hosting context reports immersive support.
 */
package com.tencent.hobby.alvelia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;

import app.image.manager.decode.DecodeOption;
import app.util.AppLog;
import app.util.MobileUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;

/**
 * 标题栏
 */
public class TitleBar extends FrameLayout
{
    /**
     * Log tag used when hideBackAppBtn catches an exception.
     */
    public static final String TAG = "TitleBar";

    // 返回按钮
    public TextView mBackBtn;
    /**
     * Drawn as mBackBtn's background only by applyTitleIconTheme, so assigning this field alone
     * does not change what is on screen.
     */
    public int mBackBtnResId = R.drawable.title_back_btn;

    // 分享按钮
    public ImageButton btnShare;
    /**
     * Applied to btnShare only by applyTitleIconTheme, so a new id shows up at the next theme
     * call.
     */
    public int mShareBtnResId = R.drawable.title_share_btn;

    // 缓存关闭按钮
    public ImageButton btnClose;
    // 缓存编辑按钮
    public Button mRightEditBtn;
    // 缓存刷新按钮
    public ImageView mBtnRefresh;
    public ImageView mRightImage;
    public Button mRightBtn;
    public View mViewComplain;
    public TextView mTxtComplainSum;
    public ImageView mImgComplain;

    // 缓存完成按钮
    public TextView mCompleteBtn;

    // 缓存标题
    public TextView title;
    /**
     * Looked up in Init by the same id that initRightStub later inflates through rightStub; the
     * inflation itself is always done through rightStub.
     */
    public ViewStub rightLayoutViewStub;
    // 缓存左右两边的布局对象
    public ViewStub rightStub;
    /**
     * Row containers for the left and right button groups; ShowAboutBar replaces their layout
     * params with fixed widths.
     */
    public LinearLayout left, right;
    public DecodeOption decodeOption;
    /**
     * Tap target around the title; showBackAppBtn hides it while the referer row is shown, and
     * hideBackAppBtn shows it again.
     */
    public LinearLayout mClickTop;
    public TextView mLeftBtn;

    /**
     * Stays null until initReferClickView inflates its stub. While it is visible, ShowNewsBar,
     * showRankTitleBar, showWebBrowserNewsBar and setDefaultWebBrowserBar return without changing
     * anything.
     */
    public LinearLayout mRefererClickBack;
    public TextView titleClickBackBtn;
    /**
     * Set by showWebBrowserNewsCloseBtn; showWebBrowserNewsBar shows mLeftBtn only when this is
     * true and the caller also passes hasLeftBtn.
     */
    public boolean hasClickBackBtn = false;

    public Context mContext;
    public TextView debugInfo;
    public String mSchemeFrom;

    /**
     * Null until setLeftBtnStyle or setRightBtnStyle runs; applyTitleBarTheme reapplies the
     * recorded color only for a style that is non-null.
     */
    public BtnStyle mLeftBtnStyle = null;
    public BtnStyle mRightBtnStyle = null;

    public boolean mBlockLayout = true;
    
    // 导航背景颜色
    public int mNavigationBarBackground = R.color.white;
    
    // 导航标题颜色（默认为黑色）
    public int mTitleTextColor = R.color.text_color_222222;

    /**
     * Divider under the bar; applyTitleBarTheme recolors it and hideBottomLine removes it from
     * layout.
     */
    public View mBottomLine;
    /**
     * After Init this refers to the inner title_bar_layout frame, not to the view inflate
     * returned, so background and immersive padding calls land on that inner frame.
     */
    public View mLayout;
    /**
     * Set to true by showWebBrowserNewsBar and setDefaultWebBrowserBar and never reset here;
     * showWebBrowserNewsCloseBtn does nothing until it is true.
     */
    public boolean isShowWebBrowserTitle = false;
    
    /**
     * Pixel size read once in Init from the titlebar_right_layout_width_small dimension.
     */
    public int titleBarBackWithSmall;
    /**
     * Posted with a delay by showBackAppBtn so the referer row hides itself; onDetachedFromWindow
     * removes it so it cannot run after the view leaves the window.
     */
    public Runnable mHideBackAppBtnRunnable = new Runnable() {
        @Override
        public void run() {
            hideBackAppBtn();
        }
    };

    /**
     * Records the arguments of the last setLeftBtnStyle or setRightBtnStyle call so
     * applyTitleBarTheme can reapply them after a theme change.
     */
    public class BtnStyle
    {
        public boolean enable = true;
        public boolean visible = true;

        /**
         * Despite the name, this id is loaded as a ColorStateList and used as the button's text
         * color.
         */
        public int backgroundRes = 0;
        public int nightBackgroundRes = 0;

        public String text = "";
    }

    /**
     * Every constructor ends in Init, so the cached child views exist whichever constructor the
     * layout inflater picks.
     */
    public TitleBar(Context context) {
        super(context);
        Init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    /**
     * Builds the bar in a fixed order: inflate, look up the children, disable share and complete,
     * configure decoding, hide the debug text, and finally add immersive padding, which needs
     * mLayout to be resolved first.
     */
    public void Init(Context context) {
        mContext = context;
        titleBarBackWithSmall = mContext.getResources().getDimensionPixelSize(R.dimen.titlebar_right_layout_width_small);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mLayout =   layoutInflater.inflate(R.layout.titlebar_layout, this, true);

        left = (LinearLayout) findViewById(R.id.left);
        right = (LinearLayout) findViewById(R.id.right);

        title = (TextView) findViewById(R.id.title_bar_text);
        // Passing false lets a long title wrap within its width instead of being laid out as one
        // scrolling line.
        title.setHorizontallyScrolling(false);

        btnShare = (ImageButton) findViewById(R.id.title_btn_share);
        rightLayoutViewStub = (ViewStub) findViewById(R.id.title_bar_right_stub);
        mBackBtn = (TextView) findViewById(R.id.title_bar_btn_back);

        mLeftBtn = (TextView) findViewById(R.id.left_btn);
        mClickTop = (LinearLayout) findViewById(R.id.title_click_top);
        mLayout = (FrameLayout) findViewById(R.id.title_bar_layout);

        mCompleteBtn = (TextView) findViewById(R.id.complete_btn);
        mBottomLine = findViewById(R.id.bottom_line);

        // Both stay disabled until a preset such as ShowSettingBar or ShowLoginBar, or
        // setShareBtnEnabled or setCompleteClickListener, enables them.
        btnShare.setEnabled(false);
        mCompleteBtn.setEnabled(false);

        decodeOption = new DecodeOption();
        decodeOption.rotate = true;
        decodeOption.prefix = "decode_round";
        // A ViewGroup skips its own drawing by default; clearing the flag makes this bar's onDraw
        // run.
        setWillNotDraw(false);

        debugInfo = (TextView) findViewById(R.id.debug_info);
        debugInfo.setVisibility(View.GONE);

        updateImmersiveTitleBar(context);
    }
    
    /**
     * 设置标题栏背景
     */
    public void applyTitleBarTheme(Context context) {
        // The immersive case requires all three callback checks in isSupportTitleBarImmersive. It
        // then colors the whole TitleBar; otherwise only the inner frame gets the color.
        if (isSupportTitleBarImmersive(context)) {
            setBackgroundColor(getResources().getColor(mNavigationBarBackground));
        } else {
            mLayout.setBackgroundColor(getResources().getColor(mNavigationBarBackground));
        }
        
        title.setTextColor(getResources().getColor(mTitleTextColor));
        applyTitleIconTheme(context);

        mBottomLine.setBackgroundColor(getResources().getColor(R.color.titlebar_bottom_divider));

        // getColorStateList requires backgroundRes to name a color or color-selector resource; any
        // other id makes the lookup fail.
        if(mLeftBtnStyle != null)
        {
            int r = mLeftBtnStyle.backgroundRes;

            ColorStateList colorStateList = mContext.getResources().getColorStateList(r);
            mLeftBtn.setTextColor(colorStateList);
        }

        if(mRightBtnStyle != null)
        {
            int r = mRightBtnStyle.backgroundRes;

            ColorStateList colorStateList = mContext.getResources().getColorStateList(r);
            // getBtnRight inflates the right stub first if it has not been inflated yet.
            getBtnRight().setTextColor(colorStateList);
        }

        int color = R.color.titlebar_text_color_uni;

        mCompleteBtn.setTextColor(getResources().getColor(color));
        mLeftBtn.setTextColor(getResources().getColor(color));

        // 右侧布局尚未加载时为空
        if (mTxtComplainSum != null)
        {
            mTxtComplainSum.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Pushes the current mShareBtnResId and mBackBtnResId to the views; setters such as
     * setBackBtnResId and ShowCloseMessageBar depend on this call to become visible.
     */
    public void applyTitleIconTheme(Context context) {
        btnShare.setImageResource(mShareBtnResId);
        mBackBtn.setBackgroundResource(mBackBtnResId);
    }
    
    /**
     * 设置标题栏图标和标题颜色
     */
    public void applyCrossTitleTheme(Context context) {
        applyTitleIconTheme(context);
        title.setTextColor(getResources().getColor(mTitleTextColor));
    }
    
    /**
     * 设置标题栏背景并隐藏标题
     */
    public void applyOverTitleBarTheme(Context context, int resid) {
        // Sets the background on the inner frame and removes the title from layout; nothing here
        // brings the title back.
        mLayout.setBackgroundResource(resid);
        title.setVisibility(View.GONE);
    }
    
    public void changeOverTitleBarBg(float alpha) {
        if (alpha < 0) {
            return;
        } else if (alpha > 1) {
            alpha = 1;
        }
    }

    /**
     * Shrinks the title to S14 and makes it a fixed gray; changeTitleSize4Normal restores only the
     * size, so the gray stays until the color is set again.
     */
    public void changeTitleSize4BackTop() {
        if (title != null) {
            int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.S14);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(Color.parseColor("#ff898989"));
        }
    }

    public void changeTitleSize4Normal() {
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.S16);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 只显示返回按钮
     *
     */
    public void ShowAboutBar(int resid) {
        // 重设左边的布局
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(MobileUtil.dpToPx(90),
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Left is fixed at 90dp and right at titlebar_right_layout_width, both full height and
        // vertically centered, replacing the params from the XML.
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        left.setLayoutParams(leftParams);
        mBackBtn.setVisibility(VISIBLE);

        // 重设右边的布局
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mContext.getResources()
                .getDimensionPixelSize(R.dimen.titlebar_right_layout_width),
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightParams.gravity = Gravity.CENTER_VERTICAL;
        right.setLayoutParams(rightParams);

        setTitleText(mContext.getResources().getString(resid));
    }

    /**
     * 只有标题栏
     *
     */
    public void ShowElseBar(int resid) {
        setTitleText(mContext.getResources().getString(resid));
    }

    /**
     * Hides the text left button, shows the back arrow and share button, then sets the title.
     */
    public void ShowBarWithBackBtn(String titleStr){
        mLeftBtn.setVisibility(GONE);
        mBackBtn.setVisibility(VISIBLE);
        showShareBtn();
        setTitleText(titleStr);


    }

    public void ShowBar(int resid) {
        ShowBar(mContext.getResources().getString(resid));
    }

    /**
     * 显示左边按钮和分享按钮的标题栏
     */
    public void ShowBar(String titleStr) {
        // Left button width wraps its text here, in contrast to the fixed 60dp from
        // ShowNewsSearchBar and the length-based width from setLeftBtnStyle.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLeftBtn.setLayoutParams(layoutParams);
        mLeftBtn.setVisibility(VISIBLE);

        // 重设右边 分享按钮
        showShareBtn();

        setTitleText(titleStr);
    }

    /**
     * 标题栏带返回按钮和编辑按钮
     *
     */
    public void ShowEditBar(int resid) {
        mBackBtn.setVisibility(VISIBLE);
        // getEditBtn inflates the right stub on first use, so this preset is the one that creates
        // the right-side buttons.
        getEditBtn().setVisibility(VISIBLE);
        setTitleText(mContext.getResources().getString(resid));
    }

    public void ShowEditBar(String titleStr) {
        mBackBtn.setVisibility(VISIBLE);
        getEditBtn().setVisibility(VISIBLE);
        setTitleText(titleStr);
    }

    /**
     * 标题栏带完成按钮的
     */
    public void ShowSettingBar(int resid) {
        // Shows and enables the complete button while leaving its text as set in the layout or by
        // an earlier call.
        mCompleteBtn.setVisibility(VISIBLE);
        mCompleteBtn.setEnabled(true);
        setTitleText(mContext.getResources().getString(resid));
    }

    /**
     * 标题栏带返回按钮的
     *
     */
    public void ShowSinaBar(String titleStr) {
        mBackBtn.setVisibility(VISIBLE);
        setTitleText(titleStr);
    }
    public void ShowSinaBar(int resid) {
        mBackBtn.setVisibility(VISIBLE);
        setTitleText(mContext.getResources().getString(resid));
    }


    /**
     * 带返回按钮的标题栏,显示字数较多时候的NewBar
     *
     */
    public void ShowNewsBar(String titleStr) {
        // Skips all changes while the referer row is visible, or when the title already equals
        // titleStr, so repeated calls with the same title do nothing.
        if(mRefererClickBack != null && (mRefererClickBack.getVisibility() == View.VISIBLE
                || TextUtils.equals(title.getText(), titleStr))) {
            return;
        }
        showShareBtn();

        // 显示返回按钮
        mBackBtn.setVisibility(VISIBLE);

        mClickTop.setVisibility(View.VISIBLE);

        setTitleText(titleStr);
    }



    /**
     * 登陆界面标题栏，显示关闭按钮
     *
     */
    public void ShowLoginBar(int resid) {
        ShowLoginBar(resid, false);
    }

    /**
     * 登陆界面标题栏显示关闭按钮
     *
     * @param showBtnClose true表示显示X的关闭按钮，否则显示文字的关闭按钮
     */
    public void ShowLoginBar(int resid, boolean showBtnClose) {
        // true shows the X image button from the right stub; false shows mCompleteBtn with the
        // login_close_text string instead.
        if (showBtnClose) {// 显示X的关闭按钮
            getBtnClose().setVisibility(VISIBLE);
        } else {// 显示文字的关闭按钮
            mCompleteBtn.setVisibility(VISIBLE);
            mCompleteBtn.setEnabled(true);
            mCompleteBtn.setText(mContext.getResources().getString(R.string.login_close_text));
        }
        setTitleText(mContext.getResources().getString(resid));
    }

    public void ShowCloseMessageBar(String titleStr) {
        // The close icon is stored as the back icon but appears only after the next
        // applyTitleIconTheme or theme call; until then mBackBtn keeps its current background.
        mBackBtnResId = R.drawable.title_close_btn_selector;
        ShowMessageBar(titleStr);
    }

    /**
     * 显示有返回按钮的信息栏
     */
    public void ShowMessageBar(String titleStr) {
        mBackBtn.setVisibility(VISIBLE);
        setTitleText(titleStr);
    }
    
    public void ShowFocusBar(String titleStr) {
        setTitleText(titleStr);
    }
    
    public void ShowCommentTitleBar(String hotComment, String discuss, String hotDiscuss, int commentNum) {
    	setTitleText(hotComment);
    }
    
    public void showRankTitleBar(String titleStr, String viewNum) {
        // Leaves the title alone while the referer row is shown; viewNum does not affect the view.
        if(mRefererClickBack != null && mRefererClickBack.getVisibility() == View.VISIBLE) {
            return;
        }
        setTitleText(titleStr);
    }
    
    /**
     * str must not be null, since its length sets the width. enable is a boxed Boolean that is
     * unboxed on assignment, so null would throw too.
     */
    public void setLeftBtnStyle(Boolean enable, boolean visible, int r, int nightR, String str)
    {
        mLeftBtnStyle = new BtnStyle();
        mLeftBtnStyle.enable = enable;
        mLeftBtnStyle.visible = visible;

        mLeftBtnStyle.backgroundRes = r;
        mLeftBtnStyle.nightBackgroundRes = nightR;
        mLeftBtnStyle.text = str;

        mLeftBtn.setEnabled(enable);
        mLeftBtn.setVisibility(visible ? VISIBLE : INVISIBLE);

        // Width grows 16dp for each character beyond two: "完成" (2 chars) gives 60dp, a 4-char
        // label gives 60+32=92dp, and 1 char gives 44dp.
        int expandWidth = str.length() - 2;
        int dp = MobileUtil.dpToPx(60 + (expandWidth * 16));
        ViewGroup.LayoutParams layoutParams = mLeftBtn.getLayoutParams();
        layoutParams.width = dp;
        mLeftBtn.setLayoutParams(layoutParams);
        mLeftBtn.setText(str);

        int backgroundRes = r;

        ColorStateList colorStateList = mContext.getResources().getColorStateList(backgroundRes);
        mLeftBtn.setTextColor(colorStateList);
    }

    /**
     * Same sizing rule as setLeftBtnStyle, applied to the right text button. Each getBtnRight call
     * passes through initRightStub, which inflates only the first time.
     */
    public void setRightBtnStyle(Boolean enable, boolean visible, int r, int nightR, String str)
    {
        mRightBtnStyle = new BtnStyle();
        mRightBtnStyle.enable = enable;
        mRightBtnStyle.visible = visible;

        mRightBtnStyle.backgroundRes = r;
        mRightBtnStyle.nightBackgroundRes = nightR;
        mRightBtnStyle.text = str;

        getBtnRight().setEnabled(enable);
        getBtnRight().setVisibility(visible ? View.VISIBLE : INVISIBLE);

        int expandWidth = str.length() - 2;
        int dp = MobileUtil.dpToPx(60 + (expandWidth * 16));
        ViewGroup.LayoutParams layoutParams = getBtnRight().getLayoutParams();
        layoutParams.width = dp;
        getBtnRight().setLayoutParams(layoutParams);
        getBtnRight().setText(str);

        int backgroundRes = r;

        ColorStateList colorStateList = mContext.getResources().getColorStateList(backgroundRes);
        getBtnRight().setTextColor(colorStateList);
    }

    /**
     * Gives the left button a fixed 60dp width and shows it, leaving title and other buttons as
     * they are.
     */
    public void ShowNewsSearchBar(){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MobileUtil.dpToPx(60),
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLeftBtn.setLayoutParams(layoutParams);
        mLeftBtn.setVisibility(VISIBLE);
    }


    public void showWebBrowserNewsBar(String title, boolean hasLeftBtn)
    {
        if(mRefererClickBack != null && mRefererClickBack.getVisibility() == View.VISIBLE) {
            return;
        }

        // Marks web-browser mode so that a later showWebBrowserNewsCloseBtn is allowed to reveal
        // the close button.
        isShowWebBrowserTitle = true;
        showShareBtn();

        mClickTop.setVisibility(View.VISIBLE);

        left.setVisibility(View.VISIBLE);

        mBackBtn.setEnabled(true);
        mBackBtn.setVisibility(VISIBLE);

        // Padding is cleared here, undoing the 5dp padding that setPushNewBackText applies, and
        // the complete button is reused as a text "返回" back button.
        mCompleteBtn.setPadding(0,0,0,0);
        mCompleteBtn.setEnabled(true);
        mCompleteBtn.setText("返回");
        mCompleteBtn.setVisibility(VISIBLE);

        // The close-style left button returns only if showWebBrowserNewsCloseBtn has already run
        // and the caller asks for it.
        if(hasClickBackBtn && hasLeftBtn)
        {
            mLeftBtn.setEnabled(true);
            mLeftBtn.setVisibility(View.VISIBLE);
        }

        setWebBrowserTitle(title);
    }

    /**
     * Shows the text back button and the left button together; the title text is not touched here.
     */
    public void setBackableWebBrowserBar(String title)
    {
        mCompleteBtn.setPadding(0,0,0,0);
        mCompleteBtn.setEnabled(true);
        mCompleteBtn.setText("返回");
        mCompleteBtn.setVisibility(VISIBLE);

        mLeftBtn.setEnabled(true);
        mLeftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Same guard and back-arrow setup as showWebBrowserNewsBar, but it hides both mLeftBtn and the
     * text back button.
     */
    public void setDefaultWebBrowserBar(String title)
    {
        if(mRefererClickBack != null && mRefererClickBack.getVisibility() == View.VISIBLE) {
            return;
        }
        isShowWebBrowserTitle = true;

        showShareBtn();

        mClickTop.setVisibility(View.VISIBLE);

        left.setVisibility(View.VISIBLE);

        mBackBtn.setEnabled(true);
        mBackBtn.setVisibility(VISIBLE);


        mLeftBtn.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);

        setWebBrowserTitle(title);
    }

    /**
     * Single route for web titles, currently a plain setTitleText.
     */
    private void setWebBrowserTitle(String title)
    {
        setTitleText(title);
    }

    public void showWebBrowserNewsCloseBtn()
    {
        // Ignored until a web-browser bar has been shown, so non-web screens never get the close
        // button from this call.
        if(!isShowWebBrowserTitle) return;

        hasClickBackBtn = true;
        if(mLeftBtn != null)
        {
            mLeftBtn.setVisibility(VISIBLE);
        }
    }

    public void hideWebBrowserNewsCloseBtn()
    {
        mLeftBtn.setVisibility(View.GONE);
    }

    /**
     * Unlike showWebBrowserNewsBar it has no referer-row guard and does not set
     * isShowWebBrowserTitle.
     */
    public void ShowWebBrowserBar(String title) {
        showShareBtn();

        // 显示返回按钮
        mBackBtn.setVisibility(VISIBLE);

        setTitleText(title);
    }





    /**
     * 设置中心标题的字体大小
     */
    public void setTitleTextSize(int dimenResid) {
        // The dimension is converted to pixels and applied in px units, so the value is not scaled
        // a second time.
        int titleTextSize = getResources().getDimensionPixelSize(dimenResid);
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    /**
     * Each private getter below first makes sure the right stub is inflated, so callers receive
     * views rather than null fields.
     */
    private ImageButton getBtnClose() {
        initRightStub();
        return btnClose;
    }

    /*
     * 获取右边的按钮
     */
    private Button getBtnRight() {
        initRightStub();
        return mRightBtn;
    }

    public Button getRightButton() {
        return getBtnRight();
    }

    private Button getEditBtn() {
        initRightStub();
        return mRightEditBtn;
    }

    private ImageView getRefreshBtn() {
        initRightStub();
        return mBtnRefresh;
    }

    private ImageView getImageRight() {
        initRightStub();
        return mRightImage;
    }

    /*
     * 初始化右边 stub 对象
     */
    public void initRightStub() {
        // 对象已经创建了，就不重复创建了
        if (rightStub != null)
            return;

        // 初始化 stub 对象
        rightStub = (ViewStub) findViewById(R.id.title_bar_right_stub);
        rightStub.inflate();

        int color = R.color.titlebar_text_color_uni;

        // 标题栏按钮
        btnClose = (ImageButton) findViewById(R.id.title_right_btn_close);
        // All right-side views are resolved only after inflate, since their ids exist only in the
        // stub's layout.
        btnClose.setImageResource(R.drawable.title_right_btn_close);

        mRightEditBtn = (Button) findViewById(R.id.btn_edit);
        mBtnRefresh = (ImageView) findViewById(R.id.imgRefresh);
        mRightImage = (ImageView) findViewById(R.id.right_image);

        mRightBtn = (Button) findViewById(R.id.right_btn);
        mRightBtn.setTextColor(getResources().getColor(color));

        mViewComplain = findViewById(R.id.layout_complain);
        mTxtComplainSum = (TextView) findViewById(R.id.txt_complain_sum);
        mImgComplain = (ImageView) findViewById(R.id.img_titleBar_complain);
        getEditBtn().setTextColor(getResources().getColor(color));

        // Checked for null here, unlike mImgComplain below, which is dereferenced directly.
        if(mTxtComplainSum != null)
        {
            mTxtComplainSum.setTextColor(getResources().getColor(color));
        }
        mImgComplain.setImageResource(R.drawable.ad_ic_complaints);

    }

    /*
     * 设置编辑按钮的文字
     */
    public void setEditText(String str) {
        // Inflates the right stub if needed before setting the label.
        getEditBtn().setText(str);
    }

    public void setEditText(int resid) {
        getEditBtn().setText(resid);
    }

    /**
     * Resolves the string through the stored context, then sets it exactly as setTitleText(String)
     * does.
     */
    public void setTitleText(int resid) {
        String titleStr = mContext.getResources().getString(resid);
        title.setText(titleStr);
    }

    /**
     * 直接设置标题
     */
    public void setTitleText(String name) {
        title.setText(name);
    }

    /**
     * 设置右上角编辑按钮的回调函数。
     */
    public void setEditClickListener(View.OnClickListener listener) {
        // Goes through getEditBtn, so registering a listener also inflates the right stub.
        getRightEditBtn().setOnClickListener(listener);
    }

    public void setCloseBtnClickListener(View.OnClickListener listener) {
        getBtnClose().setOnClickListener(listener);
    }


    /**
     * 设置完成按钮回调
     */
    public void setCompleteClickListener(View.OnClickListener listener) {
        // Registering a listener also enables the button, since Init leaves it disabled.
        if (mCompleteBtn != null) {
            mCompleteBtn.setEnabled(true);
            mCompleteBtn.setOnClickListener(listener);
        }
    }


    public void setTopClickListener(View.OnClickListener listener) {
        mClickTop.setOnClickListener(listener);
    }

    /**
     * Passing false stops mClickTop from reacting to taps, though a listener set by
     * setTopClickListener stays attached.
     */
    public void setClickToTopEnable(boolean enable) {
        if (mClickTop != null) {
            mClickTop.setClickable(enable);
        }
    }

    /**
     * 网页浏览时标题点击事件
     */
    public void setWebBrowserTitleClickListener(View.OnClickListener listener) {
        setTopClickListener(listener);
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void hideBottomLine() {
        if (mBottomLine != null) {
            mBottomLine.setVisibility(View.GONE);
        }
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    /**
     * 后退按钮的点击事件
     */
    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        // Despite the name this targets mBackBtn, the same as setBackClickListener; mLeftBtn's
        // listener comes from setLeftBtnClickListener or setWebBrowserCloseClickListener.
        mBackBtn.setOnClickListener(listener);
    }

    /**
     * 后退按钮的点击事件
     */
    public void setBackClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    /**
     * 网页浏览时关闭按钮点击事件
     */
    public void setWebBrowserCloseClickListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * 显示完成按钮并设置其文字
     */
    public void setPushNewBackText(String str)
    {
        if(mCompleteBtn != null)
        {
            // Shows, labels and enables the text back button and gives it 5dp padding on all
            // sides; the web-browser bar methods later reset this padding to zero.
            mCompleteBtn.setVisibility(View.VISIBLE);
            mCompleteBtn.setText(str);
            mCompleteBtn.setEnabled(true);

            int p = MobileUtil.dpToPx(5);
            mCompleteBtn.setPadding(p, p, p, p);
        }
    }

    public void setWebBrowserBackText(String str)
    {
        if(mCompleteBtn != null)
        {
            mCompleteBtn.setText(str);
        }
    }

    /**
     * 后退按钮的点击事件
     */
    public void setWebBrowserBackClickListener(View.OnClickListener listener) {
        // The web "back" is the same mCompleteBtn view, so this replaces any listener set through
        // setCompleteClickListener.
        mCompleteBtn.setOnClickListener(listener);
    }

    public  TextView getWebBrowserBack(){
        return mCompleteBtn;
    }

    /**
     * 右边按钮的点击事件
     */
    public void setRightBtnClickListener(View.OnClickListener listener) {
        getBtnRight().setOnClickListener(listener);
    }

    /*
     * 获取右边按钮
     */
    public Button getRightBtn() {
        return getBtnRight();
    }

    public Button getRightEditBtn() {
        return getEditBtn();
    }


    /*
     * 获取右边的关闭按钮
     */
    public ImageButton getColseBtn() {
        return getBtnClose();
    }

    public ImageView getRightImage() {
        return getImageRight();
    }

    public ImageButton getShareBtn() {
        return btnShare;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * 后退按钮的图标设置，外部调用本控件的 后退按钮 选择器等设置
     */
    public void setBackBtnImageResource(int resid) {
        mBackBtn.setBackgroundResource(resid);
    }

    /**
     * 后退按钮的名称设置
     */
    public void setBackName(String str) {
        mBackBtn.setText(str);
    }

    /**
     * 修改后退按钮的外边距
     */
    public void setBackBtnMarginLeft(int marginLeft) {
        // The margin is changed in place on the existing params and takes effect when the view is
        // next laid out.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBackBtn
                .getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = marginLeft;
        }
    }

    /**
     * 标题栏编辑信息显示
     *
     * @param bool false准备显示编辑信息，否则隐藏
     */
    public void setIfHideEditBtn(boolean bool) {
        // The flag is inverted: false shows the edit button, true makes it invisible while it
        // still takes up space.
        if (!bool) {
            getEditBtn().setVisibility(View.VISIBLE);
        } else {
            getEditBtn().setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 设置分享按钮不显示
     */
    public void setHideShare() {
        btnShare.setVisibility(View.INVISIBLE);
    }

    public void setShareBtnMarginRight(int marginRight) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnShare
                .getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = marginRight;
        }
    }

    /**
     * 标题栏返回按钮显示
     *
     * @param bool false显示返回按钮，否则隐藏
     */
    public void setIfHideBackBtn(boolean bool) {
        // Same inverted flag as setIfHideEditBtn; hiding uses INVISIBLE, so the title keeps its
        // position.
        if (!bool) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置分享按钮是否可用
     */
    public void setShareBtnEnabled(boolean enable) {
        if (btnShare != null) {
            btnShare.setEnabled(enable);
            // A disabled share button is drawn at half opacity, for example 0.5f when enable is
            // false.
            btnShare.setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    public void showShareBtn() {
        btnShare.setVisibility(VISIBLE);
    }

    public void showBackBtn() {
        mBackBtn.setVisibility(VISIBLE);
    }

    /**
     * Enables, shows and labels the complete button from a string resource in one call.
     */
    public void showmCompleteBtn(int resid) {
        mCompleteBtn.setEnabled(true);
        mCompleteBtn.setVisibility(VISIBLE);
        mCompleteBtn.setText(resid);
    }

    /**
     * Stored only; the back icon changes at the next applyTitleIconTheme, applyCrossTitleTheme or
     * applyTitleBarTheme call.
     */
    public void setBackBtnResId(int resid) {
        this.mBackBtnResId = resid;
    }

    public void setShareBtnResId(int resid) {
        this.mShareBtnResId = resid;
    }


    public void setRightEditBtnTextSize(int dimenResID) {
        final int btnSize = getResources().getDimensionPixelSize(dimenResID);
        if (getEditBtn() != null) {
            getEditBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
        }
    }

    /**
     * 设置标题栏背景资源
     */
    public void setTitleBarBackgroundResource(int resid) {
        // Targets the inner frame, the same view applyTitleBarTheme colors outside immersive mode.
        mLayout.setBackgroundResource(resid);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide posted by showBackAppBtn so it does not run once the view is
        // detached.
        removeCallbacks(mHideBackAppBtnRunnable);
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setTitleBackgroundColor(int resid)
    {
        // Expects a color resource id rather than a color value; it is read through getColor in
        // applyTitleBarTheme.
        mNavigationBarBackground = resid;
    }

    /**
     * 设置标题栏文字颜色 不设置，默认为黑色
     */
    public void setTitleTextColor(int resid) {
        mTitleTextColor = resid;
    }
    
    public int getTitleTextColor() {
        return mTitleTextColor;
    }

    // 显示返回来源APP的按钮，延时后自动隐藏
    public void showBackAppBtn(long waitSec) {
        // Makes sure the referer row exists; if its stub is missing, the row stays null and only
        // mClickTop is hidden.
        initReferClickView();

        if (mRefererClickBack != null)
        {
            mRefererClickBack.setVisibility(View.VISIBLE);
            // postDelayed takes milliseconds, so waitSec is a millisecond count. Each call replaces
            // any pending hide.
            mRefererClickBack.removeCallbacks(mHideBackAppBtnRunnable);
            mRefererClickBack.postDelayed(mHideBackAppBtnRunnable, waitSec);
        }

        // Hides the tap-to-top area so it and the referer row do not show at the same time;
        // hideBackAppBtn shows it again.
        mClickTop.setVisibility(View.GONE);
    }

    /**
     * Inflates the referer stub once; while it cannot be found, mRefererClickBack stays null and
     * every later call tries again.
     */
    private void initReferClickView() {
        if (mRefererClickBack != null) {
            return;
        }

        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_title_click_referer);
        View stubView = viewStub != null ? viewStub.inflate() : null;
        if (stubView != null) {
            mRefererClickBack = (LinearLayout) findViewById(R.id.title_click_referer);

            titleClickBackBtn = (TextView) findViewById(R.id.title_click_back_btn);
        }
    }

    /**
     * Inflating here lets a listener be attached before the row is ever shown.
     */
    public void setRefererBackClickListener(OnClickListener listener){
        initReferClickView();
        if(mRefererClickBack!=null){
            mRefererClickBack.setOnClickListener(listener);
        }
    }

    public void hideBackAppBtn() {
        // Any exception while inflating or toggling the views is logged under TAG instead of
        // reaching the caller, such as the delayed runnable.
        try {
            initReferClickView();
            if (mRefererClickBack != null)
            {
                mRefererClickBack.setVisibility(View.GONE);
            }

            if (mClickTop != null)
            {
                mClickTop.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            UploadLog4Pub.e(TAG, "#hideBackAppBtn msg:" + e.getMessage() );
        }
    }

    public void setUnderLineColor(int color)
    {

    }

    public void setUnderLineEnable(boolean v)
    {

    }

    public void hideBtnRefresh()
    {
        // Each getRefreshBtn call inflates the right stub if needed before the null check.
        if(getRefreshBtn() != null)
        {
            getRefreshBtn().setVisibility(View.GONE);
        }
    }

    public void showBtnRefresh()
    {
        if(getRefreshBtn() != null)
        {
            getRefreshBtn().setVisibility(View.VISIBLE);
        }
    }

    public boolean isSupportTitleBarImmersive(Context context){
        // The context must implement ImmersiveCallback and report immersive enabled, title-bar
        // immersive support and full-screen mode; if any check fails, the result is false.
        if (context instanceof ImmersiveHelper.ImmersiveCallback) {
            ImmersiveHelper.ImmersiveCallback callback = (ImmersiveHelper.ImmersiveCallback) context;
            if (callback.isImmersiveEnabled() && callback.isSupportTitleBarImmersive() && callback.isFullScreenMode()) {
                return true;
            }
        }
        return false;
    }

    public void updateImmersiveTitleBar(Context context){
        if (isSupportTitleBarImmersive(context)){
            // Padding is added to the inner frame only when isSupportTitleBarImmersive holds, and
            // applyTitleBarTheme then colors the whole bar to match.
            ImmersiveHelper.addImmersivePadding(mLayout, context, 3);
            AppLog.debug("immersive", " 使用Title沉浸 activity=" + context.getClass().getSimpleName());
        }
    }


    public void setShareBtnImageResource(int resId)
    {
        btnShare.setImageResource(resId);
    }

    public ImageView getBtnRefresh(){
        return getRefreshBtn();
    }
    
    /**
     * 设置微信网页标题样式
     */
    public void initWeiXinUrlTitle() {
        // Switches the title to the S13 size, clears its padding and applies the web-page title
        // color, overriding earlier size and color settings.
        int textSize = getResources().getDimensionPixelSize(R.dimen.S13);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setPadding(0, 0, 0, 0);
        title.setTextColor(getResources().getColor(R.color.weixin_titlebar_weixin_url_text_color));
    }

}
