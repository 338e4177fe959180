/*
 * Shows the signed-in user's fans as a paged, pull-to-refresh list. onCreate wires the views,
 * adapter and listeners, then requests page 1. Pull-to-refresh, the retry button and re-login
 * restart from page 1, while a footer click asks for the current pageNum. onHttpRecvOK branches on
 * the request tag: a first-page result replaces guestList, a more-page result appends to it, both
 * become FansItem rows through showGuests, and pageNum advances after each successful response.
 * Failures, cancellations and non-"0" result codes switch the frame or footer state, and a code of
 * "2" sends the user through login before reloading.
 */
package com.tencent.news.ui.my.msg;

import com.app.news.util.ThemeSettingsHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.msg.model.FansResult;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import image.cache.DefaultBitmaps;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.rx.event.AccountEvent;
import app.user.session.LoginDispatcher;
import app.article.meta.RedDotManager;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.guest.profile.fans.BossMsgFansReporter;
import app.guest.profile.fans.item.FansItem;
import app.guest.profile.fans.item.FansViewHolderFactory;
import app.util.CollectionUtils2;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action2;

/**
 * 我的-消息-粉丝
 */
public class MyMsgFansActivity extends BaseActivity implements HttpCallback {

    public TitleBarType1 titleBar;
    public AbsPullRefreshRecyclerView recyclerView;
    public View rootView;
    public View maskView;
    public PullRefreshRecyclerFrameLayout pullRefreshFrameLayout;
    /**
     * Holds the guests of every page loaded since the last first-page response; that response
     * replaces it, and each more-page response extends it in place.
     */
    public List<GuestInfo> guestList = new ArrayList<>();
    public ListDataAdapter<OperatorHandler, FansItem> adapter;
    /**
     * Page number sent with the next request; a reset request sets it back to 1 and each
     * successful response adds one, so after page 1 succeeds a footer click asks for page 2.
     */
    public int pageNum = 1;
    public boolean hasLoadedFirstPage = false;
    /**
     * Number of leading rows built as flagged FansItem; taken from the red-dot counter only on the
     * first non-empty first-page response and 0 after any later one.
     */
    public int cachedCount = 0;

    /**
     * Four circle-cropped default avatars, alternating the woman and man drawables, built once
     * when the class loads and shared by every instance.
     */
    public static Bitmap[] headerBitmapHolder = new Bitmap[4];

    static {
        headerBitmapHolder[0] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.default_comment_user_woman_icon));
        headerBitmapHolder[1] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.default_comment_user_man_icon));
        headerBitmapHolder[2] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.default_comment_user_woman_icon));
        headerBitmapHolder[3] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.default_comment_user_man_icon));
    }

    /**
     * Must run before initAdapter and initListeners, which use recyclerView, titleBar and
     * pullRefreshFrameLayout found here. The frame starts in state 3, the same state the retry
     * button sets before reloading.
     */
    private void initView() {
        rootView = findViewById(R.id.root);
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.my_msg_fans);
        titleBar.setTitleTextSize(R.dimen.message_title_bar_tx_size);
        pullRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.msg_fans_framelayout);
        pullRefreshFrameLayout.setLoadingShowCircleOnly(true);
        pullRefreshFrameLayout.showState(3);
        recyclerView = pullRefreshFrameLayout.getPullRefreshRecyclerView();
        maskView = findViewById(R.id.mask);
    }

    /**
     * Used when a first-page response succeeds with no guests; the empty layout is re-themed each
     * time it is shown.
     */
    private void showEmpty() {
        pullRefreshFrameLayout.showState(1);
        applyEmptyLayoutTheme();
    }

    public static void startSelf(Context context) {
        ListItemHelper.startActivitySafely(context, new Intent(context, MyMsgFansActivity.class));
    }

    /**
     * Static entry used by the Runnable posted from onHttpRecvOK; starts login, and a completed
     * login reloads page 1.
     */
    public static void reloadAfterRelogin(final MyMsgFansActivity bossMsgListActivity) {
        bossMsgListActivity.checkLoginAndLoad();
    }

    /**
     * Row clicks open a CP page for guests marked as CP, after converting them to CpInfo, and a
     * guest page otherwise, then report the click. Holders whose data is not a FansItem are
     * ignored.
     */
    private void initAdapter() {
        adapter = new ListDataAdapter<>(new FansViewHolderFactory());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyMsgFansActivity.this));
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, CellDataHolder cellDataHolder) {
                if (cellDataHolder instanceof FansItem) {
                    FansItem item = (FansItem) cellDataHolder;
                    if (item.getGuestInfo().isCp()) {
                        final CpInfo cpInfo = GuestUtils.toCpInfo(item.getGuestInfo());
                        MediaDataHelper.openCp(MyMsgFansActivity.this, cpInfo, "hobby_user_center", "", null);
                    } else {
                        MediaDataHelper.openGuest(MyMsgFansActivity.this, item.getGuestInfo(), "hobby_user_center", "", null);
                    }
                    BossMsgFansReporter.reportItemClick(item);
                }
            }
        });
    }

    private void initListeners() {
        // Tapping the title bar centre brings the list back to its first row.
        titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollBy(0, 0);
                recyclerView.setSelection(0);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footerType) {
                // Footer type 12 returns false and sends no request; any other footer type loads
                // the next page without resetting pageNum.
                if (12 == footerType) {
                    return false;
                }
                MyMsgFansActivity.loadFans(MyMsgFansActivity.this, false);
                return true;
            }
        });
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                loadFans(MyMsgFansActivity.this, true);
            }
        });
        pullRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the frame back into state 3, as on create, before restarting from page 1.
                getPullRefreshFrameLayout(MyMsgFansActivity.this).showState(3);
                loadFans(MyMsgFansActivity.this, true);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Launches the login flow and reloads from page 1 only when the subscriber completes; errors
     * and intermediate events are ignored. The relogin toast is shown right after launching, not
     * after login ends.
     */
    private void checkLoginAndLoad() {
        LoginDispatcher.launch(new LoginDispatcher.LoginRequest(new Subscriber<AccountEvent>() {
            @Override
            public void onCompleted() {
                loadFans(MyMsgFansActivity.this, true);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AccountEvent accountEvent) {
            }
        }).setContext(this).setBossFrom("MyFans"));
        TipsToast2.getInstance().showTips(getString(R.string.oauth_need_relogin));
    }

    /**
     * Styles the empty layout: the themed image gets a D15 bottom margin, the getEmptyText message
     * a D10 top margin, and the whole layout an ND10 top margin. The casts require the image and
     * text to sit in a LinearLayout and the empty layout in a FrameLayout. Views that are not
     * found are skipped, and nothing happens once the activity is gone.
     */
    public void applyEmptyLayoutTheme() {
        if (getActivity() == null) {
            return;
        }
        View emptyLayout = pullRefreshFrameLayout.getEmptyLayout();
        if (emptyLayout != null) {
            View imageView = emptyLayout.findViewById(R.id.empty_img);
            TextView txView = (TextView) emptyLayout.findViewById(R.id.empty_text_notice);
            TextView buttonTx = (TextView) emptyLayout.findViewById(R.id.empty_btn);
            if (imageView != null) {
                // Fetched lazily when the inherited helper field is still null.
                if (themeSettingsHelper == null) {
                    themeSettingsHelper = ThemeSettingsHelper.getInstance();
                }
                themeSettingsHelper.setViewBackgroundResource(getActivity(), imageView, getEmptyIconRes());
                imageView.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, getEmptyMarginTop());
            }
            if (txView != null) {
                txView.setText(getEmptyText());
                txView.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) txView.getLayoutParams()).setMargins(0, getResources().getDimensionPixelSize(R.dimen.D10), 0, 0);
            }
            ((FrameLayout.LayoutParams) (emptyLayout.getLayoutParams())).setMargins(0, getResources().getDimensionPixelSize(R.dimen.ND10), 0, 0);
        }
    }

    /**
     * Re-themes the root, title bar, frame and list backgrounds, and rebinds every row through
     * notifyDataSetChanged, so the adapter must exist before the first call; onCreate calls this
     * after initAdapter.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        themeSettingsHelper.setViewBackgroundColor(Application.getInstance(), rootView, R.color.timeline_home_bg_color);
        titleBar.applyStyle();
        pullRefreshFrameLayout.applyFrameLayoutTheme();
        adapter.notifyDataSetChanged();
        themeSettingsHelper.setViewBackgroundColor(Application.getInstance(), recyclerView, R.color.timeline_home_bg_color);
        if (!themeSettingsHelper.usesAlternateTheme()) {
            maskView.setBackgroundResource(R.color.mask_page_color);
        } else {
            maskView.setBackgroundResource(R.color.mask_page_color);
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_msg_fans_activity_layout);
        initView();
        initAdapter();
        initListeners();
        // Starts at page 1; applyTheme follows because it needs the adapter set up above.
        requestFans(true);
        applyTheme();
    }

    /**
     * Only cancellation of the first-page request changes the screen, switching to state 2; other
     * cancellations are ignored.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        if (HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST.equals(httpRequest.getTag())) {
            pullRefreshFrameLayout.showState(2);
        }
    }

    /**
     * A first-page failure switches the whole frame to state 2. Any other failure only updates the
     * footer, and it shows keyNotice when that text is not empty.
     */
    @Override
    public void onHttpRecvError(final HttpRequest httpRequest, final HttpCode httpCode, final String keyNotice) {
        if (HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST.equals(httpRequest.getTag())) {
            pullRefreshFrameLayout.showState(2);
        } else {
            recyclerView.setFootViewAddMore(true, true, true);
            if (!StringUtils.isEmpty((CharSequence) keyNotice)) {
                TipsToast2.getInstance().showGatedDefaultTips(keyNotice);
            }
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object rspData) {
        // Null requests or null data are dropped without any UI change.
        if (request == null) {
            return;
        }
        if (rspData == null) {
            return;
        }
        if (HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST.equals(request.getTag())) {
            recyclerView.onRefreshComplete(true);
            FansResult result = (FansResult) rspData;
            // A missing code becomes "9999", so it falls into the failure branch like any code
            // other than "0".
            String ret = result.getCode() != null ? result.getCode() : "9999";
            if ("0".equals(ret)) {
                // Advanced before the list is shown so that the next footer click requests the
                // following page.
                pageNum++;
                guestList = result.getGuestList();
                if (!guestList.isEmpty()) {
                    pullRefreshFrameLayout.showState(0);
                    // only the first load marks the leading items as new fans
                    if (!hasLoadedFirstPage) {
                        // Worked example: if the red-dot counter holds 3, rows 0 to 2 of the first
                        // page are built as flagged items. The counter is then cleared so the same
                        // count is not applied again.
                        cachedCount = RedDotManager.RESERVED_INT_6;
                        hasLoadedFirstPage = true;
                    } else {
                        cachedCount = 0;
                    }
                    RedDotManager.RESERVED_INT_6 = 0;
                    showGuests(guestList, cachedCount);
                    recyclerView.setFootViewAddMore(true, true, false);
                } else {
                    recyclerView.setFootViewAddMore(false, false, false);
                    showEmpty();
                }
            } else {
                // Any non-"0" code shows state 2; code "2" also starts login on the UI thread, and
                // a completed login reloads page 1.
                pullRefreshFrameLayout.showState(2);
                if ("2".equals(ret)) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            reloadAfterRelogin(MyMsgFansActivity.this);
                        }
                    });
                }
            }
        } else if (HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST_MORE.equals(request.getTag())) {
            final FansResult result = (FansResult) rspData;
            String ret = result.getCode() != null ? result.getCode() : "9999";
            // Unlike the first-page branch, this compares the code ignoring case and does not
            // complete the refresh indicator.
            if ("0".equalsIgnoreCase(ret)) {
                pageNum++;
                // The new page is appended, and the whole accumulated list goes to showGuests with
                // the cachedCount kept from the first load.
                guestList.addAll(result.getGuestList());
                showGuests(guestList, cachedCount);
                recyclerView.setFootViewAddMore(true, true, false);
            } else {
                // A failed more-page response only changes the footer; the rows already shown
                // stay.
                recyclerView.setFootViewAddMore(false, true, false);
            }
        }
    }

    public int getEmptyMarginTop() {
        return getResources().getDimensionPixelOffset(R.dimen.D15);
    }

    public static void loadFans(final MyMsgFansActivity bossMsgListActivity, boolean isShowLoading) {
        bossMsgListActivity.requestFans(isShowLoading);
    }

    /**
     * reset true rewinds to page 1; false asks for pageNum as advanced by the last success. The
     * response returns through this activity's HttpCallback methods, where its tag picks the
     * branch.
     */
    private void requestFans(boolean reset) {
        if (reset) {
            pageNum = 1;
        }
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().createUserFansMsgListRequest(pageNum), this);
    }

    /**
     * Builds one FansItem per non-null guest, stamps each with the same report info, and passes
     * them to adapter.addDataList. The flag test uses the index in guestList with nulls counted:
     * with cachedCount 2 and [null, a, b], only a is flagged. A null or empty list adds nothing.
     */
    private void showGuests(List<GuestInfo> guestList, int cachedCount) {
        if (CollectionUtils2.isEmpty((Collection) guestList)) {
            return;
        }
        List<FansItem> itemList = new ArrayList<>();
        for (int i = 0, size = guestList.size(); i < size; i++) {
            GuestInfo guestInfo = guestList.get(i);
            if (guestInfo != null) {
                guestInfo.reportExtraInfo = new FocusReportExtraInfo("second_timeline", "hobby_user_center", "my_msg_fans", "208");
                if (i < cachedCount) {
                    itemList.add(new FansItem(guestInfo, true));
                } else {
                    itemList.add(new FansItem(guestInfo, false));
                }
            }
        }
        adapter.addDataList(itemList, -1);
    }

    public static AbsPullRefreshRecyclerView getRecyclerView(MyMsgFansActivity msgActivity) {
        return msgActivity.recyclerView;
    }

    public static PullRefreshRecyclerFrameLayout getPullRefreshFrameLayout(MyMsgFansActivity msgActivity) {
        return msgActivity.pullRefreshFrameLayout;
    }


    /**
     * ClickReporter is told about the event before dispatch and again with the dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean b = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, b, false);
        return b;
    }

    @Override
    public String getOperationPageType() {
        return "MyMsgFans";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * Supplies the image and the message that applyEmptyLayoutTheme puts into the empty layout.
     */
    public int getEmptyIconRes() {
        return R.drawable.empty_view_for_msg_act;
    }

    public String getEmptyText() {
        return "还没有消息哦~";
    }
}
