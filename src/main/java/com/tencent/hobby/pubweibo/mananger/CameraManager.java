/*
 * Owns one Camera and one MediaRecorder for photo or video capture, as set by the media type given
 * to the constructor. The host passes a preview target through updateSurfaceTexture, then
 * startCamera opens a camera facing cameraDirection, applies sizes, focus and a recording profile,
 * and attaches the texture; startPreview shows frames. startRecord and takePhoto are lazy
 * Observables that focus first and emit one boolean, with startRecord handing the unlocked camera
 * to the recorder. stopRecord or cancelRecord release the recorder and reconnect the camera, and
 * closeCamera frees it. An orientation listener keeps the recording rotation current between
 * recordings.
 */
package com.tencent.hobby.pubweibo.mananger;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.TextureView;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.controller.PubWeiboBossController;
import com.tencent.hobby.alvelia.util.Constants;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;
import com.tencent.hobby.pubweibo.utils.CameraUtil;
import com.tencent.hobby.pubweibo.utils.WeiboLogicUtil;
import com.tencent.hobby.alvelia.videocompress.RecordVideoHelper;

import app.util.AppLog;
import app.netutil.StringUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 相机管理器(拍摄,录制)
 */
public class CameraManager {
    /**
     * Media type values; mediaType selects which parameter setup runs in setCameraParameters and
     * which public folder getParentFolder uses.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public String TAG = "CameraManager";

    /**
     * The opened camera, or null when none is open; camera operations check it first, and
     * startCamera, closeCamera and a failed unlock in record() clear it.
     */
    public Camera camera = null;
    /**
     * Facing wanted by the next startCamera; changing it does not affect an already open camera
     * until it is closed and reopened, as changeCamera does.
     */
    public int cameraDirection = Camera.CameraInfo.CAMERA_FACING_BACK;

    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    /**
     * Profile handed to MediaRecorder.setProfile in record(); it is only assigned in the video
     * setup path.
     */
    public CamcorderProfile camcorderProfile = null;
    public MediaRecorder mediaRecorder;
    /**
     * True from the start of record() until stopRecord or cancelRecord; while set, the orientation
     * listener leaves rotationRecord alone.
     */
    public boolean isRecording;
    /**
     * -1 means no recording has started; it is set only after MediaRecorder.start succeeds.
     */
    public long videoStartTime = -1;//录制开始时间
    public long videoFinishTime = -1;//在camera停止视频录制时记录
    public long previousDurationInMillis;
    public String videoSavePath = "";

    public int cameraCountFront;
    public int cameraCountBack;

    /**
     * Orientation hint for back-camera recordings, updated by the orientation listener: 90 when
     * held upright, 0 or 180 when turned sideways; the front camera uses 270 instead.
     */
    public int rotationRecord = 90; // 录制时的角度
    /**
     * Remembers which orientation band was applied last, so each band rewrites rotationRecord only
     * when it is entered.
     */
    public int rotationFlag = 0; // 旋转时的角度

    public Context context;
    public int mediaType;

    public OrientationEventListener mOrientationEventListener;
    public OnCameraOpen onCameraOpen = null;

    /**
     * Counts cameras and creates the orientation listener right away, but the listener stays
     * disabled until startCamera succeeds; no camera is opened here.
     */
    public CameraManager(int mediaType,Context context) {
        this.mediaType = mediaType;
        this.context = context;
        videoStartTime = videoFinishTime = -1;
        previousDurationInMillis = 0;
        initCameraCount();
        registerOrientationEvent();
    }

    /**
     * Does nothing when the listener was never created.
     */
    private void enableOrientationEventListener(boolean need) {
        if (mOrientationEventListener == null) {
            return;
        }
        if (need) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Corrects the chosen size in place when its orientation disagrees with the camera's
     * "video-size" parameter, parsed as WIDTHxHEIGHT. Example: video-size 1280x720 gives ratio
     * 1.78 and a chosen 720x1280 gives 0.5625, so one is landscape and the other portrait, and the
     * size becomes 1280x720. A ratio of exactly 1 on either side never triggers the change, and a
     * missing, malformed or non-positive value leaves the size untouched.
     */
    private void fixPreviewSize(Camera.Size preOptSize, Camera.Parameters parameters,
                                String methodName) {
        if (preOptSize == null || parameters == null) {
            return;
        }
        try {
            String videoSizeStr = parameters.get("video-size");
            if (!StringUtils.isEmpty(videoSizeStr) && videoSizeStr.contains("x")) {
                String[] params = videoSizeStr.split("x");
                if (params.length == 2) {
                    int videoWidth = StringUtils.parseInt(params[0], 0);
                    int videoHeight = StringUtils.parseInt(params[1], 0);
                    if (videoWidth > 0 && videoHeight > 0) {
                        boolean needChange = false;
                        double ratio1 = (double)videoWidth / (double)videoHeight;
                        double ratio2 = (double)preOptSize.width / (double)preOptSize.height;
                        if ((ratio1 < 1 && ratio2 > 1) || (ratio1 > 1 && ratio2 < 1)) {
                            needChange = true;
                        }
                        if (needChange) {
                            UploadLog4Pub.i("pubdev_cameraManager", "[" + StringUtils.nullToEmpty(methodName) +"] needChange." +
                                    "/videoSize:" + videoWidth + "x" + videoHeight +
                                    "/preOptSize:" + preOptSize.width + "x" + preOptSize.height
                                    );
                            // Writes into the Camera.Size passed in, so the caller's object is
                            // what changes.
                            preOptSize.width = videoWidth;
                            preOptSize.height = videoHeight;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Iterate over supported camera video sizes to see which one fits the
     * dimensions of the given view while maintaining the aspect ratio. If none can,
     * be lenient with the aspect ratio.
     *
     * @param sizes              Supported camera video sizes.
     * @param previewSizes       Supported camera preview sizes.
     * @param w                  The width of the view.
     * @param h                  The height of the view.
     * @return Best match camera video size to fit in the view.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, List<Camera.Size> previewSizes,
                                             int w, int h) {
        // Ratios within 0.1 count as a match. Falls back to previewSizes when the camera reports
        // no picture or video sizes, and returns null when both lists are null.
        final double ASPECT_TOLERANCE = 0.1;

        if (sizes == null) {
            sizes = previewSizes;
        }
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Sort the sizes in reverse order according to their width.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size now, Camera.Size next) {
                // Descending width order, so the loops below take the widest size that qualifies;
                // this sorts the caller's list in place.
                return next.width - now.width;
            }
        });

        // Try to find an videoSize that match aspect ratio, the height and size is the biggest,
        // at the same time, it also be supported by preview.
        for (Camera.Size size : sizes) {
            // Because minDiff starts at Double.MAX_VALUE and the loop breaks on the first hit, the
            // result is the widest ratio-matching size that is also a preview size, not the
            // closest height. Example: a 1080x1920 view has ratio 0.5625, so a 1920x1080 size
            // (1.78) is skipped here.
            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;

            if (Math.abs(size.height - targetHeight) < minDiff
                    && previewSizes != null && previewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
                break;
            }
        }

        // Cannot find one that match the aspect ratio.
        // Ignore the requirement.
        if (optimalSize == null) {
            // Second pass ignores the ratio and takes the widest size that is also a preview size;
            // the result stays null when no size is in both lists.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff
                        && previewSizes != null && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                    break;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Tallies cameras by facing; any camera not reporting front-facing is counted as back.
     */
    private void initCameraCount() {

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (Exception e) {
                UploadLog4Pub.i(TAG,"error @initCameraCount() : "+ e.getMessage());
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ++cameraCountFront;
            } else {
                ++cameraCountBack;
            }
        }

        UploadLog4Pub.i(TAG, String.format("cameraCountFront:%s/cameraCountBack:%s",
                cameraCountFront, cameraCountBack));
    }

    public static void log(String message) {
        AppLog.info("CameraManager", message);
    }

    /**
     * Calls the listener's failure callback through runOnUIThread; without a listener nothing
     * happens.
     */
    private void notifyOpenError() {
        if (onCameraOpen != null) {
            ContextUtilsKt.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    onCameraOpen.onCameraOpenFail();
                }
            });
        }
    }

    private void notifyOpenSuccess() {
        if (onCameraOpen != null) {
            ContextUtilsKt.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    onCameraOpen.onCamearOpenSuccess();
                }
            });
        }
    }

    /**
     * Starts a recording on the open camera, returning false and leaving isRecording false on any
     * failure. Setup keeps the order MediaRecorder requires: camera unlocked and set, orientation
     * hint and sources before setProfile, output file before prepare, and prepare before start.
     */
    private boolean record() {
        if (camera == null) return false;

        // Set before the recorder exists so that stopRecord, which returns early when not
        // recording, still tears down a half-prepared recorder in the failure paths below.
        isRecording = true;
        videoStartTime = -1;
        videoFinishTime = -1;

        mediaRecorder = new MediaRecorder();

        // the camera must be unlocked before MediaRecorder can use it
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                camera.enableShutterSound(false);
            }
            // The lock is taken back later by reconnect in stopRecord or cancelRecord.
            camera.unlock();
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage(), e);
            try {
                camera.release();
                camera.unlock();
            } catch (Exception e1) {
                AppLog.error(TAG, e1.getMessage(), e);
                PubWeiboBossController.traceError(203, e.getMessage());
                UploadLog4Pub.i(TAG,"error when release:" + e.getMessage());
            }
            // After an unlock failure both camera and recorder are dropped, so startCamera must
            // run again before another recording.
            camera = null;
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            return false;
        }

        mediaRecorder.setCamera(camera);

        if (isUseBackCamera()) {
            mediaRecorder.setOrientationHint(rotationRecord);
        } else {
            mediaRecorder.setOrientationHint(270);
        }

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(getCamcorderProfile());
        // The output path joins the movies subfolder (created if missing by getParentFolder) with
        // a name from CameraUtil.
        videoSavePath = getParentFolder() + CameraUtil.generateVideoSaveFileName();
        mediaRecorder.setOutputFile(videoSavePath);
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();

            // stopRecord sees isRecording true, so it resets, releases and nulls the recorder and
            // reconnects the camera; resetFile then deletes the partial output and restTime clears
            // the finish time stopRecord just set.
            stopRecord();
            resetFile();

            PubWeiboBossController.traceError(204, e.getMessage());
            UploadLog4Pub.i(TAG,"errorWhenRecorderPrepare:" + e.getMessage());

            restTime();

            return false;
        }
        try {
            mediaRecorder.start();
            // Taken only after start succeeds, so getCurrentDuration stays 0 for a recording that
            // never started.
            this.videoStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();

            stopRecord();
            resetFile();

            PubWeiboBossController.traceError(205, e.getMessage());
            UploadLog4Pub.i(TAG,"errorWhenRecorderStart:" + e.getMessage());

            restTime();

            return false;
        }
        return true;
    }

    //监听屏幕 便于拍摄时记录方向
    private void registerOrientationEvent() {
        // Orientation arrives in degrees, 0 to 359, or -1 when the device lies flat. Bands: 0-30
        // or 330 and up give hint 90; 230-310 give 0; 31-94 give 180. Readings in the gaps, such
        // as 120 or 320, and -1 keep the previous hint.
        mOrientationEventListener = new OrientationEventListener(
                context.getApplicationContext()) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Keeps rotationRecord unchanged while a recording runs.
                if (isRecording) {
                    return;
                }
                if (orientation >= 0 && orientation <= 30
                        || orientation >= 330) {
                    if (rotationFlag != 0) {
                        rotationRecord = 90;
                        rotationFlag = 0;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (rotationFlag != 90) {
                        rotationRecord = 0;
                        rotationFlag = 90;
                    }
                } else if (orientation > 30 && orientation < 95) {
                    if (rotationFlag != 270) {
                        rotationRecord = 180;
                        rotationFlag = 270;
                    }
                }
            }
        };
    }

    /**
     * Returns both timestamps to the -1 state that getCurrentDuration reads as no recording.
     */
    private void restTime() {
        videoStartTime = videoFinishTime = -1;
    }

    /**
     * Fills one Parameters object for the current media type and applies it with a single
     * setParameters call; display orientation is set on the camera directly beforehand. Rejected
     * values throw into startCamera's catch, which releases the camera.
     */
    private void setCameraParameters(Camera.CameraInfo info) {
        if (info == null) return;
        Camera.Parameters params = camera.getParameters();

        if (mediaType == TYPE_IMAGE) {
            // Rotation written into captured JPEGs equals the sensor mounting angle from info;
            // video orientation is set separately in record().
            params.setRotation(info.orientation);
        }

        CameraUtil.fixDisplayOrientation(context, camera, info);

        if (mediaType == TYPE_IMAGE) {
            setupCameraParameters4Image(params);
        }
        if (mediaType == TYPE_VIDEO) {
            setupCameraParameters4Video(params);
        }

        camera.setParameters(params);
    }

    /**
     * Needs textureView to be set; a null view throws, which startCamera catches as an open
     * failure. The chosen picture size is also used as the preview size, so both keep the same
     * shape.
     */
    private void setupCameraParameters4Image(Camera.Parameters params) {
        if (params == null) return;

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        Camera.Size preOptSize = getOptimalSize(params.getSupportedPictureSizes(), previewSizes,
                textureView.getWidth(), textureView.getHeight());

        //设置自动对焦模式
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        //设置照片格式
        if (params.getSupportedPictureFormats().contains(ImageFormat.JPEG)) {
            params.setPictureFormat(ImageFormat.JPEG);
        }

        if (preOptSize != null) {
            fixPreviewSize(preOptSize, params, "setupCameraParameters4Image");

            params.setPictureSize(preOptSize.width, preOptSize.height);
            params.setPreviewSize(preOptSize.width, preOptSize.height);
        }
    }

    /**
     * Picks the preview size from supported video sizes and stores a tuned CamcorderProfile for
     * record(); unlike image mode, no picture size is set. When RecordVideoHelper returns no
     * profile, camcorderProfile keeps its earlier value.
     */
    private void setupCameraParameters4Video(Camera.Parameters params) {
        log("->setupCameraParameters4Video()-----------------------------");
        if (params == null) return;

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        Camera.Size preOptSize = getOptimalSize(params.getSupportedVideoSizes(), previewSizes,
                textureView.getWidth(), textureView.getHeight());

        //设置自动对焦模式
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        CamcorderProfile profile = RecordVideoHelper.getVideoRecordProfile();
        if (profile != null) {
            profile.videoBitRate = RecordVideoHelper.getVideoBitRate();
            // 64 * 1024 = 65536 bits per second for AAC audio.
            profile.audioBitRate = 64 * 1024;
            profile.videoFrameRate = RecordVideoHelper.getVideoFrameRate();
            profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            profile.audioCodec = MediaRecorder.AudioEncoder.AAC;


            setCamcorderProfile(profile);
        }

        if (preOptSize != null) {
            fixPreviewSize(preOptSize, params, "setupCameraParameters4Video");

            params.setPreviewSize(preOptSize.width, preOptSize.height);
        }
    }

    /**
     * Runs a one-shot autofocus only when the focus mode is FOCUS_MODE_AUTO; with a continuous
     * mode or no camera it reports success at once with a null camera. An exception reports false
     * to the callback, so callers still get an answer when the call throws.
     */
    public void attemptToFocus(final Camera.AutoFocusCallback callback) {
        try {
            if (camera != null && camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                        AppLog.debug(TAG, "focus--" + success);
                        callback.onAutoFocus(success, camera);
                    }
                });
            } else {
                callback.onAutoFocus(true, null);
            }

        } catch (Throwable e) {
            AppLog.error(TAG, e.getMessage(), e);
            if (callback != null) {
                callback.onAutoFocus(false, camera);
            }

            PubWeiboBossController.traceError(202, e.getMessage());
            UploadLog4Pub.i(TAG,"errorWhenAutoFocus:" + e.getMessage());

        }
    }

    //取消录制
    public void cancelRecord() {
        // Cleared first so the orientation listener resumes even when no recorder exists.
        isRecording = false;
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // Unlike stopRecord, failures here are ignored and no finish time is recorded, since
            // the file is deleted below.
            mediaRecorder.stop();
        } catch (Exception ignored) {

        } finally {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception ignored) {
            }
            if (camera != null) {
                try {
                    // Takes back the camera lock given to MediaRecorder in record().
                    camera.reconnect();
                } catch (Exception ignored) {
                }
            }

            restTime();
            resetFile();
        }
    }

    /**
     * Deletes the current output file if it exists and forgets its path, so
     * getCurrentVideoSavePath then returns an empty string.
     */
    public void resetFile() {
        File file = new File(videoSavePath);
        if (file.exists()) {
            file.delete();
        }
        videoSavePath = "";
    }

    //切换摄像头
    public void changeCamera() {
        // Flips the facing and fully reopens the camera, because an open Camera object is bound to
        // one device. rePreview then restarts preview, since startCamera only attaches the
        // texture.
        if (cameraDirection == Camera.CameraInfo.CAMERA_FACING_BACK) {
            useFrontCamera();
        } else if (cameraDirection == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            useBackCamera();
        }

        this.closeCamera();
        this.startCamera();
        rePreview();
    }                                           

    //改变控制闪光灯模式
    public void changeFlashMode(boolean isLighton) {
        // Torch mode keeps the flash lit continuously, which is what isFlashOn checks; a rejected
        // mode is only logged.
        if (camera == null) return;

        if (isLighton) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                try {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    UploadLog4Pub.i(TAG,"error when changeFlashMode() e:"+e.getMessage());
                }
            }
        } else {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                try {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    UploadLog4Pub.i(TAG,"error when changeFlashMode() e:"+e.getMessage());
                }
            }
        }
    }


  

    //关闭相机
    public void closeCamera() {
        // Disabled even when no camera is open; startCamera enables it again after a successful
        // open.
        enableOrientationEventListener(false);
        if (camera == null) return;

        try {
            // Has its own try so a failure here does not stop the release below.
            camera.setPreviewCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
            UploadLog4Pub.i(TAG,"[@closeCamera] when camera.setPreviewCallback, e:"+e.getMessage());
        }
        try {
            camera.stopPreview();
            // If stopPreview or lock throws, camera keeps its reference and is not released.
            camera.lock();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogicUtil.showTipsInDebugMode("(debug)stopPreview... error:" + e.getMessage());
            UploadLog4Pub.i(TAG,"[@closeCamera] when stopPreview..., e:"+e.getMessage());

        }
    }

    public CamcorderProfile getCamcorderProfile() {
        return camcorderProfile;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraCountBack() {
        return cameraCountBack;
    }

    public int getCameraCountFont() {
        return cameraCountFront;
    }

    /**
     * Milliseconds recorded: 0 before a successful start, elapsed time while running, and a fixed
     * span once stopRecord set the finish time. Example: start 10000 and finish 13500 give 3500.
     */
    public long getCurrentDuration() {
        if (this.videoStartTime == -1) {
            return 0;
        }
        return this.videoFinishTime == -1 ? System.currentTimeMillis() - this.videoStartTime :
                this.videoFinishTime - this.videoStartTime;
    }

    public String getCurrentVideoSavePath() {
        return videoSavePath;
    }

    public CameraManager.OnCameraOpen getOnCameraOpenFail() {
        return onCameraOpen;
    }

    /**
     * Returns the subfolder under the public pictures folder in image mode or movies folder in
     * video mode, ending in a slash so a file name can be appended, and creates it when missing.
     */
    public String getParentFolder() {
        String folder;
        if (mediaType == TYPE_IMAGE) {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + Constants.FILE_SDCARD_PATH + "/";
        } else {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + Constants.FILE_SDCARD_PATH + "/";
        }

        File parent = new File(folder);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        return folder;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    //判断是否有闪光灯
    public boolean haveFlash(Context context) {
        return CameraUtil.haveFlash(context, camera);
    }

    public boolean isFlashOn() {
        if (null != camera) {
            Camera.Parameters p = camera.getParameters();
            if (p != null) {
                return Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode());
            }
        }

        return false;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isUseBackCamera() {
        return cameraDirection == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Counts all cameras at call time, unlike the counters filled in the constructor.
     */
    public boolean onlyOneCamera() {
        return Camera.getNumberOfCameras() == 1;
    }

    /**
     * Stops then starts preview; changeCamera calls it after reopening the camera.
     */
    public void rePreview() {
        if (camera == null) return;
        camera.stopPreview();
        camera.startPreview();
    }

    public CameraManager setCamcorderProfile(CamcorderProfile profile) {
        camcorderProfile = profile;

        return this;
    }

    public CameraManager setOnCameraOpenFail(OnCameraOpen onCameraOpenFail) {
        this.onCameraOpen = onCameraOpenFail;

        return this;
    }

    //开启相机
    public void startCamera() {
        // Opens the first camera whose facing equals cameraDirection, trying further matches if
        // one fails to open. Call updateSurfaceTexture first: parameter setup reads textureView's
        // size and the preview is attached to surfaceTexture. Preview is not started here. The
        // listener hears failure when nothing opens or setup throws, success otherwise.
        Camera.CameraInfo info = new Camera.CameraInfo();
        boolean foundCamera = false;
        Exception findCameraException = null;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraDirection) {
                try {
                    camera = Camera.open(i);
                    foundCamera = true;
                } catch (Exception e) {
                    findCameraException = e;
                    e.printStackTrace();
                }
                // Breaking here leaves info describing the opened camera, which
                // setCameraParameters needs for its orientation.
                if (foundCamera) {
                    break;
                }
            }
        }

        if (camera == null) {
            UploadLog4Pub.i(TAG,"[startCamera()] not find camera.");

            notifyOpenError();
            if (findCameraException != null) {
                PubWeiboBossController.traceError(200, StringUtils.nullToEmpty(findCameraException.getMessage()));
                UploadLog4Pub.i(TAG,"error when open camera:" +StringUtils.nullToEmpty(findCameraException.getMessage()));
            }
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                camera.enableShutterSound(false);
            }
            setCameraParameters(info);
            camera.setPreviewTexture(surfaceTexture);
            enableOrientationEventListener(true);
            notifyOpenSuccess();
        } catch (Throwable e) {
            // A camera that opened but could not be configured is released rather than held.
            camera.release();
            camera = null;

            PubWeiboBossController.traceError(201, e.getMessage());
            UploadLog4Pub.i(TAG,"error when set parameters:" + e.getMessage());

            notifyOpenError();
        }
    }

    public void startPreview() {
        if (camera == null) return;
        camera.startPreview();
    }

    //开始录制
    public Observable<Boolean> startRecord() {
        // Nothing runs until subscription; each subscriber triggers one focus attempt and, if it
        // succeeds, one record() call, then receives a single true or false followed by
        // completion.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                attemptToFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        boolean start = false;
                        if (success) {
                            start = record();
                        }

                        if (start) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

  
    //拍照
    public void startTakePhoto(final Camera.PictureCallback jpegPictureCallback) {
        if (camera != null) {
            // Only the JPEG callback is passed; shutter and raw callbacks are null.
            camera.takePicture(null, null, jpegPictureCallback);
        }
    }

    //停止录制
    public void stopRecord() {
        // A second call returns here, so the finish time is recorded once per recording.
        if (!isRecording) return;
        isRecording = false;
        // Taken before stopping, so getCurrentDuration freezes at this moment even if stop fails.
        videoFinishTime = System.currentTimeMillis();
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // stop throws when no valid data was recorded, such as right after start; the error is
            // reported and the recorder is still reset and released in finally.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();

            PubWeiboBossController.traceError(206, e.getMessage());
            UploadLog4Pub.i(TAG,"errorWhenRecorderStop:" + e.getMessage());

        } finally {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception ignored) {
            }
            if (camera != null) {
                try {
                    camera.reconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only focuses and does not capture: emits the focus result once, and capture is a separate
     * startTakePhoto call.
     */
    public Observable<Boolean> takePhoto() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                attemptToFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    //更新SurfaceTexture
    public void updateSurfaceTexture(SurfaceTexture st, TextureView textureView) {
        //这里要用成员对象来记录
        this.surfaceTexture = st;
        this.textureView = textureView;
    }

    //切换后置摄像头
    public void useBackCamera() {
        cameraDirection = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    //切换前置摄像头
    public void useFrontCamera() {
        cameraDirection = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Open-result listener; notifyOpenError and notifyOpenSuccess invoke its methods through
     * runOnUIThread.
     */
    public interface OnCameraOpen {
        void onCameraOpenFail();

        void onCamearOpenSuccess();


    }
}
