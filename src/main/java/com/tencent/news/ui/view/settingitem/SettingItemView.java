/*
 * A configurable settings row that inflates a layout into itself, fills its left and right icons
 * and texts from XML attributes, and offers setters to change them later. The constructor reads
 * the attributes first, then calls initViews, setBottomDiv and initOnAttach in that order. A
 * rotating loading animation on the left icon is stopped when the view detaches from the window
 * and restarted when it attaches again. An optional pair of sex options keeps the current choice
 * in selectedSex, restyles both options and reports each change to a SexSelectListener.
 */
package com.tencent.news.ui.view.settingitem;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.view.switchbutton.SwitchButton;

import tips.toast.TipsToast2;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import g.p.l0.a.netstatus.NetStatusUtils;

public class SettingItemView extends RelativeLayout {

    public ThemeManager themeManager = null;
    public Drawable normalBackground;
    public Drawable selectedBackground;
    public Context mContext;
    public AsyncImageView leftIcon;
    public ImageView rightIcon;
    public TextView leftDesc, rightDesc;
    public View bottomDiv;
    public ImageView tipsImage;
    public TextView tipsText;
    public String leftDescText, rightDescText;
    public int leftIconRes, rightIconRes;
    public ObjectAnimator loadingAnimator;
    /**
     * Set only when a running loading animation was cancelled by a detach, so onAttachedToWindow
     * knows to start it again.
     */
    private boolean resumeLoadingOnAttach;
    public SwitchButton rightSwitch;
    public AsyncImageBroderView userHeadIcon;
    public ViewGroup sexLayout;

    public interface SexSelectListener {
        void whenSelectedGender(int sex);
    }

    public SexSelectListener sexListener;

    /**
     * 0 means nothing is chosen, 1 is set by the manText option and 2 by the womanText option.
     */
    public int selectedSex;
    public TextView manText;
    public TextView womanText;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId, initViews and initOnAttach are overridable and run inside this constructor, so
     * a subclass's versions run before that subclass's own field initializers do.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获得属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // Attributes are read by index, and missing resource ids default to -1; setIconImage
        // treats -1 as no icon. They must be read before initViews, because initViews applies
        // these fields.
        leftIconRes = a.getResourceId(5, -1);
        rightIconRes = a.getResourceId(8, -1);
        leftDescText = a.getString(4);
        rightDescText = a.getString(7);
        boolean showBottomDiv = a.getBoolean(2, false);
        a.recycle();

        initViews(context);
        setBottomDiv(showBottomDiv);
        initOnAttach(context);
    }

    public void initOnAttach(Context context) {
        // 子类复写内容
    }

    public void initViews(Context c) {
        mContext = c;
        themeManager = ThemeManager.getInstance();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(getLayoutId(), this, true);

        leftIcon = (AsyncImageView) findViewById(R.id.left_icon);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightSwitch = (SwitchButton) findViewById(R.id.right_switch_btn);
        leftDesc = (TextView) findViewById(R.id.left_desc);
        rightDesc = (TextView) findViewById(R.id.right_desc);
        bottomDiv = findViewById(R.id.setting_bottom_div);
        // Goes through the setter, so a subclass that overrides setmTipsImage sees the lookup.
        setmTipsImage((ImageView) findViewById(R.id.tips_img));
        tipsText = (TextView) findViewById(R.id.tips_text);
        // Views missing from the inflated layout come back null; the sex views and rightDesc are
        // null-checked later, but several setters are not.
        this.userHeadIcon = (AsyncImageBroderView) findViewById(R.id.user_head_icon);

        sexLayout = (ViewGroup) findViewById(R.id.layoutSex);
        manText = (TextView) findViewById(R.id.tvMan);
        womanText = (TextView) findViewById(R.id.tvWoman);

        setLeftIcon(leftIconRes);
        setRightIcon(rightIconRes);
        setLeftDesc(leftDescText);
        setRightDesc(rightDescText);

        initClickListeners();
    }

    /**
     * Each option toggles: tapping the already selected option clears the choice to 0, and tapping
     * the other one moves the choice to it. When there is no network, only a tip is shown and
     * selectedSex is left unchanged. The click is passed to EventCollector in both cases.
     */
    private void initClickListeners() {
        if (manText != null) {
            manText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetStatusUtils.isConnected()) {
                        TipsToast2.getInstance().showTips(mContext.getResources().getString(R.string.nonet_tips));
                    } else {
                        // The other option is always unstyled first, so at most one option looks
                        // selected after any tap.
                        setSexTextStyle(womanText, false);
                        if (selectedSex == 1) {
                            setSexTextStyle(manText, false);
                            selectedSex = 0;
                        } else {
                            setSexTextStyle(manText, true);
                            selectedSex = 1;
                        }
                        dispatchSexSelected(selectedSex);
                    }

                    EventCollector.getInstance().onViewClicked(v);
                }
            });
        }

        if (womanText != null) {
            womanText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetStatusUtils.isConnected()) {
                        TipsToast2.getInstance().showTips(mContext.getResources().getString(R.string.nonet_tips));
                    } else {
                        setSexTextStyle(manText, false);
                        if (selectedSex == 2) {
                            setSexTextStyle(womanText, false);
                            selectedSex = 0;
                        } else {
                            setSexTextStyle(womanText, true);
                            selectedSex = 2;
                        }
                        dispatchSexSelected(selectedSex);
                    }

                    EventCollector.getInstance().onViewClicked(v);
                }
            });
        }
    }

    /**
     * The text colour depends on the night mode flag read at call time, so styles already applied
     * do not follow a later theme switch until this is called again.
     */
    public void setSexTextStyle(TextView tvView, boolean bSelected) {
        if (tvView != null) {
            boolean isNightMode = ThemeManager.getInstance().isNightMode();
            if (bSelected) {
                tvView.setBackgroundResource(R.drawable.bg_sex_selected);
                tvView.setTextColor(Color.parseColor(isNightMode ? "#ced1d5" : "#00bd62"));
            } else {
                tvView.setBackgroundResource(R.drawable.bg_sex);
                tvView.setTextColor(Color.parseColor(isNightMode ? "#a8a9ad" : "#222222"));
            }
        }
    }

    public void setSelectedSexEvent(SexSelectListener listener) {
        sexListener = listener;
    }

    public int getLayoutId(){
        return R.layout.setting_item_layout;
    }

    /**
     * 加载动画
     */
    public void setStateLoading() {
        if (leftIcon != null) {
            if (loadingAnimator == null) {
                // One full turn takes 500 ms, and a repeat count of -1 repeats it without end. The
                // animator is created once and reused by later calls.
                loadingAnimator = ObjectAnimator.ofFloat(leftIcon, "rotation", 0.0f, 360.0f);
                loadingAnimator.setDuration(500);
                loadingAnimator.setRepeatCount(-1);
            }
            loadingAnimator.start();
        }
    }

    /**
     * 加载完成 消除动画
     */
    public void setStateLoadingEnd() {
        // Clearing the flag keeps a later detach and reattach from restarting an animation that
        // has already ended.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        resumeLoadingOnAttach = false;
        if (leftIcon != null) {
            // A cancelled rotation stays at whatever angle it had reached, so the icon is turned
            // back upright.
            leftIcon.setRotation(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeLoadingOnAttach) {
            resumeLoadingOnAttach = false;
            setStateLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cancelled only if it has started; if it has, the flag is set so
        // onAttachedToWindow can restart it from 0 degrees.
        if (loadingAnimator != null && loadingAnimator.isStarted()) {
            loadingAnimator.cancel();
            resumeLoadingOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 是否显示 下分割线
     */
    public void setBottomDiv(boolean isShow) {
        // GONE removes the divider from the layout rather than leaving an empty gap.
        if (isShow) {
            bottomDiv.setVisibility(View.VISIBLE);
        } else {
            bottomDiv.setVisibility(View.GONE);
        }
    }

    /**
     * 左边字 修改
     */
    public void setLeftDesc(String str) {
        setTextOrHide(leftDesc, str);
    }

    /**
     * 左边图标 修改
     */
    public void setLeftIcon(int res) {
        setIconImage(leftIcon, res, false);
    }

    /**
     * Nothing happens for a null or empty url, so the current icon stays in place.
     */
    public void setLeftIcon(String url , boolean isNightMode){
        if(!TextUtils.isEmpty(url)){
            if(isNightMode){
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE,R.drawable.my_purchase , ThemeManager.getInstance());
            }else{
                leftIcon.setUrl(url, ImageType.SMALL_IMAGE,R.drawable.my_purchase,  ThemeManager.getInstance());
            }
        }
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /**
     * 左边图标 修改
     */
    public void setLeftIcon(int res, String url, boolean forceToShow) {

        // The icon is shown only when both a url and a positive res are given, and res is passed
        // to setUrl along with the url. Otherwise forceToShow picks INVISIBLE, which keeps the
        // icon's space, or GONE, which drops it.
        if (!TextUtils.isEmpty(url) && res > 0) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setUrl(url, ImageType.SMALL_IMAGE, res, ThemeManager.getInstance());
        } else {
            if (forceToShow) {
                leftIcon.setVisibility(View.INVISIBLE);
            } else {
                leftIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 右边字 修改
     */
    public void setRightDesc(String str) {
        setTextOrHide(rightDesc, str);
    }

    /**
     * 右边字 修改可点击
     */
    public void setRightDescClickListener(OnClickListener r) {
        if (rightDesc != null) {
            rightDesc.setOnClickListener(r);
        }
    }

    /**
     * 右边字 红包图标
     */
    public void setRightDescBadge(boolean isOpenHongbao) {
        if (rightDesc != null) {
            if (isOpenHongbao) {
                // The drawable goes in the end position, after the text, with a 2 dp gap converted
                // to pixels for the device.
                rightDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hongbao_icon_small, 0);
                rightDesc.setCompoundDrawablePadding(DeviceConfig.dpToPx(2));
            } else {
                // Passing 0 for every position removes any compound drawable set earlier.
                rightDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rightDesc.setCompoundDrawablePadding(0);
            }
        }
    }

    /**
     * 右边图标
     */
    public void setRightIcon(int res) {
        setIconImage(rightIcon, res, true);
    }

    /**
     * 右边字改变颜色
     */
    public void setRightDescTextColorIfChoose(boolean isChoosed) {
        // Unlike setRightDesc, this does not check rightDesc for null.
        if (isChoosed) {
            rightDesc.setTextColor(Color.parseColor("#222222"));
        } else {
            rightDesc.setTextColor(Color.parseColor("#969ba3"));
        }
    }

    /**
     * 右边字符限制长度
     */
    public void limitRightDescLength() {
        // Caps the width at 12 ems, which limits width rather than character count.
        rightDesc.setMaxEms(12);
    }

    /**
     * 右边图标 修改 不保留空位
     */
    public void setRightIconWithoutSpace(int res) {
        // Same as setRightIcon except that an id of 0 or less collapses the icon instead of
        // keeping its space.
        setIconImage(rightIcon, res, false);
    }

    /**
     * 获取右边图标
     */
    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * 设置文字，为空时隐藏
     */
    public void setTextOrHide(TextView textView, String str) {
        // Both null and "" hide the view with GONE. Any other string, even one made only of
        // spaces, is shown.
        if (str != null && !"".equals(str)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Any res of 0 or less counts as no icon; for example the default -1 gives INVISIBLE for the
     * right icon and GONE for the left. Valid ids are set through themeManager rather than
     * directly on the view.
     */
    private void setIconImage(ImageView iv, int res, boolean forceToShow) {

        if (res > 0) {
            iv.setVisibility(View.VISIBLE);
            themeManager.setImageResource(mContext, iv, res);
        } else {
            if (forceToShow) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for a null or empty url, so the current image stays.
     */
    private void loadLeftIconUrl(AsyncImageView iv, String url) {
        if (!TextUtils.isEmpty(url) ) {
            iv.setUrl(url,ImageType.SMALL_IMAGE, R.drawable.transparent_pic, ThemeManager.getInstance());
        }
    }

    public View getTipsImage() {
        return tipsImage;
    }

    public View getTipsText() {
        return tipsText;
    }

    public void setmTipsImage(ImageView mTipsImage) {
        this.tipsImage = mTipsImage;
    }

    public void setSexSelection(int selectedSex, boolean visible) {
        // The value is stored even when sexLayout is missing or the value is outside 0 to 2. In
        // those cases the option styles are left as they were.
        this.selectedSex = selectedSex;

        if (sexLayout != null) {
            sexLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

            // The three checks cover 0, 1 and 2 separately, and each one sets both options so a
            // stale highlight is replaced.
            if(selectedSex == 0){
                setSexTextStyle(manText,false);
                setSexTextStyle(womanText,false);
            }

            if(selectedSex == 1){
                setSexTextStyle(manText,true);
                setSexTextStyle(womanText,false);
            }

            if(selectedSex == 2){
                setSexTextStyle(manText,false);
                setSexTextStyle(womanText,true);
            }
        }
    }

    /**
     * Without a listener the choice is still kept in selectedSex but nobody is told.
     */
    private void dispatchSexSelected(int sex) {
        if (sexListener != null) {
            sexListener.whenSelectedGender(sex);
        }
    }

}
