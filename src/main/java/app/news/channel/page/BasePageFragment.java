/*
 * Provides the base Fragment for channel pages: it builds the root view once and keeps it past
 * onDestroyView, so a later onCreateView detaches and reuses it instead of inflating again. Every
 * Fragment lifecycle callback pushes the matching FragmentEvent into mLifecycleSubject, which
 * backs the RxLifecycle transformers this class exposes. Visibility is tracked in mHide: onResume
 * and onPause call onShow/onStable and onHide only when the user-visible hint is set. init must be
 * called to supply the context, start intent and theme manager. The channel model is read lazily
 * from the arguments and feeds page reporting.
 */
package app.news.channel.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.MainHomeMgr;
import com.trello.rxlifecycle.android.FragmentEvent;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.timeline.PerfTracer;
import app.report2.ItemExposeReporter;
import app.log.TraceLogger;
import app.guest.focus.ActivityLauncher;
import app.params.ParamsBuilder;
import app.report.PageReporter;
import app.video.playlogic.BasePlayerController;
import app.cp.focus.PageVisibility;
import album.detail.pager.VideoLogicProvider;
import app.channel3.ChannelModel;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import rx.Observable;
import rx.subjects.BehaviorSubject;

import java.util.Map;

/**
 * 页面 Fragment 基类
 */

public abstract class BasePageFragment extends BaseFragment implements TabClickablePage,
        ThemeManager.ThemeListener, UserOperationRecorder.OperationInfo, PageVisibility, LifecycleProvider, VideoLogicProvider {
    public static final String KEY_DATA = "KEY_DATA";
    public static final String GUEST_BASE_TAB_ID = "guest_base_tab_id";
    /**
     * Filled lazily by getChannelModel from the "channel_model_parcel_key" argument; it may stay
     * null when the arguments carry no ChannelModel.
     */
    public ChannelModel mChannelModel;
    public Context mContext;
    public boolean isEmpty;
    /**
     * Cached root view; it outlives onDestroyView so that the next onCreateView can reuse it
     * instead of inflating again.
     */
    public View mRoot;
    public ThemeManager themeSettingsHelper;
    /**
     * Told in onDestroyView that this page can be recycled, unless markDirty has been called.
     */
    public CachedFragmentPagerAdapter.FragmentRecycleListener mRecycleListener;
    public ActivityLauncher mActivityListener;
    public int index;
    public String pageName;
    public String pageId;
    public int channelShowType;
    /**
     * Set by markDirty and never cleared in this class, so once a page is marked dirty it is never
     * handed to the recycle listener again.
     */
    public boolean mIsDirty;
    /**
     * Starts true, is cleared by onShow and set again by onHide; isShowing and isPageShowing
     * return its negation.
     */
    public boolean mHide;
    public boolean isChannelList;
    public Intent startIntent;

    /**
     * Defaults: index 0, an empty page name, show type -1 and no theme manager until init runs.
     */
    public BasePageFragment() {
        this.index = 0;
        this.pageName = "";
        this.channelShowType = -1;
        themeSettingsHelper = null;

        mIsDirty = false;
        mHide = true;
    }

    /**
     * Must run before the page relies on mContext, startIntent or themeSettingsHelper. It is final
     * so that subclasses take the intent through getIntentData rather than replacing the setup.
     */
    public final void init(Context context, Intent intent) {
        mContext = context;
        startIntent = intent;
        themeSettingsHelper = ThemeManager.getInstance();
        getIntentData(startIntent);

        logD("init");
    }

    /**
     * Called from init and again from onNewIntent, each time with the newly stored startIntent.
     */
    public abstract void getIntentData(Intent intent);

    // 第一次显示才调用
    public void initView() {
        logI("initView");
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public int getPageIndex() {
        return index;
    }

    @Override
    public boolean getPageUserVisibleHint() {
        return getUserVisibleHint();
    }

    @Override
    public void applyTheme() {
    }

    public void applyBarSkin() {
    }

    public boolean isShowing() {
        return !mHide;
    }

    // //////////////////生命周期////////////////////

    @Override
    public void onAttach(Context context) {

        // Creation events are emitted after the super call and teardown events before it, so
        // subscribers see each event while the fragment is in that state.
        logD("onAttach");
        super.onAttach(context);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onDetach() {
        logD("onDetach");
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        logI("onCreate");
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onHide() {

        logI("onHide");
        mHide = true;
    }

    @Override
    public void onPageCreateView() {

        logI("onPageCreateView");
    }

    @Override
    public void onPageDestroyView() {

        logI("onPageDestroyView");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        logD("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The class-name fallback applies only in debug mode when pageId is empty; ensureNotNull then
     * turns a null id into a non-null string.
     */
    private String getPageDebugId() {
        String id = pageId;
        if (DeviceConfig.isDebugMode() && StringUtils.isEmpty(id)){
            id = ViewUtils.getSimpleClassName(this);
        }
        return StringUtils.ensureNotNull(id);
    }

    private void logD(String log) {
    }

    private void logI(String log) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        logD("onActivityResult");
    }

    /**
     * Hook used instead of XML inflation when useLayoutInflater returns false; by default it
     * returns null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * A reused root skips initView and applyTheme and runs only onPageCreateView; a new root runs
     * initView, then onPageCreateView, then applyTheme, with PerfTracer marks around the
     * inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot != null) {
            logD("onCreateView, reuse");
            // Android allows a view only one parent, so the cached root must leave its old
            // container before it is returned again.
            if (mRoot.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
            }
            onPageCreateView();
        } else {
            logD("onCreateView, createNew");
            PerfTracer.getInstance().mark(PerfTracer.PHASE_INFLATE, pageName + "AbsBaseFragment inflate start");
            if (useLayoutInflater()) {
                // attachToRoot is false because the Fragment framework adds the returned view to
                // the container itself.
                mRoot = inflater.inflate(getLayoutResID(), container, false);
            } else {
                mRoot = onCreateView(inflater, container);
            }
            PerfTracer.getInstance().mark(PerfTracer.PHASE_INFLATE, pageName + "AbsBaseFragment inflate end");
            initView();
            onPageCreateView();
            applyTheme();
        }

        View root = mRoot;
        //pageid绑定
        PageExposureReporter.bind(this, root);
        return root;
    }

    public boolean useLayoutInflater() {
        return true;
    }

    /**
     * Subclasses that keep useLayoutInflater true must return their own layout here.
     */
    public int getLayoutResID() {
        return -1;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        logD("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Runs after CREATE_VIEW has been emitted, once getView returns the new root, which
        // setReportPageInfo passes to the reporter.
        setReportPageInfo();
    }

    @Override
    public void onStart() {

        logD("onStart");
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    /**
     * Returns isDetached, which reports whether the fragment has been detached from its activity.
     */
    public final boolean isViewDestroyed() {
        return isDetached();
    }

    @Override
    public void onResume() {

        logD("onResume");
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);

        // In a pager, only the page with the user-visible hint is shown on resume; the other pages
        // stay hidden.
        if (getUserVisibleHint()) {
            onShow();
            onStable();
        }
    }

    @Override
    public void onShow() {

        logI("onShow");
        TraceLogger.logPageShow(this,pageName,pageId);
        mHide = false;
    }

    @Override
    public void onStable() {
    }

    @Override
    public void onPause() {

        logD("onPause");
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();

        // Mirrors onResume: only the visible page gets onHide, so the onShow/onHide pairs stay
        // balanced.
        if (getUserVisibleHint()) {
            onHide();
        }
    }

    @Override
    public void onStop() {

        logD("onStop");
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onClickBottomTab() {
    }

    @Override
    public void onClickChannelBar() {
    }

    @Override
    public void onDestroyView() {

        logI("onDestroyView");
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        onPageDestroyView();

        // Hands the page back with true after the view is destroyed, unless the page was marked
        // dirty or no listener was set.
        if (!mIsDirty && mRecycleListener != null) {
            mRecycleListener.onRecycle(this, true);
        }
    }

    @Override
    public void onDestroy() {
        logI("onDestroy");
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        // themeSettingsHelper is null when init never ran, in which case there is no listener to
        // remove.
        if (themeSettingsHelper != null) {
            themeSettingsHelper.removeThemeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSubPageShow() {
        logI("onSubPageShow");
    }

    public Intent getIntent() {
        return startIntent;
    }

    /**
     * Replaces the stored intent and re-runs getIntentData, so getIntent returns the newest intent
     * from then on.
     */
    public final void onNewIntent(Intent intent) {
        startIntent = intent;
        getIntentData(startIntent);
        logI("onNewIntent");
    }

    public void doRefresh() {
    }

    public void recycleAllImage() {
    }

    public void setReportPageInfo() {
        // Page info is reported only when a channel model can be found; the call also fills
        // mChannelModel, which the builder below reads directly.
        if(getChannelModel() == null){
            return;
        }
        new PageReporter.Builder()
                .withPage(getView(),"pg_channel")
                .withParamSource(
                        new ParamsBuilder()
                                .put("chl_id", (Object) mChannelModel.getChannel())
                                .put("chl_cstype", Integer.valueOf(mChannelModel.getChannelShowType()))
                                .put("chl_name", (Object) mChannelModel.getChannelName()))
                .report();
    }

    public void markDirty() {
        mIsDirty = true;
    }

    public boolean getDirty() {
        return mIsDirty;
    }


    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setChannelShowType(int showType) {
        channelShowType = showType;
    }


    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageIndex(int pageIndex) {
        index = pageIndex;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getChannelShowType() {
        return channelShowType;
    }

    /**
     * Returns the page itself; a page that hosts child pages can return the child that is shown.
     */
    public BasePageFragment getCurrentContentSubView() {
        return this;
    }

    @Override
    public void onSubPageHide() {
        logI("onSubPageHide");
        // 如果有视频播放暂停播放
        if (mContext != null && mContext instanceof SplashActivity) {
            MainHomeMgr mainHomeMgr = ((SplashActivity) mContext).getMainHomeMgr();
            if (mainHomeMgr != null && mainHomeMgr.getVideoPlayerContainer() != null
                    && mainHomeMgr.getVideoPlayerContainer().getPlayerController() != null) {
                mainHomeMgr.getVideoPlayerContainer().getPlayerController().pause();
            }
        }
    }

    public void setRecycleListener(CachedFragmentPagerAdapter.FragmentRecycleListener l) {
        mRecycleListener = l;
    }

    public void setStartActivityListener(ActivityLauncher l) {
        mActivityListener = l;
    }

    @Override
    public boolean isPageShowing() {
        return isShowing();
    }

    @Override
    public Item getOperationArticle() {
        return null;
    }

    @Override
    public String getOperationExtraId() {
        return "";
    }

    @Override
    public String getOperationExtraType() {
        return "";
    }

    @Nullable
    @Override
    public Map<String, String> getOperationExtraData() {
        return null;
    }

    @Override
    public String getOperationTabId() {
        // Tab and channel come from ItemExposeReporter's current state, not from this page's own
        // fields.
        return ItemExposeReporter.getCurrentTab();
    }

    @Override
    public String getOperationChannelId() {
        return ItemExposeReporter.getLastChannel();
    }

    @Override
    public Context getOperationContext() {
        return getActivity();
    }

    @Override
    public String getOperationPageType() {
        return getClass().getSimpleName();
    }


    @Override
    public BasePlayerController getVideoLogic() {
        return null;
    }


    @Nullable
    public ChannelModel getChannelModel() {
        // Looked up only while the field is null; when the argument is missing or of another type,
        // the next call tries again.
        if (mChannelModel == null) {
            try {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Object value = bundle.getSerializable("channel_model_parcel_key");
                    if (value instanceof ChannelModel) {
                        mChannelModel = (ChannelModel) value;
                    }
                }
            }
            catch (Exception e) {
                // Any failure while reading the arguments is only printed, and the method then
                // returns null.
                e.printStackTrace();
            }
        }
        return mChannelModel;
    }

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        return mLifecycleSubject.asObservable();
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    /**
     * bindFragment ends each subscription at the event that pairs with the last one seen, for
     * example at STOP for a subscription made after START.
     */
    @NonNull
    @CheckResult
    @Override
    public final LifecycleTransformer bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    public LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        // The event is cast to FragmentEvent, so any other type fails with a ClassCastException.
        return bindUntilEvent((FragmentEvent) event);
    }

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so late subscribers still
     * learn the current lifecycle state.
     */
    public final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Called by a page when it is shown to the user, after onShow; a page reports what it shows
     * here.
     */
    public void onPageShown() {
    }
}
