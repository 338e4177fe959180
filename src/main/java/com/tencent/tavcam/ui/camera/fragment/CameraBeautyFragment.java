/*
 * Runs the camera's beauty panel: a tab row switches between skin beauty, makeup and body tabs
 * (tab types 1, 2 and 3), each shown as a child list fragment in one shared container, while a
 * single StartPointSeekBar edits the strength of whatever item is selected in the active tab. The
 * active tab type is stored in the activity-scoped BeautyViewModel, so every method reads it
 * through getCurrentTabType, which falls back to 1. LiveData observers on the selected beauty
 * index, cosmetic pair and body pair set the seek bar's range, default marker, progress and
 * visibility. Seek bar callbacks write new strengths back into that LiveData and, on release,
 * persist skin beauty and makeup strengths to shared preferences. A compare button raises a
 * compare flag in the view model while it is held down.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.camera.view.StartPointSeekBar;
import com.tencent.tavcam.ui.camera.view.tabview.TabLayout;
import com.tencent.tavcam.ui.common.utils.CameraFragmentUtils;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.BeautyViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraBodyViewModel;
import com.tencent.tavcam.uibusiness.camera.vm.StateViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.SharedPreferencesUtils;

import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 美颜参数调节
 * 美颜滤镜页面
 *
 */
public class CameraBeautyFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,
        StartPointSeekBar.OnSeekBarChangeListener {

    public static final String TAG = "CameraBeautyFragment";

    // 美颜/试妆列表的Tag
    public static final String BEAUTY_FRAGMENT_CONTENT = "beauty_fragment_content";

    /**
     * Bounds for the seek bar range: -100 to 100 for the face types listed in
     * setBeautySeekBarValue, 0 to 100 for every other beauty, makeup and body item.
     */
    public static final float MIN_ADJUST = -100f;
    public static final float MAX_ADJUST = 100f;
    public static final float ZERO_ADJUST = 0f;

    /**
     * Opacity of the seek bar and tone hints: full when the current item can be edited, half when
     * it is disabled.
     */
    public static final float ALPHA_FULL = 1.0f;
    public static final float ALPHA_HALF = 0.5f;

    public TabLayout mTabLayout;
    public LinearLayout mTabParentLayout;

    // 调节列表
    public BeautyListFragment mBeautyListFragment;
    public CosmeticsListFragment mCosmeticsListFragment;
    public BodyListFragment mBodyListFragment;

    // 进度调节（美颜、试妆、美体）
    public StartPointSeekBar mProgressSeekBar;
    // 调节数值
    public TextView mTvBeautyAdjust;
    // 红润提示
    public TextView mTvSkinRosy;
    // 美白提示
    public TextView mTvSkinWhite;
    // 前后对比按钮
    public ImageView mBtnCompare;

    // ViewModel
    public BeautyViewModel mBeautyViewModel;
    public StateViewModel mStateViewModel;
    public CameraBodyViewModel mBodyViewModel;

    /**
     * Remembers whether the current item may be edited, so releasing the compare button or pausing
     * restores this value instead of forcing the seek bar back on.
     */
    public boolean mProgressBarEnable = true;

    /**
     * Math.round rounds to the nearest whole number, halves going up: 42.5 gives "43%", -12.4
     * gives "-12%".
     */
    public static String getPercentString(double value) {
        return Math.round(value) + "%";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.tavcam_fragment_camera_beauty, container, false);
        // 缓存美颜布局
        if (view != null) {
            // Must be set before initTabLayout runs, because that method inserts the TabLayout at
            // index 0 of this layout and skips the insert while it is null.
            mTabParentLayout = view.findViewById(R.id.ll_beauty);
        }
        // View models are fetched before initView because the view setup and observer registration
        // read them, and each step skips its view model work when they are null.
        initViewModel();
        initView(view);
        // Reports exposure of this page and its view once the view is built.
        PageExposureReporter.report(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the compare flag and restores the seek bar, so leaving the screen with the
        // compare button held does not leave comparison on or the seek bar disabled.
        onResetEnable();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab, boolean fromUser) {
        // The tag is the Integer tab type set in initTabLayout; tabs without a tag are ignored,
        // and the cast unboxes the tag to int.
        if (tab == null || tab.getTag() == null) {
            return;
        }
        int tabType = (int) tab.getTag();
        changeToFragment(tabType);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    /**
     * Order matters here: the compare button, seek bar and text views are looked up before
     * changeToFragment, which hides and enables them, and the observers are registered last. When
     * they register, LiveData hands them its current value, so they configure the seek bar for the
     * tab that was just shown.
     */
    private void initView(@NonNull View view) {
        // 初始化对比按钮
        initCompareButton(view);
        // 初始化进度条
        initProgressSeekBar(view);
        // 初始化 Tab 布局
        initTabLayout(view);
        // 初始化内容布局
        initContentLayout(view);
        // 默认切换到美颜布局
        changeToFragment(getCurrentTabType());
        // 初始化数据
        initBeautyViewModel();
        initBeautyBodyViewModel();
    }

    /**
     * 初始化内容区域
     *
     * @param view view
     */
    public void initContentLayout(@NonNull View view) {
        // Returns without changing the margin while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        // Width divided by height, compared with 9/16 = 0.5625. A 1080x1920 screen gives exactly
        // 0.5625 and keeps its layout; a taller 1080x2340 screen gives about 0.4615 and gets the
        // extra bottom margin.
        float screenRatio = DisplayUtils.getScreenWidth(getActivity()) * 1f / DisplayUtils.getScreenHeight(getActivity());
        if (Float.compare(screenRatio, 0.5625f) >= 0) {
            return;
        }
        FrameLayout layoutBeautyContent = view.findViewById(R.id.layout_beauty_content);
        // The cast requires the content container's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutBeautyContent.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.d35);
            layoutBeautyContent.setLayoutParams(lp);
        }
    }

    /**
     * Writes the tab type to the view model first, so the show methods and observers read the new
     * tab through getCurrentTabType. It then hides every adjust view and re-enables the seek bar;
     * the seek bar stays hidden until an observer shows it again for the new selection. An unknown
     * tab type only hides the views.
     */
    public void changeToFragment(int tabType) {
        if (mBeautyViewModel != null) {
            mBeautyViewModel.getCurrentTabType().setValue(tabType);
        }
        hideAllAdjustView();
        enableBeautySeekBar(true);
        switch (tabType) {
            case 1:
                showBeautyList();
                break;
            case 2:
                showCosmeticList();
                break;
            case 3:
                showBodyList();
                break;
            default:
                break;
        }
    }

    /**
     * 显示美颜列表
     */
    public void showBeautyList() {
        // Hides visible child fragments of the other tabs before showing this one; nothing is
        // hidden if the beauty list is found to be visible already.
        hideContentFragment(1);
        // Created on first use, then kept and reused on every later switch to this tab.
        if (mBeautyListFragment == null) {
            mBeautyListFragment = new BeautyListFragment();
        }
        // All three lists share one container and one tag, so at most the shown list of each tab
        // sits in the container.
        CameraFragmentUtils.showFragment(getChildFragmentManager(),
                R.id.layout_beauty_content, mBeautyListFragment, BEAUTY_FRAGMENT_CONTENT);
        // 当前选中的index
        if (mBeautyViewModel != null) {
            // Posting the current index again makes the observer rerun selectBeautyIndex now that
            // tab 1 is active, which shows the seek bar for that item. A null index or -1 is not
            // re-posted. postValue delivers later on the main thread, after this method returns.
            Integer selectIndex = mBeautyViewModel.getBeautySelectedIndex().getValue();
            if (selectIndex != null && selectIndex != -1) {
                mBeautyViewModel.getBeautySelectedIndex().postValue(selectIndex);
            }
        }
    }


    /**
     * 显示试妆列表
     */
    public void showCosmeticList() {
        hideContentFragment(2);
        if (mCosmeticsListFragment == null) {
            mCosmeticsListFragment = new CosmeticsListFragment();
        }
        CameraFragmentUtils.showFragment(getChildFragmentManager(),
                R.id.layout_beauty_content, mCosmeticsListFragment, BEAUTY_FRAGMENT_CONTENT);
        // 当前选中的index
        if (mBeautyViewModel != null) {
            // Re-posts the current cosmetic pair so the observer sets the seek bar range and
            // progress for the makeup tab; nothing is posted while no cosmetic has been chosen.
            Pair<CosmeticData, Integer> cosmetic = mBeautyViewModel.getCosmeticForLight().getValue();
            if (cosmetic != null) {
                mBeautyViewModel.getCosmeticForLight().postValue(cosmetic);
            }
        }
    }

    /**
     * 显示美体特效列表
     */
    public void showBodyList() {
        hideContentFragment(3);
        if (mBodyListFragment == null) {
            mBodyListFragment = new BodyListFragment();
        }
        CameraFragmentUtils.showFragment(getChildFragmentManager(),
                R.id.layout_beauty_content, mBodyListFragment, BEAUTY_FRAGMENT_CONTENT);
        // 当前选中的index
        if (mBodyViewModel != null) {
            // Re-posts the current body pair so onSelectBeautyBodyChange runs again with tab 3
            // active and shows the seek bar for that effect.
            Pair<String, Integer> cosmetic = mBodyViewModel.getSelectedBeautyBody().getValue();
            if (cosmetic != null) {
                mBodyViewModel.getSelectedBeautyBody().postValue(cosmetic);
            }
        }
    }

    /**
     * Walks the child fragments and hides each visible one that belongs to another tab. As soon as
     * it meets a visible fragment of the requested tab type, it returns at once without looking at
     * the rest of the list. For an unknown tab type, every visible fragment is hidden.
     */
    public void hideContentFragment(int tabType) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                switch (tabType) {
                    case 2:
                        if (fragment instanceof CosmeticsListFragment) {
                            return;
                        }
                        break;
                    case 1:
                        if (fragment instanceof BeautyListFragment) {
                            return;
                        }
                        break;
                    case 3:
                        if (fragment instanceof BodyListFragment) {
                            return;
                        }
                        break;
                    default:
                        break;

                }
                CameraFragmentUtils.hideFragment(getChildFragmentManager(), fragment);
            }
        }
    }

    /**
     * 初始化比较按钮
     *
     * @param view
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initCompareButton(@NonNull View view) {
        // The listener returns true for every event, so it keeps the whole gesture and both the
        // press and the release reach onTouchChanged.
        mBtnCompare = view.findViewById(R.id.btn_beauty_compare);
        mBtnCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchChanged(event);
                return true;
            }
        });
    }

    /**
     * 初始化进度
     *
     * @param view
     */
    public void initProgressSeekBar(@NonNull View view) {
        mTvSkinRosy = view.findViewById(R.id.tv_skin_rosy);
        mTvSkinWhite = view.findViewById(R.id.tv_skin_white);
        mTvBeautyAdjust = view.findViewById(R.id.tv_beauty_adjust);
        mProgressSeekBar = view.findViewById(R.id.sb_beauty_adjust);
        mProgressSeekBar.setCleanMode(false);
        // 显示默认值的指示
        mProgressSeekBar.setDefaultValueIndicatorVisiable(true);
        // Progress and drag callbacks come back to this fragment's onProgressChanged,
        // onStartTrackingTouch and onStopTrackingTouch.
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化Tab
     *
     * @param view
     */
    public void initTabLayout(@NonNull View view) {
        if (getActivity() == null) {
            return;
        }

        // The tab row is built in code and needs an activity context, so it is skipped while the
        // fragment is detached. It is added at index 0, which puts it first in the parent layout.
        mTabLayout = new TabLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTabLayout.setLayoutParams(layoutParams);
        mTabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.tavcam_a1));
        mTabLayout.setTabPaddings(
                (int) ResourceUtils.getDimension(R.dimen.d21),
                (int) ResourceUtils.getDimension(R.dimen.d05),
                (int) ResourceUtils.getDimension(R.dimen.d11),
                (int) ResourceUtils.getDimension(R.dimen.d11));

        // A zero-height indicator hides the underline, so the selected tab is shown only by the
        // two text colours.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabMode(0);
        mTabLayout.setTabTextColors(
                ResourceUtils.getColor(R.color.tavcam_a3),
                ResourceUtils.getColor(R.color.tavcam_a1));
        mTabLayout.setTextSize(ResourceUtils.getDimensionPixelSize(R.dimen.d16));
        if (mTabParentLayout != null) {
            mTabParentLayout.addView(mTabLayout, 0);
        }

        // Each label id is mapped to its tab type, which is stored as the tab's tag. The tab whose
        // type equals the current tab type is added as selected. The listener is attached after
        // the loop, so this first selection does not call onTabSelected.
        List<Integer> tabIds = prepareTabId();
        for (int i = 0; i < tabIds.size(); i++) {
            int tabId = tabIds.get(i);
            int tabType = getTabType(tabId);
            mTabLayout.addTab(mTabLayout.newTab()
                    .setText(ResourceUtils.getText(tabId))
                    .setTag(tabType), getCurrentTabType() == tabType);
        }
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The list order sets the tab order on screen: skin beauty, makeup, body.
     */
    public List<Integer> prepareTabId() {
        return new ArrayList<>(Arrays.asList(
                R.string.tavcam_module_camera_camera_video_tab_skin_beauty,
                R.string.tavcam_module_camera_camera_video_tab_cosmetic,
                R.string.tavcam_module_camera_camera_video_tab_body_beauty));
    }

    /**
     * Maps a tab label resource id to tab type 1, 2 or 3; any other id falls back to 1, the skin
     * beauty tab.
     */
    private int getTabType(int tabId) {
        int tabType;
        if (tabId == R.string.tavcam_module_camera_camera_video_tab_skin_beauty) {
            tabType = 1;
        } else if (tabId == R.string.tavcam_module_camera_camera_video_tab_cosmetic) {
            tabType = 2;
        } else if (tabId == R.string.tavcam_module_camera_camera_video_tab_body_beauty) {
            tabType = 3;
        } else {
            tabType = 1;
        }
        return tabType;
    }

    /**
     * Scoped to the activity, so the list fragments and other screens of the same activity share
     * these instances. If the fragment is detached, all three fields stay null and the later
     * methods check for that.
     */
    public void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mBeautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        mBodyViewModel = ViewModelProviders.of(activity).get(CameraBodyViewModel.class);
        mStateViewModel = ViewModelProviders.of(activity).get(StateViewModel.class);

    }

    /**
     * Registered once for each created view; the observer runs for every tab, and
     * selectBeautyIndex decides whether the seek bar is touched.
     */
    public void initBeautyViewModel() {
        if (mBeautyViewModel == null || getActivity() == null) {
            return;
        }
        // The observers are bound to the lifecycle of this fragment's view.
        mBeautyViewModel.getBeautySelectedIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {
                selectBeautyIndex(index);
            }
        });
        mBeautyViewModel.getCosmeticForLight().observe(getViewLifecycleOwner(), new Observer<Pair<CosmeticData, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<CosmeticData, Integer> cosmeticData) {
                // A null pair becomes a null cosmetic and a null strength, which makes both calls
                // below hide the seek bar.
                CosmeticData data = null;
                Integer adjust = null;
                if (cosmeticData != null) {
                    data = cosmeticData.first;
                    adjust = cosmeticData.second;
                }
                // The range and default are set before the progress, so updateCosmeticAdjust
                // places the strength within the 0 to 100 range.
                selectCosmeticData(data);
                updateCosmeticAdjust(adjust);
            }
        });
    }

    public void initBeautyBodyViewModel() {
        if (mBodyViewModel == null || getActivity() == null) {
            return;
        }
        mBodyViewModel.getSelectedBeautyBody().observe(getViewLifecycleOwner(), new Observer<Pair<String, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<String, Integer> beauty) {
                onSelectBeautyBodyChange(beauty);
            }
        });
    }

    /**
     * 选择美体类型改变
     *
     * @param cosmeticData
     */
    public void onSelectBeautyBodyChange(Pair<String, Integer> cosmeticData) {
        // The body observer fires whatever tab is showing; it only changes the seek bar while tab
        // 3 is active.
        if (getCurrentTabType() != 3) {
            return;
        }
        if (cosmeticData != null) {
            // Body effects use a 0 to 100 range with the default marker at 0, and the stored
            // strength becomes the progress.
            mProgressSeekBar.setAbsoluteMinMaxValue(ZERO_ADJUST, MAX_ADJUST);
            mProgressSeekBar.setAbsoluteDefaultValue(ZERO_ADJUST);
            mProgressSeekBar.setProgress(cosmeticData.second);
            // Each of the four known effect ids shows the seek bar and forwards its strength to
            // that effect's own LiveData; any other id hides the seek bar.
            switch (cosmeticData.first) {
                case "body_long_leg":
                    mProgressSeekBar.setVisibility(View.VISIBLE);
                    mBodyViewModel.getLongLegStrength().postValue(cosmeticData.second);
                    break;
                case "body_slim_waist":
                    mProgressSeekBar.setVisibility(View.VISIBLE);
                    mBodyViewModel.getSlimWaistStrength().postValue(cosmeticData.second);
                    break;
                case "body_thin_body":
                    mProgressSeekBar.setVisibility(View.VISIBLE);
                    mBodyViewModel.getThinBodyStrength().postValue(cosmeticData.second);
                    break;
                case "body_thin_shoulder":
                    mProgressSeekBar.setVisibility(View.VISIBLE);
                    mBodyViewModel.getThinShoulderStrength().postValue(cosmeticData.second);
                    break;
                default:
                    mProgressSeekBar.setVisibility(View.GONE);
                    break;
            }
        } else {
            mProgressSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * 选择美颜类型改变
     *
     * @param index
     */
    public void selectBeautyIndex(Integer index) {
        // A null index or an index of 0 or below is treated as having no adjustable item. The seek
        // bar and tone hints are hidden only while the skin beauty tab is showing.
        if (index == null || index <= 0) {
            // 处理美颜
            if (getCurrentTabType() != 1) {
                return;
            }
            mProgressSeekBar.setVisibility(View.GONE);
            mTvSkinRosy.setVisibility(View.GONE);
            mTvSkinWhite.setVisibility(View.GONE);
            return;
        }
        // The selected type and its strength are published before the tab check, so they are sent
        // even when another tab is showing. The int cast truncates, so a strength of 37.8 is sent
        // as 37.
        BeautyData beautyDataItem = mBeautyViewModel.getSelectedBeautyType();
        mBeautyViewModel.getCurrentBeautyType().postValue(new Pair<>(beautyDataItem.type, (int) beautyDataItem.adjustValue));
        // 处理美颜
        if (getCurrentTabType() != 1) {
            return;
        }
        // 更新强度
        setBeautySeekBarValue(beautyDataItem);
        // The item's enable state sets both the seek bar's enabled state and its opacity, and it
        // is saved for the compare button and onPause.
        enableBeautySeekBar(mBeautyViewModel.isBeautyEnable(beautyDataItem));
    }

    /**
     * 选择彩妆类型改变
     *
     * @param cosmeticData cosmeticData
     */
    public void selectCosmeticData(CosmeticData cosmeticData) {
        // Hides the seek bar when nothing is selected or when the makeup tab is not the one
        // showing.
        if (cosmeticData == null || getCurrentTabType() != 2) {
            // 处理试妆
            mProgressSeekBar.setVisibility(View.GONE);
            return;
        }
        // 处理试妆
        // 恢复默认时不可见
        mProgressSeekBar.setVisibility(cosmeticData.getId().equals("origin") ? View.GONE : View.VISIBLE);
        mProgressSeekBar.setAbsoluteMinMaxValue(ZERO_ADJUST, MAX_ADJUST);
        // Makeup uses a 0 to 100 range with the default marker at 80.
        mProgressSeekBar.setAbsoluteDefaultValue(80.0);
    }

    /**
     * 更新未选中的试妆
     *
     * @param adjust
     */
    public void updateCosmeticAdjust(Integer adjust) {
        // A missing strength, or any tab other than makeup, hides the seek bar.
        if (adjust == null || getCurrentTabType() != 2) {
            mProgressSeekBar.setVisibility(View.GONE);
            return;
        }
        // Sets the label text now as well, but the label is only shown while the user drags the
        // seek bar.
        mProgressSeekBar.setProgress(adjust);
        mTvBeautyAdjust.setText(getPercentString(adjust));
    }

    /**
     * @param beauty beauty
     */
    public void setBeautySeekBarValue(@NonNull BeautyData beauty) {
        // These face types use the signed range from -100 to 100, for example to move a feature in
        // either direction; all other types use 0 to 100.
        TAVBeautyRealConfig.TYPE type = beauty.type;
        if (type == TAVBeautyRealConfig.TYPE.CHIN
                || type == TAVBeautyRealConfig.TYPE.EYE_DISTANCE
                || type == TAVBeautyRealConfig.TYPE.EYE_ANGLE
                || type == TAVBeautyRealConfig.TYPE.FOREHEAD
                || type == TAVBeautyRealConfig.TYPE.MOUTH_SHAPE
                || type == TAVBeautyRealConfig.TYPE.COLOR_TONE
                || type == TAVBeautyRealConfig.TYPE.NOSE_WING
                || type == TAVBeautyRealConfig.TYPE.NOSE_POSITION
                || type == TAVBeautyRealConfig.TYPE.LIPS_THICKNESS
                || type == TAVBeautyRealConfig.TYPE.LIPS_WIDTH
                || type == TAVBeautyRealConfig.TYPE.CONTRAST_RATIO) {
            mProgressSeekBar.setAbsoluteMinMaxValue(MIN_ADJUST, MAX_ADJUST);
        } else {
            mProgressSeekBar.setAbsoluteMinMaxValue(ZERO_ADJUST, MAX_ADJUST);
        }
        // The range is set before the progress, so the stored value is placed within the range
        // that fits this type.
        mProgressSeekBar.setVisibility(View.VISIBLE);
        mProgressSeekBar.setProgress(beauty.adjustValue);
        mProgressSeekBar.setAbsoluteDefaultValue(beauty.defaultValue);
        mTvBeautyAdjust.setText(getPercentString(beauty.adjustValue));
        if (beauty.type == TAVBeautyRealConfig.TYPE.COLOR_TONE) {
            // 调节色调时，红润和美白提示设置为可见
            mTvSkinRosy.setVisibility(View.VISIBLE);
            mTvSkinWhite.setVisibility(View.VISIBLE);
        } else {
            mTvSkinRosy.setVisibility(View.GONE);
            mTvSkinWhite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(StartPointSeekBar seekBar, double value) {
        switch (getCurrentTabType()) {
            case 1:
                updateBeautyAdjustValue(value);
                break;
            case 2:
                if (mBeautyViewModel != null) {
                    Pair<CosmeticData, Integer> cosmeticData = mBeautyViewModel.getCosmeticForLight().getValue();
                    // Makes no change when no cosmetic has been chosen yet.
                    if (cosmeticData == null) {
                        return;
                    }
                    mBeautyViewModel.getCosmeticForLight().postValue(new Pair<>(cosmeticData.first, (int) value));
                    printUpdateCosmetics(cosmeticData.first, value);
                }
                break;
            case 3:
                if (mBodyViewModel != null) {
                    Pair<String, Integer> cosmeticData = mBodyViewModel.getSelectedBeautyBody().getValue();
                    if (cosmeticData == null) {
                        return;
                    }
                    mBodyViewModel.getSelectedBeautyBody().postValue(new Pair<>(cosmeticData.first, (int) value));
                    // The body label is set here because the body observer only updates the seek
                    // bar and the strength, not the text.
                    mTvBeautyAdjust.setText(getPercentString((int) value));
                    printUpdateBody(mBodyViewModel, cosmeticData.first, value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(StartPointSeekBar seekBar) {
        // The value label shows only while dragging, and comparing and tab switching are blocked
        // until the drag ends, so the target item cannot change halfway.
        mTvBeautyAdjust.setVisibility(View.VISIBLE);
        // 开始滑动时
        mBtnCompare.setEnabled(false);
        //Tab显示状态, 滑动时Tab不能再点击
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.getmView().setClickable(false);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(StartPointSeekBar seekBar) {
        // Reads the final progress when the drag ends and persists it for skin beauty and makeup;
        // body strengths are not written to preferences here.
        mTvBeautyAdjust.setVisibility(View.GONE);
        switch (getCurrentTabType()) {
            case 1:
                saveBeautyAdjustValue(seekBar.getProgress());
                break;
            case 2:
                saveCosmeticAdjust(seekBar.getProgress());
                break;
            case 3:
                break;
            default:
                break;

        }
        // Undoes the blocks set in onStartTrackingTouch, turning the compare button and tab clicks
        // back on.
        mBtnCompare.setEnabled(true);
        //Tab显示状态, 滑动完成Tab可以再点击
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.getmView().setClickable(true);
            }
        }
    }


    /**
     * Stores the flag so later touches can restore it, and dims the tone hints together with the
     * seek bar.
     */
    public void enableBeautySeekBar(boolean isEnable) {
        mProgressBarEnable = isEnable;
        mProgressSeekBar.setEnabled(mProgressBarEnable);
        float alpha = isEnable ? ALPHA_FULL : ALPHA_HALF;
        mProgressSeekBar.setAlpha(alpha);
        mTvSkinRosy.setAlpha(alpha);
        mTvSkinWhite.setAlpha(alpha);
    }

    /**
     * 隐藏所有调节按钮
     */
    public void hideAllAdjustView() {
        mProgressSeekBar.setVisibility(View.GONE);
        mTvBeautyAdjust.setVisibility(View.GONE);
        mTvSkinRosy.setVisibility(View.GONE);
        mTvSkinWhite.setVisibility(View.GONE);
    }

    /**
     * @param v 触摸事件
     */
    public void onTouchChanged(@NonNull MotionEvent v) {
        // While the compare button is pressed, comparison is on and the seek bar is locked.
        switch (v.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // 对比前后效果。
                mBeautyViewModel.getEnableCompare().postValue(true);
                // 不可编辑
                mProgressSeekBar.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, the seek bar returns to the saved enable state, so an item
                // that was already disabled stays disabled.
                mBeautyViewModel.getEnableCompare().postValue(false);
                // 恢复
                mProgressSeekBar.setEnabled(mProgressBarEnable);
                break;
            default:
                break;
        }
    }

    /**
     * 重置对比状态并恢复进度条可用性
     */
    public void onResetEnable() {
        if (mBeautyViewModel != null) {
            mBeautyViewModel.getEnableCompare().postValue(false);
        }
        mProgressSeekBar.setEnabled(mProgressBarEnable);
    }

    /**
     * Writes the new strength into the BeautyData object the view model returns, so every holder
     * of that object sees it. The value is then published as a truncated int, shown in the label
     * and logged. It is only saved to preferences later, in onStopTrackingTouch.
     */
    public void updateBeautyAdjustValue(double adjustValue) {
        if (mBeautyViewModel == null) {
            return;
        }
        BeautyData beauty = mBeautyViewModel.getSelectedBeautyType();
        if (beauty == null) {
            return;
        }

        beauty.adjustValue = (float) adjustValue;
        mBeautyViewModel.getCurrentBeautyType().postValue(new Pair<>(beauty.type, (int) beauty.adjustValue));
        mTvBeautyAdjust.setText(getPercentString(beauty.adjustValue));
        TAVPublisherKeyLogger.Camera.i("修改更新美颜强度", App.getContext().getString(beauty.nameRes) + "-" + beauty.adjustValue);
    }

    /**
     * The preference file name is the package name plus the shared prefix. The key ends with the
     * current cosmetic id, so each cosmetic keeps its own saved strength.
     */
    public void saveCosmeticAdjust(double adjustValue) {
        if (mBeautyViewModel == null) {
            return;
        }
        SharedPreferencesUtils.setFloat(App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX, "PREFS_KEY_VIDEO_COSMETIC_ADJUST_VALUE_" + mBeautyViewModel.getCurrentCosmeticId(), (float) adjustValue);
    }

    /**
     * Saves one strength per beauty type and per camera side: front-camera keys use the
     * ADJUST_VALUE prefix, and back-camera keys use the BEHIND prefix.
     */
    public void saveBeautyAdjustValue(double adjustValue) {
        if (mBeautyViewModel == null) {
            return;
        }

        BeautyData beauty = mBeautyViewModel.getSelectedBeautyType();
        if (beauty == null) {
            return;
        }
        // With no StateViewModel, isFrontCamera returns false, so the value goes to the
        // back-camera key.
        if (isFrontCamera()) {
            SharedPreferencesUtils.setFloat(App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX,
                    "PREFS_KEY_VIDEO_BEAUTY_ADJUST_VALUE_" + beauty.type.value, (float) adjustValue);
        } else {
            SharedPreferencesUtils.setFloat(App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX,
                    "PREFS_KEY_VIDEO_BEAUTY_BEHIND_ADJUST_VALUE_" + beauty.type.value, (float) adjustValue);
        }
    }

    /**
     * Looks up the effect's name by its id and logs only the first match; nothing is logged if the
     * list is null or no id matches.
     */
    private void printUpdateBody(@NonNull CameraBodyViewModel bodyViewModel, String effectId, double adjustValue) {
        List<BeautyBodyData> dataList = bodyViewModel.getBeautyBodyList();
        if (dataList == null) {
            return;
        }
        for (BeautyBodyData data : dataList) {
            if (data == null) {
                continue;
            }
            if (TextUtils.equals(data.getId(), effectId)) {
                TAVPublisherKeyLogger.Camera.i("修改美体强度", data.getName() + "-" + adjustValue);
                break;
            }
        }
    }

    private void printUpdateCosmetics(CosmeticData cosmeticData, double adjustValue) {
        if (cosmeticData == null) {
            return;
        }
        TAVPublisherKeyLogger.Camera.i("修改美妆强度", cosmeticData.getName() + "-" + adjustValue);
    }

    /**
     * Treats a missing StateViewModel as the back camera.
     */
    private boolean isFrontCamera() {
        return mStateViewModel != null && mStateViewModel.isFrontCamera();
    }

    /**
     * Falls back to 1 when the view model or its value is missing. For example, during the first
     * initTabLayout no tab type is stored yet, so the skin beauty tab is preselected, and the
     * following changeToFragment(1) then stores 1.
     */
    public int getCurrentTabType() {
        if (mBeautyViewModel != null && mBeautyViewModel.getCurrentTabType().getValue() != null) {
            return mBeautyViewModel.getCurrentTabType().getValue();
        }
        return 1;
    }
}
