/*
 * Placeholder channel bar that satisfies ChannelBarView with a plain View and keeps only the
 * channel list. The constructor stores the context before calling init, which creates the view
 * once; subclasses such as TitleTopBar override init and setTitle to supply a real view. Apart
 * from channel storage and getView, the callbacks do nothing, and getCurrentIndex reports 0.
 */
package app.channel.topbar;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.ui.view.ChannelBarBase;

import app.news.channel.page.ChannelBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Requirement : 顶部条占位
 *
 */
public class TabTopBarStub implements ChannelBarView {

    public Context context;
    public View view;
    public List<Channel> channels = new ArrayList<>();

    /**
     * The context is assigned before init because init, including subclass overrides, builds the
     * view from it.
     */
    public TabTopBarStub(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void init() {
        // A view is created only when none exists, so a repeated init keeps the same view.
        if (view == null) {
            view = new View(context);
        }
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void setOnChannelClickListener(ChannelBarBase.OnChannelClickListener listener) {

    }

    @Override
    public void setOnChannelSelectListener(ChannelBarBase.OnChannelRefreshListener listener) {

    }

    @Override
    public void setItemPadding(int padding) {

    }

    @Override
    public void setChannels(List<Channel> channels) {
        // The entries are copied into the bar's own list instead of keeping the caller's list; a
        // null argument makes addAll throw NullPointerException.
        this.channels.clear();
        this.channels.addAll(channels);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {

    }

    @Override
    public void setScrollOffset(int arg, float yOffset) {

    }

    @Override
    public List<Channel> getChannels() {
        // Returns the internal list itself, so caller changes alter this bar's channels.
        return channels;
    }

    @Override
    public int getCurrentIndex() {
        // Always 0 here; TitleTopBar overrides this to return its height.
        return 0;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setTextSize(int textSize) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
