/*
 * Builds one row of a settings list as a RelativeLayout: the constructor reads XML attributes into
 * fields, then initViews inflates the layout from getLayoutId into this view, looks up the child
 * views and pushes those fields into them. The row shows a left icon (a resource, icon-font text
 * or a remote URL), left, sub and right texts, a right arrow icon or a switch chosen by showMode,
 * and top and bottom dividers chosen by the two divider-style fields. skinManager holds the shared
 * ThemeManager, which applyTheme, updateDividers and bindEntry all read, so it must be set before
 * any of them run. bindConfig and bindEntry fill the row from a UserCenterEntry matched against
 * configKey. A rotation animator on the left icon marks a loading state that is kept across detach
 * and reattach.
 */
package com.tencent.news.ui.view.settingitem;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.view.switchbutton.SwitchButton;

import app.usercenter.nav.UserCenterEntryUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class SettingItemView2 extends RelativeLayout {

    /**
     * Values for showMode; only a mode of 1 shows the switch, and any other value shows the right
     * icon.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALT = 1;

    /**
     * Values for topDivStyle and bottomDivStyle, read by updateDividers; any other value hides the
     * matching divider.
     */
    public static final int DIV_STYLE_DEFAULT = 0;
    public static final int DIV_STYLE_WIDE = 1;

    /**
     * Returned for a missing resource attribute; setIconRes shows an icon only for values above
     * zero, so NO_VALUE hides it.
     */
    public static final int NO_VALUE = -1;

    public ViewGroup rootView;
    public ViewGroup wrapView;

    public Drawable leftDrawable;
    public Drawable rightDrawable;

    /**
     * 0 default 1 alt
     */
    public int showMode;

    /**
     * 0 default 1 wide
     */
    public int topDivStyle = DIV_STYLE_DEFAULT;
    public int bottomDivStyle = DIV_STYLE_DEFAULT;
    /**
     * Pixel size of setting_item_margin_left, filled in initViews.
     */
    public int leftMargin = 0;

    public int leftIconRes;
    public String leftIconFontText;
    public int rightIconRes;
    public String leftDescText;
    public String subDescText;
    public String rightDescText;
    public AsyncImageView leftIcon;
    public IconFontView leftIconFont;
    public ImageView rightIcon;
    public TextView leftDesc;
    public TextView leftDescBottom;
    public TextView rightDesc;
    public View topDiv;
    public View bottomDiv;
    public View bottomDiv2;
    public SwitchButton rightSwitch;
    public ImageView tipsImage;
    public TextView tipsText;

    public Context context;
    public ThemeManager skinManager = null;
    public UserCenterEntry entry;
    /**
     * Id that bindConfig looks up and bindEntry must match; while it is empty, bindConfig does
     * nothing.
     */
    public String configKey = "";

    public boolean isDynamic = false;

    public ObjectAnimator loadingAnimator; // 加载动画
    /**
     * Kept apart from the animator so that onAttachedToWindow can restart a spin that
     * onDetachedFromWindow cancelled.
     */
    private boolean isLoading = false;

    public SettingItemView2(Context context) {
        this(context, null);
    }

    public SettingItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The fields must be read before initViews, because initViews pushes them into the child
     * views; recycle returns the TypedArray and must follow the last read.
     */
    public SettingItemView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // A missing attribute yields NO_VALUE, which setIconRes treats as no icon.
        leftIconRes = ta.getResourceId(5, NO_VALUE);
        leftIconFontText = ta.getString(6);
        rightIconRes = ta.getResourceId(8, NO_VALUE);
        leftDescText = ta.getString(4);
        subDescText = ta.getString(3);
        // Defaults to 0, the arrow-icon mode.
        showMode = ta.getInt(9, 0);
        rightDescText = ta.getString(7);
        ta.recycle();

        initViews(context);
    }

    /**
     * Subclasses may override this to inflate another layout; it is called from initViews during
     * construction, so an override must not depend on the subclass's own fields, which are not yet
     * initialized.
     */
    public int getLayoutId() {
        return R.layout.setting_item_layout2;
    }

    public void initViews(Context context) {
        this.context = context;
        leftMargin = getResources().getDimensionPixelSize(R.dimen.setting_item_margin_left);
        skinManager = ThemeManager.getInstance();
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and v
        // is this view itself.
        View v = LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);

        rootView = (ViewGroup) v.findViewById(R.id.root);
        wrapView = (ViewGroup) v.findViewById(R.id.wrap);

        leftIcon = (AsyncImageView) v.findViewById(R.id.left_icon);
        leftIconFont = (IconFontView) v.findViewById(R.id.left_icon_font);
        rightIcon = (ImageView) v.findViewById(R.id.right_icon);
        leftDesc = (TextView) v.findViewById(R.id.left_desc);
        leftDescBottom = (TextView) v.findViewById(R.id.left_desc_bottom);
        rightDesc = (TextView) v.findViewById(R.id.right_desc);
        bottomDiv = (View) v.findViewById(R.id.setting_bottom_div);
        bottomDiv2 = (View) v.findViewById(R.id.setting_bottom_div2);
        topDiv = (View) v.findViewById(R.id.setting_top_div);
        setmTipsImage((ImageView) v.findViewById(R.id.tips_img));
        tipsText = (TextView) v.findViewById(R.id.tips_text);
        rightSwitch = (SwitchButton) v.findViewById(R.id.right_switch_btn);

        // Must run after rightSwitch and rightIcon are found; it shows one of the two based on
        // showMode.
        updateSwitchVisibility();

        // Icon-font text takes priority; setLeftIcon is then skipped, so leftIcon keeps the
        // visibility it was inflated with.
        if (!StringUtils.isEmpty(leftIconFontText)) {
            setLeftIconFont(leftIconFontText);
        } else {
            setLeftIcon(leftIconRes);
        }
        // Runs after updateSwitchVisibility and hides rightIcon again in switch mode; in arrow
        // mode a missing resource leaves an INVISIBLE placeholder.
        setRightIcon(rightIconRes);
        setLeftDesc(leftDescText);
        setSubDesc(subDescText);
        setRightDesc(rightDescText);

        // Dividers come after the icons because the wide bottom divider's margin depends on
        // whether leftIcon ended up visible.
        updateDividers();
        applyTheme();
    }

    /**
     * Hides every divider first, then turns on only the ones the style fields ask for, so repeated
     * calls leave no earlier state behind. Example: top 0 and bottom 1 with a visible left icon
     * shows topDiv and bottomDiv2, with the wide margin.
     */
    private void updateDividers() {
        ViewUtils.setVisibility(topDiv, GONE);
        ViewUtils.setVisibility(bottomDiv, GONE);
        ViewUtils.setVisibility(bottomDiv2, GONE);

        if (topDivStyle == DIV_STYLE_DEFAULT) {
            ViewUtils.setVisibility(topDiv, VISIBLE);
        }
        if (bottomDivStyle == DIV_STYLE_DEFAULT) {
            ViewUtils.setVisibility(bottomDiv, VISIBLE);
            ViewUtils.setVisibility(bottomDiv2, GONE);
        }
        if (bottomDivStyle == DIV_STYLE_WIDE) {
            ViewUtils.setVisibility(bottomDiv, GONE);
            ViewUtils.setVisibility(bottomDiv2, VISIBLE);
            int margin;
            // Uses setting_item_divide_margin_left_wide when leftIcon is visible and
            // setting_item_margin_left otherwise.
            if (ViewUtils.isVisible(leftIcon)) {
                margin = R.dimen.setting_item_divide_margin_left_wide;
            } else {
                margin = R.dimen.setting_item_margin_left;
            }
            ViewUtils.setLeftMarginRes(bottomDiv2, margin);
        }

        // The alternate theme overrides both styles for topDiv and bottomDiv; hideDividers does
        // not touch bottomDiv2, so a wide divider stays visible.
        if (skinManager.usesAlternateTheme()) {
            hideDividers();
        }
    }

    /**
     * Reapplies the theme-dependent text colors, backgrounds and divider colors through
     * skinManager, then the text size and switch colors; it only sets values, so it can run again.
     */
    public void applyTheme() {
        skinManager.setTextColor(context, leftDesc, R.color.setting_list_left_desc_color_new);
        skinManager.setTextColor(context, rightDesc, R.color.setting_list_right_desc_color);
        // findViewById returns null when the inflated layout has no R.id.root view, hence the
        // check.
        if (rootView != null) {
            if (skinManager.isNightMode()) {
                rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bg));
            } else {
                rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bg));
            }
        }
        skinManager.setViewBackgroundColor(context, topDiv, R.color.my_tab_entry_divider_color);
        skinManager.setViewBackgroundColor(context, bottomDiv, R.color.my_tab_entry_divider_color);
        skinManager.setViewBackgroundColor(context, bottomDiv2, R.color.my_tab_entry_divider_color);
        skinManager.setViewBackgroundResource(context, tipsImage, R.drawable.show_new_version_tips);
        skinManager.setViewBackgroundResource(context, (View) tipsText, R.drawable.message_remind_bg);

        applyTextSize();
        refreshSwitchColors();
    }

    public void applyTextSize() {
        // Only leftDesc is resized here; the other texts keep their layout sizes.
        CustomTextView.refreshTextSize(context, leftDesc, R.dimen.setting_item_layout_text_size_new);
    }

    private void refreshSwitchColors() {
        // Acts only in switch mode (showMode 1), where rightSwitch is used without a null check,
        // so the layout must contain right_switch_btn.
        if (showMode==1) {
            if (ThemeManager.getInstance().isNightMode()) {
            } else {
            }
            if (ThemeManager.getInstance().isNightMode()) {
                rightSwitch.setThumbColorRes(R.color.topic_switch_button_core);
                rightSwitch.setBackColorRes(R.color.mymessage_switch_button_bg);
            } else {
                rightSwitch.setThumbColorRes(R.color.topic_switch_button_core);
                rightSwitch.setBackColorRes(R.color.mymessage_switch_button_bg);
            }
        }
    }

    /**
     * 限制右边文字的长度
     */
    public void limitRightDescLength() {
        // Caps the width at 12 ems, which is a measure of width rather than a count of characters.
        rightDesc.setMaxEms(12);
    }

    public UserCenterEntry getEntry() {
        return entry;
    }

    public String getConfigKey() {
        return configKey;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public boolean isSwitchChecked() {
        // Returns false when the layout has no switch view, whatever the showMode.
        if (rightSwitch != null) {
            return rightSwitch.isChecked();
        }
        return false;
    }

    public View getTipsImage() {
        return tipsImage;
    }

    public View getTipsText() {
        return tipsText;
    }

    /**
     * Leaves bottomDiv2 unchanged; updateDividers calls this as its last step in the alternate
     * theme.
     */
    public void hideDividers() {
        if (bottomDiv != null) {
            bottomDiv.setVisibility(View.GONE);
        }
        if (topDiv != null) {
            topDiv.setVisibility(View.GONE);
        }
    }

    public void hideTipsImage() {
        if (tipsImage != null) {
            tipsImage.setVisibility(View.GONE);
        }
    }

    public void showTipsImage() {
        if (tipsImage != null) {
            tipsImage.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public boolean isSwitchMode() {
        // Switch mode means showMode equals 1; setSwitch, setSwitchCheckedListener, setRightIcon
        // and refreshSwitchColors all depend on it.
        if (showMode == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置分割线样式
     *
     * @param topStyle 顶部分割线样式
     * @param bottomStyle 底部分割线样式
     */
    public void setDividerStyles(int topStyle, int bottomStyle) {
        // Both styles are stored before updateDividers reads them, and it then recomputes all
        // three dividers.
        topDivStyle = topStyle;
        bottomDivStyle = bottomStyle;
        updateDividers();
    }

    /**
     * 设置切换按钮状态
     *
     * @param checked
     */
    public void setSwitch(boolean checked) {
        // Outside switch mode the call is ignored and the state is not remembered for a later
        // setShowMode(1).
        if (!isSwitchMode()) return;

        rightSwitch.setChecked(checked);
    }

    public void setSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored rather than clearing an existing one, and outside switch mode
        // no listener is registered.
        if (isSwitchMode() && listener != null) {
            rightSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void reset() {
    }

    public void setBottomDiv(boolean isVisible) {
        // Affects only bottomDiv; a later updateDividers recomputes it from bottomDivStyle and
        // overrides this setting.
        if (isVisible) {
            bottomDiv.setVisibility(View.VISIBLE);
        } else {
            bottomDiv.setVisibility(View.GONE);
        }
    }

    public void setConfigKey(String key) {
        configKey = key;
    }

    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public void setLeftDesc(String desc) {
        setTextOrHide(leftDesc, desc);
    }

    public void setLeftIcon(int imgRes) {
        setIconRes(leftIcon, imgRes, false);
    }

    public void setLeftIconFont(String text) {
        // Only sets the text; neither leftIconFont's visibility nor leftIcon is changed.
        leftIconFont.setText(text);
    }

    public void setRightDesc(String desc) {
        setTextOrHide(rightDesc, desc);
    }

    public void setRightIcon(int imgRes) {
        // With no resource the icon stays INVISIBLE and keeps its space; in switch mode it is
        // hidden even with a valid resource, so only the switch shows.
        setIconRes(rightIcon, imgRes, true);
        if (isSwitchMode()) {
            ViewUtils.setVisibility(rightIcon, GONE);
        }
    }

    public void setRightIconWithoutSpace(int imgRes) {
        // Unlike setRightIcon, a missing resource makes the icon GONE, and switch mode is not
        // checked.
        setIconRes(rightIcon, imgRes, false);
    }

    public void setShowMode(int mode) {
        // Returns early if the mode is unchanged; otherwise updateSwitchVisibility makes rightIcon
        // VISIBLE again when the mode leaves 1.
        if (mode == showMode)
            return;
        showMode = mode;
        updateSwitchVisibility();
        refreshSwitchColors();
    }

    /**
     * The animator is created once and reused. It turns leftIcon a full 360° every 500 ms without
     * end until setStateLoadingEnd is called, and pauses while the view is detached.
     */
    public void setStateLoading() {
        // Does nothing without a left icon; isLoading is set before starting so that a reattach
        // can resume the spin.
        if (leftIcon != null) {
            isLoading = true;
            if(loadingAnimator == null){
                loadingAnimator = ObjectAnimator.ofFloat(leftIcon,"rotation",0,360);
                loadingAnimator.setDuration(500);
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            loadingAnimator.start();
        }
    }

    public void setStateLoadingEnd() {
        isLoading = false;
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }

        if (leftIcon != null) {
            // Resets the rotation to 0 because cancel leaves the icon at whatever angle it had
            // reached.
            leftIcon.setRotation(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from 0 degrees, not from the angle reached when the view was detached.
        if (isLoading && loadingAnimator != null) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endlessly repeating animator while the view is off the window; isLoading is
        // left as it is, so attaching again resumes it.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setSubDesc(String desc) {
        setTextOrHide(leftDescBottom, desc);
    }

    public void setmTipsImage(ImageView mTipsImage) {
        // initViews uses this setter; hideTipsImage and showTipsImage act on whatever view is set
        // here.
        this.tipsImage = mTipsImage;
    }

    /**
     * A value above zero shows the icon and lets skinManager set its drawable; zero or NO_VALUE
     * hides it, INVISIBLE with withPadding (keeping its space) and GONE without. Example:
     * setRightIcon(NO_VALUE) makes the icon INVISIBLE, while setLeftIcon(NO_VALUE) makes it GONE.
     */
    private void setIconRes(ImageView icon, int value, boolean withPadding) {
        if (value > 0) {
            icon.setVisibility(VISIBLE);
            skinManager.setImageDrawable(context, icon, value);
        } else if (withPadding) {
            icon.setVisibility(INVISIBLE);
        } else {
            icon.setVisibility(GONE);
        }
    }

    private void loadIconUrl(AsyncImageView icon, String url) {
        // A null or empty url leaves the icon unchanged; otherwise the url is passed with
        // transparent_pic.
        if (!TextUtils.isEmpty(url)) {
            icon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.transparent_pic, ThemeManager.getInstance());
        }
    }

    /**
     * Null and empty text both hide the view, while whitespace-only text is shown; a null view is
     * ignored, so layouts without that child still work.
     */
    public void setTextOrHide(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (text != null && !"".equals(text)) {
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(GONE);
        }
    }

    /**
     * 设置rightDesc是有红包的状态
     *
     * @param isHongbao
     */
    public void setRightDescHongbaoIcon(boolean isHongbao) {
        if (rightDesc != null) {
            // The drawable goes on the right side (third argument) with a 2 dp gap; the false case
            // clears all four compound drawables and the padding.
            if (isHongbao) {
                // 右侧描述部分有红包的样式
                rightDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hongbao_icon_small, 0);
                rightDesc.setCompoundDrawablePadding(DeviceConfig.dpToPx(2));
            } else {
                // 右侧描述部分什么都没有
                rightDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rightDesc.setCompoundDrawablePadding(0);
            }
        }
    }

    private void updateSwitchVisibility(){
        // Exactly one of rightSwitch and rightIcon is shown: the switch when showMode is 1, the
        // icon otherwise.
        if (showMode != 1) {
            ViewUtils.setVisibility(rightSwitch, GONE);
            ViewUtils.setVisibility(rightIcon, VISIBLE);
        } else {
            ViewUtils.setVisibility(rightSwitch, VISIBLE);
            ViewUtils.setVisibility(rightIcon, GONE);
        }
    }

    public void setLeftIcon(String url, boolean b) {
        // An empty url leaves leftIcon unchanged; unlike the four-argument form, this one never
        // changes the visibility.
        if (!TextUtils.isEmpty(url)) {
            if (b) {
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.my_purchase, ThemeManager.getInstance());
            } else {
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.my_purchase, ThemeManager.getInstance());
            }
        }
    }

    /**
     * b picks which resource goes with the url, imgResNig when true and imgResday otherwise, and
     * then the icon is made visible; bindEntry passes isNightMode as b. An empty url changes
     * nothing.
     */
    public void setLeftIcon(String url, boolean b, int imgResday, int imgResNig) {
        if (!TextUtils.isEmpty(url)) {
            if (b) {
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE, imgResNig);
            } else {
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE, imgResday);
            }

            leftIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the icon only with both a non-empty url and a resource above zero; otherwise it hides
     * the icon as setIconRes does, INVISIBLE with withPadding and GONE without.
     */
    public void setLeftIcon(int imgRes, String url, boolean withPadding) {
        if (!TextUtils.isEmpty(url) && imgRes > 0) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setUrl(url, ImageType.SMALL_IMAGE, imgRes, ThemeManager.getInstance());
        } else if (withPadding) {
            leftIcon.setVisibility(INVISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * Needs a config and a non-empty configKey; the entry found for configKey and the login state
     * in config.entry goes to bindEntry, which returns early on a null result.
     */
    public void bindConfig(UserCenterConfig config, boolean isLoggedIn) {
        if (config == null) {
            return;
        }
        if (StringUtils.isEmpty(configKey)) {
            return;
        }
        UserCenterEntry entry = UserCenterEntryUtils.findEntryById(configKey, isLoggedIn, config.entry);
        bindEntry(entry);
    }

    public void bindEntry(UserCenterEntry entry) {
        if (entry == null) {
            return;
        }
        // An entry with a different non-empty id is rejected, while an entry without an id is
        // accepted for any key. Example: configKey "a" rejects id "b" but accepts id "a" or a null
        // id.
        if (!StringUtils.isEmpty(entry.id) && !entry.id.equals(configKey)) {
            return;
        }
        // An empty title or description keeps the current text, whereas calling setLeftDesc or
        // setRightDesc directly with empty text would hide the view.
        if (!StringUtils.isEmpty(entry.switchTitle)) {
            setLeftDesc(entry.switchTitle);
        }
        if (!StringUtils.isEmpty(entry.switchDesc)) {
            setRightDesc(entry.switchDesc);
        }
        // The night or day icon URL is chosen by usesAlternateTheme, not by isNightMode.
        String icon = skinManager.usesAlternateTheme() ? entry.switchIconNight : entry.switchIconDay;
        DeviceConfig.isDebugMode();
        // Only a value starting with "http" (which includes https) is loaded as a URL; anything
        // else falls back to defaultIconDay when it is above zero, else to
        // user_center_entry_default.
        if (!StringUtils.isEmpty(icon) && icon.startsWith("http")) {
            setLeftIcon(icon,
                    skinManager.isNightMode(),
                    entry.defaultIconDay > 0 ? entry.defaultIconDay : R.drawable.user_center_entry_default,
                    entry.defaultIconDay > 0 ? entry.defaultIconDay : R.drawable.user_center_entry_default);
        } else {
            if (entry.defaultIconDay > 0) {
                setLeftIcon(entry.defaultIconDay);
            } else {
                setLeftIcon(R.drawable.user_center_entry_default);
            }
        }
        // The arrow icon is set on every bind, and setRightIcon hides it again in switch mode.
        setRightIcon(R.drawable.list_icon_more_normal);
        // Stored last, so getEntry only returns an entry that passed the id check.
        this.entry = entry;
    }
}
