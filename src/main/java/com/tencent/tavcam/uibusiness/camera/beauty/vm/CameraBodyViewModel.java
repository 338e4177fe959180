/*
 * Holds body-shaping state as LiveData: a selected entry, plus an enable flag and a strength for
 * each of the long leg, slim waist, thin body and thin shoulder effects. createBodyList fills the
 * item list from BeautyDataManager's body factory, and getBeautyBodyList returns null until it has
 * been called. getBeautyBodyStrength maps an identifier string to one of the four strength values.
 * reloadLightTemplate works only after setRenderComponent has supplied a render component.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class CameraBodyViewModel extends ViewModel {
    public final MutableLiveData<Pair<String, Integer>> mSelectedBeautyBody = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mEnableLongLeg = new MutableLiveData<>();
    public final MutableLiveData<Integer> mLongLegStrength = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mEnableSlimWaist = new MutableLiveData<>();
    public final MutableLiveData<Integer> mSlimWaistStrength = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mEnableThinBody = new MutableLiveData<>();
    public final MutableLiveData<Integer> mThinBodyStrength = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mEnableThinShoulder = new MutableLiveData<>();
    public final MutableLiveData<Integer> mThinShoulderStrength = new MutableLiveData<>();

    /**
     * This list stays null until createBodyList runs.
     */
    public List<BeautyBodyData> mBeautyBodyList;
    public IRenderComponent mRenderComponent;

    public void createBodyList() {
        // Each call asks the factory again with the application context and replaces the previous
        // list.
        mBeautyBodyList = BeautyDataManager.getBodyDataFactory().getData(App.getContext());
    }

    public List<BeautyBodyData> getBeautyBodyList() {
        return mBeautyBodyList;
    }

    /**
     * The enable flags are not consulted here. An unknown identifier, or a known one whose
     * strength is unset, returns 0; for example, "body_thin_body" with no thin body value set
     * gives 0.
     */
    public int getBeautyBodyStrength(@NonNull String identifier) {
        switch (identifier) {
            case "body_long_leg":
                return mLongLegStrength.getValue() != null ? mLongLegStrength.getValue() : 0;
            case "body_slim_waist":
                return mSlimWaistStrength.getValue() != null ? mSlimWaistStrength.getValue() : 0;
            case "body_thin_body":
                return mThinBodyStrength.getValue() != null ? mThinBodyStrength.getValue() : 0;
            case "body_thin_shoulder":
                return mThinShoulderStrength.getValue() != null ? mThinShoulderStrength.getValue() : 0;
        }
        return 0;
    }

    public MutableLiveData<Integer> getLongLegStrength() {
        return mLongLegStrength;
    }

    public MutableLiveData<Pair<String, Integer>> getSelectedBeautyBody() {
        return mSelectedBeautyBody;
    }

    public MutableLiveData<Integer> getSlimWaistStrength() {
        return mSlimWaistStrength;
    }

    public MutableLiveData<Integer> getThinBodyStrength() {
        return mThinBodyStrength;
    }

    public MutableLiveData<Integer> getThinShoulderStrength() {
        return mThinShoulderStrength;
    }

    /**
     * This does nothing until a render component is set, or when that component offers no
     * ILightNodeInteract.
     */
    public void reloadLightTemplate() {
        if (mRenderComponent == null) return;
        ILightNodeInteract lightNodeInteract = mRenderComponent.getInteract(ILightNodeInteract.class);
        if (lightNodeInteract != null) {
            lightNodeInteract.reloadEmptyTemplate();
        }

    }

    public void setRenderComponent(IRenderComponent interact) {
        this.mRenderComponent = interact;
    }
}
