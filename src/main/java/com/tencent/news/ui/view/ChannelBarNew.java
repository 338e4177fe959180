/*
 * Shows a channel bar whose items are picture-and-text views, filled from the channel list that
 * ChannelDataManager holds. getItems loads that list lazily, and a ChannelSwitch event reloads it;
 * each load also prefetches every channel's normal and selected icons. The base class handles
 * layout and paging and calls back here for item data, colors, scaling and the indicator position.
 * The adapter methods at the end pass these queries on to the channel getters. refreshData opens
 * the menu setting screen with the currently selected channel.
 */
package com.tencent.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.framework.widget.PicAndTextChannelItemView;
import com.tencent.news.framework.widget.PicAndTextRedDotChannelItemView;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.menusetting.MenuSettingActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.data.ChannelDataManager;
import app.channel.config.model.ChannelSwitch;
import app.news.core.common.AppGlobals;
import channel.bar.skin.ChannelBarSkinPicMgr;
import g.p.e0.n2.j0.recommendtip.RecommendTipController;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.timeline.PerfTracer;
import app.rx.StickyEventBus;
import app.image.manager.ImageManager;
import app.flags.PriorityLevels;
import app.valtalio.CommonParams;
import ui.view.TextViewProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.Iterator;
import java.util.List;

/**
 * Channel bar showing picture-and-text channel items.
 */
public class ChannelBarNew extends ChannelBarBase<ChannelInfo> {
    /**
     * Null until the first load; getItems and refreshChannels fill it from ChannelDataManager.
     */
    public List<ChannelInfo> channelList;
    public String tag = "ChannelBarBase";

    public ChannelBarNew(Context context) {
        super(context);
        init2();
    }

    public ChannelBarNew(Context context, AttributeSet attrs) {

        super(context, attrs);
        init2();
    }



    /**
     * Replaces the list before prefetching, so the icons fetched always belong to the current
     * channels.
     */
    private void loadChannels() {
        channelList = ChannelDataManager.getInstance().getAllChannelInfos();
        preloadImages();
    }

    private void preloadImages() {
        for (ChannelInfo info : channelList) {
            loadImage(info.getChlicon());
            loadImage(info.getSelectChlIcon());
        }
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The subscription
     * ends on the activity's DESTROY event, and each ChannelSwitch is handled on the main thread.
     */
    private void init2() {
        selectedPaddingTop = 0;
        selectedPaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.D10);
        BaseActivity baseActivity = (BaseActivity) context;
        // Reload the channels whenever a channel switch event is posted
        StickyEventBus.getInstance().observeSticky(ChannelSwitch.class)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChannelSwitch>() {
                    @Override
                    public void call(ChannelSwitch sw) {
                        refreshChannels();
                    }
                });
    }

    /**
     * Despite the name, this starts MenuSettingActivity for a result and passes it the selected
     * channel's id. The id stays an empty string when the list is null or selectedIndex is outside
     * it. It then logs the start when tracing is on and reports an exposure event.
     */
    @Override
    public void refreshData() {
        Bundle bundle = new Bundle();
        Class<?> cls = MenuSettingActivity.class;

        Intent intent = new Intent(context, cls);
        String value = "";
        List<ChannelInfo> channels = getItems();
        if (channels != null) {
            if (selectedIndex >= 0 && selectedIndex < channels.size()) {
                value = channels.get(selectedIndex).getChannelId();
            }
        }
        intent.putExtra("selected_channel_id", value);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 105);
        if (PerfTracer.getInstance().isEnabled()) {
            PerfTracer.getInstance().log("News_Detail", "menuSetting start activity");
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_menu_setting_exposure");
    }

    /**
     * Loads the new list first, so the base refresh builds its items from the reloaded channels
     * and not the previous ones.
     */
    @Override
    public void refreshChannels() {
        loadChannels();
        super.refreshChannels();
    }



    @Override
    public void loadTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.home_channel_bar_text_size);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.channel_bar_new_layout;
    }

    @Override
    public TextViewProxy createRedDotItem() {
        return new PicAndTextRedDotChannelItemView(context);
    }

    /**
     * The first call triggers the load, so callers see a list from that point on.
     */
    @Override
    public List<ChannelInfo> getItems() {
        if (channelList == null) {
            loadChannels();
        }
        return channelList;
    }

    /**
     * Sets the indicator's bottom margin and height to the same dimension. It does nothing when
     * the indicator view or its layout params are absent.
     */
    @Override
    public void onItemsLoaded() {
        if (indicatorView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (indicatorView.getLayoutParams());
        if (layoutParams == null) {
            return;
        }
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.D2);
        layoutParams.height = (getResources().getDimensionPixelSize(R.dimen.D2));
    }

    @Override
    public int getIconSpacing() {
        return context.getResources().getDimensionPixelSize(R.dimen.D1);
    }

    /**
     * defIndex counts the channels before the first primary one. With no primary channel,
     * defChannel stays null and defIndex equals the list size. RecommendTipController may then
     * choose another index. Any result not below the list size falls back to 0.
     */
    @Override
    public int getDefaultIndex() {
        List<ChannelInfo> channels = getItems();
        int count = channels.size();
        int defIndex = 0;
        ChannelInfo defChannel = null;
        for (ChannelInfo channel : channels) {
            if (channel.isPrimary()) {
                defChannel = channel;
                break;
            }
            defIndex++;
        }
        int retIndex = RecommendTipController.findRecommendIndex(defChannel, channels, defIndex);
        if (retIndex < count) {
            return retIndex;
        }
        return 0;
    }

    @Override
    public int getExtraWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.D2);
    }

    /**
     * isNewStyle always returns true here, so the skin colors are used whenever the bar skin is
     * shown. Indices 0 to 3 give normal, normal night, selected and selected night. Without a
     * skin, day and night use the same two resource colors.
     */
    @Override
    public void loadColors() {
        ChannelBarSkinPicMgr skinPicMgr = ChannelBarSkinPicMgr.getInstance();
        if (skinPicMgr.isBarSkinShown() && isNewStyle()) {
            normalColor = skinPicMgr.getTextColor2(0);
            normalColorNight = skinPicMgr.getTextColor2(1);
            selectedColor = skinPicMgr.getTextColor2(2);
            selectedColorNight = skinPicMgr.getTextColor2(3);
        } else {
            normalColor = ViewUtils.getColor(getContext(), R.color.color_b6bac3);
            normalColorNight = ViewUtils.getColor(getContext(), R.color.color_b6bac3);
            selectedColor = ViewUtils.getColor(getContext(), R.color.color_222220);
            selectedColorNight = ViewUtils.getColor(getContext(), R.color.color_222220);
        }
    }

    @Override
    public String getChannelId(ChannelInfo channel) {
        if (channel != null) {
            return channel.getChannelId();
        }
        return null;
    }

    /**
     * Single-line items get factor 0, so applyScale leaves them at scale 1.0. Other items grow by
     * up to 5%.
     */
    @Override
    public float getScaleFactor(TextViewProxy textView) {
        if (textView != null && textView.getMaxLines() == 1) {
            return 0.0f;
        }
        return 0.05f;
    }

    @Override
    public boolean isRedDotEnabled() {
        return true;
    }

    /**
     * The follow channel shows a red dot whenever AppGlobals.followRedDotCount is positive. Every
     * other id is left to the base rule.
     */
    @Override
    public boolean isRedDot(String catId) {
        if (AppGlobals.followRedDotCount > 0 && "news_news_follow".equals(catId)) {
            return true;
        }
        return super.isRedDot(catId);
    }

    @Override
    public String getIconUrl(ChannelInfo channel) {
        if (channel != null) {
            return channel.getChlicon();
        }
        return "";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    /**
     * Returns the channel's default UI type. getIconType uses it as the icon type for the normal
     * state.
     */
    @Override
    public int getChannelOrder(ChannelInfo channel) {
        if (channel != null) {
            return channel.getDefaultUiType();
        }
        return 0;
    }

    @NonNull
    @Override
    public TextViewProxy createItemView() {
        return new PicAndTextChannelItemView(context);
    }

    /**
     * Skips null or empty URLs and requests a small image at high priority, so icons are ready
     * before the items show.
     */
    private void loadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.SMALL, null, null, false, "", PriorityLevels.HIGH);
        }
    }

    @Override
    public void setScrollMargin(int position) {
    }

    @Override
    public void updateColors(TextViewProxy fromView, TextViewProxy toView, float progress) {
    }

    /**
     * Each item view's tag holds its index. When the from view's tag equals direction, the pager
     * is moving toward toView: past 0.9 it selects toView, and below that toView grows with
     * progress. In the other case, under 0.1 it keeps fromView selected, and otherwise fromView
     * shrinks as progress rises. Example: progress 0.5 on a multi-line toView gives scale 0.5 ×
     * 0.05 + 1 = 1.025.
     */
    @Override
    public void updateScales(TextViewProxy fromView, TextViewProxy toView, float progress, int direction) {
        if (fromView == null || toView == null) {
            return;
        }
        int fromIndex = (int) fromView.getTag();
        int toIndex = (int) toView.getTag();
        if (fromIndex == direction) {
            // almost fully scrolled to the next item: select it
            if (progress > 0.9) {
                selectItem(toIndex);
                return;
            }
            applyScale(toView, progress);
        } else {
            // almost fully scrolled back: keep the current item selected
            if (progress < 0.1) {
                selectItem(fromIndex);
                return;
            }
            applyScale(fromView, 1.0f - progress);
        }
    }

    /**
     * When index is the from item, the full width of the picture-and-text view is used instead of
     * fromWidth. Example: currentLeft 100, rate 0.5, width 80 gives 140, truncated to int. It is
     * then shifted by itemPaddingLeft and back by half of indicatorMargin.
     */
    @Override
    public void updateIndicatorX(TextViewProxy fromView, TextViewProxy toView, int index, int currentLeft, int fromWidth, int toWidth, float rate) {
        if (fromView == null || toView == null) {
            return;
        }
        int width = fromWidth;
        int from = (int) fromView.getTag();
        if(index == from && fromView instanceof PicAndTextChannelItemView){
            width = ((PicAndTextChannelItemView)fromView).getTotalWidth();
        }
        indicatorX = (float) (int) (currentLeft + rate * width) + itemPaddingLeft - indicatorMargin / 2.0f;
        setIndicatorLeft((int) indicatorX);
    }

    @Override
    public boolean shouldShowIndicator() {
        return true;
    }

    @Override
    public boolean isNewStyle() {
        return true;
    }

    @Override
    public String getChannelTitle(ChannelInfo channel) {
        if (channel != null) {
            return channel.getChannelName();
        }
        return null;
    }

    /**
     * Builds a text description of the channel at index and, if one exists, its AbstractChannel,
     * separated by CRLF. It returns an empty string when index is out of range.
     */
    @Override
    public String getItemTextAt(int index) {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        if (index >= 0 && index < channelList.size()) {
            ChannelInfo channelInfo = channelList.get(index);
            if (channelInfo != null) {
                builder.append(channelInfo.toString());
                builder.append("\r\n");
                AbstractChannel channel = ChannelDataManager.getInstance().getAbstractChannel(channelInfo.getChannelId());
                if (channel != null) {
                    builder.append(channel.toString());
                }
            }
        }
        return builder.toString();
    }

    @Override
    public String getSelectedIconUrl(ChannelInfo channel) {
        if (channel != null) {
            return channel.getSelectChlIcon();
        }
        return "";
    }

    /**
     * Returns the channel's select UI type. getSelectedIconType uses it as the icon type for the
     * selected state.
     */
    @Override
    public int getChannelWidth(ChannelInfo channel) {
        if (channel != null) {
            return channel.getSelectUiType();
        }
        return 0;
    }

    /**
     * Moves focus, marks the selected state and then runs the base init, all for the same index,
     * once a swipe has passed its threshold.
     */
    private void selectItem(int newIndex) {
        setFocusByImageViewBg(newIndex);
        setSelectedState(newIndex);
        init();
    }

    /**
     * scale = rate × factor + 1, applied equally to X and Y. It changes nothing when scaling is
     * disabled or the child is null.
     */
    @Override
    public void applyScale(@Nullable TextViewProxy child, float rate) {
        if (child == null) {
            return;
        }

        if (scaleEnabled) {
            float scale = rate * getScaleFactor(child) + 1.0f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * The argument is first mapped through ChannelDataManager.getChannelName, and the result is
     * matched against item text. It returns null if that name is empty or no item matches.
     */
    public View findViewByName(String channelName) {
        channelName = ChannelDataManager.getInstance().getChannelName(channelName);
        if (StringUtils.isEmpty(channelName)) {
            return null;
        }
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof TextViewProxy) {
                TextViewProxy textView = (TextViewProxy) child;
                if (textView != null && textView.getText().equals(channelName)) {
                    return (View) textView;
                }
            }
        }
        return null;
    }

    // The base's item queries, answered by this bar's channel getters above.

    @Override
    public String getItemChannelId(ChannelInfo channel) {
        // The adapter methods below map each base query to the matching getter above. For example,
        // getSelectedIconType returns getChannelWidth, so both the width and the icon type come
        // from the channel's select UI type.
        return getChannelId(channel);
    }

    @Override
    public String getNormalIconUrl(ChannelInfo channel) {
        return getIconUrl(channel);
    }

    @Override
    public int getIconType(ChannelInfo channel) {
        return getChannelOrder(channel);
    }

    @Override
    public String getItemTitle(ChannelInfo channel) {
        return getChannelTitle(channel);
    }

    @Override
    public int getSelectedIconType(ChannelInfo channel) {
        return getChannelWidth(channel);
    }
}
