/*
 * Connects a ViewPager of channel fragments to video playback logic. When host, pager and adapter
 * are all non-null, construction registers a page-change listener that forwards scroll state and
 * offsets to the current fragment's feed play logic, plus a page host that reacts when an object
 * is bound to the global player. Each lookup walks the same chain: the adapter's current fragment,
 * its player controller and, for feed-only calls, a NewsListPlayLogic check; any missing link
 * makes the call a no-op. unbindListeners detaches the pager listener.
 */
package album.detail.pager;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.channel.Channel;

import app.device.ChannelConverter;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;

import javax.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerBinder {
    /**
     * Supplies the shared player container used by releasePlayer and pauseCurrentVideo.
     */
    public VideoContainerProvider host;

    public ViewPager pager;

    public CachedFragmentPagerAdapter pagerAdapter;

    public ViewPager.OnPageChangeListener pageListener;

    /**
     * Any argument may be null; a missing one only skips listener registration, while each method
     * null-checks what it needs.
     */
    public VideoPagerBinder(@Nullable VideoContainerProvider host, @Nullable ViewPager pager, @Nullable CachedFragmentPagerAdapter pagerAdapter) {
        this.host = host;
        this.pager = pager;
        this.pagerAdapter = pagerAdapter;
        bindListeners();
    }

    private VideoLogicProvider getCurrentVideoView() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentFragment();
        }
        return null;
    }


    private BasePlayerController getCurrentVideoLogic() {
        VideoLogicProvider videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getVideoLogic();
        }
        return null;
    }

    /**
     * Null for any controller that is not a NewsListPlayLogic, so feed-only dispatches skip other
     * controllers.
     */
    private NewsListPlayLogic getCurrentFeedLogic() {
        BasePlayerController logic = getCurrentVideoLogic();
        if (logic instanceof NewsListPlayLogic) {
            return (NewsListPlayLogic) logic;
        }
        return null;
    }

    private VideoPlayerViewContainer getVideoContainer() {
        if (host != null) {
            return host.getVideoPlayerViewContainer();
        }
        return null;
    }

    private void bindListeners() {
        if (host == null || pager == null || pagerAdapter == null) {
            return;
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dispatchPageScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // The adapter calls bindGlobalVideoPlayer with an object, which is routed to
        // onGlobalPlayerBound.
        pagerAdapter.setPageHost(new CachedFragmentPagerAdapter.PageSelectListener() {
            @Override
            public void onPageSelected(Object object, int index) {
            }

            @Override
            public void bindGlobalVideoPlayer(Object object) {
                onGlobalPlayerBound(object);
            }
        });
    }

    public void releasePlayer() {
        VideoPlayerViewContainer videoPlayerViewContainer = getVideoContainer();
        if (videoPlayerViewContainer != null) {
            videoPlayerViewContainer.release();
        }
    }

    public void pauseCurrentVideo() {
        VideoPlayerViewContainer videoPlayerViewContainer = getVideoContainer();
        if (videoPlayerViewContainer != null && videoPlayerViewContainer.getVideoPageLogic() != null) {
            // The page logic is first switched with a null controller, and release3 runs only if
            // it still reports playing afterwards.
            VideoPlaySwitcher.switchPlayLogic(videoPlayerViewContainer.getVideoPageLogic(), null);

            if (videoPlayerViewContainer.getVideoPageLogic().isPlaying()) {
                videoPlayerViewContainer.getVideoPageLogic().release3();
            }
        }
    }

    public void unbindListeners() {
        // pageListener stays null when binding was skipped in the constructor, so this is then a
        // no-op.
        if (pageListener != null && pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
    }

    /**
     * 设置频道列表
     */
    public void setChannels(List<Channel> channels, int currentPos) {
        if (channels == null) {
            return;
        }
        // Null entries are dropped and currentPos is shifted down by the nulls before it, so it
        // indexes channelList. For example, with [A, null, B] and currentPos 2, B sits at index 1 of channelList.
        List<ChannelInfo> channelList = new ArrayList<>();
        int index = 0;
        int listPos = currentPos;
        for (Channel item : channels) {
            if (item != null) {
                channelList.add(ChannelConverter.toChannelInfo(item));
            } else if (index < currentPos) {
                listPos--;
            }
            index++;
        }
        // Only feed logic receives the list; for any other controller the converted list is
        // dropped.
        NewsListPlayLogic videoLogic = getCurrentFeedLogic();
        if (videoLogic != null) {
            videoLogic.updateChannelList(channelList, listPos);
        }
    }

    public void dispatchPageScrollState(int state) {
        NewsListPlayLogic videoLogic = getCurrentFeedLogic();
        if (videoLogic != null) {
            videoLogic.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        NewsListPlayLogic videoLogic = getCurrentFeedLogic();
        if (videoLogic != null) {
            videoLogic.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onGlobalPlayerBound(Object object) {
        // Only a VideoLogicProvider object continues, but the controller used below is the current
        // fragment's, not this object's.
        if (object == null || !(object instanceof VideoLogicProvider)) {
            return;
        }

        BasePlayerController logic = getCurrentVideoLogic();
        if (logic == null) {
            return;
        }

        VideoPageLogic videoPageLogic = logic.getPlaybackController();
        // Rebinding is skipped when the page logic has a list page and either its mode is one of
        // these three values or its channel is news_recommend_main.
        if (videoPageLogic.getListPage() != null &&
                (videoPageLogic.getLogicMode() == 100 ||
                        videoPageLogic.getLogicMode() == 113 ||
                        videoPageLogic.getLogicMode() == 101 ||
                        "news_recommend_main".equals(videoPageLogic.getChannelName()))) {
            return;
        }

        // The switch happens only when the controller's play context has a bound list view.
        if (logic.getPlayContext().getBindListView() != null) {
            VideoPlaySwitcher.switchPlayLogic(logic.getPlaybackController(), logic);
        }
    }

}
