/*
 * Connects the shutter controls to a VideoRecorder. The view calls the tap, long-press and release
 * methods to start or stop recording. The recorder reports back through the RecordListener
 * overrides, which turn each event into LiveData values for the screen. Progress callbacks drive
 * the hint text, progress value, status code and the visibility and enabled state of the next
 * button, and reaching the maximum length starts composition through next(). Most updates use
 * postValue, so they reach observers later than the few assigned with value.
 */
package com.tencent.hobby.vpublisher.viewmodels

import android.view.View
import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.hobby.vpublisher.recorder.VideoRecorder
import com.tencent.hobby.vpublisher.recorder.listener.RecordListener
import com.tencent.tavcam.base.common.TAVCamConfig
import com.tencent.tavcam.base.common.log.Logger
import com.tencent.tavcam.base.common.utils.TimeUtils
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract
import com.tencent.tavcam.uibusiness.common.utils.TimeFormatUtils

class RecordViewModel(val engine: ILightEngineBusinessInteract) : ViewModel(),
    RecordListener {

    companion object {
        private val TAG: String = RecordViewModel::class.java.simpleName
    }

    /**
     * The recorder is built with this instance as its listener, so its callbacks arrive in the
     * overrides below.
     */
    private val mRecorder = VideoRecorder(engine, this)

    /**
     * Set only when a long press starts recording; onRecordTapUp checks and clears it, so
     * releasing after a single tap does nothing.
     */
    private var mShutterLongClicked = false

    private val _recordResultLiveData = MutableLiveData<String>()
    val recordResultLiveData: LiveData<String> get() = _recordResultLiveData

    private val _recordHintVisibleData = MutableLiveData<Int>()
    val recordHintVisibleLiveData: LiveData<Int> get() = _recordHintVisibleData

    private val _recordHintTextData = MutableLiveData<String>()
    val recordHintTextLiveData: LiveData<String> get() = _recordHintTextData

    private val _recordProgressData = MutableLiveData<Long>()
    val recordProgressLiveData: LiveData<Long> get() = _recordProgressData

    private val _restoreData = MutableLiveData<List<Float>>()
    /**
     * Holds one duration per restored segment, already converted by msToS in restoreDraftData.
     */
    val restoreLiveData: LiveData<List<Float>> = _restoreData

    private val _nextVisibleData = MutableLiveData<Int>()
    val nextVisibleLiveData: LiveData<Int> get() = _nextVisibleData

    private val _nextEnableData = MutableLiveData<Boolean>()
    val nextEnableLiveData: LiveData<Boolean> get() = _nextEnableData

    private val _visibleDataLiveData = MutableLiveData<Boolean>()

    val visibleLiveData: LiveData<Boolean> get() = _visibleDataLiveData

    // Posted values: 1 start, 2 recording, 4 stopped, 5 composing, 6 compose end
    private val _recordStatusLiveData = MutableLiveData<Int>()
    val recordStatusLiveData: LiveData<Int> get() = _recordStatusLiveData

    private val _recordErrorLiveData = MutableLiveData<Int>()
    val recordErrorLiveData: LiveData<Int> get() = _recordErrorLiveData

    private val mAddSegment = MutableLiveData<Boolean>()
    val addSegmentLiveData: LiveData<Boolean> = mAddSegment

    private val mDeleteSegment = MutableLiveData<Boolean>()
    val deleteSegmentLiveData: LiveData<Boolean> = mDeleteSegment

    /**
     * Expects seconds; onRecordProgress divides its value by 1000F before calling this.
     */
    private fun getTimeHint(duration: Float): String? {
        return TimeFormatUtils.getDurationInRecord(duration)
    }

    fun deleteSegment() {
        mRecorder.deleteSegment()
        mDeleteSegment.postValue(true)
        // The next button is hidden only when the deletion leaves no segments.
        if (!hasSegment()) {
            _nextVisibleData.value = View.GONE
        }
    }

    fun hasSegment(): Boolean {
        return mRecorder.hasSegment()
    }

    fun next() {
        val recordStatus = mRecorder.recordStatus
        // Recorder status 3 blocks composition. Any other status disables next until onComposeEnd
        // enables it again.
        if (recordStatus == 3) {
            Logger.i(TAG, "next, return recordStatus = $recordStatus")
            return
        }

        _nextEnableData.postValue(false)
        mRecorder.composite()
    }

    override fun onComposeEnd(albumPath: String) {
        _nextEnableData.postValue(true)
        _recordStatusLiveData.postValue(6)
        // Assigned with value, so it must run on the main thread. Observers can see the album path
        // before the queued status 6 and enable posts arrive.
        _recordResultLiveData.value = albumPath
    }

    override fun onComposeFailed() {
    }

    override fun onComposing() {
        _recordStatusLiveData.postValue(5)
    }

    @Deprecated("")
    fun onPause() {
        mRecorder.onPause()
    }

    override fun onRecordFailed(type: Int) {
        _recordErrorLiveData.postValue(type)
    }

    fun onRecordLongTap() {
        Logger.i(TAG, "onRecordLongTap")
        val status = mRecorder.recordStatus
        // A long press only starts recording when the recorder status is 0 and it is not already
        // recording.
        if (status != 0) {
            Logger.i(TAG, "onRecordLongTap, return recordStatus = $status")
            return
        }

        if (!mRecorder.isRecording()) {
            Logger.i(TAG, "onRecordLongTap startRecord")
            mShutterLongClicked = true
            mRecorder.startRecord()
        }
    }

    override fun onRecordProgress(progress: Long) {
        _recordProgressData.postValue(progress)
        _recordHintTextData.postValue(getTimeHint(progress / 1000F))

        _recordStatusLiveData.postValue(2)

        // These checks read value, which does not yet include pending posts, so they can repeat a
        // post but not skip a change.
        if (_nextVisibleData.value != View.VISIBLE) {
            _nextVisibleData.postValue(View.VISIBLE)
        }

        val nextEnable = _nextEnableData.value
        // Next is enabled only when progress is strictly above MIN_RECORD_TIME; at exactly the
        // minimum it stays disabled.
        if (progress > TAVCamConfig.MIN_RECORD_TIME) {
            if (nextEnable != true) {
                _nextEnableData.postValue(true)
            }
        } else if (nextEnable != false) {
            _nextEnableData.postValue(false)
        }

        // The progress is converted with msToS before it is compared with the maximum, so next()
        // runs on every tick from the limit onward.
        if (TimeUtils.msToS(progress) >= TAVCamConfig.RECORD_VIDEO_MAX_TIME) {
            next()
        }
    }

    fun onRecordSingleTap() {
        val record = mRecorder.recordStatus
        // A single tap is ignored while the recorder status is 3 or 5; otherwise it toggles
        // between stopping and starting.
        if (record == 3 || record == 5) {
            Logger.i(TAG, "onRecordSingleTap, return , recordStatus = $record")
            return
        }


        if (mRecorder.isRecording()) {
            Logger.i(TAG, "onRecordSingleTap stopRecord")
            mRecorder.stopRecord()
        } else {
            Logger.i(TAG, "onRecordSingleTap startRecord")
            mRecorder.startRecord()
        }
    }

    override fun onRecordStart() {
        _recordHintVisibleData.postValue(View.VISIBLE)
        _recordHintTextData.postValue(getTimeHint(0F))
        _recordStatusLiveData.postValue(1)
    }

    override fun onRecordStop(success: Boolean) {
        // The success flag tells observers whether a segment was actually added.
        mAddSegment.postValue(success)
        _recordHintVisibleData.postValue(View.GONE)
        _recordHintTextData.postValue(getTimeHint(0F))
        _recordStatusLiveData.postValue(4)
    }

    fun onRecordTapUp() {
        if (!mShutterLongClicked) {
            return
        }
        Logger.i(TAG, "onRecordTapUp")
        mRecorder.stopRecord()
        mShutterLongClicked = false
    }

    /**
     * The UI receives the durations converted by msToS, while the recorder is given the original
     * list unchanged.
     */
    fun restoreDraftData(@NonNull recordTimes: List<Long>) {
        val times = ArrayList<Float>(recordTimes.size)
        for (time in recordTimes) {
            times.add(TimeUtils.msToS(time))
        }
        _restoreData.postValue(times)
        mRecorder.restoreDraftData(recordTimes)
    }
}
