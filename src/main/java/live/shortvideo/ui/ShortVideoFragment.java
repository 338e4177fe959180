/*
 * Short-video channel page that hands list loading and playback to a ShortVideoPresenter.
 * getIntentData builds channelInfo2 from the intent with refresh fixed at 1. onPageCreateView
 * passes the channel info, the list host and this fragment to the presenter, and lifecycle, theme
 * and scroll-listener calls are forwarded to it as well. Tab clicks, channel-bar clicks and
 * doRefresh set a page state on a ready presenter. onDestroyView clears the presenter, so the next
 * getLoader call creates a fresh one.
 */
package live.shortvideo.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.R;
import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;

import androidx.annotation.Nullable;

import app.report2.ItemExposeReporter;
import app.video.channel.VideoChannelContract;
import app.shortvideo.channel.ShortVideoPresenter;
import app.netutil.StringUtils;
import app.video.playlogic.NewsListPlayLogic;
import app.video.report2.VideoPageState;

/**
 * 小视频页面Fragment
 */
public class ShortVideoFragment extends LiveFragmentBase {
    public static final String LOG_TAG = "ShortVideoFragment";
    private VideoChannelContract.ListViewHost liveFrameLayout;
    private VideoChannelContract.VideoChannelPresenter loader;
    private LiveChannelInfo channelInfo2;

    public static ShortVideoFragment newInstance() {
        return new ShortVideoFragment();
    }

    /**
     * Looked up once in mRoot and then reused, so the root view must exist before the first call.
     */
    private VideoChannelContract.ListViewHost getLiveFrameLayout() {
        if (liveFrameLayout == null) {
            liveFrameLayout = mRoot.findViewById(R.id.live_video_frame_layout);
        }
        return liveFrameLayout;
    }

    private LiveChannelInfo currentChannelInfo() {
        return channelInfo2;
    }

    /**
     * Created lazily. After onDestroyView clears the field, the next call builds a new presenter.
     */
    private VideoChannelContract.VideoChannelPresenter getLoader() {
        if (loader == null) {
            loader = new ShortVideoPresenter();
        }
        return loader;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getLoader().applyTheme();
    }

    @Override
    public void doRefresh() {
        // Reads the field instead of calling getLoader, so no presenter is created just for this.
        // Nothing happens until the presenter reports ready.
        if (loader != null && loader.isReady()) {
            loader.setPageState(11, loader.isLoading());
        }
    }

    @Override
    public String getChannel() {
        return currentChannelInfo() != null ? StringUtils.nullToEmpty(currentChannelInfo().chlid) : "";
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_vertical_video_fragment;
    }

    @Override
    public void getIntentData(Intent args) {
        parseChannelIntent(args);
        // The channel is built from the fields filled by parseChannelIntent. Refresh 1 makes
        // LiveVideoDataLoader.computeRefreshType return 2.
        channelInfo2 = LiveChannelInfo.create(channelId, channelName, channelType);
        channelInfo2.refresh = 1;
        if (channelInfo2 != null) {
            setPageId(channelInfo2.chlid);
            setPageName(channelInfo2.chlname);
            setChannelShowType(channelInfo2.channelShowType);
        }
    }

    @Override
    public String getOperationChannelId() {
        return getChannel();
    }

    @Override
    public String getOperationTabId() {
        return "hobby_square";
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onClickBottomTab() {
        // The bottom tab uses state 10, while the channel bar and doRefresh use 11. Each passes
        // the presenter's current loading flag.
        if (loader != null && loader.isReady()) {
            loader.setPageState(10, loader.isLoading());
        }
    }

    @Override
    public void onClickChannelBar() {
        if (loader != null && loader.isReady()) {
            loader.setPageState(11, loader.isLoading());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refresh2 runs on the presenter, or on a newly created one if none exists, before the
        // field is cleared.
        getLoader().refresh2();
        this.loader = null;
    }

    @Override
    public void onHide() {
        super.onHide();
        getLoader().onHide();
    }

    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        // The presenter gets the channel info, the list host and this fragment as adapter, in that
        // order, and then destroy is called. The theme is applied afterwards.
        getLoader()
                .setChannelInfo(currentChannelInfo())
                .setListViewHost(getLiveFrameLayout())
                .setAdapter(this)
                .destroy();
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
        getLoader().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoader().onResume();
    }

    @Override
    public void onShow() {
        // The page channel is recorded before the presenter and the base class handle onShow.
        // Exposure is then reported for this channel and page index.
        VideoPageState.setChannel(getChannel());
        getLoader().onShow();
        super.onShow();
        ItemExposeReporter.getInstance().reportChannelExpose(getChannel(), getPageIndex()).switchChannel(getChannel());
    }

    @Override
    public void setScrollListener(IListScrollListener scrollListener) {
        getLoader().addScrollListener(scrollListener);
    }

    @Override
    public void refreshData() {
        // Reloading is delegated to the presenter's release.
        getLoader().release();
    }

    @Override
    public LiveChannelInfo getChannelInfo() {
        return channelInfo2;
    }

    @Override
    public NewsListPlayLogic getVideoLogic() {
        // Returns null when no presenter exists instead of creating one.
        return loader == null ? null : loader.getVideoController();
    }

    @Override
    public String getFragmentTitle() {
        return "小视频";
    }
}
