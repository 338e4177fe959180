/*
 * Base activity that wraps each screen's content in a SlidingLayout so the user can swipe the
 * screen away, with a mask view tied to the previous activity. setContentView builds the wrapper
 * and calls initSlidingLayout. That method wires the listeners, reads tuning values from
 * SlidingConfigPrefs and binds the mask through bindWithMaskView. Whether sliding is blocked
 * depends on mForbidSlide, mIsDisableSlide and the prefs switch, which disableSlide ORs together.
 * A full panel open ends in quitActivity, which finishes with a fade and later releases videos
 * held by mSlidingCloneVideoHandler; mSingleTriggerLock keeps that release to one run. In debug
 * builds a broadcast reloads the tuning values, and a grey-mode switch desaturates the window.
 */
package com.tencent.news.ui.slidingout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.ElraVelActivity;
import com.tencent.news.ui.PushNewsDetailActivity;

import app.settings.DeviceConfigStore;
import app.activity.hierarchy.ActivityHierarchyManager;
import app.valtalio.BossReportBuilder;
import app.report.pagereport.PageReportManager;
import app.prefs.AppPreferences;
import app.prefs.SlidingConfigPrefs;
import app.report2.GlobalSession;
import app.slide.core.IMaskViewController;
import app.slide.core.ISlideController;
import app.slide.core.SlidingConfig;
import app.slide.core.TranslucentHelper;
import app.slide.core.VideoViewSlideChecker;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper.ImmersiveCallback;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import rx.functions.Action0;
import rx.functions.Func1;

public abstract class SlidingBaseActivity extends FragmentActivity
		implements SlidingLayout.PanelSlideListener, ISlideController, IMaskViewController {
	/**
	 * The caller's own request to disable sliding, kept so that forbidSlide and
	 * loadLocalSlidingConfig can apply it again alongside the other switches.
	 */
	public boolean mIsDisableSlide;
	/**
	 * Temporary block set through forbidSlide: on for the first 300 ms after initSlidingLayout,
	 * and on after a failed mask binding.
	 */
	public boolean mForbidSlide;
	public SlidingLayout mSlidingLayout;
	/**
	 * True when the panel was fully opened by a swipe; quitActivity() reads it to choose the fade
	 * exit over setFinishPendingTransition.
	 */
	public boolean mIsFinishFromSlide = false;
	public DimMaskView mMaskView;

	public VideoViewSlideChecker mSlidingCloneVideoHandler = new VideoViewSlideChecker();
	/**
	 * Must be set through disableSlidingLayout before setContentView; when true, the content is
	 * set directly with no sliding wrapper.
	 */
	public boolean mDisableSlidingLayout = false;
	public View mSlideContentView;

	public boolean mHasStopVideo = false;
	/**
	 * 单触发锁，防止有的时候一个事件触发多次
	 */
	public boolean mSingleTriggerLock = false;
	public BroadcastReceiver mSlidingConfigChangeReceiver;
	public GradientDrawable mShadowDrawable;
	/**
	 * Set by setSplashBehind. Once it is true, bindWithMaskView returns at once and
	 * onSlidingCloneError no longer forbids sliding.
	 */
	public boolean isSetSplashBehind = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCreatePendingTransition();

		// In debug builds, any grey-mode value other than "0" drains all colour from the window,
		// while "0" applies the identity matrix and undoes an earlier grey.
		if (DeviceConfig.isDebugMode()) {
			if (!DeviceConfigStore.getApplyGreyMode().equals("0")) {
				applyGrayScaleFilter(this, 0);
			} else {
				applyGrayScaleFilter(this, 1);
			}
		}

		// Lets a debug tool push new sliding tuning values to a live activity; onDestroy
		// unregisters the receiver.
		if (DeviceConfig.isDebugMode()) {
			mSlidingConfigChangeReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if ("com.tencent.reading.slidingconfigchange".equals(intent.getAction())) {
						loadLocalSlidingConfig();
					}
				}
			};
			IntentFilter filter = new IntentFilter("com.tencent.reading.slidingconfigchange");
			registerReceiver(mSlidingConfigChangeReceiver, filter);
		}
	}

	/**
	 * Renders the decor view through a hardware layer whose paint carries a saturation matrix:
	 * level 0 gives greyscale and 1 leaves colours unchanged.
	 */
	public void applyGrayScaleFilter(Activity activity, int grayLevel) {
		View decorView = activity.getWindow().getDecorView();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(grayLevel);
		Paint p = new Paint();
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
		p.setColorFilter(f);
		decorView.setLayerType(View.LAYER_TYPE_HARDWARE, p);
	}

	@Override
	public void onDestroy() {
		// The null check and the nulling below keep a second pass from unregistering twice.
		if (DeviceConfig.isDebugMode()) {
			if (mSlidingConfigChangeReceiver != null) {
				unregisterReceiver(mSlidingConfigChangeReceiver);
				mSlidingConfigChangeReceiver = null;
			}
		}

		super.onDestroy();

		// Video release also runs here; if quitActivity's delayed task already ran,
		// mSingleTriggerLock turns this into a no-op.
		resumeSlidingCloneVideos();
	}

	public void setCreatePendingTransition() {
		overridePendingTransition(R.anim.push_left_in, R.anim.scale_in);
	}

	public void setFinishPendingTransition() {
		overridePendingTransition(R.anim.scale_out, R.anim.push_right_out);
	}

	/**
	 * Called by setContentView after mSlidingLayout is assigned; R.id.mask in the wrapper layout
	 * must be a DimMaskView.
	 */
	private void initSlidingLayout() {
		mMaskView = (DimMaskView) findViewById(R.id.mask);
		mSlidingLayout.setSliderFadeColor(0);
		mSlidingLayout.setPanelSlideListener(this);
		// Runs when the layout fires its un-slide-mode open action; it clears the slide flag so
		// the normal exit animation plays instead of the fade.
		mSlidingLayout.setPanelUnSlideModeOpenAction(new Action0() {
			@Override
			public void call() {
				mIsFinishFromSlide = false;
				quitActivity();
			}
		});

		mShadowDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_slidinglayout_shadow);
		mSlidingLayout.setShadowDrawable(mShadowDrawable);
		mSlidingLayout.setMaskView(mMaskView);
		// Prefs are read only after the shadow drawable and mask are assigned, because
		// loadLocalSlidingConfig skips any of them that is still null.
		loadLocalSlidingConfig();

		// Blocks swiping during the first 300 ms; the task posted below lifts the block.
		forbidSlide(true);

		// Subclasses that return true get no mask scaling or dimming, and the drag offset is fixed
		// at 1.
		if (enableTransparentMode()) {
			mMaskView.setScaleEnabled(false);
			mMaskView.setMaskEnabled(false);
			mMaskView.setDragOffset(1);
		}

		bindWithMaskView(enableTransparentMode());

		mSlidingLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				forbidSlide(false);
			}
		}, 300);

		mSlidingLayout.setDrawListener(new SlidingLayout.DrawListener() {
			@Override
			public void onDraw(Canvas canvas, boolean isFirstDraw) {
				if (isFirstDraw) {
					PageReportManager.getInstance().onFirstDraw(SlidingBaseActivity.this.toString());
				}
			}
		});
	}

	/**
	 * Hook for subclasses. Its result is also passed to bindWithMaskView, so the default of false
	 * ends in setMaskVisible(false).
	 */
	public boolean enableTransparentMode() {
		return false;
	}

	public void hackKitkatTranslucentOnPause(Activity act) {
		TranslucentHelper.convertFromTranslucentIfKitKat(act);
	}

	public void hackKitkatTranslucentOnResume(Activity act) {
		TranslucentHelper.convertToTranslucentIfKitKat(act, null);
	}

	/**
	 * Applies debug-tunable prefs to whichever of the layout, mask and shadow already exist. The
	 * slide-disable value here ORs the prefs switch with mIsDisableSlide only.
	 */
	private void loadLocalSlidingConfig() {
		if (mSlidingLayout != null) {
			mSlidingLayout.setSlideDisabled(SlidingConfigPrefs.getDisableSliding() || mIsDisableSlide);
			mSlidingLayout.setMinVelocity(SlidingConfigPrefs.getMinVelocity());
			mSlidingLayout.setDragOffsetPercent(SlidingConfigPrefs.getOffsetPercent());
			mSlidingLayout.setShowVelocity(SlidingConfigPrefs.getShowVelocity());
			mSlidingLayout.setSlideAngle(SlidingConfigPrefs.getSlideTan());
		}

		if (mMaskView != null) {
			// The alpha fraction becomes the top byte of a black ARGB colour; for example, 0.5
			// gives (int)127.5 = 127, shifted to 0x7F000000.
			int maskAlpha = (int) (255.0f * (SlidingConfigPrefs.getMaskAlpha()));
			mMaskView.setBackgroundColor(maskAlpha << 24);
		}

		if (mShadowDrawable != null) {
			mShadowDrawable.setSize(SlidingConfigPrefs.getShadowWidth(), SlidingConfig.STATUS_BAR_HEIGHT);
		}
	}

	@Override
	public void bindWithMaskView(boolean enableMask) {
		// With a splash behind, the mask holds the splash layout and is not bound to any activity.
		if (isSetSplashBehind) {
			return;
		}
		// The predicate passed to findPreviousActivity returns true for null, for finishing
		// activities and for ElraVelActivity, PushNewsDetailActivity and ChatPreviewActivity
		// instances.
		Activity preActivity = ActivityHierarchyManager.findPreviousActivity(this, new Func1<Activity, Boolean>() {
			@Override
			public Boolean call(Activity activity) {
				return activity == null || activity.isFinishing() || activity instanceof ElraVelActivity || activity instanceof PushNewsDetailActivity || activity instanceof ChatPreviewActivity;
			}
		});

		// With no previous activity, onSlidingCloneError turns off cloning, forbids sliding and
		// turns on un-slide mode; the failure is then logged and reported.
		if (preActivity == null) {
			onSlidingCloneError();
			String currentActivity = ViewUtils.getActivityClassName(this);
			String logTextInfo = "警告：获取preActivity为空（普遍是退后台被杀死导致）" + "\n当前activity：" + currentActivity;
			VideoViewSlideChecker.logDebug(logTextInfo);

			if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()){
				TipsToast2.getInstance().showGatedTips(logTextInfo);
			}
			new BossReportBuilder("boss_bind_mask_view_failed").put2("activity", currentActivity).send();
			return;
		}

		Activity maskActivity = null;
		if (mMaskView != null) {
			maskActivity = mMaskView.getPreActivity();
		}

		VideoViewSlideChecker.logVerbose("maskView当前activity：%s，preActivity：%s", ViewUtils.getActivityDebugName(maskActivity), ViewUtils.getActivityDebugName(preActivity));

		// Checks again only when the mask is bound to a different activity, so repeated calls for
		// the same previous activity skip checkActivity.
		if (mMaskView != null && !(maskActivity == preActivity)) {
			mHasStopVideo = mSlidingCloneVideoHandler.checkActivity(preActivity);
			// When isSlidable() is false, binding is abandoned through the same error path as a
			// missing previous activity and reported under its own event.
			if (!mSlidingCloneVideoHandler.isSlidable()) {
				onSlidingCloneError();
				String preActivityName = ViewUtils.getActivityClassName(preActivity);
				String logTextInfo = "警告：可能存在未处理的联动视频，请分享日志！" + "\n当前activity：" + ViewUtils.getActivityClassName(this) + "\npreActivity：" + preActivityName;
				VideoViewSlideChecker.logDebug(logTextInfo);
				if (DeviceConfig.isDebugMode()){
					TipsToast2.getInstance().showGatedTips(logTextInfo);
				}
				new BossReportBuilder("boss_bind_mask_view_not_safe").put2("activity", preActivityName).send();
				return;
			} else {
				ViewUtils.setVisibility(mMaskView, View.VISIBLE);
			}
			// The mask is bound only after the check passes, so a failed check leaves it on its
			// old activity and the next call checks again.
			mMaskView.setPreActivityInfo(preActivity);
		}

		if (mSlidingLayout != null) {
			mSlidingLayout.setMaskVisible(enableMask);
			mSlidingLayout.invalidate();
		}
	}

	@Override
	public void setMaskViewDragOffset(float offset) {
		if (mMaskView != null) {
			ViewUtils.setVisibility(mMaskView, View.VISIBLE);
			mMaskView.setDragOffset(offset);
		}
	}

	@Override
	public void refreshMaskViewDragOffset() {
	}

	/**
	 * Shared fallback for binding failures. Cloning is turned off, and unless a splash is behind,
	 * swiping is also forbidden and un-slide mode is enabled.
	 */
	private void onSlidingCloneError() {
		// 异常情况下，禁掉联动小窗
		enableClone(false);

		if (!isSetSplashBehind) {
			forbidSlide(true);
			enableUnSlideMode(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DeviceConfig.isDebugMode()) {
			if (!DeviceConfigStore.getApplyGreyMode().equals("0")) {
				applyGrayScaleFilter(this, 0);
			} else {
				applyGrayScaleFilter(this, 1);
			}
		}
	}

	public void quitActivity(boolean isFromSlide) {
		// Ignores the request while a drag is in progress and the panel is not yet fully open.
		if (mSlidingLayout != null && !mSlidingLayout.isPanelFullyOpen() && mSlidingLayout.isSliding()) {
			return;
		}

		finish();
		// overridePendingTransition must follow finish() to set this exit's animation.
		if (isFromSlide) {
			overridePendingTransition(R.anim.none_very_fast, R.anim.fade_out_very_fast);
		} else {
			setFinishPendingTransition();
		}

		// The delay is at least 300 ms: a remote value of 100 waits 300 ms, and one of 800 waits
		// 800 ms.
		if (RemoteValuesHelper.getEnableResumeSlideVideo()) {
			Application.getInstance().runOnUIThreadDelay(new Runnable() {
				@Override
				public void run() {
					resumeSlidingCloneVideos();
				}
			}, Math.max(300, RemoteValuesHelper.getResumeSlideVideoTime()));
		}
	}

	/**
	 * Runs at most once per activity instance, whichever caller comes first: quitActivity's
	 * delayed task or onDestroy.
	 */
	private void resumeSlidingCloneVideos() {
		if (!mSingleTriggerLock) {
			mSingleTriggerLock = true;
			enableClone(false);
			mSlidingCloneVideoHandler.releaseVideoViews();
		}
	}

	/**
	 * Uses mIsFinishFromSlide, so the exit animation depends on whether onPanelOpened ran first.
	 */
	public void quitActivity() {
		quitActivity(mIsFinishFromSlide);
	}

	@Override
	public void disableSlide(boolean isDisableSlide) {
		if (mSlidingLayout != null) {
			mSlidingLayout.setSlideDisabled(mForbidSlide || SlidingConfigPrefs.getDisableSliding() || isDisableSlide);
		}
		mIsDisableSlide = isDisableSlide;
	}

	private void forbidSlide(boolean forbid) {
		mForbidSlide = forbid;
		disableSlide(mIsDisableSlide);
	}

	private void enableUnSlideMode(boolean enable) {
		if (mSlidingLayout != null) {
			mSlidingLayout.setUnSlideMode(enable);
		}
	}

	public void enableStrictSlideMode(boolean enable) {
		if(mSlidingLayout != null){
			mSlidingLayout.setStrictSlideMode(enable);
		}
	}

	public boolean isStrictSlideModeEnable(){
		return mSlidingLayout != null && mSlidingLayout.isStrictSlideMode();
	}

	public void enableClone(boolean enable) {
		if (mSlidingLayout != null) {
			mSlidingLayout.setCloneEnabled(enable);
		}
	}

	/**
	 * A full open marks the exit as a slide and hands off to onSlideFinishing, which subclasses
	 * may override; the default quits.
	 */
	@Override
	public void onPanelOpened(View openedPane) {
		if (!mDisableSlidingLayout) {
			mIsFinishFromSlide = true;
			onSlideFinishing();
		}
	}
	
	public void onSlideFinishing() {
		quitActivity();
	}
	
	@Override
	public void onPanelSlide(View slidingPane, float slideOffset) {
	}
	
	@Override
	public void onPanelClosed(View panel) {
	}

	/**
	 * Wraps the view in activity_sliding_back unless disableSlidingLayout(true) was called
	 * earlier. This overload leaves mSlideContentView null, so getContentView returns the
	 * android.R.id.content frame.
	 */
	@Override
	public void setContentView(View view) {
		if (mDisableSlidingLayout) {
			super.setContentView(view);
		} else {
			super.setContentView(R.layout.activity_sliding_back);
			mSlidingLayout = (SlidingLayout) findViewById(R.id.sliding_pane);
			mSlidingLayout.addView(view);
			initSlidingLayout();
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		if (mDisableSlidingLayout) {
			super.setContentView(layoutResId);
		} else {
			super.setContentView(R.layout.activity_sliding_back);
			mSlidingLayout = (SlidingLayout) findViewById(R.id.sliding_pane);
			// Inflated with the sliding layout as parent for its layout params but not attached,
			// then added explicitly and kept for getContentView.
			mSlideContentView = LayoutInflater.from(this).inflate(layoutResId, mSlidingLayout, false);
			mSlidingLayout.addView(mSlideContentView);

			initSlidingLayout();
		}
	}

	/**
	 * Does nothing before setContentView has built the layout. Otherwise it fills the mask with
	 * the splash layout, allows swipes, and switches off cloning, dimming and un-slide mode.
	 */
	public void setSplashBehind() {
		if (mSlidingLayout != null) {
			isSetSplashBehind = true;
			View logoContainer = LayoutInflater.from(this).inflate(R.layout.sliding_mask_behind, mMaskView);
			adjustLogoPosition(logoContainer);
			forbidSlide(false);
			enableClone(false);
			setNeedDimMaskView(false);
			enableUnSlideMode(false);
		}
	}
	
	/**
	 * Moves the splash logo up by the status bar height only when the window is neither fullscreen
	 * nor in immersive fullscreen; for example, a top margin of 200 with a bar of 60 becomes 140.
	 */
	private void adjustLogoPosition(View container) {
		int flagTranslucentStatus = 0;
		if (this instanceof ImmersiveCallback) {
			ImmersiveCallback immersiveHelper = (ImmersiveCallback) this;
			if (immersiveHelper.isImmersiveEnabled() && immersiveHelper.isFullScreenMode()) {
				flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}
		}

		int flags = getWindow().getAttributes().flags;
		if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN && flagTranslucentStatus != WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
			ImageView logoImg = (ImageView) container.findViewById(R.id.splash_logo);
			if (logoImg != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImg.getLayoutParams();
				if (params != null) {
					params.topMargin -= DeviceConfig.getStatusBarHeight(this);
					logoImg.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Assumes setContentView has built the sliding layout, because mSlidingLayout is not
	 * null-checked here.
	 */
	@Override
	public void setNeedDimMaskView(boolean needDimMaskView) {
		mSlidingLayout.setNeedDimMask(needDimMaskView);
	}

	public void disableSlidingLayout(boolean isDisable) {
		mDisableSlidingLayout = isDisable;
	}

	public boolean getDisableSlidingLayout() {
		return mDisableSlidingLayout;
	}

	@Override
	public boolean isSlideDisable() {
		return mSlidingLayout == null || mSlidingLayout.isSlideDisabled();
	}

	@Override
	public void disableHorizontalSlide(boolean isDisable) {
		disableSlide(isDisable);
	}

	/**
	 * Falls back to the window's content frame when no sliding wrapper was used or the content
	 * came through setContentView(View).
	 */
	public View getContentView() {
		if (mDisableSlidingLayout || mSlideContentView == null) {
			return getWindow().getDecorView().findViewById(android.R.id.content);
		} else {
			return mSlideContentView;
		}
	}

	public boolean isSliding() {
		return mSlidingLayout != null && mSlidingLayout.isSliding();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
	}

	/**
	 * Click reporting sees each event twice, once before dispatch with a false result and once
	 * after with the real one; ACTION_UP also schedules a session refresh.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			GlobalSession.scheduleRefresh();
		}
		final boolean originRes = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, originRes, false);
		return originRes;
	}

    public View getMaskView() {
        return mMaskView;
    }
}
