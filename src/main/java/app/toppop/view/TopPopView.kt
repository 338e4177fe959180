/*
 * Binds the top pop screen layout to the same pull-refresh list contract, using the same state
 * codes and footer flags as the search list view. It also holds a title view, a publish area and a
 * video player slot. Views are resolved in init, and the player container is created there but
 * stays detached until addPlayerContainer puts it into the player root.
 */
package app.toppop.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.tencent.news.R
import com.tencent.news.welmemex.view.VideoPlayerViewContainer
import com.tencent.news.topic.toppop.TopPopActivity
import com.tencent.news.topic.toppop.view.TopPopTitleView
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView
import com.tencent.news.ui.view.RoundedRelativeLayout

import news.list.pullrefresh.NewsListItemRecyclerViewContract

class TopPopView(val mTopPopActivity: TopPopActivity, val mRoot: View) : NewsListItemRecyclerViewContract.IView {

    val activity: TopPopActivity get() = mTopPopActivity
    val rootView: View get() = mRoot

    val pullRefreshFrameLayout: PullRefreshRecyclerFrameLayout
    val listView: PullRefreshRecyclerView
    override fun showLoading() = pullRefreshFrameLayout.showState(3)
    override fun showList() = pullRefreshFrameLayout.showState(0)
    override fun showEmpty() = pullRefreshFrameLayout.showState(4, R.string.topic_aggregate_nothing, R.drawable.album_place_icon, "", "", "TopPopView")
    override fun showError() = pullRefreshFrameLayout.showState(2)
    override fun showManualMessage() {
        listView.setAutoLoading(false)
        listView.setFootViewAddMore(false, true, true)
    }

    override fun refreshComplete() = listView.onRefreshComplete(true)
    override fun setFooterHaveMore() = listView.setFootViewAddMore(true, true, false)
    override fun setFooterNoMore() = listView.setFootViewAddMore(false, false, false)
    override fun getRecyclerView(): PullRefreshRecyclerView = listView
    override fun getFrameLayout(): PullRefreshRecyclerFrameLayout = pullRefreshFrameLayout


    val titleView: TopPopTitleView
    val publishLayout: RoundedRelativeLayout
    val playerRoot: RelativeLayout
    val playerContainer: VideoPlayerViewContainer


    /**
     * Each lookup is cast to a non-null type, so a missing id or a view of another type makes
     * construction throw. listView comes from the frame layout, so its line must follow the frame
     * layout's.
     */
    init {
        pullRefreshFrameLayout = mRoot.findViewById<View>(R.id.important_list_content) as PullRefreshRecyclerFrameLayout
        listView = pullRefreshFrameLayout.pullRefreshRecyclerView as PullRefreshRecyclerView
        titleView = mRoot.findViewById<View>(R.id.top_pop_title) as TopPopTitleView
        publishLayout = mRoot.findViewById<View>(R.id.pub_layout) as RoundedRelativeLayout
        playerRoot = mRoot.findViewById<View>(R.id.player_root) as RelativeLayout
        playerContainer = VideoPlayerViewContainer(mTopPopActivity)
    }

    /**
     * Fills the player root with the container. Call it only once, since ViewGroup.addView throws
     * when the child already has a parent.
     */
    fun addPlayerContainer() {
        playerRoot.addView(playerContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }


}
