/*
 * Adapts the Android Camera1 API to the BaseCameraManager contract by delegating almost every
 * operation to the CameraControl singleton and reporting outcomes through mObserable.notify. The
 * first notify argument matches the calling operation (1 from openCamera, 2 from parameter,
 * preview-callback and surface setup, 3 from startPreview, 4 from stopPreview, 5 from flash, 7
 * from focus modes, 9 from releaseCamera); the second argument is 0 on success or an error code.
 * Capability queries go to CameraAbility or to a Camera1Characteristics wrapper over the current
 * Camera.Parameters. setParams may run initCameraParams, which does the full size negotiation once
 * per camera and size combination and caches the result in paramCacheMap for reuse.
 */
package com.tencent.lightcamera.capture.defaultagent.camera1;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.camerastrategy.PictureSizeStrategy;
import com.tencent.lightcamera.capture.camerastrategy.ResolutionStrategy;
import com.tencent.lightcamera.capture.defaultagent.AND_CAMERA_VER;
import com.tencent.lightcamera.capture.defaultagent.oldbase.BaseCameraManager;
import com.tencent.lightcamera.capture.defaultagent.oldbase.CameraHandler;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Camera1Agent extends BaseCameraManager {

	/**
	 * requestFocus passes this size coefficient to FocusOperator.calculateTapArea for the metering
	 * area, while the focus area uses FOCUS_AREA_COEFFICIENT_NORMAL.
	 */
	public static final float FOCUS_AREA_COEFFICIENT_1HALF = 1.5f;

	public static final float FOCUS_AREA_COEFFICIENT_NORMAL = 1f;

	public static final String TAG = "Camera1Agent";

	/**
	 * Milliseconds that releaseCamera sleeps after releasing the camera and before it sends the
	 * destroy notification.
	 */
	public static final int WAIT_CAMERA_RELEASE_TIME = 50;

	/**
	 * Timeout handed to mCameraHandler.waitJob when closeCamera or stopPreview is asked to wait
	 * for the handler job.
	 */
	public static final int CAMERA_TIMEOUT = 3500;

	/**
	 * Maps a logical device index to the camera id given to the base class. The constructor sets
	 * an identity mapping (0→0, 1→1); cameraCreate translates through it, and
	 * getCurrentDeviceIndex does the reverse lookup.
	 */
	public int mCameraIndexID[] = new int[2];

	/**
	 * Keyed by "cameraId#viewSize#previewSize#pictureSize". Entries are added but never removed
	 * here, so each distinct combination keeps one cache entry for the life of the agent.
	 */
	public Map<String, CameraHandler.ParamCache> paramCacheMap = new HashMap<String, CameraHandler.ParamCache>();

	public Camera1Agent(Handler mDispatchHandler) {
		super(mDispatchHandler);
		mCameraIndexID[1] = 1;
		mCameraIndexID[0] = 0;
		LightCameraLog.i(TAG,"create camera1 agent.");
	}


	/**
	 * Initialize camera parameters according to parameters set previously.
	 */
	private void initCameraParams(CameraSize viewSize, CameraSize previewSize, CameraSize pictureSize){
		// A null view or picture size makes the whole method a no-op with no notification. A null
		// previewSize is still accepted and goes into both the key and ResolutionStrategy.
		if (viewSize == null
				|| pictureSize == null) {
			// Nothing to configure without a view size and a picture size.
		} else{
			CameraControl mCameraControl = CameraControl.getInstance();
			String key =
					mCameraControl.mCurrentCameraId + "#" + viewSize + "#" + previewSize + "#" + pictureSize;
			// A new entry starts with mInit false. It only becomes true after the full path
			// succeeds, so a failed first attempt leaves it uninitialised and the next call with
			// the same key retries the full negotiation.
			CameraHandler.ParamCache pc = paramCacheMap.get(key);
			if (pc == null) {
				pc = new CameraHandler.ParamCache();
				paramCacheMap.put(key, pc);
			}
			// 如果Cameraparam已经设置过,就按照上一次的缓存去设置
			if (!pc.mInit.get()) {
				boolean opeRet = mCameraControl.setParamsPreviewFormat();
				if (!opeRet) {
					this.mObserable.notify(
							2,
							20,
							"set preview format failed");
					return;
				}
				// sizes[0] is the preview size and sizes[1] is the picture size. They are chosen
				// against the supported preview list (false) and picture list (true).
				CameraSize[] sizes =
						ResolutionStrategy.getPreviewAndPictureSize(viewSize, previewSize, pictureSize,
								getSupportPreviewSizeList(false), getSupportPreviewSizeList(true));
				opeRet = mCameraControl.setParamsPreviewSize(sizes[0]);
				if (opeRet == false) {
					this.mObserable.notify(
							2,
							21,
							"set preview size failed");
					return;
				}
				opeRet = mCameraControl.setRawPictureSize(sizes[1]);
				if (opeRet == false) {
					this.mObserable.notify(2,
							22,
							"set pic size failed");
					return;
				}
				// 保存缓存
				pc.mPreviewFormat = mCameraControl.getPreviewFormat();
				// The values are read back from the camera rather than taken from sizes, so the
				// cache holds what the device actually accepted. mHasPic is set only when a
				// picture size could be read.
				pc.mVideoSize = mCameraControl.getPreivewSize();
				CameraSize cs = mCameraControl.getPictureSize();
				if (cs != null) {
					pc.mPicSize = cs;
					pc.mHasPic = true;
				}
				int[] range = mCameraControl.getPreviewFpsRange();
				pc.mFpsLow = range[0];
				pc.mFpsHigh = range[1];
				// Setting the flag last ensures only a fully successful negotiation is replayed
				// through setCameraParamOnce later.
				pc.mInit.getAndSet(true);
			} else {
				// 按照上一次缓存的参数去设置camera参数
				boolean opResult = mCameraControl.setCameraParamOnce(pc);
				// On a failed replay, focus mode and orientation are skipped along with the
				// success notification.
				if (!opResult) {
					this.mObserable.notify(2,
							-1, "set Camera Params failed");
					return;
				}
				if(LightCameraLog.isColorLevel()) {
					LightCameraLog.i(TAG, 2, "Set camera param by cache params");
				}
			}
			// 设置Auto-Focus mode
			if (mCameraControl.mCurrentCameraProxyId == mCameraIndexID[1]) {
				boolean opeRet = CameraControl.getInstance().setDefaultFocusMode();
				if (!opeRet) {
					this.mObserable.notify(2,
							24,
							"set autoFocus fail");
				}
			}
			//设置预览方向
			boolean opeRet = mCameraControl.setDisplayOrientation();
			if (!opeRet) {
				this.mObserable.notify(2,
						25,
						"set display orientation failed");
				return;
			}
			//通知Camera配置参数完成.
			int[] range = mCameraControl.getPreviewFpsRange();
			int format = mCameraControl.getPreviewFormat();
			CameraSize viewSize1 = mCameraControl.getPreivewSize();
			// The success notification carries the preview size, format and fps range read back
			// from the camera, which can differ from the sizes that were requested.
			this.mObserable.notify(2, 0, "",
					viewSize1, format, range);
		}
	}

	/**
	 * Picks a picture size for the given dimensions from the supported picture sizes; the three -1
	 * arguments are passed through unchanged. setParams calls this only when a picture size
	 * arrives without view or preview sizes.
	 */
	private void updatePicSize(CameraSize viewSize){
		if (viewSize == null) {
			return;
		}
		CameraSize pictSize = PictureSizeStrategy.getPictureSize(viewSize.width, viewSize.
				height, -1, -1,-1,
				getSupportPreviewSizeList(true));
		if (!CameraControl.getInstance().setRawPictureSize(pictSize)) {
			this.mObserable.notify(2,
					22,
					"set pic size failed");
		}
	}

	@Override
	public boolean autoFocus(Camera.AutoFocusCallback focusCallback) {
		return CameraControl.getInstance().autoFocus(focusCallback);
	}

	/**
	 * An in-range index is translated through mCameraIndexID; otherwise it is passed through
	 * unchanged. For example, index 1 becomes id 1, and index 5 is passed on as 5.
	 */
	@Override
	public synchronized void cameraCreate(int index) {
		int cameraId = index;
		if(mCameraIndexID != null && mCameraIndexID.length > index) {
			cameraId = mCameraIndexID[index];
		}
		LightCameraLog.i(TAG,"cameraCreate:index:"+index+",id:"+cameraId);
		super.cameraCreate(cameraId);
	}

	@Override
	public synchronized void closeCamera(boolean waitJob) {
		// The base class closes the camera first. When waitJob is true, the caller then blocks on
		// the handler until the job finishes or CAMERA_TIMEOUT elapses.
		super.closeCamera(waitJob);
		if(waitJob){
			mCameraHandler.waitJob(CAMERA_TIMEOUT, "release camera");
		}
	}

	@Override
	public LightCameraCharacteristics getCameraCharacteristics() {
		return new Camera1Characteristics(CameraControl.getInstance().getCameraParameters());
	}

	@Override
	public Object getCameraParametersOrCharacteristics() {
		return CameraControl.getInstance().getCameraParameters();
	}

	@Override
	public String getCameraType() {
		return AND_CAMERA_VER.CAMERA1.VALUE;
	}

	/**
	 * Reverse lookup of the current proxy id in mCameraIndexID. For example, proxy id 1 returns
	 * index 1; an id not in the table is returned unchanged.
	 */
	@Override
	public int getCurrentDeviceIndex() {
		int cameraID = CameraControl.getInstance().mCurrentCameraProxyId;
		for(int i = 0 ; i < mCameraIndexID.length; i++){
			if(cameraID == mCameraIndexID[i]) return i;
		}
		return CameraControl.getInstance().mCurrentCameraProxyId;
	}

	@Override
	public int getCurrentDisplayRotation() {
		return CameraControl.getInstance().getCameraOrientation();
	}

	@Override
	public int getMaxZoom() {
		return CameraControl.getInstance().getMaxZoom();
	}

	@Override
	public CameraSize getPictureSize() {
		return CameraControl.getInstance().getPictureSize();
	}

	@Override
	public int getPreviewFormat() {
		return CameraControl.getInstance().getPreviewFormat();
	}

	@Override
	public int getPreviewOrientation() {
		return CameraControl.getInstance().getPreviewOrientation();
	}

	@Override
	public CameraSize getPreviewSize() {
		return CameraControl.getInstance().getPreivewSize();
	}

	@Override
	public List<CameraSize> getSupportPreviewSizeList(boolean isPicture) {
		return CameraAbility.getInstance().getPreviewSizes(isPicture);
	}

	@Override
	public boolean hasFrontCamera() {
		return CameraAbility.hasFrontCamera();
	}

	@Override
	public void onPictureToken(final TokenPictureData data) {
		// After the base handling, message 204 is posted to the camera handler. A RuntimeException
		// while posting is routed to onDispatchThreadException instead of reaching the caller.
		super.onPictureToken(data);
		try {
			mCameraHandler.obtainMessage(204).
					sendToTarget();
		} catch (RuntimeException e) {
			this.onDispatchThreadException(e);
		}
	}


	@Override
	public void openCamera(Message message){
		// message.arg1 carries the camera id to open.
		final int cameraID = message.arg1;
		int error = CameraControl.getInstance().openCamera(cameraID);
		LightCameraLog.i(TAG,"openCamera|cameraID:"+cameraID);
		// Error code 6 is reported as success (code 0) and returns early, so display orientation
		// is not set in that case.
		if (error == 6) {
			this.mObserable.notify(1,
					0, "");
			return;
		}
		// Any other nonzero error is forwarded with its own code and the text from
		// CameraControl.getCameraFailedMsg.
		if (error != 0) {
			this.mObserable.notify(1, error,
					CameraControl.getCameraFailedMsg(error));
			return;
		}
		boolean opeRet = CameraControl.getInstance().setDisplayOrientation();
		if (!opeRet) {
			this.mObserable.notify(1,
					7,
					"setDisplayOrientation error");
			return;
		} else {
			this.mObserable.notify(1,
					0, "");
		}
	}

	@Override
	public void releaseCamera(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "[handleMessage]RELEASE");
		}
		CameraControl.getInstance().releaseCamera();
		try {
			// 给Camera service一点时间完成release
			Thread.sleep(WAIT_CAMERA_RELEASE_TIME);
		} catch (InterruptedException e) {
			// ignored
		}
		// The destroy notification is sent after the sleep regardless of how the release went, and
		// an interrupted sleep is swallowed.
		this.mObserable.notify(9,
				0, "camera destory");
	}

	@Override
	public void requestFocus(final FocusOperator.CameraFocusParams focusParams, final Matrix matrix, final LightCamera.CameraAutoFocusCallBack callBack) {
		// With valid params, both tap areas are computed from the same point and matrix and
		// written into focusParams before the base class handles the request. Invalid params go
		// through unchanged.
		if (focusParams.paramValid()) {
			focusParams.focusArea = FocusOperator.calculateTapArea(matrix,focusParams.x, focusParams.y, focusParams.screenWidth,
					focusParams.screenHeigh, FOCUS_AREA_COEFFICIENT_NORMAL);
			focusParams.meteringArea = FocusOperator.calculateTapArea(matrix,focusParams.x, focusParams.y, focusParams.screenWidth,
					focusParams.screenHeigh, FOCUS_AREA_COEFFICIENT_1HALF);
		}
		super.requestFocus(focusParams,matrix,callBack);
	}

	@Override
	public void setCustomFpsStrategy(LightCamera.CustomFpsStrategy customFpsStrategy) {
		// This assigns a static field, so it affects every user of CameraFpsStrategy in the
		// process, not just this agent.
		CameraFpsStrategy.fpsStrategy = customFpsStrategy;
	}


	@Override
	public void setCustomPreviewStrategy(LightCamera.CustomPreviewSizeStrategy previewSizeStrategy){
		// This assigns a static field on ResolutionStrategy, which initCameraParams consults when
		// choosing sizes.
		ResolutionStrategy.previewSizeStrategy = previewSizeStrategy;
	}

	@Override
	public void setDirectZoom(Message message) {
		// message.arg1 goes to setZoomParams, whereas setZoom passes its arg1 to
		// setIncreasingZoomParams.
		int rate = message.arg1;
		CameraControl.getInstance().setZoomParams(rate);
	}

	@Override
	public void setDisplayRotation(Message message) {
		int rotation = message.arg1;
		CameraControl.getInstance().setDisplayOrientation(rotation);
	}

	@Override
	public void setFixedFpsMode(boolean fixFpsOnly) {
		CameraFpsStrategy.fixedFpsMode = fixFpsOnly;
	}

	@Override
	public void setFlashLight(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "[handleMessage]FLASH_LIGHT_SWITCH");
		}
		int op = message.arg1;
		// arg1 equal to 1 turns the flash on and 2 turns it off; any other value does nothing and
		// sends no notification.
		if (op == 1) {
			if (!CameraControl.getInstance().turnFlashLight(true)) {
				// tell the user turn on flash light failed
				this.mObserable.notify(5,
						-1,
						"turn on flash light failed");
			}
		} else if (op == 2) {
			if (!CameraControl.getInstance().turnFlashLight(false)) {
				// tell the user turn off flash light failed
				this.mObserable.notify(5,
						-1,
						"turn off flash light failed");
			}
		}
	}

	@Override
	public void setFocusDefaultMode(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "[handleMessage]SET_FOCUS_MODE_DEFAULT");
		}
		if (!CameraControl.getInstance().setDefaultFocusMode()) {
			this.mObserable.notify(7,
					-1, "set autoFocus fail");
		}
	}

	@Override
	public void setFocusMode(Message message) {
		// message.obj must be a FocusOperator.CameraFocusParams, or the cast throws
		// ClassCastException.
		FocusOperator.CameraFocusParams params = (FocusOperator.CameraFocusParams) message.obj;
		CameraControl.getInstance().requireFocus(params.focusArea,params.meteringArea,params.callback);
	}


	@Override
	public void setParams(Message message) {
		// 部分标志位优先处理
		final CameraParam paramStructure = (CameraParam) message.obj;
		CameraSize viewSize = paramStructure.getViewSize();
		CameraSize previewSize = paramStructure.getPreviewSize();
		CameraSize pictureSize = paramStructure.getPictureSize();
		int fps = paramStructure.getFps();
		CameraControl mCameraControl = CameraControl.getInstance();
		int changeMark = 0;
		if (fps > 0) {
			boolean opeRet = mCameraControl.setPreviewFps(fps);
			if (opeRet == false) {
				this.mObserable.notify(2,
						23,
						"set preview fps failed");
				return;
			}
		}
		if (pictureSize != null && viewSize == null && previewSize == null) {
			updatePicSize(pictureSize);
		}

		// 可能会进入init预览
		initCameraParams(viewSize, previewSize, pictureSize);
		// 如果Camera都没打开时，可能CameraParameters为空
		if (mCameraControl.getCameraParameters() == null) {
			return;
		}
		Camera.Parameters cParams = mCameraControl.getCameraParameters();
		// -99999 marks "no EV requested". The EV value is divided by the step and truncated toward
		// zero; for example, 2 with step 0.5 gives index 4, and 2 with step 0.333 gives 6.006,
		// which becomes 6.
		if (paramStructure.getEVValue() != -99999) {
			float evStep = cParams.getExposureCompensationStep();
			cParams.setExposureCompensation((int) (paramStructure.getEVValue()
					/ evStep));
			changeMark++;
		}
		if (paramStructure.getAntiBandingValue() != null) {
			cParams.setAntibanding(paramStructure.getAntiBandingValue());
			changeMark++;
		}
		// changeMark counts edits so that parameters are written back only when EV or antibanding
		// actually changed.
		if (changeMark > 0) {
			mCameraControl.setCameraParameters(cParams);
		}

	}

	@Override
	public boolean setParamsFocusMode(String value) {
		return CameraControl.getInstance().setParamsFocusMode(value);
	}

	public boolean setParamsPreviewFormat() {
		return CameraControl.getInstance().setParamsPreviewFormat();
	}

	@Override
	public void setPreviewCallback(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "PREVIEW_SET_CALLBACK");
		}
		CameraPreviewCallBack callBack = (CameraPreviewCallBack) message.obj;
		// message.obj must be a CameraPreviewCallBack; a positive arg1 becomes the boolean flag
		// passed to setPreviewCallback.
		boolean opeRet = CameraControl.getInstance().setPreviewCallback(callBack,message.arg1 > 0);
		if (!opeRet) {
			this.mObserable.notify(2, -1,
					"set preview callback failed");
		}
	}

	@Override
	public void setPreviewSurface(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "PREVIEW_SET_SURFACE");
		}
		SurfaceTexture previewHolder = (SurfaceTexture) message.obj;
		boolean opeRet = CameraControl.getInstance().setPreviewTexture(
				previewHolder);
		if (!opeRet) {
			this.mObserable.notify(2, -1,
					"set preview texture failed");
		}
	}

	@Override
	public void setRecordFocusMode(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "[handleMessage]SET_FOCUS_MODE_RECORDING");
		}
		if (!CameraControl.getInstance().setRecordFocusMode()) {
			this.mObserable.notify(7,
					-1, "set autoFocus fail");
		}
	}

	@Override
	public void setZoom(Message message) {
		int rate = message.arg1;
		CameraControl.getInstance().setIncreasingZoomParams(rate);
	}

	@Override
	public void startPreview(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "PREVIEW_START");
		}
		boolean opeRet = CameraControl.getInstance().startPreview();
		if (!opeRet) {
			this.mObserable.notify(3,
					-1,
					"start preview failed");
			return;
		}
		// 这里添加预览启动成功后的回调通知
		this.mObserable.notify(3,
				0, "");
	}

	@Override
	public void stopPreview(boolean waitJob) {
		try {
			// Posts message 205 to the camera handler. It waits for the handler job only when
			// waitJob is true, and a RuntimeException while posting goes to
			// onDispatchThreadException.
			mCameraHandler.sendEmptyMessage(205);
			if(waitJob){
				mCameraHandler.waitJob(CAMERA_TIMEOUT, "stop preview");
			}
		} catch (RuntimeException e) {
			this.onDispatchThreadException(e);
		}
	}

	@Override
	public boolean supportFlash() {
		return CameraControl.getInstance().supportFlash();
	}

	@Override
	public void takePicture(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "handleMessage, PICTURE_TAKE");
		}
		TokenPictureData data = (TokenPictureData) message.obj;
		CameraControl mCameraControl = CameraControl.getInstance();
		// 不在预览态时不拍照
		if (!mCameraControl.mIsPreviewing) {
			if (LightCameraLog.isColorLevel()) {
				LightCameraLog.i(TAG, 2, "[takePicture]Camera is not previewing...");
			}
			return;
		}
		mCameraControl.takePicture(data);
	}

	@Override
	public void stopPreview(Message message) {
		if (LightCameraLog.isColorLevel()) {
			LightCameraLog.i(TAG, 2, "PREVIEW_STOP");
		}
		boolean opeRet = CameraControl.getInstance().stopPreview();
		if (!opeRet) {
			// Only a failure is notified (code 4); a successful stop sends no notification.
			this.mObserable.notify(4,
					-1,	"stop preview failed");
		}
	}
}
