/*
 * Shows the body-shaping options as a horizontal list and ties taps on them to the activity-scoped
 * CameraBodyViewModel. Every click on a non-null item reloads the light template first. The
 * "origin" item then opens a reset confirmation, while the four body items become selected and
 * post their id and stored strength to the view model. The selected-body LiveData flags the
 * adapter as default whenever the posted strength is zero. Confirming the reset zeroes all four
 * strengths and clears the selection; cancelling restores the id that was applied before "origin"
 * was tapped.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.ui.camera.adapter.BeautyLayoutManager;
import com.tencent.tavcam.ui.camera.adapter.BodyBeautyAdapter;
import com.tencent.tavcam.ui.common.utils.ColorUtil;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraBodyViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.ActivityUtils;

import report.api.exposure.PageExposureReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;

import java.util.List;

public class BodyListFragment extends BaseFragment implements BodyBeautyAdapter.BeautyBodyItemOpListener {
    /**
     * Set in onAttach and cleared in onDetach. initView uses it to build the layout manager, so it
     * must be called while the fragment is attached.
     */
    public Context mContext;
    public BodyBeautyAdapter mBodyBeautyAdapter;
    public CameraBodyViewModel mBodyViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView creates the adapter, so it has to run before initViewModel, which fills that
        // adapter.
        View view = inflater.inflate(R.layout.tavcam_fragment_camera_beauty_list, container, false);
        initView(view);
        initViewModel();
        PageExposureReporter.report(BodyListFragment.this, view);
        return view;
    }

    @Override
    public void onBodyBeautyItemClicked(BeautyBodyData item, Object op) {
        if (item == null) {
            return;
        }
        // The template is reloaded for any non-null item, including ids that fall through to the
        // default branch.
        reloadLightTemplate();
        switch (item.getId()) {
            case "origin": {
                resetBeautyBody(item, op);
            }
            break;
            case "body_long_leg":
            case "body_thin_shoulder":
            case "body_thin_body":
            case "body_slim_waist": {
                applyBodyBeautyItemChecked(item);
            }
            break;
            default:
                break;
        }
    }

    public void initView(@NonNull View container) {
        mBodyBeautyAdapter = new BodyBeautyAdapter();
        mBodyBeautyAdapter.setVideoItemOperatorListener(this);
        RecyclerView beautyListView = container.findViewById(R.id.rv_beauty_list);
        LinearLayoutManager layoutManager = new BeautyLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        beautyListView.setLayoutManager(layoutManager);
        beautyListView.setAdapter(mBodyBeautyAdapter);
    }

    public void initViewModel() {
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        mBodyViewModel = ViewModelProviders.of(activity).get(CameraBodyViewModel.class);
        // The initial selection comes from the id stored in the view model's pair. If no pair is
        // stored it falls back to "origin".
        if (mBodyViewModel.getSelectedBeautyBody().getValue() != null) {
            String selectedId = mBodyViewModel.getSelectedBeautyBody().getValue().first;
            mBodyBeautyAdapter.setSelectedBodyBeautyId(selectedId);
        } else {
            mBodyBeautyAdapter.setSelectedBodyBeautyId("origin");
        }
        mBodyBeautyAdapter.setSourceData(mBodyViewModel.getBeautyBodyList());
        // A strength of 0 marks the adapter as default. A null value, which onResetAllBodyData
        // posts, leaves the flag unchanged.
        mBodyViewModel.getSelectedBeautyBody().observe(getViewLifecycleOwner(), new Observer<Pair<String, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<String, Integer> value) {
                if (value != null) {
                    int strength = value.second;
                    mBodyBeautyAdapter.setIsDefault(strength == 0);
                }
            }
        });
    }

    private void reloadLightTemplate() {
        mBodyViewModel.reloadLightTemplate();
    }

    /**
     * Only an OriginHolder can drive the reset flow, because the dialog later clears that holder's
     * highlight.
     */
    private void resetBeautyBody(BeautyBodyData item, Object op) {
        if (!(op instanceof BodyBeautyAdapter.OriginHolder)) {
            return;
        }
        BodyBeautyAdapter.OriginHolder holder = (BodyBeautyAdapter.OriginHolder) op;
        // The applied id is read before the selection switches to "origin" so that cancelling can
        // restore it. For example, with "body_slim_waist" applied, a cancel switches the selection
        // back to it.
        String currentSelectedId = mBodyBeautyAdapter.getAppliedBodyBeautyId();
        mBodyBeautyAdapter.setSelectedBodyBeautyId(item.getId());
        mBodyBeautyAdapter.notifyDataSetChanged();
        holder.selected(true);
        createAlertDialog(holder, currentSelectedId);
    }

    public void applyBodyBeautyItemChecked(BeautyBodyData item) {
        if (item != null) {
            if (mBodyBeautyAdapter != null) {
                mBodyBeautyAdapter.setSelectedBodyBeautyId(item.getId());
                mBodyBeautyAdapter.notifyDataSetChanged();
            }
            if (mBodyViewModel != null) {
                // The strength saved for this item is posted with its id, so switching items
                // restores each item's own value rather than resetting it.
                int strength = mBodyViewModel.getBeautyBodyStrength(item.getId());
                mBodyViewModel.getSelectedBeautyBody().postValue(new Pair<>(item.getId(), strength));

                printBodyBeautyCheck(mBodyViewModel, item.getId(), strength);
            }
        }
    }

    /**
     * Scans the list in order and logs the first entry whose id matches. Nothing is logged if the
     * list is null or has no match.
     */
    private void printBodyBeautyCheck(@NonNull CameraBodyViewModel cataBodyViewModel,
                                      String itemId, int strength) {
        List<BeautyBodyData> beautyBodyList = cataBodyViewModel.getBeautyBodyList();
        if (beautyBodyList == null) {
            return;
        }
        for (BeautyBodyData content : beautyBodyList) {
            if (content != null) {
                if (TextUtils.equals(content.getId(), itemId)) {
                    TAVPublisherKeyLogger.Camera.i("切换美体", content.getName() + "-" + strength);
                    break;
                }
            }
        }
    }

    /**
     * Every exit (confirm, cancel button, back key or outside touch) clears the origin holder's
     * highlight. Confirm then resets all data, and the other three revert to currentSelectedId.
     */
    public void createAlertDialog(final BodyBeautyAdapter.OriginHolder origin, final String currentSelectedId) {
        Activity activity = ActivityUtils.getActivity(getActivity());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(R.string.tavcam_body_clear_title);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ResourceUtils.getString(R.string.tavcam_btn_beauty_reset_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (origin != null) {
                            origin.selected(false);
                        }
                        onResetAllBodyData();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ResourceUtils.getString(R.string.tavcam_btn_beauty_reset_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (origin != null) {
                            origin.selected(false);
                        }
                        onRevertBodyData(currentSelectedId);
                    }
                });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (origin != null) {
                    origin.selected(false);
                }
                onRevertBodyData(currentSelectedId);
            }
        });

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The buttons exist only after show(), so colouring them has to come after it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorUtil.getColor(R.color.tavcam_s3));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtil.getColor(R.color.tavcam_s3));
        TAVPublisherKeyLogger.Camera.i("打开重置美体弹窗");
    }

    public void onResetAllBodyData() {
        TAVPublisherKeyLogger.Camera.i("确认重置美体");
        if (mBodyViewModel != null) {
            // All four strengths are posted as 0 before the selection is set to null. Each
            // postValue is delivered later on the main thread rather than immediately.
            mBodyViewModel.getLongLegStrength().postValue(0);
            mBodyViewModel.getSlimWaistStrength().postValue(0);
            mBodyViewModel.getThinBodyStrength().postValue(0);
            mBodyViewModel.getThinShoulderStrength().postValue(0);
            mBodyViewModel.getSelectedBeautyBody().postValue(null);
        }
        if (mBodyBeautyAdapter != null) {
            mBodyBeautyAdapter.setAllDefault();
        }
    }

    public void onRevertBodyData(@NonNull String currentSelectedId) {
        TAVPublisherKeyLogger.Camera.i("关闭重置美体弹窗");
        if (mBodyBeautyAdapter != null) {
            // If "origin" was already applied before the dialog opened, the selection is already
            // correct and nothing is restored.
            if (!"origin".equals(currentSelectedId)) {
                mBodyBeautyAdapter.setSelectedBodyBeautyId(currentSelectedId);
                mBodyBeautyAdapter.notifyDataSetChanged();
            }
        }
    }
}
