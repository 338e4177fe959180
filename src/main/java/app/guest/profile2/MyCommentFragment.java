/*
 * Hosts a CommentListView in a page fragment, inflating its layout once and returning the same
 * root view on later onCreateView calls. On that first inflation the list view is attached to the
 * activity, its header is flagged as a source view, and its list state is added as a listener on
 * the CommentFacade singleton; onDestroy removes that listener and unregisters the text-size
 * receiver. The first onActivityCreated runs updateNetworkState, which refreshes an empty list
 * when online, or shows a no-network toast and an offline list state when nothing has been paged
 * in. Exposure is reported on every onCreateView.
 */
package app.guest.profile2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.textsize.TextResizeReceiver;

import app.comment.manager.CommentFacade;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.news.channel.page.BasePageFragment;
import report.api.exposure.PageExposureReporter;
import app.textsize.TextResizeBroadcastManager;
import tips.toast.TipsToast2;

public class MyCommentFragment extends BasePageFragment
{

    /**
     * Set by the first onActivityCreated, so later calls skip the network check.
     */
    public boolean dataLoaded;
    /**
     * Inflated once and kept across view recreation; applyTheme dereferences it, so it must run
     * after onCreateView has set it.
     */
    public View rootView = null;
    /**
     * Looked up in the inflated layout; each method here that uses it checks it for null first.
     */
    public CommentListView commentListView;
    public TextResizeReceiver textResizeReceiver;

    @Override public void getIntentData(Intent intent)
    {

    }

    public static MyCommentFragment newInstance()
    {
        MyCommentFragment f = new MyCommentFragment();
        return f;
    }

    @Override public void applyTheme()
    {
        super.applyTheme();
        if (themeSettingsHelper.isNightTheme()) {
            rootView.setBackgroundColor(getActivity()
                    .getResources()
                    .getColor(R.color.round_rectangle));
        } else {
            rootView.setBackgroundColor(getActivity()
                    .getResources()
                    .getColor(R.color.round_rectangle));
        }
    }

    /**
     * Only the first call runs updateNetworkState; every call still forwards to super, which the
     * Android fragment lifecycle requires.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        if (dataLoaded) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        dataLoaded = true;
        super.onActivityCreated(savedInstanceState);
        updateNetworkState();
    }

    public void initViews()
    {
        initEvents();
    }

    public void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener onRefreshListener)
    {
    }

    /**
     * Reaches the base onActivityCreated directly, bypassing the dataLoaded guard and the network
     * check.
     */
    public void superOnActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void releaseViews()
    {
    }

    private void initEvents()
    {
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroy()
    {
        // Views are released and the text-size receiver and comment listener are unregistered
        // before the base class tears down.
        releaseViews();
        unregisterTextResize();
        unregisterCommentData();
        super.onDestroy();
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    @Override public void onStop()
    {
        super.onStop();
    }

    /**
     * Online: a list with a comment count of 0 calls refreshComments, and a non-empty list is left
     * as it is. Offline: the no-network toast is shown every time, and only when no page has been
     * loaded yet (page index 0) does the list switch to state 2.
     */
    public void updateNetworkState()
    {
        if (NetStatusUtils.isConnected()) {
            if (this.commentListView != null && this.commentListView.getCommentCount() < 1) {
                this.commentListView.refreshComments();
                return;
            }
            return;
        } else {
            TipsToast2.getInstance()
                    .showLegacyTipsAlt(getResources().getString(com.tencent.R.string.string_http_data_nonet));
            if (this.commentListView != null && this.commentListView.getPageIndex() < 1) {
                this.commentListView.showState(2);
            }
        }
    }

    public void unregisterCommentData()
    {
        if (this.commentListView != null) {
            CommentFacade.getInstance().removeListener(this.commentListView.getListState());
        }
    }

    /**
     * Runs only from the first onCreateView, so the list state is added to the facade once per
     * fragment.
     */
    public void registerCommentData()
    {
        if (this.commentListView != null) {
            CommentFacade.getInstance().addListener(this.commentListView.getListState());
        }
    }

    public void registerTextResize()
    {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflation, lookup and registration happen only while rootView is null, so a repeated
        // call returns the cached view without adding a second listener.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.view_mycomment, container, false);
            this.commentListView = (CommentListView) this.rootView.findViewById(R.id.comment_list);
            if (this.commentListView != null) {
                this.commentListView.onAttachContext(getActivity());
                if (this.commentListView.getCommentHeaderView() != null) {
                    this.commentListView.getCommentHeaderView().mSourceView = true;
                }
            }
            initViews();
            registerCommentData();
        }
        // Runs on every call, including those that reuse the cached view.
        PageExposureReporter.reportExposure(this, rootView);
        return rootView;
    }

    public void unregisterTextResize()
    {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    private String getChannel()
    {
        return "mine_publish_comment";
    }

    /**
     * Resolves to "guest_comment".
     */
    @Override public String getPageId()
    {
        return GuestTab.COMMENT;
    }
}
