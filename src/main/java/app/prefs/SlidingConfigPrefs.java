/*
 * Persists the sliding-gesture settings as seven keys in the private "sp_sliding_config"
 * preferences file, and each key has a setter, a getter and a remove method. Getters fall back to
 * a fixed default, some taken from SlidingConfig constants, so removing a key restores that
 * default on the next read. Writes call editor.apply() directly instead of
 * AppPreferences.applyEditor; this updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;
import app.slide.core.SlidingConfig;

public class SlidingConfigPrefs {

	/** 配置信息SP的名称 */
	public static final String PREFS_NAME = "sp_sliding_config";

	/**
	 * Each setter fixes its key's stored type: int for min velocity and shadow width, float for
	 * offset percent, mask alpha and slide tan, and boolean for the two flags. Getters must read
	 * with the same type, because SharedPreferences throws ClassCastException when a stored value
	 * has another type.
	 */
	public static final String KEY_MIN_VELOCITY = "min_velocity";
	public static final String KEY_OFFSET_PERCENT = "offset_percent";
	public static final String KEY_DISABLE_SLIDING = "disable_sliding";
	public static final String KEY_MASK_ALPHA = "mask_alpha";
	public static final String KEY_SHADOW_WIDTH = "shadow_width";
	public static final String KEY_SHOW_VELOCITY = "show_velocity";
	public static final String KEY_SLIDE_TAN = "slide_tan";

	/**
	 * 设置滑动的最小速度值
	 */
	public static void setMinVelocity(int minVelocity) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_MIN_VELOCITY, minVelocity);
		// apply() returns at once, and a getter called right after it already sees the new value
		// because the in-memory copy is updated first.
		editor.apply();
	}

	/**
	 * 获取上次设置的最小速度值
	 */
	public static int getMinVelocity() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When the key is unset or removed, the default is SlidingConfig.DRAG_DISTANCE_PX.
		return sp.getInt(KEY_MIN_VELOCITY, SlidingConfig.DRAG_DISTANCE_PX);
	}

	/**
	 * 移除最小速度值
	 */
	public static void removeMinVelocity() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		// After removal, getMinVelocity returns its default again instead of the last saved value.
		editor.remove(KEY_MIN_VELOCITY);
		editor.apply();
	}

	/**
	 * 设置滑动出来的屏宽百分比
	 */
	public static void setOffsetPercent(float percent) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putFloat(KEY_OFFSET_PERCENT, percent);
		editor.apply();
	}

	/**
	 * 获取上次设置的屏宽百分比
	 */
	public static float getOffsetPercent() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When the key is unset, the default is SlidingConfig.MASK_ALPHA_RATIO, read as a float.
		return sp.getFloat(KEY_OFFSET_PERCENT, SlidingConfig.MASK_ALPHA_RATIO);
	}

	/**
	 * 移除屏宽百分比
	 */
	public static void removeOffsetPercent() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_OFFSET_PERCENT);
		editor.apply();
	}

	/**
	 * 设置阴影宽度
	 */
	public static void setShadowWidth(int width) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_SHADOW_WIDTH, width);
		editor.apply();
	}

	/**
	 * 获取阴影宽度
	 */
	public static int getShadowWidth() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When the key is unset, the default is SlidingConfig.MARGIN_PX.
		return sp.getInt(KEY_SHADOW_WIDTH, SlidingConfig.MARGIN_PX);
	}

	/**
	 * 移除阴影宽度
	 */
	public static void removeShadowWidth() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_SHADOW_WIDTH);
		editor.apply();
	}

	/**
	 * 设置遮罩的透明度
	 */
	public static void setMaskAlpha(float alpha) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putFloat(KEY_MASK_ALPHA, alpha);
		editor.apply();
	}

	/**
	 * 获取遮罩的透明度
	 */
	public static float getMaskAlpha() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default is 0.3f when unset; a stored float is returned as it is, with no clamping to
		// a range.
		return sp.getFloat(KEY_MASK_ALPHA, 0.3f);
	}

	/**
	 * 移除遮罩的透明度
	 */
	public static void removeMaskAlpha() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_MASK_ALPHA);
		editor.apply();
	}

	/**
	 * 设置是否显示实时的滑动速度
	 */
	public static void setShowVelocity(boolean isShowVelocity) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_SHOW_VELOCITY, isShowVelocity);
		editor.apply();
	}


	/**
	 * 获取是否显示实时的滑动速度
	 */
	public static boolean getShowVelocity() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default is false, so velocity display stays off until setShowVelocity(true) is
		// stored.
		return sp.getBoolean(KEY_SHOW_VELOCITY, false);
	}

	/**
	 * 设置是否禁用滑动
	 */
	public static void setDisableSliding(boolean isDisabled) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_DISABLE_SLIDING, isDisabled);
		editor.apply();
	}

	/**
	 * 获取是否禁用滑动
	 */
	public static boolean getDisableSliding() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default is false, so sliding stays enabled unless a true value has been stored.
		return sp.getBoolean(KEY_DISABLE_SLIDING, false);
	}

	/**
	 * 移除是否禁用滑动
	 */
	public static void removeDisableSliding() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_DISABLE_SLIDING);
		editor.apply();
	}

	/**
	 * 移除是否显示实时的滑动速度
	 */
	public static void removeShowVelocity() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_SHOW_VELOCITY);
		// Clears the flag, so getShowVelocity returns false again.
		editor.apply();
	}

	/**
	 * 设置滑动角度的正切值
	 */
	public static void setSlideTan(float percent) {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putFloat(KEY_SLIDE_TAN, percent);
		editor.apply();
	}

	/**
	 * 获取滑动角度的正切值
	 */
	public static float getSlideTan() {
		SharedPreferences sp = CommonUtils2.getApplication()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default is 0.6f when unset or after removeSlideTan; the value passed to setSlideTan
		// is stored as given.
		return sp.getFloat(KEY_SLIDE_TAN, 0.6f);
	}

	/**
	 * 移除滑动角度的正切值
	 */
	public static void removeSlideTan() {
		SharedPreferences.Editor editor = CommonUtils2.getApplication().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_SLIDE_TAN);
		// Like the other remove methods, this drops only its own key and leaves the rest of the
		// file unchanged.
		editor.apply();
	}

}
