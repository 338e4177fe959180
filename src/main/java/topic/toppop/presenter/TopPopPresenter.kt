/*
 * Runs a topic page: it builds the list adapter, title and article-operation presenters and a data
 * fetcher, wires view listeners, and requests the first page, all from init. View events
 * (pull-to-refresh, retry, footer clicks) call the fetcher with getTagId(), and the fetcher
 * answers through the three item*Response callbacks, which switch view states and fill the
 * adapter. The first item of each first page replaces mItem, so its tags decide the id used by
 * later loads. The host's lifecycle methods are forwarded to the view's player container, and
 * upload progress events show a banner over the root view.
 */
package topic.toppop.presenter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.list.adapter.ChannelListAdapter
import app.news.articleoperation.ArticleOperationPresenter
import app.rx.StickyEventBus
import com.tencent.news.topic.aggregate.TopicPubWeiboController
import app.toppop.view.TopPopView
import com.tencent.news.topic.toppop.datafetcher.TopPopDataFetcher
import app.util.CollectionUtils2
import app.netutil.StringUtils
import app.util.ViewUtils
import app.video.playlogic.BasePlayerController
import app.video.playlogic.VideoPlayLogic as TlPlayLogic
import app.video.playlogic.VideoPlaySwitcher
import app.player.detail.anim.PlayerLayoutHelper
import app.player.detail.anim.ScrollAutoPlayStrategy
import app.player.detail.anim.VideoAutoPlayHelper
import app.weibo.detail.WeiboDetailHelper
import g.p.e0.o2.immersive.ImmersiveHelper
import com.tencent.news.model.pojo.Item
import com.tencent.news.alvelia.event.AlveLiaProgressEvent
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView
import com.tencent.news.topic.aggregate.uploadtips.NewsPublishRateView
import com.tencent.news.ui.listitem.ListItemHelper
import com.trello.rxlifecycle.android.ActivityEvent
import tips.toast.TipsToast2
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Receives data callbacks from TopPopDataFetcher and keeps mItem as the current topic for the
 * title, tag id and publish panel.
 */
class TopPopPresenter(
    iView: TopPopView,
    channel: String?,
    item: Item?,
    tabId: String?,
    videoPlayLogic: TlPlayLogic?
) : ITopPopPresenter, TopPopDataFetcher.OnDataResponseListener {

    private var mChannel: String? = channel

    private var mItem: Item? = item

    private var mTabId: String? = tabId

    private var mVideoPlayLogic: TlPlayLogic? = videoPlayLogic

    private lateinit var mChannelListAdapter: ChannelListAdapter

    private lateinit var mTopPopTitlePresenter: TopPopTitlePresenter

    private var IView: TopPopView = iView

    private lateinit var mTopPopDataFetcher: TopPopDataFetcher

    private lateinit var mArticleOperationPresenter: ArticleOperationPresenter

    private var mTopicAlveLiaController: TopicPubWeiboController? = null
    /**
     * Public so it can be set from outside; the publish click copies it into the first tag when
     * that tag's type is empty or "-1".
     */
    var type: String = "-1"//话题类型,-1表示没有初始化

    private var mNewsPublishRateView: NewsPublishRateView? = null//上传进度

    /**
     * Order matters: initPresenter passes the adapter, setTopicInfo needs the title presenter, and
     * loadFirstData needs the fetcher, so reordering these calls hits an uninitialized lateinit
     * property.
     */
    init {
        initAdapter()
        initPresenter(mItem)
        initDataFetcher()
        initListener()
        loadFirstData()
    }

    private fun initAdapter() {
        mChannelListAdapter = ChannelListAdapter(IView.activity, IView.listView, null)
        mChannelListAdapter.setChannel(mChannel)
        val listView = IView.listView
        listView.adapter = mChannelListAdapter
    }

    private fun initDataFetcher() {
        mTopPopDataFetcher = TopPopDataFetcher(this)
    }

    private fun initListener() {
        // A pull refresh reloads the first page, so its result goes through itemFirstDataResponse.
        IView.listView.onRefreshListener = object : AbsPullRefreshRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                mTopPopDataFetcher.refresh(getTagId())
            }
        }

        IView.pullRefreshFrameLayout.setRetryButtonClickedListener(View.OnClickListener { loadFirstData() })

        // Footer states 10 and 11 both load the next page and report the click as handled; any
        // other state returns false.
        IView.listView.setOnClickFootViewListener { pressState ->
            when (pressState) {
                10 -> {
                    loadMoreData()
                    return@setOnClickFootViewListener true
                }
                11 -> {
                    loadMoreData()
                    return@setOnClickFootViewListener true
                }
            }
            false
        }
        // Null items, unaudited weibo and the listed hobby item kinds open nothing; other items
        // get needShare set to 0 on the adapter's own object before the detail intent is built.
        IView.listView.setOnItemClickListener { view, i ->
            val item = mChannelListAdapter.getItemAt(i)
            if (item == null || IView.activity == null) {
                return@setOnItemClickListener
            }

            if (WeiboDetailHelper.isUnauditedWeibo(item)) {
                return@setOnItemClickListener
            }

            if (item.isHobbyItemVideo()
                || item.isHobbyItemGroupImg()
                || item.isHobbyTagHeader()
                || item.isHobbyTagDynamic()
                || item.isHobbyTagVote()
            ) {
                return@setOnItemClickListener
            }

            item.needShare = 0
            val intent = ListItemHelper.createDetailIntent(IView.activity, item, mChannel, "", i)
            IView.activity.startActivity(intent)
        }

        // The controller is created on the first click and reused for later clicks.
        IView.publishLayout.setOnClickListener {
            if (mTopicAlveLiaController == null) {
                mTopicAlveLiaController = TopicPubWeiboController(
                    IView.activity, mChannel)
            }
            //话题页标签必须自动带出
            val tags = mItem?.tags
            val topicItem = CollectionUtils2.get(tags, 0)
            // The first tag may be null, and then the controller receives a null topic item; a
            // filled-in type is written into mItem's tag, so it persists.
            if (StringUtils.isEmpty(topicItem?.type) || topicItem?.type.equals("-1")) {
                topicItem?.type = type
            }
            mTopicAlveLiaController?.topicItem = topicItem
            mTopicAlveLiaController?.openPanel()
        }


        // Bound to the activity's DESTROY event so the subscription ends with the activity, and
        // observed on the main thread because it adds views.
        if (IView?.activity != null) {
            StickyEventBus.getInstance().observe(AlveLiaProgressEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .compose<AlveLiaProgressEvent>(IView.activity.bindUntilEvent<AlveLiaProgressEvent>(ActivityEvent.DESTROY))
                .subscribe(Action1<AlveLiaProgressEvent> { o ->
                    if (o != null) {
                        // Only events with mAction 0 show the banner; other actions are ignored
                        // here.
                        if (IView?.rootView != null && IView?.activity != null && o.mAction == 0) {
                            if (mNewsPublishRateView == null) {
                                mNewsPublishRateView = NewsPublishRateView(IView.activity)
                                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                                // Pushes the banner down by immersiveOffset so it sits below the
                                // immersive top area.
                                params.topMargin = ImmersiveHelper.immersiveOffset
                                mNewsPublishRateView?.layoutParams = params
                            }
                            mNewsPublishRateView?.setdata(o)
                            // Detaching first lets repeated events re-add the same banner, because
                            // a view that still has a parent cannot be added to another group.
                            ViewUtils.removeFromParent(mNewsPublishRateView)
                            ViewUtils.addViewToGroup(IView.rootView as ViewGroup, mNewsPublishRateView)
                        }
                    }
                })
        }
    }

    fun onStop() {
        if (IView.playerContainer != null) {
            IView.playerContainer.resumePlayback()
        }
    }

    /**
     * Called after each first page lands; it sets a preferred target of 800 only when the play
     * logic is a ScrollAutoPlayStrategy whose helper reports a follow channel.
     */
    fun playVideo() {
        if (mVideoPlayLogic != null) {
            PlayerLayoutHelper.adjustListPlayerArea(mVideoPlayLogic)
            mVideoPlayLogic?.resumePlayIfAllowed()
            val playerLogic = (mVideoPlayLogic as? BasePlayerController)?.playerLogic
            if (playerLogic is ScrollAutoPlayStrategy) {
                if ((playerLogic as VideoAutoPlayHelper).isFollowChannel) {
                    playerLogic.setPreferredTarget(800, "")
                }
            }
        }
    }

    override fun loadMoreData() {
        mTopPopDataFetcher.loadMore(getTagId())
    }

    /**
     * Uses the first tag's tpid, else the tab id: tags [tag(tpid "123")] give "123", while no tags
     * give mTabId. A first tag with a null tpid returns null without falling back.
     */
    fun getTagId(): String? {
        val tags = mItem?.tags
        val topicItem = CollectionUtils2.get(tags, 0)
        return if (topicItem != null) {
            topicItem.tpid
        } else mTabId
    }

    fun onPause() {
        if (IView.playerContainer != null) {
            IView.playerContainer.release()
        }
    }

    fun onDestroy() {
        if (mNewsPublishRateView != null) {
            mNewsPublishRateView?.release()
        }
        if (IView.playerContainer != null) {
            IView.playerContainer.stopPlayback()
        }
    }

    /**
     * Switches the container back to this page's play logic before adjusting the player area and
     * resuming play.
     */
    fun onResume() {
        if (IView.playerContainer != null) {
            IView.playerContainer.subscribeEvents()
            VideoPlaySwitcher.switchPlayLogic(IView.playerContainer.videoPageLogic, mVideoPlayLogic)
            PlayerLayoutHelper.adjustListPlayerArea(mVideoPlayLogic)
            mVideoPlayLogic?.resumePlayIfAllowed()
        }
    }

    /**
     * An empty page shows the empty state; otherwise the list's first item becomes the topic
     * (mItem) and the whole list replaces the adapter's items.
     */
    override fun itemFirstDataResponse(listItem: List<Item>?, isHasMore: Boolean) {
        if (CollectionUtils2.isEmpty(listItem)) {
            IView.showEmpty()
        } else {
            IView.showList()
            IView.refreshComplete()

            val item = CollectionUtils2.get(listItem, 0)

            setTopicInfo(item)

            mChannelListAdapter.setItems(listItem).refreshCells(-1)

            if (isHasMore) {
                IView.setFooterHaveMore()
            } else {
                IView.setFooterNoMore()
            }
            playVideo()
        }
    }

    /**
     * An empty follow-up page ends paging even if isHasMore is true; otherwise items are appended
     * and the footer follows isHasMore.
     */
    override fun itemMoreDataResponse(listItem: List<Item>?, isHasMore: Boolean) {
        if (CollectionUtils2.isEmpty(listItem)) {
            IView.setFooterNoMore()
        } else {
            mChannelListAdapter.addItems(listItem).refreshCells(-1)
            if (isHasMore) {
                IView.setFooterHaveMore()
            } else {
                IView.setFooterNoMore()
            }
        }
    }

    /**
     * A first-page failure swaps in the error view, whose retry button calls loadFirstData; a
     * later-page failure keeps the list and shows the manual message instead.
     */
    override fun itemDataResponseError(isFirstPage: Boolean, message: String?) {
        TipsToast2.getInstance().showDebugTips(message)
        if (isFirstPage) {
            IView.showError()
        } else {
            IView.showManualMessage()
        }
    }

    /**
     * Needs mChannelListAdapter already set. Calling setTopicInfo here lets the title show the
     * passed item before any data arrives.
     */
    private fun initPresenter(item: Item?) {
        mArticleOperationPresenter = ArticleOperationPresenter(
            mChannelListAdapter, null, mVideoPlayLogic, IView.pullRefreshFrameLayout
        )
        mTopPopTitlePresenter = TopPopTitlePresenter(IView.activity, IView.titleView)
        setTopicInfo(item)

    }

    /**
     * Also accepts null, after which getTagId falls back to mTabId.
     */
    private fun setTopicInfo(item: Item?) {
        mItem = item
        mTopPopTitlePresenter.setTopicInfo(item)
    }

    /**
     * Used both from init and by the retry button; the loading state stays until a response or
     * error callback changes it.
     */
    override fun loadFirstData() {
        IView.showLoading()
        mTopPopDataFetcher.refresh(getTagId())
    }
}
