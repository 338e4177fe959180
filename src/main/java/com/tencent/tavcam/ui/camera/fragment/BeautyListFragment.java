/*
 * Shows the camera beauty options as a horizontal list and keeps the adapter's highlighted row in
 * step with the activity-scoped BeautyViewModel. The list data and the current-type LiveData are
 * observed for the fragment's view lifecycle, and each emission refreshes the adapter. A tap on an
 * ordinary option highlights it, stores its index in the view model and logs its name and adjust
 * value. The clear and reset options instead open a confirmation dialog: confirming clears or
 * resets the beauty data, while cancelling puts the highlight back on the index the view model
 * still holds.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.camera.adapter.BeautyLayoutManager;
import com.tencent.tavcam.ui.camera.adapter.CameraBeautyAdapter;
import com.tencent.tavcam.ui.common.utils.ColorUtil;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.BeautyViewModel;
import com.tencent.tavcam.uibusiness.camera.vm.StateViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.ActivityUtils;

import report.api.exposure.PageExposureReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are assigned in onCreateView. The view models stay null if no activity is attached at
 * that point, which is why several methods check them before use.
 */
public class BeautyListFragment extends BaseFragment implements CameraBeautyAdapter.OnBeautyItemClickedListener {
    public RecyclerView mBeautyListView;
    public CameraBeautyAdapter mCameraBeautyAdapter;
    public StateViewModel mCameraStateViewModel;
    public BeautyViewModel mBeautyViewModel;
    public BeautyLayoutManager mLayoutManager;

    @Override
    public void onBeautyItemClicked(int position) {
        // The row is highlighted before the item kind is checked, so clear and reset items also
        // appear selected while their dialog is open. revertSelected undoes this if the user
        // cancels.
        mCameraBeautyAdapter.select(position);
        mBeautyListView.smoothScrollToPosition(position);
        if (mCameraBeautyAdapter.isClearItem(position)) {
            handleBeautyClearClick();
        } else if (mCameraBeautyAdapter.isResetItem(position)) {
            handleBeautyResetClick();
        } else {
            // Only ordinary items write their position to the view model. For clear and reset
            // items the stored index keeps the previous selection, and revertSelected relies on
            // that.
            mCameraBeautyAdapter.notifyDataSetChanged();
            if (mBeautyViewModel != null) {
                // setValue dispatches to observers right away. The selected beauty type read on
                // the next line therefore already reflects this position.
                mBeautyViewModel.getBeautySelectedIndex().setValue(position);
                // 点击要做埋点
                BeautyData beautyData = mBeautyViewModel.getSelectedBeautyType();
                if (beautyData != null) {
                    TAVPublisherKeyLogger.Camera.i("切换美颜", App.getContext().getString(beautyData.nameRes) + "-" + beautyData.adjustValue);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initAdapter must run before initView, because initView attaches mLayoutManager and
        // mCameraBeautyAdapter to the RecyclerView and both would still be null otherwise.
        View view = inflater.inflate(R.layout.tavcam_fragment_camera_beauty_list, container, false);
        initAdapter();
        initView(view);
        initBeautyData();
        PageExposureReporter.report(this, view);
        return view;
    }

    /**
     * Returns -1 when the view model was never obtained or no index has been stored yet. Callers
     * treat -1 as "nothing selected".
     */
    public int getCurrentSelectedIndex() {
        if (mBeautyViewModel == null) {
            return -1;
        }
        if (mBeautyViewModel.getBeautySelectedIndex().getValue() == null) {
            return -1;
        }
        return mBeautyViewModel.getBeautySelectedIndex().getValue();
    }

    /**
     * A null list from the LiveData is ignored, so the adapter keeps its previous items.
     */
    public void updateBeautyList(List<BeautyData> beautyList) {
        if (beautyList != null) {
            mCameraBeautyAdapter.setBeauties(beautyList);
            mCameraBeautyAdapter.notifyDataSetChanged();
        }
    }

    public void initAdapter() {
        // The adapter starts empty. Items arrive through updateBeautyList or the cached list in
        // initBeautyData.
        mCameraBeautyAdapter = new CameraBeautyAdapter(new ArrayList<BeautyData>());
        mCameraBeautyAdapter.setOnBeautyItemClickListener(this);
        mLayoutManager = new BeautyLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Without an activity this returns early, leaving both view models null and the list empty.
     */
    public void initBeautyData() {
        if (getActivity() == null) {
            return;
        }
        mCameraStateViewModel = ViewModelProviders.of(getActivity()).get(StateViewModel.class);
        mBeautyViewModel = ViewModelProviders.of(getActivity()).get(BeautyViewModel.class);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed even
        // if the fragment is kept.
        mBeautyViewModel.getBeautyListData().observe(getViewLifecycleOwner(), new Observer<List<BeautyData>>() {
            @Override
            public void onChanged(@Nullable List<BeautyData> beautyData) {
                updateBeautyList(beautyData);
            }
        });


        mBeautyViewModel.getCurrentBeautyType().observe(getViewLifecycleOwner(), new Observer<Pair<TAVBeautyRealConfig.TYPE, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<TAVBeautyRealConfig.TYPE, Integer> currentBeautyType) {
                onCurrentTypeChange();
            }
        });

        // If the shared view model already has a list, for example when this view is recreated, it
        // is shown right away. Otherwise the view model is asked to build one for the current
        // camera facing.
        if (mBeautyViewModel.getBeautyListData().getValue() != null) {
            mCameraBeautyAdapter.setBeauties(mBeautyViewModel.getBeautyListData().getValue());
            mCameraBeautyAdapter.notifyDataSetChanged();
        } else {
            mBeautyViewModel.initBeautyListData(mCameraStateViewModel.isFrontCamera());
        }
        // Restores the highlight from the stored index so a recreated view shows the same
        // selection.
        if (mBeautyViewModel.getBeautySelectedIndex().getValue() != null) {
            mCameraBeautyAdapter.select(mBeautyViewModel.getBeautySelectedIndex().getValue());
        }
    }

    public void initView(@NonNull View containerView) {
        mBeautyListView = containerView.findViewById(R.id.rv_beauty_list);
        mBeautyListView.setLayoutManager(mLayoutManager);
        mBeautyListView.setAdapter(mCameraBeautyAdapter);
    }

    /**
     * When the current beauty type changes, only the selected row is rebound rather than the whole
     * list. The index is -1 when nothing is selected.
     */
    public void onCurrentTypeChange() {
        int index = -1;
        if (mBeautyViewModel.getBeautySelectedIndex().getValue() != null) {
            index = mBeautyViewModel.getBeautySelectedIndex().getValue();
        }
        mCameraBeautyAdapter.notifyItemChanged(index);
    }

    /**
     * Confirm runs clearBeauty. Cancel, whether from the button, the back key or a touch outside,
     * runs revertSelected.
     */
    public void handleBeautyClearClick() {
        TAVPublisherKeyLogger.Camera.i("打开取消美颜弹窗");
        showAlertDialog(ResourceUtils.getString(R.string.tavcam_beauty_clear_title), new Runnable() {
            @Override
            public void run() {
                clearBeauty();
                TAVPublisherKeyLogger.Camera.i("确认取消美颜");
            }
        }, new Runnable() {
            @Override
            public void run() {
                revertSelected();
                TAVPublisherKeyLogger.Camera.i("关闭取消美颜弹窗");
            }
        });
    }

    public void handleBeautyResetClick() {
        TAVPublisherKeyLogger.Camera.i("打开重置美颜弹窗");
        showAlertDialog(ResourceUtils.getString(R.string.tavcam_beauty_reset_title), new Runnable() {
            @Override
            public void run() {
                resetBeauty();
                TAVPublisherKeyLogger.Camera.i("确认重置美颜");
            }
        }, new Runnable() {
            @Override
            public void run() {
                revertSelected();
                TAVPublisherKeyLogger.Camera.i("关闭重置美颜弹窗");
            }
        });
    }

    /**
     * Posts -1 as the selected index, while clearBeauty posts -2, so observers can tell the two
     * outcomes apart. postValue applies the value later on the main thread, not immediately.
     */
    public void resetBeauty() {
        if (mBeautyViewModel != null) {
            mBeautyViewModel.resetBeautyListData();
            mBeautyViewModel.getBeautySelectedIndex().postValue(-1);
        }
        mCameraBeautyAdapter.notifyDataSetChanged();
        // The adapter highlight is removed at once rather than waiting for the posted index.
        mCameraBeautyAdapter.select(-1);
    }

    public void clearBeauty() {
        if (mBeautyViewModel != null) {
            mBeautyViewModel.clearBeautyListData();
            mBeautyViewModel.getBeautySelectedIndex().postValue(-2);
        }
        mCameraBeautyAdapter.select(-1);
    }

    /**
     * Worked example: option 3 is selected and the user taps the clear item at 0. The adapter
     * highlights 0 but the view model still holds 3, so cancelling re-highlights 3 and posts 3
     * back.
     */
    public void revertSelected() {
        int index = getCurrentSelectedIndex();
        mCameraBeautyAdapter.select(index);
        mBeautyViewModel.getBeautySelectedIndex().postValue(index);
    }

    /**
     * Returns without showing anything if no activity can be resolved or it is finishing. In that
     * case neither task runs and the highlight set by the click stays as it is.
     */
    public void showAlertDialog(String title, final Runnable sureTask, final Runnable cancelTask) {
        Activity activity = ActivityUtils.getActivity(getActivity());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ResourceUtils.getString(R.string.tavcam_btn_beauty_reset_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sureTask.run();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ResourceUtils.getString(R.string.tavcam_btn_beauty_reset_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelTask.run();
            }
        });

        // 添加取消事件监听，返回键、点击空白区域等取消操作都会回调当前的onCancel方法
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        // The cancel listener sends back-key and outside-touch dismissals to the same cancelTask
        // as the negative button.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelTask.run();
            }
        });
        alertDialog.show();
        // AlertDialog creates its buttons only once it is shown, so the text colours must be set
        // after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorUtil.getColor(R.color.tavcam_s3));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtil.getColor(R.color.tavcam_s3));
    }
}
