/*
 * Header view for a CpInfo page: init looks up the user info block, description, channel bars,
 * push guide container and two masks, then applies theme colours. setData stores the CpInfo,
 * reports the header's new height and hands GuestUtils.cpInfoToGuest(cp) to the user info view.
 * Height changes reach every registered OnHeightChangeListener in the order they were added, with
 * the animation flag set only when the channel bars are hidden. Heights are measured against the
 * screen width and display height, and before the view has a height the reported value also
 * includes ImmersiveHelper.immersiveOffset.
 */
package com.tencent.news.ui.cp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.guest.view.GuestChannelBars;
import com.tencent.news.ui.guest.view.NewGuestUserInfoView;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.TopicCpBaseHeaderView;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.prefs.RedPacketPrefs;
import app.list.item.GuestUtils;
import cp.subscribe.CpContract;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号头部View
 */
public class CpHeaderView extends TopicCpBaseHeaderView{

    public NewGuestUserInfoView userInfoView;

    public View bottomLine;

    public ImageView maskTop;

    public ImageView maskBottom;

    public GuestChannelBars channelBars;
    public CpInfo cpInfo;

    public FrameLayout pushGuideContainer;

    /**
     * Kept as a list, so a listener added twice is called twice; setOnHeightChangeListener adds
     * rather than replaces.
     */
    public List<OnHeightChangeListener> heightListeners = new ArrayList<OnHeightChangeListener>();

    public CpHeaderView(Context context) {
        super(context);
    }

    /**
     * Does nothing; header data is bound only through setData.
     */
    public void setCpUI(CpContract.CpHeaderView2 cpInfo) {
        // do nothing
    }

    public CpHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CpHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cp_header;
    }

    @Override
    public void onPostInit() {
        // do nothing
    }

    private void setupListeners() {
    }

    /**
     * maskTop starts fully transparent and maskBottom hidden; applyTheme runs last because it uses
     * channelBars, bottomLine and both masks found here.
     */
    private void initViews() {
        maskBottom = (ImageView)findViewById(R.id.mask_bottom);
        maskBottom.setVisibility(GONE);
        maskTop = (ImageView)findViewById(R.id.mask_top);
        descView = (TextView) findViewById(R.id.desc);
        bottomLine = findViewById(R.id.bottom_line);
        channelBars = (GuestChannelBars) findViewById(R.id.content_type_bar);
        pushGuideContainer = (FrameLayout) findViewById(R.id.push_guide_container);
        userInfoView = (NewGuestUserInfoView) findViewById(R.id.user_info);
        maskTop.setAlpha(0f);
        applyTheme();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(CpInfo cpInfo) {
        // A null CpInfo is ignored: the previous data stays and no height is reported.
        if (cpInfo == null) {
            return;
        }
        bindCpInfo(cpInfo);
    }

    private String getCpId() {
        // Gives an empty string until a CpInfo has been bound.
        return cpInfo != null ? cpInfo.getChlid() : "";
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // View lookups and listener setup run only after super.init.
        initViews();
        setupListeners();
    }

    public void setFocusClickListener(View.OnClickListener focusClickListener) {
        if(userInfoView != null) {
            userInfoView.setFocusListener(focusClickListener);
        }
    }

    public CustomFocusBtn getFocusBtn() {
        return userInfoView.getFocusBtn();
    }

    public View getUserInfoView() {
        return userInfoView;
    }

    /**
     * The recommend popup drops down under the user info block.
     */
    public View getPopupAnchorView() {
        return userInfoView;
    }

    /**
     * The identity (description) line; the title bar fades in while the header scrolls up to it.
     */
    public View getIdentifyView() {
        return descView;
    }

    public void setUserInfoClickListener(View.OnClickListener userInfoClickListener) {
        if(userInfoView != null) {
            userInfoView.setFansListener(userInfoClickListener);
        }
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
    }

    public int getVisibleHeight() {
        // Once the header has a height, the push guide container's height is left out; before that
        // the header measures itself and returns the full measured height, container included.
        if(getHeight() > 0) {
            return getHeight() - pushGuideContainer.getHeight();
        } else {
            measureSelf();
            return getMeasuredHeight();
        }
    }


    public interface OnHeightChangeListener{
        void onHeightChanged(int height, boolean needAnimator);
    }


    public ImageView getMaskTop() {
        return maskTop;
    }

    public FrameLayout getPushGuideContainer() {
        return pushGuideContainer;
    }

    public int getChannelBarsTotalHeight() {
        // Visible but not yet laid out uses the cp_channel_bars_height dimension plus D1; GONE
        // counts as 0; otherwise the real bar height plus bottomLine's height, so INVISIBLE bars
        // of height 0 give bottomLine's height alone.
        if (channelBars.getHeight() == 0 && channelBars.getVisibility() == View.VISIBLE) {
            return  getResources().getDimensionPixelOffset(R.dimen.cp_channel_bars_height)
                    + getResources().getDimensionPixelOffset(R.dimen.D1);
        } else if (channelBars.getVisibility() == View.GONE) {
            return 0;
        } else {
            return channelBars.getHeight() + bottomLine.getHeight();
        }
    }

    public void hideChannelBars() {
        // Hides the bars together with their divider, then reports the shorter height with
        // animation on.
        channelBars.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        //显示去除频道栏的位置
        notifyHeightChanged(true);
    }

    private void bindCpInfo(CpInfo cp) {
        // Stored first so getCpId already reflects the new data.
        cpInfo = cp;
        applyVipDescription(cp);
        notifyHeightChanged(false);
        if (userInfoView != null) {
            userInfoView.setUserData(GuestUtils.cpInfoToGuest(cp));
        }
    }

    public void measureSelf() {
        // Width is forced to the screen width and height capped by the display height, so the
        // result does not depend on the parent having laid this view out.
        this.measure(MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), MeasureSpec.AT_MOST));
    }

    private void notifyHeightChanged(boolean animation) {
        // A height of 0 is treated as not yet laid out; in that case immersiveOffset is added to
        // the measured height before dispatch.
        if(getHeight() > 0) {
            measureSelf();
            dispatchHeightChanged(getMeasuredHeight(), animation);
        } else {
            measureSelf();
            dispatchHeightChanged(getMeasuredHeight() + ImmersiveHelper.immersiveOffset, animation);
        }
    }

    public void addHeightListener(OnHeightChangeListener listener) {
        if(listener != null) {
            heightListeners.add(listener);
        }
    }

    private void dispatchHeightChanged(int height, boolean needAnimator) {
        // Listeners must not add or remove listeners inside onHeightChanged: the loop walks the
        // live ArrayList, whose iterator throws ConcurrentModificationException on such a change.
        for(OnHeightChangeListener listener : heightListeners) {
            listener.onHeightChanged(height, needAnimator);
        }

    }



    public void removeHeightListener(OnHeightChangeListener listener) {
        if(listener != null) {
            heightListeners.remove(listener);
        }
    }

    private void applyVipDescription(CpInfo cp) {
        // Only with debug mode and RedPacketPrefs.isDebug() both on, an empty vip_desc on the
        // passed CpInfo itself is filled with placeholder text.
        if (DeviceConfig.isDebugMode()) {
            if (RedPacketPrefs.isDebug()) {
                if (StringUtils.isEmpty(cp.vip_desc)) {
                    cp.vip_desc = "你是大V";
                }
            }
        }
    }

    private String formatCount(String count, int min) {
        // Parses count with StringUtils.parseInt(count, min), raises the result to at least min,
        // then formats it; e.g. a parsed -3 with min 0 becomes 0.
        return StringUtils.formatNumber("" + Math.max(StringUtils.parseInt(count, min), min));
    }



    private void openWebPage(String url) {
        // Empty input stops before addIsnmParam; the returned URL is checked again and only a
        // non-blank one opens the browser.
        if(TextUtils.isEmpty(url)) {
            return ;
        }
        Intent intent = new Intent(context,
                CustomWebBrowserForItemActivity.class);

        Bundle bundle = new Bundle();
        Item item = new Item();

        url = ThemeManager.getInstance().addIsnmParam(url);
        if (url != null && url.trim().length() > 0) {
            item.setUrl(url);

            // The Item carries the URL as a Parcelable under the detail key, with
            // if_from_user_center and is_share_support both false.
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putBoolean("if_from_user_center", false);
            bundle.putBoolean("is_share_support", false);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void applyTheme() {
        channelBars.refreshTheme(context);
        ThemeManager.getInstance().setViewBackgroundColor(context, maskTop, R.color.cp_main_bg);
        ThemeManager.getInstance().setViewBackgroundColor(context, bottomLine, R.color.color_33dddddd);
        ThemeManager.getInstance().setViewBackgroundColor(context, maskBottom, R.color.cp_main_bg);
    }

    /**
     * This and the accessors below only delegate to the methods above.
     */
    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        addHeightListener(listener);
    }

    public CustomFocusBtn getFocusButton() {
        return getFocusBtn();
    }

    public int getHeaderHeight() {
        return getVisibleHeight();
    }

    public int getChannelBarHeight() {
        return getChannelBarsTotalHeight();
    }

    public ImageView getMaskView() {
        return getMaskTop();
    }

    public void onThemeChanged() {
        applyTheme();
    }
}
