/*
 * Main pager tab page for the interest channel, whose top bar is a TitleTopBar of fixed height
 * showing the default channel's name. createAdapter and createChannelBar supply the pager pieces.
 * configureChannelBar reads the channel list and the default channel's name from ChannelRegistry,
 * sets the name as the bar title and hands the list to the bar.
 */
package app.channel;

import com.tencent.news.R;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.system.Application;

import app.channel.store.ChannelRegistry;
import app.channel.topbar.TitleTopBar;
import app.news.channel.page.ChannelBarView;
import app.news.channel.page.HomeChannelPagerAdapter;
import g.p.e0.n2.l0.main.AbsMainPagerContentView;
import javax.annotation.Nonnull;

import java.util.List;

/**
 * 兴趣
 */
public class HobbyChannelFragment extends AbsMainPagerContentView {

    /**
     * Read once at class load from the application resources, so Application.getInstance must
     * already return an instance by then.
     */
    public static final int topBarHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.app_tab_top_bar_height);

    /**
     * Space above the list pages, used to place a list player below the top bar.
     */
    public static int headerHeight = topBarHeight;

    @Nonnull
    @Override
    public HomeChannelPagerAdapter createAdapter() {
        return new HomeChannelPagerAdapter(mContext, getChildFragmentManager(), this);
    }

    @Nonnull
    @Override
    public ChannelBarView createChannelBar() {
        // topBarHeight goes in as the second constructor argument, which TitleTopBar stores as its
        // fixed height.
        return new TitleTopBar(mContext, topBarHeight);
    }

    @Override
    public void configureChannelBar() {
        List<Channel> channels = ChannelRegistry.getInstance().getChannels();
        // findChannel returns null for an unknown id; the registry adds this default id in its
        // constructor, so the lookup finds it.
        String name = ChannelRegistry.getInstance().findChannel(getDefaultChannelId()).getChlname();
        // Only a TitleTopBar gets the title, since the base stub ignores setTitle.
        if (channelBar instanceof TitleTopBar) {
            channelBar.setTitle(name);
        }
        channelBar.setChannels(channels);
    }

    @Override
    public String getTabId() {
        return "hobby_message";
    }

    @Override
    public String getDefaultChannelId() {
        return "news_square_interest";
    }
}
