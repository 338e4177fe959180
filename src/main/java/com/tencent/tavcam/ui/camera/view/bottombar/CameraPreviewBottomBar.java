/*
 * Builds the camera screen's bottom bar: a shutter button layered over a segmented ring progress,
 * a magic button, a "next" button and a record hint. The constructor inflates the layout and sets
 * its constraints. It also sets the ring's bottom margin as a fraction of a 9:16 camera height
 * worked out from the screen width. bindViewModel must run after construction. It routes clicks
 * and shutter gestures to a BottomBarViewModel and observes that model's LiveData, which drives
 * visibility, ring segments, the speed popup, a loading dialog and error toasts. Record status
 * changes start the shutter scale and margin animations, and mFullScreen picks which margin
 * variant runs. Magic and next clicks pass through one debounce that shares mLastClickTime with
 * the shutter button's last touch time.
 */
package com.tencent.tavcam.ui.camera.view.bottombar;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.camera.view.speed.CameraSpeedLevelBar;
import com.tencent.tavcam.ui.camera.view.speed.CameraSpeedSelectPopWindow;
import com.tencent.tavcam.ui.common.utils.ConstraintUtils;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.utils.ResourceUtils;
import com.tencent.tavcam.ui.common.utils.ToastUtils;
import com.tencent.hobby.vpublisher.ui.ShutterButton;
import com.tencent.tavcam.ui.common.view.dialog.LoadingDialog;
import com.tencent.tavcam.uibusiness.camera.beauty.data.Pair;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.interfaces.IOpenPanelListener;
import com.tencent.tavcam.uibusiness.camera.interfaces.IShutterButtonListener;
import com.tencent.tavcam.uibusiness.camera.vm.BottomBarViewModel;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.ActivityUtils;

import report.api.click.ClickReporter;

import java.util.List;

public class CameraPreviewBottomBar extends RelativeLayout {
    public static final String TAG = "CameraPreviewBottomBar";
    /**
     * Bound to the looper of the thread that builds the view; it is used only to turn shutter
     * touch back on after a debounce.
     */
    public final Handler mUiHandler = new Handler(Looper.myLooper());

    /**
     * Wall-clock milliseconds of the last magic or next click that buttonClickable accepted; only
     * that method writes it.
     */
    public long mLastClickTime;
    /**
     * One value in milliseconds serves as both the debounce window and how long shutter touch
     * stays off after an accepted click.
     */
    public static final long CLICK_INTERVAL = 1000;
    public static final int ANIMATION_DURATION = 300;

    public static final float NEXT_BTN_ENABLE_ALPHA = 1f;
    public static final float NEXT_BTN_DISABLE_ALPHA = 0.3f;
    /**
     * Width divided by height; dividing the screen width by it gives the camera height, for
     * example 1080 / 0.5625 = 1920 px.
     */
    public static final float CAMERA_RATIO = 9F / 16;
    /**
     * The open ratio and both close ratios are all 0.13, so the ring's target bottom margin is the
     * same for every state, for example 1920 × 0.13 = 249.6 px.
     */
    public static final float RING_OPEN_LOCATION_RATIO = 0.13F;
    public static final float RING_CLOSE_LOCATION_RATIO = 0.13F;
    public static final float LEGACY_RING_CLOSE_LOCATION_RATIO = 0.13F;

    /**
     * Only its initializer assigns it in this class; it chooses between the full-screen and legacy
     * open and close margin methods.
     */
    public boolean mFullScreen = false;

    /**
     * Camera height in pixels, computed once in init and read by every margin target.
     */
    public float mCameraHeight = 0;
    public ShutterButton mShutterButton;
    public ImageView mShutterButtonIcon;
    public ImageView mShutterBgView;
    public TextView mRecordHint;

    public View mNextBtn;

    public View mMagicView;
    public ImageView mMagicIconView;

    public RingSegmentProgressView mShutterRingProgress;

    /**
     * Created lazily the first time the speed panel is shown, then reused.
     */
    public CameraSpeedSelectPopWindow mSpeedSelectPopWindow;

    /**
     * Created in showLoading and set back to null once hideLoading dismisses a showing dialog.
     */
    public LoadingDialog mLoadingDialog;

    /**
     * May stay null; magic clicks then still pass the debounce and are reported, but open nothing.
     */
    public IOpenPanelListener mOpenPanelListener;

    public CameraPreviewBottomBar(Context context) {
        this(context, null);
    }

    public CameraPreviewBottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: mCameraHeight must exist before initShutterButton sets the ring margin,
     * and the layout must be inflated before any findViewById call.
     */
    private void init(@NonNull Context context) {
        initCameraHeight(context);
        // Inflates the layout as children of this view, so the findViewById lookups below search
        // it.
        LayoutInflater.from(context).inflate(R.layout.tavcam_camera_bottom_bar_stub_normal, this);
        layoutShutter();

        initRecordTime();
        initShutterButton();
        initNextButton();
        initMagicButton();
    }

    /**
     * The shutter ring sits at the bottom centre (its bottom margin is set and animated below), the
     * shutter layers on it, the magic button to its left, "next" to its right, the record hint under it.
     */
    private void layoutShutter() {
        ConstraintUtils.alignParentBottom(findViewById(R.id.shutter_ring_progress), false);
        ConstraintUtils.alignParentBottom(findViewById(R.id.text_record), false);
        ConstraintUtils.centerOn(findViewById(R.id.shutter_btn_bg), R.id.shutter_ring_progress);
        ConstraintUtils.centerOn(findViewById(R.id.progressbar_video), R.id.shutter_ring_progress);
        ConstraintUtils.centerOn(findViewById(R.id.progressbar_video_icon), R.id.shutter_ring_progress);
        ConstraintUtils.centerStartOf(findViewById(R.id.btnVideoContainer), R.id.shutter_ring_progress);
        ConstraintUtils.centerEndOf(findViewById(R.id.next), R.id.shutter_ring_progress);
    }

    private void initCameraHeight(Context context) {
        mCameraHeight = DisplayUtils.getScreenWidth(context) / CAMERA_RATIO;
    }

    private void initRecordTime() {
        mRecordHint = findViewById(R.id.text_record);
        // The hint starts hidden; the record hint visibility LiveData shows it later.
        mRecordHint.setVisibility(View.GONE);
    }

    private void initShutterButton() {
        mShutterButton = findViewById(R.id.progressbar_video);
        mShutterBgView = findViewById(R.id.shutter_btn_bg);
        mShutterButtonIcon = findViewById(R.id.progressbar_video_icon);
        mShutterRingProgress = findViewById(R.id.shutter_ring_progress);
        // The cast requires the ring's parent in the inflated layout to be a ConstraintLayout. The
        // margin set here is the first fromMargin the open and close animations read.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams();
        params.bottomMargin = (int) (mCameraHeight * RING_OPEN_LOCATION_RATIO);
        mShutterRingProgress.setLayoutParams(params);
        // Progress values from getRecordProgressData are drawn against this maximum, so they must
        // use the same unit.
        mShutterRingProgress.setMax(TAVCamConfig.RECORD_VIDEO_MAX_TIME);
    }

    private void initNextButton() {
        mNextBtn = findViewById(R.id.next);
    }

    private void initMagicButton() {
        mMagicView = findViewById(R.id.btnVideoContainer);
        mMagicIconView = findViewById(R.id.btnVideo);
    }

    /**
     * Must be called after construction. Each call replaces the click listeners and registers a
     * fresh set of observers tied to the owner's lifecycle, so calling it twice leaves duplicate
     * observers on the same LiveData.
     */
    public void bindViewModel(@NonNull ILifecycleFactory lifecycleFactory, LifecycleOwner owner) {
        BottomBarViewModel barViewModel = lifecycleFactory.getViewModel(BottomBarViewModel.class);
        mMagicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buttonClickable runs first and has side effects: it stamps mLastClickTime and
                // briefly turns off shutter touch even when no panel listener is set.
                if (buttonClickable() && mOpenPanelListener != null) {
                    mOpenPanelListener.onOpenPanel(4);
                }
                // Reporting happens even when the debounce rejected the click.
                ClickReporter.getInstance().reportClick(view);
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonClickable()) {
                    // next() is reached only when the click is at least CLICK_INTERVAL after the
                    // previous accepted click and after the last shutter touch.
                    barViewModel.next();
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

        barViewModel.getMagicVisibleData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                if (isVisible == null) {
                    return;
                }
                // GONE rather than INVISIBLE, so a hidden magic button frees its space.
                mMagicView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        barViewModel.getMagicAlphaData().observe(owner, new Observer<Float>() {
            @Override
            public void onChanged(Float alpha) {
                mMagicView.setAlpha(alpha);
            }
        });

        barViewModel.getRecodeHintVisibleData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The Integer goes straight to setVisibility, so the view model must emit
                // View.VISIBLE, INVISIBLE or GONE.
                mRecordHint.setVisibility(integer);
            }
        });

        barViewModel.getRecordHintTextData().observe(owner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                mRecordHint.setText(s);
            }
        });

        barViewModel.getAddSegment().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                // Only true adds a ring segment; false is ignored, so removal arrives only through
                // getDeleteSegment.
                if (aBoolean) {
                    addSegment();
                }
            }
        });

        barViewModel.getDeleteSegment().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true value removes the last ring segment; null and false do nothing.
                if (aBoolean != null && aBoolean) {
                    deleteLastSegment();
                }
            }
        });

        barViewModel.getRecordProgressData().observe(owner, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Progress is in the same unit as the maximum set from
                // TAVCamConfig.RECORD_VIDEO_MAX_TIME.
                mShutterRingProgress.updateProgress(aLong);
            }
        });

        barViewModel.getNextVisibleData().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer isVisible) {
                // Expects a View visibility constant, as with the record hint.
                mNextBtn.setVisibility(isVisible);
            }
        });

        barViewModel.getNextEnableData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enable) {
                // A null value counts as disabled; the 0.3 alpha makes the disabled state visible.
                if (enable == null || !enable) {
                    mNextBtn.setEnabled(false);
                    mNextBtn.setAlpha(NEXT_BTN_DISABLE_ALPHA);
                } else {
                    mNextBtn.setEnabled(true);
                    mNextBtn.setAlpha(NEXT_BTN_ENABLE_ALPHA);
                }
            }
        });

        barViewModel.getVisibleData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Null counts as visible; only an explicit false hides the whole bar with GONE.
                if (aBoolean == null || aBoolean) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
        });

        barViewModel.getRestoreData().observe(owner, new Observer<List<Float>>() {
            @Override
            public void onChanged(@Nullable List<Float> floats) {
                if (floats == null) {
                    return;
                }
                // A non-empty restore list means earlier segments exist, so "next" is shown. An
                // empty list still goes to restoreSegments.
                if (floats.size() > 0) {
                    mNextBtn.setVisibility(VISIBLE);
                }
                mShutterRingProgress.restoreSegments(floats);
            }
        });

        barViewModel.getRecordStatus().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                // Only statuses 1 and 4 change the shutter; onRecordStatusChange ignores the rest.
                onRecordStatusChange(integer);
            }
        });

        barViewModel.getComposeStatus().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                // 5 shows and 6 hides the merging dialog; other values change nothing.
                onComposeStatusChange(integer);
            }
        });

        barViewModel.getRecordError().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                onRecordError(integer);
            }
        });

        barViewModel.getMagicIconUrl().observe(owner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                // Glide ties the request to mMagicIconView and shows the pendant drawable until
                // the image at url loads.
                Glide.with(mMagicIconView).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.tavcam_icon_pendant)).load(url).into(mMagicIconView);
            }
        });

        // Observed with the owner, so the observer is removed when the owner is destroyed.
        barViewModel.getSpeedData().observe(owner, new Observer<Pair<Boolean, Float>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Float> pair) {
                if (pair == null) {
                    return;
                }
                // first says whether to show the speed panel; second is the speed, which is
                // applied only when the panel is first created.
                updateSpeedSelectWindow(barViewModel, pair.first, pair.second);
            }
        });

        barViewModel.getTimerData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean notSet) {
                // true makes the bar INVISIBLE, so it keeps its space; null or false shows it.
                // This observer and getVisibleData both set visibility, and whichever fires last
                // wins.
                if (notSet == null || !notSet) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(INVISIBLE);
                }
            }
        });

        // Tap, long press and release go to the view model; vertical zoom distance is dropped
        // here.
        setOnShutterButtonListener(new IShutterButtonListener() {
            @Override
            public void onShutterButtonClick(View view) {
                barViewModel.onRecordSingleTap();
            }

            @Override
            public void onShutterButtonLongClick(View view) {
                barViewModel.onRecordLongTap();
            }

            @Override
            public void onShutterButtonUp(View view) {
                barViewModel.onRecordTapUp();
            }

            @Override
            public void onShutterButtonMoveYZoom(float distance) {

            }
        });
    }

    /**
     * The dialog is built once and reused while the field is non-null, so msg is applied only when
     * it is built. With no Activity found for this view, nothing is shown. The dialog cannot be
     * cancelled by back or by an outside touch.
     */
    private void showLoading(String msg) {
        if (mLoadingDialog == null) {
            Activity activity = ActivityUtils.getActivity(this);
            if (activity == null) {
                return;
            }
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.setTip(msg);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    /**
     * The dialog is dismissed and the reference dropped only if it is showing; a non-showing
     * dialog is kept and shown again, with its first tip, by the next showLoading.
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

    /**
     * Adapts ShutterButton callbacks to IShutterButtonListener, passing the shutter as the view.
     * Nothing happens for a null listener or before initShutterButton has run. Focus, touch and
     * repeat events are dropped.
     */
    public void setOnShutterButtonListener(IShutterButtonListener listener) {
        if (listener != null && mShutterButton != null) {
            // A final local copy lets the anonymous callbacks pass the button to the listener.
            final ShutterButton button = mShutterButton;
            mShutterButton.setOnShutterButtonListener(new ShutterButton.OnShutterButtonListener() {

                @Override
                public void onShutterButtonFocus(boolean focus) {

                }

                @Override
                public void onShutterButtonTouch() {

                }

                @Override
                public void onShutterButtonClick() {
                    listener.onShutterButtonClick(button);
                }

                @Override
                public void onShutterButtonLongClick() {
                    listener.onShutterButtonLongClick(button);
                }

                @Override
                public void onShutterButtonMoveYZoom(float distance) {
                    listener.onShutterButtonMoveYZoom(distance);
                }

                @Override
                public void onShutterButtonRepeat() {

                }

                @Override
                public void onShutterButtonUp() {
                    listener.onShutterButtonUp(button);
                }

            });
        }
    }

    /**
     * Popup width is the screen width minus the d54 margin on each side; for example, a 1080 px
     * screen with a 150 px margin gives 1080 - 300 = 780 px.
     */
    public void initSpeedSelectWindow(BottomBarViewModel barViewModel, float speed) {
        int marginX = (int) (getContext().getResources().getDimension(R.dimen.d54));
        int width = DisplayUtils.getScreenWidth(getContext()) - (marginX << 1);
        mSpeedSelectPopWindow = new CameraSpeedSelectPopWindow(getContext(), width);
        mSpeedSelectPopWindow.setSpeed(speed);
        // Each level the user picks goes back to the view model as a speed; the popup itself keeps
        // no link to the model beyond this listener.
        mSpeedSelectPopWindow.setOnSpeedChangeListener(new CameraSpeedLevelBar.OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(CameraSpeedLevelBar.SpeedLevel speedLevel) {
                barViewModel.changeSpeed(speedLevel.getSpeed());
            }
        });
    }

    /**
     * Builds the popup on first show, positions it relative to the shutter button, then moves it
     * if it is already up or drops it down if not. Hiding dismisses it only if it is showing, and
     * keeps the instance for reuse.
     */
    public void updateSpeedSelectWindow(BottomBarViewModel barViewModel, boolean isShow, float speed) {
        if (isShow) {
            if (mSpeedSelectPopWindow == null) {
                initSpeedSelectWindow(barViewModel, speed);
            }
            View contentView = mSpeedSelectPopWindow.getContentView();
            // The content must be measured here because calculateSpeedSelectBarLocationY reads its
            // measured height before the popup has ever been laid out.
            contentView.measure(CameraSpeedSelectPopWindow.makeDropDownMeasureSpec(mSpeedSelectPopWindow.getWidth()),
                    CameraSpeedSelectPopWindow.makeDropDownMeasureSpec(mSpeedSelectPopWindow.getHeight()));

            int barWindowX = calculateSpeedSelectBarLocationX(mShutterButton);
            // X is computed before Y, but both depend only on the shutter's current size and the
            // measured content, so their order does not matter.
            int barWindowY = calculateSpeedSelectBarLocationY(contentView, mShutterButton);
            if (mSpeedSelectPopWindow.isShowing()) {
                mSpeedSelectPopWindow.update(mShutterButton, barWindowX, barWindowY, -1, -1);
            } else {
                mSpeedSelectPopWindow.showAsDropDown(mShutterButton, barWindowX, barWindowY);
            }
            TAVPublisherKeyLogger.Camera.i("打开变速面板");
        } else {
            if (mSpeedSelectPopWindow != null && mSpeedSelectPopWindow.isShowing()) {
                mSpeedSelectPopWindow.dismiss();
                TAVPublisherKeyLogger.Camera.i("关闭变速面板");
            }
        }
    }

    /**
     * Drop-down offsets count from the anchor's left edge. The result shifts the popup left by the
     * anchor's distance from the screen centre, minus d16. Example: screen 1080, anchor 200 wide,
     * d16 48 gives -(540 - 100 - 48) = -392. So if the anchor is centred at x 440, the popup's
     * left edge lands at 48.
     */
    private int calculateSpeedSelectBarLocationX(View parent) {
        int parentWindowCenter = DisplayUtils.getScreenWidth(getContext()) >> 1;
        int offset = parent.getWidth() >> 1;
        float around = ResourceUtils.getDimension(R.dimen.d16);
        float locationX = parentWindowCenter - offset - around;
        return (int) -locationX;
    }

    /**
     * A drop-down sits below its anchor, so subtracting the anchor height, the popup height and a
     * gap lifts it above the shutter. The gap is d54 while the record hint is on screen and d30
     * otherwise, which leaves room for the hint.
     */
    private int calculateSpeedSelectBarLocationY(View child, View parent) {
        if (mRecordHint.isShown()) {
            return (int) (-parent.getHeight() - child.getMeasuredHeight() - ResourceUtils.getDimension(R.dimen.d54));
        } else {
            return (int) (-parent.getHeight() - child.getMeasuredHeight() - ResourceUtils.getDimension(R.dimen.d30));
        }
    }

    public void setOpenPanelListener(IOpenPanelListener listener) {
        mOpenPanelListener = listener;
    }

    /**
     * Rejects a click that comes less than CLICK_INTERVAL after the last accepted click or after
     * the last shutter touch. For example, a shutter touch at t=5000 and a tap at t=5600 gives 600
     * < 1000, which is refused. On acceptance it records the time and turns off shutter touch for
     * CLICK_INTERVAL, so the shutter cannot fire just after a panel opens.
     */
    private boolean buttonClickable() {
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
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

    /**
     * Fills result[0] and result[1] with the shutter icon's screen coordinates, so the array needs
     * at least two slots.
     */
    public void getRecordLocationOnScreen(int[] result) {
        mShutterButtonIcon.getLocationOnScreen(result);
    }

    private void addSegment() {
        mShutterRingProgress.newSegment();
    }

    private void deleteLastSegment() {
        mShutterRingProgress.deleteLastSegment();
    }

    /**
     * Converts a ratio into a bottom margin in pixels, for example 1920 × 0.13 = 249.6.
     * viewBottomAnimating later truncates this to an int.
     */
    private float getToMargin(float ratio) {
        return mCameraHeight * ratio;
    }

    private void onShutterNormal() {
        mShutterButton.setVisibility(View.VISIBLE);
        // Selected state tracks recording: false here, true in onShutterRecording.
        mShutterButton.setSelected(false);
        onShutterCloseAnimating();
    }

    private void onShutterRecording() {
        mShutterButton.setVisibility(View.VISIBLE);
        mShutterButton.setSelected(true);
        onShutterOpenAnimating();
    }

    private void onShutterOpenAnimating() {
        Logger.i(TAG, "onShutterOpenAnimating");
        // Recording shrinks the icon to 0.72 and grows the background and ring to 1.8. Each scale
        // starts from the view's current value, so a reversal midway continues from there.
        viewSaleAnimating(mShutterButtonIcon, 0.72f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterBgView, 1.8f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterRingProgress, 1.8f, ANIMATION_DURATION);
        // The ring's background is drawn only while the open scale is in effect;
        // onShutterCloseAnimating turns it off again.
        mShutterRingProgress.setDrawBackground(true);
        if (mFullScreen) {
            fullScreenShutterOpen();
        } else {
            legacyShutterOpen();
        }
    }

    private void onShutterCloseAnimating() {
        Logger.i(TAG, "onShutterCloseAnimating");

        // Closing returns all three layers to scale 1 over the same 300 ms.
        viewSaleAnimating(mShutterButtonIcon, 1f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterBgView, 1f, ANIMATION_DURATION);
        viewSaleAnimating(mShutterRingProgress, 1f, ANIMATION_DURATION);
        mShutterRingProgress.setDrawBackground(false);

        if (mFullScreen) {
            fullScreenShutterClose();
        } else {
            legacyShutterClose();
        }
    }

    // legacy press
    private void legacyShutterOpen() {
        // The start is the ring's current margin rather than a fixed value, so an open that
        // follows an unfinished close animates from the partial margin.
        float fromMargin =
                ((ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams()).bottomMargin;
        float legacyOpenLocationRatio = RING_OPEN_LOCATION_RATIO;
        float toMargin = getToMargin(legacyOpenLocationRatio);
        viewBottomAnimating(mShutterRingProgress, fromMargin, toMargin, ANIMATION_DURATION);

        float ringHintFromMargin =
                ((ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams()).bottomMargin;
        // The record hint moves up to d43 while recording and back to d18 on close.
        float hintOpenBottomMargin = getResources().getDimension(R.dimen.d43);
        viewBottomAnimating(mRecordHint, ringHintFromMargin, hintOpenBottomMargin, ANIMATION_DURATION);
    }

    // legacy press
    public void legacyShutterClose() {
        float fromMargin =
                ((ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams()).bottomMargin;
        int segmentCount = mShutterRingProgress.getSegmentCount();
        // Both constants are 0.13, so the target margin is the same whether or not the ring has
        // segments.
        float legacyCloseLocationRatio = segmentCount > 0 ? RING_CLOSE_LOCATION_RATIO : LEGACY_RING_CLOSE_LOCATION_RATIO;
        float toMargin = getToMargin(legacyCloseLocationRatio);
        viewBottomAnimating(mShutterRingProgress, fromMargin, toMargin, ANIMATION_DURATION);

        float ringHintFromMargin =
                ((ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams()).bottomMargin;
        float hintCloseBottomMargin = getResources().getDimension(R.dimen.d18);
        viewBottomAnimating(mRecordHint, ringHintFromMargin, hintCloseBottomMargin, ANIMATION_DURATION);
    }

    private void fullScreenShutterOpen() {
        float fromMargin =
                ((ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams()).bottomMargin;
        // In the shown code the full-screen open uses the same ratio and hint margin as
        // legacyShutterOpen.
        float fullScreenOpenLocationRatio = RING_OPEN_LOCATION_RATIO;
        float toMargin = getToMargin(fullScreenOpenLocationRatio);
        viewBottomAnimating(mShutterRingProgress, fromMargin, toMargin, ANIMATION_DURATION);

        float ringHintFromMargin =
                ((ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams()).bottomMargin;
        float hintOpenBottomMargin = getResources().getDimension(R.dimen.d43);
        viewBottomAnimating(mRecordHint, ringHintFromMargin, hintOpenBottomMargin, ANIMATION_DURATION);
    }

    public void fullScreenShutterClose() {
        float fromMargin =
                ((ConstraintLayout.LayoutParams) mShutterRingProgress.getLayoutParams()).bottomMargin;
        // Same target ratio and d18 hint margin as legacyShutterClose, without the segment-count
        // check.
        float fullScreenCloseLocationRatio = RING_CLOSE_LOCATION_RATIO;
        float toMargin = getToMargin(fullScreenCloseLocationRatio);
        viewBottomAnimating(mShutterRingProgress, fromMargin, toMargin, ANIMATION_DURATION);

        float ringHintFromMargin =
                ((ConstraintLayout.LayoutParams) mRecordHint.getLayoutParams()).bottomMargin;
        float hintCloseBottomMargin = getResources().getDimension(R.dimen.d18);
        viewBottomAnimating(mRecordHint, ringHintFromMargin, hintCloseBottomMargin, ANIMATION_DURATION);
    }

    private void onRecordStatusChange(int status) {
        // Status 1 starts the recording layout and 4 returns to normal; other statuses leave the
        // shutter as it is.
        switch (status) {
            case 1:
                onShutterRecording();
                break;
            case 4:
                onShutterNormal();
                break;
            default:
                break;
        }
    }

    private void onComposeStatusChange(int status) {
        // No default case, so unlisted statuses leave the dialog as it is.
        switch (status) {
            case 5:
                showLoading(getContext().getString(R.string.video_merging));
                break;
            case 6:
                hideLoading();
                break;
        }
    }

    private void onRecordError(int status) {
        // Error codes 0, 1 and 2 each show their own toast through the application context; any
        // other code shows nothing.
        switch (status) {
            case 0:
                ToastUtils.show(App.getContext(), R.string.tavcam_record_too_short);
                break;
            case 1:
                ToastUtils.show(App.getContext(), R.string.tavcam_record_invalid_file);
                break;
            case 2:
                ToastUtils.show(App.getContext(), R.string.tavcam_record_compose_error);
                break;
        }
    }

    private void viewSaleAnimating(@NonNull final View view, final float to, int duration) {
        // Only scaleX is driven by the property; the listener below copies each frame to scaleY.
        // The start value is read from scaleX alone, so scaleY is assumed to already match it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), to).setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = ((float) animation.getAnimatedValue());
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        objectAnimator.start();
    }

    private void viewBottomAnimating(@NonNull final View view, final float from, float to, int duration) {
        // Animates a plain float from the current to the target margin; the listener turns each
        // frame into layout params.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The check is on the ring field, not on view, so the record hint's margin also
                // updates only while the ring exists.
                if (mShutterRingProgress != null) {
                    Float margin = (Float) animation.getAnimatedValue();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    // intValue truncates, so a frame value of 249.6 becomes a 249 px margin.
                    params.bottomMargin = margin.intValue();
                    // Setting the params again is what requests a new layout; changing the field
                    // alone would not move the view.
                    view.setLayoutParams(params);
                }
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }
}
