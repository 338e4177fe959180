/*
 * Hosts a paged set of channel pages under a channel bar, and keeps the bar, a ViewPager and an
 * adapter supplied by a subclass on the same selected index. initView builds the bar, sizes the
 * top area, attaches the adapter and wires the listeners. onPageCreateView then copies the bar's
 * channel list into channels, picks the starting channel and moves the pager to it. currentIndex
 * is the shared selection: bar taps, pager swipes and channel reloads all write it, and scroll
 * events go to the video helper. Reloads requested while the page is hidden are stored in flags
 * and run in onShow.
 */
package g.p.e0.n2.l0.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.system.ClearCacheReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.ViewPagerEx;

import androidx.annotation.Nullable;

import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.news.channel.page.ChannelBarView;
import app.news.channel.page.ChannelPageHost;
import app.news.channel.page.HomeChannelPagerAdapter;
import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import app.channel.content.WebChannelContentView;
import app.flower.egg.FlowerEggManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.video.page.helper.FragmentVideoHelper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsMainPagerContentView extends ChannelPageHost implements CachedFragmentPagerAdapter.PageSelectListener {


    public final static String pageName = "AbsMainPagerContentView";
    public FrameLayout topBarRoot;
    public ViewPagerEx viewPager;
    public ChannelBarView channelBar;
    public ClearCacheReceiver clearCacheReceiver;
    public FragmentVideoHelper globalVideoPlayer;
    /**
     * Index of the selected channel in channels; it starts at 0, so the first channel is used when
     * no id matches.
     */
    public int currentIndex = 0;
    public String channelId;
    /**
     * Set when a cache-clear broadcast arrives while the page is hidden; onShow reloads all
     * channels and clears it.
     */
    public boolean needReloadAllChannel = false;

    /**
     * Local copy of the bar's channels, refilled in place by initData and reloadChannels so the
     * adapter keeps the same list object.
     */
    public List<Channel> channels = new ArrayList<Channel>();
    public boolean needReloadOnShow = false;
    /**
     * Index passed with the most recent refresh deferred while hidden; a later deferred refresh
     * overwrites it, so only the last one is applied.
     */
    public int pendingIndex = -1;
    public HomeChannelPagerAdapter adapter;

    private void initData() {
        channels.clear();
        channels.addAll(channelBar.getChannels());
        adapter.setData(channels);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        channelBar.setOnChannelClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onSelected(int index) {
                if (currentIndex == index) {
                    // Tapping the channel that is already selected fires the click callback before
                    // the pager is moved to the same item again.
                    onClickChannelBar();
                }

                currentIndex = index;
                viewPager.setCurrentItem(currentIndex, false);
            }
        });
        channelBar.setOnChannelSelectListener(new ChannelBarBase.OnChannelRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // A hidden page does not rebuild its pages right away; onShow replays the reload
                // with pendingIndex.
                if (!getUserVisibleHint()) {
                    AbsMainPagerContentView.this.needReloadOnShow = true;
                    AbsMainPagerContentView.this.pendingIndex = index;
                } else {
                    AbsMainPagerContentView.this.reloadChannels(index);
                }

            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (AbsMainPagerContentView.this.globalVideoPlayer != null) {
                    AbsMainPagerContentView.this.globalVideoPlayer.dispatchScrollState(AbsMainPagerContentView.this.getCurrentContentSubView(), state);
                }
                if (state == 0) // SCROLL_STATE_IDLE
                {
                    // Once scrolling settles, the bar is re-synced to currentIndex, which
                    // onPageSelected updated during the swipe.
                    AbsMainPagerContentView.this.channelBar.setTextSize(AbsMainPagerContentView.this.currentIndex);
                    AbsMainPagerContentView.this.channelBar.setCurrentIndex(AbsMainPagerContentView.this.currentIndex);
                    AbsMainPagerContentView.this.channelBar.reset();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AbsMainPagerContentView.this.channelBar.setScrollOffset(position, positionOffset);
                if (AbsMainPagerContentView.this.globalVideoPlayer != null) {
                    AbsMainPagerContentView.this.globalVideoPlayer.dispatchPageScrolled(AbsMainPagerContentView.this.getCurrentContentSubView(), position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                AbsMainPagerContentView.this.currentIndex = position;
                FlowerEggManager.closeEgg();
            }
        });
        IntentFilter filter = new IntentFilter("com.tencent.news.clear.cache");
        this.clearCacheReceiver = new ClearCacheReceiver(new ClearCacheReceiver.CacheClearListener() {
            @Override
            public void onCacheCleared() {
                // If the page is visible, its pages are reloaded now; otherwise the reload waits
                // for onShow through needReloadAllChannel.
                boolean isVisible = isShowing();
                MainChannelUtils.logDebug("fragmentCache", "receive onClearCache isVisible= " + isVisible + " | mNeedReloadAllChannel= " + AbsMainPagerContentView.this.needReloadAllChannel);
                if (isVisible) {
                    if (AbsMainPagerContentView.this.adapter != null) {
                        AbsMainPagerContentView.this.adapter.reloadAllChannels();
                    }
                } else {
                    AbsMainPagerContentView.this.needReloadAllChannel = true;
                }

            }
        });
        // Registered on mContext here and unregistered in onDestroy, so these two calls must stay
        // paired.
        this.mContext.registerReceiver(this.clearCacheReceiver, filter);
    }

    private void addChannelBar() {
        this.channelBar = createChannelBar();
        // configureChannelBar runs right after creation, before the bar's view is added to
        // topBarRoot.
        configureChannelBar();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.channelBar.getCurrentIndex());
        this.topBarRoot.addView(this.channelBar.getView(), params);
    }

    /**
     * Gives the channel id for content pages and the channel key for web pages. Any other
     * fragment, or null, gives an empty string.
     */
    private String getCurrentSubViewId() {
        BasePageFragment fragment = getCurrentContentSubView();
        if (fragment instanceof AbsChannelContentView) {
            return ((AbsChannelContentView) fragment).getChannelIdFinal();
        } else if (fragment instanceof WebChannelContentView) {
            return ((WebChannelContentView) fragment).getChannelKey();
        } else {
            return "";
        }
    }

    /**
     * Returns the id of the first non-null channel whose primary flag equals 1. If none matches,
     * or channels is empty, it returns getDefaultChannelId().
     */
    private String findPrimaryChannelId() {
        Iterator<Channel> iterator = this.channels.iterator();
        Channel temp;
        do {
            if (!iterator.hasNext()) {
                return getDefaultChannelId();
            }
            temp = iterator.next();
        } while (temp == null || temp.getIsPrimaryChannel() != 1);

        return temp.getChlid();
    }

    private void ensureChannelId() {
        if (TextUtils.isEmpty(this.channelId)) {
            this.channelId = this.findPrimaryChannelId();
        }
    }

    /**
     * The adapter reports page selection back through onPageSelected(Object, int) on this class.
     */
    private void initAdapter() {
        this.adapter = createAdapter();
        this.adapter.setPageSelectListener(this);
        viewPager.setAdapter(this.adapter);
    }

    private void initTopBarLayout() {
        // Uses channelBar, so addChannelBar must run before this method.
        ImmersiveHelper.addImmersivePadding(channelBar.getView(), this.mRoot.getContext(), 3);
        RelativeLayout.LayoutParams layoutParams;
        if (this.topBarRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) this.topBarRoot.getLayoutParams();
        } else {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        if (!((BaseActivity) this.mRoot.getContext()).isImmersiveEnabled()) {
            layoutParams.height = this.channelBar.getCurrentIndex();
        } else {
            // In immersive mode the top area also gets ImmersiveHelper.immersiveOffset added to
            // its height, so the bar can sit below the status bar.
            layoutParams.height = this.channelBar.getCurrentIndex() + ImmersiveHelper.immersiveOffset;
        }
        this.topBarRoot.setLayoutParams(layoutParams);
    }

    /**
     * Builds each list's ids joined with "|", before and after copying the bar's channels, and
     * compares the two. For example, an old list "news|video|" and a new list "news|video|"
     * compare equal, so the adapter, pager and video helper are left alone and index is ignored.
     */
    private void reloadChannels(int index) {
        String temp1 = "";
        int temp2 = CollectionUtils2.sizeOf(this.channels);
        if (this.channels != null && this.channels.size() > 0) {
            for (int i = 0; i < temp2; ++i) {
                temp1 = temp1 + this.channels.get(i).getChlid() + "|";
            }
        }
        this.channels.clear();
        this.channels.addAll(this.channelBar.getChannels());

        if (this.channels != null && this.channels.size() > 0) {
            String temp3 = "";
            int temp4 = this.channels.size();

            for (int i = 0; i < temp4; ++i) {
                temp3 = temp3 + this.channels.get(i).getChlid() + "|";
            }

            // skip the refresh when the channel id list is unchanged
            if (temp3 == null || temp3.length() <= 0 || !temp3.equals(temp1)) {
                this.adapter.setData(this.channels);
                this.adapter.notifyDataSetChanged();
                // The pager jumps to index without animation, and the video helper is then told
                // the new list and position.
                this.currentIndex = index;
                if (this.viewPager != null) {
                    this.viewPager.setCurrentItem(this.currentIndex, false);
                }

                if (this.globalVideoPlayer != null) {
                    this.globalVideoPlayer.updateChannels(this.getCurrentContentSubView(), this.channels, this.currentIndex);
                }

            }
        }
    }

    @Override
    public void applyTheme() {
        if (this.adapter != null) {
            this.adapter.applyTheme2();
        }

        if (this.channelBar != null) {
            this.channelBar.applyTheme();
        }

        this.applyBarSkin();
    }

    @Override
    public void bindGlobalVideoPlayer(Object video) {
        // Only a visible page passes the video to the player helper.
        if (this.getUserVisibleHint()) {
            if (this.globalVideoPlayer != null) {
                this.globalVideoPlayer.handleSelected(video);
            }
        }
    }

    @Override
    public String getActivePageId() {
        return this.getCurrentSubViewId();
    }

    @Override
    public int getActivePageIndex() {
        return this.currentIndex;
    }

    @Override
    public BasePageFragment getCurrentContentSubView() {
        return this.adapter != null ? this.adapter.getCurrentFragment() : null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_main_pager_content;
    }

    @Override
    public void getIntentData(Intent data) {
        if (this.startIntent != null) {
            // The channel id is read from the startIntent field; the data argument is not read. A
            // missing extra leaves channelId null, and ensureChannelId later replaces it with the
            // primary or default channel.
            this.channelId = this.startIntent.getStringExtra("weixin_channel");
        }
    }

    @Override
    public void handleImmersiveStatusBar() {
        if (this.getActivity() != null) {
            // Status bar immersion is only turned on when the host activity is a SplashActivity
            // with immersion enabled.
            if (this.getActivity() instanceof SplashActivity) {
                BaseActivity activity = (SplashActivity) this.getActivity();
                if (activity.isImmersiveEnabled()) {
                    activity.mIsStatusBarLightMode = true;
                    ImmersiveHelper.enableImmersiveMode(activity);
                }
            }
        }
    }

    @Override
    public void initView() {
        // The order matters: the bar must exist before the top area is sized, and the adapter must
        // exist before the listeners can use it.
        super.initView();
        this.globalVideoPlayer = new FragmentVideoHelper(this);
        this.topBarRoot = (FrameLayout) this.mRoot.findViewById(R.id.page_top_bar_root_flt);
        this.viewPager = (ViewPagerEx) this.mRoot.findViewById(R.id.page_view_pager);
        this.addChannelBar();
        this.initTopBarLayout();
        this.initAdapter();
        this.initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BasePageFragment temp1 = this.getCurrentContentSubView();
        if (temp1 != null) {
            temp1.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDestroy() {
        // The adapter is released first, then the receiver is unregistered and nulled so a second
        // destroy does not unregister it twice.
        if (this.adapter != null) {
            this.adapter.destroy();
        }

        if (this.clearCacheReceiver != null) {
            this.mContext.unregisterReceiver(this.clearCacheReceiver);
            this.clearCacheReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Sets the off-screen page limit to 1 and flushes the cached pages. Later calls do nothing
        // once the limit is already 1.
        if (this.viewPager != null && this.viewPager.getOffscreenPageLimit() != 1) {
            this.viewPager.setOffscreenPageLimit(1);
            this.adapter.flushPageCache();
        }

    }

    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        // Steps run in order: copy the bar's channels, fill in a missing channelId from that list,
        // find its position, then move the bar and pager there.
        this.initData();
        this.ensureChannelId();
        this.selectChannelById(this.channelId);
        this.syncSelectedPage();
    }

    /**
     * Left empty; the selected index is tracked by the pager's page change listener instead.
     */
    @Override
    public void onPageSelected(Object page, int position) {
    }

    @Override
    public void onShow() {
        super.onShow();
        // A refresh deferred while hidden is applied first, with the last recorded pendingIndex.
        if (this.needReloadOnShow) {
            this.needReloadOnShow = false;
            this.reloadChannels(this.pendingIndex);
        }

        MainChannelUtils.logDebug("fragmentCache", "AbsMainPagerContentView ContentView onShow mNeedReloadAllChannel= " + this.needReloadAllChannel);
        if (this.needReloadAllChannel) {
            if (this.adapter != null) {
                this.adapter.reloadAllChannels();
            }

            this.needReloadAllChannel = false;
        }
        if (this.channelBar != null) {
            this.channelBar.attachContext(this.mContext);
        }

    }

    @NonNull
    public abstract HomeChannelPagerAdapter createAdapter();

    @NonNull
    public abstract ChannelBarView createChannelBar();

    public abstract void configureChannelBar();

    @NonNull
    public abstract String getDefaultChannelId();

    @Override
    @Nullable
    public CachedFragmentPagerAdapter getPagerAdapter() {
        return adapter;
    }

    public void syncSelectedPage() {
        if (!CollectionUtils2.isEmpty(this.channels)) {
            // An index outside 0 to size-1, or an empty channel list, leaves the bar and pager
            // unchanged.
            if (this.currentIndex >= 0 && this.currentIndex < this.channels.size()) {
                this.channelBar.setItemPadding(this.currentIndex);
                this.viewPager.setCurrentItem(this.currentIndex, false);
            }
        }
    }

    /**
     * The first channel whose id matches sets currentIndex. An empty id or no match leaves the
     * current selection as it was.
     */
    public void selectChannelById(String channelId) {
        if (!StringUtils.isEmpty(channelId) && this.channels != null) {
            for (int i = 0; i < this.channels.size(); ++i) {
                Channel temp = this.channels.get(i);
                if (channelId.equals(temp.getChlid())) {
                    this.currentIndex = i;
                    break;
                }
            }

        }
    }

}
