/*
 * Shows a user's comments in a fragment that wraps a GuestCommentListView. getIntentData reads the
 * page options from the intent extras. onCreateView inflates the layout once, configures the list
 * and registers its list state with CommentFacade, and onViewCreated builds the list's rows.
 * onActivityCreated runs the first load and wires pull-to-refresh and retry, and the dataLoaded
 * flag keeps this to one run per instance. Every request asks for page 1 and passes
 * lastRankReplyId only when the host activity reports it was opened from a ranking.
 */
package com.tencent.news.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.UserCommentActivity;
import com.tencent.news.ui.guest.view.GuestCommentListView;

import app.guest.profile2.MyCommentFragment;
import app.core.lib.util.DeviceConfig;
import app.comment.manager.CommentFacade;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

public class GuestCommentFragment extends MyCommentFragment {

    /**
     * Extra key read in getIntentData; when true, onCreateView switches both the list and its
     * helper to comment type 1.
     */
    public static final String PAGE_TYPE_KEY = "guest_comment_page_type";

    /**
     * Bundle.getString returns null for an absent key, so a present bundle without "uid" or "uin"
     * replaces these empty defaults with null; loadComments later overwrites both from a
     * UserCommentActivity host.
     */
    public String uid = "";
    public String uin = "";
    public boolean fromRank = false;
    /**
     * Filled in loadComments only on the ranking path and reused afterwards by refresh and retry,
     * so both resume from the same ranking reply.
     */
    public String lastRankReplyId = "";
    /**
     * Handed to the list in onCreateView; the list adds it to its loading view's bottom padding
     * once, and only when shouldPaddingBottom is true.
     */
    public int loadingPaddingBottom;
    public boolean shouldPaddingBottom;
    /**
     * Defaults to true, but a bundle lacking "hasHeader" sets it to false because getBoolean
     * defaults to false; when false, onViewCreated disables pull-to-refresh.
     */
    public boolean hasHeader = true;
    public boolean isGuestCommentPageType = false;

    public GuestCommentListView commentListView2;
    /**
     * Created here only on the ranking path; otherwise the list receives whatever setHandler
     * stored, which may be null.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;

    @Override
    public void getIntentData(Intent intent) {
        // With no extras every field keeps its default. A failure while reading is rethrown in
        // debug builds and swallowed otherwise, leaving any fields already assigned.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                uid = bundle.getString("uid");
                uin = bundle.getString("uin");
                hasHeader = bundle.getBoolean("hasHeader");
                loadingPaddingBottom = bundle.getInt("loadingPaddingBottom");
                shouldPaddingBottom = bundle.getBoolean("shouldPaddingBottom");
                isGuestCommentPageType = bundle.getBoolean(PAGE_TYPE_KEY);
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public String getPageId() {
        return "guest_comment";
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Later calls only run the superclass step, so the load and the listeners below are set up
        // once per fragment instance.
        if (this.dataLoaded) {
            superOnActivityCreated(savedInstanceState);
            return;
        }
        dataLoaded = true;
        superOnActivityCreated(savedInstanceState);

        // fromRank stays false for any other host, which is what makes the UserCommentActivity
        // casts further down reachable only with that host.
        if (getActivity() instanceof UserCommentActivity) {
            fromRank = ((UserCommentActivity) getActivity()).isFromRankActivity();
        }

        if (commentListView2 != null) {
            if (fromRank) {
                handler = new Handler();
                commentListView2.setFromRank(true);
                commentListView2.setOldRankList(((UserCommentActivity) getActivity()).getRankList());
            }
            commentListView2.setmHandler(handler);
        }

        // Runs before the refresh and retry listeners are attached, so the first request comes
        // from here.
        loadComments();

        if (commentListView2 != null) {
            commentListView2.setFromGuest(true);
            setRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!fromRank) {
                        // A pull restarts the list at page 1 with the same user ids.
                        commentListView2.sendReply(uid, uin, "", "", 1);
                    } else {
                        commentListView2.sendReply(uid, uin, "", lastRankReplyId, 1);
                    }
                }
            });

            commentListView2.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryLoad();
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    /**
     * Offline: shows a toast and, only if no page has been loaded yet (page index below 1),
     * switches the list to state 2. Online: requests page 1 only when the list holds no comments,
     * so content that is already shown is not reloaded. The host activity's uid and uin take
     * precedence over the intent extras.
     */
    private void loadComments() {
        boolean netConnected = NetStatusUtils.isConnected();
        if (!netConnected) {
            TipsToast2.getInstance().showLegacyTipsAlt(
                    getResources().getString(R.string.string_http_data_nonet));
            if (commentListView2 != null && commentListView2.getPageIndex() < 1) {
                // 无网络状态
                commentListView2.showState(2);
            }
        } else {
            if (commentListView2 != null && commentListView2.getCommentCount() < 1) {
                if (getActivity() instanceof UserCommentActivity) {
                    uid = ((UserCommentActivity) getActivity()).getUid();
                    uin = ((UserCommentActivity) getActivity()).getUin();
                }
                if (!fromRank) {
                    commentListView2.sendReply(uid, uin, "", "", 1);
                } else {
                    lastRankReplyId = ((UserCommentActivity) getActivity()).getLastRankReplyId();
                    commentListView2.sendReply(uid, uin, "", lastRankReplyId, 1);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so inflating, list configuration and
        // listener registration happen only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_user_comment, container, false);
            commentListView2 = (GuestCommentListView) rootView.findViewById(R.id.comment_list);
            if (commentListView2 != null) {
                commentListView2.setLoadingLayoutPadding(loadingPaddingBottom, shouldPaddingBottom);
                commentListView2.onAttachContext(getActivity());

                if (isGuestCommentPageType) {
                    commentListView2.setCommentListType(1);
                    commentListView2.getCommentListHelper().setCommentType(1);
                }

                // Both branches apply the same colour, so night mode does not change the
                // background here.
                if (themeSettingsHelper.isNightMode()) {
                    rootView.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.round_rectangle));
                } else {
                    rootView.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.round_rectangle));
                }
            }
            // The list's state object is the listener, which unregisterCommentData removes from
            // the same facade.
            registerCommentData();
        }
        // Runs on every onCreateView call, including those that reuse the cached root view.
        PageExposureReporter.reportPage(this, rootView);
        return rootView;
    }

    @Override
    public void registerCommentData() {
        if (null != commentListView2) {
            CommentFacade.getInstance().addListener(commentListView2.getListState());
        }
    }

    @Override
    public void unregisterCommentData() {
        if (null != commentListView2) {
            CommentFacade.getInstance().removeListener(commentListView2.getListState());
        }
    }

    /**
     * Shows state 3 before sending the page-1 request. It dereferences the list without a check,
     * and the only caller shown is the retry listener, which exists only when the list does.
     */
    public void retryLoad() {
        commentListView2.showState(3);
        if (!fromRank) {
            commentListView2.sendReply(uid, uin, "", "", 1);
        } else {
            commentListView2.sendReply(uid, uin, "", lastRankReplyId, 1);
        }
    }

    public void showFiveComments() {
        if (commentListView2 != null) {
            commentListView2.setShowFive(true);
        }
    }

    public void scrollToTop() {
        if (commentListView2 != null && commentListView2.getRecyclerView() != null) {
            // Position 0 is the first row, so this jumps straight to the top without animating.
            commentListView2.getRecyclerView().setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        if (commentListView2 != null) {
            // The list's resources are released before the superclass teardown runs.
            commentListView2.releaseResources();
        }
        super.onDestroy();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Declared in its host's layout, the page is set up before its view is made; it takes the user
     * (uid, uin) from its UserCommentActivity when it loads.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null theme helper means init has not run yet; it is then run with a fresh, empty
        // Intent.
        if (themeSettingsHelper == null) {
            init(context, new Intent());
        }
    }

    /** The list builds its rows once, when the page's view is first made, before the first load. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialises only while the recycler view is missing, so a reused view is not rebuilt.
        // Refresh is disabled when the page has no header.
        if (commentListView2 != null && commentListView2.getRecyclerView() == null) {
            commentListView2.init();
            if (!hasHeader) {
                commentListView2.disableRefresh();
            }
        }
    }
}
