/*
 * Fills the generic ChannelBarBase with ChannelInfo entries for a secondary video channel row. It
 * supplies the item list, titles, ids, text size, colors, backgrounds and text views, and centers
 * the row when it is narrower than the bar. setChannels copies a new list, selects the first
 * primary channel and asks the base to rebuild, and the bar shows no icons and no indicator.
 * Scroll changes go to an optional ScrollSyncListener, and syncScroll moves this bar's scroll
 * view, so two bars can mirror each other's horizontal position.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;

import app.core.lib.util.DeviceConfig;
import app.util.GreyModeUtil;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import ui.view.TextViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频二级频道栏
 */
public class VideoChildChannelBar extends ChannelBarBase<ChannelInfo> {

    /**
     * Gap between items in pixels. createTextView sets it to 12dp and computeLeftMargin reads it,
     * so it is 0 until the first item view is made.
     */
    public int itemSpacing;

    /**
     * 频道列表
     */
    public List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();

    public VideoChildChannelBar(Context context) {
        super(context);
        hideLines();
    }

    public VideoChildChannelBar(Context context, AttributeSet attr) {
        super(context, attr);
        hideLines();
    }

    /**
     * Receives the raw scroll offsets of this bar's content, in the same order as
     * View.onScrollChanged.
     */
    public interface ScrollSyncListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollSyncListener scrollSyncListener;

    public void setOnScrollSyncListener(ScrollSyncListener listener) {
        scrollSyncListener = listener;
    }

    @Override
    public void refreshData() {
        TipsToast2.getInstance().showToast("点击了", Toast.LENGTH_SHORT);
    }

    @Override
    public void loadTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.S13);
    }

    @Override
    public List<ChannelInfo> getItems() {
        if (channelList == null) {
            channelList = new ArrayList<ChannelInfo>();
        }
        return channelList;
    }

    public ChannelInfo getChannelAt(int index) {
        if (channelList == null) {
            return null;
        }
        if (index < 0 || index >= channelList.size()) {
            return null;
        }
        return channelList.get(index);
    }

    /**
     * Zero icon types here and null URLs below mean no channel shows an icon.
     */
    @Override
    public int getIconType(ChannelInfo channelInfo) {
        return 0;
    }

    @Override
    public int getSelectedIconType(ChannelInfo channelInfo) {
        return 0;
    }

    @Override
    public String getNormalIconUrl(ChannelInfo channelInfo) {
        return null;
    }

    @Override
    public String getSelectedIconUrl(ChannelInfo channelInfo) {
        return null;
    }

    @Override
    public boolean shouldShowIndicator() {
        return false;
    }

    @Override
    public void loadColors() {
        // Night colors equal day colors, so the row looks the same in both themes.
        normalColor = ViewUtils.getColor(getContext(), R.color.color_8e8e93);
        normalColorNight = ViewUtils.getColor(getContext(), R.color.color_8e8e93);
        selectedColor = ViewUtils.getColor(getContext(), R.color.white);
        selectedColorNight = ViewUtils.getColor(getContext(), R.color.white);
    }

    /**
     * The list is cleared and refilled from channels, so later changes to the caller's list are
     * not seen, and channels must not be null. The selected paddings (6dp top, 7dp bottom) are set
     * first, and selection resets to getDefaultIndex before refreshChannels.
     */
    public void setChannels(List<ChannelInfo> channels) {
        selectedPaddingTop = DeviceConfig.dpToPx(6);
        selectedPaddingBottom = DeviceConfig.dpToPx(7);
        if (channelList == null) {
            channelList = new ArrayList<ChannelInfo>();
        }
        channelList.clear();
        channelList.addAll(channels);
        selectedIndex = getDefaultIndex();
        refreshChannels();
        hideLines();
    }

    @Override
    public void init() {
        // After the base builds the layout, its height is replaced with
        // channel_bar_video_child_height.
        super.init();
        if (channelBarLayout != null) {
            ViewGroup.LayoutParams lp = channelBarLayout.getLayoutParams();
            lp.height = context.getResources().getDimensionPixelSize(R.dimen.channel_bar_video_child_height);
            channelBarLayout.setLayoutParams(lp);
        }
    }

    /**
     * Returns the first channel marked primary; with none, or with no list, position 0 is
     * selected.
     */
    @Override
    public int getDefaultIndex() {
        if (channelList == null) {
            return 0;
        }

        int size = channelList.size();
        ChannelInfo channelInfo;

        for (int i = 0; i < size; i++) {
            channelInfo = channelList.get(i);
            if (channelInfo.isPrimary()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getItemChannelId(ChannelInfo item) {
        if (item == null) {
            return "";
        }
        return item.getChannelId();
    }

    @Override
    public String getItemTitle(ChannelInfo item) {
        if (item == null || TextUtils.isEmpty(item.getChannelName())) {
            return "";
        } else {
            return item.getChannelName();
        }
    }

    @Override
    public String getItemTextAt(int location) {
        if (location >= 0 && location < channelList.size()) {
            return channelList.get(location).toString();
        } else {
            return null;
        }
    }

    @Override
    public int computeLeftMargin(int selectedPaddingLeftWidth) {
        // Total row width is the measured content plus one spacing between each pair of items.
        int allPaddingLeft = contentWidth + itemSpacing * (channelList.size() - 1);
        scrollViewWidth = scrollView.getMeasuredWidth();
        int selfWidth = getMeasuredWidth();
        // Before layout the widths read 0, so the screen width and then the scroll view width
        // stand in.
        if (scrollViewWidth == 0) {
            scrollViewWidth = DeviceConfig.getScreenWidth();
        }
        if (selfWidth == 0) {
            selfWidth = scrollViewWidth;
        }

        int allMarginLeft;

        // Example: content 600, spacing 36 and 3 items give 672. With a bar of 1080 and
        // selectedPaddingLeftWidth 48, 672 < 1032, so the margin is (1080 + 48 - 672) / 2 = 228. A
        // wider row takes selfWidth - 672, clamped at 0.
        if (allPaddingLeft < selfWidth - selectedPaddingLeftWidth) {
            allMarginLeft = (selfWidth + selectedPaddingLeftWidth - allPaddingLeft) / 2;
        } else {
            allMarginLeft = Math.max(0, selfWidth - allPaddingLeft);
        }

        if (allMarginLeft < 0) {
            allMarginLeft = 0;
        }

        // A zero margin means the row fills or overflows the bar, and the arrow drawables are set
        // as the left and right lines.
        if (0 == allMarginLeft) {
            setLeftLineResId(R.drawable.nav_leftarrow);
            setRightLineResId(R.drawable.nav_rightarrow);
        }
        return allMarginLeft;

    }

    @Override
    public void setTextColorState(TextViewProxy textView, boolean selected) {
        super.setTextColorState(textView, selected);

        if (textView == null) {
            return;
        }

        // The base sets the text color first; here only the background changes. Grey mode uses a
        // grey variant of the selected drawable.
        if (selected) {//被选中的背景色
            if (GreyModeUtil.isEnabled()) {
                textView.setBackgroundResource(R.drawable.bg_4_video_channel_child_grey_selected);
            } else {
                textView.setBackgroundResource(R.drawable.bg_4_video_channel_child_selected);
            }
        } else {//没被选中的背景色
            textView.setBackgroundResource(R.drawable.bg_4_video_channel_child_normal);
        }

    }

    @Override
    public TextViewProxy createTextView(boolean showSelectedResource) {
        // Paddings and spacing are set again on each call, so every item gets 16dp sides and 12dp
        // spacing.
        itemPaddingLeft = DeviceConfig.dpToPx(16);
        itemPaddingRight = DeviceConfig.dpToPx(16);
        itemSpacing = DeviceConfig.dpToPx(12);
        TextViewProxy itemView;
        if (isRedDotEnabled()) {
            itemView = createRedDotItem();
        } else {
            itemView = createItemView();
        }

        // Only a View-backed proxy is styled and laid out; anything else is returned as created.
        if (itemView instanceof View) {
            itemView.setId(R.id.channelbar_text);
            itemView.setTextAppearance(context, R.style.ChannelBar_Text);
            itemView.setGravity(Gravity.CENTER);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.setPadding(itemPaddingLeft, selectedPaddingTop, itemPaddingRight, selectedPaddingBottom);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each item has a left margin of itemSpacing, and the right margin is added only when
            // showSelectedResource is true.
            lp.setMargins(itemSpacing, 0, showSelectedResource ? itemSpacing : 0, 0);
            ((View) itemView).setLayoutParams(lp);
        }

        return itemView;
    }

    public void syncScroll(int x, int y) {
        scrollView.scrollTo(x, y);
    }

    @Override
    public void onContentScrollChanged(int l, int t, int oldl, int oldt) {
        super.onContentScrollChanged(l, t, oldl, oldt);
        if (scrollSyncListener != null) {
            scrollSyncListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The bar's scroll view scrolled: the bar handles it as a content scroll.
     */
    @Override
    public void onChannelScrolled(int l, int t, int oldl, int oldt) {
        onContentScrollChanged(l, t, oldl, oldt);
    }
}
