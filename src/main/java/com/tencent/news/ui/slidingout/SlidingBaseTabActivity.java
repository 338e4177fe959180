/*
 * Tab-host counterpart of the sliding base: setContentView wraps content in a SlidingLayout,
 * initSlidingLayout wires the listener, shadow and mask, and loadLocalSlidingConfig applies tuning
 * values from SlidingConfigPrefs. A full panel open ends in quitActivity with a fade. There is no
 * mask binding, video handling or startup forbid period here. In debug builds a broadcast reloads
 * the tuning values through reloadSlidingConfig.
 */
package com.tencent.news.ui.slidingout;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;

import app.prefs.SlidingConfigPrefs;
import app.slide.core.ISlideController;
import app.slide.core.SlidingConfig;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

public abstract class SlidingBaseTabActivity extends TabActivity implements
		SlidingLayout.PanelSlideListener, ISlideController {
	public SlidingLayout mSlidingLayout;
	public boolean mIsFinishFromSlide = false;

	public boolean mDisableSlidingLayout;
	/**
	 * Typed as FrameLayout but cast to DimMaskView when handed to the sliding layout, so R.id.mask
	 * must be a DimMaskView.
	 */
	public FrameLayout mMaskView;
	
	public BroadcastReceiver mSlidingConfigChangeReceiver; 
	public GradientDrawable mShadowDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCreatePendingTransition();

		if (DeviceConfig.isDebugMode()) {
			mSlidingConfigChangeReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if ("com.tencent.reading.slidingconfigchange".equals(intent.getAction())) {
						SlidingBaseTabActivity.reloadSlidingConfig(SlidingBaseTabActivity.this);
					}
				}
			};
			IntentFilter filter = new IntentFilter("com.tencent.reading.slidingconfigchange");
			registerReceiver(mSlidingConfigChangeReceiver, filter);
		}
	}
	
	@Override
	public void onDestroy() {
		if (DeviceConfig.isDebugMode()) {
			if (mSlidingConfigChangeReceiver != null) {
				unregisterReceiver(mSlidingConfigChangeReceiver);
			}
		}
		super.onDestroy();
	}

	public void setCreatePendingTransition() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	private void initSlidingLayout() {
		mMaskView = (FrameLayout) findViewById(R.id.mask);
		mSlidingLayout.setSliderFadeColor(0);
		mSlidingLayout.setPanelSlideListener(this);
		mShadowDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_slidinglayout_shadow);
		mSlidingLayout.setShadowDrawable(mShadowDrawable);
		mSlidingLayout.setMaskView((DimMaskView) mMaskView);
		loadLocalSlidingConfig();
	}

	/**
	 * Static entry the debug receiver uses to reach the private loader.
	 */
	public static void reloadSlidingConfig(SlidingBaseTabActivity activity) {
		activity.loadLocalSlidingConfig();
	}

	/**
	 * Slide-disable here comes only from the prefs switch, and disableSlide does not store its
	 * argument, so a reload replaces any earlier disableSlide(true).
	 */
	private void loadLocalSlidingConfig() {
		if (mSlidingLayout != null) {
			mSlidingLayout.setSlideDisabled(SlidingConfigPrefs
					.getDisableSliding());
			mSlidingLayout.setMinVelocity(SlidingConfigPrefs.getMinVelocity());
			mSlidingLayout.setDragOffsetPercent(SlidingConfigPrefs
					.getOffsetPercent());
			mSlidingLayout
					.setShowVelocity(SlidingConfigPrefs.getShowVelocity());
			mSlidingLayout.setSlideAngle(SlidingConfigPrefs.getSlideTan());
		}

		if (mMaskView != null) {
			// For example, an alpha of 0.25 gives (int)63.75 = 63, shifted to 0x3F000000.
			int maskAlpha = (int) (255.0f * (SlidingConfigPrefs
					.getMaskAlpha()));
			mMaskView.setBackgroundColor(maskAlpha << 24);
		}
		
		if (mShadowDrawable != null) {
			mShadowDrawable.setSize(SlidingConfigPrefs.getShadowWidth(), 
					SlidingConfig.STATUS_BAR_HEIGHT);
		}
	}

	/**
	 * Exits without checking drag state; a non-slide exit replays the push animation pair from
	 * setCreatePendingTransition.
	 */
	public void quitActivity() {
		finish();

		if (mIsFinishFromSlide) {
            overridePendingTransition(R.anim.none_very_fast, R.anim.fade_out_very_fast);
		} else {
			setCreatePendingTransition();
		}
	}

	@Override
	public void disableSlide(boolean isDisableSlide) {
		if (mSlidingLayout != null) {
			mSlidingLayout.setSlideDisabled(SlidingConfigPrefs.getDisableSliding() || isDisableSlide);
		}
	}
	
	public void disableSlidingLayout(boolean isDisable) {
		mDisableSlidingLayout = isDisable;
	}
	
	public View getMaskView() {
		return mMaskView;
	}

	@Override
	public boolean isSlideDisable() {
		if (mSlidingLayout != null) {
			return mSlidingLayout.isSlideDisabled();
		} else {
			return true;
		}
	}

	/**
	 * onSlideFinishing is an empty hook run just before quitActivity, with mIsFinishFromSlide
	 * already set so the fade exit plays.
	 */
	@Override
	public void onPanelOpened(View openedPane) {
		if (!mDisableSlidingLayout) {
			mIsFinishFromSlide = true;
			onSlideFinishing();
			quitActivity();
		}
	}
	
	public void onSlideFinishing() {
	}

	@Override
	public void onPanelSlide(View slidingPane, float slideOffset) {
	}

	@Override
	public void onPanelClosed(View panel) {
	}

	/**
	 * Here the root of activity_sliding_back is itself cast to SlidingLayout, inflated without a
	 * parent and then set as the content view; disableSlidingLayout(true) must come before this
	 * call to skip wrapping.
	 */
	@Override
	public void setContentView(View view) {
		if (mDisableSlidingLayout) {
			super.setContentView(view);
		} else {
			mSlidingLayout = (SlidingLayout) LayoutInflater.from(this).inflate(
					R.layout.activity_sliding_back, null);
			mSlidingLayout.addView(view);
			super.setContentView(mSlidingLayout);

			initSlidingLayout();
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		if (mDisableSlidingLayout) {
			super.setContentView(layoutResId);
		} else {
			mSlidingLayout = (SlidingLayout) LayoutInflater.from(this).inflate(
					R.layout.activity_sliding_back, null);
			// Inflating with mSlidingLayout as root attaches the content directly to it.
			LayoutInflater.from(this).inflate(layoutResId, mSlidingLayout);
			super.setContentView(mSlidingLayout);

			initSlidingLayout();
		}
	}

	/**
	 * Only fills the mask with the splash layout and turns off dimming; the sliding flags are left
	 * as they were.
	 */
	public void setSplashBehind() {
		if (mSlidingLayout != null) {
			LayoutInflater.from(this).inflate(R.layout.sliding_mask_behind, mMaskView);
			mSlidingLayout.setNeedDimMask(false);
		}
	}
	
	@Override
	public void setNeedDimMaskView(boolean needDimMaskView) {
		mSlidingLayout.setNeedDimMask(needDimMaskView);
	}

	/**
	 * Click reporting brackets the dispatch: it is called before with false and after with the
	 * real result.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		final boolean originRes = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, originRes, false);
		return originRes;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
	}
}
