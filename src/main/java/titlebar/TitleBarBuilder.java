/*
 * Creates title-bar child views on demand and attaches each to one of four caller-supplied
 * containers: leftContainer, rightContainer, extraContainer or rootLayout. Every public getter
 * builds a new view on each call, adds it when its container is non-null, and returns it, so
 * calling one twice adds two views. Many views start GONE and the caller must show them. Text and
 * icon buttons go through shared private helpers. These apply the title-bar color, a pixel text
 * size from resources and, for icons, an accessibility description chosen by drawable.
 */
package titlebar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.KkDarkVolumeTipView;
import com.tencent.news.ui.debug.SimulateUserActivity;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.CustomeFocusBtnForIShow;

import app.debug.bucket.DebugTools;
import app.settings.simulation.SimulationUserController;
import app.util.MobileUtil;
import report.api.click.ClickReporter;

/**
 * Keeps no state beyond the context and containers given to the constructor. Any container may be
 * null; the views meant for it are then returned unattached.
 */
public class TitleBarBuilder {

    public Context context;

    public RelativeLayout rootLayout;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public LinearLayout extraContainer;

    public TitleBarBuilder(Context context, RelativeLayout rootLayout, LinearLayout leftContainer, LinearLayout rightContainer, LinearLayout extraContainer) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.extraContainer = extraContainer;
    }

    private TextView createTextView(String text, int marginLeft) {
        // Builds a single-line text view that fills leftContainer's height. marginLeft is applied
        // as left padding, not as a layout margin.
        TextView tvText = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        tvText.setGravity(Gravity.CENTER);
        tvText.setPadding(marginLeft, 0, 0, 0);
        tvText.setText(text);
        tvText.setSingleLine(true);
        tvText.setTextColor(getColor2(R.color.title_bar_btn_color_selector));
        setTextSizeFromDimen(tvText, R.dimen.titlebar_left_right_text_size);
        tvText.setLayoutParams(lp);
        if (leftContainer != null) {
            leftContainer.addView(tvText);
        }
        return tvText;

    }

    /**
     * 标题：一行居中的文字，放在中间区域
     */
    public TextView getTitleView() {
        // The title goes into rightContainer, fills its height, is cut with an ending ellipsis
        // when too long, and stays visible.
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setTextColor(getColor2(R.color.title_bar_btn_color_selector));
        setTextSizeFromDimen(titleView, R.dimen.titlebar_left_right_text_size);
        titleView.setLayoutParams(lp);
        if (rightContainer != null) {
            rightContainer.addView(titleView);
        }
        return titleView;
    }

    /**
     * @return 新建的按钮
     */
    private ImageView createImageButton() {
        // Every icon button lands in extraContainer with a right margin from resources and starts
        // GONE.
        ImageView ivNewButton = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = MobileUtil.getDimensionPixelSize2(R.dimen.titlebar_share_btn_right_margin);
        ivNewButton.setLayoutParams(params);

        if (extraContainer != null) {
            extraContainer.addView(ivNewButton);
        }
        ivNewButton.setVisibility(View.GONE);
        return ivNewButton;
    }

    /**
     * 返回按钮
     */
    public TextView getBackButton() {
        // Left padding is 0. The uniform title-bar text color set next replaces the selector color
        // that createTextView applied.
        TextView backTV = createTextView("返回", 0);
        backTV.setVisibility(View.GONE);
        backTV.setTextColor(context.getResources().getColor(R.color.titlebar_text_color_uni));
        return backTV;
    }

    public ImageView getDividerView() {
        ImageView dividerImg = new ImageView(context);
        dividerImg.setBackgroundColor(getColor2(R.color.titlebar_bottom_divider));
        // One pixel tall and full width, placed below the view with id content_left inside
        // rootLayout.
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        vParams.addRule(RelativeLayout.BELOW, R.id.content_left);
        dividerImg.setLayoutParams(vParams);
        if (rootLayout != null) {
            rootLayout.addView(dividerImg);
        }
        return dividerImg;
    }

    /**
     * 关闭按钮
     */
    public ImageView getCloseButton() {
        return createIconButton(R.drawable.title_right_btn_close);
    }

    /**
     * 关闭文字按钮
     */
    public TextView getCloseText() {
        // Built like the back text, but with left padding of D10 pixels.
        TextView tv = createTextView("关闭", MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D10));
        tv.setTextColor(context.getResources().getColor(R.color.titlebar_text_color_uni));
        tv.setVisibility(View.GONE);
        return tv;
    }

    /**
     * 留言的投诉按钮
     */
    public View getComplainView() {
        // Inflated with no parent, so layout_* attributes on the layout's root are not applied.
        // extraContainer supplies default layout params when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply_detail_titlebar_complain, null);

        if (extraContainer != null) {
            extraContainer.addView(view);
        }

        return view;
    }

    /**
     * 显示调试信息的文本
     * 模拟用户时点击可进入模拟用户页面
     */
    public TextView getDebugTextView() {
        final TextView textView = new TextView(context);
        textView.setText(DebugTools.getBuildInfo());
        // A plain number here is in sp.
        textView.setTextSize(8f);
        textView.setTextColor(getColor2(R.color.long_title_sub_text_color));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click opens the simulate-user screen only while a simulated user is active,
                // but it is reported either way.
                if (SimulationUserController.isSimulating()) {
                    Context context = textView.getContext();
                    context.startActivity(new Intent(context, SimulateUserActivity.class));
                }
                ClickReporter.getInstance().report(view);
            }
        });

        if (rootLayout != null) {
            rootLayout.addView(textView);
        }
        return textView;
    }

    /**
     * 关注/已关注按钮
     */
    public CustomFocusBtn getFocusButton() {
        CustomFocusBtn btn = new CustomeFocusBtnForIShow(context);
        // Aligned to rootLayout's right edge, vertically centered and 55 dp in from the edge; it
        // starts GONE.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.rightMargin = MobileUtil.dpToPx(55);
        btn.setLayoutParams(btnParams);

        if (rootLayout != null) {
            rootLayout.addView(btn);
        }

        btn.setVisibility(View.GONE);
        return btn;
    }

    /**
     * 消息标题栏布局
     */
    public View getMessageTitleBar() {
        // Unlike the other inflated views, this one stays visible after being added to
        // rightContainer.
        View titleBar = LayoutInflater.from(context).inflate(R.layout.message_titlebar_layout, null);
        if (rightContainer != null) {
            rightContainer.addView(titleBar);
        }
        return titleBar;
    }

    /**
     * OM页的详情
     */
    public View getOmTitleView() {
        // Also reached through getCenterView, getCpView and createOmTitleView; each of those calls
        // inflates and adds another hidden copy.
        View omTitleView = LayoutInflater.from(context).inflate(R.layout.om_title_layout, null);
        if (rightContainer != null) {
            rightContainer.addView(omTitleView);
        }
        omTitleView.setVisibility(View.GONE);
        return omTitleView;
    }

    /**
     * Referer提示的View
     */
    public View getRefererView() {
        // Centered in rootLayout and hidden until the caller shows it.
        View refererView = LayoutInflater.from(context).inflate(R.layout.view_stub_title_click_referer, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        refererView.setLayoutParams(lp);
        if (rootLayout != null) {
            rootLayout.addView(refererView);
        }
        refererView.setVisibility(View.GONE);
        return refererView;
    }

    /**
     * 刷新按钮
     */
    public ImageView getRefreshButton() {
        return createIconButton(R.drawable.web_bar_refresh_noraml);
    }

    /**
     * 上报日志
     */
    public TextView getReportLogText() {
        // A hidden text button in extraContainer, built by createTextButton.
        return createTextButton("上报日志");
    }

    /**
     * 编辑按钮
     */
    public TextView getEditText() {
        return createTextButton("编辑");
    }

    /**
     * 分享按钮
     */
    public ImageView getShareButton() {
        ImageView shareButton = createIconButton(R.drawable.top_pop_share_icon);
        // Forces the new icon button to the enabled state.
        shareButton.setEnabled(true);
        return shareButton;
    }

    /**
     * 设置按钮
     */
    public TextView getSettingText() {
        TextView settingText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        settingText.setText("\u56af");
        settingText.setPadding(MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D12),
                0,
                MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D12),
                0);
        settingText.setSingleLine(true);
        settingText.setEllipsize(TextUtils.TruncateAt.END);
        settingText.setTextColor(getColor2(R.color.menusetting_title_text_color));
        // Without a unit this is 16 sp, unlike the pixel sizes applied by setTextSizeFromDimen.
        settingText.setTextSize(16);
        settingText.setLayoutParams(params);
        if (rightContainer != null) {
            rightContainer.addView(settingText);
        }
        return settingText;
    }

    /**
     * 显示音量提示的view
     */
    public KkDarkVolumeTipView getVolumeTipView() {
        KkDarkVolumeTipView volumeTipView = new KkDarkVolumeTipView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added to extraContainer and left visible.
        volumeTipView.setLayoutParams(params);
        if (extraContainer != null) {
            extraContainer.addView(volumeTipView);
        }
        return volumeTipView;
    }

    private TextView createTextButton(String text) {
        // Text buttons are centered, get right padding of D18 pixels, go into extraContainer and
        // start GONE. getReportLogText, getEditText and getTextView all build their buttons here.
        TextView newButton = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        newButton.setText(text);
        newButton.setPadding(0, 0, MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D18), 0);
        newButton.setSingleLine(true);
        newButton.setTextColor(getColor2(R.color.title_bar_btn_color_selector));
        setTextSizeFromDimen(newButton, R.dimen.titlebar_left_right_text_size);
        newButton.setLayoutParams(params);
        if (extraContainer != null) {
            extraContainer.addView(newButton);
        }
        newButton.setVisibility(View.GONE);
        return newButton;
    }

    public View getAnswerCountView() {
        // Inflated without a parent, added to rightContainer and hidden.
        View answerCountView = LayoutInflater.from(context).inflate(R.layout.answer_count_title_layout, null);
        if (rightContainer != null) {
            rightContainer.addView(answerCountView);
        }
        answerCountView.setVisibility(View.GONE);
        return answerCountView;
    }

    private int getColor2(int resId) {
        // Returns one color int; for a selector resource this is the selector's default color.
        return context.getResources().getColor(resId);
    }

    /**
     * 文本按钮
     */
    public TextView getTextView(String text) {
        return createTextButton(text);
    }

    private ImageView createIconButton(int defaultIcon) {
        // Icons are always set as the background, which Android draws scaled to the button's
        // bounds.
        return createIconButtonWithMode(defaultIcon, true);
    }

    private ImageView createIconButtonWithMode(int defaultIcon, boolean byBackgroundResource) {
        ImageView newButton = createImageButton();
        if (byBackgroundResource) {
            newButton.setBackgroundResource(defaultIcon);
        } else {
            newButton.setImageResource(defaultIcon);
        }
        int stringId;
        // A switch on resource ids needs R.drawable fields that are compile-time constants. Any
        // unlisted drawable falls back to the generic image description.
        switch (defaultIcon) {
            case R.drawable.web_bar_refresh_noraml:
                stringId = R.string.access_content_titlebar_refresh;
                break;
            case R.drawable.top_pop_share_icon:
                stringId = R.string.access_content_bottombar_share;
                break;
            case R.drawable.title_bar_btn_search_selector:
                stringId = R.string.access_content_titlebar_search;
                break;
            case R.drawable.title_right_btn_close:
                stringId = R.string.access_content_titlebar_close;
                break;
            case R.drawable.title_share_btn:
                stringId = R.string.access_content_titlebar_more;
                break;
            default:
                stringId = R.string.access_content_image;
                break;
        }
        newButton.setContentDescription(context.getResources().getString(stringId));
        return newButton;
    }

    private void setTextSizeFromDimen(TextView textView, int dimimonID) {
        // getDimensionPixelSize has already applied screen density, so COMPLEX_UNIT_PX keeps the
        // size from being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(dimimonID));
    }

    public TextView getBackTextView() {
        // From here down, each method forwards to a getter above, so it too creates and attaches a
        // new view on every call.
        return getBackButton();
    }

    public View getCenterView() {
        return getOmTitleView();
    }

    public CustomFocusBtn createFocusButton() {
        return getFocusButton();
    }

    public TextView createTitleView() {
        return getTitleView();
    }

    public TextView addRightTextBtn(String text) {
        return getTextView(text);
    }

    public ImageView addShareBtn() {
        return getShareButton();
    }

    public TextView getEditTextView() {
        return getEditText();
    }

    public View createReferenceBackView() {
        return getRefererView();
    }

    public TextView getReportLogView() {
        return getReportLogText();
    }

    public ImageView getBottomDivider() {
        // Each call adds another one-pixel divider to rootLayout.
        return getDividerView();
    }

    public View getRootView() {
        // Returns a newly inflated message title bar added to rightContainer, not rootLayout.
        return getMessageTitleBar();
    }

    public View getReferenceBackView() {
        // Same as createReferenceBackView: each call inflates another hidden referer view into
        // rootLayout.
        return getRefererView();
    }

    public View getCpView() {
        return getOmTitleView();
    }

    public CustomFocusBtn getFocusBtn() {
        // Like createFocusButton and createOmFocusBtn, each call adds another right-aligned hidden
        // focus button to rootLayout.
        return getFocusButton();
    }

    public ImageView getShareBtn() {
        return getShareButton();
    }

    public ImageView getShareIcon() {
        // getShareBtn, getShareIcon and addShareBtn each add another share icon to extraContainer.
        return getShareButton();
    }

    public ImageView createCloseBtn() {
        return getCloseButton();
    }

    public CustomFocusBtn createOmFocusBtn() {
        return getFocusButton();
    }

    public View createAnswerCountView() {
        return getAnswerCountView();
    }

    public View createOmTitleView() {
        return getOmTitleView();
    }
}
