/*
 * Runs a camera recording screen on top of a light engine. initLightEngine must run before
 * anything else, because the lateinit lightEngine is used by initViewModels, preview and camera
 * switching. initViewModels gets the record, top-bar and state view models from the supplied
 * factory and connects the record view model's status LiveData to two mediators the UI observes.
 * On the first render creation, the current draft is deleted and replaced by a fresh one keyed by
 * the current time in milliseconds.
 */
package com.tencent.hobby.vpublisher.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.tencent.hobbycamera.CameraComponentFactory
import com.tencent.tavcam.base.common.App
import com.tencent.tavcam.base.protocol.ILightEngineLifeCircleManager
import com.tencent.tavcam.base.protocol.component.ICameraComponent
import com.tencent.tavcam.base.protocol.component.IRenderComponent
import com.tencent.tavcam.base.protocol.listener.RenderListener
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract
import com.tencent.tavcam.business.engine.LightBusinessEngine
import com.tencent.tavcam.base.common.log.Logger
import com.tencent.tavcam.draft.protocol.DraftBoxProxy
import com.tencent.tavcam.draft.protocol.model.DraftData
import com.tencent.tavcam.draft.storage.session.DraftAction
import com.tencent.tavcam.light.utils.LightSDKUtils
import com.tencent.tavcam.uibusiness.camera.vm.StateViewModel
import com.tencent.tavcam.uibusiness.camera.vm.TopBarViewModel

class PubCameraViewModel : ViewModel() {
    companion object {
        private val TAG = PubCameraViewModel::class.java.simpleName
    }

    /**
     * Reading this before initLightEngine throws UninitializedPropertyAccessException.
     */
    private lateinit var lightEngine: ILightEngineBusinessInteract

    private var recordViewModel: RecordViewModel? = null
    private var stateViewModel: StateViewModel? = null
    private var topbarViewModel: TopBarViewModel? = null

    /**
     * Receives a value only when the record status reaches 6, and then carries the record view
     * model's result string.
     */
    private val _recordResultLiveData = MediatorLiveData<String>()
    val recordResultLiveData: LiveData<String>
        get() = _recordResultLiveData

    private val _recordStatusLiveData = MediatorLiveData<Int>()
    val recordStatusLiveData: LiveData<Int>
        get() = _recordStatusLiveData

    private fun clearDraftData() {
        DraftBoxProxy.getDraftBox().deleteAllDraft()
    }

    private fun initDraftData() {

        Log.i("devuser", "initializing draft data")
        
        // Whatever draft is current is deleted before a new ID is assigned, so each first render
        // starts from an empty draft.
        val currentDraftId = DraftBoxProxy.getDraftBox().curDraftId
        DraftBoxProxy.getDraftBox().deleteDraft(currentDraftId)

        // 假设每次入口重新编辑或新建草稿, 都会生成新ID
        val newDraftId = System.currentTimeMillis().toString()
        DraftBoxProxy.getDraftBox().curDraftId = newDraftId

        // If a draft is already stored under the millisecond ID, it is kept unchanged and no new
        // one is written.
        if (DraftBoxProxy.getDraftBox().getDraft(newDraftId) == null) {
            val newDraft = DraftData().apply {
                draftId = newDraftId
            }
            // The listener only logs, so the update result does not affect the flow.
            DraftBoxProxy.getDraftBox().updateDraft(newDraft, DraftAction.OnResultListener {
                Logger.d(TAG, "update draft success")
            })
        }
    }

    private fun initRecordViewModel(factory: IViewModelFactory) {
        recordViewModel = factory.getViewModel(
            RecordViewModel::class.java, RecordViewModelFactory(lightEngine)
        )
        // The !! throws if the factory yields no record view model. Both mediators observe this
        // same status source.
        _recordResultLiveData.addSource(
            recordViewModel?.recordStatusLiveData!!) { status ->
            // status 6: recording finished, forward the result
            if (status == 6) {
                // Reads the result's current value at the moment status 6 arrives. If it is still
                // null, nothing is posted.
                recordViewModel?.recordResultLiveData?.value?.let {
                    _recordResultLiveData.postValue(it)
                }
            }
        }
        // Mirrors every status value unchanged.
        _recordStatusLiveData.addSource(recordViewModel?.recordStatusLiveData!!) { status ->
            _recordStatusLiveData.postValue(status)
        }
    }

    /**
     * Turns the draft's segments into an ordered duration list. For example, segments lasting 1200
     * and 800 give [1200, 800]. It returns early when videoData is null or has no segments, and
     * does nothing if the record view model is unset.
     */
    private fun restoreDraftData(draft: DraftData) {
        val videoSegments = draft.videoData?.videoSegments
        if (videoSegments.isNullOrEmpty()) {
            return
        }
        val durationList = mutableListOf<Long>()
        videoSegments.forEach { segment ->
            durationList.add(segment.duration)
        }
        recordViewModel?.restoreDraftData(durationList)
    }

    /**
     * isFrontCamera reads lightEngine, so initLightEngine must have run first.
     */
    private fun initStateViewModel(factory: IViewModelFactory) {
        stateViewModel = factory.getViewModel(StateViewModel::class.java, null)
        stateViewModel?.isFrontCamera?.postValue(isFrontCamera())
    }

    private fun initTopBarViewModel(factory: IViewModelFactory) {
        topbarViewModel = factory.getViewModel(TopBarViewModel::class.java, null)
    }

    private fun isFrontCamera() = lightEngine.getComponent(ICameraComponent::class.java).isFrontCamera()


    /**
     * The render listener is set only after init, and lightEngine is assigned only once the engine
     * is initialised.
     */
    fun initLightEngine(manager: ILightEngineLifeCircleManager, renderListener: RenderListener) {
        val businessEngine = LightBusinessEngine()
        businessEngine.init(App.getContext(), manager, CameraComponentFactory())
        businessEngine.getComponent(IRenderComponent::class.java).setRenderListener(renderListener)
        lightEngine = businessEngine
        LightSDKUtils.updateLightAIModelPath()
    }

    /**
     * The record view model is created first because RecordViewModelFactory needs lightEngine. The
     * state view model is created last.
     */
    fun initViewModels(factory: IViewModelFactory) {
        initRecordViewModel(factory)
        initTopBarViewModel(factory)
        initStateViewModel(factory)
    }

    /**
     * Only the first creation resets the draft. Later render recreations keep the current draft.
     */
    fun onRenderCreate(isFirsttime: Boolean) {
        if (isFirsttime) {
            initDraftData()
        }
    }

    fun startPreview() {
        lightEngine.startPreview()
    }

    fun switchCamera() {
        lightEngine.getComponent(ICameraComponent::class.java).changeCamera()
        // The facing is read after changeCamera, so the posted value reflects the camera state
        // after the call.
        val isFrontCamera = isFrontCamera()

        stateViewModel?.isFrontCamera?.postValue(isFrontCamera)
    }
}
