/*
 * Presents a topic detail page. It loads the topic header through TopicHeaderLoader, fills the
 * header views, and builds the tabbed pager whose fragments hold the topic's lists. attachView
 * must come first, because it stores the view and creates the loader, click listeners and count
 * controller. load then asks the loader for data, which comes back through showHeadLoading,
 * showHeader or showHeaderError. showHeader stores the new item, refreshes the header, builds or
 * updates the pager adapter, rebinds the TopicEditController to it, and schedules a delayed task
 * that reveals the header and share controls. destroy unbinds the pager listeners and cancels that
 * task.
 */
package app.album.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.view.ViewPagerEx;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.news.main.album.aggregate.TopicHeaderLoader;
import album.controller.AlbumBottomButtonController;
import album.controller.AlbumDetailArticleCountController;
import album.controller.AlbumDetailHeadController;
import album.detail.pager.AlbumDetailContract;
import album.detail.pager.AlbumStatePagerAdapter;
import album.detail.pager.PageTabs;
import album.detail.pager.UserChangeRecord;
import album.detail.pager.VideoContainerProvider;
import album.detail.pager.VideoPagerBinder;
import app.news.main.collection.dialog.callback.AlbumModifyCallback;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.guest.tab.PageTabWrappers;
import app.list.item.GuestUtils;
import rss.list.RssListContract;
import app.rx.StickyEventBus;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.download.config.TaskScheduler;
import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class TopicHeaderPresenter implements AlbumDetailContract.Presenter<Item>, RssListContract.HeaderView {
    public AlbumDetailArticleCountController headerContentBinder;
    public AlbumBottomButtonController headerBottomBinder;
    public AlbumDetailHeadController headerTitleBinder;
    public CachedFragmentPagerAdapter adapter;
    public String channel;
    public TopicEditController editController;
    public boolean fromSearch;
    public AlbumDetailContract.ItemClickListener itemClickListener;
    public Item newsItem;
    public String pageKey;
    public String sourceId;
    public AlbumDetailContract.View2 view;
    public ViewPagerEx viewPager;
    public Context context;
    public TopicItem topic;
    public View.OnClickListener clickListener;
    /**
     * Topic id passed to loads, the pager adapter and the edit controller, and compared against
     * incoming UserChangeRecord keys.
     */
    public String topicId = "";
    public VideoPagerBinder pagerBinder;
    public TopicHeaderLoader topicPresenter;
    /**
     * Id returned by TaskScheduler for the delayed header reveal. Only the latest id is kept, and
     * destroy cancels it.
     */
    public String pendingTaskId;

    /**
     * Only stores its arguments; nothing is bound until attachView is called.
     */
    public TopicHeaderPresenter(Context context, Item item, TopicItem topicItem, String initialTopicId, String channelId, String initialSourceId, String initialPageKey, boolean isFromSearch) {
        this.context = context;
        this.newsItem = item;
        this.topic = topicItem;
        this.topicId = initialTopicId;
        this.channel = channelId;
        this.sourceId = initialSourceId;
        this.pageKey = initialPageKey;
        this.fromSearch = isFromSearch;
    }

    /**
     * Creates the loader first, then renders the initial item without the delayed reveal.
     * bindClickListeners dereferences view and casts context to BaseActivity, so this relies on
     * attachView having set a view and on the context being a BaseActivity.
     */
    private void initHelpers() {
        this.topicPresenter = new TopicHeaderLoader(this, this.newsItem, this.channel);
        updateHeader(this.newsItem, false);
        bindClickListeners();
        this.headerContentBinder = new AlbumDetailArticleCountController(this.context, this.view);
    }

    private void bindClickListeners() {
        // Retry listener that reloads the header. It is installed on the view only when the header
        // fails to load.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicHeaderPresenter.this.load();
                ClickReporter.getInstance().reportClick(view);
            }
        };
        // The share click copies share fields from the topic onto newsItem before showing the
        // list. A failed album modification re-renders the header from newsItem without the
        // delayed reveal.
        this.view.bindHeadItem(this.newsItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog shareDialog = ((BaseActivity) TopicHeaderPresenter.this.context).getShareDialog();
                TopicHeaderPresenter.this.fillShareData(shareDialog);
                shareDialog.setModifyAlbumCallBack(new AlbumModifyCallback() {
                    @Override
                    public void onSuccess(String str, String str2, String str3) {
                    }

                    @Override
                    public void onFailure(String str, String str2, String str3) {
                        if (TopicHeaderPresenter.this.view != null) {
                            TopicHeaderPresenter.this.view.updateData(TopicHeaderPresenter.this.newsItem, false);
                        }
                    }
                });
                shareDialog.showShareList(TopicHeaderPresenter.this.context, 101, view);
                ClickReporter.getInstance().reportClick(view);
            }
        });
        // Reload the header when a "delUser" change arrives for this topic, until the activity is destroyed.
        StickyEventBus.getInstance().toObservable(UserChangeRecord.class).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) this.context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<UserChangeRecord>() {
                    @Override
                    public void call(UserChangeRecord record) {
                        if (record != null && StringUtils.isEqual(record.key, TopicHeaderPresenter.this.topicId)
                                && "delUser".equals(record.changeType)) {
                            TopicHeaderPresenter.this.load();
                        }
                    }
                });
    }

    /**
     * Does nothing until both newsItem and topic are known. Tabs come from the topic, falling back
     * to the default tabs when the topic has none.
     */
    private void bindPager() {
        TopicItem item;
        if (this.newsItem == null || (item = this.topic) == null) {
            return;
        }
        ArrayList<PageTabItem> tabItems = PageTabs.getTabItems(item);
        if (CollectionUtils.isEmpty(tabItems)) {
            tabItems = PageTabs.createDefaultTabs();
        }
        List<PageTabItemWrapper> wrapTabs = PageTabs.wrapTabs(tabItems);
        if (this.adapter == null) {
            // The first bind creates the adapter with the current item, channel, topic id and page
            // key and sets it on the pager. Later binds reuse it and only pass the new item, and
            // both paths then receive the wrapped tabs.
            this.adapter = new AlbumStatePagerAdapter(this.context, ((BaseActivity) this.context).getSupportFragmentManager(), this.newsItem, this.channel, this.topicId, this.pageKey);
            this.viewPager.setAdapter(this.adapter);
        } else {
            ((AlbumStatePagerAdapter) this.adapter).setItem(this.newsItem);
        }
        ((AlbumStatePagerAdapter) this.adapter).setChannels(wrapTabs);
        // The VideoPagerBinder is created once, and it needs the context to implement
        // VideoContainerProvider.
        if (this.pagerBinder == null) {
            this.pagerBinder = new VideoPagerBinder((VideoContainerProvider) this.context, this.viewPager, this.adapter);
        }
        // Rebinding on every header result makes the edit controller leave edit mode and resolve
        // its adapter afresh from the pager.
        bindEditController();
        bindTitleBinder();
        // When the topic names a tab config id found among the tabs, the pager jumps to that tab
        // without animation. An index below zero means the tab was not found, and the current page
        // is kept.
        String tabConfigId = PageTabs.getTabConfigId(this.topic);
        if (StringUtils.isEmpty(tabConfigId)) {
            return;
        }
        int indexOfTabId = PageTabWrappers.indexOfTabId(tabItems, tabConfigId);
        if (indexOfTabId >= 0) {
            this.viewPager.setCurrentItem(indexOfTabId, false);
        }
    }

    private void bindRetryClick() {
        AlbumDetailContract.View2 view = this.view;
        if (view != null) {
            view.setRetryClickListener(this.clickListener);
        }
    }

    private void showLoadingState() {
        AlbumDetailContract.View2 view = this.view;
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * Unbinds pager listeners if the pager was ever built and cancels any pending reveal. The
     * sticky subscription ends by itself when the activity is destroyed.
     */
    @Override
    public void destroy() {
        if (this.pagerBinder != null) {
            this.pagerBinder.unbindListeners();
        }
        cancelPendingTask();
    }

    @Override
    public void showHeadLoading() {
        showLoadingState();
    }

    @Override
    public void showHeader(Item item) {
        // Ignores results without a topic, so such a response leaves the current header and pager
        // in place.
        if (item == null || item.topicItem == null) {
            return;
        }
        this.newsItem = item;
        this.topic = item.topicItem;
        // The listener is notified first, then the header is refreshed with the delayed reveal,
        // and only then is the pager built. bindPager needs viewPager, which updateHeader takes
        // from the view when it is still null.
        notifyItemClick(item);
        updateHeader(this.newsItem, true);
        bindPager();
        AlbumDetailArticleCountController headerContentBinder = this.headerContentBinder;
        if (headerContentBinder != null) {
            headerContentBinder.setItem(this.newsItem);
        }
    }

    @Override
    public void showHeaderError() {
        bindRetryClick();
    }

    private void notifyItemClick(Item item) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(item);
        }
    }

    /**
     * Creates the bottom button controller once, using the view's title view, and gives it the
     * latest item on each call. It runs from the delayed reveal task.
     */
    private void bindHeaderBinder() {
        if (this.headerBottomBinder == null) {
            this.headerBottomBinder = new AlbumBottomButtonController(this.context, this.fromSearch, this.channel, this.view.getTitleView());
        }
        this.headerBottomBinder.setItem(this.newsItem);
    }

    private void bindTitleBinder() {
        if (this.headerTitleBinder == null) {
            this.headerTitleBinder = new AlbumDetailHeadController(this.context, this.view, this.channel);
        }
        this.headerTitleBinder.setItem(this.newsItem);
    }

    /**
     * Created once with the topic id held at that moment. Later binds only hand it the current
     * pager adapter.
     */
    private void bindEditController() {
        if (this.editController == null) {
            this.editController = new TopicEditController(this.view, this.topicId);
        }
        this.editController.attachHost(this.adapter);
    }

    @Override
    public void attachView(AlbumDetailContract.View2 view) {
        this.view = view;
        initHelpers();
    }

    /**
     * Cancels only when an id was recorded; an empty or null id means nothing was scheduled.
     */
    private void cancelPendingTask() {
        if (!TextUtils.isEmpty(this.pendingTaskId)) {
            TaskScheduler.getInstance().cancel(this.pendingTaskId);
        }
    }

    /**
     * Does nothing until attachView has created the loader.
     */
    @Override
    public void load() {
        if (this.topicPresenter != null) {
            this.topicPresenter.loadChannelPage(this.topicId, "", "");
        }
    }

    @Override
    public void setItemListener(AlbumDetailContract.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Pushes the item into the view. When scheduleReveal is true, it also schedules a task after
     * an 800 delay that shows the header only when GuestUtils.isSelfItem accepts the item, shows
     * the share button and binds the bottom buttons. Each scheduled call overwrites pendingTaskId.
     */
    private void updateHeader(final Item item, boolean scheduleReveal) {
        if (this.view == null) {
            return;
        }
        this.view.updateData(item, scheduleReveal);
        if (scheduleReveal) {
            this.pendingTaskId = TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TopicHeaderPresenter.this.view.setHeaderVisible(GuestUtils.isSelfItem(item));
                    TopicHeaderPresenter.this.view.setShareVisible(true);
                    TopicHeaderPresenter.this.bindHeaderBinder();
                }
            }, 800L);
        }
        // Fetched from the view on the first call, so bindPager can use it later.
        if (this.viewPager == null) {
            this.viewPager = this.view.getViewPager();
        }
    }

    /**
     * Copies share fields from the topic onto newsItem. The share image is overwritten only when
     * the topic has one, while url, content and title are always overwritten. The same image array
     * is used for both groups of share targets.
     */
    private void fillShareData(ShareDialog shareDialog) {
        if (this.newsItem == null || this.newsItem.topicItem == null) {
            return;
        }
        TopicItem topicItem = this.newsItem.topicItem;
        if (!TextUtils.isEmpty(topicItem.getShareImg())) {
            this.newsItem.setShareImg(topicItem.getShareImg());
        }
        this.newsItem.setUrl(topicItem.getShareUrl());
        this.newsItem.setShareContent(topicItem.getShareContent());
        this.newsItem.setShareTitle(topicItem.getShareTitle());
        shareDialog.setNewsItem(this.newsItem, "");
        String[] buildShareImages = ShareImages.buildShareImages(this.newsItem, null);
        shareDialog.setImageWeiXinQQUrls(buildShareImages);
        shareDialog.setImageWeiBoQZoneUrls(buildShareImages);
    }
}
