/*
 * Bottom bar of the camera preview that mirrors a RecordViewModel. bindViewModel observes the
 * model's LiveData to drive the record hint, the ring progress and its segments, the next button
 * and a merging dialog. It sends shutter clicks, long presses and releases, plus debounced next
 * clicks, back to the model. Record status switches the shutter between a recording look and a
 * normal look, and animates the bottom margins of the ring and the hint. Margins are fractions of
 * mCameraHeight, a height derived from the screen width at 9:16, so init computes it before the
 * ring's starting margin is set.
 */
package com.tencent.hobby.vpublisher.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.hobby.vpublisher.R;
import com.tencent.hobby.vpublisher.recorder.state.RecordError;
import com.tencent.hobby.vpublisher.recorder.state.RecordStatus;
import com.tencent.hobby.vpublisher.viewmodels.IViewModelFactory;
import com.tencent.hobby.vpublisher.viewmodels.RecordViewModel;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.camera.view.bottombar.RingSegmentProgressView;
import com.tencent.tavcam.ui.common.utils.ConstraintUtils;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.utils.ToastUtils;
import com.tencent.tavcam.ui.common.view.dialog.LoadingDialog;
import com.tencent.tavcam.uibusiness.common.utils.ActivityUtils;

import report.api.click.ClickReporter;

/**
 * 相机预览底部栏：拍摄按钮、录制进度环和下一步按钮
 */
public class CameraPreviewBottomBar extends RelativeLayout {

    public static final String TAG = "CameraPreviewBottomBar";

    /**
     * Width over height of the assumed preview; dividing the screen width by it gives
     * mCameraHeight, e.g. 1080 / 0.5625 = 1920.
     */
    public static final float CAMERA_RATIO = 9 / 16f;
    /**
     * Debounce window in milliseconds, used both to reject next clicks and to block shutter touch
     * after an accepted click.
     */
    public static final long CLICK_INTERVAL = 1000;

    /**
     * Close ratios multiply mCameraHeight to give the ring's bottom margin. legacyShutterClose
     * uses RING_CLOSE when no segment exists and LEGACY otherwise, and the LEGACY ratio also sets
     * the starting margin, e.g. 0.13 * 1920 = 249.6, cast to 249.
     */
    public static final float RING_CLOSE_LOCATION_RATIO = 0.130f;
    public static final float LEGACY_RING_CLOSE_LOCATION_RATIO = 0.13f;

    /**
     * Ring bottom-margin ratio while recording; ANIMATION_DURATION is the length in milliseconds
     * of every scale and margin animation here.
     */
    public static final float RING_OPEN_LOCATION_RATIO = 0.13f;
    public static final int ANIMATION_DURATION = 300;

    /**
     * Bound to the looper of the thread that constructs the view; buttonClickable posts the
     * delayed shutter re-enable here.
     */
    public final Handler mUiHandler = new Handler(Looper.myLooper());

    /**
     * Shutter views, all found in initShutterButton: the button, its icon, its background and the
     * segmented ring that shows recording progress.
     */
    public ShutterButton mShutterButton;
    public ImageView mShutterButtonIcon;
    public ImageView mShutterBgView;
    public ImageView mMagicIconView;
    public RingSegmentProgressView mShutterRingProgress;
    public TextView mRecordHint;
    public View mNextBtn;
    /**
     * Created lazily by showLoading and set back to null when hideLoading dismisses it.
     */
    public LoadingDialog mLoadingDialog;

    /**
     * Wall-clock time of the last accepted next click; it starts at zero, so the first click
     * passes the interval check.
     */
    public long mLastClickTime;
    /**
     * Selects the full-screen or the legacy margin animations; false by default, which selects
     * legacy.
     */
    public boolean mFullScreen = false;

    public static final float NEXT_BTN_ENABLE_ALPHA = 1;
    public static final float NEXT_BTN_DISABLE_ALPHA = 0.30f;

    /**
     * Screen width divided by CAMERA_RATIO, set first in init; every bottom-margin target is a
     * fraction of it.
     */
    public float mCameraHeight = 0;

    public CameraPreviewBottomBar(Context context) {
        this(context, null);
    }

    public CameraPreviewBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void addSegment() {
        // Starts a new ring segment when the view model's add-segment value turns true.
        mShutterRingProgress.newSegment();
    }

    /**
     * Debounces the next button: it fails if fewer than CLICK_INTERVAL ms have passed since the
     * last accepted click or since the shutter's last touch. On success it stamps the time and
     * blocks shutter touch for the same interval. E.g. if a click is accepted at t=0, one at t=600
     * fails, and one at t=1000 passes because 1000 - 0 is not below 1000.
     */
    private boolean buttonClickable() {
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL) return false;
        long lastTouchTime = mShutterButton.getLastTouchTime();
        if (System.currentTimeMillis() - lastTouchTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = System.currentTimeMillis();
        mShutterButton.enableTouch(false);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mShutterButton.enableTouch(true);
            }
        }, CLICK_INTERVAL);
        return true;
    }

    private void deleteLastSegment() {
        // Removes the ring's last segment when the view model signals a delete.
        mShutterRingProgress.deleteLastSegment();
    }

    /**
     * Full-screen open: moves the ring to RING_OPEN_LOCATION_RATIO of mCameraHeight and the hint
     * to the d43 dimension, both starting from their current margins.
     */
    private void fullScreenShutterOpen() {
        final ConstraintLayout.LayoutParams ringLayoutParams =
                (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();
        float formRingBottom = ringLayoutParams.bottomMargin;
        float toRingBottom = getToMargin(RING_OPEN_LOCATION_RATIO);
        viewBottomAnimating(mShutterRingProgress, formRingBottom, toRingBottom, ANIMATION_DURATION);

        final ConstraintLayout.LayoutParams reLayoutParams =
                (ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams();
        float formReBottom = reLayoutParams.bottomMargin;
        float toReBottom = getResources().getDimension(R.dimen.d43);
        viewBottomAnimating(mRecordHint, formReBottom, toReBottom, ANIMATION_DURATION);
    }

    /**
     * Converts a ratio to pixels, e.g. 0.13 * 1920 = 249.6; the margin animation later truncates
     * it to an int.
     */
    private float getToMargin(float ratioHeight) {
        return mCameraHeight * ratioHeight;
    }

    /**
     * Dismisses and drops the dialog only when it is showing. A dialog that was created but is
     * hidden is kept, and showLoading reuses it with the tip it was first given.
     */
    private void hideLoading() {
        if (mLoadingDialog == null) {
            return;
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void init(@NonNull Context context) {
        // Must run before initShutterButton, which computes the ring's starting margin from
        // mCameraHeight; inflation must also come before every findViewById.
        initCameraHeight(context);
        LayoutInflater.from(context).inflate(R.layout.camera_bottom_bar_stub, this);
        // The shutter ring sits at the bottom centre (its bottom margin is set and animated below), the
        // shutter layers on it, "next" to its right, the record hint under it. Set in code: the app's
        // layouts are linked without the libraries' attributes (no app:layout_constraint* in XML).
        ConstraintUtils.alignParentBottom(findViewById(R.id.shutter_ring_progress), false);
        ConstraintUtils.alignParentBottom(findViewById(R.id.text_record), false);
        ConstraintUtils.centerOn(findViewById(R.id.shutter_btn_bg), R.id.shutter_ring_progress);
        ConstraintUtils.centerOn(findViewById(R.id.progressbar_video), R.id.shutter_ring_progress);
        ConstraintUtils.centerOn(findViewById(R.id.progressbar_video_icon), R.id.shutter_ring_progress);
        ConstraintUtils.centerEndOf(findViewById(R.id.next), R.id.shutter_ring_progress);

        initRecordTime();
        initShutterButton();
        initNextButton();
    }

    private void initCameraHeight(Context context) {
        final int screenWidth = DisplayUtils.getScreenWidth(context);

        // Float division, so nothing is rounded here; e.g. 1080 / 0.5625 = 1920.0.
        mCameraHeight = screenWidth / CAMERA_RATIO;
    }

    private void initNextButton() {
        mNextBtn = findViewById(R.id.next);
    }

    private void initRecordTime() {
        mRecordHint = findViewById(R.id.text_record);
        mRecordHint.setVisibility(View.VISIBLE);
    }

    private void initShutterButton() {
        mShutterButton = findViewById(R.id.progressbar_video);
        mShutterBgView = findViewById(R.id.shutter_btn_bg);
        mShutterButtonIcon = findViewById(R.id.progressbar_video_icon);
        mShutterRingProgress = (RingSegmentProgressView) findViewById(R.id.shutter_ring_progress);
        final ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();

        // The ring starts at the legacy close position; the int cast truncates, so 249.6 becomes
        // 249.
        lp.bottomMargin = (int) (LEGACY_RING_CLOSE_LOCATION_RATIO * mCameraHeight);

        mShutterRingProgress.setLayoutParams(lp);
        // Progress values passed to updateProgress are measured against this maximum.
        mShutterRingProgress.setMax(TAVCamConfig.RECORD_VIDEO_MAX_TIME);
    }

    /**
     * Legacy open: moves the ring to RING_OPEN_LOCATION_RATIO of mCameraHeight and the hint to the
     * d43 dimension, starting from their current margins.
     */
    private void legacyShutterOpen() {
        final ConstraintLayout.LayoutParams ringLayoutParams =
                (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();
        float formRingBottom = ringLayoutParams.bottomMargin;
        float toRingBottom = getToMargin(RING_OPEN_LOCATION_RATIO);
        viewBottomAnimating(mShutterRingProgress, formRingBottom, toRingBottom, ANIMATION_DURATION);

        final ConstraintLayout.LayoutParams reLayoutParams =
                (ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams();
        float formReBottom = reLayoutParams.bottomMargin;
        float toReBottom = getResources().getDimension(R.dimen.d43);
        viewBottomAnimating(mRecordHint, formReBottom, toReBottom, ANIMATION_DURATION);
    }

    /**
     * Shows a toast for each known error type using the application context; any other value is
     * ignored.
     */
    private void onRecordError(@RecordError.ErrorType int errorType) {
        switch (errorType) {
            case RecordError.VIDEO_TOO_SHORT:
                ToastUtils.show(App.getContext(), R.string.tavcam_record_too_short);
                break;
            case RecordError.VIDEO_INVALID:
                ToastUtils.show(App.getContext(), R.string.tavcam_record_invalid_file);
                break;
            default:

        }
    }

    /**
     * Only four statuses change the UI: start opens the shutter, end closes it, composing shows
     * the non-cancelable merging dialog, and compose end hides it. RECORDING, RECORD_END_ING, NONE
     * and unknown values do nothing.
     */
    private void onRecordStatusChange(@RecordStatus.Status int status) {
        switch (status) {
            case RecordStatus.RECORD_START:
                onShutterRecording();
                break;
            case RecordStatus.RECORDING:
                break;
            case RecordStatus.RECORD_END_ING:
                break;
            case RecordStatus.RECORD_END:
                onShutterNormal();
                break;
            case RecordStatus.COMPOSING:
                showLoading(getContext().getString(R.string.video_merging));
                break;
            case RecordStatus.COMPOSE_END:
                hideLoading();
                break;
            default:
        }
    }

    /**
     * Returns the icon, background and ring to scale 1, stops drawing the ring background, and
     * moves the margins back down according to mFullScreen.
     */
    private void onShutterCloseAnimating() {
        Logger.i(TAG, "onShutterCloseAnimating");
        viewSaleAnimating(mShutterButtonIcon, 1.0f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterBgView, 1.0f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterRingProgress, 1.0f, ANIMATION_DURATION);
        mShutterRingProgress.setDrawBackground(false);

        // 非全面屏
        if (!mFullScreen) {
            legacyShutterClose();
        } else {
            fullScreenShutterClose();
        }
    }

    /**
     * Shows the shutter unselected and plays the close animation; reached on RECORD_END.
     */
    private void onShutterNormal() {
        mShutterButton.setVisibility(View.VISIBLE);
        mShutterButton.setSelected(false);
        onShutterCloseAnimating();
    }

    /**
     * Shrinks the icon to 0.72 and grows the background and ring to 1.8 over ANIMATION_DURATION,
     * with the ring background drawn while recording.
     */
    private void onShutterOpenAnimating() {
        Logger.i(TAG, "onShutterOpenAnimating");
        viewSaleAnimating(mShutterButtonIcon, 0.72f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterBgView, 1.8f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterRingProgress, 1.8f, ANIMATION_DURATION);
        mShutterRingProgress.setDrawBackground(true);

        // 非全面屏
        if (!mFullScreen) {
            legacyShutterOpen();
        } else {
            fullScreenShutterOpen();
        }
    }

    /**
     * The selected state marks the shutter as recording while the open animation plays.
     */
    private void onShutterRecording() {
        mShutterButton.setVisibility(View.VISIBLE);
        mShutterButton.setSelected(true);
        onShutterOpenAnimating();
    }

    /**
     * Creates the dialog lazily, bound to the activity hosting this view, and makes it immune to
     * back and to outside touches. If no activity is found, nothing is shown. The tip is set only
     * when the dialog is created.
     */
    private void showLoading(String tip) {
        if (mLoadingDialog == null) {
            Activity activity = ActivityUtils.getActivity(this);
            if (activity == null) {
                return;
            }
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.setTip(tip);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Animates a view's bottom margin between two values and writes the layout params back on each
     * frame so a new layout is requested. Each frame truncates the float to an int, e.g. 249.6
     * becomes 249. Frames are skipped once mShutterRingProgress is null.
     */
    private void viewBottomAnimating(@NonNull final View view, float from, float to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mShutterRingProgress == null) return;
                Float alpha = (Float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = alpha.intValue();
                view.setLayoutParams(lp);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    /**
     * Animates scaleX from the view's current value to s, and the update listener copies each
     * value into scaleY, so the view scales evenly. Because it starts from the current scale, a
     * reversed animation begins wherever the last one left the view.
     */
    private void viewSaleAnimating(@NonNull final View view, float s, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                view.getScaleX(), s).setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVaule = (float) animation.getAnimatedValue();
                view.setScaleX(cVaule);
                view.setScaleY(cVaule);

            }
        });
        objectAnimator.start();
    }

    /**
     * Wires this bar to the RecordViewModel. Observers live as long as the owner's lifecycle, and
     * each call adds another set of observers and replaces the click listeners. It needs init to
     * have found the views, since it uses mNextBtn, mRecordHint and the ring directly.
     */
    public void bindViewModel(@NonNull IViewModelFactory viewModelFactory, final LifecycleOwner owner) {
        final RecordViewModel viewModel = viewModelFactory.getViewModel(RecordViewModel.class, null);
        mNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click rejected by the debounce is still reported to ClickReporter; only
                // viewModel.next is skipped.
                if (buttonClickable()) {
                    viewModel.next();
                }
                ClickReporter.getInstance().report(v);

            }
        });

        viewModel.getRecordHintVisibleLiveData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer visibility) {
                mRecordHint.setVisibility(visibility);
            }
        });
        viewModel.getRecordHintTextLiveData().observe(owner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                mRecordHint.setText(text);
            }
        });
        viewModel.getRecordProgressLiveData().observe(owner, new Observer<Long>() {
            @Override
            public void onChanged(Long progress) {
                mShutterRingProgress.updateProgress(progress);
            }
        });

        viewModel.getNextVisibleLiveData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer visibility) {
                mNextBtn.setVisibility(visibility);
            }
        });
        viewModel.getNextEnableLiveData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEnable) {
                // Null counts as disabled, and a disabled button is also dimmed to 30% opacity.
                if (isEnable != null && isEnable) {
                    mNextBtn.setEnabled(true);
                    mNextBtn.setAlpha(NEXT_BTN_ENABLE_ALPHA);
                } else {
                    mNextBtn.setEnabled(false);
                    mNextBtn.setAlpha(NEXT_BTN_DISABLE_ALPHA);
                }

            }
        });
        viewModel.getVisibleLiveData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean visible) {
                // Only an explicit false hides the bar, using GONE so it takes no space; null or
                // true shows it.
                if (visible != null && !visible) {
                    CameraPreviewBottomBar.this.setVisibility(View.GONE);
                } else {
                    CameraPreviewBottomBar.this.setVisibility(View.VISIBLE);

                }
            }
        });

        viewModel.getRecordStatusLiveData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // Null values are skipped before they are unboxed to an int.
                if (status != null) {
                    onRecordStatusChange(status);
                }
            }
        });
        viewModel.getRecordErrorLiveData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer errorType) {
                if (errorType != null) {
                    onRecordError(errorType);
                }
            }
        });

        viewModel.getAddSegmentLiveData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean addSegment) {
                // Only true adds a segment; null and false do nothing. Deletes below follow the
                // same rule.
                if (addSegment == null) {
                    return;
                } else if (addSegment) {
                    addSegment();
                }
            }
        });
        viewModel.getDeleteSegmentLiveData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean delete) {
                if (delete != null && delete) {
                    deleteLastSegment();
                }
            }
        });

        // Shutter events go straight to the view model, without passing through buttonClickable.
        setOnShutterButtonListener(viewModel);
    }

    /**
     * Full-screen close: moves the ring to RING_CLOSE_LOCATION_RATIO of mCameraHeight and the hint
     * back to the d18 dimension, both starting from their current margins.
     */
    public void fullScreenShutterClose() {
        final ConstraintLayout.LayoutParams ringLayoutParams =
                (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();
        float formRingBottom = ringLayoutParams.bottomMargin;
        float toRingBottom = getToMargin(RING_CLOSE_LOCATION_RATIO);
        viewBottomAnimating(mShutterRingProgress, formRingBottom, toRingBottom, ANIMATION_DURATION);

        final ConstraintLayout.LayoutParams reLayoutParams =
                (ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams();
        float formReBottom = reLayoutParams.bottomMargin;
        float toReBottom = getResources().getDimension(R.dimen.d18);
        viewBottomAnimating(mRecordHint, formReBottom, toReBottom, ANIMATION_DURATION);

    }

    /**
     * Legacy close: the ring's target ratio depends on whether the ring has segments, using
     * RING_CLOSE with none and LEGACY otherwise, and the hint returns to d18. Both ratios are
     * 0.13, so with a 1920 height either target is 249.6.
     */
    public void legacyShutterClose() {
        final ConstraintLayout.LayoutParams ringLayoutParams =
                (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();
        float formRingBottom = ringLayoutParams.bottomMargin;

        if (mShutterRingProgress.getSegmentCount() == 0) {
            float toRingBottom = getToMargin(RING_CLOSE_LOCATION_RATIO);
            viewBottomAnimating(mShutterRingProgress, formRingBottom, toRingBottom, ANIMATION_DURATION);
        } else {
            float toRingBottom = getToMargin(LEGACY_RING_CLOSE_LOCATION_RATIO);
            viewBottomAnimating(mShutterRingProgress, formRingBottom, toRingBottom, ANIMATION_DURATION);
        }

        final ConstraintLayout.LayoutParams reLayoutParams =
                (ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams();
        float formReBottom = reLayoutParams.bottomMargin;
        float toReBottom = getResources().getDimension(R.dimen.d18);
        viewBottomAnimating(mRecordHint, formReBottom, toReBottom, ANIMATION_DURATION);
    }

    /**
     * Does nothing if the view model or the shutter is null. It maps a click to a single tap, a
     * long click to a long tap and a release to tap up; focus, vertical zoom, touch and repeat
     * events are ignored.
     */
    public void setOnShutterButtonListener(final RecordViewModel viewModel) {
        if (viewModel == null || mShutterButton == null) {
            return;
        }
        mShutterButton.setOnShutterButtonListener(new ShutterButton.OnShutterButtonListener() {

            @Override
            public void onShutterButtonFocus(boolean focused) {

            }

            @Override
            public void onShutterButtonClick() {
                viewModel.onRecordSingleTap();
            }

            @Override
            public void onShutterButtonLongClick() {
                viewModel.onRecordLongTap();
            }

            @Override
            public void onShutterButtonUp() {
                viewModel.onRecordTapUp();
            }

            @Override
            public void onShutterButtonMoveYZoom(float offsetY) {

            }

            @Override
            public void onShutterButtonTouch() {

            }

            @Override
            public void onShutterButtonRepeat() {

            }
        });
    }

}
