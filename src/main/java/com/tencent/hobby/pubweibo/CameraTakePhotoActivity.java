/*
 * Runs a full-screen camera screen: a live preview, tap-to-focus, a camera switch, an exit button
 * and a shutter button. Tapping the shutter plays a short pulse animation and waits 400 ms. It
 * then asks the camera manager whether capture may go ahead; if so, it writes the JPEG bytes to a
 * timestamped file and registers that file with the media scanner. The new photo is appended to
 * the media already selected and posted as an event before the screen closes. One lazily created
 * CameraManager is shared by the preview, the open-result callbacks and every click, and each exit
 * path releases the camera through destroy.
 */
package com.tencent.hobby.pubweibo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.event.LocalMediaSelectCompleteEvent;
import com.tencent.hobby.pubweibo.mananger.CameraManager;
import com.tencent.hobby.pubweibo.mananger.MediaSelectionManager;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import com.tencent.hobby.pubweibo.utils.CommonUtils;
import com.tencent.hobby.pubweibo.view.CameraTextureView;

import app.rx.StickyEventBus;
import app.util.ClickUtils;
import app.util.TouchAreas;
import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import rx.functions.Action1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.tencent.hobby.alvelia.BaseActivity;

public class CameraTakePhotoActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "CameraTakePhotoActivity";
    public int state;
    public FrameLayout previewLayout;
    public FrameLayout startLayout;
    public ImageView imageViewExit;
    public ImageView imageViewDirectionReverse;
    public Handler handler;
    public ImageView imageViewStartInner;
    public ImageView imageViewStartOuter;
    /**
     * When true, onCreate hides the status bar after the layout is set; it defaults to true and
     * nothing here clears it.
     */
    public boolean isHideSystemBar = true;

    public CameraTextureView preview;
    public CameraManager cameraManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        init();
        ImmersiveHelper.addImmersivePadding(preview, this, 1);
        if (isHideSystemBar) {
            CommonUtils.setStatusBarHide(this, true);
        }
    }

    /**
     * initView must run first because initListener attaches listeners to the views it looks up;
     * the preview is built last from the same CameraManager instance that the listeners use.
     */
    private void init() {
        initView();
        initListener();
        preview = new CameraTextureView(this, getCameraManager());
        previewLayout.addView(preview);
    }

    /**
     * Creates the manager on first call and returns the same instance afterwards, so the preview,
     * the callbacks and the clicks all drive one camera.
     */
    public CameraManager getCameraManager() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(1, this);
        }
        return cameraManager;
    }

    private void initListener() {
        imageViewExit.setOnClickListener(this);
        imageViewDirectionReverse.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        // On success the failure overlay is hidden; on failure it is shown and its settings
        // shortcut is wired up.
        getCameraManager().setOnCameraOpenFail(new CameraManager.OnCameraOpen() {

            @Override
            public void onCamearOpenSuccess() {
                RelativeLayout failLayout = (RelativeLayout) findViewById(R.id.camera_fail_layout);
                failLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCameraOpenFail() {
                RelativeLayout failLayout = (RelativeLayout) findViewById(R.id.camera_fail_layout);
                failLayout.setVisibility(View.VISIBLE);
                LinearLayout gotoSettingLayout = (LinearLayout) findViewById(R.id.camera_error_goto_setting);
                // setOnClickListener replaces any earlier listener, so repeated open failures do
                // not stack handlers.
                gotoSettingLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Open this app's details page in the system settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The explicit component targets the system Settings app's installed-app
                        // details screen, and the package: URI selects this app there.
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.applications.InstalledAppDetails");
                        intent.setComponent(comp);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
            }
        });
    }

    private void initView() {
        previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
        imageViewExit = (ImageView) findViewById(R.id.exit);
        imageViewDirectionReverse = (ImageView) findViewById(R.id.direction_reverse);

        // INVISIBLE rather than GONE keeps the button's space in the layout when only one camera
        // exists.
        imageViewDirectionReverse.setVisibility(getCameraManager().onlyOneCamera() ? View.INVISIBLE : View.VISIBLE);

        // Enlarges the touch target of both small icons by 10 dp on every side.
        TouchAreas.expandTouchAreasUniform(DeviceConfig.dpToPx(10), imageViewExit, imageViewDirectionReverse);

        imageViewStartInner = (ImageView) findViewById(R.id.startInner);
        imageViewStartOuter = (ImageView) findViewById(R.id.startOuter);
        startLayout = (FrameLayout) findViewById(R.id.startLayout);
        // Main-thread handler used to delay the capture until the shutter animation has played.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Pulses the two shutter images around their centres in opposite order. With duration 200,
     * each image runs one 200 ms scale from the start and a second scale offset by 200 ms. The
     * whole pulse therefore spans 400 ms, matching the delay before capture in onClick.
     */
    private void performStartAnimation(int duration) {
        int direction = Animation.RELATIVE_TO_SELF;
        ScaleAnimation innerAnimatorIn = new ScaleAnimation(1, 1.1f, 1, 1.1f, direction, 0.5f, direction, 0.5f);
        innerAnimatorIn.setDuration(duration);

        ScaleAnimation innerAnimatorOut = new ScaleAnimation(1, 0.9f, 1, 0.9f, direction, 0.5f, direction, 0.5f);
        innerAnimatorOut.setStartOffset(duration);
        innerAnimatorOut.setDuration(duration);
        AnimationSet innerAnimationSet = new AnimationSet(false);
        innerAnimationSet.addAnimation(innerAnimatorOut);
        innerAnimationSet.addAnimation(innerAnimatorIn);
        // The set named inner is applied to the outer image view, and the set named outer to the
        // inner one.
        imageViewStartOuter.startAnimation(innerAnimationSet);

        ScaleAnimation outerAnimatorIn = new ScaleAnimation(1, 1.1f, 1, 1.1f, direction, 0.5f, direction, 0.5f);
        outerAnimatorIn.setStartOffset(duration);
        outerAnimatorIn.setDuration(duration);
        ScaleAnimation outerAnimatorOut = new ScaleAnimation(1, 0.9f, 1, 0.9f, direction, 0.5f, direction, 0.5f);
        outerAnimatorOut.setDuration(duration);
        AnimationSet outerAnimationSet = new AnimationSet(false);
        outerAnimationSet.addAnimation(outerAnimatorOut);
        outerAnimationSet.addAnimation(outerAnimatorIn);
        imageViewStartInner.startAnimation(outerAnimationSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        cameraManager.stopRecord();
        cameraManager.closeCamera();
        quitActivity();
    }

    @Override
    public void onBackPressed() {
        destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is told about the event before dispatch and again afterwards with the
        // dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are still reported but perform no action.
        if (ClickUtils.isFastClick()) {
            ClickReporter.getInstance().reportClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.preview_layout) {//调用点击对焦
            // The focus result is ignored; the callback only satisfies the API.
            getCameraManager().attemptToFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        } else if (id == R.id.exit) {//退出拍照页面
            destroy();
        } else if (id == R.id.direction_reverse) {
            getCameraManager().changeCamera();
        } else if (id == R.id.startLayout) {
            // 200 ms per phase gives a 400 ms animation, which is why the capture is posted 400 ms
            // later.
            performStartAnimation(200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //拍照逻辑
                    getCameraManager().takePhoto()
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // Only a true emission leads to capture; false leaves the
                                    // screen as it is.
                                    if (aBoolean) {
                                        //拍照
                                        getCameraManager().startTakePhoto(new Camera.PictureCallback() {
                                            @Override
                                            public void onPictureTaken(byte[] bytes, Camera camera) {
                                                // Declared outside the try so the finally block can
                                                // close it on every path.
                                                FileOutputStream outStream = null;
                                                try {
                                                    // The name has one-second resolution, so two
                                                    // captures within the same second get the same name
                                                    // and the second overwrites the first.
                                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                                                    String fileName = "image_" + timeStamp + ".jpg";

                                                    // The folder is joined by plain concatenation, so
                                                    // getParentFolder must already end with a separator.
                                                    String filePathAbsolute = getCameraManager().getParentFolder() + fileName;

                                                    File outFile = new File(filePathAbsolute);

                                                    outStream = new FileOutputStream(outFile);
                                                    outStream.write(bytes);

                                                    // Lets the gallery index the new file; the null MIME
                                                    // types let the scanner infer the type from the .jpg
                                                    // extension, and no completion callback is used.
                                                    MediaScannerConnection.scanFile(ContextUtilsKt.getApplication(),
                                                            new String[]{filePathAbsolute}, null, null);

                                                    ArrayList<LocalMedia> selectList = new ArrayList<>(1);

                                                    // Previously selected media come first, so the new
                                                    // photo is always the last entry in the posted list.
                                                    if (MediaSelectionManager.getInstance().getAllSelectMedia().size() > 0) {
                                                        selectList.addAll(MediaSelectionManager.getInstance().getAllSelectMedia());
                                                    }
                                                    LocalMedia localMedia = new LocalMedia();
                                                    localMedia.setType(0);
                                                    localMedia.setPath(filePathAbsolute);
                                                    selectList.add(localMedia);

                                                    StickyEventBus.getInstance().post(new LocalMediaSelectCompleteEvent(0, true, selectList, false));

                                                    // The screen closes only after the write succeeded;
                                                    // on any failure it stays open and shows the error
                                                    // toast.
                                                    quitActivity();

                                                } catch (FileNotFoundException e) {
                                                    // FileNotFoundException is caught before IOException
                                                    // because it is a subclass; both branches behave the
                                                    // same.
                                                    e.printStackTrace();
                                                    TipsToast.getInstance().showTipsError(getResources().getString(R.string.weibo_take_photo_save_fail));
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    TipsToast.getInstance().showTipsError(getResources().getString(R.string.weibo_take_photo_save_fail));
                                                } finally {
                                                    // Any error while closing is swallowed, so it cannot
                                                    // replace the outcome of the write.
                                                    if (outStream != null) {
                                                        try {
                                                            outStream.close();
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                }
            }, 400);
        }
        // Every click that was not rejected as too fast is reported once its action has been
        // started.
        ClickReporter.getInstance().reportClick(v);
    }
}
