/*
 * Runs the camera preview screen. It inflates a layout holding a GL preview surface and binds an
 * activity-scoped PreviewViewModel. It then waits for the no-argument onCreate callback to inflate
 * the overlay stubs and register observers, and that work runs once. The filter, beauty and magic
 * panels share one bottom container and one tag, so taps and back presses can close whichever is
 * open with a single removal. The panel show animation reports to this fragment, which hides the
 * magic selector and shows it again afterwards. Lifecycle events go to the view model and the
 * preview view, and closing is blocked while recording or timing.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.light.model.LightMaterialConfigData;
import com.tencent.tavcam.light.view.LightGLSurfaceView;
import com.tencent.tavcam.ui.camera.guestures.GestureDetectorHelper;
import com.tencent.tavcam.ui.camera.guestures.GestureListener;
import com.tencent.tavcam.ui.camera.guestures.GestureView;
import com.tencent.tavcam.ui.camera.helper.CameraAnimationHelper;
import com.tencent.tavcam.ui.camera.view.CameraDeleteView;
import com.tencent.tavcam.ui.camera.view.FilterDescriptionView;
import com.tencent.tavcam.ui.camera.view.FocusView;
import com.tencent.tavcam.ui.camera.view.bottombar.CameraPreviewBottomBar;
import com.tencent.tavcam.ui.camera.view.timer.TimerView;
import com.tencent.tavcam.ui.camera.view.tips.TipsView;
import com.tencent.tavcam.ui.camera.view.top.view.PreviewTopView;
import com.tencent.tavcam.ui.common.utils.CameraFragmentUtils;
import com.tencent.tavcam.ui.common.utils.ConstraintUtils;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.utils.NavigationBarUtils;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.interfaces.IOpenPanelListener;
import com.tencent.tavcam.uibusiness.camera.utils.MagicSelectorUtil;
import com.tencent.tavcam.uibusiness.camera.vm.PreviewViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

/**
 * 用于提供预览界面以及各种操作UI界面
 */
public class LightCameraFragment extends BaseFragment implements Animation.AnimationListener,
        RenderListener,
        GestureListener,
        ILifecycleFactory,
        IOpenPanelListener {

    public static final String TAG = "LightCameraFragment";

    /**
     * Every bottom panel is passed to CameraFragmentUtils.showFragment with this tag, and
     * removeBtmFragment removes by the same tag, so one call closes whichever panel is showing.
     */
    public static final String BOTTOM_FRAGMENT_CONTAINER = "bottom_fragment_container";
    /**
     * Set in onViewCreated and read later by the posted deferred init and by the observers to look
     * up views.
     */
    public View mRootView;

    public LightGLSurfaceView mPreviewView;
    public FrameLayout mFragmentContainer;

    /**
     * The three panels are created on their first open and reused afterwards.
     */
    public CameraFilterFragment mFilterFragment;
    public CameraBeautyFragment mBeautyFragment;
    public CameraMagicFragment mMagicFragment;

    /**
     * Filled by initViewModel from the activity's provider; getViewModel returns null when there
     * is no activity, so later code checks it before use.
     */
    @Nullable
    public PreviewViewModel mPreviewViewModel;
    /**
     * Tracks whether a panel show animation is running; cannotShowFragment refuses new panels
     * while it is, and this fragment is its animation listener.
     */
    public final CameraAnimationHelper mCameraAnimationHelper = new CameraAnimationHelper();

    public CameraPreviewBottomBar mBottomBar;

    /**
     * Stays null until delayInitView runs, which is why onAnimationStart and
     * checkShowMagicSelectLayout check it first.
     */
    public FrameLayout mMagicSelectorLayout;
    /**
     * Becomes true after the first deferred run, so later onCreate callbacks skip re-inflating the
     * stubs; a ViewStub can be inflated only once, and a second inflate throws.
     */
    public boolean mInit;

    public LightCameraFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.tavcam_layout_light_camera, container, false);
        PageExposureReporter.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView must find mPreviewView before initViewModel hands it to
        // initEngine.
        mRootView = view;
        initView(view);
        initViewModel();
    }

    /**
     * May be called more than once. The work is posted to the root view, so it runs on the main
     * thread; if the view is not yet attached, the work waits until it is.
     */
    @Override
    public void onCreate() {
        // 等根视图post之后再做延迟初始化
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                // Observers are registered before the stubs are inflated. delayInitView returns
                // early when there is no view model, yet mInit still becomes true below.
                if (!mInit) {
                    delayInitViewModel();
                    delayInitView(mRootView);
                }
                if (mPreviewViewModel != null) {
                    // The argument is true only on the first run: the first callback calls
                    // onRenderCreate(true), and later ones call onRenderCreate(false).
                    mPreviewViewModel.onRenderCreate(!mInit);
                }
                mInit = true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the view model is paused before the GL view; onResume reverses this, resuming
        // the GL view before starting preview.
        if (mPreviewViewModel != null) {
            mPreviewViewModel.onPause();
        }
        mPreviewView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPreviewView.onResume();
        if (mPreviewViewModel != null) {
            mPreviewViewModel.startPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model belongs to the activity, so it is told about this fragment's destruction
        // explicitly.
        if (mPreviewViewModel != null) {
            mPreviewViewModel.onDestroy();
        }
    }

    /**
     * 关闭按钮退出录制界面
     */
    private void initView(@NonNull View view) {
        mPreviewView = view.findViewById(R.id.light_preview);
        // Placement of the overlays in the ConstraintLayout root (kept by the stubs' inflated views).
        ConstraintUtils.alignParentTopEnd(view.findViewById(R.id.light_top_bar));
        ConstraintUtils.centerInParent(view.findViewById(R.id.preview_filter_description_stub), 0.35f);
        ConstraintUtils.centerInParent(view.findViewById(R.id.preview_tips_stub), 0.5f);
        ConstraintUtils.alignParentBottomEnd(view.findViewById(R.id.btn_delSegment_view_stub));
        ConstraintUtils.alignParentBottom(view.findViewById(R.id.layout_magic_selector), true);
        ConstraintUtils.alignParentBottom(view.findViewById(R.id.bottom_fragment_container), true);

        // The listener captures ivClose, so v and ivClose are the same view. The click is reported
        // whether or not the activity finishes.
        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ivClose;
                // Closing is refused while recording or while the timer runs; see closable.
                if (closable()) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    view = v;
                }
                ClickReporter.getInstance().reportClick(view);

            }
        });
    }

    /**
     * 初始化一些延迟的控件
     */
    private void delayInitView(@NonNull View view) {
        // Without a view model, no overlay is inflated and mFragmentContainer, mBottomBar and
        // mMagicSelectorLayout stay null.
        if (mPreviewViewModel == null) {
            return;
        }
        mFragmentContainer = (FrameLayout) view.findViewById(R.id.bottom_fragment_container);
        ViewStub btnDelViewStub = view.findViewById(R.id.btn_delSegment_view_stub);
        CameraDeleteView deleteView = (CameraDeleteView) btnDelViewStub.inflate();
        // Every overlay is bound with this fragment in both arguments; the fragment supplies
        // getViewModel and getOwner through ILifecycleFactory.
        deleteView.bindViewModel(this, this);

        ViewStub topBarViewStub = view.findViewById(R.id.light_top_bar);
        PreviewTopView previewTopView = (PreviewTopView) topBarViewStub.inflate();
        previewTopView.bindViewModel(this, this);
        // The top bar and the bottom bar both send panel requests to onOpenPanel.
        previewTopView.setOnOpenPanelListener(this);

        ViewStub bottomViewStub =
                view.findViewById(R.id.bottom_normal_container_view_stub);
        mBottomBar = (CameraPreviewBottomBar) bottomViewStub.inflate();
        mBottomBar.bindViewModel(this, this);
        mBottomBar.setOpenPanelListener(this);

        ViewStub descriptionStub = view.findViewById(R.id.preview_filter_description_stub);
        FilterDescriptionView descriptionView = (FilterDescriptionView) descriptionStub.inflate();
        descriptionView.bindViewModel(this, this);

        ViewStub gestureStub = view.findViewById(R.id.light_gesture_view);
        GestureView gestureView = (GestureView) gestureStub.inflate();
        // Touches on the gesture overlay go through GestureDetectorHelper to this fragment's
        // GestureListener callbacks: single tap, swipes and raw touch events.
        GestureDetectorHelper gestureDetectorHelper = new GestureDetectorHelper(getContext());
        gestureDetectorHelper.setGestureListener(this);
        gestureView.setGestureDetector(gestureDetectorHelper);

        ViewStub focusStub = view.findViewById(R.id.light_focus_view);
        FocusView focusView = (FocusView) focusStub.inflate();
        focusView.bindViewModel(this, this);

        ViewStub tipsViewStub = view.findViewById(R.id.preview_tips_stub);
        TipsView tipsView = (TipsView) tipsViewStub.inflate();
        tipsView.bindViewModel(this, this);

        ViewStub previewTimerStub = view.findViewById(R.id.preview_timer_stub);
        TimerView timerView = (TimerView) previewTimerStub.inflate();
        timerView.bindViewModel(this, this);

        // This is a plain FrameLayout, not a stub, placed in initView; MagicSelectorFragment is
        // shown inside it.
        mMagicSelectorLayout = mRootView.findViewById(R.id.layout_magic_selector);
    }

    /**
     * 初始化viewModel
     */
    private void initViewModel() {
        // The view model comes from the activity's provider, so every caller asking that provider
        // for PreviewViewModel gets the same instance.
        mPreviewViewModel = getViewModel(PreviewViewModel.class);
        mPreviewViewModel.initEngine(mPreviewView, this);
    }

    /**
     * 初始化某些viewModel
     */
    private void delayInitViewModel() {
        if (mPreviewViewModel != null) {
            mPreviewViewModel.initVieModel(this);
            // A set timer hides the close button. When the timer clears, the button comes back
            // only if no recording is running, so it does not undo the recording observer's
            // hiding.
            mPreviewViewModel.observeTimer(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean timeOutSet) {
                    View close = mRootView.findViewById(R.id.iv_close);
                    // A null value is treated like false.
                    if (timeOutSet != null && timeOutSet) {
                        close.setVisibility(View.INVISIBLE);
                    } else if (!mPreviewViewModel.isRecording()) {
                        close.setVisibility(View.VISIBLE);
                    }
                }
            });
            mPreviewViewModel.observeRecord(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer recordState) {
                    if (recordState == null) {
                        return;
                    }
                    View close = mRootView.findViewById(R.id.iv_close);
                    // Only states 1 and 4 change the close button; any other value leaves its
                    // visibility as it is.
                    if (recordState == 1) {
                        close.setVisibility(View.INVISIBLE);
                    } else if (recordState == 4) {
                        close.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A non-null material config shows a new selector for its media source type; null
            // removes the selector.
            mPreviewViewModel.observerMagicPicSelect(this, new Observer<LightMaterialConfigData>() {
                @Override
                public void onChanged(@Nullable LightMaterialConfigData lightMaterialConfigData) {
                    if (lightMaterialConfigData != null) {
                        int sourceType = MagicSelectorUtil.getMediaSourceType(lightMaterialConfigData);
                        Logger.d(TAG, "onMagicPicSelect sourceType = " + lightMaterialConfigData.sourceType);
                        showSelectorFragment(sourceType);
                    } else {
                        removeSelectorFragment();
                    }
                }
            });
        }
    }

    /**
     * 打开滤镜面板
     */
    private void openFilterPanel() {
        Logger.i(TAG, "[onClick] openFilterPanel");
        // A panel will not open while a panel animation runs, while the same panel is already
        // visible, or when there is no fragment manager.
        if (cannotShowFragment(mFilterFragment)) {
            return;
        }
        if (mFilterFragment == null) {
            mFilterFragment = new CameraFilterFragment();
        }
        CameraFragmentUtils.showFragment(getFragmentManager(), R.id.bottom_fragment_container,
                mFilterFragment, BOTTOM_FRAGMENT_CONTAINER);
        // This fragment is the animation listener, so the magic selector is hidden when the
        // animation starts and re-checked when it ends.
        mCameraAnimationHelper.showFragmentAnimating(mFragmentContainer, getActivity(), this);
        // Tells the view model that a bottom panel is now on screen.
        hideViewsWhenShowFragment();
        TAVPublisherKeyLogger.Camera.i("打开滤镜面板");
    }

    /**
     * 打开美颜面板
     */
    private void openBeautyPanel() {
        if (cannotShowFragment(mBeautyFragment)) {
            return;
        }
        // Checked here because updateSelectedTabType below needs the view model.
        if (mPreviewViewModel == null) {
            return;
        }
        if (mBeautyFragment == null) {
            mBeautyFragment = new CameraBeautyFragment();
        }
        CameraFragmentUtils.showFragment(getFragmentManager(), R.id.bottom_fragment_container,
                mBeautyFragment, BOTTOM_FRAGMENT_CONTAINER);
        mCameraAnimationHelper.showFragmentAnimating(mFragmentContainer, getActivity(), this);
        mPreviewViewModel.updateSelectedTabType();
        TAVPublisherKeyLogger.Camera.i("打开美颜面板");
        hideViewsWhenShowFragment();
    }


    /**
     * 打开素材选择面板
     */
    private void openMagicPanel() {
        if (cannotShowFragment(mMagicFragment)) {
            return;
        }
        if (mMagicFragment == null) {
            mMagicFragment = new CameraMagicFragment();
            // The factory is set once, at creation, so the reused magic panel can reach the view
            // model and lifecycle owner through this fragment.
            mMagicFragment.setFactory(this);
        }

        CameraFragmentUtils.showFragment(getFragmentManager(), R.id.bottom_fragment_container,
                mMagicFragment, BOTTOM_FRAGMENT_CONTAINER);
        mCameraAnimationHelper.showFragmentAnimating(mFragmentContainer, getActivity(), this);
        hideViewsWhenShowFragment();
        TAVPublisherKeyLogger.Camera.i("打开素材选择面板");
    }

    /**
     * Speed is not a fragment panel: it only toggles view model state, with no animation,
     * container or tag.
     */
    private void openSpeedPanel() {
        if (mPreviewViewModel != null) {
            mPreviewViewModel.changeSpeedPanelState();
        }
    }

    /**
     * Returns true when opening must be refused. The parameter is the panel about to open, and it
     * may be null before its first creation.
     */
    private boolean cannotShowFragment(Fragment fragmentContainer) {
        if (mCameraAnimationHelper.isFragmentAnimating()) {
            return true;
        }
        if (fragmentContainer != null && fragmentContainer.isVisible()) {
            return true;
        }
        return getFragmentManager() == null;
    }

    private void hideViewsWhenShowFragment() {
        if (mPreviewViewModel != null) {
            mPreviewViewModel.onBottomFragmentShow();
        }
    }

    /**
     * True when a fragment under the shared bottom tag was removed, meaning a panel was open.
     */
    private boolean removeBtmFragment() {
        return CameraFragmentUtils.removeFragment(getFragmentManager(), LightCameraFragment.BOTTOM_FRAGMENT_CONTAINER);
    }

    private boolean closable() {
        // The screen can close when there is no view model, or when it is neither recording nor
        // timing.
        return mPreviewViewModel == null || (!mPreviewViewModel.isRecording() && !mPreviewViewModel.isTiming());
    }

    /**
     * True means the back press is consumed: either closing is blocked, or an open panel was just
     * removed. False leaves the back press to the caller.
     */
    public boolean onBackPressed() {
        if (!this.closable()) {
            return true;
        }
        if (this.removeBtmFragment()) {
            Logger.i(TAG, "onBackPressed hide bottom fragment");
            hidePopBar();
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onOpenPanel(int type) {
        // Type codes map to panels as 0 filter, 1 beauty, 4 magic and 5 speed; any other code is
        // ignored.
        switch (type) {
            case 0:
                openFilterPanel();
                break;
            case 4:
                openMagicPanel();
                break;
            case 1:
                openBeautyPanel();
                break;
            case 5:
                openSpeedPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFrameAvailable() {

    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // The first tap only dismisses an open panel; focus is requested at the tap point only
        // when no panel was open.
        if (removeBtmFragment()) {
            // hide bottom fragment return
            hidePopBar();
            return;
        }
        if (mPreviewViewModel == null) {
            return;
        }
        mPreviewViewModel.showFocus(x, y);
    }

    @Override
    public void onSwipeLeft() {
        if (mPreviewViewModel == null) {
            return;
        }
        mPreviewViewModel.onSwipeLeft();
    }

    @Override
    public void onSwipeRight() {
        if (mPreviewViewModel == null) {
            return;
        }
        mPreviewViewModel.onSwipeRight();
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent, int width, int height) {
        if (mPreviewViewModel != null) {
            // Forwards the raw event together with the width and height supplied by the gesture
            // callback.
            mPreviewViewModel.onTouchEvent(motionEvent, width, height);
        }
    }

    @Override
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        // Scoped to the activity, so panels and overlays share the view model; returns null when
        // detached, and callers must handle that.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return ViewModelProviders.of(activity).get(modelClass);
        }
        return null;
    }

    @NonNull
    @Override
    public LifecycleOwner getOwner() {
        return this;
    }

    /**
     * Hides the selector for the length of any panel animation; onAnimationEnd decides whether it
     * comes back.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (mMagicSelectorLayout != null) {
            mMagicSelectorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        checkShowMagicSelectLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * A new MagicSelectorFragment is built on each call, with the source type under the "type"
     * key. Its tag matches the one removeSelectorFragment removes.
     */
    private void showSelectorFragment(int sourceType) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        mMagicSelectorLayout.setVisibility(View.VISIBLE);
        // The bottom margin is recomputed before the fragment is shown, so the selector sits above
        // the current bottom UI.
        updateSelectorLayoutHeight();
        Fragment magicSelectorFragment = new MagicSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", sourceType);
        magicSelectorFragment.setArguments(bundle);
        CameraFragmentUtils.showFragment(fragmentManager, R.id.layout_magic_selector,
                magicSelectorFragment, "MagicSelectorFragment");
    }

    private void removeSelectorFragment() {
        Logger.i(TAG, "removeSelectorFragment");
        // The layout is hidden even when there is no fragment manager to remove the fragment with.
        mMagicSelectorLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        CameraFragmentUtils.removeFragment(fragmentManager, "MagicSelectorFragment");
    }

    private void updateSelectorLayoutHeight() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mMagicSelectorLayout.getLayoutParams();
        // When the magic panel is added, the selector sits 10dp above the panel container's
        // current height. Otherwise it sits 10dp above the record control.
        int margin = DensityUtils.dp2px(activity, 10.0F);
        if (isMagicFragmentShow()) {
            layoutParams.bottomMargin = mFragmentContainer.getHeight() + margin;
        } else {
            int[] location = new int[2];
            mBottomBar.getRecordLocationOnScreen(location);
            int screenHeight = DisplayUtils.getWindowScreenHeight(activity);
            int navigationBarHeight = 0;
            boolean isNavigationBarShow = NavigationBarUtils.isNavigationBarShow(activity);
            if (isNavigationBarShow) {
                navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(activity);
            }
            // Example: screen height 2000, record control y 1700, navigation bar 100, and 10dp as
            // 30px give 2000 - 1700 - 100 + 30 = 230.
            layoutParams.bottomMargin = screenHeight - location[1] - navigationBarHeight + margin;
        }
        Logger.i(TAG, "updateSelectorLayoutHeight, bottomMargin = " + layoutParams.bottomMargin);
        mMagicSelectorLayout.setLayoutParams(layoutParams);
    }

    private void checkShowMagicSelectLayout() {
        if (mMagicSelectorLayout == null) {
            return;
        }
        // Without a view model, a magic view model or a material config, the selector is hidden
        // straight away.
        if (mPreviewViewModel == null
                || mPreviewViewModel.getMagicViewModel() == null
                || mPreviewViewModel.getMagicViewModel().getMaterialConfig() == null) {
            Logger.i(TAG, "checkShowMagicSelectLayout,  not show1");
            mMagicSelectorLayout.setVisibility(View.GONE);
            return;
        }
        // Visibility is decided on the UI thread. It shows when the magic panel is added or when
        // the bottom bar is not GONE.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int visiable = View.GONE;
                if (isMagicFragmentShow() || mBottomBar.getVisibility() != View.GONE) {
                    visiable = View.VISIBLE;
                }
                // The margin is recomputed only when showing, because it reads the current layout
                // of the container or the bottom bar.
                if (visiable == View.GONE) {
                    mMagicSelectorLayout.setVisibility(visiable);
                    Logger.i(TAG, "checkShowMagicSelectLayout, not show2");
                } else {
                    Logger.i(TAG, "checkShowMagicSelectLayout,  show");
                    mMagicSelectorLayout.setVisibility(visiable);
                    updateSelectorLayoutHeight();
                }
            }
        });
    }

    private boolean isMagicFragmentShow() {
        // Uses isAdded, so a panel that is attached but still animating counts as shown.
        return mMagicFragment != null && mMagicFragment.isAdded();
    }

    /**
     * 隐藏顶部和底部操作栏
     */
    private void hidePopBar() {
        // Lets the view model restore the bars, then re-checks the selector against the bottom
        // bar's new visibility.
        if (mPreviewViewModel != null) {
            mPreviewViewModel.hidePopBar();
        }
        checkShowMagicSelectLayout();
    }
}
