/*
 * Shows the magic effects of one category as a five-column grid and keeps the highlighted cell in
 * step with a selection shared through an activity-scoped MagicListViewModel. The category comes
 * from the fragment arguments. The "mine" category observes the downloaded list and shows or hides
 * an empty message. Any other category observes its own list and the shared selection, then asks
 * the view model to load it. A tap posts a new MagicDataWrapper into that shared selection, which
 * reaches every observer of it, including this grid outside the "mine" case.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.camera.adapter.CameraMagicAdapter;
import com.tencent.tavcam.ui.camera.adapter.CameraMaterialItemDecoration;
import com.tencent.tavcam.ui.common.view.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicDataWrapper;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicListViewModel;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.util.List;

public class MagicListFragment extends BaseFragment implements CameraMagicAdapter.Callback {

    public static final String TAG = "MagicListFragment";
    /**
     * Bundle key under which the caller must put a parcelable CategoryMetaData; without it the
     * fragment loads and observes nothing.
     */
    public static final String ARG_CATEGORY = "category";

    public View mContainerView;
    public Context mContext;
    public RecyclerView mRecyclerView;
    public TwinklingRefreshLayout mRefreshView;
    public CameraMagicAdapter mAdapter;
    public TextView mEmptyView;

    public CategoryMetaData mCategoryMetaData;
    public MagicListViewModel mMagicListViewModel;
    /**
     * True only when the category id equals the downloaded-effects sub-category id; it decides
     * between the two loading paths in initObserver.
     */
    public boolean mIsMine;

    /**
     * Columns in the grid; with 5 columns, 12 effects fill two full rows and put 2 in a third.
     */
    public static final int SPAN_COUNT = 5;
    public static final int ITEM_DECORATION = 11;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The three steps run in a fixed order: initView creates the adapter and views that the
        // observers write to, and initData reads the category that initObserver needs to choose
        // what to load.
        mContainerView = inflater.inflate(R.layout.tavcam_fragment_camera_material_list, container, false);
        mContext = getContext();
        initView();
        initData();
        initObserver();
        final View rootView = mContainerView;
        PageExposureReporter.attach(this, rootView);
        return rootView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryMetaData = bundle.getParcelable(ARG_CATEGORY);
            if (mCategoryMetaData != null) {
                // TextUtils.equals accepts a null id, which simply leaves mIsMine false.
                mIsMine = TextUtils.equals(mCategoryMetaData.id, BeautyConstants.SUB_CATEGORY_ID_CAMERA_VIDEO_MINE);
            }
        }
    }

    private void initView() {
        mEmptyView = mContainerView.findViewById(R.id.empty);
        mRefreshView = mContainerView.findViewById(R.id.magic_refresh);
        // Pull-to-refresh and load-more are both switched off, so the layout only hosts the list.
        mRefreshView.setEnableRefresh(false);
        mRefreshView.setEnableLoadmore(false);
        mRefreshView.setBottomView(null);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Lets the layout manager return its child views to the recycled pool when the list is
        // detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView = mContainerView.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new CameraMaterialItemDecoration(
            DensityUtils.dp2px(mContext, ITEM_DECORATION),
            DensityUtils.dp2px(mContext, ITEM_DECORATION)));
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CameraMagicAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initObserver() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Scoped to the activity, not the fragment, so the list data and the selected effect are
        // shared with other fragments of the same activity; without an activity nothing is
        // observed.
        mMagicListViewModel = new ViewModelProvider(activity).get(MagicListViewModel.class);

        if (mCategoryMetaData == null) {
            return;
        }
        // The downloaded list needs no category id, and this path does not observe the shared
        // selection.
        if (mIsMine) {
            loadMine();
            return;
        }

        final String categoryId = mCategoryMetaData.id;
        if (categoryId == null) {
            return;
        }
        Logger.d(TAG, "getMagicListLiveData====mCategoryId =" + categoryId);
        mMagicListViewModel.getMagicListByCategory(categoryId).observe(getViewLifecycleOwner(), new Observer<List<MagicData>>() {
            @Override
            public void onChanged(@Nullable List<MagicData> magicList) {
                // A null list is ignored, so the grid keeps its previous contents.
                if (magicList != null) {
                    mAdapter.refresh(magicList);
                }
            }
        });
        mMagicListViewModel.getSelectedMagicData().observe(getViewLifecycleOwner(), new Observer<MagicDataWrapper>() {
            @Override
            public void onChanged(@Nullable MagicDataWrapper magicWrapperData) {
                if (mAdapter != null) {
                    MagicData selectedData = null;
                    // A null wrapper is passed on to the adapter as a null selection.
                    if (magicWrapperData != null) {
                        selectedData = magicWrapperData.getMagicData();
                    }
                    mAdapter.updateSelectedState(selectedData);
                }
            }
        });
        // Loading is requested only after both observers are attached, so the results reach the
        // grid through the LiveData.
        mMagicListViewModel.loadAllMagicData(categoryId);
    }

    private void loadMine() {
        Logger.d(TAG, "getDownloadedMagicListLiveData");
        mMagicListViewModel.getDownloadedMagicListLiveData().observe(getViewLifecycleOwner(), new Observer<List<MagicData>>() {
            @Override
            public void onChanged(@Nullable List<MagicData> magicList) {
                if (magicList != null) {
                    mAdapter.refresh(magicList);
                }
                updateMineUi();
            }
        });

    }

    private void updateMineUi() {
        // The empty message appears when the adapter holds 0 or 1 items; the list becomes
        // INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (mIsMine && (mAdapter.getItemCount() <= 1)) {
            // 显示空数据
            mEmptyView.setText(R.string.tavcam_camera_material_empty);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(MagicData data) {
        Logger.v(TAG, "onItemClick data = " + data);
        // The click does not touch the adapter directly; postValue delivers the wrapper later on
        // the main thread, and the selection observer then updates the highlight.
        mMagicListViewModel.getSelectedMagicData().postValue(new MagicDataWrapper(data, true));
    }


}
