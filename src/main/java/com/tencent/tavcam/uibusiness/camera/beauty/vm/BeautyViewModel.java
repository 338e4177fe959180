/*
 * Holds the beauty panel's UI state as LiveData: the beauty items with their adjust values, the
 * selected index, the current tab, cosmetic state and a mesh on/off flag. initBeautyListData loads
 * the items once from BeautyDataManager's beauty factory. It fills each adjustValue from shared
 * preferences, using the "main" key family or the "behind" key family depending on isMain, and
 * falls back to the factory default. updateBeautyListData re-reads those values into the existing
 * list and re-publishes the selected index. resetBeautyListData writes the factory default to both
 * key families, and clearBeautyListData writes zero to both. The mesh type list is built in the
 * constructor and lets isBeautyEnable switch those types off when mBeautyMeshEnable is false.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;
import com.tencent.tavcam.uibusiness.common.utils.SharedPreferencesUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BeautyViewModel extends ViewModel {
    /**
     * RESET_INDEX shares the value -1 that updateCurrentBeautyData stores when no item is
     * selected.
     */
    public static final int CLEAR_INDEX = -2;
    public static final int RESET_INDEX = -1;
    public static final String ORIGIN_COSMETIC_NAME = "无";
    /**
     * getCurrentCosmeticId returns this id when no cosmetic pair is set.
     */
    public static final String ORIGIN_COSMETIC = "origin";

    public final MutableLiveData<Integer> mCurrentTabType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mEnableCompare = new MutableLiveData<>();

    //美颜数据
    public final MutableLiveData<List<BeautyData>> mBeautyListData = new MutableLiveData<>();
    //当前品用户所选美颜，可能是-1
    public final MutableLiveData<Integer> mBeautySelectedIndex = new MutableLiveData<>();
    /**
     * resetBeautyListData posts one (type, strength) pair per item and then a final (EMPTY, 0)
     * pair.
     */
    public final MutableLiveData<Pair<TAVBeautyRealConfig.TYPE, Integer>> mCurrentBeautyType = new MutableLiveData<>();

    //美妆数据
    public final MutableLiveData<CosmeticData> mCurrentCosmetic = new MutableLiveData<>();
    public final MutableLiveData<Integer> mCosmeticAlpha = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mCosmeticIsApply = new MutableLiveData<>();
    /**
     * The id of this pair's first element is what getCurrentCosmeticId reports.
     */
    public final MutableLiveData<Pair<CosmeticData, Integer>> mCosmeticForLight = new MutableLiveData<>();

    //美颜mesh开关
    public final MutableLiveData<Boolean> mBeautyMeshEnable = new MutableLiveData<>();
    /**
     * The constructor fills this list once; isBeautyEnable reads it.
     */
    public final List<TAVBeautyRealConfig.TYPE> mBeautyMeshList = new ArrayList<>();

    /**
     * The suffix is appended to the package name to form the preferences file name, so package
     * "a.b" reads from "a.b_preferences".
     */
    public static final String PREFERENCE_PREFIX = "_preferences";

    /**
     * setCosmeticsData appends to this list, so two calls with the same data leave duplicate
     * entries.
     */
    public final List<CosmeticData> mCosmeticsData = new ArrayList<>();

    public BeautyViewModel() {
        initBeautyMeshListData();
    }

    /**
     * For a type whose value is 3, isMain true reads "PREFS_KEY_VIDEO_BEAUTY_ADJUST_VALUE_3" and
     * false reads "PREFS_KEY_VIDEO_BEAUTY_BEHIND_ADJUST_VALUE_3". An unset key yields the factory
     * default.
     */
    private void fillAdjustValue(boolean isMain, @NonNull BeautyData it) {
        String key;
        if (isMain) {
            key = "PREFS_KEY_VIDEO_BEAUTY_ADJUST_VALUE_" + it.type.value;
        } else {
            key = "PREFS_KEY_VIDEO_BEAUTY_BEHIND_ADJUST_VALUE_" + it.type.value;
        }
        it.adjustValue = SharedPreferencesUtils.getFloat(App.getContext().getPackageName() + PREFERENCE_PREFIX, key, BeautyDataManager.getBeautyDataFactory().getDefaultValue(it.type));
    }

    public MutableLiveData<List<BeautyData>> getBeautyListData() {
        return mBeautyListData;
    }

    public MutableLiveData<Integer> getBeautySelectedIndex() {
        return mBeautySelectedIndex;
    }

    public MutableLiveData<Pair<CosmeticData, Integer>> getCosmeticForLight() {
        return mCosmeticForLight;
    }

    public MutableLiveData<Boolean> getCosmeticIsApply() {
        return mCosmeticIsApply;
    }

    public MutableLiveData<Pair<TAVBeautyRealConfig.TYPE, Integer>> getCurrentBeautyType() {
        return mCurrentBeautyType;
    }

    /**
     * When no cosmetic pair is set, this returns ORIGIN_COSMETIC ("origin").
     */
    public String getCurrentCosmeticId() {
        if (mCosmeticForLight.getValue() != null) {
            return mCosmeticForLight.getValue().first.getId();
        } else {
            return ORIGIN_COSMETIC;
        }
    }

    public MutableLiveData<Integer> getCurrentTabType() {
        return mCurrentTabType;
    }

    public MutableLiveData<Boolean> getEnableCompare() {
        return mEnableCompare;
    }

    /**
     * An unset index or any negative index, such as -1, yields null, and so does an unset list.
     */
    public BeautyData getSelectedBeautyType() {
        int index = -1;
        if (mBeautySelectedIndex.getValue() != null) {
            index = mBeautySelectedIndex.getValue();
        }
        if (index >= 0 && mBeautyListData.getValue() != null) {
            return mBeautyListData.getValue().get(index);
        }
        return null;
    }

    /**
     * An unset tab yields 1.
     */
    public int getSelectedTabType() {
        if (getCurrentTabType().getValue() != null) {
            return getCurrentTabType().getValue();
        } else {
            return 1;
        }
    }

    /**
     * The list loads only while the LiveData is empty, so a later call with a different isMain
     * changes nothing; updateBeautyListData is the way to re-read. setValue must run on the main
     * thread.
     */
    public void initBeautyListData(boolean isMain) {
        if (mBeautyListData.getValue() == null) {
            final List<BeautyData> list = BeautyDataManager.getBeautyDataFactory().getData();
            for (final BeautyData it : list) {
                fillAdjustValue(isMain, it);
                it.defaultValue = BeautyDataManager.getBeautyDataFactory().getDefaultValue(it.type);
            }
            mBeautyListData.setValue(list);
        }
    }

    private void initBeautyMeshListData() {
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.BASIC3);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.FACE_V);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.FACE_THIN);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.FOREHEAD);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.FACE_SHORTEN);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.CHIN);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.EYE);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.EYE_DISTANCE);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.EYE_ANGLE);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.NOSE);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.NOSE_WING);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.NOSE_POSITION);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.MOUTH_SHAPE);
        mBeautyMeshList.add(TAVBeautyRealConfig.TYPE.LIPS_THICKNESS);
    }

    /**
     * Every type is enabled while the flag is unset or true. When the flag is false, only types
     * outside mBeautyMeshList stay enabled: FACE_V gives false, while a type not in that list
     * gives true.
     */
    public boolean isBeautyEnable(BeautyData type) {
        boolean enable = mBeautyMeshEnable.getValue() != null ? mBeautyMeshEnable.getValue() : true;
        if (enable) {
            return true;
        } else {
            return !mBeautyMeshList.contains(type.type);
        }

    }

    /**
     * Both the main and behind keys get the factory default, whichever camera is active. Because
     * postValue keeps only the latest pending value until the main thread runs, observers may
     * receive only some of the per-item pairs.
     */
    public void resetBeautyListData() {
        final List<BeautyData> list = mBeautyListData.getValue();
        if (list == null) return;

        for (final BeautyData it : list) {
            String preferencesName = App.getContext().getPackageName() + PREFERENCE_PREFIX;
            float defaultValue = BeautyDataManager.getBeautyDataFactory().getDefaultValue(it.type);
            String key1 = "PREFS_KEY_VIDEO_BEAUTY_ADJUST_VALUE_" + it.type.value;
            String key2 = "PREFS_KEY_VIDEO_BEAUTY_BEHIND_ADJUST_VALUE_" + it.type.value;
            SharedPreferencesUtils.setFloat(preferencesName, key1, defaultValue);
            SharedPreferencesUtils.setFloat(preferencesName, key2, defaultValue);
            //重置所有，通知底层数据恢复成初始值
            getCurrentBeautyType().postValue(new Pair<>(it.type, (int) it.defaultValue));
            it.adjustValue = it.defaultValue;
        }

        // The items were changed in place, so the same list object is posted again.
        mBeautyListData.postValue(list);
        getCurrentBeautyType().postValue(new Pair<>(TAVBeautyRealConfig.TYPE.EMPTY, 0));
    }

    /**
     * Both key families are set to zero and each item's adjustValue follows. Unlike reset, no
     * per-type pair is posted to mCurrentBeautyType.
     */
    public void clearBeautyListData() {
        final List<BeautyData> list = mBeautyListData.getValue();
        if (list == null) return;

        for (final BeautyData it : list) {
            String preferencesName = App.getContext().getPackageName() + PREFERENCE_PREFIX;
            String key1 = "PREFS_KEY_VIDEO_BEAUTY_ADJUST_VALUE_" + it.type.value;
            String key2 = "PREFS_KEY_VIDEO_BEAUTY_BEHIND_ADJUST_VALUE_" + it.type.value;
            SharedPreferencesUtils.setFloat(preferencesName, key1, 0f);
            SharedPreferencesUtils.setFloat(preferencesName, key2, 0f);
            it.adjustValue = 0f;
        }

        mBeautyListData.postValue(list);
    }

    public void setCosmeticsData(List<CosmeticData> data) {
        if (data != null) {
            mCosmeticsData.addAll(data);
        }
    }

    /**
     * When no list exists yet, this initialises it; otherwise it re-reads preferences for the
     * given isMain into the existing items. An empty list returns early and skips re-publishing
     * the selection.
     */
    public void updateBeautyListData(boolean isMain) {
        if (mBeautyListData.getValue() == null) {
            initBeautyListData(isMain);
        } else {
            final List<BeautyData> list = mBeautyListData.getValue();
            if (list == null || list.isEmpty()) return;

            for (final BeautyData it : list) {
                fillAdjustValue(isMain, it);
                it.defaultValue = BeautyDataManager.getBeautyDataFactory().getDefaultValue(it.type);
            }

            mBeautyListData.setValue(list);
        }

        updateCurrentBeautyData();
    }

    /**
     * Setting the index to its own value, or -1 when unset, re-notifies observers so they can
     * refresh against the reloaded list.
     */
    private void updateCurrentBeautyData() {
        Integer newIndex = getBeautySelectedIndex().getValue();
        if (newIndex == null) {
            newIndex = -1;
        }
        mBeautySelectedIndex.setValue(newIndex);
    }

    /**
     * Writing back the current tab, or 1 when unset, re-notifies observers of the tab.
     */
    public void updateSelectedTabType() {
        int tabType = getSelectedTabType();
        getCurrentTabType().setValue(tabType);
    }

}
