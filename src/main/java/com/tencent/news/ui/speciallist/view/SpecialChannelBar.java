/*
 * A channel bar whose items are ChannelInfo objects, built on SpecialChannelBarBase with its own
 * layout resource. setChannelInfos stores the list that getItems returns and then calls
 * refreshChannels; until then getItems returns null. getItemName and getItemKey map a channel to
 * its name and id, giving null for a null channel. setBarTransparent switches the two divider
 * lines and the background of newLayout between a transparent look and the normal title bar color.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;

import java.util.List;

public class SpecialChannelBar extends SpecialChannelBarBase<ChannelInfo> {

    public View newLayout;

    public List<ChannelInfo> channelInfos;

    public SpecialChannelBar(Context context) {
        super(context);
        initViews();
    }

    public SpecialChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // newLayout is assigned only here, after the base constructor returns, so applyTheme or
        // setBarTransparent calls made before this point see it as null.
        newLayout = findViewById(R.id.channel_bar_new_layout);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.channel_bar_layout_4_live;
    }

    @Override
    public void onSelectionReset() {

    }

    @Override
    public void applyTheme(Context context) {
        super.applyTheme(context);
        themeManager.setViewBackgroundColor(context, newLayout, R.color.title_bar_color);
    }

    @Override
    public String getItemName(ChannelInfo channelInfo) {
        return getChannelName(channelInfo);
    }

    @Override
    public String getItemKey(ChannelInfo channelInfo) {
        return getChannelId(channelInfo);
    }

    @Override
    public String getChannelName(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            return channelInfo.getChannelName();
        }
        return null;
    }

    @Override
    public String getChannelId(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            return channelInfo.getChannelId();
        }
        return null;
    }

    public void setChannelInfos(List<ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
        refreshChannels();
    }

    @Override
    public List<ChannelInfo> getItems() {
        return channelInfos;
    }

    public void setBarTransparent(boolean transparent) {
        // The lines become INVISIBLE rather than GONE, so they keep their space and the channel
        // items do not shift when transparency changes.
        rightLine.setVisibility(transparent ? View.INVISIBLE : View.VISIBLE);
        leftLine.setVisibility(!transparent ? View.VISIBLE : View.INVISIBLE);
        themeManager.setViewBackgroundColor(context, newLayout,
                transparent ? R.color.transparent : R.color.title_bar_color);
    }

    /**
     * 播放一个动画
     */
    public void playAnimation(Animation anim) {
        // A null animation is ignored, and a non-null one runs on the base class's scrollView, not
        // on this whole bar.
        if (anim == null) {
            return ;
        }

        scrollView.startAnimation(anim);
    }
}
