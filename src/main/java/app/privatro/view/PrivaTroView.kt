/*
 * Binds a search results layout to the pull-refresh list contract. State changes go to the frame
 * layout as numeric state codes, and footer and refresh changes go to its recycler view. Three
 * optional text views are recolored on request, and all views are looked up once when the object
 * is built.
 */
package app.privatro.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.tencent.news.R
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView

import app.util.ViewUtils

import news.list.pullrefresh.NewsListItemRecyclerViewContract

class PrivaTroView(val mContext: Context, val mRoot: View) : NewsListItemRecyclerViewContract.IView {

    /**
     * The frame layout must exist in mRoot, or construction fails here. The properties below
     * depend on it, and Kotlin initializes them in declaration order, so it has to stay first.
     */
    val pullRefreshFrameLayout: PullRefreshRecyclerFrameLayout = mRoot.findViewById<PullRefreshRecyclerFrameLayout>(R.id.important_list_content)!!
    override fun getFrameLayout(): PullRefreshRecyclerFrameLayout = pullRefreshFrameLayout
    val pullRecyclerView: PullRefreshRecyclerView = pullRefreshFrameLayout.pullRefreshRecyclerView as PullRefreshRecyclerView
    override fun getRecyclerView(): PullRefreshRecyclerView = pullRecyclerView
    /**
     * These three are nullable, so a layout without them still builds, and the setters below pass
     * the null straight to ViewUtils.
     */
    val allTabView: TextView? = mRoot.findViewById(R.id.search_all) as TextView?
    val hotSortView: TextView? = mRoot.findViewById(R.id.search_hot_sort) as TextView?
    val newestSortView: TextView? = mRoot.findViewById(R.id.search_newest_sort) as TextView?

    override fun showLoading() {
        pullRefreshFrameLayout.showState(3)
    }

    override fun showList() {
        pullRefreshFrameLayout.showState(0)
    }

    override fun showEmpty() {
        pullRefreshFrameLayout.showState(4, R.string.topic_aggregate_nothing, R.drawable.album_place_icon, "", "", "PrivaTroFragmentView")
    }

    override fun showError() {
        pullRefreshFrameLayout.showState(2)
    }

    /**
     * Unlike setFooterNoMore, this also turns off auto-loading and passes true for the last two
     * footer flags.
     */
    override fun showManualMessage() {
        pullRecyclerView.setAutoLoading(false)
        pullRecyclerView.setFootViewAddMore(false, true, true)
    }

    override fun refreshComplete() {
        pullRecyclerView.onRefreshComplete(true)
    }

    override fun setFooterHaveMore() {
        pullRecyclerView.setFootViewAddMore(true, true, false)
    }

    override fun setFooterNoMore() {
        pullRecyclerView.setFootViewAddMore(false, false, false)
    }

    fun setAllTabText(textColor: Int) {
        ViewUtils.setTextColor(allTabView, textColor)
    }

    fun setHotSortText(textColor: Int) {
        ViewUtils.setTextColor(hotSortView, textColor)
    }

    fun setNewestSortText(textColor: Int) {
        ViewUtils.setTextColor(newestSortView, textColor)
    }

    /**
     * The context the view was made in.
     */
    fun getContext(): Context = mContext
}
