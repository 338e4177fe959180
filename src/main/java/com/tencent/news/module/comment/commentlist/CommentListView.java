/*
 * Hosts a pull-to-refresh recycler list of comments and hands almost every setting, load request
 * and lifecycle event to a CommentListContract presenter, then draws whatever the presenter pushes
 * back through the page contract. The constructor reads the list type from XML attributes and
 * initializes the presenter with it. Later, initView or initMyCommentView inflates the layout,
 * builds the adapter with its operator handler and adds header views. Row data flows from the
 * presenter into setComments, appendComments and resetComments, which feed both the adapter and an
 * optional DetailContentCommentListManager that mirrors the list and its show state. Scroll
 * callbacks cache the first visible position and visible count, then post tasks that recompute the
 * section title and advert visibility from those cached values. The header, the empty "sofa"
 * header, the show state and the one-shot draw callback are instance state that many of these
 * methods read and change.
 */
package com.tencent.news.module.comment.commentlist;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.StarSignInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.report.bugly.BuglyCustomCommentException;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.StarSignHeadViewForComment;

import news.app.base.audio.AudioPlayingListener;
import app.report2.BossReport;
import news.app.base.comment.detail.CommentParams;
import news.app.base.comment.detail.DetailContentCommentListManager;
import news.app.base.comment.detail.tool.CommentToolManager;
import news.app.base.comment.list.CommentOperatorHandler;
import app.comment.list.CommentListAdapter;
import app.comment.manager.CommentFacade;
import app.rx.StickyEventBus;
import comment.detail.RelatedItemParams;
import comment.model.CommentWrapper;
import comment.item.CommentBaseItem;
import comment.list.CommentListContract;
import comment.list.CommentListPresenter;
import comment.list.CommentListRequester;
import app.comment.model.CommentBatch;
import news.app.base.comment.list.event.draw.CommentListDrawnEvent;
import app.comment.viewpool.ExposureUtils;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import news.app.base.comment.list.helper.CommentPlayState;
import news.app.base.comment.list.holder.CommentItemTag;
import comment.callback.CommentTitleBarView;
import comment.callback.TitleAlphaListener;
import news.app.base.comment.list.pager.CommentPager;
import news.app.base.draw.DrawCallback;
import news.app.base.exposure.CommentExposureReporter;
import app.image.manager.decode.DecodeOption;
import news.app.base.image.load.util.ImageLoader;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.textsize.TextSizeHelper;
import app.thread.NamedTask;
import app.util.TaskExecutor;
import app.display.DisplayUtil;
import app.core.news.utils.StringUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import news.app.base.view.count.CommentCountHelper;
import emoji.network.EmojiTextHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CommentListView extends RelativeLayout implements CommentListContract.CommentPage {
    /**
     * Static, so every instance shares it; each constructor overwrites it from resources, and
     * showNoNetTip shows it only while the device is offline.
     */
    public static String noNetTip;
    /**
     * Paired with mDrawCallbackPending: setDrawCallback arms both, dispatchDraw fires the callback
     * once, and release clears both.
     */
    public DrawCallback mDrawCallback;
    public PullRefreshRecyclerFrameLayout mFrameLayout;
    public PullRefreshRecyclerView mListView;
    public CommentListAdapter mAdapter;
    public Animation mPlusAnimation;
    public TextView mSourceTextView;
    public TextView mTitleTextView;
    public float mTitleTextSize;
    public float mSourceTextSize;
    public View mMediaIconArea;
    public View mSourcePaddingView;
    public AsyncImageBroderView mMediaIcon;
    public TextView mCommentCountView;
    public View mSofaView;
    /**
     * setSofaLoneLyView compares this against the current day theme to decide whether the sofa
     * needs its theme applied again.
     */
    public boolean mSofaDayMode;
    public LinearLayout mSofaContent;
    public AsyncImageView mSofaImage;
    public TextView mSofaText;
    public ViewGroup mSofaFrame;
    public CommentListContract.Presenter mPresenter;
    public CommentParams mCommentParams;
    public ThumbupEntryListener mThumbupEntryListener;
    public DetailContentCommentListManager mDetailContentCommentListManager;
    /**
     * When true, initView does not create the header; setFirstPageCommentUI or refreshHeader
     * builds it later. resetList sets it back to false.
     */
    public boolean mEnableLazyInit;
    public View mPlaceholderHeader;
    /**
     * Cached from the last onScroll call; the posted title-bar and advert tasks read it when they
     * run, not when they were posted.
     */
    public int mFirstVisiblePosition;
    /**
     * Cached with mFirstVisiblePosition; when both match the new scroll values, onScroll returns
     * early so no task is posted.
     */
    public int mVisibleItemCount;
    public ThemeManager mThemeManager = null;
    /**
     * Read from the first styleable attribute in the constructor (default 0) and passed to
     * presenter.init there; it also picks which loader pull refresh, retry and footer clicks call.
     */
    public int mCommentListType = 0;
    public float mTextScale = 0.0F;
    public boolean mNeedBroadcastNewCommentNum = false;
    /**
     * refreshHeader shows the header only when this is true and mHeaderHidden is false;
     * setRssChannelListItem re-shows a header when this is false.
     */
    public boolean mHeaderVisible = true;
    /**
     * Set by hideHeader and cleared by resetHeaderHidden (show calls it); while set,
     * getSofaTopOffset leaves the header height out of its sum.
     */
    public boolean mHeaderHidden = false;
    public RelativeLayout mHeadLayout = null;
    public RelativeLayout mOldHeadLayout = null;
    public StarSignHeadViewForComment mStarSignHeadView = null;
    public View mHeaderDivider = null;
    /**
     * Used as the collapsed header height in refreshHeader (at least 1px) and as the header's top
     * padding in setRssChannelListItem.
     */
    public int mHeaderPaddingTop = 0;
    public View mHeaderView = null;
    public View mTempHeaderView = null;
    /**
     * Starts at 1 and grows by one when initMyCommentView adds the margin header for list type 1.
     */
    public int mHeaderCount = 1;
    public boolean mFirstLoaded = false;
    /**
     * False until setFirstPageCommentUI sets the adapter on the list, so the adapter is set only
     * once per initView; isDataReady reports this flag.
     */
    public boolean mAdapterAttached = false;
    public CommentToolManager mToolManager = null;
    public View.OnClickListener mSourceClickListener = new View.OnClickListener() {
        // Holds the earliest time the next click is accepted, not the last click time: a click at
        // 1000 ms stores 1400, so a click at 1300 ms is dropped and one at 1500 ms goes through.
        public long mLastClickTime = 0L;

        @Override
        public void onClick(View view) {
            // ignore repeated clicks within 400 ms
            if (mLastClickTime < System.currentTimeMillis()) {
                mLastClickTime = System.currentTimeMillis() + 400L;
                CommentListContract.Presenter presenter = CommentListView.this.mPresenter;
                if (presenter != null) {
                    presenter.onSourceClick();
                }
            }
            // Reporting sits outside the time check, so throttled clicks are still reported.
            ClickReporter.getInstance().report(view);
        }
    };
    /**
     * Starts at 3, the same state initView, initMyCommentView and showLoading request;
     * setShowState and both showState overloads keep it current.
     */
    public int mShowState = 3;
    /**
     * Posted from onScroll only when the visible range changed and section titles are enabled and
     * the context implements CommentTitleBarView.
     */
    public NamedTask mRefreshTitleBarTask = new NamedTask("CommentListView#mListView#onScroll#refreshTitleBarTask") {
        @Override
        public void run() {
            CommentListView.this.updateSectionTitle(CommentListView.this.mFirstVisiblePosition);
        }
    };
    /**
     * Posted from onScroll on each change of the visible range; it reads the cached range when it
     * runs, so a burst of scrolls is handled with the latest values.
     */
    public NamedTask mAdRateTask = new NamedTask("CommentListView#mListView#onScroll#adRateTask") {
        @Override
        public void run() {
            CommentListView.this.checkAdvertVisible(CommentListView.this.mFirstVisiblePosition,
                    CommentListView.this.mVisibleItemCount);
        }
    };
    /**
     * Toggled by pauseScroll and resumeScroll along with the emoji state of the list's children.
     */
    public boolean mEmojiEnabled = true;
    public boolean mDrawCallbackPending = false;
    /**
     * Kept in dp; setPaddingBottom converts it to pixels only while mBottomPaddingEnabled is set.
     */
    public int mPaddingBottomDp = 0;
    public boolean mBottomPaddingEnabled = false;
    public Context mContext;

    public CommentListView(Context context) {
        this(context, null);
    }

    /**
     * Reloads through the presenter, then switches the frame to state 3; the state change happens
     * even without a presenter.
     */
    private void retryComments() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.reloadComments();
        }
        showState(3);
    }

    /**
     * Does nothing in rose mode, without an item or before the list view exists; the divider is
     * recoloured only once a header has been created.
     */
    private void applyHeaderTheme() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        if (presenter.getItem() != null && mListView != null && !mPresenter.isRoseMode()) {
            if (mHeaderView != null) {
                applyDividerColor();
            }
            mThemeManager.setTextColor(mContext, mTitleTextView, com.tencent.news.R.color.comment_list_title_color);
            mThemeManager.setTextColor(mContext, mSourceTextView, com.tencent.news.R.color.comment_list_channel_color);
        }
    }

    private void updateSofaMargin() {
        // Centres a 60dp block in the list's free height: with 500px free and a density giving
        // 180px for 60dp, the margin is (500 - 180) / 2 = 160px; a list shorter than the block
        // gets 0.
        int margin = Math.max(0, (getListAvailableHeight() - DisplayUtil.dp2px(60)) / 2);
        ViewUtils.setMargin(mSofaContent, 256, margin);
    }

    private void resetSofaFrameHeight() {
        ViewGroup group = mSofaFrame;
        if (group != null) {
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            if (layoutParams != null) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the sofa frame sizes to its
                // content again; no layout request is made here.
                layoutParams.height = -2;
            }
        }
    }

    /**
     * Resets exposure state and layout params of the header, footer, sofa and placeholder views;
     * resetHeaderLayout skips any that are null, but mListView must exist.
     */
    private void resetHeaderViews() {
        resetHeaderLayout(mHeaderView);
        resetHeaderLayout(mListView.getFootView());
        resetHeaderLayout(mSofaView);
        resetHeaderLayout(mPlaceholderHeader);
    }

    /**
     * Turns bottom padding off until enableBottomPadding is called again, so setPaddingBottom
     * calls in between are ignored.
     */
    private void resetPaddingBottom() {
        mBottomPaddingEnabled = false;
        mPaddingBottomDp = 0;
        setPadding(0, 0, 0, 0);
    }

    private void applyTitleTextSize() {
        // Re-reads the global scale each time; a 48px base title with a scale of 1.25 becomes
        // 60px. The unit is pixels because mTitleTextSize comes from TextView.getTextSize, which
        // is in pixels.
        mTextScale = TextSizeHelper.getTextScale();
        TextView view = mTitleTextView;
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize * mTextScale);
        }
    }

    private void applyDividerColor() {
        if (mThemeManager.isDayTheme()) {
            View view = mHeaderDivider;
            if (view != null) {
                view.setBackgroundResource(com.tencent.news.R.color.global_list_item_divider_color);
            }
        } else {
            View view = mHeaderDivider;
            if (view != null) {
                view.setBackgroundResource(com.tencent.news.R.color.global_list_item_divider_color);
            }
        }
    }

    private void startLogin() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses a login activity already in the task and closes the
        // activities above it; the extra tells the login screen where the request came from.
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.tencent.news.login_from", 12);
        mContext.startActivity(intent);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the event is sent only after the list has produced a frame.
        super.dispatchDraw(canvas);
        // notify the pending callback once, after the list has been drawn
        if (mDrawCallbackPending) {
            DrawCallback callback = this.mDrawCallback;
            if (callback != null) {
                // The flag is cleared only when a callback exists; with a null callback the flag
                // stays armed for a later draw.
                mDrawCallbackPending = false;
                callback.onEvent(new CommentListDrawnEvent());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            // Every touch event, including moves, passes its raw screen Y to the presenter before
            // children see it; the return value is the normal dispatch result.
            presenter.onTouchY((int) event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getCommentListType() {
        return mCommentListType;
    }

    @Override
    public Context getInputContext() {
        return mContext;
    }

    @Override
    public void initListener() {
        // Needs mPlusAnimation and mListView, which initView and initMyCommentView set, so it must
        // run after one of them.
        mPlusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        mListView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommentListView.this.onPullRefresh();
            }
        });
        mListView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footType) {
                return CommentListView.this.handleFootViewClick(footType);
            }
        });
        mListView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows that are neither an ItemCell nor a CommentBaseItem get no click handling.
                CellDataHolder item = CommentListView.this.mAdapter.getItem(position);
                if (item instanceof ItemCell) {
                    ItemCell cell = (ItemCell) item;
                    // An ItemCell row opens the article it wraps in the detail screen, using this
                    // list's channel id.
                    ListItemHelper.startDetailActivity(CommentListView.this.getContext(), cell.getItem(),
                            CommentListView.this.getChannelId(), cell.getItem().getTitle(), 0);
                } else if (item instanceof CommentBaseItem) {
                    CommentListView.this.onCommentItemClick(view, position);
                }
            }
        });
        mListView.setOnItemLongClickListener(new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                CommentListView.this.onCommentItemLongClick(view, position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        setDefaultRetryListener();
        mListView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx recyclerView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                CommentListContract.Presenter presenter = CommentListView.this.mPresenter;
                // After release, scroll events change nothing, not even the cached positions.
                if (presenter != null && !presenter.isReleased()) {
                    CommentListView view = CommentListView.this;
                    Context context = view.mContext;
                    if (context != null && context instanceof TitleAlphaListener) {
                        // the title bar fades in while the header scrolls out
                        float alpha = 0.0F;
                        if (firstVisibleItem > 0) {
                            alpha = 1.0F;
                        } else {
                            View header = view.mHeaderView;
                            if (header != null) {
                                // A 200px header whose top sits at -50px gives 50 / 200 = 0.25;
                                // once the first visible position is past 0 the alpha is 1, and
                                // with no header it stays 0.
                                alpha = (float) -header.getTop() / CommentListView.this.mHeaderView.getHeight();
                            }
                        }
                        ((TitleAlphaListener) CommentListView.this.mContext).setTitleAlpha(alpha);
                    }
                    if (CommentListView.this.mFirstVisiblePosition == firstVisibleItem
                            && CommentListView.this.mVisibleItemCount == visibleItemCount) {
                        return;
                    }
                    CommentListView.this.mFirstVisiblePosition = firstVisibleItem;
                    CommentListView.this.mVisibleItemCount = visibleItemCount;
                    // The advert task is posted on each range change; the title task below only
                    // when section titles are enabled and the context can show them.
                    TaskExecutor.post(CommentListView.this.mAdRateTask);
                    if (!CommentListView.this.mPresenter.isSectionTitleDisabled()) {
                        CommentListView listView = CommentListView.this;
                        Context listContext = listView.mContext;
                        if (listContext != null && listContext instanceof CommentTitleBarView) {
                            TaskExecutor.post(listView.mRefreshTitleBarTask);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // State 0 is RecyclerView's idle state, so exposure is reported once when a fling
                // or drag ends.
                if (newState == 0) {
                    CommentListView view = CommentListView.this;
                    if (2 == view.mCommentListType) {
                        // Converts list positions to data indices: first visible 3 with 2 headers
                        // and 5 visible items gives first 1 and last 6.
                        int first = view.mFirstVisiblePosition - CommentListView.this.mListView.getHeaderViewsCount();
                        int last = CommentListView.this.mFirstVisiblePosition
                                - CommentListView.this.mListView.getHeaderViewsCount()
                                + CommentListView.this.mVisibleItemCount;
                        CommentListView.this.reportCommentExposure(first, last);
                    }
                }
            }
        });
        // The recycler listener does nothing on recycle.
        mListView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {}
        });
    }

    @Override
    public void initView() {
        // getLayoutId can be overridden to inflate a different layout, which must still contain
        // comment_list_view.
        LayoutInflater.from(mContext).inflate(getLayoutId(), this, true);
        mFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(com.tencent.news.R.id.comment_list_view);
        mPlusAnimation = AnimationUtils.loadAnimation(mContext, com.tencent.news.R.anim.plus_up);
        mFrameLayout.setTipsText(getResources().getString(com.tencent.news.R.string.i_am_longly));
        // The list view has to be set before the adapter is created, because createAdapter passes
        // mListView to the adapter.
        setListView((PullRefreshRecyclerView) mFrameLayout.getPullRefreshRecyclerView());
        initExtraViews();
        mAdapterAttached = false;
        showState(3);
        // With lazy init the header is left out here; setFirstPageCommentUI adds it when the first
        // page arrives.
        if (!mEnableLazyInit && mHeaderView == null) {
            mHeaderView = createHeaderView();
            addHeaderView(mHeaderView);
        }
        // The adapter is built with an empty channel and type 0 whatever mCommentListType is, and
        // is not attached to the list until setFirstPageCommentUI runs.
        mAdapter = createDefaultAdapter();
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            Item item = presenter.getItem();
            mAdapter.setItem(item, getChannelId());
        }
        applyTheme();
    }

    @Override
    public void onDetachedFromWindow() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            // The presenter is told before the view itself detaches.
            presenter.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapterCpChilid(String chlid) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setCpChilid(chlid);
        }
    }

    @Override
    public void setAdapterItem(Item item) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setItem(item, getChannelId());
        }
    }

    @Override
    public void setAdapterSofaLonely(boolean lonely) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setSofaLonely(lonely);
        }
    }

    @Override
    public void setAdapterUidAndUin(String uid, String uin) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setUidAndUin(uid, uin);
        }
    }

    public void setAudioPlayingListener(AudioPlayingListener listener) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setAudioPlayingListener(listener);
        }
    }

    public void setChannelId(String channelId) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setChannelId(channelId);
        }
    }

    public void setClickedItemData(int position, Comment[] comments, View view) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setClickedItemData(position, comments, view);
        }
    }

    public void setClickedReplyItemData(int position, Comment comment, View view) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setClickedReplyItemData(position, comment, view);
        }
    }

    public void setCommentListHelper(CommentListHelper helper) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setCommentListHelper(helper);
        }
    }

    public void setCommentListType(int type) {
        mCommentListType = type;
    }

    public void setDetail(SimpleNewsDetail detail) {
        // Only a card with a non-empty channel name updates the header's source info.
        if (detail != null && detail.getCard() != null && !TextUtils.isEmpty(detail.getCard().getChlname())) {
            setRssChannelListItem(detail.getCard());
        }
    }

    public void setDetailContentCommentListManager(DetailContentCommentListManager manager) {
        mDetailContentCommentListManager = manager;
        // The manager receives the current item at once, so one attached after setmItem still
        // shows the right item.
        if (mDetailContentCommentListManager != null && getItem() != null) {
            mDetailContentCommentListManager.setItem(getItem(), getChannelId());
        }
        DetailContentCommentListManager listManager = mDetailContentCommentListManager;
        if (listManager != null) {
            listManager.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentListView.this.showNoNetTip();
                    CommentListView.this.retryComments();
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    @Override
    public void setFirstPageCommentUI(boolean firstPage) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null && !presenter.isReleased()) {
            if (!mPresenter.isRoseMode()) {
                if (mHeaderView == null) {
                    mHeaderView = createHeaderView();
                    addHeaderView(mHeaderView);
                }
                // Rebuilds the sofa after the header, so the sofa lands below the header in the
                // list.
                setSofaLoneLyView();
            }
            // Sets the adapter on the list only the first time; later pages reuse the attached
            // adapter.
            if (!mAdapterAttached) {
                mListView.setAdapter(mAdapter);
                mAdapter.setCommentListView(this);
                mAdapter.setCommentListHelper(getCommentListHelper());
            }
            View view = mTempHeaderView;
            if (view != null) {
                removeHeaderView(view);
                mTempHeaderView = null;
            }
            // onFirstPageShown runs before mAdapterAttached is set, so the presenter still sees
            // the adapter as not ready during that call.
            mPresenter.onFirstPageShown();
            if (mPresenter.hasNoMoreData()) {
                setFootViewShortText(com.tencent.news.R.string.i_am_longly);
            }
            mAdapterAttached = true;
            DetailContentCommentListManager manager = mDetailContentCommentListManager;
            if (manager != null) {
                manager.onFirstPageShown();
            }
        }
    }

    @Override
    public void setFootViewLonely(boolean lonely) {
        if (mPresenter == null) {
            return;
        }
        // Passing false changes nothing; the footer is not shown again here.
        if (lonely) {
            setListViewFootVisibility(false);
            setAdapterSofaLonely(true);
        }
    }

    @Override
    public void setFootViewShortText(int textRes) {
        PullRefreshRecyclerView view = mListView;
        // The footer impl and its short text view may be missing, so each is checked before
        // setting the text.
        if (view != null && view.getmFooterImpl() != null && mListView.getmFooterImpl().getShortText() != null) {
            mListView.getmFooterImpl().getShortText().setText(textRes);
        }
    }

    public void setForbidViewWithPost() {
        // A list with no measured height yet cannot centre the sofa, so showForbidView waits for
        // the next message-queue pass after layout has had a chance to run.
        if (mListView.getMeasuredHeight() > 0) {
            showForbidView();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    CommentListView.this.showForbidView();
                }
            });
        }
    }

    public void setFromGuest(boolean fromGuest) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setFromGuest(fromGuest);
        }
    }

    public void setFromRank(boolean fromRank) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setFromRank(fromRank);
        }
    }

    public void setImgUrl(String url) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setImgUrl(url);
        }
    }

    public void setIsOffline(boolean offline) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setIsOffline(offline);
        }
    }

    @Override
    public void setListViewFootViewAddMore(boolean addMore, boolean hasMore, boolean forceRefresh) {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            view.setFootViewAddMore(addMore, hasMore, forceRefresh);
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.setFootViewAddMore(addMore, hasMore, forceRefresh);
        }
    }

    @Override
    public void setListViewFootVisibility(boolean visible) {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            view.setFootVisibility(visible);
        }
    }

    @Override
    public void setListViewSelection(int position) {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            view.setSelection(position);
        }
    }

    public void setLocationMapBgClickAble(boolean clickable) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setLocationMapBgClickAble(clickable);
        }
    }

    public void setNeedBroadcastNewCommentNum(boolean need) {
        mNeedBroadcastNewCommentNum = need;
    }

    public void setOldRankList(List<Comment[]> list) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setOldRankList(list);
        }
    }

    public void setOnRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener listener) {
        mListView.setOnRefreshListener(listener);
    }

    @Override
    public void setOnRetryClickListener(View.OnClickListener listener) {
        CommentListContract.Presenter presenter = mPresenter;
        // Without a presenter the view counts as released, and a released view has its retry
        // listener removed rather than set.
        boolean released = presenter != null ? presenter.isReleased() : true;
        PullRefreshRecyclerFrameLayout layout = mFrameLayout;
        if (layout != null) {
            if (released) {
                layout.setRetryButtonClickedListener(null);
            } else {
                layout.setRetryButtonClickedListener(listener);
            }
        }
    }

    public void setOnThumbupEntryShow(ThumbupEntryListener listener) {
        mThumbupEntryListener = listener;
    }

    public void setOpenFrom(String openFrom) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setOpenFrom(openFrom);
        }
    }

    public void setOperationType(int type) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setOperationType(type);
        }
    }

    public void setPaddingBottom(int paddingDp) {
        // Only applied after enableBottomPadding and for values of 0 or more; 50dp on a 2x density
        // screen becomes 100px of bottom padding.
        if (mBottomPaddingEnabled && paddingDp >= 0) {
            mPaddingBottomDp = paddingDp;
            setPadding(0, 0, 0, DisplayUtil.dp2px(mPaddingBottomDp));
        }
    }

    public void setPlaceholderHeader(View view) {
        mPlaceholderHeader = view;
    }

    public void setQaComment(Comment comment) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setQaComment(comment);
        }
    }

    public void setRoseSlideShow(boolean show) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setRoseSlideShow(show);
        }
    }

    public void setRssChannelListItem(CpInfo info) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        // The presenter gets the info even when it is null, while the adapter and header are only
        // updated for a non-null info.
        presenter.setCpInfo(info);
        CommentListAdapter adapter = mAdapter;
        if (adapter != null && info != null) {
            adapter.setCpChilid(info.getChlid());
        }
        if (info != null && !TextUtils.isEmpty(info.getChlname())) {
            // A header marked not visible is shown again with its top padding, since a source name
            // now has to be displayed.
            if (!mHeaderVisible) {
                View view = mHeaderView;
                ViewGroup.LayoutParams layoutParams;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    layoutParams = mHeaderView.getLayoutParams();
                } else {
                    layoutParams = null;
                }
                (layoutParams == null ? new ViewGroup.LayoutParams(-1, -2) : layoutParams).height = -2;
                View header = mHeaderView;
                if (header != null) {
                    header.setPadding(0, mHeaderPaddingTop, 0, 0);
                }
            }
            mThemeManager.isNightTheme();
            // An empty icon URL gets the default logo; a URL also reveals the icon area and hides
            // the spacer used when no icon is shown.
            if (TextUtils.isEmpty(info.getIcon())) {
                AsyncImageBroderView view = mMediaIcon;
                if (view != null) {
                    view.setImageResource(com.tencent.news.R.drawable.default_small_logo);
                }
            } else {
                AsyncImageBroderView view = mMediaIcon;
                if (view != null) {
                    view.setUrl(info.getIcon(), ImageType.SMALL_IMAGE, com.tencent.news.R.drawable.default_small_logo, null);
                    mMediaIconArea.setVisibility(View.VISIBLE);
                    View paddingView = mSourcePaddingView;
                    if (paddingView != null) {
                        paddingView.setVisibility(View.GONE);
                    }
                }
            }
            TextView view = mSourceTextView;
            if (view != null) {
                view.setText(info.getChlname());
            }
            // A no-op here.
            setSubscribeButton();
        }
    }

    public void setShowFive(boolean showFive) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setShowFive(showFive);
        }
    }

    public void setShowState(int state) {
        mShowState = state;
    }

    @Override
    public void setSofaLoneLyView() {
        // Removing the old sofa first keeps a repeated call from adding it twice.
        if (mListView != null) {
            View view = mSofaView;
            if (view != null) {
                removeHeaderView(view);
            }
        }
        CommentListContract.Presenter presenter = mPresenter;
        // The sofa is shown when the presenter asks for it, or when there is no presenter at all.
        if (presenter != null ? presenter.shouldShowSofa() : true) {
            if (mSofaView == null) {
                mSofaView = createSofaView(mThemeManager.isNightTheme());
            }
            if (CommentListHelper.canShowActions(mCommentListType) && mSofaDayMode != mThemeManager.isDayTheme()) {
                applySofaTheme();
            }
            if (mListView != null) {
                // The sofa's content height is 66dp plus one text-size dimension, and the offset
                // centres it below the header.
                int contentHeight = DisplayUtil.dp2px(66) + getResources()
                        .getDimensionPixelSize(com.tencent.news.R.dimen.comment_list_advert_item_sofa_text_size);
                int offset = getSofaTopOffset(contentHeight);
                if (mCommentListType == 3) {
                    // List type 3 centres against the whole screen minus the guest head height: a
                    // 2000px screen, 250px content and 600px head give (2000 - 250 - 600) / 2 =
                    // 575.
                    offset = (DisplayUtil.getScreenHeight() - contentHeight - getResources()
                            .getDimensionPixelSize(com.tencent.news.R.dimen.guest_head_view_content_layout_height)) / 2;
                }
                // A negative offset, from a list shorter than the content, becomes a 0 margin.
                int margin = offset < 0 ? 0 : offset;
                ViewUtils.setMargin(mSofaContent, 256, margin);
                addHeaderView(mSofaView);
            }
            CommentListContract.Presenter listPresenter = mPresenter;
            if (listPresenter != null) {
                listPresenter.onSofaShown();
            }
            DetailContentCommentListManager manager = mDetailContentCommentListManager;
            if (manager != null) {
                // The detail manager gets state 1 whenever the sofa is shown.
                manager.showState(1);
            }
        }
    }

    @Override
    public void setTipsText(String text) {
        PullRefreshRecyclerFrameLayout layout = mFrameLayout;
        if (layout != null) {
            layout.setTipsText(text);
        }
    }

    public void setToolManager(CommentToolManager manager) {
        mToolManager = manager;
    }

    public void setVid(String vid) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setVid(vid);
        }
    }

    public void setmEnableLazyInit(boolean enable) {
        mEnableLazyInit = enable;
    }

    public void setmHandler(Handler handler) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setHandler(handler);
        }
    }

    public void setmItem(Item item) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setItem(item);
        }
        TextView view = mTitleTextView;
        if (view != null && item != null && StringUtil.isEmpty(view.getText())) {
            mTitleTextView.setText(item.getTitle());
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.setItem(item, getChannelId());
        }
    }

    @Override
    public void showState(int state) {
        if (mFrameLayout != null) {
            setShowState(state);
            CommentListContract.Presenter presenter = mPresenter;
            // In rose mode, states 1 and 4 become a full-width empty footer, and the method
            // returns before the detail manager is told.
            if (presenter != null && presenter.isRoseMode() && (state == 1 || state == 4)) {
                showEmptyFooter();
                return;
            }
            PullRefreshRecyclerView view = mListView;
            // Any full-width empty bar left by showEmptyFooter is reverted before the frame takes
            // the new state.
            if (view != null && view.getFootView() != null) {
                mListView.getmFooterImpl().resumeFromFullWidthEmptyBar();
            }
            mFrameLayout.showState(state);
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        // The manager gets the state even when the frame layout is missing.
        if (manager != null) {
            manager.showState(state);
        }
    }

    public void showNoNetTip() {
        // Nothing is shown while the device is connected, or before any constructor has set the
        // text.
        if (!NetStatusUtils.isConnected() && noNetTip != null) {
            TipsToast.getInstance().showTips(noNetTip);
        }
    }

    public PullRefreshRecyclerFrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    public int getCommentNum() {
        CommentListContract.Presenter presenter = mPresenter;
        // Reports 0 when there is no presenter; the same default applies to getTotalCount and
        // getPageIndex.
        return presenter != null ? presenter.getCommentNum() : 0;
    }

    public void loadUserComments() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.loadUserComments();
        }
    }

    public void resume() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.resume();
        }
    }

    public CommentParams getCommentParams() {
        return mCommentParams;
    }

    public View getPlaceholderHeader() {
        return mPlaceholderHeader;
    }

    public CommentPager.PageInfo getPageInfo() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.getPageInfo();
        }
        return null;
    }

    public Item getItem() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.getItem();
        }
        return null;
    }

    public boolean isCommentEnabled() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.isCommentEnabled();
        }
        return false;
    }

    public void hideSectionTitle() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.hideSectionTitle();
        }
    }

    public void hideHeader() {
        mHeaderHidden = true;
    }

    public View createHeaderView() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null && !presenter.isRoseMode()) {
            // Inflated without a parent, so it has no layout params until addHeaderView or
            // getSofaTopOffset gives it some. In rose mode no header is made and the old field
            // value is returned.
            mHeaderView = LayoutInflater.from(mContext).inflate(com.tencent.news.R.layout.view_commentlistview_header, null);
            View view = mHeaderView;
            if (view != null) {
                mHeadLayout = (RelativeLayout) view.findViewById(com.tencent.news.R.id.view_commentlistview_head_layout);
                mOldHeadLayout = (RelativeLayout) mHeaderView.findViewById(com.tencent.news.R.id.view_commentlistview_head_layout_old);
                mHeaderDivider = mHeaderView.findViewById(com.tencent.news.R.id.title_header_divider_line);
                mMediaIcon = (AsyncImageBroderView) mHeaderView.findViewById(com.tencent.news.R.id.media_icon);
                mMediaIconArea = mHeaderView.findViewById(com.tencent.news.R.id.media_icon_area);
                mSourcePaddingView = mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_source_padding_view);
                ImageView icon = mMediaIcon;
                if (icon != null) {
                    // Clicking the icon goes through the same throttled listener as the source
                    // text.
                    icon.setOnClickListener(mSourceClickListener);
                }
                applyDividerColor();
            }
        }
        return mHeaderView;
    }

    public void initPresenter() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.init();
        }
    }

    public void clearAdapterData() {
        CommentListContract.Presenter presenter = mPresenter;
        // Data is kept when the presenter asks for it; otherwise, including when there is no
        // presenter, the adapter is emptied.
        if (!(presenter != null && presenter.shouldKeepData())) {
            CommentListAdapter adapter = mAdapter;
            if (adapter != null) {
                adapter.removeAllData(true);
            }
        }
    }

    public void startLoad() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.startLoad();
        }
    }

    public boolean isDarkTheme() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            CommentListHelper helper = presenter.getCommentListHelper();
            if (helper != null && helper.getTheme() != null) {
                // Reports false when there is no presenter, helper or theme.
                return helper.getTheme().isDark();
            }
        }
        return false;
    }

    public boolean isDataLoaded() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null ? presenter.isDataLoaded() : false;
    }

    public boolean isNeedBroadcastNewCommentNum() {
        return mNeedBroadcastNewCommentNum;
    }

    public boolean isLoadingMore() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null ? presenter.isLoadingMore() : false;
    }

    public boolean isFirstPageLoaded() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null ? presenter.isFirstPageLoaded() : false;
    }

    public void onPullRefresh() {
        // List types that allow actions reload the first page without a network check; type 2 and
        // all others check the network first and only show the presenter's error when offline.
        if (CommentListHelper.canShowActions(mCommentListType)) {
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadFirstPage();
            }
        } else if (mCommentListType == 2) {
            if (!NetStatusUtils.isConnected()) {
                CommentListContract.Presenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.showNetworkError();
                }
                return;
            }
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadAtMeComments();
            }
        } else {
            if (!NetStatusUtils.isConnected()) {
                CommentListContract.Presenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.showNetworkError();
                }
                return;
            }
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadUserComments();
            }
        }
    }

    public boolean needRetry() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null && presenter.needRetry();
    }

    @Override
    public List<CommentBatch> getCommentBatches() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            return adapter.getCommentBatches();
        }
        return new ArrayList<>();
    }

    public void applySofaTheme() {
        AsyncImageView view = mSofaImage;
        if (view != null) {
            view.setImageResource(com.tencent.news.R.drawable.album_place_icon);
        }
        mThemeManager.setTextColor(mContext, mSofaText, com.tencent.news.R.color.color_666a72);
    }

    public void notifyAdapterChanged() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void pauseScroll() {
        mEmojiEnabled = false;
        EmojiTextHelper.disableGroupEmojis(mListView);
    }

    public void resumeScroll() {
        mEmojiEnabled = true;
        EmojiTextHelper.enableGroupEmojis(mListView);
    }

    public void popWritingCommentWindow() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.popWritingCommentWindow();
        }
    }

    public void resumeAdapter() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void removeSofaView() {
        View view = mSofaView;
        // The reference is dropped and the footer switched to lonely only if the list actually
        // removed the sofa.
        if (view != null && removeHeaderView(view)) {
            mSofaView = null;
            setFootViewLonely(true);
        }
    }

    public void reloadFirstPage() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.loadFirstPage();
        }
        // State 3 is set even when no presenter exists to load anything.
        showState(3);
    }

    public int getTotalCount() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null ? presenter.getTotalCount() : 0;
    }

    public void onShow() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.onShow();
        }
    }

    public void release() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.release();
        }
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.release();
        }
        // Disarming the draw callback keeps dispatchDraw from sending an event after release.
        mDrawCallbackPending = false;
        mDrawCallback = null;
    }

    public void detachSofaView() {
        if (mListView != null) {
            View view = mSofaView;
            if (view != null) {
                // Unlike removeSofaView, the sofa reference is kept, so setSofaLoneLyView can add
                // it back without inflating it again.
                removeHeaderView(view);
            }
        }
    }

    public boolean retryIfNeeded() {
        // Retries only when the presenter says so, and returns that answer to the caller.
        boolean needRetry = needRetry();
        if (needRetry) {
            retryComments();
        }
        return needRetry;
    }

    public void showForbidView() {
        // The order matters: state 0 shows the list, the sofa header is added, and its margin is
        // then recomputed from the free height, replacing the offset set by setSofaLoneLyView.
        showState(0);
        setSofaLoneLyView();
        updateSofaMargin();
        ImageLoader.load(mContext, mSofaImage, com.tencent.news.R.drawable.live_ic_default_prohibit_comment, null);
        ViewUtils.setText(mSofaText, (CharSequence) "");
        // Sets the adapter so the headers, including the sofa, are shown even with no comments,
        // then removes the footer.
        mListView.setAdapter(mAdapter);
        mListView.setHasFooter(false);
        mListView.clearFootView();
    }

    public void resetHeaderHidden() {
        mHeaderHidden = false;
    }

    public void showOriginalArticle() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.showOriginalArticle();
        }
    }

    public void enableBottomPadding() {
        mBottomPaddingEnabled = true;
    }

    public void upComment() {
        if (mPresenter != null) {
            prepareUpComment();
            mPresenter.upComment();
        }
    }

    public void destroy() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void resetList() {
        // Puts the list back into a fresh state for reuse: headers and footers are removed,
        // padding cleared, lazy init turned off and the detail manager dropped. The sofa gets its
        // layout reset but stays in the list.
        resetSofaFrameHeight();
        if (mListView != null) {
            resetHeaderViews();
            mListView.setFootViewAddMore(true, false, false);
            mListView.setFootVisibility(false);
            mListView.clearFootView();
            removeHeaderView(mHeaderView);
            removeHeaderView(mPlaceholderHeader);
        }
        resetPaddingBottom();
        mEnableLazyInit = false;
        mDetailContentCommentListManager = null;
    }

    @Override
    public void removeSofaHeader() {
        // The reference is dropped only when the list removed the view; the footer is left as it
        // was, unlike removeSofaView.
        if (mListView != null && removeHeaderView(mSofaView)) {
            mSofaView = null;
        }
    }

    public void onTextSizeChanged() {
        applyTitleTextSize();
        // The shared comment content sizes change before the adapter rebinds, so the redrawn rows
        // pick them up.
        CommentContent.onTextSizeChanged();
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.onTextSizeChanged();
        }
    }

    @Override
    public List<Comment[]> getCommentList() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            return adapter.getCommentList();
        }
        return new ArrayList<>();
    }

    public CommentListPresenter createPresenter() {
        // The returned presenter is not stored here; the constructor ignores the return value.
        return new CommentListPresenter(this, new CommentListRequester());
    }

    @Override
    public void refreshSectionTitle() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            updateSectionTitle(view.getFirstVisiblePosition());
        }
    }

    public CommentListAdapter createDefaultAdapter() {
        // Empty channel and type 0; initMyCommentView builds its adapter with the real channel and
        // type instead.
        return createAdapter("", 0);
    }

    @Override
    public void showEmptyFooter() {
        // State 0 keeps the list visible so the footer can hold the message; a later showState
        // call reverts the bar.
        mFrameLayout.showState(0);
        mListView.setFootViewAddMore(true, false, false);
        mListView.getmFooterImpl().showFullWidthEmptyBar(getResources().getString(com.tencent.news.R.string.i_am_longly));
    }

    public void refreshDetailCommentList() {
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.refresh();
        }
    }

    @Override
    public void setDefaultRetryListener() {
        PullRefreshRecyclerFrameLayout layout = mFrameLayout;
        if (layout != null) {
            layout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // List types that allow actions reload the first page. Type 2 reloads at-me
                    // comments and type 1 user comments, both after state 3 and the offline tip.
                    // Other types do nothing but the click report.
                    if (CommentListHelper.canShowActions(CommentListView.this.mCommentListType)) {
                        CommentListView.this.showNoNetTip();
                        CommentListView.this.retryComments();
                    } else {
                        CommentListView listView = CommentListView.this;
                        int type = listView.mCommentListType;
                        if (type == 2) {
                            listView.showState(3);
                            CommentListView.this.showNoNetTip();
                            CommentListContract.Presenter presenter = CommentListView.this.mPresenter;
                            if (presenter != null) {
                                presenter.loadAtMeComments();
                            }
                        } else if (type == 1) {
                            listView.showState(3);
                            CommentListView.this.showNoNetTip();
                            CommentListContract.Presenter presenter = CommentListView.this.mPresenter;
                            if (presenter != null) {
                                presenter.loadUserComments();
                            }
                        }
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    public void resumeComments() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.resumeComments();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            return view.getFirstVisiblePosition();
        }
        return 0;
    }

    public String getChannelId() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.getChannelId();
        }
        // Returns an empty string without a presenter, which is also the channel
        // createDefaultAdapter uses.
        return "";
    }

    @Override
    public boolean hasAdapter() {
        return mAdapter != null;
    }

    public void loadAtMeComments() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.loadAtMeComments();
        }
    }

    @Override
    public int getLastVisiblePosition() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            return view.getLastVisiblePosition();
        }
        return 0;
    }

    public CommentListHelper getCommentListHelper() {
        CommentListContract.Presenter presenter = mPresenter;
        return presenter != null ? presenter.getCommentListHelper() : null;
    }

    @Override
    public int getShowState() {
        return mShowState;
    }

    public int getPageIndex() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.getPageIndex();
        }
        return 0;
    }

    @Override
    public void refreshVisibleItems() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.refreshVisibleItems();
        }
    }

    public void prepareUpComment() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.prepareUpComment();
        }
    }

    @Override
    public void checkAdvertInScreen() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            checkAdvertVisible(view.getFirstVisiblePosition(),
                    mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1);
        }
    }

    @Override
    public int getDataCount() {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            return adapter.getDataCount();
        }
        return 0;
    }

    public void applyTheme() {
        // Without a presenter no theming is done at all.
        if (mPresenter == null) {
            return;
        }
        PullRefreshRecyclerFrameLayout layout = mFrameLayout;
        if (layout != null) {
            layout.applyFrameLayoutTheme();
        }
        CommentListAdapter adapter = mAdapter;
        // An empty adapter is not refreshed, since it has no rows to recolour.
        if (adapter != null && adapter.getDataCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
        if (mListView != null) {
            if (mThemeManager.isNightTheme()) {
                mListView.setBackgroundResource(com.tencent.news.R.color.comment_list_background_color);
            } else {
                mListView.setBackgroundResource(com.tencent.news.R.color.comment_list_background_color);
            }
        }
        // Only rose mode gives the header its own background.
        if (mPresenter.isRoseMode() && mHeaderView != null) {
            if (mThemeManager.isNightTheme()) {
                mHeaderView.setBackgroundResource(com.tencent.news.R.color.rose_list_cell_slideshow_info_bg_color);
            } else {
                mHeaderView.setBackgroundResource(com.tencent.news.R.color.rose_list_cell_slideshow_info_bg_color);
            }
        }
        StarSignHeadViewForComment starSignHeadView = mStarSignHeadView;
        if (starSignHeadView != null) {
            starSignHeadView.applyTheme();
        }
        applyHeaderTheme();
        applySofaTheme();
    }

    public List<Comment[]> getOldRankList() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            return presenter.getOldRankList();
        }
        return null;
    }

    public int getListAvailableHeight() {
        if (mListView == null) {
            return 0;
        }
        View view = mPlaceholderHeader;
        // Subtracts the placeholder's layout height: an 1800px list with a 300px placeholder
        // leaves 1500px, and the result never goes below 0.
        int placeholderHeight = view != null && view.getLayoutParams() != null ? mPlaceholderHeader.getLayoutParams().height : 0;
        return Math.max(0, mListView.getMeasuredHeight() - placeholderHeight);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(CommentListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void clearFootView() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            view.clearFootView();
        }
    }

    @Override
    public int getHeaderViewsCount() {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            return view.getHeaderViewsCount();
        }
        return 0;
    }

    @Override
    public PullRefreshRecyclerView getListView() {
        return mListView;
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Written on every construction, so the static text follows the resources of the newest
        // instance.
        noNetTip = getResources().getString(com.tencent.news.R.string.string_http_data_nonet);
        mContext = context;
        mThemeManager = ThemeManager.getInstance();
        // the presenter attaches itself through setPresenter
        createPresenter();
        // The type must come from the attributes before presenter.init below; setCommentListType
        // called later does not pass the new type to the presenter.
        TypedArray array = context.obtainStyledAttributes(attrs, com.tencent.news.R.styleable.CommentListView);
        mCommentListType = array.getInteger(0, 0);
        array.recycle();
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.init(mContext, mCommentListType, "commentlist");
        }
    }

    private void resetHeaderLayout(View view) {
        if (view != null) {
            // Clears exposure bookkeeping and layout params so a reused view is measured and
            // reported afresh.
            ExposureUtils.reset(view);
            CommentHelper.resetLayoutParams(view);
        }
    }

    private void reportExprClick(int type) {
        // Types 0 and 1 send their own report events; any other type sends nothing.
        if (type == 0) {
            BossReport.report(Application.getInstance(), "boss_get_expr_vote");
        } else if (type == 1) {
            BossReport.report(Application.getInstance(), "boss_get_friends_expr");
        }
    }

    private void updateSectionTitle(int firstVisibleItem) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        if (presenter.isReleased()) {
            return;
        }
        if (mListView != null) {
            CommentListAdapter adapter = mAdapter;
            if (adapter != null) {
                int dataCount = adapter.getDataCount();
                if (dataCount > 0) {
                    if (firstVisibleItem >= mListView.getHeaderViewsCount()) {
                        // Turns a list position into a data index: first visible 5 with 2 headers
                        // gives index 3, and a position among the headers hides the title instead.
                        int index = firstVisibleItem - mListView.getHeaderViewsCount();
                        Comment comment = null;
                        Comment[] itemData;
                        if (index >= 0 && index < dataCount) {
                            itemData = mAdapter.getItemData(index);
                        } else {
                            itemData = null;
                        }
                        if (itemData != null) {
                            // The title is taken from the last comment of the row's array.
                            comment = itemData[itemData.length - 1];
                        }
                        if (!mPresenter.shouldSkipSectionTitle(comment) && comment != null) {
                            String title = mPresenter.getSectionTitle(comment);
                            CommentSectionTitleItem item = mPresenter.getSectionTitleItem(comment.getCommentType());
                            if (title != null && item != null) {
                                String topIcon;
                                String fontColor;
                                if (mThemeManager.isDayTheme()) {
                                    topIcon = item.getTop_icon();
                                    fontColor = item.getFont_color();
                                } else {
                                    topIcon = item.getNight_top_icon();
                                    fontColor = item.getNight_font_color();
                                }
                                // Falls back to the built-in colour for the comment type when the
                                // item's font colour for the current theme is empty or null.
                                String color = "".equals(fontColor) || fontColor == null ? getTypeColor(comment) : fontColor;
                                mPresenter.updateSectionTitle(title, topIcon, color, getTopIconRes(comment));
                            }
                        }
                    } else {
                        hideSectionTitle();
                    }
                } else {
                    hideSectionTitle();
                }
            }
        }
    }

    @Override
    public void updateReplyInfo(final String replyId, final String title, final int type) {
        if (mAdapter != null && !TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(title)) {
            // Deferred until the calling thread's message queue is idle; Looper.myQueue needs a
            // Looper on that thread, so this belongs on the main thread.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    CommentListAdapter adapter = CommentListView.this.mAdapter;
                    if (adapter != null) {
                        adapter.updateReplyInfo(replyId, title, type);
                    }
                    if (CommentListView.this.mDetailContentCommentListManager != null) {
                        CommentListView.this.mDetailContentCommentListManager.updateReplyInfo(replyId, title, type);
                    }
                    // Returning false removes the idle handler after this one run.
                    return false;
                }
            });
        }
    }

    @Override
    public void onRefreshComplete(boolean success) {
        PullRefreshRecyclerView view = mListView;
        if (view != null) {
            view.onRefreshComplete(success);
        }
    }

    public boolean handleFootViewClick(int footType) {
        // Footer type 12 is left to the list's own handling by returning false; true means one of
        // the loaders below took the click.
        if (12 == footType) {
            return false;
        }
        // List types that allow actions preload the next page; types 2, 1 and 3 load more at-me,
        // user and guest comments; other types return false.
        if (CommentListHelper.canShowActions(mCommentListType)) {
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.preloadNextPage();
            }
            return true;
        }
        int type = mCommentListType;
        if (type == 2) {
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadMoreAtMe();
            }
            return true;
        }
        if (type == 1) {
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadMoreUserComments();
            }
            return true;
        }
        if (type == 3) {
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null) {
                presenter.loadMoreGuestComments();
            }
            return true;
        }
        return false;
    }

    public int getSofaTopOffset(int contentHeight) {
        boolean headerHidden = mHeaderHidden;
        int headerHeight = 0;
        if (!headerHidden) {
            View view = mHeaderView;
            if (view != null) {
                if (view.getLayoutParams() == null) {
                    // A header with no layout params gets MATCH_PARENT width and WRAP_CONTENT
                    // height before it is measured.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                    mHeaderView.setLayoutParams(params);
                }
                try {
                    mHeaderView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    // getHeight is the laid-out height, so before the first layout it is 0 and the
                    // dimension resource below is used instead; a failed measure also leaves 0.
                    headerHeight = mHeaderView.getHeight();
                } catch (Exception e) {}
                if (headerHeight == 0) {
                    headerHeight = Application.getInstance().getResources()
                            .getDimensionPixelOffset(com.tencent.news.R.dimen.comment_list_item_sofa_header_height);
                }
            }
        }
        if (mListView.getMeasuredHeight() > 0) {
            // With a measured list: (1600 - 250 - 300) / 2 = 525 for a 1600px list, 250px content
            // and 300px header.
            return (mListView.getMeasuredHeight() - contentHeight - headerHeight) / 2;
        }
        int[] location = new int[2];
        mListView.getLocationOnScreen(location);
        // Before measurement the screen centre is used: 2000px screen, list top at 200, content
        // 250, header 300 give 1000 - 200 - 125 - 150 = 525.
        return DisplayUtil.getScreenHeight() / 2 - location[1] - contentHeight / 2 - headerHeight / 2;
    }

    @Override
    public void initMyCommentView() {
        LayoutInflater.from(mContext).inflate(com.tencent.news.R.layout.view_mycommentlist, this, true);
        mFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(com.tencent.news.R.id.comment_list_view);
        mPlusAnimation = AnimationUtils.loadAnimation(mContext, com.tencent.news.R.anim.plus_up);
        setListView((PullRefreshRecyclerView) mFrameLayout.getPullRefreshRecyclerView());
        initExtraViews();
        mAdapterAttached = false;
        CommentListContract.Presenter presenter = mPresenter;
        // Unlike initView, the adapter gets the presenter's channel and the real list type, and is
        // attached to the list at once below.
        mAdapter = createAdapter(presenter != null ? presenter.getChannelId() : "", mCommentListType);
        CommentListContract.Presenter listPresenter = mPresenter;
        if (listPresenter != null) {
            listPresenter.onMyCommentViewCreated();
        }
        int type = mCommentListType;
        // Type 1 adds a top margin header and counts it in mHeaderCount; types 1 and 2 keep
        // separate pull-time tags, other types set none.
        if (type == 1) {
            mListView.setPullTimeTag("my_comment");
            addHeaderView(LayoutInflater.from(mContext).inflate(com.tencent.news.R.layout.listview_margin_top_view, null));
            mHeaderCount++;
        } else if (type == 2) {
            mListView.setPullTimeTag("atme_comment");
        }
        mListView.setAdapter(mAdapter);
        // The adapter is attached before the list view and helper are passed in, so the first bind
        // may run before those are set.
        showState(3);
        mAdapter.setCommentListView(this);
        mAdapter.setCommentListHelper(getCommentListHelper());
        applyTheme();
    }

    @Override
    public void appendComments(List<Comment[]> list) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            // Every change goes to the adapter and, when present, the detail manager, so both
            // lists show the same rows.
            adapter.appendComments(list);
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.appendComments(list);
        }
    }

    @Override
    public void setComments(List<Comment[]> list) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.setComments(list);
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.setComments(list);
        }
    }

    @Override
    public void resetComments(List<Comment[]> list, boolean refresh) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.resetComments(list, refresh);
        }
        DetailContentCommentListManager manager = mDetailContentCommentListManager;
        if (manager != null) {
            manager.resetComments(list, refresh);
        }
    }

    @Override
    public void onCommentUpCanceled(String replyId, String agreeCount) {
        // findBatch returns the batch holding the reply id; the batch's last comment is the one
        // updated, and the manager is told only when that comment exists.
        CommentBatch batch = mAdapter.findBatch(replyId);
        if (batch == null) {
            return;
        }
        Comment[] comments = batch.getComments();
        if (comments != null && comments.length > 0) {
            comments[comments.length - 1].setHadUp(false);
            comments[comments.length - 1].setAgreeCount(agreeCount);
            mAdapter.updateBatch(batch);
            DetailContentCommentListManager manager = mDetailContentCommentListManager;
            if (manager != null) {
                manager.onCommentUpCanceled(replyId, agreeCount);
            }
        }
    }

    @Override
    public void showState(int state, int emptyType, int errorType) {
        if (mFrameLayout != null) {
            setShowState(state);
            CommentListContract.Presenter presenter = mPresenter;
            if (presenter != null && presenter.isRoseMode() && (state == 1 || state == 4)) {
                showEmptyFooter();
                return;
            }
            // Unlike showState(int), this overload does not check for a footer and does not
            // forward the state to the detail manager.
            mListView.getmFooterImpl().resumeFromFullWidthEmptyBar();
            // List type 2 uses the frame's wider overload, which also takes a tag string.
            if (getCommentListType() == 2) {
                mFrameLayout.showState(state, errorType, emptyType, "", "", "CommentListView.at_me_msg");
            } else {
                mFrameLayout.showState(state, emptyType, errorType);
            }
        }
    }

    private boolean isOriginalCommentHeader(Comment[] comments) {
        if (comments != null && comments.length > 0) {
            Comment comment = comments[0];
            // A row counts as this header when its first comment has uin "oriCmtList" and reply id
            // "cantbeup"; findNextUpIndex also skips rows with that reply id.
            if ("oriCmtList".equals(comment.getUin()) && "cantbeup".equals(comment.getReplyId())) {
                return true;
            }
        }
        return false;
    }

    public View createSofaView(boolean nightTheme) {
        // Each call inflates a new sofa and repoints the sofa child fields at it;
        // setSofaLoneLyView calls this only when mSofaView is null.
        View view = LayoutInflater.from(mContext).inflate(com.tencent.news.R.layout.no_comment_only_expr_layout, null);
        mSofaContent = (LinearLayout) view.findViewById(com.tencent.news.R.id.comment_sofa_content);
        mSofaImage = (AsyncImageView) view.findViewById(com.tencent.news.R.id.comment_sofa_image);
        mSofaText = (TextView) view.findViewById(com.tencent.news.R.id.comment_sofa_txt);
        mSofaFrame = (ViewGroup) view.findViewById(com.tencent.news.R.id.comment_sofa_frameLayout);
        applySofaTheme();
        return view;
    }

    public void setStarSignInfo(Object data) {
        StarSignHeadViewForComment starSignHeadView = mStarSignHeadView;
        if (starSignHeadView == null) {
            // One star-sign view is reused; an existing one is first taken out of the head layout
            // so it can be added again without already having a parent.
            mStarSignHeadView = new StarSignHeadViewForComment(mContext);
        } else {
            RelativeLayout layout = mHeadLayout;
            if (layout != null) {
                layout.removeView(starSignHeadView);
            }
        }
        // Only StarSignInfo data re-adds the view, hiding the old head layout and adding 10dp
        // bottom padding; other data leaves the view detached.
        if (data instanceof StarSignInfo) {
            mStarSignHeadView.setData((StarSignInfo) data);
            if (mHeadLayout != null) {
                RelativeLayout layout = mOldHeadLayout;
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
                mHeadLayout.setPadding(0, 0, 0, DisplayUtil.dp2px(10));
                mHeadLayout.addView(mStarSignHeadView);
            }
        }
    }

    public boolean removeHeaderView(View view) {
        if (view != null) {
            PullRefreshRecyclerView listView = mListView;
            // True only when the list actually had and removed the view.
            if (listView != null && listView.removeHeaderView(view)) {
                return true;
            }
        }
        return false;
    }

    public void setCommentId(String commentId) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setCommentId(commentId);
        }
    }

    public void onCommentItemLongClick(View view, int position) {
        if (mPresenter == null) {
            return;
        }
        try {
            // A position getItemData rejects throws, and the click is then dropped after the stack
            // trace is printed.
            Comment[] itemData = mAdapter.getItemData(position);
            mPresenter.setSelectedComments(itemData);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        CommentToolManager manager = mToolManager;
        // Without a tool manager the display mode falls back to 0.
        int displayMode = manager != null ? manager.getDisplayMode() : 0;
        mPresenter.setDisplayMode(displayMode);
        mPresenter.onItemLongClicked(position, view);
    }

    public void refreshHeader(boolean hasMediaIcon) {
        // Bottom padding is reset even when nothing else runs.
        resetPaddingBottom();
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        Item item = presenter.getItem();
        if (item != null && mListView != null && !mPresenter.isRoseMode()) {
            // The header is rebuilt when it is missing or the list has no header views; list types
            // 2, 1 and 3 remove it from the list instead of adding it.
            if (mHeaderView != null && mListView.getHeaderViewsCount() != 0) {
                applyDividerColor();
            } else {
                mHeaderView = createHeaderView();
                int type = mCommentListType;
                if (type != 2 && type != 1 && type != 3) {
                    addHeaderView(mHeaderView);
                } else {
                    removeHeaderView(mHeaderView);
                }
            }
            if (mHeaderView == null) {
                return;
            }
            mThemeManager.isNightTheme();
            // Without a media icon the default logo is set and the icon area hidden, and the
            // presenter is told.
            if (!hasMediaIcon) {
                AsyncImageBroderView icon = mMediaIcon;
                if (icon != null) {
                    icon.setImageResource(com.tencent.news.R.drawable.default_small_logo);
                }
                mPresenter.onMediaIconHidden();
                View iconArea = mMediaIconArea;
                if (iconArea != null) {
                    iconArea.setVisibility(View.GONE);
                }
            }
            View view = mSourcePaddingView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (mHeaderVisible && !mHeaderHidden) {
                mHeaderView.setVisibility(View.VISIBLE);
            } else {
                mHeaderView.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
                // A hidden header collapses to mHeaderPaddingTop, or to 1px when that is 0 or
                // less.
                int height = mHeaderPaddingTop;
                if (height <= 0) {
                    height = 1;
                }
                if (layoutParams != null) {
                    layoutParams.height = height;
                } else {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, height);
                    mHeaderView.setLayoutParams(params);
                }
            }
            mTitleTextView = (TextView) mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_title);
            mSourceTextView = (TextView) mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_source);
            mThemeManager.setTextColor(mContext, mTitleTextView, com.tencent.news.R.color.comment_list_title_color);
            mThemeManager.setTextColor(mContext, mSourceTextView, com.tencent.news.R.color.comment_list_channel_color);
            TextView sourceView = mSourceTextView;
            if (sourceView != null) {
                sourceView.setOnClickListener(mSourceClickListener);
            }
            // Base sizes are captured once from the inflated views, so later text-size changes
            // scale from the original size rather than compounding.
            if (mTitleTextSize == 0.0F) {
                mTitleTextSize = mTitleTextView.getTextSize();
            }
            if (mSourceTextSize == 0.0F) {
                TextView source = mSourceTextView;
                if (source != null) {
                    mSourceTextSize = source.getTextSize();
                }
            }
            applyTitleTextSize();
            setHeaderTime(item);
            mTitleTextView.setText(item.getTitle());
            TextView source = mSourceTextView;
            if (source != null) {
                source.setText(item.getSource());
            }
            // Asks the presenter for a fresh count and shows the count it already has meanwhile.
            mPresenter.requestCommentCount();
            CommentCountHelper.setCount(mCommentCountView, mPresenter.getCommentCount());
            View header = mHeaderView;
            if (header != null) {
                int type = mCommentListType;
                // For types other than 2, 1 and 3 this sets VISIBLE, which replaces an INVISIBLE
                // set above while the collapsed height stays.
                if (type != 2 && type != 1 && type != 3) {
                    header.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void init(Context context) {
        // The context argument is not read.
        initPresenter();
    }

    private String getTypeColor(Comment comment) {
        // A null comment gives opaque black; a type missing from the switch gives an empty string
        // in both themes.
        if (comment == null) {
            return "#ff000000";
        }
        String color = "";
        if (mThemeManager.isDayTheme()) {
            switch (comment.getCommentType()) {
                case 0:
                case 5:
                    color = "#ff4ea1cd";
                    break;
                case 1:
                    color = "#fff65d4e";
                    break;
                case 2:
                    color = "#ff4e89f6";
                    break;
                case 3:
                    color = "#ff66bc53";
                    break;
                case 4:
                    color = "#ff4bb58e";
                    break;
                case 6:
                    color = "#ffe89c59";
                    break;
                case 7:
                    color = "#fff64f6b";
                    break;
                default:
                    break;
            }
        } else {
            // In the night theme types 1 and 7 share one colour, while the day theme gives them
            // different ones.
            switch (comment.getCommentType()) {
                case 0:
                case 5:
                    color = "#ff3a7999";
                    break;
                case 1:
                case 7:
                    color = "#ffb8463a";
                    break;
                case 2:
                    color = "#ff4172cc";
                    break;
                case 3:
                    color = "#ff4c8d3e";
                    break;
                case 4:
                    color = "#ff38886a";
                    break;
                case 6:
                    color = "#ffae7543";
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    @Override
    public void onCommentUp(String replyId, String agreeCount) {
        // Like onCommentUpCanceled, but sets the up flag on the batch's last comment before
        // refreshing that batch.
        CommentBatch batch = mAdapter.findBatch(replyId);
        if (batch == null) {
            return;
        }
        Comment[] comments = batch.getComments();
        if (comments != null && comments.length > 0) {
            comments[comments.length - 1].setHadUp(true);
            comments[comments.length - 1].setAgreeCount(agreeCount);
            mAdapter.updateBatch(batch);
            DetailContentCommentListManager manager = mDetailContentCommentListManager;
            if (manager != null) {
                manager.onCommentUp(replyId, agreeCount);
            }
        }
    }

    public void sendReply(String commentId, String replyId, int type) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.sendReply(commentId, replyId, type);
        }
    }

    public Comment[] getCommentsAt(int position) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null) {
            try {
                Comment[] itemData = adapter.getItemData(position);
                // A collapsed row, whose first comment has id "_collapse_comments", is replaced by
                // its first collapsed group; any failure, such as a null or empty row, gives an
                // empty array, never null.
                return "_collapse_comments".equals(itemData[0].getCommentID())
                        ? (Comment[]) itemData[0].getCollapsedComments().get(0) : itemData;
            } catch (Exception e) {
                return new Comment[0];
            }
        }
        return new Comment[0];
    }

    public static CommentOperatorHandler createOperatorHandler(Context context, final CommentListAdapter listAdapter,
            String channelId, final CommentListContract.Presenter listPresenter) {
        // Every getter defers to the adapter, so the handler follows the adapter's current state;
        // the presenter is only used for reply-list updates and may be null.
        CommentOperatorHandler handler = new CommentOperatorHandler(context, channelId) {
            @Override
            public String getChannel() {
                return listAdapter.getChannel();
            }

            @Override
            public void onReplyListUpdated(String replyId, ReplyCommentList list) {
                CommentListContract.Presenter presenter = listPresenter;
                if (presenter != null) {
                    presenter.onReplyListUpdated(replyId, list);
                }
            }

            @Override
            public Item getNewsItem() {
                return listAdapter.getNewsItem();
            }

            @Override
            public CommentPlayState getPlayState() {
                return listAdapter.getPlayState();
            }

            @Override
            public View.OnTouchListener getOnTouchListener() {
                return listAdapter;
            }

            @Override
            public String getPlayingId() {
                return listAdapter.getPlayState().getPlayingId();
            }

            @Override
            public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
                return listAdapter.getSeekBarChangeListener();
            }

            @Override
            public Comment getReplyComment() {
                // Goes through the adapter's list view to its CommentParams, which stays null
                // until show or setDataProvider sets it.
                return listAdapter.getCommentListView().getCommentParams().getQaComment();
            }

            @Override
            public int getCommentListType() {
                return listAdapter.getCommentListType();
            }

            @Override
            public View.OnLongClickListener getOnLongClickListener() {
                return listAdapter.getOnLongClickListener();
            }

            @Override
            public View.OnClickListener getItemClickListener() {
                return listAdapter.getItemClickListener();
            }

            @Override
            public View.OnClickListener getReplyClickListener() {
                return listAdapter.getReplyClickListener();
            }

            @Override
            public View.OnClickListener getUserClickListener() {
                return listAdapter.getUserClickListener();
            }

            @Override
            public ThemeManager getThemeManager() {
                return listAdapter.getThemeManager();
            }

            @Override
            public boolean isSofaLonely() {
                return listAdapter.isSofaLonely();
            }

            @Override
            public int getMaxReplyCount() {
                return listAdapter.getMaxReplyCount();
            }

            @Override
            public AudioPlayingListener getAudioPlayingListener() {
                return listAdapter.getAudioPlayingListener();
            }

            @Override
            public DecodeOption getDecodeOption() {
                return listAdapter.getDecodeOption();
            }
        };
        // Channel, adapter and context are set again after construction.
        handler.setChannelId(channelId);
        handler.setAdapter(listAdapter);
        handler.setContext(context);
        return handler;
    }

    private void reportCommentExposure(int first, int last) {
        CommentListAdapter adapter = mAdapter;
        if (adapter != null && adapter.getDataCount() != 0 && mAdapter.getDataCount() != 0) {
            int dataCount = mAdapter.getDataCount();
            // Clamps the last index to the data: with 10 rows a last index of 12 becomes 9.
            if (last >= dataCount) {
                last = dataCount - 1;
            }
            int end = -1;
            int start;
            if (first >= 0 && first < dataCount) {
                CommentListAdapter listAdapter = mAdapter;
                CommentBatch batch = listAdapter.getBatch(listAdapter.getItem(first));
                if (batch != null) {
                    // Both ends are mapped to batch positions; a missing start becomes 0 and a
                    // missing end stays -1.
                    start = batch.getPosition();
                } else {
                    start = -1;
                }
            } else {
                start = -1;
            }
            if (last >= 0 && last < dataCount) {
                CommentListAdapter listAdapter = mAdapter;
                CommentBatch batch = listAdapter.getBatch(listAdapter.getItem(last));
                if (batch != null) {
                    end = batch.getPosition();
                }
            }
            if (start < 0) {
                start = 0;
            }
            int count = mAdapter.getDataCount();
            if (end >= count) {
                end = count - 1;
            }
            // If the start passes the end it is set to the end, so the loop below runs zero times.
            if (start > end) {
                start = end;
            }
            // The end position is not visited: batches at 2 and 8 report rows 2 to 7. Only each
            // row's first comment is reported, and only when CommentHelper allows it.
            for (; start < end; start++) {
                Comment[] itemData = mAdapter.getItemData(start);
                if (itemData != null && itemData.length > 0 && CommentHelper.shouldReportExposure(itemData[0])) {
                    CommentExposureReporter.report(itemData[0]);
                }
            }
        }
    }

    public CommentOperatorHandler createOperatorHandler(CommentListAdapter adapter) {
        return createOperatorHandler(getContext(), adapter, getChannelId(), mPresenter);
    }

    public CommentListAdapter createAdapter(String channelId, int listType) {
        // Needs mListView already set; the operator handler is built with a reference to this new
        // adapter.
        CommentListAdapter adapter = new CommentListAdapter(mContext, mListView, channelId, listType);
        adapter.setOperatorHandler(createOperatorHandler(adapter));
        return adapter;
    }

    public void setListView(PullRefreshRecyclerView view) {
        mListView = view;
    }

    public void addHeaderView(View view) {
        PullRefreshRecyclerView listView = mListView;
        if (listView != null) {
            // Without a list view the header is silently dropped.
            listView.addHeaderView(view);
        }
    }

    public void setHeaderTime(Item item) {
        String dayTime = "";
        // Needs mHeaderView, which refreshHeader checks before calling this.
        TextView monthView = (TextView) mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_time);
        TextView timeView = (TextView) mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_time2);
        ImageView splitView = (ImageView) mHeaderView.findViewById(com.tencent.news.R.id.comment_list_view_header_time_split);
        mThemeManager.setTextColor(mContext, monthView, com.tencent.news.R.color.comment_list_channel_color);
        mThemeManager.setTextColor(mContext, timeView, com.tencent.news.R.color.comment_list_channel_color);
        mThemeManager.setImageResource(splitView, com.tencent.news.R.drawable.source_info_split, com.tencent.news.R.drawable.source_info_split);
        String month = "";
        boolean hasTime;
        try {
            // SimpleDateFormat uses the default locale and time zone; the item time is split into
            // a month text and a "dd HH:mm" text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(item.getTime());
            format.applyPattern("MM");
            month = format.format(date);
            format.applyPattern("dd HH:mm");
            dayTime = format.format(date);
            hasTime = !TextUtils.isEmpty(month) && !TextUtils.isEmpty(dayTime);
        } catch (Exception e) {
            e.printStackTrace();
            hasTime = false;
        }
        if (monthView != null) {
            monthView.setText(month);
        }
        if (timeView != null) {
            timeView.setText(dayTime);
        }
        if (splitView != null) {
            splitView.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshList() {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.refreshList();
        }
    }

    @Override
    public void setCommentCount(int count) {
        CommentCountHelper.setCount(mCommentCountView, count);
    }

    public void setAutoLoad(boolean autoLoad) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.setAutoLoad(autoLoad);
        }
    }

    public void onCommentItemClick(View view, int position) {
        if (mPresenter == null) {
            return;
        }
        try {
            // Same selection steps as onCommentItemLongClick, ending in the click handler instead.
            Comment[] itemData = mAdapter.getItemData(position);
            mPresenter.setSelectedComments(itemData);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        CommentToolManager manager = mToolManager;
        int displayMode = manager != null ? manager.getDisplayMode() : 0;
        mPresenter.setDisplayMode(displayMode);
        mPresenter.onItemClicked(position, view);
    }

    private void checkAdvertVisible(int firstVisibleItem, int visibleItemCount) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        if (presenter.isReleased()) {
            return;
        }
        if (mListView != null && mAdapter != null) {
            // An unfocused list makes no advert decision at all, not even false.
            if (!mListView.isFocused()) {
                return;
            }
            // An empty adapter always reports the advert as not visible.
            if (mAdapter.getDataCount() == 0) {
                mPresenter.setAdvertVisible(false);
                return;
            }
            List<Comment[]> list = mAdapter.getCommentList();
            if (list != null && list.size() > 0) {
                int headerViewsCount = mListView.getHeaderViewsCount();
                boolean advertShown = true;
                int start;
                int end;
                if (firstVisibleItem >= headerViewsCount) {
                    // With the first visible item past the headers, the range is that item's data
                    // index plus the visible count minus 1.
                    start = firstVisibleItem - mListView.getHeaderViewsCount();
                    end = visibleItemCount + start - 1;
                } else {
                    // Otherwise it starts at 0 and the headers are taken off the count: 2 headers,
                    // first visible 0 and 6 visible give 0 to 3.
                    end = visibleItemCount - mListView.getHeaderViewsCount() + firstVisibleItem - 1;
                    start = 0;
                }
                if (end > mAdapter.getDataCount() - 1) {
                    end = mAdapter.getDataCount() - 1;
                }
                // The end is clamped to both the adapter's data count and the list size, whichever
                // is smaller.
                if (end >= list.size()) {
                    end = list.size() - 1;
                }
                boolean nullReported = false;
                boolean advertFound = false;
                while (true) {
                    if (start > end) {
                        advertShown = advertFound;
                        break;
                    }
                    if (list.get(start) != null && list.get(start).length > 0
                            && "advert_large".equals(list.get(start)[0].getUin())) {
                        // The first advert row met before it is rated marks the advert visible and
                        // stops the scan, so the false report below is skipped.
                        if (!mPresenter.isAdvertRated()) {
                            mPresenter.setAdvertVisible(true);
                            break;
                        }
                        // A rated advert still counts as found, which keeps the false report from
                        // running.
                        advertFound = true;
                    } else if (list.get(start) == null && !nullReported) {
                        // a null entry in the list data is reported once with its neighbours
                        Item item = getItem();
                        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                        // The neighbours' fields and the item's id, title and comment id are sent
                        // with the report; each neighbour read sits in its own try, so a bad
                        // neighbour cannot stop the report.
                        wrapper.put("test", "\u6d4b\u8bd5_01");
                        wrapper.put("list_size", list.size());
                        wrapper.put("loop_i", start);
                        if (start > 0) {
                            int prev = start - 1;
                            try {
                                if (list.get(prev) != null && list.get(prev).length > 0) {
                                    Comment comment = list.get(prev)[0];
                                    if (comment != null) {
                                        wrapper.put("pre_comment_reply_uin", comment.getUin());
                                        wrapper.put("pre_comment_reply_id", comment.getReplyId());
                                        wrapper.put("pre_comment_reply_content", comment.getReplyContent());
                                    }
                                }
                            } catch (Exception e) {}
                        }
                        if (start < end) {
                            int next = start + 1;
                            try {
                                if (list.get(next) != null && list.get(next).length > 0) {
                                    Comment comment = list.get(next)[0];
                                    if (comment != null) {
                                        wrapper.put("nex_comment_reply_uin", comment.getUin());
                                        wrapper.put("nex_comment_reply_id", comment.getReplyId());
                                        wrapper.put("nex_comment_reply_content", comment.getReplyContent());
                                    }
                                }
                            } catch (Exception e) {}
                        }
                        if (item == null) {
                            wrapper.put("item", "null");
                        } else {
                            wrapper.put("item_id", item.getId());
                            wrapper.put("item_title", item.getTitle());
                            wrapper.put("item_commentid", item.getCommentid());
                        }
                        CrashReport.postCatchedException(new BuglyCustomCommentException(wrapper));
                        nullReported = true;
                    }
                    start++;
                }
                // Only a range with no advert row sends false.
                if (!advertShown) {
                    mPresenter.setAdvertVisible(advertShown);
                }
                return;
            }
        }
    }

    private int getTopIconRes(Comment comment) {
        int res = com.tencent.news.R.drawable.top_icon_news;
        // Null comments, types 0, 5 and 7 and unknown types all get the news icon.
        if (comment == null) {
            return com.tencent.news.R.drawable.top_icon_news;
        }
        switch (comment.getCommentType()) {
            case 1:
                res = com.tencent.news.R.drawable.top_icon_hot;
                break;
            case 2:
                res = com.tencent.news.R.drawable.top_icon_friend;
                break;
            case 3:
                res = com.tencent.news.R.drawable.top_icon_local;
                break;
            case 4:
                res = com.tencent.news.R.drawable.top_icon_nearby;
                break;
            case 6:
                res = com.tencent.news.R.drawable.top_icon_photo;
                break;
            default:
                break;
        }
        return res;
    }

    public int findNextUpIndex(int position) {
        CommentListAdapter adapter = mAdapter;
        // A position at or past the data count, or an empty adapter, gives -1.
        if (adapter != null && adapter.getDataCount() > 0 && mAdapter.getDataCount() > position) {
            Comment[] itemData = mAdapter.getItemData(position);
            int dataCount = mAdapter.getDataCount();
            while (++position < dataCount) {
                Comment[] next = mAdapter.getItemData(position);
                // Rows equal element by element to the current one, and rows whose first comment
                // has reply id "cantbeup", are skipped; the first other row is returned, or -1 if
                // none follows.
                if (next != null && next.length > 0 && !Arrays.equals(next, itemData)
                        && !"cantbeup".equals(next[0].getReplyId())) {
                    return position;
                }
            }
        }
        return -1;
    }

    public void updateTitleBar(String title, String icon, String color, String channel, int type) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.updateTitleBar(title, icon, color, channel, type);
        }
    }

    public void onNewComment(Comment comment) {
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.onNewComment(comment);
        }
    }

    @Override
    public CommentListAdapter getCommentAdapter() {
        return mAdapter;
    }

    public void updateReplyState(String replyId, String text, int position, int state) {
        mAdapter.updateReplyState(replyId, text, position, state);
    }

    public int getPositionByReplyId(String replyId) {
        CommentListAdapter adapter = mAdapter;
        int position = 0;
        // Linear scan that returns the matching batch's position; no match, an empty reply id or
        // no adapter gives 0, the same value as a match at position 0.
        if (adapter != null && !TextUtils.isEmpty(replyId)) {
            int dataCount = mAdapter.getDataCount();
            for (int i = 0; i < dataCount; i++) {
                CommentListAdapter listAdapter = mAdapter;
                CommentBatch batch = listAdapter.getBatch(listAdapter.getItem(i));
                if (batch != null && replyId.equals(batch.getReplyId())) {
                    return batch.getPosition();
                }
            }
            return position;
        }
        return position;
    }

    public int getItemTop(int position, int offset, int length) {
        CommentListAdapter adapter = mAdapter;
        int top = 0;
        if (adapter != null) {
            try {
                // A position with no batch counts as index 0.
                CommentBatch batch = adapter.getBatch(adapter.getItem(position));
                int index = batch != null ? batch.getPosition() : 0;
                // load the next page when close to the end of the data
                if (mAdapter.getDataCount() - index <= 5 && mPresenter != null) {
                    mPresenter.preloadNextPage();
                }
                int childCount = mListView.getChildCount();
                View lastTagged = null;
                int i = 0;
                boolean found;
                while (true) {
                    if (i >= childCount) {
                        found = false;
                        break;
                    }
                    View childAt = mListView.getChildAt(i);
                    // Only children tagged with a CommentItemTag are checked; the scan stops at
                    // the first tag whose position matches.
                    if (childAt != null && childAt.getTag() instanceof CommentItemTag) {
                        if (((CommentItemTag) childAt.getTag()).getPosition() == position) {
                            top = childAt.getTop();
                            found = true;
                            lastTagged = childAt;
                            break;
                        }
                        lastTagged = childAt;
                    }
                    i++;
                }
                // When no child matches, the bottom of the last tagged child is used; with no
                // tagged child the result is 0.
                if (top == 0 && lastTagged != null && !found) {
                    top = lastTagged.getTop() + lastTagged.getMeasuredHeight();
                }
                return top;
            } catch (Exception e) {}
        }
        return top;
    }

    public void show(@NonNull CommentParams params) {
        mCommentParams = params;
        Item item = params.getItem();
        String channelId = params.getChannelId();
        String itemId = params.getItemId();
        // The old list state is cleared before the new item is set, so nothing from the previous
        // item stays while the new one loads.
        resetHeaderHidden();
        detachSofaView();
        clearAdapterData();
        // With no item, a placeholder is built from the item id and marked so it is looked up by
        // that id.
        if (item == null) {
            item = new Item();
            item.setId(itemId);
            item.schemaViaItemId = true;
        }
        setQaComment(params.getQaComment());
        setmItem(item);
        setChannelId(channelId);
        setVisibility(View.VISIBLE);
        // Loading starts before the header is built; refreshHeader(false) hides the media icon
        // until a source icon is known.
        startLoad();
        refreshHeader(false);
    }

    @Override
    public void setDrawCallback(DrawCallback callback) {
        // The next dispatchDraw sends one CommentListDrawnEvent to this callback.
        mDrawCallbackPending = true;
        this.mDrawCallback = callback;
    }

    @Override
    public void onCommentListLoaded(CommentList list) {
        // A null list is not passed to the thumb-up listener.
        if (list == null) {
            return;
        }
        ThumbupEntryListener listener = mThumbupEntryListener;
        if (listener != null) {
            listener.onThumbupEntryShow(list);
        }
    }

    /**
     * These hooks do nothing here.
     */
    @Override
    public void setAdapterItemInflater(boolean inflate) {}

    public void setSubscribeButton() {}

    public void initExtraViews() {}

    @Override
    public boolean isSimpleMode() {
        return false;
    }

    public int getLayoutId() {
        return com.tencent.news.R.layout.view_commentlistview;
    }

    // ---- CommentListContract.View2: what the presenter asks of the list ----

    @Override
    public void showLoading() {
        // Both loading methods go through showState, so the detail manager and rose-mode handling
        // apply to them too.
        showState(3);
    }

    @Override
    public void hideLoading() {
        showState(0);
    }

    @Override
    public boolean isAtTop() {
        // The presenter reads this as the tag-centre style (with its nearby comments), which
        // this list is not.
        return false;
    }

    @Override
    public void setTopVisible(boolean visible) {
        // The flag is passed on as the refresh result.
        onRefreshComplete(visible);
    }

    @Override
    public List<CommentWrapper> getCommentWrappers() {
        List<CommentWrapper> wrappers = new ArrayList<>();
        for (Comment[] group : getCommentList()) {
            // Null or empty rows are skipped, and each other row contributes only its first
            // comment.
            if (group != null && group.length > 0) {
                wrappers.add(new CommentWrapper(group[0]));
            }
        }
        return wrappers;
    }

    @Override
    public int getViewMode() {
        // 0 when there is no adapter.
        return mAdapter != null ? mAdapter.getDisplayMode() : 0;
    }

    @Override
    public CommentListAdapter getCommentHeaderView() {
        return mAdapter;
    }

    @Override
    public CommentListAdapter getCommentListAdapter() {
        return mAdapter;
    }

    @Override
    public void updateAgreeCount(String replyId, String agreeCount) {
        onCommentUp(replyId, agreeCount);
    }

    /**
     * The comment's author marked it down: the batch's last comment takes the down state and
     * the new count.
     */
    @Override
    public void setUserInfo(String replyId, String pokeCount) {
        CommentBatch batch = mAdapter != null ? mAdapter.findBatch(replyId) : null;
        if (batch == null) {
            return;
        }
        Comment[] comments = batch.getComments();
        // The last comment is updated only if its own reply id matches, since findBatch may return
        // a batch where the id sits elsewhere.
        if (comments != null && comments.length > 0 && replyId.equals(comments[comments.length - 1].getReplyId())) {
            comments[comments.length - 1].setHadDown(true);
            comments[comments.length - 1].setPokeCount(pokeCount);
            mAdapter.updateBatch(batch);
        }
    }

    @Override
    public void setTitleAndTip(String tip, String shareWbTip) {
        setTipsText(tip);
    }

    @Override
    public void showCommentList(CommentList comment) {
        onCommentListLoaded(comment);
    }

    @Override
    public void showDialog(StickyEventBus rxBus) {
        refreshVisibleItems();
    }

    @Override
    public void showSendTip(String prompt, String shareWbTip, int duration) {
        updateReplyInfo(prompt, shareWbTip, duration);
    }

    @Override
    public void showComments(List<Comment[]> comments) {
        setComments(comments);
    }

    @Override
    public void showCommentsWithFlag(List<Comment[]> comments, boolean flag) {
        resetComments(comments, flag);
    }

    @Override
    public void hideEmpty() {
        clearFootView();
    }

    /**
     * The presenter's release empties the list for the page that takes it next: the list keeps its
     * header, as a fresh list has it (without it the first comment row would take the header's place).
     */
    @Override
    public void showEmpty() {
        // The header check runs before resetList, which removes the header; the detail manager and
        // lazy-init flag that resetList clears are not restored.
        boolean hadHeader = mListView != null && mListView.isHeaderExist(mHeaderView);
        resetList();
        if (hadHeader) {
            addHeaderView(mHeaderView);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        setListViewFootVisibility(visible);
    }

    @Override
    public List<CommentBatch> getAdapterItems() {
        return getCommentBatches();
    }

    @Override
    public void resetScroll() {
        setListViewSelection(0);
    }

    @Override
    public void disableRefresh() {
        if (mListView != null) {
            // Turns the list's pull-to-refresh header off; enableRefresh turns it back on.
            mListView.setHasHeader(false);
        }
    }

    @Override
    public void enableRefresh() {
        if (mListView != null) {
            mListView.setHasHeader(true);
        }
    }

    @Override
    public PullRefreshRecyclerView getRecyclerView() {
        return mListView;
    }

    @Override
    public List<Comment[]> getCommentsInView() {
        return getCommentList();
    }

    @Override
    public void refreshAdapter() {
        notifyAdapterChanged();
    }

    @Override
    public void scrollToEnd() {
        removeSofaHeader();
    }

    @Override
    public void scrollToTop() {
        setListViewSelection(0);
    }

    @Override
    public int getListHeight() {
        return getShowState();
    }

    @Override
    public boolean isScrolling() {
        return hasAdapter();
    }

    @Override
    public void showFooter() {
        setListViewFootVisibility(true);
    }

    @Override
    public boolean isDataReady() {
        return mAdapterAttached;
    }

    @Override
    public void updateCommentList() {
        notifyAdapterChanged();
    }

    @Override
    public int getViewState() {
        return getDataCount();
    }

    // ---- What the comment pages and managers call on the list ----

    /**
     * Starts the presenter once: a pooled view that an earlier page started keeps its presenter and
     * layout, which a second start would inflate again over the first.
     */
    public void init() {
        // A presenter of any other class is initialized again on every call.
        if (!(mPresenter instanceof CommentListPresenter && ((CommentListPresenter) mPresenter).initialized)) {
            initPresenter();
        }
    }

    public CommentListContract.Presenter getPresenter() {
        return mPresenter;
    }

    public CommentFacade.CommentListener getCommentListener() {
        // Returns null without a presenter; getListState and getListener give the same object.
        return mPresenter != null ? mPresenter.getCommentHelper() : null;
    }

    public CommentFacade.CommentListener getListState() {
        return getCommentListener();
    }

    public CommentFacade.CommentListener getListener() {
        return getCommentListener();
    }

    public void onAttachContext(Context context) {
        // Replaces the context used for inflation, login and the TitleAlphaListener and
        // CommentTitleBarView checks during scrolling.
        mContext = context;
    }

    public boolean canRefresh() {
        return isAtTop();
    }

    public boolean checkAndReset() {
        return isLoadingMore();
    }

    public boolean isPageEmpty() {
        return isLoadingMore();
    }

    public boolean hasData() {
        return getDataCount() > 0;
    }

    public int getCommentCount() {
        return getDataCount();
    }

    public int getHeaderCount() {
        return getHeaderViewsCount();
    }

    public int findItemPosition(String replyId) {
        return getPositionByReplyId(replyId);
    }

    public void loadFirstPage() {
        reloadFirstPage();
    }

    public void refreshComments() {
        reloadFirstPage();
    }

    public void refreshAndShowState() {
        reloadFirstPage();
    }

    public void updateHeader(boolean hasMediaIcon) {
        refreshHeader(hasMediaIcon);
    }

    public void onPageRefresh() {
        onPullRefresh();
    }

    public void onRefreshAction() {
        onPullRefresh();
    }

    public void onItemLongPress(View view, int position) {
        onCommentItemLongClick(view, position);
    }

    public void onDetailResume() {
        resume();
    }

    public void onThemeChanged() {
        applyTheme();
    }

    public void setActive(boolean active) {
        setAutoLoad(active);
    }

    public void setAuthorId(String tips) {
        setTipsText(tips);
    }

    public void setLoading(boolean loading) {
        // true moves to state 3; false ends the pull refresh as successful.
        if (loading) {
            showState(3);
        } else {
            onRefreshComplete(true);
        }
    }

    public void setDataProvider(RelatedItemParams params) {
        // A null argument keeps the current params.
        if (params != null) {
            mCommentParams = new CommentParams(params.item, params.channel, params.articleId, params.comment);
        }
    }

    public void clearAdapterCache() {
        clearAdapterData();
    }

    public void stopUpdates() {
        clearAdapterData();
    }

    public void stopListUpdates() {
        clearAdapterData();
    }

    public void resetListScroll() {
        resetList();
    }

    public void releaseResources() {
        release();
    }

    public static CommentOperatorHandler createCommentHelper(Context context, CommentListAdapter listAdapter,
            String channelId, CommentListContract.Presenter listPresenter) {
        return createOperatorHandler(context, listAdapter, channelId, listPresenter);
    }

    public interface ThumbupEntryListener {
        void onThumbupEntryShow(CommentList commentList);
    }

    public void onCommentSelected(Comment comment) {
        onNewComment(comment);
    }

    public void onCommentAction(String commentId, String replyId, int type) {
        sendReply(commentId, replyId, type);
    }

    /**
     * Whether the server has more comments than the list shows.
     */
    public boolean hasMoreComments() {
        return getListView() != null && getListView().hasMoreData;
    }

    /**
     * Names the list's subclasses use: mThemeHelper is the same ThemeManager as mThemeManager;
     * mHeaderSuppressed records that a subclass keeps the header hidden (it sets mHeaderHidden too).
     */
    public ThemeManager mThemeHelper = ThemeManager.getInstance();
    public boolean mHeaderSuppressed = false;

    public PullRefreshRecyclerView getNeedPullRecyclerView() {
        return mListView;
    }

    public CommentOperatorHandler createHelper(CommentListAdapter adapter) {
        // Builds the handler with this view's context, channel and presenter.
        return createOperatorHandler(adapter);
    }
}
