package app.home.channel;

import com.tencent.news.R;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.system.Application;

import app.channel.recommend.IShowChannelDataManager;
import app.channel.topbar.TitleTopBar;
import app.news.channel.page.ChannelBarView;
import app.news.channel.page.HomeChannelPagerAdapter;
import g.p.e0.n2.l0.main.AbsMainPagerContentView;

import java.util.List;

/**
 * Bottom tab page of the iShow channels (recommend, follow...): the channels held by
 * IShowChannelDataManager in a pager under a title bar. The start intent's "weixin_channel"
 * names the channel to open.
 */
public class HomeIShowTabFragment extends AbsMainPagerContentView {

    /**
     * Height of the top bar, read once when the class loads.
     */
    public static final int tabBarHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.app_tab_top_bar_height);

    /**
     * Space above the list pages, used to place a list player below the header.
     */
    public static int headerHeight = tabBarHeight;

    @Override
    public HomeChannelPagerAdapter createAdapter() {
        return new HomeChannelPagerAdapter(mContext, getChildFragmentManager(), this);
    }

    @Override
    public ChannelBarView createChannelBar() {
        return new TitleTopBar(mContext, tabBarHeight);
    }

    @Override
    public void configureChannelBar() {
        List<Channel> channels = IShowChannelDataManager.getInstance().copyChannels();
        Channel primary = IShowChannelDataManager.getInstance().getPrimaryChannel();
        if (primary != null) {
            channelBar.setTitle(primary.getChlname());
        }
        channelBar.setChannels(channels);
    }

    @Override
    public String getTabId() {
        return "hobby_show";
    }

    @Override
    public String getDefaultChannelId() {
        Channel primary = IShowChannelDataManager.getInstance().getPrimaryChannel();
        return primary != null ? primary.getChlid() : "news_news_follow";
    }

    /**
     * Shows the channel chosen by selectChannelById in the bar and the pager.
     */
    public void selectActiveChannel() {
        syncSelectedPage();
    }
}
