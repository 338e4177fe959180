/*
 * Drives the camera filter panel: a horizontal, category-tabbed filter list, a strength seek bar,
 * a dark-corner toggle and a hold-to-compare button. onCreateView obtains the activity-scoped
 * BeautyViewModel and CameraFilterViewModel first, so every init step that follows can read the
 * current filter list, selection and dark-corner state. User actions go into CameraFilterViewModel
 * (item clicks, dark corner, strength) or BeautyViewModel (compare). LiveData observers come back
 * through onFilterListUpdate and onFilterSelected to refresh the list, tabs and controls. The view
 * models stay null when no activity is attached, which is why most methods check them before use.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.render.model.DarkCorner;
import com.tencent.tavcam.light.utils.LightConfig;
import com.tencent.tavcam.ui.camera.adapter.BeautyLayoutManager;
import com.tencent.tavcam.ui.camera.adapter.CameraFilterAdapter;
import com.tencent.tavcam.ui.camera.view.CategoryScrollView;
import com.tencent.tavcam.ui.camera.view.StartPointSeekBar;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.view.tablayout.HorizontalTabLayout;
import com.tencent.tavcam.ui.common.view.tablayout.TabRVAdapter;
import com.tencent.tavcam.ui.common.view.tablayout.TabRecyclerView;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyModel;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.event.FilterChangedEvent;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.BeautyViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.NetworkUtils;

import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.util.List;

/**
 * Registers itself as the seek bar's listener, so strength drags arrive in onProgressChanged and
 * touch start and stop toggle the other buttons.
 */
public class CameraFilterFragment extends BaseFragment implements StartPointSeekBar.OnSeekBarChangeListener {

    public ImageView mBtnCompare;
    public BeautyViewModel mBeautyViewModel;
    public CameraFilterViewModel mFilterViewModel;
    public StartPointSeekBar mFilterAdjustSeekBar;
    public ImageView mBtnDarkCorner;
    public CategoryScrollView mCategoryScrollView;
    public HorizontalTabLayout mCategoryTabLayout;
    public TabRecyclerView<CameraFilterAdapter> mFilterListView;
    public CameraFilterAdapter mCameraFilterAdapter;

    /**
     * Delay in milliseconds before triggerLocate runs after the list is first bound in
     * initCategoryView.
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * Scale between model values and the seek bar: model values are multiplied by 100 before being
     * shown, so 0.6 appears as 60.
     */
    public static final int PERCENTAGE = 100;

    /**
     * Set once the two activity-scoped observers are registered. Because they are bound to the
     * activity rather than the view, the flag keeps a re-created view on this same fragment
     * instance from adding a second pair.
     */
    private boolean mObserversAdded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before initView: the adapter, the seek bar and the dark-corner icon all read
        // mFilterViewModel while being built.
        initViewModel();
        View rootView = inflater.inflate(R.layout.tavcam_fragment_camera_filter, container, false);
        initView(rootView);
        PageExposureReporter.reportExposure(this, rootView);
        return rootView;
    }

    private void initView(@NonNull View rootView) {
        initDarkCorner(rootView);
        initSeekBar(rootView);
        initCompareButton(rootView);
        initCategoryView(rootView);
    }

    public void initCategoryView(@NonNull View rootView) {
        mCategoryScrollView = rootView.findViewById(R.id.cv_category);
        // The disabled overlay of the category view is hidden up front, so only the tabs and the
        // list show.
        mCategoryScrollView.getDisabledView().setVisibility(View.GONE);
        // In full-screen display mode the panel gets extra bottom padding of the d50 dimension.
        if (DisplayUtils.isFullScreen()) {
            mCategoryScrollView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.d50));
        }
        mCategoryTabLayout = mCategoryScrollView.getCategoryTabView();
        mFilterListView = mCategoryScrollView.getCategoryContentView();
        LinearLayoutManager linearLayoutManager = new BeautyLayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterListView.setLayoutManager(linearLayoutManager);
        mCameraFilterAdapter = new CameraFilterAdapter(mFilterViewModel);
        mCameraFilterAdapter.setonTabItemListener(new TabRVAdapter.OnTabItemListener<FilterData>() {
            @Override
            public void onItemClicked(int position, FilterData data) {
                handleFilterItemClick(position, data);
            }
        });
        mFilterListView.setAdapter(mCameraFilterAdapter);
        mCategoryTabLayout.setTabLayoutViewWrapper(mFilterListView);
        // Binds whatever list the view model already holds, which may be null before loading
        // finishes. Later changes arrive through onFilterListUpdate.
        if (mFilterViewModel != null) {
            mCameraFilterAdapter.refreshData(mFilterViewModel.getFilterList().getValue());
            mCategoryTabLayout.notifyDataSetChanged();
            // Locating the selected filter is deferred by ANIMATION_DURATION (300 ms) after
            // binding instead of running in the same pass.
            mFilterListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFilterViewModel.triggerLocate();
                }
            }, ANIMATION_DURATION);
        }
    }

    public void initSeekBar(@NonNull View rootView) {
        mFilterAdjustSeekBar = rootView.findViewById(R.id.sb_filter_adjust);
        mFilterAdjustSeekBar.setCleanMode(false);
        mFilterAdjustSeekBar.setOnSeekBarChangeListener(this);
        mFilterAdjustSeekBar.setDefaultValueIndicatorVisiable(true);
        // Shows the selected filter's default marker and strength right away. This needs
        // mFilterViewModel, so initViewModel must already have run.
        updateProgressBar();
    }

    public void initDarkCorner(@NonNull View rootView) {
        mBtnDarkCorner = rootView.findViewById(R.id.btn_dark_corner);
        mBtnDarkCorner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances to the next dark-corner level, then redraws the icon from the view
                // model's new value. With no view model the icon just shows the off state.
                if (mFilterViewModel != null) {
                    mFilterViewModel.nextDarkCorner();
                }
                onDarkCornerUpdate();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        // Sets the initial icon before any click happens.
        onDarkCornerUpdate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initCompareButton(@NonNull View rootView) {
        mBtnCompare = rootView.findViewById(R.id.btn_filter_compare);
        mBtnCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event of the gesture, so the UP or CANCEL that
                // follows a DOWN is delivered here and compare mode is switched off again.
                onCompareTouchChanged(event.getAction());
                return true;
            }
        });
    }

    public void initViewModel() {
        FragmentActivity activity = getActivity();
        // Without an activity both view models stay null and nothing is observed or loaded; the
        // other methods null-check them.
        if (activity == null) {
            return;
        }
        mBeautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        mFilterViewModel = ViewModelProviders.of(activity).get(CameraFilterViewModel.class);
        if (!mObserversAdded) {
            mObserversAdded = true;
            mFilterViewModel.observeOnChangeFilter(activity, new Observer<FilterChangedEvent>() {
                @Override
                public void onChanged(@Nullable FilterChangedEvent filterChangedEvent) {
                    onFilterSelected(filterChangedEvent);
                }
            });
            mFilterViewModel.getFilterList().observe(activity, new Observer<List<FilterData>>() {
                @Override
                public void onChanged(@Nullable List<FilterData> filterData) {
                    onFilterListUpdate(filterData);
                }
            });
        }
        // Requests the list only when none has been loaded yet and a network connection is
        // present. Offline, no request is made here.
        if (mFilterViewModel.getFilterList().getValue() == null
                || mFilterViewModel.getFilterList().getValue().isEmpty()) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                mFilterViewModel.loadFilterListData();
            }
        }
    }

    public void handleFilterItemClick(int position, FilterData data) {
        if (mFilterViewModel != null) {
            LightConfig.setLUTPrefer(1);
            mFilterViewModel.setCanShowFilter(true);
            // The position is recorded before changeFilter; updateProgressBar later compares it
            // with 0 to decide whether the seek bar shows.
            mFilterViewModel.setSelectedPosition(position);
            mFilterViewModel.changeFilter(data, true, true);
        }
    }

    public void onCompareTouchChanged(int action) {
        // Any pointer going down turns compare on, and any pointer lifting or a cancel turns it
        // off. With two fingers down, the first lift already ends compare. postValue delivers the
        // change on the main thread later, not immediately.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mBeautyViewModel != null) {
                    mBeautyViewModel.getEnableCompare().postValue(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (mBeautyViewModel != null) {
                    mBeautyViewModel.getEnableCompare().postValue(false);
                }
                break;
            default:
                break;
        }
    }

    public void onDarkCornerUpdate() {
        // Starts from OFF, so a missing view model yields the off icon. A null LiveData value is
        // also drawn as off, as is any level other than SMALL and LARGE.
        DarkCorner darkCorner = DarkCorner.DARK_CORNER_OFF;
        if (mFilterViewModel != null) {
            darkCorner = mFilterViewModel.getDarkCorner().getValue();
        }
        if (darkCorner == null) {
            mBtnDarkCorner.setImageResource(R.drawable.tavcam_ic_dark_corner_off_normal);
            return;
        }
        switch (darkCorner) {
            case DARK_CORNER_SMALL:
                mBtnDarkCorner.setImageResource(R.drawable.tavcam_ic_dark_corner_small_normal);
                break;
            case DARK_CORNER_LARGE:
                mBtnDarkCorner.setImageResource(R.drawable.tavcam_ic_dark_corner_big_normal);
                break;
            default:
                mBtnDarkCorner.setImageResource(R.drawable.tavcam_ic_dark_corner_off_normal);
                break;
        }
    }

    public void onFilterListUpdate(@Nullable List<FilterData> filterDataList) {
        // The observer is registered in initViewModel before initView creates these views, so both
        // are null-checked.
        if (mCameraFilterAdapter != null) {
            mCameraFilterAdapter.refreshData(filterDataList);
            mCameraFilterAdapter.notifyDataSetChanged();
        }
        if (mCategoryTabLayout != null) {
            mCategoryTabLayout.notifyDataSetChanged();
        }
    }

    public void onFilterSelected(@Nullable FilterChangedEvent event) {
        if (event == null || mCameraFilterAdapter == null) {
            return;
        }
        FilterData filterData = event.getFilterDescBean();
        if (filterData != null) {
            // position is the filter's index in the adapter; changeToPosition treats -1 as not
            // found and falls back to the first tab.
            int position = mCameraFilterAdapter.getPosition(filterData);
            if (event.isNeedScroll()) {
                changeToPosition(position);
            }
            onFilterChanged(event.getBeautyModel());
            // Runs after onFilterChanged, which may have just shown the seek bar. Position 0 hides
            // it again, matching updateProgressBar's rule that only positions above 0 show the
            // strength bar.
            if (mFilterAdjustSeekBar != null && position == 0) {
                mFilterAdjustSeekBar.setVisibility(View.GONE);
            }
        } else {
            // Without filter data, the controls still follow the beauty model.
            onFilterChanged(event.getBeautyModel());
        }
        mCameraFilterAdapter.notifyDataSetChanged();
    }

    public void onFilterChanged(@Nullable BeautyModel beautyModel) {
        // No model, or a no-filter model, hides all three controls. Otherwise they are shown and
        // the seek bar is reset from the model: a default of 0.5 and a value of 0.7 become a
        // marker at 50 and progress at 70.
        if (beautyModel == null || beautyModel.isNoFilter()) {
            if (mBtnDarkCorner != null) {
                mBtnDarkCorner.setVisibility(View.GONE);
            }
            if (mBtnCompare != null) {
                mBtnCompare.setVisibility(View.GONE);
            }
            if (mFilterAdjustSeekBar != null) {
                mFilterAdjustSeekBar.setVisibility(View.GONE);
            }
        } else {
            if (mBtnDarkCorner != null) {
                mBtnDarkCorner.setVisibility(View.VISIBLE);
            }
            if (mBtnCompare != null) {
                mBtnCompare.setVisibility(View.VISIBLE);
            }
            if (mFilterAdjustSeekBar != null) {
                mFilterAdjustSeekBar.setVisibility(View.VISIBLE);
                mFilterAdjustSeekBar.setAbsoluteDefaultValue(beautyModel.getDefaultAdjustValue() * PERCENTAGE);
                mFilterAdjustSeekBar.setProgress(beautyModel.getFilterValue() * PERCENTAGE);
            }
        }
    }

    @Override
    public void onPause() {
        // Forces compare off when the fragment pauses mid-press, since the finger-up event may
        // then never reach the touch listener.
        onCompareTouchChanged(MotionEvent.ACTION_CANCEL);
        super.onPause();
    }

    @Override
    public void onProgressChanged(StartPointSeekBar seekBar, double progress) {
        // Progress is forwarded to the view model as received from the seek bar. Then the selected
        // filter's name and adjustValue are logged.
        if (mFilterViewModel != null) {
            mFilterViewModel.adjustFilterStrength(progress);
            FilterData filterData = mFilterViewModel.getSelectedFilterDescBean();
            printChangeFilterProgress(filterData);
        }
    }

    private void printChangeFilterProgress(FilterData filterData) {
        // Nothing is logged when no filter is selected.
        if (filterData == null) {
            return;
        }
        TAVPublisherKeyLogger.Camera.i("修改滤镜强度", filterData.name + "-" + filterData.adjustValue);
    }

    @Override
    public void onStartTrackingTouch(StartPointSeekBar seekBar) {
        // While the strength bar is being dragged, the dark-corner button ignores clicks and the
        // compare button is disabled; onStopTrackingTouch restores both.
        if (mBtnDarkCorner != null) {
            mBtnDarkCorner.setClickable(false);
        }
        if (mBtnCompare != null) {
            mBtnCompare.setEnabled(false);
        }
    }

    @Override
    public void onStopTrackingTouch(StartPointSeekBar seekBar) {
        if (mBtnDarkCorner != null) {
            mBtnDarkCorner.setClickable(true);
        }
        if (mBtnCompare != null) {
            mBtnCompare.setEnabled(true);
        }
    }

    public void updateProgressBar() {
        // Called from initSeekBar. Both the view model and the seek bar must exist, otherwise
        // nothing happens, and a null selection also leaves the bar unchanged.
        if (mFilterViewModel == null || mFilterAdjustSeekBar == null) {
            return;
        }
        FilterData filterData = mFilterViewModel.getSelectedFilterDescBean();
        if (filterData != null) {
            mFilterAdjustSeekBar.setAbsoluteDefaultValue(filterData.defaultValue * PERCENTAGE);
            mFilterAdjustSeekBar.setProgress(filterData.adjustValue * PERCENTAGE);
            // Position 0 hides the bar; a selected position of 3, for example, shows it.
            mFilterAdjustSeekBar.setVisibility(mFilterViewModel.getSelectedPosition() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void changeToPosition(int position) {
        // -1 selects the first category tab instead of scrolling; any other index is centered in
        // the list.
        if (position == -1) {
            mCategoryTabLayout.setCurrentTab(0);
        } else {
            if (mFilterListView != null) {
                mFilterListView.movePositionToCenter(position);
            }
        }
    }
}
