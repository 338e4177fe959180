/*
 * Shows a horizontal list of cosmetic materials and passes the user's pick to shared view models.
 * onCreateView builds the list, starts a fragment-scoped CameraCosmeticsViewModel and then fetches
 * the activity-scoped view models. The loaded list goes through onCosmeticsDataLoaded, which
 * removes duplicates and gives the result to both the adapter and BeautyViewModel. A click runs
 * selectedCosmeticData, which either clears the applied cosmetic for the "origin" item or posts
 * the chosen cosmetic with its stored strength. After each load, updateAdapterSelectedData
 * restores the highlight from BeautyViewModel's current value.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.camera.adapter.BeautyLayoutManager;
import com.tencent.tavcam.ui.camera.adapter.CosmeticListAdapter;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.BeautyViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraCosmeticsViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicListViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.SharedPreferencesUtils;

import report.api.exposure.PageExposureReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 美妆列表
 */
public class CosmeticsListFragment extends ReportFragment implements CosmeticListAdapter.VideoItemOpListener {
    /**
     * Strength used when no value is stored for a cosmetic id; it reaches the view model as the
     * int 80.
     */
    public static final float DEFAULT_ADJUST = 80f;
    public CosmeticListAdapter mCosmeticAdapter;
    public RecyclerView mCosmeticsListView;
    public BeautyViewModel mBeautyViewModel;
    public MagicListViewModel mMagicViewModel;
    /**
     * Nothing here posts to this handler; onDestroy removes every pending callback and message
     * from it.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public Context mContext;

    /**
     * Posts null only when a cosmetic is currently set, so an unchanged empty state is not posted
     * again; the list still scrolls back to the first item.
     */
    private void handleOriginCosmetic() {
        if (mBeautyViewModel != null && mBeautyViewModel.getCosmeticForLight().getValue() != null) {
            mBeautyViewModel.getCosmeticForLight().postValue(null);
            TAVPublisherKeyLogger.Camera.i("清空美妆");
        }
        mCosmeticsListView.smoothScrollToPosition(0);
    }

    public void initBeautyViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Both models are scoped to the activity, so other fragments of the same activity get the
        // same instances.
        mBeautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        mMagicViewModel = ViewModelProviders.of(activity).get(MagicListViewModel.class);
    }

    public void initCosmeticsLoader() {
        // The loader is scoped to this fragment, and observing with the view lifecycle owner drops
        // the observer when the view is destroyed.
        CameraCosmeticsViewModel mCameraCosmeticsViewModel = ViewModelProviders.of(this).get(CameraCosmeticsViewModel.class);
        mCameraCosmeticsViewModel.initData();
        mCameraCosmeticsViewModel.getCosmeticsMaterials().observe(getViewLifecycleOwner(), materialData -> {
            onCosmeticsDataLoaded(materialData);
        });
    }

    public void initView(@NonNull View view) {
        mCosmeticAdapter = new CosmeticListAdapter(mContext);
        mCosmeticAdapter.setVideoItemOperatorListener(this);
        mCosmeticsListView = (RecyclerView) view.findViewById(R.id.rv_beauty_list);
        mCosmeticsListView.setAdapter(mCosmeticAdapter);
        LinearLayoutManager layoutManager = new BeautyLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mCosmeticsListView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * contains relies on CosmeticData.equals and keeps the first occurrence in order, so [A, B, A]
     * becomes [A, B]; a null list becomes an empty list that is still pushed to the adapter and
     * the view model.
     */
    public void onCosmeticsDataLoaded(List<CosmeticData> cosmeticDataList) {
        ArrayList<CosmeticData> realData = new ArrayList<>();
        if (cosmeticDataList != null) {
            for (CosmeticData data : cosmeticDataList) {
                if (!realData.contains(data)) {
                    realData.add(data);
                }
            }
        }
        if (mCosmeticAdapter != null) {
            mCosmeticAdapter.setSourceData(realData);
        }
        if (mBeautyViewModel != null) {
            mBeautyViewModel.setCosmeticsData(realData);
        }
        // The highlight is restored before the single notify that follows, so the first redraw
        // already shows it.
        updateAdapterSelectedData();
        if (mCosmeticAdapter != null) {
            mCosmeticAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tavcam_fragment_camera_beauty_list, container, false);
        initView(view);
        initCosmeticsLoader();
        initBeautyViewModel();
        PageExposureReporter.register(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCosmeticAdapter != null) {
            // Clearing the listener removes the adapter's reference back to this fragment.
            mCosmeticAdapter.setVideoItemOperatorListener(null);
            mCosmeticAdapter = null;
        }
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // initView reads mContext to build the adapter, so the view must be created while the
        // fragment is attached.
        mContext = null;
    }

    @Override
    public void onVideoItemClicked(CosmeticData cosmeticData) {
        selectedCosmeticData(cosmeticData);
    }

    /**
     * initView must have run first, because mCosmeticAdapter and mCosmeticsListView are used here
     * without null checks.
     */
    public void selectedCosmeticData(@NonNull CosmeticData cosmeticData) {
        mCosmeticAdapter.setAppliedMaterialId(cosmeticData.getId());
        mCosmeticAdapter.notifyDataSetChanged();
        // The "origin" item is still marked as applied in the adapter before the cosmetic is
        // cleared.
        if ("origin".equals(cosmeticData.getId())) {
            handleOriginCosmetic();
            return;
        }
        if (mBeautyViewModel != null) {
            mBeautyViewModel.getCosmeticIsApply().setValue(true);
        }
        if (mMagicViewModel != null) {
            // Choosing a cosmetic clears any selected magic item, so the two are not applied
            // together.
            mMagicViewModel.getSelectedMagicData().setValue(null);
        }
        // Each cosmetic id has its own key in a file named from the package name plus a prefix;
        // for id "c1" the key ends in "_c1", and a missing key gives 80.
        float curAdjustValue = SharedPreferencesUtils.getFloat(App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX, "PREFS_KEY_VIDEO_COSMETIC_ADJUST_VALUE_" + cosmeticData.getId(), DEFAULT_ADJUST);
        if (mBeautyViewModel != null) {
            // The float strength is truncated when posted, so a stored 65.7 is sent as 65.
            mBeautyViewModel.getCosmeticForLight().postValue(new Pair<>(cosmeticData, (int) curAdjustValue));
            TAVPublisherKeyLogger.Camera.i("切换美妆", cosmeticData.getName() + "-" + curAdjustValue);
        }
        mCosmeticsListView.smoothScrollToPosition(mCosmeticAdapter.getCurPos());
    }

    /**
     * Does nothing until BeautyViewModel holds a pair with a non-null cosmetic; the adapter then
     * marks it as applied and moves its current position to it by id.
     */
    public void updateAdapterSelectedData() {
        if (mBeautyViewModel != null && mBeautyViewModel.getCosmeticForLight().getValue() != null) {
            CosmeticData cosmeticData = mBeautyViewModel.getCosmeticForLight().getValue().first;
            if (cosmeticData != null) {
                if (mCosmeticAdapter != null) {
                    mCosmeticAdapter.setAppliedMaterialId(cosmeticData.getId());
                    mCosmeticAdapter.setCurPos(cosmeticData.getId());
                    mCosmeticAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
