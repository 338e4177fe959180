/*
 * Drives the camera bottom bar: it wraps a LightRecorder built in init and turns the recorder's
 * callbacks (start, progress, stop, compose, failure) into LiveData values that the UI observes.
 * Shutter taps, long presses, the countdown timer and segment deletion arrive as method calls.
 * These check the recorder's status and then call startRecord, stopRecord, composite or
 * deleteSegment. The speed panel's visibility is kept in mSpeedWindowVisible and saved across a
 * recording in mSpeedWindowShowBeforeRecord. init must run before any method that touches
 * mRecorder, because mRecorder is null until then.
 */
package com.tencent.tavcam.uibusiness.camera.vm;

import androidx.lifecycle.LiveData;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.TimeUtils;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.business.recorder.LightRecorder;
import com.tencent.tavcam.business.recorder.listener.RecordListener;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicDataWrapper;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicListViewModel;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.common.utils.TimeFormatUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class BottomBarViewModel extends ViewModel implements LightRecorder.MaterialInfoProvider, RecordListener {

    public static final String TAG = "BottomBarViewModel";

    public ILifecycleFactory mFactory;
    public LightRecorder mRecorder;
    /**
     * Set by enableRecordTimer. When true, a single tap that would start recording posts true to
     * mTimerData instead, and recording starts only in onTimerFinish.
     */
    public boolean mTimerEnable;

    /**
     * Snapshot of mSpeedWindowVisible taken in onRecordStart. onRecordStop reopens the panel only
     * when this is true, and then clears it.
     */
    public boolean mSpeedWindowShowBeforeRecord;
    public boolean mSpeedWindowVisible;

    /**
     * True only while a recording begun by onRecordLongTap is running. onRecordTapUp ignores
     * finger releases unless it is set, so lifting the finger after a tap-started recording does
     * not stop that recording.
     */
    public boolean mShutterLongClicked;

    public final MutableLiveData<Boolean> mMagicVisibleData = new MutableLiveData<>();

    public final MutableLiveData<Float> mMagicAlphaData = new MutableLiveData<>();

    public final MutableLiveData<Integer> mRecodeHintVisibleData = new MutableLiveData<>();

    public final MutableLiveData<String> mRecordHintTextData = new MutableLiveData<>();

    public final MutableLiveData<Long> mRecordProgressData = new MutableLiveData<>();

    public final MutableLiveData<List<Float>> mRestoreData = new MutableLiveData<>();

    public final MutableLiveData<Integer> mNextVisibleData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mNextEnableData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mVisibleData = new MutableLiveData<>();

    public final MutableLiveData<Integer> mRecordStatus = new MutableLiveData<>();

    public final MutableLiveData<Integer> mComposeStatus = new MutableLiveData<>();

    public final MutableLiveData<Integer> mRecordError = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mAddSegment = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mDeleteSegment = new MutableLiveData<>();

    public final MutableLiveData<String> mMagicIconUrl = new MutableLiveData<>();

    public final MutableLiveData<Pair<Boolean, Float>> mSpeedData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mTimerData = new MutableLiveData<>();

    /**
     * 初始化录制相关
     *
     * @param light   引擎库接口
     * @param factory 生命周期工厂
     */
    public void init(@NonNull ILightEngineBusinessInteract light, @NonNull ILifecycleFactory factory) {
        // The view model is passed as both MaterialInfoProvider and RecordListener, so the
        // recorder asks it for the selected magic and filter ids and reports its events back to
        // it.
        mRecorder = new LightRecorder(light, this, this);

        this.mFactory = factory;
    }

    /**
     * 开启定时录制计时器
     */
    public void enableRecordTimer(final boolean isEnabled) {
        mTimerEnable = isEnabled;
    }

    /**
     * 录制完成，开始合成
     */
    public void next() {
        int recordStatus = mRecorder.getRecordStatus();
        // 3: 正在合成
        if (recordStatus == 3) {
            Logger.i(TAG, "next, return recordStatus = " + recordStatus);
            return;
        }

        // Disables the button before composite() so a repeated tap cannot start a second compose;
        // onComposeEnd and onComposeFailed enable it again.
        mNextEnableData.postValue(false);
        mRecorder.composite();
    }

    /**
     * 开始合成
     */
    @Override
    public void onComposing() {
        mComposeStatus.postValue(5);
    }

    /**
     * 合成结束
     */
    @Override
    public void onComposeEnd() {
        mNextEnableData.postValue(true);
        mComposeStatus.postValue(6);
    }

    /**
     * 合成失败
     */
    @Override
    public void onComposeFailed() {
        // Enables next again so the user can retry, posts the same compose status as a successful
        // end, and adds error code 2 on mRecordError.
        mNextEnableData.postValue(true);

        mComposeStatus.postValue(6);
        mRecordError.postValue(2);
    }

    /**
     * 录制段落反馈
     *
     * @param duration 当前进度
     */
    @Override
    public void onRecordProgress(long duration) {
        mRecordProgressData.postValue(duration);
        mRecordHintTextData.postValue(getTimeHint(duration));
        mRecordStatus.postValue(2);

        // getValue returns only values already delivered on the main thread, so a postValue still
        // pending is not seen. These checks only skip posts when the delivered value already
        // matches.
        Integer value = mNextVisibleData.getValue();
        if (value == null || value != 0) {
            mNextVisibleData.postValue(0);
        }
        Boolean isNextEnabled = mNextEnableData.getValue();
        // The comparison is strict: at a duration exactly equal to MIN_RECORD_TIME, the next
        // button is still disabled.
        if (duration > TAVCamConfig.MIN_RECORD_TIME) {
            if (isNextEnabled == null || !isNextEnabled) {
                mNextEnableData.postValue(true);
            }
        } else {
            if (isNextEnabled == null || isNextEnabled) {
                mNextEnableData.postValue(false);
            }
        }

        // duration arrives in milliseconds and is converted to seconds before it is compared with
        // RECORD_VIDEO_MAX_TIME. Each progress callback at or past the limit calls next(), which
        // returns early while the recorder status is 3.
        final float time = TimeUtils.msToS(duration);
        // 录制达到最长限制，录制完成
        if (time >= TAVCamConfig.RECORD_VIDEO_MAX_TIME) {
            next();
        }
    }

    /**
     * 开始录制反馈
     */
    @Override
    public void onRecordStart() {
        mRecodeHintVisibleData.postValue(0);
        // The hint shows the recorder's total time over all segments recorded so far, not the time
        // of the new segment alone.
        mRecordHintTextData.postValue(getTimeHint(mRecorder.getTotalRecordTime()));
        mRecordStatus.postValue(1);
        mMagicVisibleData.postValue(false);
        // 保存录制前的速度面板是否展示，在录制时收起，结束后展开
        mSpeedWindowShowBeforeRecord = mSpeedWindowVisible;
        // Must come after the snapshot above, because changeSpeedPanelState(false) overwrites
        // mSpeedWindowVisible.
        changeSpeedPanelState(false);
    }

    /**
     * 停止录制反馈
     */
    @Override
    public void onRecordStop(boolean isValid) {
        // isValid is forwarded unchanged to mAddSegment; the status and the magic visibility are
        // posted either way.
        mAddSegment.postValue(isValid);
        mRecordStatus.postValue(4);
        mMagicVisibleData.postValue(true);
        // Reopens the panel only if it was open before recording, then clears the flag so a later
        // stop does not reopen it.
        if (mSpeedWindowShowBeforeRecord) {
            changeSpeedPanelState(true);
            mSpeedWindowShowBeforeRecord = false;
        }
    }

    /**
     * Walks from the selected LiveData to the wrapper, the MagicData and its id, giving null as
     * soon as any link is null. The recorder reads this as the current magic material.
     */
    @Override
    public String geSelectedMagicId() {
        LiveData<MagicDataWrapper> magicData = mFactory.getViewModel(MagicListViewModel.class).getSelectedMagicData();
        MagicDataWrapper wrapper = magicData == null ? null : magicData.getValue();
        MagicData magicBean = wrapper == null ? null : wrapper.getMagicData();
        String magicId = magicBean == null ? null : magicBean.getId();
        Logger.i(TAG, "geSelectedMagicId, magicId = " + magicId);
        return magicId;
    }

    @Override
    public String getSelectedFilterId() {
        // Reads the selection afresh from CameraFilterViewModel on each call and returns null when
        // no filter is selected.
        CameraFilterViewModel filterViewModel = mFactory.getViewModel(CameraFilterViewModel.class);
        FilterData filterBean = filterViewModel.getSelectedFilterDescBean();
        String filterId = filterBean == null ? null : filterBean.id;
        Logger.i(TAG, "getSelectedFilterId, filterId = " + filterId);
        return filterId;
    }

    /**
     * 录制失败
     */
    @Override
    public void onRecordFailed(int errCode) {
        mRecordError.postValue(errCode);
    }

    /**
     * Starts recording only from status 0 and only if the recorder is not already recording.
     * Setting mShutterLongClicked ties the next onRecordTapUp to this recording.
     */
    public void onRecordLongTap() {
        Logger.i(TAG, "onRecordLongTap");
        int recordStatus = mRecorder.getRecordStatus();
        if (recordStatus != 0) {
            Logger.i(TAG, "onRecordLongTap, return recordStatus = " + recordStatus);
            return;
        }

        if (!mRecorder.isRecording()) {
            Logger.i(TAG, "onRecordLongTap startRecord");
            mShutterLongClicked = true;
            mRecorder.startRecord();
        }
    }

    public void onRecordTapUp() {
        // Releases that follow a single tap also arrive here and return early, since only
        // recordings started by a long press stop on release.
        if (!mShutterLongClicked) {
            return;
        }

        Logger.i(TAG, "onRecordTapUp");
        mRecorder.stopRecord();
        mShutterLongClicked = false;
    }

    /**
     * Returns early in statuses 3 and 5. Otherwise it toggles: it stops an active recording, or
     * else starts one now or, with the timer enabled, posts true to mTimerData and leaves the
     * start to onTimerFinish.
     */
    public void onRecordSingleTap() {
        int recordStatus = mRecorder.getRecordStatus();
        if (recordStatus == 3
                || recordStatus == 5) {
            Logger.i(TAG, "onRecordSingleTap, return , recordStatus = " + recordStatus);
            return;
        }

        if (mRecorder.isRecording()) {
            Logger.i(TAG, "onRecordSingleTap stopRecord");
            mRecorder.stopRecord();
        } else {
            if (mTimerEnable) {
                // setValue, unlike the postValue calls elsewhere, must be called on the main
                // thread.
                mTimerData.setValue(true);
            } else {
                Logger.i(TAG, "onRecordSingleTap startRecord");
                mRecorder.startRecord();
            }
        }
    }

    public void onTimerFinish() {
        mRecorder.startRecord();
    }

    public void onTimerCancel() {
        mTimerData.setValue(false);
    }

    /**
     * Pauses the recorder and cancels any pending countdown by setting mTimerData to false.
     */
    public void onPause() {
        mRecorder.onPause();
        mTimerData.setValue(false);
    }

    /**
     * 删除切片
     */
    public void deleteSegment() {
        // mDeleteSegment gets true on every deletion; the updates below run only once the last
        // segment is gone.
        mRecorder.deleteSegment();
        mDeleteSegment.postValue(true);

        final boolean hasSegment = hasSegment();
        if (!hasSegment) {
            // Hides the next button and the time hint with value 8 and re-posts the speed panel
            // state. These use setValue, so callers must be on the main thread.
            mNextVisibleData.setValue(8);
            mRecodeHintVisibleData.setValue(8);
            updateSpeedPanelState();
        }
    }

    public boolean hasSegment() {
        return mRecorder.hasSegment();
    }

    public MutableLiveData<Boolean> getMagicVisibleData() {
        return mMagicVisibleData;
    }

    public MutableLiveData<Float> getMagicAlphaData() {
        return mMagicAlphaData;
    }

    public MutableLiveData<Integer> getRecodeHintVisibleData() {
        return mRecodeHintVisibleData;
    }

    public MutableLiveData<String> getRecordHintTextData() {
        return mRecordHintTextData;
    }

    public MutableLiveData<Long> getRecordProgressData() {
        return mRecordProgressData;
    }

    public MutableLiveData<List<Float>> getRestoreData() {
        return mRestoreData;
    }

    public MutableLiveData<Integer> getNextVisibleData() {
        return mNextVisibleData;
    }

    public MutableLiveData<Boolean> getNextEnableData() {
        return mNextEnableData;
    }

    public MutableLiveData<Boolean> getVisibleData() {
        return mVisibleData;
    }

    public MutableLiveData<Integer> getRecordStatus() {
        return mRecordStatus;
    }

    public MutableLiveData<Integer> getComposeStatus() {
        return mComposeStatus;
    }

    public MutableLiveData<Integer> getRecordError() {
        return mRecordError;
    }

    public MutableLiveData<Boolean> getAddSegment() {
        return mAddSegment;
    }

    public MutableLiveData<Boolean> getDeleteSegment() {
        return mDeleteSegment;
    }

    public MutableLiveData<String> getMagicIconUrl() {
        return mMagicIconUrl;
    }

    public MutableLiveData<Pair<Boolean, Float>> getSpeedData() {
        return mSpeedData;
    }

    public MutableLiveData<Boolean> getTimerData() {
        return mTimerData;
    }

    /**
     * 改变速度
     */
    public void changeSpeed(float speed) {
        mRecorder.changeSpeed(speed);
    }

    /**
     * 切换拍摄倍速面板显示状态
     */
    public void changeSpeedPanelState() {
        changeSpeedPanelState(!mSpeedWindowVisible);
    }

    /**
     * Re-posts the current visibility together with the recorder's current speed, so observers
     * refresh without any change in visibility.
     */
    public void updateSpeedPanelState() {
        changeSpeedPanelState(mSpeedWindowVisible);
    }

    /**
     * 改变拍摄倍速panel状态
     */
    public void changeSpeedPanelState(boolean isVisible) {
        mSpeedWindowVisible = isVisible;
        // Posts a new Pair of visibility and current record speed on every call, even when
        // visibility has not changed.
        mSpeedData.postValue(new Pair<>(isVisible, mRecorder.getRecordSpeed()));
    }

    /**
     * 获取录制时间显示文案
     */
    private String getTimeHint(long time) {
        // Converts milliseconds to seconds and then formats the result for display.
        return TimeFormatUtils.getDurationInRecord(TimeUtils.msToS(time));
    }

    /**
     * 从草稿中恢复数据
     */
    public void restoreDraftData(@NonNull List<Long> durations) {
        // The UI gets the durations in seconds, while the recorder gets the original millisecond
        // list. An empty list posts an empty list.
        final List<Float> units = new ArrayList<>(durations.size());
        for (Long duration : durations) {
            units.add(TimeUtils.msToS(duration));
        }
        getRestoreData().postValue(units);
        mRecorder.restoreDraftData(durations);
    }

    /**
     * If the panel is open, synchronously tells observers it is hidden, without changing
     * mSpeedWindowVisible.
     */
    public void onDestroy() {
        if (mSpeedWindowVisible) {
            mSpeedData.setValue(new Pair<>(false, mRecorder.getRecordSpeed()));
        }
    }
}
